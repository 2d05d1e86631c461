/*
 * Wires up the camera view. The constructor builds the CameraPanel renderer and attaches size,
 * render-request and frame handlers to the CameraPreview. It then sets up the GL view for OpenGL
 * ES 2 with on-demand drawing. The four nested interfaces declare no methods.
 */
package camera;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.glessential.GLRootView;

import engine.CameraController;
import ui.FrameProcessor;
import ui.PreviewSizeHandler;
import ui.RenderRequester;

/**
 * The camera view: joins the GL view, its renderer (panel, which is also the recording
 * controller) and the camera, and routes the camera's size and frame events.
 */
public class CameraPreviewDialogs {
    public interface SizeCallback {
    }

    public interface FrameListener {
    }

    public interface DialogCallback {
    }

    public interface DialogEventCallback {
    }

    public final Activity activity;
    public final GLRootView glView;
    public final GLSurfaceView surfaceView;
    public final CameraPreview cameraPreview = new CameraPreview();
    public final CameraPanel panel;
    public final CameraController controller;
    public DialogCallback previewBinder;
    public DialogEventCallback eventSink;

    public CameraPreviewDialogs(Activity activity, GLRootView glView) {
        this.activity = activity;
        this.glView = glView;
        this.surfaceView = glView;
        // panel and controller hold the same object under its two types.
        panel = new CameraPanel(activity, cameraPreview, glView);
        controller = panel;
        cameraPreview.callback = new PreviewSizeHandler(this);
        cameraPreview.listener = new RenderRequester(this);
        // Raw preview frames reach this handler and are dropped.
        cameraPreview.frameCallback = new FrameProcessor() {
            @Override
            public void processFrame(int format, byte[] data, Camera camera) {
            }
        };
        glView.camera = cameraPreview;
        // GLSurfaceView needs the client version set before setRenderer. With
        // RENDERMODE_WHEN_DIRTY, a frame is drawn only when requestRender is called, as setFilter
        // does.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(panel);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
