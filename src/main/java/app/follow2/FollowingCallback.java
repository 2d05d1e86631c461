/*
 * Handles the server's reply to a follow toggle made in the following list and starts a
 * FollowingUpdateTask on its "following_lists" array. The fields keep the listener, the follow
 * state before the tap, the position and the user, so the task can update the right row once the
 * ids are parsed.
 */
package app.follow2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowingCallback implements SocialApi.ResultCallback {


    public final boolean wasFollowing;
    public final int pos;
    public final FollowingToggleListener  toggleListener;
    public final FollowUser user;

    public FollowingCallback(FollowingToggleListener toggleListener, boolean wasFollowing, int pos, FollowUser user) {
        this.toggleListener = toggleListener;
        this.wasFollowing = wasFollowing;
        this.pos = pos;
        this.user = user;
    }

    @Override
    public void onUserDataLoaded(String json) {

        // The list is passed empty; the task's onPreExecute clears it again, and it is then filled
        // from the reply.
        ArrayList<String> followingIds = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A malformed reply, or one without this key, throws a JSONException that is caught
            // here, so no task runs and nothing on screen changes.
            JSONArray followers = jsonObject.getJSONArray("following_lists");

            new FollowingUpdateTask(this,followingIds,followers).execute();

        } catch (JSONException e){

        }
    }
}
