/*
 * Listens for CameraPreviewDialogs frame events and keeps the owner to act on.
 */
package ui;

import camera.CameraPreviewDialogs;

public class RenderRequester implements CameraPreviewDialogs.FrameListener {
    public final CameraPreviewDialogs owner;

    public RenderRequester(CameraPreviewDialogs owner) {
        this.owner = owner;
    }
}
