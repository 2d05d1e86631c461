/*
 * Abstract base for stickers drawn on a canvas through their own transform: each sticker keeps a
 * matrix, and subclasses supply the drawable, intrinsic width and height, and the drawing. The
 * helpers here start from the untransformed rectangle 0,0 to width,height and use the matrix to
 * derive the scale, the on-screen bounds and the mapped centre.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class BaseSticker {
    public final Matrix matrix = new Matrix();

        public final float[] matrixValues = new float[9];

    public final float[] cornerPoints = new float[8];
    public final float[] mappedPoints = new float[8];
    public final RectF bounds;

    public BaseSticker()
    {
        new PointF();
        bounds = new RectF();
        pointBuffer = new float[2];
        cornerBuffer = new float[8];
    }

    /**
     * Scale is the length of the matrix's first column (scaleX, skewY), so rotation does not
     * change it: scale 2 rotated 90 degrees stores 0 and 2, and sqrt(0 + 4) gives 2.
     */
    public float getScale() {
        matrix.getValues(matrixValues);
        return (float) Math.sqrt(Math.pow(matrixValues[Matrix.MSCALE_X], 2)
                + Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
    }

    /**
     * Allocates a new rectangle on each call, holding the axis-aligned box around the transformed
     * sticker, which grows when the sticker is rotated.
     */
    public RectF getMappedBounds() {
        RectF dst = new RectF();
                RectF src = new RectF();
        src.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(dst, src);
        return dst;
    }


    public final float[] pointBuffer;
    public final float[] cornerBuffer;
    /**
     * The centre uses float halves, so odd sizes keep the .5; dst is overwritten with the unmapped
     * centre and pBuffer with the mapped one, and both need at least two slots.
     */
    public void mapCenter(PointF pDst, float[] pBuffer, float[] dst) {
        pDst.set(getWidth()*1f / 2, getHeight()*1f / 2);
        dst[0] = pDst.x;
        dst[1] = pDst.y;
        matrix.mapPoints(pBuffer, dst);
        pDst.set(pBuffer[0], pBuffer[1]);
    }

   

    /**
     * Fills unmapped corners as x,y pairs in the order top-left, top-right, bottom-left,
     * bottom-right; points needs at least 8 entries.
     */
    public void getBoundsPoints(float[] points) {
        points[0] = 0;
        points[1] = 0;
        points[2] = getWidth();
        points[3] =0;
        points[4] = 0;
        points[5] = getHeight();
        points[6] = getWidth();
        points[7] = getHeight();
    }

    public abstract Drawable getDrawable();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void draw(Canvas canvas);
}
