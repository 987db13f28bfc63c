/*
 * Robolectric tests of DBHelper's shop and invoice tables: inserting, reading, editing and
 * deleting rows, the defaults returned for an empty table, and that deleting an invoice takes its
 * lines with it. RobolectricTestRunner builds a fresh application for each test, so each one
 * starts with empty tables.
 */
package com.fenvimex.wpcalc;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Collects invoice ids in list order, which the invoice test shows is newest first.
     */
    private List<String> invoiceIds() {
        List<String> ids = new ArrayList<String>();
        for (ClassInvoicelist invoice : db.getAllInvoiceList()) {
            ids.add(invoice.getid());
        }
        return ids;
    }

    @Test
    public void shopsAreAddedReadEditedAndDeleted() {
        db.insertShop("Shop A", "111", "a@example.com", "Main St", "Pune");
        db.insertShop("Shop B", "222", "b@example.com", "Hill Rd", "Goa");
        assertEquals(2, db.numberOfRows("shops"));
        Cursor shop = db.getShop();
        shop.moveToFirst();
        // getShop yields a single row, the first shop inserted, even with two stored.
        assertEquals(1, shop.getCount());
        assertEquals("Shop A", shop.getString(shop.getColumnIndex("name")));
        shop.close();

        db.updateShop(1, "Shop C", "333", "c@example.com", "Lake Rd", "Pune");
        assertEquals(List.of("Shop C", "Shop B"), db.getAllShopNames());
        // deleteShop returns the number of rows removed.
        assertEquals(1, (int) db.deleteShop(2));
        assertEquals(List.of("Shop C"), db.getAllShopNames());
    }

    @Test
    public void lookupsOnAnEmptyTable() {
        // Taken before the lookup, so a placeholder stamped with the current time in seconds
        // differs by at most a second.
        long now = System.currentTimeMillis() / 1000;
        assertEquals(0, (int) db.getLastInvoiceID());

        // A missing invoice comes back as a placeholder, not null: id "0", the current time in
        // seconds as its date, an empty name and total "0".
        ClassInvoicelist missing = db.getInvoiceById(5);
        assertEquals("0", missing.getid());
        assertTrue(Math.abs(Long.parseLong(missing.getDate()) - now) <= 1);
        assertEquals("", missing.getName());
        assertEquals("0", missing.getTotal());
    }

    @Test
    public void invoicesAreEditedListedAndDeletedWithTheirLines() {
        int first = db.insertInvoice("1000", "01-01-2026", "Client", "na", "na", "0");
        int second = db.insertInvoice("2000", "02-01-2026", "Client", "na", "na", "0");
        db.insertInvoiceDetail(first, 2f, "kg", 400, 800);
        db.insertInvoiceDetail(second, 3f, "Qty", 15, 45);
        assertEquals(second, (int) db.getLastInvoiceID());
        assertEquals(List.of(String.valueOf(second), String.valueOf(first)), invoiceIds());

        // The first argument lands in the date field and reads back as "1500", while the
        // dd-MM-yyyy string is split into integer day, month and year columns, read from the last
        // row of getAllInvoice.
        db.updateInvoice(first, "1500", "05-02-2026", "Ravi", "999", "Street 1", "12.5");
        ClassInvoicelist invoice = db.getInvoiceById(first);
        assertEquals(List.of("1500", "Ravi", "999", "12.5"), List.of(invoice.getDate(), invoice.getName(), invoice.getPhone(), invoice.getTotal()));
        Cursor all = db.getAllInvoice();
        all.moveToLast();
        assertEquals(List.of(5, 2, 2026), List.of(all.getInt(all.getColumnIndex("day")), all.getInt(all.getColumnIndex("month")), all.getInt(all.getColumnIndex("year"))));
        all.close();

        Cursor rows = db.getInvoiceRows(first);
        rows.moveToFirst();
        // The row id comes from getInvoiceRows, and the result is passed as text.
        db.updateInvoiceDetail(rows.getInt(rows.getColumnIndex("id")), first, 3, "Qty", 15, "45");
        rows.close();
        assertEquals(List.of("3 Qty 15 45"), Keys.lines(db, first));

        // Deleting an invoice also removes its lines, while the other invoice's line stays.
        assertEquals(1, (int) db.deleteInvoice(first));
        assertEquals(List.of(String.valueOf(second)), invoiceIds());
        rows = db.getInvoiceRows(first);
        assertEquals(0, rows.getCount());
        rows.close();
        assertEquals(List.of("3 Qty 15 45"), Keys.lines(db, second));
    }
}
