/*
 * Renders the camera preview on the GL thread. onSurfaceCreated builds the OES texture, its
 * SurfaceTexture and the input and screen passes, and onSurfaceChanged sizes two off-screen frame
 * buffers and starts the preview. onDrawFrame then swaps in any pending filter and runs three
 * passes: camera to frame 0, filter to frame 1, frame 1 to the screen. Filter changes cross
 * threads only through the volatile pendingFilter. The filtered texture goes to the video encoder
 * when one is set.
 */
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.glessential.GLRootView;

import app.filter.BeautifyFilter;
import app.filter.BlackWhiteFilter;
import app.filter.FaceBeautyFilter;
import app.filter.MoonLightFilter;
import app.filter.ShiftColorFilter;
import app.filter.ToneCurveFilter;
import engine.CameraController;
import filter.FilterType;
import gl.GlUtil;
import pb.BaseFilter;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera renderer: the camera's OES texture is turned upright into a frame texture, drawn
 * through the chosen filter into a second one, which goes to the screen and to the encoder.
 */
public class CameraPanel extends CameraController implements GLSurfaceView.Renderer {
    public final Context context;
    public BaseFilter input;
    public BaseFilter filter;
    public BaseFilter screen;
    public FilterType filterType = FilterType.NONE;
    /**
     * Written by setFilter from any thread, read and cleared on the GL thread; null means keep the
     * current filter.
     */
    public volatile FilterType pendingFilter;
    public int oesTexture;
    public int width;
    public int height;
    /**
     * Index 0 holds the upright camera frame and index 1 the filtered frame that goes to screen
     * and encoder; an entry of 0 means nothing is allocated.
     */
    public final int[] frameBuffers = new int[2];
    public final int[] frameTextures = new int[2];
    public final float[] surfaceMatrix = new float[16];
    public final float[] rotation = new float[16];

    public CameraPanel(Context context, CameraPreview cameraPreview, GLRootView view) {
        super(cameraPreview, view);
        this.context = context;
    }

    /**
     * Takes effect on the next frame drawn.
     */
    public void setFilter(FilterType type) {
        pendingFilter = type;
        // The view draws only on request, so without this the new filter would wait for the next
        // camera frame.
        glView.requestRender();
    }

