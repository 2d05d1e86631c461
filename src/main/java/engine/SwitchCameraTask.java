/*
 * Switches the preview to the other camera. It flips frontFacing first so openCamera gets the new
 * side, and it stops and releases the old camera before opening the other.
 */
package engine;

import camera.CameraPreview;

/**
 * Reopens the preview on the other camera.
 */
public class SwitchCameraTask implements Runnable {
    public final CameraController controller;

    public SwitchCameraTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        CameraPreview preview = controller.cameraPreview;
        controller.frontFacing = !controller.frontFacing;
        preview.stopPreview();
        preview.releaseCamera();
        preview.openCamera(controller.frontFacing);
        preview.startPreview();
    }
}
