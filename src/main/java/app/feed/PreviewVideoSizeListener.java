package app.feed;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.PreviewActivity;

public class PreviewVideoSizeListener implements u6.v_2
{
	public final PreviewActivity activity;

	public PreviewVideoSizeListener(@NonNull PreviewActivity activity)
	{this.activity = activity;}

	@Override
	public void I(int width, int height) { u6.u_2.b(this, width, height); }

	@Override
	public void b()
	{
		u6.u_2.a(this);
	}

	@Override
	public void a(int width, int height, int rotationDegrees, float pixelWidthHeightRatio)
	{
		Log.e(activity.logTag,
		                       new StringBuilder().append("Video Height : ")
		                       .append(height)
		                       .append("\nVideo Height PX : ")
		                       .append(s8.a.Z(activity.activity, height))
		                       .append("\nVideo Width : ")
		                       .append(width)
		                       .append("\nVideoWidthPx : ")
		                       .append(s8.a.Z(activity.activity, width))
		                       .append("\nRatio : ")
		                       .append(pixelWidthHeightRatio)
		                       .append("\nScreen : ")
		                       .append(activity.screenHeight)
		                       .append("*")
		                       .append(activity.screenWidth)
		                       .toString());
		// Stores the reported size before hiding zigzagLayout; INVISIBLE, unlike GONE, keeps its
		// space so neighbouring views do not shift.
		activity.videoHeight = height;
		activity.videoWidth = width;
		activity.zigzagLayout.setVisibility(View.INVISIBLE);
		activity.mediaPlayerHandle.S(true);
	}
}
