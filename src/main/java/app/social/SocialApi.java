/*
 * Wraps the app's social and video HTTP calls on top of Volley: each static method builds at most
 * one request, gives it a 60-second timeout with no retries, queues it on a fresh RequestQueue and
 * turns the JSON reply into a ResultCallback call. Replies carry a status field where 1 means
 * success; other statuses, parse errors and network errors variously call onFailure, show a toast
 * or finish the activity. fetchAllVideos keeps its page position in shared preferences under
 * LastPage and drops videos already stored in the VideoTable cache. addFollower, searchFollowers
 * and fetchTrendingFollowers open a progress dialog that their listeners close.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.melbera.zigzag.R;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.CacheManager;
import app.model.FollowUser;
import app.common.StringBuilders;
import app.util.AppHelper;
import app.util.AppPreferences;
import model.VideoItem;

/**
 * API Handler for Social/Video features.
 */
public class SocialApi {

    /**
     * Each fetch reports through one of these methods. Some failure paths only toast or finish the
     * activity instead of calling onFailure. A caller overrides only the results it waits for.
     */
    public interface ResultCallback {
        default void onUserDataLoaded(String userData) {}
        default void onProfileLoaded(String profileData, String settingsData) {}
        default void onVideosLoaded(ArrayList<VideoItem> videos) {}
        /**
         * Paged results carry the server's last_page value next to the users; see searchFollowers
         * and fetchTrendingFollowers.
         */
        default void onFollowersPage(ArrayList<FollowUser> followers, int lastPage) {}
        default void onSearchResult(ArrayList<FollowUser> followers, int lastPage) {}
        default void onMessage(String message) {}
        default void onFailure() {}
    }

