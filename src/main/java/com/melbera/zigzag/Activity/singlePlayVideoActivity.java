/*
 * Plays a vertically paged feed of videos passed in the launching Intent, opening at a chosen
 * item, and provides the item actions: opening a profile, downloading or sharing the video file,
 * and liking or unliking. onCreate must run before any action method, because it sets the
 * activity, preferences and adapter fields those methods use. A like change edits videoList at
 * once and is then replaced by the server's answer or undone on failure. Any ExoPlayer held in
 * player is paused when the screen goes away and released on destroy, while its event hooks do
 * nothing.
 */
package com.melbera.zigzag.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoFeedAdapter;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.melbera.zigzag.R;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import app.feed.VideoItemActionListener;
import app.feed.VideoPageScrollListener;

import androidx.appcompat.app.AppCompatActivity;

import app.common.StringBuilders;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

import app.social.SocialApi;

import app.util.AppHelper;
import app.util.AppPreferences;

import app.video.DownloadVideoTask;

import androidx.recyclerview.widget.PagerSnapHelper;

public class singlePlayVideoActivity extends AppCompatActivity implements View.OnClickListener, Player.EventListener {
    public static final int DEFAULT_POSITION = 0;

    /**
     * Looping frame animation filled in onCreate from fourteen drawables. It is created empty in
     * the constructor so that it exists before frames are added.
     */
    public AnimationDrawable animation;
    /**
     * Set to this in onCreate and used as the Context by the helper methods, so calling them
     * before onCreate would hit null.
     */
    public Activity activity;
    public VideoFeedAdapter adapter;
    public ImageView backArrow;
    public LinearLayoutManager layoutManager;
    /**
     * May be null. Each lifecycle hook below checks it before pausing or releasing.
     */
    public SimpleExoPlayer player;
    public AppPreferences preferences;
    /**
     * Index of the video to open first, read from the "Position" extra.
     */
    public int position;
    public RecyclerView rcv;
    public int selectedIndex;
    /**
     * Starts empty and is replaced in onCreate by the list from the Intent. toggleLike replaces
     * entries at the same index rather than appending.
     */
    public ArrayList<VideoItem> videoList;

