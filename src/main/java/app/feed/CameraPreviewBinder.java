/*
 * Carries the camera preview activity as a dialog callback; no callback methods are declared here,
 * so it only keeps that reference.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import camera.CameraPreviewDialogs;

public class CameraPreviewBinder implements CameraPreviewDialogs.DialogCallback
{
	public final CameraPreviewActivity activity;

	public CameraPreviewBinder(@NonNull CameraPreviewActivity activity)
	{
		this.activity = activity;
	}
}
