package com.solrizo.solrizo.activity.user;

import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import java.util.List;

import shopserver.AccountApi;
import shopserver.Json;
import testsupport.App;
import testsupport.ShopTest;
import testsupport.Touch;

/** What a user does on the way to the account screens. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** Opens the home screen's drawer and taps its header: the login for a guest, my account for a user. */
    public static void tapDrawerHeader(App app) {
        Touch.openDrawer(app.waitFor(HomePageActivity.class)).findViewById(R.id.csl_drawer_header).performClick();
    }

    public static LoginUserActivity openLogin(App app) {
        tapDrawerHeader(app);
        return app.waitFor(LoginUserActivity.class);
    }

    /** My account, once its cards are filled from the server. */
    public static MyAccountActivity openMyAccount(App app) {
        tapDrawerHeader(app);
        final MyAccountActivity account = app.waitFor(MyAccountActivity.class);
        App.idleUntil(() -> account.findViewById(R.id.cv_policies).getVisibility() == View.VISIBLE);
        return account;
    }

    /** The last text message or e-mail the shop sent: its "otp" or "link". */
    public static String lastSent(String kind) {
        List<JsonObject> outbox = account().outbox;
        return Json.str(outbox.get(outbox.size() - 1), kind);
    }

    public static AccountApi.Account account() {
        return ShopTest.shop().area(AccountApi.Account.class);
    }
}
