/*
 * Custom view that draws an outlined circle centred in its bounds. The radius is given in inches
 * and converted to pixels for the current display, so the ring keeps the same physical size across
 * screens.
 */
package com.solrizo.solrizo.activity.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DrawRing extends View implements View.OnTouchListener {
    private Paint paint;
    /**
     * Stored in pixels, not inches. getRadius returns this converted value.
     */
    private float radius;
    private float touchX, touchY;

    public DrawRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public void setRadius(float radius) {
        // For example, 0.317 in on a display with an xdpi of 160 gives about 50.7 px.
        this.radius = inchesToPixels(radius);
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getRadius(), paint);
        // Requests another draw after each one, so the view keeps redrawing for as long as it is
        // shown.
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Records where a press started. Returning true consumes every touch event passed to
            // this listener.
            touchX = event.getX();
            touchY = event.getY();
        }
        return true;
    }

    private float inchesToPixels(float inches) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, inches, getResources().getDisplayMetrics());
    }
}
