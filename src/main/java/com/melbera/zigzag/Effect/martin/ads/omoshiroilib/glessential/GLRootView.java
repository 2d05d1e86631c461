/*
 * Holds a ratio set by setAspectRatio and reads it in onMeasure after the parent's pass, replacing
 * only the height. When the view pauses, it stops the preview of the attached camera and then
 * releases that camera.
 */
package com.melbera.zigzag.Effect.martin.ads.omoshiroilib.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import camera.CameraPreview;

/**
 * The GL camera view. It keeps the preview's aspect ratio across its width, and lets go of the
 * camera while paused.
 */
public class GLRootView extends GLSurfaceView {
    public CameraPreview camera;
    public int ratioWidth;
    public int ratioHeight;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        // The view is laid out again only on a real change. Repeated calls with the same ratio
        // skip requestLayout.
        if (width != ratioWidth || height != ratioHeight) {
            ratioWidth = width;
            ratioHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default measurement stands until both ratio parts are positive, which also keeps the
        // division from dividing by zero. Example: width 1080 with ratioWidth 3 and ratioHeight 4
        // gives 1080*4/3 = 1440.
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // camera may be unset when the view pauses. The preview is stopped before the camera is
        // released.
        if (camera != null) {
            camera.stopPreview();
            camera.releaseCamera();
        }
    }
}
