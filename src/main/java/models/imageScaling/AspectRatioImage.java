/*
 * ImageView whose measuring keeps the drawable's width-to-height ratio when one measured size
 * arrives as zero, deriving the missing side from the drawable's intrinsic size.
 */
package models.imageScaling;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImage extends ImageView{
    public AspectRatioImage(Context context){
        super(context);
    }
    public AspectRatioImage (Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public AspectRatioImage (Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        try {


            Drawable d = getDrawable();
            // With no drawable there is nothing to scale, so the view takes no space.
            if (d == null){
                this.setMeasuredDimension(0,0);
            }
            else {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                // Only the spec sizes are read, never their modes, so an AT_MOST and an EXACTLY
                // spec of the same size behave alike.
                if (height == 0 && width == 0){
                    this.setMeasuredDimension(width, height);
                }
                else if (height == 0){
                    // Integer math: width 300 with a 600 by 400 drawable gives height 300 * 400 /
                    // 600 = 200, and any fraction is truncated.
                    this.setMeasuredDimension(width,
                            width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
                }
                else if(width == 0){
                    this.setMeasuredDimension(height * d.getIntrinsicWidth() / d.getIntrinsicHeight(),
                            height);
                }
                else {
                    this.setMeasuredDimension(width,height);
                }
            }
        }catch (Exception e){
            // Any exception, such as division by a zero intrinsic size, falls back to ImageView's
            // own measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
