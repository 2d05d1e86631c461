/*
 * Flips the camera settings button's selected state on each click.
 */
package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;

public class TogglePanelListener implements EffectsButton.OnClickEffectButtonListener
{
	public final CameraPreviewActivity activity;

	public TogglePanelListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickEffectButton()
	{
		// A selected button becomes unselected and an unselected one becomes selected; nothing
		// else changes here.
		if (activity.cameraSettingButton.isSelected())
		{
			activity.cameraSettingButton.setSelected(false);
			return;
		}
		activity.cameraSettingButton.setSelected(true);
	}
}
