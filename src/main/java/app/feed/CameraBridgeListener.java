/*
 * Seek-change listener that holds the camera preview activity in a final field; it declares no
 * callback methods of its own.
 */
package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import sc.OnSeekChangeListener;

public class CameraBridgeListener implements OnSeekChangeListener {

    public final CameraPreviewActivity activity;

    public CameraBridgeListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
