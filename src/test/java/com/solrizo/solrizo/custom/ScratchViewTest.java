/*
 * Drives a 200x200 ScratchView with synthetic finger strokes and records what its
 * EraseStatusListener reports: every progress percentage in order, and how many times completion
 * fired. setUp attaches the listener, then measures and lays the view out, all before any touch.
 * The size has to be set first because each asserted percentage is a share of that 200x200 area.
 * Each test then sends whole strokes through the real touch dispatch and checks the last reported
 * percentage and the completion count.
 */
package com.solrizo.solrizo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchViewTest {

    private ScratchView scratchView;
    /**
     * JUnit builds a fresh test instance per test method, so this list and the counter below start
     * empty for each test.
     */
    private final List<Integer> progress = new ArrayList<>();
    private int completions;

    @Before
    public void setUp() {
        scratchView = new ScratchView(RuntimeEnvironment.getApplication());
        scratchView.setWatermark(android.R.drawable.star_on);
        scratchView.setEraserSize(40f);
        scratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onCompleted(View view) {
                completions++;
            }
        });
        // Fixes the view at exactly 200x200 so that a 40px eraser band maps to a known share of
        // the cover.
        scratchView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scratchView.layout(0, 0, 200, 200);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0. The view only
        // reads the action and coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        scratchView.dispatchTouchEvent(event);
        // Returns the pooled event once the view has finished handling it.
        event.recycle();
    }

    /**
     * Each stroke is a full horizontal pass at height y: down at x=0, two moves, and up at x=200.
     */
    private void stroke(float y) {
        touch(MotionEvent.ACTION_DOWN, 0, y);
        touch(MotionEvent.ACTION_MOVE, 100, y);
        touch(MotionEvent.ACTION_MOVE, 200, y);
        touch(MotionEvent.ACTION_UP, 200, y);
    }

    @Test
    public void aStrokeAcrossReportsTheShareOfTheCoverErased() {
        stroke(100);

        int last = progress.get(progress.size() - 1);
        // A 40px band across a 200px card is a fifth of it.
        assertTrue("progress was " + last, last >= 18 && last <= 22);
        assertEquals(0, completions);
    }

    @Test
    public void scratchingOffTheWholeCoverCompletesOnce() {
        // Strokes run at y = 0, 30, ..., 180. The next value, 210, fails the bound. Seven 40px
        // bands spaced 30px apart overlap by 10px, and they reach from the top edge to 200, so
        // nothing is left.
        for (int y = 0; y <= 200; y += 30) {
            stroke(y);
        }

        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, completions);
        // A further stroke over an already cleared cover must not fire completion a second time.
        stroke(100);
        assertEquals(1, completions);
    }
}
