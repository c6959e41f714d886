package com.solrizo.solrizo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch card: an opaque cover, with an optional watermark in its middle, drawn over whatever
 * lies under the view. A finger dragged across it erases the cover along its path, and the
 * listener hears how much of the cover is gone.
 */
public class ScratchView extends View {

    public interface EraseStatusListener {
        /**
         * The share of the cover erased so far, 0 to 100. Called when it changes.
         */
        void onProgress(int percent);

        /**
         * Called once, when the whole cover is gone or clear() was called.
         */
        void onCompleted(View view);
    }

    private static final int COVER_COLOR = 0xFFC0C0C0;
    /**
     * Progress is measured on a grid of at most this many points per side.
     */
    private static final int SAMPLES_PER_SIDE = 100;

    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path erasePath = new Path();
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private Drawable watermark;
    private EraseStatusListener eraseStatusListener;
    private float lastX;
    private float lastY;
    private int progress;
    private boolean completed;

    public ScratchView(Context context) {
        super(context);
        init();
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    /**
     * A drawable resource shown in the middle of the cover, at most half the cover's size.
     */
    public void setWatermark(int drawableResId) {
        watermark = ContextCompat.getDrawable(getContext(), drawableResId);
        if (coverCanvas != null && progress == 0 && !completed) {
            drawCover();
            invalidate();
        }
    }

    /**
     * The width of the erased trail, in pixels.
     */
    public void setEraserSize(float eraserSize) {
        eraserPaint.setStrokeWidth(eraserSize);
    }

    public void setEraseStatusListener(EraseStatusListener eraseStatusListener) {
        this.eraseStatusListener = eraseStatusListener;
    }

    /**
     * Removes the whole cover at once and reports completion.
     */
    public void clear() {
        if (coverBitmap != null) {
            coverBitmap.eraseColor(Color.TRANSPARENT);
        }
        progress = 100;
        invalidate();
        complete();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(coverBitmap);
        if (completed) {
            coverBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            drawCover();
            progress = 0;
        }
    }

    private void drawCover() {
        coverCanvas.drawColor(COVER_COLOR, PorterDuff.Mode.SRC);
        if (watermark == null) {
            return;
        }
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        int boxWidth = width / 2;
        int boxHeight = height / 2;
        int markWidth = watermark.getIntrinsicWidth();
        int markHeight = watermark.getIntrinsicHeight();
        if (markWidth > 0 && markHeight > 0) {
            float scale = Math.min((float) boxWidth / markWidth, (float) boxHeight / markHeight);
            boxWidth = (int) (markWidth * scale);
            boxHeight = (int) (markHeight * scale);
        }
        int left = (width - boxWidth) / 2;
        int top = (height - boxHeight) / 2;
        watermark.setBounds(left, top, left + boxWidth, top + boxHeight);
        watermark.draw(coverCanvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coverCanvas == null || completed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                erase(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                erase(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                erase(x, y);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Erases the stroke from the last touch point to (x, y); a tap erases a round dot.
     */
    private void erase(float x, float y) {
        erasePath.reset();
        erasePath.moveTo(lastX, lastY);
        erasePath.lineTo(x == lastX && y == lastY ? x + 0.1f : x, y);
        coverCanvas.drawPath(erasePath, eraserPaint);
        lastX = x;
        lastY = y;
        invalidate();
        updateProgress();
    }

    private void updateProgress() {
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        int stepX = Math.max(1, width / SAMPLES_PER_SIDE);
        int stepY = Math.max(1, height / SAMPLES_PER_SIDE);
        int total = 0;
        int erased = 0;
        for (int y = stepY / 2; y < height; y += stepY) {
            for (int x = stepX / 2; x < width; x += stepX) {
                total++;
                if (Color.alpha(coverBitmap.getPixel(x, y)) == 0) {
                    erased++;
                }
            }
        }
        int percent = erased * 100 / total;
        if (percent != progress) {
            progress = percent;
            if (eraseStatusListener != null) {
                eraseStatusListener.onProgress(percent);
            }
        }
        if (percent >= 100) {
            complete();
        }
    }

    private void complete() {
        if (completed) {
            return;
        }
        completed = true;
        if (eraseStatusListener != null) {
            eraseStatusListener.onCompleted(this);
        }
    }
}
