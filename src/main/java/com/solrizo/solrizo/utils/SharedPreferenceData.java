/*
 * Stores app settings and small pieces of user state in Android SharedPreferences, through static
 * getter and setter pairs that each open a named preferences file via getSharedPreferences, which
 * uses the application context from MyApplication. Many values live in a file named after their
 * own key, while some groups share one file, such as login data in PREFS_NAME, onboarding flags in
 * PREF_ON_BOARDING_DATA and cart-timer values in PREF_CART_TIMER. A few methods combine entries:
 * the rating check reads the first-login date and the run count, the spin-wheel counter resets
 * itself after a week, setLocale also rewrites the domain entry, and filter checkbox state is
 * spread over one file per filter title plus an index of titles. Writers use either apply, which
 * saves to disk in the background, or commit, which saves before returning. Many methods catch
 * every exception, print it and fall back to a default value.
 */
package com.solrizo.solrizo.utils;

import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import models.requestmodel.personalization.OnBoardingCapturedData;

import org.json.JSONObject;

/**
 * All members are static, and each accessor looks up its preferences file by name on every call
 * instead of keeping it in a field, so callers never need an instance or any setup beyond the
 * application context being available.
 */
public class SharedPreferenceData {
    /**
     * Locale codes matched by setLocale; each one selects a domain name, so SOLRIZO pairs with
     * VOYLLANAME and STUDIO with STUDIONAME, while NAVRANG, DARE and NIA pair with the NAME
     * constants declared after setLocale. SOLRIZO has the same value as the default returned by
     * getCurrentLocale.
     */
    public static final String SOLRIZO = "en";
    public static final String VOYLLANAME = "solrizo";
    public static final String STUDIO = "de";
    public static final String STUDIONAME = "studio";

    /**
     * Used both as the preferences file name and as the entry key inside that file by getCurrency
     * and setCurrency.
     */
    public static final String CURRENCY = "currency";
    public static final String CURRENCYSYMBOL = "currencysymbol";

    public static final String NAVRANG = "fr";
    public static final String DARE = "en_us";
    public static final String NIA = "it";
    /**
     * Entry key inside the "first_time_on_boarding_screen" file; isFirsttimelogin reads it with a
     * default of true and then flips it to false.
     */
    public static final String FIRSTTIMELOGIN = "firstlogin";

    /**
     * Latitude, longitude and address each live in a separate file whose name equals its key, so
     * the two coordinates are written through two independent editors.
     */
    private static String userLatitudeKey = "user_lat";
    private static String userLongitudeKey = "user_long";
    private static String userAddressKey = "user_address";

    /**
     * Returns the literal "default" when no address has been saved yet.
     */
    public static String getUserAddress(){
        SharedPreferences pref = getSharedPreferences(userAddressKey);
        return pref.getString(userAddressKey, "default");
    }

    public static void setUserAddress(String userAddress){
        SharedPreferences pref = getSharedPreferences(userAddressKey);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(userAddressKey,userAddress);
        editor.apply();
    }

    /**
     * Coordinates are stored as text produced by String.valueOf on a double, so callers must parse
     * the result and handle the "not_set" value returned before the first save.
     */
    public static String getUserLocationLat() {
        SharedPreferences latPref = getSharedPreferences(userLatitudeKey);
        return latPref.getString(userLatitudeKey, "not_set");
    }

    public static String getUserLocationLong() {
        SharedPreferences preferencesLong = getSharedPreferences(userLongitudeKey);
        return preferencesLong.getString(userLongitudeKey, "not_set");
    }

