// Stand-in for the Truecaller sign-in SDK (not served by any registry here): it answers as on a
// device without the Truecaller app, so asking for the profile fails at once and no sign-in
// screen is ever started.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TrueClient {
    private final ITrueCallback callback;

    public TrueClient(Context context, ITrueCallback callback) {
        this.callback = callback;
    }

    public void getTruecallerUserProfile(Activity activity) {
        callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_APP_NOT_INSTALLED));
    }

    /** True when the result was for a sign-in this client started; it never starts one. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
