/*
 * Sets a crash flag in the private "apprate_prefs" preferences whenever an uncaught exception
 * reaches it, then passes the exception on to the handler it wraps.
 */
package me.weltavik.apprate;

import android.content.Context;
import android.content.SharedPreferences;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    SharedPreferences appRatePrefs;

    public ExceptionHandler(Thread.UncaughtExceptionHandler pDefaultHandler, Context context) {
        appRatePrefs = context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
        defaultHandler = pDefaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // commit() writes synchronously, so the flag is on disk before the wrapped handler ends
        // the process.
        appRatePrefs.edit().putBoolean("pref_app_has_crashed", true).commit();
        defaultHandler.uncaughtException(t, e);
    }
}
