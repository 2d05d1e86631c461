/*
 * Refills the shared following-id list from the server's array on a background thread, then stores
 * it in MainActivity and adjusts the tapped user on the main thread. onPreExecute clears the list
 * and doInBackground adds each entry's id. onPostExecute moves the user's follower count by one,
 * up or down according to the state before the tap, and updates the shared ids to match.
 */
package app.follow2;

import android.os.AsyncTask;
import android.widget.Toast;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowingUpdateTask extends AsyncTask<Void, Void, Void> {
    public final FollowingCallback callback;
    /**
     * A raw ArrayList of id strings that becomes MainActivity.followingIds in onPostExecute.
     */
    public final ArrayList followingIds;
    public final JSONArray followers;

    public FollowingUpdateTask(FollowingCallback followingCallback, ArrayList<String> followingIds, JSONArray followers) {
        this.callback = followingCallback;
        this.followingIds = followingIds;
        this.followers = followers;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        followingIds.clear();
    }

    @Override
    public Void doInBackground(Void... v) {
        // An entry that is missing any of the five keys, or whose "followers" value does not parse
        // as an int, throws and is skipped before its id is added. For example, "7" parses but
        // "seven" does not.
        for (int i = 0; i < followers.length(); i++) {
            JSONObject follower = null;
            try {
                follower = followers.getJSONObject(i);
                String id = follower.getString("id");
                String username = follower.getString("username");
                String profileUrl = follower.getString("profile_url");
                String profileKey = follower.getString("profile_key");
                String totalFollowers = follower.getString("followers");

                int followersCount = Integer.parseInt(totalFollowers);

                followingIds.add(id);

            } catch (Exception ignored) {
            }

        }

        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);

        MainActivity.followingIds = followingIds;
        // The row is looked up by its user, since a search typed after the click changes the shown
        // list; -1 (not shown) leaves the rows as they are.
        int pos = callback.toggleListener.fragment.adapter.users.indexOf(callback.user);

        // true means the user was followed before the tap, so this branch is an unfollow and the
        // count goes down by one.
        if (callback.wasFollowing) {
            // The row is removed and reinserted at the same index around the count change.
            if (pos > -1) callback.toggleListener.fragment.adapter.removeItem(pos);
            callback.user.followers--;
            if (pos > -1) callback.toggleListener.fragment.adapter.insertItem(pos, callback.user);
            try {
                // The list published just above is edited here, so the change also reaches
                // MainActivity's copy.
                MainActivity.followingIds.remove(callback.user.id);
            } catch (Exception e) {
                Toast.makeText(callback.toggleListener.fragment.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (pos > -1) callback.toggleListener.fragment.adapter.removeItem(pos);
            callback.user.followers++;
            if (pos > -1) callback.toggleListener.fragment.adapter.insertItem(pos, callback.user);
            try {
               MainActivity.followingIds.add(callback.user.id);
            } catch (Exception e) {
                Toast.makeText(callback.toggleListener.fragment.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        }
        // Resets the shown rows to the full users list, so any search text typed no longer narrows
        // what is displayed.
        callback.toggleListener.fragment.adapter.setUsers(callback.toggleListener.fragment.users);
    }


}
