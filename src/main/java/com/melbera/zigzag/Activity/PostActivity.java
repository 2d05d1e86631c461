/*
 * Final step before publishing a clip. onCreate reads the clip's settings from intent extras and
 * starts VideoSettings processing. onResume plays the temporary video through a filtered GL player
 * view, with the optional music track alongside it. The post and draft buttons stop playback and
 * call uploadVideo when the stored preferences show a login; otherwise they open a login dialog.
 * uploadVideo polls the shared AppHelper.videoProcessed flag, which onCreate clears, and only
 * after it turns true sends the file in one request and the metadata with the returned link in a
 * second. pausePlayback releases the ExoPlayer, so every onPause tears the player down and every
 * onResume must build a new one.
 */
package com.melbera.zigzag.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melbera.zigzag.R;

import app.feed.PostPlayerEventListener;
import app.feed.PostTouchListener;
import app.feed.PostUploadCallback;
import app.feed.PostUploadFailureCallback;

import app.login.LoginDialog;

import app.util.AppHelper;
import app.util.AppPreferences;

import app.video.ExportHost;
import app.video.VideoSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;


import org.json.JSONObject;

import filter.FilterType;
import filter.GlFilter;
import filter.GlPlayerView;
import filter.PlayerScaleType;

public class PostActivity extends AppCompatActivity implements View.OnClickListener, ExportHost {

    public Activity activity;
    public LoginDialog loginDialog;
    public File musicFile;
    public MediaPlayer mediaPlayer;
    public ImageView overlayImage;
    public AppPreferences preferences;
    public String description;
    /**
     * Placeholder until onCreate replaces it with the "audioId" extra; it is sent as the audio_id
     * part of the second upload request.
     */
    public String audioId = "NULL";
    public ImageView draftButton, backArrowView, postButton, hashtagIcon;
    public EditText hashtagInput;
    public RelativeLayout videoContainer;
    public SimpleExoPlayer exoPlayer;
    public MediaSource mediaSource;
    public CheckBox saveAlbumCheckBox;
    public String audioName;
    public boolean isFromGallery = false;
    /**
     * Raw string extras from the launching intent; initialAudioStart, videoDuration and the two
     * seekbar strings must be numeric because onCreate passes them through Float.parseFloat.
     */
    public String initialAudioStart, mSeekbarSoundTrackLog, mSeekbarOriginalSoundLog, filterName, watermarkVideoPath, videoDuration;
    public VideoSettings processor;
    /**
     * Parsed in onCreate from the two seekbar string extras; the processor takes its volumes from
     * the AppHelper fields instead.
     */
    public float soundTrackVolume, originalSoundVolume;
    /**
     * Set by onClick just before uploadVideo runs and sent as the isdraft part: "true" from the
     * draft button and "false" from the post button.
     */
    public boolean isDraft;

    public int screenHeight;
    public int screenWidth;
    public GlPlayerView playerView;
    public List<FilterType> filters;
    public TrackSelector trackSelector;
    public GlFilter glFilter;
    public DefaultBandwidthMeter bandwidthMeter;
    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Index into the list from FilterType.createFilterList, read from the "filterpostion" extra
     * with 0 as the default; it must be within that list or filters.get throws.
     */
    public int filterIndex;
    public static final int defaultIndex=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // Fullscreen is set right after the layout, so the preview and its buttons use the whole
        // display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = PostActivity.this;

        Intent intent = getIntent();

        if (intent.hasExtra("isfromgallery")) {
            isFromGallery = intent.getBooleanExtra("isfromgallery", false);
        }
        backArrowView = (ImageView) findViewById(R.id.backArrow);
        backArrowView.setOnClickListener(this);

        hashtagInput = (EditText) findViewById(R.id.hashtag);
        hashtagInput.setOnClickListener(this);
        videoContainer = (RelativeLayout) findViewById(R.id.videoview);

        postButton = (ImageView) findViewById(R.id.post);
        postButton.setOnClickListener(this);

        draftButton = (ImageView) findViewById(R.id.draft);
        draftButton.setOnClickListener(this);

        hashtagIcon = (ImageView) findViewById(R.id.hashtagimg);

        hashtagInput.setOnTouchListener(new PostTouchListener(this));

        saveAlbumCheckBox = (CheckBox) findViewById(R.id.save_album);

        overlayImage = (ImageView) findViewById(R.id.overlay);


        // Cleared here, so the poll in uploadVideo keeps waiting until the flag is set true again
        // after this point.
        AppHelper.videoProcessed = false;

