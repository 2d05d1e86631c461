package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import filter.FilterType;
import ui.FilterListAdapter;

/**
 * Sets the filter chosen in the list on the camera panel.
 */
public class CameraPreviewCallback implements FilterListAdapter.OnFilterChangedListener
{
	public final CameraPreviewActivity activity;

	public CameraPreviewCallback(CameraPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFilterChanged(FilterType type)
	{
		activity.cameraManager.panel.setFilter(type);
	}
}
