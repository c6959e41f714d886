package com.syleza.sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Put into a WebView as "aiqMobileSdk" by QG.addJavaScriptInterface, so the page can log events:
 * aiqMobileSdk.logEvent("name", '{"key": "value"}').
 */
class JsBridge {

    private final Context context;

    JsBridge(Context context) {
        this.context = context;
    }

    /**
     * @param parameters a JSON object as text; null or empty for none
     */
    @JavascriptInterface
    public void logEvent(String eventName, String parameters) {
        try {
            JSONObject json = parameters == null || parameters.isEmpty() ? null : new JSONObject(parameters);
            QG.getInstance(context).logEvent(eventName, json);
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "JsBridge: parameters must be a JSON object");
        }
    }
}
