/*
 * Exercises the login screen against the shop server: e-mail and phone login, sign-up by e-mail or
 * by phone with an OTP, and the social sign-in buttons. It also covers password reset by e-mailed
 * link or by OTP, and field checks that stop a request before it is sent. The private helpers type
 * into the form, press a button and read back either the latest toast or a TextInputLayout error.
 * lastSent reads the OTP or link from the shop's outbox, so it must be called after the step that
 * sends it.
 */
package com.solrizo.solrizo.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.ShopServer;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solrizo.solrizo.activity.user.AccountSteps.lastSent;
import static com.solrizo.solrizo.activity.user.AccountSteps.openLogin;
import static testsupport.Touch.type;
import static org.robolectric.Shadows.shadowOf;

public class LoginUserActivityTest extends AppTest {

    /** The drawer header of a guest opens the login; a wrong password is refused, the right one logs in. */
    @Test
    public void logInByEmailOrPhone() {
        App app = App.startAfterOnboarding();
        LoginUserActivity login = openLogin(app);
        // The wrong password is tried with the e-mail and the right one with the phone number, so
        // both identifiers reach the same account and the session is marked as a phone login.
        assertEquals("Invalid email/phone or password", toastAfter(login, R.id.btn_login, "asha@example.com", "wrong-one"));
        assertFalse(SharedPreferenceData.isUserLogin());

        fill(login, "9876543210", "secret123");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor(HomePageActivity.class);
        assertEquals("key-asha-1", SharedPreferenceData.getSpreeToken());
        assertTrue(SharedPreferenceData.isPhoneTypeLogin());
        // Push-token registration happens after login, so it is awaited rather than asserted at
        // once; pushTokenOf only scans what the shop has received so far.
        App.idleUntil(() -> pushTokenOf("key-asha-1"));
    }

    /** Sign-up by e-mail logs the new user in. */
    @Test
    public void signUpByEmail() {
        App app = App.startAfterOnboarding();
        LoginUserActivity login = openLogin(app);
        // This link switches the same screen into sign-up mode, which adds the confirm-password
        // field typed next.
        login.findViewById(R.id.tv_sign_up_login_message).performClick();
        fill(login, "new@example.com", "hello123");
        type(login, R.id.et_confirm_password, "hello123");
        login.findViewById(R.id.btn_sign_up).performClick();
        app.waitFor(HomePageActivity.class);
        JsonObject user = shop().user(SharedPreferenceData.getSpreeToken());
        assertEquals("new@example.com", Json.str(user, "email"));
        assertEquals("hello123", Json.str(user, "password"));
        assertFalse(SharedPreferenceData.isPhoneTypeLogin());
    }

    /** A phone sign-up goes through the OTP screen, where a wrong OTP is refused. */
    @Test
    public void signUpByPhoneWithOtp() {
        App app = App.startAfterOnboarding();
        OtpActivity otp = signUpByPhone(app);
        String sent = lastSent("otp");
        // The wrong code is chosen to differ from the sent one: 1111, unless the shop sent 1111,
        // then 2222.
        assertEquals("Invalid OTP", enterOtp(otp, sent.equals("1111") ? "2222" : "1111"));
        enterOtp(otp, sent);
        app.waitFor(HomePageActivity.class);
        assertEquals("9123456789", Json.str(shop().user(SharedPreferenceData.getSpreeToken()), "phone_number"));
        assertTrue(SharedPreferenceData.isPhoneTypeLogin());
    }

    /** Signs up with a phone number and a password, up to the OTP screen. */
    private static OtpActivity signUpByPhone(App app) {
        LoginUserActivity login = openLogin(app);
        login.findViewById(R.id.tv_sign_up_login_message).performClick();
        fill(login, "9123456789", "phone123");
        type(login, R.id.et_confirm_password, "phone123");
        login.findViewById(R.id.btn_sign_up).performClick();
        return app.waitFor(OtpActivity.class);
    }

    /** A phone sign-up whose answer comes after the user left the OTP screen completes when the user comes back. */
    @Test
    public void phoneSignUpCompletesWhenTheUserComesBackWhileItIsSent() throws Exception {
        App app = App.startAfterOnboarding();
        OtpActivity otp = signUpByPhone(app);
        String sent = lastSent("otp");
        // The shop answers only after the user has left the screen.
        synchronized (ShopServer.startOnce()) {
            enterOtp(otp, sent);
            Touch.home(otp);
        }
        // Only after coming back to the OTP screen should the pending sign-up finish and open the
        // home page.
        Touch.comeBack(otp);
        app.waitFor(HomePageActivity.class);
        assertEquals("9123456789", Json.str(shop().user(SharedPreferenceData.getSpreeToken()), "phone_number"));
    }

