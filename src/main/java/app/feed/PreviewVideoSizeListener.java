/*
 * Once the player reports the video's size, logs it next to the screen size and stores width and
 * height on the preview screen. It then hides zigzagLayout and starts playback. Surface-size and
 * first-frame events are ignored.
 */
package app.feed;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.video.VideoListener;
import com.melbera.zigzag.Activity.PreviewActivity;

public class PreviewVideoSizeListener implements VideoListener
{
	public final PreviewActivity activity;

	public PreviewVideoSizeListener(@NonNull PreviewActivity activity)
	{this.activity = activity;}

	@Override
	public void onSurfaceSizeChanged(int width, int height) { }

	@Override
	public void onRenderedFirstFrame()
	{
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio)
	{
		Log.e(activity.logTag,
		                       new StringBuilder().append("Video Height : ")
		                       .append(height)
		                       .append("\nVideo Width : ")
		                       .append(width)
		                       .append("\nRatio : ")
		                       .append(pixelWidthHeightRatio)
		                       .append("\nScreen : ")
		                       .append(activity.screenHeight)
		                       .append("*")
		                       .append(activity.screenWidth)
		                       .toString());
		// rotationDegrees and pixelWidthHeightRatio are not stored; only the reported width and
		// height reach the activity.
		activity.videoHeight = height;
		activity.videoWidth = width;
		activity.zigzagLayout.setVisibility(View.INVISIBLE);
		// Setting play-when-ready here starts playback once the size is known.
		activity.mediaPlayerHandle.setPlayWhenReady(true);
	}
}
