/*
 * Links the camera's duration pager to the recording limit. Selecting a page highlights its tab
 * and sets three things together: the seek bar maximum, the duration label and the static
 * RecordButton limit. Page 0 means tab 1 and 15 seconds; every page from 1 upward means tab 2 and
 * 30 seconds.
 */
package app.feed;

import androidx.viewpager.widget.ViewPager;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.RecordButton;

public class CameraPagerListener implements ViewPager.OnPageChangeListener {

    public final CameraPreviewActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.highlightTab(1);
                activity.timeSeekBar.setMax(15.0F);
                activity.durationText.setText("15s");
                // RecordButton.timeLimitInMils is in milliseconds and matches the label, so 15 s is 15000.
                RecordButton.timeLimitInMils = 15000;
                break;

            default:
                // Negative positions leave everything unchanged. Position 1, or any higher one
                // such as 3, takes the 30-second branch below.
                if (position < 0) {
                    break;
                }
                activity.highlightTab(2);
                activity.timeSeekBar.setMax(30.0F);
                activity.durationText.setText("30s");
                RecordButton.timeLimitInMils = 30000;
                break;
        }
    }

    public CameraPagerListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
