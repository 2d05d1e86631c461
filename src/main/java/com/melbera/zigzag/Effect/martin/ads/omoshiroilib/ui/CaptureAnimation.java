package com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay above the camera view for the capture flash.
 */
public class CaptureAnimation extends View {
    public CaptureAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
