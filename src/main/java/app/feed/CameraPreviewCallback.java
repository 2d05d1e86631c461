package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import control.CameraCallbacks;

/**
 * Only holds the activity; this class adds no methods of its own.
 */
public class CameraPreviewCallback implements CameraCallbacks.CameraCallback
{
	public final CameraPreviewActivity activity;

	public CameraPreviewCallback(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}
}
