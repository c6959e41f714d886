/*
 * Checks that ColorAlgo.compute returns a bitmap's colours as RGB arrays, most common first, and
 * at most the number asked for. assertColor accepts each channel within 8 of the expected value.
 */
package com.solrizo.solrizo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives the bitmaps real pixel storage, so compute reads back the colours the
 * test wrote.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorAlgoTest {

    /**
     * Compares only the three RGB channels and allows a difference of up to 8 in each.
     */
    private static void assertColor(int[] expected, int[] actual) {
        for (int c = 0; c < 3; c++) {
            assertTrue("channel " + c + " was " + actual[c], Math.abs(expected[c] - actual[c]) <= 8);
        }
    }

    @Test
    public void colorsComeMostCommonFirst() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[100 * 100];
        for (int i = 0; i < pixels.length; i++) {
            int row = i / 100;
            // Rows 0–9 are blue (1,000 pixels), rows 10–69 red (6,000) and rows 70–99 green
            // (3,000), so the expected order is red, green, blue.
            pixels[i] = row < 10 ? Color.rgb(20, 40, 200) : row < 70 ? Color.rgb(220, 30, 30) : Color.rgb(40, 160, 60);
        }
        bitmap.setPixels(pixels, 0, 100, 0, 0, 100, 100);

        // Fifteen colours are asked for, but only three exist, so exactly three come back.
        List<int[]> colors = ColorAlgo.compute(bitmap, 15);

        assertEquals(3, colors.size());
        assertColor(new int[]{220, 30, 30}, colors.get(0));
        assertColor(new int[]{40, 160, 60}, colors.get(1));
        assertColor(new int[]{20, 40, 200}, colors.get(2));
    }

    @Test
    public void aRichPictureGivesAsManyDistinctColorsAsAsked() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Red runs from 0 to 252 and green from 0 to 252, while blue falls from 255 to 3,
                // so the picture has far more than fifteen colours.
                bitmap.setPixel(x, y, Color.rgb(x * 4, y * 4, 255 - (x + y) * 2));
            }
        }

        List<int[]> colors = ColorAlgo.compute(bitmap, 15);

        assertEquals(15, colors.size());
        Set<Integer> distinct = new HashSet<>();
        for (int[] color : colors) {
            distinct.add(Color.rgb(color[0], color[1], color[2]));
        }
        // Packs each colour into one int, so two entries with the same RGB values would count
        // once.
        assertEquals(15, distinct.size());
    }
}
