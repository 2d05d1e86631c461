/*
 * A ViewPager whose only addition, addPageListener, passes the listener on to
 * addOnPageChangeListener.
 */
package com.melbera.zigzag.Others;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The 15s / 30s strip under the record button.
 */
public class CameraTextSwitchView extends ViewPager {
    public CameraTextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPageListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
