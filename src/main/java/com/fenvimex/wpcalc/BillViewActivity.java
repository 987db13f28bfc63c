/*
 * Shows in a grid the line items of one invoice, whose id arrives as the "invoice_id" string extra
 * of the starting intent. onCreate loads the items from DBHelper and binds them to
 * DetailViewAdaptor.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class BillViewActivity extends AppCompatActivity {
    Context  context;
    Activity activity;
    Intent intent;
    public ArrayList<ClassBillView> products = new ArrayList<ClassBillView>();
    DBHelper mydb;
    String invoice_id;
    DetailViewAdaptor gridAdapter;
    GridView gridView;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_view);
        activity = this;
        context = getApplicationContext();

        String invoiceId = getIntent().getStringExtra("invoice_id");

        // all invoice detail
        mydb = new DBHelper(this);
        // The id stays a string, as getAllInvoiceDetail takes it.
        products = mydb.getAllInvoiceDetail(invoiceId);

        final GridView gridView = (GridView)findViewById(R.id.GridView);
        // No fragment is passed here, unlike BillDetailFragment, which passes itself.
        gridAdapter = new DetailViewAdaptor(this, R.layout.item_layout_detail_view, products, null);
        gridView.setAdapter(gridAdapter);

    }

}
