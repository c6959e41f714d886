package com.solrizo.solrizo.activity.productlisting;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.App;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the browse tests share: the app started up to its home page, a tap on what the user sees,
 * a screen's result handed back to the screen that asked for it.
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

    /**
     * Taps the first view on screen showing exactly this text (or its clickable parent), scrolling
     * the lists on screen down, then sideways, until it shows.
     */
    public static void tap(final Activity screen, final String text) {
        final AtomicReference<View> found = new AtomicReference<>();
        App.idleUntil(() -> {
            found.set(App.find(screen.getWindow().getDecorView(), text));
            if (found.get() == null && !scroll(screen.getWindow().getDecorView(), true))
                scroll(screen.getWindow().getDecorView(), false);
            return found.get() != null;
        });
        View view = found.get();
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Scrolls the topmost view on screen that can go on down (or sideways) by half its size; views
     * drawn over others (a drawer over the page) come first.
     */
    private static boolean scroll(View view, boolean down) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return false;
        if (view instanceof ViewGroup)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--)
                if (scroll(((ViewGroup) view).getChildAt(i), down))
                    return true;
        if (down ? view.canScrollVertically(1) : view.canScrollHorizontally(1)) {
            view.scrollBy(down ? 0 : view.getWidth() / 2, down ? view.getHeight() / 2 : 0);
            return true;
        }
        return false;
    }

    /** Gives the finished screen's result to the screen that started it for a result. */
    public static void giveBack(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
