/*
 * Page listener for the view-list pager adapter, built with the camera preview activity but
 * storing no state.
 */
package app.feed;

import com.melbera.zigzag.Activity.CameraPreviewActivity;

import app.adapters.ViewListPagerAdapter;

public class CameraEventCallback implements ViewListPagerAdapter.PageListener {

    public CameraEventCallback(CameraPreviewActivity activity) {
    }
}
