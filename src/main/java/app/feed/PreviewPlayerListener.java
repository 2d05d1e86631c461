package app.feed;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbera.zigzag.Activity.PreviewActivity;

import e5.b1_2;
import e5.d1_2;
import e5.e1_2;
import e5.p1_2;
import app.util.AppHelper;

/**
 * Tracks video duration and loops music in PreviewActivity; empty methods ignore their events, the
 * rest pass this and their arguments to d1_2 unchanged.
 */
public class PreviewPlayerListener implements e1_2.a
{
	public final PreviewActivity activity;

	public PreviewPlayerListener(@NonNull PreviewActivity activity)
	{this.activity = activity;}

	@Override
	public void c()
	{
	// interface completeness
	}

	@Override
	public void m(p1_2 timeline, @Nullable Object manifest, int reason)
	{
	// interface completeness
	}

	@Override
	public void E(c6.k0_2 trackGroups, p6.k_2 trackSelections)
	{
	// interface completeness
	}

	@Override
	public void h(boolean isLoading)
	{
	// interface completeness
	}

	@Override
	public void g(boolean playWhenReady, int state)
	{
		Log.e(activity.logTag, "onPlayerStateChanged: " + state);
		if (state == 3)
		{
			// The value set is 1 - originalSoundLog, so 0.3 gives 0.7.
			activity.mediaPlayerHandle.t(1 - activity.originalSoundLog);
			int duration;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				// Throws ArithmeticException if the duration does not fit an int; the older
				// branch's cast just truncates it.
				duration = Math.toIntExact(activity.mediaPlayerHandle.getDuration());
			}
			else { duration = (int) activity.mediaPlayerHandle.getDuration(); }
			// Integer division by 1000 drops the remainder: 15750 becomes 15, stored in
			// videoDuration.
			duration /= 1000;
			activity.videoDuration = duration;
		}
		if (state == 4)
		{
			Log.e(activity.logTag, "onRepeatModeChanged:");
			activity.mediaPlayerHandle.X(activity.mediaPlayerHandle.q0(), 0);
			activity.mediaPlayerHandle.S(true);
			// On state 4 music restarts from audioStart only when enabled and a player exists.
			if (AppHelper.musicEnabled && activity.mediaPlayer != null)
			{
				activity.mediaPlayer.seekTo(activity.audioStart);
				activity.mediaPlayer.start();
			}
		}
	}

	@Override
	public void P(boolean shuffleModeEnabled)
	{
		d1_2.b(this, shuffleModeEnabled);
	}

	@Override
	public void o(@NonNull e5.k0_2 error)
	{
		Log.e(activity.logTag, "onPlayerError: ", error);
		activity.mediaPlayerHandle.v();
		activity.mediaPlayerHandle.j();
	}

	@Override
	public void i(int reason)
	{
		// interface completeness
	}

	@Override
	public void w(p1_2 timeline, int reason)
	{
		d1_2.o(this, timeline, reason);
	}

	@Override
	public void s(e5.s0_2 mediaItem, int reason)
	{
		d1_2.d(this, mediaItem, reason);
	}

	@Override
	public void B(boolean playWhenReady, int reason)
	{
		d1_2.e(this, playWhenReady, reason);
	}

	@Override
	public void r(boolean isPlaying)
	{
		d1_2.a(this, isPlaying);
	}

	@Override
	public void J(b1_2 playbackParameters)
	{
		// interface completeness
	}

	@Override
	public void n(int repeatMode)
	{
		// interface completeness
	}

	@Override
	public void A(int shuffleModeEnabled)
	{
		d1_2.g(this, shuffleModeEnabled);
	}

	@Override
	public void H(boolean value)
	{
		// interface completeness
	}

	@Override
	public void f(int value)
	{
		d1_2.h(this, value);
	}
}
