package com.fenvimex.wpcalc;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * A simple {@link Fragment} subclass. Main2Activity implements its
 * {@link GraphFragment.OnFragmentInteractionListener}; nothing shows it.
 */
public class GraphFragment extends Fragment {

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
