package app.follow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import n0.j_2;
import n0.s_2;

/**
 * Fragments and titles are read by the same index. Every fragment needs a title at its position.
 * The page count follows fragments only.
 */
public class FollowPagerAdapter extends s_2 {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    // The passed lists are not kept; fragments and titles start empty.
    public FollowPagerAdapter(Activity activity, j_2 mgr, ArrayList<Fragment> fs, ArrayList<String> title) {
        super(mgr);
    }

    @Override
    public CharSequence e(int i) {
        return (CharSequence) this.titles.get(i);
    }

    @Override
    public Fragment o(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @Override
    public int c() {
        return this.fragments.size();
    }


}