    /**
     * Saves latitude and longitude, then calls HomePageActivity.sendLocation with the stored
     * messaging id. apply updates the in-memory values at once, so getters called right after see
     * the new values even before the disk write ends. A null location throws before either apply
     * runs; the catch prints it, nothing is stored and sendLocation is not called.
     */
    public static void setUserLocation(Location location) {
        try {
            SharedPreferences latSharedPref = getSharedPreferences(userLatitudeKey);
            SharedPreferences longSharedPref = getSharedPreferences(userLongitudeKey);
            SharedPreferences.Editor latEditor = latSharedPref.edit();
            SharedPreferences.Editor longEditor = longSharedPref.edit();
            latEditor.putString(userLatitudeKey, String.valueOf(location.getLatitude()));
            longEditor.putString(userLongitudeKey, String.valueOf(location.getLongitude()));
            latEditor.apply();
            longEditor.apply();
            Log.d("location", "setUserLocation: Lat--> " + location.getLatitude() + " "
                    + "Long--> " + location.getLongitude());
            HomePageActivity.sendLocation(SharedPreferenceData.getFcmId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "LOCALEVALUES" from the "domain" file, the same file in which setCurrentDomain writes
     * its "domain" entry; "en" is returned until a locale is stored.
     */
    public static String getCurrentLocale() {
        SharedPreferences preferences = getSharedPreferences("domain");
        return preferences.getString("LOCALEVALUES", "en");
    }

    public static void setCurrentLocale(String locale) {
        SharedPreferences preferences = getSharedPreferences("domain");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOCALEVALUES", locale);
        editor.apply();
    }

    /**
     * Read-and-clear flag: the first call ever sees the default true, stores false and returns
     * true, and every later call returns false. Calling it only to check the state therefore
     * consumes the one true result.
     */
    public   static  boolean  isFirsttimelogin(){
        SharedPreferences  preferences = getSharedPreferences("first_time_on_boarding_screen");
        SharedPreferences.Editor editor = preferences.edit();
        boolean isFirstTime = preferences.getBoolean(FIRSTTIMELOGIN, true);
        if(isFirstTime) {
            editor.putBoolean(FIRSTTIMELOGIN,false);
            editor.apply();
            return true;
        } else
            return false;
    }
    /**
     * Stores today's date as "yyyy-MM-dd" text, so the time of day is dropped and reading it back
     * yields local midnight of that day.
     */
    public static void setFirstLoginDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        SharedPreferences preferences = getSharedPreferences("FIRST_LOGIN_DATE");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FIRST_LOGIN_DATE", format.format(date));
        editor.apply();
    }

    /**
     * Parses the stored date text. When parsing throws, the catch stores today's date and calls
     * itself again, so the result in that case is today at local midnight and later calls see the
     * same saved day.
     */
    public static Date getFirstloginDate() {
        SharedPreferences preferences = getSharedPreferences("FIRST_LOGIN_DATE");
        String previousDate = preferences.getString("FIRST_LOGIN_DATE", "");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date prevDate = null;
        try {
            prevDate = formatter.parse(previousDate);
        } catch (Exception e) {
            e.printStackTrace();
            setFirstLoginDate();
            prevDate = getFirstloginDate();
        }
        return prevDate;
    }




    /**
     * Returns true at once when the RATING flag is set. Otherwise the result is false only when at
     * least APP_RATE_MAX_DAYS whole days have passed since the first-login date and the run count
     * is exactly APP_RATE_MAX_RUN_COUNT. Example: first login 5 days ago with run count 15 gives
     * false; with run count 14 it gives true. Because setAppRunCount wraps from 15 back to 1, the
     * false result lasts only while the count sits at 15.
     */
    public static boolean hasRated() {
        SharedPreferences preferences = getSharedPreferences("RATING");
        boolean hasRated = preferences.getBoolean("RATING", false);
        if (hasRated)
            return true;
        // Reports "not rated" only once both the day and run-count thresholds are reached
        if (getDateDiff(getFirstloginDate(), new Date())
                >= APP_RATE_MAX_DAYS && getAppRunCount() == APP_RATE_MAX_RUN_COUNT)
            return false;
        else
            return true;
    }

    /**
     * Thresholds shared by hasRated and setAppRunCount; changing the run count also changes the
     * point at which the counter wraps.
     */
    public static final int APP_RATE_MAX_RUN_COUNT = 15;
    public static final int APP_RATE_MAX_DAYS = 4;

    /**
     * Returns whole days from firstDate to secondDate. Integer division truncates toward zero, so
     * 36 hours gives 1 and 23 hours gives 0, and the result is negative when secondDate is earlier
     * than firstDate. Both arguments must be non-null.
     */
    public static int getDateDiff(Date firstDate, Date secondDate) {
        long one = firstDate.getTime();
        long two = secondDate.getTime();
        // The divisor 1000 * 60 * 60 * 24 is 86,400,000 milliseconds per day, which fits in an
        // int; the subtraction is long, so the division is done in long arithmetic.
        long difference = (two - one) / (1000 * 60 * 60 * 24);
        Log.v("datedifference", "" + difference);
        return (int) difference;
    }

    /**
     * Uses commit, so the flag is on disk before the method returns.
     */
    public static void setHasRated(boolean hasRated) {
        SharedPreferences preferences = getSharedPreferences("RATING");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("RATING", hasRated);
        editor.commit();
    }

    /**
     * Keeps the run count cycling through 1 to APP_RATE_MAX_RUN_COUNT: a stored 15 is reset to 0
     * and the pre-increment then stores 1, while 14 becomes 15. The count is saved as text, which
     * getAppRunCount parses back.
     */
    public static void setAppRunCount() {
        int run_cnt = getAppRunCount();
        if (run_cnt == APP_RATE_MAX_RUN_COUNT)
            run_cnt = 0;
        SharedPreferences preferences = getSharedPreferences("APP_RUN_COUNT");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("APP_RUN_COUNT", String.valueOf(++run_cnt));
        editor.commit();
    }

    /**
     * Returns 0 until setAppRunCount has stored a value; otherwise it parses the stored decimal
     * text into an int.
     */
    public static int getAppRunCount() {
        SharedPreferences preferences = getSharedPreferences("APP_RUN_COUNT");
        String count = preferences.getString("APP_RUN_COUNT", "");
        if (count != null && count != "") {
            return Integer.parseInt(count);
        } else {
            return 0;
        }
    }

    /**
     * Returns "INR" until setCurrency stores another value.
     */
    public  static  String  getCurrency(){
        SharedPreferences preferences = getSharedPreferences(CURRENCY);
        return preferences.getString(CURRENCY,"INR");
    }
    public  static  void  setCurrency(String  currency){
        SharedPreferences preferences = getSharedPreferences(CURRENCY);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CURRENCY,currency);
        editor.commit();
    }

    /**
     * The file name and key here are the literal "currency_symbol"; the result is empty text until
     * a symbol is set.
     */
    public  static  String  getCurrencySymbol(){
        SharedPreferences preferences = getSharedPreferences("currency_symbol");
        return preferences.getString("currency_symbol","");
    }
    public  static  void  setCurrencySymbol(String  currencysymbol){
        SharedPreferences preferences = getSharedPreferences("currency_symbol");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currency_symbol",currencysymbol);
        editor.commit();
    }


    /* Cart Notification Tag   */

    private static String cartNotificationKey = "cart_notification";

    /**
     * Deletes only the tag entry and keeps the file; getCartNotificationTag then returns empty
     * text.
     */
    public static void removeCartNotificationTag(){
        SharedPreferences preferences = getSharedPreferences(cartNotificationKey);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(cartNotificationKey);
        editor.commit();
    }

    public static String getCartNotificationTag(){
        SharedPreferences preferences = getSharedPreferences(cartNotificationKey);
        return preferences.getString(cartNotificationKey,"");
    }

    /**
     * The remove and the put go through one editor on the same key, so the committed result is the
     * new tag.
     */
    public  static  void  setCartNotificationTag(String  cartTag){
        SharedPreferences preferences = getSharedPreferences(cartNotificationKey);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(cartNotificationKey);
        editor.putString(cartNotificationKey,cartTag);
        editor.commit();
    }

    /*Referral Code*/
    public  static  final String referral_code = "";

    public static void setreferralCode(String code){
        SharedPreferences preferences = getSharedPreferences(referral_code);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(referral_code,code);
        editor.commit();
    }




    /*Cart Notification ImageUrl*/
    public  static  final String CART_NOTIFICATION_IMAGE = "CART_NOTIFICATION_IMAGE";

    /**
     * Removes the stored image link with commit, after which getNotificationImage returns empty
     * text.
     */
    public  static void removeNotificationImage(){
        SharedPreferences  preferences = getSharedPreferences(CART_NOTIFICATION_IMAGE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(CART_NOTIFICATION_IMAGE);
        editor.commit();
    }

    public static String getNotificationImage(){
        SharedPreferences preferences = getSharedPreferences(CART_NOTIFICATION_IMAGE);
        return preferences.getString(CART_NOTIFICATION_IMAGE,"");
    }

    /**
     * Replaces the stored image link with commit, so the new value is on disk when the method
     * returns.
     */
    public static void setNotificationImage(String imageUrl){
        SharedPreferences preferences = getSharedPreferences(CART_NOTIFICATION_IMAGE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(CART_NOTIFICATION_IMAGE);
        editor.putString(CART_NOTIFICATION_IMAGE,imageUrl);
        editor.commit();
    }

    /*SpinWheel Coupon */

    public static final String SPIN_WHEEL_COUPON = "SPIN_WHEEL_COUPON";
    public static final String SPIN_WHEEL_COUPON_GAME_COUNT = "SPIN_WHEEL_COUPON_GAME_COUNT";
    public  static  final String SPIN_WHEEL_DATE = "SPIN_WHEEL_DATE";


    /**
     * Returns empty text when no coupon has been stored.
     */
    public static String getSpinWheelCoupon(){
      SharedPreferences   preferences = getSharedPreferences(SPIN_WHEEL_COUPON);
        return preferences.getString(SPIN_WHEEL_COUPON,"");
    }

    public  static  void setSpinWheelCoupon(String spinWheelCoupon){
        SharedPreferences  preferences = getSharedPreferences(SPIN_WHEEL_COUPON);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(SPIN_WHEEL_COUPON);
        editor.putString(SPIN_WHEEL_COUPON,spinWheelCoupon);
        editor.commit();
    }

    /**
     * Counts one more spin. getSpinWheelGameCount may itself reset the count when the stored date
     * is over 7 days old; a count of 0 then starts a new window by stamping today through
     * setSpinWheelDate. Example: date 8 days old and count 3, so the read resets to 0, today is
     * stamped and 1 is stored. The editor is taken before the read, but the reset commits through
     * its own editor first, and this commit writes last.
     */
    public  static  void  setSpinWheelGameCount(){

        SharedPreferences preferences = getSharedPreferences(SPIN_WHEEL_COUPON_GAME_COUNT);
        SharedPreferences.Editor editor = preferences.edit();
        int count = getSpinWheelGameCount();
        if(count == 0){
            setSpinWheelDate();
        }
        editor.remove(SPIN_WHEEL_COUPON_GAME_COUNT);
        editor.putInt(SPIN_WHEEL_COUPON_GAME_COUNT,++count);
        editor.commit();
    }

    /**
     * Resets the count to 0 when more than 7 whole days have passed since the stored spin date;
     * exactly 7 days still returns the stored count. getSpinWheelDate stamps today when no date
     * parses, so on the first call the difference is 0 and the stored count, default 0, is
     * returned.
     */
    public static int getSpinWheelGameCount(){
        SharedPreferences preferences = getSharedPreferences(SPIN_WHEEL_COUPON_GAME_COUNT);
        if(getDateDiff(getSpinWheelDate(),new Date()) > 7)
        {
            setSpinWheelGameCount(0);
            return 0;
        }
        return preferences.getInt(SPIN_WHEEL_COUPON_GAME_COUNT,0);
    }

   /**
    * Writes the given count exactly, with commit; used by the getter for its weekly reset.
    */
   public static void setSpinWheelGameCount(int count){
       SharedPreferences preferences = getSharedPreferences(SPIN_WHEEL_COUPON_GAME_COUNT);
       SharedPreferences.Editor editor = preferences.edit();
       editor.remove(SPIN_WHEEL_COUPON_GAME_COUNT);
       editor.putInt(SPIN_WHEEL_COUPON_GAME_COUNT,count);
       editor.commit();
    }


    /**
     * Uses the same "yyyy-MM-dd" text format as the first-login date, so the stored window start
     * is local midnight of the day it was stamped.
     */
    public static void setSpinWheelDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        SharedPreferences preferences = getSharedPreferences(SPIN_WHEEL_DATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SPIN_WHEEL_DATE, format.format(date));
        editor.commit();
    }

    /**
     * Same parse-or-stamp fallback as getFirstloginDate: when the text does not parse, today is
     * stored and read again.
     */
    public static Date getSpinWheelDate() {
        SharedPreferences preferences = getSharedPreferences(SPIN_WHEEL_DATE);
        String previousDate = preferences.getString(SPIN_WHEEL_DATE, "");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date prevDate = null;
        try {
            prevDate = formatter.parse(previousDate);
        } catch (Exception e) {
            e.printStackTrace();
            setSpinWheelDate();
            prevDate = getSpinWheelDate();
        }
        return prevDate;
    }


   /**
    * Stores the locale code and then selects the matching domain name. The argument must be
    * non-null, because a switch on a null String throws NullPointerException after
    * setCurrentLocale has already run.
    */
   public  static  void setLocale(String locale){

        Locale locale1 = new Locale(locale);
        setCurrentLocale(locale);
        // Example: "fr" writes NAVRANGNAME and "en_us" writes DARENAME, while any code not listed,
        // such as "pt", falls to the default and writes VOYLLANAME.
        switch (locale){
            case  STUDIO:
                setCurrentDomain(STUDIONAME);
                break;
            case SOLRIZO:
                setCurrentDomain(VOYLLANAME);
                break;
            case  NAVRANG:
                setCurrentDomain(NAVRANGNAME);
                break;
            case DARE:
                setCurrentDomain(DARENAME);
                break;

            case  NIA:
                setCurrentDomain(NIANAME);
                break;
            default:
                setCurrentDomain(VOYLLANAME);

        }

    }


    /**
     * Domain names written by setLocale for the NAVRANG, DARE and NIA locale codes.
     */
    public static final String NAVRANGNAME = "navrang";
    public static final String DARENAME = "dare";
    public static final String NIANAME = "nia";



    /**
     * Mode 0 is Context.MODE_PRIVATE. MyApplication.getAppContext must already return a context,
     * or every accessor in this class fails; Android caches the instance per file name, so the
     * repeated lookups in each method do not reopen the file.
     */
    public static SharedPreferences getSharedPreferences(String prefName) {
        return MyApplication.getAppContext().getSharedPreferences(prefName, 0);
    }


    /**
     * Writes into the "domain" file that also holds the locale under "LOCALEVALUES"; commit makes
     * the value durable before setLocale returns.
     */
    public static void setCurrentDomain(String domain) {
        SharedPreferences preferences = getSharedPreferences("domain");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("domain", domain);
        editor.commit();
    }

    /**
     * Reads the domain written by setCurrentDomain; "solrizo" until one is set.
     */
    public static String getSubDomain() {
        SharedPreferences preferences = getSharedPreferences("domain");
        return preferences.getString("domain", "solrizo");
    }



    /**
     * Reads the API token from PREFS_NAME, the file that setLoginDetails writes under "SPREEKEY";
     * empty text when no user has logged in or after a logout has cleared it.
     */
    public static String getSpreeToken() {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        return preferences.getString("SPREEKEY", "");
    }

    /**
     * Reads the "ID" entry of PREFS_NAME, returning empty text when it has not been stored.
     */
    public static String getSpreeUserId() {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        return preferences.getString("ID", "");
    }


    /**
     * Besides reporting the LOGIN flag, a false result also overwrites the token, email and phone
     * with empty text through setLoginDetails, so a logged-out state always leaves those entries
     * blank. Any exception yields false.
     */
    public static boolean isUserLogin() {
        try {
            SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
            boolean islogin = preferences.getBoolean("LOGIN", false);
           if(!islogin){
               setLoginDetails("",false,"","");
           }
            return islogin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The JSON object must contain "spree_api_key" and "email"; "phone_number" is optional and
     * becomes empty text. If a required key is missing, getString throws, the catch prints it and
     * nothing is stored.
     */
    public static void setLoginDetails(JSONObject user) {
        try {
            String spree_api_key = user.getString("spree_api_key");
            String phoneNumber = user.has("phone_number") ? user.getString("phone_number") : "";
            setLoginDetails(spree_api_key, true, user.getString("email"), phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserEmail() {
        try {
            SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
            return preferences.getString("EMAIL","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * All four entries are written in one editor and one apply, so they change together and
     * readers never see the new token with the old login flag.
     */
    public static void setLoginDetails(String spreeToken, boolean loginStatus, String emailID, String phoneNumber) {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SPREEKEY", spreeToken);
        editor.putBoolean("LOGIN", loginStatus);
        editor.putString("EMAIL", emailID);
        editor.putString("PHONE", phoneNumber);
        editor.apply();
    }

    /**
     * Returns 0 when no width has been stored in the "devicedimension" file.
     */
    public static int getDefaultWidth() {
        SharedPreferences preferences = getSharedPreferences("devicedimension");
        return preferences.getInt("width", 0);
    }


    /**
     * The guest token shares PREFS_NAME with the login entries, but setLoginDetails does not touch
     * it, so it survives logins and logouts.
     */
    public static String getGuestToken() {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        return preferences.getString("guesttoken", "");
    }

    public static void setGuestToken(String token) {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guesttoken", token);
        editor.apply();
    }


    /*Custom message*/

    public static String getGiftWrapmessage() {
        // Returns empty text when no message has been saved.
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        return preferences.getString("giftwrapmessage", "");
    }

    public static void setGiftWrapmessage(String giftwrapmessage) {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("giftwrapmessage", giftwrapmessage);
        editor.apply();
    }

    /*Last order number*/

    public static String getOrderNumber() {
        // Returns the last order number written by setOrderNumber, or empty text.
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        return preferences.getString("ordernumber", "");
    }
    public static void setOrderNumber(String ordernumber) {
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ordernumber", ordernumber);
        editor.apply();
    }

    /**
     * Reapplies the stored locale so the domain entry matches it again; on a fresh install the
     * locale defaults to "en" and the domain becomes VOYLLANAME.
     */
    public static void setDefaultLocale() {
        setLocale(getCurrentLocale());
    }


/*utm medium*/

    public static String getUtmMedium() {
        // Returns empty text until setUtmMedium stores a value; unlike the source it has no
        // expiry.
        SharedPreferences preferences = getSharedPreferences("utmmed");
        return preferences.getString("utmmed", "");
    }

    public static void setUtmMedium(String utmmedium) {
        SharedPreferences preferences = getSharedPreferences("utmmed");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("utmmed", utmmedium);
        editor.commit();

    }
    /*utm source*/

    public static String getUtmSource() {
        // Returns the stored source only while it is at most 28 whole days old, measured from the
        // timestamp saved with it; older values read as "(none)". Example: saved 10 days ago
        // returns the value, 29 days ago returns "(none)". When nothing was ever saved the
        // timestamp defaults to 0, so the age is huge and "(none)" is returned.
        SharedPreferences preferences = getSharedPreferences("utmsrc");

        Long now = System.currentTimeMillis();
        Long cm = preferences.getLong("utmsrc_creation", 0);
        if (cm != null) {
            Long diffInMs = now - cm;
            // Truncating division, so 28 days and 23 hours still counts as 28 and the stored value
            // is returned.
            Long diffInDays = diffInMs / (1000 * 60 * 60 * 24);
            if (diffInDays > 28)
                return "(none)";
            else
                return preferences.getString("utmsrc", "");
        } else
            return "(none)";

    }

    /**
     * Stores the source and its creation time in one batch; the timestamp is what getUtmSource
     * uses to expire the value.
     */
    public static void setUtmSource(String utmsource) {
        SharedPreferences preferences = getSharedPreferences("utmsrc");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("utmsrc", utmsource);
        editor.putLong("utmsrc_creation", System.currentTimeMillis());
        editor.apply();

    }

    /*Checking the register amount message api request*/
    public static final String KEY_REGISTER_AMOUNT_REQUEST = "key_referral_request";

    /**
     * Flag kept in "sp_referral_request"; false until set.
     */
    public static void setIsRegisterAmountMsgRequestMade(boolean isRequestMade){
        SharedPreferences preferences = getSharedPreferences("sp_referral_request");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_REGISTER_AMOUNT_REQUEST,isRequestMade);
        editor.apply();
    }

    public static boolean isRegisterAmountMsgRequestMade(){
        SharedPreferences preferences = getSharedPreferences("sp_referral_request");
        return preferences.getBoolean(KEY_REGISTER_AMOUNT_REQUEST,false);
    }
    /**
     * The message lives in its own "sp_referral_message" file, separate from the request flag.
     */
    public static String getRegisterAmountMessage() {
        SharedPreferences preferences = getSharedPreferences("sp_referral_message");
        return preferences.getString("key_referral_message", "");
    }

    public static void setRegisterAmountMessage(String registerAmountMessage){
        SharedPreferences preferences = getSharedPreferences("sp_referral_message");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_referral_message",registerAmountMessage);
        editor.apply();
    }

    private static final String KEY_INVITE_REFERRAL_UNIQUE_USER = "invite_referral";
    private static final String KEY_INVITE_REFERRAL_VERIFICATION_CODE = "ir_code";

    /**
     * Saved with commit, so the flag is on disk when the method returns; the getter defaults to
     * false.
     */
    public static void setIsInviteReferralUniqueUser(boolean isUnique) {
        SharedPreferences preferences = getSharedPreferences(KEY_INVITE_REFERRAL_UNIQUE_USER);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_INVITE_REFERRAL_UNIQUE_USER, isUnique);
        editor.commit();
    }

    public static boolean isInviteReferralUniqueUser() {
        SharedPreferences preferences = getSharedPreferences(KEY_INVITE_REFERRAL_UNIQUE_USER);
        return preferences.getBoolean(KEY_INVITE_REFERRAL_UNIQUE_USER, false);
    }

    /**
     * Returns empty text until a code has been stored with setInviteReferralVerificationCode.
     */
    public static String getInviteReferralVerificationCode() {
        SharedPreferences preferences = getSharedPreferences(KEY_INVITE_REFERRAL_VERIFICATION_CODE);
        return preferences.getString(KEY_INVITE_REFERRAL_VERIFICATION_CODE, "");
    }

    public static void setInviteReferralVerificationCode(String code) {
        SharedPreferences preferences = getSharedPreferences(KEY_INVITE_REFERRAL_VERIFICATION_CODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_INVITE_REFERRAL_VERIFICATION_CODE, code);
        editor.commit();
    }

    public static final String KEY_INVITE_REFERRAL_BANNER_URL= "ir_banner_url";
    public static final String KEY_INVITE_REFERRAL_BANNER= "ir_banner";

    /**
     * The file is named by KEY_INVITE_REFERRAL_BANNER_URL while the entry key is
     * KEY_INVITE_REFERRAL_BANNER; the setter below uses the same pair, and any other code reading
     * this value must use both.
     */
    public static String getInviteReferralBannerUrl() {
        SharedPreferences preferences = getSharedPreferences(KEY_INVITE_REFERRAL_BANNER_URL);
        return preferences.getString(KEY_INVITE_REFERRAL_BANNER, "");
    }

    public static void setInviteReferralBannerUrl(String registerAmountMessage){
        SharedPreferences preferences = getSharedPreferences(KEY_INVITE_REFERRAL_BANNER_URL);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_INVITE_REFERRAL_BANNER,registerAmountMessage);
        editor.apply();
    }

    private static final String KEY_ON_BOARDING_DATA = "PREF_ON_BOARDING_DATA";
    private static final String KEY_CAPTURED_GENDER = "CAPTURED_GENDER";
    private static final String KEY_CAPTURED_CATEGORY = "CAPTURED_CATEGORY";
    private static final String KEY_IS_ON_BOARDING_COMPLETED = "is_onboarding_completed";

    /**
     * Always returns a new non-null object; gender and looks default to empty text. The selected
     * language is not loaded here; it is stored separately by persistPreferredLanguage and read
     * through getPreferredLanguage.
     */
    public static OnBoardingCapturedData getOnBoardingCapturedData(){
        OnBoardingCapturedData onBoardingCapturedData = new OnBoardingCapturedData();
        try{
            SharedPreferences preferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            onBoardingCapturedData.setGender(preferences.getString(KEY_CAPTURED_GENDER, ""));
            onBoardingCapturedData.setSelectedLooks(preferences.getString(KEY_CAPTURED_CATEGORY, ""));
        }catch (Exception e){
            e.printStackTrace();
        }
      return onBoardingCapturedData;
    }

    /**
     * Writes gender and looks into PREF_ON_BOARDING_DATA, then saves the language into
     * PREF_LOCALIZATION. A null argument throws before anything is written, and the catch prints
     * it.
     */
    public static void setOnBoardingCapturedData(OnBoardingCapturedData data){
        try{
            SharedPreferences preferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_CAPTURED_GENDER, data.getGender());
            editor.putString(KEY_CAPTURED_CATEGORY, data.getSelectedLooks());
            editor.apply();
            persistPreferredLanguage(data.getSelectedLanguage());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only ever sets the flag to true; nothing in this class sets it back to false.
     */
    public static void markOnBoardingAsCompleted() {
        try{
            SharedPreferences preferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_IS_ON_BOARDING_COMPLETED, true);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when unset, but an exception makes it return true, so a read failure
     * treats onboarding as already done.
     */
    public static boolean isOnBoardingCompleted(){
        boolean response;
        try{
            SharedPreferences preferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            response = preferences.getBoolean(KEY_IS_ON_BOARDING_COMPLETED, false);
        }catch (Exception e){
            e.printStackTrace();
            response = true;
        }
        return response;
    }

    private static final String KEY_CART_ITEM_LATEST_ID = "latest_cart_item_id";
    private static final String KEY_CART_ITEM_LATEST_PRICE = "latest_cart_item_price";

    /**
     * Id and price are written in one batch to PREFS_LATEST_CART_ITEM, so both getters below
     * reflect the same item.
     */
    public static void setLatestCartItemIdPrice(String latestCartItem, String price) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LATEST_CART_ITEM");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CART_ITEM_LATEST_ID, latestCartItem);
        editor.putString(KEY_CART_ITEM_LATEST_PRICE, price);
        editor.apply();
    }

    public static String getLatestCartItemId() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LATEST_CART_ITEM");
        return sharedPreferences.getString(KEY_CART_ITEM_LATEST_ID, "");
    }

    public static String getLatestCartItemPrice() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LATEST_CART_ITEM");
        return sharedPreferences.getString(KEY_CART_ITEM_LATEST_PRICE, "");
    }

    private static final String KEY_WISHED_ITEM_LATEST_ID = "latest_wished_item_id";
    private static final String KEY_WISHED_ITEM_LATEST_PRICE = "latest_wished_item_price";

    /**
     * Same pattern as the cart item, in PREFS_LATEST_WISHED_ITEM.
     */
    public static void setLatestWishedItemId(String latestWishedItem, String price) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LATEST_WISHED_ITEM");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_WISHED_ITEM_LATEST_ID, latestWishedItem);
        editor.putString(KEY_WISHED_ITEM_LATEST_PRICE, price);
        editor.apply();
    }

    public static String getLatestWishedItemId() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LATEST_WISHED_ITEM");
        return sharedPreferences.getString(KEY_WISHED_ITEM_LATEST_ID, "");
    }

    public static String getLatestWishedItemPrice() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LATEST_WISHED_ITEM");
        return sharedPreferences.getString(KEY_WISHED_ITEM_LATEST_PRICE, "");
    }

    private static final String KEY_LAST_SEEN_ITEM_ID = "last_seen_item_id";
    private static final String KEY_LAST_SEEN_ITEM_PRICE = "last_seen_item_price";

    /**
     * Same pattern again, in PREFS_LAST_SEEN_ITEM; both getters return empty text before the first
     * save.
     */
    public static void setLastSeenProductIdPrice(String lastSeenItemId, String lastSeenItemPrice) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LAST_SEEN_ITEM");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LAST_SEEN_ITEM_ID, lastSeenItemId);
        editor.putString(KEY_LAST_SEEN_ITEM_PRICE, lastSeenItemPrice);
        editor.apply();
    }

    public static String getLastSeenItemId() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LAST_SEEN_ITEM");
        return sharedPreferences.getString(KEY_LAST_SEEN_ITEM_ID, "");
    }

    public static String getLastSeenItemPrice() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LAST_SEEN_ITEM");
        return sharedPreferences.getString(KEY_LAST_SEEN_ITEM_PRICE, "");
    }