    /**
     * The camera filter for a type: the shader filters by name, every other type a tone curve of
     * its own (gamma and contrast from its place in the list).
     */
    public static BaseFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case NONE:
                return new BaseFilter(context, "filter/fsh/original.glsl");
            case BEAUTIFY_A:
                return new BeautifyFilter(context);
            case BLACK_WHITE_FILTER:
                return new BlackWhiteFilter(context);
            case MOON_LIGHT_FILTER:
                return new MoonLightFilter(context);
            case SHIFT_COLOR_FILTER:
                return new ShiftColorFilter(context);
            case MX_FACE_BEAUTY_FILTER:
                return new FaceBeautyFilter(context);
            default:
                // Gamma spans 0.6 to 1.5 and contrast 0.8 to 1.2. Example: ordinal 10 gives gamma
                // 0.6 + 3 × 0.15 = 1.05 and contrast 0.8 + 1 × 0.2 = 1.0. Ordinals 21 apart get
                // the same curve.
                double gamma = 0.6 + (type.ordinal() % 7) * 0.15;
                double contrast = 0.8 + (type.ordinal() % 3) * 0.2;
                int[] curve = new int[256];
                for (int i = 0; i < 256; i++) {
                    // Gamma bends the level, then contrast scales it about mid-grey. Example: i =
                    // 255 with contrast 1.2 gives (1 − 0.5) × 1.2 + 0.5 = 1.1, clamped to 1, so
                    // 255.
                    double value = (Math.pow(i / 255.0, gamma) - 0.5) * contrast + 0.5;
                    curve[i] = (int) Math.round(255 * Math.max(0, Math.min(1, value)));
                }
                // The curve is handed over through a static field set just before the filter is
                // built.
                ToneCurveFilter.curveTable = curve;
                return new ToneCurveFilter(context, "filter/fsh/tone_curve.glsl");
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context: the frame buffers of an old one are not deleted in it.
        Arrays.fill(frameBuffers, 0);
        Arrays.fill(frameTextures, 0);
        // The SurfaceTexture built on this OES texture receives camera frames; the preview object
        // is told when each one arrives.
        oesTexture = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        cameraPreview.texture = new SurfaceTexture(oesTexture);
        cameraPreview.texture.setOnFrameAvailableListener(cameraPreview);
        // Overrides drawing to bind the camera texture on the external OES target at unit 0, with
        // the viewport at the panel size.
        input = new BaseFilter(context, "filter/fsh/oes.glsl") {
            @Override
            public void onDraw(int textureId) {
                useProgram();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                GLES20.glUniform1i(program.textureHandle, 0);
                GLES20.glViewport(0, 0, width, height);
                quad.draw();
            }
        };
        input.onInit();
        screen = new BaseFilter(context, "filter/fsh/original.glsl");
        screen.onInit();
        // Cleared so the next frame builds the filter again in this context; with no switch
        // pending, the current type is requested again.
        filter = null;
        if (pendingFilter == null) {
            pendingFilter = filterType;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // GL ignores ids of 0, so after onSurfaceCreated zeroed the arrays these deletes do
        // nothing.
        GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
        GLES20.glDeleteTextures(2, frameTextures, 0);
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        for (int i = 0; i < 2; i++) {
            frameTextures[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            // Allocated at the surface size with no initial data, then attached as the color
            // target of the frame buffer with the same index.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The first size change opens the camera; later ones stop the running preview so
        // startPreview restarts it at the new size.
        if (cameraPreview.camera == null) {
            cameraPreview.openCamera(frontFacing);
        } else {
            cameraPreview.stopPreview();
        }
        cameraPreview.startPreview();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        FilterType next = pendingFilter;
        if (next != null) {
            pendingFilter = null;
            // The old filter's GL objects are released on this thread before its replacement is
            // built.
            if (filter != null) {
                filter.release();
            }
            filter = createFilter(context, next);
            filter.onInit();
            filterType = next;
        }
        // Latches the newest camera frame into the OES texture; this has to run on the GL thread
        // that owns the texture.
        cameraPreview.texture.updateTexImage();
        cameraPreview.texture.getTransformMatrix(surfaceMatrix);
        // The sensor image is turned by the display orientation and mirrored for the front camera.
        Matrix.setIdentityM(rotation, 0);
        // Done about the texture centre: translate to (0.5, 0.5), rotate on z, mirror x, translate
        // back. With 90 degrees, the point (1, 0.5) moves to (0.5, 1).
        Matrix.translateM(rotation, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(rotation, 0, cameraPreview.displayOrientation, 0, 0, 1);
        if (frontFacing) {
            Matrix.scaleM(rotation, 0, -1, 1, 1);
        }
        Matrix.translateM(rotation, 0, -0.5f, -0.5f, 0);
        // In the product surfaceMatrix × rotation, texture coordinates go through the rotation
        // first and the SurfaceTexture transform after it.
        Matrix.multiplyMM(input.texMatrix, 0, surfaceMatrix, 0, rotation, 0);

        // All three passes use the surface size, so each one fills its whole target.
        input.width = filter.width = screen.width = width;
        input.height = filter.height = screen.height = height;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        input.onDraw(oesTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
        filter.onDraw(frameTextures[0]);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        screen.onDraw(frameTextures[1]);
        // Blocks until drawing is done, so frame texture 1 is complete before the encoder is told
        // about it.
        GLES20.glFinish();
        if (videoEncoder != null) {
            videoEncoder.frameAvailable(frameTextures[1]);
        }
    }
}
