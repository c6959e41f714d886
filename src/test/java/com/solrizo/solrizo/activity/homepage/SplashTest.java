/*
 * Starts the app from cold and checks what its launch stores. A first launch ends in onboarding
 * with the sign-up message kept. A later launch ends on home with the helpline, currency and
 * update flags set. Application start keeps the push token and sends SDK events to the shop
 * server.
 */
package com.solrizo.solrizo.activity.homepage;

import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start (first and later launches; the offline wait is ConnectivityReceiverTest's) and MyApplication's start. */
public class SplashTest extends AppTest {

    @Test
    public void firstLaunchKeepsTheSignUpMessageAndOpensOnboarding() {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        assertEquals("Sign up now and get ₹250 in your wallet", SharedPreferenceData.getRegisterAmountMessage());
        assertTrue(SharedPreferenceData.isRegisterAmountMsgRequestMade());
    }

    @Test
    public void laterLaunchKeepsTheInitialDataAndOpensHome() {
        // Set on the server before launch, a latest version code of 300 is what makes Splash flag
        // an update; the asserts expect a soft one (shouldUpdateV) and not a hard one.
        shop().shop().addProperty("latest_version_code", 300);
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        assertEquals("1800-200-3000", SharedPreferenceData.getHelplineNumber());
        assertEquals("10 AM to 7 PM, Monday to Saturday", SharedPreferenceData.getHelplineTime());
        assertEquals("INR", SharedPreferenceData.getCurrency());
        assertTrue(Splash.shouldUpdateV);
        assertFalse(Splash.hardUpdateV);
    }

    @Test
    public void applicationStartKeepsThePushTokenAndStartsTheSdk() {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), SharedPreferenceData.getFcmId());
        // The SDK's events reach the shop server asynchronously, so this waits for at least one
        // instead of asserting at once.
        App.idleUntil(() -> !shop().sdkEvents.isEmpty());
    }
}
