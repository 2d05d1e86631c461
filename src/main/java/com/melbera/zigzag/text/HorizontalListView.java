/*
 * onMeasure builds a child for every adapter row whenever the child count and the adapter count
 * differ. onLayout places the children left to right from x 0 and records the total width in
 * contentWidth. Scrolling moves the view's own scroll offset, kept within 0..contentWidth - width
 * by clamp. Drags scroll directly, flings run the Scroller that computeScroll advances frame by
 * frame, and a tap is mapped to the child under it.
 */
package com.melbera.zigzag.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import sticker.HorizontalListTouchListener;

/**
 * A one-row list: the adapter's rows side by side, scrolled and flung sideways, a tap reporting
 * the row to the OnItemClickListener. Meant for short lists (fonts, filters): every row is built.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    public final Scroller scroller;
    public int contentWidth;
    public final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling in progress, so the content stays under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the finger movement since the last event, positive when the finger
                // moves left. Adding it to scrollX moves the content with the finger.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // increase scrollX. clamp(Integer.MAX_VALUE) gives the farthest allowed scroll,
                // contentWidth - width, as the fling's upper bound.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, clamp(Integer.MAX_VALUE), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates, since the children sit at unscrolled
                // positions. Child index i equals the adapter position because every row is built
                // in order.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    public int clamp(int scrollX) {
        // Keeps scrolling within the content. For example, 900 px of content in a 400 px view
        // allows 0..500. Content narrower than the view gives a negative upper bound, and the
        // outer max pins the scroll at 0.
        return Math.max(0, Math.min(scrollX, contentWidth - getWidth()));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Old rows are dropped and the scroll reset. On the next measure, the child count no
        // longer matches a non-empty adapter, so the rows are rebuilt.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rows are built again only when the child count and the adapter count differ. With equal
        // counts, the existing children are kept.
        if (adapter != null && getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is passed for reuse, so each row is a new view. Rows without layout
                // params get wrap-content width and full height.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified, so each row takes its natural width. A match-parent row gets
            // exactly this view's height, and any other row gets at most that height.
            int height = child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each row is centred vertically. For example, a 40 px row in a 100 px view is placed
            // at y 30.
            int y = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // contentWidth is set only here, so clamp and the fling bound use the width from the last
        // layout.
        contentWidth = x;
    }

    @Override
    public void computeScroll() {
        // Runs while a fling is active: each frame takes the Scroller's position and asks for
        // another frame until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
