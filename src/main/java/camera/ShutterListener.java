/*
 * Camera shutter callback that does nothing when the shutter fires.
 */
package camera;

import android.hardware.Camera;

public class ShutterListener implements Camera.ShutterCallback {


    @Override
    public void onShutter() {
    }
}