    public singlePlayVideoActivity() {
        new ArrayList();
        this.videoList = new ArrayList<>();
        this.selectedIndex = -1;
        this.animation = new AnimationDrawable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_play_video);
        this.activity = this;
        this.rcv = (RecyclerView) findViewById(R.id.rcv);
        this.backArrow = (ImageView) findViewById(R.id.backArrow);
        this.backArrow.setOnClickListener(this);
        // keep the screen on
        getWindow().addFlags(128);
        // Fourteen frames, m1 through m14, are appended in this order with the value 100 each, so
        // the call order is the playback order.
        AnimationDrawable animationDrawable = this.animation;
        Activity activity = this.activity;
        StringBuilders.addFrame(activity, R.drawable.m1, animationDrawable, 100);
        AnimationDrawable animationDrawable2 = this.animation;
        Activity activity2 = this.activity;
        StringBuilders.addFrame(activity2, R.drawable.m2, animationDrawable2, 100);
        AnimationDrawable animationDrawable3 = this.animation;
        Activity activity3 = this.activity;
        StringBuilders.addFrame(activity3, R.drawable.m3, animationDrawable3, 100);
        AnimationDrawable animationDrawable4 = this.animation;
        Activity activity4 = this.activity;
        StringBuilders.addFrame(activity4, R.drawable.m4, animationDrawable4, 100);
        AnimationDrawable animationDrawable5 = this.animation;
        Activity activity5 = this.activity;
        StringBuilders.addFrame(activity5, R.drawable.m5, animationDrawable5, 100);
        AnimationDrawable animationDrawable6 = this.animation;
        Activity activity6 = this.activity;
        StringBuilders.addFrame(activity6, R.drawable.m6, animationDrawable6, 100);
        AnimationDrawable animationDrawable7 = this.animation;
        Activity activity7 = this.activity;
        StringBuilders.addFrame(activity7, R.drawable.m7, animationDrawable7, 100);
        AnimationDrawable animationDrawable8 = this.animation;
        Activity activity8 = this.activity;
        StringBuilders.addFrame(activity8, R.drawable.m8, animationDrawable8, 100);
        AnimationDrawable animationDrawable9 = this.animation;
        Activity activity9 = this.activity;
        StringBuilders.addFrame(activity9, R.drawable.m9, animationDrawable9, 100);
        AnimationDrawable animationDrawable10 = this.animation;
        Activity activity10 = this.activity;
        StringBuilders.addFrame(activity10, R.drawable.m10, animationDrawable10, 100);
        AnimationDrawable animationDrawable11 = this.animation;
        Activity activity11 = this.activity;
        StringBuilders.addFrame(activity11, R.drawable.m11, animationDrawable11, 100);
        AnimationDrawable animationDrawable12 = this.animation;
        Activity activity12 = this.activity;
        StringBuilders.addFrame(activity12, R.drawable.m12, animationDrawable12, 100);
        AnimationDrawable animationDrawable13 = this.animation;
        Activity activity13 = this.activity;
        StringBuilders.addFrame(activity13, R.drawable.m13, animationDrawable13, 100);
        AnimationDrawable animationDrawable14 = this.animation;
        Activity activity14 = this.activity;
        StringBuilders.addFrame(activity14, R.drawable.m14, animationDrawable14, 100);
        // Not one-shot, so after m14 the animation wraps back to m1 and repeats.
        this.animation.setOneShot(false);
        this.preferences = new AppPreferences(this);
        getWindow().setFlags(1024, 1024);
        getWindow().setNavigationBarColor(0);
        Intent intent = getIntent();
        // Without extras the list stays empty and no layout manager or adapter is attached, so the
        // feed shows nothing.
        if (intent.getExtras() != null) {
            this.videoList = (ArrayList) getIntent().getExtras().getSerializable("ArrayList");
            // The position arrives as a string. A missing or non-numeric value makes parseInt
            // throw, and onCreate then fails.
            this.position = Integer.parseInt(intent.getStringExtra("Position"));
            this.layoutManager = new LinearLayoutManager(this.activity);
            this.rcv.setLayoutManager(this.layoutManager);
            this.rcv.setHasFixedSize(false);
            // Snapping makes each fling settle on a single item, so the feed pages one video at a
            // time.
            new PagerSnapHelper().attachToRecyclerView(this.rcv);
            this.adapter = new VideoFeedAdapter(this.activity, this.videoList, new VideoItemActionListener(this));
            // Stable ids have to be set before setAdapter below, because RecyclerView throws if
            // this changes once the adapter has observers.
            this.adapter.setHasStableIds(true);
            this.rcv.setAdapter(this.adapter);
            this.rcv.addOnScrollListener(new VideoPageScrollListener(this));
            // Jumps straight to the chosen video without animating. For example, Position "3"
            // opens on the fourth item.
            this.rcv.scrollToPosition(this.position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backArrow) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens FrdProfileActivity, passing the item's profileKey under the "prokey" extra.
     */
    public final void openProfile(VideoItem videoItem) {
        Intent intent = new Intent(this.activity, FrdProfileActivity.class);
        intent.putExtra("prokey", videoItem.profileKey);
        this.activity.startActivity(intent);
    }

    /**
     * Looks for a local copy named after the id with its dashes removed, so id "ab-12" maps to
     * ZigZag/Videos/ab12.mp4 under external storage. If the file exists, it is shared or reported
     * as already downloaded, depending on showShareDialog. Otherwise DownloadVideoTask is started
     * with the same cleaned id, the flag and the item's videoUrl. Any exception is only logged
     * under the tag "File".
     */
    public void downloadVideo(VideoItem videoItem, boolean showShareDialog) {
        try {
            File file = new File(new File(Environment.getExternalStorageDirectory(), "ZigZag/Videos"), StringBuilders.newBuilder(videoItem.id.replace("-", "")).append(".mp4").toString());
            if (file.exists()) {
                if (showShareDialog) {
                    shareVideo(file);
                } else {
                    Toast.makeText(this.activity, R.string.videoAlreadyDownloaded, 0).show();
                }
            } else {
                new DownloadVideoTask(this.activity, videoItem.id.replace("-", ""), showShareDialog).execute(videoItem.videoUrl);
            }
        } catch (Exception e) {
            Log.e("File", e.toString());
        }
    }

    /**
     * Sends the file through a SEND chooser with a video MIME type and a promotional text.
     * getUriForFile needs the authority to match a FileProvider declared for the app and the file
     * to lie in one of its configured paths, or it throws IllegalArgumentException.
     */
    public final void shareVideo(File videoFile) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        StringBuilder sb = StringBuilders.newBuilder(" Please check more video on ");
        shareIntent.putExtra("android.intent.extra.TEXT", sb.append("https://play.google.com/store/apps/details?id=com.melbera.zigzag&hl=en").append("\nEnjoy Personalized Videos - Made In India App.").toString());
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, "com.melbera.zigzag.provider", videoFile));
        this.activity.startActivity(Intent.createChooser(shareIntent, "Share video using"));
    }

    /**
     * Changes the item's like state locally first, then reports it through
     * SocialApi.fetchVideoLikes with the stored "Pprofilekey" and the video id. The callback
     * either applies the server's answer or reverts the change. itemPosition must be a valid index
     * into videoList, or remove throws.
     */
    public void toggleLike(final int itemPosition, final VideoItem videoItem) {
        String action;
        // This is an optimistic update. liked "1" means liked, so the count drops by one and
        // the status becomes "0". Otherwise the count rises by one, for example "5" becomes "6".
        // likes must hold a plain integer string or parseInt throws.
        if (videoItem.liked.equals("1")) {
            videoItem.likes = StringBuilders.newBuilder("").append(Integer.parseInt(videoItem.likes) - 1).toString();
            action = "0";
        } else {
            videoItem.likes = StringBuilders.newBuilder("").append(Integer.parseInt(videoItem.likes) + 1).toString();
            action = "1";
        }
        // Removing and then re-inserting at itemPosition keeps the list length and order, putting
        // the updated item back in the same slot.
        this.videoList.remove(itemPosition);
        videoItem.liked = action;
        this.videoList.add(itemPosition, videoItem);
        // Redraws every visible item, not just the changed one.
        this.adapter.notifyDataSetChanged();
        // Holds the status just sent, so the callbacks can tell which way the local change went.
        final String str = action;
        SocialApi.fetchVideoLikes(this.activity, this.preferences.getString("Pprofilekey"), videoItem.id, new SocialApi.ResultCallback() {
            // These four hooks only defer to the interface's default methods.
            @Override
            public void onUserDataLoaded(String profileKey) {
                SocialApi.ResultCallback.super.onUserDataLoaded(profileKey);
            }

            @Override
            public void onFollowersPage(ArrayList users, int page) {
                SocialApi.ResultCallback.super.onFollowersPage(users, page);
            }

            @Override
            public void onProfileLoaded(String name, String image) {
                SocialApi.ResultCallback.super.onProfileLoaded(name, image);
            }

            @Override
            public void onSearchResult(ArrayList users, int page) {
                SocialApi.ResultCallback.super.onSearchResult(users, page);
            }

            // Left empty, so a video list delivered to this callback is ignored.
            @Override

            public void onVideosLoaded(ArrayList<VideoItem> videos) {
            }

            // On failure, the optimistic count and status are put back.
            @Override
            public void onFailure() {
                // For example, after a like, str is "1" and likes went from 5 to 6. Here it goes
                // back from 6 to 5, and liked returns to "0".
                videoItem.likes = String.valueOf(Integer.parseInt(videoItem.likes) + (str.equals("1") ? -1 : 1));
                videoItem.liked = str.equals("1") ? "0" : "1";
                singlePlayVideoActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onMessage(String message) {
                // The server's reply is taken as the new like count string, replacing the local
                // estimate. The item is then stored again at the same index with the status that
                // was sent.
                videoItem.likes = message;
                singlePlayVideoActivity.this.videoList.remove(itemPosition);
                videoItem.liked = str;
                singlePlayVideoActivity.this.videoList.add(itemPosition, videoItem);
                singlePlayVideoActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause and onStop both stop playback without releasing the player, so it keeps its
        // state if the screen comes back.
        SimpleExoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SimpleExoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SimpleExoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            // After release the player has freed its resources and cannot be used again.
            videoPlayer.release();
        }
    }

    /**
     * This and every Player.EventListener callback below is empty, so none of them reacts to
     * player events.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

}
