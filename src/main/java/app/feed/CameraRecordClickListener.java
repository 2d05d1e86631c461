/*
 * Starts the recording countdown from the camera screen once a long enough duration is chosen. The
 * time layout slides out; when that animation ends, the layout is hidden, the activity's countdown
 * is set and a message goes to the activity's countdown handler.
 */
package app.feed;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.R;

public class CameraRecordClickListener implements View.OnClickListener {
    public final CameraPreviewActivity activity;

    @Override
    public void onClick(View v) {
        // The seek bar must read more than 3. At 3 or below, only the minimum-length toast is
        // shown and no animation starts.
        if (activity.timeSeekBar.getProgress() > 3) {
            activity.timeLayout.startAnimation(activity.panelSlideAnimation);
            // The listener is attached just after startAnimation. It still receives the end event
            // because the animation runs on later frames.
            activity.panelSlideAnimation.setAnimationListener(
                    new Animation.AnimationListener() {

                        public void onAnimationStart(Animation anim) {
                        }

                        public void onAnimationRepeat(Animation anim) {

                        }

                        public void onAnimationEnd(Animation anim) {
                            activity.timeLayout.setVisibility(View.GONE);
                            // countdown is set before the message with what = 1 is sent, so the
                            // handler finds the new value when it runs.
                            activity.countdown = 4;
                            Message msg = activity.recordCountdownHandler.obtainMessage(1);
                            activity.recordCountdownHandler.sendMessage(msg);
                        }
                    });

        } else
            Toast.makeText(activity, R.string.toastMinSecondsForCamera, Toast.LENGTH_SHORT).show();

    }

    public CameraRecordClickListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
