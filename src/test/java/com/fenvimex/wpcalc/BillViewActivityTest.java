/*
 * Opens BillViewActivity for one invoice, passed as a string invoice_id extra, and checks the rows
 * its GridView shows, a confirmed delete, and an unknown id.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillViewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(context);

    private Activity open(int invoiceId) {
        Intent intent = new Intent(context, BillViewActivity.class).putExtra("invoice_id", String.valueOf(invoiceId));
        Activity activity = Robolectric.buildActivity(BillViewActivity.class, intent).setup().get();
        // Lets the activity's posted work run so the grid has laid out its rows.
        Keys.idle();
        return activity;
    }

    @Test
    public void listsTheLinesOfTheInvoiceAndDeletesOne() {
        int id = db.insertInvoice("1000", "01-01-2026", "Client", "na", "na", "0");
        db.insertInvoiceDetail(id, 250f, "gm", 400, 100);
        db.insertInvoiceDetail(id, 25f, " + ", 25, 25);

        Activity activity = open(id);
        // A " + " line shows "- -" in place of quantity and unit, and the gm line shows 250 at
        // 400/Kg costing 100.
        assertEquals(List.of("1 1 250.00 gm 400/Kg 100.00 Rs", "2 1 - - 25.00 Rs"), Keys.rows(activity));

        Keys.row(activity, 0, R.id.deleterec).performClick();
        Keys.answer(DialogInterface.BUTTON_POSITIVE);
        // After the delete the remaining line is renumbered 1, and the database keeps only that
        // line.
        assertEquals(List.of("1 1 - - 25.00 Rs"), Keys.rows(activity));
        assertEquals(List.of("25 + 25 25"), Keys.lines(db, id));

        assertEquals(List.of(), Keys.rows(open(99)));
    }
}
