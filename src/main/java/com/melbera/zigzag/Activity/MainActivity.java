/*
 * Runs the home feed screen: it sets up a fullscreen, always-awake window, wires the buttons,
 * checks stored preferences and remote config, and loads videos into a RecyclerView that pages one
 * item at a time. loadVideos fetches the feed through SocialApi and rebuilds the layout manager,
 * adapter and scroll listener on every call, and the home button and swipe refresh call it again.
 * The videos list and currentPosition are shared with the like, download, share and profile
 * methods, which all work on items by position or reference. Login state comes from the "Plogin"
 * and "Pprofilekey" preferences and gates the camera, search and profile buttons. Lifecycle
 * methods and the login and update paths pause the player when one exists.
 */
package com.melbera.zigzag.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melbera.zigzag.Follow.SearchUserActivity;
import com.melbera.zigzag.R;

import app.feed.UrlClickListener;
import app.feed.ItemClickHandler;
import app.feed.VideoScrollListener;
import app.feed.VideoLoadCallback;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import app.adapters.VideoFeedAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.VideoItem;

import app.social.SocialApi;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.InstanceIdResult;

import app.util.AppPreferences;
import app.util.AppHelper;
import app.util.TaskHost;

import app.video.DownloadVideoTask;

import app.cache.CacheManager;

import app.login.LoginDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.task.TokenFetchTask;

