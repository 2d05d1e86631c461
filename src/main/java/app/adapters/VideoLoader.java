package app.adapters;

import android.app.Activity;

import java.util.ArrayList;

import model.VideoItem;
import n0.q_2;

/**
 * c() reports the count fixed at construction, not the size of either list. Both lists are kept by
 * reference.
 */
public class VideoLoader extends q_2 {

    public int count;
    public Activity activity;
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public ArrayList<VideoItem> favorites = new ArrayList<>();

    public VideoLoader(Activity activity, n0.j_2 callbacks, int count, ArrayList<VideoItem> videos, ArrayList<VideoItem> favorites) {
        super(callbacks);
        this.activity = activity;
        this.count = count;
        this.videos = videos;
        this.favorites = favorites;
    }

    @Override
    public int c() {
        return count;
    }
}
