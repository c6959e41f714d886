package com.syleza.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.syleza.sdk.network.HttpRequest;
import com.syleza.sdk.network.HttpResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Personalization class
 * <p>
 * Use this class to read remotely configured, personalized values per activity.
 */
public class AIQP {
    private static final String LOG_TAG = AIQP.class.getSimpleName();

    private static HandlerThread workerThread;
    private static int verCode = -1;
    private static String verName ="Nothing";
    static private WeakReference<Context> cWeakReference;
    private static Handler handler;
    private static boolean developerMode = false;
    private static Runnable refreshTask;
    /**
     * Replaced as a whole by parseConfig and cleared on a 204 reply; its keys are built by
     * buildConfigKey.
     */
    private static HashMap<String, String> configCache = new HashMap<String, String>();
    /**
     * One proxy per verName-prefixed activity key, kept for the life of the process.
     */
    private static final HashMap<String, AIQP> instances = new HashMap<String, AIQP>();
    private static boolean initialized = false;
    private final String contextKey;

    private AIQP(String contextKey) {
        // The verName prefix is read once, here. Instances are cached under the prefixed key, so a
        // change of verName, such as init replacing "Nothing", yields a new instance.
        this.contextKey = verName + "``|``" + contextKey;
    }

    private static long getSyncDelay(Context c) {
        return getLongSetting("AIQP_SETTINGS_SYNC_DELAY", c);
    }

    private static void saveLastSyncTime(Context context) {
        storeLong("AIQP_SETTINGS_LAST_SYNC_TIME", System.currentTimeMillis(), context);
    }

    private static long getLastSyncTime(Context c) {
        return getLongSetting("AIQP_SETTINGS_LAST_SYNC_TIME", c);
    }

    private static void saveSyncDelay(Context c, long delay) {
        storeLong("AIQP_SETTINGS_SYNC_DELAY", delay, c);
    }

    private static boolean isDeveloperModeEnabled() {
        return developerMode;
    }

    private static boolean isDeveloperModeSet() {
        return "ENABLE".equals(SdkUtility.getSystemProperty("debug.AIQP_DEVELOPER_MODE"));
    }

    /**
     * Both settings default to 300 when unset, so before any sync the last sync time reads as 300
     * ms after the epoch and the elapsed time is almost the whole current clock.
     */
    private static long getLongSetting(String key, Context context) {
        return SdkUtility.getPrefs(context).getLong(key, 300L);
    }

    private static void storeLong(String key, long value, Context context) {
        SdkUtility.setPreference(key, value, context);
    }

    /**
     * Parsing runs first, so a config whose top-level shape fails to parse throws before it is
     * persisted.
     */
    private static void saveConfig(JSONObject obj, Context c) throws JSONException {
        parseConfig(obj);
        SdkUtility.setPreference("AIQP_CONFIG", obj.toString(), c);
    }

    private static void enableDeveloperMode() {
        developerMode = true;
    }

    private static void disableDeveloperMode() {
        developerMode = false;
    }

    private static AIQP getInstance(String contextKey) {
        String instanceKey = verName + "``|``" + contextKey;
        if (instances.containsKey(instanceKey))
            return instances.get(instanceKey);

        instances.put(instanceKey, new AIQP(contextKey));
        return instances.get(instanceKey);
    }

    /**
     * Example: contextKey "v1``|``Main", type "text" and key "title" give
     * "v1``|``Main``|``text``|``title". Lookups pass the prefixed instance key, so server context
     * keys match only when they carry the same verName prefix.
     */
    private static String buildConfigKey(String contextKey, String type, String key) {
        return contextKey + "``|``" + type + "``|``" + key;
    }