import androidx.core.app.NotificationManagerCompat;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Home feed screen. It handles its own clicks, the TaskHost callback and listener, and the
 * player events, several of which are left empty on purpose.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, TaskHost.Callback, TaskHost.Listener, Player.EventListener {
    /**
     * Static, so these id lists belong to the class rather than to one activity; onCreate refills
     * them from the profile response when the user is logged in.
     */
    public static ArrayList<String> followerIds = new ArrayList<>();
    public static ArrayList<String> followingIds = new ArrayList<>();
    public String logTag = "MainActivity";
    public ImageView cameraButton, profileButton;
    public RecyclerView videoList;
    public LottieAnimationView homeAnimation;
    public AppPreferences preferences;
    public VideoFeedAdapter videoAdapter;
    public Activity activity;
    /**
     * Compared in onActivityResult; sign-in results arrive separately under request code 987.
     */
    public int loginRequestCode = 212;
    public LoginDialog loginDialog;
    /**
     * loadVideos points this field at the list from each load, and toggleLike edits it in place by
     * position.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * loadVideos sets this to -1, so no item counts as current right after a load.
     */
    public int currentPosition = 0;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView searchButton, privacyButton;
    public CacheManager cacheManager;
    /**
     * Every use of player below checks it for null first.
     */
    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity = this;
        // Permissions are requested and folders created before the watermark copy further down
        // writes to OUTPUT_IMAGES_PATH.
        AppHelper.requestPermissions(this);
        AppHelper.createDirectories();
        cacheManager = new CacheManager(activity);
        preferences = new AppPreferences(MainActivity.this);

        // This dialog is dismissed in the callbacks of loadVideos.
        AppHelper.showProgressDialog(this, activity.getString(R.string.pleaseWait), true, false);

        videoList = findViewById(R.id.allvideo);
        videoList.setOnClickListener(this);
        // PagerSnapHelper makes each fling settle on one whole item, so the feed moves one video
        // at a time.
        new PagerSnapHelper().attachToRecyclerView(videoList);

        homeAnimation = findViewById(R.id.home);

        homeAnimation.setOnClickListener(this);
        cameraButton = findViewById(R.id.Camera);
        cameraButton.setOnClickListener(this);
        profileButton = findViewById(R.id.myProfile);
        profileButton.setOnClickListener(this);
        swipeRefresh = findViewById(R.id.swiplayout);

        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        privacyButton = findViewById(R.id.iv_privcy_policy);
        privacyButton.setOnClickListener(this);

        // The like fetch runs only when a profile key is stored.
        if (!preferences.getString("Pprofilekey").equals("")) {
            SocialApi.fetchVideoLikes(activity, preferences.getString("Pprofilekey"), "", new SocialApi.ResultCallback() {});
        }

        videos.clear();

        // "gm" flag: "0" means the store token still has to be fetched
        String isGoogleAds = preferences.getStoreToken();
        Log.e(logTag, "setStoreToken: "+isGoogleAds );
        // A missing token reads as "", which is stored as "0" so the check below treats the fetch
        // as still pending.
        if (isGoogleAds.equals("")) {
            preferences.setStoreToken("0");
            isGoogleAds = preferences.getStoreToken();
        }
        // The token fetch starts only with a network connection and while the flag is still "0";
        // an exception when starting it is logged, not shown.
        if (AppHelper.isNetworkConnected(activity)) {
            try {
                if (isGoogleAds.equals("0")) {
                    new TokenFetchTask(activity).execute();
                }
            } catch (Exception e) {
                Log.e(logTag, "setStoreToken: ", e);
            }
        }

        // TaskHost supplies the installed app version and the listener and callback used by the
        // update check below.
        TaskHost taskHost = new TaskHost(this, this, null);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The whole update check is skipped unless the remote config flag "update_required" is
        // true.
        boolean updateRequired = remoteConfig.getBoolean("update_required");

        if (updateRequired) {
            String newVersion = remoteConfig.getString("update_current_version");
            String prevVersion = taskHost.getAppVersion();
            String storeUrl = remoteConfig.getString("update_store_url");
            // force reads the same key that gated this branch, so here it is true and the dialog
            // is shown as not cancelable.
            boolean force = remoteConfig.getBoolean("update_required");

            // Nothing happens when either version string is empty.
            if (!newVersion.equals("") && !prevVersion.equals("")) {
                // Versions that differ ignoring case raise the update dialog, and exactly equal
                // versions go on to nextTask. Versions that differ only in case, such as "1.2A"
                // and "1.2a", match neither branch, so neither runs.
                if (!prevVersion.equalsIgnoreCase(newVersion)) {
                    if (taskHost.listener != null) {
                        taskHost.listener.showUpdateDialog(storeUrl, force);
                    }
                } else if (TextUtils.equals(newVersion, prevVersion)) {
                    if (taskHost.callback != null) {
                        taskHost.callback.nextTask();
                    }
                }
            }
        }

        // First feed load; the swipe refresh and the home button call the same method.
        loadVideos();

        preferences.getString("Pprofilekey");
        preferences.getString("Pmonumber");

        //Animation
        homeAnimation.playAnimation();

        // Pull-to-refresh reloads the feed, and loadVideos stops the spinner in both its success
        // and failure callbacks.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // Copy the bundled watermark image to the output path
        InputStream inputStream = getResources().openRawResource(R.raw.zigzagoutput);
        String outputImagePath = AppHelper.OUTPUT_IMAGES_PATH;
        OutputStream out;
        try {
            out = new FileOutputStream(outputImagePath);
            byte[] buff = new byte[1024];
            int read;
            try {
                // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte
                // resource is written as 1024, 1024 and 452 bytes. The finally closes both streams
                // even when a write throws.
                while ((read = inputStream.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                inputStream.close();
                out.close();
            }
        } catch (Exception ex) {
            Log.e("Tag", ex.toString());
            // The resource stream is closed too when the output file can't be opened.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }

        try {
            // NotificationChannel exists only from API 26, so the channel is made only there;
            // IMPORTANCE_LOW posts without sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.default_notification_channel_name);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // The instance id is requested asynchronously; the listener runs on the main thread
            // and returns early when the task failed.
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            OnCompleteListener<InstanceIdResult> completeListener = new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task1) {
                    if (!task1.isSuccessful()) {
                        return;
                    }
                    InstanceIdResult result = task1.getResult();
                    result.getToken();
                }
            };
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);

        } catch (Exception e) {
            // Any exception from channel setup or the id request is shown as a short toast, and
            // onCreate carries on.
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }

        // The profile is fetched only when "Plogin" is "true" in any letter case.
        if (preferences.getString("Plogin").equalsIgnoreCase("true")) {
            SocialApi.fetchProfile(MainActivity.this, preferences.getString("Pprofilekey"), new SocialApi.ResultCallback() {
                @Override
                public void onProfileLoaded(String type, String response) {
                    try {
                        // A response missing either array throws JSONException, which is
                        // swallowed, so the id lists keep their earlier contents.
                        JSONObject mainObj = new JSONObject(response);
                        JSONArray followersArray = mainObj.getJSONArray("follower_lists");
                        JSONArray followingArray = mainObj.getJSONArray("following_lists");
                        // The arrays are walked off the main thread; onPreExecute runs on the main
                        // thread before doInBackground, so both lists are empty when filling
                        // starts.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Each entry must have id, username, profile_url, profile_key and
                                // a numeric followers value. A missing key or a count like "abc"
                                // throws, and only that entry's id is skipped.
                                for (int i = 0; i < followersArray.length(); i++) {
                                    try {
                                        JSONObject followerObject = followersArray.getJSONObject(i);
                                        String followerId = followerObject.getString("id");
                                        String username = followerObject.getString("username");
                                        String profileURL = followerObject.getString("profile_url");
                                        String profileKey = followerObject.getString("profile_key");
                                        int followerCount = Integer.parseInt(followerObject.getString("followers"));
                                        followerIds.add(followerId);
                                    } catch (Exception e) {
                                    }
                                }
                                //Following Lists
                                for (int i = 0; i < followingArray.length(); i++) {
                                    try {
                                        // Same rules as the follower loop; each valid entry's id
                                        // goes to followingIds.
                                        JSONObject followerObject = followingArray.getJSONObject(i);
                                        String followerId = followerObject.getString("id");
                                        String username = followerObject.getString("username");
                                        String profileURL = followerObject.getString("profile_url");
                                        String profileKey = followerObject.getString("profile_key");
                                        int followerCount = Integer.parseInt(followerObject.getString("followers"));
                                        followingIds.add(followerId);
                                    } catch (Exception e) {

                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                followerIds.clear();
                                followingIds.clear();
                            }
                        }.execute();


                    } catch (JSONException e) {
                    }

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id not listed, including the video list's own,
        // does nothing.
        switch (view.getId()) {
            case R.id.home:
                AppHelper.requestPermissions(activity);
                homeAnimation.setAnimation("home.json");
                homeAnimation.playAnimation();
                // The spinner is turned on by hand because this refresh does not come from a pull;
                // loadVideos turns it off.
                swipeRefresh.setRefreshing(true);
                loadVideos();
                break;
            case R.id.myProfile:
                AppHelper.requestPermissions(activity);
                // A logged-in user goes straight to their own profile.
                if (preferences.getString("Plogin").equalsIgnoreCase("true")) {
                    Intent i = new Intent(getApplicationContext(), MyprofileActivity.class);
                    startActivity(i);
                } else {
                    // Without login and without a profile key, playback is paused through onPause
                    // before the login dialog covers the screen. With a key but no login flag, the
                    // profile opens anyway.
                    if (preferences.getString("Pprofilekey").isEmpty()) {
                        onPause();
                        loginDialog = new LoginDialog(this, new LoginDialog.LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                Toast.makeText(activity, activity.getString(R.string.loginSuccessfully), Toast.LENGTH_SHORT).show();
                            }
                        }, R.style.AppTheme_DialogFullScreen);
                        if (loginDialog != null) {
                            loginDialog.show();
                        }
                    } else {
                        Intent i = new Intent(activity, MyprofileActivity.class);
                        startActivity(i);
                    }
                }
                break;
            case R.id.Camera:
                // The camera needs login; otherwise only the login dialog is shown.
                if (!preferences.getString("Plogin").equalsIgnoreCase("true")) {

                    loginDialog = new LoginDialog(activity, new LoginDialog.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            Toast.makeText(activity, activity.getString(R.string.loginSuccessfully), Toast.LENGTH_SHORT).show();
                        }
                    }, R.style.AppTheme_DialogFullScreen);
                    if (loginDialog != null) {
                        loginDialog.show();
                    }
                } else {
                    // The camera opens only when requestPermissions returns true, after SAVE_TEMP
                    // is deleted so the new screen starts without old temporary files. Any
                    // exception is swallowed and the tap does nothing.
                    if (AppHelper.requestPermissions(activity)) {
                        try {
                            AppHelper.deleteRecursive(AppHelper.SAVE_TEMP);
                            Intent cameraIntent = new Intent(getApplicationContext(), CameraPreviewActivity.class);
                            startActivity(cameraIntent);
                            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case R.id.search:
                // Search has the same login gate and permission check as the camera, and also
                // deletes SAVE_TEMP before opening.
                if (!preferences.getString("Plogin").equalsIgnoreCase("true")) {
                    loginDialog = new LoginDialog(activity, new LoginDialog.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            Toast.makeText(activity, activity.getString(R.string.loginSuccessfully), Toast.LENGTH_SHORT).show();
                        }
                    }, R.style.AppTheme_DialogFullScreen);
                    if (loginDialog != null) {
                        loginDialog.show();
                    }
                } else {
                    if (AppHelper.requestPermissions(activity)) {
                        try {
                            AppHelper.deleteRecursive(AppHelper.SAVE_TEMP);
                            activity.startActivity(new Intent(activity, SearchUserActivity.class));
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case R.id.iv_privcy_policy:
                // The privacy button opens WebActivity with no extras.
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                startActivity(intent);
                break;
        }
    }

    public final void loadVideos() {
        // Each load resets the stored "LastPage" to 0.
        int pg = 0;
        preferences.putInt("LastPage", pg);
        SocialApi.fetchAllVideos(MainActivity.this, cacheManager, new SocialApi.ResultCallback() {
            @Override
            public void onVideosLoaded(ArrayList<VideoItem> videoItems) {
                // A first page with fewer than 5 items asks for more at once through
                // fetchMoreVideos; this call comes before the list below is replaced.
                if (videoItems.size() < 5) {
                    fetchMoreVideos(MainActivity.this);
                }
                // clear empties the old list object, the one the previous adapter holds, before
                // the field is pointed at the new list.
                videos.clear();
                videos = videoItems;
                currentPosition = -1;

                // A new layout manager and adapter are built on every load, so the old adapter's
                // state is dropped; stable ids let the RecyclerView match item views to items by
                // id.
                layoutManager = new LinearLayoutManager(activity);
                videoList.setLayoutManager(layoutManager);
                videoList.setHasFixedSize(false);
                videoAdapter = new VideoFeedAdapter(activity, videos, new ItemClickHandler(MainActivity.this));
                videoAdapter.setHasStableIds(true);
                videoList.setAdapter(videoAdapter);
                // The listener of an earlier load goes, so only one pages the feed.
                videoList.clearOnScrollListeners();
                videoList.addOnScrollListener(new VideoScrollListener(MainActivity.this));
                // Every load, refreshes included, scrolls back to the first video.
                videoList.scrollToPosition(0);

                AppHelper.dismissProgressDialog();

                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            // On failure, the dialog and the spinner are stopped. The current list and adapter stay
            // as they were.
            @Override
            public void onFailure() {
                AppHelper.dismissProgressDialog();
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            preferences.getString("Pprofilekey");
        } else if (requestCode == 987) {
            if (loginDialog != null) {
                onPause();
                loginDialog.handleSignInResult(data);
            }
        }
    }

    /**
     * Static, so any MainActivity can be passed in; it fetches through that activity's
     * cacheManager and gives the results to VideoLoadCallback instead of rebuilding the adapter as
     * loadVideos does.
     */
    public static void fetchMoreVideos(MainActivity context) {
        SocialApi.fetchAllVideos(context, context.cacheManager, new VideoLoadCallback(context));
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows a progress dialog and ready removes it; idle and ended leave whatever is
        // on screen.
        if (playbackState == Player.STATE_BUFFERING) {
            AppHelper.showProgressDialog(activity, getString(R.string.pleaseWait), false, true);
        } else if (playbackState == Player.STATE_READY) {
            AppHelper.dismissProgressDialog();
        }
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Callback hook from TaskHost; nothing further runs here.
     */
    @Override
    public void nextTask() {
    }

    @Override
    public void showUpdateDialog(String url, boolean status) {
        // Playback stops before the dialog appears.
        if (player != null) player.setPlayWhenReady(false);
        final Dialog dialogAppUpdate = new Dialog(MainActivity.this, R.style.MyDialog);
        // status true makes the dialog not cancelable by back or by a touch outside it, so the
        // user can act only through the update button.
        boolean cancelable = !status;
        dialogAppUpdate.setCancelable(cancelable);
        dialogAppUpdate.setCanceledOnTouchOutside(cancelable);
        dialogAppUpdate.setContentView(R.layout.dialog_update_available);
        dialogAppUpdate.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ImageView btnUpdate = dialogAppUpdate.findViewById(R.id.btn_update);
        // The update button opens url through UrlClickListener; no other dismiss is set up here.
        btnUpdate.setOnClickListener(new UrlClickListener(MainActivity.this, url));

        dialogAppUpdate.show();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping only pauses the player; its resources are released in onDestroy.
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player so playback can resume later; the profile and sign-in paths
        // call this to stop the video too.
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release frees the player's resources at the end of the activity.
        if (player != null) player.release();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back leaves the app instead of going to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The file has to sit under a path covered by the "com.melbera.zigzag.provider" FileProvider.
     * Otherwise getUriForFile throws IllegalArgumentException.
     */
    public final void shareVideo(File imageFile) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, " Please check more video on " + "https://play.google.com/store/apps/details?id=com.melbera.zigzag&hl=en" + "\nEnjoy Personalized Videos - Made In India App.");
        // getUriForFile gives a content URI, so the receiving app reads the video through the
        // provider, not by a file path.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.melbera.zigzag.provider", imageFile));

        activity.startActivity(Intent.createChooser(sendIntent, "Share video using"));
    }

    public void downloadVideo(VideoItem videoItem, boolean share) {

        try {

            // Videos are kept in "ZigZag/Videos" on external storage, the same folder checked
            // below for an earlier copy.
            File path = new File(
                    android.os.Environment
                            .getExternalStorageDirectory(),
                    "ZigZag/Videos");
            // The saved name is videoItem.id with its hyphens removed, plus ".mp4". For example, "ab-12-cd"
            // becomes "ab12cd.mp4". DownloadVideoTask gets the same name without the extension.
            File imageFile = new File(path, videoItem.id.replace("-", "") + ".mp4");

            // A file already on disk is not downloaded again: with share it is shared at once,
            // otherwise a toast says it was already downloaded.
            if (imageFile.exists()) {
                if (share) {
                    shareVideo(imageFile);
                } else {
                    Toast.makeText(activity, R.string.videoAlreadyDownloaded, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            String saveFileName = videoItem.id.replace("-", "");
            DownloadVideoTask downloadTask = new DownloadVideoTask(activity, saveFileName, share);
            // DownloadVideoTask fetches videoItem.videoUrl and gets the share flag too; any
            // exception while building the path or starting the task is only logged.
            downloadTask.execute(videoItem.videoUrl);

        } catch (Exception e) {
            Log.e("File", e.toString());
        }
    }

    public final void openProfile(VideoItem videoItem) {
        Intent intent = new Intent(activity, FrdProfileActivity.class);
        // The profile screen gets the video owner's key under the "prokey" extra.
        intent.putExtra("prokey", videoItem.profileKey);
        activity.startActivity(intent);
    }

    /**
     * liked is "1" when the item is liked. The call toggles liked and moves the count likes by
     * one; for example, likes "10" with liked "1" becomes "9" with "0". A non-numeric likes throws
     * NumberFormatException before anything changes. currentPosition must be a valid index into
     * videos.
     */
    public void toggleLike(int currentPosition, VideoItem videoFeedItems) {
        int likeCount;
        String newStatus;

        // Any value other than "1" counts as not liked.
        if (videoFeedItems.liked.equals("1")) {
            likeCount = Integer.parseInt(videoFeedItems.likes) - 1;
            videoFeedItems.likes = likeCount + "";
            newStatus = "0";
        } else {
            likeCount = Integer.parseInt(videoFeedItems.likes) + 1;
            videoFeedItems.likes = likeCount + "";
            newStatus = "1";
        }
        // Removing and reinserting at the same index keeps the order, and notifyDataSetChanged
        // redraws every row with the new count.
        videos.remove(currentPosition);
        videoFeedItems.liked = newStatus;
        videos.add(currentPosition, videoFeedItems);
        videoAdapter.notifyDataSetChanged();
        String key = preferences.getString("Pprofilekey");
        // The server call carries the stored profile key and the video id; the local change is
        // already on screen before it answers.
        SocialApi.fetchVideoLikes(activity, key, videoFeedItems.id, new SocialApi.ResultCallback() {
            @Override
            public void onMessage(String videoLikes) {

                // The server's count replaces the local guess. The callback uses the position
                // captured when the like was tapped, unless a reload has put another item there.
                videoFeedItems.likes = videoLikes;
                if (currentPosition >= videos.size() || videos.get(currentPosition) != videoFeedItems) return;
                videos.remove(currentPosition);
                videoFeedItems.liked = newStatus;
                videos.add(currentPosition, videoFeedItems);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onVideosLoaded(ArrayList<VideoItem> val) {
            }

            @Override
            public void onFailure() {
                // The server did not record it: the count and status are put back.
                videoFeedItems.likes = String.valueOf(Integer.parseInt(videoFeedItems.likes) + (newStatus.equals("1") ? -1 : 1));
                // For example, a tap on an unliked item with likes "10" showed "11" and "1"; a
                // failure puts it back to "10" and "0".
                videoFeedItems.liked = newStatus.equals("1") ? "0" : "1";
                videoAdapter.notifyDataSetChanged();
            }

        });
    }

}
