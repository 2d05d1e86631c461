/*
 * Opens a video, either named in a "videofilename" extra or shared in through a SEND intent, in a
 * trimming timeline, and on the done button trims the chosen span into a fixed temp file before
 * opening PreviewActivity. onCreate prepares the output folder, reads outputPath and audioModel,
 * and calls initVideo directly or, on API 23 and up, only once both storage permissions are held,
 * via onRequestPermissionsResult if they must be asked for. The done button gets its listener only
 * inside initVideo, so onClick cannot run before videoPath and videoTrimmer are set. Trim bounds
 * come from static fields on AppHelper and the rotation from a static field on K4LVideoTrimmer.
 */
package com.melbera.zigzag.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import trim.TrimConfig;
import trim.TrimListener;
import trim.TrimOutput;

import transcoder.Transcoder;

import com.melbera.zigzag.R;
import com.melbera.zigzag.trimvideo.K4LVideoTrimmer;

import app.feed.Mp3BackButtonListener;

import app.util.AppHelper;

import androidx.appcompat.app.AppCompatActivity;

import model.AudioModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Mp3Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; onClick uses it as the dialog's context and to load the animation
     * frames.
     */
    public Activity activity;
    public ImageView iconImage;
    public ImageView doneButton;
    public String videoPath;
    public Uri videoUri;

    public K4LVideoTrimmer videoTrimmer;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to tell this request
     * from others.
     */
    public int permissionRequestCode = 201;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    public void initVideo() {
        new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Any intent that is not SEND takes its path from the "videofilename" extra. A SEND intent
        // instead reads its stream URI and tries to resolve it to a file path.
        if (!"android.intent.action.SEND".equals(intent.getAction())) {
            videoPath = intent.getStringExtra("videofilename");
        } else if (extras.containsKey("android.intent.extra.STREAM")) {
            Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
            if (uri != null) {
                // Asks the content resolver for the "_data" column of the shared URI, which holds
                // a file path.
                String[] projection = {"_data"};
                Cursor query = getContentResolver().query(uri, projection, null, null, null);
                if (query != null) {
                    if (query.moveToFirst()) {
                        try {
                            // If the column cannot be read and getString throws
                            // IllegalStateException, the URI's own path is used instead.
                            videoPath = query.getString(query.getColumnIndex(projection[0]));
                        } catch (IllegalStateException e) {
                            videoPath = uri.getPath();
                        }
                    }
                    // The cursor is closed whether or not a row was found; with no row, videoPath
                    // keeps its earlier value.
                    query.close();
                } else {
                    videoPath = uri.getPath();
                }
            }
        }
        // Built from whichever path was chosen above and handed to the trimmer below.
        videoUri = Uri.parse(videoPath);


        doneButton = (ImageView) findViewById(R.id.btnDone);

        iconImage = (ImageView) findViewById(R.id.imgicon);

        iconImage.setOnClickListener(new Mp3BackButtonListener(this));
        doneButton.setOnClickListener(this);

        videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (videoTrimmer != null) {
            // Caps the span the user can select at 30, in the unit K4LVideoTrimmer uses.
            videoTrimmer.setMaxDuration(30);
            videoTrimmer.setVideoURI(videoUri);

            videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    public AudioModel audioModel;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            // Shadows the field of the same name; both refer to this activity once onCreate has
            // run.
            Activity activity = this.activity;
            AppHelper.progressDialog = new Dialog(activity);
            // Feature 1 is Window.FEATURE_NO_TITLE, and ColorDrawable(0) below is fully
            // transparent, so only the layout's own content shows.
            AppHelper.progressDialog.requestWindowFeature(1);
            AppHelper.progressDialog.setCancelable(false);
            AppHelper.progressDialog.setCanceledOnTouchOutside(false);
            AppHelper.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            AppHelper.progressDialog.setContentView(R.layout.progress_dialog_layout);
            // 24 frames at 40 ms each make one loop of 960 ms; setOneShot(false) repeats it until
            // the dialog is dismissed.
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a1), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a2), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a3), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a4), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a5), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a6), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a7), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a8), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a9), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a10), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a11), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a12), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a13), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a14), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a15), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a16), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a17), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a18), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a19), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a20), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a21), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a22), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a23), 40);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.a24), 40);
            animationDrawable.setOneShot(false);
            ((ImageView) AppHelper.progressDialog.findViewById(R.id.animationView)).setBackgroundDrawable(animationDrawable);
            animationDrawable.start();
            AppHelper.progressNameView = (TextView) AppHelper.progressDialog.findViewById(R.id.progressTxtvName);
            AppHelper.progressNameView.setText("");
            AppHelper.progressNameView.setVisibility(View.VISIBLE);
            AppHelper.progressNameView.setText("Please Wait...");

            if (activity.getClass().isInstance(PostActivity.class)) {
                AppHelper.progressDialog.setCanceledOnTouchOutside(false);
                AppHelper.progressDialog.setCancelable(false);
            }

            // The dialog cannot be cancelled by the user, so only the trim listener's
            // dismissProgressDialog calls close it.
            AppHelper.progressDialog.show();

            // Runs before the trim bounds are read from AppHelper below, so any values it records
            // there are picked up.
            videoTrimmer.onSaveClicked();

            new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

            // The source is videoPath from initVideo, which also covers a video shared in through
            // SEND. Every trim writes to the same temp.mp4, overwriting any earlier result.
            TrimConfig trimConfig = new TrimConfig(videoPath);
            // Start and end are floats read from shared static state, not from this activity.
            float startTime = AppHelper.trimStartTime;
            float endTime = AppHelper.trimEndTime;
            trimConfig.trimEnabled = true;
            trimConfig.startTime = startTime;
            trimConfig.endTime = endTime;
            int rotation = K4LVideoTrimmer.videoRotation;
            // A rotation of 0 leaves the config's default orientation untouched.
            if (rotation != 0) {
                trimConfig.setRotation(rotation, false);
            }
            // Only onSuccess moves on to PreviewActivity. onFailure closes the progress dialog,
            // and onProgress only logs.
            Transcoder.trim(trimConfig, new TrimOutput(outputPath), new TrimListener() {
                @Override
                public void onProgress(float progress) {
                    Log.e(logTag, "onProgress: " + progress);

                }

                @Override
                public void onFailure() {
                    Log.e(logTag, "onFailure: ");
                    AppHelper.dismissProgressDialog();
                }

                @Override
                public void onSuccess() {
                    // The intent carries only audioModel; the trimmed video is found at the fixed
                    // outputPath. This activity stays on the back stack.
                    AppHelper.dismissProgressDialog();
                    Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("audioModel", audioModel);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Set in onCreate to temp.mp4 inside the folder that onCreate creates.
     */
    public String outputPath;
    /**
     * Holds the "videofilename" extra read in onCreate, when extras exist.
     */
    public  String videoFileName;
    /**
     * Tag for the trim listener's log lines.
     */
    public String logTag = "MP3";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trim);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set as both value and mask.
        getWindow().setFlags(1024, 1024);
        activity = this;
        AppHelper.createDirectories();
        // Creates the folder outputPath points into, so the transcoder has a directory to write
        // temp.mp4 into.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/ZigZag/.temp/.video/");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Below API 23 storage permissions are granted at install, so the video loads at once.
        if (Build.VERSION.SDK_INT < 23) {
            initVideo();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initVideo();
            } else {
                // Both storage permissions are asked for in one request under
                // permissionRequestCode.
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                int requestCode = permissionRequestCode;
                ActivityCompat.requestPermissions(this, permissions, requestCode);

            }
        }

        if (getIntent().getExtras() != null) {
            videoFileName = getIntent().getExtras().getString("videofilename");

        }
        outputPath = Environment.getExternalStorageDirectory() + "/ZigZag/.temp/.video/temp.mp4";
        Bundle extras = getIntent().getExtras();

        // With no extras the call throws and is caught; a missing or wrongly typed entry also
        // leaves audioModel null.
        try {
            audioModel = (AudioModel) extras.getSerializable("audioModel");

        } catch (Exception e) {

        }

    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes go to the default handling.
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 2 && grantResults[0] == 0) {
            initVideo();
        }
    }

}
