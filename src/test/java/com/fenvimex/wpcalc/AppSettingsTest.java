/*
 * Robolectric tests of AppSettings, the application object, through its public methods: the user,
 * shop, product, favourite and misc preference stores, the id and name lists, filling a Spinner
 * from a cached list, and loading a URL over HTTP with Volley. RobolectricTestRunner builds a
 * fresh application for each test, so every store starts empty and absent entries read as the
 * app's defaults. The HTTP test runs a local HttpServer and pumps the main looper until callbacks
 * or toasts arrive.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.android.volley.NetworkDispatcher;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** A shop as setShopData takes it, all but its closing brace and the required state_id. */
    private static final String SHOP = "{\"ID\":\"4\",\"post_author\":\"7\",\"post_content\":\"\",\"post_title\":\"Shop\","
            + "\"post_status\":\"publish\",\"shop_mobile\":\"98765\",\"shop_email\":\"shop@example.com\",\"city_id\":\"12\"";

    /**
     * The cast succeeds only if the manifest names AppSettings as the application class.
     */
    private final AppSettings app = (AppSettings) RuntimeEnvironment.getApplication().getApplicationContext();

    @Test
    public void topicIsSubscribedOnce() {
        // Cleared first, so the one-entry expectation below counts only this test's subscriptions.
        FirebaseMessaging.getInstance().topics.clear();

        app.firebase_topic_subscribe("news");
        // The repeated call for the same topic adds nothing to the topics list, while the FCM
        // preferences hold "subscribed" under the topic name.
        app.firebase_topic_subscribe("news");

        assertEquals(List.of("news"), FirebaseMessaging.getInstance().topics);
        assertEquals("subscribed", app.getSharedPreferences("FCM", 0).getString("news", ""));
    }

    @Test
    public void userDataIsStoredReadAndCleared() throws Exception {
        assertFalse(app.checkuserLogin());
        assertFalse(app.check_shop_register());
        JSONObject user = new JSONObject().put("ID", "7").put("user_login", "ravi").put("user_nicename", "ravi-k")
                .put("user_email", "ravi@example.com").put("display_name", "Ravi K").put("city_id", "12");

        app.setUserData(user);
        assertEquals("7", app.get_user_id());
        assertEquals("7", app.get_user_id(app));
        assertEquals("ravi", app.get_user_name());
        assertEquals("Ravi K", app.get_display_name());
        assertTrue(app.checkuserLogin());
        assertTrue(app.check_shop_register());
        // With true, get_user_field returns the stored value, or "0" when the key is absent; with
        // false it returns "". So city_id gives "12", state_id gives "0", and city_id with false
        // gives "".
        assertEquals(List.of("12", "0", ""), List.of(app.get_user_field("city_id", true),
                app.get_user_field("state_id", true), app.get_user_field("city_id", false)));

        user.remove("user_email");
        // With user_email removed, setting the user again with ID 8 leaves the stored id at 7.
        app.setUserData(user.put("ID", "8"));
        assertEquals("7", app.get_user_id());

        app.addfav("5");
        app.save_product_pref("{\"ID\":\"9\"}");
        app.setShopData(SHOP + ",\"state_id\":\"27\"}");
        app.set_master_pref_data("POSTS", "latest", "x");
        // clearUserData empties the user, saved product, shop and master stores, yet the favourite
        // added above survives.
        app.clearUserData();
        assertEquals("0", app.get_user_id());
        assertEquals("", app.get_pref_saved_Products("9"));
        assertEquals("0", app.get_shop_id());
        assertEquals("", app.get_master_pref_data("POSTS", "latest"));
        assertEquals("5", app.get_fav());
    }

    @Test
    public void shopDataIsStoredWhole() {
        assertEquals("0", app.get_shop_id());

        // A shop without state_id is not stored, so the id stays "0"; adding state_id to the same
        // JSON lets it through.
        app.setShopData(SHOP + "}");
        assertEquals("0", app.get_shop_id());

        app.setShopData(SHOP + ",\"state_id\":\"27\"}");
        assertEquals("4", app.get_shop_id());
        assertEquals("98765", app.get_shop_field("shop_mobile", true));
        // With false the field reads "" even though shop_mobile is stored.
        assertEquals("", app.get_shop_field("shop_mobile", false));
    }

    @Test
    public void favouritesAreAddedOnceAndRemoved() {
        app.addfav("12");
        app.addfav("15");
        app.addfav("12");
        app.addfav("20");
        // The repeated 12 is not added again, and the ids keep the order of first addition, joined
        // by commas.
        assertEquals("12,15,20", app.get_fav());
        assertTrue(app.is_fav("15"));
        // This returns false although "12" contains the digit 1, so the match is on whole ids, not
        // substrings.
        assertFalse(app.is_fav("1"));

        app.remove_fav("15");
        assertEquals("12,20", app.get_fav());
        assertFalse(app.is_fav("15"));
    }

    @Test
    public void productCacheAnswersFieldsAndCategoryIndexes() {
        app.save_product_pref("{\"ID\":\"9\",\"post_title\":\"Tile\",\"media\":\"http://localhost/img/9.jpg\",\"category\":["
                + "{\"category_parent\":\"3\",\"term_id\":\"31\",\"name\":\"Red\"},"
                + "{\"category_parent\":\"6\",\"term_id\":\"61\",\"name\":\"Floor\"},"
                + "{\"category_parent\":\"0\",\"term_id\":\"102\",\"name\":\"Pune\"}]}");
        // Each of the four lists holds one of the product's term ids at position 1, so each
        // category lookup below is expected to return 1.
        app.AddColorId(30);
        app.AddColorId(31);
        app.TypeIdArray.add(60);
        app.TypeIdArray.add(61);
        app.AddCityId(101);
        app.AddCityId(102);
        app.AddStateId(27);
        app.AddStateId(31);

        assertEquals("Tile", app.get_product_field("9", "post_title"));
        assertEquals(app.Domain + "/img/9.jpg", app.get_product_field("9", "media"));
        assertEquals("", app.get_product_field("8", "post_title"));
        assertEquals(List.of(1, 1, 1, 1), List.of(app.get_product_category_field_index("9", "colors"),
                app.get_product_category_field_index("9", "type-of-tiles"),
                app.get_product_category_field_index("9", "cities"),
                app.get_product_category_field_index("9", "states")));
    }

    @Test
    public void storedValuesAreReadBack() {
        app.saveMiscData("fmc_token", "abc");
        assertEquals("abc", app.getMiscData("fmc_token"));
        assertEquals("", app.getMiscData("other"));

        // set_master_pref_data returns the value it stores, and get_pref_data reads the same
        // cities_response entry without naming the CITIES_LIST group.
        assertEquals("v", app.set_master_pref_data("CITIES_LIST", "cities_response", "v"));
        assertEquals("v", app.get_master_pref_data("CITIES_LIST", "cities_response"));
        assertEquals("v", app.get_pref_data("cities_response"));
    }

    @Test
    public void listsFindIdsNamesAndIndexes() {
        app.AddCityId(1);
        app.AddCityName("Pune");
        app.AddCityId(2);
        app.AddCityName("Mumbai");
        app.AddStateId(27);
        app.AddStateName("Maharashtra");
        app.AddStateId(29);
        app.AddStateName("Karnataka");
        app.AddColorId(3);
        app.AddColorName("Red");

        assertEquals(List.of("Pune", "Mumbai"), app.GetCityNames());
        // Name lookups return the id, or 0 for an unknown name; index lookups take the id as text
        // and return its position. So Mumbai gives 2, Delhi gives 0, and id "2" sits at index 1.
        assertEquals(List.of(2, 0, 1), List.of(app.getCatIdByName("Mumbai"), app.getCatIdByName("Delhi"), app.get_city_index("2")));
        assertEquals(List.of("Maharashtra", "Karnataka"), app.GetStateNames());
        assertEquals(List.of(29, 1), List.of(app.getStateCatIdByName("Karnataka"), app.get_state_index("29")));
        assertEquals(List.of("Red"), app.GetColorNames());

        // clearCity and clearColor empty both the name list and the id list.
        app.clearCity();
        app.clearColor();
        assertEquals(List.of(), app.GetCityNames());
        assertEquals(List.of(), app.CityIdArray);
        assertEquals(List.of(), app.GetColorNames());
        assertEquals(List.of(), app.ColorIdArray);

        List<String> names = new ArrayList<String>();
        List<String> ids = new ArrayList<String>();
        // Of the two entries only the one with a slug is added, and its numeric id comes back as
        // the string "5".
        app.parseCategoryInJson("[{\"id\":5,\"name\":\"Goa\",\"slug\":\"goa\"},{\"id\":6,\"name\":\"Delhi\"}]",
                (ArrayList<String>) names, (ArrayList<String>) ids);
        assertEquals(List.of("Goa"), names);
        assertEquals(List.of("5"), ids);
    }

    @Test
    public void spinnerIsFilledFromTheCachedListAndSelectsTheGivenId() {
        Activity activity = Robolectric.buildActivity(BillViewActivity.class).setup().get();
        Spinner spinner = new Spinner(activity);
        AppSettings.loadSpinnerByUrl(activity, spinner, activity, null, "", "city", "2", "");
        // With nothing cached under cities_response yet, no adapter is set.
        assertNull(spinner.getAdapter());

        app.set_master_pref_data("CITIES_LIST", "cities_response", "[{\"id\":1,\"name\":\"Pune\",\"slug\":\"pune\"},"
                + "{\"id\":2,\"name\":\"Mumbai\",\"slug\":\"mumbai\"},{\"id\":3,\"name\":\"Goa\",\"slug\":\"goa\"}]");
        AppSettings.loadSpinnerByUrl(activity, spinner, activity, null, "", "city", "2", "");
        // Three cached cities fill the spinner and id "2" selects position 1, the second entry; id
        // "3" then selects position 2, Goa.
        assertEquals(List.of(3, 1), List.of(spinner.getCount(), spinner.getSelectedItemPosition()));
        AppSettings.loadSpinnerByUrl(activity, spinner, activity, null, "", "city", "3", "");
        assertEquals(List.of(3, 2), List.of(spinner.getCount(), spinner.getSelectedItemPosition()));
        assertEquals("Goa", spinner.getSelectedItem());

        Spinner states = new Spinner(activity);
        AppSettings.loadSpinnerByUrl(activity, states, activity, null, "", "state", "3", "");
        AppSettings.loadSpinnerByUrl(activity, states, activity, null, "", "state", "3", "");
        // Loading the state spinner twice still leaves three entries, so a reload does not append
        // to the earlier ones.
        assertEquals(List.of(3, 2), List.of(states.getCount(), states.getSelectedItemPosition()));
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each
     * round so Volley's posted callbacks and toasts run; it fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts live Volley NetworkDispatcher threads, so the HTTP test can check that a second load
     * adds none.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void httpBodyReachesTheCallbackAndAnErrorShowsAToast() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers every request to /cities
        // with the same JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cities", exchange -> {
            byte[] body = "[{\"id\":1}]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int closedPort;
        // Binding a socket to a free port and closing it at once yields a port with no listener,
        // so a request there fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Activity activity = Robolectric.buildActivity(BillViewActivity.class).setup().get();
        List<String> bodies = new ArrayList<String>();
        try {
            AppSettings.loadFromHttp(activity, activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/cities", bodies::add);
            waitFor(() -> !bodies.isEmpty());
            assertEquals(List.of("[{\"id\":1}]"), bodies);
            long dispatchers = volleyDispatchers();

            // A refused connection must end in a toast naming NoConnectionError and must not call
            // the callback, which leaves one body in the list.
            AppSettings.loadFromHttp(activity, activity, "http://127.0.0.1:" + closedPort + "/cities", bodies::add);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // the second load starts no threads of its own
            assertEquals(dispatchers, volleyDispatchers());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
            assertEquals(1, bodies.size());
        } finally {
            server.stop(0);
        }
    }
}
