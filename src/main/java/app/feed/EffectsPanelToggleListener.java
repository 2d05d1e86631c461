/*
 * Toggles the filter list from an effects button. A press while the switch-filter button is
 * unselected hides the control panel, bottom layout and top bar and slides the list up into view.
 * A press while it is selected clears it and hands off to the activity's back handling.
 */
package app.feed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;

public class EffectsPanelToggleListener implements EffectsButton.OnClickEffectButtonListener
{
	public final CameraPreviewActivity activity;

	public EffectsPanelToggleListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickEffectButton()
	{
		activity.setControlPanelVisibility("gone");
		activity.setBottomLayoutVisibility("gone");
		activity.setTopBarVisibility("gone");

		// A press while the list is open closes it the way back does.
		if (activity.switchFilterButton.isSelected()) {
			activity.switchFilterButton.setSelected(false);
			activity.onBackPressed();
			return;
		}
		activity.filterList.setVisibility(View.VISIBLE);
		// Starts one list-height below its final place and moves to zero offset over 100 ms;
		// fillAfter keeps the list at the end position afterwards.
		TranslateAnimation animate = new TranslateAnimation(
				0,
				0,
				activity.filterList.getHeight(),
				0);
		animate.setDuration(100);
		animate.setFillAfter(true);
		activity.filterList.startAnimation(animate);
		activity.filterList.setVisibility(View.VISIBLE);

		activity.setControlPanelVisibility("gone");
		activity.setBottomLayoutVisibility("gone");
		// Selected state marks the list as open, and the next press checks it.
		activity.switchFilterButton.setSelected(true);
	}
}
