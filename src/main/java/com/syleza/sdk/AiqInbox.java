/*
 * Keeps a time-limited inbox of server-sent messages in the static sorted map inboxes and persists
 * it as one JSON string in preferences under "AIQ_INBOX". fetchInbox queues a FetchTask on a
 * background HandlerThread. The task downloads campaigns, turns each eligible one into an entry
 * with fromJson and hands them to mergeInboxes, which keeps each entry's old status, drops entries
 * outside their time window, trims the map and saves it. loadInbox rebuilds the map from
 * preferences, and setStatus changes one entry and saves again. Every method that touches inboxes
 * synchronizes on the class, since the fetch thread and callers share it.
 */
package com.syleza.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiqInbox {

    public final String image;
    public final String deepLink;
    public final String title;
    public final String text;
    public final JSONObject qgPayload;
    /**
     * startTime and endTime are in seconds; the window checks multiply them by 1000 before
     * comparing with currentTimeMillis.
     */
    public final long startTime;
    public final long endTime;
    public Status status;

    private final String notificationId;
    private static HandlerThread fetchThread;
    private static Handler fetchHandler;
    private static Runnable fetchTask;

    /**
     * Caps both the number of entries taken from one fetch and the size of the merged map.
     */
    static int maxInboxCount = 50;

    /**
     * Stays null until mergeInboxes or a successful loadInbox assigns it, so readers must check
     * for null.
     */
    static TreeMap<String, AiqInbox> inboxes;

    AiqInbox(String notificationId, String image, String deepLink, String title, String text, JSONObject qgPayload, long startTime, long expiry){
        this.notificationId = notificationId;
        this.image = image;
        this.deepLink = deepLink;
        this.title = title;
        this.text = text;
        this.qgPayload = qgPayload;
        this.startTime = startTime;
        this.endTime = expiry;
        status = Status.UNREAD;
    }


    /**
     * Reads the fields from the nested "inApp" object; a missing notificationId becomes "0", and
     * missing strings become "".
     */
    static AiqInbox fromJson(JSONObject inbox){
        JSONObject notification = inbox.optJSONObject("inApp");
        String notificationId = Long.toString(notification.optLong("notificationId"));
        String image = notification.optString("image");
        String deepLink = notification.optString("deepLink");
        String title = notification.optString("title");
        String text = notification.optString("text");
        JSONObject qgPayload = notification.optJSONObject("qgPayload");
        long startTime = notification.optLong("startTime");
        long expiry = notification.optLong("endTime");
        return new AiqInbox(notificationId, image, deepLink, title, text, qgPayload, startTime, expiry);
    }

    /**
     * Must only run once inboxes is non-null; mergeInboxes creates the map first and setStatus
     * checks it. It rewrites the whole stored JSON each time, one key per notificationId.
     */
    static synchronized void saveInbox(Context context){
        JSONObject jsonObject = new JSONObject();
        Iterator<String> it = inboxes.keySet().iterator();

        while (it.hasNext()){
            String key = it.next();
            try {
                jsonObject.put(key, inboxes.get(key).toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SdkUtility.setPreference("AIQ_INBOX", jsonObject.toString(), context);
    }

    static void fetchInbox(Context context, FetchCallback callback){
        if(fetchThread == null){
            fetchThread = new HandlerThread("InboxFetcher");
        }
        // Starts the thread only once, on the first call, so later calls reuse the same looper.
        if(!fetchThread.isAlive()){
            fetchThread.start();
        }

        // Builds a new handler only when none exists or it is bound to a different looper than the
        // current thread's.
        if(fetchHandler == null || fetchHandler.getLooper() != fetchThread.getLooper()){
            fetchHandler = new Handler(fetchThread.getLooper());
        }

        final Context appContext = context.getApplicationContext();
        // Each call creates a task holding its own callback and queues a run of it.
        fetchTask = new FetchTask(appContext,callback);
        fetchHandler.post(fetchTask);
    }

    /**
     * Entries missing from inboxStore are left as they are; only the fetched ids are added,
     * updated or removed.
     */
    static synchronized void mergeInboxes(Context context, Map<String, AiqInbox> inboxStore){
        Iterator<String> itr = inboxStore.keySet().iterator();
        if(inboxes == null) {
            inboxes = new TreeMap<String, AiqInbox>();
        }
        while(itr.hasNext()){
            //merge the old state to the new one and saves.
            String notificationId = itr.next();
            AiqInbox tmp = inboxStore.get(notificationId);
            // For example, startTime 1000 and endTime 2000 keep the entry only while now is at
            // least 1,000,000 ms and below 2,000,000 ms. Otherwise it is removed even if the map
            // already held it.
            if(System.currentTimeMillis() >= (1000L * tmp.startTime) && System.currentTimeMillis() < (1000L * tmp.endTime)) {
                if (inboxes.containsKey(notificationId)) {
                    // Carries the stored READ or DELETED state over to the fresh copy, so a
                    // refetch does not reset the user's choice.
                    tmp.status = inboxes.get(notificationId).status;
                }
                inboxes.put(notificationId, tmp);
            }else{
                inboxes.remove(notificationId);
            }
        }
        // Because keys are strings, pollFirstEntry drops the lexicographically smallest id first,
        // so "10" goes before "9".
        while(inboxes.size() > maxInboxCount){
            inboxes.pollFirstEntry();
        }
        AiqInbox.saveInbox(context);
    }

    static synchronized void loadInbox(Context context){
        // An empty stored string means nothing was saved, and the current map is left untouched.
        String inboxStr = SdkUtility.getStringPreference(context, "AIQ_INBOX");
        if(inboxStr.equals("")){
            return;
        }

        try {
            JSONObject inboxObj = new JSONObject(inboxStr);
            Iterator<String> keysItr = inboxObj.keys();
            TreeMap<String, AiqInbox> tmpStore = new TreeMap<String, AiqInbox>();
            while(keysItr.hasNext()){
                String key = keysItr.next();
                JSONObject inb = inboxObj.getJSONObject(key);
                // Uses the same seconds-based window as mergeInboxes, so expired or
                // not-yet-started entries are skipped on load and vanish at the next save.
                if(System.currentTimeMillis() < (1000L * inb.optLong("startTime")) || System.currentTimeMillis() >= (1000L * inb.optLong("endTime"))){
                    continue;
                }
                AiqInbox tmp = new AiqInbox(
                        inb.getString("notificationId"),
                        inb.getString("image"),
                        inb.getString("deepLink"),
                        inb.getString("title"),
                        inb.getString("text"),
                        inb.optJSONObject("qgPayload"),
                        inb.getLong("startTime"),
                        inb.getLong("endTime")
                );
                tmp.status = Status.valueOf(inb.getString("status"));
                tmpStore.put(key, tmp);
            }
            // The map is replaced only after every entry parses; a JSONException partway through
            // leaves the previous inboxes in place.
            inboxes = tmpStore;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("notificationId", notificationId);
        jsonObject.put("image", this.image);
        jsonObject.put("deepLink", this.deepLink);
        jsonObject.put("title", this.title);
        jsonObject.put("text", this.text);
        jsonObject.put("qgPayload", this.qgPayload);
        jsonObject.put("startTime", this.startTime);
        jsonObject.put("endTime", this.endTime);
        jsonObject.put("status", status.name());
        return jsonObject;
    }

    /**
     * A payload passed in is changed in place: the notificationId is added to the caller's object
     * before the event is logged.
     */
    public void logEvent(Context context, String eventName, JSONObject payload, Double value, String currency){
        if(payload == null){
            payload = new JSONObject();
        }
        try {
            payload.put("notificationId", notificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QG.getInstance(context).logEvent(eventName, payload, value, currency);
    }

    public void setStatus(Context context, AiqInbox.Status status){
        synchronized (AiqInbox.class) {
            // Updates the entry stored under this notificationId, which after a later merge may be
            // a newer object than this one, then saves the whole inbox.
            if (AiqInbox.inboxes != null && AiqInbox.inboxes.containsKey(notificationId)) {
                AiqInbox.inboxes.get(notificationId).status = status;
                AiqInbox.saveInbox(context);
            }
        }
    }

    public interface FetchCallback {
        public void onInboxFetched(boolean status, String error);
    }

    public enum Status {
        UNREAD,
        READ,
        DELETED
    }

    static class FetchTask implements Runnable {

        Context context;
        FetchCallback callback;

        public FetchTask(Context context, FetchCallback callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // With no stored value, 3600 - 3600 sends 0. After a fetch, "lvn" holds the server's
            // versionNo, and the next request sends that number minus 3600.
            long lvn = SdkUtility.getLongPreference(context,"lvn", 3600L);
            long nvn = SdkUtility.getLongPreference(context,"nvn", 3600L);
            lvn -= 3600L;
            nvn -= 3600L;
            String appId = SdkUtility.getPrefs(context).getString("appId", "");
            String userId = Long.toString(SdkUtility.getOrCreateUserId(context));

            // Without an appId the task returns without calling the callback.
            if(appId.equals("")){
                SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "AiqInbox", "fetchInboxMessages: cannot find appId");
                return;
            }

            String inbox_api = "https://users.sdk-backend.example/qg-data?device=android&settings=1&inapp=1&notification=1&versionNo=%s&appId=%s&userId=%s&nvn=%s";
            inbox_api = String.format(inbox_api, lvn, appId, userId, nvn);

            InputStream instream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(inbox_api);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    instream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    // Only the first line of the body is read, so the JSON must arrive on a single
                    // line.
                    String str = reader.readLine();
                    Log.d("AiqInbox", str);
                    JSONObject resp = new JSONObject(str);
                    JSONObject notification = resp.optJSONObject("inapp");
                    SdkUtility.setPreference("lvn", notification.optLong("versionNo", 0L), context);
                    JSONArray campaigns = notification.optJSONArray("campaigns");
                    Map<String, AiqInbox> inboxStore = new HashMap<String, AiqInbox>();
                    // Only campaigns whose inApp type is 4 are added. Others are skipped and do
                    // not count toward the cap. A repeated notificationId overwrites the earlier
                    // entry.
                    for(int i = 0; i < campaigns.length(); ++i){
                        if(inboxStore.size() >= maxInboxCount) {
                            break;
                        }
                        JSONObject inbox = campaigns.getJSONObject(i);
                        JSONObject inApp = inbox.optJSONObject("inApp");
                        if(inApp.optInt("type") == 4) {
                            inboxStore.put(
                                    Long.toString(inApp.optLong("notificationId")),
                                    AiqInbox.fromJson(inbox)
                            );
                        }
                    }
                    AiqInbox.mergeInboxes(context, inboxStore);
                    callback.onInboxFetched(true, "");
                }else{
                    // The callback gets the HTTP status code in the error text when the response
                    // is not 200.
                    callback.onInboxFetched(false, "ResponseCode: " + responseCode);
                }

            } catch (Exception e) {
                // Parse errors, including a missing inapp or campaigns object, land here, and the
                // callback is told of the failure.
                SdkUtility.logFormatted(LogLevel.DEBUG, "AiqInbox", "Exception in fetch/add Inbox campaigns : %s" ,e);
                if (callback != null) {
                    callback.onInboxFetched(false, e.toString());
                }
            }

            finally {
                // Runs on every path, so the stream and the connection are released even after a
                // parse failure.
                SdkUtility.closeQuietly(instream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

}
