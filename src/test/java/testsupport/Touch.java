package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.robolectric.Shadows.shadowOf;

/** A user's taps and typing on what a screen shows: a text, a drawer entry, a dialog's button, a field. */
public final class Touch {

    private Touch() {
    }

    /** Taps the view showing this text, as App.tap does, scrolling lists to it first. */
    public static void tap(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        for (int tries = 0; App.find(root, text) == null && tries < 12; tries++) {
            scrollLists(root, tries == 0);
            App.idleFor(300);
        }
        App.tap(root, text);
    }

    /** Opens the navigation drawer with the toolbar's menu button, as a user does; returns the screen. */
    public static <T extends Activity> T openDrawer(T screen) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        App.idleFor(600);
        return screen;
    }

    /** Opens the navigation drawer and taps the entry with this title. */
    public static void drawer(Activity screen, String title) {
        tap(openDrawer(screen), title);
    }

    /** Types the text into the field with this id (under a view, a screen or a dialog), replacing what it held. */
    public static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    public static void type(Activity screen, int field, String text) {
        type(screen.getWindow().getDecorView(), field, text);
    }

    public static void type(Dialog dialog, int field, String text) {
        type(dialog.getWindow().getDecorView(), field, text);
    }

    /** Leaves the screen on top, and any finished under it; the screen then on top. */
    public static Activity leave(App app) {
        app.screen().finish();
        App.idleFor(200);
        while (app.screen().isFinishing()) app.screens.remove(app.screens.size() - 1);
        return app.screen();
    }

    /** The user leaves the screen for another app (the home button): it is paused and stopped. */
    public static void home(Activity screen) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(screen);
        in.callActivityOnStop(screen);
    }

    /** The user comes back to the screen from another app: it is restarted, started and resumed. */
    public static void comeBack(Activity screen) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnRestart(screen);
        in.callActivityOnStart(screen);
        in.callActivityOnResume(screen);
    }

    /** Gives the finished screen's result to the screen that started it for a result, as Android does when it closes. */
    public static void giveBack(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The dialog shown last, once it is shown. */
    public static Dialog dialog() {
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Lists and scrolling views back to their start, or on by half a screen. */
    private static void scrollLists(View root, boolean toStart) {
        if (!root.isShown()) return;
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            if (toStart) list.scrollToPosition(0);
            else list.scrollBy(list.getWidth() / 2, list.getHeight() / 2);
            return;
        }
        if (root instanceof NestedScrollView || root instanceof ScrollView) {
            if (toStart) root.scrollTo(0, 0);
            else root.scrollBy(0, root.getHeight() / 2);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollLists(((ViewGroup) root).getChildAt(i), toStart);
        }
    }
}
