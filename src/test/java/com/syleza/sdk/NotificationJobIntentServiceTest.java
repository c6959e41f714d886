package com.syleza.sdk;

import android.app.Notification;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.json.JSONArray;
import org.junit.Test;

import testsupport.App;

import static org.junit.Assert.assertEquals;

/**
 * Pushes from the SDK's server arrive through the app's FCM service; the SDK records taps and keeps them while
 * storage is on. A push shown with its picture is MyFirebaseMessagingServiceTest's; the kept pushes listed under the
 * drawer's Notifications are StoredNotificationActivityTest's.
 */
public class NotificationJobIntentServiceTest extends SdkTest {

    /** Storage off, as initializeSdk leaves it, keeps nothing; once the app turns it on, pushes are kept, the newest up to the limit. */
    @Test
    public void pushesAreKeptOnlyWhileStorageIsOn() throws Exception {
        SdkUtility.setPreference("pushNotificationStorageEnabled", false, app());
        receive(push(8101, "First", ""));
        SdkWork.run();
        assertEquals("First", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, qg().getStoredNotifications().length());

        qg().enablePushNotificationStorage();
        qg().setMaxNumStoredNotifications(2);
        for (String title : new String[]{"Second", "Third", "Fourth"}) receive(push(8102, title, ""));
        SdkWork.run();
        JSONArray stored = qg().getStoredNotifications();
        assertEquals(2, stored.length());
        assertEquals("Third", stored.getJSONObject(0).getString("title"));
        assertEquals("Fourth", stored.getJSONObject(1).getString("title"));
    }

    /** Events after a push carry its id; a tap is logged, opens the push's link, and later events carry it as last clicked. */
    @Test
    public void tapIsRecordedAndAttributed() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        receive(push(8201, "Sale", ",\"deepLink\":\"https://www.shopapp.example/productlisting/women/rings\""));
        SdkWork.run();
        tap();
        Intent opened = App.nextStarted();
        assertEquals("https://www.shopapp.example/productlisting/women/rings", opened.getDataString());
        assertEquals("Sale", opened.getBundleExtra("qgPayload").getString("title"));

        qg().logEvent("browsed");
        JsonObject browsed = upload("browsed");
        assertEquals(8201, browsed.get("notificationId").getAsLong());
        assertEquals(8201, browsed.get("lastClkdNotId").getAsLong());
        assertEquals(8201, event("notification_clicked").getAsJsonObject("parameters").get("notificationId").getAsLong());
    }
}
