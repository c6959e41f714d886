/*
 * Forwards push messages that have a "message" data field to NotificationJobIntentService as an
 * intent with action "QG" and that field in its extras; a message without the field or without a
 * sender is dropped.
 */
package com.syleza.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class QGFcmListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();
        if(!data.containsKey("message")) return;
        Bundle bundle = new Bundle();
        Object msg = data.get("message");
        // A key that is present but maps to null is passed on as an empty string rather than left
        // out.
        bundle.putString("message", msg == null ? "" : msg.toString());
        Context applicationContext = this.getApplicationContext();
        if (from != null && applicationContext != null) {
            Intent i = new Intent(applicationContext, NotificationJobIntentService.class);
            i.setAction("QG");
            i.putExtras(bundle);
            NotificationJobIntentService.enqueueWork(applicationContext, i);
        }
    }
}
