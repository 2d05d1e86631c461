/*
 * Covers the followers and following screen opened from the user's own profile: following back,
 * unfollowing, searching while a request is pending, recreating the screen and opening a user's
 * profile, each checked on screen and against the server. Tests build follow relations through
 * api("add-followers") calls under several logged-in accounts, log the owner in again, then copy
 * the server's following list into MainActivity.followingIds with keepFollowingIds before opening
 * the profile. openLists starts the lists screen from the profile's entry and idles; list, row,
 * names and icon then read the two fragments' RecyclerViews, find a row by its username text and
 * report which drawable its follow button shows. usernames turns the server's lists into the same
 * space-separated form as names, so screen and server are compared as plain text.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.MyprofileActivity;
import com.melbera.zigzag.Follow.FollowingActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.follow.FollowersFragment;
import app.follow.FollowingFragment;

public class FollowingJobTest extends ServerTest {

    /** The ids of the users the account follows, as the main screen keeps them after login. */
    static void keepFollowingIds(String key) throws Exception {
        // Reads the owner's profile from the server through the profile test's helper.
        JSONArray following = MyprofileJobTest.myProfile(key).getJSONObject("data").getJSONArray("following_lists");
        // Cleared first because the static list keeps ids from earlier tests.
        MainActivity.followingIds.clear();
        for (int i = 0; i < following.length(); i++) MainActivity.followingIds.add(following.getJSONObject(i).getString("id"));
    }

    static String usernames(JSONArray users) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < users.length(); i++) out.append(users.getJSONObject(i).getString("username")).append(' ');
        // trim drops the trailing space; an empty array gives an empty string.
        return out.toString().trim();
    }

    /** Opens the lists from the own profile, as its followers or following entry does. */
    static ActivityController<FollowingActivity> openListsScreen(MyprofileActivity profile, int entry) {
        profile.findViewById(entry).performClick();
        // The profile starts the lists screen for a result; that intent is reused to build the
        // screen.
        Intent lists = shadowOf(profile).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FollowingActivity.class, lists).setup();
    }

    static FollowingActivity openLists(MyprofileActivity profile, int entry) {
        FollowingActivity activity = openListsScreen(profile, entry).get();
        // Lets the fragments finish their posted loading before the test reads the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(FollowingActivity activity, int tab) {
        // Idles first so updates posted by clicks or searches are on screen when the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 of the pager holds the followers fragment and page 1 the following fragment.
        return tab == 0 ? ((FollowersFragment) activity.pagerAdapter.getItem(0)).followersList
                : ((FollowingFragment) activity.pagerAdapter.getItem(1)).followingList;
    }

    static View row(RecyclerView list, String username) {
        // Only rows currently attached as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvUserName)).getText().toString().equals(username)) return row;
        }
        // Fails with the username so a missing row is easy to spot.
        throw new AssertionError(username + " is not in the list");
    }

    /**
     * Usernames in child order, space-separated; an empty list gives an empty string.
     */
    static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.tvUserName)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    static int icon(View row) {
        // Reports the drawable resource the follow icon was created from, iv_following or
        // iv_follow.
        return shadowOf(((ImageView) row.findViewById(R.id.ivFollow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followingBackAFollowerAddsThemToTheFollowingTabAndTheServer() throws Exception {
        String me = logIn("lists-owner@example.com");
        // Two accounts follow the owner, then the owner follows one of them back, so the followers
        // list mixes a followed and an unfollowed user.
        api("add-followers", "my_profile_key", logIn("fan-alpha@example.com"), "user_profile_key", me);
        api("add-followers", "my_profile_key", logIn("fan-beta@example.com"), "user_profile_key", me);
        logIn("lists-owner@example.com");
        api("add-followers", "my_profile_key", me, "user_profile_key", logIn("fan-alpha@example.com"));
        logIn("lists-owner@example.com");
        keepFollowingIds(me);
        MyprofileActivity profile = MyprofileJobTest.openProfile();

        FollowingActivity lists = openLists(profile, R.id.llFollowers);
        assertEquals("Followers", lists.titleView.getText().toString());
        RecyclerView followers = list(lists, 0);
        assertEquals("fan-alpha fan-beta", names(followers));
        assertEquals(R.drawable.iv_following, icon(row(followers, "fan-alpha")));
        assertEquals(R.drawable.iv_follow, icon(row(followers, "fan-beta")));
        // The unfollowed fan starts with no followers of their own.
        assertEquals("0", ((TextView) row(followers, "fan-beta").findViewById(R.id.tvFollowersCount)).getText().toString());

        row(followers, "fan-beta").findViewById(R.id.ivFollow).performClick();
        // The list is fetched again each poll, as rows may be rebound while waiting.
        waitFor("the follow", () -> icon(row(list(lists, 0), "fan-beta")) == R.drawable.iv_following);
        assertEquals("1", ((TextView) row(list(lists, 0), "fan-beta").findViewById(R.id.tvFollowersCount)).getText().toString());
        // The server's following list must now include both fans.
        assertEquals("fan-alpha fan-beta", usernames(MyprofileJobTest.myProfile(me).getJSONObject("data").getJSONArray("following_lists")));

        ((ViewGroup) lists.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("Following", lists.titleView.getText().toString());
        assertEquals(1, lists.viewPager.getCurrentItem());
        assertEquals("fan-alpha fan-beta", names(list(lists, 1)));

        lists.findViewById(R.id.back).performClick();
        // Going back returns RESULT_OK to the profile and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(lists).getResultCode());
        assertTrue(lists.isFinishing());
    }

    @Test
    public void unfollowingAFoundUserOnTheFollowingTabRemovesThatUser() throws Exception {
        String alpha = logIn("idol-alpha@example.com"), beta = logIn("idol-beta@example.com");
        String me = logIn("lists-unfollower@example.com");
        api("add-followers", "my_profile_key", me, "user_profile_key", alpha);
        api("add-followers", "my_profile_key", me, "user_profile_key", beta);
        keepFollowingIds(me);
        MyprofileActivity profile = MyprofileJobTest.openProfile();

        FollowingActivity lists = openLists(profile, R.id.llFollowings);
        assertEquals("Following", lists.titleView.getText().toString());
        assertEquals("idol-alpha idol-beta", names(list(lists, 1)));
        ((FollowingFragment) lists.pagerAdapter.getItem(1)).searchEditText.setText("BETA");
        assertEquals("idol-beta", names(list(lists, 1)));

        row(list(lists, 1), "idol-beta").findViewById(R.id.ivFollow).performClick();
        // The unfollowed user must leave the filtered list without clearing the search.
        waitFor("the unfollow", () -> names(list(lists, 1)).equals("idol-alpha"));
        assertEquals("idol-alpha", usernames(MyprofileJobTest.myProfile(me).getJSONObject("data").getJSONArray("following_lists")));
        // The shared id list drops from two entries to one.
        assertEquals(1, MainActivity.followingIds.size());
    }

    @Test
    public void unfollowingOnTheFollowersTabTakesTheUserOffTheSearchedFollowingTab() throws Exception {
        String me = logIn("lists-mutual@example.com");
        String alpha = logIn("mutual-alpha@example.com"), beta = logIn("mutual-beta@example.com");
        api("add-followers", "my_profile_key", alpha, "user_profile_key", me);
        logIn("lists-mutual@example.com");
        api("add-followers", "my_profile_key", me, "user_profile_key", alpha);
        api("add-followers", "my_profile_key", me, "user_profile_key", beta);
        keepFollowingIds(me);
        FollowingActivity lists = openLists(MyprofileJobTest.openProfile(), R.id.llFollowings);
        FollowingFragment following = (FollowingFragment) lists.pagerAdapter.getItem(1);
        // The following tab is filtered to one user before the unfollow happens on the other tab.
        following.searchEditText.setText("beta");

        ((ViewGroup) lists.tabLayout.getChildAt(0)).getChildAt(0).performClick();
        row(list(lists, 0), "mutual-alpha").findViewById(R.id.ivFollow).performClick();
        waitFor("the unfollow", () -> icon(row(list(lists, 0), "mutual-alpha")) == R.drawable.iv_follow);
        // Clearing the search must show the full list without the user unfollowed on the followers
        // tab.
        following.searchEditText.setText("");
        assertEquals("mutual-beta", names(list(lists, 1)));
        assertEquals("mutual-beta", usernames(MyprofileJobTest.myProfile(me).getJSONObject("data").getJSONArray("following_lists")));
    }

    @Test
    public void aSearchTypedBeforeAFollowIsAnsweredStillUpdatesThatRow() throws Exception {
        String me = logIn("lists-quick@example.com");
        api("add-followers", "my_profile_key", logIn("quick-alpha@example.com"), "user_profile_key", me);
        api("add-followers", "my_profile_key", logIn("quick-beta@example.com"), "user_profile_key", me);
        logIn("lists-quick@example.com");
        keepFollowingIds(me);
        FollowingActivity lists = openLists(MyprofileJobTest.openProfile(), R.id.llFollowers);

        // The search is typed before the follow's answer arrives; the answer must still update the
        // matching row in the filtered list.
        row(list(lists, 0), "quick-beta").findViewById(R.id.ivFollow).performClick();
        ((FollowersFragment) lists.pagerAdapter.getItem(0)).searchEditText.setText("beta");
        waitFor("the follow", () -> icon(row(list(lists, 0), "quick-beta")) == R.drawable.iv_following);
        assertEquals("quick-beta", names(list(lists, 0)));
        assertEquals("1", ((TextView) row(list(lists, 0), "quick-beta").findViewById(R.id.tvFollowersCount)).getText().toString());
    }

    @Test
    public void turningTheScreenKeepsBothListsAndTheirFollowButtons() throws Exception {
        String me = logIn("lists-turner@example.com");
        api("add-followers", "my_profile_key", logIn("turn-fan@example.com"), "user_profile_key", me);
        logIn("lists-turner@example.com");
        keepFollowingIds(me);
        // The controller is kept so the same screen can be recreated as on rotation.
        ActivityController<FollowingActivity> screen = openListsScreen(MyprofileJobTest.openProfile(), R.id.llFollowers);
        row(list(screen.get(), 0), "turn-fan").findViewById(R.id.ivFollow).performClick();
        waitFor("the follow", () -> icon(row(list(screen.get(), 0), "turn-fan")) == R.drawable.iv_following);

        // After recreation the title, both lists and the follow button must still reflect the
        // follow made before.
        FollowingActivity turned = screen.recreate().get();
        assertEquals("Followers", turned.titleView.getText().toString());
        assertEquals("turn-fan", names(list(turned, 0)));
        assertEquals("turn-fan", names(list(turned, 1)));
        row(list(turned, 0), "turn-fan").findViewById(R.id.ivFollow).performClick();
        waitFor("the unfollow", () -> icon(row(list(turned, 0), "turn-fan")) == R.drawable.iv_follow);
        // Lays the following list out until no update is pending, so the removed row is really
        // gone.
        FeedJobTest.layOut(list(turned, 1));
        assertEquals("", names(list(turned, 1)));
    }

    @Test
    public void aRowOpensThatUsersProfile() throws Exception {
        String idol = logIn("idol-gamma@example.com");
        String me = logIn("lists-visitor@example.com");
        api("add-followers", "my_profile_key", me, "user_profile_key", idol);
        keepFollowingIds(me);
        FollowingActivity lists = openLists(MyprofileJobTest.openProfile(), R.id.llFollowings);

        // Clicking a row must open that user's profile with their profile key.
        row(list(lists, 1), "idol-gamma").performClick();
        Intent next = shadowOf(lists).getNextStartedActivity();
        assertEquals(FrdProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(idol, next.getStringExtra("prokey"));
    }
}
