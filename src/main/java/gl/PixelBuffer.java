/*
 * Sets up an off-screen OpenGL ES 2.0 drawing target of a fixed size. The constructor initializes
 * the default EGL display, picks an 8-bit-per-channel RGBA config that can run ES 2 programs, then
 * creates a context and a pbuffer surface of width by height and makes both current. EGL binds a
 * current context to one thread, so GL calls meant for this buffer have to run on the thread that
 * built it.
 */
package gl;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An off-screen EGL10 pbuffer of the given size, current on the thread that made it.
 */
public class PixelBuffer {
    public GLSurfaceView.Renderer renderer;
    /**
     * Set while the field initializers run, so it names the constructing thread, the one the
     * context is made current on.
     */
    public final String threadName = Thread.currentThread().getName();
    public final int width;
    public final int height;
    public Bitmap bitmap;
    public final EGL10 egl = (EGL10) EGLContext.getEGL();
    public final EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    public EGLConfig eglConfig;
    public EGLSurface eglSurface;
    public EGLContext eglContext;
    public GL10 gl;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        egl.eglInitialize(eglDisplay, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        // The attribute list is key/value pairs ended by EGL_NONE; at most one matching config is
        // asked for, and the first is used.
        egl.eglChooseConfig(eglDisplay, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE}, configs, 1, new int[1]);
        eglConfig = configs[0];
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        // The surface takes the constructor's size, so a renderer's viewport of width by height
        // covers all of it.
        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        gl = (GL10) eglContext.getGL();
    }
}
