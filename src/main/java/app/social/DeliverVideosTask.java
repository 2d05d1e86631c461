/*
 * Runnable that hands a ready video list to the callback's onVideosLoaded when run; fetchAllVideos
 * posts it through a Handler with a one-second delay.
 */
package app.social;

import java.util.ArrayList;

/**
 * Helper Runnable for posting result callbacks with a delay.
 */
public class DeliverVideosTask implements Runnable {
    public final SocialApi.ResultCallback callback;
    public final ArrayList videos;

    public DeliverVideosTask(SocialApi.ResultCallback callback, ArrayList videos) {
        this.callback = callback;
        this.videos = videos;
    }

    @Override
    public void run() {
        callback.onVideosLoaded(videos);
    }
}
