/*
 * Driven by two posted Runnables. Touch-down schedules longPress after the system long-press
 * timeout, startRecording schedules timeUp after timeLimitInMils, and a release or timeUp runs
 * stopRecording. The recording flag guards both ends, so the listener hears one start and one end
 * per recording. While the flag is set, onDraw keeps requesting frames to grow the ring.
 */
package com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Hold to record: a long press starts a recording, releasing it or reaching the time limit ends
 * it. A ring shows the part of the limit used.
 */
public class RecordButton extends View {
    public interface OnRecordListener {
        void onLongClickEnd();

        void onLongClickStart();
    }

    /**
     * The time limit in milliseconds, for every record button.
     */
    public static int timeLimitInMils = 15000;

    /**
     * The float is truncated, e.g. 15999.9 becomes 15999. A recording already running keeps its
     * posted timeUp delay, though onDraw measures its ring against the new value.
     */
    public static void setTimeLimitInMils(float limit) {
        timeLimitInMils = (int) limit;
    }

    public OnRecordListener listener;
    /**
     * recordable starts false, so nothing records until setRecordable(true). When touchable is
     * false, the view ignores touches entirely.
     */
    public boolean recordable;
    public boolean touchable = true;
    public boolean recording;
    public long startTime;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startRecording();
        }
    };
    public final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void startRecording() {
        // A long press while not recordable does nothing and posts no timeUp. A second start while
        // already recording is ignored.
        if (!recordable || recording) {
            return;
        }
        recording = true;
        // onDraw reads the same uptimeMillis clock to size the ring.
        startTime = SystemClock.uptimeMillis();
        postDelayed(timeUp, timeLimitInMils);
        if (listener != null) {
            listener.onLongClickStart();
        }
        invalidate();
    }

    public void stopRecording() {
        // The timer is removed before the state check, so a pending timeUp never outlives this
        // call, even when not recording.
        removeCallbacks(timeUp);
        if (!recording) {
            return;
        }
        recording = false;
        if (listener != null) {
            listener.onLongClickEnd();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // If the finger lifts before the timeout, the Runnable is removed below, so a
                // short tap never starts a recording.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                stopRecording();
                return true;
        }
        // Other actions, such as ACTION_MOVE, are consumed without effect.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width. For a 120 px view it is 10 px, the ring's bounds
        // span 10..110, and the fill radius is 100/2 - 10 = 40, leaving a gap inside the ring.
        float stroke = getWidth() / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, bounds.width() / 2 - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(128, 255, 255, 255));
        canvas.drawOval(bounds, paint);
        if (recording) {
            paint.setColor(Color.RED);
            // This is the fraction of the limit used, capped at 1. For example, 7.5 s into a 15000
            // ms limit gives 0.5, which draws a 180-degree arc clockwise from the top (-90).
            float used = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) timeLimitInMils);
            canvas.drawArc(bounds, -90, 360 * used, false, paint);
            // Requests the next frame so the arc keeps growing. When not recording, no redraw is
            // requested.
            postInvalidateOnAnimation();
        }
    }
}
