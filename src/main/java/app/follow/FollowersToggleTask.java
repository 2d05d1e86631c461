/*
 * Applies the reply to a follow toggle from the followers tab. doInBackground collects ids from
 * the reply's following_lists; then, on the main thread, onPostExecute makes them the app-wide
 * MainActivity.followingIds, moves the tapped user's follower count, redraws that user's row in
 * the followers tab and adds or removes the user in the following tab, the pager's second page.
 * All state is reached through the callback, its listener and that listener's fragment, so the
 * fragment must still have its adapter and belong to a FollowingActivity.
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

public class FollowersToggleTask extends AsyncTask<Void, Void, Void> {
    public final FollowersToggleCallback callback;
    public final JSONArray followingLists;
    /**
     * Raw list shared with the callback that made it; it ends up as MainActivity.followingIds.
     */
    public final ArrayList ids;

    public FollowersToggleTask(FollowersToggleCallback callback2, ArrayList ids2, JSONArray followingLists2) {
        this.callback = callback2;
        this.ids = ids2;
        this.followingLists = followingLists2;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the list starts empty on each run.
        this.ids.clear();
    }

    @Override
    public Void doInBackground(Void... params) {
        // An entry's id is kept only if id, username, profile_url, profile_key and followers are
        // all present and followers parses as an int; followers "12" keeps the id, "twelve" throws
        // and the entry is skipped.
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
        // The global list is replaced, not merged, so ids missing from this reply drop out of it.
        MainActivity.followingIds = this.ids;
        // Unfollow path: the count drops, the id leaves followingIds and the user leaves the
        // following tab; the else branch mirrors it for a follow.
        if (this.callback.follow) {
            FollowAdapter adapter2 = this.callback.listener.fragment.adapter;
            // The row is taken out and put back at the same position so it is redrawn with the new
            // count. The row is looked up by its user, since a search typed after the tap changes
            // the shown list; -1 (not shown) skips the removal and the re-add.
            int i = adapter2.users.indexOf(this.callback.user);
            if (i > -1) {
                adapter2.users.remove(i);
                adapter2.notifyItemRangeRemoved(i, 1);
            }
            FollowUser user = this.callback.user;
            // The count changes between removal and re-insert, so the re-inserted row is drawn
            // with it; with i at -1 only the count changes.
            user.followers--;
            FollowAdapter adapter3 = this.callback.listener.fragment.adapter;
            FollowUser user2 = this.callback.user;
            if (i > -1) {
                adapter3.users.add(i, user2);
                adapter3.notifyItemRangeInserted(i, 1);
            }
            try {
                MainActivity.followingIds.remove(this.callback.user.id);
            } catch (Exception e) {
                Toast.makeText(this.callback.listener.fragment.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
            FollowUser user3 = this.callback.user;
            FollowingActivity followingActivity = (FollowingActivity) this.callback.listener.fragment.getActivity();
            // getItem(1) returns the pager's second fragment, which the cast expects to be the following
            // tab.
            FollowingFragment fragment = (FollowingFragment) followingActivity.pagerAdapter.getItem(1);
            if (fragment != null) {
                // Locks the following fragment, the monitor its search method also takes, while
                // the entry is looked up and removed.
                synchronized (fragment) {
                    ArrayList<FollowUser> users2 = fragment.allUsers;
                    int i3 = 0;
                    // Finds the first entry with the same id, which may be a different object from
                    // the tapped user, removes it and shows that tab's whole list again; no match
                    // leaves the tab as it was.
                    while (true) {
                        if (i3 >= users2.size()) {
                            break;
                        } else if (user3.id.equals(users2.get(i3).id)) {
                            if (i3 > -1) {
                                fragment.allUsers.remove(i3);
                                fragment.adapter.setUsers(fragment.allUsers);
                            }
                            break;
                        } else {
                            i3++;
                        }
                    }
                }
            }
        } else {
            // Follow path: the count goes up, the id is added to followingIds and the tapped user
            // is appended to the end of the following tab's list.
            FollowAdapter adapter5 = this.callback.listener.fragment.adapter;
            int i4 = adapter5.users.indexOf(this.callback.user);
            if (i4 > -1) {
                adapter5.users.remove(i4);
                adapter5.notifyItemRangeRemoved(i4, 1);
            }
            FollowUser user4 = this.callback.user;
            user4.followers++;
            FollowAdapter adapter6 = this.callback.listener.fragment.adapter;
            FollowUser user5 = this.callback.user;
            if (i4 > -1) {
                adapter6.users.add(i4, user5);
                adapter6.notifyItemRangeInserted(i4, 1);
            }
            try {
                MainActivity.followingIds.add(this.callback.user.id);
            } catch (Exception e) {
                Toast.makeText(this.callback.listener.fragment.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
            FollowUser user6 = this.callback.user;
            FollowingFragment fragment2 = (FollowingFragment) ((FollowingActivity) this.callback.listener.fragment.getActivity()).pagerAdapter.getItem(1);
            if (fragment2 != null) {
                // The tapped object itself is added, so the following tab shares it with the
                // followers tab's list.
                fragment2.allUsers.add(user6);
                fragment2.adapter.setUsers(fragment2.allUsers);
            }
        }
        // Redraws every row of the followers tab after the row-level notices above.
        this.callback.listener.fragment.adapter.notifyDataSetChanged();
    }
}
