/*
 * On any touch, hides the hashtag icon and moves focus into the hashtag input.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

import com.melbera.zigzag.Activity.PostActivity;

public class PostTouchListener implements View.OnTouchListener
{
	public final PostActivity activity;

	public PostTouchListener(PostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.hashtagIcon.setVisibility(View.GONE);
		activity.hashtagInput.requestFocus();
		activity.hashtagInput.setFocusable(true);
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
