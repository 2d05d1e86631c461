package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

/**
 * Does nothing; the activity passed to the constructor is ignored.
 */
public class NoOpRunnable implements Runnable {

    public NoOpRunnable(CameraPreviewActivity activity) {
    }

    @Override
    public void run() {

    }
}
