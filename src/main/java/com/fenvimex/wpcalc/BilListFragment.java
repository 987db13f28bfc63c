/*
 * Shows the invoices saved for one day, starting with today, in a grid with a grand total, and
 * lets the user pick another day from a date picker. onCreateView loads that day's invoices from
 * DBHelper into invoice_list, hands that same list to BillListAdaptor and sums it with
 * updateGrandTot. Choosing a date refills the list in place and recomputes the total. The adapter
 * shares the list and calls back into updateGrandTot after a delete, so the field must keep
 * pointing at the list the adapter holds. The host context must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.fenvimex.wpcalc;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that use this fragment must implement the
 * {@link BilListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BilListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BilListFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context mcontext;
    DBHelper mydb;
    private TextView fromDateEtxt;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private Calendar calendar;
    private String mParam1;
    private String mParam2;

    /**
     * Backing list of the grid, and the exact object BillListAdaptor receives. Once the adapter
     * exists, later changes go through clear and addAll rather than reassignment, because
     * reassigning would leave the adapter showing the old list.
     */
    public ArrayList<ClassInvoicelist> invoice_list = new ArrayList<ClassInvoicelist>();
    BillListAdaptor gridAdapter;
    ImageView  filter_date;

    private OnFragmentInteractionListener mListener;

    public BilListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BilListFragment.
     */
    public static BilListFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so they survive when the system recreates the fragment through
        // the empty constructor.
        BilListFragment fragment = new BilListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; otherwise both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        final View RootView = inflater.inflate(R.layout.fragment_bil_list, container, false);
        filter_date = (ImageView) RootView.findViewById(R.id.filter_date);
        fromDateEtxt= (TextView) RootView.findViewById(R.id.fromDateEtxt);
        mcontext = RootView.getContext();

        // A banner ad is requested each time the view is built.
        AdView adView = (AdView) RootView.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.animate();
        adView.setVisibility(View.VISIBLE);

        // Two-digit day, two-digit month and four-digit year joined by hyphens; the same string is
        // shown in fromDateEtxt and used as the lookup key for getInvoiceByDate.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        mydb = new DBHelper(RootView.getContext());

        final Calendar newCalendar = Calendar.getInstance();
        fromDateEtxt.setText(dateFormatter.format(newCalendar.getTime()));

        // Reassigning the field is still possible here only because the adapter is created after
        // this line; from then on the adapter keeps this list.
        invoice_list= mydb.getInvoiceByDate(dateFormatter.format(newCalendar.getTime()));
        updateGrandTot(RootView);

        final GridView gridView = (GridView)RootView.findViewById(R.id.GridView);
        gridAdapter = new BillListAdaptor(RootView.getContext(), R.layout.item_layout_invoice_list, invoice_list,this);
        gridView.setAdapter(gridAdapter);

        filter_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                calendar = Calendar.getInstance();
                fromDateEtxt = (TextView) RootView.findViewById(R.id.fromDateEtxt);
                // TYPE_NULL keeps the soft keyboard from opening, so the date changes only through
                // the picker.
                fromDateEtxt.setInputType(InputType.TYPE_NULL);
                fromDateEtxt.requestFocus();


                // The picker opens on today's date each time, not on the date currently shown.
                final Calendar newCalendar = Calendar.getInstance();
                fromDatePickerDialog = new DatePickerDialog(mcontext, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker reports a zero-based month, which Calendar.set also expects,
                        // so the value passes through unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                        // Clearing and refilling in place lets the adapter, which holds the same
                        // object, show the new rows once it is notified.
                        invoice_list.clear();
                        invoice_list.addAll( mydb.getInvoiceByDate(dateFormatter.format(newDate.getTime())));
                        gridAdapter.notifyDataSetChanged();
                        updateGrandTot(RootView);

                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                fromDatePickerDialog.show();

            }
        });

        return RootView;
    }

    //update grand total view
    public void updateGrandTot(View view) {
        // Parses each invoice's total string as a float and writes the sum with two decimals and a
        // currency suffix. For example, totals 12.5 and 7.25 give 19.75 Rs., and an empty list
        // gives 0.00 Rs. A total that is not a number makes Float.parseFloat throw
        // NumberFormatException. The view passed in must contain total_amount.
        float total = 0;

        for (int i = 0, l = invoice_list.size(); i < l; i++) {
            ClassInvoicelist invoice = invoice_list.get(i);
            total += Float.parseFloat(invoice.getTotal());

        }

        ((TextView) view.findViewById(R.id.total_amount)).setText(String.format("%.2f", total) + " Rs.");

    }

    /**
     * Forwards to the host only while attached; mListener is null before onAttach and after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment attaches if the host cannot receive interaction events.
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
}
