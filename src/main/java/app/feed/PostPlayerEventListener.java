package app.feed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbera.zigzag.Activity.PostActivity;

import e5.b1_2;
import e5.d1_2;
import e5.e1_2;
import e5.p1_2;
import app.util.AppHelper;

/**
 * Restarts music alongside the video in PostActivity; empty methods ignore their events, the rest
 * pass this and their arguments to d1_2 unchanged.
 */
public class PostPlayerEventListener implements e1_2.a
{
	public final PostActivity activity;

	public PostPlayerEventListener(@NonNull PostActivity activity)
	{
		this.activity = activity;
	}

	public void c()
	{

	}

	public void m(p1_2 timeline, @Nullable Object manifest, int reason)
	{

	}

	public void E(c6.k0_2 trackGroups, p6.k_2 trackSelections)
	{

	}

	public void h(boolean isLoading)
	{

	}

	public void g(boolean playWhenReady, int state)
	{
		if (state == 3)
		{
			// Music restarts only if the video file exists, a player is set and music is enabled.
			if (activity.videoFile.exists() && activity.mediaPlayer != null && AppHelper.musicEnabled)
			{
				// initialAudioStart must hold a whole number; other text throws
				// NumberFormatException.
				activity.mediaPlayer.seekTo(Integer.parseInt(activity.initialAudioStart));
				activity.mediaPlayer.start();
				// Volumes are inverted: a soundTrackVolume of 0.25 plays at 0.75.
				activity.mediaPlayer.setVolume(1 - activity.soundTrackVolume, 1 - activity.soundTrackVolume);
			}
			activity.exoPlayer.t(1 - activity.originalSoundVolume);
			int duration;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				duration = Math.toIntExact(activity.exoPlayer.getDuration());
			}
			else
			{
				duration = (int) activity.exoPlayer.getDuration();
			}
			duration /= 1000;

		}
		if (state == 4)
		{
			activity.exoPlayer.X(activity.exoPlayer.q0(), 0);
			activity.exoPlayer.S(true);
			// On state 4 music restarts at initialAudioStart again, without the file check.
			if (AppHelper.musicEnabled && activity.mediaPlayer != null)
			{
				activity.mediaPlayer.seekTo(Integer.parseInt(activity.initialAudioStart));
				activity.mediaPlayer.start();
			}
		}
	}

	public void P(boolean shuffleModeEnabled)
	{
		d1_2.b(this, shuffleModeEnabled);
	}

	public void o(e5.k0_2 error)
	{

	}

	public void i(int reason)
	{

	}

	public void w(p1_2 timeline, int reason)
	{
		d1_2.o(this, timeline, reason);
	}

	public void s(e5.s0_2 mediaItem, int reason)
	{
		d1_2.d(this, mediaItem, reason);
	}

	public void B(boolean playWhenReady, int reason)
	{
		d1_2.e(this, playWhenReady, reason);
	}

	public void r(boolean isPlaying)
	{
		d1_2.a(this, isPlaying);
	}

	public void J(b1_2 playbackParameters)
	{

	}

	public void n(int repeatMode)
	{

	}

	public void A(int shuffleModeEnabled) { d1_2.g(this, shuffleModeEnabled); }

	public void H(boolean value) { }

	public void f(int value) { d1_2.h(this, value); }
}
