/*
 * Debug logging under the tag "Logger": elapsed milliseconds since a shared static start mark, and
 * each listed camera size.
 */
package capture;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class CaptureLog {
    public static long startTime;

    /**
     * Measures from startTime, which callers must set first. If it is unset, it is 0 and the
     * result is the full current epoch time.
     */
    public static long logElapsed(String methodName) {

        long startTime = CaptureLog.startTime;
        long timePassed = System.currentTimeMillis() - startTime;
        String message = methodName + " is finished, timePassed: " + timePassed;
        Log.d("Logger", message);


        return timePassed;
    }

    public static void logCameraSizes(List<Camera.Size> sizes) {
        // A null list is logged as such instead of being iterated.
        if (sizes == null) {
            Log.d("Logger", "logCameraSizes: list is null");
            return;
        }

        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            String message = "logCameraSizes: " + size.width + " x " + size.height;
            Log.d("Logger", message);
        }
    }
}
