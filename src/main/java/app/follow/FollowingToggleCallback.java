package app.follow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.FollowUser;
import app.social.ApiCallbacks;
import app.social.SocialApi;

/**
 * Holds the tapped row's user, position and follow flag until the server replies to a toggle from
 * the following tab. The constructor takes the user before the position, unlike the other toggle
 * callbacks.
 */
public class FollowingToggleCallback implements SocialApi.ResultCallback {
    public final FollowingAdapterListener listener;
    public final boolean follow;
    public final int position;
    public final FollowUser user;

    public FollowingToggleCallback(FollowingAdapterListener listener2, boolean follow2, FollowUser user2, int position2) {
        this.listener = listener2;
        this.follow = follow2;
        this.user = user2;
        this.position = position2;
    }

    @Override
    public void onFailure() {
        ApiCallbacks.onFailure(this);
    }

    @Override
    public void onSearchResult(ArrayList searchResults, int totalResults) {
        ApiCallbacks.onSearchResult(this, searchResults, totalResults);
    }

    @Override
    public void onVideosLoaded(ArrayList videos) {
        ApiCallbacks.onVideosLoaded(this, videos);
    }

    @Override
    public void onFollowersPage(ArrayList users, int totalResults) {
        ApiCallbacks.onFollowersPage(this, users, totalResults);
    }

    @Override
    public void onProfileLoaded(String followers, String following) {
        ApiCallbacks.onProfileLoaded(this, followers, following);
    }

    /**
     * Only user data is handled here; every other result goes to the shared ApiCallbacks handlers.
     * A reply without following_lists is ignored, leaving the tab unchanged.
     */
    @Override
    public void onUserDataLoaded(String userData) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            new FollowingToggleTask(this, ids, new JSONObject(userData).getJSONArray("following_lists")).execute();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onMessage(String msg) {
        ApiCallbacks.onMessage(this, msg);
    }
}
