/*
 * Runs the full-screen portrait camera screen that records short clips over a live GL preview,
 * with filters, flash, a timer countdown and an optional background sound. onCreate finds the
 * views and hands `this` to small listener objects that read and change the activity's public
 * fields. It also builds the camera controller (`cameraManager`), probes the video and audio
 * encoders, starts the orientation detector and, if a sound was chosen, downloads it into a
 * looping `MediaPlayer`. Two handlers tick the shared `countdown` field once a second; one reveals
 * the capture button and the other starts recording. The lifecycle methods pause, resume and
 * release the GL view, recorder and sensor, and `openPreview` passes the finished clip on to
 * `PreviewActivity`.
 */
package com.melbera.zigzag.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.R;
import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.glessential.GLRootView;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.CaptureAnimation;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.EffectsButton;
import com.melbera.zigzag.Effect.martin.ads.omoshiroilib.ui.module.RecordButton;
import com.melbera.zigzag.Others.CameraTextSwitchView;
import com.melbera.zigzag.Seekbar.IndicatorSeekBar;

import app.feed.CameraBridgeListener;
import app.feed.CameraCloseClickListener;
import app.feed.CameraControlsClickListener;
import app.feed.CameraEventCallback;
import app.feed.CameraPagerListener;
import app.feed.CameraPreviewBinder;
import app.feed.CameraPreviewCallback;
import app.feed.CameraPreviewEventSink;
import app.feed.CameraRecordClickListener;
import app.feed.CameraTouchListener;
import app.feed.CameraToggleListener;
import app.feed.EffectsPanelToggleListener;
import app.feed.FlashToggleListener;
import app.feed.GalleryOpenClickListener;
import app.feed.NoOpRunnable;
import app.feed.RecordButtonListener;
import app.feed.TimeLapseToggleListener;
import app.feed.TogglePanelListener;

import app.adapters.ViewListPagerAdapter;

import camera.CameraPanel;
import camera.CameraPreviewDialogs;

