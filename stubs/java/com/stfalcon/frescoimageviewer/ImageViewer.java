// Stand-in for the full-screen image viewer library (not served by any registry here): a
// full-screen dialog with a ViewPager of the images (each item's text is its URL, loaded with
// Picasso), opened at the start position. With zooming allowed, a pinch scales an image (1x to
// 4x) and a drag moves it while it is scaled; the pager turns pages only at 1x.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewer {
    private final Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        ViewPager pager = new ViewPager(builder.context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImagesAdapter(builder.images, builder.zooming));
        pager.setCurrentItem(builder.startPosition, false);
        dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;
        private boolean zooming;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> allowZooming(boolean allow) {
            zooming = allow;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }

    private static class ImagesAdapter extends PagerAdapter {
        private final List<?> images;
        private final boolean zooming;

        ImagesAdapter(List<?> images, boolean zooming) {
            this.images = images;
            this.zooming = zooming;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads each item's text as a URL with Picasso; the real library loads images through
            // Fresco and also supports swipe-to-dismiss, which this stub lacks.
            Picasso.with(container.getContext()).load(String.valueOf(images.get(position))).into(image);
            if (zooming) {
                image.setOnTouchListener(new Zoom(image));
            }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static class Zoom extends ScaleGestureDetector.SimpleOnScaleGestureListener
            implements View.OnTouchListener {
        private final View image;
        private final ScaleGestureDetector detector;
        private float lastX;
        private float lastY;

        Zoom(View image) {
            this.image = image;
            detector = new ScaleGestureDetector(image.getContext(), this);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = Math.max(1f, Math.min(image.getScaleX() * detector.getScaleFactor(), 4f));
            image.setScaleX(scale);
            image.setScaleY(scale);
            if (scale == 1f) {
                image.setTranslationX(0);
                image.setTranslationY(0);
            }
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            detector.onTouchEvent(event);
            boolean zoomed = image.getScaleX() > 1f;
            view.getParent().requestDisallowInterceptTouchEvent(zoomed);
            if (zoomed && !detector.isInProgress() && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                image.setTranslationX(image.getTranslationX() + event.getRawX() - lastX);
                image.setTranslationY(image.getTranslationY() + event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }
}
