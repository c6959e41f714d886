package com.solrizo.solrizo.activity.productlisting;

import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import testsupport.App;

/**
 * The step the browse tests share: the app started up to its home page.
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
}
