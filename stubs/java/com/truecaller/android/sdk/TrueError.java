// Stand-in for the Truecaller sign-in SDK (not served by any registry here): why a profile was not
// shared.
package com.truecaller.android.sdk;

public class TrueError {
    /** The Truecaller app is not on this device. */
    public static final int ERROR_TYPE_APP_NOT_INSTALLED = 1;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
