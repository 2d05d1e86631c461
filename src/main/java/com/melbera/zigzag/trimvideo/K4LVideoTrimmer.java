/*
 * Shows a VideoView with two seek bars over its bottom edge that mark the start and end, in
 * milliseconds, of the part to keep. The bars' listener keeps start <= end and end - start <=
 * maxDurationMs, seeks the video to the moved bar, and redraws both bars and the text through
 * showRange. setDuration, fed by the file's metadata or by the prepared player, resets the range.
 * A tap plays from the start, and stopAtEnd polls until playback reaches the end.
 */
package com.melbera.zigzag.trimvideo;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

import app.util.AppHelper;

/**
 * The project's copy of the k4l-video-trimmer view (MIT): plays the video and lets the user pick
 * the part to keep with a start bar and an end bar, never longer than the maximum duration. A tap
 * on the video plays or pauses the chosen part. onSaveClicked hands the chosen times to
 * AppHelper.trimStartTime and trimEndTime (seconds); videoRotation is the source's rotation in
 * degrees.
 */
public class K4LVideoTrimmer extends FrameLayout {
    /**
     * Static, so it holds the rotation of the most recently loaded video, shared by every
     * instance.
     */
    public static int videoRotation = 0;

    public VideoView videoView;
    public TextView infoView;
    public SeekBar startBar, endBar;
    /**
     * All times are in milliseconds. The default maximum is 30 s. setDuration and the bar listener
     * keep endMs - startMs within maxDurationMs.
     */
    public int maxDurationMs = 30000, durationMs, startMs, endMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setBackgroundColor(0x99000000);
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        controls.addView(infoView);
        controls.addView(startBar);
        controls.addView(endBar);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // showRange's setProgress calls land here with fromUser false. Skipping them stops
                // the listener from correcting its own updates.
                if (!fromUser) return;
                if (bar == startBar) {
                    // Example with a 60 s video and a 30 s maximum: moving start to 10000 with end
                    // at 30000 leaves the end at 30000. Moving start past the end pins start to
                    // the end, which gives a zero-length part.
                    startMs = Math.min(progress, endMs);
                    endMs = Math.min(endMs, startMs + maxDurationMs);
                } else {
                    // Example: with start 0 and end moved to 45000, start becomes max(0, 45000 -
                    // 30000) = 15000.
                    endMs = Math.max(progress, startMs);
                    startMs = Math.max(startMs, endMs - maxDurationMs);
                }
                // Seeks to the bar being moved, so the video shows the frame at that cut.
                videoView.seekTo(bar == startBar ? startMs : endMs);
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // After a drag, the video rests at the part's start whichever bar was moved.
                videoView.seekTo(startMs);
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only when metadata gave no duration. Otherwise the range already set by
                // setVideoURI is kept.
                if (durationMs <= 0) setDuration(mp.getDuration());
                videoView.seekTo(startMs);
            }
        });
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Non-up events are still consumed, so the view keeps receiving the gesture and
                // only the release toggles playback.
                if (event.getAction() != android.view.MotionEvent.ACTION_UP) return true;
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    // Playback resumes from the start once it has reached or passed the end.
                    if (videoView.getCurrentPosition() >= endMs) videoView.seekTo(startMs);
                    videoView.start();
                    // Starts the polling loop that pauses at endMs.
                    post(stopAtEnd);
                }
                return true;
            }
        });
    }

    /** Pauses playback once it reaches the end of the chosen part. */
    public final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            // Stops polling once paused, for example by a tap.
            if (!videoView.isPlaying()) return;
            if (videoView.getCurrentPosition() >= endMs) {
                videoView.pause();
                videoView.seekTo(startMs);
            } else {
                // Checks every 100 ms, so playback can run up to about 100 ms past endMs.
                postDelayed(this, 100);
            }
        }
    };

    public void setMaxDuration(int seconds) {
        // For example, 15 becomes 15000. It only affects later bar moves and setDuration calls;
        // the current range is not clamped again.
        maxDurationMs = seconds * 1000;
    }

    public void setVideoURI(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            videoRotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            setDuration(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            videoRotation = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Runs even when reading metadata failed, so the player still tries the video.
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Writes the chosen part to AppHelper.trimStartTime and trimEndTime, in seconds. */
    public void onSaveClicked() {
        videoView.pause();
        // For example, 12345 ms becomes 12.345 s.
        AppHelper.trimStartTime = startMs / 1000f;
        AppHelper.trimEndTime = endMs / 1000f;
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public void setDuration(int ms) {
        durationMs = ms;
        startMs = 0;
        // Resets the range to the start. For example, a 45000 ms video with a 30000 ms maximum
        // gets 0..30000. The bars' maximum is in milliseconds, so progress equals time.
        endMs = Math.min(ms, maxDurationMs);
        startBar.setMax(ms);
        endBar.setMax(ms);
        showRange();
    }

    public void showRange() {
        startBar.setProgress(startMs);
        endBar.setProgress(endMs);
        // Locale.US keeps the decimal point, for example "0.0s - 30.0s  (30.0s of 45.0s)".
        infoView.setText(String.format(Locale.US, "%.1fs - %.1fs  (%.1fs of %.1fs)",
                startMs / 1000f, endMs / 1000f, (endMs - startMs) / 1000f, durationMs / 1000f));
    }

    public static int parse(String value) {
        try {
            // Null, empty or non-numeric metadata all yield 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
