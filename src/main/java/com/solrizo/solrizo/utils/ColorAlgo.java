package com.solrizo.solrizo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the dominant colours of a picture by median cut: the picture's colours, reduced to 5 bits
 * per channel, are split into boxes along their widest channel until there are as many boxes as
 * colours wanted, and each box gives the average colour of its pixels.
 */
public class ColorAlgo {

    private static final int BITS = 5;
    private static final int SHIFT = 8 - BITS;

    /**
     * Returns at most maxColors colours as {red, green, blue} (0..255), the one covering most
     * pixels first. A picture with fewer distinct colours gives fewer entries. Pixels that are
     * mostly transparent are left out.
     */
    public static List<int[]> compute(Bitmap bitmap, int maxColors) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] histogram = new int[1 << (3 * BITS)];
        for (int pixel : pixels) {
            if (Color.alpha(pixel) >= 128) {
                histogram[quantize(pixel)]++;
            }
        }
        List<Integer> colors = new ArrayList<>();
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors.add(color);
            }
        }

        List<Box> boxes = new ArrayList<>();
        if (!colors.isEmpty()) {
            boxes.add(new Box(colors, histogram));
        }
        while (boxes.size() < maxColors) {
            Box widest = null;
            for (Box box : boxes) {
                if (box.colors.size() > 1 && (widest == null || box.weight() > widest.weight())) {
                    widest = box;
                }
            }
            if (widest == null) {
                break;
            }
            boxes.remove(widest);
            boxes.addAll(widest.split(histogram));
        }

        Collections.sort(boxes, new Comparator<Box>() {
            @Override
            public int compare(Box a, Box b) {
                return b.population - a.population;
            }
        });
        List<int[]> result = new ArrayList<>();
        for (Box box : boxes) {
            result.add(box.averageColor(histogram));
        }
        return result;
    }

    private static int quantize(int pixel) {
        return ((Color.red(pixel) >> SHIFT) << (2 * BITS))
                | ((Color.green(pixel) >> SHIFT) << BITS)
                | (Color.blue(pixel) >> SHIFT);
    }

    /**
     * Channel 0 is red, 1 green, 2 blue, each 0..31.
     */
    private static int channel(int color, int channel) {
        return (color >> ((2 - channel) * BITS)) & ((1 << BITS) - 1);
    }

    private static class Box {
        final List<Integer> colors;
        final int population;
        final int widestChannel;
        final int range;

        Box(List<Integer> colors, int[] histogram) {
            this.colors = colors;
            int count = 0;
            int[] min = {31, 31, 31};
            int[] max = {0, 0, 0};
            for (int color : colors) {
                count += histogram[color];
                for (int c = 0; c < 3; c++) {
                    min[c] = Math.min(min[c], channel(color, c));
                    max[c] = Math.max(max[c], channel(color, c));
                }
            }
            population = count;
            int widest = 0;
            for (int c = 1; c < 3; c++) {
                if (max[c] - min[c] > max[widest] - min[widest]) {
                    widest = c;
                }
            }
            widestChannel = widest;
            range = max[widest] - min[widest];
        }

        /**
         * Boxes holding many pixels over a wide span of colour are split first.
         */
        long weight() {
            return (long) population * (range + 1);
        }

        /**
         * Splits at the pixel median of the widest channel; each half keeps at least one colour.
         */
        List<Box> split(int[] histogram) {
            final int c = widestChannel;
            List<Integer> sorted = new ArrayList<>(colors);
            Collections.sort(sorted, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return channel(a, c) - channel(b, c);
                }
            });
            int half = population / 2;
            int count = 0;
            int cut = 1;
            for (int i = 0; i < sorted.size() - 1; i++) {
                count += histogram[sorted.get(i)];
                cut = i + 1;
                if (count >= half) {
                    break;
                }
            }
            return Arrays.asList(new Box(new ArrayList<>(sorted.subList(0, cut)), histogram),
                    new Box(new ArrayList<>(sorted.subList(cut, sorted.size())), histogram));
        }

        /**
         * The pixel-weighted mean of the box's colours, each taken at the middle of its 5-bit step.
         */
        int[] averageColor(int[] histogram) {
            long[] sum = new long[3];
            for (int color : colors) {
                for (int c = 0; c < 3; c++) {
                    sum[c] += (long) histogram[color] * ((channel(color, c) << SHIFT) + (1 << (SHIFT - 1)));
                }
            }
            return new int[]{(int) (sum[0] / population), (int) (sum[1] / population), (int) (sum[2] / population)};
        }
    }
}
