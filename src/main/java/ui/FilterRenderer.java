/*
 * Runs one bitmap through a camera filter on whatever GL surface it is attached to.
 * onSurfaceCreated uploads the bitmap and builds the filter while the context is current,
 * onSurfaceChanged passes the surface size on as the filter's viewport, and each frame clears the
 * surface and draws the texture through the filter.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import camera.CameraPanel;
import filter.FilterType;
import hc.Texture;
import pb.BaseFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one bitmap through a camera filter (for saving a filtered picture).
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
    public final Context context;
    public final Bitmap bitmap;
    public final FilterType type;
    public final Texture texture = new Texture();
    public BaseFilter filter;

    public FilterRenderer(Context context, Bitmap bitmap, FilterType type) {
        this.context = context;
        this.bitmap = bitmap;
        this.type = type;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Texture.load creates and fills the texture, so it needs the current context that this
        // callback provides.
        texture.load(bitmap);
        filter = CameraPanel.createFilter(context, type);
        filter.onInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        filter.width = width;
        filter.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.onDraw(texture.id);
    }
}
