/*
 * Receives Firebase Cloud Messaging messages: it logs the data and notification payloads and the
 * whole data map as JSON, then calls handleQgMessage. That method forwards the "message" value to
 * NotificationJobIntentService through JobIntentService when QG.isQGMessage accepts it. Extending
 * SolrizoFirebaseInstanceIDService gives this service that class's token-refresh handling as well.
 */
package com.solrizo.solrizo.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.syleza.sdk.NotificationJobIntentService;
import com.syleza.sdk.QG;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends SolrizoFirebaseInstanceIDService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String msg = (String)remoteMessage.getData().get("message");
        String imageUrl = (String)remoteMessage.getData().get("image");
        Map<String, String> map = remoteMessage.getData();
        Log.e("JSON_OBJECT", (new JSONObject(map)).toString());

        String msgAttr = (String)remoteMessage.getData().get("activity");
        String url = remoteMessage.getData().get("url");

        // Any failure while forwarding is printed and never thrown out of the message callback.
        try {
            handleQgMessage(remoteMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void handleQgMessage(RemoteMessage remoteMessage) {
        try {
            String from = remoteMessage.getFrom();
            Map data = remoteMessage.getData();
            // Messages without a "message" key, or whose value QG.isQGMessage rejects, are dropped
            // without any other action.
            if(data.containsKey("message") && QG.isQGMessage(data.get("message").toString())){
                Bundle mBundle = new Bundle();
                // Only the "message" value is copied into the work intent; the other data keys are
                // not passed on.
                mBundle.putString("message",data.get("message").toString());
                Context context = getApplicationContext();
                if(from != null) {
                    if(context != null){
                        Intent intent = new Intent(context, NotificationJobIntentService.class);
                        intent.setAction("QG");
                        intent.putExtras(mBundle);
                        // Every forwarded message uses job id 1000, so JobIntentService queues
                        // them as work items of the same job.
                        JobIntentService.enqueueWork(context,NotificationJobIntentService.class,1000,intent);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
