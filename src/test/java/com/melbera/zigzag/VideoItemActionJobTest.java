/*
 * Exercises the player's buttons for cases the grid-based test does not reach: like without a
 * login, the sound buttons of a video on the creator's own sound, and download followed by share.
 * playNewestOf uploads two videos for a creator through the add-videos API: the own-sound one
 * first, then one on track 3. So the track video is newest, at position 0, and the own-sound video
 * is at position 1. It then logs in as a different viewer and opens the player from the first tile
 * of the creator's profile. item scrolls and lays out the list before fetching a row. Each test
 * uses its own creator address.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.singlePlayVideoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

/**
 * The buttons on a playing video, reached from a creator's profile: the branches SingleVideoJobTest
 * does not take.
 */
public class VideoItemActionJobTest extends ServerTest {

    /** A creator with a video on a track (newest) and one with its own sound; opens the newest. */
    static singlePlayVideoActivity playNewestOf(String creator) throws Exception {
        // logIn returns the profile key that the uploads are filed under.
        String key = logIn(creator);
        // audio_id "NULL" gives this video no track; the tests expect it at position 1.
        api("add-videos-with-key", "secret_key", VIDEO_KEY, "profileKey", key, "videoUrl",
                server.mediaUrl() + "videos/clip2.mp4", "audio_id", "NULL", "strDescription", "own sound");
        api("add-videos-with-key", "secret_key", VIDEO_KEY, "profileKey", key, "videoUrl",
                server.mediaUrl() + "videos/clip1.mp4", "audio_id", "3", "strDescription", "on a track");
        // The viewer's address is derived from the creator's, so another account watches.
        logIn("viewer-of-" + creator);
        FrdProfileActivity profile = FrdProfileJobTest.open(key);
        // Tile 0 is the newest upload, the video on track 3.
        profile.videoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
        singlePlayVideoActivity player = Robolectric.buildActivity(singlePlayVideoActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // Drains the main looper, so the player's posted work is done before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    static View item(singlePlayVideoActivity player, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out view,
        // so the list is scrolled and laid out first.
        player.rcv.scrollToPosition(position);
        FeedJobTest.layOut(player.rcv);
        return player.rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void withoutLoginALikeAsksToLogIn() throws Exception {
        singlePlayVideoActivity player = playNewestOf("unliked-creator@example.com");
        // Clearing "Plogin" makes the player treat the viewer as logged out. The like must then
        // only ask for a login and leave the server count at 0.
        new AppPreferences(player).putString("Plogin", "");
        item(player, 0).findViewById(R.id.likeLayout).performClick();
        assertEquals(player.getString(R.string.pleaseLogin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, FeedJobTest.serverLikes(player.videoList.get(0).id));
    }

    @Test
    public void aVideoOnItsOwnSoundSaysSoInsteadOfOpeningATrack() throws Exception {
        singlePlayVideoActivity player = playNewestOf("sound-creator@example.com");
        // On the own-sound video, both the sound name and the sound icon show a toast and start
        // nothing.
        item(player, 1).findViewById(R.id.soundName).performClick();
        assertEquals(player.getString(R.string.creatorOriginalSound), ShadowToast.getTextOfLatestToast());
        item(player, 1).findViewById(R.id.audioImgv).performClick();
        assertEquals(player.getString(R.string.videoOriginalSound), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(player).getNextStartedActivity());

        // The icon on the track video opens track 3.
        item(player, 0).findViewById(R.id.audioImgv).performClick();
        assertEquals("3", shadowOf(player).getNextStartedActivity().getStringExtra("AudioId"));
    }

    @Test
    public void downloadSavesTheVideoAndShareSendsTheSavedFile() throws Exception {
        singlePlayVideoActivity player = playNewestOf("saved-creator@example.com");
        FeedJobTest.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The download is saved as ZigZag/Videos/<video id>.mp4 on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "ZigZag/Videos/" + player.videoList.get(0).id + ".mp4");

        item(player, 0).findViewById(R.id.downloadLayout).performClick();
        waitFor("the download", () -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must equal the served clip1 exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/media/videos/clip1.mp4").toPath()),
                Files.readAllBytes(saved.toPath()));

        // The file is already saved, so share starts a chooser at once. The ACTION_SEND inside it
        // must carry a Uri from the app's file provider authority.
        item(player, 0).findViewById(R.id.shareLayout).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.melbera.zigzag.provider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }
}
