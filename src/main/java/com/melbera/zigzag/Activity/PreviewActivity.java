/*
 * Runs the preview-and-edit screen for a recorded clip. The temporary video plays in an ExoPlayer
 * drawn through a GL view with a selectable filter, while an optional music track plays on a
 * separate MediaPlayer, and the user can lay text and image stickers over the frame. onCreate
 * wires the views, copies assets and builds the sticker and filter lists, and starts the music
 * when an AudioModel extra arrives; onResume builds the video player through preparePlayer and
 * onPause releases it, so the player is rebuilt on each return to the screen. The static flag
 * AppHelper.audioSelected is shared state that decides at every step whether the music player is
 * started, reset or paused. Going next draws the overlay frame to a PNG, passes paths, filter,
 * volume and trim values to PostActivity, and releases both players; results from the audio picker
 * and from PostActivity rebuild them.
 */
package com.melbera.zigzag.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;
import com.melbera.zigzag.Others.CustomEditText;
import com.melbera.zigzag.Others.SoundRangeBar;
import com.melbera.zigzag.R;
import com.melbera.zigzag.sticker.StickerViewTextnew;
import com.melbera.zigzag.text.HorizontalListView;
import com.melbera.zigzag.text.StickerViewText;

import adapter.StickerAdapter;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import filter.FilterAdapter;
import filter.FilterType;
import filter.GlFilter;
import filter.GlPlayerView;
import filter.PlayerScaleType;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.feed.DismissDialogListener;
import app.feed.PreviewPlayerListener;
import app.feed.PreviewVideoSizeListener;
import app.feed.StickerItemClickListener;
import app.feed.StickerTextEditListener;

import model.AudioModel;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import sticker.StickerRunnable;
import sticker.BaseSticker;
import sticker.ColorAdapter;
import sticker.FontAdapter;
import sticker.TextSticker;

import app.util.AppHelper;
import app.util.AppPreferences;

import gl.GlUtil;

