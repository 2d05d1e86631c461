/*
 * Renders a bitmap through FilterRenderer into an offscreen PixelBuffer, reads the pixels back and
 * saves them as a JPEG. run draws and reads back only when it runs on the thread named by the
 * buffer's threadName. It flips the rows into a new ARGB_8888 bitmap and recycles the input
 * bitmap. It then unbinds and destroys the buffer's EGL surface and context and terminates the
 * display. After that it writes the file, creating parent directories as needed. The callback's
 * onComplete receives null on success or the exception thrown while writing, and the output bitmap
 * is recycled last.
 */
package capture;

import android.content.Context;
import android.graphics.Bitmap;

import camera.SaveCallback;
import filter.FilterType;
import gl.PixelBuffer;
import ui.FilterRenderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class BitmapSaver implements Runnable {


    public final Context context;
    public final Bitmap bitmap;
    /**
     * Passed unchanged to the FilterRenderer built in run.
     */
    public final FilterType glContextHolder;
    public final String filePath;
    public final SaveCallback callback;

    @Override
    public void run() {
        BufferedOutputStream outStream = null;

        Bitmap bm = null;
        // Resets the shared start mark so the following logElapsed calls time this save.
        CaptureLog.startTime = System.currentTimeMillis();

        FilterRenderer renderer = new FilterRenderer(this.context, this.bitmap, this.glContextHolder);
        PixelBuffer buffer = new PixelBuffer(this.bitmap.getWidth(), this.bitmap.getHeight());
        CaptureLog.logElapsed("new PixelBuffer");
        buffer.renderer = renderer;
        // GL calls only work on the thread that owns the buffer's EGL context
        if (Thread.currentThread().getName().equals(buffer.threadName)) {
            buffer.renderer.onSurfaceCreated(buffer.gl, buffer.eglConfig);
            buffer.renderer.onSurfaceChanged(buffer.gl, buffer.width, buffer.height);
        }
        if (buffer.renderer != null && Thread.currentThread().getName().equals(buffer.threadName)) {
            buffer.renderer.onDrawFrame(buffer.gl);
            buffer.renderer.onDrawFrame(buffer.gl);
            // glReadPixels packs each RGBA pixel into one int, so width * height ints hold the
            // whole image.
            int size = buffer.width * buffer.height;
            int[] flipped = new int[size];
            IntBuffer pixels = IntBuffer.allocate(size);
            buffer.gl.glReadPixels(0, 0, buffer.width, buffer.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
            int[] source = pixels.array();
            // GL rows start at the bottom, so flip them vertically
            for (int row = 0; row < buffer.height; row++) {
                for (int col = 0; col < buffer.width; col++) {
                    // Source row r lands at row height - r - 1: with a height of 4, row 0 becomes
                    // row 3 and row 3 becomes row 0.
                    flipped[(buffer.height - row - 1) * buffer.width + col] = source[buffer.width * row + col];
                }
            }
            buffer.bitmap = Bitmap.createBitmap(buffer.width, buffer.height, Bitmap.Config.ARGB_8888);
            // The RGBA bytes are copied unchanged into the bitmap's memory.
            buffer.bitmap.copyPixelsFromBuffer(IntBuffer.wrap(flipped));
            bm = buffer.bitmap;
        }
        // The input bitmap is recycled here, so callers must not use it after run.
        this.bitmap.recycle();
        CaptureLog.logElapsed("getBitmap");

        buffer.renderer.onDrawFrame(buffer.gl);
        buffer.renderer.onDrawFrame(buffer.gl);
        EGL10 egl = buffer.egl;
        EGLDisplay display = buffer.eglDisplay;
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
        // The context is unbound before the surface and context are destroyed, and the display is
        // terminated last; the buffer's EGL objects cannot be used afterwards.
        egl.eglMakeCurrent(display, noSurface, noSurface, EGL10.EGL_NO_CONTEXT);
        buffer.egl.eglDestroySurface(buffer.eglDisplay, buffer.eglSurface);
        buffer.egl.eglDestroyContext(buffer.eglDisplay, buffer.eglContext);
        buffer.egl.eglTerminate(buffer.eglDisplay);

        String outPath = this.filePath;
        SaveCallback outputCallback = this.callback;
        File file = new File(outPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        try {
            try {
                outStream = new BufferedOutputStream(new FileOutputStream(this.filePath));
                // Written as JPEG at quality 90.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            } catch (IOException writeError) {
                // Write and close errors are logged and, through the catch below, reach the
                // callback as other exceptions do.
                writeError.printStackTrace();
                throw writeError;
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                        throw closeError;
                    }
                }

            }

            // null signals success; on failure the caught exception is passed instead.
            if (outputCallback != null) {
                outputCallback.onComplete(null);
            }
        } catch (Exception saveError) {
            if (outputCallback != null) {
                outputCallback.onComplete(saveError);
            }
        }

        bm.recycle();

        System.gc();
    }

    public BitmapSaver(Context context, Bitmap bitmap, FilterType glContextHolder, String filePath, SaveCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.glContextHolder = glContextHolder;
        this.filePath = filePath;
        this.callback = callback;
    }

}
