package com.melbera.zigzag.sticker;

import android.content.Context;
import android.util.AttributeSet;

import com.melbera.zigzag.text.StickerViewText;

import sticker.BaseSticker;

/**
 * The overlay for image stickers: the same sticker view, whose listener also hears of each
 * sticker added from the sticker dialog.
 */
public class StickerViewTextnew extends StickerViewText {

    public StickerViewTextnew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshStickers() {
        updateStickers();
    }

    /**
     * Tells the listener about the sticker just added (the selected one).
     */
    public void onStickerAdded() {
        if (stickerListener instanceof StickerListener && handlingSticker != null) {
            ((StickerListener) stickerListener).onStickerAdded(handlingSticker);
        }
    }

    public interface StickerListener extends StickerViewText.StickerListener {
        default void onStickerAdded(BaseSticker sticker) {
        }
    }
}
