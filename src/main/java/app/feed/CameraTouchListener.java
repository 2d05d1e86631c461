/*
 * Touch listener for the camera screen that shows a short toast for each touch event delivered to
 * it.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

public class CameraTouchListener implements View.OnTouchListener {

    public final CameraPreviewActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public CameraTouchListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
