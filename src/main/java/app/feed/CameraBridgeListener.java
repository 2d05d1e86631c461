package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import sc.CameraListener;

public class CameraBridgeListener implements CameraListener {

    public final CameraPreviewActivity activity;

    public CameraBridgeListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
