/*
 * Acts only on player state changes in the post screen. On ready it restarts the music player and
 * applies both volumes; on end it rewinds and replays the video and restarts the music.
 */
package app.feed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbera.zigzag.Activity.PostActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import app.util.AppHelper;

/**
 * Restarts music alongside the video in PostActivity; the other events are ignored.
 */
public class PostPlayerEventListener implements Player.EventListener
{
	/**
	 * The screen whose players, music file and volume fields are read on each state change.
	 */
	public final PostActivity activity;

	public PostPlayerEventListener(@NonNull PostActivity activity)
	{
		this.activity = activity;
	}

	public void onSeekProcessed()
	{

	}

	public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason)
	{

	}

	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
	{

	}

	public void onLoadingChanged(boolean isLoading)
	{

	}

	public void onPlayerStateChanged(boolean playWhenReady, int state)
	{
		if (state == Player.STATE_READY)
		{
			// Music restarts only if the music file exists, a player is set and music is enabled.
			if (activity.musicFile.exists() && activity.mediaPlayer != null && AppHelper.audioSelected)
			{
				// initialAudioStart must hold a whole number of seconds; other text throws
				// NumberFormatException.
				activity.mediaPlayer.seekTo(Integer.parseInt(activity.initialAudioStart) * 1000);
				activity.mediaPlayer.start();
				// Volumes are stored as an amount to subtract from full: a soundTrackVolume of 0.3
				// plays the music at 0.7 on both channels.
				activity.mediaPlayer.setVolume(1 - activity.soundTrackVolume, 1 - activity.soundTrackVolume);
			}
			// Applied on every ready state, whether or not the music restarted; an
			// originalSoundVolume of 0 keeps the video at full volume.
			activity.exoPlayer.setVolume(1 - activity.originalSoundVolume);
			int duration;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				// toIntExact throws ArithmeticException if the millisecond duration does not fit
				// in an int, while the older-API cast truncates instead.
				duration = Math.toIntExact(activity.exoPlayer.getDuration());
			}
			else
			{
				duration = (int) activity.exoPlayer.getDuration();
			}
			// Converted to whole seconds, rounding down: 12500 ms gives 12.
			duration /= 1000;

		}
		if (state == Player.STATE_ENDED)
		{
			// Seeking to position 0 of the same window and setting playWhenReady loops the video
			// by hand.
			activity.exoPlayer.seekTo(activity.exoPlayer.getCurrentWindowIndex(), 0);
			activity.exoPlayer.setPlayWhenReady(true);
			// Music rewinds to the same start point as on ready, so the looped video and its track
			// restart together.
			if (AppHelper.audioSelected && activity.mediaPlayer != null)
			{
				activity.mediaPlayer.seekTo(Integer.parseInt(activity.initialAudioStart) * 1000);
				activity.mediaPlayer.start();
			}
		}
	}

	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
	{
		// interface completeness
	}

	public void onPlayerError(ExoPlaybackException error)
	{

	}

	public void onPositionDiscontinuity(int reason)
	{

	}

	public void onTimelineChanged(Timeline timeline, int reason)
	{
		// interface completeness
	}

	public void onMediaItemTransition(MediaItem mediaItem, int reason)
	{
		// interface completeness
	}

	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason)
	{
		// interface completeness
	}

	public void onIsPlayingChanged(boolean isPlaying)
	{
		// interface completeness
	}

	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
	{

	}

	public void onRepeatModeChanged(int repeatMode)
	{

	}

	public void onPlaybackStateChanged(int playbackState) { }

	public void onIsLoadingChanged(boolean value) { }

	public void onPlaybackSuppressionReasonChanged(int value) { }
}
