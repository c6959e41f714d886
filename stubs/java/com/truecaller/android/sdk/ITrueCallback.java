// Stand-in for the Truecaller sign-in SDK (not served by any registry here): the callback a
// TrueClient answers through.
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccesProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);
}
