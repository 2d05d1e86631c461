/*
 * Shows the signed-in user's own profile and lets them rename themselves, change their photo and
 * open their follower lists. onCreate binds the views and first fills them from values cached in
 * AppPreferences. It then calls loadProfile, which fetches fresh data through SocialApi, parses
 * the post, draft, follower and following arrays on a background AsyncTask, and builds a
 * VideoLoader pager for the Post and Draft tabs. Name and photo edits each send a multipart POST
 * to the update-profile endpoint and write the server's answer back into the preferences. The
 * fields username, profileUrl, profileKey, followersList and followingList are shared between the
 * fetch, the edit callbacks and the intents sent to FollowingActivity. Coming back from
 * FollowingActivity with RESULT_OK runs loadProfile again.
 */
package com.melbera.zigzag.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.VideoLoader;
import app.feed.MyprofileTabListener;
import app.social.SocialApi;
import app.util.AppHelper;
import app.util.AppPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.melbera.zigzag.Follow.FollowingActivity;
import com.melbera.zigzag.Others.CustomEditText;
import com.melbera.zigzag.R;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import app.model.FollowUser;
import model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import valmezo.DraftFragment;
import valmezo.PostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * All clickable views register this activity as their listener, so a single onClick handles every
 * button and routes by view id.
 */
