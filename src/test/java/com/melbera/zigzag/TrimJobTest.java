/*
 * Checks the trim step of Mp3Activity end to end with real video files. video makes a clip with
 * the ffmpeg program on the host and registers its duration with Robolectric, whose metadata
 * reader returns only registered values. trimAndExpectPreview taps Done, waits for the
 * PreviewActivity intent, and measures the output file's length with FfmpegUtil. The cases are a
 * picked 35 s clip cut to 30 s, a shared 4 s clip kept whole, and an unreadable file that only
 * closes the wait dialog.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import app.util.AppHelper;
import com.melbera.zigzag.Activity.Mp3Activity;
import com.melbera.zigzag.Activity.PreviewActivity;

import java.io.File;
import java.nio.file.Files;

import model.AudioModel;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The trim screen: a picked or shared video is cut to the chosen part (at most 30 s) and previewed. */
public class TrimJobTest extends ServerTest {

    /** A video of the given length on the device, made with ffmpeg. */
    static File video(int seconds) throws Exception {
        // Every call writes the same DCIM/clip.mp4 and replaces the previous clip; -y lets ffmpeg
        // overwrite it.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        file.getParentFile().mkdirs();
        // The lavfi testsrc source draws a 64x64 picture at 10 frames a second for the given
        // length, so 35 s gives 350 frames.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start();
        // A non-zero exit code means there is no usable clip, so the test stops here.
        assertEquals(0, ffmpeg.waitFor());
        // Robolectric's metadata reader knows only what it is told.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        // Granted here so that any test that makes a clip can also read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return file;
    }

    static void trimAndExpectPreview(Mp3Activity trim, AudioModel sound, int seconds) {
        // Deleted first, so a file left by an earlier trim cannot pass the length check.
        File out = new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.video/temp.mp4");
        out.delete();
        trim.findViewById(R.id.btnDone).performClick();
        // The trim finishes asynchronously. Peek leaves the intent in place for
        // getNextStartedActivity below.
        waitFor("trimmed", () -> shadowOf(trim).peekNextStartedActivity() != null);
        Intent preview = shadowOf(trim).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Only a pick that carries a sound must forward the same audio model to the preview.
        if (sound != null) assertEquals(sound.audioId, ((AudioModel) preview.getSerializableExtra("audioModel")).audioId);
        long us = ffmpeg.FfmpegUtil.getDurationUs(out.getPath());
        // The tolerance is half a second in microseconds: for 30 s, the length must lie strictly
        // between 29,500,000 and 30,500,000.
        assertTrue(seconds + " s kept, not " + us + " us", Math.abs(us - seconds * 1000000L) < 500000);
    }

    @Test
    public void aPickedVideoIsCutToThirtySecondsIntoTempMp4AndPreviewed() throws Exception {
        // At 35 s the clip is over the 30 s limit, so 30 s is expected.
        File file = video(35);
        AudioModel sound = new AudioModel();
        sound.audioId = "2";
        Intent pick = new Intent().putExtra("videofilename", file.getPath()).putExtra("audioModel", sound);
        trimAndExpectPreview(Robolectric.buildActivity(Mp3Activity.class, pick).setup().get(), sound, 30);
    }

    @Test
    public void aVideoSharedIntoTheAppIsTrimmedToo() throws Exception {
        File file = video(4);
        // A shared file arrives as a stream Uri without an audio model. At 4 s it is under the
        // limit and kept whole.
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        trimAndExpectPreview(Robolectric.buildActivity(Mp3Activity.class, share).setup().get(), null, 4);
    }

    @Test
    public void aFailedTrimClosesTheWaitDialog() throws Exception {
        // Made as a 1 s clip so its duration is registered, then overwritten with three bytes that
        // ffmpeg cannot read.
        File notAVideo = video(1);
        Files.write(notAVideo.toPath(), new byte[]{1, 2, 3});
        Intent pick = new Intent().putExtra("videofilename", notAVideo.getPath());
        Mp3Activity trim = Robolectric.buildActivity(Mp3Activity.class, pick).setup().get();
        trim.findViewById(R.id.btnDone).performClick();
        // The dialog must be shown at the start of the trim, close on failure, and leave no
        // preview started.
        assertTrue(AppHelper.progressDialog.isShowing());
        waitFor("failure", () -> !AppHelper.progressDialog.isShowing());
        assertEquals(null, shadowOf(trim).getNextStartedActivity());
    }
}
