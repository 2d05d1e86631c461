/*
 * Robolectric tests of the camera screen that use the test server and waitFor from ServerTest.
 * idle advances the simulated main-thread clock, and every timing assertion depends on it rather
 * than on real time. open builds the activity and sets its media player to report invalid states
 * as a device does. holdRecord presses the record button until recording runs, and fileSaved plays
 * the recorder's finished-file callback and returns the PreviewActivity intent.
 * AppHelper.audioSelected is static and shared by all tests, so each test that depends on it sets
 * it before opening the screen.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Activity.PreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.RecordButton;

import app.util.AppHelper;
import engine.CameraController;
import filter.FilterType;
import model.AudioModel;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class CameraJobTest extends ServerTest {

    /**
     * Runs the tasks posted to the main looper that fall due within ms of simulated time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View view, int action) {
        // Downtime 0, now as the event time, the given action, coordinates (10, 10) in the view,
        // no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    static CameraPreviewActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist.
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
        // as on a device, a player with nothing loaded only reports an error
        shadowOf(camera.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return camera;
    }

    /** Holds the record button until recording starts; the controller then writes temp.mp4. */
    static void holdRecord(CameraPreviewActivity camera) {
        // Recording is only checked after 1 s of simulated time, which gives the button's start
        // work time to run.
        touch(camera.takePictureButton, MotionEvent.ACTION_DOWN);
        idle(1000);
        assertTrue(camera.takePictureButton.recording);
        assertTrue(camera.cameraManager.controller.outputPath.endsWith("ZigZag/.temp/.video/temp.mp4"));
    }

    /** What the recorder does once temp.mp4 is complete (the encoders need a device). */
    static Intent fileSaved(CameraPreviewActivity camera) {
        CameraController controller = camera.cameraManager.controller;
        // Calls the recorder listener's onStopped with the video track, as the encoder would once
        // temp.mp4 is complete; the 100 ms idle lets the posted start of PreviewActivity run.
        controller.recorder.listener.onStopped(controller.recorder.videoTrack);
        idle(100);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void holdingRecordsUpToTheChosenTabsLimitAndTheSavedFileOpensThePreview() {
        AppHelper.audioSelected = false;
        CameraPreviewActivity camera = open(new Intent());
        // Tab 1 is the 30 s choice: the label reads "30s" and the button's limit is 30000 ms.
        camera.textSwitchView.setCurrentItem(1);
        assertEquals("30s", camera.durationText.getText().toString());
        assertEquals(30000, RecordButton.timeLimitInMils);

        holdRecord(camera);
        assertEquals(View.GONE, camera.topButtonLayout.getVisibility());
        assertEquals(View.GONE, camera.galleryButton.getVisibility());
        // Recording began within the first second after the press; 30 s after the press it still
        // runs, and by 31 s the 30000 ms limit has stopped it.
        idle(29000);
        assertTrue(camera.takePictureButton.recording);
        idle(1000);
        assertFalse("the limit ends the recording", camera.takePictureButton.recording);
        assertEquals(View.VISIBLE, camera.topButtonLayout.getVisibility());

        Intent next = fileSaved(camera);
        // No sound was chosen, so no audioModel extra goes to the preview.
        assertNull(next.getSerializableExtra("audioModel"));
        assertTrue(camera.takePictureButton.touchable);
        assertEquals(View.VISIBLE, camera.galleryButton.getVisibility());
    }

    @Test
    public void aSoundChosenBeforeRecordingIsDownloadedPlayedWhileRecordingAndReachesThePreview() {
        // Gives the shadow player a 3000 ms media entry for the temp music path, so it can prepare
        // the downloaded file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHelper.TEMP_MUSIC_PATH), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioModel sound = new AudioModel();
        sound.audioId = "1";
        sound.audioName = "Sunny Tone";
        sound.audioUrl = server.mediaUrl() + "audio/tune1.mp3";
        AppHelper.audioSelected = true;
        CameraPreviewActivity camera = open(new Intent().putExtra("audioModel", sound));
        // The sound's name shows only once the download has finished and the player has been given
        // the file.
        waitFor("the sound's download", () -> camera.soundNameText.getText().toString().equals("Sunny Tone"));
        // The saved file has to match the served tune1.mp3 byte for byte in length, so a partly
        // written download fails here.
        assertEquals(12348, new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.music/temp.mp3").length());
        assertEquals(DataSource.toDataSource(AppHelper.TEMP_MUSIC_PATH), shadowOf(camera.mediaPlayer).getDataSource());

        holdRecord(camera);
        // The sound plays only while the button is held, and releasing the button pauses it.
        assertTrue(camera.mediaPlayer.isPlaying());
        touch(camera.takePictureButton, MotionEvent.ACTION_UP);
        assertFalse(camera.mediaPlayer.isPlaying());

        Intent next = fileSaved(camera);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        // The flag is still set after the preview opens, and the preview plays the sound itself.
        assertTrue(AppHelper.audioSelected);
        assertEquals("1", preview.audioId);
        assertEquals("Sunny Tone", preview.audioName);
        assertTrue(preview.soundManager.isPlaying());
    }

    @Test
    public void aSoundThatCannotBeDownloadedIsReportedAndRecordingGoesOnWithout() {
        AudioModel sound = new AudioModel();
        sound.audioName = "Gone";
        sound.audioUrl = server.mediaUrl() + "audio/missing.mp3";
        AppHelper.audioSelected = true;
        CameraPreviewActivity camera = open(new Intent().putExtra("audioModel", sound));
        // The server has no such file, so the test waits for a toast starting with "Download
        // error".
        waitFor("the download's end", () -> ShadowToast.getTextOfLatestToast().startsWith("Download error"));
        // The name of a sound that failed to download is never shown.
        assertFalse(camera.soundNameText.getText().toString().equals("Gone"));
        holdRecord(camera);
        assertFalse(camera.mediaPlayer.isPlaying());
    }

    @Test
    public void aDownloadedSoundThatCannotBeOpenedLeavesRecordingWithoutIt() {
        // Setting this path as a data source throws, so the download succeeds but the player never
        // gets the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppHelper.TEMP_MUSIC_PATH), new IOException("not a sound"));
        AudioModel sound = new AudioModel();
        sound.audioUrl = server.mediaUrl() + "audio/tune1.mp3";
        AppHelper.audioSelected = true;
        CameraPreviewActivity camera = open(new Intent().putExtra("audioModel", sound));
        // The download dialog closes whether or not the player accepts the file.
        waitFor("the sound's download", () -> !AppHelper.downloadDialog.isShowing());
        holdRecord(camera);
        assertFalse(camera.mediaPlayer.isPlaying());
    }

    @Test
    public void aRecordingThatCannotBeWrittenIsReportedAndTheBarsComeBack() throws Exception {
        AppHelper.audioSelected = false;
        CameraPreviewActivity camera = open(new Intent());
        // A plain file takes the place of the .video folder, so temp.mp4 cannot be created inside
        // it.
        File folder = new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.video");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        touch(camera.takePictureButton, MotionEvent.ACTION_DOWN);
        idle(1000);
        assertFalse(camera.takePictureButton.recording);
        // The failed start shows the codec toast and restores the top bar and the gallery button.
        assertEquals(camera.getString(R.string.not_support_media_codec), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, camera.topButtonLayout.getVisibility());
        assertEquals(View.VISIBLE, camera.galleryButton.getVisibility());
    }

    @Test
    public void choosingAFilterInTheListSetsItOnTheCameraPanel() {
        CameraPreviewActivity camera = open(new Intent());
        // The first click shows the filter list and hides the bottom control panel.
        camera.switchFilterButton.performClick();
        assertEquals(View.VISIBLE, camera.filterList.getVisibility());
        assertEquals(View.GONE, camera.bottomControlPanel.getVisibility());
        RecyclerView list = camera.filterList;
        // Exact 1080 by 300 specs make the RecyclerView create its children so that one can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // The test expects the third child to give the enum's second value as the panel's pending
        // filter.
        list.getChildAt(2).performClick();
        assertEquals(FilterType.values()[1], camera.cameraManager.panel.pendingFilter);
        camera.switchFilterButton.performClick();
        // The idle lets the hiding run before the visibility checks, and a third click shows the
        // list again.
        idle(1000);
        assertEquals(View.GONE, camera.filterList.getVisibility());
        assertEquals(View.VISIBLE, camera.bottomControlPanel.getVisibility());
        camera.switchFilterButton.performClick();
        assertEquals(View.VISIBLE, camera.filterList.getVisibility());
    }

    @Test
    public void flashTogglesTheTorchAndSwitchReopensTheOtherCamera() {
        // Two cameras: id 0 keeps CameraInfo's default back facing, id 1 is set to front.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        CameraPreviewActivity camera = open(new Intent());
        // what the GL surface does once it has a size
        camera.cameraManager.cameraPreview.openCamera(false);
        Camera.Parameters parameters = camera.cameraManager.cameraPreview.camera.getParameters();
        // The toggle sets its mode only among these supported modes, torch and off.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF);

        camera.lightToggle.button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.cameraManager.cameraPreview.camera.getParameters().getFlashMode());
        camera.lightToggle.button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.cameraManager.cameraPreview.camera.getParameters().getFlashMode());

        // Switching reopens the camera with id 1 and marks the controller as front-facing.
        camera.switchCameraButton.performClick();
        idle(100);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera.cameraManager.controller.frontFacing);
    }

    @Test
    public void theTimerRecordsAfterACountdownForTheChosenSecondsAndNeedsMoreThanThree() {
        CameraPreviewActivity camera = open(new Intent());
        camera.timerButton.performClick();
        assertEquals(View.VISIBLE, camera.timeLayout.getVisibility());
        // A 3-second timer is refused with the minimum-seconds toast, so the setting has to be
        // more than 3.
        camera.timeSeekBar.setProgress(3);
        camera.startShootingButton.performClick();
        assertEquals(camera.getString(R.string.toastMinSecondsForCamera), ShadowToast.getTextOfLatestToast());

        camera.timeSeekBar.setProgress(5);
        camera.startShootingButton.performClick();
        // After the click: by 1 s the slider is hidden and nothing records, by 4 s the countdown
        // has ended and recording runs, at 8 s it still runs, and by 8.6 s the 5 chosen seconds
        // have stopped it.
        idle(1000);
        assertEquals(View.GONE, camera.timeLayout.getVisibility());
        assertFalse(camera.takePictureButton.recording);
        idle(3000);
        assertTrue("recording starts after 3, 2, 1", camera.takePictureButton.recording);
        idle(4000);
        assertTrue(camera.takePictureButton.recording);
        idle(600);
        assertFalse(camera.takePictureButton.recording);
    }

    @Test
    public void closingTheScreenDuringTheTimersCountdownRecordsNothing() {
        // Keeps the ActivityController so the test can pause, stop and destroy the screen in the
        // middle of the countdown.
        ActivityController<CameraPreviewActivity> screen = Robolectric.buildActivity(CameraPreviewActivity.class, new Intent()).setup();
        CameraPreviewActivity camera = screen.get();
        // The same media player setting that open applies, repeated because open does not return
        // the controller.
        shadowOf(camera.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        camera.timerButton.performClick();
        camera.timeSeekBar.setProgress(5);
        camera.startShootingButton.performClick();
        idle(1000);
        // The screen is destroyed 1 s into the countdown; the next 4 s cover the moment recording
        // would have started, and it stays off.
        screen.pause().stop().destroy();
        idle(4000);
        assertFalse(camera.takePictureButton.recording);
    }
}
