/*
 * Flips the light toggle, then uses its button's new selected state to set the camera flash to
 * torch or off. Both branches lock on the shared camera preview object, so the parameter
 * read-modify-write does not interleave with other code that synchronizes on it.
 */
package app.feed;

import android.hardware.Camera;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;

import camera.CameraPreview;

import java.util.List;

public class FlashToggleListener implements EffectsButton.OnClickEffectButtonListener
{
	public final CameraPreviewActivity activity;

	public FlashToggleListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickEffectButton()
	{
		activity.lightToggle.toggle();

		if (activity.lightToggle.button.isSelected())
		{
			CameraPreview cameraInstance = activity.cameraManager.cameraPreview;
			synchronized (cameraInstance)
			{

				Camera.Parameters parameters = cameraInstance.camera.getParameters();
				List<String> supportedFlashModes = parameters.getSupportedFlashModes();
				// Torch is requested only when the device lists it; otherwise the unchanged
				// parameters are written back.
				if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
				{
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
				cameraInstance.camera.setParameters(parameters);
			}
		}
		else
		{
			CameraPreview cameraInstance = activity.cameraManager.cameraPreview;
			synchronized (cameraInstance)
			{
				// Turning the flash off is skipped when no camera is open.
				if (cameraInstance.camera != null)
				{
					Camera.Parameters params = cameraInstance.camera.getParameters();
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					cameraInstance.camera.setParameters(params);
				}
			}
		}
	}
}
