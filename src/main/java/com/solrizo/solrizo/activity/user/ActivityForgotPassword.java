/*
 * Lets a user set a new password after a reset, using a token that the launching Intent supplies
 * under the "token" extra. onCreate wires two listeners: the checkbox switches both password
 * fields between plain text and their starting input type, and the update button runs
 * validateInputs before requestPasswordUpdate. The update is sent as a PUT with a JSON body
 * through the shared Volley queue while a non-cancelable progress dialog shows. On a "success"
 * status it toasts the server message and opens the login screen; any other status toasts the
 * message and goes back.
 */
package com.solrizo.solrizo.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.helpers.VolleyErrorHelper;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityForgotPassword extends AppCompatActivity {

    EditText passwordField;
    EditText confirmPasswordField;
    Button updateButton;
    /**
     * Read from the launching Intent in onCreate and sent unchanged as reset_password_token.
     */
    String resetToken;
    CheckBox showPasswordCheckbox;
    private ProgressDialog progressDialog;
    private int originalInputType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);

        passwordField = (EditText) findViewById(R.id.editTextPassword);
        confirmPasswordField = (EditText) findViewById(R.id.confirmTextPassword);
        updateButton = (Button) findViewById(R.id.btnUpdate);

        // The launching Intent must carry extras, since getExtras returns null when there are none
        // and the getString call below would then throw.
        Bundle bundle = getIntent().getExtras();
        resetToken = bundle.getString("token");

        showPasswordCheckbox = (CheckBox) findViewById(R.id.showPassswordCheckbox);
        // input type restored when the passwords are hidden again
        originalInputType = passwordField.getInputType();

        showPasswordCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain TYPE_CLASS_TEXT has no password variation, so both fields show their
                // characters. Unchecking gives both fields the type the password field had at
                // startup.
                if (showPasswordCheckbox.isChecked()){
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                    confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordField.setInputType(originalInputType);
                    confirmPasswordField.setInputType(originalInputType);
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs shows its own toast on failure, so this listener only has to
                // stop.
                if (!validateInputs()){
                    return;
                }
                requestPasswordUpdate();
            }
        });
    }

    private void requestPasswordUpdate(){

        // The password fields go in the JSON body below, not in the URL, which server and proxy
        // logs record.
        String requestURL = "https://www.jewelry-shop.example//password/change.json?commit=Update";

        // A new dialog is built on each tap. setCancelable(false) stops back from closing it while
        // the request is pending, so only the response or error listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        if (progressDialog != null) {
            if (progressDialog.isShowing() == false) {
                progressDialog.show();
            }
        }

        // The JSON body carries the guest token and, under spree_user, the password fields.
        Map<String, String> passwordFields = new HashMap<>();
        passwordFields.put("password", passwordField.getText().toString());
        passwordFields.put("password_confirmation", confirmPasswordField.getText().toString());
        passwordFields.put("reset_password_token", resetToken);
        Map<String, Object> map = new HashMap<>();
        map.put("guest_token", SharedPreferenceData.getGuestToken());
        map.put("spree_user", passwordFields);
        // The nested map becomes the spree_user object, giving {"guest_token": ..., "spree_user":
        // {"password": ..., "password_confirmation": ..., "reset_password_token": ...}}.
        JSONObject jObject = new JSONObject(map);
        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.PUT, requestURL, jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {

                        // The dialog is closed first, whatever the body turns out to hold.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            if (json != null) {
                                // The body's text must contain both "status" and "msg" before
                                // either field is read. A body without them leaves the screen as
                                // it is, with no toast. Any status other than "success", for
                                // example "error", toasts msg and returns to the previous screen.
                                if (json.toString().contains("status") && json.toString().contains("msg")) {
                                    String response = json.getString("status");
                                    if (response.equals("success") ) {
                                        Toast.makeText(getBaseContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();

                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        goToLogin();

                                    } else {
                                        Toast.makeText(getBaseContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();

                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        onBackPressed();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A failure reading status or msg lands here: the stack trace is
                            // logged, a generic toast is shown, and the screen goes back.
                            e.printStackTrace();
                            Toast.makeText(getBaseContext(), "Error in password update", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path shows the helper's message followed by a second, generic
                        // toast. It stays on this screen so the user can submit again.
                        Toast.makeText(getBaseContext(), VolleyErrorHelper.getMessage(error, getBaseContext()),
                                Toast.LENGTH_LONG).show();

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        Toast.makeText(getApplicationContext(), "Internal Error",
                                Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Each attempt may wait 60000 ms (60 s) before timing out. The retry count and backoff
        // multiplier keep Volley's defaults.
        jReq.setRetryPolicy(
                new DefaultRetryPolicy(
                        60000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jReq.setShouldCache(false);

        // Adding request to request queue
        VolleySingleton.getInstance().addToRequestQueue(jReq);

    }

    private void goToLogin(){
        // Opens the login screen on top of this one. This activity is not finished, so back from
        // login returns here.
        Intent i = new Intent(this, LoginUserActivity.class);
        startActivity(i);
    }


    /**
     * Returns true only when the password is non-empty, at least 6 characters long and equal to
     * the confirmation. Each failing check shows one toast and stops. For example "abc12" fails on
     * length, and "abcdef" with confirmation "abcdeg" fails on the match.
     */
    private boolean validateInputs(){
        if(passwordField.getText().toString() == null ){
            return false;
        } else if(passwordField.getText().toString() != null  &&
                passwordField.getText().toString().equals("")){
            Toast.makeText(getBaseContext(), "Please enter a password", Toast.LENGTH_SHORT).show();
            return false;
        } else if(passwordField.getText().toString().length() < 6){
            Toast.makeText(getBaseContext(), "Please enter a password of at least 6 characters", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())){
            Toast.makeText(getBaseContext(), "Entered passwords do not match. Try again", Toast.LENGTH_SHORT).show();
            return false;
        }



        return true;
    }
}
