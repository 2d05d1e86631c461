/*
 * Sticker backed by a Drawable, sized by the drawable's intrinsic dimensions and drawn through the
 * sticker's matrix. Each touch event it receives goes to stickerListener when one is set, so a
 * sticker's response to touch is chosen by assigning a handler such as ScaleRotateHandler or
 * DeleteTouchHandler.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.melbera.zigzag.text.StickerViewText;

public class StickerDrawable extends BaseSticker implements StickerTouchListener {
    /**
     * Default minimum size in pixels, copied into minSize by the constructor.
     */
    public static final float MIN_SIZE = 30;
    public Drawable drawable;
    public int type;
    public Rect drawableBounds;
    public float minSize;
    public StickerTouchListener stickerListener;


    public StickerDrawable(Drawable drawable, int type) {
        this.drawable = drawable;
        // Bounds are fixed here from the intrinsic size; a drawable without one reports -1, which
        // gives the rectangle 0,0 to -1,-1.
        this.drawableBounds = new Rect(0, 0, getWidth(), getHeight());
        this.minSize = MIN_SIZE;
        this.type = 0;
        this.type = type;
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving, concatenating and restoring keep this sticker's transform from affecting
        // anything drawn after it.
        Matrix matrix = this.matrix;
        canvas.save();
        canvas.concat(matrix);

        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();

    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }


    @Override
    public void onMove(StickerViewText stickerText, MotionEvent event) {
        if (stickerListener != null) {
            stickerListener.onMove(stickerText, event);
        }
    }

    public float touchX;
    public float touchY;

    @Override
    public void onTap(StickerViewText stickerText, MotionEvent event) {
        if (stickerListener != null) {
            stickerListener.onTap(stickerText, event);
        }
    }

    @Override
    public void onRelease(StickerViewText stickerText, MotionEvent event) {
        if (stickerListener != null) {
            stickerListener.onRelease(stickerText, event);
        }
    }


}
