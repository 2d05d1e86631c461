/*
 * Stops the video trimmer, then runs the activity's normal back handling when the back button is
 * clicked.
 */
package app.feed;

import android.view.View;

import com.melbera.zigzag.Activity.Mp3Activity;

public class Mp3BackButtonListener implements View.OnClickListener
{
	public final Mp3Activity activity;

	public Mp3BackButtonListener(Mp3Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.videoTrimmer.stop();
		activity.onBackPressed();
	}
}
