/*
 * Drives the post screen end to end against the in-process server that ServerTest starts. exported
 * puts a seed clip and track in the app's temp paths and edits them in the editor. It then
 * registers what the media shadows should report, opens PostActivity with the editor's intent and
 * pumps the looper until AppHelper.videoProcessed is true. The tests then check the written files
 * with ffprobe or their sizes, press post, draft or back, and read the server's my-profile answer.
 * Static app state (login preferences, SplashActivity.secretKey, AppHelper flags) carries between
 * calls, so a test that needs a login or key sets it before exported.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.GridView;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.Activity.SplashActivity;
import com.melbera.zigzag.text.HorizontalListView;

import app.feed.PreviewVideoSizeListener;
import app.util.AppHelper;
import app.util.AppPreferences;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@Config(qualifiers = "w360dp-h640dp")
public class PostJobTest extends ServerTest {

    /**
     * Reads all of the merged output before waitFor, so a chatty process cannot stall on a full
     * pipe. A nonzero exit status fails the test with that output as the message. For ffprobe with
     * csv=p=0 the output is one codec type per line, such as video then audio.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /**
     * Kept static so the back test can hand the post screen's result to the same editor instance
     * that started it, using the intent it sent.
     */
    static PreviewActivity editor;
    static Intent toPost;

    /**
     * A 2 s recording with its own sound (and a chosen track), edited with a sticker and a filter,
     * handed to the post screen, which exports it with ffmpeg.
     */
    static PostActivity exported(boolean withSound) throws Exception {
        // The directories must exist before the copies below. REPLACE_EXISTING lets a later test
        // in the same JVM overwrite the files an earlier one left.
        AppHelper.createDirectories();
        File seed = new File("stubs/server/seed/media");
        Files.copy(new File(seed, "videos/clip1.mp4").toPath(), new File(AppHelper.TEMP_VIDEO_PATH).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File(seed, "audio/tune1.mp3").toPath(), new File(AppHelper.TEMP_MUSIC_PATH).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The flag goes straight to EditorJobTest.open. Only the one-pass test passes false.
        PreviewActivity preview = editor = EditorJobTest.open(withSound);
        // what the player reports once it decodes a frame (there is no decoder here)
        new PreviewVideoSizeListener(preview).onVideoSizeChanged(144, 256, 0, 1f);
        // Opens the sticker dialog. The next two lines pick the first sticker in its grid and the
        // item at position 2 of the horizontal list.
        preview.stickerShowBtn.performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridStickerList)).performItemClick(null, 0, 0);
        ((HorizontalListView) preview.findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Half of the track slider, which the first test expects to reach the post screen's
        // processor as an audioVolume of 0.5.
        preview.soundTrackSeekBar.setProgress(50);
        preview.goNextBtn.performClick();
        // getNextStartedActivity also takes the intent off the shadow's queue, so later peeks only
        // see activities the post screen starts.
        toPost = shadowOf(preview).getNextStartedActivity();

        // what the media classes would read from the files ffmpeg writes
        DataSource firstPass = DataSource.toDataSource(AppHelper.TEMP_VIDEO1_PATH);
        // With no real decoder, the tracks and the frame the app will read from the first-pass
        // file and from the dialogText output are registered here. This must happen before the
        // post screen starts exporting.
        ShadowMediaExtractor.addTrack(firstPass, MediaFormat.createVideoFormat("video/avc", 144, 256), new byte[1]);
        ShadowMediaExtractor.addTrack(firstPass, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[1]);
        ShadowMediaMetadataRetriever.addFrame(AppHelper.dialogText, 5, Bitmap.createBitmap(144, 256, Bitmap.Config.ARGB_8888));

        // setup takes the post screen through create, start and resume. waitFor then idles the
        // main looper in 50 ms steps, for up to 15 s, until the export flag is set.
        PostActivity post = Robolectric.buildActivity(PostActivity.class, toPost).setup().get();
        waitFor("the export", () -> AppHelper.videoProcessed);
        return post;
    }

    /**
     * The data object holds the post_videos and draft_videos arrays that the tests count.
     */
    static JSONObject profile(String key) throws Exception {
        return api("my-profile", "profile_key", key).getJSONObject("data");
    }

    @Test
    public void postingExportsTheEditsAndUploadsTheVideoWhichThenShowsOnTheProfile() throws Exception {
        String key = logIn("poster@example.com");
        // Matches the key the server was started with, so the upload is accepted; the wrong-key
        // test uses another value.
        SplashActivity.secretKey = VIDEO_KEY;
        PostActivity post = exported(true);
        String streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", AppHelper.dialogText);
        // The stream list is the failure message, so a missing audio stream shows what ffprobe did
        // find.
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        assertTrue(new File(AppHelper.dialogTitle).length() > 0);
        // A slider progress of 50 gives 0.5, compared with a tolerance of 0.001.
        assertEquals("the track's slider sets its level in the mix", 0.5f, post.processor.audioVolume, 0.001);

        post.hashtagInput.setText("First clip");
        post.postButton.performClick();
        // peek leaves the started activity queued, so the next line can take it and check that it
        // is MainActivity.
        waitFor("the upload", () -> shadowOf(post).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertFalse("the secret key is not shown", ShadowToast.showedToast(VIDEO_KEY));

        JSONArray posted = profile(key).getJSONArray("post_videos");
        assertEquals(1, posted.length());
        JSONObject video = posted.getJSONObject(0);
        assertEquals("First clip", video.getString("strDescription"));
        // The server records the name of the track chosen in the editor.
        assertEquals("Bright Beep", video.getString("audio_name"));
        assertTrue(video.getString("parent_video").endsWith(".jpeg"));
        // Compares byte for byte the file the server serves at videoUrl with the local export.
        assertArrayEquals(Files.readAllBytes(new File(AppHelper.dialogText).toPath()), new URL(video.getString("videoUrl")).openStream().readAllBytes());
    }

    @Test
    public void aRecordingWithoutMusicIsExportedInOnePassWithItsOwnSound() throws Exception {
        exported(false);
        String streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", AppHelper.dialogText);
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        // With no track there is no first pass, so the intermediate file is never written.
        assertFalse(new File(AppHelper.TEMP_VIDEO1_PATH).exists());
        assertTrue(new File(AppHelper.dialogTitle).length() > 0);
    }

    @Test
    public void aDraftIsKeptAmongTheProfilesDrafts() throws Exception {
        String key = logIn("drafter@example.com");
        SplashActivity.secretKey = VIDEO_KEY;
        PostActivity post = exported(true);
        post.draftButton.performClick();
        waitFor("the upload", () -> shadowOf(post).peekNextStartedActivity() != null);
        // A draft counts among draft_videos and not among post_videos.
        assertEquals(1, profile(key).getJSONArray("draft_videos").length());
        assertEquals(0, profile(key).getJSONArray("post_videos").length());
    }

    @Test
    public void aWrongSecretKeyFailsTheUploadAndTheServerKeepsNothing() throws Exception {
        String key = logIn("wrongkey@example.com");
        SplashActivity.secretKey = "not-the-key";
        PostActivity post = exported(true);
        post.postButton.performClick();
        // The server's refusal shows up only as this toast, so the test waits for its text rather
        // than a started activity.
        waitFor("the answer", () -> post.getString(R.string.videoUploadFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, profile(key).getJSONArray("post_videos").length());
        assertFalse(shadowOf(post).peekNextStartedActivity() != null);
    }

    @Test
    public void postingLoggedOutAsksToLogInFirst() throws Exception {
        // Clearing the preferences drops the login flags that logIn stored.
        new AppPreferences(RuntimeEnvironment.getApplication()).clear();
        PostActivity post = exported(true);
        post.postButton.performClick();
        assertTrue(post.loginDialog.isShowing());
        // Running five seconds of delayed main-looper work shows that no progress dialog is left
        // open behind the login dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(AppHelper.progressDialog != null && AppHelper.progressDialog.isShowing());
    }

    @Test
    public void backReturnsToTheEditorWhichPlaysItsTrackAgain() throws Exception {
        PostActivity post = exported(true);
        // The editor's track is stopped while the post screen is open.
        assertFalse(editor.soundManager.isPlaying());
        post.onBackPressed();
        assertTrue(post.isFinishing());
        // Robolectric does not route results back by itself. receiveResult hands the post screen's
        // result code and intent to the editor as the answer to toPost.
        shadowOf(editor).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        assertTrue(editor.soundManager.isPlaying());
    }
}
