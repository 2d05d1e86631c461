/*
 * Defers adding a sticker: run passes the stored sticker and operation code to the view's
 * addStickerImmediately, so the add can be posted and carried out later.
 */
package sticker;

import com.melbera.zigzag.text.StickerViewText;

public class StickerRunnable implements Runnable {

  public final StickerViewText stickerText;
  public final BaseSticker sticker;
  public final int operation;

  public StickerRunnable(StickerViewText _stickerText, BaseSticker _sticker,
                         int _operation) {
    super();
    this.stickerText = _stickerText;
    this.sticker = _sticker;
    this.operation = _operation;
  }

  @Override
  public void run() {
    this.stickerText.addStickerImmediately(this.sticker, this.operation);
  }
}
