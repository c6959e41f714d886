package com.syleza.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syleza.sdk.AccountUtils;
import com.syleza.sdk.network.HttpRequest;
import com.syleza.sdk.network.HttpResponse;

public class QG {

    static String appId;
    private static QG instance;
    private final String packageName;
    private static Long userId;
    // event details for logging
    private JSONArray events;
    private long errorCount;
    private JSONObject profile;

    private static boolean requestInFlight;
    private JSONObject dataPoint;
    private JSONObject userDetails;
    private static InAppManager inAppManager;




    // flag to check if notification is clicked
    static boolean locationTrackingEnabled = true;
    static boolean notificationClicked;
    // sender id of the project
    static String senderId;
    private final WeakReference<Context> contextRef;




    private QG(final Context context) {
        contextRef = new WeakReference<>(context);
        this.packageName = context.getPackageName();
        errorCount = 0;
        events = new JSONArray();
        profile = new JSONObject();
        userDetails = new JSONObject();
        requestInFlight = false;
        dataPoint = new JSONObject();
        locationTrackingEnabled = true;
        AccountUtils.setAccount(context);
        // loading the cached data from sharedPreferences to variables
        loadCachedData(context);
        // The batch logger is scheduled once per process: the task handle lives in SdkUtility, not
        // in this object. The first run comes after 5 s, then every 15 s.
        if(SdkUtility.scheduledTask == null) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "Inside QG : scheduledFuture is null");
            SdkUtility.scheduledTask = SdkUtility.getScheduler().scheduleAtFixedRate(batchedDataLogger, 5, 15, TimeUnit.SECONDS);
        }
    }

    static QG createInstance(Context context, boolean isNotification){
        // The application context lives as long as the process, so the weak reference keeps
        // resolving. An activity context could be collected and turn every call into a no-op.
        context = context.getApplicationContext();
        // User details are fetched only when the singleton is first created. With isNotification
        // true that fetch is limited to once per 24 h.
        if(instance == null){
            instance = new QG(context);
            instance.fetchUserDetails(isNotification);
        }
        return instance;
    }

    public static QG getInstance(Context context) {
        return createInstance(context, true);
    }

    /**
     * checks if notification id being fetched from shared preferences has elapsed the given window
     * @param lastNotificationKey key of the stored notification
     * @param window string representing the window for notification
     * @param defaultWindow default value of the window
     * @return {@code Long} object containing the id, has a value
     */
    private Long getRecentNotificationId(String lastNotificationKey, String window, final long defaultWindow) {
        Context context = contextRef.get();
        // A missing context yields 0 rather than null, so a caller sees a non-null id in that
        // case.
        if(context == null) {
            return 0L;
        }
        String lastNotification = SdkUtility.getPrefs(context).getString(lastNotificationKey, "");
        // Nothing stored under the key means no notification to attribute.
        if ("".equals(lastNotification)) {
            return null;
        }
        try {
            long attributionWindow = SdkUtility.getPrefs(context).getLong(window, defaultWindow);
            JSONObject lastNotificationJson = new JSONObject(lastNotification);
            long lastNotifiedTime = lastNotificationJson.optLong("time", 0);
            // If elapsed, return null
            if (SdkUtility.getCurrentTimeSeconds() - lastNotifiedTime < attributionWindow) {
                // optLong gives 0 when the stored JSON has no "id".
                return lastNotificationJson.optLong("id");
            }
        } catch (JSONException ex) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "JSONException in getting the notification id from preferences");
        }
        return null;
    }

    private synchronized void loadCachedData(Context context) {
        String profileAsString = SdkUtility.getStringPreferenceOrDefault(context, "profileAsString", "{}");
        String eventsAsString = SdkUtility.getStringPreferenceOrDefault(context, "eventsAsString", "[]");
        String userDetailsAsString = SdkUtility.getStringPreferenceOrDefault(context , "userDetailsAsString", "{}");
        errorCount = SdkUtility.getLongPreference(context, "errors", 0L);
        // Fields are assigned only after each parse succeeds. If events fail to parse, profile
        // keeps the loaded value and events and userDetails keep the empty values set in the
        // constructor.
        try {
            profile = new JSONObject(profileAsString);
            events = new JSONArray(eventsAsString);
            userDetails = new JSONObject(userDetailsAsString);
        } catch (JSONException ex) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "JSONException in caching data from preferences");
        }
    }

    private static void initialize(final Context context, String sdkKey, String sender_id) {
        // Every initialization turns notification storage off again. enablePushNotificationStorage
        // has to be called after initializeSdk for the setting to hold.
        SdkUtility.setPreference("pushNotificationStorageEnabled", false,context);

        // setting the default uncaught exception handler for our application.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context, sdkKey));

        try{ //start intent service to fetch the required details for inapp
            Intent intent = new Intent(context, NotificationJobIntentService.class);
            intent.setAction("fdfqs");
            NotificationJobIntentService.enqueueWork(context, intent);
        }catch (Exception e){
            SdkUtility.logFormatted(LogLevel.DEBUG, "QG", "Exception in starting intent for fetching inapp : %s", e);
        }

        // creating an instance of qg configuration
        if(instance == null) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "Inside initializeSdk : qg object is null creating new object");
            instance = new QG(context);
        }
        else {
            SdkUtility.log(LogLevel.DEBUG, "QG", "Inside initializeSdk : qg object is not null");
        }
        // initializing the app id field
        appId = sdkKey;
        senderId = sender_id;
        // storing the appid and senderid to the shared preferences
        SdkUtility.setPreference("appId", sdkKey, context);
        SdkUtility.setPreference("senderId", sender_id, context);
        try{
            AIQP.init(context.getApplicationContext());
        }catch (Exception e){
            SdkUtility.logFormatted(LogLevel.DEBUG, "QG", "Exception in initializing sdk : %s", e);
        }


        // Both windows are reset on every initialization: 3600 s (1 h) after a notification and
        // 86400 s (24 h) after a click. Custom windows must be set after initializeSdk.
        instance.setAttributionWindow(3600L);
        instance.setClickAttributionWindow(86400L);

        // false skips the once-a-day limit, so every initialization requests user details.
        instance.fetchUserDetails(false);

        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                try {
                    // The launch event is queued one second later on a pool thread, so initialize
                    // returns before it is logged.
                    Thread.sleep(1000);
                    QG.instance.logAppLaunch(false);
                } catch (InterruptedException e) {
                    Log.e(getClass().getSimpleName(), "", e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AiqInbox.loadInbox(context);
    }



    /**
     * This is the function which logs all the events and also store any parameters
     * if passed by the user using {@code logEvent} function
     *
     * @param eventName  name of the logged event
     * @param parameters parameters if any to be logged along with the event
     * @param vts value of the event if entered by the user
     * @param currency  currency in which the event value should be treated
     */
    private void sendEvent(@NonNull String eventName, final JSONObject parameters, final Double vts, String currency, boolean checkNotified) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        try {


            // Null parameters are allowed. Any parameter value that is not a simple JSON value
            // drops the whole event.
            if (parameters != null && !validateParameters(parameters) ) {
                return;
            }
            if (!isValidEventName(eventName)) {
                return;
            }

            // Any casing of "notification_clicked" clears the flag.
            if("notification_clicked".equalsIgnoreCase(eventName)) {
                notificationClicked = false;
            }
            // creating a json to store the event its parameters and last notification id if available to push it to final string

            JSONObject event = new JSONObject();
            event.put("eventName", eventName);
            // JSONObject.put with a null value removes the key, so events without a value or
            // parameters carry no "vts" or "parameters" entry.
            event.put("vts", vts);
            // Only three-character codes such as "USD" are kept. Any other currency is dropped and
            // the event is still logged.
            if (currency != null && currency.length() == 3) {
                event.put("vtsCurr", currency);
            }
            event.put("parameters", parameters);

            Long notificationId = getNotificationId();

            // The event is marked as a drip push only when the attributed notification id equals
            // the id stored under "dp".
            if (notificationId != null && SdkUtility.getLongPreference(context, "dp", 0L) == notificationId && checkNotified) {
                event.put("dripPush", true);
            }

            // Attribution ids are attached only when checkNotified is set.
            if (notificationId != null && checkNotified)
                event.put("notificationId", notificationId);
            Long lastNotificationClickedId = getClickNotificationId();
            if (lastNotificationClickedId != null && checkNotified)
                event.put("lastClkdNotId", lastNotificationClickedId);

            // In-app campaigns are matched before the event is queued, and even if queueing later
            // fails.
            if(inAppManager != null) {
                inAppManager.showMatchingCampaign(eventName, parameters);
            }
            addEvent(event);
            SdkUtility.log(LogLevel.DEBUG, "EVENTS", event.toString());

        } catch (JSONException e) {
            SdkUtility.logFormatted(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Error in sending events %s", e);
        }
    }

    /**
     * Adds the event to the cached events, or sends the cached data if the cache is full.
     * @param event event to be cached
     */
    void addEvent(JSONObject event) {
        try {
            // The timestamp is in seconds and is set even when the event is not stored.
            event.put("qgts", SdkUtility.getCurrentTimeSeconds());
            // The cache holds at most 100 events. An event that finds it full is not added and
            // only triggers a send of what is already cached.
            synchronized (batchedDataLogger) {
                if (events.length() < 100) {
                    events.put(event);
                } else {
                    batchedDataLogger.run();
                }
            }
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JSONException in logging event");
        }
    }

    static boolean isRequestInFlight() {
        return requestInFlight;
    }

    /**
     *
     * @param eventName name of the event to check if its valid
     * @return validation of event's name
     */
    private boolean isValidEventName(String eventName) {
        // Valid names are non-null, contain no "." and have at most 64 characters.
        if (eventName == null) {
            return false;
        } else if (eventName.contains(".")) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "eventName should not contain \".\" ");
            return false;
        } else {
            if (eventName.length() > 64) {
                SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "eventName should be maximum of 64 characters");
                return false;
            }
        }
        return true;
    }

    /**
     * This function saves the cached data (events, error count, profile and user details) from variables to shared preferences
     * @param context context
     */
    private synchronized void saveCachedData(Context context) {
        // These keys must match the ones read in loadCachedData and reset in clearCachedData.
        SdkUtility.setPreference("profileAsString", profile.toString(), context);
        SdkUtility.setPreference("eventsAsString", events.toString(), context);
        SdkUtility.setPreference("userDetailsAsString", userDetails.toString(), context);
        SdkUtility.setPreference("errors", errorCount, context);
    }

    /**
     * this function stores the given user detail in the profile
     * to be uploaded to the server later.
     * @param key key of the input type
     * @param value value of the key
     * @param <E> can be any primitive type or string
     */
    private <E> void setUserParameter(String key, E value) {

        if ("gcmId".equals(key)) {
            SdkUtility.logFormatted(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Keys cannot be %s", "gcmId");
        }

        // Values that are not primitive are ignored without a log message.
        if (SdkUtility.isPrimitive(value)) {
            putProfileValue(key, value);
        }
    }

    <E> void putProfileValue(String key, E value) {
        try {
            synchronized (batchedDataLogger) {
                profile.put(key, value);
            }
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JSONException in logging profile");
        }
    }

    /**
     *
     * Logs the app launch and, on the first launch, the first app launch
     *
     */
    private void logAppLaunch(final boolean onStart) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        // The event goes through the singleton, which need not be this object.
        QG.getInstance(context).logEvent("app_launched");
        SdkUtility.registerFcmToken(context);


        // A zero timestamp marks the first launch. It is stored in milliseconds, unlike the other
        // stored times, which are in seconds.
        if (SdkUtility.getLongPreference(context, "firstLaunchTime", 0L) == 0) {
            SdkUtility.setPreference("firstLaunchTime", System.currentTimeMillis(), context);
            QG.getInstance(context).logEvent("first_app_launched");
        }
    }

    private void schedulePushBoosterJob() {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        // The interval is in hours. 0, the default, leaves the job unscheduled.
        long interval = SdkUtility.getLongPreference(context, "interval", 0L);
        if (interval == 0) {
            return;
        }
        SdkUtility.logFormatted(LogLevel.DEBUG, "QG", "Build.VERSION.SDK_INT: %s", Build.VERSION.SDK_INT);
        // JobScheduler exists only from API 21. Earlier versions schedule nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            SdkUtility.logFormatted(LogLevel.DEBUG, "QG", "Number of scheduled jobs: %s", jobScheduler.getAllPendingJobs().size());
            boolean alreadyScheduled = false;
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                // This id must equal the one given to the builder below, or the job is scheduled
                // again on every call.
                if (jobInfo.getId() == 73635609) {
                    alreadyScheduled = true;
                    break;
                }
            }
            if (!alreadyScheduled) {
                ComponentName componentName = new ComponentName(context, JobSchedulerService.class);
                JobInfo.Builder builder = new JobInfo.Builder(73635609, componentName);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                // Example: interval 6 gives 6 × 60 × 60 × 1000 = 21,600,000 ms. The long literals
                // keep the product from overflowing int.
                long intervalMs = interval * 60l * 60l * 1000l;
                builder.setPeriodic(intervalMs); //run this job every 'interval' hours
                jobScheduler.schedule(builder.build());
                SdkUtility.log(LogLevel.DEBUG, "QG", "scheduled the job to send an event to the server");
            }
        }
    }


    /**
     * This is the function which logs all the events cached and removes all cached data.
     */
    private final Runnable batchedDataLogger =new Runnable() {
        @Override
        public synchronized void run() {
            Context context = contextRef.get();
            if(context == null) {
                return;
            }
            // Nothing is sent without an account or while a post is pending. Cached data waits for
            // the next run.
            if(AccountHelper.getAccount(context) == null || isRequestInFlight()) {
                SdkUtility.log(LogLevel.DEBUG, "QG", "inside the batched data logger : requestInFlight : " + isRequestInFlight());
                return;
            }
            // Merging into the unsent data point keeps data from a failed post so it goes out with
            // the newer cache.
            mergeDataPoint();
            if (dataPoint.length() != 0) {
                sendDataPoint(dataPoint);
            }
        }
    };

    /**
     * This function clears the data point and the cached data stored in shared preferences.
     */
    private void clearCachedData(Context context) {
        // Only the data point and the stored copies are reset. The in-memory caches were already
        // reset when they were merged.
        dataPoint = new JSONObject();
        SdkUtility.setPreference("profileAsString", "{}", context);
        SdkUtility.setPreference("eventsAsString", "[]", context);
        SdkUtility.setPreference("userDetailsAsString", "{}" , context);
        SdkUtility.setPreference("errors", 0L, context);
        SdkUtility.log(LogLevel.DEBUG, "QG","dataPoint and shared preferences cleared");
    }

    /**
     * Loads the app id and sender id from shared preferences and requests the user details,
     * at most once a day in case of notifications.
     *
     */
    private void fetchUserDetails(boolean isNotification) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        final String appIdFromPrefs = SdkUtility.getPrefs(context).getString("appId", "");
        final String senderIdFromPrefs = SdkUtility.getPrefs(context).getString("senderId", "");
        // Both ids are required. With either missing, nothing is requested and the stored ids are
        // left alone.
        if ("".equals(senderIdFromPrefs) || "".equals(appIdFromPrefs)) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Please call initializeSdk function in onCreate() method");
        } else {
            setAppIdAndSenderId(appIdFromPrefs, senderIdFromPrefs);
            if (isNotification) {
                long lastNotificationTime = SdkUtility.getPrefs(context).getLong("lastGetUserDetailsTime", 0);
                // 86400 s is 24 h between requests triggered by notifications.
                if (SdkUtility.getCurrentTimeSeconds() - lastNotificationTime < 86400L) {
                    return;
                }
            }
            SdkUtility.requestUserDetails(context);
            // The time is recorded for every request, so a non-notification request also delays
            // the next notification one.
            SdkUtility.setPreference("lastGetUserDetailsTime", SdkUtility.getCurrentTimeSeconds(), context);
        }
    }

    private void setAppIdAndSenderId(String appIdValue, String senderIdValue) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        senderId = senderIdValue;
        userId = SdkUtility.getOrCreateUserId(context);
        appId = appIdValue;
        SdkUtility.logFormatted(LogLevel.SETTINGS, "SETTINGS", "%s: %s\n %s: %s\n %s: %s\n", "appId", appId, "userId", userId, "senderId", senderId);
    }

    private Long getNotificationId() {
        return getRecentNotificationId("lastNotification", "attributionWindow", 3600L);
    }

    private Long getClickNotificationId() {
        return getRecentNotificationId("lastClickNotification", "clickAttributionWindow", 86400L);
    }

    /**
     * This function builds the data point which is to be sent to the server.
     *
     * @return data point
     */
    private JSONObject buildDataPoint() {
        JSONObject dataContainer = new JSONObject();
        // An empty result tells the batch logger there is nothing to send.
        if (profile.length() == 0 && userDetails.length() == 0 && events.length() == 0) {
            return dataContainer;
        }
        try {
            dataContainer.put("userId", userId);
            dataContainer.put("device", "android");
            dataContainer.put("profiles", profile);
            dataContainer.put("user_details", userDetails);
            dataContainer.put("events", events);
            // The container keeps the old cache objects. resetCache assigns fresh ones, so later
            // events do not change the data point.
            resetCache();
        } catch (JSONException ex) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "JSONException in logging data point");
        }
        SdkUtility.logFormatted(LogLevel.DEBUG, "QG", "length of json object : %s", dataContainer.length());
        return dataContainer;
    }

    public static void fetchInboxMessages(final Context context, AiqInbox.FetchCallback inboxFetchCallback) {
        AiqInbox.fetchInbox(context, inboxFetchCallback);
    }

    /**
     * This function merges the cache data with the already existing data point.
     */
    private void mergeDataPoint() {
        // With no pending data point, the cache becomes the data point directly.
        if (dataPoint.length() == 0) {
            dataPoint = buildDataPoint();
            return;
        }
        JSONObject dataContainer = new JSONObject();
        // With nothing new cached, the pending data point is kept unchanged.
        if (profile.length() == 0 && userDetails.length() == 0 && events.length() == 0) {
            return;
        }
        try {
            JSONObject userDetailsObject = dataPoint.optJSONObject("user_details");
            JSONArray eventsArray = dataPoint.optJSONArray("events");
            JSONObject profileObject = dataPoint.optJSONObject("profiles");
            if (userDetailsObject == null) {
                userDetailsObject = new JSONObject();
            }
            if (eventsArray == null) {
                eventsArray = new JSONArray();
            }
            if (profileObject == null) {
                profileObject = new JSONObject();
            }
            // Events are appended after the pending ones. For profile and user details a newer
            // value wins: pending {"city":"A"} merged with cached {"city":"B"} gives "B".
            for (int i = 0; i < events.length(); i++) {
                eventsArray.put(events.opt(i));
            }
            Iterator<String> iterator = profile.keys();
            while (iterator.hasNext()) {
                String keys = iterator.next();
                profileObject.put(keys, profile.opt(keys));
            }
            iterator = userDetails.keys();
            while (iterator.hasNext()) {
                String keys = iterator.next();
                userDetailsObject.put(keys, userDetails.opt(keys));
            }
            dataContainer.put("userId", userId);
            dataContainer.put("device", "android");
            dataContainer.put("profiles", profileObject);
            dataContainer.put("user_details", userDetailsObject);
            dataContainer.put("events", eventsArray);
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "JSONException in merging data point");
        }
        // The cache is reset only once its contents have moved into the data point.
        if (dataContainer.length() != 0) {
            dataPoint = dataContainer;
            resetCache();
        }
        SdkUtility.logFormatted(LogLevel.DEBUG, "QG", "length of data point after merging : %s", dataPoint.length());
    }

    private static boolean validateParameters(JSONObject parameters) throws JSONException {
        Iterator<String> iterator = parameters.keys();
        while (iterator.hasNext()) {
            String keys = iterator.next();
            // Only values are checked. Keys are not.
            if (!SdkUtility.isSimpleJson(parameters.get(keys))) {
                SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Parameter values must be instance of String, Number or Boolean");
                return false;
            }
        }
        return true;
    }

    /**
     * To get in-app inboxes filtered by their states.
     * <p>The method will return a list of AiqInbox objects corresponding
     * to the include_* tag specified in the call.
     * If all tags are false, an empty list is returned.
     *
     * @param includeUnread   Include unread inboxes in the list.
     * @param includeRead     Include read inboxes in the list.
     * @param includeDeleted  Include deleted inboxes in the list.
     * @return List of {@link AiqInbox} objects.
     * Returns an empty list if no inbox was cached.
     */
    public static AiqInbox[] getInboxes(boolean includeUnread,
                                        boolean includeRead,
                                        boolean includeDeleted) {
        List<AiqInbox> result = new ArrayList<>();
        synchronized (AiqInbox.class) {
            if (AiqInbox.inboxes == null) return new AiqInbox[0];
            for (AiqInbox inbox : AiqInbox.inboxes.values()) {
                // && binds tighter than ||, so each flag pairs only with its own status.
                if (includeUnread && inbox.status == AiqInbox.Status.UNREAD
                        || includeRead && inbox.status == AiqInbox.Status.READ
                        || includeDeleted && inbox.status == AiqInbox.Status.DELETED) {
                    result.add(inbox);
                }
            }
        }
        AiqInbox[] resultArray = new AiqInbox[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }

    /**
     * Clears the cached events, user details and profile.
     */
    private void resetCache() {
        // New objects are assigned instead of clearing the old ones, because the data point still
        // refers to the old ones.
        events = new JSONArray();
        userDetails = new JSONObject();
        profile = new JSONObject();
        SdkUtility.log(LogLevel.DEBUG, "QG", "cached data cleared");
    }

    /**
     * Sends the data point to the server.
     * @param dataContainer data point which is to be sent to the server.
     */
    private void sendDataPoint(JSONObject dataContainer) {
        final Context context = contextRef.get();
        if(context == null) {
            return;
        }
        String url = SdkUtility.getBaseUrl();
        HttpRequest request = HttpRequest
                .post(url, dataContainer)
                .addHeader("Content-Type", "application/json")
                .addHeader("appSecret", SdkUtility.buildSignature(appId))
                .addHeader("Package-Name", instance.packageName)
                .setListener(new HttpRequest.ResponseHandler() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        int status = response.getStatusCode();
                        if (!response.isSuccessful()) {
                            errorCount += 1;
                        }
                        // Any response from 200 to 499 discards the data point, so client errors
                        // are not retried. Other statuses keep it for the next run. The in-flight
                        // flag is cleared in every case.
                        if (199 < status && status < 500) {
                            dataPoint = new JSONObject();
                            clearCachedData(context);
                        }
                        requestInFlight = false;
                    }
                });
        // onPreExecute sets the in-flight flag on the calling thread before the request starts.
        new DataPostTask().executeOnExecutor(SdkUtility.getExecutor(), new HttpRequest[]{request});
    }

    /**
     * this function initializes inapps and is inapp are already initialized then resume it
     * @param activity current activity
     */
    public static void inAppOnActivityResumed(Activity activity) {
        if(QG.inAppManager != null) {
            // The started handling runs before resume, which also ensures the in-app manager is
            // initialized.
            inAppOnActivityStarted(activity);
            QG.inAppManager.onActivityResumed(activity);
        }
    }

    public static void inAppOnActivityStarted(Activity activity) {
        if(QG.inAppManager != null) {
            QG.initializeInApp(activity.getApplication());
            QG.inAppManager.onActivityStarted(activity);
        }
    }

    public static void initializeInApp(@NonNull Application application) {
        if(QG.inAppManager == null) {
            QG.inAppManager = InAppManager.getInstance(application);
        }
    }

    public static void initializeSdk(@NonNull Application application, String sdkKey, String sender_id) {
        QG.initialize(application.getApplicationContext(), sdkKey, sender_id);
        if(QG.inAppManager == null) {
            QG.inAppManager = InAppManager.getInstance(application);
        }
    }

    public static void initializeSdk(@NonNull Application application, String sdkKey) {
        initializeSdk(application, sdkKey, "YOUR_FCM_SENDER_ID");
        if(QG.inAppManager == null) {
            QG.inAppManager = InAppManager.getInstance(application);
        }
    }

    public static void initializeSdkForRN(Context context, String sdkKey, String sender_id){
        QG.initialize(context, sdkKey, sender_id);
    }

    public static void initializeSdkForRN(Context context, String sdkKey){
        initializeSdkForRN(context, sdkKey, "YOUR_FCM_SENDER_ID");
    }

    // returns whether the message has "QG" as its source
    public static boolean isQGMessage(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            // A missing "source" gives "" and so false. The match ignores case, and text that is
            // not JSON also gives false.
            return jsonData.optString("source").equalsIgnoreCase("QG");
        }catch (JSONException e){
            return false;
        }
    }

    // function to manually log the fcm id
    public static void logFcmId(Context context) {
        SdkUtility.registerFcmToken(context);
    }

    public static void setInAppCurrActivity(@NonNull Activity activity) {
        // inAppManager is dereferenced directly, so initializeInApp or initializeSdk must have run
        // first.
        QG.inAppManager.resumeActivity(activity);
    }

    /**
     * Sets the records limit for inboxes.
     *
     * @param maxRecords Max inboxes records to store.
     */
    @SuppressWarnings("unused")
    public static void updateInboxRecordLimit(int maxRecords) {
        AiqInbox.maxInboxCount = maxRecords;
    }

    void setNotificationIdAndTime(String lastNotificationType, long qid) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        JSONObject notificationJson = new JSONObject();
        try {
            // The format {"id", "time" in seconds} is what getRecentNotificationId reads back.
            notificationJson.put("id", qid);
            notificationJson.put("time", SdkUtility.getCurrentTimeSeconds());
            SdkUtility.setPreference(lastNotificationType, notificationJson.toString(), context);
        } catch (JSONException ex) {
            SdkUtility.log(LogLevel.DEBUG, "QG", "JSONException in setting notification and time");
        }
    }

    /**
     * Logs every object of the given arrays as an event with the given name.
     */
    void sendArrayEvents(@NonNull String eventName, Set<JSONArray> arrays, boolean checkNotified) {
        try {
            for (JSONArray array : arrays) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element becomes its own event. A JSONException stops the elements that
                    // remain.
                    sendEvent(eventName, array.getJSONObject(i), null, null, checkNotified);
                }
            }
        } catch (JSONException e) {
            Log.e(QG.class.getSimpleName(), "", e);
        }
    }

    void logExceptionEvent(JSONObject exceptionDetails) {
        logEvent("qg_exception", exceptionDetails, null, null);
    }

    /**
     * @return whether every element of the array is a json object without nested objects or arrays
     */
    boolean isArrayOfFlatObjects(@NonNull JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (!(value instanceof JSONObject)) {
                    return false;
                }
                if (!isFlatObject((JSONObject) value)) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            Log.e(QG.class.getSimpleName(), "", e);
            return false;
        }
    }

    /**
     * Replaces the arrays of flat objects in the parameters by their string form
     * and returns them separately.
     */
    Pair<JSONObject, Set<JSONArray>> splitArrayParameters(JSONObject parameters) {
        try {
            JSONObject flatParameters = new JSONObject();
            Set<JSONArray> arrays = new HashSet<>();
            Iterator<String> iterator = parameters.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = parameters.get(key);
                // An empty array counts as an array of flat objects.
                if (value instanceof JSONArray && isArrayOfFlatObjects((JSONArray) value)) {
                    arrays.add((JSONArray) value);
                    // Example: {"items":[{"a":1}],"x":2} becomes {"items":"[{\"a\":1}]","x":2},
                    // and the set holds [{"a":1}].
                    flatParameters.put(key, value.toString());
                    continue;
                }
                flatParameters.put(key, value);
            }
            return new Pair<>(flatParameters, arrays);
        } catch (JSONException e) {
            Log.e(QG.class.getSimpleName(), "", e);
            return null;
        }
    }

    /**
     * @return whether the parameters contain at least one array, all arrays hold only flat objects
     * and no value is a json object
     */
    boolean hasValidArrayParameters(@NonNull JSONObject parameters) {
        boolean hasArray;
        try {
            Iterator<String> iterator = parameters.keys();
            hasArray = false;
            while (iterator.hasNext()) {
                Object value = parameters.get(iterator.next());
                // An array of nested objects, or any object value, rejects the whole parameter
                // set.
                if (value instanceof JSONArray) {
                    if (!isArrayOfFlatObjects((JSONArray) value)) {
                        return false;
                    }
                    hasArray = true;
                }
                if (value instanceof JSONObject) {
                    return false;
                }
            }
        } catch (JSONException e) {
            Log.e(QG.class.getSimpleName(), "", e);
            return false;
        }
        // Parameters without any array return false, so the array overload of logEvent logs
        // nothing for them.
        return hasArray;
    }

    /**
     * @return whether no value of the object is a json object or array
     */
    boolean isFlatObject(@NonNull JSONObject object) {
        try {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                Object value = object.get(iterator.next());
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            Log.e(QG.class.getSimpleName(), "", e);
            return false;
        }
    }

    @SuppressWarnings("unused")
    public void addJavaScriptInterface(WebView webView){
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        webView.addJavascriptInterface(new JsBridge(context), "aiqMobileSdk");
    }

    public void deleteNotificationAtIndex( int index) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        NotificationStore.deleteAt(context, index);
    }

    public void deleteStoredNotifications() {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        NotificationStore.deleteAll(context);
    }

    @SuppressWarnings("unused")
    public void disableGATracking() {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.setPreference("CONSTANTS_GA_TRACKER_ID", "", context);
    }

    @SuppressWarnings("unused")
    public void disableLocationTracking(){
        QG.locationTrackingEnabled = false;
    }

    //function to set user details
    void putUserDetails(JSONObject input) {
        try {
            Iterator<String> iterator = input.keys();
            while (iterator.hasNext()) {
                String keys = iterator.next();
                synchronized (batchedDataLogger) {
                    userDetails.put(keys, input.get(keys));
                }
            }
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JSONException in logging userDetails");
        }
    }

    @SuppressWarnings("unused")
    public void enableGATrackingWithGAID(String trackerId) {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.setPreference("CONSTANTS_GA_TRACKER_ID", trackerId, context);
    }

    @SuppressWarnings("unused")
    public void enablePushBooster() {
        schedulePushBoosterJob();
    }

    public void enablePushNotificationStorage() {
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.setPreference("pushNotificationStorageEnabled", true ,context);
    }

    /**
     * This function sends the cached data to the server right away.
     */
    public void flush() {
        batchedDataLogger.run();
    }

    public void getRecommendationForModelUserToProduct(final Completion completion){
        getRecommendationForModelUserToProductWithFilter(null, null, null, completion);
    }

    /**
     * This function uses the arguments passed and appends it to the recommendation url.
     * @param catFilter1 level1 filter is applied
     * @param catFilter2 level2 filter is applied
     * @param catFilter3 level3 filter is applied
     * @param completion this is used to get the response.
     */
    @SuppressWarnings("unused")
    public void getRecommendationForModelUserToProductWithFilter(String catFilter1, String catFilter2, String catFilter3, final Completion completion) {

        // appId and userId are inserted as they are. A null userId becomes the text "null".
        Uri.Builder builder =
                Uri.parse("https://recommendations.example/w/aq_" + appId + "/r").buildUpon()
                        .appendQueryParameter("client", "AIQUA")
                        .appendQueryParameter("xst", "app_notification")
                        .appendQueryParameter("skey", "DEV")
                        .appendQueryParameter("crid", "aiqua_notification")
                        .appendQueryParameter("cid", appId)
                        .appendQueryParameter("uid", String.valueOf(userId));

        // Empty levels are skipped. Example: ("A", null, "C") gives "A > C", (null, "B", "C")
        // gives "B > C", and all empty adds no filter.
        String categoryFilterVal = null;
        if (catFilter1 != null && !catFilter1.isEmpty()) {
            categoryFilterVal = catFilter1;
            if (catFilter2 != null && !catFilter2.isEmpty()) {
                categoryFilterVal += " > " + catFilter2;
            }
            if (catFilter3 != null && !catFilter3.isEmpty()) {
                categoryFilterVal += " > " + catFilter3;
            }
        } else if (catFilter2 != null && !catFilter2.isEmpty()) {
            categoryFilterVal = catFilter2;
            if (catFilter3 != null && !catFilter3.isEmpty()) {
                categoryFilterVal += " > " + catFilter3;
            }
        } else if (catFilter3 != null && !catFilter3.isEmpty()) {
            categoryFilterVal = catFilter3;
        }

        if (categoryFilterVal != null) {
            JSONObject filterJson = new JSONObject();
            JSONObject rule = new JSONObject();
            try {
                rule.put("key", "category");
                rule.put("op", "eq");
                rule.put("val", categoryFilterVal);
                JSONArray rules = new JSONArray();
                rules.put(rule);
                filterJson.put("rules", rules);
            } catch (JSONException ex) {
                Log.e("QG: getRecommFilter", "", ex);
            }
            // Example: {"rules":[{"key":"category","op":"eq","val":"A > C"}]}.
            builder.appendQueryParameter("filter", filterJson.toString());
        }


        String urlStr = builder.toString();
        // execute uses AsyncTask's serial executor, so recommendation fetches run one after
        // another.
        new RecommendationFetchTask(completion).execute(urlStr);

    }

    /**
     * Gets the stored data from the shared preferences
     * @return data stored in JSON array
     */
    public String getStoredNotificationString() {
        Context context = contextRef.get();
        if(context == null) {
            return "";
        }
        return NotificationStore.getString(context);
    }

    /**
     * Gets the stored data and returns as a json array
     * @return stored notifications as json array
     */
    public JSONArray getStoredNotifications() {
        Context context = contextRef.get();
        if(context == null) {
            return null;
        }
        return NotificationStore.getAll(context);
    }

    /**
     *
     * @return tracker id if saved in sharedPreferences
     */
    public String getTrackerId(){
        Context context = contextRef.get();
        if(context == null) {
            return "";
        }
        return SdkUtility.getStringPreferenceOrDefault(context, "CONSTANTS_GA_TRACKER_ID", "");
    }

    public void hideInApp(Activity activity){
        this.inAppManager.addHiddenActivity(activity);
    }

    /**
     * Logs event with just an event name
     *
     * @param eventName name of the event
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName) {
        logEvent(eventName, (JSONObject) null, null, null);
    }

    /**
     * Logs Values that represent parameterized events
     * @param eventName event name
     * @param vts value of the event
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName, double vts) {
        logEvent(eventName, null, vts, null);
    }

    /**
     * Logs event with a value and currency of the event
     * @param eventName event name
     * @param vts value of the event
     * @param currency of the event
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName, double vts, String currency) {
        logEvent(eventName, null, vts, currency);
    }

    /**
     * Logs event with optional parameters
     *
     * @param eventName name of the event
     * @param parameters optional key value parameters associated with the event
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName, JSONObject parameters) {
        logEvent(eventName, parameters, null, null);
    }

    /**
     * Logs event with optional parameters and a value of the event
     *
     * @param eventName name of the event
     * @param parameters optional key value parameters associated with the event
     * @param vts value of the event
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName, JSONObject parameters, Double vts) {
        logEvent(eventName, parameters, vts, null);
    }

    /**
     * Logs an event with optional parameters, value and currency of the event
     *
     * @param eventName name of the event
     * @param parameters optional key value parameters associated with the event
     * @param vts value of the event
     * @param currency of the event
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName, JSONObject parameters, Double vts, String currency) {
        sendEvent(eventName, parameters, vts, currency, true);
    }

    /**
     * Logs an event whose parameters hold arrays of objects; every object of the arrays is
     * logged as a separate event named arrayEventName, or "qg_cvt_" + eventName if none is given.
     */
    @SuppressWarnings("unused")
    public void logEvent(@NonNull String eventName, @NonNull JSONObject parameters, Double vts, String currency,
                         String arrayEventName, @NonNull boolean checkNotified) {
        // Nothing is logged when the check fails, neither the main event nor the array events.
        if (hasValidArrayParameters(parameters)) {
            Pair<JSONObject, Set<JSONArray>> pair = splitArrayParameters(parameters);
            // The main event carries each array in its string form. The array objects follow as
            // separate events.
            logEvent(eventName, pair.first, vts, currency);
            String defaultArrayEventName = "qg_cvt_" + eventName;
            // An empty or null arrayEventName falls back to "qg_cvt_" plus the event name.
            sendArrayEvents(arrayEventName != null && !arrayEventName.equals("") ? arrayEventName : defaultArrayEventName,
                    pair.second, checkNotified);
        }
    }

    public void onStart(){
    }

    public void onStop(){
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.log(LogLevel.DEBUG, "QG", "onstop");
        // The cache is saved to preferences here. Without this, events cached since the last
        // successful send are lost when the process dies.
        saveCachedData(context);
    }

    @SuppressWarnings("unused")
    public void setAttributionWindow(long notificationAttributionTime){
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.setPreference("attributionWindow", notificationAttributionTime, context);
    }

    @SuppressWarnings("unused")
    public void setCity(String city) {
        setUserParameter("city", city);
    }

    @SuppressWarnings("unused")
    public void setClickAttributionWindow(long clickAttributionTime){
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.setPreference("clickAttributionWindow", clickAttributionTime, context);
    }

    /**
     * Set a custom user property that isn't found in another predefined function.
     * e.g. setCustomUserParameter("workEmail", workEmail)
     *
     * @param key   key of the property.
     * @param value value of the property
     */
    @SuppressWarnings("unused")
    public <E> void setCustomUserParameter(String key, E value) {
        setUserParameter(key, value);
    }

    @SuppressWarnings("unused")
    public void setDayOfBirth(int dayOfBirth) {
        setUserParameter("day_of_birth", (Integer) dayOfBirth);
    }

    /**
     * Function to set the email details
     * @param email String containing the email id of the user
     */
    @SuppressWarnings("unused")
    public void setEmail(String email) {
        setUserParameter("email", email);
    }

    @SuppressWarnings("unused")
    public void setFirstName(String firstName) {
        setUserParameter("first_name", firstName);
    }

    @SuppressWarnings("unused")
    public void setLastName(String lastName) {
        setUserParameter("last_name", lastName);
    }

    @SuppressWarnings("unused")
    public void setMaxNumStoredNotifications(long maxNum){
        Context context = contextRef.get();
        if(context == null) {
            return;
        }
        SdkUtility.setPreference("maxNumStoredNotifications", maxNum,context);
    }

    @SuppressWarnings("unused")
    public void setMonthOfBirth(int monthOfBirth) {
        setUserParameter("month_of_birth", (Integer) monthOfBirth);
    }

    @SuppressWarnings("unused")
   public void setName(String name) {
        setUserParameter("name", name);
    }

    @SuppressWarnings("unused")
    public void setPhoneNumber(String phoneNo) {
        setUserParameter("phoneNo", phoneNo);
    }

    protected void setQgEmail(String emailId) {
        setUserParameter("qgEmail", emailId);
    }
    /**
     * Function to set the userId parameter for the application in the server.
     *
     * @param uniqueId unique userid for the application
     */
    public void setUserId(String uniqueId) {
        setUserParameter("user_id", uniqueId);
    }

    @SuppressWarnings("unused")
    public void setUtmCampaign(String utmCampaign){
        setUserParameter("utmCampaign", utmCampaign);
    }
    @SuppressWarnings("unused")
    public void setUtmContent(String utmContent){
        setUserParameter("utmContent", utmContent);
    }
    @SuppressWarnings("unused")
    public void setUtmMedium(String utmMedium){
        setUserParameter("utmMedium", utmMedium);
    }
    @SuppressWarnings("unused")
    public void setUtmSource(String utmSource){
        setUserParameter("utmSource", utmSource);
    }
    @SuppressWarnings("unused")
    public void setUtmTerm(String utmTerm){
        setUserParameter("utmTerm", utmTerm);
    }

    @SuppressWarnings("unused")
    public void setYearOfBirth(int yearOfBirth) {
        setUserParameter("year_of_birth", (Integer) yearOfBirth);
    }


    private static class DataPostTask extends AsyncTask {
        protected HttpResponse executeRequests(HttpRequest... requests) {
            // Only the first request is sent.
            return requests[0].send();
        }

        @Override
        protected Object doInBackground(Object[] httpRequests) {
            return executeRequests((HttpRequest[]) httpRequests);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResponse((HttpResponse) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            requestInFlight = true;
        }

        protected void handleResponse(final HttpResponse response) {
            // This runs on the main thread through onPostExecute, so the listener also runs on the
            // main thread.
            super.onPostExecute(response);
            HttpRequest.ResponseHandler httpResponseHandler = response.getRequest().getListener();
            if (httpResponseHandler != null) {
                new Runnable() {
                    @Override
                    public void run() {
                        httpResponseHandler.onResponse(response);
                    }
                }.run();
            }
        }
    }

    private static class RecommendationFetchTask extends AsyncTask<String, Object, Object> {
        private final Completion completion;

        RecommendationFetchTask(Completion completion) {
            this.completion = completion;
        }

        protected Object fetchRecommendations(String... requests) {
            JSONArray result = new JSONArray();
            try {
                HttpResponse response = HttpRequest.get(requests[0]).execute();
                // Only status 200 is read. A missing "value" array leaves the result empty.
                if (response.getStatusCode() == 200) {
                    JSONObject resultsObj = new JSONObject(response.getBody());
                    JSONArray jsonArray = resultsObj.optJSONArray("value");
                    if (jsonArray != null) {
                        result = jsonArray;
                    }
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "", e);
            } finally {
                // The completion is always called, on the background thread, with an empty array
                // on any failure.
                completion.onComplete(result);
            }
            return null;
        }

        @Override
        protected Object doInBackground(String... requests) {
            return fetchRecommendations(requests);
        }
    }

}
