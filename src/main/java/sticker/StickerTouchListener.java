package sticker;

import android.view.MotionEvent;

import com.melbera.zigzag.text.StickerViewText;

/**
 * StickerTouchListener receives events related to touches on particular sticker.
 */
public interface StickerTouchListener {
    /**
     * Each callback receives the owning StickerViewText, so handlers change its state directly.
     */
    void onMove(StickerViewText stickerText, MotionEvent event);

    void onTap(StickerViewText stickerText, MotionEvent event);

    void onRelease(StickerViewText stickerText, MotionEvent event);
}
