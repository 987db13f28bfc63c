/*
 * Robolectric tests of Main2Activity's four tabs, switched through its BottomNavigationView: the
 * calculator, the list of all bills, the current bill and the help. A fixture builds three
 * invoices and marks the second as current through AppSettings. The tests then follow how lines
 * entered, deleted or moved between tabs change the item counts and totals on screen. Every tab
 * shares the current invoice and the database, so a change made in one tab shows in the next.
 */
package com.fenvimex.wpcalc;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(context);
    private AppCompatActivity activity;
    private Keys keys;

    /**
     * Invoice 1 is of 01-01-2000, invoices 2 (current, with a line in each unit) and 3 of today;
     * then the bill screens open as the calculator's bill-view key opens them.
     */
    @Before
    public void open() {
        // Formatted as dd-MM-yyyy like the stored dates, so invoices 2 and 3 fall on today for the
        // all tab.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        db.insertInvoiceDetail(db.insertInvoice("1000", "01-01-2000", "Client", "na", "na", "0"), 10f, " + ", 10, 10);
        int current = db.insertInvoice("2000", today, "Client", "na", "na", "0");
        db.insertInvoiceDetail(current, 250f, "gm", 400, 100);
        db.insertInvoiceDetail(current, 2f, "kg", 400, 800);
        db.insertInvoiceDetail(current, 3f, "Qty", 15, 45);
        // The five lines total 1070 on screen, not 1220, because the inr line counts its 100, not
        // its result 250: 100 + 800 + 45 + 100 + 25.
        db.insertInvoiceDetail(current, 100f, "inr", 400, 250);
        db.insertInvoiceDetail(current, 25f, " + ", 25, 25);
        db.insertInvoiceDetail(db.insertInvoice("3000", today, "Client", "na", "na", "0"), 3f, "Qty", 15, 45);
        // A fresh AppSettings sets this, and a later test reads it back through another fresh one,
        // so the current invoice is not held by a single instance.
        new AppSettings().set_current_invoice(current);

        Intent intent = new Intent(context, Main2Activity.class).putExtra("invoice_id", String.valueOf(current));
        activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        // Keys presses buttons anywhere under the activity's content view, whichever fragment
        // holds them.
        keys = new Keys(activity.findViewById(android.R.id.content));
    }

    private BottomNavigationView navigation() {
        return activity.findViewById(R.id.navigation);
    }

    /**
     * Item 0 keeps the tab already shown; idling lets the fragment transaction commit before the
     * frame's fragment is read.
     */
    private Fragment tab(int item) {
        if (item != 0) {
            navigation().setSelectedItemId(item);
        }
        Keys.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void calculatorTabSavesToTheCurrentInvoiceAndItsHelpLineFollowsTheEntry() {
        assertTrue(tab(0) instanceof CalcFragment);
        assertEquals("#2 Items: 5 Total: 1070.00", keys.text(R.id.item_count));
        assertEquals("Enter any number", keys.text(R.id.help_label));
        keys.type("250");
        assertEquals("Press any blue button what you what to know", keys.text(R.id.help_label));
        keys.press(R.id.btngram);
        assertEquals("Enter price per kg", keys.text(R.id.help_label));
        keys.type("400");
        assertEquals("Press calc button", keys.text(R.id.help_label));
        keys.press(R.id.calc);
        assertEquals("Enter any number", keys.text(R.id.help_label));
        assertEquals("#2 Items: 6 Total: 1170.00", keys.text(R.id.item_count));
        // Plus saves the typed 25 as a line at once, raising the total from 1170 to 1195; typing 3
        // and then reset saves nothing.
        keys.type("25").press(R.id.plus);
        assertEquals("25 + ", keys.text(R.id.calc_result));
        assertEquals("#2 Items: 7 Total: 1195.00", keys.text(R.id.item_count));
        keys.type("3").press(R.id.reset);
        assertEquals("", keys.text(R.id.calc_result));
        assertEquals("Enter any number", keys.text(R.id.help_label));

        keys.press(R.id.newinv);
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        // The new invoice has no id until its first line is saved, and that line makes invoice 4.
        assertEquals("# Items: 0 Total: 0.00", keys.text(R.id.item_count));
        keys.type("5").press(R.id.btnkilo).type("10").press(R.id.calc);
        assertEquals("#4 Items: 1 Total: 50.00", keys.text(R.id.item_count));
        tab(R.id.navigation_all);
        assertTrue(tab(R.id.navigation_calculator) instanceof CalcFragment);
        assertEquals("#4 Items: 1 Total: 50.00", keys.text(R.id.item_count));
    }

    @Test
    public void calculatorTabCalcsInEachUnit() {
        keys.calcInEachUnit();

        // The four new lines follow the five from the fixture in the order typed, and the inr line
        // is stored with its result 250.
        assertEquals(List.of("250 gm 400 100", "100 inr 400 250", "2 kg 400 800", "3 Qty 15 45"), Keys.lines(db, 2).subList(5, 9));
        // 2115 = 1070 + 100 + 100 + 800 + 45, with the inr line again counting its 100.
        assertEquals("#2 Items: 9 Total: 2115.00", keys.text(R.id.item_count));
    }

    @Test
    public void calculatorTabRefusesWhatTheEntryDoesNotAllow() {
        // With every invoice gone the line count starts at zero, so any refused key that saved a
        // line would show.
        db.deleteInvoice(1);
        db.deleteInvoice(2);
        db.deleteInvoice(3);

        keys.refusedKeysChangeNothing(db);
    }

    @Test
    public void allTabListsTodaysAndTheCurrentInvoicesAndDeletesThem() {
        assertTrue(tab(R.id.navigation_all) instanceof BilListFragment);
        // Invoices 3 and 2, both of today, are listed newest first; invoice 1 is not.
        assertEquals(List.of("1 3 3000 Client na 45", "2 2 2000 Client na 1070"), Keys.rows(activity));
        assertNull(Keys.row(activity, 0, R.id.parent_wrapper).getBackground());
        // Only the current invoice's row is gray, and the footer sums the listed totals: 45 + 1070
        // = 1115.
        assertEquals(Color.GRAY, ((ColorDrawable) Keys.row(activity, 1, R.id.parent_wrapper).getBackground()).getColor());
        assertEquals("1115.00 Rs.", keys.text(R.id.total_amount));

        keys.press(R.id.filter_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2000, 0, 1);
        // Month 0 is January in DatePickerDialog. After the filter, the older invoice 1 is listed
        // with the current one, totalling 1070 + 10 = 1080.
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("01-01-2000", keys.text(R.id.fromDateEtxt));
        assertEquals(List.of("1 2 2000 Client na 1070", "2 1 1000 Client na 10"), Keys.rows(activity));
        assertEquals("1080.00 Rs.", keys.text(R.id.total_amount));
        assertEquals(Color.GRAY, ((ColorDrawable) Keys.row(activity, 0, R.id.parent_wrapper).getBackground()).getColor());
        assertNull(Keys.row(activity, 1, R.id.parent_wrapper).getBackground());

        Keys.row(activity, 0, R.id.deletebill).performClick();
        // Answering no keeps invoice 2; yes on the second row removes invoice 1 and its lines,
        // leaving invoice 2's five lines.
        Keys.answer(DialogInterface.BUTTON_NEGATIVE);
        Keys.row(activity, 1, R.id.deletebill).performClick();
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("1 2 2000 Client na 1070"), Keys.rows(activity));
        assertEquals("1070.00 Rs.", keys.text(R.id.total_amount));
        assertEquals("0", db.getInvoiceById(1).getid());
        assertEquals(List.of(), Keys.lines(db, 1));
        assertEquals(5, Keys.lines(db, 2).size());

        // the next line after the current invoice is deleted joins the invoice made for it
        Keys.row(activity, 0, R.id.deletebill).performClick();
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        tab(R.id.navigation_calculator);
        keys.type("25").press(R.id.plus);
        // The new invoice takes id 4 and holds only the 25.
        assertEquals("#4 Items: 1 Total: 25.00", keys.text(R.id.item_count));
    }

    @Test
    public void tappingADateMakesThatInvoiceCurrent() {
        tab(R.id.navigation_all);

        // Tapping the date cell of the first row, invoice 3, makes it current and switches to the
        // current-bill tab.
        Keys.row(activity, 0, R.id.date).performClick();
        Keys.idle();

        assertEquals(3, (int) new AppSettings().get_current_invoice());
        assertTrue(tab(0) instanceof BillDetailFragment);
        assertEquals("# 3", keys.text(R.id.bill_no));
        assertEquals(R.id.navigation_current, navigation().getSelectedItemId());
    }

    @Test
    public void calculatorsBillsKeyOpensTheCurrentTabWhichDeletesALineFromTheInvoiceTotal() {
        keys.press(R.id.billview);
        assertTrue(tab(0) instanceof BillDetailFragment);
        assertEquals(R.id.navigation_current, navigation().getSelectedItemId());
        assertEquals("# 2", keys.text(R.id.bill_no));
        assertEquals("2000", keys.text(R.id.bill_date));
        assertEquals("5", keys.text(R.id.total_items));
        assertEquals("1070.00 Rs.", keys.text(R.id.total_amount));
        // Each row reads number, invoice id, quantity, unit, price per Kg or per Ps, and result;
        // the inr line shows as 250.00 Gm costing 100, and the plus line shows "- -".
        assertEquals(List.of("1 2 250.00 gm 400/Kg 100.00 Rs", "2 2 2.00 kg 400/Kg 800.00 Rs",
                "3 2 3.00 Qty 15/Ps 45.00 Rs", "4 2 250.00 Gm  400/Kg 100.00 Rs", "5 2 - - 25.00 Rs"), Keys.rows(activity));

        Keys.row(activity, 0, R.id.deleterec).performClick();
        Keys.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, Keys.rows(activity).size());
        Keys.row(activity, 0, R.id.deleterec).performClick();
        // After the confirmed delete of the 250 gm line, four items remain and the total drops to
        // 970.
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 2 2.00 kg 400/Kg 800.00 Rs", Keys.rows(activity).get(0));
        assertEquals("4", keys.text(R.id.total_items));
        assertEquals("970.00 Rs.", keys.text(R.id.total_amount));
        assertEquals(List.of("2 kg 400 800", "3 Qty 15 45", "100 inr 400 250", "25 + 25 25"), Keys.lines(db, 2));
        // Row 2 is now the inr line, which counts 100, so the total falls to 870.
        Keys.row(activity, 2, R.id.deleterec).performClick();
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("870.00 Rs.", keys.text(R.id.total_amount));

        tab(R.id.navigation_all);
        assertEquals(List.of("1 3 3000 Client na 45", "2 2 2000 Client na 870"), Keys.rows(activity));
        // The all tab and the calculator see the same change: 45 + 870 = 915.
        assertEquals("915.00 Rs.", keys.text(R.id.total_amount));
        tab(R.id.navigation_calculator);
        assertEquals("#2 Items: 3 Total: 870.00", keys.text(R.id.item_count));
    }

    @Test
    public void calculatorsHelpKeyOpensTheHelpTab() {
        keys.press(R.id.btnhelp);
        Fragment help = tab(0);
        assertEquals(R.id.navigation_help, navigation().getSelectedItemId());

        assertTrue(help instanceof HelpFragment);
        // The help fragment's root view is a TextView holding the help_text string.
        assertEquals(activity.getString(R.string.help_text), ((TextView) help.getView()).getText().toString());
    }

    @Test
    public void backReturnsToTheTabShownBefore() {
        tab(R.id.navigation_all);
        Keys.row(activity, 0, R.id.date).performClick();
        Keys.idle();
        tab(R.id.navigation_help);

        // The tabs were shown in the order all, current, help, so back returns to current and then
        // to all.
        activity.onBackPressed();
        Keys.idle();
        assertTrue(tab(0) instanceof BillDetailFragment);
        activity.onBackPressed();
        Keys.idle();
        assertTrue(tab(0) instanceof BilListFragment);
    }
}
