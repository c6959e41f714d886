package models.customviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {
   private View mCurrentView;

    private int mCurrentPagePosition = 0;



    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no child, or on an exception, the incoming height spec is used unchanged.
        try {
            // mCurrentPagePosition is never reassigned here, so the child at index 0 sets the
            // height.
            View child = getChildAt(mCurrentPagePosition);
            if (child != null) {
                // An unspecified height gives the child's natural height, which the pager then
                // takes exactly.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                getMinimumHeight();

                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the height of the current child view is used;
        // as we bring the height wrap_content, EXACTLY will force the views
        // to take exactly the height provided

        requestLayout();   // as we have asked to update the layout which is already been laid

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
