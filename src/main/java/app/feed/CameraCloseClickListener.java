/*
 * Click listener for the camera preview screen that closes it by finishing the activity it was
 * built with. The clicked view is ignored.
 */
package app.feed;

import android.view.View;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

public class CameraCloseClickListener implements View.OnClickListener {
    public final CameraPreviewActivity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    public CameraCloseClickListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
