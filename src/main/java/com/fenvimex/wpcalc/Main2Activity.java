/*
 * Hosts the bill screens: a bottom navigation bar swaps CalcFragment, BilListFragment,
 * BillDetailFragment and HelpFragment into frame_container through loadFragment. onCreate shows
 * CalcFragment first and then wires the bar's listener. Each tab tap builds a new fragment
 * instance. Only the first calculator and the current-bill tab receive an "invoice_id" argument.
 * The activity answers the fragments' interaction callbacks with one empty method.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Main2Activity extends AppCompatActivity implements
        BillDetailFragment.OnFragmentInteractionListener,
        BilListFragment.OnFragmentInteractionListener,
        GraphFragment.OnFragmentInteractionListener,
        CalcFragment.OnFragmentInteractionListener,
        HelpFragment.OnFragmentInteractionListener

{

    private TextView mTextMessage;

    DBHelper mydb ;
    Intent intent;
    String invoice_id;
    Context context;
    Activity activity;
    FrameLayout framelayout1 ;
    FrameLayout framelayout2 ;
    BottomNavigationView mBottomNavigationView ;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        activity=Main2Activity.this;
        context  = getApplicationContext();
        AppSettings app = new AppSettings();

        Integer inv_id = app.get_current_invoice();

        Bundle bundle = new Bundle();
        // String.valueOf on the boxed id yields the text "null" if AppSettings returns null, so
        // the fragment always gets a string argument.
        bundle.putString("invoice_id",String.valueOf(inv_id));
        Fragment fragment = new CalcFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);

        BottomNavigationView mBottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


    }



    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment;
            switch (item.getItemId()) {

                // Tab taps build CalcFragment with no arguments, unlike the instance onCreate
                // loads with the AppSettings invoice id.
                case R.id.navigation_calculator:
                    fragment = new CalcFragment();
                    loadFragment(fragment);
                    return true;

                case R.id.navigation_all:
                    fragment =new  BilListFragment();
                    loadFragment(fragment);
                    return true;

                case R.id.navigation_current:
                    // The "current" tab takes its id from the launching intent, not from
                    // AppSettings. MainActivity's bill-view button puts it there as a string. If
                    // the activity starts without that extra, invoiceId is null.
                    String invoiceId = getIntent().getStringExtra("invoice_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("invoice_id", invoiceId);
                    fragment = new BillDetailFragment();
                    fragment.setArguments(bundle);
                    loadFragment(fragment);
                    return true;

                case R.id.navigation_help:
                    fragment = new HelpFragment();
                    loadFragment(fragment);
                    return true;

            }
            // Returning false tells BottomNavigationView not to select an item this switch does
            // not handle.
            return false;
        }
    };

    /**
     * Swaps whatever fragment sits in frame_container. addToBackStack makes Back return to the
     * previous fragment instead of finishing the activity, so every tab tap adds one back-stack
     * entry; the first fragment adds none, so Back from it finishes the activity.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        // This runs before the replace commits, so it sees the fragment that is currently shown.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_container) != null)
            transaction.addToBackStack(null);
        // commit() only schedules the transaction; the swap runs later on the main thread.
        transaction.commit();
    }


    /**
     * This one empty body answers the onFragmentInteraction callback for every listener interface
     * the class declares.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Creates an interstitial for the ad unit id in string resources; its listener callbacks have
     * empty bodies.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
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

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    private void loadInterstitial() {
        // Load the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }
}