/**
 * One onClick below dispatches on view id for every button that onCreate registers with this
 * activity as listener; the panel and dialog callbacks are separate anonymous or inner classes.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Asset file names of the fonts; FontAdapter receives this same array, so a list position i
     * maps directly to allFont[i], and fontIndex always indexes into it.
     */
    public String[] allFont = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf", "font9.ttf", "font10.ttf", "font11.ttf"};
    public ImageView audioTrimBtn;
    public SoundRangeBar audioTrimBar;
    public RecyclerView textColorList;
    public LinearLayout audioTrimLayout;
    public LinearLayout audioSelectBtn;
    /**
     * Read from preferences under "Plogin"; the user name is shown only when this equals "true",
     * ignoring case.
     */
    public String loginFlag;
    /**
     * Null until a filter row is clicked; preparePlayer hands it to the GL view on every rebuild,
     * so the chosen filter survives player release and recreation.
     */
    public GlFilter glFilter;
    public TextView doneBtn;
    public GlPlayerView glPlayerView;
    public ImageView textShowBtn;
    public StickerAdapter stickerAdapter;
    public ImageView effectShowBtn;
    public Activity activity;
    public ImageView goBackBtn;
    public HorizontalListView fontList;
    public LinearLayout effectsLayout;
    public String userName;
    public TextView userNameText;
    /**
     * Shared between the font list click and the done button of the text dialog; the text button
     * resets it to 0 before opening the dialog.
     */
    public int fontIndex = 0;

    /**
     * Replaced by a new instance in each preparePlayer call and released in releasePlayer,
     * onBackPressed and the audio-select click.
     */
    public SimpleExoPlayer mediaPlayerHandle;

    public ImageView textAlignBtn;

    public CustomEditText textEditor;
    public ArrayList<Drawable> stickers = new ArrayList<>();

    /**
     * One MediaPlayer for the whole activity; each reload calls reset, then setDataSource on
     * AppHelper.TEMP_MUSIC_PATH, then prepare.
     */
    public MediaPlayer soundManager;
    public FrameLayout movieWrapper;

    public FrameLayout mainFrame;

    public ImageView goNextBtn;
    public LinearLayout zigzagLayout;
    public StickerViewTextnew stickerView;
    /**
     * Sent to PostActivity as the "videoHeight" and "videoWidth" extras.
     */
    public int videoHeight;
    public int videoWidth;

    public TextView soundTrackText;

    public ImageView stickerShowBtn;
    public TextView selectedSongText;
    /**
     * Stay the literal string "NULL" until a track arrives, either through the AudioModel extra or
     * the audio picker result; both go to PostActivity.
     */
    public String audioId = "NULL";
    public String audioName = "NULL";
    /**
     * Music start position in whole seconds; every seek multiplies it by 1000, e.g. 12 seeks to
     * 12,000 ms.
     */
    public int audioStart = 0;
    /**
     * Replaced by a fresh (0, 0) point each time the text dialog opens; StickerTextListener then
     * overwrites it with the centre of the touched sticker.
     */
    public PointF touchPoint;
    public AppPreferences userPrefs;

    public LinearLayout volumeControlLayout;

    public ImageView volumeControlBtn;

    /**
     * Set by the trim bar to the selected range end in seconds, capped at audioDuration, and
     * passed to PostActivity as a string.
     */
    public int videoDuration;
    public SeekBar originalSoundSeekBar;

    /**
     * Track length in whole seconds from integer division of the millisecond duration, e.g. 95,400
     * ms gives 95.
     */
    public int audioDuration;
    public TextSticker currentTextSticker;
    public LinearLayout soundTrackLayout;
    public InputMethodManager inputMethodManager;
    public SeekBar soundTrackSeekBar;

    public StickerViewText textStickerView;
    public LinearLayout bottomControls;
    public RelativeLayout textInputLayout;
    public TextView textPreview;

    public RelativeLayout topToolBar;

    /**
     * Request codes that let onActivityResult tell a return from PostActivity (201) from a return
     * from the audio picker (122).
     */
    public int postRequestCode = 201;

    /**
     * When true, the text dialog's done button rewrites the current TextSticker instead of adding
     * a new one; done always sets it back to false.
     */
    public boolean editingSticker = false;

    public int textColor;

    public int screenWidth;
    public int screenHeight;
    public String logTag = "TAG";

    public List<FilterType> filterList;

    public int filterPosition = 0;
    /**
     * Slider positions on a 0 to 100 scale; the two *Log fields hold the matching log value, and
     * the applied volume is 1 minus that value.
     */
    public float originalSoundProgress = 0.0f;
    public float soundTrackProgress = 0.0f;

    public float originalSoundLog = 0.0f;
    /**
     * Starts at 0, so the music plays at volume 1.0 until its slider is moved.
     */
    public float soundTrackLog = 0.0f;
    /**
     * Lowercased name of the chosen FilterType; stays "default" if no filter row is ever clicked.
     */
    public String filterName = "default";

    public int audioPickRequestCode = 122;
    /**
     * Taken from the "isfromgallery" intent extra when present and passed on to PostActivity
     * unchanged.
     */
    public boolean isFromGallery = false;

    /**
     * Builds a new ExoPlayer on the temporary video and mounts it in the GL view; called from
     * onResume and from onActivityResult, each time after the previous player was released.
     */
    public final void preparePlayer() {
        // A plain file path that Uri.parse turns into the media URI.
        String path = AppHelper.TEMP_VIDEO_PATH;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();

        // The data source factory gets a fixed user-agent string and the bandwidth meter; the
        // track selector goes to the player builder.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "TikTok"), bandwidthMeter);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path));
        mediaPlayerHandle = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        // Passing true resets the position, so every rebuild plays the video from its start.
        mediaPlayerHandle.setMediaSource(mediaSource, true);
        mediaPlayerHandle.prepare();
        // Both listeners receive this activity, so video size and playback events are handled
        // outside this class.
        mediaPlayerHandle.addVideoListener(new PreviewVideoSizeListener(this));
        mediaPlayerHandle.addListener(new PreviewPlayerListener(this));

        // glPlayerView is created once in onCreate and re-added on every call; removing it first
        // matters because adding a view that already has a parent throws IllegalStateException.
        movieWrapper.removeView(glPlayerView);
        glPlayerView.setSimpleExoPlayer(mediaPlayerHandle);
        // Width fills the wrapper and height wraps; with RESIZE_FIT_WIDTH the video is scaled to
        // the width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        glPlayerView.setLayoutParams(layoutParams);

        glPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);

        movieWrapper.addView(glPlayerView);
        // Reapplies the stored filter, which is still null before any filter row has been picked.
        glPlayerView.setGlFilter(glFilter);
        glPlayerView.setGlFilter(glFilter);
        // Music resumes only when a track is loaded; after a pause, start continues from the
        // paused position.
        if (AppHelper.audioSelected) {
            soundManager.start();
        }
        // Reapplies the music volume from the stored log value, so a slider change made before a
        // rebuild still holds.
        soundManager.setVolume(1.0f - soundTrackLog, 1.0f - soundTrackLog);

        originalSoundSeekBar.setProgress((int) originalSoundProgress);
        soundTrackSeekBar.setProgress((int) soundTrackProgress);
        // Returns the screen to its main state: panels closed and both toolbars shown.
        effectsLayout.setVisibility(View.GONE);
        topToolBar.setVisibility(View.VISIBLE);
        bottomControls.setVisibility(View.VISIBLE);
        volumeControlLayout.setVisibility(View.GONE);
        audioTrimLayout.setVisibility(View.GONE);
    }

    /**
     * Opens a full-screen translucent dialog for typing a text sticker, prefilled with textInput,
     * typeFace and fontColor. It hides both toolbars until done or cancel; on done it either
     * updates the selected TextSticker or adds a new one to textStickerView.
     */
    public void showTextDialog(final String textInput, Typeface typeFace, int fontColor) {


        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.textstickerlayout);
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        // Kept in the field; the done button fetches its own manager to hide the keyboard.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

        // A one-element array so the anonymous font listener can swap the typeface, since captured
        // locals must be effectively final.
        final Typeface[] mTypeface = {typeFace};
        setTopToolbarVisibility("gone");
        setBottomControlsVisibility("gone");

        textInputLayout = dialog.findViewById(R.id.ll_text);
        this.textEditor = dialog.findViewById(R.id.edittext);
        // Focus is requested before showSoftInput so the keyboard attaches to the editor.
        this.textEditor.requestFocus();
        inputMethodManager.showSoftInput(textEditor, 2);
        this.textInputLayout.setVisibility(View.VISIBLE);
        this.textEditor.setText(textInput);
        this.textEditor.setTypeface(mTypeface[0]);
        this.textEditor.setTextColor(fontColor);
        touchPoint = new PointF();

        // A font tap stores the position in fontIndex, which done later reads, and previews the
        // font on the editor and on the off-screen textPreview.
        this.fontList = dialog.findViewById(R.id.gvfontlist);
        FontAdapter adapter = new FontAdapter(this, allFont);
        this.fontList.setAdapter(adapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontIndex = i;
                // Loads the typeface from assets again on every tap; nothing is cached here.
                mTypeface[0] = Typeface.createFromAsset(getAssets(), allFont[i]);
                textEditor.setTypeface(mTypeface[0]);
                textPreview.setTypeface(mTypeface[0]);
            }
        });

        // A picked colour goes to the editor, the preview and the textColor field; done takes the
        // sticker colour from textColor, not from the editor.
        textColorList = dialog.findViewById(R.id.textcolorlist);
        final ColorAdapter colorPickerAdapter = new ColorAdapter(this);
        textColorList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        textColorList.setItemAnimator(new DefaultItemAnimator());
        textColorList.setAdapter(colorPickerAdapter);
        colorPickerAdapter.pickListener = new ColorAdapter.ColorPickListener() {
            @Override
            public void onColorPicked(int color) {

                textEditor.setTextColor(color);
                textPreview.setTextColor(color);
                textColor = color;

            }

        };
        this.textAlignBtn = dialog.findViewById(R.id.textaliment);
        // Each press moves the state 0 to 1 to 2 and back to 0, giving the editor and the preview
        // the same gravity; the state lives in this listener, so every new dialog starts at 0.
        this.textAlignBtn.setOnClickListener(new View.OnClickListener() {
            // 0 = centered, 1 = right, 2 = left
            public int alignmentState = 0;

            @Override
            public void onClick(View view) {
                if (this.alignmentState == 0) {
                    this.alignmentState = 1;
                    PreviewActivity.this.textAlignBtn.setImageDrawable(PreviewActivity.this.getResources().getDrawable(R.drawable.r));
                    PreviewActivity.this.textEditor.setGravity(21);
                    PreviewActivity.this.textPreview.setGravity(21);
                } else if (this.alignmentState == 1) {
                    PreviewActivity.this.textAlignBtn.setImageDrawable(PreviewActivity.this.getResources().getDrawable(R.drawable.l));
                    PreviewActivity.this.textEditor.setGravity(19);
                    PreviewActivity.this.textPreview.setGravity(19);
                    this.alignmentState = 2;
                } else if (this.alignmentState == 2) {
                    this.alignmentState = 0;
                    PreviewActivity.this.textAlignBtn.setImageDrawable(PreviewActivity.this.getResources().getDrawable(R.drawable.c));
                    PreviewActivity.this.textEditor.setGravity(17);
                    PreviewActivity.this.textPreview.setGravity(17);
                }
            }
        });

        this.doneBtn = dialog.findViewById(R.id.done);
         // Hides the keyboard, writes the text into a sticker, then runs a common tail that locks
         // the sticker view, animates it, restores the toolbars and closes the dialog.
         this.doneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) PreviewActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = PreviewActivity.this.getCurrentFocus();
                // With no focused view a new detached View stands in; its window token is null.
                imm.hideSoftInputFromWindow((currentFocus == null ? new View(PreviewActivity.this) : currentFocus).getWindowToken(), 0);
                // Edit path: overwrites text, colour and font on the current sticker, and fitText
                // recomputes its size before the view redraws.
                if (PreviewActivity.this.editingSticker) {
                    PreviewActivity.this.currentTextSticker = (TextSticker) PreviewActivity.this.textStickerView.getCurrentSticker();
                    // A null current sticker passes the cast but fails instanceof, so the dialog
                    // closes here and the tail is skipped, leaving the toolbars hidden and
                    // editingSticker unchanged.
                    if (!(PreviewActivity.this.currentTextSticker instanceof TextSticker)) {
                        dialog.dismiss();
                        return;
                    }
                    PreviewActivity.this.currentTextSticker.text = PreviewActivity.this.textEditor.getText().toString();
                    PreviewActivity.this.currentTextSticker.textColor = PreviewActivity.this.textColor;
                    PreviewActivity.this.currentTextSticker.textPaint.setColor(PreviewActivity.this.textColor);
                    Typeface typeface = Typeface.createFromAsset(PreviewActivity.this.getAssets(), PreviewActivity.this.allFont[PreviewActivity.this.fontIndex]);
                    currentTextSticker.fontIndex = PreviewActivity.this.fontIndex;
                    PreviewActivity.this.currentTextSticker.textPaint.setTypeface(typeface);
                    PreviewActivity.this.currentTextSticker.fitText();
                    PreviewActivity.this.textStickerView.invalidate();
                } else {
                    // Add path: builds a TextSticker from the editor text, textColor and
                    // allFont[fontIndex].
                    StickerViewText stickerViewText = PreviewActivity.this.textStickerView;
                    TextSticker textSticker = new TextSticker(PreviewActivity.this);
                    textSticker.text = PreviewActivity.this.textEditor.getText().toString();
                    textSticker.textColor = PreviewActivity.this.textColor;
                    textSticker.textPaint.setColor(PreviewActivity.this.textColor);
                    textSticker.fitText();
                    Typeface typeface = Typeface.createFromAsset(PreviewActivity.this.getAssets(), PreviewActivity.this.allFont[PreviewActivity.this.fontIndex]);
                    textSticker.fontIndex = PreviewActivity.this.fontIndex;
                    textSticker.textPaint.setTypeface(typeface);
                    // the sticker can only be placed once the view has been laid out
                    if (stickerViewText.isLaidOut()) {
                        stickerViewText.addStickerImmediately(textSticker, 1);
                    } else {
                        // StickerRunnable carries the same view, sticker and argument as the
                        // immediate call and runs once the view's message queue reaches it.
                        stickerViewText.post(new StickerRunnable(stickerViewText, textSticker, 1));
                    }
                    PreviewActivity.this.textStickerView.updateStickers();
                }
                // Both branches end here, so the sticker view is locked and zoom-animated after an
                // edit as well as after an add.
                PreviewActivity.this.textStickerView.isDrawableOutside = true;
                PreviewActivity.this.textStickerView.locked = true;
                PreviewActivity.this.textStickerView.invalidate();
                PreviewActivity.this.textStickerView.startZoomAnimation();
                PreviewActivity.this.textInputLayout.setVisibility(View.GONE);
                PreviewActivity.this.setTopToolbarVisibility("visible");
                PreviewActivity.this.setBottomControlsVisibility("visible");
                PreviewActivity.this.editingSticker = false;
                    dialog.dismiss();
            }

        });

        dialog.show();
        // setCanceledOnTouchOutside lets a tap outside cancel the dialog; this listener then shows
        // the toolbars again, and editingSticker keeps its value.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                PreviewActivity.this.setTopToolbarVisibility("visible");
                PreviewActivity.this.setBottomControlsVisibility("visible");

            }
        });

    }

    /**
     * Closes only the first open panel, checked in the order effects, volume, trim, then shows
     * both toolbars; only when no panel is open does it free the players and leave.
     */
    @Override
    public void onBackPressed() {


        if (effectsLayout.getVisibility() == View.VISIBLE)
            effectsLayout.setVisibility(View.GONE);
        else if (volumeControlLayout.getVisibility() == View.VISIBLE)
            volumeControlLayout.setVisibility(View.GONE);
        else if (audioTrimLayout.getVisibility() == View.VISIBLE)
            audioTrimLayout.setVisibility(View.GONE);
        else {
            // The music player is reset only when a track was loaded.
            if (AppHelper.audioSelected) {
                soundManager.reset();
            }

            mediaPlayerHandle.release();
            // The flag is static, so clearing it before finishing keeps the next screen from
            // seeing a track it never loaded.
            AppHelper.audioSelected = false;
            super.onBackPressed();
            // Returns so the toolbar restore below runs only after a panel was closed.
            return;
        }
        setTopToolbarVisibility("visible");
        setBottomControlsVisibility("visible");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The trim panel opens only when music is loaded; otherwise a toast asks for a track.
            case R.id.ivAudioTrimBtn:
                if (AppHelper.audioSelected) {
                    audioTrimBtn.setImageResource(R.drawable.trim);
                    setTopToolbarVisibility("gone");
                    setBottomControlsVisibility("gone");
                    audioTrimLayout.setVisibility(View.VISIBLE);
                    return;
                }
                Toast.makeText(this, R.string.pleaseSelectMusic, Toast.LENGTH_SHORT).show();
                return;
            case R.id.ivBtnGoBack:
                onBackPressed();
                return;
            // Captures the overlay, passes the edit settings to PostActivity, then releases both
            // players, which onActivityResult rebuilds after a successful return.
            case R.id.ivBtnGoNext:

                AppHelper.showProgressDialog(PreviewActivity.this, getString(R.string.pleaseWait), true, false);
                // Sticker animations run, the overlay strip is shown and the controls are hidden
                // before mainFrame is drawn into the bitmap.
                textStickerView.startZoomAnimation();
                stickerView.startZoomAnimation();
                zigzagLayout.setVisibility(View.VISIBLE);
                topToolBar.setVisibility(View.GONE);
                bottomControls.setVisibility(View.GONE);
                volumeControlLayout.setVisibility(View.GONE);
                mainFrame.setDrawingCacheEnabled(true);
                int heightFrame = mainFrame.getHeight();
                int widthFrame = mainFrame.getWidth();
                // The bitmap takes the frame's current pixel size; ARGB_8888 keeps alpha, so
                // unpainted areas stay transparent in the PNG.
                Bitmap b = Bitmap.createBitmap(widthFrame, heightFrame, Bitmap.Config.ARGB_8888);
                Log.e(logTag,"getMainFrameBitmap: "+widthFrame+" \nH : "+heightFrame);
                Canvas canvas = new Canvas(b);
                canvas.setBitmap(b);
                canvas.drawColor(Color.TRANSPARENT);
                // draw renders mainFrame and its child views into the bitmap.
                mainFrame.draw(new Canvas(b));
                File file = new File(AppHelper.TEMP_IMAGE_PATH);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // AppHelper.dialogText carries the new output path, and any file already there
                    // is deleted before PostActivity starts.
                    AppHelper.dialogText = AppHelper.createTempVideoPath();
                    File outputFile = new File(AppHelper.dialogText);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    Intent intent = new Intent(this, PostActivity.class);
                    // audioStart, the duration and both log volumes are sent as strings, while
                    // filter position, size and gallery flag go as int or boolean; PostActivity
                    // must read each extra with the matching type.
                    intent.putExtra("videopath", AppHelper.dialogText);
                    intent.putExtra("audioName", audioName);
                    intent.putExtra("audioId", audioId);
                    intent.putExtra("filterpostion", filterPosition);
                    intent.putExtra("FilterName",filterName);
                    intent.putExtra("inputVideoToWatermark", AppHelper.TEMP_VIDEO_PATH);
                    intent.putExtra("initialAudioStart", String.valueOf(audioStart));
                    intent.putExtra("VideoDuration", String.valueOf(videoDuration));
                    intent.putExtra("mSeekbarSoundTrackLog", String.valueOf(soundTrackLog));
                    intent.putExtra("mSeekbarOriginalSoundLog", String.valueOf(originalSoundLog));
                    intent.putExtra("isfromgallery",isFromGallery);
                    intent.putExtra("videoHeight",videoHeight);
                    intent.putExtra("videoWidth",videoWidth);
                    startActivityForResult(intent, postRequestCode);
                    AppHelper.dismissProgressDialog();
                } catch (Exception e) {
                    AppHelper.dismissProgressDialog();
                    onBackPressed();
                }
                // The ExoPlayer is released in both outcomes; the music is reset only if it is
                // still playing.
                releasePlayer();
                if (AppHelper.audioSelected && soundManager.isPlaying()) {
                    soundManager.reset();
                }
                return;
            // The effects panel hides the bottom bar directly instead of going through the helper,
            // with the same result.
            case R.id.ivEffectShowBtn:
                setTopToolbarVisibility("gone");
                bottomControls.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.ivShowVolumeControlBtn:
                // The music slider is enabled only when a track is loaded; the original-sound
                // slider is always available.
                if (AppHelper.audioSelected) {
                    soundTrackLayout.setEnabled(true);
                    soundTrackSeekBar.setEnabled(true);
                    soundTrackSeekBar.setProgress(soundTrackSeekBar.getProgress());
                }
                setTopToolbarVisibility("gone");
                setBottomControlsVisibility("gone");
                volumeControlLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.ivStickerShowBtn:
                // The sticker picker dialog lists the stickers drawables; StickerItemClickListener
                // gets this activity and the dialog to handle a tap.
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.sticker_dialog);
                dialog.getWindow().setLayout(-1, -1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(true);
                ImageView dismissbtn = dialog.findViewById(R.id.back_dialog);
                dismissbtn.setOnClickListener(new DismissDialogListener(this,dialog));
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickers);

                GridView stickerGridList = dialog.findViewById(R.id.gridStickerList);
                stickerGridList.setAdapter(stickerAdapter);

                stickerGridList.setOnItemClickListener(new StickerItemClickListener(PreviewActivity.this,dialog));
                dialog.show();

                return;
            case R.id.ivTextShowBtn:
                // A new text starts white in the first font with empty text; editingSticker is
                // false here, so done adds a new sticker.
                textColor = Color.WHITE;
                fontIndex = 0;

                showTextDialog("", Typeface.createFromAsset(getAssets(), allFont[fontIndex]), textColor);
                return;
            case R.id.layMainRelative:
                // A tap on the frame background zoom-animates both sticker views.
                textStickerView.startZoomAnimation();
                stickerView.startZoomAnimation();
                return;
            case R.id.toolbarText:
                // Opens the audio picker and then frees both players; onActivityResult for
                // audioPickRequestCode rebuilds them.
                Intent i = new Intent(this, ShowAllAudioActivity.class);
                startActivityForResult(i, audioPickRequestCode);
                if (AppHelper.audioSelected) {
                    soundManager.reset();
                }
                mediaPlayerHandle.release();
                return;
            default:
                return;
        }
    }

    /**
     * Wires views and listeners, prepares assets and lists, and starts the music when the intent
     * carries an AudioModel; the video player itself is first built in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_preview);


        this.activity = this;
        // Created in code instead of from the layout; preparePlayer inserts it into movieWrapper.
        this.glPlayerView = new GlPlayerView(this);

        this.soundManager = new MediaPlayer();
        // The static flag may hold a value from an earlier screen, so it is cleared before any
        // track loads.
        AppHelper.audioSelected = false;
        this.effectShowBtn = findViewById(R.id.ivEffectShowBtn);
        this.effectShowBtn.setOnClickListener(this);
        this.volumeControlBtn = findViewById(R.id.ivShowVolumeControlBtn);
        this.volumeControlBtn.setOnClickListener(this);
        this.audioTrimBtn = findViewById(R.id.ivAudioTrimBtn);
        this.audioTrimBtn.setOnClickListener(this);

        this.textShowBtn = findViewById(R.id.ivTextShowBtn);
        this.textShowBtn.setOnClickListener(this);
        this.stickerShowBtn = findViewById(R.id.ivStickerShowBtn);
        this.stickerShowBtn.setOnClickListener(this);
        this.textStickerView = findViewById(R.id.textStickerView);
        this.goBackBtn = findViewById(R.id.ivBtnGoBack);

        this.goBackBtn.setOnClickListener(this);
        this.goNextBtn = findViewById(R.id.ivBtnGoNext);
        this.goNextBtn.setOnClickListener(this);
        this.mainFrame = findViewById(R.id.layMainRelative);
        this.bottomControls = findViewById(R.id.linLayBottomControls);
        this.topToolBar = findViewById(R.id.topToolBarLayout);
        this.audioSelectBtn = findViewById(R.id.toolbarText);
        this.audioSelectBtn.setOnClickListener(this);
        this.originalSoundSeekBar = findViewById(R.id.seekbarOriginalSound);
        this.soundTrackSeekBar = findViewById(R.id.seekbarSoundTrack);
        this.volumeControlLayout = findViewById(R.id.linLayVolumeControl);
        this.audioTrimLayout = findViewById(R.id.linLayAudioTrim);
        this.effectsLayout = findViewById(R.id.linLayEffects);
        this.audioTrimBar = findViewById(R.id.seekbarAudioTrim);
        this.selectedSongText = findViewById(R.id.selectedsong);

        this.soundTrackLayout = findViewById(R.id.sounTrackLL);
        this.textStickerView.stickerListener=new StickerTextListener();
        this.textStickerView.onStickerOperationListener = new StickerOperationListener();
        // The edit icon sits at the right-top corner; the cast holds because the line above stored
        // a StickerTextListener in stickerListener.
        this.textStickerView.addIcon(R.drawable.sticker_ic_edit, StickerViewText.RIGHT_TOP, new StickerTextEditListener((StickerTextListener) this.textStickerView.stickerListener));
        this.soundTrackText = findViewById(R.id.tvSoundTrack);
        this.movieWrapper = findViewById(R.id.layout_movie_wrapper);

        stickerView = findViewById(R.id.stickerView);

        this.stickerView.stickerListener = new EmptyStickerListener();
        ImageView zigzagtext=findViewById(R.id.zigZagOverlay);
        this.userNameText=findViewById(R.id.txt_user_name);
        this.zigzagLayout=findViewById(R.id.ll_zigzag);

        // Copies every file under the "acv" asset folder into ASSET_OUTPUT_PATH, one at a time
        // with a 1 KB buffer. Errors are only logged, so a failed copy does not stop the screen
        // from opening.
        try {
            final String ASSETS_IMG = "acv";
            AssetManager assetManager = activity.getAssets();
            // The try encloses the whole loop, so the first file that fails stops all remaining
            // copies.
            String files[] = assetManager.list(ASSETS_IMG);
            for(int i=0;i<files.length;i++){
                InputStream in = null;

                OutputStream out = null;

                    in = assetManager.open(ASSETS_IMG+"/"+files[i]);
                    // make sure the target directory exists

                    File outFile = new File(AppHelper.ASSET_OUTPUT_PATH);
                    // mkdir creates only the last path segment, so the parent of that folder must
                    // already exist.
                    if (!outFile.exists()){
                        outFile.mkdir();
                    }
                    // The path and file name are joined directly, so ASSET_OUTPUT_PATH must end
                    // with a separator.
                    out = new FileOutputStream(AppHelper.ASSET_OUTPUT_PATH+files[i]);
                    // Transfer bytes from in to out

                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);

                    }
                    in.close();
                    out.close();


            }



        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        userPrefs=new AppPreferences(this);
        loginFlag=userPrefs.getString("Plogin");
        userName=userPrefs.getString("Pusername");
        // The user name is shown with an "@" prefix only for a logged-in user.
        if(loginFlag.equalsIgnoreCase("true")){
            userNameText.setText("@"+userName);
        }

        // isFromGallery keeps false unless the extra is present.
        Intent intent=getIntent();
           if(intent.hasExtra("isfromgallery")){
               isFromGallery=intent.getBooleanExtra("isfromgallery", false);
           }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        textColor=Color.WHITE;

        // Removes the two intermediate videos that may be left from an earlier edit.
        if (new File(AppHelper.TEMP_VIDEO2_PATH).exists()) {
            new File(AppHelper.TEMP_VIDEO2_PATH).delete();
        }
        if (new File(AppHelper.TEMP_VIDEO1_PATH).exists()) {
            new File(AppHelper.TEMP_VIDEO1_PATH).delete();
        }
        // Music controls stay disabled and greyed until a track loads, through the AudioModel
        // extra below or a picker result.
        this.volumeControlBtn.setEnabled(false);
        this.soundTrackLayout.setEnabled(false);
        this.audioTrimBar.setEnabled(false);
        this.soundTrackText.setTextColor(getResources().getColor(R.color.grey15));
            // Unpacks the filter thumbnail archive into the app files directory on each creation.
            GlUtil.unzipAsset(this,"filter/thumbs/thumbs.zip",getFilesDir().getAbsolutePath());
        // These setProgress calls come before the listeners are registered, so they fire nothing:
        // original sound stays at the player default and the music log value stays 0.
        this.originalSoundSeekBar.setMax(100);
        this.originalSoundProgress = 100;
        this.originalSoundSeekBar.setProgress((int) originalSoundProgress);
        this.soundTrackSeekBar.setMax(100);
        this.soundTrackProgress = 0;
        this.soundTrackSeekBar.setProgress((int) soundTrackProgress);


        AppHelper.createDirectories();
        this.originalSoundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The linear 0 to 1 value goes into the static AppHelper.originalSoundVolume, e.g.
                // 40 gives 0.4, while the player gets the log curve below.
                originalSoundProgress = (float) seekBar.getProgress();
                AppHelper.originalSoundVolume = originalSoundProgress / 100.0f;
                // logarithmic volume curve
                originalSoundLog = (float) (Math.log(Math.max(1.0f, 100.0f - originalSoundProgress)) / Math.log(100.0d));
                // Volume is 1 - log(100 - p) / log(100). For example, p = 0 gives 0, p = 50 gives
                // about 0.15, p = 90 gives 0.5, and p = 99 gives 1.0. Most of the audible range
                // sits near the top of the slider.
                // p = 100 is taken as 99, as the log of 0 is minus infinity.
                mediaPlayerHandle.setVolume(1.0f - originalSoundLog);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.soundTrackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same curve for the music on both stereo channels: progress 90 gives a log of
                // 0.5, so volume 0.5, while AppHelper.soundTrackVolume becomes 0.9.
                soundTrackProgress = (float) seekBar.getProgress();
                AppHelper.soundTrackVolume = soundTrackProgress / 100.0f;
                soundTrackLog = (float) (Math.log(Math.max(1.0f, 100.0f - soundTrackProgress)) / Math.log(100.0d));
                soundManager.setVolume(1.0f - soundTrackLog, 1.0f - soundTrackLog);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.audioTrimBar.setOnRangeListener(new SoundRangeBar.OnRangeListener() {
            @Override
            public void onStartTrackingTouch(SoundRangeBar bubbleSeekBar) {
            }

            @Override
            public void onProgressChanged(SoundRangeBar bubbleSeekBar, int i, int i2, float f, boolean z) {
                // Only changes made by the user act. i is the start second and i2 the end second;
                // the end is capped at the track length and stored in videoDuration as the end,
                // not end minus start. Example: audioDuration 95 and range 10 to 120 give
                // videoDuration 95 and a seek to 10,000 ms.
                if (z) {
                    audioStart = i;
                    if(i2>audioDuration)
                    i2=audioDuration;
                    videoDuration = i2;
                    // start runs before seekTo, so playback resumes and then jumps to the new
                    // start.
                    soundManager.start();
                    soundManager.seekTo(audioStart*1000);
                }
            }

            @Override
            public void onStopTrackingTouch(SoundRangeBar bubbleSeekBar) {
            }
        });
        this.audioSelectBtn.setSelected(true);

        // Grid positions index this list in insertion order; several drawables are added more than
        // once, so positions do not follow the numbers in the resource names.
        stickers.add(getDrawable(R.drawable.sticker1));
        stickers.add(getDrawable(R.drawable.sticker2));
        stickers.add(getDrawable(R.drawable.sticker3));
        stickers.add(getDrawable(R.drawable.sticker4));
        stickers.add(getDrawable(R.drawable.sticker5));
        stickers.add(getDrawable(R.drawable.sticker6));
        stickers.add(getDrawable(R.drawable.sticker7));
        stickers.add(getDrawable(R.drawable.sticker8));
        stickers.add(getDrawable(R.drawable.sticker9));
        stickers.add(getDrawable(R.drawable.sticker10));
        stickers.add(getDrawable(R.drawable.sticker11));
        stickers.add(getDrawable(R.drawable.sticker12));
        stickers.add(getDrawable(R.drawable.sticker13));
        stickers.add(getDrawable(R.drawable.sticker14));
        stickers.add(getDrawable(R.drawable.sticker15));
        stickers.add(getDrawable(R.drawable.sticker16));
        stickers.add(getDrawable(R.drawable.sticker17));
        stickers.add(getDrawable(R.drawable.sticker18));
        stickers.add(getDrawable(R.drawable.sticker19));
        stickers.add(getDrawable(R.drawable.sticker20));
        stickers.add(getDrawable(R.drawable.sticker21));
        stickers.add(getDrawable(R.drawable.sticker22));
        stickers.add(getDrawable(R.drawable.sticker23));
        stickers.add(getDrawable(R.drawable.sticker24));
        stickers.add(getDrawable(R.drawable.sticker25));
        stickers.add(getDrawable(R.drawable.sticker26));
        stickers.add(getDrawable(R.drawable.sticker27));
        stickers.add(getDrawable(R.drawable.sticker28));
        stickers.add(getDrawable(R.drawable.sticker29));
        stickers.add(getDrawable(R.drawable.sticker30));
        stickers.add(getDrawable(R.drawable.sticker31));
        stickers.add(getDrawable(R.drawable.sticker32));
        stickers.add(getDrawable(R.drawable.sticker33));
        stickers.add(getDrawable(R.drawable.sticker34));
        stickers.add(getDrawable(R.drawable.sticker35));
        stickers.add(getDrawable(R.drawable.sticker36));
        stickers.add(getDrawable(R.drawable.sticker37));
        stickers.add(getDrawable(R.drawable.sticker38));
        stickers.add(getDrawable(R.drawable.sticker39));
        stickers.add(getDrawable(R.drawable.sticker40));
        stickers.add(getDrawable(R.drawable.sticker42));
        stickers.add(getDrawable(R.drawable.sticker43));
        stickers.add(getDrawable(R.drawable.sticker44));
        stickers.add(getDrawable(R.drawable.sticker45));
        stickers.add(getDrawable(R.drawable.sticker46));
        stickers.add(getDrawable(R.drawable.sticker48));
        stickers.add(getDrawable(R.drawable.sticker49));
        stickers.add(getDrawable(R.drawable.sticker50));
        stickers.add(getDrawable(R.drawable.sticker51));
        stickers.add(getDrawable(R.drawable.sticker52));
        stickers.add(getDrawable(R.drawable.sticker58));
        stickers.add(getDrawable(R.drawable.sticker59));
        stickers.add(getDrawable(R.drawable.sticker60));
        stickers.add(getDrawable(R.drawable.sticker61));
        stickers.add(getDrawable(R.drawable.sticker62));
        stickers.add(getDrawable(R.drawable.sticker58));
        stickers.add(getDrawable(R.drawable.sticker59));
        stickers.add(getDrawable(R.drawable.sticker60));
        stickers.add(getDrawable(R.drawable.sticker61));
        stickers.add(getDrawable(R.drawable.sticker62));
        stickers.add(getDrawable(R.drawable.sticker63));
        stickers.add(getDrawable(R.drawable.sticker64));
        stickers.add(getDrawable(R.drawable.sticker65));
        stickers.add(getDrawable(R.drawable.sticker66));
        stickers.add(getDrawable(R.drawable.sticker67));
        stickers.add(getDrawable(R.drawable.sticker68));
        stickers.add(getDrawable(R.drawable.sticker69));
        stickers.add(getDrawable(R.drawable.sticker70));
        stickers.add(getDrawable(R.drawable.sticker71));
        stickers.add(getDrawable(R.drawable.sticker72));
        stickers.add(getDrawable(R.drawable.sticker75));
        stickers.add(getDrawable(R.drawable.sticker76));
        stickers.add(getDrawable(R.drawable.sticker77));
        stickers.add(getDrawable(R.drawable.sticker73));
        stickers.add(getDrawable(R.drawable.sticker74));
        stickers.add(getDrawable(R.drawable.sticker75));
        stickers.add(getDrawable(R.drawable.sticker76));
        stickers.add(getDrawable(R.drawable.sticker77));
        stickers.add(getDrawable(R.drawable.sticker78));
        stickers.add(getDrawable(R.drawable.sticker79));
        stickers.add(getDrawable(R.drawable.sticker80));
        stickers.add(getDrawable(R.drawable.sticker81));
        stickers.add(getDrawable(R.drawable.sticker82));
        stickers.add(getDrawable(R.drawable.sticker83));
        stickers.add(getDrawable(R.drawable.sticker84));
        stickers.add(getDrawable(R.drawable.sticker85));
        stickers.add(getDrawable(R.drawable.sticker86));
        stickers.add(getDrawable(R.drawable.sticker87));
        stickers.add(getDrawable(R.drawable.sticker88));
        stickers.add(getDrawable(R.drawable.sticker89));
        stickers.add(getDrawable(R.drawable.sticker90));
        stickers.add(getDrawable(R.drawable.sticker91));
        stickers.add(getDrawable(R.drawable.sticker92));
        stickers.add(getDrawable(R.drawable.sticker94));

        stickers.add(getDrawable(R.drawable.sticker95));
        stickers.add(getDrawable(R.drawable.sticker96));
        stickers.add(getDrawable(R.drawable.sticker97));
        stickers.add(getDrawable(R.drawable.sticker98));
        stickers.add(getDrawable(R.drawable.sticker99));
        stickers.add(getDrawable(R.drawable.sticker100));
        stickers.add(getDrawable(R.drawable.sticker100));
        stickers.add(getDrawable(R.drawable.sticker101));
        stickers.add(getDrawable(R.drawable.sticker102));
        stickers.add(getDrawable(R.drawable.sticker103));
        stickers.add(getDrawable(R.drawable.sticker104));
        stickers.add(getDrawable(R.drawable.sticker105));
        stickers.add(getDrawable(R.drawable.sticker106));
        stickers.add(getDrawable(R.drawable.sticker107));
        stickers.add(getDrawable(R.drawable.sticker108));
        stickers.add(getDrawable(R.drawable.sticker109));
        stickers.add(getDrawable(R.drawable.sticker110));
        stickers.add(getDrawable(R.drawable.sticker111));
        stickers.add(getDrawable(R.drawable.sticker112));
        stickers.add(getDrawable(R.drawable.sticker113));
        stickers.add(getDrawable(R.drawable.sticker114));
        stickers.add(getDrawable(R.drawable.sticker115));
        stickers.add(getDrawable(R.drawable.sticker116));
        stickers.add(getDrawable(R.drawable.sticker117));
        stickers.add(getDrawable(R.drawable.sticker118));
        stickers.add(getDrawable(R.drawable.sticker119));
        stickers.add(getDrawable(R.drawable.sticker119));
        stickers.add(getDrawable(R.drawable.sticker120));
        stickers.add(getDrawable(R.drawable.sticker121));
        stickers.add(getDrawable(R.drawable.sticker122));
        stickers.add(getDrawable(R.drawable.sticker123));
        stickers.add(getDrawable(R.drawable.sticker124));
        stickers.add(getDrawable(R.drawable.sticker143));
        stickers.add(getDrawable(R.drawable.sticker142));
        stickers.add(getDrawable(R.drawable.sticker125));
        stickers.add(getDrawable(R.drawable.sticker126));
        stickers.add(getDrawable(R.drawable.sticker128));
        stickers.add(getDrawable(R.drawable.sticker129));
        stickers.add(getDrawable(R.drawable.sticker130));
        stickers.add(getDrawable(R.drawable.sticker131));
        stickers.add(getDrawable(R.drawable.sticker132));
        stickers.add(getDrawable(R.drawable.sticker128));
        stickers.add(getDrawable(R.drawable.sticker129));
        stickers.add(getDrawable(R.drawable.sticker130));
        stickers.add(getDrawable(R.drawable.sticker131));
        stickers.add(getDrawable(R.drawable.sticker132));
        stickers.add(getDrawable(R.drawable.sticker133));
        stickers.add(getDrawable(R.drawable.sticker134));
        stickers.add(getDrawable(R.drawable.sticker135));
        stickers.add(getDrawable(R.drawable.sticker136));
        stickers.add(getDrawable(R.drawable.sticker137));
        stickers.add(getDrawable(R.drawable.sticker138));
        stickers.add(getDrawable(R.drawable.sticker139));
        stickers.add(getDrawable(R.drawable.sticker140));
        stickers.add(getDrawable(R.drawable.sticker141));
        stickers.add(getDrawable(R.drawable.sticker142));
        stickers.add(getDrawable(R.drawable.sticker143));
        stickers.add(getDrawable(R.drawable.sticker145));
        stickers.add(getDrawable(R.drawable.sticker148));

        // Never added to a layout; it only mirrors the font, colour and gravity picked in the text
        // dialog.
        this.textPreview = new TextView(this);
        this.selectedSongText.setSelected(true);

        HorizontalListView listView = findViewById(R.id.list);
        this.filterList = FilterType.createFilterList();

        FilterAdapter arrayAdapter = new FilterAdapter(this, R.layout.row_text, this.filterList);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {

                // The row position selects a FilterType; the GlFilter built from it is applied at
                // once and kept in glFilter for the next preparePlayer.
                filterPosition = position;
                // The name comes from FilterType's string form, lowercased, and is sent to
                // PostActivity.
                filterName= String.valueOf(filterList.get(position)).toLowerCase();
                glFilter = FilterType.createGlFilter(filterList.get(filterPosition), getApplicationContext());
                glPlayerView.setGlFilter(glFilter);

            }
        });

        // Without extras or the audioModel key a NullPointerException is caught below, leaving the
        // screen in its no-music state.
        try {
            Bundle extras = getIntent().getExtras();
            AudioModel audioModel = (AudioModel) extras.getSerializable("audioModel");
            audioId = audioModel.audioId;
            audioName = audioModel.audioName;
            AppHelper.audioSelected = true;
            this.volumeControlBtn.setEnabled(true);
            this.volumeControlBtn.setVisibility(View.VISIBLE);
            this.soundTrackText.setTextColor(getResources().getColor(R.color.white));
            this.audioTrimBar.setEnabled(true);
            this.audioTrimBtn.setImageResource(R.drawable.trim);

            // Audio bytes always come from AppHelper.TEMP_MUSIC_PATH; the model supplies only the
            // id and name.
            this.soundManager.setDataSource(AppHelper.TEMP_MUSIC_PATH);
            this.soundManager.prepare();
            this.soundManager.start();
            audioStart = 0;
            // The music slider is now set to 100 after its listener exists, so the listener fires
            // and sets the music volume to 1.0.
            soundTrackProgress = 100;
            audioDuration = soundManager.getDuration() / 1000;
            audioTrimBar.setMax(audioDuration);
            this.audioTrimBar.maxDuration = this.audioDuration;
            this.audioTrimBar.setRange(videoDuration);
            this.soundTrackSeekBar.setProgress((int) this.soundTrackProgress);
            // Hides the audio-select button once a track came with the intent, so the music cannot
            // be changed from this screen.
            audioSelectBtn.setVisibility(View.GONE);

        } catch (Exception ignored) {

        }


    }

    /**
     * Closes the trim panel and shows both toolbars; any range the user picked stays in audioStart
     * and videoDuration.
     */
    public void IvAudioTrimControlDoneBtn(View view) {
        setTopToolbarVisibility("visible");
        setBottomControlsVisibility("visible");
        audioTrimLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the volume panel and shows both toolbars; the slider values stay applied.
     */
    public void IvVolumeControlDoneBtn(View view) {
        setTopToolbarVisibility("visible");
        setBottomControlsVisibility("visible");
        volumeControlLayout.setVisibility(View.GONE);
    }

    /**
     * Only "gone" and "visible", in any letter case, change the bar; any other string does
     * nothing.
     */
    public void setBottomControlsVisibility(String str) {
        if (str.equalsIgnoreCase("gone"))
            bottomControls.setVisibility(View.GONE);
        if (str.equalsIgnoreCase("visible")) {
            bottomControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same string rule as setBottomControlsVisibility, applied to the top toolbar.
     */
    public void setTopToolbarVisibility(String str) {
        if (str.equalsIgnoreCase("gone"))
            topToolBar.setVisibility(View.GONE);
        if (str.equalsIgnoreCase("visible")) {
            topToolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback is stopped before release. The field keeps the released instance, so the null check
     * matters only before the first preparePlayer.
     */
    public void releasePlayer() {
        if (mediaPlayerHandle != null) {
            mediaPlayerHandle.setPlayWhenReady(false);
            mediaPlayerHandle.release();

        }
    }

    /**
     * Closes the effects panel and shows both toolbars; the last picked filter stays applied.
     */
    public void effectDone(View view) {
        setTopToolbarVisibility("visible");
        setBottomControlsVisibility("visible");
        effectsLayout.setVisibility(View.GONE);
    }

    /**
     * i is the request code and i2 the result code. Picker results either load a new track or
     * restore the previous one, and a PostActivity return restores playback.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == audioPickRequestCode) {

            // Picker result code 121 with extras: rebuilds the video player and loads the new
            // track from the start at full music volume.
            if (i2 == 121 && intent.getExtras() != null) {
                    preparePlayer();
                    audioId = intent.getStringExtra("audioId");
                    audioName = intent.getStringExtra("audioName");

                    AppHelper.audioSelected = true;
                    this.volumeControlBtn.setEnabled(true);
                    this.volumeControlBtn.setVisibility(View.VISIBLE);
                    this.soundTrackText.setTextColor(getResources().getColor(R.color.white));
                    this.audioTrimBar.setEnabled(true);
                    this.audioTrimBtn.setImageResource(R.drawable.trim);
                    this.glPlayerView.setSimpleExoPlayer(mediaPlayerHandle);
                    try {
                        // The reset returns soundManager to idle, whatever state it is in, so
                        // setDataSource is allowed here.
                        this.soundManager.reset();
                        this.soundManager.setDataSource(AppHelper.TEMP_MUSIC_PATH);
                        this.soundManager.prepare();
                        this.soundManager.start();
                        audioStart = 0;
                        soundTrackProgress = 100;
                        audioDuration = soundManager.getDuration() / 1000;
                        audioTrimBar.setMax(audioDuration);
                        this.audioTrimBar.maxDuration = this.audioDuration;
                        this.audioTrimBar.setRange(videoDuration);
                        this.soundTrackSeekBar.setProgress((int) this.soundTrackProgress);
                    } catch (IOException e) {
                    }
            } else if (AppHelper.audioSelected) {
                        try {
                            preparePlayer();
                            movieWrapper.setVisibility(View.VISIBLE);
                            this.soundManager.reset();
                            this.soundManager.setDataSource(AppHelper.TEMP_MUSIC_PATH);
                            this.soundManager.prepare();
                            this.soundManager.seekTo(audioStart * 1000);
                            this.soundManager.start();
                            audioDuration = soundManager.getDuration() / 1000;
                            audioTrimBar.setMax(audioDuration);
                            audioTrimBar.setRange(videoDuration);
                            audioTrimBtn.setImageResource(R.drawable.trim);

                        } catch (IOException e) {
                        }
            }


        }
        // After PostActivity returns with result -1 and a track is loaded, the video player is
        // rebuilt and the music resumes at audioStart; other outcomes leave the rebuild to
        // onResume.
        if (i == postRequestCode && i2 == -1  ) {
            if(AppHelper.audioSelected) {
                try {
                    preparePlayer();
                    movieWrapper.setVisibility(View.VISIBLE);
                    this.soundManager.reset();
                    this.soundManager.setDataSource(AppHelper.TEMP_MUSIC_PATH);
                    this.soundManager.prepare();
                    this.soundManager.seekTo(audioStart * 1000);
                    this.soundManager.start();
                    audioDuration = soundManager.getDuration() / 1000;
                    audioTrimBar.setMax(audioDuration);
                    audioTrimBar.setRange(videoDuration);
                    audioTrimBtn.setImageResource(R.drawable.trim);

                } catch (IOException e) {
                }
            }


        }

    }

    /**
     * Dismisses any progress dialog, frees the ExoPlayer and stops the music player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppHelper.dismissProgressDialog();
        releasePlayer();
        if (this.soundManager != null) {
            this.soundManager.isPlaying();
            this.soundManager.stop();
        }
    }

    /**
     * Pauses the GL view and the music and frees the ExoPlayer; onResume builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        glPlayerView.onPause();
        if (AppHelper.audioSelected && soundManager != null)
            soundManager.pause();
        releasePlayer();
    }

    /**
     * Every resume builds a fresh player, whether the activity was just created or returns from
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        preparePlayer();

    }

    /**
     * Stores the centre of the touched sticker's mapped bounds in touchPoint, which showTextDialog
     * replaces with a new point each time it opens.
     */
    public class StickerTextListener implements StickerViewText.StickerListener {
        public final PreviewActivity activity = PreviewActivity.this;

        @Override
        public void onStickerTouched(BaseSticker sticker) {
            sticker.getScale();
            RectF mf = sticker.getMappedBounds();
            touchPoint.x=mf.centerX();
            touchPoint.y=mf.centerY();
        }
    }

    /**
     * Told when the scale/rotate icon of a text sticker is pressed: that sticker becomes the one
     * the text dialog edits.
     */
    public class StickerOperationListener implements StickerViewText.OnStickerOperationListener {
        @Override
        public void onTouchDown(BaseSticker sticker) {
            if (sticker instanceof TextSticker) {
                currentTextSticker = (TextSticker) sticker;
            }
        }
    }

    /**
     * Has no overrides, so StickerViewTextnew.StickerListener must have no abstract methods left
     * for this class to implement.
     */
    public class EmptyStickerListener implements StickerViewTextnew.StickerListener {

        public EmptyStickerListener() {

        }


    }


}
