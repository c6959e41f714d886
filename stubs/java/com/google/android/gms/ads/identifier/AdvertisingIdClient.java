// Stand-in for the advertising id client (not served at a version that mixes with the support
// library): there is no ads service here, so it answers the all-zero id a device gives when ad
// tracking is limited. As the real client, it refuses to be called on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        return new Info();
    }

    public static final class Info {

        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