    /**
     * Returns silently, with no request and no callback, when profilekey is empty or the literal
     * text "null"; a null profilekey throws NullPointerException on the first equals call.
     */
    public static void fetchVideoLikes(final Activity activity,final String profilekey,final String videoID,final ResultCallback callback){
        if (profilekey.equals("") || profilekey.equals("null")) {
            return;
        }
        String uri = StringBuilders.append(new StringBuilder(), AppHelper.BASE_URL, "video-likes-by-profile-key");
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, uri, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                // Any JSON error, including a missing status, total_likes or videos key, falls
                // into the catch and reports onFailure.
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");

                    if (status == 1) {
                        String likes = object.getString("total_likes");
                        JSONArray array = object.getJSONArray("videos");

                        ArrayList<VideoItem> videos = new ArrayList<>();
                        videos.clear();

                        // On status 1 the total likes string and the raw videos array go to
                        // VideoLikesTask with an empty list and the callback; this listener itself
                        // never calls onVideosLoaded.
                        new VideoLikesTask(callback,array,videos,likes).execute();

                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        });
        StringBuilders.putParam("text/plain", videoID, smr, "video_id");
        // profile_key is added as a plain-text multipart field of the POST body.
        smr.addMultipartParam("profile_key", "text/plain", profilekey);
        // A new RequestQueue is created for every call, so requests from different calls never
        // share a queue.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // Timeout of 60000 ms, zero retries and backoff multiplier 1.0: a slow or failed request
        // goes straight to the error listener after one attempt.
        smr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(smr);

    }
    public static void  addFollower(final Activity activity, final String profileKey, final String userProfileKey,final ResultCallback callback){

        // Opens a progress dialog with an empty message; AddFollowerResponseListener closes it
        // after handling the reply.
        AppHelper.showProgressDialog(activity, "", false, false);
        String url =StringBuilders.append(new StringBuilder(), AppHelper.BASE_URL, "add-followers");
        // On status 1 AddFollowerResponseListener passes user_data to onUserDataLoaded; network
        // errors go to AddFollowerErrorListener.
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, url, new AddFollowerResponseListener(callback, activity), new AddFollowerErrorListener(callback, activity));
        StringBuilders.putParam("text/plain", profileKey, smr, "my_profile_key");
        smr.addMultipartParam("user_profile_key", "text/plain", userProfileKey);

        RequestQueue queue = Volley.newRequestQueue(activity);
        smr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(smr);
    }
    public static void fetchProfile(final Activity activity, String profilekey, final ResultCallback callback){
        String url ="my-profile?profile_key="; String uri = AppHelper.BASE_URL;
        Request<String> smr = new StringRequest(Request.Method.GET, uri + url + profilekey, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                Log.e("ProfileData", "onResponse: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        // Success passes the userdata string first and the data string second,
                        // which the callback receives as profileData and settingsData.
                        callback.onProfileLoaded(object.getString("userdata"), object.getString("data"));
                    } else {
                        // A non-1 status closes the screen and toasts but does not call onFailure,
                        // so a callback relying on onFailure hears nothing.
                        activity.finish();
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error, unlike a bad status, also calls onFailure before finishing
                    // the activity.
                    callback.onFailure();
                    activity.finish();
                    Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts show serverError rather than pleaseTryAgain and
                // also end the activity.
                callback.onFailure();
                Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(activity);
        smr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(smr);
    }
    public static void fetchAllVideos(final Activity activity, final CacheManager cacheManager, final ResultCallback callback){
        final AppPreferences appPrefs = new AppPreferences(activity);
        // Points appPrefs.prefs at the private application_preferences file opened through the
        // static AppPreferences.appContext, then reads the saved page, which is 0 when nothing has
        // been saved yet.
        int page = (appPrefs.prefs = AppPreferences.appContext.getSharedPreferences("application_preferences", Context.MODE_PRIVATE)).getInt("LastPage", 0);
        String url = "all-video-list?page=";
        // The page number is appended to the all-video-list query, so a saved LastPage of 3
        // requests page=3.
        Request<String> smr = new StringRequest(Request.Method.GET, AppHelper.BASE_URL + url + page, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                try {
                    JSONObject object = new JSONObject(response);
                    // status is read as a string and parsed, so both 1 and "1" count as success; a
                    // non-numeric value throws into the catch.
                    int status = Integer.parseInt(object.getString("status"));

                    if (status == 1) {
                        ArrayList<VideoItem> videos = new ArrayList<>();

                        // data is read with getString and reparsed, which accepts either a nested
                        // object or a JSON-encoded string; its own data array holds the videos.
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        String next_page_url = object1.getString("next_page_url");
                        // An empty or "null" next_page_url marks the last page: the next load
                        // restarts from the first and clears the cache.
                        if (!next_page_url.equalsIgnoreCase("") && !next_page_url.equalsIgnoreCase("null")) {
                            // Example: a next_page_url ending in ?page=3 splits into two parts and
                            // stores 3, so the next call requests page 3; a URL without page=
                            // leaves no second part and throws.
                            String[] arr = next_page_url.split("page=");
                            // A non-numeric page number throws into the outer catch, which reports
                            // the failure.
                            appPrefs.putInt("LastPage", Integer.parseInt(arr[1]));
                        } else {
                            appPrefs.putInt("LastPage", 0);
                            // Deleting every VideoTable row empties the cache the loop below
                            // checks against, so videos seen earlier are no longer skipped.
                            cacheManager.getReadableDatabase().delete("VideoTable", null, null);
                        }
                        JSONArray array = object1.getJSONArray("data");
                        // A missing key in any entry makes getString throw, which abandons the
                        // whole page and reports onFailure instead of skipping that entry.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            VideoItem video = new VideoItem();
                            video.id = object2.getString("id");
                            video.audioId = object2.getString("audio_id");
                            video.audioName = object2.getString("audio_name");
                            video.frdProfileUri = object2.getString("frdprofileuri");
                            String isDraft = object2.getString("isdraft");
                            if (isDraft.equals("true")) { }
                            video.likes = String.valueOf(object2.getString("likes"));
                            video.profileKey = object2.getString("profileKey");
                            video.description = object2.getString("strDescription");
                            video.videoUrl = object2.getString("videoUrl");
                            video.parentVideo = object2.getString("parent_video");

                            // Skip videos that are already cached
                            boolean isExist;
                            try {
                                String query = "select * from VideoTable where feedId=?";
                                // The id goes through Integer.parseInt and back, so an id of "007"
                                // is looked up as feedId "7"; a non-numeric id throws, is caught
                                // below and counts as not cached.
                                Cursor cursor = cacheManager.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(Integer.parseInt(video.id))}, null);
                                int count = cursor.getCount();
                                cursor.close();
                                if (count > 0)
                                    isExist = true;
                                else
                                    isExist = false;
                            }catch (Exception e){
                               isExist = false;
                            }
                            // Only videos with no matching feedId row are delivered; if all are
                            // cached the callback still receives an empty list.
                            if (!isExist)
                                videos.add(video);
                        }

                        // Handler() binds to the current thread's looper, which is the main thread
                        // where Volley delivers responses, so onVideosLoaded runs there about 1000
                        // ms after parsing.
                        new Handler().postDelayed(new DeliverVideosTask(callback, videos),1000);
                    } else {
                        // A non-1 status reports onFailure without a toast; LastPage is left
                        // unchanged, so the same page is requested next time.
                        callback.onFailure();
                    }
                }catch (Exception e){
                    callback.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike fetchProfile, a network error here toasts but leaves the activity open.
                callback.onFailure();
                Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue queue = Volley.newRequestQueue(activity);
        smr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(smr);

    }
    public static void searchFollowers(final Activity activity,int page, String username, final ResultCallback callback){
        // The progress dialog opened here is closed by both listeners, after the response is
        // handled or on error.
        AppHelper.showProgressDialog(activity, "", false, false);
        final AppPreferences appPrefs = new AppPreferences(activity);
        String url = "search-by-followers-name?page=";
        // The page goes in the query string while the username goes in the multipart body added
        // below.
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, AppHelper.BASE_URL + url + page, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        ArrayList<FollowUser> followers = new ArrayList<>();
                        // user_data is reparsed like the data field in fetchAllVideos; its
                        // last_page must be numeric or the parse throws into the catch.
                        JSONObject o1 = new JSONObject(object.getString("user_data"));
                        JSONArray array = o1.getJSONArray("data");
                        int lastPage = Integer.parseInt(o1.getString("last_page"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            FollowUser user = new FollowUser();
                            user.id = object2.getString("id");
                            user.profileKey = object2.getString("profile_key");
                            user.profileUrl = object2.getString("profile_url");
                            user.username = object2.getString("username");
                            // followers and following must both be present and numeric; a missing
                            // one throws and fails the whole result.
                            user.followers = object2.getInt("followers");
                            int followingStatus = object2.getInt("following");
                            // Any entry whose profile_key equals the stored Pprofilekey is not
                            // added, so that user does not appear in the results.
                            if (user.profileKey.equals(appPrefs.getString("Pprofilekey")))
                                followers.remove(user.id);
                            else
                                followers.add(user);
                        }
                        callback.onSearchResult(followers,lastPage);
                    } else {
                        // A non-1 status only toasts: onFailure is not called and the activity
                        // stays open, unlike the parse-error path.
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error reports onFailure and closes the activity; the dialog is still
                    // dismissed below.
                    callback.onFailure();
                    activity.finish();
                    Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                }
                AppHelper.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppHelper.dismissProgressDialog();
                callback.onFailure();
                Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        });
        smr.addMultipartParam("username", "text/plain", username);

        RequestQueue queue = Volley.newRequestQueue(activity);
        smr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(smr);
    }
    public static void fetchTrendingFollowers(final Activity activity,int page,final ResultCallback callback){
        AppHelper.showProgressDialog(activity, "", false, false);
        final AppPreferences appPrefs = new AppPreferences(activity);
        // An absolute address is used here instead of AppHelper.BASE_URL, so this endpoint does
        // not follow a change of base URL.
        String url = "http://service.example/app/public/api/v1/trending-followers?page=";

        Request<String> smr = new StringRequest(Request.Method.GET, url + page, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                try {
                    JSONObject object = new JSONObject(response);
                    int status = Integer.parseInt(object.getString("status"));
                    if (status == 1) {
                        ArrayList<FollowUser> followers = new ArrayList<>();
                        JSONObject o1 = new JSONObject(object.getString("user_data"));
                        JSONArray array = o1.getJSONArray("data");

                        String next_page_url = o1.getString("next_page_url");
                        int lastPage = Integer.parseInt(o1.getString("last_page"));

                        // next_page_url is parsed only when present; a value lacking a numeric
                        // page= part throws before any user is read, so the page fails with
                        // onFailure.
                        if (!next_page_url.equalsIgnoreCase("") && !next_page_url.equalsIgnoreCase("null")) {
                            String[] arr = next_page_url.split("page=");
                            int nextPage = Integer.parseInt(arr[1]);
                        }

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            FollowUser user = new FollowUser();
                            user.id = object2.getString("id");
                            user.profileKey = object2.getString("profile_key");
                            user.profileUrl = object2.getString("profile_url");
                            user.username = object2.getString("username");
                            user.followers = object2.getInt("followers");
                            int followingStatus = object2.getInt("following");
                            // As in searchFollowers, an entry matching the stored Pprofilekey is
                            // not added.
                            if (user.profileKey.equals(appPrefs.getString("Pprofilekey")))
                                followers.remove(user.id);
                            else
                                followers.add(user);
                        }
                        callback.onFollowersPage(followers,lastPage);
                    } else {
                        // A non-1 status finishes the activity and toasts without calling
                        // onFailure.
                        activity.finish();
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
                // Reached after both success and a parse error, so the dialog closes either way; a
                // parse error reports the failure with no toast.
                AppHelper.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors close the dialog, report onFailure, toast serverError and finish
                // the activity.
                AppHelper.dismissProgressDialog();
                callback.onFailure();
                Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(activity);
        smr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(smr);
    }
}
