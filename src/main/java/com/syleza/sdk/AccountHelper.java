package com.syleza.sdk;

import android.content.Context;

class AccountHelper {

    /**
     * The account data points are sent under: the app id stored by initializeSdk, or null before
     * it has been stored.
     */
    static String getAccount(Context context) {
        String appId = SdkUtility.getStringPreference(context, "appId");
        return appId.isEmpty() ? null : appId;
    }
}
