/*
 * Applies a follow or unfollow to the search list once the user-data response arrives. It parses
 * the response's "following_lists" into ids on a background thread. Back on the UI thread it
 * replaces the shared MainActivity.followingIds with those ids and shifts the user's follower
 * count by one. It then redraws that user's row and adds or removes the user's id in followingIds.
 * The constructor's fields carry the direction, the user and the handler whose activity owns the
 * adapter into the task.
 */
package app.follow;

import android.os.AsyncTask;
import android.widget.Toast;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Follow.SearchUserActivity;
import com.melbera.zigzag.R;

import app.model.FollowUser;
import app.social.SocialApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of one follow or unfollow request from the search list. Only onUserDataLoaded
 * is handled here; every other result goes to the interface's default handlers.
 */
public class FollowCallback implements SocialApi.ResultCallback
{
    public final FollowUser user;
    /**
     * True takes one from followers and removes user.id from followingIds; false adds one and adds
     * the id.
     */
    public final boolean unfollow;
    public final int position;
    /**
     * Only target.activity is read, to reach its searchAdapter and to show the toast.
     */
    public final SearchUserActivity.FollowHandler target;

    public FollowCallback(
        SearchUserActivity.FollowHandler handler,
        boolean flag,
        int i,
        FollowUser followuser)
    {
        target = handler;
        unfollow = flag;
        position = i;
        user = followuser;
    }

    @Override
    public void onFailure()
    {
        SocialApi.ResultCallback.super.onFailure();
    }

    @Override
    public void onSearchResult(ArrayList arraylist, int i)
    {
        SocialApi.ResultCallback.super.onSearchResult(arraylist, i);
    }

    @Override
    public void onMessage(String s)
    {
        SocialApi.ResultCallback.super.onMessage(s);
    }

    @Override
    public void onFollowersPage(ArrayList arraylist, int i)
    {
        SocialApi.ResultCallback.super.onFollowersPage(arraylist, i);
    }

    @Override
    public void onVideosLoaded(ArrayList arraylist)
    {
        SocialApi.ResultCallback.super.onVideosLoaded(arraylist);
    }

    @Override
    public void onUserDataLoaded(String s)
    {
        final ArrayList followingLists = new ArrayList();
        final JSONArray jsonarray;
        try
        {
            // If the body is not JSON or has no "following_lists" array, the method returns before
            // any task starts, so the count, the row and followingIds all stay as they were.
            jsonarray = (new JSONObject(s)).getJSONArray("following_lists");
        }
        catch (JSONException jsonexception)
        {
            return;
        }
        // doInBackground runs off the UI thread and only fills the local list; every adapter and
        // followingIds change waits for onPostExecute, which runs on the UI thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... avoid)
            {
                for (int i = 0; i < jsonarray.length(); i++)
                {
                    try
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // Each entry must have all five fields, and "followers" must parse as an
                        // int. For example, "12a" throws NumberFormatException and that entry is
                        // skipped. Only the id is kept.
                        String id = jsonobject.getString("id");
                        jsonobject.getString("username");
                        jsonobject.getString("profile_url");
                        jsonobject.getString("profile_key");
                        Integer.parseInt(jsonobject.getString("followers"));
                        // This is reached only after every check above passes, so a partly valid
                        // entry adds nothing.
                        followingLists.add(id);
                    }
                    catch (Exception exception)
                    {
                        // Entries that fail to parse are skipped.
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void void1)
            {
                super.onPostExecute(void1);
                // The whole shared list is swapped for the freshly parsed ids, so the add or
                // remove below edits this new list.
                MainActivity.followingIds = followingLists;
                // The row is looked up again and this position, not the tapped one, is used below:
                // text typed since the tap clears the list. -1 means the user has no row now.
                int position = target.activity.searchAdapter.users.indexOf(user);
                // The user is re-inserted at the same position so its follower count is redrawn.
                if (unfollow)
                {
                    if (position > -1)
                    {
                        target.activity.searchAdapter.users.remove(position);
                        target.activity.searchAdapter.notifyItemRangeRemoved(position, 1);
                    }
                    // The count changes on the shared user object even when position is -1 and no
                    // row is redrawn.
                    user.followers--;
                    if (position > -1)
                    {
                        target.activity.searchAdapter.users.add(position, user);
                        target.activity.searchAdapter.notifyItemRangeInserted(position, 1);
                    }
                    try
                    {
                        MainActivity.followingIds.remove(user.id);
                    }
                    catch (Exception exception1)
                    {
                        // The count and row changes made above are kept when this toast is shown.
                        Toast.makeText(target.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    if (position > -1)
                    {
                        target.activity.searchAdapter.users.remove(position);
                        target.activity.searchAdapter.notifyItemRangeRemoved(position, 1);
                    }
                    user.followers++;
                    if (position > -1)
                    {
                        target.activity.searchAdapter.users.add(position, user);
                        target.activity.searchAdapter.notifyItemRangeInserted(position, 1);
                    }
                    try
                    {
                        MainActivity.followingIds.add(user.id);
                    }
                    catch (Exception exception)
                    {
                        Toast.makeText(target.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                }
                // A full refresh follows the single-row remove and insert notifications.
                target.activity.searchAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // This runs on the UI thread before doInBackground, so the loop starts from an
                // empty list.
                followingLists.clear();
            }
        }.execute();
    }

    @Override
    public void onProfileLoaded(String s, String s1)
    {
        SocialApi.ResultCallback.super.onProfileLoaded(s, s1);
    }
}
