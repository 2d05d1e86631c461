/*
 * Handles the record button's long press. The start hides the top bar and gallery button and
 * schedules a busy flag for one second later. With recording enabled it builds a fresh recorder
 * writing a temporary MP4 and starts the music from zero. With it disabled it restores the
 * controls and shows a codec error. The end pauses the music, shows the bars and stops recording.
 */
package app.feed;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.RecordButton;
import com.melbera.zigzag.R;

import capture.RecordingCallback;
import engine.CameraController;
import app.render.AudioEncoder;
import app.render.MediaTrack;
import app.render.VideoEncoder;
import app.render.VideoRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Drives recording from the record button: a long press starts it, its end stops it and brings
 * the bars back.
 */
public class RecordButtonListener implements RecordButton.OnRecordListener
{
	public final CameraPreviewActivity activity;

	public RecordButtonListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLongClickEnd()
	{
		// Music is paused, not stopped, whether or not recording was enabled.
		if (activity.mediaPlayer != null)
		{
			activity.mediaPlayer.pause();
		}
		activity.setBottomLayoutVisibility("visible");
		activity.setControlPanelVisibility("visible");
		activity.setTopBarVisibility("visible");
		if (activity.enabled)
		{
			try
			{
				// A failure to stop is only logged; the restored bars stay visible either way.
				activity.cameraManager.controller.stopRecording();
			}
			catch (Exception e) { Log.e("CameraPreviewActivity", "onLongClickEnd: " + e.toString()); }
		}
	}

	@Override
	public void onLongClickStart()
	{
		// The handler uses the calling thread's looper; the runnable is kept so the disabled
		// branch can cancel it.
		Handler handler = new Handler();
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{ activity.busy = true; }
		};
		activity.recordingIndicator.setVisibility(View.VISIBLE);
		handler.postDelayed(runnable, 1000);

		activity.setTopBarVisibility("gone");

		activity.galleryButton.setVisibility(View.GONE);
		activity.recordingIndicator.setVisibility(View.GONE);

		if (activity.cameraSettingButton.isSelected())
		{
			activity.cameraSettingButton.setSelected(false);
		}

		if (activity.enabled)
		{
			try
			{
				// The saved-file callback is replaced on every long press; when the file is
				// written, the activity's postToUi is called.
				activity.cameraManager.controller.recordingCallback = new RecordingCallback()
				{
					@Override
					public void onFileSaved(String path)
					{
						activity.postToUi();
					}
				};
			}
			catch (Exception e) { }
			CameraController cameraManager = activity.cameraManager.controller;
			Objects.requireNonNull(cameraManager);
			try
			{
				// Output goes to a hidden temporary folder on external storage, created on demand;
				// each recording overwrites the same temp.mp4.
				cameraManager.outputDir = new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.video");
				if (!cameraManager.outputDir.exists()) { cameraManager.outputDir.mkdirs(); }
				cameraManager.outputPath = cameraManager.outputDir.getAbsolutePath() + "/temp.mp4";
				cameraManager.recorder = new VideoRecorder(cameraManager.outputPath);
				// Encoders are built at 720 by 1280 and not kept here; the tracks are then read
				// back from the recorder, and each is null-checked.
				new VideoEncoder(cameraManager.recorder, cameraManager.encoderListener, 720, 1280);
				new AudioEncoder(cameraManager.recorder, cameraManager.encoderListener);
				MediaTrack videoTrack = cameraManager.recorder.videoTrack;
				if (videoTrack != null)
				{
					videoTrack.prepare();
				}
				MediaTrack audioTrack = cameraManager.recorder.audioTrack;
				if (audioTrack != null)
				{
					audioTrack.prepare();
				}
				// All tracks are prepared before any starts recording, so video and audio begin
				// close together.
				VideoRecorder videoRecorder = cameraManager.recorder;
				MediaTrack videoTrack2 = videoRecorder.videoTrack;
				if (videoTrack2 != null)
				{
					videoTrack2.startRecording();
				}
				MediaTrack audioTrack2 = videoRecorder.audioTrack;
				if (audioTrack2 != null)
				{
					audioTrack2.startRecording();
				}
			}
			catch (IOException e)
			{
				// Nothing can be recorded (no storage or no encoder): the button ends the recording,
				// which brings the bars back, the music stays off and the user is told.
				activity.takePictureButton.stopRecording();
				activity.galleryButton.setVisibility(View.VISIBLE);
				activity.showMediaCodecError();
				return;
			}
			// Music plays only once setup has succeeded, rewound to 0 so it lines up with the
			// start of the clip.
			if (activity.mediaPlayer != null)
			{
				activity.mediaPlayer.seekTo(0);
				activity.mediaPlayer.start();
			}
		}
		else
		{
			// With recording disabled the press is undone: busy is cleared, the controls come back
			// and the pending busy flag is cancelled.
			activity.busy = false;
			activity.recordingIndicator.setVisibility(View.VISIBLE);
			activity.setBottomLayoutVisibility("visible");
			activity.setControlPanelVisibility("visible");
			activity.setTopBarVisibility("visible");
			handler.removeCallbacks(runnable);
			activity.galleryButton.setVisibility(View.VISIBLE);
			activity.getString(R.string.not_support_media_codec);
			activity.showMediaCodecError();
		}
	}
}