public class MyprofileActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_TAB = 0;
    public Context context;
    public InputMethodManager imm;
    /**
     * Bitmap decoded from the picked image; onActivityResult shows it and writes it to a temporary
     * PNG before uploading.
     */
    public Bitmap selectedImageCropped;
    /**
     * profileKey identifies the user in every update-profile request. editedUsername holds the
     * text most recently submitted by updateUsername. The two counts are kept as the strings the
     * server returned.
     */
    public String profileKey, editedUsername, followingCount, followersCount;
    public LinearLayout llFollowers, llFollowings;
    public ImageView back, done, privacy, deletePostIcon,deleteDraftIcon, myImage,
            backgroundImage, editNameButton, doneNameButton;
    public TextView tvFollowers, tvFollowing, header_text, userName, totalvideo, fragment_name;

    public String profileUrl, username;
    public TabLayout tabLayout;

    public CircleImageView profileImage;
    public ViewPager viewPager;
    public VideoLoader pagerAdapter;
    public AppPreferences prefManager;
    public CustomEditText etUserName;
    /**
     * Request code for the image chooser, matched in onActivityResult; the follower-list screen
     * uses request code 100 instead.
     */
    public int REQUEST_PICK_IMAGE = 10563;
    public Uri selectedImageUri;
    /**
     * Indexed by tab position, with 0 for Post and 1 for Draft; this array gives the selected
     * icons.
     */
    public int[] tabIcons = {
            R.drawable.post,
            R.drawable.draft
    };

    /**
     * Unselected icons, using the same positions as tabIcons.
     */
    public int[] tabIconsUnselected = {
            R.drawable.postt,
            R.drawable.draftt
    };
    public String[] tabTitles = {"Post", "Draft"};
    /**
     * Filled by loadProfile's background task and cleared in its onPreExecute; both lists are
     * passed whole to FollowingActivity from onClick.
     */
    public ArrayList<FollowUser> followersList = new ArrayList<>();
    public ArrayList<FollowUser> followingList = new ArrayList<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Every view is looked up before loadProfile runs, because loadProfile touches done,
        // deletePostIcon, tabLayout and the text views immediately or in its callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);

        // Hides the status bar and stops the screen from sleeping while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setNavigationBarColor(Color.WHITE);


        new PostFragment();
        new DraftFragment();
        profileImage = findViewById(R.id.profilepic);
        etUserName = findViewById(R.id.p_username);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        backgroundImage = findViewById(R.id.p_background);
        myImage = findViewById(R.id.myimage);
        myImage.setOnClickListener(this);
        editNameButton = findViewById(R.id.editname);
        editNameButton.setOnClickListener(this);
        doneNameButton = findViewById(R.id.textdone);
        doneNameButton.setOnClickListener(this);
        fragment_name = findViewById(R.id.fragmentName);
        totalvideo = findViewById(R.id.totalvideo);
        done = findViewById(R.id.p_done);
        done.setOnClickListener(this);
        header_text = findViewById(R.id.header_text);
        deletePostIcon = findViewById(R.id.ivDeletePostIcon);;
        deletePostIcon.setOnClickListener(this);
        deleteDraftIcon = findViewById(R.id.ivDeleteDraftIcon);;
        deleteDraftIcon.setOnClickListener(this);
        privacy = findViewById(R.id.p_privacy);
        privacy.setOnClickListener(this);
        tvFollowers = findViewById(R.id.tvFollowers);
        tvFollowing = findViewById(R.id.tvFollowing);
        llFollowers = findViewById(R.id.llFollowers);
        llFollowers.setOnClickListener(this);
        llFollowings = findViewById(R.id.llFollowings);
        llFollowings.setOnClickListener(this);
        userName = findViewById(R.id.p_user_text);
        // Kept as a field so the network and Glide callbacks below can reach the activity context.
        context = MyprofileActivity.this;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        prefManager = new AppPreferences(MyprofileActivity.this);
        // Cached values stored under these "P" keys are shown at once, so the screen is not empty
        // while the network fetch is in progress.
        profileUrl = prefManager.getString("Pprofileurl");
        username = prefManager.getString("Pusername");
        String email = prefManager.getString("Plogin");
        String phone = prefManager.getString("Pmonumber");
        profileKey = prefManager.getString("Pprofilekey");


        // The edit field and both labels all start with the same cached name; each later success
        // path updates all three together.
        etUserName.setText(username);
        userName.setText(username);
        Glide.with(context).load(profileUrl).placeholder(R.drawable.profile_gallery).into(profileImage);
        header_text.setText(username);
        header_text.setSelected(true);

        // Replaces the cached values with server data once the fetch returns.
        loadProfile();

        // The keyboard's Done action hides the keyboard and submits the name, the same as the
        // textdone button; returning true marks the action as handled.
        etUserName.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                assert in != null;
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                updateUsername();
                return true;
            }
            return false;
        });


        etUserName.setDrawableClickListener(target -> {
            // restore the name and leave edit mode
            switch (target.ordinal()) {

                case 2:

                    // This reverts to the saved username; editedUsername is still null before
                    // the first submit.
                    etUserName.setText(username);
                    header_text.setText(username);
                    userName.setText(username);
                    // Leaves edit mode: the same view swap as the success branch of
                    // updateUsername, and the reverse of the editname click in onClick.
                    etUserName.setEnabled(false);
                    etUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    doneNameButton.setVisibility(View.GONE);
                    editNameButton.setVisibility(View.VISIBLE);
                    etUserName.setVisibility(View.GONE);
                    userName.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        });

        userName.setSelected(true);
    }

    /**
     * Hides the keyboard only when some view has focus; with nothing focused the method does
     * nothing.
     */
    public void hideKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a progress dialog and sends profile_key plus the typed name. The new name is committed
     * only when the response has status 1. In that case the returned name goes to preferences and
     * all three views, and edit mode is closed. Any other status, or a response that cannot be
     * parsed, just closes the dialog and leaves edit mode open. A network error also shows a retry
     * toast.
     */
    public final void updateUsername() {
        AppHelper.showProgressDialog(MyprofileActivity.this, getString(R.string.pleaseWait), false, false);
        // Read before the request is built, so later typing does not change what is sent.
        editedUsername = etUserName.getText().toString();
        String profileUpdate = AppHelper.BASE_URL + "update-profile";

        SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, profileUpdate, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");
                if (status == 1) {

                    JSONObject jUser = jsonObject.getJSONObject("data");

                    // The name the server returns is used, not the typed text, so any change the
                    // server makes to the name is shown and stored.
                    username = jUser.getString("username");
                    prefManager.putString("Pusername", username);

                    etUserName.setText(username);
                    header_text.setText(username);
                    userName.setText(username);
                    etUserName.setEnabled(false);
                    etUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    doneNameButton.setVisibility(View.GONE);
                    editNameButton.setVisibility(View.VISIBLE);
                    etUserName.setVisibility(View.GONE);
                    userName.setVisibility(View.VISIBLE);
                    Toast.makeText(context, R.string.profileUpdated, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
            // Runs whatever the status is, so the dialog closes even when parsing fails.
            AppHelper.dismissProgressDialog();
        }, error -> {
            AppHelper.dismissProgressDialog();
            Toast.makeText(context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
        });

        multipartRequest.addMultipartParam("profile_key", "text/plain", profileKey);
        multipartRequest.addMultipartParam("username", "text/plain", editedUsername);

        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // 60000 ms timeout with 0 retries: each request is sent once, and a slow server has up to
        // 60 seconds to answer before the error callback runs.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(multipartRequest);
    }

    /**
     * Handles two results: a picked image for the profile photo, and a return from the follower
     * lists with request code 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or an empty result fails this check and does nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            selectedImageUri = data.getData();

            if (selectedImageUri != null) {

                // This dialog stays open until uploadProfilePhoto's callbacks close it, or until
                // one of the failure branches here does.
                AppHelper.showDownloadDialog(MyprofileActivity.this, getString(R.string.uploading));
                try {

                    // Decodes the full image from the content URI; an IOException here is caught
                    // below, which closes the dialog without uploading.
                    selectedImageCropped = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    profileImage.setImageBitmap(selectedImageCropped);
                    // Uses one fixed file path, so each pick replaces the previous temporary
                    // image; any old file is deleted before writing.
                    File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ZigZag/.temp/.images/tempProfile.png");
                    // Creates the hidden directories on the first use.
                    sd.getParentFile().mkdirs();
                    if (sd.exists())
                        sd.delete();
                    try {
                        FileOutputStream fos = new FileOutputStream(sd);
                        // The quality value has no effect for PNG, which is lossless.
                        selectedImageCropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        Log.e("TAG", "onActivityResult: ", e);
                        AppHelper.dismissDownloadDialog();
                        Toast.makeText(context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Shows the picked image, blurred with radius 25 and sampling 3, as the header
                    // background.
                    Glide.with(this).load(selectedImageUri).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(backgroundImage);
                    // profileImage is loaded again from the stored profileUrl. The new photo URL
                    // is applied only when uploadProfilePhoto receives the server's answer.
                    Glide.with(context).load(profileUrl).into(profileImage);

                    uploadProfilePhoto(sd);

                } catch (IOException e) {
                    AppHelper.dismissDownloadDialog();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // back from the follower lists: reload the profile
            loadProfile();
        }
    }


    /**
     * Sends profile_key together with the image file as a part named profile_url. On status 1 it
     * takes the server's profile_url, saves it to preferences and reloads the background and
     * avatar. Both the download dialog and the progress dialog are closed on every path, because
     * either one may be open.
     */
    public void uploadProfilePhoto(File file) {

        String profileUpdate = AppHelper.BASE_URL + "update-profile";

        SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, profileUpdate, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");
                if (status == 1) {

                    JSONObject jUser = jsonObject.getJSONObject("data");

                    // The server's URL replaces the local picture, so later screens and launches
                    // load the uploaded copy.
                    profileUrl = jUser.getString("profile_url");
                    Glide.with(context).load(selectedImageUri).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(backgroundImage);
                    Glide.with(context).load(profileUrl).into(profileImage);
                    prefManager.putString("Pprofileurl", profileUrl);
                    Glide.with(context).load(profileUrl).into(profileImage);
                    AppHelper.dismissDownloadDialog();
                    Toast.makeText(context, R.string.profileUpdated, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
            // Closes the dialogs for any status, including a parse failure in the block above.
            AppHelper.dismissDownloadDialog();
            AppHelper.dismissProgressDialog();
        }, error -> {
            AppHelper.dismissDownloadDialog();
            AppHelper.dismissProgressDialog();
            Toast.makeText(context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
        });

        multipartRequest.addMultipartParam("profile_key", "text/plain", profileKey);
        // The file part uses the same name as the JSON key returned on success.
        multipartRequest.addFile("profile_url", file.getAbsolutePath());

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(multipartRequest);


    }


    /**
     * Only hands off to the default behaviour; both the back button and the done button reach it
     * through onClick.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    /**
     * Puts the header controls back to their default state, shows a progress dialog and fetches
     * the profile using the key stored in preferences. The callback receives two JSON strings,
     * user info and videos. Each is parsed in its own try block, so bad user info does not stop
     * the video lists from loading. Video and follower parsing happens in an AsyncTask, which
     * closes the dialog when it finishes.
     */
    public void loadProfile() {

        done.setVisibility(View.VISIBLE);
        deletePostIcon.setVisibility(View.GONE);
        AppHelper.showProgressDialog(MyprofileActivity.this, "", false, false);
        SocialApi.fetchProfile(MyprofileActivity.this, prefManager.getString("Pprofilekey"), new SocialApi.ResultCallback() {
            @Override
            public void onFailure() {

                // A failed fetch only closes the dialog; the cached values from onCreate stay on
                // screen.
                AppHelper.dismissProgressDialog();
            }

            @Override
            public void onProfileLoaded(String jUserInfo, String jUserVideo) {
                try {
                    JSONObject jo = new JSONObject(jUserInfo);
                    username = jo.getString("username");
                    profileUrl = jo.getString("profile_url");
                    String email = jo.getString("email");
                    followersCount = jo.getString("followers");
                    followingCount = jo.getString("following");
                    // The server's profile_key is used only when the cached key is empty.
                    if (profileKey.isEmpty() || profileKey.equals("") || profileKey == null) {
                        profileKey = jo.getString("profile_key");
                    }
                    etUserName.setText(username);
                    Glide.with(context).load(profileUrl)
                            .placeholder(R.drawable.profile_gallery)
                            .into(profileImage);
                    userName.setText(username);
                    header_text.setText(username);
                    tvFollowers.setText(followersCount);
                    tvFollowing.setText(followingCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject response = new JSONObject(jUserVideo);
                    // The shown total is the server's total_videos count, not the length of either
                    // array.
                    totalvideo.setText(String.valueOf(response.getInt("total_videos")));
                    JSONArray dratfArray = response.getJSONArray("draft_videos");
                    JSONArray postArray = response.getJSONArray("post_videos");
                    // The follower and following arrays are read in the field initializers, which
                    // run when the task is constructed on the main thread. If either key is
                    // missing, the JSONException reaches the catch below, the task never runs and
                    // the dialog is closed.
                    @SuppressLint("StaticFieldLeak")
                    AsyncTask task = new AsyncTask() {
                        public ArrayList<VideoItem> postVideos = new ArrayList<>();
                        public ArrayList<VideoItem> draftVideos = new ArrayList<>();
                        public JSONArray followerLists = response.getJSONArray("follower_lists");
                        public JSONArray followingLists = response.getJSONArray("following_lists");

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            // Runs on the UI thread before parsing. Clearing the shared lists
                            // stops a reload, such as the one after request code 100, from adding
                            // every entry twice.
                            postVideos.clear();
                            draftVideos.clear();
                            followersList.clear();
                            followingList.clear();
                        }


                        @Override
                        public Object doInBackground(Object[] objects) {

                            for (int i = 0; i < postArray.length(); i++) {

                                try {
                                    JSONObject jsonObject = postArray.getJSONObject(i);

                                    VideoItem videoItem = new VideoItem();

                                    String id = jsonObject.getString("id");
                                    videoItem.setId(id);

                                    String audioId = jsonObject.getString("audio_id");
                                    videoItem.setAudioId(audioId);

                                    String AudioName = jsonObject.getString("audio_name");
                                    videoItem.setAudioName(AudioName);

                                    String frdProfileUri = jsonObject.getString("frdprofileuri");
                                    videoItem.setFrdProfileUri(frdProfileUri);

                                    String isDraft = jsonObject.getString("isdraft");
                                    isDraft.equals("true");

                                    // Likes are kept as a string, whatever JSON type the server
                                    // sends.
                                    String likes = String.valueOf(jsonObject.getString("likes"));
                                    videoItem.setLikes(likes);

                                    String profileKey = jsonObject.getString("profileKey");
                                    videoItem.setProfileKey(profileKey);

                                    String description = jsonObject.getString("strDescription");
                                    videoItem.setDescription(description);

                                    String videoUrl = jsonObject.getString("videoUrl");
                                    videoItem.setVideoUrl(videoUrl);

                                    // parent_video is optional; when the key is missing it becomes
                                    // an empty string instead of the entry being skipped.
                                    String parentVideo = jsonObject.has("parent_video") ? jsonObject.getString("parent_video") : "";
                                    videoItem.setParentVideo(parentVideo);

                                    postVideos.add(videoItem);

                                } catch (Exception e) {

                                }
                            }
                            for (int i = 0; i < dratfArray.length(); i++) {

                                try {
                                    JSONObject jsonObject = dratfArray.getJSONObject(i);

                                    VideoItem videoItem = new VideoItem();

                                    String id = jsonObject.getString("id");
                                    videoItem.setId(id);

                                    String audioId = jsonObject.getString("audio_id");
                                    videoItem.setAudioId(audioId);

                                    String AudioName = jsonObject.getString("audio_name");
                                    videoItem.setAudioName(AudioName);

                                    String frdProfileUri = jsonObject.getString("frdprofileuri");
                                    videoItem.setFrdProfileUri(frdProfileUri);

                                    String isDraft = jsonObject.getString("isdraft");
                                    isDraft.equals("true");

                                    String likes = String.valueOf(jsonObject.getString("likes"));
                                    videoItem.setLikes(likes);

                                    String profileKey = jsonObject.getString("profileKey");
                                    videoItem.setProfileKey(profileKey);

                                    String description = jsonObject.getString("strDescription");
                                    videoItem.setDescription(description);

                                    String videoUrl = jsonObject.getString("videoUrl");
                                    videoItem.setVideoUrl(videoUrl);

                                    String parentVideo = jsonObject.has("parent_video") ? jsonObject.getString("parent_video") : "";
                                    videoItem.setParentVideo(parentVideo);

                                    draftVideos.add(videoItem);

                                } catch (Exception e) {

                                }
                            }
                            for (int i = 0; i < followerLists.length(); i++) {
                                try {
                                    JSONObject item = followerLists.getJSONObject(i);
                                    Log.e("TAG", "doInBackground: follower " + i);

                                    FollowUser Items = new FollowUser();

                                    String id = item.getString("id");
                                    Items.setId(id);

                                    String username = item.getString("username");
                                    Items.setUsername(username);

                                    String songname = item.getString("profile_url");
                                    Items.setProfileUrl(songname);

                                    String profileKey = item.getString("profile_key");
                                    Items.setProfileKey(profileKey);

                                    String frdProfileUri = item.getString("followers");
                                    // Integer.parseInt requires a plain integer string; a value
                                    // such as "1.2k" throws, and that user is left out of the
                                    // list.
                                    Items.setFollowers(Integer.parseInt(frdProfileUri));

                                    followersList.add(Items);
                                } catch (Exception e) {

                                }

                            }
                            for (int i = 0; i < followingLists.length(); i++) {
                                try {
                                    JSONObject item = followingLists.getJSONObject(i);
                                    FollowUser Items = new FollowUser();

                                    String id = item.getString("id");
                                    Items.setId(id);

                                    String username = item.getString("username");
                                    Items.setUsername(username);

                                    String songname = item.getString("profile_url");
                                    Items.setProfileUrl(songname);

                                    String profileKey = item.getString("profile_key");
                                    Items.setProfileKey(profileKey);

                                    String frdProfileUri = item.getString("followers");
                                    Items.setFollowers(Integer.parseInt(frdProfileUri));

                                    followingList.add(Items);
                                } catch (Exception e) {

                                }

                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object object) {
                            super.onPostExecute(object);
                            AppHelper.dismissProgressDialog();
                            Collections.reverse(postVideos);
                            Collections.reverse(draftVideos);
                            pagerAdapter = new VideoLoader(MyprofileActivity.this,
                                    MyprofileActivity.this.getSupportFragmentManager(),
                                    tabLayout.getTabCount(), postVideos, draftVideos);
                            viewPager.setAdapter(pagerAdapter);
                            // Swiping pages updates the selected tab; MyprofileTabListener
                            // receives tab selections.
                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                            tabLayout.addOnTabSelectedListener(new MyprofileTabListener(MyprofileActivity.this));

                            // Initial icons: the Post tab uses tabIcons[0] and the Draft tab uses
                            // tabIconsUnselected[1]. The layout must provide at least two tabs, or
                            // getTabAt returns null.
                            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
                            tabLayout.getTabAt(1).setIcon(tabIconsUnselected[1]);
                            // The label starts at Post, to match tab 0, the first page.
                            fragment_name.setText("Post");

                        }
                    };
                    task.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppHelper.dismissProgressDialog();
                }
            }

        });
    }

    /**
     * Takes "gone" or "visible" in any letter case; any other string changes nothing. The draft
     * delete icon is always shown in opposition to done and privacy: for example, "VISIBLE" shows
     * the delete icon and hides the other two.
     */
    public void setDraftControlsVisibility(String visibility) {
        if (visibility.equalsIgnoreCase("gone")) {
            deleteDraftIcon.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
            privacy.setVisibility(View.VISIBLE);
        } else if (visibility.equalsIgnoreCase("visible")) {
            deleteDraftIcon.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            privacy.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setDraftControlsVisibility, applied to the post delete icon.
     */
    public void setPostControlsVisibility(String visibility) {
        if (visibility.equalsIgnoreCase("gone")) {
            deletePostIcon.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
            privacy.setVisibility(View.VISIBLE);
        } else if (visibility.equalsIgnoreCase("visible")) {
            deletePostIcon.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            privacy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        Intent toFollowing;
        switch (id) {

            // Enters edit mode. The label is swapped for the enabled edit field, the keyboard is
            // forced open, the cursor is put at the end of the text, and the cancel drawable is
            // placed at the left of the field.
            case R.id.editname:
                userName.setVisibility(View.GONE);
                etUserName.setVisibility(View.VISIBLE);
                etUserName.setEnabled(true);
                doneNameButton.setVisibility(View.VISIBLE);
                editNameButton.setVisibility(View.GONE);
                etUserName.requestFocus();
                imm.showSoftInput(etUserName, InputMethodManager.SHOW_FORCED);
                etUserName.setSelection(etUserName.getText().length());

                etUserName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);


                break;
            case R.id.textdone:
                hideKeyboard();
                updateUsername();
                break;
            case R.id.back:
                onBackPressed();
                break;
            // The done button behaves the same as back.
            case R.id.p_done:
                onBackPressed();
                break;
            // The followers and followings rows open the same screen with both lists; they differ
            // only in the position extra, "0" or "1". The extra keys, including "Followig", are
            // used exactly as spelled here.
            case R.id.llFollowers:
                toFollowing = new Intent(getApplicationContext(), FollowingActivity.class);
                toFollowing.putExtra("Followers", followersList);
                toFollowing.putExtra("Followig", followingList);
                toFollowing.putExtra("position", "0");
                // Request code 100 with RESULT_OK makes onActivityResult reload the profile.
                startActivityForResult(toFollowing, 100);
                break;
            case R.id.llFollowings:
                toFollowing = new Intent(getApplicationContext(), FollowingActivity.class);
                toFollowing.putExtra("Followers", followersList);
                toFollowing.putExtra("Followig", followingList);
                toFollowing.putExtra("position", "1");
                startActivityForResult(toFollowing, 100);
                break;
            case R.id.myimage:

                // Asks any image-capable app for content through a chooser; the result arrives in
                // onActivityResult under REQUEST_PICK_IMAGE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);

                break;
            // Opens WebActivity without any extras.
            case R.id.p_privacy:
                toFollowing = new Intent(getApplicationContext(), WebActivity.class);
                startActivity(toFollowing);
                break;
        }

    }


    /**
     * Closes the keyboard whenever the activity leaves the foreground, including while a child
     * screen is open.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

    }
}
