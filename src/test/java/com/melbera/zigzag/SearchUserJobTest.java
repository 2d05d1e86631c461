/*
 * Drives SearchUserActivity against the in-process server. Before each test, eleven users are
 * registered through the login endpoint. openSearch then logs in a new user, clears the static
 * MainActivity.followingIds and waits for the trending list. Helpers scroll a RecyclerView to its
 * end to pull in further pages and find a user's bound row by username. They also read the follow
 * icon through FollowingJobTest and the server's following_lists through MyprofileJobTest. Follow
 * state is checked both on screen and on the server.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Follow.SearchUserActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.model.FollowUser;

public class SearchUserJobTest extends ServerTest {

    /** Eleven users whose names hold "pagerq": one more than a page of results. */
    @Before
    public void elevenFindableUsers() throws Exception {
        // i runs from 10 to 20 inclusive, giving eleven users pagerq10 to pagerq20, each named
        // after the local part of its email.
        for (int i = 10; i <= 20; i++) api("login", "email", "pagerq" + i + "@example.com", "username", "pagerq" + i);
    }

    static SearchUserActivity openSearch(String email) throws Exception {
        logIn(email);
        // followingIds is static and outlives a test. Clearing it lets the quick-typing test use
        // "no longer empty" as its sign that the follow went through.
        MainActivity.followingIds.clear();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        waitFor("trending users", () -> !search.trendingAdapter.users.isEmpty());
        return search;
    }

    /** Scrolls the list to its end until no page is left to load. */
    static void scrollToTheEnd(RecyclerView list, java.util.function.BooleanSupplier lastPageIn) {
        // Each round jumps to the last adapter position and idles the looper so the scroll
        // handling runs. It then waits out the progress dialog. After at most 20 rounds the flag
        // must be true, or the assertion below fails.
        for (int i = 0; i < 20 && !lastPageIn.getAsBoolean(); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor("the next page", () -> !app.util.AppHelper.progressDialog.isShowing());
        }
        assertTrue(lastPageIn.getAsBoolean());
    }

    /** The row of the user on screen. */
    static View row(RecyclerView list, ArrayList<FollowUser> users, String username) {
        // The scroll comes before the lookup because findViewHolderForAdapterPosition only finds
        // rows that are laid out; an off-screen row would give null here.
        for (int i = 0; i < users.size(); i++) {
            if (username.equals(users.get(i).username)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(username + " is not listed");
    }

    static int icon(View row) {
        return FollowingJobTest.icon(row);
    }

    /**
     * Joins the usernames in the server's following_lists. An empty list gives "", as the unfollow
     * check expects.
     */
    static String following(String key) throws Exception {
        return FollowingJobTest.usernames(MyprofileJobTest.myProfile(key).getJSONObject("data").getJSONArray("following_lists"));
    }

    @Test
    public void searchingByNameListsEveryPageAndFollowsAndUnfollowsAFoundUser() throws Exception {
        SearchUserActivity search = openSearch("searcher@example.com");
        String me = search.profileKey;
        // Upper-case text, while the usernames are lower case; the count below shows the match
        // ignores case.
        search.searchInput.setText("PAGERQ");
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the first page", () -> !search.searchAdapter.users.isEmpty());
        assertEquals(View.GONE, search.emptyView.getVisibility());
        // With eleven users and a page one short of that, 11 items with a loading footer fits ten
        // users plus the footer row. After the last page, 11 with no footer fits all eleven users.
        assertEquals(11, search.searchAdapter.getItemCount());
        assertTrue(search.searchAdapter.hasLoadingFooter);

        RecyclerView results = search.findViewById(R.id.rcvSearch);
        // pendingLoadMore is the flag that holds once no page is left.
        scrollToTheEnd(results, () -> search.pendingLoadMore);
        assertEquals(11, search.searchAdapter.getItemCount());
        assertFalse(search.searchAdapter.hasLoadingFooter);

        View row = row(results, search.searchAdapter.users, "pagerq20");
        assertEquals(R.drawable.iv_follow, icon(row));
        row.findViewById(R.id.ivFollow).performClick();
        // The row is looked up again on each poll, because a rebind after the answer can put
        // another view at that position.
        waitFor("the follow", () -> icon(row(results, search.searchAdapter.users, "pagerq20")) == R.drawable.iv_following);
        // The searcher is the only follower, so the count reads 1.
        assertEquals("1", ((TextView) row(results, search.searchAdapter.users, "pagerq20").findViewById(R.id.tvFollowersCount)).getText().toString());
        assertEquals("pagerq20", following(me));

        row(results, search.searchAdapter.users, "pagerq20").findViewById(R.id.ivFollow).performClick();
        waitFor("the unfollow", () -> icon(row(results, search.searchAdapter.users, "pagerq20")) == R.drawable.iv_follow);
        assertEquals("", following(me));

        search.clearButton.performClick();
        assertEquals("", search.searchInput.getText().toString());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertEquals(View.GONE, search.clearButton.getVisibility());
    }

    @Test
    public void trendingListsEveryOtherUserPageByPageAndFollowsFromTheList() throws Exception {
        SearchUserActivity search = openSearch("trend-watcher@example.com");
        // The total from the server's first trending page, minus one for the logged-in user, whom
        // the list leaves out as the loop below checks.
        int others = api("trending-followers", "page", "1").getJSONObject("user_data").getInt("total") - 1;
        assertTrue(search.trendingAdapter.hasLoadingFooter);

        RecyclerView trending = search.findViewById(R.id.rcvTrending);
        scrollToTheEnd(trending, () -> search.pendingCountLoad);
        assertEquals(others, search.trendingAdapter.getItemCount());
        for (FollowUser user : search.trendingAdapter.users) assertFalse(user.profileKey.equals(search.profileKey));

        row(trending, search.trendingAdapter.users, "pagerq15").findViewById(R.id.ivFollow).performClick();
        waitFor("the follow", () -> icon(row(trending, search.trendingAdapter.users, "pagerq15")) == R.drawable.iv_following);
        assertEquals("pagerq15", following(search.profileKey));
    }

    @Test
    public void aFoundUserOpensTheirProfile() throws Exception {
        SearchUserActivity search = openSearch("profile-finder@example.com");
        search.searchInput.setText("pagerq12");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the result", () -> !search.searchAdapter.users.isEmpty());
        RecyclerView results = search.findViewById(R.id.rcvSearch);
        row(results, search.searchAdapter.users, "pagerq12").performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(FrdProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen gets the found user's key in the prokey extra.
        assertEquals(search.searchAdapter.users.get(0).profileKey, next.getStringExtra("prokey"));
    }

    @Test
    public void typingBeforeAFollowIsAnsweredKeepsTheFollow() throws Exception {
        SearchUserActivity search = openSearch("quick-typer@example.com");
        search.searchInput.setText("pagerq14");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the result", () -> !search.searchAdapter.users.isEmpty());
        row(search.findViewById(R.id.rcvSearch), search.searchAdapter.users, "pagerq14").findViewById(R.id.ivFollow).performClick();
        // New text is typed before the follow's answer arrives. The follow must still reach
        // followingIds and the server.
        search.searchInput.setText("pagerq1");
        waitFor("the follow", () -> !MainActivity.followingIds.isEmpty());
        assertEquals("pagerq14", following(search.profileKey));
    }

    @Test
    public void aSearchThatCannotReachTheServerSaysSo() throws Exception {
        SearchUserActivity search = openSearch("offline-searcher@example.com");
        // Nothing listens on port 1, so the request fails at once and the failure path runs.
        app.util.AppHelper.BASE_URL = "http://localhost:1/api/";
        search.searchInput.setText("pagerq");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the failure", () -> !app.util.AppHelper.progressDialog.isShowing());
        assertEquals(search.getString(R.string.pleaseTryAgain), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, search.searchAdapter.getItemCount());
        assertFalse(search.isFinishing());
    }
}
