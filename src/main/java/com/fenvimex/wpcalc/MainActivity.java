/*
 * A keypad calculator for weights and prices that saves each result as a line of a stored list.
 * Digit, dot and 00 keys go through storeValues, which builds the display text and fills
 * firstvalue until a unit key sets pressedunit and calc_unit; after that it fills secondvalue. The
 * calculate and plus keys parse those strings, set calulated to block a second save, and write an
 * invoice detail through DBHelper under the id kept in the "Invoice" preferences. When that id is
 * below 1, they create an invoice first. Reset clears the entry state, and the new-list dialog
 * stores -2 so the next save opens a fresh invoice.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    TextView item_count;
    ImageButton newinv, calc, plus ;
    ImageButton reset , billview , btnhelp;
    Button btn1, btn2 , btn3 ,btn4, btn5 ,btn6, btn7 ,btn8,btn9,btn0,btntwozero ,btndot , btnkilo , btngram ;
    Button btnqty , btnprice , resetone ;
    TextView calc_result ;
    /**
     * Copy of the "invoice_id" preference, read again from SharedPreferences before every use, so
     * assigning this field alone stores nothing.
     */
    Integer invoice_id ;
    DBHelper mydb ;

    private InterstitialAd mInterstitialAd;
    private NotificationUtils notificationUtils;


    Activity activity;
    /**
     * Entry flags, each 0 or 1. pressedunit sends digits to secondvalue, calulated marks a
     * finished result, presseddot allows one dot, and number_entered gates the unit keys. Only
     * number_entered is initialised here; onCreate sets the others.
     */
    Integer pressedunit , calulated, presseddot , number_entered = 0 ;
    /**
     * Digit strings typed before and after the unit key; Float.parseFloat reads them when a result
     * is taken.
     */
    String firstvalue , secondvalue ;
    float final_result ;
    /**
     * Holds "gm", "inr", "kg" or "Qty" from the unit keys, " + " from the plus key, or "" after
     * reset. It is stored with each detail and picks the formula in the calculate key.
     */
    String calc_unit;
    String unit , lang ;
    Context context;
    AppSettings App ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        App = new AppSettings() ;

        // The ad is built and its load requested once here, so showInterstitial after the new-list
        // dialog finds it loaded if that request succeeded.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        // These must be set before any key handler runs. The boxed flags start as null, and
        // concatenating onto a null firstvalue would produce the text "null" followed by the
        // digit.
        presseddot = 0; pressedunit = 0; calulated = 0;
        number_entered = 0; firstvalue = "" ; secondvalue = "";
        invoice_id = 0 ;

        activity = MainActivity.this;

        context = getApplicationContext();
        mydb = new DBHelper(this);
        // Shows the line count for whatever list id an earlier session stored.
        updateItemCount();

        btnhelp  = (ImageButton) findViewById(R.id.btnhelp);
        btnhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the help setting through AppSettings, then opens SplashActivity and
                // finishes this activity.
                App.reset_help_shown();
                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                startActivity(intent);
                MainActivity.this.finish();
            }
        });

        newinv  = (ImageButton) findViewById(R.id.newinv);
        newinv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setTitle("Alert").setMessage("Do you want to start new list?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("Invoice" , MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // -2 is below 1, so the next calculate or plus press takes the
                                // new-invoice branch. This handler deletes nothing from the
                                // database.
                                editor.putInt("invoice_id",-2);
                                editor.commit();
                                // The count is now looked up for id -2.
                                updateItemCount();
                                // Both dialog answers show the interstitial, but only if it has
                                // finished loading.
                                showInterstitial();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showInterstitial();
                            }
                        }).show();
            }
        });

        calc_result = (TextView) findViewById(R.id.calc_result);


        billview  = (ImageButton) findViewById(R.id.billview);
        billview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Invoice" , MODE_PRIVATE);
                // Defaults to 0 when no list was ever saved.
                invoice_id = sharedPreferences.getInt("invoice_id", 0);
                Intent intent = new Intent(context, Main2Activity.class);
                // Main2Activity's current-bill tab reads this string extra back; finish() takes
                // this screen off the back stack.
                intent.putExtra("invoice_id",String.valueOf(invoice_id));
                startActivity(intent);
                MainActivity.this.finish();
            }
        });


        btn0 = (Button) findViewById(R.id.btn0);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        btn9= (Button) findViewById(R.id.btn9);
        btndot =  (Button) findViewById(R.id.btndot);
        btntwozero = (Button) findViewById(R.id.btntwozero);
        btngram =  (Button) findViewById(R.id.btngram);
        btnprice =  (Button) findViewById(R.id.btnprice);
        btnkilo =  (Button) findViewById(R.id.btnkilo);
        btnqty =  (Button) findViewById(R.id.btnqty);
        calc    = (ImageButton) findViewById(R.id.calc);
        reset   = (ImageButton) findViewById(R.id.reset);
        plus    = (ImageButton) findViewById(R.id.plus);

        btn0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("0");
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("1");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("2");
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("3");
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("4");
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("5");
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("6");
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("7");
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("8");
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeValues("9");
            }
        });
        btndot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One flag covers both values: after a dot in the first value, no dot can go into
                // the second value until resetAll.
                if (presseddot==0){
                    presseddot = 1 ;
                    storeValues(".");
                }
            }
        });
        btntwozero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Like "0", "00" is dropped on an empty display, as storeValues shows.
                storeValues("00");
            }
        });
        btngram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unit keys need a digit first; storeValues sets number_entered for any input
                // except ".".
                if (number_entered==0) {
                    return ;
                }
                // pressedunit is set before the empty-display check, so only the first unit key of
                // an entry counts and later unit presses do nothing until resetAll.
                if (pressedunit==0){
                    pressedunit = 1 ;
                    String Result ;
                    Result = calc_result.getText().toString();
                    if (Result.matches("")) {
                        return ;
                    }
                    // The label goes on the display only, while firstvalue keeps just the digits.
                    // For example, "500" becomes "500 Gm  ".
                    Result = Result + " Gm  " ;
                    calc_result.setText(Result);
                    calc_unit = "gm" ;
                }
            }
        });

        btnprice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (number_entered==0) {
                    return ;
                }

                if (pressedunit==0){
                    pressedunit = 1 ;
                    String Result ;
                    Result = calc_result.getText().toString();
                    if (Result.matches("")) {
                        return ;
                    }
                    Result = Result + " INR  " ;
                    calc_result.setText(Result);
                    // With "inr", the calculate key reads firstvalue as an amount of money and
                    // returns grams.
                    calc_unit = "inr" ;
                }


            }
        });
        btnkilo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (number_entered==0) {
                    return ;
                }
                if (pressedunit==0){
                    pressedunit = 1 ;
                    String Result ;
                    Result = calc_result.getText().toString();
                    if (Result.matches("")) {
                        return ;
                    }
                    Result = Result + " Kg/Lt  " ;
                    calc_result.setText(Result);
                    // With "kg", the calculate key multiplies quantity by rate.
                    calc_unit = "kg" ;
                }

            }
        });
        btnqty.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (number_entered==0) {
                    return ;
                }

                if (pressedunit==0){
                    pressedunit = 1 ;
                    String Result ;
                    Result = calc_result.getText().toString();
                    if (Result.matches("")) {
                        return ;
                    }
                    Result = Result + " Qty  " ;
                    calc_result.setText(Result);
                    // With "Qty", the calculate key multiplies count by price per piece and labels
                    // the result "Rs/Ps".
                    calc_unit = "Qty" ;
                }


            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String Result ;
                Result = calc_result.getText().toString();
                // An empty display means there is nothing to add; this returns before the keyboard
                // is hidden.
                if (Result.matches("")) {
                    return ;
                }
                App.hideKeyboard(activity);
                // A result that was already taken blocks a second save; the next digit clears it
                // through storeValues.
                if (calulated == 1){
                    return ;
                }

                // A lone "." is no number to parse, as an empty value.
                if (firstvalue.toString().matches("\\.?")){
                    return ;
                }

                // Both rate and quantity are parsed from firstvalue.
                float rate = Float.parseFloat(firstvalue);
                float quantity = Float.parseFloat(firstvalue);

                // For example, ".0" parses to 0 and is rejected here.
                if (quantity<=0){
                    return ;
                }


                // This saves one line whose quantity, rate and result all equal the typed number,
                // with unit " + ". For example, "120" shows "120 + " and stores quantity 120, unit
                // " + ", rate 120 and result 120.
                Result = Result + " + " ;
                calc_result.setText(Result);
                calulated = 1;
                final_result = rate;
                calc_unit = " + " ;

                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Invoice" , MODE_PRIVATE);
                invoice_id = sharedPreferences.getInt("invoice_id", 0);

                // Below 1 covers both the unset default 0 and the -2 written by the new-list
                // dialog.
                if (invoice_id<1)
                {
                    // The invoice time is Unix seconds as text; the date is day-month-year in the
                    // default locale.
                    Long tsLong = System.currentTimeMillis()/1000;
                    String time = tsLong.toString();
                    Date cal = Calendar.getInstance().getTime();
                    String date = new SimpleDateFormat("dd-MM-yyyy").format(cal);
                    // The returned id becomes the open list. It is written to the preference
                    // before updateItemCount, because that method reads the preference, not this
                    // field.
                    invoice_id  = mydb.insertInvoice(time , date , "Client" , "na", "na", "0");
                    mydb.insertInvoiceDetail(invoice_id , quantity ,calc_unit, rate , final_result);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("invoice_id",invoice_id);
                    editor.commit();
                    updateItemCount();

                }else{

                    mydb.insertInvoiceDetail(invoice_id , quantity ,calc_unit, rate , final_result);
                    updateItemCount();

                }

            }
        });


        App = new AppSettings() ;

        lang = "English";
        unit = "Gram";

        calc    = (ImageButton) findViewById(R.id.calc);
        activity= MainActivity.this  ;
        calc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                App.hideKeyboard(activity);


                if (calulated == 1){
                    return ;
                }

                // No digits were typed at all.
                if (firstvalue.toString().matches("")) {
                    return;
                }

                // A lone "." is no number to parse, as an empty value.
                if (secondvalue.toString().matches("\\.?")) {
                    return;
                }


                String Result ;
                String finalresult_text = "";

                float rate = Float.parseFloat(secondvalue);
                float quantity = Float.parseFloat(firstvalue);

                // Zero and negative values stop here, so the division in the gm and inr formulas
                // never has a zero divisor.
                if (rate <= 0) {
                    return;
                }

                if (quantity<=0){
                    return ;
                }


                String unit_result = "" ;

                if (calc_unit.matches("gm")){      // grams at a price per kg/lt >> price
                    // Price of grams at a rate per kg/lt. For example, "500 Gm  80" gives
                    // (80/1000)*500 = 40.00 and shows "500 Gm  80 kg/lt = 40.00 INR".
                    final_result = (rate/1000)*quantity ;
                    unit_result = " INR" ;
                    finalresult_text = calc_result.getText().toString() + " kg/lt = " +  String.format("%.2f" , final_result);
                }
                else if (calc_unit.matches("inr")) {    // amount in INR at a price per kg/lt >> grams
                    // Grams bought for an amount at a rate per kg/lt. For example, 200 INR at 50
                    // gives (1000/50)*200 = 4000.00 GM.
                    final_result = (1000 / rate) * quantity;
                    unit_result = " GM " ;
                    finalresult_text = calc_result.getText().toString() + " kg/lt = " +  String.format("%.2f" , final_result);
                }
                else if (calc_unit.matches("kg")){  // calc Total price
                    // For example, 2.5 Kg/Lt at 40 gives 100.00 INR.
                    final_result = rate * quantity;
                    unit_result = " INR " ;
                    finalresult_text = calc_result.getText().toString() + " kg/lt = " +  String.format("%.2f" , final_result);
                }
                else if (calc_unit.matches("Qty")){ // quantity times price per piece >> total price
                    // For example, 6 pieces at 12.5 gives 75.00 INR.
                    final_result = rate * quantity;
                    unit_result = " INR " ;
                    finalresult_text = calc_result.getText().toString() + " Rs/Ps = " +  String.format("%.2f" , final_result);
                }

                // String.format uses the default locale, so the decimal separator can vary by
                // device.
                Result = finalresult_text + unit_result ;
                calc_result.setText(Result);

                // This is set before saving so that a repeat press returns at the check above.
                calulated = 1;


                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Invoice" , MODE_PRIVATE);
                invoice_id = sharedPreferences.getInt("invoice_id", 0);

                // This uses the same open-or-create invoice logic as the plus key, here with the
                // computed result.
                if (invoice_id<1)
                {
                    Long tsLong = System.currentTimeMillis()/1000;
                    String time = tsLong.toString();
                    Date cal = Calendar.getInstance().getTime();
                    String date = new SimpleDateFormat("dd-MM-yyyy").format(cal);
                    invoice_id  = mydb.insertInvoice(time , date , "Client" , "na", "na", "0");
                    mydb.insertInvoiceDetail(invoice_id , quantity ,calc_unit, rate , final_result);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("invoice_id",invoice_id);
                    editor.commit();
                    updateItemCount();

                }else{
                    mydb.insertInvoiceDetail(invoice_id , quantity ,calc_unit, rate , final_result);
                    updateItemCount();

                }


            }
        });

        reset    = (ImageButton) findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetAll();

            }
        });


    }

    void clearValue(){

    }
    /**
     * Returns every entry flag and string to its start value and clears the display. invoice_id
     * and the database are left as they are, so the open list continues.
     */
    void resetAll(){
        presseddot = 0; pressedunit = 0; calulated = 0;
        firstvalue = "" ; secondvalue = "";
        number_entered = 0 ;
        calc_unit = "" ;
        calc_result.setText("");
    }

    /**
     * Appends one key's text to the display and to firstvalue or secondvalue, depending on
     * pressedunit. A finished result is cleared first, so typing after a result starts a new
     * entry. On an empty display, "0" and "00" are dropped, so the first value never starts with
     * zero. After a unit label the display is not empty, so the second value may start with zero:
     * "0" then "5" gives "5", but after "500 Gm  " a "0" gives "500 Gm  0".
     */
    void storeValues(String inputvalue){
        if (calulated == 1){
            resetAll();
        }
        String Result ;
        Result = calc_result.getText().toString();
        if (( Result != null)&&(! Result.matches(""))){
                Result = Result + inputvalue ;
            }
        else if ((inputvalue.matches("0"))||(inputvalue.matches("00"))){
            return ;
        }
        else {
            Result = inputvalue;
        }

        // != compares references. The "." passed by the dot key is the same interned literal, so a
        // dot alone never sets number_entered.
        if (inputvalue != "."){
            number_entered = 1;
        }


        calc_result.setText(Result);

        if (pressedunit==0){
            firstvalue = firstvalue + inputvalue;
        }else {
            secondvalue = secondvalue + inputvalue ;
        }

    }

    /**
     * Reads the stored id again (0 if none) and shows DBHelper's detail count for it. It makes a
     * new DBHelper and looks up the view on each call, so it works when called early in onCreate
     * before the other views are found.
     */
    void updateItemCount() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Invoice" , MODE_PRIVATE);
        invoice_id = sharedPreferences.getInt("invoice_id", 0);

        mydb = new DBHelper(this);
        item_count = (TextView) findViewById(R.id.item_count);
        item_count.setText(mydb.getDetailCount(invoice_id));


    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * mInterstitialAd must already exist; onCreate calls newInterstitialAd before this.
     */
    private void loadInterstitial() {
        // Load the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

}
