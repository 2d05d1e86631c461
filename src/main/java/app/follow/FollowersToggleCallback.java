/*
 * Receives the server's reply to a follow toggle from the followers tab and, when the reply
 * carries user data, starts a FollowersToggleTask with the tap's direction, row and user to
 * rebuild the following ids and update both tabs.
 */
package app.follow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowersToggleCallback implements SocialApi.ResultCallback {
    /**
     * True makes the task apply an unfollow: count down, id removed and user dropped from the
     * following tab; false applies the matching follow.
     */
    public final boolean follow;
    public final FollowersAdapterListener listener;
    public final int position;
    public final FollowUser user;

    public FollowersToggleCallback(FollowersAdapterListener listener2, boolean follow2, int position2, FollowUser user2) {
        this.listener = listener2;
        this.follow = follow2;
        this.position = position2;
        this.user = user2;
    }

    @Override
    public void onFollowersPage(ArrayList users, int i) {
        SocialApi.ResultCallback.super.onFollowersPage(users, i);
    }

    @Override
    public void onSearchResult(ArrayList users, int i) {
        SocialApi.ResultCallback.super.onSearchResult(users, i);
    }

    @Override
    public void onVideosLoaded(ArrayList arrayList) {
        SocialApi.ResultCallback.super.onVideosLoaded(arrayList);
    }

    @Override
    public void onProfileLoaded(String str, String str2) {
        SocialApi.ResultCallback.super.onProfileLoaded(str, str2);
    }

    @Override
    public void onFailure() {
        SocialApi.ResultCallback.super.onFailure();
    }

    /**
     * Only user data reaches this class's own logic; other results go to the interface's default
     * handlers. A reply without a following_lists array is dropped with no UI change.
     */
    @Override
    public void onUserDataLoaded(String userData) {
        // This list is filled by the task and then becomes MainActivity.followingIds.
        ArrayList<String> ids = new ArrayList<>();
        try {
            new FollowersToggleTask(this, ids, new JSONObject(userData).getJSONArray("following_lists")).execute();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onMessage(String msg) {
        SocialApi.ResultCallback.super.onMessage(msg);
    }
}
