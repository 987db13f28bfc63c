/*
 * Handles Firebase instance-ID token refreshes. Each refresh fetches the current token, saves it
 * to the default preferences under "regId" and to the "miscdata" preferences under "fmc_token",
 * and subscribes this instance to the "members" topic.
 */
package com.fenvimex.wpcalc;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        storeRegIdInPref(refreshedToken);

        // The topic subscription is requested again on every token refresh.
        FirebaseMessaging.getInstance().subscribeToTopic("members");


        // keep the token in the local preferences
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        // commit() writes synchronously before returning.
        SharedPreferences sf = getSharedPreferences("miscdata",MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit() ;
        editor.putString("fmc_token",token);
        editor.commit();
    }

    /**
     * Writes to the app's default preferences, a different file from the "miscdata" preferences
     * that sendRegistrationToServer uses.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }


}
