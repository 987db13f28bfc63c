/*
 * Keeps app-wide state for the calculator app: small SharedPreferences stores for the invoice id,
 * user and shop profiles, saved product JSON, favorites and free-form key/value data, plus
 * in-memory id/name lists for colors, tile types, cities and states. Each id list pairs with its
 * name list by position, so ids and names must be added together to stay aligned. loadSpinnerByUrl
 * fills the city or state lists from the cached "cities_response" JSON on first use and binds them
 * to a Spinner, and the index lookups later scan the same lists. loadFromHttp sends Volley GET
 * requests through one shared queue and hands the body to a callback.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods here cast getApplicationContext() or an activity's application context to AppSettings,
 * so these casts succeed only when this class is the running Application.
 */
public class AppSettings  extends Application   {
    public  boolean      onccalled = false;

    /**
     * Static so that getContext() works without an instance; it stays null until onCreate runs.
     */
    private static Context mContext;
    // Started by the first loadFromHttp and kept for the app's life, so its threads start once.
    private RequestQueue requestQueue;



    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any Activity starts, so get_current_invoice and set_current_invoice, which
        // go through getContext(), have a context to use.
        mContext = getApplicationContext();

    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns 0 when no invoice id has been stored yet in the "Invoice" store.
     */
    public Integer get_current_invoice() {
        SharedPreferences pref = getContext().getSharedPreferences("Invoice", MODE_PRIVATE);
        Integer invoice_id = pref.getInt("invoice_id", 0);
        return invoice_id;

    }

