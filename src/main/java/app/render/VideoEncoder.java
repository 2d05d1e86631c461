package app.render;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.view.Surface;

import app.preview.PreviewRenderer;

import java.io.IOException;

/**
 * H.264 track fed through its input surface: an EglRenderThread sharing the camera's GL context
 * draws each filtered camera frame into it.
 */
public class VideoEncoder extends MediaTrack {
    public final int width;
    public final int height;
    public Surface inputSurface;
    public EglRenderThread renderThread;

    public VideoEncoder(VideoRecorder recorder, MediaTrack.Listener listener, int width, int height) {
        super(recorder, listener);
        this.width = width;
        this.height = height;
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType("video/avc");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /**
     * Called on the camera's GL thread: starts the thread that draws into the input surface with
     * a context sharing that thread's textures.
     */
    public void setEglContext(EGLContext sharedContext) {
        EglRenderThread thread = new EglRenderThread(width, height);
        synchronized (thread.lock) {
            new Thread(thread, "VideoEncoderRender").start();
            try {
                thread.lock.wait();
            } catch (InterruptedException ignored) {
            }
            thread.callback = new PreviewRenderer();
            thread.eglContext = sharedContext;
            thread.surfaceTexture = inputSurface;
            thread.isRecording = true;
            thread.recreateContext = true;
            thread.lock.notifyAll();
        }
        renderThread = thread;
    }

    /**
     * Asks for the texture to be drawn into the encoder as the next frame.
     */
    public void frameAvailable(int textureId) {
        EglRenderThread thread = renderThread;
        if (thread == null || !recording) {
            return;
        }
        synchronized (thread.lock) {
            thread.frameIndex = textureId;
            thread.pendingFrames++;
            thread.lock.notifyAll();
        }
    }

    @Override
    protected void signalEndOfStream() {
        EglRenderThread thread = renderThread;
        if (thread != null) {
            synchronized (thread.lock) {
                thread.stopped = true;
                thread.lock.notifyAll();
            }
        }
        codec.signalEndOfInputStream();
    }
}
