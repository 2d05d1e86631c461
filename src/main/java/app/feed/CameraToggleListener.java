/*
 * On each click of its effects button, flips the switch-camera button's selected state and posts a
 * camera-switch task to the controller's view.
 */
package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;

import engine.CameraController;
import engine.SwitchCameraTask;

public class CameraToggleListener implements EffectsButton.OnClickEffectButtonListener
{
	public final CameraPreviewActivity activity;

	public CameraToggleListener(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClickEffectButton()
	{
		activity.switchCameraButton.setSelected(!activity.switchCameraButton.isSelected());
		CameraController controller = activity.cameraManager.controller;
		// post defers the switch to the view's message queue, so it runs after this click handler
		// returns rather than inside it.
		controller.glView.post(new SwitchCameraTask(controller));
	}
}
