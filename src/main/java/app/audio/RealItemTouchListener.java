/*
 * On any touch event, stops playback and filters the activity's list by the name of the top
 * category at the pager's current real item. It returns true, so the event is consumed.
 */
package app.audio;

import android.view.MotionEvent;
import android.view.View;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

public class RealItemTouchListener implements View.OnTouchListener {
    public final ShowAllAudioActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.stopPlayback();
        activity.filterByCategory(activity.topCategories.get(activity.topPager.getRealItem()).name);

        return true;
    }

    public RealItemTouchListener(ShowAllAudioActivity activity1) {
        activity = activity1;
    }
}
