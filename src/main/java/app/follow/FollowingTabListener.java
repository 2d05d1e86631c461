package app.follow;

import com.google.android.material.tabs.TabLayout;
import com.melbera.zigzag.Follow.FollowingActivity;

/**
 * Only c reacts. a and b are intentionally empty.
 */
public class FollowingTabListener implements TabLayout.OnTabSelectedListener {
  public final FollowingActivity activity;

  public FollowingTabListener(FollowingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Position 0 sets the title to Followers, and any other value sets it to Following. The pager
    // moves to the same index first.
    activity.viewPager.setCurrentItem(tab.getPosition());
    // The activity holds no list of its own, so recyclerView may be null.
    if (activity.recyclerView != null) activity.recyclerView.getAdapter().notifyDataSetChanged();
    if (tab.getPosition() == 0) {
      activity.titleView.setText("Followers");
    } else {
      activity.titleView.setText("Following");
    }
  }


}