    /**
     * fetch personalized config from webserver, it will calculate version code, version name and use it to get data
     */
    static void init(final Context context) {
        if (workerThread == null) {
            workerThread = new HandlerThread("AIQP_Thread");
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                public void run() {
                    // For this check the closure keeps the context from the first init call, while
                    // the request below uses the latest weak reference.
                    Boolean personalizationDisabledAlready = SdkUtility.getBooleanPreference(context, "AIQP_SETTINGS_DISABLE", false);
                    if (personalizationDisabledAlready) {
                        return;
                    }
                    Context c = cWeakReference.get();
                    if (c == null)
                        return;
                    long delay = getSyncDelay(c);
                    // sync to server
                    SdkUtility.log(LogLevel.DEBUG, LOG_TAG, "calling server for new data");
                    HttpResponse response = requestConfig(c);
                    // Transport errors and status codes other than 200 and 204 leave the current
                    // config in place.
                    if (!response.isError()) {
                        if (response.getStatusCode() == 200) {
                            try {
                                SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "responseText: %s", response.getBody());
                                saveConfig(new JSONObject(response.getBody()), c);
                            } catch (JSONException e) {
                                SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "exception: %s", e);
                            }
                        } else {
                            if(response.getStatusCode() == 204) {
                                // 204 means there is no config, so both the in-memory and the
                                // stored copy are dropped and every lookup falls back to its
                                // default.
                                configCache = new HashMap<String, String>();
                                SdkUtility.getPrefs(c).edit().remove("AIQP_CONFIG").apply();
                            }
                        }
                    }
                    // Recorded after every attempt, whatever the outcome.
                    saveLastSyncTime(c);
                    SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "settingHandler: %s", delay);
                }
            };
        }

        // Refreshed on every call, even when already initialized, so the refresh task and getValue
        // use the newest context.
        cWeakReference = new WeakReference<Context>(context);
        if (initialized) {
            SdkUtility.log(LogLevel.DEBUG, LOG_TAG, "Already initialized");
        } else {

            if (isDeveloperModeSet()) {
                enableDeveloperMode();
                long syncDelay = getSyncDelay(context);
                // Developer mode caps the delay at 5, so a stored 300 becomes 5. Outside developer
                // mode the delay is reset to 300.
                long defaultSyncDelay = Math.min(syncDelay, 5);
                saveSyncDelay(context, defaultSyncDelay);
                SdkUtility.log(LogLevel.AIQP, LOG_TAG, "Enabled developer mode for Personalization");
            } else {
                disableDeveloperMode();
                saveSyncDelay(context, 300);
            }

            final Context appContext = context.getApplicationContext();
            SdkUtility.log(LogLevel.DEBUG, LOG_TAG, "Not Initialized");
            try {
                Context weakContext = cWeakReference.get();
                // Returning here leaves initialized false and posts no refresh, so a later init
                // retries the whole setup.
                if (weakContext == null)
                    return;
                JSONObject accountInfo = AccountUtils.loadAccountInfo(weakContext);
                // With no account info, verCode becomes 0 and verName "". With account info but
                // missing fields, they become -1 and the package name.
                verCode = (accountInfo != null ? accountInfo.optInt("verCode", -1) : 0);
                verName = (accountInfo != null ? accountInfo.optString("verName", appContext.getPackageName()) : "");
            } catch (JSONException e) {
                Log.e("AIQP", e.getMessage());
            }

            // The saved config is loaded before the refresh is posted, so lookups serve last-known
            // values until the network reply arrives.
            loadSavedConfig(appContext);
            long timeElapsedSinceLastSync = System.currentTimeMillis() - getLastSyncTime(appContext);
            SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "now - lastSyncTime: %s", timeElapsedSinceLastSync / 1000);
            // The refresh runs once per initialization; the task does not post itself again.
            handler.post(refreshTask);
            initialized = true;
        }
    }


    private static void fetchPersonalizedConfig(final Context context, JSONObject attributes) {
        // Live lookups are sent only in developer mode, whether it was set by init or by the
        // system property.
        if (!isDeveloperModeEnabled() && !isDeveloperModeSet()) {
            return;
        }

        new AsyncTask<JSONObject, Void, HttpResponse>() {
            protected void onResult(HttpResponse result) {
                super.onPostExecute(result);
            }

            protected HttpResponse buildRequest(JSONObject... params) {
                String appId = SdkUtility.getPrefs(context).getString("appId", "");
                return HttpRequest.post("https://config.sdk-backend.example/api/v1.0/user_config/info?userId="
                                + Long.toString(SdkUtility.getOrCreateUserId(context)), params[0])
                        .addHeader("appId", appId)
                        .addHeader("appSecret", SdkUtility.buildSignature(QG.appId))
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept-Encoding", "application/json")
                        .execute();
            }

            @Override
            protected HttpResponse doInBackground(JSONObject... params) {
                return buildRequest(params);
            }

            protected void onPostExecute(HttpResponse result) {
                onResult(result);
            }
        }.execute(attributes);
    }


    /**
     * A null config leaves the cache as it is. Entries are gathered in a new map and swapped in at
     * the end, so a top-level JSONException leaves the old cache untouched, while a malformed data
     * item is only skipped.
     */
    private static void parseConfig(JSONObject config) throws JSONException {
        if (config == null) {
            return;
        }
        HashMap<String, String> tempConfig = new HashMap<String, String>();
        Iterator<String> it = config.keys();
        while (it.hasNext()) {
            String contextKey = it.next();
            // The "campaign" key is not a context and is ignored.
            if ("campaign".equals(contextKey)) {
                continue;
            }
            JSONObject thisConfig = config.getJSONObject(contextKey);
            JSONArray data = thisConfig.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject dataObj = data.getJSONObject(i);
                try {
                    String key = dataObj.getString("key");
                    String type = dataObj.getString("type");
                    // The value is read under its own type name, so
                    // {"key":"title","type":"text","value":{"text":"Hi"}} stores "Hi". When a
                    // cache key repeats, the last item wins.
                    String storedValue = dataObj.getJSONObject("value").getString(type);
                    String cacheKey = buildConfigKey(contextKey, type, key);
                    tempConfig.put(cacheKey, storedValue);
                } catch (JSONException e) {
                    SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "Not in proper format", dataObj.toString());
                }
            }
        }
        SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "tempconfig: %s", tempConfig.toString());
        configCache = tempConfig;
    }

    private static void loadSavedConfig(Context c) {
        // With nothing stored, "{}" parses to an empty map and clears the cache.
        String loadLocalConfigJson = SdkUtility.getPrefs(c).getString("AIQP_CONFIG", "{}");
        try {
            JSONObject localConfig = new JSONObject(loadLocalConfigJson);
            parseConfig(localConfig);
            SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "Loading config: %s", configCache);
        } catch (JSONException e) {
            Log.e("AIQP", e.getMessage());
        }
    }


    private static HttpResponse requestConfig(Context c) {
        String appId = SdkUtility.getPrefs(c).getString("appId", "");
        String userId = Long.toString(SdkUtility.getOrCreateUserId(c));
        String endPoint1 = "https://config.sdk-backend.example/api/v1.0/user_config?os=android&verNo=%s&appId=%s&userId=%s&appVerName=%s";
        return HttpRequest.get(String.format(endPoint1, verCode,appId, userId, verName)).setReadTimeout(3).execute();
    }

    /**
     * to get all the current config data
     *
     * @return HashMap with the key, value pairs; if no data then return it empty, first fetch the data before using the API
     */
	public static HashMap<String, String> getAllPersonalizedConfigs() {
        // Returns the live map. The next parse replaces the field, so a held reference then no
        // longer reflects current values.
        return configCache;
    }

    /**
     * returns the value associated with the key parameter ( parameter name ) for the activity context
     *
     * @param contextKey - The context the key belongs to
     * @param key  - The key for which the override module should be checked
     * @param type - The type of personalize config , could be color,text, image, deepLink
     * @param defaultVal - returned when no personalized value is cached
     * @return String - This will be the value for the key parameter,Values could be of the type color,text, image, deepLink
     */
    public static String getValue(String contextKey, String key, String type, String defaultVal) {
        String realKey = buildConfigKey(contextKey, type, key);
        SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "configContextCacheis ::%s", configCache.toString());
        // A key that maps to null counts as missing.
        if (configCache != null && configCache.containsKey(realKey) && (configCache.get(realKey) != null)) {
            SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "Keyis; %s", realKey);
            return configCache.get(realKey);
        } else {
            if (configCache == null) {
                SdkUtility.log(LogLevel.DEBUG, LOG_TAG, "ConfigContextCache is null");
            } else {
                SdkUtility.logFormatted(LogLevel.DEBUG, LOG_TAG, "KeyMissing %s", !configCache.containsKey(realKey));
                SdkUtility.logFormatted(LogLevel.AIQP, LOG_TAG, "KeyMissing %s", realKey);
            }

            // The live request does not change the return value; this call still returns
            // defaultVal.
            try { // fetch it in realtime from API

                JSONObject value = new JSONObject().put("key", key).put("type", type);
                JSONArray values = new JSONArray().put(value);
                JSONObject attribute = new JSONObject().put("device", "android").put("configInfo", new JSONObject().put(contextKey, values));

                Context c = (cWeakReference != null) ? cWeakReference.get() : null;
                if (c == null)
                    return defaultVal;
                fetchPersonalizedConfig(c, attribute);

            } catch (JSONException e) {
                Log.e("AIQP", e.getMessage());
            }
        }
        return defaultVal;
    }

    /**
     * Disable or Enabling condition to get personalized variables value from server
     *
     * @param disableExternalConfig - set it to true if you want to disable/abort the flow and make it default
     * @param context - application or activity context
     */
    public static void setPersonalizationDisabledStatus(boolean disableExternalConfig, Context context) {
        // Read at the start of each refresh run; it does not clear values already loaded.
        SdkUtility.setPreference("AIQP_SETTINGS_DISABLE", disableExternalConfig, context);
    }

    /**
     * returns the value associated with the key parameter ( parameter name ) for the activity context, this is an alternate API for those who want to get data typesafe,
     *
     * @param key  - The key for which the override module should be checked
     * @param defaultVal  - To get the default color if personalised color is not set
     * @return String - This color string will be the value for the key parameter
     */
    public String getColor(String key, String defaultVal) {
        return AIQP.getValue(contextKey, key, "color", defaultVal);
    }

    /**
     * To get the deep link of the image which you wants to display, personalised by the activity context and key from server
     *
     * @param key  - The key for which the override module should be checked
     * @param defaultVal  - To show the default deepLinkUrl if personalised deepLinkUrl is not set against the key
     *
     * @return String - will be the value for the key parameter
     */
    public String getDeepLink(String key, String defaultVal) {
        return AIQP.getValue(contextKey, key, "deepLink", defaultVal);
    }

    /**
     * To get the image url which you wants to display, personalised by the activity context and key from server
     *
     * @param key  - The key for which the override module should be checked
     * @param defaultVal  - To show the default image url if personalised image is not set against the key
     *
     * @return String - will be the value for the key parameter
     */
    public String getImageUrl(String key, String defaultVal) {
        return AIQP.getValue(contextKey, key, "imageUrl", defaultVal);
    }

    /**
     * To get the text which you wants to display, personalised by the activity context and key from server
     *
     * @param key  - The key for which the override module should be checked
     * @param defaultVal  - To show the default text if personalised text is not set against the key
     *
     * @return String - will be the value for the key parameter
     */
    public String getText(String key, String defaultVal) {
        return AIQP.getValue(contextKey, key, "text", defaultVal);
    }

    /**
     * returns the AIQP instance can be used to fetch the values
     * instances dont hold any user data but are only used as proxy objects
     *
     * @param activity - activity to fetch the Config for.
     *
     * @return an instance to query a personalized value
     */
    public static AIQP getConfigContext(Activity activity) {
        // A null activity is logged and served by a shared instance keyed "INVALID_ACTIVITY".
        if (activity == null) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, LOG_TAG, "Please provide a valid activity");
        }
        // Keyed by the activity's fully qualified class name.
        return getInstance((activity != null) ? activity.getComponentName().getClassName() : "INVALID_ACTIVITY");
    }

}
