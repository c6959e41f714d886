/*
 * Opens the scratch card from the home tile and scratches it with one horizontal stroke of raw
 * touch events, checking that the result text appears only afterwards.
 */
package com.solrizo.solrizo.activity.offers;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The scratch card, from the home page's "Scratch and win" tile. */
public class ScratchActivityTest extends AppTest {

    @Test
    public void scratchingTheCardRevealsTheResult() {
        App app = App.startAfterOnboarding();
        Touch.tap(app.waitFor(HomePageActivity.class), "Scratch and win");
        ScratchActivity scratch = app.waitFor(ScratchActivity.class);
        View card = scratch.findViewById(R.id.scratchView);
        // The result text, trailing space included, must be absent before any scratch for the
        // final check to mean anything.
        assertFalse(App.texts(scratch).contains("You won nothing "));

        // One stroke across the middle of the card.
        long t = SystemClock.uptimeMillis();
        int y = card.getHeight() / 2;
        // A DOWN at the left edge, MOVEs at every quarter of the width, then an UP at the right
        // edge. On a 400 px card the moves land at 0, 100, 200, 300 and 400, each timed t + x.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 0; x <= card.getWidth(); x += card.getWidth() / 4)
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
        // 300 ms of idling lets the card process the stroke before the result is read.
        App.idleFor(300);
        assertTrue(App.texts(scratch).toString(), App.texts(scratch).contains("You won nothing "));
    }
}
