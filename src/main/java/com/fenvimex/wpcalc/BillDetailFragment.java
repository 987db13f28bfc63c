/*
 * Shows the header and line items of the invoice whose id AppSettings holds as current, with an
 * item count and a total computed from the items. onCreateView reads the current id and loads the
 * items and the invoice record from DBHelper. It then fills the date, number and stored total,
 * binds the items to DetailViewAdaptor and calls updateGrandTot, which overwrites the stored total
 * with the sum of the items. The current id must be set before this fragment's view is built, as
 * BillListAdaptor does before swapping this fragment in.
 */
package com.fenvimex.wpcalc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that use this fragment must implement the
 * {@link BillDetailFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BillDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BillDetailFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context mcontext;
    private String mParam1;
    private String mParam2;
    /**
     * Replaced wholesale in onCreateView before the adapter is built; updateGrandTot sums this
     * same list.
     */
    public ArrayList<ClassBillView> products = new ArrayList<ClassBillView>();
    DetailViewAdaptor gridAdapter;
    GridView gridView;

    private OnFragmentInteractionListener mListener;

    public BillDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BillDetailFragment.
     */
    public static BillDetailFragment newInstance(String param1, String param2) {
        BillDetailFragment fragment = new BillDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are present only when built through newInstance; BillListAdaptor uses the plain
     * constructor, leaving both params null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bill_detail, container, false);
        mcontext = view.getContext();

        AdView adView = (AdView) view.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.animate();
        adView.setVisibility(View.VISIBLE);

        // The invoice shown comes from this shared setting, not from the fragment's arguments.
        AppSettings appSettings = new AppSettings();
        Integer currentInvoice = appSettings.get_current_invoice();

        //get all values from db
        DBHelper mydb = new DBHelper(view.getContext());
        // Item rows are looked up by the id as a string, and the invoice record by the integer id.
        products = mydb.getAllInvoiceDetail(String.valueOf(currentInvoice));

        ClassInvoicelist invoice = mydb.getInvoiceById(currentInvoice);

        ((TextView) view.findViewById(R.id.bill_date)).setText(invoice.getDate());
        ((TextView) view.findViewById(R.id.bill_no)).setText("# " + invoice.getid());
        ((TextView) view.findViewById(R.id.total_amount)).setText(invoice.getTotal());



        final GridView gridView = (GridView)view.findViewById(R.id.GridView);
        gridAdapter = new DetailViewAdaptor(view.getContext(), R.layout.item_layout_detail_view, products,this);
        gridView.setAdapter(gridAdapter);

        //onclick listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                ClassBillView item = (ClassBillView) parent.getItemAtPosition(position);
                item.getinvoice_id();

            }
        });



        // Runs after the header is filled, so the total computed from the items replaces the
        // stored invoice total written above.
        updateGrandTot(view);
        return view;
    }

    //update grand total view
    void updateGrandTot(View view) {
        // String.matches needs the whole unit to equal the pattern, so only the exact units gm, kg
        // and Qty add the item's result, while any other unit adds its quantity instead. For
        // example, a kg item with result 40 and an item of another unit with quantity 15 give
        // 55.00 Rs. The item count shown is the number of rows, not the sum of quantities. A value
        // that is not a number throws NumberFormatException.
        float total = 0;
        for (int i = 0, l = products.size(); i < l; i++) {
            ClassBillView product = products.get(i);

            //check units and update total
            if(product.getunit().matches("gm")){
                total +=  Float.parseFloat(product.getresult());
            }
            else if(product.getunit().matches("kg")){
                total +=  Float.parseFloat(product.getresult());
            }
            else if(product.getunit().matches("Qty")){
                total +=  Float.parseFloat(product.getresult());
            }
            else{ total +=  Float.parseFloat(product.getquantity()); }

        }

        ((TextView)view.findViewById(R.id.total_amount)).setText(String.format("%.2f", total) + " Rs.");
        ((TextView)view.findViewById(R.id.total_items)).setText(String.valueOf(products.size()));



    }

    /**
     * Forwards to the host only while attached, since mListener is cleared in onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with an exception unless the host implements the listener.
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
