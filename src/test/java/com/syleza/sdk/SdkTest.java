package com.syleza.sdk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import testsupport.App;
import testsupport.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** Base of the SDK's tests: the app as testsupport.AppTest starts it, with the SDK's background work run by SdkWork. */
@Config(shadows = SdkWork.class)
public abstract class SdkTest extends AppTest {

    @After
    public void forget() throws Exception {
        SdkWork.clear();
        ShopServer.startOnce().reset();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static QG qg() {
        return QG.getInstance(app());
    }

    /** The data points the SDK's server got, oldest first. */
    static List<JsonObject> points() {
        try {
            synchronized (ShopServer.startOnce()) {
                return new ArrayList<>(shop().sdkEvents);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first event of this name the server got, or null. */
    static JsonObject event(String name) {
        for (JsonObject point : points())
            for (JsonElement e : point.getAsJsonArray("events"))
                if (e.getAsJsonObject().get("eventName").getAsString().equals(name)) return e.getAsJsonObject();
        return null;
    }

    /** The latest value of this profile key the server got, or null. */
    static JsonElement profile(String key) {
        JsonElement value = null;
        for (JsonObject point : points()) if (point.getAsJsonObject("profiles").has(key)) value = point.getAsJsonObject("profiles").get(key);
        return value;
    }

    /** Sends what the SDK holds (QG.flush, the host app's call) until the server has an event of this name. */
    public static JsonObject upload(String name) throws InterruptedException {
        send(() -> event(name) != null);
        return event(name);
    }

    /** Sends what the SDK holds until the server has this profile key; returns its value. */
    static JsonElement uploadProfile(String key) throws InterruptedException {
        send(() -> profile(key) != null);
        return profile(key);
    }

    private static void send(BooleanSupplier got) throws InterruptedException {
        waitFor(() -> {
            if (got.getAsBoolean()) return true;
            if (!QG.isRequestInFlight()) qg().flush();
            return false;
        });
    }

    /** A push as the SDK's server sends it through FCM. */
    static String push(long id, String title, String more) {
        return "{\"source\":\"QG\",\"notificationId\":" + id + ",\"title\":\"" + title + "\",\"message\":\"" + title + " message\"" + more + "}";
    }

    /** FCM hands a data message from the SDK's sender to the app's messaging service. */
    static void receive(String push) {
        receive("YOUR_SENDER_ID", push);
    }

    /** FCM hands a data message from this sender to the app's messaging service. */
    public static void receive(String from, String message) {
        App.pushService().onMessageReceived(new RemoteMessage(from, Collections.singletonMap("message", message), null));
    }

    /** The SDK's notification on show (it shows every push under one id), or null. */
    static Notification shown() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationJobIntentService.NOTIFICATION_ID);
    }

    /** The user taps the notification: its PendingIntent starts the SDK's service, which enqueues the tap. */
    static void tap() throws Exception {
        shown().contentIntent.send();
        Intent started;
        do started = shadowOf(app()).getNextStartedService(); while (!"qg_click".equals(started.getAction()));
        Robolectric.buildService(NotificationJobIntentService.class, started).create().startCommand(0, 1);
        SdkWork.run();
    }
}
