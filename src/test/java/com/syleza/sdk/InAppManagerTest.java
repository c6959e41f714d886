/*
 * Starts the app, lets SdkWork.run carry out the SDK's start-up fetch of in-app campaigns from the
 * test server, then logs events and looks for an InAppView added on top of the activity's content
 * view. The campaign helper writes campaigns into the server's data before the app starts, which
 * is what the fetch returns. The tests cover display and permanent close, condition matching, a
 * missing decimal parameter, and the one-time first-exit push. A campaign appears only after
 * start-up work has run, so each test calls SdkWork.run before logging events.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;

import shopserver.Json;
import testsupport.App;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** In-app campaigns the SDK fetched at start are laid over the screen when a matching event is logged. */
public class InAppManagerTest extends SdkTest {

    /** A new user who shops for women sees the welcome campaign on the home page; closing it hides it for good. */
    @Test
    public void campaignShownOnMatchingEvent() throws Exception {
        App app = App.start();
        OnBoardingActivity onboarding = app.waitFor(OnBoardingActivity.class);
        // Runs the start-up work, including the campaign fetch; no campaign can match before this.
        SdkWork.run();
        // Waits for the campaign's image to be cached, so the card shows its picture as soon as it
        // is laid over the screen.
        App.idleUntil(() -> ImageLoader2.getCached(onboarding, "https://www.shop.example/images/sdk/inapp-earrings.png") != null);
        // Choosing women and skipping the onboarding leads to the home page, where the welcome
        // campaign must be shown.
        onboarding.findViewById(R.id.tv_female).performClick();
        onboarding.findViewById(R.id.tv_skip).performClick();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        InAppView view = inApp(home);
        assertTrue(App.texts(view).containsAll(java.util.Arrays.asList("New in for her", "Earrings and dresses, 20% off this week")));
        // Child 1 of the card's container is its image; a drawable there shows the cached picture
        // was used.
        assertTrue(((android.widget.ImageView) view.container.getChildAt(1)).getDrawable() != null);
        // 7001 is the notificationId of the welcome campaign in the server's data, sent in the
        // displayed event's parameters.
        assertEquals(7001, upload("qg_inapp_displayed").getAsJsonObject("parameters").get("notificationId").getAsLong());

        close(view).performClick();
        assertEquals(View.GONE, view.getVisibility());
        upload("qg_inapp_closed");
        // Closing stores closePermanent in the campaignIdentifier preference, which is what keeps
        // the campaign hidden afterwards.
        assertTrue(SdkUtility.getStringPreference(app(), "campaignIdentifier").contains("\"closePermanent\":true"));
    }

    /** Event name, and/or of parameter conditions (text ignoring case, numbers), the time window and show-once decide. */
    @Test
    public void campaignMatching() throws Exception {
        // These campaigns replace the server's list. Campaign 1 needs amount ≥ 2000 and city equal
        // to pune. Campaign 2 needs a search term that contains ring or equals band. Campaign 3
        // ended 100 seconds after its start.
        JsonArray campaigns = new JsonArray();
        campaigns.add(campaign(1, "Big spender", "checkout", "and", 4102444800L,
                "{param: 'amount', op: '>=', value: 2000}, {param: 'city', op: 'equals', value: 'pune'}"));
        campaigns.add(campaign(2, "Ring lover", "Search", "or",
                4102444800L, "{param: 'search_term', op: 'contains', value: 'ring'}, {param: 'search_term', op: 'equals', value: 'band'}"));
        campaigns.add(campaign(3, "Ended", "Search", "", 1704067300L, ""));
        shop().data.getAsJsonObject("sdk").add("campaigns", campaigns);
        App app = App.start();
        Activity screen = app.waitFor(OnBoardingActivity.class);
        SdkWork.run();

        // 1500 fails the ≥ 2000 condition, so campaign 1's and-condition fails even though Pune
        // matches pune without regard to case.
        log("checkout", "{amount: 1500, city: 'Pune'}");
        log("Search", "{search_term: 'shirts'}");
        // shirts neither contains ring nor equals band, and campaign 3 has ended, so no view is
        // added.
        assertNull(inApp(screen));
        // Gold RINGS contains ring when case is ignored, so campaign 2 matches.
        log("Search", "{search_term: 'Gold RINGS'}");
        assertEquals("Ring lover", title(screen));
        // 2500 is at least 2000, and PUNE equals pune when case is ignored, so campaign 1 is laid
        // on top.
        log("checkout", "{amount: 2500, city: 'PUNE'}");
        assertEquals("Big spender", title(screen));
        // band meets campaign 2's or-condition, but that campaign has already been shown once, so
        // the top view stays Big spender.
        log("Search", "{search_term: 'band'}");
        assertEquals("Big spender", title(screen));
    }

