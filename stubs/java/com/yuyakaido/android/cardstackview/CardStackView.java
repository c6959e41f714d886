// Stand-in for the card stack view library (not served by any registry here): shows its adapter's
// items as a stack of cards, the top one over up to two smaller ones, follows the top card under a
// drag and reports through CardEventListener: the drag, a swipe (released past a third of the
// view's width or height: the next item comes on top), a release short of that (back to origin)
// and a tap on the top card (its adapter position). Nothing here brings a swiped card back, so
// onCardReversed is never called by this stand-in.
// When the adapter shrinks below the top position (e.g. cleared and refilled) the stack starts at
// its first item again.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {
    private static final int VISIBLE_CARDS = 3;
    private static final float SWIPE_THRESHOLD = 1f / 3;

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private final int touchSlop;
    private Adapter adapter;
    private CardEventListener listener;
    private int topIndex;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (topIndex >= adapter.getCount()) {
                topIndex = 0;
            }
            showCards();
        }
    };

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topIndex = 0;
        adapter.registerDataSetObserver(observer);
        showCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    private void showCards() {
        removeAllViews();
        float step = 8 * getResources().getDisplayMetrics().density;
        // the lowest card is added first, so the top card is drawn over the others
        for (int i = Math.min(adapter.getCount(), topIndex + VISIBLE_CARDS) - 1; i >= topIndex; i--) {
            View card = adapter.getView(i, null, this);
            int depth = i - topIndex;
            card.setScaleX(1 - 0.05f * depth);
            card.setScaleY(1 - 0.05f * depth);
            card.setTranslationY(step * depth);
            addView(card);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && topCard() != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            // a drag that began on a clickable view inside the card moves the card instead
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        float percentX = dx / Math.max(1, getWidth());
        float percentY = dy / Math.max(1, getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(20 * percentX);
                    if (listener != null) {
                        listener.onCardDragging(percentX, percentY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) {
                        listener.onCardClicked(topIndex);
                    }
                } else {
                    release(card, percentX, percentY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(card, 0, 0);
                }
                break;
        }
        return true;
    }

    private void release(View card, float percentX, float percentY) {
        dragging = false;
        SwipeDirection direction = null;
        if (Math.abs(percentX) >= Math.abs(percentY) && Math.abs(percentX) > SWIPE_THRESHOLD) {
            direction = percentX < 0 ? SwipeDirection.LEFT : SwipeDirection.RIGHT;
        } else if (Math.abs(percentY) > Math.abs(percentX) && Math.abs(percentY) > SWIPE_THRESHOLD) {
            direction = percentY < 0 ? SwipeDirection.TOP : SwipeDirection.BOTTOM;
        }
        if (direction == null) {
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            if (listener != null) {
                listener.onCardMovedToOrigin();
            }
            return;
        }
        topIndex++;
        showCards();
        if (listener != null) {
            listener.onCardSwiped(direction);
        }
    }
}
