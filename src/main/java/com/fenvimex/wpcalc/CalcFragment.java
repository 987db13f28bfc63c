/*
 * Drives a two-number calculator screen that turns a typed amount and a rate into a price, weight
 * or total, and records each result as a line of the current invoice through DBHelper. Digit keys
 * feed storeValues, which appends to firstvalue until a unit key sets pressedunit and calc_unit,
 * after which digits go to secondvalue; the calc key then converts the pair by calc_unit, while
 * the plus key records firstvalue alone. The open invoice id is shared through the "Invoice"
 * SharedPreferences under "invoice_id": a value below 1 makes the next recorded line create a new
 * invoice first, and the new-list dialog writes -2 to force that. After a result, calulated blocks
 * further calc or plus until the next digit key calls resetAll.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CalcFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CalcFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CalcFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    DBHelper mydb;
    AppSettings App;
    Context context;
    Activity activity;

    /**
     * Current invoice id, reloaded from the "Invoice" preferences before each use; a value below 1
     * means no invoice is open yet.
     */
    Integer invoice_id ;
    /**
     * 1 once calc or plus has shown a result; calc and plus then return at once, and the next
     * digit key clears everything through resetAll.
     */
    Integer calulated;
    /**
     * 1 once a digit key has been pressed; unit keys do nothing while it is 0.
     */
    Integer number_entered = 0;
    /**
     * 1 after the dot key was used; cleared only by resetAll and onCreateView, so one dot is
     * accepted per calculation.
     */
    Integer presseddot;
    /**
     * 0 while the first number is typed, 1 after a unit key; storeValues uses it to pick which of
     * firstvalue and secondvalue grows.
     */
    Integer pressedunit;

    /**
     * Unit chosen by a unit key ("gm", "inr", "kg" or "Qty"), which selects the formula in calc;
     * plus sets it to " + " before recording its line.
     */
    String calc_unit;
    String unit;
    /**
     * Digits typed for the quantity and for the rate, kept as text and parsed with
     * Float.parseFloat only in the plus and calc handlers.
     */
    String firstvalue;
    String secondvalue;
    String lang;
    /**
     * Last computed value, stored as the result column of the invoice line.
     */
    float final_result;

    View RootView;


    Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btntwozero,btndot;
    Button btngram,btnprice,btnkilo,btnqty,calc,resetone,plus;
    TextView calc_result,help_label;
    ImageButton billview;
    ImageButton btnhelp;
    ImageButton newinv,reset;
    TextView item_count;//Item count of list

    private NotificationUtils notificationUtils;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CalcFragment.
     */
    public static CalcFragment newInstance(String param1, String param2) {
        CalcFragment fragment = new CalcFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    public CalcFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Reads the current invoice id from preferences (0 when absent) and shows DBHelper's detail
     * count for it in item_count; it uses context and RootView, so it can run only after
     * onCreateView has set them.
     */
    void updateItemCount(){
        //update item count
        SharedPreferences InvoiceSetting = context.getSharedPreferences("Invoice", Context.MODE_PRIVATE);
        invoice_id = InvoiceSetting.getInt("invoice_id", 0);
        mydb = new DBHelper(context);

        item_count = (TextView)RootView.findViewById(R.id.item_count);
        item_count.setText(mydb.getDetailCount(invoice_id));


    }

    /**
     * Handles one key's text: clears a finished result first, ignores 0 and 00 on an empty display
     * so a number never starts with zeros, appends the key to the display and to the operand
     * pressedunit selects, then updates the hint. For example, keys 5, 0, 0 give display and
     * firstvalue "500".
     */
    void storeValues(String val){
        // Typing after a result starts a fresh calculation instead of extending the old text.
        if(calulated == 1)
            resetAll();

        String old_value = calc_result.getText().toString();

        // The outer if has no braces, so it governs the inner one: both conditions must hold for
        // the early return.
        if (old_value==null || old_value.matches(""))
        if (val.matches("0") || val.matches("00"))
            return;

        String new_value = old_value + val;

        // The dot key passes the literal ".", which is the same interned object, so only digit
        // keys mark a number as entered.
        if(val != ".")
            number_entered = 1;

        calc_result.setText(new_value);

        // Before a unit key the digits belong to the quantity; afterwards they build the rate, and
        // the hint changes to match (1 asks for a unit key, 3 for calc).
        if(pressedunit ==0 ) {
            firstvalue = firstvalue + val;
            changehelptext(1);
        }
        else {
            secondvalue = secondvalue + val;
            changehelptext(3);
        }

    }

    /**
     * Returns the calculator to its starting state: all flags 0, both operands and calc_unit
     * empty, display blank and the first hint shown. The invoice id and stored lines are left
     * untouched.
     */
    void resetAll(){

        presseddot = 0;
        pressedunit =0;
        calulated = 0;
        firstvalue = "";
        secondvalue = "";
        number_entered = 0;
        calc_unit = "";
        calc_result.setText("");
        changehelptext(0);
    }

    /**
     * Inflates the layout, sets the shared state, loads ads and wires every key; the fields set
     * here (context, activity, RootView, calc_result) are what the handlers and helpers read
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        RootView = inflater.inflate(R.layout.fragment_calc, container, false);
        App = new AppSettings();

        // context must be set before newInterstitialAd and updateItemCount, which both use it.
        activity = getActivity();
        context = RootView.getContext();
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        // Same start state as resetAll, set directly because calc_result has not been found yet
        // and resetAll writes to it.
        presseddot = 0;
        pressedunit = 0;
        calulated = 0;
        number_entered = 0;
        firstvalue = "";
        secondvalue = "";
//detect current invoice_id
        invoice_id =0;
        mydb = new DBHelper(context);

        updateItemCount();
        help_label = (TextView) RootView.findViewById(R.id.help_label);


        // Loads the banner ad into adView1 with a default request and makes it visible.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdView av = (AdView)RootView.findViewById(R.id.adView1);
        av.loadAd(adRequest);
        av.animate();

        av.setVisibility(View.VISIBLE);

        btnhelp = (ImageButton)RootView.findViewById(R.id.btnhelp);
        // Switches the host's bottom navigation to the help tab.
        btnhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BottomNavigationView) getActivity().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_help);
            }
        });

        newinv = (ImageButton)  RootView.findViewById(R.id.newinv);
        newinv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks before starting a new list; either answer then tries to show the
                // interstitial ad.
                new AlertDialog.Builder(activity)
                        .setTitle("Alert")
                        .setMessage("Do you want to start new list?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //Yes button clicked, do create new invoice

                                SharedPreferences InvoiceSetting = activity.getSharedPreferences("Invoice", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = InvoiceSetting.edit();
                                // -2 is below 1, so the next calc or plus creates a new invoice;
                                // commit writes synchronously, so the updateItemCount that follows
                                // reads the new value.
                                editor.putInt("invoice_id",-2);
                                editor.commit();

                                updateItemCount();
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

        calc_result = (TextView)RootView.findViewById(R.id.calc_result);



        billview = (ImageButton)RootView.findViewById(R.id.billview);

        // Opens the current-invoice tab in the host's bottom navigation after reloading
        // invoice_id.
        billview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current tab shows this stored invoice.
                SharedPreferences InvoiceSetting = context.getSharedPreferences("Invoice", Context.MODE_PRIVATE);
                invoice_id = InvoiceSetting.getInt("invoice_id", 0);
                ((BottomNavigationView) getActivity().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_current);

            }
        });

        btn0 = (Button)RootView.findViewById(R.id.btn0);
        btn1 = (Button)RootView.findViewById(R.id.btn1);
        btn2 = (Button)RootView.findViewById(R.id.btn2);
        btn3 = (Button)RootView.findViewById(R.id.btn3);
        btn4 = (Button)RootView.findViewById(R.id.btn4);
        btn5 = (Button)RootView.findViewById(R.id.btn5);
        btn6 = (Button)RootView.findViewById(R.id.btn6);
        btn7 = (Button)RootView.findViewById(R.id.btn7);
        btn8 = (Button)RootView.findViewById(R.id.btn8);
        btn9 = (Button)RootView.findViewById(R.id.btn9);
        btndot = (Button)RootView.findViewById(R.id.btndot);
        btntwozero = (Button)RootView.findViewById(R.id.btntwozero);
        btngram = (Button)RootView.findViewById(R.id.btngram);
        btnprice = (Button)RootView.findViewById(R.id.btnprice);
        btnkilo = (Button)RootView.findViewById(R.id.btnkilo);
        btnqty = (Button)RootView.findViewById(R.id.btnqty);
        calc = (Button)RootView.findViewById(R.id.calc);
        reset = (ImageButton)RootView.findViewById(R.id.reset);
        plus = (Button)RootView.findViewById(R.id.plus);


        // Each digit key, and the double-zero key below, sends its text to storeValues.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("0");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("1");
            }
        });


        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("2");
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("3");
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("4");
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("5");
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("6");
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("7");
            }
        });


        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("8");
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("9");
            }
        });

        btndot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dot is accepted only once; a second press does nothing until resetAll clears
                // presseddot.
                if(presseddot == 0) {

                    presseddot = 1;
                    storeValues(".");
                }

            }
        });


        btntwozero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeValues("00");
            }
        });

        // Unit keys share one pattern: ignored until a digit has been typed, and only the first
        // unit key pressed appends its label and sets calc_unit; later presses only refresh the
        // hint, so the first choice stays. Gram entry means the first number is grams and the rate
        // is per kg.
        btngram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(number_entered == 0)
                    return;

                // pressedunit is set before the empty-display check, so from here on storeValues
                // sends digits to secondvalue.
                if(pressedunit == 0) {
                    pressedunit =1;
                    String old_value = calc_result.getText().toString();
                    if (old_value.matches(""))
                        return;

                    calc_result.setText(old_value+" Gm  ");
                    calc_unit = "gm";

                }

                changehelptext(2);

            }
        });


        // Price entry: the first number is an amount in INR, which calc turns into grams at the
        // rate per kg.
        btnprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(number_entered == 0)
                    return;

                if(pressedunit == 0) {
                    pressedunit =1;
                    String old_value = calc_result.getText().toString();
                    if (old_value.matches(""))
                    return;
                    calc_result.setText(old_value+" INR  ");
                    calc_unit = "inr";

                }

                changehelptext(2);
            }
        });


        // Kg/Lt entry: the first number is kilograms or litres, multiplied directly by the rate.
        btnkilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(number_entered == 0)
                    return;

                if(pressedunit == 0) {
                    pressedunit =1;
                    String old_value = calc_result.getText().toString();
                    if (old_value.matches(""))
                        return;
                    calc_result.setText(old_value+" Kg/Lt  ");
                    calc_unit = "kg";

                }
                changehelptext(2);
            }
        });

        // Qty entry: the first number is a count, multiplied by the rate per unit.
        btnqty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(number_entered == 0)
                    return;

                if(pressedunit == 0) {
                    pressedunit =1;
                    String old_value = calc_result.getText().toString();
                    if (old_value.matches(""))
                        return;
                    calc_result.setText(old_value+" Qty  ");
                    calc_unit = "Qty";

                }
                changehelptext(2);
            }
        });

        // Records the first number by itself as an invoice line, with quantity, rate and result
        // all equal to it and unit " + ", so a single amount can be added to the list without a
        // rate.
        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String old_value = calc_result.getText().toString();
                // Nothing typed yet, so nothing to record; the hint is left as is.
                if (old_value.matches(""))
                    return;

                //To hide keyboard
                App.hideKeyboard(activity);

                // The result on screen was already recorded; pressing again must not add a second
                // line.
                if(calulated == 1)
                    return;


                // A lone "." is no number to parse, as an empty value.
                if(!firstvalue.toString().matches("\\.?")) {

                    float firstvalue_f = Float.parseFloat(firstvalue);

                    // Zero or negative amounts are not recorded, but the hint still resets below.
                    if(firstvalue_f > 0) {

                        old_value= old_value+" + ";
                        calc_result.setText(old_value);


                        // Marks the entry done, so the next digit key starts over through
                        // resetAll.
                        calulated=1;
                        final_result = firstvalue_f;
                        calc_unit = " + ";


                        SharedPreferences InvoiceSetting = context.getSharedPreferences("Invoice", Context.MODE_PRIVATE);
                        invoice_id = InvoiceSetting.getInt("invoice_id", 0);

                        // No open invoice: create one stamped with the current time in seconds and
                        // today's date as dd-MM-yyyy, add the line to the id it returns, and save
                        // that id so later lines join the same invoice.
                        if(invoice_id <1)
                        {
                            long tsLong = System.currentTimeMillis()/1000;

                            Calendar mycal = Calendar.getInstance();
                            Date currdt = mycal.getTime();

                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            String currday = formatter.format(currdt);

                            invoice_id = mydb.insertInvoice(String.valueOf(tsLong), currday, "Client", "na", "na", "0");
                            mydb.insertInvoiceDetail(invoice_id,firstvalue_f,calc_unit,firstvalue_f,final_result);

                            SharedPreferences.Editor editor = InvoiceSetting.edit();
                            editor.putInt("invoice_id", invoice_id);
                            editor.commit();

                            updateItemCount();

                        }
                        else {
                            //insert item
                            mydb.insertInvoiceDetail(invoice_id,firstvalue_f,calc_unit,firstvalue_f,final_result);
                            // Either branch refreshes item_count from the database after the
                            // insert.
                            updateItemCount();

                        }
                    }
                }


                changehelptext(0);

            }
        });

        App = new AppSettings();
        lang = "English";
        unit = "Gram";
        calc= (Button)RootView.findViewById(R.id.calc);
        // Computes the answer from the quantity (firstvalue) and rate (secondvalue) according to
        // calc_unit, shows it with two decimals and records it as an invoice line. Worked values:
        // gm 500 at 200 gives (200/1000)*500 = 100.00 INR; inr 50 at 200 gives (1000/200)*50 =
        // 250.00 GM; kg 2 at 150 and Qty 3 at 20 give 300.00 and 60.00 INR.
        calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //To hide keyboard
                App.hideKeyboard(activity);



                if(calulated == 1)
                    return;


                // Both numbers are needed, so calc does nothing before a unit key and a second
                // number; a lone "." is no number.
                if(!firstvalue.toString().matches("") && !secondvalue.toString().matches("\\.?")) {

                    // The second number is the price per kg or per unit.
                    float rate = Float.parseFloat(secondvalue);


                    float quantity = Float.parseFloat(firstvalue);

                    // Both numbers must be positive; otherwise nothing is shown or stored, and
                    // only the hint resets.
                    if(rate > 0 && quantity > 0) {

                        String resultunit = "";

                        String result_text = "";

                        // String.matches tests the whole string, so each branch needs calc_unit to
                        // equal its code exactly.
                        if(calc_unit.matches("gm")) {
                            // The rate is per kg, so dividing by 1000 gives the price per gram.
                            final_result = (rate / 1000) * quantity;
                            resultunit =" INR";
                            result_text =calc_result.getText().toString()+" kg/lt = "+String.format("%.2f",final_result);
                        }
                        else if(calc_unit.matches("inr")) {
                            // 1000/rate is grams per rupee at the given rate per kg; times the
                            // amount it gives grams.
                            final_result = (1000 / rate) * quantity;
                            resultunit = " GM ";
                            result_text =calc_result.getText().toString()+" kg/lt = "+String.format("%.2f",final_result);

                        }

                        else if(calc_unit.matches("kg")) {
                            final_result = rate * quantity;
                            resultunit =" INR ";
                            result_text =calc_result.getText().toString()+" kg/lt = "+String.format("%.2f",final_result);                }


                        else if(calc_unit.matches("Qty")) {
                            final_result = rate * quantity;
                            resultunit =" INR ";
                            result_text =calc_result.getText().toString()+" Rs/Ps = "+String.format("%.2f",final_result);                }

                        calc_result.setText(result_text+resultunit);
                        // Set after the display is written, so the next digit key clears this
                        // result.
                        calulated=1;

                        SharedPreferences InvoiceSetting = context.getSharedPreferences("Invoice", Context.MODE_PRIVATE);
                        invoice_id = InvoiceSetting.getInt("invoice_id", 0);

                        // Same invoice handling as plus: create and save a new invoice when none
                        // is open, otherwise append to the current one; the line stores quantity,
                        // unit code, rate and result.
                        if(invoice_id <1)
                        {
                            long tsLong = System.currentTimeMillis()/1000;

                            Calendar mycal = Calendar.getInstance();
                            Date currdt = mycal.getTime();

                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            String currday = formatter.format(currdt);

                            invoice_id = mydb.insertInvoice(String.valueOf(tsLong), currday, "Client", "na", "na", "0");
                            mydb.insertInvoiceDetail(invoice_id,quantity,calc_unit,rate,final_result);

                            SharedPreferences.Editor editor = InvoiceSetting.edit();
                            editor.putInt("invoice_id", invoice_id);
                            editor.commit();

                            updateItemCount();

                        }
                        else {
                            //insert item
                            mydb.insertInvoiceDetail(invoice_id,quantity,calc_unit,rate,final_result);
                            updateItemCount();

                        }
                    }
                }


                // The hint returns to the first prompt after each press, even when nothing was
                // computed.
                changehelptext(0);
            }
        });


        //reset btn pressed
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the calculator only; the invoice and its stored lines stay.
                resetAll();

//Reset all values of variable



            }
        });




        return RootView;
    }

    /**
     * Forwards a Uri to the host activity when mListener is set, and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Shows the hint for a step of the entry flow: 0 start, 1 after first-number digits, 2 after a
     * unit key, 3 after second-number digits; any other code leaves the label unchanged. The label
     * is looked up from RootView on each call.
     */
    void changehelptext(Integer texttoset){
        TextView help_label = (TextView) RootView.findViewById(R.id.help_label);

        if(texttoset ==0)// do on reset pressed
            help_label.setText("Enter any number");
        else if (texttoset == 1)//after number pressed
            help_label.setText("Press any blue button what you what to know");
        else if(texttoset == 2)//after blue pressed
            help_label.setText("Enter price per kg");
        else if (texttoset == 3)// after number pressed in 2nd time
            help_label.setText("Press calc button");
    }
    /**
     * The host must implement OnFragmentInteractionListener; any other context makes attachment
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference, so onButtonPressed does nothing after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    /**
     * Interstitial ad created in onCreateView; showInterstitial shows it only once it has loaded.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Builds an interstitial with the ad unit id from resources; its listener callbacks do
     * nothing, and it needs context set first.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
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
    /**
     * Skips showing when the ad is absent or still loading, so answering the dialog never waits on
     * the ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Requests an ad for mInterstitialAd, which newInterstitialAd must have created first.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }



}
