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

import video.ProcessingListener;
import app.video.VideoSettings;

import c6.y_2;

import e5.n1_2;

import h.h_2;

import i9.w_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import k2.i_2;

import org.json.JSONObject;

import p6.f_2;
import p6.m_2;

import s6.p_2;
import s6.r_2;

import yc.g_2;
import yc.j_2;
import yc.q_2;

public class PostActivity extends h_2 implements View.OnClickListener, ProcessingListener {

    public Activity activity;
    public LoginDialog loginDialog;
    public File videoFile;
    public MediaPlayer mediaPlayer;
    public ImageView overlayImage;
    public AppPreferences preferences;
    public String description;
    public String audioId = "NULL";
    public ImageView draftButton, backArrowView, postButton, hashtagIcon;
    public EditText hashtagInput;
    public RelativeLayout videoContainer;
    public n1_2 exoPlayer;
    public y_2 mediaSource;
    public CheckBox saveAlbumCheckBox;
    public String audioName;
    public boolean isFromGallery = false;
    public String initialAudioStart, mSeekbarSoundTrackLog, mSeekbarOriginalSoundLog, filterName, watermarkVideoPath, videoDuration;
    public VideoSettings processor;
    public float soundTrackVolume, originalSoundVolume;
    public boolean isDraft;

    public int screenHeight;
    public int screenWidth;
    public g_2 playerView;
    public List<yc.d_2> filters;
    public m_2 bandwidthMeter;
    public j_2 glFilter;
    public p_2 httpDataSourceFactory;
    public r_2 dataSourceFactory;
    public int filterIndex;
    public static final int defaultIndex=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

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


        AppHelper.videoProcessed = false;

        playerView = new g_2(this);

        mediaPlayer = new MediaPlayer();
        videoFile = new File(AppHelper.tempMusicPath);
        if (videoFile.exists()) {
            try {
                mediaPlayer.setDataSource(AppHelper.tempMusicPath);
                mediaPlayer.prepare();

            } catch (IOException e) {

            }
        }

        overlayImage.setImageURI(Uri.parse(AppHelper.tempImagePath));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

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


            processor = new VideoSettings(this, this);
            processor.setSourcePath(watermarkVideoPath);
            processor.setFilterName(filterName);
            processor.setInitialAudioStart(Float.parseFloat(initialAudioStart));
            processor.setDuration(Float.parseFloat(videoDuration));
            processor.setAudioPath(AppHelper.tempMusicPath);
            processor.setOutputPath(AppHelper.dialogText);
            processor.setAudioVolume(AppHelper.audioVolume);
            processor.setVideoVolume(AppHelper.videoVolume);
            processor.setExporting(AppHelper.musicSelected);
            processor.setScreenHeight(intent.getIntExtra("videoHeight",0));
            processor.setScreenWidth(intent.getIntExtra("videoWidth",0));

