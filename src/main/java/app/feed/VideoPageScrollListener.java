/*
 * Drives playback in a vertically paged video list. On each scroll it works out which full-height
 * page is showing; when that page changes, it releases the previous player and builds a new one
 * for the new item. The new player is stored in activity.player, attached to that page's
 * PlayerView, given a VideoTouchListener for gestures, and registered with the activity as its
 * listener. The activity's selectedIndex, player, videoList, layoutManager and adapter are shared
 * state read and written here.
 */
package app.feed;

import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melbera.zigzag.Activity.singlePlayVideoActivity;
import com.melbera.zigzag.R;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import model.VideoItem;

public class VideoPageScrollListener extends RecyclerView.OnScrollListener {
    public final singlePlayVideoActivity activity;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Integer division of the scrolled distance by the list height gives the page index,
        // assuming every item is one list height tall. With pages 1920 px tall, an offset of 3900
        // gives 2, and the index stays 2 until the offset reaches 5760.
        int newSelectedIndex = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
        if (newSelectedIndex != activity.selectedIndex) {
            // destroy or reset last selected player
            activity.selectedIndex = newSelectedIndex;
            // The old player is unhooked from the activity before release, so its events stop
            // reaching the activity's player callbacks.
            if (activity.player != null) {
                activity.player.removeListener(activity);
                activity.player.release();
            }

            // create new player on selected item
            VideoItem item = activity.videoList.get(activity.selectedIndex);
            // A new player is built on every page change. The track selector, data source factory
            // and user agent all use the activity's context.
            SimpleExoPlayer _videoPlayer_ = new SimpleExoPlayer.Builder(activity.activity).setTrackSelector(new DefaultTrackSelector(activity.activity)).build();
            Uri uri = Uri.parse(item.videoUrl);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity.activity, Util.getUserAgent(activity.activity, "TikTok"), null);
            // The media source comes from the item's videoUrl parsed as a Uri and is prepared
            // before the player is attached to any view.
            _videoPlayer_.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri));

            // repeat all
            _videoPlayer_.setRepeatMode(Player.REPEAT_MODE_ALL);
            _videoPlayer_.addListener(activity);

            // findViewByPosition returns the laid-out row for the new index. The player view, main
            // layout, audio image and music frame are all looked up inside that row.
            View holderView = activity.layoutManager.findViewByPosition(activity.selectedIndex);

            PlayerView videoView = (PlayerView) holderView.findViewById(R.id.playerview);
            videoView.setPlayer(_videoPlayer_);
            _videoPlayer_.setPlayWhenReady(true);
            activity.player = _videoPlayer_;

            RelativeLayout relativeLayout = holderView.findViewById(R.id.mainlayout);
            // The touch listener captures this item, player, layout and index, so its gestures act
            // on the page that was current when it was made.
            videoView.setOnTouchListener(new VideoTouchListener(activity, item, _videoPlayer_, relativeLayout, activity.selectedIndex));


            ImageView audioRotatingImg = holderView.findViewById(R.id.audioImgv);

            View musicFrame = holderView.findViewById(R.id.musicProfileBtn);
            // The activity's shared animation drawable becomes this row's music frame background
            // and is restarted for each new page. The audio image gets a freshly loaded clockwise
            // rotation.
            musicFrame.setBackgroundDrawable(activity.animation);
            activity.animation.start();
            Animation audioAnim = AnimationUtils.loadAnimation(activity.activity, R.anim.d_clockwise_rotation);
            audioRotatingImg.startAnimation(audioAnim);
            // The adapter is told that its whole data set changed once the new player is attached.
            activity.adapter.notifyDataSetChanged();
        }
    }

    public VideoPageScrollListener(singlePlayVideoActivity activity) {
        this.activity = activity;
    }
}
