/*
 * Forwards every touch on the attached view to the list view's gesture detector, and reports the
 * event as consumed only when the detector handles it.
 */
package sticker;

import android.view.MotionEvent;
import android.view.View;

import com.melbera.zigzag.text.HorizontalListView;

public class HorizontalListTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
