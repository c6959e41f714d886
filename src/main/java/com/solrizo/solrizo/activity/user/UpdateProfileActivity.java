/*
 * Fills a form from the account passed in, checks the name and date of birth on Save, and POSTs a
 * ProfileUpdateRequest; the account the server returns goes back to the caller. pendingRequest
 * holds the request from sending until an answer or error arrives. onStop cancels the tagged
 * request without clearing it, so onRestart sends it again. The progress dialog is shown for each
 * send and dismissed on answer, error and stop. The screen finishes only when a reply succeeds and
 * carries account details.
 */
package com.solrizo.solrizo.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import models.requestmodel.user.ProfileUpdateRequest;
import models.responsemodel.user.MyAccount;
import models.responsemodel.user.ProfileUpdateResponse;

/**
 * Edits the profile that MyProfileActivity hands over in extra_account_details (request 1916):
 * name, date of birth and gender are sent, and the saved profile from the answer goes back in the
 * same extra with RESULT_OK.
 */
public class UpdateProfileActivity extends BaseActivity {

    /**
     * Tag used by onStop's cancelAll to stop an update that is still in flight.
     */
    private static final String requestTag = UpdateProfileActivity.class.getSimpleName();
    private static final String UPDATE_PROFILE_URL = "https://www.jewelry-shop.example/api/v1/update_profile";

    private ProgressDialog progressDialog;
    /**
     * Non-null exactly while an update is out; onRestart resends it if it is still set.
     */
    private ProfileUpdateRequest pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        progressDialog = Utility.getCustomProgressDialogInstance(this);
        progressDialog.dismiss();
        // Without the extra, populateViews returns at once and the form stays blank.
        populateViews((MyAccount) getIntent().getParcelableExtra(MyProfileActivity.EXTRA_ACCOUNT_DETAILS));
        Button btnSave = (Button) findViewById(R.id.btn_save_profile);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndUpdate();
            }
        });
        GATrackingActivity.addScreenNameOnGA("Update profile page");
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.orders_edit_profile);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The request is cancelled but pendingRequest is kept, so the update can be sent again on
        // return.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
        progressDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An update cancelled by onStop is sent again on return.
        if (pendingRequest != null) {
            updateProfile(pendingRequest);
        }
    }

    private void populateViews(MyAccount profileData) {
        if (profileData == null) {
            return;
        }
        try {
            TextView tvEmailPhone = (TextView) findViewById(R.id.tv_email_phone);
            // Phone-login users see their phone number, everyone else their email.
            tvEmailPhone.setText(SharedPreferenceData.isPhoneTypeLogin() ? profileData.getPhoneNo() : profileData.getEmail());
            ((EditText) findViewById(R.id.et_name)).setText(profileData.getName());
            ((EditText) findViewById(R.id.et_dob)).setText(profileData.getDob());
            // Matched case-insensitively; any other gender leaves both radio buttons unchecked.
            if ("Male".equalsIgnoreCase(profileData.getGender())) {
                ((RadioButton) findViewById(R.id.rb_male)).setChecked(true);
            } else if ("Female".equalsIgnoreCase(profileData.getGender())) {
                ((RadioButton) findViewById(R.id.rb_female)).setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateAndUpdate() {
        EditText etName = (EditText) findViewById(R.id.et_name);
        EditText etDob = (EditText) findViewById(R.id.et_dob);
        String name = etName.getText().toString().trim();
        String dob = etDob.getText().toString().trim();
        // The name is required after trimming, so spaces alone count as empty.
        if (name.isEmpty()) {
            etName.setError(getString(R.string.enter_full_name));
            Toast.makeText(this, R.string.enter_full_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The date is optional. If given, it must be yyyy-MM-dd with a year from 1900 to 2099, a
        // month from 01 to 12 and a day from 01 to 31. "1990-2-3" fails; "1990-02-31" passes,
        // since days per month are not checked.
        if (!dob.isEmpty() && !dob.matches("(19|20)\\d\\d-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])")) {
            etDob.setError(getString(R.string.account_invalid_dob));
            Toast.makeText(this, R.string.account_invalid_dob, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no radio checked this is -1, and no gender is set on the request.
        int checkedGender = ((RadioGroup) findViewById(R.id.rg_gender)).getCheckedRadioButtonId();
        ProfileUpdateRequest request = new ProfileUpdateRequest();
        request.setToken(SharedPreferenceData.getSpreeToken());
        request.setName(name);
        // An empty date is sent as null rather than "".
        request.setDob(TextUtils.isEmpty(dob) ? null : dob);
        if (checkedGender == R.id.rb_male) {
            request.setGender("Male");
        } else if (checkedGender == R.id.rb_female) {
            request.setGender("Female");
        }
        updateProfile(request);
    }

    private void updateProfile(ProfileUpdateRequest request) {
        try {
            // Recorded before the send so that a cancel from onStop can be repeated.
            pendingRequest = request;
            progressDialog.setMessage(getString(R.string.processing));
            // The dialog can't be dismissed by the user while the update is out.
            progressDialog.setCancelable(false);
            progressDialog.show();
            GenericRequest<ProfileUpdateResponse> genericRequest = new GenericRequest<>(
                    Request.Method.POST,
                    UPDATE_PROFILE_URL,
                    ProfileUpdateResponse.class,
                    request,
                    new Response.Listener<ProfileUpdateResponse>() {
                        @Override
                        public void onResponse(ProfileUpdateResponse response) {
                            // Cleared on both answer and error, so onRestart never resends a
                            // request that already finished.
                            pendingRequest = null;
                            progressDialog.dismiss();
                            handleUpdateResponse(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            pendingRequest = null;
                            progressDialog.dismiss();
                            Toast.makeText(UpdateProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            genericRequest.setTag(requestTag);
            genericRequest.setShouldCache(false);
            // 60-second timeout, zero retries and backoff 1, so the POST is attempted only once.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpdateResponse(ProfileUpdateResponse response) {
        if (response == null) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any message from the server is shown, whether the update succeeded or not.
        if (response.getMessage() != null) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The screen stays open on failure or when account details are missing, so the user can
        // try again.
        if (!response.isSuccessful() || response.getAccountDetails() == null) {
            return;
        }
        GATrackingActivity.sendEventOnGA("Profile page", "Profile updated", "", "");
        Intent data = new Intent();
        // Uses the same key MyProfileActivity reads, so the caller receives the saved profile.
        data.putExtra(MyProfileActivity.EXTRA_ACCOUNT_DETAILS, response.getAccountDetails());
        setResult(RESULT_OK, data);
        finish();
    }
}
