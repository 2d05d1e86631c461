package app.follow;

import com.google.android.material.tabs.TabLayout;
import com.melbera.zigzag.Follow.FollowingActivity;

/**
 * Only c reacts. a and b are intentionally empty.
 */
public class FollowingTabListener implements TabLayout.c_2 {
  public final FollowingActivity activity;

  public FollowingTabListener(FollowingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(TabLayout.f_2 tab) {

  }

  @Override
  public void b(TabLayout.f_2 tab) {
  }

  @Override
  public void c(TabLayout.f_2 tab) {
    // tab.d of 0 sets the title to Followers, and any other value sets it to Following. The pager
    // moves to the same index first.
    activity.viewPager.setCurrentItem(tab.d);
    activity.recyclerView.c0.a_4.b();
    if (tab.d == 0) {
      activity.titleView.setText("Followers");
    } else {
      activity.titleView.setText("Following");
    }
  }


}
