// Stand-in for Firebase Instance ID (not served at a version that mixes with the support library):
// there is no push service here; it hands out one made-up token for this process, so the code
// that registers a token can run.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    /** On a device this asks the push service, hence the IOException. */
    public String getToken(String senderId, String scope) throws IOException {
        return token;
    }
}
