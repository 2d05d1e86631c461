/*
 * Sets its own click listener, so each tap runs an 80 ms shrink to 85% followed by an 80 ms return
 * to full size. The registered OnClickEffectButtonListener is called at once, not after the
 * animation ends.
 */
package com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image button that shrinks briefly when tapped, then tells its listener.
 */
public class EffectsButton extends ImageView {
    public interface OnClickEffectButtonListener {
        void onClickEffectButton();
    }

    public OnClickEffectButtonListener listener;

    public EffectsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return to full size is chained through withEndAction, so it starts only
                // after the shrink finishes.
                animate().scaleX(0.85f).scaleY(0.85f).setDuration(80).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().scaleX(1).scaleY(1).setDuration(80);
                    }
                });
                // With no listener set, the tap still animates.
                if (listener != null) {
                    listener.onClickEffectButton();
                }
            }
        });
    }

    public void setOnClickEffectButtonListener(OnClickEffectButtonListener listener) {
        this.listener = listener;
    }
}
