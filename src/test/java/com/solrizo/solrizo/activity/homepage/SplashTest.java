package com.solrizo.solrizo.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the app's start (first and later launches, the offline wait) and J02: MyApplication's start. */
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
    public void offlineStartWaitsForTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        App app = App.start();
        App.idleFor(1000);
        assertTrue(App.texts(app.screen()).contains(app.screen().getString(R.string.errorNoNetworkConnection)));
        assertTrue(app.screen() instanceof Splash);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.waitFor(OnBoardingActivity.class);
    }

    @Test
    public void applicationStartKeepsThePushTokenAndStartsTheSdk() {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), SharedPreferenceData.getFcmId());
        App.idleUntil(() -> !shop().sdkEvents.isEmpty());
    }
}
