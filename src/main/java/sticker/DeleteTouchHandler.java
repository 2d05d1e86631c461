/*
 * Touch handler that deletes the sticker a StickerViewText is currently handling; move and release
 * do nothing. On tap it removes handlingSticker from the view's stickers list, but only if the
 * list contains it, then clears handlingSticker and requests a redraw.
 */
package sticker;

import android.view.MotionEvent;

import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.text.StickerViewText;

public class DeleteTouchHandler implements StickerTouchListener {
    @Override
    public void onMove(StickerViewText stickerView, MotionEvent event) {
    }


    @Override
    public void onTap(StickerViewText stickerView, MotionEvent event) {


        BaseSticker removeSticker = stickerView.handlingSticker;
        if (stickerView.stickers.contains(removeSticker)) {

            stickerView.stickers.remove(removeSticker);

            StickerViewText.OnStickerOperationListener listener = stickerView.onStickerOperationListener;
            if (listener != null) {
                PreviewActivity.StickerOperationListener previewListener =
                        (PreviewActivity.StickerOperationListener) listener;
            }

            // Clearing the handled sticker keeps the view from acting on a sticker that is no
            // longer in its list.
            if (stickerView.handlingSticker == removeSticker) {
                stickerView.handlingSticker = null;
            }


            // A redraw is requested only when a sticker was actually removed.
            stickerView.invalidate();

        }
    }

    @Override
    public void onRelease(StickerViewText stickerView, MotionEvent event) {
    }
}
