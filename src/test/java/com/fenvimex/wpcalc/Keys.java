package com.fenvimex.wpcalc;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Presses the calculator's keys, as a user does, on a screen that holds them, and reads what the
 * screens show.
 */
class Keys {
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private final View screen;

    Keys(View screen) {
        this.screen = screen;
    }

    /** Digits and "." as typed. */
    Keys type(String keys) {
        for (char key : keys.toCharArray()) {
            press(key == '.' ? R.id.btndot : DIGITS[key - '0']);
        }
        return this;
    }

    Keys press(int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
        return this;
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Calcs one line in each unit, checking the sum that the display shows for each. */
    void calcInEachUnit() {
        type("250").press(R.id.btngram).type("400").press(R.id.calc);
        assertEquals("250 Gm  400 kg/lt = 100.00 INR", text(R.id.calc_result));
        type("100").press(R.id.btnprice).type("400").press(R.id.calc);
        assertEquals("100 INR  400 kg/lt = 250.00 GM ", text(R.id.calc_result));
        type("2").press(R.id.btnkilo).type("400").press(R.id.calc);
        assertEquals("2 Kg/Lt  400 kg/lt = 800.00 INR ", text(R.id.calc_result));
        type("3").press(R.id.btnqty).type("15").press(R.id.calc);
        assertEquals("3 Qty  15 Rs/Ps = 45.00 INR ", text(R.id.calc_result));
    }

    /**
     * Keys that the entry refuses: a unit before a digit, a leading 0 or 00, a second dot, calc
     * without a price, a zero price or quantity, plus or calc on a lone dot; none saves a line.
     */
    void refusedKeysChangeNothing(DBHelper db) {
        press(R.id.btngram).type("0").press(R.id.btntwozero);
        assertEquals("", text(R.id.calc_result));
        type("1.5.").press(R.id.btngram, R.id.calc);
        assertEquals("1.5 Gm  ", text(R.id.calc_result));
        type("0").press(R.id.calc);
        assertEquals("1.5 Gm  0", text(R.id.calc_result));
        press(R.id.reset).type(".0").press(R.id.btngram).type("4").press(R.id.calc);
        assertEquals(".0 Gm  4", text(R.id.calc_result));
        press(R.id.reset).type(".").press(R.id.plus);
        assertEquals(".", text(R.id.calc_result));
        press(R.id.reset).type("2").press(R.id.btngram).type(".").press(R.id.calc);
        assertEquals("2 Gm  .", text(R.id.calc_result));
        assertEquals(0, db.numberOfRows("invoice_detail"));
    }

    /** Each saved line of the invoice as "quantity unit price result". */
    static List<String> lines(DBHelper db, int invoiceId) {
        List<String> lines = new ArrayList<String>();
        for (ClassBillView line : db.getAllInvoiceDetail(String.valueOf(invoiceId))) {
            lines.add(line.getquantity() + " " + line.getunit() + " " + line.getprice_per_kg() + " " + line.getresult());
        }
        return lines;
    }

    /** The texts of each row that the screen's GridView shows. */
    static List<String> rows(Activity activity) {
        GridView grid = activity.findViewById(R.id.GridView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            rows.add(texts(grid.getChildAt(i)));
        }
        return rows;
    }

    /** The view with that id in the row at that position of the screen's GridView. */
    static View row(Activity activity, int position, int id) {
        return ((GridView) activity.findViewById(R.id.GridView)).getChildAt(position).findViewById(id);
    }

    /** The texts of the views with an id under view, joined by spaces: one list row, say. */
    static String texts(View view) {
        if (view instanceof ViewGroup) {
            List<String> texts = new ArrayList<String>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
            return String.join(" ", texts);
        }
        return view instanceof TextView && view.getId() != View.NO_ID ? ((TextView) view).getText().toString() : "";
    }

    /** Answers the dialog that the last key opened. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Runs what the screen has posted: dialog answers, fragment changes, layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
