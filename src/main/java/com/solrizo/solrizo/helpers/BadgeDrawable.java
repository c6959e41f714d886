/*
 * Draws a circular count badge. setCount stores the text, hides the badge when the text is exactly
 * "0" and requests a redraw. draw then paints two concentric filled circles and white centred text
 * near the top-right of the bounds. Counts longer than two characters get slightly larger circles
 * and are shown as "99+".
 */
package com.solrizo.solrizo.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.utils.Utility;

public class BadgeDrawable extends Drawable
{

    /**
     * Starts false, so nothing is drawn until setCount is called with text other than "0".
     */
    private boolean visible;
    private Paint circlePaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private String count = "";

    public BadgeDrawable(Context context)
    {
        // getDimension returns the resource size already converted to pixels for this screen.
        float textSize = context.getResources().getDimension( R.dimen.badge_text_size );

        circlePaint = new Paint();
        circlePaint.setColor( Utility.getAttrBasedColor( context, R.attr.domain_solrizo_gold_icon) );
        circlePaint.setAntiAlias( true );
        circlePaint.setStyle( Paint.Style.FILL );

        borderPaint = new Paint();
        borderPaint.setColor( Utility.getAttrBasedColor( context, R.attr.domain_solrizo_gold_icon )  );
        borderPaint.setAntiAlias( true );
        borderPaint.setStyle( Paint.Style.FILL );

        // text paint settings
        textPaint = new Paint();
        textPaint.setColor( Color.WHITE );
        textPaint.setTypeface( Typeface.DEFAULT );
        textPaint.setTextSize( textSize );
        textPaint.setAntiAlias( true );
        textPaint.setTextAlign( Paint.Align.CENTER );
    }

    /**
     * Alpha and color filters are ignored; the paints keep the colors set in the constructor.
     */
    @Override
    public void setAlpha(int alpha)
    {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        // do nothing
    }

    /**
     * 0 is the value of PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity()
    {
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        if( !visible )
            return;

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = ((Math.max( width, height ) / 2) / 2);
        // For 48x48 bounds, radius = 48/2/2 = 12, centerX = (48-12-1)+5 = 40 and centerY = 12-5 =
        // 7. Positions use only the size of the bounds and are measured from the canvas origin.
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;

        // With radius 12, a one- or two-character count gets an outer circle of (int)19.5 = 19 and
        // an inner one of 17, and longer counts get 20 and 18. Both paints have the same color, so
        // the two circles show as one disc.
        if( count.length() <= 2 )
        {
            // Draw badge circle.
            canvas.drawCircle( centerX, centerY, (int)( 7.5 + radius ), borderPaint );
            canvas.drawCircle( centerX, centerY, (int)( 5.5 + radius ), circlePaint );
        } else
        {
            // Draw badge circle.
            canvas.drawCircle( centerX, centerY, (int)( 8.5 + radius ), borderPaint );
            canvas.drawCircle( centerX, centerY, (int)( 6.5 + radius ), circlePaint );
        }

        // Draw badge count text inside the circle.
        textPaint.getTextBounds( count, 0, count.length(), textBounds );
        float textHeight = textBounds.bottom - textBounds.top;
        // Align.CENTER centres the text horizontally, and moving the baseline down by half the
        // measured text height centres it vertically on centerY.
        float textY = centerY + ( textHeight / 2f );

        if( this.count.length() > 2 )
            canvas.drawText("99+", centerX, textY, textPaint);
        else
            canvas.drawText(count, centerX, textY, textPaint);
    }

    /**
     * Any text other than "0", including an empty string, makes the badge visible; invalidateSelf
     * asks the attached callback to redraw.
     */
    public void setCount(String count)
    {
        this.count = count;

        // Only draw a badge if there are more than 0 cart items.
        visible = !count.equalsIgnoreCase( "0" );

        invalidateSelf();
    }
}