    private static final String KEY_LAST_LOGIN_TYPE = "is_phone_type";

    /**
     * Defaults to false, so a user with no stored login type is treated as not using phone login.
     */
    public static void setIsPhoneTypeLogin(boolean isPhoneTypeLogin) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LOGIN_TYPE");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_LAST_LOGIN_TYPE, isPhoneTypeLogin);
        editor.apply();
    }

    public static boolean isPhoneTypeLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_LOGIN_TYPE");
        return sharedPreferences.getBoolean(KEY_LAST_LOGIN_TYPE, false);
    }

    private static final String KEY_SELECTED_TAB_TYPE = "is_men_tab";

    public static void setIsMenSelected(boolean isMen) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_SELECTED_TAB_TYP");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SELECTED_TAB_TYPE, isMen);
        editor.apply();
    }

    /**
     * Defaults to true, so the men tab counts as selected until setIsMenSelected stores false.
     */
    public static boolean isMenTabSelected() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_SELECTED_TAB_TYP");
        return sharedPreferences.getBoolean(KEY_SELECTED_TAB_TYPE, true);
    }

    private static final String KEY_FILTER_PREF = "PREF_FILTERS_STATE";
    private static final String KEY_FILTER_KEY = "filter_keys";

    /**
     * Rebuilds the checkbox map from the file PREF_FILTERS_STATE followed by the key, for example
     * "PREF_FILTERS_STATEsize" for key "size". The stored id set lists which "key" + id booleans
     * to load, so entries not listed are ignored. Returns an empty array when nothing was saved.
     */
    public static SparseBooleanArray getFiltersCheckboxStates(String key) {
        SparseBooleanArray checkboxStates = new SparseBooleanArray();
        SharedPreferences sharedPreferences = getSharedPreferences(KEY_FILTER_PREF + key);
        Set<String> filterKeys = sharedPreferences.getStringSet(KEY_FILTER_KEY, null);
        if (filterKeys != null) {
            for (String filterKey : filterKeys) {
                // Ids are stored as decimal text by setFiltersCheckboxStates, so parsing them back
                // gives the original int keys.
                int filterId = Integer.parseInt(filterKey);
                boolean filterState = sharedPreferences.getBoolean("key" + filterId, false);
                checkboxStates.put(filterId, filterState);
            }
        }
        return checkboxStates;
    }

    /**
     * Writes each checkbox as "key" + id and records the ids in a set. Example: {3: true, 7:
     * false} stores "key3" = true, "key7" = false and filter_keys = {"3", "7"}. Ids saved earlier
     * but absent now keep their boolean entry yet drop out of the set, so the getter no longer
     * returns them.
     */
    public static void setFiltersCheckboxStates(String key, SparseBooleanArray checkboxStates) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_FILTER_PREF + key);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int size = checkboxStates.size();
            Set<String> filterKeys = new HashSet<>(checkboxStates.size());

            for (int i = 0; i < size; i++) {
                int id = checkboxStates.keyAt(i);
                filterKeys.add(String.valueOf(id));
                editor.putBoolean("key" + id, checkboxStates.valueAt(i));
            }

            editor.putStringSet(KEY_FILTER_KEY, filterKeys);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_LAST_FILTER_SLUG = "last_filter_slug";

    /**
     * Returns empty text when no slug has been saved.
     */
    public static String getLastFilterSlug() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_LAST_FILTER_SLUG");
        return sharedPreferences.getString(KEY_LAST_FILTER_SLUG, "");
    }

    public static void setLastFilterSlug(String slug) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_LAST_FILTER_SLUG");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LAST_FILTER_SLUG, slug);
        editor.apply();
    }

    private static final String KEY_FILTER_TAGS = "filter_titles";

    /**
     * Clears each per-title filter file listed in the title index, then clears the index itself.
     * The titles must be read before the index is cleared, or the loop would find nothing; filter
     * files whose titles were never saved through saveFilterTitles are left untouched.
     */
    public static void clearFilterCheckboxStates() {
        try {
            List<String> filterTitles = getFilterTitles();
            for (String filterTitle : filterTitles) {
                SharedPreferences sharedPreferences = getSharedPreferences(KEY_FILTER_PREF + filterTitle);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();
            }
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_FILTER_TAG_PREF);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_FILTER_TAG_PREF = "PREF_FILTER_TITLES";

    /**
     * Replaces the whole title index with the given titles, dropping duplicates; a null list
     * throws inside the try and is printed.
     */
    public static void saveFilterTitles(List<String> filterTags) {
        try {
            Set<String> strings = new HashSet<>();
            strings.addAll(filterTags);
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_FILTER_TAG_PREF);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet(KEY_FILTER_TAGS, strings);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list copied from the stored set, empty when no titles were saved; the order
     * follows set iteration and is not defined.
     */
    private static List<String> getFilterTitles() {
        List<String> filterTags = new ArrayList<>();
        try {
            Set<String> strings;
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_FILTER_TAG_PREF);
            strings = sharedPreferences.getStringSet(KEY_FILTER_TAGS, null);
            if (strings != null) {
                filterTags.clear();
                filterTags.addAll(strings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterTags;
    }

    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * Creates a random UUID on the first call, stores it and returns the same value on every later
     * call until the app data is cleared. Any exception returns empty text instead.
     */
    public static String getUniqueId() {
        String id = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_UNIQUE_ID");
            id = sharedPreferences.getString(KEY_UNIQUE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(KEY_UNIQUE_ID, id);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    private static final String KEY_PLACED_ORDER_REMINDER = "expired_time";

    /**
     * True only while the current time is before the stored expiry; the default of -1 makes it
     * false before the first order.
     */
    public static boolean shouldShowOrderReminder() {
        boolean response = false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_LAST_PLACED_ORDER_REMINDER");
            long expiredTime = sharedPreferences.getLong(KEY_PLACED_ORDER_REMINDER, -1);
            response = expiredTime > System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sets the expiry to four hours from now; for example, set at 10:00, shouldShowOrderReminder
     * stays true until 14:00.
     */
    public static void setPlacedOrderReminder() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_LAST_PLACED_ORDER_REMINDER");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(KEY_PLACED_ORDER_REMINDER, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(4));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_CART_ITEMS = "cart_items";

    public static void markAsCartItem(long cartSKU) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_ITEMS");
            Set<String> storedSkus = sharedPreferences.getStringSet(KEY_CART_ITEMS, null);
            // Copy the stored set; the instance returned by getStringSet must not be modified
            Set<String> skus = storedSkus == null ? new HashSet<String>() : new HashSet<>(storedSkus);
            // SKUs are kept as decimal text, and the set keeps one entry per SKU, so marking the
            // same item twice leaves one entry.
            skus.add(String.valueOf(cartSKU));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet(KEY_CART_ITEMS, skus);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no set is stored, the set is empty or an exception occurs.
     */
    public static boolean isItemInCart(long sku) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_ITEMS");
            Set<String> skus = sharedPreferences.getStringSet(KEY_CART_ITEMS, null);
            if (skus != null && !skus.isEmpty()) {
                return skus.contains(String.valueOf(sku));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns early when nothing is stored; otherwise it copies the stored set before removing,
     * for the same reason as in markAsCartItem.
     */
    public static void removeFromCartItems(long sku) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_ITEMS");
            Set<String> storedSkus = sharedPreferences.getStringSet(KEY_CART_ITEMS, null);
            if (storedSkus == null || storedSkus.isEmpty()) {
                return;
            }
            Set<String> skus = new HashSet<>(storedSkus);
            skus.remove(String.valueOf(sku));
            sharedPreferences.edit().putStringSet(KEY_CART_ITEMS, skus).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the entire PREF_CART_ITEMS file, dropping every tracked SKU.
     */
    public static void clearCartItemsTrack() {
        try {
            getSharedPreferences("PREF_CART_ITEMS").edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String KEY_FCM_ID = "fcm_id";

    /**
     * Saves the id read by getFcmId, which setUserLocation passes to
     * HomePageActivity.sendLocation.
     */
    public static void saveFCMId(String fcmID) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_FCM_ID");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_FCM_ID, fcmID);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFcmId() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_FCM_ID");
            return sharedPreferences.getString(KEY_FCM_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final String KEY_PLAY_REFERRER_CALL = "is_api_called";
    private static final String KEY_PLAY_REFERRER_SOURCE = "source";

    /**
     * The initial true is returned only if reading throws; otherwise the stored flag is returned,
     * false until setPlayStoreInstallReferrerCall runs.
     */
    public static boolean isPlayStoreInstallReferrerCallMade() {
        boolean response = true;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_PLAY_REFERRER_CALL");
            response = sharedPreferences.getBoolean(KEY_PLAY_REFERRER_CALL, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Only ever writes true, so once set the flag stays set until app data is cleared.
     */
    public static void setPlayStoreInstallReferrerCall() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_PLAY_REFERRER_CALL");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_PLAY_REFERRER_CALL, true);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is kept in PREF_PLAY_SOURCE, a file separate from the call flag.
     */
    public static void savePlayReferrerSource(String source) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_PLAY_SOURCE");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_PLAY_REFERRER_SOURCE, source);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPlayReferrerSource() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_PLAY_SOURCE");
            return sharedPreferences.getString(KEY_PLAY_REFERRER_SOURCE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final String KEY_SHOULD_ENABLE_WHATS_APP_SUPPORT = "status";

    /**
     * Defaults to false; the flag shares PREF_WHATS_APP_CONFIGS with the support number under the
     * key "status".
     */
    public static boolean shouldEnableWhatsAppFab() {
        boolean response = false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_WHATS_APP_CONFIGS");
            response = sharedPreferences.getBoolean(KEY_SHOULD_ENABLE_WHATS_APP_SUPPORT, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setWhatsAppEnableDisableStatus(boolean shouldEnable) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_WHATS_APP_CONFIGS");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_SHOULD_ENABLE_WHATS_APP_SUPPORT, shouldEnable);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_CS_WHATS_APP_NUMBER = "number";

    /**
     * Returns the same default both when no number is stored and when reading throws.
     */
    public static String getCSWhatsAppNumber() {
        String response = "+910000000000";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_WHATS_APP_CONFIGS");
            response = sharedPreferences.getString(KEY_CS_WHATS_APP_NUMBER, "+910000000000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setCSWhatsAppNumber(String number) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_WHATS_APP_CONFIGS");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_CS_WHATS_APP_NUMBER, number);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_HELPLINE_NUMBER = "KEY_HELPLINE_NUMBER";

    /**
     * Number and time share the PREF_HELPLINE file under separate keys; each getter returns its
     * default when the value is absent or reading fails.
     */
    public static String getHelplineNumber() {
        String response = "+910000000000";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_HELPLINE");
            response = sharedPreferences.getString(KEY_HELPLINE_NUMBER, "+910000000000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setHelplineNumber(String number) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_HELPLINE");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_HELPLINE_NUMBER, number);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_HELPLINE_TIME = "KEY_HELPLINE_TIME";

    /**
     * Returns "10 AM to 7 PM" until setHelplineTime stores another text.
     */
    public static String getHelplineTime() {
        String response = "10 AM to 7 PM";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_HELPLINE");
            response = sharedPreferences.getString(KEY_HELPLINE_TIME, "10 AM to 7 PM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setHelplineTime(String time) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_HELPLINE");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_HELPLINE_TIME, time);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_CART_TIME_STAMP = "timestamp";
    private static final String KEY_CART_COUNT = "visit_count";
    private static final String KEY_IS_CART_VIEW_COUNT_MARKED = "is_view_count_marked";

    /**
     * The timer start is stored as text, not as a number; empty text means no timer has been
     * started.
     */
    public static String getCartTimerStartTimeStamp() {
        String response = "";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            response = sharedPreferences.getString(KEY_CART_TIME_STAMP, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setCartTimerStartTimeStamp(String timeStamp) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_CART_TIME_STAMP, timeStamp);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the count through getCartVisitCount and stores count + 1, so 2 becomes 3 and an unset
     * count becomes 1.
     */
    public static void incrementCartVisitCount() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_CART_COUNT, getCartVisitCount() + 1);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores 0 rather than removing the entry, which reads the same as an unset count.
     */
    public static void clearCartVisitCount() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_CART_COUNT, 0);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCartVisitCount() {
        int response = 0;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            response = sharedPreferences.getInt(KEY_CART_COUNT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Defaults to false; the flag shares PREF_CART_TIMER with the timer and visit count.
     */
    public static boolean isPerSessionCartVisitMarked() {
        boolean response = false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            response = sharedPreferences.getBoolean(KEY_IS_CART_VIEW_COUNT_MARKED, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Stores the given value as it is; it does not invert the current flag.
     */
    public static void togglePerSessionCartVisited(boolean value) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_TIMER");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_IS_CART_VIEW_COUNT_MARKED, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_SHOULD_ENABLE_QNA = "should_enable_qna";

    /**
     * QnA, refer-earn image and style-tips image share the PREF_BACK_END_CONFIGS file under
     * separate keys.
     */
    public static void setShouldEnableQnA(boolean qnaStatus) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_BACK_END_CONFIGS");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_SHOULD_ENABLE_QNA, qnaStatus);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldEnableQnA() {
        boolean response = false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_BACK_END_CONFIGS");
            response = sharedPreferences.getBoolean(KEY_SHOULD_ENABLE_QNA, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private static final String KEY_REFER_EARN_IMAGE = "refer_earn_image";

    /**
     * Returns null, not empty text, when no image has been stored or reading fails.
     */
    public static String getReferEarnImageUrl() {
        String response = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_BACK_END_CONFIGS");
            response = sharedPreferences.getString(KEY_REFER_EARN_IMAGE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setReferEarnImageUrl(String imageUrl) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_BACK_END_CONFIGS");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_REFER_EARN_IMAGE, imageUrl);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_STYLE_TIPS_IMAGE_URL = "style_tips_image";

    /**
     * Also returns null when unset or on failure.
     */
    public static String getStyleTipsImageUrl() {
        String response = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_BACK_END_CONFIGS");
            response = sharedPreferences.getString(KEY_STYLE_TIPS_IMAGE_URL, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void setStyleTipsImageUrl(String imageUrl) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_BACK_END_CONFIGS");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_STYLE_TIPS_IMAGE_URL, imageUrl);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_USER_PROFILE = "PREF_USER_PROFILE";
    private static final String KEY_USER_NAME = "user_name";

    /**
     * Name and gender share the PREF_USER_PROFILE file.
     */
    public static void persistUserName(String name) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_USER_PROFILE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_USER_NAME, name);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_USER_GENDER = "user_gender";

    /**
     * The parameter holds the gender text despite its name; isGenderMale reads it back.
     */
    public static void persistUserGender(String name) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_USER_PROFILE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_USER_GENDER, name);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no name is stored or reading fails.
     */
    public static String getUserName() {
        String name = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_USER_PROFILE);
            name = sharedPreferences.getString(KEY_USER_NAME, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Missing or empty gender counts as male. Otherwise the match ignores case, so "MALE" gives
     * true and "female" gives false.
     */
    public static boolean isGenderMale() {
        boolean isMale = true;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_USER_PROFILE);
            String gender = sharedPreferences.getString(KEY_USER_GENDER, null);
            if (!TextUtils.isEmpty(gender)) {
                isMale = gender.equalsIgnoreCase("Male");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMale;
    }

    public static final String KEY_SUB_DOMAIN = "sub_domain";

    /**
     * Reads its own PREF_SUB_DOMAIN file, independent of the "domain" entry that setCurrentDomain
     * and getSubDomain use, although both default to the same literal.
     */
    public static String getCurrentSubDomain() {
        String currentDomain = "solrizo";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_SUB_DOMAIN");
            currentDomain = sharedPreferences.getString(KEY_SUB_DOMAIN, "solrizo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDomain;
    }

    public static void setCurrentSubDomain(String subDomain) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_SUB_DOMAIN");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_SUB_DOMAIN, subDomain);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_PREFFERED_LANGUAGE = "language_code";

    /**
     * Called by setOnBoardingCapturedData; getPreferredLanguage reads the stored code back.
     */
    public static void persistPreferredLanguage(String languageCode) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_LOCALIZATION");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_PREFFERED_LANGUAGE, languageCode);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to "en" and is separate from the "LOCALEVALUES" entry returned by getCurrentLocale.
     */
    public static String getPreferredLanguage() {
        String response = "en";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_LOCALIZATION");
            response = sharedPreferences.getString(KEY_PREFFERED_LANGUAGE, "en");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private static final String KEY_MEN_ORDER = "men_order";

    public static void setIsMenOrder(boolean isMenOrder){
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_ORDER_GENDER");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_MEN_ORDER, isMenOrder);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when unset or when reading fails.
     */
    public static boolean isMenOrder() {
        boolean isMenOrder = false;
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_ORDER_GENDER");
            isMenOrder = sharedPreferences.getBoolean(KEY_MEN_ORDER, false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isMenOrder;
    }

    private static final String CART_COUNT_KEY = "key_cart_count";

    /**
     * Returns 0 when unset or when reading fails.
     */
    public static int getCartCount(){
        int cartCount = 0;
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_COUNT");
            cartCount = sharedPreferences.getInt(CART_COUNT_KEY, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cartCount;
    }

    public static void setCartCount(int count){
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_CART_COUNT");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(CART_COUNT_KEY, count);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static final String KEY_IS_ONBOARDING_SKIPPED = "onboarding_skipped";

    /**
     * The skipped flag and the dialog count share PREF_ON_BOARDING_DATA with the captured data and
     * the completion flag.
     */
    public static void setIsOnBoardingSkipped(boolean isOnBoardingSkipped){
        try{
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_IS_ONBOARDING_SKIPPED, isOnBoardingSkipped);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getIsOnBoardingSkipped(){
        boolean skipped = false;
        try{
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            skipped = sharedPreferences.getBoolean(KEY_IS_ONBOARDING_SKIPPED, false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  skipped;
    }

    private static final String KEY_ON_BOARDING_COUNT = "onboarding_count";

    /**
     * Stores the given count exactly; nothing here increments it.
     */
    public static void setOnBoardingDialogCount(int count){
        try{
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_ON_BOARDING_COUNT, count);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getOnBoardingDialogCount() {
        int count = 0;
        try{
            SharedPreferences sharedPreferences = getSharedPreferences(KEY_ON_BOARDING_DATA);
            count = sharedPreferences.getInt(KEY_ON_BOARDING_COUNT, 0);
        }catch (Exception e){
            e.printStackTrace();

        }
        return count;
    }

    private static final String KEY_LAST_PLAYED_DATE = "spin_win_played_date";

    /**
     * The Long argument is unboxed by putLong, so null throws, the catch prints it and nothing is
     * saved.
     */
    public static void setLastSpinWheelPlayed(Long playedDate) {
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_SPIN_WIN");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(KEY_LAST_PLAYED_DATE, playedDate);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no play time is stored; the current time is returned only if reading throws.
     * This value is separate from the SPIN_WHEEL_DATE window used by the game count.
     */
    public static Long getLastSpinWheelPlayed() {
        Long playedDate = System.currentTimeMillis();
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_SPIN_WIN");
            playedDate = sharedPreferences.getLong(KEY_LAST_PLAYED_DATE, 0L);
        }catch (Exception e){
            e.printStackTrace();
        }
        return playedDate;
    }
}