    /** An event without the parameter a campaign's decimal condition asks for skips that campaign, not the ones after it. */
    @Test
    public void missingDecimalParameterSkipsOnlyItsCampaign() throws Exception {
        JsonArray campaigns = new JsonArray();
        // The amount condition takes a decimal value, 1999.5, while the second campaign has no
        // conditions at all.
        campaigns.add(campaign(1, "Big basket", "checkout", "and", 4102444800L, "{param: 'amount', op: '>=', value: 1999.5}"));
        campaigns.add(campaign(2, "Thanks for shopping", "checkout", "", 4102444800L, ""));
        shop().data.getAsJsonObject("sdk").add("campaigns", campaigns);
        App app = App.start();
        Activity screen = app.waitFor(OnBoardingActivity.class);
        SdkWork.run();

        // The event has no amount, so campaign 1 is passed over and checking goes on to campaign
        // 2, which matches checkout.
        log("checkout", "{city: 'Pune'}");
        assertEquals("Thanks for shopping", title(screen));
    }

    /** When the user first leaves the app, the SDK shows the first-exit push its server sent; only once. */
    @Test
    public void firstExitPush() throws Exception {
        App app = App.start();
        Activity screen = app.waitFor(OnBoardingActivity.class);
        SdkWork.run();
        // Leaving for the home screen is the first exit; the run that follows carries out the
        // queued first-exit push.
        Touch.home(screen);
        SdkWork.run();
        assertEquals("Your picks are waiting", shown().extras.getString(Notification.EXTRA_TITLE));
        // Brings the screen back to the foreground, so the next press of home is a second exit.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Touch.home(screen);
        // The second exit queues no work, so the push is not shown again.
        assertEquals(0, SdkWork.run().size());
    }

    private static com.google.gson.JsonObject campaign(long id, String title, String event, String operator, long end, String conditions) {
        // Each campaign gets the version 1714000000 plus its id, so versions are distinct. Every
        // campaign starts at 1704067200, and its conditions are spliced into the whenCond array as
        // given.
        return Json.parse("{version: " + (1714000000 + id) + ", item: {inApp: {notificationId: " + id + ", messageNo: 1, startTime: 1704067200, endTime: " + end
                + ", title: '" + title + "', whenCond: {eventName: '" + event + "', operator: '" + operator + "', conditions: [" + conditions + "]}}}}");
    }

    private static void log(String event, String parameters) throws Exception {
        // Logs the event through the SDK instance, which checks it against the fetched campaigns.
        qg().logEvent(event, new org.json.JSONObject(parameters));
        App.idleUntil(() -> true);
    }

    private static String title(Activity screen) {
        InAppView view = inApp(screen);
        // The first text in the card is its title; null means no campaign view is on the screen.
        return view == null ? null : App.texts(view).get(0);
    }

    /** The in-app view laid over the screen, or null. */
    private static InAppView inApp(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Scans from the last child, so the most recently added card is the one found.
        for (int i = content.getChildCount() - 1; i >= 0; i--)
            if (content.getChildAt(i) instanceof InAppView) return (InAppView) content.getChildAt(i);
        return null;
    }

    /** The close button (the last view of the card's first row). */
    private static View close(InAppView view) {
        ViewGroup row = (ViewGroup) view.container.getChildAt(0);
        // The close button is taken as the last child of the card's first row.
        return row.getChildAt(row.getChildCount() - 1);
    }
}
