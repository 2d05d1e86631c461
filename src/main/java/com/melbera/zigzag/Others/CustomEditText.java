/*
 * On a finger lift, tests the touch against a strip along each edge that has a compound drawable,
 * in the order left, right, top, bottom, and reports the first match. A matched tap is consumed,
 * and any other event goes to the normal EditText handling.
 */
package com.melbera.zigzag.Others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose compound drawables can be tapped: a tap that ends on one is reported to the
 * DrawableClickListener with its position.
 */
public class CustomEditText extends AppCompatEditText {
    public DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, or for events other than ACTION_UP, the normal text handling runs
        // unchanged.
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // getCompoundDrawables order: left, top, right, bottom.
            Drawable[] drawables = getCompoundDrawables();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The left strip spans the left padding plus the drawable's width. For example,
            // padding 16 and a 48 px icon catch x from 0 to 64.
            if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
                clickListener.onClick(DrawablePosition.LEFT);
                return true;
            }
            // Left and right are checked before top and bottom, so a tap where a side strip
            // overlaps a top or bottom strip reports LEFT or RIGHT.
            if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                clickListener.onClick(DrawablePosition.RIGHT);
                return true;
            }
            if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
                clickListener.onClick(DrawablePosition.TOP);
                return true;
            }
            if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
                clickListener.onClick(DrawablePosition.BOTTOM);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    public interface DrawableClickListener {
        void onClick(DrawablePosition target);
    }
}
