package com.solrizo.solrizo.activity.productlisting;

import android.app.Activity;

import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import testsupport.App;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the browse tests share: the app started up to its home page, a screen's result handed back to the
 * screen that asked for it.
 */
public final class Browse {

    private Browse() {
    }

    /** The app from its start (onboarding done before) up to the home page with its first section. */
    public static App home() {
        App app = App.startAfterOnboarding();
        final HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.idleUntil(() -> App.texts(home).contains("New in for him"));
        return app;
    }

    /** Gives the finished screen's result to the screen that started it for a result. */
    public static void giveBack(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
