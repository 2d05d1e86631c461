package sensor;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation while enabled; nothing on the camera screen reads it yet.
 */
public class OrientationDetector {
    public boolean enabled;
    public int state;
    public final OrientationEventListener listener;

    public OrientationDetector(Activity activity, boolean enabled) {
        this.enabled = enabled;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
    }
}