            if (processor.isExporting()) {
                processor.setOutputPath(AppHelper.temp1VideoPath);
            }
            processor.startVideoProcessing();
        }
        filters = yc.d_2.k();
        glFilter = yc.d_2.q(filters.get(filterIndex), getApplicationContext());
        preferences = new AppPreferences(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String video_file_path = AppHelper.tempVideoPath;
        bandwidthMeter = new f_2();
        httpDataSourceFactory = new p_2(
                null,
                (Map<String, String>) w_2.i,2000,t6.d_2.a,false);
        dataSourceFactory = new r_2(this, t6.y_2.u(
                this, "Exo player"), httpDataSourceFactory);

        c6.p_2.b_2 factory = new c6.p_2.b_2(dataSourceFactory);
        mediaSource = factory.a(Uri.parse(video_file_path));

        exoPlayer = q2.f_2.x(this, bandwidthMeter);
        exoPlayer.k(mediaSource, true);
        exoPlayer.S(true);
        exoPlayer.g0(new PostPlayerEventListener(this));

        videoContainer.removeView(playerView);
        playerView.c(exoPlayer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playerView.setLayoutParams(params);
        playerView.setPlayerScaleType(q_2.RESIZE_FIT_WIDTH);
        videoContainer.addView(playerView);

        playerView.setGlFilter(glFilter);
        playerView.setGlFilter(glFilter);
        if (AppHelper.musicSelected) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.post:
                pausePlayback();

                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }

                exoPlayer.S(false);

                isDraft = false;
                description = hashtagInput.getText().toString();

                if (preferences.getString("Plogin").equalsIgnoreCase("true") || !preferences.getString("Pprofilekey").isEmpty()) {
                    uploadVideo();
                } else {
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

                exoPlayer.S(false);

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
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    public void uploadVideo() {
        AppHelper.showProgressDialog(this, getString(R.string.pleaseWait), true, false);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits until video processing has finished before uploading
                if (AppHelper.videoProcessed) {
                    if (saveAlbumCheckBox.isChecked()) {
                        try {
                            copyDirectory(AppHelper.tempVideoDir, new File(AppHelper.externalRoot));
                        } catch (IOException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppHelper.dismissProgressDialog();

                            final ProgressDialog pd = new ProgressDialog(PostActivity.this);
                            pd.show();
                            pd.setMax(100);
                            pd.setMessage("Process 0%...");
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);

                            final File file = new File(AppHelper.dialogText);
                            final File parentId = new File(AppHelper.dialogTitle);

                            o2.b_2 multipartRequest = new o2.b_2(1, AppHelper.apiBaseUrl + "add-video",
                                    new k2.j_2.b_2<String>() {
                                        @Override
                                        public void a(String response) {

                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getBoolean("status")) {
                                                    String remoteVideoUrl = AppHelper.videoBaseUrl + jsonObject.getString("link");

                                                    o2.b_2 multipartRequest = new o2.b_2(1, AppHelper.apiBaseUrl + "add-videos-with-key",
                                                            new PostUploadCallback(this),
                                                            new PostUploadFailureCallback(this));

                                                    multipartRequest.p.put("audio_id", new o2.a.a_2("text/plain", audioId));
                                                    multipartRequest.p.put("audio_name", new o2.a.a_2("text/plain", audioName));
                                                    multipartRequest.p.put("frdprofileuri", new o2.a.a_2("text/plain", preferences.getString("Pprofileurl")));
                                                    multipartRequest.p.put("isdraft", isDraft ? new o2.a.a_2("text/plain", "true") : new o2.a.a_2("text/plain", "false"));
                                                    multipartRequest.p.put("likes", new o2.a.a_2("text/plain", "0"));
                                                    multipartRequest.q.put("parentId", parentId.getPath());
                                                    multipartRequest.p.put("profileKey", new o2.a.a_2("text/plain", preferences.getString("Pprofilekey")));
                                                    multipartRequest.p.put("strDescription", new o2.a.a_2("text/plain", description));
                                                    multipartRequest.p.put("videoUrl", new o2.a.a_2("text/plain", remoteVideoUrl));
                                                    multipartRequest.p.put("secret_key", new o2.a.a_2("text/plain", SplashActivity.secretKey));

                                                    i_2 requestQueue = w.g_2.S(PostActivity.this);
                                                    multipartRequest.k = new k2.c_2(60000, 0, 1.0f);
                                                    requestQueue.a(multipartRequest);
                                                } else {
                                                    pd.dismiss();
                                                    Toast.makeText(activity, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                pd.dismiss();
                                                Toast.makeText(PostActivity.this, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new k2.j_2.a() {
                                @Override
                                public void a(m2.f_2 error) {
                                    pd.dismiss();
                                    Toast.makeText(PostActivity.this, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                                }
                            });

                            multipartRequest.q.put("video", file.getPath());
                            Toast.makeText(activity, "" + SplashActivity.secretKey, Toast.LENGTH_SHORT).show();
                            multipartRequest.p.put("secret_key", new o2.a.a_2("text/plain", SplashActivity.secretKey));

                            multipartRequest.o = new k2.j_2.c_2() {
                                @Override
                                public void g(long bytesWritten, long totalSize) {

                                    double progress = (bytesWritten * 100.0) / totalSize;
                                    progress = (progress > 100) ? 100 : (progress < 0) ? 100 : progress;

                                    final double progFinal = progress;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pd.setMessage("Process " + (int) progFinal + "%...");
                                        }
                                    });
                                }
                            };

                            i_2 requestQueue = w.g_2.S(PostActivity.this);
                            multipartRequest.k = new k2.c_2(60000, 0, 1.0f);
                            requestQueue.a(multipartRequest);
                        }
                    }, 2000);
                } else
                    handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public final void pausePlayback()
    { playerView.onPause();
        if (mediaPlayer != null)
        { mediaPlayer.pause(); }
        final n1_2 player=this.exoPlayer;
        if (player!=null){
            this.exoPlayer.S(false);
            this.exoPlayer.l();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (AppHelper.musicSelected) {
                mediaPlayer.start();
            }

            mediaPlayer.start();
            exoPlayer.S(true);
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

        if (AppHelper.musicSelected) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();

        if (AppHelper.musicSelected) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
}
