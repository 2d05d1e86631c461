/*
 * Touch handler for a sticker's scale-and-rotate control. While the finger moves, it rebuilds the
 * handled sticker's matrix from the matrix saved at touch down, scaled and rotated about midPoint.
 * It relies on StickerViewText having set downMatrix, midPoint, oldDistance and oldRotation when
 * the gesture began.
 */
package sticker;

import android.view.MotionEvent;

import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.text.StickerViewText;

public class ScaleRotateHandler implements StickerTouchListener {

    public ScaleRotateHandler() {

    }

    @Override
    public void onMove(StickerViewText stickerView, MotionEvent event) {

        if (stickerView.handlingSticker != null) {

            float newDistance = stickerView.calculateDistance(stickerView.midPoint.x,
                    stickerView.midPoint.y, event.getX(), event.getY());
            float newRotation = stickerView.calculateRotation(stickerView.midPoint.x,
                    stickerView.midPoint.y, event.getX(), event.getY());

            // Starting from downMatrix, each move applies the total change since touch down rather
            // than the step since the last event, so small errors do not build up.
            stickerView.moveMatrix.set(stickerView.downMatrix);
            // Ratio of the current to the initial finger distance from midPoint: 150 px now
            // against 100 px at touch down scales by 1.5 on both axes.
            float scale = (newDistance / stickerView.oldDistance) ;

            stickerView.moveMatrix.postScale(scale, scale, stickerView.midPoint.x,
                    stickerView.midPoint.y);
            stickerView.moveMatrix.postRotate(newRotation - stickerView.oldRotation,
                    stickerView.midPoint.x, stickerView.midPoint.y);

            stickerView.handlingSticker.matrix.set(stickerView.moveMatrix);


        }
    }

    @Override
    public void onTap(StickerViewText stickerView, MotionEvent event) {
        // The tap reports the current sticker, and the listener must be a
        // PreviewActivity.StickerOperationListener or the cast throws.
        if (stickerView.getOnStickerOperationListener() != null) {
            ((PreviewActivity.StickerOperationListener) stickerView.getOnStickerOperationListener()).onTouchDown(
                    stickerView.getCurrentSticker());
        }
    }

    @Override
    public void onRelease(StickerViewText stickerView, MotionEvent event) {
        // No operation
    }
}
