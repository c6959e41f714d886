/*
 * Static helpers shared across the SDK. A per-app SharedPreferences file holds the user id, the
 * push-enabled flag and other settings. Every log call passes through a category filter before
 * printLog writes it. buildUserDetails assembles device details from AccountUtils into JSON.
 * registerFcmToken fetches a messaging token off the main thread, writes it to the QG profile,
 * then installs lifecycle callbacks so the push-enabled flag is re-synced when an activity resumes
 * and the system setting has changed. Other helpers cover retrying downloads, gzip and Base64
 * decoding, SHA-1 hex digests, JSON-to-Bundle conversion and dp/px conversion, and the two
 * executors are created by their getters on first use.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * Single-thread scheduler; stays null until getScheduler first runs.
     */
    private static ScheduledThreadPoolExecutor scheduler;
    /**
     * Pool built on first call to getExecutor; null until then.
     */
    private static Executor executor;
    /**
     * Capacity 10: once the 5 core threads are busy, new tasks wait here, and only when this queue
     * is full does the pool add threads up to 128; past that, ThreadPoolExecutor's default handler
     * rejects the task.
     */
    private static final BlockingQueue<Runnable> taskQueue =
            new LinkedBlockingQueue<>(10);
    /**
     * Names pool threads "AnalyticsSDK #1", "AnalyticsSDK #2" and so on; the counter is shared by
     * every thread this factory makes.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(0);

        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "AnalyticsSDK #" + threadCounter.incrementAndGet());
        }
    };

    /**
     * Categories that printLog will print; empty until the first isLogEnabled call fills it with
     * the four defaults, and a category not in it is dropped silently.
     */
    final static Set<LogLevel> enabledLogCategories = new HashSet<>();
    static ScheduledFuture scheduledTask;

    /**
     * Returns a stable per-install id, with -1 as the "not stored" sentinel: on a fresh install
     * getLong yields -1, a random id is generated and committed under QG_USER_ID, and later calls
     * read that same value back.
     */
    static long getOrCreateUserId(Context activityContext) {


        SharedPreferences existingData = getPrefs(activityContext);
        long userId = existingData.getLong("QG_USER_ID", -1);

        if (-1 == userId) {
            userId = generateRandomId();

            setPreference("QG_USER_ID", userId, activityContext);

            Utility.log(LogLevel.DEBUG, "Utility", "User id is Generated");
        } else {
            Utility.log(LogLevel.DEBUG, "Utility", "User id already Exists");
        }

        logFormatted(LogLevel.DEBUG, "Utility", "userId %s", userId);

        return userId;
    }

    /**
     * The path embeds QG.appId, so an appId of "abc" gives ".../qga/abc/data/".
     */
    static String getBaseUrl() {
        return "https://api.analytics.example/qga/" + QG.appId + "/data/";
    }

    /**
     * Lowercase hex SHA-1 (40 characters) of the data with a fixed suffix appended; null if the
     * SHA-1 algorithm is unavailable.
     */
    static String buildSignature(String data) {
        return sha1(data + "YOUR_SIGNATURE_SALT");
    }

    /**
     * A missing key yields an empty string, not null.
     */
    public static String getStringPreference(Context activityContext, String key) {
        return getPrefs(activityContext).getString(key, "");
    }

    /**
     * Only enqueues a "get_user_details" action; the work itself happens in
     * NotificationJobIntentService.
     */
    static void requestUserDetails(Context context) {
        Intent intent = new Intent(context, NotificationJobIntentService.class);
        intent.setAction("get_user_details");
        NotificationJobIntentService.enqueueWork(context, intent);
    }

    /**
     * Each part is added only when AccountUtils returns non-null, so any key may be absent; a
     * JSONException stops filling at that point, yet the partly filled object is still returned.
     */
    static JSONObject buildUserDetails(Context activityContext) {
        JSONObject userData = new JSONObject();
        try {
            userData.put("sdkVersion", "5.9.5");

            JSONObject advInfo = AccountUtils.getAdvertisingInfo(activityContext);
            if (advInfo != null) {
                userData.put("advInfo", advInfo);
                // Side effect: the advertising id is also stored locally under "aid".
                setPreference("aid", advInfo.optString("aid"), activityContext);
            }

            JSONObject lessInfo = AccountUtils.getDeviceInfo();
            if (lessInfo != null) {
                userData.put("deviceInfo", lessInfo);
            }

            String language = AccountUtils.getLanguage();
            if (language != null) {
                userData.put("lang", language);
            }

            JSONObject appInfo = AccountUtils.getAppInfo(activityContext);
            if (appInfo != null) {
                userData.put("appInfo", appInfo);
            }
            JSONObject memoryInfo = AccountUtils.getStorageInfo();
            if (memoryInfo != null) {
                userData.put("storage", memoryInfo);
            }

            String timeZone = AccountUtils.getTimeZone();
            if (timeZone != null) {
                userData.put("tz", timeZone);
            }

            String networkType = AccountUtils.getNetworkType(activityContext);
            if (networkType != null) {
                // WIFI becomes "wifi": true with no networkType key; any other value, such as
                // "4G", is stored under networkType.
                if ("WIFI".equals(networkType)) {
                    userData.put("wifi", true);
                } else {
                    userData.put("networkType", networkType);
                }
            }

            JSONObject screenSize = AccountUtils.getScreenSize(activityContext);
            if (screenSize != null) {
                userData.put("screenSize", screenSize);
            }

            // If getLocation returns null, the key stays absent, since JSONObject.put with a null
            // value removes the name.
            if (QG.locationTrackingEnabled) {
                JSONObject location = AccountUtils.getLocation(activityContext);
                userData.put("locn", location);
            }

        } catch (JSONException e) {
            logFormatted(LogLevel.DEBUG, "Exception", "exception in fetching user details", e);
        }

        return userData;
    }

    /**
     * Default set, filled lazily by isLogEnabled.
     */
    private static void initLogCategories() {
        enabledLogCategories.add(LogLevel.DEBUG);
        enabledLogCategories.add(LogLevel.AIQP);
        enabledLogCategories.add(LogLevel.DEVELOPER_ERRORS);
        enabledLogCategories.add(LogLevel.SETTINGS);
    }

    /**
     * Always prints at Android DEBUG priority; the category alone decides whether anything prints.
     */
    public static void log(LogLevel category, String tag, String message) {
        printLog(category, Log.DEBUG, tag, message);
    }

    /**
     * Single-argument form of logFormatted, so format must hold exactly one matching specifier.
     */
    static void log(LogLevel category, String tag, String format, Object arg) {
        logFormatted(category, tag, format, arg);
    }

    /**
     * Divides by xdpi/160: with xdpi 320 the factor is 2, so 100 px becomes 50.
     */
    static int pxToDp(Context context, int pixelValue) {
        return Math.round((float) pixelValue / (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The token call blocks, so it runs in an AsyncTask background thread. Order matters: the
     * token goes into the profile, InAppManager is enabled only for a non-null token, push state
     * is synced, and only then are callbacks registered. An IOException or Error skips the
     * registration, and each successful call registers another set of callbacks.
     */
    static void registerFcmToken(final Context context) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String token = FirebaseInstanceId.getInstance().getToken(QG.senderId, "FCM");
                    log(LogLevel.SETTINGS, "SETTINGS", "fcmId: " + token);

                    QG.getInstance(context).putProfileValue("gcmId", token);
                    QG.getInstance(context).putProfileValue("sdkVersion", "5.9.5");
                    QG.getInstance(context).putProfileValue("qgFcm", true);
                    if (token != null) {
                        InAppManager.enabled = true;
                    }
                    log(LogLevel.DEBUG, "Utility", "logged fcmId to QG Server");
                    syncPushEnabled(context);

                    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                            new Application.ActivityLifecycleCallbacks() {
                                @Override
                                public void onActivityCreated(Activity activity, Bundle bundle) {
                                }

                                @Override
                                public void onActivityStarted(Activity activity) {
                                }

                                @Override
                                public void onActivityResumed(Activity activity) {
                                    // Compares the live system setting with the last stored value
                                    // (default true) and re-syncs only on a change, so a plain
                                    // resume causes no profile write.
                                    boolean currentValue = NotificationManagerCompat.from(context).areNotificationsEnabled();
                                    if (currentValue != getBooleanPreference(context, "aiq_push_enabled", true)) {
                                        syncPushEnabled(activity);
                                    }
                                }

                                @Override
                                public void onActivityPaused(Activity activity) {

                                }

                                @Override
                                public void onActivityStopped(Activity activity) {

                                }

                                @Override
                                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                                }

                                @Override
                                public void onActivityDestroyed(Activity activity) {

                                }
                            });
                } catch (IOException e) {
                    log(LogLevel.DEBUG, "Utility", "Exception: " + e);
                } catch (Error e) {
                    log(LogLevel.DEBUG, "Utility", "Error: " + e);
                }
                return null;
            }
        };
        task.execute();
    }

    /**
     * The file name is a fixed prefix plus the package name, opened in private mode.
     */
    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                "com.syleza.sdk.settings" + context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * The tag is normalized to start with "QG.": "Utility" becomes "QG.Utility" and "QG.Foo" is
     * kept. DEVELOPER_ERRORS also prints a stack trace showing the calling path.
     */
    static void printLog(LogLevel category, int level,
                         String logTag, String message) {
        if (isLogEnabled(category)) {
            String tag;
            tag = logTag.startsWith("QG.") ? logTag : "QG." + logTag;
            Log.println(level, tag, message);
            if (category == LogLevel.DEVELOPER_ERRORS) {
                new Exception().printStackTrace();
            }
        }
    }

    /**
     * Whole seconds, truncated toward zero.
     */
    static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Height over width, so a 1080x1920 portrait screen gives about 1.78.
     */
    static float getScreenAspectRatio(Context context) {
        Resources r = context.getResources();
        return (float) r.getDisplayMetrics().heightPixels / (float) r.getDisplayMetrics().widthPixels;
    }

    /**
     * Writes both the profile value and the local preference, so the resume check in
     * registerFcmToken compares against the value last sent.
     */
    private static void syncPushEnabled(Context activity) {
        boolean notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();

        if (notificationsEnabled) {
            QG.getInstance(activity).putProfileValue("aiq_push_enabled", true);
            setPreference("aiq_push_enabled", true, activity);
        } else {
            QG.getInstance(activity).putProfileValue("aiq_push_enabled", false);
            setPreference("aiq_push_enabled", false, activity);
        }
    }

    /**
     * Idle threads above the core 5 end after one second.
     */
    static Executor getExecutor() {
        if (null == executor) {
            executor = new ThreadPoolExecutor(
                    5, // corePoolSize: the number of threads to keep in the pool, even if they are idle
                    128, // maximumPoolSize: the maximum number of threads to allow in the pool
                    1, // keepAliveTime: the maximum time that excess idle threads will wait for new tasks before terminating
                    TimeUnit.SECONDS, // time unit for keepAliveTime
                    taskQueue,
                    threadFactory);
        }
        return executor;
    }

    /**
     * Makes up to 3 attempts. A non-200 response sleeps a jittered back-off and then grows it,
     * while an exception counts as an attempt with no sleep. If no attempt succeeds, it returns an
     * empty array, never null. An interrupt during the sleep restores the flag and stops retrying.
     */
    static byte[] downloadWithRetry(String url) throws IOException {

        URL downloadUrl = new URL(url);
        HttpURLConnection urlConnection = null;
        Random randomNumber = new Random();

        ByteArrayOutputStream output = null;

        int retryCount = 0;

        double backOff = 0.5;

        do {

            try {
                urlConnection = (HttpURLConnection) downloadUrl.openConnection();
                urlConnection.connect();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream input = urlConnection.getInputStream();
                    output = new ByteArrayOutputStream();

                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }

                    output.close();
                    return output.toByteArray();
                }

                // Random wait between half and one and a half times the current back-off
                double minBackOff = backOff * 0.5;
                // Worked case: a back-off of 0.5 waits 0.25–0.75 s, then 0.75 waits 0.375–1.125 s,
                // then 1.125 waits about 0.56–1.69 s.
                double maxBackOff = 1.5 * backOff;
                double randomNum = minBackOff + (maxBackOff - minBackOff) * randomNumber.nextDouble();
                long randomBackOffTimeInMillis = (long) (randomNum * 1000);

                Utility.log(LogLevel.DEBUG, "Utility", "randomBackOffTimeInMillis: " + randomBackOffTimeInMillis);

                try {
                    Thread.sleep(randomBackOffTimeInMillis);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    break;
                }

                Utility.log(LogLevel.DEBUG, "Utility", "retryCount: " + retryCount);

                retryCount++;
                // The next centre becomes the previous upper bound, so each round grows by 1.5
                // times.
                backOff = maxBackOff;
            } catch (Exception e) {
                Utility.logFormatted(LogLevel.DEBUG, "Utility", "Exception in downloading: %s", e);
                retryCount++;
            } finally {
                // Runs after every attempt, including the one that returns the downloaded bytes.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        } while (retryCount < 3);

        if (output == null) {
            return new ByteArrayOutputStream().toByteArray();
        }

        return output.toByteArray();
    }

    /**
     * Encodes with the platform default charset; the gzip stream must be closed before toByteArray
     * so its trailer is written into output.
     */
    @SuppressWarnings("unused")
    public static byte[] gzip(String str) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(output);
        gzipOutputStream.write(str.getBytes());
        closeQuietly(gzipOutputStream);
        byte[] data = output.toByteArray();
        closeQuietly(output);

        return data;
    }

    /**
     * Returns null only if building fails. With a null context there is no networkType key, and
     * with no network it records "none".
     */
    static JSONObject buildErrorInfo(Context context, Exception ex) {
        JSONObject errorData = null;

        try {
            errorData = new JSONObject();

            errorData.put("msg", ex.getMessage());

            if (context != null) {
                String eventNetwork = AccountUtils.getNetworkType(context);
                if (eventNetwork == null) {
                    errorData.put("networkType", "none");
                } else {
                    errorData.put("networkType", eventNetwork);
                }

            }

        } catch (Exception setError) {
            return null;
        }

        return errorData;

    }

    /**
     * Synchronized because the lazy fill mutates the shared set; defaults are added only while the
     * set is empty.
     */
    private static synchronized boolean isLogEnabled(LogLevel category) {
        if (enabledLogCategories.size() == 0) {
            initLogCategories();
        }

        return enabledLogCategories.contains(category);
    }

    /**
     * String.format runs only for enabled categories, so a disabled call never pays the formatting
     * cost.
     */
    public static void logFormatted(LogLevel category, String tag, String format, Object... args) {
        if (isLogEnabled(category)) {
            printLog(category, Log.DEBUG, tag, String.format(format, args));
        }
    }

    /**
     * Math.random() lies in [0,1), so the result is non-negative and can never equal the -1
     * sentinel used by getOrCreateUserId.
     */
    private static long generateRandomId() {
        return Math.round(Math.random() * Long.MAX_VALUE);
    }

    /**
     * Returns null when the named algorithm is unavailable, and callers receive that null.
     */
    private static String digest(String algorithm, byte[] bytes) {

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return toHexDigest(messageDigest, bytes);
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first; masking with 0xf drops sign
     * extension, so byte -1 gives "ff" and 0x0A gives "0a".
     */
    private static String toHexDigest(MessageDigest messageDigest, byte[] bytes) {

        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();

        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }

        return sb.toString();
    }


    /**
     * Callers pass the short name, for example "INTERNET", which becomes
     * "android.permission.INTERNET".
     */
    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission("android.permission." + permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null is ignored and an IOException is only logged, so this never throws.
     */
    public static void closeQuietly(Closeable toClose) {
        if (toClose != null) {
            try {
                toClose.close();
            } catch (IOException ioe) {
                Utility.logFormatted(LogLevel.DEBUG, "Utility",
                        "IOException: %s", ioe);
            }
        }
    }

    /**
     * One thread, so scheduled tasks run one at a time.
     */
    static ScheduledThreadPoolExecutor getScheduler() {
        if (null == scheduler) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }
        return scheduler;
    }

    /**
     * Any exception from the manager is reported as a disabled provider.
     */
    static boolean isProviderEnabled(String provider, LocationManager manager) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null object gives an empty Bundle and JSON nulls are skipped. Nested objects, arrays or
     * other types throw IllegalArgumentException, and the partly filled Bundle is discarded.
     */
    static Bundle jsonToBundle(JSONObject json) throws JSONException {

        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }

        Iterator iterator = json.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = json.get(key);
            if (value == null || value.equals(JSONObject.NULL)) {
                continue;
            }

            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else {
                throw new IllegalArgumentException("Unsupported type: " + value.getClass());
            }
        }

        return bundle;
    }

    /**
     * Matches the version literal written into profiles and user details.
     */
    public static String getSdkVersion() {
        return "5.9.5";
    }

    /**
     * Reads android.os.SystemProperties through reflection; any failure prints a stack trace and
     * returns null.
     */
    public static String getSystemProperty(String propName) {
        String line = null;
        try {
            line = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, propName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return line;
    }

    private static String sha1(String data) {
        return digest("SHA-1", data.getBytes());
    }

    /**
     * commit writes synchronously and reports success; a failure is only logged, not thrown.
     */
    public static void setPreference(String key, String value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, value);

        if (!edit.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    static void setPreference(String key, long value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong(key, value);

        if (!edit.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    static void setPreference(String key, int value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(key, value);

        if (!edit.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    /**
     * putBoolean takes a primitive, so value must be non-null when it is unboxed.
     */
    static void setPreference(String key, Boolean value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(key, value);

        if (!edit.commit()) {
            Log.e("Utility", "setPreference fail");
        }
    }

    static String getStringPreferenceOrDefault(Context activityContext, String key, String defaultValue) {
        return getPrefs(activityContext).getString(key, defaultValue);
    }

    /**
     * If the key holds a value of another type, it is overwritten with the default and the default
     * is returned.
     */
    static long getLongPreference(Context activity, String key, long defaultValue) {
        try {
            return getPrefs(activity).getLong(key, defaultValue);
        } catch (ClassCastException ex) {
            setPreference(key, defaultValue, activity);
            return defaultValue;
        }
    }

    /**
     * Null and JSONObject.NULL count as primitive, so JSON nulls pass isSimpleJson.
     */
    static boolean isPrimitive(Object object) {
        return (object instanceof Number) ||
                (object instanceof String) ||
                (object instanceof Boolean) ||
                (object == null) ||
                (object == JSONObject.NULL);
    }

    static boolean getBooleanPreference(Context activityContext, String key, boolean defaultValue) {
        return getPrefs(activityContext).getBoolean(key, defaultValue);
    }

    /**
     * Inverse of pxToDp: with xdpi 320, 100 becomes 200.
     */
    static int dpToPx(Context context, int pixelValue) {
        return Math.round((float) pixelValue * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Null input gives false; matching is exact and case-sensitive.
     */
    public static boolean oneOf(String i, String... expected) {

        Utility.logFormatted(LogLevel.DEBUG, "Utility", "oneOf - %s ", i);
        if (i == null) return false;

        for (String e : expected) {
            if (i.equals(e))
                return true;
        }
        return false;

    }

    /**
     * True for a primitive or a flat array of primitives; a JSONObject, or an array holding an
     * object or array, gives false.
     */
    static boolean isSimpleJson(Object deserialize) {
        if (isPrimitive(deserialize)) {
            return true;
        } else if (deserialize instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) deserialize;

            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    if (!isPrimitive(jsonArray.get(j))) {
                        return false;
                    }
                } catch (JSONException e) {
                    Utility.log(LogLevel.DEBUG, "Utility", "Exception: " + e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Decodes URL-safe Base64, gunzips it in 32-byte chunks and builds the String with the
     * platform default charset; malformed input throws IOException or IllegalArgumentException.
     */
    static String base64GzipDecode(String data) throws IOException {
        byte[] decoded = Base64.decode(data.getBytes(), Base64.URL_SAFE);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decoded);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream, 32);

        ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int bytesRead;
        while ((bytesRead = gzipInputStream.read(buffer)) != -1) {
            decompressed.write(buffer, 0, bytesRead);
        }
        closeQuietly(gzipInputStream);
        closeQuietly(byteArrayInputStream);
        return new String(decompressed.toByteArray());
    }
}
