/*
 * Runs the sign-in and sign-up screen. One form switches between login mode and sign-up mode, and
 * other paths sign the user in through Facebook, Google sign-in or Truecaller, or reset a password
 * through a dialog. Each path builds a request body, posts it on the shared Volley queue, and on
 * success stores the returned login details in SharedPreferenceData, registers the FCM id and
 * opens HomePageActivity. Phone sign-up and phone password reset add an OTP step, either handed to
 * OtpActivity or checked inside the forgot-password dialog. Results from external sign-in screens
 * all arrive in onActivityResult, which offers them first to TrueClient, then to the Google branch
 * for request code 0, then to the Facebook CallbackManager. Fields such as isLoginMode,
 * socialButtonsHidden, progressDialog and forgotPasswordDialog carry state between click handlers,
 * focus listeners and network callbacks.
 */
package com.solrizo.solrizo.activity.user;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.helpers.FcmMappingApiHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.GlobalFunctions;
import com.solrizo.solrizo.helpers.VolleyErrorHelper;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import models.requestmodel.user.ForgotPasswordRequest;
import models.requestmodel.user.LoginRequest;
import models.requestmodel.user.SignUpRequest;
import models.requestmodel.user.TrueCallerRequest;
import models.requestmodel.user.UserSignUp;
import models.responsemodel.Login.ForgotPasswordResponse;
import models.responsemodel.Login.LoginResponse;
import models.responsemodel.Login.SignUpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own GoogleApiClient connection listener, so the client built in
 * setupGoogleSignIn reports connection changes to onConnected, onConnectionSuspended and
 * onConnectionFailed below.
 */
