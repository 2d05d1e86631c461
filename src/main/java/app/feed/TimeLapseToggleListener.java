/*
 * Flips the time-lapse toggle whenever its effects button is clicked; any further state change is
 * left to that toggle.
 */
package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;

public class TimeLapseToggleListener implements EffectsButton.OnClickEffectButtonListener
{
	public final CameraPreviewActivity activity;

	public TimeLapseToggleListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickEffectButton()
	{
		activity.timeLapseToggle.toggle();
	}
}
