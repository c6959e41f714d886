// Stand-in for Firebase Cloud Messaging (not served at a version that mixes with the support
// library): the Service base the push service would hand messages and new tokens to. There is no
// push service here, so only a caller (a test) hands them over.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
