/*
 * Serves the follow screen's pager pages from two parallel lists, where index i of fragments and
 * of titles belongs to the same page; the pager asks getItem for a page's fragment and
 * getPageTitle for its tab label.
 */
package app.follow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FollowPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    // The passed lists are copied in; the host may also add to fragments and titles directly.
    public FollowPagerAdapter(Activity activity, FragmentManager mgr, ArrayList<Fragment> fs, ArrayList<String> title) {
        super(mgr);
        fragments.addAll(fs);
        titles.addAll(title);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return (CharSequence) this.titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @Override
    public int getCount() {
        // The count follows fragments only, so a fragment added without a title at its index makes
        // getPageTitle throw for that page.
        return this.fragments.size();
    }


}
