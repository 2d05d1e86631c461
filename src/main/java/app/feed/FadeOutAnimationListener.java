/*
 * Runs when a fade-out animation ends. It hides the camera screen's filter list and shows again
 * the top bar, bottom layout and control panel that CameraControlsClickListener hides. Start and
 * repeat events are ignored.
 */
package app.feed;

import android.view.View;
import android.view.animation.Animation;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

public class FadeOutAnimationListener implements Animation.AnimationListener {
    public final CameraPreviewActivity activity;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.filterList.setVisibility(View.GONE);
        activity.setTopBarVisibility("visible");
        activity.setBottomLayoutVisibility("visible");
        activity.setControlPanelVisibility("visible");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public FadeOutAnimationListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
