package com.solrizo.solrizo.activity.user;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.ArrayList;
import java.util.List;

import shopserver.AccountApi;
import shopserver.Json;
import shopserver.ShopServer;
import testsupport.App;

/** What a user does on the way to the account screens. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** A later launch of a user who logged in on an earlier one (Asha of the data file, by e-mail). */
    public static App startLoggedIn() {
        SharedPreferenceData.setLoginDetails("key-asha-1", true, "asha@example.com", "9876543210");
        return App.startAfterOnboarding();
    }

    /** Opens the home screen's drawer and taps its header: the login for a guest, my account for a user. */
    public static void tapDrawerHeader(App app) {
        HomePageActivity home = openDrawer(app);
        home.findViewById(R.id.csl_drawer_header).performClick();
    }

    public static HomePageActivity openDrawer(App app) {
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.dl_base);
        drawer.openDrawer(Gravity.START, false);
        App.idleFor(100);
        return home;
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

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Scrolls to the view with this text (or the clickable view holding it) and taps it. */
    public static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(screen.getWindow().getDecorView()));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        App.idleFor(100);
        view.performClick();
    }

    /** The texts under a view that the user sees on the screen or by scrolling, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The last text message or e-mail the shop sent: its "otp" or "link". */
    public static String lastSent(String kind) {
        List<JsonObject> outbox = account().outbox;
        return Json.str(outbox.get(outbox.size() - 1), kind);
    }

    public static AccountApi.Account account() {
        try {
            return ShopServer.startOnce().state().area(AccountApi.Account.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
