/*
 * On ready, applies the original-sound volume and records the video length in whole seconds. On
 * end, loops the video by hand and replays the selected music from its start. On error, stops the
 * player and prepares it again.
 */
package app.feed;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbera.zigzag.Activity.PreviewActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import app.util.AppHelper;

/**
 * Tracks video duration and loops music in PreviewActivity; the other events are ignored.
 */
public class PreviewPlayerListener implements Player.EventListener
{
	/**
	 * The preview screen whose player handle, sound manager, trim bar and duration fields this
	 * listener reads and writes.
	 */
	public final PreviewActivity activity;

	public PreviewPlayerListener(@NonNull PreviewActivity activity)
	{this.activity = activity;}

	@Override
	public void onSeekProcessed()
	{
	// interface completeness
	}

	@Override
	public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason)
	{
	// interface completeness
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
	{
	// interface completeness
	}

	@Override
	public void onLoadingChanged(boolean isLoading)
	{
	// interface completeness
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int state)
	{
		// Logs every state change at error level, including idle and buffering.
		Log.e(activity.logTag, "onPlayerStateChanged: " + state);
		if (state == Player.STATE_READY)
		{
			// The stored value is subtracted from full volume: an originalSoundLog of 0.25 plays
			// the video sound at 0.75.
			activity.mediaPlayerHandle.setVolume(1 - activity.originalSoundLog);
			int duration;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				// toIntExact throws ArithmeticException for a duration beyond int range; older API
				// levels cast and truncate instead.
				duration = Math.toIntExact(activity.mediaPlayerHandle.getDuration());
			}
			else { duration = (int) activity.mediaPlayerHandle.getDuration(); }
			// Whole seconds, rounding down: 15900 ms becomes 15.
			duration /= 1000;
			activity.videoDuration = duration;
			// The trim window over the track is as long as the video.
			activity.audioTrimBar.setRange(duration);
		}
		if (state == Player.STATE_ENDED)
		{
			Log.e(activity.logTag, "onRepeatModeChanged:");
			// Seeks to position 0 of the current window and keeps play-when-ready on, so the video
			// restarts without a repeat mode.
			activity.mediaPlayerHandle.seekTo(activity.mediaPlayerHandle.getCurrentWindowIndex(), 0);
			activity.mediaPlayerHandle.setPlayWhenReady(true);
			if (AppHelper.audioSelected && activity.soundManager != null)
			{
				// audioStart is in seconds: a start of 7 seeks the music to 7000 ms.
				activity.soundManager.seekTo(activity.audioStart * 1000);
				activity.soundManager.start();
			}
		}
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
	{
		// interface completeness
	}

	@Override
	public void onPlayerError(@NonNull ExoPlaybackException error)
	{
		Log.e(activity.logTag, "onPlayerError: ", error);
		// Stopping and then preparing again sends the player back through loading with its current
		// media instead of leaving it in the error state.
		activity.mediaPlayerHandle.stop();
		activity.mediaPlayerHandle.prepare();
	}

	@Override
	public void onPositionDiscontinuity(int reason)
	{
		// interface completeness
	}

	@Override
	public void onTimelineChanged(Timeline timeline, int reason)
	{
		// interface completeness
	}

	@Override
	public void onMediaItemTransition(MediaItem mediaItem, int reason)
	{
		// interface completeness
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason)
	{
		// interface completeness
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying)
	{
		// interface completeness
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
	{
		// interface completeness
	}

	@Override
	public void onRepeatModeChanged(int repeatMode)
	{
		// interface completeness
	}

	@Override
	public void onPlaybackStateChanged(int playbackState)
	{
		// interface completeness
	}

	@Override
	public void onIsLoadingChanged(boolean value)
	{
		// interface completeness
	}

	@Override
	public void onPlaybackSuppressionReasonChanged(int value)
	{
		// interface completeness
	}
}
