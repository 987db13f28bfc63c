/*
 * Robolectric test that starts the token-refresh service with the instance-id action. It checks
 * that the service stores the current token as regId in the default preferences and as the
 * fmc_token misc value, and that it subscribes to the members topic.
 */
package com.fenvimex.wpcalc;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void tokenRefreshStoresTheTokenAndSubscribesToMembers() {
        AppSettings app = (AppSettings) RuntimeEnvironment.getApplication().getApplicationContext();
        // The messaging instance is shared, so its topic list is emptied first and only the
        // subscriptions made by this start are compared.
        FirebaseMessaging.getInstance().topics.clear();

        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("regId", null));
        assertEquals(token, app.getMiscData("fmc_token"));
        assertEquals(List.of("members"), FirebaseMessaging.getInstance().topics);
    }
}
