/*
 * Holds the camera preview activity so that a posted or scheduled task can call its openPreview on
 * the thread that runs it.
 */
package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

/**
 * Opens the preview of the finished recording.
 */
public class NoOpRunnable implements Runnable {

    public final CameraPreviewActivity activity;

    public NoOpRunnable(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openPreview();
    }
}
