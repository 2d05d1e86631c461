/*
 * Runs a render loop on its own thread, owning one EGL context and window surface. The loop reads
 * shared fields under lock. recreateContext makes it build EGL on surfaceTexture, pendingFrames
 * counts the frames still to draw, and stopped ends the loop. Each pass uses up one pending frame.
 * If EGL exists and frameIndex is not negative, it makes the surface current, has the
 * PreviewRenderer draw that frame and swaps buffers. With nothing to do, it waits on lock. When
 * the loop ends, EGL is released and any waiters are woken.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import java.util.Objects;

import app.gl.GlRenderer;
import app.gl.ProgramRenderer;
import app.preview.PreviewRenderer;

public final class EglRenderThread implements Runnable {
    /**
     * The interface has no methods, but the code casts the callback to ProgramRenderer and
     * PreviewRenderer, so the object set here must be both or those casts throw
     * ClassCastException.
     */
    public interface RenderCallback {
    }

    public EglBase eglBase;
    public EglBase.WindowSurface eglSurface;
    public RenderCallback callback;
    public boolean stopped;
    /**
     * -1 means no frame has been chosen; the loop draws only when this is 0 or more.
     */
    public int frameIndex = -1;
    public final Object lock = new Object();
    /**
     * Each loop pass takes one off this count, even when missing EGL or a negative frameIndex
     * means nothing is drawn.
     */
    public int pendingFrames;
    public boolean recreateContext;
    /**
     * initEgl uses this as the window for the new surface and then sets it to null, so every later
     * recreate needs a fresh value.
     */
    public Object surfaceTexture;
    public boolean isRecording;
    public EGLContext eglContext;
    public int width;
    public int height;

    public EglRenderThread(int width, int height) {
        this.width = width;
        this.height = height;

    }

    /**
     * Tears down any earlier EGL state first, so only one context and surface exist. It calls
     * notifyAll on lock, so it must run with lock held, as run does, or
     * IllegalMonitorStateException is thrown.
     */
    public final void initEgl() {
        releaseEgl();
        EglBase eglBase = new EglBase(eglContext, false, isRecording);
        this.eglBase = eglBase;
        Object obj = this.surfaceTexture;
        Objects.requireNonNull(eglBase);
        EglBase.WindowSurface windowSurface = new EglBase.WindowSurface(eglBase, obj);
        windowSurface.makeCurrent();
        this.eglSurface = windowSurface;
        // Once the surface is current, the program's onInit runs in this context, and then the
        // renderer is given the stored width and height.
        windowSurface.makeCurrent();
        ((ProgramRenderer) this.callback).program.onInit();
        final RenderCallback callback = this.callback;
        final int w = this.width;
        final int h = this.height;
        GlRenderer renderer = (PreviewRenderer) callback;
        renderer.width = w;
        renderer.height = h;
        // Clearing the reference and notifying lets threads waiting on lock see that the surface
        // has been taken.
        this.surfaceTexture = null;
        lock.notifyAll();
    }

    /**
     * Each block is skipped when its field is already null, so a second call only reaches
     * PreviewRenderer.release again.
     */
    public final void releaseEgl() {
        EglBase.WindowSurface windowSurface = this.eglSurface;
        if (windowSurface != null) {
            // The surface is unbound from the current context before it is destroyed.
            windowSurface.egl.makeDefault();
            EglBase eglBase = windowSurface.egl;
            EGLSurface eGLSurface = windowSurface.eglSurface;
            Objects.requireNonNull(eglBase);
            EGLSurface eGLSurface2 = EGL14.EGL_NO_SURFACE;
            if (eGLSurface != eGLSurface2) {
                EGL14.eglMakeCurrent(eglBase.display, eGLSurface2, eGLSurface2, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglBase.display, eGLSurface);
            }
            windowSurface.eglSurface = EGL14.EGL_NO_SURFACE;
            this.eglSurface = null;
        }
        ((PreviewRenderer) this.callback).release();
        EglBase eglBase2 = this.eglBase;
        if (eglBase2 != null) {
            EGLDisplay eGLDisplay = eglBase2.display;
            EGLDisplay eGLDisplay2 = EGL14.EGL_NO_DISPLAY;
            if (eGLDisplay != eGLDisplay2) {
                if (!EGL14.eglDestroyContext(eglBase2.display, eglBase2.context)) {
                    Log.e("destroyContext", "display:" + eglBase2.display + " context: " + eglBase2.context);
                    Log.e("EGLBase", "eglDestroyContex:" + EGL14.eglGetError());
                }
                eglBase2.context = EGL14.EGL_NO_CONTEXT;
                EGLContext eGLContext = eglBase2.sharedContext;
                // context was just set to EGL_NO_CONTEXT, so this really compares sharedContext
                // with EGL_NO_CONTEXT, and any shared context still set is destroyed too.
                EGLContext eGLContext2 = eglBase2.context;
                if (eGLContext != eGLContext2) {
                    if (!EGL14.eglDestroyContext(eglBase2.display, eglBase2.sharedContext)) {
                        Log.e("destroyContext", "display:" + eglBase2.display + " context: " + eglBase2.sharedContext);
                        Log.e("EGLBase", "eglDestroyContex:" + EGL14.eglGetError());
                    }
                    eglBase2.sharedContext = EGL14.EGL_NO_CONTEXT;
                }
                // The display is terminated and the thread's EGL state released only after both
                // contexts are gone.
                EGL14.eglTerminate(eglBase2.display);
                EGL14.eglReleaseThread();
            }
            eglBase2.display = EGL14.EGL_NO_DISPLAY;
            eglBase2.context = EGL14.EGL_NO_CONTEXT;
            this.eglBase = null;
        }
    }

    @Override
    public final void run() {
        // Resets the flags and wakes any thread waiting for the loop to start. Only requests made
        // after this block count.
        synchronized (this.lock) {
            this.stopped = false;
            this.recreateContext = false;
            this.pendingFrames = 0;
            this.lock.notifyAll();
        }
        while (true) {
            boolean draw = false;
            synchronized (this.lock) {
                if (this.stopped) {
                    break;
                }
                if (this.recreateContext) {
                    this.recreateContext = false;
                    initEgl();
                }
                // At most one frame is taken per pass. For example, pendingFrames of 3 gives three
                // drawing passes, then a wait.
                int i = this.pendingFrames;
                if (i > 0) {
                    draw = true;
                }
                if (draw) {
                    this.pendingFrames = i - 1;
                }
            }
            if (!draw) {
                // Sleep until a frame is requested; an interrupt ends the loop.
                synchronized (this.lock) {
                    try {
                        // A request made since the check above is taken at once instead.
                        if (this.stopped || this.recreateContext || this.pendingFrames > 0) continue;
                        // wait releases lock until a notifyAll arrives. An interrupt ends the loop
                        // through the catch below.
                        this.lock.wait();
                    } catch (InterruptedException unused) {
                        break;
                    }
                }
            } else if (this.eglBase != null && this.frameIndex >= 0) {
                // Frames taken while EGL or frameIndex is missing are dropped. Otherwise the
                // surface is made current before drawing, because this thread may have just
                // rebuilt it.
                this.eglSurface.makeCurrent();
                ((PreviewRenderer) this.callback).draw(this.frameIndex);
                EglBase.WindowSurface windowSurface = this.eglSurface;
                EGLDisplay eGLDisplay = windowSurface.egl.display;
                EGLSurface eGLSurface = windowSurface.eglSurface;
                // A failed swap only reads and clears the EGL error, and the loop carries on.
                if (!EGL14.eglSwapBuffers(eGLDisplay, eGLSurface)) {
                    EGL14.eglGetError();
                }
            }
        }
        // stopped is set and EGL released under lock, so threads woken by notifyAll see the thread
        // as finished.
        synchronized (this.lock) {
            this.stopped = true;
            releaseEgl();
            this.lock.notifyAll();
        }
    }
}
