package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import org.robolectric.shadows.ShadowDialog;

/** A user's taps on what a screen shows: a text, a drawer entry, a dialog's button. */
public final class Touch {

    private Touch() {
    }

    /** Taps the view showing this text (or the clickable view holding it), scrolling lists down to it. */
    public static void tap(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        View view = find(root, text);
        for (int tries = 0; view == null && tries < 12; tries++) {
            scrollLists(root, tries == 0);
            App.idleFor(300);
            view = find(root, text);
        }
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + App.texts(screen));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** Opens the navigation drawer and taps the entry with this title. */
    public static void drawer(Activity screen, String title) {
        DrawerLayout drawer = screen.findViewById(R.id.dl_base);
        drawer.openDrawer(GravityCompat.START, false);
        App.idleFor(500);
        tap(screen, title);
    }

    /** Leaves the screen on top, and any finished under it; the screen then on top. */
    public static Activity leave(App app) {
        app.screen().finish();
        App.idleFor(200);
        while (app.screen().isFinishing()) app.screens.remove(app.screens.size() - 1);
        return app.screen();
    }

    /** The dialog shown last, once it is shown. */
    public static Dialog dialog() {
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lists back to their start, or on by half a screen. */
    private static void scrollLists(View root, boolean toStart) {
        if (!root.isShown()) return;
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            if (toStart) list.scrollToPosition(0);
            else list.scrollBy(list.getWidth() / 2, list.getHeight() / 2);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollLists(((ViewGroup) root).getChildAt(i), toStart);
        }
    }
}
