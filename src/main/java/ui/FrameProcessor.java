package ui;

import android.hardware.Camera;

/**
 * Sees each preview frame's bytes.
 */
public interface FrameProcessor {
    void processFrame(int format, byte[] data, Camera camera);
}
