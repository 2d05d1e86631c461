/*
 * Copies a JSON array of liked-video ids into a new list off the main thread, replaces the shared
 * AppHelper.likedVideoIds with it, then passes the total-likes string to the callback on the main
 * thread.
 */
package app.social;

import android.os.AsyncTask;

import org.json.JSONArray;

import java.util.ArrayList;

import app.util.AppHelper;
import model.VideoItem;

/**
 * Takes the answer of video-likes-by-profile-key: the ids of the liked videos become
 * AppHelper.likedVideoIds, and total_likes goes on to the callback's onMessage.
 */
public class VideoLikesTask extends AsyncTask<Void, Void, Void> {
    public final SocialApi.ResultCallback callback;
    public final JSONArray videos;
    public final ArrayList<VideoItem> out;
    public final String totalLikes;

    public VideoLikesTask(SocialApi.ResultCallback callback, JSONArray videos, ArrayList<VideoItem> out, String totalLikes) {
        this.callback = callback;
        this.videos = videos;
        this.out = out;
        this.totalLikes = totalLikes;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            // optInt yields 0 for an entry that is not a number, so a bad entry becomes id 0
            // instead of stopping the loop.
            ids.add(videos.optInt(i));
        }
        AppHelper.likedVideoIds = ids;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onMessage(totalLikes);
    }
}
