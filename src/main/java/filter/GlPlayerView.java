package filter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView that plays the player's video: the video goes into a SurfaceTexture on an OES
 * texture, and each new frame is drawn through the current GlFilter.
 */
public class GlPlayerView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener, VideoListener {
    public SimpleExoPlayer player;
    public GlFilter glFilter = new GlFilter();
    // Set on the UI thread, built and swapped in on the GL thread by the next frame.
    public volatile GlFilter pendingFilter;
    public PlayerScaleType playerScaleType = PlayerScaleType.RESIZE_FIT_WIDTH;
    public float videoAspect = 1f;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int texture;
    public final float[] stMatrix = new float[16];
    public boolean frameAvailable;

    public GlPlayerView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Shows this player's video. A player set before is released, so only one plays at a time.
     */
    public GlPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        if (this.player != null && this.player != player) {
            this.player.release();
        }
        this.player = player;
        player.addVideoListener(this);
        if (surface != null) {
            player.setVideoSurface(surface);
        }
        return this;
    }

    public void setPlayerScaleType(PlayerScaleType playerScaleType) {
        this.playerScaleType = playerScaleType;
        requestLayout();
    }

    /**
     * A null filter shows the video unchanged.
     */
    public void setGlFilter(GlFilter glFilter) {
        pendingFilter = glFilter == null ? new GlFilter() : glFilter;
        requestRender();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        videoAspect = width * pixelWidthHeightRatio / height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (playerScaleType == PlayerScaleType.RESIZE_FIT_WIDTH) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / videoAspect));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        final SurfaceTexture oldTexture = surfaceTexture;
        surfaceTexture = new SurfaceTexture(texture);
        surfaceTexture.setOnFrameAvailableListener(this);
        final Surface newSurface = new Surface(surfaceTexture);
        // The program belongs to the old context, if any: build it again in this one.
        if (pendingFilter == null) {
            pendingFilter = glFilter;
        }
        // The player is driven from the UI thread; the old surface goes once the player has left it.
        post(new Runnable() {
            @Override
            public void run() {
                Surface oldSurface = surface;
                surface = newSurface;
                if (player != null) {
                    player.setVideoSurface(surface);
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    oldTexture.release();
                }
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GlFilter filter = pendingFilter;
        if (filter != null) {
            pendingFilter = null;
            glFilter.release();
            glFilter = filter;
            glFilter.setup();
        }
        synchronized (this) {
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(stMatrix);
                frameAvailable = false;
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        glFilter.draw(texture, stMatrix);
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
        requestRender();
    }
}
