/*
 * Opens refer-and-earn from the home drawer, once as a guest and once as a signed-in user. Both
 * tests share openReferAndEarn and the three STEPS texts. The guest sees the steps with a register
 * button and the terms dialog. The signed-in user sees an invite button whose share intent carries
 * their referral code.
 */
package com.solrizo.solrizo.activity.invitereferral;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static testsupport.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteReferralActivityTest extends AppTest {

    /**
     * The three steps that both kinds of user must see on the screen.
     */
    private static final List<String> STEPS = Arrays.asList("Share your code with a friend",
            "Your friend signs up and places an order", "You both get ₹250 in your wallet");

    /** A guest reads how refer and earn works and its terms, and is asked to register. */
    @Test
    public void guestIsAskedToRegister() {
        App app = App.startAfterOnboarding();
        InviteReferralActivity refer = openReferAndEarn(app);
        // Reading from the decor view takes in every text in the window, not only the activity's
        // content view.
        List<String> shown = App.allTexts(refer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(STEPS) && shown.contains("Register to refer friends") && !shown.contains("Invite friends"));

        tap(refer, "Terms and conditions");
        // getLatestDialog gives the terms dialog opened by the tap just before.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(App.allTexts(terms.getWindow().getDecorView()).contains(
                "The credit is added once your friend's first order is placed. Credits cannot be exchanged for cash."));
        // The dialog is dismissed so that the next tap reaches the screen underneath.
        terms.dismiss();
        tap(refer, "Register to refer friends");
        app.waitFor(LoginUserActivity.class);
    }

    /** A user shares the app's link carrying the user's own referral code. */
    @Test
    public void userSharesTheirLink() {
        App app = App.startSignedIn();
        InviteReferralActivity refer = openReferAndEarn(app);
        // The invite button is not visible at once for a signed-in user, so both it and the steps
        // are waited for before anything is checked.
        App.idleUntil(() -> refer.findViewById(R.id.btn_invite_friends).getVisibility() == View.VISIBLE
                && App.allTexts(refer.getWindow().getDecorView()).containsAll(STEPS));
        List<String> shown = App.allTexts(refer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(STEPS) && !shown.contains("Register to refer friends"));

        tap(refer, "Invite friends");
        app.follow();
        // The share is the last intent in app.outside, the one the invite tap added.
        Intent share = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store link, with the user's referral code as its referrer
        // parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.solrizo.solrizo&referrer=ASHA250", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static InviteReferralActivity openReferAndEarn(App app) {
        Touch.drawer(app.waitFor(HomePageActivity.class), "Refer and earn");
        InviteReferralActivity refer = app.waitFor(InviteReferralActivity.class);
        // rv_steps turning visible is the sign that the screen has its content.
        App.idleUntil(() -> refer.findViewById(R.id.rv_steps).getVisibility() == View.VISIBLE);
        return refer;
    }
}
