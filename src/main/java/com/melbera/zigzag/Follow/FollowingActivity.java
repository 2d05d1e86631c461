package com.melbera.zigzag.Follow;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.follow.FollowPagerAdapter;
import app.follow.FollowersFragment;
import app.follow.FollowingFragment;
import app.follow.FollowingTabListener;
import app.model.FollowUser;

import com.google.android.material.tabs.TabLayout;
import com.melbera.zigzag.R;

import java.util.ArrayList;

/**
 * The signed-in user's followers and following lists as two tabs. Opened from the profile with the
 * lists in "Followers" and "Followig" and the first tab in "position"; closing it answers RESULT_OK
 * so the profile reloads.
 */
public class FollowingActivity extends AppCompatActivity {

    public FollowPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleView;
    /**
     * Read by FollowingTabListener; this screen has no list of its own, so it stays null.
     */
    public RecyclerView recyclerView;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // The tabs are built anew from the intent's lists, which the follow toggles edit in place,
        // so a turned screen's pager holds the fragments it shows and no stale ones are restored.
        super.onCreate(null);
        setContentView(R.layout.activity_following);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        titleView = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FollowersFragment(this, (ArrayList<FollowUser>) getIntent().getSerializableExtra("Followers")));
        fragments.add(new FollowingFragment(this, (ArrayList<FollowUser>) getIntent().getSerializableExtra("Followig")));
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Followers");
        titles.add("Following");
        pagerAdapter = new FollowPagerAdapter(this, getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new FollowingTabListener(this));

        int position = Integer.parseInt(getIntent().getStringExtra("position"));
        titleView.setText(titles.get(position));
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
