package app.feed;

import android.database.DataSetObserver;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.melbera.zigzag.Activity.MyprofileActivity;

public class MyprofileTabListener implements TabLayout.c_2
{

	public final MyprofileActivity activity;

	public MyprofileTabListener(MyprofileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(TabLayout.f_2 tab)
	{

	}

	@Override
	public void b(TabLayout.f_2 tab)
	{
		// Puts the draft icon on the tab at index tab.d, which must exist in draftTabIcons.
		activity.tabLayout.h(tab.d).a(activity.draftTabIcons[tab.d]);
	}

	@Override
	public void c(TabLayout.f_2 tab)
	{
		h1.a adapter = activity.pagerAdapter;
		synchronized (adapter)
		{
			// Read under the adapter's lock; null when no observer is set, and then nothing is
			// notified.
			DataSetObserver observer = adapter.b;
			if (observer != null)
			{
				observer.onChanged();
			}
		}
		adapter.a_4.notifyChanged();
		// One index serves tabs, pages, postTabIcons and tabTitles, so all four must share one
		// order.
		int position = tab.d;
		activity.tabLayout.h(position).a(activity.postTabIcons[position]);
		activity.viewPager.setCurrentItem(position);
		activity.fragmentNameText.setText(activity.tabTitles[position]);
		activity.doneButton.setVisibility(View.VISIBLE);
		activity.deletePostIcon.setVisibility(View.GONE);
		activity.draftDeleteIcon.setVisibility(View.GONE);
	}
}
