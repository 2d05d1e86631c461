/*
 * Drives one signed-in user through the full-screen player opened from the video grid of sound 1,
 * checking each button against the test server. likesOf reads a video's like count through the
 * get-videos-by-music API, so the test can compare the server count before and after tapping like.
 * The test taps tile 1 and builds the player from the intent that tap started. It then taps like,
 * unlike, creator, share, download and sound on that same row, and finishes with back. The order
 * matters: share downloads the video first, so the later download tap finds the file already
 * saved.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.MusicProfileActivity;
import com.melbera.zigzag.Activity.singlePlayVideoActivity;

import model.VideoItem;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A list of videos (here a sound's grid) full screen from the tapped one: like, creator, share, download, sound, back. */
public class SingleVideoJobTest extends ServerTest {

    /**
     * Only the page the API returns for music id 1 is searched, so a video of another sound fails
     * with "no video". Any JSON or network error also becomes an AssertionError.
     */
    static int likesOf(String videoId) {
        try {
            var page = api("get-videos-by-music", "musicId", "1").getJSONObject("data").getJSONArray("data");
            for (int i = 0; i < page.length(); i++) {
                if (page.getJSONObject(i).getString("id").equals(videoId)) return page.getJSONObject(i).getInt("likes");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no video " + videoId);
    }

    @Test
    public void aTappedTileOpensAtItsVideoWhereLikeCreatorShareDownloadSoundAndBackWork() throws Exception {
        // The nanoTime suffix gives each run its own address.
        logIn("single-" + System.nanoTime() + "@example.com");
        FeedJobTest.forgetFileProviderRoots();
        // Granted before any tap, since the share and download steps write the video to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MusicProfileActivity sound = MusicProfileJobTest.open("1");
        FeedJobTest.layOut(sound.videosList);
        // Position 1 rather than 0, so the check below proves the player opens at the tapped tile
        // and not just at the top of its list.
        FeedJobTest.row(sound.videosList, 1, R.id.mainLayout).performClick();
        Intent tapped = shadowOf(sound).getNextStartedActivity();
        assertEquals(singlePlayVideoActivity.class.getName(), tapped.getComponent().getClassName());

        // The player is built from the very intent the tap started, so it receives what the grid
        // passed.
        singlePlayVideoActivity single = Robolectric.buildActivity(singlePlayVideoActivity.class, tapped).setup().get();
        FeedJobTest.layOut(single.rcv);
        assertEquals(1, single.rcv.getChildAdapterPosition(single.rcv.getChildAt(0)));
        VideoItem video = single.videoList.get(1);
        // The same id at index 1 in both lists shows that the grid and the player list line up.
        assertEquals(sound.videoItems.get(1).id, video.id);

        // The count is read from the server. For example, before 7 means the like must give 8 and
        // the second tap must bring it back to 7.
        int before = likesOf(video.id);
        FeedJobTest.row(single.rcv, 1, R.id.likeLayout).performClick();
        waitFor("like stored", () -> likesOf(video.id) == before + 1);
        // The item's likes field is a String, so the expected count is compared as text.
        waitFor("count shown", () -> video.likes.equals(String.valueOf(before + 1)));
        // Laid out again so the row found for the second tap matches the updated list.
        FeedJobTest.layOut(single.rcv);
        FeedJobTest.row(single.rcv, 1, R.id.likeLayout).performClick();
        waitFor("unlike stored", () -> likesOf(video.id) == before);

        FeedJobTest.layOut(single.rcv);
        // The avatar must open the creator's profile, passing the video's profileKey under
        // "prokey".
        FeedJobTest.row(single.rcv, 1, R.id.ivFrndProfile).performClick();
        Intent profile = shadowOf(single).getNextStartedActivity();
        assertEquals(FrdProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(video.profileKey, profile.getStringExtra("prokey"));

        // Share downloads first: the "Download Complete" toast must appear before the send intent
        // is checked.
        FeedJobTest.row(single.rcv, 1, R.id.shareLayout).performClick();
        waitFor("download", () -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        FeedJobTest.assertSends(shadowOf(single).getNextStartedActivity(), video);
        // The share step already saved the file, so download only shows the already-downloaded
        // message.
        FeedJobTest.row(single.rcv, 1, R.id.downloadLayout).performClick();
        assertEquals(single.getString(R.string.videoAlreadyDownloaded), ShadowToast.getTextOfLatestToast());

        // The sound name opens this video's sound, passed as AudioId "1".
        FeedJobTest.row(single.rcv, 1, R.id.soundName).performClick();
        assertEquals("1", shadowOf(single).getNextStartedActivity().getStringExtra("AudioId"));

        single.findViewById(R.id.backArrow).performClick();
        assertTrue(single.isFinishing());
    }
}
