package app.feed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.melbera.zigzag.Activity.MyprofileActivity;

public class MyprofileTabListener implements TabLayout.OnTabSelectedListener
{

	public final MyprofileActivity activity;

	public MyprofileTabListener(MyprofileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab)
	{
		// Puts the unselected icon on the tab at this position, which must exist in tabIconsUnselected.
		activity.tabLayout.getTabAt(tab.getPosition()).setIcon(activity.tabIconsUnselected[tab.getPosition()]);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{
		activity.pagerAdapter.notifyDataSetChanged();
		// One index serves tabs, pages, tabIcons and tabTitles, so all four must share one
		// order.
		int position = tab.getPosition();
		activity.tabLayout.getTabAt(position).setIcon(activity.tabIcons[position]);
		activity.viewPager.setCurrentItem(position);
		activity.fragment_name.setText(activity.tabTitles[position]);
		activity.done.setVisibility(View.VISIBLE);
		activity.deletePostIcon.setVisibility(View.GONE);
		activity.deleteDraftIcon.setVisibility(View.GONE);
	}
}