        playerView = new GlPlayerView(this);

        // The music player is prepared only when the temporary music file exists; an IOException
        // is swallowed and leaves the player in place, unprepared.
        mediaPlayer = new MediaPlayer();
        musicFile = new File(AppHelper.TEMP_MUSIC_PATH);
        if (musicFile.exists()) {
            try {
                mediaPlayer.setDataSource(AppHelper.TEMP_MUSIC_PATH);
                mediaPlayer.prepare();

            } catch (IOException e) {

            }
        }

        overlayImage.setImageURI(Uri.parse(AppHelper.TEMP_IMAGE_PATH));

        // The display size is read once here and kept in screenHeight and screenWidth; the
        // processor is given the separate videoHeight and videoWidth extras instead.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // The whole block assumes the launcher passed every extra. A missing seekbar, start or
        // duration string makes Float.parseFloat throw, and the activity then fails to start.
        if (getIntent().getExtras() != null) {
            String videopath = getIntent().getStringExtra("videopath");
            audioId = getIntent().getStringExtra("audioId");
            filterIndex =getIntent().getIntExtra("filterpostion",0);
            audioName = getIntent().getStringExtra("audioName");
            initialAudioStart = getIntent().getStringExtra("initialAudioStart");

            mSeekbarSoundTrackLog = getIntent().getStringExtra("mSeekbarSoundTrackLog");
            soundTrackVolume = Float.parseFloat(mSeekbarSoundTrackLog);

            mSeekbarOriginalSoundLog = getIntent().getStringExtra("mSeekbarOriginalSoundLog");
            originalSoundVolume = Float.parseFloat(mSeekbarOriginalSoundLog);

            filterName = intent.getStringExtra("FilterName");
            watermarkVideoPath = intent.getStringExtra("inputVideoToWatermark");
            videoDuration = intent.getStringExtra("VideoDuration");


            // The processor reports back through this activity, passed in both as the context and
            // as the ExportHost.
            processor = new VideoSettings(this, this);
            processor.setSourcePath(watermarkVideoPath);
            processor.setFilterName(filterName);
            processor.setInitialAudioStart(Float.parseFloat(initialAudioStart));
            processor.setDuration(Float.parseFloat(videoDuration));
            processor.setAudioPath(AppHelper.TEMP_MUSIC_PATH);
            processor.setOutputPath(AppHelper.dialogText);
            processor.setAudioVolume(AppHelper.soundTrackVolume);
            processor.setVideoVolume(AppHelper.originalSoundVolume);
            processor.setExporting(AppHelper.audioSelected);
            processor.setScreenHeight(intent.getIntExtra("videoHeight",0));
            processor.setScreenWidth(intent.getIntExtra("videoWidth",0));

            // The output path starts as AppHelper.dialogText, the file uploadVideo later sends.
            // When exporting is on, which mirrors AppHelper.audioSelected, the output is moved to
            // TEMP_VIDEO1_PATH instead.
            if (processor.isExporting()) {
                processor.setOutputPath(AppHelper.TEMP_VIDEO1_PATH);
            }
            // Called only after every setter above, so processing starts with the complete
            // configuration.
            processor.startVideoProcessing();
        }
        filters = FilterType.createFilterList();
        // The filter is built here but is applied to the player view only in onResume.
        glFilter = FilterType.createGlFilter(filters.get(filterIndex), getApplicationContext());
        preferences = new AppPreferences(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new track selector, bandwidth meter, data source and player are built on every resume,
        // because onPause calls pausePlayback, which releases the previous ExoPlayer.
        String video_file_path = AppHelper.TEMP_VIDEO_PATH;
        trackSelector = new DefaultTrackSelector(this);
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(
                this, "Exo player"), bandwidthMeter);

        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        mediaSource = factory.createMediaSource(Uri.parse(video_file_path));

        exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        // Passing true resets the position, so every resume replays the preview from the start.
        exoPlayer.setMediaSource(mediaSource, true);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addListener(new PostPlayerEventListener(this));

        // The view is removed first because a view can have only one parent; without this, addView
        // below would fail on a second resume while the same GlPlayerView is still attached.
        videoContainer.removeView(playerView);
        playerView.setSimpleExoPlayer(exoPlayer);

        // Full width with wrap-content height, together with RESIZE_FIT_WIDTH, scales the video to
        // the container's width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playerView.setLayoutParams(params);
        playerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
        videoContainer.addView(playerView);

