package app.social;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.melbera.zigzag.R;

import java.util.ArrayList;

import k2.j_2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.CacheManager;
import app.model.FollowUser;
import app.model.VideoItem;
import app.strings.StringBuilders;
import app.util.AppHelper;
import app.util.AppPreferences;

/**
 * API Handler for Social/Video features.
 */
public class SocialApi {

    /**
     * Each fetch reports through one of these methods. Some failure paths only toast or finish the
     * activity instead of calling onFailure.
     */
    public interface ResultCallback {
        void onUserDataLoaded(String userData);
        void onProfileLoaded(String profileData, String settingsData);
        void onVideosLoaded(ArrayList<VideoItem> videos);
        void onFollowersPage(ArrayList<FollowUser> followers, int lastPage);
        void onSearchResult(ArrayList<FollowUser> followers, int lastPage);
        void onMessage(String message);
        void onFailure();
    }

    public static void fetchVideoLikes(final Activity activity,final String profilekey,final String videoID,final ResultCallback callback){
        // An empty key or the literal text "null" skips the request entirely, and no callback
        // fires.
        if (profilekey.equals("") || profilekey.equals("null")) {
            return;
        }
        String uri = StringBuilders.appendUrl(new StringBuilder(), AppHelper.BASE_URL, "video-likes-by-profile-key");
        o2.b_2 smr = new o2.b_2(1, uri, new j_2.b_2() {
            @Override
            public void a(Object o) {
                String response = (String) o;
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");

                    if (status == 1) {
                        String likes = object.getString("total_likes");
                        JSONArray array = object.getJSONArray("videos");

                        ArrayList<VideoItem> videos = new ArrayList<>();
                        videos.clear();

                        // On success the videos and total go to VideoLikesTask, and this listener
                        // itself calls no callback.
                        new VideoLikesTask(this,array,videos,likes).execute();

                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        }, new j_2.a() {
            @Override
            public void a(m2.f_2 error) {
                callback.onFailure();
            }
        });
        // The server reads the plain-text parts by name, so video_id and profile_key must keep
        // these spellings.
        StringBuilders.addTextPart("text/plain", videoID, smr.p, "video_id");
        smr.p.put("profile_key", new o2.a.a_2("text/plain", profilekey));
        k2.i_2 queue = w.g_2.S(activity);
        smr.k = new k2.c_2(60000, 0, 1.0f);
        queue.a(smr);

    }
    public static void  addFollower(final Activity activity, final String profileKey, final String userProfileKey,final ResultCallback callback){

        // The dialog stays up until a response or error listener dismisses it.
        AppHelper.showProgressDialog(activity, "", false, false);
        String url =StringBuilders.appendUrl(new StringBuilder(), AppHelper.BASE_URL, "add-followers");
        o2.b_2 smr = new o2.b_2(1, url, new ProfileResponseListener(callback, activity), new AddFollowerErrorListener(callback, activity));
        // The part names my_profile_key and user_profile_key are what the endpoint expects.
        StringBuilders.addTextPart("text/plain", profileKey, smr.p, "my_profile_key");
        smr.p.put("user_profile_key", new o2.a.a_2("text/plain", userProfileKey));

        k2.i_2 queue = w.g_2.S(activity);
        smr.k = new k2.c_2(60000, 0, 1.0f);
        queue.a(smr);
    }
    public static void fetchProfile(final Activity activity, String profilekey, final ResultCallback callback){
        // The key is appended to the query string as is, with no encoding.
        String url ="my-profile?profile_key="; String uri = AppHelper.BASE_URL;
        k2.h_2 smr = new o2.c_2(0, uri + url + profilekey, new j_2.b_2() {
            @Override
            public void a(Object o) {
                String response = (String) o;
                Log.e("ProfileData", "onResponse: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        callback.onProfileLoaded(object.getString("userdata"), object.getString("data"));
                    } else {
                        // A non-success status closes the screen rather than leaving it without
                        // data.
                        activity.finish();
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                    activity.finish();
                    Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                }
            }
        }, new j_2.a() {
            @Override
            public void a(m2.f_2 error) {
                callback.onFailure();
                Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });

        k2.i_2 queue = w.g_2.S(activity);
        smr.k = new k2.c_2(60000, 0, 1.0f);
        queue.a(smr);
    }
    public static void fetchAllVideos(final Activity activity, final CacheManager cacheManager, final ResultCallback callback){
        final AppPreferences appPrefs = new AppPreferences(activity);
        // The page to fetch persists in "application_preferences" under LastPage. It starts at 0
        // when nothing is stored yet.
        int page = (appPrefs.preferences = AppPreferences.context.getSharedPreferences("application_preferences", 0)).getInt("LastPage", 0);
        String url = "all-video-list?page=";
        k2.h_2 smr = new o2.c_2(0, AppHelper.BASE_URL + url + page, new j_2.b_2() {
            @Override
            public void a(Object o) {
                String response = (String) o;
                try {
                    JSONObject object = new JSONObject(response);
                    // Status arrives as a string here. The string "1" parses, but a non-integer
                    // such as "1.0" throws into the outer catch.
                    int status = Integer.parseInt(object.getString("status"));

                    if (status == 1) {
                        ArrayList<VideoItem> videos = new ArrayList<>();

                        // Reading "data" as a string and parsing it again works whether the server
                        // nests an object or sends encoded text.
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        String next_page_url = object1.getString("next_page_url");
                        String last_page = object1.getString("last_page");
                        // An empty or "null" next_page_url leaves LastPage unchanged, so the same
                        // page is requested next time.
                        if (!next_page_url.equalsIgnoreCase("") && !next_page_url.equalsIgnoreCase("null")) {
                            // The split takes the number after "page=". For "...?page=3", arr[1]
                            // is "3".
                            String[] arr = next_page_url.split("page=");
                            // After the last page, restart from the first and clear the cache
                            if (arr[1].equalsIgnoreCase(last_page)) {
                                arr[1] = "0";
                                cacheManager.getReadableDatabase().delete("VideoTable", null, null);
                            }
                            // A non-numeric page number throws into the outer catch, which fires
                            // no callback.
                            appPrefs.putInt("LastPage", Integer.parseInt(arr[1]));
                        }
                        JSONArray array = object1.getJSONArray("data");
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
                                // Parsing the id to int and back normalizes it, so "007" is looked
                                // up as "7". A non-numeric id throws, counts as not cached, and
                                // the video is kept.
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
                            if (!isExist)
                                videos.add(video);
                        }

                        // The Handler is bound to the looper of the thread running this listener.
                        // The list, possibly empty, is delivered there one second later.
                        new Handler().postDelayed(new DeliverVideosTask(callback, videos),1000);
                    } else {
                        callback.onFailure();
                    }
                }catch (Exception e){}
            }
        }, new j_2.a() {
            @Override
            public void a(m2.f_2 error) {
                callback.onFailure();
                Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
            }
        });
        k2.i_2 queue = w.g_2.S(activity);
        smr.k = new k2.c_2(60000, 0, 1.0f);
        queue.a(smr);

    }
    /**
     * The page goes in the query string, and the username is sent as a plain-text part.
     */
    public static void searchFollowers(final Activity activity,int page, String username, final ResultCallback callback){
        AppHelper.showProgressDialog(activity, "", false, false);
        final AppPreferences appPrefs = new AppPreferences(activity);
        String url = "search-by-followers-name?page=";
        o2.b_2 smr = new o2.b_2(1, AppHelper.BASE_URL + url + page, new j_2.b_2() {
            @Override
            public void a(Object o) {
                String response = (String) o;
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        ArrayList<FollowUser> followers = new ArrayList<>();
                        JSONObject o1 = new JSONObject(object.getString("user_data"));
                        JSONArray array = o1.getJSONArray("data");
                        // last_page is passed to the caller so it can stop paging.
                        int lastPage = Integer.parseInt(o1.getString("last_page"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            FollowUser user = new FollowUser();
                            user.id = object2.getString("id");
                            user.profileKey = object2.getString("profile_key");
                            user.profileUrl = object2.getString("profile_url");
                            user.username = object2.getString("username");
                            user.followers = object2.getInt("followers");
                            int followingStatus = object2.getInt("following");
                            // The signed-in user's own profile, stored as "Pprofilekey", is left
                            // out of the results.
                            if (user.profileKey.equals(appPrefs.getString("Pprofilekey")))
                                followers.remove(user.id);
                            else
                                followers.add(user);
                        }
                        callback.onSearchResult(followers,lastPage);
                    } else {
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                    // A parse failure closes the screen as well as reporting the failure.
                    activity.finish();
                    Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                }
                // Reached after both success and parse failure, so the dialog closes either way.
                AppHelper.dismissProgressDialog();
            }
        }, new j_2.a() {
            @Override
            public void a(m2.f_2 error) {
                // Dismissed here as well, because the response listener does not run on error.
                AppHelper.dismissProgressDialog();
                callback.onFailure();
                Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        });
        smr.p.put("username", new o2.a.a_2("text/plain", username));

        k2.i_2 queue = w.g_2.S(activity);
        smr.k = new k2.c_2(60000, 0, 1.0f);
        queue.a(smr);
    }
    public static void fetchTrendingFollowers(final Activity activity,int page,final ResultCallback callback){
        AppHelper.showProgressDialog(activity, "", false, false);
        final AppPreferences appPrefs = new AppPreferences(activity);
        // This endpoint uses a full address of its own rather than AppHelper.BASE_URL, so changing
        // BASE_URL does not affect it.
        String url = "http://service.example/app/public/api/v1/trending-followers?page=";

        k2.h_2 smr = new o2.c_2(0, StringBuilders.buildUrl(url, page), new j_2.b_2() {
            @Override
            public void a(Object o) {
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
                            // Same rule as in searchFollowers: the signed-in user never appears in
                            // the list.
                            if (user.profileKey.equals(appPrefs.getString("Pprofilekey")))
                                followers.remove(user.id);
                            else
                                followers.add(user);
                        }
                        callback.onFollowersPage(followers,lastPage);
                    } else {
                        // A non-success status finishes the activity without calling the callback.
                        activity.finish();
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                // The catch above is empty, so a parse error closes the dialog with no callback
                // and no toast.
                AppHelper.dismissProgressDialog();
            }
        }, new j_2.a() {
            @Override
            public void a(m2.f_2 error) {
                callback.onFailure();
                Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
                // A network error reports the failure and then closes the screen.
                activity.finish();
            }
        });

        k2.i_2 queue = w.g_2.S(activity);
        smr.k = new k2.c_2(60000, 0, 1.0f);
        queue.a(smr);
    }
}
