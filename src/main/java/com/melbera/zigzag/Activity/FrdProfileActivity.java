/*
 * Shows another user's profile. onCreate reads the profile keys, binds the views and a
 * three-column video grid, then loadProfile fetches the profile through SocialApi. The result
 * fills the header, the video list and the follow icon. Tapping follow calls add-followers,
 * rebuilds MainActivity.followingIds from the answer and reloads the profile, so the icon and
 * counts match the new state. loadProfile shows the shared progress dialog, and both of its
 * callbacks close it.
 */
package com.melbera.zigzag.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RecentAdapter;
import app.social.SocialApi;
import app.util.AppHelper;
import app.util.AppPreferences;

import com.bumptech.glide.Glide;
import com.melbera.zigzag.R;

import de.hdodenhof.circleimageview.CircleImageView;

import model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Another user's profile, from the profile key in the extra "prokey": name, photo, counts and posted
 * videos, with a button to follow or unfollow that user.
 */
public class FrdProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * userId starts empty and is set from the profile's id, then looked up in
     * MainActivity.followingIds. profileKey is what the server is asked about.
     */
    public String profileKey, myProfileKey, userId = "";
    public CircleImageView profileImage;
    public TextView userName, tvFollowers, tvFollowing, totalvideo, emptyText;
    public ImageView followButton;
    public RecyclerView videoList;
    public RecentAdapter videoAdapter;
    public ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frd_profile);
        profileKey = getIntent().getStringExtra("prokey");
        myProfileKey = new AppPreferences(this).getString("Pprofilekey");
        findViewById(R.id.back).setOnClickListener(this);
        profileImage = findViewById(R.id.profilepic);
        userName = findViewById(R.id.p_user_text);
        tvFollowers = findViewById(R.id.tvFollowers);
        tvFollowing = findViewById(R.id.tvFollowing);
        totalvideo = findViewById(R.id.totalvideo);
        emptyText = findViewById(R.id.emptyTxtv);
        followButton = findViewById(R.id.ivFollow);
        followButton.setOnClickListener(this);
        // Without a sign-in, or on one's own profile, there is nobody to follow.
        followButton.setVisibility(myProfileKey.isEmpty() || myProfileKey.equals(profileKey) ? View.GONE : View.VISIBLE);
        videoList = findViewById(R.id.rcvVideos);
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoAdapter = new RecentAdapter(this, videos);
        videoList.setAdapter(videoAdapter);
        loadProfile();
    }

    /**
     * Fetches the user's profile and posted videos, newest first, the same way as the own profile.
     */
    public void loadProfile() {
        // Closed by whichever callback below runs.
        AppHelper.showProgressDialog(this, "", false, false);
        SocialApi.fetchProfile(this, profileKey, new SocialApi.ResultCallback() {
            @Override
            public void onFailure() {
                AppHelper.dismissProgressDialog();
            }

            @Override
            public void onProfileLoaded(String jUserInfo, String jUserVideo) {
                // A missing key stops parsing at that point. Views already set stay as they are,
                // and the steps after the catch still run with whatever videos were added.
                try {
                    JSONObject jo = new JSONObject(jUserInfo);
                    userId = jo.getString("id");
                    userName.setText(jo.getString("username"));
                    Glide.with(FrdProfileActivity.this).load(jo.getString("profile_url")).placeholder(R.drawable.profile_gallery).into(profileImage);
                    tvFollowers.setText(jo.getString("followers"));
                    tvFollowing.setText(jo.getString("following"));
                    JSONObject response = new JSONObject(jUserVideo);
                    totalvideo.setText(String.valueOf(response.getInt("total_videos")));
                    JSONArray postArray = response.getJSONArray("post_videos");
                    // Cleared before refilling, so a reload after following does not duplicate
                    // entries.
                    videos.clear();
                    for (int i = 0; i < postArray.length(); i++) {
                        JSONObject jsonObject = postArray.getJSONObject(i);
                        VideoItem videoItem = new VideoItem();
                        videoItem.setId(jsonObject.getString("id"));
                        videoItem.setAudioId(jsonObject.getString("audio_id"));
                        videoItem.setAudioName(jsonObject.getString("audio_name"));
                        videoItem.setFrdProfileUri(jsonObject.getString("frdprofileuri"));
                        videoItem.setLikes(jsonObject.getString("likes"));
                        videoItem.setProfileKey(jsonObject.getString("profileKey"));
                        videoItem.setDescription(jsonObject.getString("strDescription"));
                        videoItem.setVideoUrl(jsonObject.getString("videoUrl"));
                        // parent_video is the only optional key: optString gives an empty string
                        // when it is absent, while every other getString throws.
                        videoItem.setParentVideo(jsonObject.optString("parent_video"));
                        videos.add(videoItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server order is flipped after the loop; after a partial parse, only the
                // entries read so far are shown, reversed.
                Collections.reverse(videos);
                videoAdapter.notifyDataSetChanged();
                emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                // Follow state is read from the locally held following list, which onClick
                // refreshes, not from the profile response.
                followButton.setImageResource(MainActivity.followingIds.contains(userId) ? R.drawable.iv_following : R.drawable.iv_follow);
                AppHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back view and the follow button use this listener, so any other id is the
        // follow button.
        if (view.getId() == R.id.back) {
            onBackPressed();
            return;
        }
        // add-followers toggles, and answers with the signed-in user's new following list.
        SocialApi.addFollower(this, myProfileKey, profileKey, new SocialApi.ResultCallback() {
            @Override
            public void onUserDataLoaded(String userData) {
                try {
                    // If following_lists is missing, the local list stays as it was. If an entry
                    // lacks an id, the list keeps only the entries before it.
                    JSONArray following = new JSONObject(userData).getJSONArray("following_lists");
                    MainActivity.followingIds.clear();
                    for (int i = 0; i < following.length(); i++) {
                        MainActivity.followingIds.add(following.getJSONObject(i).getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloading fetches the counts again and redraws the icon from the updated list.
                loadProfile();
            }
        });
    }
}
