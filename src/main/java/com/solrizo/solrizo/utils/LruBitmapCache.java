package com.solrizo.solrizo.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader, sized in bytes: an eighth of the heap the VM allows.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        super(getDefaultCacheSize());
    }

    private static int getDefaultCacheSize() {
        return (int) (Runtime.getRuntime().maxMemory() / 8);
    }

    /**
     * Each entry weighs its bitmap's byte count, so the cache holds fewer large images.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * Removes every bitmap loaded from this URL. The image loader keys a bitmap by the size and
     * scale type it was loaded for ("#W0#H0#S3") followed by the URL.
     */
    public void removeUrl(String url) {
        for (String key : snapshot().keySet()) {
            if (key.replaceFirst("^#W\\d+#H\\d+#S\\d+", "").equals(url)) {
                remove(key);
            }
        }
    }
}
