/*
 * Robolectric tests of the calculator screen. Each test starts MainActivity afresh and drives it
 * through the Keys helper built on its content view. It then checks the display, the invoice and
 * line rows read through DBHelper, and the screens the activity starts. The current invoice id is
 * read back after the keys are pressed, because a first line creates the invoice and a confirmed
 * new list resets it.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(context);
    private Activity activity;
    private Keys keys;

    @Before
    public void open() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // Keys looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        keys = new Keys(activity.findViewById(android.R.id.content));
    }

    /**
     * Read fresh each time, not cached, because a first line or a confirmed new list changes the
     * current invoice.
     */
    private int currentId() {
        return new AppSettings().get_current_invoice();
    }

    @Test
    public void calcInEachUnitShowsTheSumAndSavesTheLine() {
        keys.calcInEachUnit();

        int id = currentId();
        // Each line holds amount, unit, rate and value: 2 kg at 400 gives 800, 3 Qty at 15 gives
        // 45, 250 gm at 400 gives 100, and 100 inr at 400 gives 250. The total sums 100 + 100 +
        // 800 + 45 = 1045.
        assertEquals(List.of("250 gm 400 100", "100 inr 400 250", "2 kg 400 800", "3 Qty 15 45"), Keys.lines(db, id));
        // the INR line adds its amount, 100, not its grams
        assertEquals(1045f, Float.parseFloat(db.getInvoiceById(id).getTotal()), 0.001f);
        assertEquals("#" + id + " Items: 4 Total: 1045.00", keys.text(R.id.item_count));
    }

    @Test
    public void plusSavesTheNumberOnItsOwn() {
        keys.type("25").press(R.id.plus);

        assertEquals("25 + ", keys.text(R.id.calc_result));
        // Plus with no unit stores the number as one line whose rate and value both equal it.
        assertEquals(List.of("25 + 25 25"), Keys.lines(db, currentId()));
    }

    @Test
    public void firstLineOpensAnInvoiceAndLaterLinesJoinIt() {
        assertEquals("# Items: 0 Total: 0.00", keys.text(R.id.item_count));
        // The invoice date is compared in whole seconds since the epoch, so the bounds are taken
        // in seconds too.
        long before = System.currentTimeMillis() / 1000;
        // 5 kg at 10 makes 50, and the 25 from plus brings the invoice to 75 over 2 lines.
        keys.type("5").press(R.id.btnkilo).type("10").press(R.id.calc);
        keys.type("25").press(R.id.plus);

        int id = currentId();
        assertTrue(id > 0);
        Cursor invoice = db.getAllInvoice();
        assertEquals(1, invoice.getCount());
        invoice.moveToFirst();
        assertEquals(id, invoice.getInt(invoice.getColumnIndex("id")));
        long date = invoice.getLong(invoice.getColumnIndex("date"));
        assertTrue(date >= before && date <= System.currentTimeMillis() / 1000);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), invoice.getString(invoice.getColumnIndex("fdate")));
        assertEquals("Client", invoice.getString(invoice.getColumnIndex("name")));
        invoice.close();
        assertEquals("#" + id + " Items: 2 Total: 75.00", keys.text(R.id.item_count));
    }

    @Test
    public void newListYesStartsAnotherInvoiceAndNoKeepsTheCurrent() {
        keys.type("25").press(R.id.plus);
        int first = currentId();

        keys.press(R.id.newinv);
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        // -2 means no invoice is open yet; the next line creates one with a higher id.
        assertEquals(-2, currentId());
        assertEquals("# Items: 0 Total: 0.00", keys.text(R.id.item_count));
        keys.type("30").press(R.id.plus);
        int second = currentId();
        assertTrue(second > first);
        assertEquals(List.of("30 + 30 30"), Keys.lines(db, second));

        keys.press(R.id.newinv);
        Keys.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(second, currentId());
        assertEquals("#" + second + " Items: 1 Total: 30.00", keys.text(R.id.item_count));
    }

    @Test
    public void resetClearsTheDisplayAndTheEntry() {
        keys.type("25").press(R.id.btngram).type("4").press(R.id.reset);
        assertEquals("", keys.text(R.id.calc_result));

        keys.type("3").press(R.id.btnqty).type("5").press(R.id.calc);
        assertEquals("3 Qty  5 Rs/Ps = 15.00 INR ", keys.text(R.id.calc_result));
    }

    @Test
    public void keysThatTheEntryDoesNotAllowChangeNothing() {
        keys.refusedKeysChangeNothing(db);

        // The second calc and the plus after a finished result are refused, so only the first calc
        // saves a row.
        keys.press(R.id.reset).type("2").press(R.id.btnkilo).type("3").press(R.id.calc, R.id.calc, R.id.plus);
        assertEquals("2 Kg/Lt  3 kg/lt = 6.00 INR ", keys.text(R.id.calc_result));
        assertEquals(1, db.numberOfRows("invoice_detail"));
        // A digit after a finished result starts a fresh entry in place of the old display.
        keys.type("7");
        assertEquals("7", keys.text(R.id.calc_result));
    }

    @Test
    public void billViewOpensTheBillScreensWithTheCurrentInvoice() {
        keys.type("25").press(R.id.plus, R.id.billview);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(currentId()), next.getStringExtra("invoice_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpShowsTheHelpAgain() {
        // help_shown starts at 1 so the test can see the help key set it back to 0, which makes
        // the splash screen show help instead of forwarding.
        context.getSharedPreferences("Settings", 0).edit().putInt("help_shown", 1).commit();

        keys.press(R.id.btnhelp);

        assertEquals(0, context.getSharedPreferences("Settings", 0).getInt("help_shown", 1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.btnstart).isShown());
    }
}
