/*
 * Callback delivering a Bitmap once an image has finished loading.
 */
package com.solrizo.solrizo.interfaces;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

    void onImageLoaded(Bitmap bitmap);
}
