/*
 * Follows the style tips from the drawer's More sheet to the tip cards, then to one tip's page and
 * a product's page. The tests wait until the app has stored the style tips image before opening
 * the sheet. They then look at the stacked cards, where the last child is the card on top. touch
 * sends a down or an up event at a view's centre, and a pair of them acts as a tap on the stack.
 * The second test holds the server object's monitor while the screen goes to the background, so
 * its first load cannot finish before the user leaves.
 */
package com.solrizo.solrizo.activity.dailytips;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.Browse;
import com.solrizo.solrizo.utils.SharedPreferenceData;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import shopserver.ShopServer;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1000dp")
public class DailyTipsActivityTest extends AppTest {

    /** The drawer's "More" sheet opens the style tips; the top card opens its tip; a product of the tip opens its page. */
    @Test
    public void styleTipsListAndDetail() {
        App app = Browse.home();
        // The More sheet is opened only after the home load has stored this image URL.
        App.idleUntil(() -> SharedPreferenceData.getStyleTipsImageUrl() != null);
        Touch.drawer(app.screen(), "More");
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.iv_style_tips).performClick();

        final DailyTipsActivity tips = app.waitFor(DailyTipsActivity.class);
        final ViewGroup cards = tips.findViewById(R.id.csv_tips);
        App.idleUntil(() -> cards.getChildCount() == 3);
        // The top card of the stack is its last child.
        View top = cards.getChildAt(cards.getChildCount() - 1);
        assertTrue(App.texts(top).containsAll(Arrays.asList("Jewellery", "Layering necklaces", "2024-08-02")));
        // A down and then an up at the stack's centre tap the top card.
        touch(cards, MotionEvent.ACTION_DOWN);
        touch(cards, MotionEvent.ACTION_UP);

        final DailyTipsDetailsActivity tip = app.waitFor(DailyTipsDetailsActivity.class);
        App.idleUntil(() -> App.texts(tip).containsAll(Arrays.asList("Jewellery", "Layering necklaces",
                "Start with the shortest chain and add two longer ones, each a little apart.")));
        final RecyclerView products = tip.findViewById(R.id.rv_products);
        // The tip lists two products; the first one is opened.
        App.idleUntil(() -> products.getChildCount() == 2);
        products.getChildAt(0).performClick();
        // The product page is not run; only the intent the tip started is checked, with the
        // product's slug as an extra.
        Intent product = App.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("emerald-layered-necklace", product.getStringExtra("extra_slug"));
    }

    /** The user leaves the tips while they load and comes back: the tips are loaded again and shown. */
    @Test
    public void tipsLoadAfterLeavingWhileLoading() throws Exception {
        App app = Browse.home();
        App.idleUntil(() -> SharedPreferenceData.getStyleTipsImageUrl() != null);
        Touch.drawer(app.screen(), "More");
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final DailyTipsActivity tips;
        // The server answers nothing until the user has left.
        synchronized (ShopServer.startOnce()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_style_tips).performClick();
            tips = app.waitFor(DailyTipsActivity.class);
            Touch.home(tips);
        }
        // Back in front, the screen asks for the tips again. The cards appear and the progress
        // holder ends hidden.
        Touch.comeBack(tips);
        final ViewGroup cards = tips.findViewById(R.id.csv_tips);
        App.idleUntil(() -> cards.getChildCount() == 3);
        assertEquals(View.GONE, tips.findViewById(R.id.fl_progress_bar_holder).getVisibility());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the point is the view's centre, with no modifier
        // keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
