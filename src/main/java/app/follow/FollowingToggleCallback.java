/*
 * Takes the server's reply to a follow toggle from the following tab and, if it holds user data,
 * starts a FollowingToggleTask that rebuilds the following ids and updates this tab and the
 * followers tab.
 */
package app.follow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowingToggleCallback implements SocialApi.ResultCallback {
    public final FollowingAdapterListener listener;
    /**
     * True makes the task apply an unfollow: the count drops and the user leaves this tab's
     * allUsers and followingIds.
     */
    public final boolean follow;
    public final int position;
    public final FollowUser user;

    /**
     * Argument order is user then row, unlike FollowersToggleCallback, which takes row then user.
     */
    public FollowingToggleCallback(FollowingAdapterListener listener2, boolean follow2, FollowUser user2, int position2) {
        this.listener = listener2;
        this.follow = follow2;
        this.user = user2;
        this.position = position2;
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

    /**
     * Only user data is handled here; every other result goes to the interface's default handlers.
     * A reply without following_lists is ignored, leaving the tab unchanged.
     */
    @Override
    public void onUserDataLoaded(String userData) {
        // Filled by the task's background step and then installed as MainActivity.followingIds.
        ArrayList<String> ids = new ArrayList<>();
        try {
            new FollowingToggleTask(this, ids, new JSONObject(userData).getJSONArray("following_lists")).execute();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onMessage(String msg) {
        SocialApi.ResultCallback.super.onMessage(msg);
    }
}
