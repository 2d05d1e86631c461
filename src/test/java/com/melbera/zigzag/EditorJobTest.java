/*
 * Drives the video editor under Robolectric at a fixed phone size, checking filters, text and
 * image stickers, music picking, trimming, the volume sliders and the hand-off to the post screen.
 * Each test starts from open, which registers a media entry for the temporary music path so the
 * shadow media player can prepare it, then builds and idles the editor with or without a sound
 * extra. The helpers layOut and drag give views a fixed size and replay touch gestures, so adapter
 * rows exist and sliders see real touch sequences. The music-picker test also talks to the test
 * server through ServerTest's server and waitFor. Tests write and read AppHelper statics, whose
 * values stay in the process between tests.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;
import com.melbera.zigzag.text.HorizontalListView;

import app.util.AppHelper;
import model.AudioModel;
import sticker.TextSticker;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowActivity;

/**
 * The 360 by 640 dp screen fixes the width of the button row that the five-button test divides
 * among its children.
 */
@Config(qualifiers = "w360dp-h640dp")
public class EditorJobTest extends ServerTest {

    /** The editor on a recording, with a sound chosen before it (as the camera hands it on) or none. */
    static PreviewActivity open(boolean withSound) {
        // The shadow media player prepares a source only if media info is registered for it: a
        // 60000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHelper.TEMP_MUSIC_PATH), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioModel sound = new AudioModel();
        // The id and name are checked again by the cancelled-picker test and by the extras handed
        // to the post screen.
        sound.audioId = "2";
        sound.audioName = "Bright Beep";
        // Without the extra the editor starts with no sound, which the music-window test needs for
        // its please-select toast.
        Intent intent = withSound ? new Intent().putExtra("audioModel", sound) : new Intent();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper during setup, so the editor is settled before the
        // test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /**
     * Measures the view at exactly 1000 by 150 px and places it at the origin, so an adapter view
     * or RecyclerView creates the child rows that item clicks and getChildAt need.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 150);
    }

    @Test
    public void aFilterChosenInTheListIsShownOnThePlayerAndNamedForThePost() {
        PreviewActivity preview = open(false);
        preview.effectShowBtn.performClick();
        assertEquals(View.VISIBLE, preview.effectsLayout.getVisibility());
        HorizontalListView list = preview.findViewById(R.id.list);
        // Selects position 2 with id 2; a null view is passed, as no row view is needed for the
        // selection.
        list.performItemClick(null, 2, 2);
        // The editor is expected to record the lower-cased name of the third filter in the list.
        assertEquals(preview.filterList.get(2).name().toLowerCase(), preview.filterName);
        // The player view must hold the very object the editor keeps as its filter, not an equal
        // one.
        assertSame(preview.glFilter, preview.glPlayerView.pendingFilter);
        // Calls the done handler directly with no view, as the done button would.
        preview.effectDone(null);
        assertEquals(View.GONE, preview.effectsLayout.getVisibility());
    }

    /** Keeps the view that the keyboard was last asked to show for. */
    @Implements(InputMethodManager.class)
    public static class KeyboardTarget extends ShadowInputMethodManager {
        /**
         * Static, so the test can read it without reaching the shadow instance; it keeps the value
         * from the last showSoftInput call in the process.
         */
        static View shownFor;

        @Implementation
        @Override
        protected boolean showSoftInput(View view, int flags) {
            shownFor = view;
            // Delegates after recording so the shadow still tracks keyboard state as usual.
            return super.showSoftInput(view, flags);
        }
    }

    @Test
    @Config(shadows = KeyboardTarget.class)
    public void aTextStickerTakesTheTextFontAndColourChosenInTheDialog() {
        PreviewActivity preview = open(false);
        preview.textShowBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opening the dialog must have asked for the keyboard on its text field.
        assertSame(dialog.findViewById(R.id.edittext), KeyboardTarget.shownFor);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello there");
        HorizontalListView fonts = dialog.findViewById(R.id.gvfontlist);
        // The font list is laid out first so the row at position 3 exists when clicked.
        layOut(fonts);
        fonts.performItemClick(null, 3, 3);
        RecyclerView colours = dialog.findViewById(R.id.textcolorlist);
        layOut(colours);
        // The sixth colour swatch is expected to give the red10 colour checked below.
        colours.getChildAt(5).performClick();
        dialog.findViewById(R.id.done).performClick();
        // Lets work posted by the done click run, so the sticker is on the overlay before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The new sticker is expected to be the first one on the text sticker view.
        TextSticker sticker = (TextSticker) preview.textStickerView.stickers.get(0);
        assertEquals("Hello there", sticker.text);
        assertEquals(3, sticker.fontIndex);
        assertEquals(ContextCompat.getColor(preview, R.color.red10), sticker.textColor);
    }

    @Test
    public void theFiveButtonsShareThePhoneWideRowAndAnImageStickerPickedFromTheGridGoesOnTheOverlay() {
        PreviewActivity preview = open(false);
        View button = preview.stickerShowBtn;
        LinearLayout row = (LinearLayout) button.getParent();
        // Inner width of the row split five ways: for example a 360 px row with 10 px padding each
        // side gives 68 px per button.
        float share = (row.getWidth() - row.getPaddingLeft() - row.getPaddingRight()) / 5f;
        for (int i = 0; i < 5; i++) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) row.getChildAt(i).getLayoutParams();
            // Each button's width plus its side margins must equal its share within 1 px, to allow
            // for rounding.
            assertEquals(share, row.getChildAt(i).getWidth() + margins.leftMargin + margins.rightMargin, 1);
        }
        int[] at = new int[2];
        // Window coordinates are used because the touch goes through the decor view, which
        // hit-tests its way down to whatever lies at that point.
        button.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down then an up at the button's centre, both at the same time, makes a click only if
        // no other view takes the touch there.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            preview.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridStickerList);
        // The grid must offer every sticker the editor holds.
        assertEquals(preview.stickers.size(), grid.getAdapter().getCount());
        // Picking the fifth sticker must add one sticker to the overlay and close the dialog.
        grid.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.stickerView.stickers.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void musicPickedInThePickerPlaysInTheEditor() {
        // The URLs are set before the editor opens so the picker started from it loads songs from
        // the test server.
        AppHelper.BASE_URL = server.apiUrl();
        AppHelper.mediaBaseUrl = server.mediaUrl();
        PreviewActivity preview = open(false);
        preview.audioSelectBtn.performClick();
        // The picker is started for a result; its intent is kept so the result can be handed back
        // below.
        ShadowActivity.IntentForResult toPicker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ShowAllAudioActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        // Builds the picker from the very intent the editor sent, so it sees the same extras.
        ShowAllAudioActivity picker = Robolectric.buildActivity(ShowAllAudioActivity.class, toPicker.intent).setup().get();
        // Polls until the song list has at least one item from the server.
        waitFor("the songs", () -> picker.songsRecycler.getAdapter() != null && picker.songsRecycler.getAdapter().getItemCount() > 0);
        // Laying the list out binds the first row, so a view holder exists for position 0.
        layOut(picker.songsRecycler);
        ShowAllAudioActivity.AudioAdapter.AudioViewHolder row =
                (ShowAllAudioActivity.AudioAdapter.AudioViewHolder) picker.songsRecycler.findViewHolderForAdapterPosition(0);
        String name = row.nameText.getText().toString();
        row.doneButton.performClick();
        // The picker finishes once the chosen track has downloaded.
        waitFor("the download", picker::isFinishing);

        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are delivered to the editor by hand.
        shadowOf(preview).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppHelper.audioSelected);
        assertEquals(name, preview.audioName);
        assertTrue(preview.soundManager.isPlaying());
        assertTrue(preview.volumeControlBtn.isEnabled());
    }

    @Test
    public void leavingThePickerWithoutAPickPlaysTheEarlierTrackAgain() {
        PreviewActivity preview = open(true);
        preview.audioSelectBtn.performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(preview).getNextStartedActivityForResult();
        // Opening the picker is expected to pause the current sound.
        assertFalse(preview.soundManager.isPlaying());
        // A cancelled result with no data must resume the sound that was chosen before and keep
        // its name.
        shadowOf(preview).receiveResult(toPicker.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(preview.soundManager.isPlaying());
        assertEquals("Bright Beep", preview.audioName);
    }

    @Test
    public void theMusicWindowNeedsMusicAndChoosesWhereTheTrackStarts() {
        PreviewActivity silent = open(false);
        // With no sound chosen the trim button only shows a toast and leaves the trim window
        // hidden.
        silent.audioTrimBtn.performClick();
        assertEquals(silent.getString(R.string.pleaseSelectMusic), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, silent.audioTrimLayout.getVisibility());

        PreviewActivity preview = open(true);
        preview.audioTrimBtn.performClick();
        assertEquals(View.VISIBLE, preview.audioTrimLayout.getVisibility());
        // what the player's READY state does for a 10 s video
        preview.videoDuration = 10;
        preview.audioTrimBar.setRange(10);
        // Gives the bar a 600 by 40 px frame so touch positions map onto its range.
        preview.audioTrimBar.layout(0, 0, 600, 40);
        // A 100 px drag on the 600 px bar is expected to set the start to 10; the sound manager's
        // position then reads 10000, so the start is in seconds and the position in milliseconds.
        drag(preview.audioTrimBar, 10, 110);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, preview.audioStart);
        assertEquals(10000, preview.soundManager.getCurrentPosition());
        preview.IvAudioTrimControlDoneBtn(null);
        assertEquals(View.GONE, preview.audioTrimLayout.getVisibility());
    }

    /**
     * Sends down, move and up at one timestamp and at y 10, inside the 40 px bar, so the view sees
     * a complete drag from fromX to toX.
     */
    static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void theVolumeSlidersSetTheLevelsOfBothSounds() {
        PreviewActivity preview = open(true);
        preview.volumeControlBtn.performClick();
        assertEquals(View.VISIBLE, preview.volumeControlLayout.getVisibility());
        // Progress values map onto volumes as hundredths: 90 gives 0.9 for the original sound and
        // 50 gives 0.5 for the track.
        preview.originalSoundSeekBar.setProgress(90);
        preview.soundTrackSeekBar.setProgress(50);
        assertEquals(0.9f, AppHelper.originalSoundVolume, 0.001);
        assertEquals(0.5f, AppHelper.soundTrackVolume, 0.001);
        assertEquals(0.5f, preview.mediaPlayerHandle.getVolume(), 0.01);
        // The music player's left channel is expected at 1 minus soundTrackLog, which reaches full
        // volume 1 at progress 100.
        assertEquals(1 - preview.soundTrackLog, shadowOf(preview.soundManager).getLeftVolume(), 0.001);
        preview.soundTrackSeekBar.setProgress(100);
        assertEquals(1f, shadowOf(preview.soundManager).getLeftVolume(), 0.001);
        preview.IvVolumeControlDoneBtn(null);
        assertEquals(View.GONE, preview.volumeControlLayout.getVisibility());
    }

    @Test
    public void nextDrawsTheOverlayAndOpensThePostScreenWithTheEdits() {
        PreviewActivity preview = open(true);
        // The old overlay file is deleted so the bitmap decoded below can only come from this Next
        // press.
        new File(AppHelper.TEMP_IMAGE_PATH).delete();
        ((HorizontalListView) preview.findViewById(R.id.list)).performItemClick(null, 3, 3);
        preview.goNextBtn.performClick();
        Bitmap overlay = BitmapFactory.decodeFile(AppHelper.TEMP_IMAGE_PATH);
        // The overlay is drawn at the main frame's width.
        assertEquals(preview.mainFrame.getWidth(), overlay.getWidth());
        Intent toPost = shadowOf(preview).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), toPost.getComponent().getClassName());
        // The videopath extra carries whatever AppHelper.dialogText holds, and the recording
        // itself travels as inputVideoToWatermark.
        assertEquals(AppHelper.dialogText, toPost.getStringExtra("videopath"));
        assertEquals(AppHelper.TEMP_VIDEO_PATH, toPost.getStringExtra("inputVideoToWatermark"));
        assertEquals("2", toPost.getStringExtra("audioId"));
        assertEquals("Bright Beep", toPost.getStringExtra("audioName"));
        assertEquals(3, toPost.getIntExtra("filterpostion", -1));
        assertEquals(preview.filterName, toPost.getStringExtra("FilterName"));
    }
}
