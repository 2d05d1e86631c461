/*
 * Applies the reply to a toggle made in the following tab. The background step gathers ids from
 * following_lists; on the main thread they replace MainActivity.followingIds, an unfollow updates
 * this tab, and the matching row in the followers tab, the pager's first page, is swapped for the
 * tapped user object so it shows the new count.
 */
package app.follow;

import android.os.AsyncTask;
import android.widget.Toast;

import app.model.FollowUser;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Follow.FollowingActivity;
import com.melbera.zigzag.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowingToggleTask extends AsyncTask<Void, Void, Void> {
    public final FollowingToggleCallback callback;
    public final JSONArray followingLists;
    public final ArrayList ids;

    public FollowingToggleTask(FollowingToggleCallback callback2, ArrayList ids2, JSONArray followingLists2) {
        this.callback = callback2;
        this.ids = ids2;
        this.followingLists = followingLists2;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Clears on the main thread before the background loop fills it.
        this.ids.clear();
    }

    @Override
    public Void doInBackground(Void... params) {
        // Keeps an id only when the entry has id, username, profile_url, profile_key and a
        // followers value that parses as an int; followers "7" keeps it, "seven" throws
        // NumberFormatException and skips it.
        for (int i = 0; i < this.followingLists.length(); i++) {
            try {
                JSONObject item = this.followingLists.getJSONObject(i);
                String string = item.getString("id");
                item.getString("username");
                item.getString("profile_url");
                item.getString("profile_key");
                Integer.parseInt(item.getString("followers"));
                this.ids.add(string);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Replaces the app-wide list outright, so it reflects only this reply.
        MainActivity.followingIds = this.ids;
        // Only an unfollow changes this tab. The count drops and the user leaves allUsers at the
        // user's own place, also under a search. With follow false, only the refresh below runs.
        if (this.callback.follow) {
            FollowUser user = this.callback.user;
            user.followers--;
            // Removes by object, so only this exact user instance leaves the list.
            this.callback.listener.fragment.allUsers.remove(this.callback.user);
            try {
                MainActivity.followingIds.remove(this.callback.user.id);
            } catch (Exception e) {
                Toast.makeText(this.callback.listener.fragment.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        }
        FollowingFragment fragment = this.callback.listener.fragment;
        FollowAdapter adapter = fragment.adapter;
        ArrayList<FollowUser> users = fragment.allUsers;
        // The adapter is handed allUsers, so any search filter on this tab is dropped and the full
        // list shows.
        adapter.setUsers(users);
        FollowUser user2 = this.callback.user;
        // getItem(0) returns the pager's first fragment, which the cast expects to be the followers tab.
        FollowersFragment fragment2 = (FollowersFragment) ((FollowingActivity) this.callback.listener.fragment.getActivity()).pagerAdapter.getItem(0);
        if (fragment2 != null) {
            // Locks the followers fragment, the monitor its search method also uses, while its
            // shown list is edited.
            synchronized (fragment2) {
                ArrayList<FollowUser> users2 = fragment2.adapter.users;
                int i = 0;
                while (true) {
                    if (i >= users2.size()) {
                        break;
                    } else if (!user2.id.equals(users2.get(i).id)) {
                        i++;
                    } else {
                        // Swapping in the tapped object puts its count into the followers row even
                        // if that row held another object with the same id; only the first match
                        // is swapped.
                        users2.remove(i);
                        users2.add(i, user2);
                        FollowAdapter adapter2 = fragment2.adapter;
                        adapter2.users = users2;
                        adapter2.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
