/*
 * Receives CameraPreviewDialogs size callbacks and keeps the owner, whose glView PreviewSizeTask
 * resizes.
 */
package ui;

import camera.CameraPreviewDialogs;

public class PreviewSizeHandler implements CameraPreviewDialogs.SizeCallback {
    public final CameraPreviewDialogs owner;

    public PreviewSizeHandler(CameraPreviewDialogs owner) {
        this.owner = owner;
    }
}
