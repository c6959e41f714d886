// Stand-in for Fabric (not served by any registry here): there is no reporting service to start,
// so taking the kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
