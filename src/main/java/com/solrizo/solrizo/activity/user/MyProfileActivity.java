/*
 * Shows the user's profile. onCreate keeps the account from the launching intent in
 * GlobalFunctions only when none is held there yet, then reads back the held copy. It uses that
 * copy to wire the close and edit icons and to fill the text views. The edit icon hands that
 * account to UpdateProfileActivity for a result. When the result is RESULT_OK, the returned
 * account replaces the held one and the views and listeners are rebuilt from it. populateViews
 * also writes name and gender into SharedPreferenceData, so the last shown values are kept there
 * too.
 */
package com.solrizo.solrizo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.GlobalFunctions;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import models.responsemodel.user.MyAccount;

public class MyProfileActivity extends AppCompatActivity {

    /**
     * Intent extra key, used both to receive the account here and to pass it to and back from
     * UpdateProfileActivity.
     */
    public static final String EXTRA_ACCOUNT_DETAILS = "extra_account_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        MyAccount profileData = getIntent().getParcelableExtra(EXTRA_ACCOUNT_DETAILS);

        // An already held profile wins over the intent extra; the extra is only stored when
        // GlobalFunctions holds nothing.
        if (GlobalFunctions.getProfileData() == null) {
            GlobalFunctions.setProfileData(profileData);
        }
        // Re-reading gives both branches the same object; if neither source has one it is null,
        // populateViews returns at once and the edit icon forwards null.
        profileData = GlobalFunctions.getProfileData();
        bindActionButtons(profileData);
        populateViews(profileData);
        trackScreen();
    }

    private void trackScreen() {
        try {
            GATrackingActivity.addScreenNameOnGA("Profile page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final so the anonymous listeners can capture it; when called again from onActivityResult the
     * new listeners replace the old ones, so the edit icon forwards the updated account.
     */
    private void bindActionButtons(final MyAccount profileData) {
        try {
            ImageView closeIcon = (ImageView) findViewById(R.id.iv_close_icon);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        GATrackingActivity.sendEventOnGA("Profile page", "Close icon clicked", "", "");
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView editIcon = (ImageView) findViewById(R.id.iv_edit_icon);
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(MyProfileActivity.this, UpdateProfileActivity.class);
                        intent.putExtra(EXTRA_ACCOUNT_DETAILS, profileData);
                        // 1916 is the request code that onActivityResult matches; the analytics
                        // event is sent only after the activity starts without throwing.
                        startActivityForResult(intent, 1916);
                        GATrackingActivity.sendEventOnGA("Profile page", "Edit profile icon clicked", "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null fields get fallbacks: the name shows "Your Name", while date of birth, gender and
     * credits show empty text.
     */
    private void populateViews(MyAccount profileData) {
        if (profileData == null) {
            return;
        }
        try {
            TextView tvName = (TextView) findViewById(R.id.tv_profile_name);
            if (profileData.getName() == null) {
                tvName.setText("Your Name");
            } else {
                tvName.setText(profileData.getName());
            }

            TextView tvEmailPhoneNo = (TextView) findViewById(R.id.tv_email_phone);
            // The stored login type picks the contact line: phone-type logins see the phone
            // number, others the email, with no null fallback.
            if (SharedPreferenceData.isPhoneTypeLogin()) {
                tvEmailPhoneNo.setText(profileData.getPhoneNo());
            } else {
                tvEmailPhoneNo.setText(profileData.getEmail());
            }

            TextView tvDobValue = (TextView) findViewById(R.id.tv_dob_value);
            if (profileData.getDob() == null) {
                tvDobValue.setText("");
            } else {
                tvDobValue.setText(profileData.getDob());
            }

            TextView tvGenderValue = (TextView) findViewById(R.id.tv_gender_value);
            ImageView genderIcon = (ImageView) findViewById(R.id.iv_profile_icon);
            if (profileData.getGender() == null) {
                tvGenderValue.setText("");
            } else {
                tvGenderValue.setText(profileData.getGender());
                // Case-insensitive, so "male" or "MALE" gives the male icon; any other non-null
                // value gives the female icon, and a null gender leaves the layout's icon.
                if (profileData.getGender().equalsIgnoreCase("Male")) {
                    genderIcon.setImageResource(R.drawable.ic_gender_male);
                } else {
                    genderIcon.setImageResource(R.drawable.ic_gender_female);
                }
            }

            TextView tvMyCreditsValue = (TextView) findViewById(R.id.tv_my_credits_value);
            if (profileData.getAmount() == null) {
                tvMyCreditsValue.setText("");
            } else {
                tvMyCreditsValue.setText(profileData.getAmount());
            }

            // Stored after the views are filled, null values included; an exception earlier in the
            // block skips both writes.
            SharedPreferenceData.persistUserName(profileData.getName());
            SharedPreferenceData.persistUserGender(profileData.getGender());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK updates anything; a cancelled edit leaves the held
        // profile and views as they were.
        if (requestCode == 1916) {
            if (resultCode == RESULT_OK) {
                try {
                    GlobalFunctions.setProfileData((MyAccount) data.getParcelableExtra(EXTRA_ACCOUNT_DETAILS));
                    MyAccount profileData = GlobalFunctions.getProfileData();
                    // A null profile leaves the screen showing the previous values.
                    if (profileData == null) {
                        return;
                    }
                    populateViews(profileData);
                    bindActionButtons(profileData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
