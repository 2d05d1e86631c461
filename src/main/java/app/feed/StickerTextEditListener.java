/*
 * Opens a text sticker for editing when a finger is lifted from it; taps and moves are ignored. On
 * release it focuses the activity's text editor and forces the soft keyboard up. It then copies
 * the current sticker's colour and font index into the activity and opens the text dialog with the
 * sticker's text. All state it touches lives on the PreviewActivity reached through the enclosing
 * StickerTextListener, and editingSticker is set to true after the dialog opens.
 */
package app.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.text.StickerViewText;

import sticker.StickerTouchListener;
import sticker.TextSticker;

public class StickerTextEditListener implements StickerTouchListener {
    public final PreviewActivity.StickerTextListener parent;

    @Override
    public void onTap(StickerViewText stickerViewText, MotionEvent event) {

    }

    @Override
    public void onMove(StickerViewText stickerViewText, MotionEvent event) {

    }

    @Override
    public void onRelease(StickerViewText stickerViewText, MotionEvent event) {
        parent.activity.textEditor.requestFocus();
        // The input method manager is fetched again on every release and stored on the activity
        // before it is used.
        parent.activity.inputMethodManager = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        parent.activity.inputMethodManager.showSoftInput(parent.activity.textEditor, InputMethodManager.SHOW_FORCED);
        // The current sticker must be a TextSticker; any other sticker type makes this cast throw.
        parent.activity.currentTextSticker = (TextSticker) parent.activity.textStickerView.getCurrentSticker();
        // The sticker keeps its text colour and font index; the font index
        // must be within allFont or the lookup below throws.
        parent.activity.textColor = parent.activity.currentTextSticker.textColor;
        parent.activity.fontIndex = parent.activity.currentTextSticker.fontIndex;
        String text = parent.activity.currentTextSticker.text;
        // The typeface is loaded from the app's assets using the path at allFont[fontIndex]. A
        // sticker made with font 2 reopens with the asset path in allFont[2] and its own stored
        // colour.
        parent.activity.showTextDialog(text, Typeface.createFromAsset(parent.activity.getAssets(), parent.activity.allFont[parent.activity.fontIndex]), parent.activity.textColor);
        parent.activity.editingSticker = true;
    }

    public StickerTextEditListener(PreviewActivity.StickerTextListener parent) {
        this.parent = parent;
    }
}
