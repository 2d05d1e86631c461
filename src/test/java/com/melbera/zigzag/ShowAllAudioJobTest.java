/*
 * Drives the music picker against the server's seeded catalogue. openPicker logs in, starts the
 * activity, waits until audioAdapter exists and then idles so the rows bind. songs lists the names
 * in adapter order, and song returns a bound row. The tests cover filtering by category or banner,
 * and the play, pause and select flow that downloads the track and returns it as the result. They
 * also cover search, the toasts when a track cannot be fetched or played or the server is down,
 * adapter change counts, and the player's thread ending on destroy.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import model.AudioModel;
import app.util.AppHelper;

public class ShowAllAudioJobTest extends ServerTest {

    static ShowAllAudioActivity openPicker() throws Exception {
        logIn("music-picker@example.com");
        ShowAllAudioActivity picker = Robolectric.buildActivity(ShowAllAudioActivity.class).setup().get();
        // audioAdapter stays null until the catalogue arrives; the unreachable-server test shows
        // it stays null when the request fails.
        waitFor("the catalogue", () -> picker.audioAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    static String songs(ShowAllAudioActivity picker) {
        StringBuilder out = new StringBuilder();
        // Each name is followed by ", ", so three songs read "Sunny Tone, Bright Beep, Low Hum, "
        // with a trailing separator.
        for (AudioModel audio : picker.audioAdapter.audios) out.append(audio.audioName).append(", ");
        return out.toString();
    }

    static View song(ShowAllAudioActivity picker, int position) {
        // Idling first lets a pending layout bind the row; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return picker.songsRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsCategoriesBannersAndSongsAndFiltersByTappedCategoryOrBanner() throws Exception {
        ShowAllAudioActivity picker = openPicker();
        // The seeded catalogue has two categories, two banners and three songs.
        assertEquals(2, picker.categoryRecycler.getAdapter().getItemCount());
        assertEquals(2, picker.bannerAdapter.getCount());
        assertEquals("Sunny Tone, Bright Beep, Low Hum, ", songs(picker));
        assertEquals("Sunny Tone", ((TextView) song(picker, 0).findViewById(R.id.audioName)).getText().toString());

        // Tapping the second category shows its name and only its one song.
        MyprofileJobTest.tap(picker.categoryRecycler, 1);
        assertEquals("Chill", picker.categoryNameText.getText().toString());
        assertEquals("Low Hum, ", songs(picker));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the banner pager switches the list to the first two
        // songs.
        picker.topPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("Sunny Tone, Bright Beep, ", songs(picker));
    }

    @Test
    public void aPlayedTrackIsPickedDownloadedAndHandedBack() throws Exception {
        ShowAllAudioActivity picker = openPicker();
        // Where the picked track is downloaded; at the end it must hold the bytes of the seed
        // tune2.mp3.
        File track = new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.music/temp.mp3");
        song(picker, 1).findViewById(R.id.playAudio).performClick();
        // selectedPosition reaching the row's index is the sign that playback started for that
        // row.
        waitFor("the track to play", () -> picker.audioAdapter.selectedPosition == 1);
        assertTrue(picker.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, song(picker, 1).findViewById(R.id.pauseAudio).getVisibility());
        assertEquals(View.VISIBLE, song(picker, 1).findViewById(R.id.songSelectedDone).getVisibility());

        song(picker, 1).findViewById(R.id.pauseAudio).performClick();
        // Pausing clears playWhenReady, brings back the play button and hides the done button.
        assertEquals(false, picker.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, song(picker, 1).findViewById(R.id.playAudio).getVisibility());
        assertEquals(View.GONE, song(picker, 1).findViewById(R.id.songSelectedDone).getVisibility());

        song(picker, 1).findViewById(R.id.playAudio).performClick();
        waitFor("the track to play again", () -> picker.audioAdapter.selectedPosition == 1);
        // Done on the playing row downloads the track and then finishes the picker with the result
        // below.
        song(picker, 1).findViewById(R.id.songSelectedDone).performClick();
        waitFor("the pick", picker::isFinishing);
        assertEquals(121, shadowOf(picker).getResultCode());
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("audioId"));
        assertEquals("Bright Beep", shadowOf(picker).getResultIntent().getStringExtra("audioName"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/media/audio/tune2.mp3").toPath()),
                Files.readAllBytes(track.toPath()));
    }

    @Test
    public void searchFindsSongsByNameAndCloseReturnsToTheCategories() throws Exception {
        ShowAllAudioActivity picker = openPicker();
        picker.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, picker.searchLayout.getVisibility());
        assertEquals(View.GONE, picker.mainLayout.getVisibility());
        // The list filters as text is typed, without a search action, and ignores case: BEEP finds
        // Bright Beep.
        picker.searchInput.setText("BEEP");
        assertEquals(1, picker.searchRecycler.getAdapter().getItemCount());
        assertEquals("Bright Beep", picker.searchResults.get(0).audioName);

        picker.closeButton.performClick();
        assertEquals(View.GONE, picker.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, picker.mainLayout.getVisibility());
        assertEquals("", picker.searchInput.getText().toString());
    }

    @Test
    public void aTrackThatCannotBeFetchedIsNotHandedBack() throws Exception {
        ShowAllAudioActivity picker = openPicker();
        song(picker, 0).findViewById(R.id.playAudio).performClick();
        waitFor("the track to play", () -> picker.audioAdapter.selectedPosition == 0);
        // The URL is changed after playback starts, so only the download in the done step hits a
        // server path with no file.
        picker.audioAdapter.audios.get(0).audioUrl = AppHelper.mediaBaseUrl + "audio/missing.mp3";
        song(picker, 0).findViewById(R.id.songSelectedDone).performClick();
        // The exact toast text, including its trailing space.
        waitFor("the answer", () -> "Download error!!!Retry Again ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, picker.isFinishing());
        assertEquals(false, AppHelper.downloadDialog.isShowing());
    }

    @Test
    public void anUnreachableServerSaysSoAndLeavesTheListEmpty() throws Exception {
        logIn("music-offline@example.com");
        // Set after logIn, because logIn points BASE_URL at the server.
        AppHelper.BASE_URL = "http://localhost:1/api/";
        ShowAllAudioActivity picker = Robolectric.buildActivity(ShowAllAudioActivity.class).setup().get();
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(false, AppHelper.progressDialog.isShowing());
        assertEquals(null, picker.audioAdapter);
        // Search still opens with an empty catalogue.
        picker.searchButton.performClick();
        assertEquals(View.VISIBLE, picker.searchLayout.getVisibility());
    }

    @Test
    public void aTrackThatCannotBePlayedSaysSo() throws Exception {
        ShowAllAudioActivity picker = openPicker();
        // Changed before play, so the playback itself fails and shows the try-again toast.
        picker.audioAdapter.audios.get(0).audioUrl = AppHelper.mediaBaseUrl + "audio/missing.mp3";
        song(picker, 0).findViewById(R.id.playAudio).performClick();
        waitFor("the answer", () -> picker.getString(R.string.pleaseTryAgain).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, AppHelper.progressDialog.isShowing());
    }

    @Test
    public void onlyTheLastPlayedRowFollowsThePlayer() throws Exception {
        ShowAllAudioActivity picker = openPicker();
        song(picker, 1).findViewById(R.id.playAudio).performClick();
        waitFor("the first track", () -> picker.audioAdapter.selectedPosition == 1);
        song(picker, 0).findViewById(R.id.playAudio).performClick();
        waitFor("the second track", () -> picker.audioAdapter.selectedPosition == 0);
        View pause = song(picker, 0).findViewById(R.id.pauseAudio);
        // A one-element array lets the anonymous observer count. It is registered after both
        // plays, so only the pause click's change notifications are counted.
        int[] changes = {0};
        picker.audioAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        pause.performClick();
        // one from the playing row's player listener, one from the pause itself
        assertEquals(2, changes[0]);
    }

    @Test
    public void closingThePickerReleasesItsPlayer() throws Exception {
        logIn("music-picker@example.com");
        ActivityController<ShowAllAudioActivity> picker = Robolectric.buildActivity(ShowAllAudioActivity.class).setup();
        // The player's playback thread is taken before destroy so that the test can see it end.
        Thread playback = picker.get().player.getPlaybackLooper().getThread();
        picker.pause().stop().destroy();
        // Waits at most 5 s for the thread to stop after the picker goes through pause, stop and
        // destroy.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }
}
