/*
 * Turns raw touches on a video's player view into gestures through a GestureDetector built in the
 * constructor. A leftward fling opens the creator's profile. A double tap resumes a paused video
 * and, for a logged-in user, plays a heart animation and toggles the like. A single tap switches
 * between play and pause. The item, player, layout and position are fixed when
 * VideoPageScrollListener creates the listener for the page that became current.
 */
package app.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melbera.zigzag.Activity.singlePlayVideoActivity;
import com.melbera.zigzag.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import model.VideoItem;

public class VideoTouchListener implements View.OnTouchListener {

    public final singlePlayVideoActivity activity;
    public final VideoItem item;
    public final SimpleExoPlayer player;
    public final RelativeLayout layout;
    public final int position;

    /**
     * Created in the constructor; onTouch depends on it being set.
     */
    public GestureDetector detector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims every event, so the detector sees the down, move and up events it
        // needs to recognise taps and flings. The view's own touch handling does not run.
        detector.onTouchEvent(event);
        return true;
    }

    public VideoTouchListener(singlePlayVideoActivity activity, VideoItem item, SimpleExoPlayer player, RelativeLayout layout,
                       int position) {
        this.activity = activity;
        this.item = item;
        this.player = player;
        this.layout = layout;
        this.position = position;

        detector = new GestureDetector(activity.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // a swipe to the left opens the creator's profile
                super.onFling(e1, e2, distanceX, distanceY);
                // Only the horizontal start and end positions are compared. Down at x 600 and up
                // at x 300 gives a distance of 300, inside the open 100 to 1000 px band, and 600 -
                // 300 is positive, so the profile opens. Down at 300 and up at 600 does nothing,
                // and a 50 px move is ignored.
                float x = e1.getX();
                float y = e2.getX();
                float distance = Math.abs(x - y);
                if (distance > 100 && distance < 1000) {
                    if (x - y > 0) {
                        activity.openProfile(item);
                    }

                }

                // The fling is reported as handled whether or not the profile opened.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // A double tap on a paused video resumes it first, whether or not the user is
                // logged in.
                if (!player.getPlayWhenReady()) {
                    activity.player.setPlayWhenReady(true);
                }

                if (activity.preferences.getString("Plogin").equalsIgnoreCase("true")) {
                    // show a heart at the tap position and toggle the like
                    int left = (int) e.getX() - 100;
                    int top = (int) e.getY() - 100;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView heartView = new ImageView(activity.getApplicationContext());
                    params.setMargins(left, top, 0, 0);
                    heartView.setLayoutParams(params);
                    int heartRes;
                    // The image reflects the like state before toggleLike runs: an item whose
                    // liked value is "1" shows heart_off, and any other value shows heart_on.
                    if (item.liked.equals("1")) {
                        heartRes = R.drawable.heart_off;
                    } else {
                        heartRes = R.drawable.heart_on;
                    }
                    heartView.setImageDrawable(activity.getResources().getDrawable(heartRes));
                    layout.addView(heartView);
                    Animation fadeOut = AnimationUtils.loadAnimation(activity.activity, R.anim.fade_out);
                    // HeartAnimationListener removes this image from the layout 500 ms after the
                    // fade ends, so each double tap adds its own view and later removes it.
                    fadeOut.setAnimationListener(new HeartAnimationListener(activity, layout, heartView));
                    heartView.startAnimation(fadeOut);
                    activity.toggleLike(position, item);
                } else {
                    Toast.makeText(activity.activity, R.string.pleaseLogin, Toast.LENGTH_SHORT).show();
                }

                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                // A single tap reads the state of the player this listener was built with and sets
                // the opposite on the activity's current player: a playing video pauses, and a
                // paused one resumes.
                if (!player.getPlayWhenReady()) {
                    activity.player.setPlayWhenReady(true);
                } else {
                    activity.player.setPlayWhenReady(false);
                }

                return true;
            }
        });
    }
}
