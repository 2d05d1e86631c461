/*
 * Click listener that shows the camera screen's time layout and hides the top bar, bottom layout
 * and control panel. FadeOutAnimationListener later shows those three again.
 */
package app.feed;

import android.view.View;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

public class CameraControlsClickListener implements View.OnClickListener {
    public final CameraPreviewActivity activity;

    @Override
    public void onClick(View view) {
        activity.timeLayout.setVisibility(View.VISIBLE);
        activity.setTopBarVisibility("gone");
        activity.setBottomLayoutVisibility("gone");
        activity.setControlPanelVisibility("gone");
    }

    public CameraControlsClickListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
