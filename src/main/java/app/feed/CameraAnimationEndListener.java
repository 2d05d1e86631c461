/*
 * Hides the activity's focus indicator view once its animation finishes; the start and repeat
 * events are ignored.
 */
package app.feed;

import android.view.View;
import android.view.animation.Animation;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

public class CameraAnimationEndListener implements Animation.AnimationListener
{
	public final CameraPreviewActivity activity;

	public CameraAnimationEndListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// GONE rather than INVISIBLE, so the indicator also stops taking layout space until
		// something shows it again.
		activity.focusAnimView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
}