    /**
     * Facebook and Google sign-in hand over to their SDK's sign-in screen (where their service would
     * answer); Truecaller's stand-in answers as a device without the Truecaller app. Nothing reaches the shop.
     */
    @Test
    public void socialSignInStopsAtItsService() {
        App app = App.startAfterOnboarding();
        LoginUserActivity login = openLogin(app);
        // The user count is taken before any social tap, so the end check proves no account was
        // created.
        int users = shop().users.size();
        login.findViewById(R.id.tv_fb_action).performClick();
        // Each tap starts an activity for result that Robolectric records instead of launching;
        // the class name and request code are read from that record.
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        assertEquals(64206, facebook.requestCode);

        login.findViewById(R.id.tv_google_action).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.getComponent().getClassName());
        assertEquals(0, google.requestCode);

        login.findViewById(R.id.tv_true_caller_action).performClick();
        // The third button ends in the generic error text on screen rather than in a started
        // activity.
        App.idleUntil(() -> App.texts(login).contains(login.getString(R.string.something_went_wrong)));
        assertEquals(users, shop().users.size());
        assertFalse(SharedPreferenceData.isUserLogin());
    }

    /** The e-mailed reset link opens the new-password screen; the new password logs in, the link works once. */
    @Test
    public void resetPasswordByEmailLink() {
        App app = App.startAfterOnboarding();
        LoginUserActivity login = openLogin(app);
        login.findViewById(R.id.btn_forgot_password).performClick();
        // The forgot-password dialog comes from Robolectric's latest dialog, so it must be taken
        // right after the tap that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email_phone)).setText("asha@example.com");
        dialog.findViewById(R.id.btn_proceed).performClick();
        // The dialog closes once the shop has handled the request, and that is when the toast
        // checked next has appeared.
        App.idleUntil(() -> !dialog.isShowing());
        assertEquals("A link to reset your password was sent to asha@example.com", ShadowToast.getTextOfLatestToast());

        String link = lastSent("link");
        setNewPassword(app, link, "fresh123");
        assertEquals("Your password has been changed, please log in", ShadowToast.getTextOfLatestToast());
        login = app.waitFor(LoginUserActivity.class);
        fill(login, "asha@example.com", "fresh123");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor(HomePageActivity.class);
        assertEquals("key-asha-1", SharedPreferenceData.getSpreeToken());

        // Opening the same link a second time must fail with the expired-token message and leave
        // the password set above unchanged.
        app.openLink(link);
        ActivityForgotPassword again = app.waitFor(ActivityForgotPassword.class);
        type(again, R.id.editTextPassword, "other123");
        type(again, R.id.confirmTextPassword, "other123");
        again.findViewById(R.id.btnUpdate).performClick();
        App.idleUntil(() -> again.isFinishing());
        assertEquals("Reset password token is invalid or has expired", ShadowToast.getTextOfLatestToast());
        assertEquals("fresh123", Json.str(shop().user("key-asha-1"), "password"));
    }

    /** A phone gets an OTP; a wrong one is refused, the right one leads to the new password. */
    @Test
    public void resetPasswordByPhoneOtp() {
        App app = App.startAfterOnboarding();
        LoginUserActivity login = openLogin(app);
        login.findViewById(R.id.btn_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email_phone)).setText("9876543210");
        dialog.findViewById(R.id.btn_proceed).performClick();
        // The verify button appears only after the shop has answered the request, so lastSent is
        // called after this wait.
        App.idleUntil(() -> dialog.findViewById(R.id.btn_verify_now).getVisibility() == View.VISIBLE);
        String sent = lastSent("otp");
        EditText otp = (EditText) dialog.findViewById(R.id.et_otp);
        // Appending a digit always yields a code different from the sent one.
        otp.setText(sent + "9");
        // Resetting first makes sure the toast read below comes from this click and not from an
        // earlier one.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_verify_now).performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        otp.setText(sent);
        dialog.findViewById(R.id.btn_verify_now).performClick();

        ActivityForgotPassword reset = app.waitFor(ActivityForgotPassword.class);
        type(reset, R.id.editTextPassword, "fresh123");
        // The confirmation lacks the last character of the password, so the screen refuses it with
        // a toast before anything is sent.
        type(reset, R.id.confirmTextPassword, "fresh12");
        reset.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Entered passwords do not match. Try again", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.confirmTextPassword, "fresh123");
        reset.findViewById(R.id.btnUpdate).performClick();
        login = app.waitFor(LoginUserActivity.class);
        // After the reset the old password must be refused and only the new one accepted.
        assertEquals("Invalid email/phone or password", toastAfter(login, R.id.btn_login, "9876543210", "secret123"));
        fill(login, "9876543210", "fresh123");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor(HomePageActivity.class);
    }

    /** Login and sign-up check their fields before anything is sent. */
    @Test
    public void fieldsAreCheckedBeforeSending() {
        App app = App.startAfterOnboarding();
        LoginUserActivity login = openLogin(app);
        int users = shop().users.size();
        assertEquals("Enter Email / Phone", errorAfterLogin(login, "", "", R.id.til_email));
        assertEquals("Enter valid Email / Phone", errorAfterLogin(login, "asha@", "secret123", R.id.til_email));
        // A five-digit number is refused as a phone just as a half e-mail is.
        assertEquals("Enter valid Email / Phone", errorAfterLogin(login, "98765", "secret123", R.id.til_email));
        assertEquals("Enter password", errorAfterLogin(login, "asha@example.com", "", R.id.til_password));

        login.findViewById(R.id.tv_sign_up_login_message).performClick();
        fill(login, "new@example.com", "short");
        login.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("Password should contains at least 6 characters", error(login, R.id.til_password));
        fill(login, "new@example.com", "hello123");
        type(login, R.id.et_confirm_password, "hello124");
        login.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("Password mismatch", error(login, R.id.til_confirm_password));
        // The fixed wait gives any request that slipped through time to reach the shop before the
        // user count is compared.
        App.idleFor(500);
        assertEquals(users, shop().users.size());
    }

    /**
     * Opens the reset link, types the same password twice and submits. It then idles until the
     * application has a started activity queued, which marks the reset screen handing over; the
     * caller waits for the login screen itself.
     */
    private static void setNewPassword(App app, String link, String password) {
        app.openLink(link);
        ActivityForgotPassword reset = app.waitFor(ActivityForgotPassword.class);
        type(reset, R.id.editTextPassword, password);
        type(reset, R.id.confirmTextPassword, password);
        reset.findViewById(R.id.btnUpdate).performClick();
        App.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /**
     * Fills only the identifier and password; sign-up callers type the confirmation separately.
     */
    static void fill(LoginUserActivity login, String emailOrPhone, String password) {
        type(login, R.id.et_email, emailOrPhone);
        type(login, R.id.et_password, password);
    }

    /**
     * Clears earlier toasts before the click, then idles until a toast exists, because the shop
     * answers asynchronously; the result is that toast's text.
     */
    private static String toastAfter(LoginUserActivity login, int button, String emailOrPhone, String password) {
        fill(login, emailOrPhone, password);
        ShadowToast.reset();
        login.findViewById(button).performClick();
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the error straight after the click with no idling, so it only sees checks the screen
     * makes before sending.
     */
    private static String errorAfterLogin(LoginUserActivity login, String emailOrPhone, String password, int layout) {
        fill(login, emailOrPhone, password);
        login.findViewById(R.id.btn_login).performClick();
        return error(login, layout);
    }

    /**
     * Returns null when the layout shows no error.
     */
    private static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * The code is typed one character per box, so it needs at least four characters, or substring
     * throws. The toast is read without idling, so this returns null when the click raises no
     * toast at once.
     */
    private static String enterOtp(OtpActivity otp, String code) {
        int[] fields = {R.id.et_otp_char_1, R.id.et_otp_char_2, R.id.et_otp_char_3, R.id.et_otp_char_4};
        for (int i = 0; i < 4; i++) type(otp, fields[i], code.substring(i, i + 1));
        ShadowToast.reset();
        otp.findViewById(R.id.btn_verify_otp).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * True once any push token the shop has recorded carries the given session token; used as a
     * wait condition.
     */
    private static boolean pushTokenOf(String token) {
        for (JsonObject sent : shop().area(shopserver.AccountApi.Devices.class).pushTokens) if (token.equals(Json.str(sent, "token"))) return true;
        return false;
    }
}