        playerView.setGlFilter(glFilter);
        playerView.setGlFilter(glFilter);
        // The music track plays only when a sound track was selected; onPause uses the same
        // condition to pause it.
        if (AppHelper.audioSelected) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Post and draft run the same flow. They differ only in the isDraft value and in the
        // context handed to the login dialog.
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.post:
                // Video and music are stopped before the upload, so the preview does not keep
                // playing under the progress dialogs.
                pausePlayback();

                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }

                exoPlayer.setPlayWhenReady(false);

                isDraft = false;
                description = hashtagInput.getText().toString();

                // A stored "Plogin" of "true" in any letter case, or a non-empty "Pprofilekey",
                // counts as logged in and starts the upload at once. Otherwise only the login
                // dialog opens.
                if (preferences.getString("Plogin").equalsIgnoreCase("true") || !preferences.getString("Pprofilekey").isEmpty()) {
                    uploadVideo();
                } else {
                    // The login callback only shows a toast, so after logging in the user has to
                    // tap post again to upload.
                    loginDialog = new LoginDialog(activity, new LoginDialog.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            Toast.makeText(activity, R.string.loginSuccessfully, Toast.LENGTH_SHORT).show();
                        }
                    }, R.style.AppTheme_DialogFullScreen);
                    if (loginDialog == null) return;
                    loginDialog.show();
                }

                break;
            case R.id.draft:
                pausePlayback();

                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }

                exoPlayer.setPlayWhenReady(false);

                // A draft still goes through the full two-request upload; only the isdraft part
                // sent to the server differs.
                isDraft = true;
                description = hashtagInput.getText().toString();

                if (preferences.getString("Plogin").equalsIgnoreCase("true") || !preferences.getString("Pprofilekey").isEmpty()) {
                    uploadVideo();
                } else {
                    loginDialog = new LoginDialog(this, new LoginDialog.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            Toast.makeText(PostActivity.this, R.string.loginSuccessfully, Toast.LENGTH_SHORT).show();
                        }
                    }, R.style.AppTheme_DialogFullScreen);
                    if (loginDialog == null) return;
                    loginDialog.show();
                }

                break;
        }
    }

    /**
     * Recursively mirrors sourceLocation into targetLocation. Directories are created and walked
     * child by child, and files are streamed in 1024-byte chunks; FileOutputStream overwrites any
     * existing target file. For example, copying directory A holding x.mp4 into B creates B and
     * then writes B/x.mp4. A directory that cannot be created raises an IOException naming its
     * path.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
            }
        } else {
            // For a plain file, the target's parent folders are created first, so a single file
            // can be copied into a path that does not exist yet.
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Shows a wait dialog and then checks AppHelper.videoProcessed every 1000 ms, re-posting the
     * same runnable until the flag is true. If the flag never turns true, the poll keeps repeating
     * and the wait dialog stays up. Once processing is done, it waits another 2000 ms and runs a
     * two-step upload. The first request sends the video file, and the second sends the metadata
     * with the link the first one returned.
     */
    public void uploadVideo() {
        AppHelper.showProgressDialog(this, getString(R.string.pleaseWait), true, false);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits until video processing has finished before uploading
                if (AppHelper.videoProcessed) {
                    // When the save-to-album box is ticked, the whole SAVE_VIDEO_DIR tree is
                    // copied into EXTERNAL_ROOT; a copy failure is only printed, and the upload
                    // goes ahead anyway.
                    if (saveAlbumCheckBox.isChecked()) {
                        try {
                            copyDirectory(AppHelper.SAVE_VIDEO_DIR, new File(AppHelper.EXTERNAL_ROOT));
                        } catch (IOException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppHelper.dismissProgressDialog();

                            // The wait dialog is replaced by a non-cancelable progress dialog,
                            // which the progress listener updates and the response handlers
                            // dismiss.
                            final ProgressDialog pd = new ProgressDialog(PostActivity.this);
                            pd.show();
                            pd.setMax(100);
                            pd.setMessage("Process 0%...");
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);

                            // The uploaded video is the file at AppHelper.dialogText, the same
                            // path given to the processor as its output when not exporting; the
                            // file at AppHelper.dialogTitle is sent later as the parentId part.
                            final File file = new File(AppHelper.dialogText);
                            final File thumbnailFile = new File(AppHelper.dialogTitle);

                            // First request: posts the video and the secret key to add-video. Its
                            // JSON reply must carry a true "status" and a "link".
                            SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, AppHelper.BASE_URL + "add-video",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                // A false status, a missing key or invalid JSON all
                                                // end the same way: the progress dialog is dismissed
                                                // and the upload-failed toast is shown.
                                                if (jsonObject.getBoolean("status")) {
                                                    // The reply's link is appended to
                                                    // AppHelper.videoBaseUrl and sent as the videoUrl
                                                    // part of the second request.
                                                    String remoteVideoUrl = AppHelper.videoBaseUrl + jsonObject.getString("link");

                                                    // Second request: registers the uploaded video with
                                                    // its audio, profile, draft, description and
                                                    // thumbnail parts. PostUploadCallback and
                                                    // PostUploadFailureCallback receive the same
                                                    // progress dialog.
                                                    SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, AppHelper.BASE_URL + "add-videos-with-key",
                                                            new PostUploadCallback(PostActivity.this, pd),
                                                            new PostUploadFailureCallback(PostActivity.this, pd));

                                                    multipartRequest.addMultipartParam("audio_id", "text/plain", audioId);
                                                    multipartRequest.addMultipartParam("audio_name", "text/plain", audioName);
                                                    multipartRequest.addMultipartParam("frdprofileuri", "text/plain", preferences.getString("Pprofileurl"));
                                                    multipartRequest.addMultipartParam("isdraft", "text/plain", isDraft ? "true" : "false");
                                                    multipartRequest.addMultipartParam("likes", "text/plain", "0");
                                                    multipartRequest.addFile("parentId", thumbnailFile.getPath());
                                                    multipartRequest.addMultipartParam("profileKey", "text/plain", preferences.getString("Pprofilekey"));
                                                    multipartRequest.addMultipartParam("strDescription", "text/plain", description);
                                                    multipartRequest.addMultipartParam("videoUrl", "text/plain", remoteVideoUrl);
                                                    multipartRequest.addMultipartParam("secret_key", "text/plain", SplashActivity.secretKey);

                                                    RequestQueue requestQueue = Volley.newRequestQueue(PostActivity.this);
                                                    // Timeout of 60000 ms, 0 retries and a multiplier of
                                                    // 1.0, so a slow server makes the request fail after
                                                    // one minute instead of resending it.
                                                    multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
                                                    requestQueue.add(multipartRequest);
                                                } else {
                                                    pd.dismiss();
                                                    Toast.makeText(activity, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                pd.dismiss();
                                                Toast.makeText(PostActivity.this, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network or HTTP error on the first request dismisses the
                                    // dialog and asks the user to try again; nothing is retried
                                    // automatically.
                                    pd.dismiss();
                                    Toast.makeText(PostActivity.this, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                                }
                            });

                            multipartRequest.addFile("video", file.getPath());
                            multipartRequest.addMultipartParam("secret_key", "text/plain", SplashActivity.secretKey);

                            multipartRequest.setOnProgressListener(new MultiPartRequest.ProgressListener() {
                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {

                                    // Worked example: 2,500,000 of 10,000,000 bytes gives 25.0,
                                    // which is shown as "Process 25%..."; a value above 100 is
                                    // capped at 100.
                                    double progress = (bytesWritten * 100.0) / totalSize;
                                    progress = (progress > 100) ? 100 : (progress < 0) ? 100 : progress;

                                    final double progFinal = progress;

                                    // The message is changed through runOnUiThread, so the dialog
                                    // is updated on the main thread whichever thread reports the
                                    // progress.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pd.setMessage("Process " + (int) progFinal + "%...");
                                        }
                                    });
                                }
                            });

                            RequestQueue requestQueue = Volley.newRequestQueue(PostActivity.this);
                            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
                            requestQueue.add(multipartRequest);
                        }
                    }, 2000);
                } else
                    handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Stops the GL view, pauses the music and releases the ExoPlayer. A released player cannot be
     * restarted, which is why onResume builds a new one. It is called from onClick, onBackPressed,
     * onPause and onDestroy.
     */
    public final void pausePlayback()
    { playerView.onPause();
        if (mediaPlayer != null)
        { mediaPlayer.pause(); }
        final SimpleExoPlayer player=this.exoPlayer;
        if (player!=null){
            this.exoPlayer.setPlayWhenReady(false);
            this.exoPlayer.release();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (AppHelper.audioSelected) {
                mediaPlayer.start();
            }

            mediaPlayer.start();
            exoPlayer.setPlayWhenReady(true);
        } else if (requestCode == 987 && loginDialog != null) {
            onPause();
            loginDialog.handleSignInResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        pausePlayback();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pausePlayback();

        if (AppHelper.audioSelected) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();

        if (AppHelper.audioSelected) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
}
