/*
 * Handles the server's reply to a follow toggle made on the user search screen's trending list.
 * When the reply carries following_lists, an AsyncTask gathers ids off the main thread, then makes
 * them MainActivity.followingIds, moves the tapped user's follower count up or down, redraws that
 * user's row and adds or removes the id. It reaches the list through the handler's activity and
 * its trendingAdapter, and, unlike the followers tab, uses the row position recorded at tap time.
 */
package app.follow;

import android.os.AsyncTask;
import android.widget.Toast;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Follow.SearchUserActivity;
import com.melbera.zigzag.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FollowUser;
import app.social.SocialApi;

public class SearchToggleCallback implements SocialApi.ResultCallback {
    /**
     * True applies an unfollow, with the count down and the id removed; false applies a follow,
     * with the count up and the id added.
     */
    public final boolean follow;
    /**
     * Row index in trendingAdapter.users when tapped, used directly for the remove and re-insert;
     * -1 leaves the list as is and changes only the count and ids.
     */
    public final int position;
    public final SearchUserActivity.TrendingFollowHandler searchAdapter;
    public final FollowUser user;

    public SearchToggleCallback(SearchUserActivity.TrendingFollowHandler searchAdapter2, boolean follow2, int position2, FollowUser user2) {
        this.searchAdapter = searchAdapter2;
        this.follow = follow2;
        this.position = position2;
        this.user = user2;
    }

    @Override
    public void onFailure() {
        SocialApi.ResultCallback.super.onFailure();
    }

    @Override
    public void onSearchResult(ArrayList searchResults, int totalResults) {
        SocialApi.ResultCallback.super.onSearchResult(searchResults, totalResults);
    }

    @Override
    public void onVideosLoaded(ArrayList videos) {
        SocialApi.ResultCallback.super.onVideosLoaded(videos);
    }

    @Override
    public void onFollowersPage(ArrayList users, int totalResults) {
        SocialApi.ResultCallback.super.onFollowersPage(users, totalResults);
    }

    @Override
    public void onProfileLoaded(String followers, String following) {
        SocialApi.ResultCallback.super.onProfileLoaded(followers, following);
    }

    @Override
    public void onUserDataLoaded(final String userData) {
        // Filled by the task's background step and then installed as MainActivity.followingIds.
        final ArrayList<String> ids = new ArrayList<>();
        try {
            // A reply without following_lists throws JSONException here, which is caught before
            // any task starts, so nothing on screen changes.
            final JSONArray array = new JSONObject(userData).getJSONArray("following_lists");
            // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground
            // on a worker thread, so the adapter is touched only on the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    ids.clear();
                }

                @Override
                public Void doInBackground(Void... params) {
                    // Each entry needs id, username, profile_url, profile_key and an integer
                    // followers field for its id to be kept; followers "30" keeps it, "many" is
                    // skipped.
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject item = array.getJSONObject(i);
                            String string = item.getString("id");
                            item.getString("username");
                            item.getString("profile_url");
                            item.getString("profile_key");
                            Integer.parseInt(item.getString("followers"));
                            ids.add(string);
                        } catch (Exception e) {
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void v) {
                    super.onPostExecute(v);
                    // The previous global list is dropped for this one.
                    MainActivity.followingIds = ids;
                    if (SearchToggleCallback.this.follow) {
                        TrendingAdapter trendingAdapter = SearchToggleCallback.this.searchAdapter.activity.trendingAdapter;
                        int i = SearchToggleCallback.this.position;
                        if (i > -1) {
                            // Removal and re-insert at the same index around the count change make
                            // the row redraw with the new number, e.g. 10 followers shown as 9
                            // after an unfollow.
                            trendingAdapter.users.remove(i);
                            trendingAdapter.notifyItemRangeRemoved(i, 1);
                        }
                        FollowUser user = SearchToggleCallback.this.user;
                        user.followers--;
                        TrendingAdapter trendingAdapter2 = SearchToggleCallback.this.searchAdapter.activity.trendingAdapter;
                        FollowUser user2 = SearchToggleCallback.this.user;
                        int i2 = SearchToggleCallback.this.position;
                        if (i2 > -1) {
                            trendingAdapter2.users.add(i2, user2);
                            trendingAdapter2.notifyItemRangeInserted(i2, 1);
                        }
                        try {
                            // A failure while changing the list shows a retry toast instead of
                            // crashing the callback.
                            MainActivity.followingIds.remove(SearchToggleCallback.this.user.id);
                        } catch (Exception e) {
                            Toast.makeText(SearchToggleCallback.this.searchAdapter.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        TrendingAdapter trendingAdapter3 = SearchToggleCallback.this.searchAdapter.activity.trendingAdapter;
                        int i3 = SearchToggleCallback.this.position;
                        if (i3 > -1) {
                            trendingAdapter3.users.remove(i3);
                            trendingAdapter3.notifyItemRangeRemoved(i3, 1);
                        }
                        FollowUser user3 = SearchToggleCallback.this.user;
                        // Same row redraw as the unfollow branch, with the count going up by one,
                        // e.g. 9 to 10.
                        user3.followers = user3.followers + 1;
                        TrendingAdapter trendingAdapter4 = SearchToggleCallback.this.searchAdapter.activity.trendingAdapter;
                        FollowUser user4 = SearchToggleCallback.this.user;
                        int i4 = SearchToggleCallback.this.position;
                        if (i4 > -1) {
                            trendingAdapter4.users.add(i4, user4);
                            trendingAdapter4.notifyItemRangeInserted(i4, 1);
                        }
                        try {
                            MainActivity.followingIds.add(SearchToggleCallback.this.user.id);
                        } catch (Exception e2) {
                            Toast.makeText(SearchToggleCallback.this.searchAdapter.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Finally redraws every row of the trending list.
                    SearchToggleCallback.this.searchAdapter.activity.trendingAdapter.notifyDataSetChanged();
                }
            }.execute();
        } catch (JSONException e) {
        }
    }

    @Override
    public void onMessage(String msg) {
        SocialApi.ResultCallback.super.onMessage(msg);
    }
}
