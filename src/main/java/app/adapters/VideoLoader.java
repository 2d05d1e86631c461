package app.adapters;

import android.app.Activity;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import model.VideoItem;
import valmezo.DraftFragment;
import valmezo.PostFragment;

/**
 * getCount() reports the count fixed at construction, not the size of either list. Both lists are kept by
 * reference.
 */
public class VideoLoader extends FragmentStatePagerAdapter {

    public int count;
    public Activity activity;
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public ArrayList<VideoItem> drafts = new ArrayList<>();

    public VideoLoader(Activity activity, FragmentManager callbacks, int count, ArrayList<VideoItem> videos, ArrayList<VideoItem> drafts) {
        super(callbacks);
        this.activity = activity;
        this.count = count;
        this.videos = videos;
        this.drafts = drafts;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Page 0 is the posts, page 1 the drafts.
     */
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PostFragment(activity, videos) : new DraftFragment(activity, drafts);
    }

    /**
     * Every page counts as changed, so the notifyDataSetChanged of a tab switch rebuilds both
     * grids and drops any selection left on them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
