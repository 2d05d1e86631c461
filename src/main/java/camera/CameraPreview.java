/*
 * Opens an Android camera, sets its preview and picture sizes, and streams preview frames into two
 * alternating byte buffers. openCamera selects the camera, works out the display orientation,
 * picks 16:9 sizes, and allocates one callback buffer plus two frame buffers the size of one
 * preview frame. startPreview binds the texture, reports the size on the UI thread, starts the
 * camera and starts a PreviewLoop thread. Each onPreviewFrame copies the frame into the buffer at
 * bufferIndex, hands it to frameCallback, re-queues the callback buffer and wakes the loop, which
 * flips bufferIndex under the same instance lock. openCamera must run before startPreview, with
 * texture, callback, listener and frameCallback already set.
 */
package camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import capture.CaptureLog;
import camera.CameraPreviewDialogs;
import ui.FrameProcessor;
import ui.PreviewSizeHandler;
import ui.PreviewSizeTask;
import ui.RenderRequester;
import gl.GlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPreview implements SurfaceTexture.OnFrameAvailableListener, Camera.AutoFocusCallback, Camera.PreviewCallback {

    /**
     * Both counters are reset to zero by each startPreview.
     */
    public double fpsTimestamp;
    public int frameCount;
    /**
     * Set by stopPreview, cleared by startPreview, and read by PreviewLoop under the instance lock
     * to decide when to exit.
     */
    public boolean stopRequested;
    /**
     * Degrees in 0..359, computed in openCamera from the sensor orientation and the current
     * display rotation.
     */
    public int displayOrientation;
    /**
     * True once openCamera has applied the parameters; releaseCamera sets it back to false.
     */
    public boolean configured = false;
    public Camera camera;
    public Camera.Parameters cameraParams;
    public FrameProcessor frameCallback;

    public CameraPreviewDialogs.SizeCallback callback;
    public int cameraId;
    public SurfaceTexture texture;
    public CameraPreviewDialogs.FrameListener listener;
    public Camera.Size previewSize;
    /**
     * Preallocated buffers for passing to Camera.setPreviewCallbackWithBuffer().
     */
    public byte[] buffer;
    /**
     * These start at 640x480 and are replaced by the size chosen in openCamera.
     */
    public int previewWidth = 640, previewHeight = 480;
    public Thread previewThread;
    /**
     * Set by onPreviewFrame and cleared by PreviewLoop after it flips bufferIndex; both happen
     * while holding the instance lock.
     */
    public boolean frameReady;
    /**
     * The holders are created in the constructor, and openCamera sizes their arrays.
     */
    public FrameBuffer[] frameBuffers = new FrameBuffer[2];
    /**
     * Always 0 or 1: the frame buffer that the next preview frame is copied into.
     */
    public int bufferIndex = 0;

    /**
     * Initializes the camera
     * frontFacing - whether to use front or back camera
     */
    public void openCamera(boolean frontFacing) {

        // The whole setup holds the instance lock that onPreviewFrame, releaseCamera and
        // stopPreview also take.
        synchronized (this) {

            // get a list of the cameras and choose the first one matching
            // front/rear facing specified by the caller
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numCameras = Camera.getNumberOfCameras();
            int index = 0;
            // The loop leaves index at the first camera with the requested facing, or at
            // numCameras when none has it.
            for (; index < numCameras; index++) {
                Camera.getCameraInfo(index, info);
                if (info.facing == (frontFacing ?
                        Camera.CameraInfo.CAMERA_FACING_FRONT :
                        Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    break;
                }
            }
            // fall back to the first camera when none matches
            if (index >= numCameras) {
                index = 0;
            }
            cameraId = index;

            camera = Camera.open(cameraId);

            // Buffered callbacks only deliver frames while a buffer is queued with
            // addCallbackBuffer, which happens at the end of setup.
            camera.setPreviewCallbackWithBuffer(this);

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            int degrees = 0;
            // GlUtil.context must be an Activity here, or the cast fails.
            int rotate = ((Activity) GlUtil.context).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotate) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            // Adding 360 keeps the value non-negative before the modulo. A sensor at 90 with the
            // display at ROTATION_270 gives (90 - 270 + 360) % 360 = 180, and at ROTATION_90 it
            // gives 0.
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;

            if (camera != null) {

                cameraParams = camera.getParameters();

                List<Camera.Size> picSizes = cameraParams.getSupportedPictureSizes();
                List<Camera.Size> vidSizes = cameraParams.getSupportedVideoSizes();
                List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();

                CaptureLog.logCameraSizes(picSizes);
                CaptureLog.logCameraSizes(vidSizes);
                CaptureLog.logCameraSizes(previewSizes);

                // Both sizes are picked for a 16:9 ratio, and chooseSize returns 1280x720 whenever
                // the camera lists it.
                previewSize = chooseSize(previewSizes, 16.0 / 9.0);
                Camera.Size picSize = chooseSize(picSizes, 16.0 / 9.0);

                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
                cameraParams.setPreviewSize(previewWidth, previewHeight);

                cameraParams.setPictureSize(picSize.width, picSize.height);

                // allocations for frame buffers based on the preview size
                int bufSize = previewWidth * previewHeight *
                        ImageFormat.getBitsPerPixel(cameraParams.getPreviewFormat()) / 8;

                // bufSize is one full frame: at 1280x720 with a 12-bit format such as NV21 it is
                // 1280 * 720 * 12 / 8 = 1,382,400 bytes. Arrays are reallocated only when that
                // size changes, so reopening at the same size reuses them.
                if (buffer == null || buffer.length != bufSize) {
                    buffer = new byte[bufSize];
                }

                if (frameBuffers[0].data == null || frameBuffers[0].data.length != bufSize) {
                    frameBuffers[0].data = new byte[bufSize];
                }

                if (frameBuffers[1].data == null || frameBuffers[1].data.length != bufSize) {
                    frameBuffers[1].data = new byte[bufSize];
                }

                // Only this one buffer is queued, and onPreviewFrame re-queues it after every
                // frame, so frames arrive one at a time.
                camera.addCallbackBuffer(buffer);

                // None of the size settings take effect until the parameters are written back
                // here.
                camera.setParameters(cameraParams);

                configured = true;

            }
        }
    }

    /**
     * Initiates the camera preview.
     */
    public void startPreview() {
        frameCount = 0;
        fpsTimestamp = 0;
        if (camera != null) { // sanity check

            try {
                // A failure to bind the texture is only printed, and the preview still starts.
                camera.setPreviewTexture(texture);
            } catch (IOException e) {
                e.printStackTrace();
            }

            CameraPreviewDialogs.SizeCallback sizeCallback = this.callback;
            int height = this.previewHeight;
            int width = this.previewWidth;
            // callback must be a PreviewSizeHandler. The size is posted to its activity's UI
            // thread, with height passed before width to match PreviewSizeTask's argument order.
            PreviewSizeHandler handler = (PreviewSizeHandler) sizeCallback;
            handler.owner.activity.runOnUiThread(new PreviewSizeTask(handler, height, width));

            // initiate the preview
            camera.startPreview();

            // Clearing the flags before the thread starts keeps a stopRequested left from an
            // earlier stop from ending the new loop at once.
            this.frameReady = false;
            this.stopRequested = false;

            // start the thread that swaps the frame buffers
            previewThread = new Thread(new PreviewLoop());
            previewThread.start();
        }
    }

    /**
     * Notifies the listener of the new frame.
     * texture - surface where the frame is written to
     */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // listener must be a RenderRequester; each new texture frame asks its GLSurfaceView to
        // render once.
        CameraPreviewDialogs.FrameListener frameListener = listener;
        RenderRequester requester = (RenderRequester) frameListener;
        // GLSurfaceView triggers frame refresh
        requester.owner.surfaceView.requestRender();

    }

    /**
     * Autofocus results are ignored.
     */
    public void onAutoFocus(boolean b, Camera camera) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // called when a new frame is received

        synchronized (this) {

            // copy frame data into buffer
            byte[] dst = frameBuffers[bufferIndex].data;
            // data is the callback buffer of bufSize bytes, the same length as each frame buffer
            // from openCamera. The copy is skipped while the frame buffers are unallocated.
            if (dst != null) {
                System.arraycopy(data, 0, dst, 0, data.length);
            }

            // signal the preview thread
            frameReady = true;
            // processFrame runs while this thread holds the lock, so PreviewLoop cannot flip
            // bufferIndex until it returns.
            frameCallback.processFrame(0, frameBuffers[bufferIndex].data, camera);
            // Re-queuing the single callback buffer lets the camera deliver the next frame;
            // without it, delivery stops.
            camera.addCallbackBuffer(buffer);

            // Wakes PreviewLoop, which waits on this instance.
            notify();

        }
    }

    /**
     * Thread body that flips bufferIndex once per signalled frame, so the next frame is copied
     * into the other buffer. Several frames arriving before it runs all set the one frameReady
     * flag and cause a single flip.
     */
    public class PreviewLoop implements Runnable {
        @Override
        public void run() {

            do {

                synchronized (CameraPreview.this) {

                    // wait for frameReady or stopRequested notification
                    try {
                        // The while loop re-checks both flags, so a spurious wakeup or a notify
                        // sent before the wait loses neither a frame nor a stop.
                        while (!frameReady && !stopRequested) {
                            CameraPreview.this.wait();
                        }
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }


                    // A wake caused only by stopRequested leaves bufferIndex unchanged.
                    if (frameReady) {

                        // Example: after a frame is copied into buffer 0, the index becomes 1 for
                        // the next frame.
                        bufferIndex = 1 - bufferIndex;
                        frameReady = false;

                    }

                }

            } while (!stopRequested);
        }

    }

    /**
     * Creates both holders with null data so that openCamera can size their arrays.
     */
    public CameraPreview() {
        frameBuffers[0] = new FrameBuffer();
        frameBuffers[1] = new FrameBuffer();
    }

    /**
     * Returns 1280x720 as soon as it is listed. Otherwise it returns the largest-area size within
     * the ratio tolerance, or else the last listed size.
     */
    public static Camera.Size chooseSize(List<Camera.Size> sizes, double aspectRatio) {

        // collect the sizes matching the requested aspect ratio
        List<Camera.Size> candidates = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizes) {

            // perfect size is 1280x720!
            if (size.width == 1280 && size.height == 720) {
                return size;
            }
            // The scaled height is truncated before comparing. 854x480 gives (int)(480 * 16 / 9) =
            // 853, a diff of 1, and is kept; 640x480 gives a diff of 213 and is dropped.
            double diff = Math.abs((int) (size.height * aspectRatio) - size.width);
            if (diff < 10.0) {
                candidates.add(size);
            }
        }

        Camera.Size result;

        // choose from matching ratio if possible
        if (candidates.size() > 0) {
            result = Collections.max(candidates, new SizeComparator());
        } else {
            // With no match, the last listed size is used; an empty list throws here.
            result = sizes.get(sizes.size() - 1);
        }

        return result;
    }

    public static class SizeComparator implements Comparator {

        @Override
        public int compare(Object left, Object right) {
            Camera.Size l = (Camera.Size) left;
            Camera.Size r = (Camera.Size) right;
            // Areas are multiplied as long so large sizes cannot overflow int, and signum reduces
            // the difference to -1, 0 or 1.
            return Long.signum((long) l.width * l.height - (long) r.width * r.height);
        }

    }

    public void releaseCamera() {
        synchronized (this) {
            if (camera != null) {
                // Removing the callback first stops further frames from reaching onPreviewFrame.
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
            // configured is cleared even when no camera was open.
            configured = false;
        }
    }

    public void stopPreview() {
        synchronized (this) {
            if (camera != null) {
                // Set under the instance lock that PreviewLoop waits on, so the loop sees the flag
                // when woken.
                stopRequested = true;

                synchronized (this) {
                    notify();
                }
                // The loop thread ends on its own after seeing stopRequested; only the reference
                // is cleared here.
                previewThread = null;

                camera.stopPreview();
            }
        }
    }
}
