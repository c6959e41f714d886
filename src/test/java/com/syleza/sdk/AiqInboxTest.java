package com.syleza.sdk;

import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shopserver.Json;
import testsupport.App;

import static org.junit.Assert.assertEquals;

/** The app inbox, fetched by the host app's call QG.fetchInboxMessages from the SDK's server. */
public class AiqInboxTest extends SdkTest {

    private final List<Boolean> fetches = new ArrayList<>();

    /** The inbox messages come unread; one the user read stays read when the inbox is fetched again. */
    @Test
    public void inboxFromTheServer() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        assertEquals(0, QG.getInboxes(true, true, true).length);
        fetch();
        AiqInbox[] unread = QG.getInboxes(true, false, false);
        assertEquals("[Welcome to the shop, The festive edit]", titles(unread));
        assertEquals("WELCOME250", unread[0].qgPayload.getString("coupon"));

        unread[0].setStatus(app(), AiqInbox.Status.READ);
        fetch();
        assertEquals("[Welcome to the shop]", titles(QG.getInboxes(false, true, false)));
        assertEquals("[The festive edit]", titles(QG.getInboxes(true, false, false)));
    }

    /** A refetch (it asks for what changed since the version it got, less an hour) adds new messages and drops ended ones. */
    @Test
    public void refetchAddsNewAndDropsEnded() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        fetch();
        shop().data.getAsJsonObject("sdk").getAsJsonArray("campaigns").add(Json.parse("{version: 1714009000, item: {inApp: {notificationId: 7103, "
                + "messageNo: 1, type: 4, startTime: 1704067200, endTime: 4102444800, title: 'Flash sale', qgPayload: {}}}}"));
        shop().data.getAsJsonObject("sdk").getAsJsonArray("campaigns").get(2).getAsJsonObject().getAsJsonObject("item")
                .getAsJsonObject("inApp").addProperty("endTime", 1704067300);
        fetch();
        assertEquals("[Welcome to the shop, Flash sale]", titles(QG.getInboxes(true, true, true)));
    }

    /** A fetch from another screen, with a callback of its own, tells that callback when the inbox has come. */
    @Test
    public void secondFetchAnswersItsOwnCallback() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        fetch();
        List<Boolean> other = new ArrayList<>();
        QG.fetchInboxMessages(app(), (ok, error) -> {
            synchronized (other) {
                other.add(ok);
            }
        });
        waitFor(() -> !other.isEmpty());
        assertEquals(true, other.get(0));
    }

    private void fetch() throws InterruptedException {
        int before = fetches.size();
        QG.fetchInboxMessages(app(), (ok, error) -> {
            synchronized (fetches) {
                fetches.add(ok);
            }
        });
        waitFor(() -> fetches.size() > before);
        assertEquals(true, fetches.get(before));
    }

    private static String titles(AiqInbox[] inboxes) {
        List<String> titles = new ArrayList<>();
        for (AiqInbox inbox : inboxes) titles.add(inbox.title);
        return titles.toString();
    }
}
