/*
 * Carries the camera preview activity as a dialog event callback; it declares nothing beyond the
 * constructor that stores that reference.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import camera.CameraPreviewDialogs;

public class CameraPreviewEventSink implements CameraPreviewDialogs.DialogEventCallback
{
	public final CameraPreviewActivity activity;

	public CameraPreviewEventSink(@NonNull CameraPreviewActivity activity)
	{
		this.activity = activity;
	}
}
