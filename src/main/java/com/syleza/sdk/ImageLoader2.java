package com.syleza.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the images of in-app campaigns and notifications in the cache directory, one file per URL,
 * so a view can show them without going to the network.
 */
class ImageLoader2 {

    /**
     * Downloads the image on the SDK's executor unless it is cached already.
     */
    static void prefetch(final Context context, final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        SdkUtility.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                load(context, url);
            }
        });
    }

    /**
     * The image, downloaded first when it is not cached; null when it cannot be had. Uses the
     * network, so it runs off the main thread.
     */
    static Bitmap load(Context context, String url) {
        File file = getFile(context, url);
        if (!file.exists()) {
            FileOutputStream output = null;
            File temp = null;
            try {
                byte[] data = SdkUtility.downloadWithRetry(url);
                if (data.length == 0) {
                    return null;
                }
                file.getParentFile().mkdirs();
                temp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
                output = new FileOutputStream(temp);
                output.write(data);
                output.close();
                temp.renameTo(file);
            } catch (IOException e) {
                SdkUtility.logFormatted(LogLevel.DEBUG, "ImageLoader2", "Exception in loading %s: %s", url, e);
                return null;
            } finally {
                SdkUtility.closeQuietly(output);
                if (temp != null) {
                    temp.delete();
                }
            }
        }
        return getCached(context, url);
    }

    /**
     * The cached image, or null when it has not been downloaded.
     */
    static Bitmap getCached(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        File file = getFile(context, url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private static File getFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), "qg_images"), Integer.toHexString(url.hashCode()) + "_" + url.length());
    }
}
