/*
 * Reports crashes whose stack trace mentions this SDK's package by POSTing a JSON payload to a
 * remote error-tracking endpoint, then hands the crash to the handler that was the default when
 * the reporter was built. uncaughtException filters the trace and runs ReportTask on the shared
 * thread pool. ReportTask calls sendReport, which takes its body from buildReportJson.
 */
package com.syleza.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class CrashReporter implements Thread.UncaughtExceptionHandler {
    Context context;
    String appId;

    /**
     * Captured in the constructor, before this object can be installed anywhere, so it holds the
     * handler in force at that moment; uncaughtException always ends by passing the crash on to
     * it.
     */
    Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Moves the network call off the crashing thread, which may be the main thread, where Android
     * refuses network I/O.
     */
    class ReportTask extends AsyncTask<Void, Void, Void> {
        Thread thread;
        String stackTrace;

        public ReportTask(@NonNull Thread thread, @NonNull String stackTrace) {
            super();
            this.thread = thread;
            this.stackTrace = stackTrace;
        }

        @Override
        protected Void doInBackground(Void ... params) {
            sendReport(thread, stackTrace);
            return null;
        }
    }

    /**
     * Any Exception, from opening the connection through reading the response, is printed and
     * swallowed, so a failed report does not throw a second exception inside the crash handler;
     * the finally still disconnects.
     */
    void sendReport(@NonNull Thread thread, @NonNull String stackTrace) {
        URL crashReportUrl;
        HttpURLConnection connection = null;
        try {
            crashReportUrl = new URL("https://api.rollbar.com/api/1/item/");
            connection = (HttpURLConnection)crashReportUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("content-type", "application/json");

            // The stream gets its own finally so it is closed even when building or writing the
            // UTF-8 payload throws.
            OutputStream os = connection.getOutputStream();
            try {
                os.write(buildReportJson(context, thread, stackTrace).toString().getBytes("UTF-8"));
                os.flush();
            } finally {
                os.close();
            }
            connection.connect();

            int responseCode = connection.getResponseCode();
            Log.d(getClass().getSimpleName(), "sendReport; responseCode: " + responseCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs on the crashing thread. A throwable raised inside any class of this package carries
     * "com.syleza.sdk" in its trace and is reported; a crash that never touches the package goes
     * straight to the default handler.
     */
    public void uncaughtException(final Thread thread, final Throwable ex) {
        String stackTrace = Log.getStackTraceString(ex);
        // Only crashes whose trace passes through this SDK's package are reported. The report runs
        // on a background thread and the crash waits until it has finished, at most 10 seconds.
        if (stackTrace.contains("com.syleza.sdk")) {
            try {
                // A timeout, interruption or failed task is caught here, so the hand-off to the
                // default handler below still happens.
                new ReportTask(thread, stackTrace).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Passing the crash on keeps whatever crash handling was in place before this reporter.
        this.defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * Fills root in one chained call: the whole data tree is built before it is attached. If the
     * package lookup fails, the printed exception leaves root empty; if anything inside the tree
     * throws, root holds only access_token. Either way the object is still returned and sent.
     */
    JSONObject buildReportJson(@NonNull Context context, @NonNull Thread thread, @NonNull String errorMessage) {
        JSONObject root = new JSONObject();
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for no extra package details; only versionName is read, and a null
            // versionName leaves app_version out of client.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String appVersion = pi.versionName;

            root.put("access_token", "YOUR_ROLLBAR_ACCESS_TOKEN")
                    .put("data", new JSONObject() // data
                            .put("environment", "Production")  // environment
                            .put("body", new JSONObject()  // data -> body
                                    .put("message", new JSONObject()
                                            .put("body", errorMessage))  // data -> body -> message
                                    .put("level", "error")  // data -> body -> level
                                    .put("timestamp", Long.toString(System.currentTimeMillis() / 1000))  // data -> body -> timestamp
                                    .put("code_version", SdkUtility.getSdkVersion())  // data -> body -> code_version (we use sdk version here)
                                    .put("platform", "android")  // data -> body -> platform
                                    .put("language", "java")  // data -> body -> language
                                    .put("context", "refer_to_the_message")  // data -> body -> context
                                    .put("client", new JSONObject() // data -> body -> client
                                            .put("model", (android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL))  // data -> body -> client -> model
                                            .put("os_version", android.os.Build.VERSION.SDK)
                                            .put("app_version", appVersion)
                                            .put("identifier", context.getPackageName())
                                            .put("build_number", android.os.Build.VERSION.RELEASE)
                                    )
                                    .put("person", new JSONObject()
                                            .put("id", this.appId)
                                    )
                                    .put("custom", new JSONObject()
                                            .put("user_id", SdkUtility.getOrCreateUserId(context))
                                            .put("app_id", this.appId)
                                            .put("sdk_version", SdkUtility.getSdkVersion())
                                    )
                            )
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }
}
