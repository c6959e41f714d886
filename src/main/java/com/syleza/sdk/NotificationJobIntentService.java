package com.syleza.sdk;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.syleza.sdk.network.HttpRequest;
import com.syleza.sdk.network.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's background work, chosen by the intent's action:
 * "QG" shows the push whose JSON is in the extra "message" (and stores it while notification
 * storage is on), "qg_click" records a tap on that push and opens its target, "fdfqs" fetches
 * in-app campaigns, booster notifications and settings from the SDK's server, and
 * "get_user_details" adds the device's details to the user details sent with the next data point.
 */
public class NotificationJobIntentService extends JobIntentService {

    // MyFirebaseMessagingService enqueues this class with 1000 too; a class must keep one job id.
    static final int JOB_ID = 1000;
    // Every push is shown under this id, the one QGEmailActivity and QuickReplyActivity cancel.
    static final int NOTIFICATION_ID = 281739;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationJobIntentService.class, JOB_ID, work);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    /**
     * A tap on a push starts this service through its PendingIntent. From API 26 JobIntentService
     * ignores such starts, so the tap is enqueued as work here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26 && intent != null) {
            enqueueWork(this, intent);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        try {
            if ("QG".equals(action)) {
                showNotification(new JSONObject(intent.getStringExtra("message")));
            } else if ("qg_click".equals(action)) {
                onNotificationClicked(new JSONObject(intent.getStringExtra("message")));
            } else if ("fdfqs".equals(action)) {
                fetchDataFromServer();
            } else if ("get_user_details".equals(action)) {
                QG.getInstance(this).putUserDetails(SdkUtility.buildUserDetails(this));
            }
        } catch (Exception e) {
            SdkUtility.logFormatted(LogLevel.DEBUG, "NotificationService", "Exception in %s: %s", action, e);
        }
    }

    /**
     * Push JSON: notificationId, title, message, and optionally bigImageUrl, deepLink, channelId,
     * type and qgPayload (flat key-values handed to the opened screen).
     */
    private void showNotification(JSONObject push) {
        long notificationId = push.optLong("notificationId");
        // Events logged within the attribution window carry this id.
        QG.getInstance(this).setNotificationIdAndTime("lastNotification", notificationId);
        if (SdkUtility.getBooleanPreference(this, "pushNotificationStorageEnabled", false)) {
            NotificationStore.add(this, push);
        }

        String channelId = push.optString("channelId");
        if (channelId.isEmpty()) {
            channelId = "QG";
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent click = new Intent(this, NotificationJobIntentService.class)
                .setAction("qg_click")
                .putExtra("message", push.toString());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getService(this, (int) notificationId, click, flags);

        String message = push.optString("message");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(push.optString("title"))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        String imageUrl = push.optString("bigImageUrl");
        Bitmap image = imageUrl.isEmpty() ? null : ImageLoader2.load(this, imageUrl);
        if (image != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
    }

    private void onNotificationClicked(JSONObject push) throws JSONException {
        long notificationId = push.optLong("notificationId");
        QG qg = QG.getInstance(this);
        qg.setNotificationIdAndTime("lastClickNotification", notificationId);
        qg.logEvent("notification_clicked", new JSONObject().put("notificationId", notificationId));
        startActivity(getTarget(push).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Type "shareEmail" or "sharePhoneNumber" opens QuickReplyActivity, "qgEmail" QGEmailActivity,
     * else the deepLink, else the app. The screen gets qgPayload with the push's title and message
     * as the bundle extra "qgPayload".
     */
    private Intent getTarget(JSONObject push) throws JSONException {
        String type = push.optString("type");
        String deepLink = push.optString("deepLink");
        Intent target;
        if (SdkUtility.oneOf(type, "shareEmail", "sharePhoneNumber")) {
            target = new Intent(this, QuickReplyActivity.class).putExtra(type, true);
        } else if ("qgEmail".equals(type)) {
            target = new Intent(this, QGEmailActivity.class);
        } else if (!deepLink.isEmpty()) {
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        } else {
            target = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        Bundle payload = SdkUtility.jsonToBundle(push.optJSONObject("qgPayload"));
        payload.putString("title", push.optString("title"));
        payload.putString("message", push.optString("message"));
        return target.putExtra("qgPayload", payload);
    }

    /**
     * Reply: {"settings": {"fep": push, "interval": hours}, "inapp": {"versionNo", "campaigns":
     * [{"inApp": campaign}]}, "notification": {"versionNo", "notifications": [push]}}. Campaigns
     * of type 4 are inbox messages, which AiqInbox fetches itself.
     */
    private void fetchDataFromServer() throws JSONException {
        String appId = SdkUtility.getStringPreference(this, "appId");
        if (appId.isEmpty()) {
            return;
        }
        String url = String.format("https://users.sdk-backend.example/qg-data?device=android&settings=1&inapp=1&notification=1&versionNo=%s&appId=%s&userId=%s&nvn=%s",
                SdkUtility.getLongPreference(this, "lvn", 3600L) - 3600L, appId,
                SdkUtility.getOrCreateUserId(this), SdkUtility.getLongPreference(this, "nvn", 3600L) - 3600L);
        HttpResponse response = HttpRequest.get(url).execute();
        if (response.getStatusCode() != 200) {
            return;
        }
        JSONObject data = new JSONObject(response.getBody());

        JSONObject settings = data.optJSONObject("settings");
        if (settings != null) {
            // The first-exit push InAppManager sends when the app is first left.
            JSONObject firstExitPush = settings.optJSONObject("fep");
            if (firstExitPush != null) {
                SdkUtility.setPreference("fep", firstExitPush.toString(), this);
            }
            if (settings.has("interval")) {
                SdkUtility.setPreference("interval", settings.getLong("interval"), this);
            }
        }

        JSONObject inApp = data.optJSONObject("inapp");
        if (inApp != null) {
            SdkUtility.setPreference("lvn", inApp.optLong("versionNo"), this);
            JSONArray campaigns = inApp.optJSONArray("campaigns");
            InAppManager inAppManager = InAppManager.getInstance((Application) getApplicationContext());
            for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
                JSONObject campaign = campaigns.getJSONObject(i).optJSONObject("inApp");
                if (campaign != null && campaign.optInt("type") != 4) {
                    inAppManager.addCampaign(campaign);
                }
            }
        }

        JSONObject notification = data.optJSONObject("notification");
        if (notification != null) {
            SdkUtility.setPreference("nvn", notification.optLong("versionNo"), this);
            JSONArray pushes = notification.optJSONArray("notifications");
            for (int i = 0; pushes != null && i < pushes.length(); i++) {
                JSONObject push = pushes.getJSONObject(i);
                // A push delivered by this fetch is a drip push: events attributed to it say so.
                SdkUtility.setPreference("dp", push.optLong("notificationId"), this);
                showNotification(push);
            }
        }
    }
}
