package com.syleza.sdk;

import android.app.Notification;
import android.graphics.Bitmap;
import android.view.View;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.notification.StoredNotificationActivity;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;

import testsupport.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J87: pushes from the SDK's server arrive through the app's FCM service; the SDK shows them, records taps and keeps them while storage is on. */
public class NotificationJobIntentServiceTest extends SdkTest {

    /** With storage on (the host app's call QG.enablePushNotificationStorage), a push is shown with its picture and listed under the drawer's Notifications. */
    @Test
    public void pushShownAndListed() throws Exception {
        App app = App.startAfterOnboarding();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        qg().enablePushNotificationStorage();
        receive(push(8001, "Back in stock", ",\"bigImageUrl\":\"https://www.shop.example/images/product/102.png\""));
        SdkWork.run();
        assertEquals("Back in stock", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(120, ((Bitmap) shown().extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        shadowOf(home).clickMenuItem(android.R.id.home);
        View items = home.findViewById(R.id.rv_menu_static_items_drawer);
        App.idleUntil(() -> items.isShown());
        ((View) items.getParent().getParent()).scrollTo(0, items.getBottom()); // the user scrolls the drawer to its end
        App.idleFor(500);
        App.tap(home, "Notifications");
        StoredNotificationActivity list = app.waitFor(StoredNotificationActivity.class);
        assertTrue(App.texts(list).containsAll(Arrays.asList("Back in stock", "Back in stock message")));
    }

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
