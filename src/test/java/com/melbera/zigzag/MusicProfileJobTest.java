/*
 * Checks the page of one sound. The page is opened by sound id and loads that sound's videos from
 * the test server. Its preview player and its "use this sound" button hand an `AudioModel` to the
 * camera. Static `AppHelper` URLs and the selection flag are reset before each test. The
 * Robolectric media player is told which files it can open or must fail on.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.util.AppHelper;
import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Activity.MusicProfileActivity;

import java.io.IOException;

import model.AudioModel;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The page of one sound: its videos, its preview and "use this sound". */
public class MusicProfileJobTest extends ServerTest {

    @Before
    public void pointAtServer() {
        AppHelper.BASE_URL = server.apiUrl();
        // The media URLs are pointed at the test server so the preview URL matches the one
        // registered with the player below.
        AppHelper.mediaBaseUrl = AppHelper.videoBaseUrl = server.mediaUrl();
        AppHelper.audioSelected = false;
        // The preview's media player in Robolectric plays what it is told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.mediaUrl() + "audio/tune1.mp3"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Opens the page for a sound id. It waits until the video adapter exists, or the page is
     * finishing, which is how an unknown id ends.
     */
    static MusicProfileActivity open(String audioId) {
        Intent intent = new Intent().putExtra("AudioId", audioId);
        MusicProfileActivity page = Robolectric.buildActivity(MusicProfileActivity.class, intent).setup().get();
        waitFor("sound page", () -> page.videoAdapter != null || page.isFinishing());
        return page;
    }

    @Test
    public void theSoundsVideosAreListedItPlaysAndUseThisSoundOpensTheCamera() throws Exception {
        MusicProfileActivity page = open("1");
        // The adapter must hold exactly as many videos as the server lists for music 1.
        int count = api("get-videos-by-music", "musicId", "1").getJSONObject("data").getJSONArray("data").length();
        assertEquals(count, page.videoAdapter.getItemCount());
        assertEquals("Sunny Tone", page.songNameView.getText().toString());

        page.playPauseButton.performClick();
        // The preview plays only because the media info registered in `pointAtServer` lets the
        // shadow player open the URL.
        waitFor("preview", () -> page.mediaPlayer.isPlaying());

        page.useSoundButton.performClick();
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), camera.getComponent().getClassName());
        AudioModel sound = (AudioModel) camera.getSerializableExtra("audioModel");
        assertEquals("1", sound.audioId);
        assertEquals(server.mediaUrl() + "audio/tune1.mp3", sound.audioUrl);
        // Using the sound must also set the static `audioSelected` flag.
        assertTrue(AppHelper.audioSelected);

        page.backButton.performClick();
        assertTrue(page.isFinishing());
        // Going back must stop the preview as well as finish the page.
        assertFalse(page.mediaPlayer.isPlaying());
    }

    @Test
    public void anUnknownSoundClosesThePage() {
        MusicProfileActivity page = open("999");
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerSaysSo() {
        // Port 1 on localhost is expected to refuse the connection, so the request fails instead
        // of getting an answer.
        AppHelper.BASE_URL = "http://localhost:1/api/";
        MusicProfileActivity page = Robolectric.buildActivity(MusicProfileActivity.class, new Intent().putExtra("AudioId", "1")).setup().get();
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.serverError), ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed on failure as well as on success.
        assertFalse(AppHelper.progressDialog.isShowing());
    }

    @Test
    public void aSoundThatCannotBeOpenedDoesNotPlay() {
        // Opening this URL now throws, so a tap on play must leave the player stopped rather than
        // crash.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.mediaUrl() + "audio/tune1.mp3"), new IOException("unreachable"));
        MusicProfileActivity page = open("1");
        page.playPauseButton.performClick();
        assertFalse(page.mediaPlayer.isPlaying());
    }
}
