/*
 * Receives pages of videos from SocialApi, appends them to the activity's list and tells the
 * adapter about the new range. It asks for more when a page is short and stops the pull-to-refresh
 * spinner on success or failure.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbera.zigzag.Activity.MainActivity;

import model.VideoItem;
import app.social.SocialApi;

import java.util.ArrayList;

public class VideoLoadCallback implements SocialApi.ResultCallback {
    public final MainActivity activity;

    public VideoLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoItem> videos) {
        // A page of fewer than 5 videos triggers another fetch straight away. For example, 3
        // results fetch more, while 5 do not.
        if (videos.size() < 5) {
            MainActivity.fetchMoreVideos(activity);
        }

        activity.videos.addAll(videos);
        // The start index is computed after addAll. For example, with 10 items plus 4 new ones,
        // the count is 14 and the range starts at 10 with a length of 4.
        activity.videoAdapter.notifyItemRangeInserted(
                activity.videoAdapter.getItemCount() - videos.size(),
                videos.size()
        );


        // swipeRefresh may be null, so the spinner is stopped only when it exists.
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFailure() {
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
