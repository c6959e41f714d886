/*
 * Starts the app with no active network and checks that it holds on the splash screen with a
 * message while one ConnectivityReceiver is registered. network() swaps the active network info,
 * broadcasts the connectivity change and lets the main looper run. The test can therefore step the
 * app through offline, still offline, and online. Once online, the app must move on to the home
 * page and unregister the receiver.
 */
package com.solrizo.solrizo.receivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.homepage.Splash;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Started offline, the app waits on the splash screen until the network comes back. */
public class ConnectivityReceiverTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; connected is a Wi-Fi network reported as available
        // and connected.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is what prompts registered receivers to re-read the network state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.idleFor(200);
    }

    private long listeners() {
        // Counts only the app's ConnectivityReceiver registrations, ignoring any other receivers.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof ConnectivityReceiver).count();
    }

    @Test
    public void offlineStartWaitsForTheNetwork() {
        network(false);
        App app = App.startAfterOnboarding();
        App.idleFor(500);
        assertTrue(app.screen() instanceof Splash);
        assertTrue(App.texts(app.screen()).contains("No internet connection"));
        assertEquals(1, listeners());

        // A second offline broadcast must leave the app on the splash with the same message.
        network(false);
        assertTrue(app.follow() instanceof Splash);
        assertTrue(App.texts(app.screen()).contains("No internet connection"));

        network(true);
        app.waitFor(HomePageActivity.class);
        // Reaching the home page should also remove the receiver, leaving none registered.
        assertEquals(0, listeners());
    }
}
