/*
 * Adds the sticker picked in a grid dialog to the preview screen's sticker view, then closes the
 * dialog. A StickerDrawable wraps the chosen entry and is added either at once or after layout
 * through StickerRunnable. The view is then refreshed, its icons and border are turned on, it is
 * redrawn and it reports the addition. The dialog is dismissed on every pick.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.sticker.StickerViewTextnew;

import sticker.StickerDrawable;
import sticker.StickerRunnable;

public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public final PreviewActivity activity;
    public final Dialog dialog;

    @Override
    public void onItemClick(
          AdapterView<?> parent,
          View view,
          int position,
          long id
    ) {
        StickerViewTextnew stickerView = activity.stickerView;
        // The position indexes activity.stickers directly, so the grid must list stickers
        // in the same order.
        StickerDrawable sticker = new StickerDrawable(activity.stickers.get(position), 0);
        // add right away once the view is laid out, otherwise after layout
        if (stickerView.isLaidOut()) {
            // Both paths pass the same second argument, 1, so the two ways of adding treat the
            // sticker alike.
            stickerView.addStickerImmediately(sticker, 1);
        } else {
            // Posting defers the add to a later turn of the view's message queue. In this branch
            // the refresh, flags and invalidate below run before the sticker is actually added.
            stickerView.post(new StickerRunnable(stickerView, sticker, 1));
        }
        activity.stickerView.refreshStickers();
        activity.stickerView.showIcons = true;
        activity.stickerView.showBorder = true;
        activity.stickerView.invalidate();
        activity.stickerView.onStickerAdded();
        // The dialog is dismissed whichever add path was taken.
        dialog.dismiss();
    }

    public StickerItemClickListener(PreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
