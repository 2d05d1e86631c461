/*
 * Adapts a SeekBar to a float max and to OnSeekChangeListener. Progress changes are passed on as
 * onSeeking with this view, and the start and stop of touch tracking are dropped.
 */
package com.melbera.zigzag.Seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import sc.OnSeekChangeListener;

/**
 * The timer slider, in whole seconds.
 */
public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The float max is truncated to whole seconds, e.g. 15.9 becomes 15.
     */
    public void setMax(float max) {
        setMax((int) max);
    }

    /**
     * This replaces any earlier OnSeekBarChangeListener, since a SeekBar holds only one.
     */
    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(IndicatorSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