    public void set_current_invoice(Integer invoice_id) {
        SharedPreferences pref = getContext().getSharedPreferences("Invoice", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("invoice_id", invoice_id);
        // commit writes synchronously on the calling thread, so the new id is on disk before the
        // method returns.
        editor.commit();

    }



    /**
     * Writes 0 under "help_shown" in the "Settings" store.
     */
    public void reset_help_shown() {
        SharedPreferences pref = getContext().getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("help_shown", 0);
        editor.commit();
    }


    /**
     * The URL fields below are built from Domain when the object is constructed, so assigning a
     * new Domain later leaves them unchanged; get_product_field reads Domain at call time instead.
     */
    public  String Domain = "https://backend.example";

    public  String get_alpha_url = Domain + "/api/getAlpha.json";
    public  String search_alpha_url = Domain + "/api/searchAlpha.json";
    public  String search_data_url = Domain + "/api/searchData.json";
    /**
     * Ends with "page=" so the caller appends the page number, e.g. "2" gives
     * ".../searchTitle.json?page=2".
     */
    public  String search_title_url = Domain + "/api/searchTitle.json?page=";

    /**
     * Id and name lists pair by position: entry j of ColorIdArray is the id of entry j of
     * ColorNameArray, and the same holds for the city and state pairs. TypeIdArray has no name
     * list.
     */
    public ArrayList<Integer> ColorIdArray = new ArrayList<Integer>();
    public ArrayList<String> ColorNameArray = new ArrayList<String>();
    public ArrayList<Integer> TypeIdArray = new ArrayList<Integer>();
    public ArrayList<Integer> CityIdArray = new ArrayList<Integer>();
    /**
     * Private, but GetCityNames returns this same list object, so an adapter built on it sees
     * later additions.
     */
    private ArrayList<String> CityNameArray = new ArrayList<String>();
    public ArrayList<Integer> StateIdArray = new ArrayList<Integer>();
    private ArrayList<String>  StateNameArray = new ArrayList<String>();



    /**
     * Clears both lists of the pair so ids and names stay aligned by position.
     */
    public void clearCity() {
        CityIdArray.clear();
        CityNameArray.clear();

    }
    public void clearColor() {
        ColorIdArray.clear();
        ColorNameArray.clear();

    }

    /**
     * Returns the live list, not a copy.
     */
    public  ArrayList<String>  GetColorNames() {
        return  ColorNameArray;
    }



    public void AddCityId(Integer  cityid) {
          CityIdArray.add(cityid);
    }
    public void AddCityName(String cityname) {
        CityNameArray.add(cityname);
    }
    public  ArrayList<String>  GetCityNames() {

        return  CityNameArray;
    }
    public void AddColorId(Integer  color) { ColorIdArray.add(color); }
    public void AddColorName(String colorname) {
        ColorNameArray.add(colorname);
    }




    public void AddStateId(Integer  stateid) {
        StateIdArray.add(stateid);
    }
    public void AddStateName(String statename) {
        StateNameArray.add(statename);
    }
    public  ArrayList<String>  GetStateNames() {
        return  StateNameArray;
    }






    /**
     * Flag 0 asks the input method to hide with no extra conditions.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String SHARED_PREF = "ah_firebase";
    public static final String TOPIC_GLOBAL = "global";
    /**
     * Markers live in the "FCM" store, one key per topic name. The marker is written right after
     * subscribeToTopic is started, without waiting for the subscription result.
     */
    public void firebase_topic_subscribe(String topic_value) {
        SharedPreferences pref = getSharedPreferences("FCM", MODE_PRIVATE);
        String my_data = pref.getString(topic_value, "");
        // This subscribes only when nothing is stored under the topic key yet, then stores
        // "subscribed", so a second call for the same topic does nothing.
        if(my_data.matches("")) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic_value);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(topic_value, "subscribed");
            Log.v("subscribed topic", topic_value);
            editor.commit();
        }
    }

    /**
     * Scans every city name with String.matches, so catname is used as a regular expression that
     * must match the whole name. The loop does not stop at a hit, so the last match wins; with no
     * match the result is 0. Example: names ["Pune","Delhi"] and ids [4,9] with "Delhi" give 9.
     */
    public Integer getCatIdByName(String catname) {
        Integer j=0;
        Integer catid = 0;
        // When this class is the application, appState is the same object as this.
        AppSettings appState = ((AppSettings)getApplicationContext());

        while(j<appState.CityNameArray.size()) {
            if (appState.CityNameArray.get(j).matches(catname)) {
                catid= appState.CityIdArray.get(j);
            }
            j++;
        }
        return catid;
    }
    /**
     * Same scan as getCatIdByName over the state lists, read directly from this object; returns
     * the last matching id, or 0.
     */
    public Integer getStateCatIdByName(String catname) {
        Integer j=0;
        Integer catid = 0;

        while(j<StateNameArray.size()) {
            if (StateNameArray.get(j).matches(catname)) {
                catid= StateIdArray.get(j);
            }
            j++;
        }
        return catid;
    }


    /**
     * A missing id reads as the default "0", so a user counts as logged in only when a stored id
     * other than "0" exists.
     */
    public  boolean  checkuserLogin() {
        String user_id = get_user_id();

        if(user_id.matches("0")) {
            return false;
        } else {
            return  true;
        }

    }
    /**
     * Stores free-form strings in the "miscdata" store; getMiscData returns "" for a key that was
     * never saved.
     */
    public void saveMiscData(String data_name,String data_value) {

            SharedPreferences pref = getSharedPreferences("miscdata", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(data_name, data_value);
            editor.commit();

    }
    public String getMiscData(String field_name) {
        String return_val = "";

            SharedPreferences pref = getSharedPreferences("miscdata", MODE_PRIVATE);
            return_val = pref.getString(field_name,"");

        return return_val;
    }


    //this function can be used to fetch users data
    public String get_user_id(Context context) {

        // Reads through the given context rather than this object, with the same "0" default as
        // the no-argument version.
        SharedPreferences  pref = context.getSharedPreferences("UserData", MODE_PRIVATE);
        String userid = pref.getString("id", "0");
        return userid;
    }
    public String get_user_id() {

            SharedPreferences pref = getSharedPreferences("UserData", MODE_PRIVATE);
            String userid = pref.getString("id", "0");


        return userid;
    }
    /**
     * A stored "0" is mapped to "", the same result as a missing value.
     */
    public String get_user_name() {
        String user_name="";

            SharedPreferences pref = getSharedPreferences("UserData", MODE_PRIVATE);
            user_name = pref.getString("user_login", "");
            if(user_name.matches("0")) {
                user_name="";
            }


        return user_name;
    }
    /**
     * Checks the id in the UserData store, not ShopData, so it returns the same answer as
     * checkuserLogin.
     */
    public boolean  check_shop_register() {
        boolean shop_flg = false;

            SharedPreferences pref = getSharedPreferences("UserData", MODE_PRIVATE);
            String user_login_id = pref.getString("id", "0");
            if(user_login_id.matches("0")) {
                shop_flg = false;
            } else {
                shop_flg = true;
            }


        return shop_flg;
    }
    /**
     * Same "0"-to-"" mapping as get_user_name, applied to "display_name".
     */
    public String get_display_name() {


        String display_name="";

            SharedPreferences pref = getSharedPreferences("UserData", MODE_PRIVATE);
            display_name = pref.getString("display_name", "");
            if(display_name.matches("0")) {
                display_name="";
            }

        return display_name;
    }
    /**
     * ID, user_login, user_nicename, user_email and display_name are required: getString throws if
     * any is missing, and since the only commit comes last, nothing is written in that case. The
     * other fields fall back to "" (or "0" for city_id and state_id) when they are absent or JSON
     * null, because isNull is true for both.
     */
    public void setUserData(JSONObject jsonObj) {
        try {
            SharedPreferences pref;
            SharedPreferences.Editor editor;

            pref = getSharedPreferences("UserData", MODE_PRIVATE);

            // getString converts a numeric value to text, so an ID of 42 is stored as "42".
            String shopid = jsonObj.getString("ID");
            String user_login = jsonObj.getString("user_login");
            String user_nicename = jsonObj.getString("user_nicename");
            String user_email = jsonObj.getString("user_email");
            String display_name = jsonObj.getString("display_name");
            String first_name = "";
            if(!jsonObj.isNull("first_name")) {
                first_name = jsonObj.getString("first_name");
            }
            String last_name = "";
            if(!jsonObj.isNull("last_name")) {
                last_name = jsonObj.getString("last_name");
            }

            String shop_mobile = "";
            if(!jsonObj.isNull("shop_mobile")) {
                shop_mobile = jsonObj.getString("shop_mobile");
            }
            String dob = "";
            if(!jsonObj.isNull("dob")) {
                dob = jsonObj.getString("dob");
            }
            String city = "";
            if(!jsonObj.isNull("city")) {
                city = jsonObj.getString("city");
            }
            String city_id = "0";
            if(!jsonObj.isNull("city_id")) {
                city_id = jsonObj.getString("city_id");
            }
            String state = "";
            if(!jsonObj.isNull("state")) {
                state = jsonObj.getString("state");
            }
            String state_id = "0";
            if(!jsonObj.isNull("state_id")) {
                state_id = jsonObj.getString("state_id");
            }

            String shop_name = "";
            if(!jsonObj.isNull("shop_name")) {
                shop_name = jsonObj.getString("shop_name");
            }

            String shop_address = "";
            if(!jsonObj.isNull("shop_address")) {
                shop_address = jsonObj.getString("shop_address");
            }

            String pincode = "";
            if(!jsonObj.isNull("pincode")) {
                pincode = jsonObj.getString("pincode");
            }



            // All sixteen values go into one editor and one commit, so the profile is written as a
            // single update.
            editor = pref.edit();
            editor.putString("id", shopid);
            editor.putString("user_login", user_login);
            editor.putString("user_nicename", user_nicename);
            editor.putString("display_name", display_name);
            editor.putString("user_email", user_email);
            editor.putString("shop_mobile", shop_mobile);

            editor.putString("first_name", first_name);
            editor.putString("last_name", last_name);

            editor.putString("dob", dob);
            editor.putString("city", city);
            editor.putString("city_id", city_id);
            editor.putString("state", state);
            editor.putString("state_id", state_id);
            editor.putString("shop_name", shop_name);
            editor.putString("shop_address", shop_address);
            editor.putString("pincode", pincode);


            editor.commit();
        } catch (JSONException e) {
            Log.v("setUserData Error", e.getMessage().toString());
        }

    }
    /**
     * Wipes the UserData, ProductData, ShopData and POSTS stores; afterwards checkuserLogin
     * returns false and get_shop_id returns "0". Favorites, invoice, miscdata and CITIES_LIST data
     * are kept.
     */
    public void clearUserData() {
        try {
            SharedPreferences pref;
            SharedPreferences.Editor editor;

            pref = getSharedPreferences("UserData", MODE_PRIVATE);
            editor = pref.edit();
            editor.clear();
            editor.commit();
            pref = getSharedPreferences("ProductData", MODE_PRIVATE);
            editor = pref.edit();
            editor.clear();
            editor.commit();
            pref = getSharedPreferences("ShopData", MODE_PRIVATE);
            editor = pref.edit();
            editor.clear();
            editor.commit();
            pref = getSharedPreferences("POSTS", MODE_PRIVATE);
            editor = pref.edit();
            editor.clear();
            editor.commit();

        } catch (Exception e) {
            Log.v("setUserData Error", e.getMessage().toString());
        }

    }
    /**
     * Key format matches save_product_pref: "product_" plus the post ID, e.g. "product_15".
     * Returns "" when nothing is saved.
     */
    public String get_pref_saved_Products(String post_id) {
        SharedPreferences pref = getSharedPreferences("ProductData", MODE_PRIVATE);
        return pref.getString("product_"+post_id, "");
    }

    /**
     * Returns "" when no product is saved (parsing "" throws) or the field is missing, since the
     * JSONException is caught and return_val is unchanged.
     */
    public String get_product_field(String post_id,String field_name) {
        String return_val="";
        try {
            String string_products = get_pref_saved_Products(post_id);
            Log.v("Product data", string_products);
            JSONObject reader = new JSONObject(string_products);
            if (field_name.matches("media")) {
                return_val = reader.getString(field_name);
                return_val = return_val.replace("http://localhost", Domain);
            } else {
                return_val = reader.getString(field_name);
            }
        } catch (JSONException e) {

        }
        return return_val;
    }
    /**
     * Walks the saved product's "category" array and, for the list chosen by field_name, returns
     * the position of the first list id whose text matches a category's term_id. Colors need
     * category_parent "3" and tile types need "6"; cities and states take any parent. With no
     * match or a JSON error the result is 0, the same value as a hit at the first position.
     * Example: a category {category_parent:"3", term_id:"12"} with ColorIdArray [5,12] gives 1 for
     * "colors".
     */
    public Integer get_product_category_field_index(String post_id,String field_name) {

        String category_string = get_pref_saved_Products(post_id);
        JSONArray df;
        try {
            AppSettings appState = ((AppSettings)getApplicationContext());
            JSONObject reader = new JSONObject(category_string);
            df = reader.getJSONArray("category");

            Integer Sel_ColorIndex = 0;
            Integer i = 0;
            while (i < df.length()) {
                JSONObject anObject = df.getJSONObject(i);
                String cat_parent = anObject.getString("category_parent");
                String cat_term_id = anObject.getString("term_id");


                // --- For Color ---
                if ((field_name.matches("colors")) && (cat_parent.matches("3"))) {
                    Integer j=0;
                    while(j<appState.ColorIdArray.size()) {
                        // The Integer id is turned into text because term_id is read as a string;
                        // matches then needs the whole text to equal the pattern.
                        if (appState.ColorIdArray.get(j).toString().matches(cat_term_id)) {
                            Sel_ColorIndex = j;
                            return Sel_ColorIndex;

                        }
                        j++;
                    }


                }
                // --- For Color ---





                // --- For Type of Tiles ---
                if ((field_name.matches("type-of-tiles")) && (cat_parent.matches("6"))) {
                    Integer j=0;
                    while(j<appState.TypeIdArray.size()) {
                        if (appState.TypeIdArray.get(j).toString().matches(cat_term_id)) {
                            Sel_ColorIndex = j;
                            return Sel_ColorIndex;

                        }
                        j++;
                    }


                }
                // ---For CITY ---
                if (field_name.matches("cities")) {
                    Integer j=0;
                    while(j<appState.CityIdArray.size()) {
                        if (appState.CityIdArray.get(j).toString().matches(cat_term_id)) {
                            Sel_ColorIndex = j;
                            return Sel_ColorIndex;

                        }
                        j++;
                    }


                }
                // --- For STATE ---
                if (field_name.matches("states")) {
                    Integer j=0;
                    while(j<appState.StateIdArray.size()) {
                        if (appState.StateIdArray.get(j).toString().matches(cat_term_id)) {
                            Sel_ColorIndex = j;
                            return Sel_ColorIndex;

                        }
                        j++;
                    }
                }

                anObject.getString("name");

                i++;
            }

        } catch (JSONException e) {
            Log.v("product_data", category_string);
            Log.v("get_product", e.getMessage().toString());
        }

        return 0;

    }



    //--- For city ---
    public Integer get_city_index(String cityid) {
        AppSettings appState = ((AppSettings) getApplicationContext());
        Integer j=0;
        while(j<appState.CityIdArray.size()) {
            if (appState.CityIdArray.get(j).toString().matches(cityid)) {
                return j;
            }
            j++;
        }
        return 0;

    }
    //---For STATE ---
    public Integer get_state_index(String stateid) {
        AppSettings appState = ((AppSettings) getApplicationContext());
        Integer j=0;
        while(j<appState.StateIdArray.size()) {
            if (appState.StateIdArray.get(j).toString().matches(stateid)) {
                return j;
            }
            j++;
        }
        return 0;

    }






    //---- Favorite implementation
    public void addfav(String postid) {
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        pref = getSharedPreferences("myfavorites", MODE_PRIVATE);
        String already_saved = this.get_fav();
        if( this.is_fav(postid)) {
            return;
        }

        if (already_saved.matches("")) {
            already_saved = postid;
        } else {
            already_saved += ","+postid;

        }
        editor = pref.edit();
        editor.putString("list", already_saved);
        editor.commit();

    }
    public String get_fav() {
        SharedPreferences pref;
        pref = getSharedPreferences("myfavorites", MODE_PRIVATE);
        String val = pref.getString("list", "");
        return val;
    }
    /**
     * Splitting and matching whole entries keeps "1" from matching inside "12". An empty list
     * splits to one "" entry, which only an empty post_id matches.
     */
    public boolean is_fav(String post_id) {
        String already_saved = this.get_fav();
        String[] fav_posts = already_saved.split(",");
        boolean return_val = false;
        for (int i = 0; i < fav_posts.length; i++) {
            if (fav_posts[i].matches(post_id)) {
                return_val = true;
                break;
            }
        }
        return  return_val;
    }
    /**
     * Rebuilds the list without every entry that matches post_id, keeping the order of the rest;
     * e.g. removing "12" from "7,12,9" leaves "7,9". Removing an id that is not present rewrites
     * the same list.
     */
    public void remove_fav(String post_id) {
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        pref = getSharedPreferences("myfavorites", MODE_PRIVATE);
        String already_saved = pref.getString("list", "");
        String[] fav_posts = already_saved.split(",");

        String new_list = "";
        for (int i = 0; i < fav_posts.length; i++) {
            if (fav_posts[i].matches(post_id)) {
                continue;
            } else {
                if(new_list.matches("")) {
                    new_list = fav_posts[i];
                } else {
                    new_list += (","+fav_posts[i]);

                }
            }


        }
        editor = pref.edit();
        editor.putString("list", new_list);
        editor.commit();

    }

    // Save product details
    public void save_product_pref(String post_data) {
        try {
            JSONObject reader=null;
            SharedPreferences pref;
            SharedPreferences.Editor editor;


            reader = new JSONObject(post_data);
            String key = "product_" + reader.getString("ID");

            pref = getSharedPreferences("ProductData", MODE_PRIVATE);
            editor = pref.edit();
            editor.putString(key, post_data.toString());
            editor.commit();

        } catch (JSONException e) {
            Log.v("error save", e.getMessage().toString());
        }


    }
    /**
     * All nine fields are required: a missing one makes getString throw before the commit, leaving
     * the previous shop data in place.
     */
    public void setShopData(String jsonData) {
        try {
            SharedPreferences pref;
            SharedPreferences.Editor editor;

            JSONObject jsonObj = new JSONObject(jsonData);
            pref = getSharedPreferences("ShopData", MODE_PRIVATE);
            String shopid = jsonObj.getString("ID");
            String post_author = jsonObj.getString("post_author");
            String post_content = jsonObj.getString("post_content");
            String post_title = jsonObj.getString("post_title");
            String post_status = jsonObj.getString("post_status");
            String shop_mobile = jsonObj.getString("shop_mobile");
            String shop_email = jsonObj.getString("shop_email");
            String city_id = jsonObj.getString("city_id");
            String state_id = jsonObj.getString("state_id");



            editor = pref.edit();
            editor.putString("id", shopid);
            editor.putString("post_author", post_author);
            editor.putString("post_content", post_content);
            editor.putString("post_title", post_title);
            editor.putString("post_status", post_status);
            editor.putString("shop_mobile", shop_mobile);
            editor.putString("shop_email", shop_email);
            editor.putString("city_id", city_id);
            editor.putString("state_id", state_id);


            editor.commit();
        } catch (JSONException e) {
            Log.v("setUserData Error", e.getMessage().toString());
        }

    }
    /**
     * Returns "0" when no shop data has been saved or after clearUserData.
     */
    public String get_shop_id() {

            SharedPreferences pref = getSharedPreferences("ShopData", MODE_PRIVATE);
            String shop_id = pref.getString("id", "0");

            return shop_id;
    }
    /**
     * When is_logged_user is false the store is not read and "" is returned.
     */
    public String get_shop_field(String field_name,boolean is_logged_user) {
        String field_val="";
        if(is_logged_user) {
            SharedPreferences pref = getSharedPreferences("ShopData", MODE_PRIVATE);
            field_val = pref.getString(field_name, "");
        }
        return  field_val;
    }

    /**
     * Same gate as get_shop_field, reading from the UserData store instead.
     */
    public String get_user_field(String field_name,boolean is_logged_user) {
        String field_val="";
        if(is_logged_user) {
            SharedPreferences pref = getSharedPreferences("UserData", MODE_PRIVATE);
            field_val = pref.getString(field_name, "");
        }
        return  field_val;
    }
    /**
     * Reads the "CITIES_LIST" store; loadSpinnerByUrl reads the cached "cities_response" JSON from
     * here.
     */
    public String get_pref_data(String field_name) {
        String field_val="";

        SharedPreferences pref = getSharedPreferences("CITIES_LIST", MODE_PRIVATE);
        field_val = pref.getString(field_name,"");

        return  field_val;
       }

    /**
     * Writes to any named store and returns the value it was given.
     */
    public String set_master_pref_data(String pref_name,String field_name,String value) {

        SharedPreferences pref = getSharedPreferences(pref_name, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(field_name, value);
        editor.commit();

        return value;
    }
    public String get_master_pref_data(String pref_name,String field_name) {
        SharedPreferences pref = getSharedPreferences(pref_name, MODE_PRIVATE);
        return pref.getString(field_name,"");

    }



    /**
     * Appends to the caller's lists, with ids turned into strings. On a JSON error, items before
     * the bad one stay added; e.g. a third item lacking "id" leaves two entries in each list.
     */
    public void parseCategoryInJson(String jsonData,ArrayList<String> CityName,ArrayList<String> CityId){
        try {
            JSONArray df = new JSONArray(jsonData);
            Integer i = 0;

            while (i < df.length()) {
                JSONObject anObject = df.getJSONObject(i);
                Integer id = anObject.getInt("id");
                String cat_name = anObject.getString("name");

                anObject.getString("slug");
                CityName.add(cat_name);
                CityId.add(id.toString());
                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public   interface MyCallbackInterface {
        public void loadCategoryInSpinner(String CategoryResponse);
    }

    /**
     * When the city or state lists already hold data, the spinner is bound to them and the entry
     * for selected_id is selected. Otherwise the lists are filled from the cached
     * "cities_response" JSON and then selected by id. If that cache is empty, the spinner is left
     * untouched.
     */
    public static void loadSpinnerByUrl(final Context context, final Spinner mySpinner, final Activity thisActivity,final SharedPreferences pref,
                                        String url_to_load,final String spinner_for,final String selected_id,final String radio_or_selectbox){
        final AppSettings appState = ((AppSettings)thisActivity.getApplicationContext());

        //For city spinner ----
        if(spinner_for.matches("city")) {
            // The city branch tests the name list and the state branch tests the id list; both
            // stay the same size when filled only through this method.
            if ( appState.GetCityNames().size()>0 ) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thisActivity,
                        android.R.layout.simple_spinner_item, appState.GetCityNames());
                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                mySpinner.setAdapter(dataAdapter);

                Integer j = 0;
                Integer checked_pos = 0;
                // The loop does not stop at a hit, so the last matching position wins; with no
                // match the first entry is selected.
                while (j < appState.CityIdArray.size()) {
                    if (appState.CityIdArray.get(j).toString().matches(selected_id)) {
                        checked_pos = j;
                    }
                    j++;
                }
                // The true argument asks the spinner to animate the change.
                mySpinner.setSelection(checked_pos, true);

                return;

            }
        }


        //For state spinner ----
        if(spinner_for.matches("state")) {
            if ( appState.StateIdArray.size()>0 ) {
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(thisActivity,
                        android.R.layout.simple_spinner_item, appState.GetStateNames());
                dataAdapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                mySpinner.setAdapter(dataAdapter1);

                Integer j = 0;
                Integer checked_pos = 0;
                // Same last-match scan as the city branch, over the state ids.
                while (j < appState.StateIdArray.size()) {
                    if (appState.StateIdArray.get(j).toString().matches(selected_id)) {
                        checked_pos = j;
                    }
                    j++;
                }
                mySpinner.setSelection(checked_pos, true);

                return;

            }
        }



        // "" means no response has been cached, which skips the fill entirely.
        String CategoryResponse = appState.get_pref_data("cities_response");
        if(!CategoryResponse.matches("")) {
            JSONArray df;
            try {
                df = new JSONArray(CategoryResponse);
                Integer i = 0;


                while (i < df.length()) {
                    JSONObject anObject = df.getJSONObject(i);
                    Integer id = anObject.getInt("id");
                    String cat_name = anObject.getString("name");

                    anObject.getString("slug");
                    // Each item is added to both lists of the chosen pair at the same time,
                    // keeping ids and names aligned by position.
                    if(spinner_for.matches("city")) {
                        appState.AddCityName(cat_name);
                        appState.AddCityId(id);
                    }
                    if(spinner_for.matches("state")) {
                        appState.AddStateName(cat_name);
                        appState.AddStateId(id);
                    }


                    // The adapter is rebuilt after every added item, so the spinner shows the
                    // growing list as it is filled.
                    if(spinner_for.matches("city")) {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thisActivity,
                                android.R.layout.simple_spinner_item, appState.GetCityNames());
                        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                        mySpinner.setAdapter(dataAdapter);

                    }

                    if(spinner_for.matches("state")) {
                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(thisActivity,
                                android.R.layout.simple_spinner_item, appState.GetStateNames());
                        dataAdapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                        mySpinner.setAdapter(dataAdapter1);

                    }


                    // Selection is reset to the first entry on each pass; the real choice is made
                    // once after the loop.
                    mySpinner.setSelection(0, true);
                    i++;
                }
                // Once the list is loaded, the given id is selected, as on later calls.
                mySpinner.setSelection(spinner_for.matches("city") ? appState.get_city_index(selected_id) : appState.get_state_index(selected_id), true);


            } catch (JSONException e1) {
                e1.printStackTrace();
            }


                return;
        }



    }

    /**
     * Receives the raw response body as a string.
     */
    public  interface MyCallbackInterface2 {
        public void callAfterLoad(String loadResponse);
    }

    /**
     * Sends a GET to url_to_load. On success the body goes to callback.callAfterLoad, and on
     * failure a long toast shows error.toString() using the given context. Volley runs these
     * listeners on the main thread, so the callback may touch views.
     */
    public static void loadFromHttp(final Context context, final Activity thisActivity,
                                        String url_to_load,final MyCallbackInterface2 callback ){
        final AppSettings appState = ((AppSettings)thisActivity.getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url_to_load,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        callback.callAfterLoad(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast toastA = Toast.makeText(context, error.toString(), Toast.LENGTH_LONG);
                        toastA.show();

                    }
                }
        );

        // One request queue serves every call.
        if (appState.requestQueue == null)
            appState.requestQueue = Volley.newRequestQueue(appState);
        // Only enqueues the request; the method returns before any response arrives.
        appState.requestQueue.add(stringRequest);



    }



}
