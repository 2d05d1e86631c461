package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;

public class CameraFilterListener implements EffectsButton.b_2
{
	public final CameraPreviewActivity activity;

	public CameraFilterListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		// Despite the class name, this only toggles timeLapseToggle.
		activity.timeLapseToggle.toggle();
	}
}
