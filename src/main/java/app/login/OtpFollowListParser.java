/*
 * Receives a profile response as JSON and rebuilds two shared id lists, followers and following,
 * held as static fields on MainActivity. onProfileLoaded reads both arrays, then starts a
 * background task. The task's pre-execute step clears the lists, its background step appends each
 * entry's id, and its post-execute step dismisses the progress dialog. If either array is missing,
 * the dialog is dismissed at once and the lists are left as they were. The other callbacks either
 * pass straight to the interface defaults or, for onFailure, do nothing.
 */
package app.login;

import android.os.AsyncTask;

import com.melbera.zigzag.Activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.social.SocialApi;
import app.util.AppHelper;

public class OtpFollowListParser implements SocialApi.ResultCallback {

    public OtpFollowListParser(OtpLoginResponseListener listener) {
    }

    @Override
    public void onProfileLoaded(String key, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Both keys must exist and hold arrays. Otherwise getJSONArray throws JSONException,
            // control jumps to the catch below, and no task starts.
            final JSONArray following = obj.getJSONArray("following_lists");
            final JSONArray followers = obj.getJSONArray("follower_lists");
            Void[] voids = new Void[0];
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {

                    // An id is added only after all five fields are read and the followers count
                    // parses as an int. For example, a count of "12k" throws
                    // NumberFormatException, so that entry is skipped and the loop moves on to the
                    // next one.
                    int size = followers.length();
                    for (int i = 0; i < size; i++) {
                        try {
                            JSONObject follow = followers.getJSONObject(i);
                            String userkey = follow.getString("id");
                            String username = follow.getString("username");
                            String followimgurl = follow.getString("profile_url");
                            String followposterurl = follow.getString("profile_key");
                            Integer followercount = Integer.parseInt(follow.getString("followers"));
                            MainActivity.followerIds.add(userkey);

                        } catch (Exception e) {
                        }

                    }
                    // Following entries go into followingIds under the same skip rule.
                    int size1 = following.length();
                    for (int i = 0; i < size1; i++) {
                        try {
                            JSONObject follow = following.getJSONObject(i);
                            String userkey = follow.getString("id");
                            String username = follow.getString("username");
                            String followimgurl = follow.getString("profile_url");
                            String followposterurl = follow.getString("profile_key");
                            Integer followercount = Integer.parseInt(follow.getString("followers"));
                            MainActivity.followingIds.add(userkey);

                        } catch (Exception e) {

                        }

                    }

                    return null;
                }

                // Runs on the main thread after both loops finish.
                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    AppHelper.dismissProgressDialog();
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // Clearing here, before doInBackground runs, makes each call replace the
                    // earlier ids instead of appending to them.
                    MainActivity.followerIds.clear();
                    MainActivity.followingIds.clear();

                }
            }.execute(voids);


        } catch (JSONException e) {
            // Dismissing here keeps the dialog from staying up when parsing fails before any task
            // starts.
            e.printStackTrace();
            AppHelper.dismissProgressDialog();
        }
    }

    /**
     * Falls back to the interface's default behaviour.
     */
    @Override
    public void onFollowersPage(ArrayList users, int totalCount) {
	SocialApi.ResultCallback.super.onFollowersPage(users, totalCount);
    }

    @Override
    public void onUserDataLoaded(String json) {
	SocialApi.ResultCallback.super.onUserDataLoaded(json);
    }

    @Override
    public void onSearchResult(ArrayList results, int total) {
	SocialApi.ResultCallback.super.onSearchResult(results, total);
    }

    @Override
    public void onVideosLoaded(ArrayList videos) {
	SocialApi.ResultCallback.super.onVideosLoaded(videos);
    }

    /**
     * Left empty, so a failure changes neither the lists nor the dialog.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onMessage(String message) {
	SocialApi.ResultCallback.super.onMessage(message);
    }
}