import app.audio.DownloadTask;
import encoder.EncoderHelper;
import filter.FilterType;
import gl.GlUtil;
import holder.ContextHolder;
import media.EncoderSettings;
import media.MediaEncoder;
import model.AudioModel;
import sensor.OrientationDetector;
import state.AppState;
import ui.FilterListAdapter;
import app.util.AppHelper;
import app.render.VideoRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewActivity extends AppCompatActivity {
    /**
     * One static instance, so every instance of this activity shares the same state object.
     */
    public static final AppState appState = new AppState();

    public TextView timerRightText;

    public TextView durationText;
    public View recordingIndicator;
    public boolean busy;

    public TextView timerLeftText;

    public CaptureAnimation captureAnimationView;
    public ImageView tipImage;
    public TextView timeLapseNumber;
    private static final int TIME_DECREASE = 1;
    /**
     * Shared by both countdown handlers, so only one countdown should run at a time; each tick
     * lowers it by one before testing it.
     */
    public int countdown;
    public boolean isCapturing = false;
    /**
     * Ticks once a second while `countdown` is above zero, showing each remaining digit with a
     * scale animation. With `countdown` at 3, the first tick shows "2", the next shows "1", and
     * the third reaches 0 and reveals the capture button instead of posting again.
     */
    public final Handler lapseCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_DECREASE) {
                if (--countdown > 0) {
                    timeLapseNumber.setText(countdown + "");
                    View numberView = timeLapseNumber;
                    // The animation is loaded with the context stored by onCreate, so this handler
                    // relies on onCreate having run first.
                    Context context = GlUtil.context;
                    // Clearing the previous animation lets the pop-up restart on each digit rather
                    // than carrying on the last one.
                    numberView.clearAnimation();
                    Animation popUp = AnimationUtils.loadAnimation(context, R.anim.anim_text_scale);
                    numberView.setVisibility(View.VISIBLE);
                    numberView.startAnimation(popUp);

                    Message message = lapseCountdownHandler.obtainMessage(TIME_DECREASE);
                    lapseCountdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    timeLapseNumber.setVisibility(View.GONE);
                    takePictureButton.setVisibility(View.VISIBLE);


                }


            }
            super.handleMessage(msg);

        }
    };
    public EffectsButton switchFilterButton;
    public RecyclerView filterList;

    public Animation filterSlideAnimation;


    public EffectsButton switchCameraButton;
    public EffectsButton cameraSettingButton;

    public ImageView focusAnimView;

    public EffectToggle timeLapseToggle;

    public EffectToggle lightToggle;

    public RecordButton takePictureButton;
    public GLRootView cameraView;
    public ImageView startShootingButton;
    public ImageView closeButton;

    public ImageView timerButton;
    public RelativeLayout timeLayout;


    public RelativeLayout bottomControlPanel;
    public Animation panelSlideAnimation;
    public ImageView galleryButton;

    public RelativeLayout topButtonLayout;

    public FrameLayout f_layout;

    public IndicatorSeekBar timeSeekBar;
    public int screenHeight;
    public int screenWidth;
    public MediaPlayer mediaPlayer;
    public TextView soundNameText;
    public AudioModel audioModel;
    private static final int TIME_DECREASE2 = 1;
    /**
     * Uses the same one-second tick and shared `countdown` as the lapse handler, but when it
     * reaches zero it starts a recording instead of only showing the button.
     */
    public final Handler recordCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_DECREASE2) {
                if (--countdown > 0) {
                    timeLapseNumber.setText(countdown + "");
                    View numberView = timeLapseNumber;
                    Context context = GlUtil.context;
                    numberView.clearAnimation();
                    Animation popUp = AnimationUtils.loadAnimation(context, R.anim.anim_text_scale);
                    numberView.setVisibility(View.VISIBLE);
                    numberView.startAnimation(popUp);

                    Message message2 = recordCountdownHandler.obtainMessage(TIME_DECREASE2);
                    recordCountdownHandler.sendMessageDelayed(message2, 1000);
                } else {
                    // The slider value is in seconds and the button takes milliseconds: a slider
                    // at 10 gives a limit of 10000 ms.
                    RecordButton.setTimeLimitInMils(timeSeekBar.getProgress() * 1000.0F);
                    takePictureButton.setVisibility(View.VISIBLE);
                    timeLapseNumber.setVisibility(View.GONE);
                    takePictureButton.startRecording();
                    // Touch stays off while recording runs; `openPreview` turns it back on once
                    // the clip is handed over.
                    takePictureButton.setTouchable(false);

                    // Restores the bars with the same "visible" strings the closing animations in
                    // onBackPressed use.
                    setTopBarVisibility("visible");
                    setBottomLayoutVisibility("visible");
                    setControlPanelVisibility("visible");


                }

            }
            super.handleMessage(msg);
        }
    };
    public CameraTextSwitchView textSwitchView;
    public boolean enabled = true;
    public LayoutInflater inflater;
    public ViewGroup view1;
    public ViewGroup view2;
    public List<View> vList = new ArrayList<>();
    public ViewListPagerAdapter adapter1;

    /**
     * Marks the selected text tab in the pager by making its label fully white and the other label
     * white at alpha 125 of 255, about half transparent. Only 1 and 2 have an effect; any other
     * number leaves both labels unchanged. Each layout's first child must be a TextView, or the
     * casts fail.
     */
    public void highlightTab(int num) {
        switch (num) {
            case 1:
                ((TextView) view1.getChildAt(0)).setTextColor(android.graphics.Color.WHITE);
                ((TextView) view2.getChildAt(0)).setTextColor(android.graphics.Color.argb(125, 255, 255, 255));
                break;
        }
        switch (num) {
            case 2:
                ((TextView) view2.getChildAt(0)).setTextColor(android.graphics.Color.WHITE);
                ((TextView) view1.getChildAt(0)).setTextColor(android.graphics.Color.argb(125, 255, 255, 255));
                break;

        }
    }


    public FrameLayout bottomLayoutSecond;


    /**
     * Back first closes an open panel instead of leaving the screen. The filter list is checked
     * before the timer panel, so if both are open only the filter list closes on this press. The
     * panel is hidden, and the bars are restored, only when its slide-down ends, so it stays on
     * screen while it slides.
     */
    @Override
    public void onBackPressed() {

        Animation.AnimationListener fListener = null;
        if (filterList.getVisibility() == View.VISIBLE) {
            filterList.startAnimation(filterSlideAnimation);

            fListener = new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                }

                public void onAnimationRepeat(Animation a) {
                }

                public void onAnimationEnd(Animation a) {
                    filterList.setVisibility(View.GONE);
                    switchFilterButton.setSelected(false);
                    setTopBarVisibility("visible");
                    setBottomLayoutVisibility("visible");
                    setControlPanelVisibility("visible");
                }
            };

            // The listener is attached to the shared slide animation each time, replacing whatever
            // listener it had before.
            filterSlideAnimation.setAnimationListener(fListener);

        } else if (timeLayout.getVisibility() == View.VISIBLE) {

            timeLayout.startAnimation(panelSlideAnimation);

            Animation.AnimationListener fListener1 = null;

            fListener1 = new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                }

                public void onAnimationRepeat(Animation a) {
                }

                public void onAnimationEnd(Animation a) {
                    timeLayout.setVisibility(View.GONE);
                    setTopBarVisibility("visible");
                    setBottomLayoutVisibility("visible");
                    setControlPanelVisibility("visible");
                }
            };

            // Uses its own animation object, so the timer panel's listener does not replace the
            // filter list's.
            panelSlideAnimation.setAnimationListener(fListener1);


        } else {
            super.onBackPressed();
        }
    }


    /**
     * Accepts "gone" or "visible" in any case. Any other string changes nothing. The close button
     * and sound name are hidden or shown together with the top bar.
     */
    public final void setTopBarVisibility(String text) {
        if (text.equalsIgnoreCase("gone")) {
            topButtonLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            soundNameText.setVisibility(View.GONE);


        }

        if (text.equalsIgnoreCase("visible")) {
            topButtonLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            soundNameText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Same string rule as the top bar: only "gone" and "visible" do anything.
     */
    public final void setBottomLayoutVisibility(String text) {
        if (text.equalsIgnoreCase("gone")) {
            bottomLayoutSecond.setVisibility(View.GONE);

        }

        if (text.equalsIgnoreCase("visible")) {
            bottomLayoutSecond.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Same string rule: only "gone" and "visible" do anything.
     */
    public final void setControlPanelVisibility(String text) {
        if (text.equalsIgnoreCase("gone")) {
            bottomControlPanel.setVisibility(View.GONE);

        }

        if (text.equalsIgnoreCase("visible")) {
            bottomControlPanel.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preview);
        // Stored in a static field before anything else uses it; the unzip below and both
        // countdown handlers load resources through this context.
        GlUtil.context = this;
        // Unpacks the filter thumbnail archive from assets into internal storage on every
        // creation.
        GlUtil.unzipAsset(this, "filter/thumbs/thumbs.zip", getFilesDir().getAbsolutePath());
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar ab = getSupportActionBar();
        // The theme may have no action bar; otherwise it is hidden.
        if (ab != null) {
            ab.hide();

        }

        // Keeps the display awake for as long as this window is shown.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel size of the display, read once at creation.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        ImageView im1 = (ImageView) findViewById(R.id.img_toast);

        RelativeLayout maskLayout = (RelativeLayout) findViewById(R.id.rllayout);

        startShootingButton = (ImageView) findViewById(R.id.startshooting);
        closeButton = (ImageView) findViewById(R.id.close);
        timeLayout = (RelativeLayout) findViewById(R.id.timelayout);

        timeSeekBar = (IndicatorSeekBar) findViewById(R.id.timeseekbar);

        // The slider tops out at 15 seconds, which matches the 15000 ms default limit set on the
        // record button further down.
        timeSeekBar.setMax(15.0F);


        soundNameText = (TextView) findViewById(R.id.tvSoundName);
        cameraView = (GLRootView) findViewById(R.id.camera_view);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.flashhh);
        f_layout = (FrameLayout) findViewById(R.id.f_layout);
        galleryButton = (ImageView) findViewById(R.id.gallery);

        topButtonLayout = (RelativeLayout) findViewById(R.id.topbuttonlayout);
        timerRightText = (TextView) findViewById(R.id.tv_set_timer_right);
        timerLeftText = (TextView) findViewById(R.id.tv_set_timer_left);
        ProgressBar pb = (ProgressBar) findViewById(R.id.pb_compress);
        bottomLayoutSecond = (FrameLayout) findViewById(R.id.bottamlayout_second);

        textSwitchView = (CameraTextSwitchView) findViewById(R.id.vp_text_id);
        textSwitchView.setOffscreenPageLimit(3);

        //inflater object
        inflater = LayoutInflater.from(this);
        // Inflate the layouts
        View firstView = inflater.inflate(R.layout.vp_text_layout3, null);
        view1 = (ViewGroup) inflater.inflate(R.layout.vp_text_layout1, null);
        view2 = (ViewGroup) inflater.inflate(R.layout.vp_text_layout2, null);
        View view3 = inflater.inflate(R.layout.vp_text_layout3, null);

        vList.add(firstView);
        vList.add(view1);
        vList.add(view2);
        vList.add(view3);

        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(vList);
        adapter1 = pagerAdapter;
        // The adapter and the page listener both get this activity, so they can call back into it,
        // for example to highlightTab.
        pagerAdapter.cameraEvents = new CameraEventCallback(this);
        textSwitchView.setAdapter(pagerAdapter);

        textSwitchView.addPageListener(new CameraPagerListener(this));

        // Starts with the first text tab selected.
        highlightTab(1);
        filterSlideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        panelSlideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        RecordButton.setTimeLimitInMils(15000.0F);

        galleryButton.setOnClickListener(new GalleryOpenClickListener(this));

        timeSeekBar.setOnSeekChangeListener(new CameraBridgeListener(this));

        startShootingButton.setOnTouchListener(new CameraTouchListener(this));
        startShootingButton.setOnClickListener(new CameraRecordClickListener(this));
        closeButton.setOnClickListener(new CameraCloseClickListener(this));


        timerButton = (ImageView) findViewById(R.id.timer);

        timerButton.setOnClickListener(new CameraControlsClickListener(this));

        // Must be created before the filter setup below, which sets the starting filter through
        // `cameraManager.panel`.
        this.cameraManager = new CameraPreviewDialogs(this, this.cameraView);
        this.cameraManager.previewBinder = new CameraPreviewBinder(this);

        captureAnimationView = (CaptureAnimation) findViewById(R.id.capture_animation_view);


        filterList = (RecyclerView) findViewById(R.id.filter_list);


        //use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        filterList.setLayoutManager(mLayoutManager);

        // Copies every filter type in declaration order and inserts TENDER right after the first
        // one. With values [A, B, TENDER] the list becomes [A, TENDER, B, TENDER], so TENDER
        // appears twice in the list.
        ArrayList<FilterType> types = new ArrayList<>();
        for (int i = 0; i < FilterType.values().length; i++) {
            types.add(FilterType.values()[i]);
            if (i == 0) {
                types.add(FilterType.TENDER);
            }
        }

        FilterListAdapter adapter = new FilterListAdapter(this, types);
        filterList.setAdapter(adapter);
        FilterListAdapter.filterClickListener = new CameraPreviewCallback(this);
        // Matches the entry placed second in the list, so the preview starts with the TENDER
        // filter.
        this.cameraManager.panel.setFilter(FilterType.TENDER);

        switchFilterButton = (EffectsButton) findViewById(R.id.btn_switch_filter);
        switchFilterButton.setOnClickEffectButtonListener(new EffectsPanelToggleListener(this));

        switchCameraButton = (EffectsButton) findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnClickEffectButtonListener(new CameraToggleListener(this));


        cameraSettingButton = (EffectsButton) findViewById(R.id.btn_camera_setting);

        cameraSettingButton.setOnClickEffectButtonListener(new TogglePanelListener(this));

        focusAnimView = (ImageView) findViewById(R.id.iv_focus_anim_view);
        this.cameraManager.eventSink = new CameraPreviewEventSink(this);
        // Each EffectToggle finds its button in the inflated layout, so it can only be built after
        // setContentView.
        EffectToggle effectsButton = new EffectToggle(R.id.btn_camera_time_lapse);
        effectsButton.button.setOnClickEffectButtonListener(new TimeLapseToggleListener(this));
        timeLapseToggle = effectsButton;

        EffectToggle applyFilter = new EffectToggle(R.id.btn_camera_light);
        applyFilter.button.setOnClickEffectButtonListener(new FlashToggleListener(this));
        lightToggle = applyFilter;
        takePictureButton = (RecordButton) findViewById(R.id.btn_takePicture);
        takePictureButton.setClickListener(new RecordButtonListener(this));
        this.tipImage = (ImageView) findViewById(R.id.iv_frag_camera_action_tip);

        this.bottomControlPanel = (RelativeLayout) findViewById(R.id.bottom_control_panel);

        // try to set up the video encoder; only if that works, try the audio encoder too
        MediaFormat videoFormat = MediaFormat.createVideoFormat("video/mp4v-es", 0, 0);
        videoFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger("bitrate", 1000000);
        videoFormat.setInteger("frame-rate", 30);
        videoFormat.setInteger("i-frame-interval", 5);
        int videoEncoderState = -1;
        MediaCodec videoCodec = null;
        // Each codec is created, configured, started, stopped and released at once, so nothing is
        // kept after the probe. `videoEncoderState` becomes 1 only if every step succeeds. Any
        // exception is caught and the codec, if created, is released.
        try {
            videoCodec = MediaCodec.createEncoderByType("video/mp4v-es");
            videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoCodec.createInputSurface();
            videoCodec.start();
            videoCodec.stop();
            videoCodec.release();
            videoEncoderState = 1;
        } catch (Exception e) {
            if (videoCodec != null) videoCodec.release();
        }
        if (videoEncoderState == 1) {
            // 44100 Hz mono at 64000 bps. Any exception from this probe is caught, and nothing
            // further is done with it.
            MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
            audioFormat.setInteger("aac-profile", 2);
            audioFormat.setInteger("channel-mask", 16);
            audioFormat.setInteger("bitrate", 64000);
            audioFormat.setInteger("channel-count", 1);
            try {
                MediaCodec audioCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioCodec.start();
                audioCodec.stop();
                audioCodec.release();
            } catch (Exception e) {
            }
        }

        timeLapseNumber = (TextView) findViewById(R.id.tv_frag_camera_time_lapse_number);
        durationText = (TextView) findViewById(R.id.durationText);
        recordingIndicator = findViewById(R.id.recordingIndicator);

        takePictureButton.setRecordable(true);

        //use a linear layout manager
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Replaces the global holder with a new one that holds the activity context stored at the
        // start of onCreate.
        ContextHolder.instance = new ContextHolder();
        ContextHolder.instance.context = GlUtil.context;

        EncoderHelper helper = new EncoderHelper();
        this.encoderHelper = helper;
        // Set up with default EncoderSettings and kept in `encoderHelper`, which onDestroy clears.
        helper.configure(new EncoderSettings());

        // The detector is created and enabled only once. The `enabled` flag stops the listener
        // from being enabled twice, and onDestroy checks the same flag before disabling it.
        if (this.sensorListener == null) {
            OrientationDetector detector = new OrientationDetector(this, false);
            this.sensorListener = detector;
            if (!detector.enabled) {
                detector.enabled = true;
                detector.state = 1;
                detector.listener.enable();
            }
        }


        Toast.makeText(this, R.string.toastLongPressCamera, Toast.LENGTH_LONG).show();


        //select audio flow
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        // The sound is loaded only when AppHelper reports a selection. The model is read from the
        // extra "audioModel". A missing bundle or model throws inside the try and is only logged,
        // and the screen still opens without sound.
        if (AppHelper.audioSelected) {

            Bundle bundle = getIntent().getExtras();

            try {
                audioModel = (AudioModel) bundle.getSerializable("audioModel");

                downloadAudio(audioModel.audioUrl, new ShowAllAudioActivity.FileCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFileSelected(File audioFile) {

                        // The download dialog is dismissed only if the file can be read. The
                        // player below is still set up either way.
                        if (audioFile.canRead()) {
                            AppHelper.dismissDownloadDialog();

                        }

                        try {
                            // Reads from the fixed AppHelper.TEMP_MUSIC_PATH rather than from the
                            // path of `audioFile`.
                            mediaPlayer.setDataSource(AppHelper.TEMP_MUSIC_PATH);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // On an I/O error the method returns before the sound name is shown or
                            // preparation starts.
                            return;
                        }

                        soundNameText.setText(audioModel.audioName);
                        soundNameText.setVisibility(View.VISIBLE);

                        // Preparation runs in the background. Nothing starts playback here, since
                        // onPrepared is empty.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                            }
                        });

                    }
                });

            } catch (Exception e) {
                Log.e("CameraPreviewActivity", "onCreate: ", e);
            }

        }


    }

    /**
     * Builds the folder "ZigZag/.temp/.music" on external storage if it is missing, and deletes
     * any old temp.mp3 there. It then starts a DownloadTask for the URL with that target file and
     * the callback. Errors while setting up the path or starting the task are logged under the tag
     * "File".
     */
    @SuppressLint("LongLogTag")
    public void downloadAudio(String urls, final ShowAllAudioActivity.FileCallback callback) {

        try {

            File direct = new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.music");
            if (!direct.exists()) {
                direct.mkdirs();
            }

            final File targetFile = new File(direct, "temp.mp3");
            if (targetFile.exists()) {

                // Deleting first means a leftover file from an earlier download is not there when
                // the new one is written.
                targetFile.delete();
            }
            new DownloadTask(this, targetFile, callback).execute(urls);

        } catch (Exception e) {
            Log.e("File", e.toString());

        }

    }


    /**
     * Releases the recorder only while it still reports active, turns off and drops the
     * orientation detector, and clears the encoder helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.cameraManager != null) {
            VideoRecorder recorder = this.cameraManager.panel.recorder;
            if (recorder != null && recorder.active) {
                recorder.release();
            }
        }

        // The detector is disabled only if it is still enabled, and the field is cleared either
        // way so a later onCreate would build a new one.
        if (this.sensorListener != null) {
            if (this.sensorListener.enabled) {
                this.sensorListener.enabled = false;
                this.sensorListener.listener.disable();
            }
            this.sensorListener = null;
        }

        this.encoderHelper = null;
        // A countdown still running would otherwise start recording on the closed screen.
        recordCountdownHandler.removeCallbacksAndMessages(null);

    }


    public MediaEncoder encoderHelper;

    public CameraPreviewDialogs cameraManager;

    public OrientationDetector sensorListener;


    @Override
    public void onPause() {

        super.onPause();
        if (this.cameraManager != null) {
            CameraPreviewDialogs manager = this.cameraManager;
            // The GL view is paused first, so it stops rendering while the activity is in the
            // background.
            manager.glView.onPause();
            CameraPanel panel = manager.panel;
            VideoRecorder recorder = panel.recorder;
            // Recording is stopped before the recorder is released, and only while it is active.
            // Leaving the screen ends any recording in progress, without opening the preview.
            if (recorder != null && recorder.active) {
                recorder.stop();
                panel.recorder.release();
            }
        }

    }

    /**
     * Resumes only the GL view. A recorder stopped in onPause is not restarted here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.cameraManager != null) {
            CameraPreviewDialogs manager = this.cameraManager;
            manager.glView.onResume();
        }


    }

    /**
     * Shows a long toast with the message that media codecs are not supported.
     */
    public void showMediaCodecError() {
        Toast.makeText(this, R.string.not_support_media_codec, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a NoOpRunnable onto the UI thread, which opens the preview of the finished recording.
     */
    public final void postToUi() {
        runOnUiThread(new NoOpRunnable(this));
    }


    /**
     * Finds a view by id and casts it to EffectsButton. The cast fails if the view is of another
     * type.
     */
    public final EffectsButton findEffectButton(int viewId) {
        return (EffectsButton) findViewById(viewId);
    }

    /**
     * An inner, non-static class, so it looks up its button through this activity's layout. It
     * keeps the button's selected state as an on/off flag.
     */
    public class EffectToggle {

        public EffectsButton button;

        public EffectToggle(int viewId) {
            this.button = findViewById(viewId);
        }

        /**
         * Flips the button's selected state. Each click listener decides what that state means.
         */
        public void toggle() {
            this.button.setSelected(!this.button.isSelected());
        }
    }

    /**
     * Starts PreviewActivity with a view action and a read-permission flag. It then returns this
     * screen to its idle state: the record button can be touched again, and the gallery button,
     * tip image and all three bars are shown.
     */
    public final void openPreview() {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chosen sound goes on to the preview, which loads it from the downloaded temp.mp3.
        if (audioModel != null) {
            intent.putExtra("audioModel", audioModel);
        }

        startActivity(intent);

        takePictureButton.setTouchable(true);
        galleryButton.setVisibility(View.VISIBLE);

        tipImage.setVisibility(View.VISIBLE);
        setTopBarVisibility("visible");
        setBottomLayoutVisibility("visible");
        setControlPanelVisibility("visible");
    }
}
