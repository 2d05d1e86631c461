package engine;

import android.opengl.EGL14;

import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.glessential.GLRootView;

import app.render.MediaTrack;
import app.render.VideoEncoder;
import app.render.VideoRecorder;
import camera.CameraPreview;
import capture.RecordingCallback;

import java.io.File;

/**
 * The recording half of the camera renderer: which camera is open, the recorder that is
 * running and where its file goes. RecordButtonListener builds the recorder; the renderer hands
 * each filtered frame to videoEncoder.
 */
public class CameraController implements MediaTrack.Listener {
    public final CameraPreview cameraPreview;
    /**
     * Runs camera switches; its GL thread also takes the encoder's context hand-over.
     */
    public final GLRootView glView;
    public boolean frontFacing;
    public RecordingCallback recordingCallback;
    public File outputDir;
    public String outputPath;
    public VideoRecorder recorder;
    public final MediaTrack.Listener encoderListener = this;
    public volatile VideoEncoder videoEncoder;

    public CameraController(CameraPreview cameraPreview, GLRootView glView) {
        this.cameraPreview = cameraPreview;
        this.glView = glView;
    }

    public void stopRecording() {
        videoEncoder = null;
        if (recorder != null) {
            recorder.stop();
        }
    }

    @Override
    public void onPrepared(final MediaTrack track) {
        if (track instanceof VideoEncoder) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((VideoEncoder) track).setEglContext(EGL14.eglGetCurrentContext());
                    videoEncoder = (VideoEncoder) track;
                }
            });
        }
    }

    @Override
    public void onStopped(MediaTrack track) {
        if (recordingCallback != null) {
            recordingCallback.onFileSaved(track.recorder.outputPath);
        }
    }
}
