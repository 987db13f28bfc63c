/*
 * Renders one grid row per ClassInvoicelist for BilListFragment and highlights the invoice
 * AppSettings marks as current. Tapping a row's date makes that invoice current and swaps the
 * screen to BillDetailFragment. The delete icon asks for confirmation, then removes the invoice
 * from the list and the database and has the fragment recompute its total. The list passed in is
 * the fragment's own invoice_list, so removals here change what the fragment sums.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BillListAdaptor extends ArrayAdapter
{
    private Context mContext;
    private Context context;
    /**
     * The same list object given to super, so removing from it changes what ArrayAdapter counts
     * and shows.
     */
    private ArrayList<ClassInvoicelist> data = new ArrayList<ClassInvoicelist>();
    private int layoutResourceId;
    /**
     * Used to reach the host activity's navigation and fragment manager, and to refresh the grand
     * total after a delete.
     */
    private BilListFragment fragment;

    public BillListAdaptor(Context mContext, int layoutResourceId, ArrayList data, BilListFragment Fragment) {
        super(mContext, layoutResourceId,data);
        this.layoutResourceId = layoutResourceId;
        this.context = mContext;
        this.data = data;
        this.mContext = mContext;
        this.fragment = Fragment;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // A row is inflated and its views cached in a ViewHolder tag only once; later reuses of
        // the row read the tag instead of searching the layout again.
        if (row == null) {
            // The context given to the constructor must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.sn = (TextView) row.findViewById(R.id.sn);
            holder.id = (TextView) row.findViewById(R.id.id);
            holder.date = (TextView) row.findViewById(R.id.date);
            holder.name = (TextView) row.findViewById(R.id.name);
            holder.phone = (TextView) row.findViewById(R.id.phone);
            holder.total = (TextView) row.findViewById(R.id.total);
            holder.deletebill= (ImageView) row.findViewById(R.id.deletebill);
            holder.parent_wrapper= (LinearLayout) row.findViewById(R.id.parent_wrapper);

            row.setTag(holder);

        }
        else {
            holder = (ViewHolder) row.getTag();
        }

        notifyDataSetChanged();

        final ClassInvoicelist item = data.get(position);

        holder.id.setText( item.getid());
        // Serial numbers are one-based positions, so the first row shows 1 whatever its invoice
        // id.
        holder.sn.setText(String.valueOf(position + 1));
        AppSettings appSettings = new AppSettings();
        Integer currentInvoice = appSettings.get_current_invoice();

        holder.date.setText( item.getDate());
        holder.name.setText(item.getName());
        holder.phone.setText( item.getPhone());
        holder.total.setText(item.getTotal());
        // The id is stored as a string and must parse as an integer here and in both click
        // handlers.
        if(currentInvoice == Integer.parseInt(item.getid())){
            holder.parent_wrapper.setBackgroundColor(Color.GRAY);

        }else{
            // A recycled row may still be grey from the invoice it showed before.
            holder.parent_wrapper.setBackground(null);
        }

        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoice_id = item.getid();

                // The current invoice is saved before the transaction because BillDetailFragment
                // reads it from AppSettings when it builds its view.
                AppSettings appSettings = new AppSettings();
                appSettings.set_current_invoice(Integer.parseInt(invoice_id));

                BottomNavigationView bottomNavigationView = (BottomNavigationView) fragment.getActivity().findViewById(R.id.navigation);
                // Checks the navigation item that matches the screen being opened.
                bottomNavigationView.getMenu().findItem(R.id.navigation_current).setChecked(true);
                BillDetailFragment billDetailFragment = new BillDetailFragment();
                FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, billDetailFragment);
                // Adding to the back stack lets the back button return to this list.
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        holder.deletebill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClassInvoicelist item = data.get(position) ;
                // The negative button has no handler, so choosing it only closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("Alert")
                        .setMessage("Do you really want to delete this invoice?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The list changes before the total is recomputed, so
                                // updateGrandTot sums only the remaining invoices.
                                data.remove(position);
                                notifyDataSetChanged();
                                DBHelper mydb = new DBHelper(getContext());
                                mydb.deleteInvoice(Integer.parseInt(item.getid()));
                                fragment.updateGrandTot(fragment.getView());
                            }})
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });

        return row;

    }

    /**
     * Holds a row's child views so getView looks them up only when the row is first inflated.
     */
    static class ViewHolder
    {
        TextView sn;
        TextView date;
        TextView name;
        TextView phone;
        TextView id;
        TextView total;
        ImageView deletebill;
        LinearLayout parent_wrapper;
    }
}
