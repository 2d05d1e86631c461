/*
 * Cleans up the heart image that VideoTouchListener adds on a double tap. When the fade-out ends,
 * it waits a further 500 ms, posted on the parent layout, then hides the image and removes it from
 * that layout. Each heart view therefore lives only for its animation plus that delay.
 */
package app.feed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbera.zigzag.Activity.singlePlayVideoActivity;

public class HeartAnimationListener implements Animation.AnimationListener {

    public final RelativeLayout layout;
    public final ImageView imageView;

    public HeartAnimationListener(singlePlayVideoActivity activity, RelativeLayout layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
                layout.removeView(imageView);
            }
        }, 500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
