/*
 * Routes every touch on one feed video into a GestureDetector and turns the gestures into feed
 * actions. A single tap toggles playback. A leftward fling of 100 to 1000 px opens the poster's
 * profile. A double tap resumes playback and, for a logged-in user, shows a fading heart at the
 * finger and toggles the like. Playback state is read from the player passed in, but changes go to
 * the activity's current player.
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

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.R;

import com.google.android.exoplayer2.SimpleExoPlayer;

import model.VideoItem;

import java.util.Objects;

public class FeedVideoTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public final VideoItem item;
    public final SimpleExoPlayer player;
    public final RelativeLayout layout;
    public final int position;
    /**
     * Built once in the constructor and fed every event by onTouch; the anonymous listener below
     * holds all the gesture logic.
     */
    public GestureDetector gestureDetector;

    public FeedVideoTouchListener(MainActivity activity, VideoItem item, SimpleExoPlayer player, RelativeLayout layout, int position) {
        this.activity = activity;
        this.item = item;
        this.player = player;
        this.layout = layout;
        this.position = position;

        // The detector needs a Context, which comes from the activity's activity field rather than
        // from the MainActivity itself.
        this.gestureDetector = new GestureDetector(this.activity.activity, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press only runs the default handler and triggers no feed action.
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                // A single tap flips playWhenReady: if it is off it is turned on, otherwise it is
                // turned off. Both paths return true to mark the tap as handled.
                if (!FeedVideoTouchListener.this.player.getPlayWhenReady()) {
                    FeedVideoTouchListener.this.activity.player.setPlayWhenReady(true);
                    return true;
                }
                FeedVideoTouchListener.this.activity.player.setPlayWhenReady(false);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                super.onFling(e1, e2, velocityX, velocityY);
                // The distance is positive when the finger moves left. For example, start x 500
                // and end x 300 give 200, which opens the profile. A 1200 px swipe or any
                // rightward swipe is ignored, and velocity plays no part.
                float distance = e1.getX() - e2.getX();
                float absDistance = Math.abs(distance);
                if (absDistance > 100.0f && absDistance < 1000.0f && distance > 0.0f) {
                    FeedVideoTouchListener.this.activity.openProfile(FeedVideoTouchListener.this.item);
                }
                // Returns true even when no profile was opened.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ImageView iv;
                // A double tap always resumes playback first, whether or not the user is logged
                // in.
                if (!FeedVideoTouchListener.this.player.getPlayWhenReady()) {
                    FeedVideoTouchListener.this.activity.player.setPlayWhenReady(true);
                }
                // The like path runs only when the stored "Plogin" value equals "true", ignoring
                // case. Otherwise only a login toast is shown.
                if (FeedVideoTouchListener.this.activity.preferences.getString("Plogin").equalsIgnoreCase("true")) {
                    MainActivity activity = FeedVideoTouchListener.this.activity;
                    VideoItem videoItem = FeedVideoTouchListener.this.item;
                    RelativeLayout relativeLayout = FeedVideoTouchListener.this.layout;
                    Objects.requireNonNull(activity);
                    // Show a heart at the tap position that fades out
                    int xPos2 = ((int) e.getX()) - 100;
                    int yPos2 = ((int) e.getY()) - 100;
                    // -2 is WRAP_CONTENT for both the width and the height.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    ImageView fav_img = new ImageView(activity.activity);
                    params.setMargins(xPos2, yPos2, 0, 0);
                    fav_img.setLayoutParams(params);
                    // The image is chosen from the like state before toggleLike runs, so liked "1"
                    // shows heart_off and any other value shows heart_on.
                    if (videoItem.liked.equals("1")) {
                        iv = fav_img;
                        fav_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.heart_off));
                    } else {
                        iv = fav_img;
                        iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.heart_on));
                    }
                    relativeLayout.addView(iv);
                    Animation animFadeOut = AnimationUtils.loadAnimation(activity.activity, R.anim.fade_out);
                    // The listener gets the layout and the image, so the end of the fade can be
                    // handled against the view that was added above.
                    animFadeOut.setAnimationListener(new ViewRemovalAnimationListener(activity, relativeLayout, iv));
                    iv.startAnimation(animFadeOut);
                    // Toggles the like for this listener's item and adapter position after the
                    // animation has started.
                    FeedVideoTouchListener.this.activity.toggleLike(FeedVideoTouchListener.this.position, FeedVideoTouchListener.this.item);
                } else {
                    Toast.makeText(FeedVideoTouchListener.this.activity.activity, R.string.pleaseLogin, Toast.LENGTH_SHORT).show();
                }
                // Returns the default double-tap result rather than true.
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns true, which claims the whole gesture from ACTION_DOWN on. The detector
        // needs this so that later events reach it for taps, double taps and flings.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }
}
