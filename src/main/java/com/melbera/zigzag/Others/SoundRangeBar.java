/*
 * Every change to max, range or the dragged start goes through moveTo, which clamps start and
 * reports the window to the listener. windowLength takes the smallest of range, maxDuration and
 * max. onDraw maps seconds to pixels, and a drag maps pixels back to seconds relative to where the
 * touch began.
 */
package com.melbera.zigzag.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The music track as a bar of max seconds, with a window of range seconds (the video's length,
 * at most maxDuration) that the finger slides along it. Each change reports the window's start
 * and end in whole seconds; fromUser is false for setMax and setRange.
 */
public class SoundRangeBar extends View {
    public int max;
    public int maxDuration;
    public int range;
    public int start;
    public float downX;
    public int downStart;
    public OnRangeListener onRangeListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SoundRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeListener(OnRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }

    public void setMax(int max) {
        this.max = max;
        moveTo(start, false);
    }

    public void setRange(int range) {
        this.range = range;
        moveTo(start, false);
    }

    /**
     * The window never exceeds the track. For example, range 30, maxDuration 15 and max 60 give
     * 15, and a 10 s track gives 10.
     */
    public int windowLength() {
        return Math.min(Math.min(range, maxDuration), max);
    }

    public void moveTo(int newStart, boolean fromUser) {
        // Clamps start into 0..max - window. For example, max 60, window 15 and newStart 50 give
        // 45. When max is 0 the upper bound is 0, so start becomes 0.
        start = Math.max(0, Math.min(newStart, max - windowLength()));
        if (onRangeListener != null) {
            // startFraction is start divided by max, forced to 0 when max is 0 to avoid dividing
            // by zero.
            onRangeListener.onProgressChanged(this, start, start + windowLength(), max == 0 ? 0 : start / (float) max, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pixels per second. It is 0 for an empty track, so the window draws with zero width.
        float perSecond = max == 0 ? 0 : getWidth() / (float) max;
        paint.setColor(isEnabled() ? Color.GRAY : Color.DKGRAY);
        canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawRect(start * perSecond, 0, (start + windowLength()) * perSecond, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not handled while the view is disabled or while the track has no length.
        if (!isEnabled() || max == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The drag is measured from the touch-down point and the start at that moment, so
                // rounding at each step does not accumulate.
                downStart = start;
                if (onRangeListener != null) {
                    onRangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Converts finger movement to seconds. On a 600 px bar with max 60, a 50 px drag
                // moves 50*60/600 = 5 s.
                int newStart = downStart + Math.round((event.getX() - downX) * max / getWidth());
                // Skips moveTo while the rounded start equals the current one. Past an end,
                // newStart keeps differing from start, so moveTo reports the clamped start again
                // on each move.
                if (newStart != start) {
                    moveTo(newStart, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onRangeListener != null) {
                    onRangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    public interface OnRangeListener {
        void onStartTrackingTouch(SoundRangeBar soundRangeBar);

        void onProgressChanged(SoundRangeBar soundRangeBar, int start, int end, float startFraction, boolean fromUser);

        void onStopTrackingTouch(SoundRangeBar soundRangeBar);
    }
}
