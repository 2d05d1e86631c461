/*
 * Treats the feed RecyclerView as full-height pages and does all its work in onScrolled when the
 * page index changes. It releases the previous ExoPlayer, builds a looping player for the new
 * page's video, attaches it to that page's PlayerView with a FeedVideoTouchListener, and starts
 * the music animations. It also records the video id in the cache database, rebinds the adapter
 * and fetches more videos near the end of the list. It shares activity.currentPosition,
 * activity.player and activity.videos with the activity and the other feed classes.
 */
package app.feed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import model.VideoItem;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public VideoScrollListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Integer division gives the page index. With a height of 1000, an offset of 2999 gives
        // page 2 and 3000 gives page 3.
        int scrollPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

        // Small scrolls within a page keep the same index, so the player is rebuilt only when the
        // index changes.
        if (scrollPosition != activity.currentPosition) {
            activity.currentPosition = scrollPosition;

            // Release old player if exists
            if (activity.player != null) {
                // The activity is removed as a listener before release, so it gets no events from
                // the discarded player.
                activity.player.removeListener(activity);
                activity.player.release();
            }

            // The page index must lie within activity.videos.
            VideoItem video = activity.videos.get(activity.currentPosition);

            // Initialize new player
            SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(activity.activity).setTrackSelector(new DefaultTrackSelector(activity.activity)).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity.activity,
                    Util.getUserAgent(activity.activity, "TikTok"), null);
            MediaSource mediaItem = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(video.videoUrl));
            newPlayer.prepare(mediaItem);
            // REPEAT_MODE_ALL loops the single video for as long as the page is shown.
            newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            newPlayer.addListener(activity);

            // The item view for the new page must already be laid out, because its child views are
            // looked up directly.
            View itemView = activity.layoutManager.findViewByPosition(scrollPosition);
            PlayerView playerView = itemView.findViewById(R.id.playerview);
            playerView.setPlayer(newPlayer);
            newPlayer.setPlayWhenReady(true);
            // Storing the player on the activity lets the next page change release it and lets
            // taps act on it.
            activity.player = newPlayer;

            RelativeLayout mainLayout = itemView.findViewById(R.id.mainlayout);
            // The touch listener gets this same player and page index, so its like toggles and
            // playback checks refer to this page.
            playerView.setOnTouchListener(new FeedVideoTouchListener(activity, video, newPlayer, mainLayout, scrollPosition));

            // Audio animations
            CircleImageView audioImage = itemView.findViewById(R.id.audioImgv);
            ImageView profileButton = itemView.findViewById(R.id.musicProfileBtn);
            // Fourteen frames at 100 ms each give a 1.4 s cycle, which loops because one-shot is
            // turned off below.
            AnimationDrawable animDrawable = new AnimationDrawable();

            // Add frames
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m1), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m2), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m3), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m4), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m5), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m6), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m7), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m8), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m9), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m10), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m11), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m12), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m13), 100);
            animDrawable.addFrame(activity.activity.getResources().getDrawable(R.drawable.m14), 100);

            animDrawable.setOneShot(false);
            profileButton.setBackgroundDrawable(animDrawable);
            animDrawable.start();
            // The audio image spins with the clockwise rotation animation while the frame
            // animation plays on the music button.
            audioImage.startAnimation(AnimationUtils.loadAnimation(
                    activity.activity, R.anim.d_clockwise_rotation));

            // Store the feed ID
            SQLiteDatabase db = activity.cacheManager.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("feedId", video.id);
            try {
                db.insert("VideoTable", null, values);
            } catch (Exception e) {
            }

            // Rebinds every item after the player and animations are set up for the new page.
            activity.videoAdapter.notifyDataSetChanged();

            // Load more videos when near bottom, once per page change
            if (scrollPosition == activity.videos.size() - 3) {
                MainActivity.fetchMoreVideos(activity);
            }
        }
    }

}
