/*
 * After an animation ends, waits half a second, then hides an image view and removes it from its
 * layout.
 */
package app.feed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.MainActivity;

public class ViewRemovalAnimationListener implements Animation.AnimationListener
{
	public final RelativeLayout layout;
	public final ImageView imageView;

	/**
	 * The activity argument is not stored; only the layout and the image are kept.
	 */
	public ViewRemovalAnimationListener(@NonNull MainActivity activity, @NonNull RelativeLayout layout, @NonNull ImageView imageView)
	{
		this.layout = layout;
		this.imageView = imageView;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Posting on the layout runs the removal on its UI thread 500 ms later, after this
		// animation callback has returned.
		layout.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				imageView.setVisibility(View.GONE);
				layout.removeView(imageView);
			}
		}, 500);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
}
