/*
 * Checks a four-character OTP during phone sign-up and, when it matches, registers the user. The
 * expected code, phone number and prepared SignUpRequest all arrive as intent extras. On a match
 * the request is posted with Volley; a successful response stores the token, referral code and
 * login details, then opens the home page. A countdown on a Handler, starting at 60 seconds,
 * enables the resend button only when it reaches zero; a resend posts the same code and phone
 * number and restarts the countdown if it succeeds. onDestroy removes pending ticks and cancels
 * every request tagged with TAG, so nothing runs after the screen is gone.
 */
package com.solrizo.solrizo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.VolleySingleton;

import models.requestmodel.user.ResendOtpRequest;
import models.requestmodel.user.SignUpRequest;
import models.responsemodel.Login.ResendOtpResponse;
import models.responsemodel.Login.SignUpResponse;

public class OtpActivity extends AppCompatActivity {

    /**
     * Doubles as the Volley request tag, which lets onDestroy cancel every request started here in
     * one call.
     */
    private static final String TAG = "OtpActivity";
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_OTP_CODE = "extra_otp";
    public static final String EXTRA_SIGN_UP_PARAMETERS = "extra_sign_up_parameters";
    /**
     * Decremented before it is shown, so starting from 60 the first tick shows "00 : 59"; both
     * resend callbacks reset it to 60.
     */
    private int secondsLeft = 60;
    final Handler timerHandler = new Handler();
    /**
     * Each run counts down one second and shows the value zero-padded below ten (9 gives "00 :
     * 09"). It then posts itself again one second later or, on reaching zero, enables resend and
     * stops posting.
     */
    final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            String timerText = "00 : " + secondsLeft;
            if (secondsLeft < 10) {
                timerText = "00 : 0" + secondsLeft;
            }
            setTimerText(timerText);
            if (secondsLeft == 0) {
                setResendEnabled(true);
            } else {
                timerHandler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // The progress overlay stays hidden until submitSignUp shows it.
        setProgressVisible(false);
        setupBackArrow();
        setupOtpInputs();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that a queued tick or a Volley response does not reach
        // the finished activity's views.
        timerHandler.removeCallbacks(countdownTask);
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }

