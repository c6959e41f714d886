/*
 * Handles Firebase token refreshes. On each new token it posts the stored invite referral code and
 * the Android ID to a unique-device check, registers the device at once when no referral code is
 * stored, passes the context to QG.logFcmId and saves the token. A successful check response
 * stores the uniqueness result in shared preferences and also registers the device on a new
 * thread. Registration posts the token, app version, Android ID, advertising ID and a phone
 * identifier through the shared Volley queue, and saveFcmToken maps the token to the signed-in
 * user through FcmMappingApiHelper.
 */
package com.solrizo.solrizo.services;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.syleza.sdk.QG;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.helpers.FcmMappingApiHelper;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.VolleySingleton;

import org.json.JSONObject;

public class SolrizoFirebaseInstanceIDService extends FirebaseMessagingService implements ActivityCompat.OnRequestPermissionsResultCallback{
    private static final String TAG = SolrizoFirebaseInstanceIDService.class.getSimpleName();
    final int flag =1;
    /**
     * Gives the anonymous response listener in registerDevice this class's log tag.
     */
    static String getTag() {
        return TAG;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        // isEmpty below needs this stored code to be non-null; an empty code is still sent to the
        // uniqueness check.
        String installVerificationCode = SharedPreferenceData.getInviteReferralVerificationCode();
        checkUniqueDevice(installVerificationCode,token);
        // registerDevice also runs from a successful checkUniqueDevice response, so with an empty
        // code both paths send a registration for the same token.
        if(installVerificationCode.isEmpty()) {
            registerDevice(token);
        }

        QG.logFcmId(getApplicationContext());
        // The token is stored locally on every refresh, after the network requests have been
        // queued.
        saveFcmToken(token);
    }

    private void saveFcmToken(String token) {
        try {
            SharedPreferenceData.saveFCMId(token);
            // Only a signed-in user has a token from getSpreeToken to map the new FCM id to; for
            // anyone else the token is saved without mapping.
            if(SharedPreferenceData.isUserLogin()){
                    FcmMappingApiHelper.makeFcmIdMappingApiRequest(SharedPreferenceData.getSpreeToken(),token);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void registerDevice(String token) {
        // ANDROID_ID is read through the application context, so the value does not depend on this
        // service's own context.
        String android_id = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

                String key = token;
                String device = "android";
                String version = info.versionName;
                int version_code = info.versionCode;

                JSONObject jsonValues = new JSONObject();
                int ReadPermission = 0;
                String deviceId = "";
                try {
                    // The phone identifier is read only when READ_PHONE_STATE is already granted;
                    // otherwise a permission request is made and deviceId stays the empty string
                    // for this request.
                    ReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                    if (ReadPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(new BaseActivity(),
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                1);
                    } else {
                        TelephonyManager manager
                                = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                        deviceId = manager.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }



                // All keys share one try, so a failing step skips the keys after it; for example,
                // if the advertising id lookup throws, the body goes out without "imei".
                try {
                    jsonValues.put("device", device);
                    jsonValues.put("key", key);
                    jsonValues.put("version", version);
                    jsonValues.put("version_code", version_code);
                    jsonValues.put("android_id", android_id);
                    jsonValues.put("device_id", AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId());
                    jsonValues.put("imei", deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Log.i(getClass().toString(), "doInBackground: hitting url https://www.jewelry-store.example/api/v1/devicekey");
                Log.i(getClass().toString(), "doInBackground: hitting params " + jsonValues.toString());

                // The response is only logged and an error is only logged and printed; neither
                // outcome changes stored state.
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.jewelry-store.example/api/v1/devicekey",
                        jsonValues, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        logResponse(response);

                    }

                    public void logResponse(JSONObject response) {

                        Log.i(SolrizoFirebaseInstanceIDService.getTag(), "onResponse: response " + response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", String.valueOf(error));
                        System.out.println(" error response place holder ");
                    }
                });
                // A 60-second timeout with zero retries and a backoff multiplier of 0 gives the
                // server exactly one attempt.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                        0,
                        0.0f));
                System.out.println("activity main return jObj");
                // Disabling the cache makes every token refresh reach the server rather than reuse
                // a stored response.
                jsObjRequest.setShouldCache(false);
                VolleySingleton.getInstance().addToRequestQueue(jsObjRequest);
                System.out.println("home page urls not caheed it ");
    }

    /**
     * Posts the referral code and Android ID to the uniqueness check; only a parsed success
     * response leads on to device registration.
     */
    private void checkUniqueDevice(String installVerificationCode,String token) {
        try {
            String androidId = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("verification_code",installVerificationCode);
            jsonObject.put("mobile_id",androidId);
            Log.e("install","checkUniqueDevice: "+ jsonObject);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://www.jewelry-store.example/api/v1/check_unique_device", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                    public void handleResponse(JSONObject response) {
                        try {
                            System.out.println("IR unique : " + response);
                            // getBoolean throws JSONException when "success" is missing; the catch
                            // below then skips both the stored flag and the registration.
                            SharedPreferenceData.setIsInviteReferralUniqueUser(response.getBoolean("success"));

                            // off the main thread: the advertising id client refuses to run on it
                            new Thread(new Runnable() {
                                public void run() {
                                    registerDevice(token);
                                }
                            }).start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed check is only printed, so no registration follows from this
                        // path.
                        error.printStackTrace();
                    }
                });
                VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // handles the result of the READ_PHONE_STATE permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request code passed in registerDevice; the identifier read here is
        // only logged and is not added to any request.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    Log.i(TAG, "onRequestPermissionsResult: getting persmission ");

                    TelephonyManager manager
                            = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                    // Getting the device identifier
                    String imeiID;

                    imeiID = manager.getDeviceId();

                    Log.i(TAG, "onRequestPermissionsResult: imei number ++++++ " + imeiID);

                }
                return;
            }
            default:
                // Any other request code only logs a message.
                Log.i(TAG, "onRequestPermissionsResult: didnt get permission " );
        }

    }

}