public class LoginUserActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Most requests built here are tagged with this value so that onDestroy can cancel all of them
     * in one cancelAll call. A request with no tag is not cancelled that way.
     */
    private static final String requestTag = LoginUserActivity.class.getSimpleName();

    /**
     * A single dialog instance is shared by showProgress, hideProgress, sendFacebookAuth and
     * sendGoogleAuth. It is created in onCreate before any request can start, so those methods
     * assume it is non-null.
     */
    private ProgressDialog progressDialog;

    SharedPreferences prefs;
    /**
     * Holds the latest JSON reply from the Facebook or Google authenticate endpoint. Each new
     * social response overwrites it, and the response handlers read their fields from it.
     */
    private JSONObject lastAuthResponse;

    /**
     * Rebuilt on every Google button click. onConnectionSuspended and onConnectionFailed call
     * connect on whichever instance was built last.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Together with mShouldResolve, this gates onConnectionFailed: a resolution screen is started
     * only when one is wanted and none is already running.
     */
    private boolean mIsResolving = false;
    private boolean mShouldResolve = false;
    private boolean gpluslogged;
    private boolean mSignInClicked = false;

    /**
     * Created in setupFacebookCallback and replaced inside fetchFacebookProfile. onActivityResult
     * forwards every result to it without a null check, so it must exist before any activity
     * result arrives.
     */
    private CallbackManager callbackManager;

    /**
     * True while the form is in login mode. The sign-up toggle flips it, and both social-auth
     * responses read it to stop when an existing account comes back while the user is in sign-up
     * mode.
     */
    private boolean isLoginMode = true;

    /**
     * Created in initTrueCaller. onActivityResult checks it for null before use, because its
     * construction is wrapped in a catch.
     */
    private TrueClient trueClient;

    /**
     * Captures the launching intent in onCreate. Its "onbackgoto" extra decides where skipLogin
     * goes, and its "cart" extra decides where a successful social login goes.
     */
    public Intent intent;

    public static final String PREFS_NAME = "PREFS_NAME";
    public static final String ID = "ID";

    private String emailEntered = "";

    /**
     * These flags mirror which input currently holds focus. A touch on a field that already has
     * focus fires no focus change, so the touch listeners use these flags to collapse the social
     * section in that case.
     */
    private boolean emailFocused;
    private boolean passwordFocused;
    private boolean confirmPasswordFocused;
    private boolean otpFocused;
    /**
     * True while toggleSocialButtons has collapsed the social section to give the form more room.
     * Back press and the mode toggle read it to restore the section first.
     */
    private boolean socialButtonsHidden;

    /**
     * Starts the screen without extras. As a result, skipLogin just finishes, and a successful
     * social login goes home instead of returning to a cart.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the private preferences file under PREFS_NAME. SharedPreferenceData is used for
        // the login state everywhere else.
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The dialog is created now so that later showProgress and hideProgress calls have an
        // instance. It is dismissed at once so the screen opens without a spinner.
        progressDialog = Utility.getCustomProgressDialogInstance(LoginUserActivity.this);
        progressDialog.dismiss();
        // Log the signing key hash
        try {
            // For each signing certificate of the package, the loop takes a SHA digest of its
            // bytes and logs it in Base64. A missing package or algorithm only prints a stack
            // trace, and startup carries on.
            for (Signature signature : getPackageManager().getPackageInfo("com.solrizo.solrizo", PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Get the view from activity_login_user.xml
        setContentView(R.layout.activity_login_user);
        // The launching intent is kept before the setup calls, because skipLogin and the social
        // callbacks read its extras later.
        intent = getIntent();
        // Every setup call below looks views up by id, so they run after setContentView.
        // setupEditTextListeners renders sign-up mode first, then setupLoginButton renders login
        // mode, so the screen opens in login mode, matching isLoginMode's initial true.
        initViews();
        setupFacebookSignIn();
        setupGoogleSignIn();
        setupEditTextListeners();
        setupLoginButton();
        setupForgotPassword();
        setupSkipButton();
        setupSignUpToggle();
        initTrueCaller();
    }

    /**
     * Builds the Truecaller client with a callback that turns a shared profile into a server
     * login, then binds the Truecaller button to ask for that profile. The answer returns through
     * onActivityResult, where trueClient gets the first chance to consume it.
     */
    private void initTrueCaller() {
        try {
            trueClient = new TrueClient(this, new ITrueCallback() {
                @Override
                public void onSuccesProfileShared(@NonNull TrueProfile trueProfile) {
                    // Every profile field is copied one-to-one into the request body, even when it
                    // is empty, and the server decides which fields it uses. Any exception while
                    // copying is printed and no login request is sent.
                    try {
                        TrueCallerRequest trueCallerRequest = new TrueCallerRequest();
                        trueCallerRequest.setPhoneNumber(trueProfile.phoneNumber);
                        trueCallerRequest.setEmail(trueProfile.email);
                        trueCallerRequest.setFacebookId(trueProfile.facebookId);
                        trueCallerRequest.setTweeterId(trueProfile.twitterId);
                        trueCallerRequest.setFirstName(trueProfile.firstName);
                        trueCallerRequest.setLastName(trueProfile.lastName);
                        trueCallerRequest.setGender(trueProfile.gender);
                        trueCallerRequest.setCompanyName(trueProfile.companyName);
                        trueCallerRequest.setAvatarUrl(trueProfile.avatarUrl);
                        trueCallerRequest.setUrl(trueProfile.url);
                        trueCallerRequest.setJobTitle(trueProfile.jobTitle);
                        trueCallerRequest.setCountryCode(trueProfile.countryCode);
                        trueCallerRequest.setCity(trueProfile.city);
                        trueCallerRequest.setStreet(trueProfile.street);
                        trueCallerRequest.setZipCode(trueProfile.zipcode);
                        loginWithTrueCaller(trueCallerRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // True caller user profile shared
                }

                @Override
                public void onFailureProfileShared(@NonNull TrueError trueError) {

                    try {
                        // Error type 2 returns silently with no message. Type 10 gets its own
                        // message, and every other type falls back to the generic
                        // something-went-wrong string.
                        if (trueError.getErrorType() == 2) {
                            return;
                        }
                        String errorMessage = getString(R.string.something_went_wrong);
                        if (trueError.getErrorType() == 10) {
                            errorMessage = "Truecaller account not exists";
                        }
                        ViewUtils.displaySnackBar(LoginUserActivity.this, errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView tvTrueCallerSignIn = (TextView) findViewById(R.id.tv_true_caller_action);
            tvTrueCallerSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Starts the Truecaller profile flow from this activity, which is why the
                        // result later comes back to this activity's onActivityResult.
                        trueClient.getTruecallerUserProfile(LoginUserActivity.this);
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
     * Posts the Truecaller profile to the social-login endpoint and, on success, runs the shared
     * login completion. A null response or a failed response shows a snackbar with the server
     * message or the generic string, and the progress dialog is hidden before either check.
     */
    private void loginWithTrueCaller(TrueCallerRequest trueCallerRequest) {
        try {
            showProgress(true);
            GenericRequest<LoginResponse> genericRequest = new GenericRequest<>(
                    Request.Method.POST,
                    "https://www.shop.example/api/v1/social_login/truecaller_authenticate.json",
                    LoginResponse.class,
                    trueCallerRequest,
                    new Response.Listener<LoginResponse>() {
                        @Override
                        public void onResponse(LoginResponse response) {
                            try {
                                showProgress(false);
                                if (response == null) {
                                    ViewUtils.displaySnackBar(LoginUserActivity.this, getString(R.string.something_went_wrong));
                                    return;
                                }
                                String msg = response.getMessage();
                                if (msg == null) {
                                    msg = getString(R.string.something_went_wrong);
                                }
                                if (!response.isSuccess()) {
                                    ViewUtils.displaySnackBar(LoginUserActivity.this, msg, false);
                                    return;
                                }

                                // handleLoginResponse stores the session and navigates home before
                                // the phone-login flag is written. The flag is still set on this
                                // instance after finish has been requested.
                                handleLoginResponse(response);
                                SharedPreferenceData.setIsPhoneTypeLogin(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error only hides the progress dialog and prints the error;
                            // nothing is shown to the user on this path.
                            showProgress(false);
                            error.printStackTrace();
                        }
                    }
            );

            // add it to the RequestQueue
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A phone is accepted only when it is non-empty, matches Patterns.PHONE and has exactly 10
     * characters. For example, "9876543210" passes, while "+919876543210" fails on length 13 even
     * though it matches the pattern.
     */
    private static boolean isValidPhone(String phone) {
        boolean check = true;
        if (TextUtils.isEmpty(phone) || !Patterns.PHONE.matcher(phone).matches() || phone.length() != 10) {
            check = false;
        }
        return check;
    }

    /**
     * Returns false for null or empty input and for text that does not match
     * Patterns.EMAIL_ADDRESS. This check decides whether email-or-phone input is treated as an
     * email everywhere in the class.
     */
    private static boolean isValidEmail(String email) {
        boolean check = true;
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            check = false;
        }
        return check;
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued or running request tagged with requestTag before the activity goes
        // away, so their listeners do not fire against a destroyed screen.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
        super.onDestroy();
    }

    private void setupSignUpToggle() {
        try {
            TextView tvSignUpLoginMessage = (TextView) findViewById(R.id.tv_sign_up_login_message);
            tvSignUpLoginMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the mode first, restores the social section if focus had collapsed it,
                    // then redraws the form for the new mode. The keyboard is hidden because the
                    // visible fields change.
                    isLoginMode = !isLoginMode;
                    if (socialButtonsHidden) {
                        socialButtonsHidden = false;
                        toggleSocialButtons(false);
                    }
                    showLoginMode(isLoginMode);
                    hideKeyboard();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSkipButton() {
        try {
            TextView tvSkip = (TextView) findViewById(R.id.tv_skip);
            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skipLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A skip goes to the home page only when the launching intent carries "onbackgoto" set to
     * "home". Otherwise the activity just closes with a slide-down animation, returning to
     * whatever screen opened it.
     */
    private void skipLogin() {
        try {
            GATrackingActivity.sendEventOnGA("Login Page", "Skip Login", "Skip Login Click", "");
            if (intent.hasExtra("onbackgoto") && intent.getStringExtra("onbackgoto").equals("home")) {
                navigateToHome();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupForgotPassword() {
        try {
            Button btnForgotPassword = (Button) findViewById(R.id.btn_forgot_password);
            btnForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForgotPasswordDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupEditTextListeners() {
        try {
            // Draws sign-up mode so the sign-up-only views exist in a known state before listeners
            // are attached. setupLoginButton, which runs next, switches the screen to login mode.
            showLoginMode(false);

            CustomEditText et_email = (CustomEditText) findViewById(R.id.et_email);
            CustomEditText et_password = (CustomEditText) findViewById(R.id.et_password);
            CustomEditText et_confirm_password = (CustomEditText) findViewById(R.id.et_confirm_password);
            CustomEditText et_otp = (CustomEditText) findViewById(R.id.et_otp);

            // Masks both password fields. The login password field shares the id et_password, so
            // setupLoginButton sets the same transformation again.
            et_password.setTransformationMethod(new PasswordTransformationMethod());
            et_confirm_password.setTransformationMethod(new PasswordTransformationMethod());

            // Focus gained the first time already collapses the social section. A later touch on a
            // field that still has focus fires no focus change, so this catches a tap after back
            // press or the mode toggle restored the section. Returning false lets the field handle
            // the touch normally.
            et_email.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!socialButtonsHidden && emailFocused) {
                            toggleSocialButtons(true);
                        }
                    }
                    return false;
                }
            });

            et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The flag is recorded on every change, both gaining and losing focus, so the
                    // touch listener above knows whether a tap will bring a focus event of its
                    // own.
                    emailFocused = hasFocus;
                    if (hasFocus) {
                        toggleSocialButtons(true);
                    }
                }
            });

            et_password.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!socialButtonsHidden && passwordFocused) {
                            toggleSocialButtons(true);
                        }
                    }
                    return false;
                }
            });

            et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    passwordFocused = hasFocus;
                    if (hasFocus) {
                        toggleSocialButtons(true);
                    }
                }
            });

            et_confirm_password.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!socialButtonsHidden && confirmPasswordFocused) {
                            toggleSocialButtons(true);
                        }
                    }
                    return false;
                }
            });

            et_confirm_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    confirmPasswordFocused = hasFocus;
                    if (hasFocus) {
                        toggleSocialButtons(true);
                    }
                }
            });

            et_otp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!socialButtonsHidden && otpFocused) {
                            toggleSocialButtons(true);
                        }
                    }
                    return false;
                }
            });

            et_otp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    otpFocused = hasFocus;
                    if (hasFocus) {
                        toggleSocialButtons(true);
                    }
                }
            });

            // The sign-up button lives in the same layout as the login button. showLoginMode
            // toggles which of the two is visible, and this one runs the sign-up validation.
            Button btn_sign_up = (Button) findViewById(R.id.btn_sign_up);
            btn_sign_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAndSignUp();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLoginButton() {
        try {
            // Switches the screen to login mode after setupEditTextListeners drew sign-up mode.
            // This call is what makes the visible mode match isLoginMode's initial true.
            showLoginMode(true);
            Button btn_login = (Button) findViewById(R.id.btn_login);
            CustomEditText et_login_password = (CustomEditText) findViewById(R.id.et_password);
            et_login_password.setTransformationMethod(new PasswordTransformationMethod());
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAndLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one of two fixed arrangements. Login mode hides the confirm-password and OTP inputs
     * and shows forgot-password, the login button and the divider. Sign-up mode shows
     * confirm-password and the sign-up button and hides the rest. til_otp is only ever hidden
     * here, so in sign-up mode it keeps its earlier visibility.
     */
    private void showLoginMode(boolean showLogin) {
        try {
            Button btn_login = (Button) findViewById(R.id.btn_login);
            Button btn_sign_up = (Button) findViewById(R.id.btn_sign_up);
            Button btn_forgot_password = (Button) findViewById(R.id.btn_forgot_password);
            TextView tvSignUpLoginMessage = (TextView) findViewById(R.id.tv_sign_up_login_message);
            TextInputLayout til_confirm_password = (TextInputLayout) findViewById(R.id.til_confirm_password);
            View divider = findViewById(R.id.divider_view);
            TextInputLayout til_otp = (TextInputLayout) findViewById(R.id.til_otp);
            if (showLogin) {
                til_confirm_password.setVisibility(View.GONE);
                btn_forgot_password.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                btn_sign_up.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                // The prompt text links to the other mode. The word "Signup" or "Login" inside the
                // string resource is bolded and coloured by highlightText.
                highlightText(tvSignUpLoginMessage,
                        getString(R.string.don_t_have_an_account_signup_now), "Signup",
                        getResources().getColor(R.color.domain_solrizo_black_navrang));
                til_otp.setVisibility(View.GONE);
            } else {
                til_confirm_password.setVisibility(View.VISIBLE);
                btn_forgot_password.setVisibility(View.GONE);
                btn_login.setVisibility(View.GONE);
                btn_sign_up.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                highlightText(tvSignUpLoginMessage,
                        getString(R.string.already_have_account), "Login",
                        getResources().getColor(R.color.domain_solrizo_black_navrang));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text as spannable, then colours and bolds the first occurrence of highlightedText.
     * For example, with "Have one? Login" and "Login", i is 10, so both spans cover 10 to 15. If
     * the word is absent, indexOf gives -1, setSpan throws, and the catch falls back to plain
     * text.
     */
    private void highlightText(TextView textView, String actualText, String highlightedText, int color) {
        try {
            textView.setText(actualText, TextView.BufferType.SPANNABLE);
            Spannable str = (Spannable) textView.getText();
            int i = actualText.indexOf(highlightedText);
            str.setSpan(new ForegroundColorSpan(color), i, i + highlightedText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i,
                    i + highlightedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(actualText);
        }
    }

    private void setupGoogleSignIn() {
        try {
            TextView tv_google_action = (TextView) findViewById(R.id.tv_google_action);
            tv_google_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // configure sign-in to request the user's ID, email address, and basic
                    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestProfile()
                            .requestEmail()
                            .requestScopes(Plus.SCOPE_PLUS_LOGIN, Plus.SCOPE_PLUS_PROFILE, new Scope("https://www.googleapis.com/auth/plus.profile.emails.read"))
                            .build();

                    // A new client is built on every click and its sign-in intent is launched with
                    // request code 0. onActivityResult treats code 0 as a Google sign-in result.
                    mGoogleApiClient = new GoogleApiClient.Builder(LoginUserActivity.this)
                            .addConnectionCallbacks(LoginUserActivity.this)
                            .addOnConnectionFailedListener(LoginUserActivity.this)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .addScope(new Scope("profile"))
                            .build();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupFacebookSignIn() {
        try {
            // The callback is registered before the button can be clicked, so the Facebook result
            // routed through onActivityResult into callbackManager has a handler ready.
            setupFacebookCallback();
            TextView tv_fb_action = (TextView) findViewById(R.id.tv_fb_action);
            tv_fb_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the public profile, friends and email permissions.
                    // fetchFacebookProfile later reads the email field from the profile.
                    LoginManager.getInstance().logInWithReadPermissions(LoginUserActivity.this,
                            Arrays.asList("public_profile", "user_friends", "email"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToHome() {
        try {
            // Forces the locale to "en" before opening home. FLAG_ACTIVITY_CLEAR_TOP reuses an
            // existing HomePageActivity in the task instead of stacking a new one on top, and
            // finish removes this screen from the back stack.
            SharedPreferenceData.setLocale("en");
            Intent intent = new Intent(LoginUserActivity.this, HomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        try {
            // Only a focused view has the window token the input manager needs. With nothing
            // focused, the keyboard is left alone.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press while the social section is collapsed only restores it. The next
        // press leaves the screen with the slide-down animation.
        if (socialButtonsHidden) {
            socialButtonsHidden = false;
            toggleSocialButtons(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    /**
     * Builds and shows the reset dialog, then stores it in forgotPasswordDialog, because later
     * steps find their views through that field. The OTP input, verify button and spinner start
     * hidden, leaving only the email-or-phone step.
     */
    private void showForgotPasswordDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            final View customView = getLayoutInflater().inflate(R.layout.forgot_password_only_email_layout, null);
            alertDialogBuilder.setView(customView);
            forgotPasswordDialog = alertDialogBuilder.create();
            forgotPasswordDialog.show();
            final EditText et_otp = (EditText) customView.findViewById(R.id.et_otp);
            et_otp.setVisibility(View.GONE);
            Button btnVerifyNow = (Button) customView.findViewById(R.id.btn_verify_now);
            btnVerifyNow.setVisibility(View.GONE);
            ProgressBar progressBar = (ProgressBar) customView.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            Button btnProceed = (Button) customView.findViewById(R.id.btn_proceed);
            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onForgotPasswordProceed(customView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects empty input and input that is neither a valid email nor a valid phone. Email takes
     * precedence, so anything that passes validation but is not an email is sent as a phone
     * number.
     */
    private void onForgotPasswordProceed(View customView) {
        try {
            ProgressBar progressBar = (ProgressBar) customView.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            EditText et_email_phone = (EditText) customView.findViewById(R.id.et_email_phone);
            String emailPhone = et_email_phone.getText().toString();
            if (emailPhone.isEmpty()) {
                Toast.makeText(this, R.string.enter_email_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isValidEmailOrPhone(emailPhone)) {
                Toast.makeText(this, R.string.invalid_email_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isPhone = true;
            if (isValidEmail(emailPhone)) {
                isPhone = false;
            }
            requestPasswordReset(progressBar, emailPhone, isPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The proceed button is disabled while the request is in flight and re-enabled in both the
     * success and error listeners, which prevents repeated taps from sending duplicate resets.
     * Only one of phone or email is set on the body, depending on isPhone.
     */
    private void requestPasswordReset(final ProgressBar progressBar, String emailPhone, final boolean isPhone) {
        try {
            final Button btnProceed = (Button) forgotPasswordDialog.findViewById(R.id.btn_proceed);
            btnProceed.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
            if (isPhone) {
                forgotPasswordRequest.setPhoneNumber(emailPhone);
            } else {
                forgotPasswordRequest.setEmail(emailPhone);
            }
            GenericRequest<ForgotPasswordResponse> genericRequest = new GenericRequest<>(
                    Request.Method.POST,
                    "https://www.shop.example/api/v1/forgot_password?",
                    ForgotPasswordResponse.class,
                    forgotPasswordRequest,
                    new Response.Listener<ForgotPasswordResponse>() {
                        @Override
                        public void onResponse(ForgotPasswordResponse response) {
                            progressBar.setVisibility(View.GONE);
                            btnProceed.setEnabled(true);
                            handleForgotPasswordResponse(response, isPhone);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            btnProceed.setEnabled(true);
                        }
                    }
            );
            genericRequest.setTag(requestTag);
            genericRequest.setShouldCache(false);
            // Sets a 60000 ms initial timeout with Volley's default retry count and backoff
            // multiplier. The same policy is used by the other tagged requests in this class.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add it to the RequestQueue
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showOtp is the isPhone flag from the request. A null response is ignored, because the
     * spinner was already hidden by the caller. Concatenating with "" turns a null message into
     * the text null instead of throwing. An email reset ends here with a toast and the dialog
     * closed.
     */
    private void handleForgotPasswordResponse(ForgotPasswordResponse response, boolean showOtp) {
        try {
            if (response == null) {
                return;
            }
            if (!response.isSuccess()) {
                Toast.makeText(this, "" + response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            if (!showOtp) {
                Toast.makeText(this, "" + response.getMessage(), Toast.LENGTH_LONG).show();
                forgotPasswordDialog.dismiss();
                return;
            }
            // A phone reset swaps the dialog to the OTP step. The expected code and reset token
            // from this response are captured for the verify handler below.
            showOtpStep(true);
            final EditText et_otp = (EditText) forgotPasswordDialog.findViewById(R.id.et_otp);
            final Button btnVerifyNow = (Button) forgotPasswordDialog.findViewById(R.id.btn_verify_now);
            final String otpCode = response.getOtpCode();
            final String resetToken = response.getResetToken();
            btnVerifyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String enteredOtp = et_otp.getText().toString();
                        // The entered text must equal the code from the response exactly. On a
                        // match, the reset token is handed to ActivityForgotPassword and the
                        // dialog closes.
                        if (!enteredOtp.equals(otpCode)) {
                            Toast.makeText(LoginUserActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(LoginUserActivity.this, ActivityForgotPassword.class);
                        intent.putExtra("token", resetToken);
                        startActivity(intent);
                        forgotPasswordDialog.dismiss();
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
     * Switches the dialog between the email-or-phone step and the OTP step by swapping the
     * visibility of the two inputs and their buttons. The views are looked up through
     * forgotPasswordDialog, so the dialog must already exist.
     */
    private void showOtpStep(boolean show) {
        try {
            final EditText et_otp = (EditText) forgotPasswordDialog.findViewById(R.id.et_otp);
            EditText et_email_phone = (EditText) forgotPasswordDialog.findViewById(R.id.et_email_phone);
            Button btnProceed = (Button) forgotPasswordDialog.findViewById(R.id.btn_proceed);
            Button btnVerifyNow = (Button) forgotPasswordDialog.findViewById(R.id.btn_verify_now);
            if (show) {
                et_otp.setVisibility(View.VISIBLE);
                et_email_phone.setVisibility(View.GONE);
                btnProceed.setVisibility(View.GONE);
                btnVerifyNow.setVisibility(View.VISIBLE);
            } else {
                et_otp.setVisibility(View.GONE);
                et_email_phone.setVisibility(View.VISIBLE);
                btnProceed.setVisibility(View.VISIBLE);
                btnVerifyNow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateAndSignUp() {
        final TextInputLayout til_email = (TextInputLayout) findViewById(R.id.til_email);
        TextInputLayout til_password = (TextInputLayout) findViewById(R.id.til_password);
        TextInputLayout til_confirm_password = (TextInputLayout) findViewById(R.id.til_confirm_password);

        CustomEditText et_email = (CustomEditText) til_email.findViewById(R.id.et_email);
        CustomEditText et_password = (CustomEditText) til_password.findViewById(R.id.et_password);
        CustomEditText et_confirm_password = (CustomEditText) til_confirm_password.findViewById(R.id.et_confirm_password);

        final TextInputLayout finalLoginEmailLayout = til_email;
        // Each watcher clears its layout's error as soon as the user types, so an error shown by
        // the checks below disappears on the first edit. They are registered here on every submit.
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finalLoginEmailLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final TextInputLayout finalLoginPasswordLayout = til_password;
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finalLoginPasswordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final TextInputLayout finalConfirmPassLayout = til_confirm_password;
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finalConfirmPassLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The checks run in a fixed order and stop at the first failure, marking only that field.
        // For example, an email with password "abc12" passes the first two checks and stops at the
        // length check, since 5 is less than 6.
        if(et_email.getText().length()==0) {
            Toast.makeText(getApplicationContext(), "Enter Email / Phone", Toast.LENGTH_LONG).show();
            til_email.setErrorEnabled(true);
            til_email.setError("Enter email / phone");
            return;
        }

        if (!isValidEmailOrPhone(et_email.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Enter Valid Email / Phone", Toast.LENGTH_LONG).show();
            til_email.setErrorEnabled(true);
            til_email.setError("Enter valid Email / Phone");
            return;
        }

        if(et_password.getText().length()==0) {
            Toast.makeText(getApplicationContext(),"Enter Password", Toast.LENGTH_LONG).show();
            til_password.setErrorEnabled(true);
            til_password.setError("Enter password");
            return;
        }

        if(et_password.getText().length()<6) {
            Toast.makeText(getApplicationContext(),"Password should contains at least 6 characters", Toast.LENGTH_LONG).show();
            til_password.setErrorEnabled(true);
            til_password.setError("Password should contains at least 6 characters");
            return;
        }

        if(et_confirm_password.getText().length()==0) {
            Toast.makeText(getApplicationContext(),"Password mismatch", Toast.LENGTH_LONG).show();
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Password mismatch");
            return;
        }
        // A mismatch shows only the inline error, with no toast, unlike the other checks above.
        if(!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
            til_confirm_password.setErrorEnabled(true);
            til_confirm_password.setError("Password mismatch");
            return;
        }

        SignUpRequest signUpRequest = new SignUpRequest();
        UserSignUp userSignUp = new UserSignUp();
        userSignUp.setPassword(et_password.getText().toString());
        userSignUp.setPasswordConfirmation(et_confirm_password.getText().toString());
        // The currency and the invite-referral code and flag are taken from stored preferences and
        // sent with the sign-up. Successful sign-up and login paths clear the referral values
        // afterwards.
        userSignUp.setCurrency(SharedPreferenceData.getCurrency());
        signUpRequest.setVerificationCode(SharedPreferenceData.getInviteReferralVerificationCode());
        signUpRequest.setInviteReferralUniqueUser(SharedPreferenceData.isInviteReferralUniqueUser());

        String emailPhone = et_email.getText().toString();
        // Email sign-ups post straight to the sign-up endpoint. Anything else has already passed
        // isValidPhone and goes through the OTP generation endpoint, with the request kept for the
        // OTP screen.
        if (this.isValidEmail(emailPhone)) {
            userSignUp.setEmail(emailPhone);
            signUpRequest.setUser(userSignUp);
            requestEmailSignUp(signUpRequest);
            return;
        }
        userSignUp.setPhone(emailPhone);
        signUpRequest.setUser(userSignUp);
        requestSignUpOtp(signUpRequest);
    }

    /**
     * Asks the server to send an OTP for a phone sign-up. The original request is passed on with
     * checkForOtpVerification true, so handleSignUpResponse can hand both the request and the code
     * to OtpActivity.
     */
    private void requestSignUpOtp(final SignUpRequest signUpRequest) {
        try {
            showProgress(true);
            GenericRequest<SignUpResponse> genericRequest = new GenericRequest<SignUpResponse>(
                    Request.Method.POST,
                    "https://www.shop.example/api/v1/users/generate_otp_for_signup",
                    SignUpResponse.class,
                    signUpRequest,
                    new Response.Listener<SignUpResponse>() {
                        @Override
                        public void onResponse(SignUpResponse response) {
                            handleSignUpResponse(signUpRequest, response, true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showProgress(false);
                        }
                    }
            );
            genericRequest.setTag(requestTag);
            genericRequest.setShouldCache(false);
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts input that is a valid email or a valid 10-character phone.
     */
    private boolean isValidEmailOrPhone(String emailPhone) {
        try {
            return this.isValidEmail(emailPhone) || isValidPhone(emailPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posts an email sign-up. It passes a null request and false to handleSignUpResponse, so the
     * OTP branch that reads signUpRequest is never entered on this path.
     */
    private void requestEmailSignUp(SignUpRequest signUpRequest) {
        try {
            showProgress(true);
            GenericRequest<SignUpResponse> genericRequest = new GenericRequest<SignUpResponse>(
                    Request.Method.POST,
                    "https://www.shop.example/api/v1/users/sign_up.json",
                    SignUpResponse.class,
                    signUpRequest,
                    new Response.Listener<SignUpResponse>() {
                        @Override
                        public void onResponse(SignUpResponse response) {
                            handleSignUpResponse(null, response, false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showProgress(false);
                        }
                    }
            );
            genericRequest.setTag(requestTag);
            genericRequest.setShouldCache(false);
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog is hidden first on every path. Failure shows the server message, or a
     * fallback when the message is null, and logs a failed sign-up event. A phone sign-up that
     * needs an OTP moves to OtpActivity with the code, the phone and the full request, and this
     * screen stays open.
     */
    private void handleSignUpResponse(SignUpRequest signUpRequest, SignUpResponse response, boolean checkForOtpVerification) {
        try {
            showProgress(false);
            if (response == null) {
                return;
            }
            if (!response.isSuccess()) {
                String msg = response.getMessage();
                if (msg == null) {
                    msg = "Unable to Sign-up!";
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("Email signup")
                        .putSuccess(false));
                return;
            }
            if (checkForOtpVerification && response.isOtpRequired()) {
                Intent intent = new Intent(this, OtpActivity.class);
                intent.putExtra("extra_otp", response.getOtpCode());
                intent.putExtra("extra_phone_number", signUpRequest.getUser().getPhone());
                intent.putExtra("extra_sign_up_parameters", signUpRequest);
                startActivity(intent);
                return;
            }
            // A completed sign-up stores the referral code and login details, clears the
            // invite-referral state so it is not sent again, and marks the session as non-phone
            // before registering the FCM id and going home.
            SharedPreferenceData.setreferralCode(response.getReferralCode());
            SharedPreferenceData.setInviteReferralVerificationCode("");
            SharedPreferenceData.setIsInviteReferralUniqueUser(false);
            SharedPreferenceData.setLoginDetails(response.getSpreeApiToken(), true, response.getEmail(), response.getPhoneNumber());
            storeEmail(response.getEmail());
            GATrackingActivity.sendEventOnGA("Login Page", "Registarion", "App registration", "");
            Answers.getInstance().logSignUp(new SignUpEvent()
                    .putMethod("Email signup")
                    .putSuccess(true));
            SharedPreferenceData.setIsPhoneTypeLogin(false);
            registerFcmId();
            navigateToHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored FCM id together with the stored token to the server. Every success path
     * calls it right after SharedPreferenceData.setLoginDetails.
     */
    private void registerFcmId() {
        try {
            //Send fcm id to server
            FcmMappingApiHelper.makeFcmIdMappingApiRequest(SharedPreferenceData.getSpreeToken(), SharedPreferenceData.getFcmId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing sets a fixed message and makes the dialog non-cancelable, so the user cannot dismiss
     * it while a request runs. Hiding dismisses it unconditionally, unlike hideProgress, which
     * checks state first.
     */
    private void showProgress(boolean show) {
        try {
            if (show) {
                progressDialog.setMessage("Processing...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same email-or-phone checks as sign-up but only requires the password to be
     * non-empty, with no length or confirmation rule. The stored guest token is sent along with
     * the credentials.
     */
    private void validateAndLogin() {
        final TextInputLayout til_email = (TextInputLayout) findViewById(R.id.til_email);
        TextInputLayout til_password = (TextInputLayout) findViewById(R.id.til_password);

        CustomEditText et_email = (CustomEditText) til_email.findViewById(R.id.et_email);
        CustomEditText et_password = (CustomEditText) til_password.findViewById(R.id.et_password);

        final TextInputLayout finalLoginEmailLayout = til_email;
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finalLoginEmailLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final TextInputLayout finalLoginPasswordLayout = til_password;
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finalLoginPasswordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(et_email.getText().length()==0) {
            Toast.makeText(this,"Enter Email / Phone", Toast.LENGTH_LONG).show();
            til_email.setErrorEnabled(true);
            til_email.setError("Enter Email / Phone");
            return;
        }

        if (!isValidEmailOrPhone(et_email.getText().toString())) {
            Toast.makeText(this, "Enter Valid Email / Phone", Toast.LENGTH_LONG).show();
            til_email.setErrorEnabled(true);
            til_email.setError("Enter valid Email / Phone");
            return;
        }

        if(et_password.getText().length()==0) {
            Toast.makeText(this,"Enter Password", Toast.LENGTH_LONG).show();
            til_password.setErrorEnabled(true);
            til_password.setError("Enter password");
            return;
        }

        loginRequest(et_password.getText().toString(), et_email.getText().toString(), SharedPreferenceData.getGuestToken());
    }

    /**
     * true collapses the social section and logo and records socialButtonsHidden = true; false
     * shows them again and clears the flag. Because the flag is set here, callers that reset it
     * themselves end in the same state.
     */
    private void toggleSocialButtons(boolean showEmail) {
        try {
            TextView tvUseEmailLabel = (TextView) findViewById(R.id.tv_use_email_label);
            TextView tvContinueLabel = (TextView) findViewById(R.id.tv_continue_label);
            TextView tv_fb_action = (TextView) findViewById(R.id.tv_fb_action);
            TextView tv_google_action = (TextView) findViewById(R.id.tv_google_action);
            TextView tv_true_caller_action = (TextView) findViewById(R.id.tv_true_caller_action);
            ImageView iv_logo_login_page = (ImageView) findViewById(R.id.iv_logo_login_page);
            if (showEmail) {
                socialButtonsHidden = true;
                tvUseEmailLabel.setVisibility(View.GONE);
                tvContinueLabel.setVisibility(View.GONE);
                tv_fb_action.setVisibility(View.GONE);
                tv_google_action.setVisibility(View.GONE);
                tv_true_caller_action.setVisibility(View.GONE);
                iv_logo_login_page.setVisibility(View.GONE);
            } else {
                socialButtonsHidden = false;
                tvUseEmailLabel.setVisibility(View.VISIBLE);
                tvContinueLabel.setVisibility(View.VISIBLE);
                tv_fb_action.setVisibility(View.VISIBLE);
                tv_google_action.setVisibility(View.VISIBLE);
                tv_true_caller_action.setVisibility(View.VISIBLE);
                iv_logo_login_page.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loginRequest(final String password, final String emailPhone, String guesTokenID) {
        try {
            // The login type is decided before sending: anything that is not a valid email counts
            // as a phone login. It is stored only once a response arrives, whether or not that
            // response reports success.
            final boolean isPhone = !this.isValidEmail(emailPhone);
            showProgress(true);
            LoginRequest loginRequest = new LoginRequest(SharedPreferenceData.isInviteReferralUniqueUser(), SharedPreferenceData.getInviteReferralVerificationCode(), password, emailPhone, guesTokenID);
            GenericRequest<LoginResponse> genericRequest = new GenericRequest<LoginResponse>(
                    Request.Method.POST,
                    "https://www.shop.example/api/v1/users/sign_in.json",
                    LoginResponse.class,
                    loginRequest,
                    new Response.Listener<LoginResponse>() {
                        @Override
                        public void onResponse(LoginResponse response) {
                            try {
                                showProgress(false);
                                SharedPreferenceData.setIsPhoneTypeLogin(isPhone);
                                if (response.isSuccess()) {
                                    handleLoginResponse(response);
                                } else {
                                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Shows the message VolleyErrorHelper derives from the error, then
                            // hides the progress dialog.
                            Toast.makeText(LoginUserActivity.this.getBaseContext(), VolleyErrorHelper.getMessage(error, LoginUserActivity.this.getBaseContext()), Toast.LENGTH_LONG).show();
                            showProgress(false);
                        }
                    }
            );

            genericRequest.setTag(requestTag);

            //adding retry policy
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //No Caching
            genericRequest.setShouldCache(false);

            // add it to the RequestQueue
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared completion for password and Truecaller logins. It clears the invite-referral state,
     * stores the token, email and phone from the response, starts the initial-detail request,
     * registers the FCM id and then leaves for home.
     */
    private void handleLoginResponse(LoginResponse response) {
        try {
            GATrackingActivity.sendEventOnGA("Login Page", "Login", "App Login", "");
            this.storeEmail(response.getEmail());
            SharedPreferenceData.setInviteReferralVerificationCode("");
            SharedPreferenceData.setIsInviteReferralUniqueUser(false);
            String spreeApiToken = response.getSpreeToken();
            SharedPreferenceData.setreferralCode(response.getReferralCode());
            SharedPreferenceData.setLoginDetails(response.getSpreeToken(), true, response.getEmail(), response.getPhoneNumber());
            new GlobalFunctions().makeinitialDetailJsonObjReq(getBaseContext());
            registerFcmId();
            navigateToHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the first Facebook callback. A successful login fetches the profile, while cancel
     * and error only log.
     */
    private void setupFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fetchFacebookProfile(loginResult);
            }

            @Override
            public void onCancel() {
                Log.i("G+ LOGIN", "onCancel: Inside onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });

    }

    /**
     * Requests id, name, email, gender and birthday from the Graph API. Each field is read in its
     * own try, so a missing one stays null without stopping the others. The payload has the shape
     * {"auth": {id, email, name, gender, provider: "facebook"}}, and birthday is read and printed
     * but not put into it.
     */
    private void fetchFacebookProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("LoginActivity", response.toString());

                        String name = null;
                        String gender = null;
                        String id = null;
                        String email = null;
                        String birthday = null;

                        try {
                            id = object.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Replaces callbackManager and registers a new callback, so the next
                        // Facebook login in this activity goes through the nested handler below,
                        // which repeats the same profile fetch and post. The current result still
                        // continues after this block.
                        callbackManager = CallbackManager.Factory.create();
                        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                System.out.println("loginResult " + loginResult);

                                GraphRequest request = GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject object, GraphResponse response) {
                                                Log.v("LoginActivity", response.toString());

                                                String name = null;
                                                String gender = null;
                                                String id = null;
                                                String email = null;
                                                String birthday = null;

                                                try {
                                                    id = object.getString("id");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    email = object.getString("email");

                                                    storeEmail(email);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    birthday = object.getString("birthday");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    name = object.getString("name");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    gender = object.getString("gender");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                System.out.println("id " + id);
                                                System.out.println("email " + email);
                                                System.out.println("birthday " + birthday);
                                                System.out.println("name " + name);
                                                System.out.println("gender " + gender);

                                                // The same auth map as in the outer handler, posted
                                                // through sendFacebookAuth, which adds the referral
                                                // fields.
                                                Map<String, String> auth = new HashMap<String, String>();

                                                auth.put("id", id);

                                                auth.put("email", email);
                                                auth.put("name", name);
                                                auth.put("gender", gender);
                                                auth.put("provider", "facebook");

                                                Map<String, Object> params = new HashMap<String, Object>();
                                                params.put("auth", auth);

                                                System.out.println(params);
                                                JSONObject jsonParams = new JSONObject(params);
                                                sendFacebookAuth(jsonParams);
                                            }
                                        });

                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,email,gender,birthday");
                                request.setParameters(parameters);
                                request.executeAsync();

                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                exception.printStackTrace();
                            }
                        });

                        try {
                            email = object.getString("email");

                            storeEmail(email);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            birthday = object.getString("birthday");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            name = object.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            gender = object.getString("gender");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        System.out.println("id 1" + id);
                        System.out.println("email 1" + email);
                        System.out.println("birthday 1" + birthday);
                        System.out.println("name 1" + name);
                        System.out.println("gender 1" + gender);

                        Map<String, String> auth = new HashMap<String, String>();

                        auth.put("id", id);

                        auth.put("email", email);
                        auth.put("name", name);
                        auth.put("gender", gender);
                        auth.put("provider", "facebook");

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("auth", auth);

                        System.out.println(params);
                        JSONObject jsonParams = new JSONObject(params);

                        sendFacebookAuth(jsonParams);
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts the Facebook profile. Unlike showProgress, the dialog is cancelable here and is shown
     * only if the activity is not finishing and the dialog is not already up. The verification
     * code and invite-referral flag are added at the top level, next to "auth".
     */
    private void sendFacebookAuth(JSONObject jsonParams) {
        try {
            String url = "https://www.shop.example/api/v1/social_login/facebook_authenticate.json?";
            System.out.println(url);
            System.out.println(jsonParams);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

            // Show Progress Dialog

            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            JsonObjectRequest jsonObjReq = null;
            jsonParams.put("verification_code", SharedPreferenceData.getInviteReferralVerificationCode());
            jsonParams.put("invite_referral", SharedPreferenceData.isInviteReferralUniqueUser());
            jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    url, jsonParams, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        hideProgress();
                        // The reply is copied into lastAuthResponse. If "new_user" is false while
                        // the screen is in sign-up mode, the user is told the account exists and
                        // nothing is stored. A missing "new_user" key is caught and processing
                        // continues.
                        lastAuthResponse = new JSONObject(response.toString());
                        System.out.println("sign response " + lastAuthResponse);


            /*Check For user already exists*/
                        try {
                            if (!lastAuthResponse.getBoolean("new_user") && !isLoginMode) {
                                Toast.makeText(getApplicationContext(),
                                        "Already registered with this account", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // getString converts a JSON boolean true to the text "true", so the
                        // comparison accepts either a boolean or a string. Missing "id",
                        // "spree_api_key" or "isadmin" keys throw and end in the Network Error
                        // toast before any login details are stored.
                        String success = lastAuthResponse.getString("success");
                        String msg = lastAuthResponse.getString("msg");

                        if (success != null && success.equals("true")) {

                            SharedPreferenceData.setInviteReferralVerificationCode("");
                            SharedPreferenceData.setIsInviteReferralUniqueUser(false);

                            GATrackingActivity.sendEventOnGA("Login Page", "FB Login", "Facebook Login", "");
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            String id = lastAuthResponse.getString("id");
                            String email = lastAuthResponse.getString("spree_api_key");
                            Boolean isadmin = lastAuthResponse.getBoolean("isadmin");

                            // Storing login details in shared preferences
                            SharedPreferenceData.setLoginDetails(response);
                            new GlobalFunctions().makeinitialDetailJsonObjReq(getBaseContext());
                            registerFcmId();

                            Answers.getInstance().logSignUp(new SignUpEvent()
                                    .putMethod("Facebook")
                                    .putSuccess(true));

                            // When the screen was opened with "cart" set to "yes", success returns
                            // through onBackPressed instead of opening the home page.
                            if (intent.getStringExtra("cart") != null && intent.getStringExtra("cart").equalsIgnoreCase("yes")) {
                                onBackPressed();
                            } else {
                                navigateToHome();
                            }
                        } else {
                            Toast.makeText(
                                    getBaseContext(), msg,
                                    Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "Network Error", Toast.LENGTH_LONG).show();
                        Log.e(LoginUserActivity.class.getName(),
                                "unexpected JSON exception", e);
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    error.printStackTrace();
                    System.out.println(error);
                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            System.out.println("return jObj");
            jsonObjReq.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // TrueClient gets the first chance at every result and consumes its own. Everything else
        // falls through to the Google check and then to callbackManager, which receives every
        // result that TrueClient did not take, including Google ones.
        if (trueClient != null && trueClient.onActivityResult(requestCode, responseCode, intent)) {
            return;
        }

        // Code 0 comes from the Google sign-in intent, and also from startResolutionForResult in
        // onConnectionFailed. A failed or null sign-in result skips the post silently.
        if (requestCode == 0) {
            try {
                // Google sign-in result
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                String name = null;
                String gender = null;
                String id = null;
                String email = null;

                if (result != null && result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    id = acct.getId();
                    email = acct.getEmail();
                    name = acct.getDisplayName();

                    // The Google account gives no gender, so an empty string is sent under that
                    // key and the payload keeps the same keys as the Facebook one, with provider
                    // "google".
                    gender = "";


                    System.out.println("id 1" + id);
                    System.out.println("email 1" + email);
                    System.out.println("name 1" + name);
                    System.out.println("gender 1" + gender);

                    Map<String, String> auth = new HashMap<String, String>();

                    auth.put("id", id);

                    auth.put("email", email);
                    auth.put("name", name);
                    auth.put("gender", gender);
                    auth.put("provider", "google");

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("auth", auth);

                    System.out.println(params);
                    JSONObject jsonParams = new JSONObject(params);

                    storeEmail(email);

                    // Sending Auth Response to server

                    sendGoogleAuth(jsonParams);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs after the Google branch for every result that TrueClient did not consume, so
        // Facebook login results reach the SDK's registered callback.
        callbackManager.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (gpluslogged) {
            Log.d("G+ LOGIN", "onConnected:" + bundle);
            mShouldResolve = false;
            Toast.makeText(LoginUserActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the last built client and tells the user the connection was suspended.
        mGoogleApiClient.connect();
        Toast.makeText(LoginUserActivity.this, "User's Connection Suspended!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("G+ LOGIN", "onConnectionFailed:" + connectionResult);
        // Starts a resolution only when none is running and one is wanted. The resolution uses
        // request code 0, the same code as Google sign-in, so its result comes back through the
        // Google branch of onActivityResult. If the resolution intent cannot be sent, the flag is
        // cleared and the client reconnects.
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(this, 0);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e("G+ LOGIN", "Could not resolve ConnectionResult.", e);
                    mIsResolving = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // Could not resolve the connection result
                Toast.makeText(LoginUserActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(LoginUserActivity.this, "Signed Out", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Mirrors sendFacebookAuth for Google. Differences: it sets the progress message, shows the
     * dialog without checking isFinishing, keeps the response object itself instead of a copy, and
     * catches only JSONException.
     */
    private void sendGoogleAuth(JSONObject jsonParams) {
        try {
            String url = "https://www.shop.example/api/v1/social_login/google_authenticate.json?";
            System.out.println(url);
            System.out.println(jsonParams);
            progressDialog.setMessage("Processing...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            JsonObjectRequest jsonObjReq = null;
            jsonParams.put("verification_code", SharedPreferenceData.getInviteReferralVerificationCode());
            jsonParams.put("invite_referral", SharedPreferenceData.isInviteReferralUniqueUser());
            jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    url, jsonParams, new Response.Listener<JSONObject>() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        lastAuthResponse = response;
                        System.out.println("sign response " + lastAuthResponse);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

            /*Check For user already exists*/
                        try {
                            // Same existing-account rule as the Facebook path: a reply with
                            // "new_user" false in sign-up mode stops with a toast and stores
                            // nothing.
                            if (!lastAuthResponse.getBoolean("new_user") && !isLoginMode) {
                                Toast.makeText(getApplicationContext(),
                                        "Already registered with this account", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // As in the Facebook path, "success" is read as text so that a JSON
                        // boolean true also matches. Missing keys throw JSONException and show the
                        // Network Error toast.
                        String success = lastAuthResponse.getString("success");
                        String msg = lastAuthResponse.getString("msg");

                        if (success != null && success.equals("true")) {

                            SharedPreferenceData.setInviteReferralVerificationCode("");
                            SharedPreferenceData.setIsInviteReferralUniqueUser(false);

                            GATrackingActivity.sendEventOnGA("Login Page", "G+ Login", "Google Plus Login", "");
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            String id = lastAuthResponse.getString("id");
                            String email = lastAuthResponse.getString("spree_api_key");
                            Boolean isadmin = lastAuthResponse.getBoolean("isadmin");

                            // Storing login details in shared preferences
                            SharedPreferenceData.setLoginDetails(response);
                            new GlobalFunctions().makeinitialDetailJsonObjReq(getBaseContext());
                            registerFcmId();
                            Answers.getInstance().logSignUp(new SignUpEvent()
                                    .putMethod("Google")
                                    .putSuccess(true));

                            // The choice between returning to a cart and opening home is the same
                            // as in the Facebook path.
                            if (intent.getStringExtra("cart") != null && intent.getStringExtra("cart").equalsIgnoreCase("yes")) {
                                onBackPressed();
                            } else {
                                navigateToHome();
                            }
                        } else {
                            Toast.makeText(
                                    getBaseContext(), msg,
                                    Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(),
                                "Network Error", Toast.LENGTH_LONG).show();
                        Log.e("MYAPP",
                                "unexpected JSON exception", e);
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    error.printStackTrace();
                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            System.out.println("return jObj");
            jsonObjReq.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Facebook SDK's app-event logging is switched on for the time the screen is in the
        // foreground and switched off again in onPause.
        AppEventsLogger.activateApp(this);
    }


    @Override
    protected void onPause() {
        // Dismisses any visible progress dialog before the activity leaves the foreground.
        hideProgress();
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    private void hideProgress() {
        try {
            // Dismisses only when the activity is not finishing and the dialog exists and is
            // showing. Any failure while dismissing is printed rather than thrown.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
    }

    /**
     * Set by showForgotPasswordDialog. requestPasswordReset, handleForgotPasswordResponse and
     * showOtpStep find their views through it, so those methods rely on the dialog having been
     * shown first.
     */
    private AlertDialog forgotPasswordDialog;

    private void storeEmail(String email) {
    }
}