    private void setupOtpInputs() {
        try {
            final String phoneNo = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
            final String otpString;
            String text = "Please enter OTP code sent to " + phoneNo;
            TextView tf = (TextView) findViewById(R.id.tv_otp_instruction);
            tf.setText(text);
            final EditText otpChar1 = (EditText) findViewById(R.id.et_otp_char_1);
            final EditText otpChar2 = (EditText) findViewById(R.id.et_otp_char_2);
            final EditText otpChar3 = (EditText) findViewById(R.id.et_otp_char_3);
            final EditText otpChar4 = (EditText) findViewById(R.id.et_otp_char_4);

            // The four watchers form a focus chain: typing moves forward and clearing moves back.
            // The first field keeps focus when cleared, and the last keeps focus when filled.
            otpChar1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = String.valueOf(s);
                    if (text.isEmpty()) {
                        otpChar1.requestFocus();
                    } else {
                        otpChar2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            otpChar2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = String.valueOf(s);
                    if (text.isEmpty()) {
                        otpChar1.requestFocus();
                    } else {
                        otpChar3.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            otpChar3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = String.valueOf(s);
                    if (text.isEmpty()) {
                        otpChar2.requestFocus();
                    } else {
                        otpChar4.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            otpChar4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = String.valueOf(s);
                    if (text.isEmpty()) {
                        otpChar3.requestFocus();
                    } else {
                        otpChar4.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Compared verbatim with the typed code; if the extra is missing the comparison throws
            // inside onClick, the catch prints it and nothing is submitted.
            otpString = getIntent().getStringExtra(EXTRA_OTP_CODE);
            Button btnVerify = (Button) findViewById(R.id.btn_verify_otp);
            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Concatenates the four fields in order, e.g. "1","2","3","4" gives
                        // "1234"; an empty field shortens the string, so it cannot match a
                        // four-character code.
                        String otpEntered = otpChar1.getText().toString() + otpChar2.getText().toString() + otpChar3.getText().toString() + otpChar4.getText().toString();
                        if (!otpString.equals(otpEntered)) {
                            Toast.makeText(OtpActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submitSignUp();
                        GATrackingActivity.sendEventOnGA("OTP Page", "Verify button pressed", "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs the first tick synchronously, so the timer shows "00 : 59" as soon as the
            // screen is set up.
            tickCountdown();
            Button btnResend = (Button) findViewById(R.id.btn_resend);
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend posts the code and phone number taken from the intent, not anything
                    // typed into the fields.
                    resendOtp(otpString, phoneNo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resend is disabled before the request goes out. Success resets the counter to 60 and
     * restarts ticking, so resend stays disabled until zero again. An error resets the counter and
     * re-enables the button at once without posting a tick.
     */
    private void resendOtp(String otpString, String phoneNo) {
        try {
            setResendEnabled(false);
            ResendOtpRequest request = new ResendOtpRequest();
            request.setOtpCode(otpString);
            request.setPhoneNumber(phoneNo);
            GenericRequest req = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/generate_otp_for_login", ResendOtpResponse.class, request,
                    new Response.Listener<ResendOtpResponse>() {
                        @Override
                        public void onResponse(ResendOtpResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ResendOtpResponse response) {
                            // tickCountdown runs the first tick immediately, showing 59, and the
                            // task then reposts itself each second.
                            secondsLeft = 60;
                            tickCountdown();
                            setResendEnabled(false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    secondsLeft = 60;
                    setResendEnabled(true);
                }
            });
            req.setTag(TAG);
            // Volley will not cache this request's response.
            req.setShouldCache(false);
            // Each attempt may wait up to 60 seconds, with Volley's default retry count and
            // backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(req);
            GATrackingActivity.sendEventOnGA("OTP Page", "Resend OTP pressed", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tickCountdown() {
        try {
            countdownTask.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTimerText(String time) {
        TextView tvTimer = (TextView) findViewById(R.id.tv_timer);
        tvTimer.setText(time);
    }

    private void setResendEnabled(boolean isEnabled) {
        Button btnResend = (Button) findViewById(R.id.btn_resend);
        btnResend.setEnabled(isEnabled);

    }

    private void submitSignUp() {
        try {
            setProgressVisible(true);
            // The request body is the SignUpRequest the previous screen placed in the intent.
            SignUpRequest request = getIntent().getParcelableExtra(EXTRA_SIGN_UP_PARAMETERS);
            GenericRequest req = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/users/sign_up.json", SignUpResponse.class, request,
                    new Response.Listener<SignUpResponse>() {
                        @Override
                        public void onResponse(SignUpResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(SignUpResponse response) {
                            // The overlay is hidden on both success and error; the error path
                            // shows no message.
                            setProgressVisible(false);
                            handleSignUpResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    setProgressVisible(false);
                }
            });
            req.setTag(TAG);
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response is ignored. A failed one shows the server message, or "Unable to Sign-up!"
     * when it is null, and stays on this screen.
     */
    private void handleSignUpResponse(SignUpResponse response) {
        if (response == null) {
            return;
        }
        try {
            if (!response.isSuccess()) {
                String errorMsg = response.getMessage() == null ? "Unable to Sign-up!" : response.getMessage();
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the referral code is saved, invite-referral state is cleared, token,
            // email and phone are stored, and the login type is marked as phone, which
            // MyProfileActivity reads to show the phone number.
            SharedPreferenceData.setreferralCode(response.getReferralCode());
            SharedPreferenceData.setInviteReferralVerificationCode("");
            SharedPreferenceData.setIsInviteReferralUniqueUser(false);
            SharedPreferenceData.setLoginDetails(response.getSpreeApiToken(),true,response.getEmail(),response.getPhoneNumber());
            GATrackingActivity.sendEventOnGA("Login Page", "Registarion", "App registration", "Phone");
            SharedPreferenceData.setIsPhoneTypeLogin(true);
            openHomePage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The locale is forced to "en" before navigation. FLAG_ACTIVITY_CLEAR_TOP clears activities
     * above an existing HomePageActivity in the task, and finish removes this screen.
     */
    private void openHomePage() {
        try {
            SharedPreferenceData.setLocale("en");
            Intent intent = new Intent(OtpActivity.this, HomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProgressVisible(boolean visible) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also records this screen's name with analytics; an exception here is caught after printing
     * and leaves the back arrow without a listener if it occurs before setOnClickListener.
     */
    private void setupBackArrow() {
        try {
            ImageView backArrow = (ImageView) findViewById(R.id.iv_back_arrow);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        GATrackingActivity.sendEventOnGA("OTP Page", "Back arrow pressed", "", "");
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            GATrackingActivity.addScreenNameOnGA("OTP Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
