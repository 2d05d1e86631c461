/*
 * Shows the page for one sound. It fetches the videos that use a given music id, lists them in a
 * three-column grid, shows the sound's name, lets the user preview it, and passes it on to
 * CameraPreviewActivity. onCreate wires the views, creates a looping MediaPlayer, sends one Volley
 * GET and installs the play/pause handler. The response callback fills videoItems, audioModel and
 * audioUrl, which the play button and the use-sound button read later. Playback is stopped in
 * onPause, onBackPressed and onDestroy, and the icon goes back to play each time.
 */
package com.melbera.zigzag.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.R;

import app.adapters.RecentAdapter;

import app.util.AppHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AudioModel;
import model.VideoItem;


public class MusicProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public ImageView backButton;
    public TextView songNameView;
    public TextView categoryView;
    public ImageView useSoundButton;
    public MediaPlayer mediaPlayer;
    public ImageView playPauseButton;
    public ProgressBar progressBar;

    public RecyclerView videosList;
    public RecentAdapter videoAdapter;

    /**
     * Empty means nothing to play: the play button ignores taps until a response sets a data
     * source.
     */
    public String audioUrl = "";
    /**
     * Stays null until the response's audioDetail is parsed, and is then passed to
     * CameraPreviewActivity.
     */
    public AudioModel audioModel;
    public String audioId;
    /**
     * Filled by the response callback and shared with the adapter built there.
     */
    public ArrayList<VideoItem> videoItems = new ArrayList<>();

    public MusicProfileActivity() {
        getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player is created in onCreate, so it exists here. Playback is stopped after the
        // default back handling has run.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.playPauseButton.setImageResource(R.drawable.ic_play_audio);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_profile);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backButton = findViewById(R.id.backArrow);
        backButton.setOnClickListener(this);
        playPauseButton = findViewById(R.id.playPause);
        songNameView = findViewById(R.id.songName);
        categoryView = findViewById(R.id.categoryAudio);

        videosList = findViewById(R.id.rcvVideos);
        progressBar = findViewById(R.id.progressBar);

        useSoundButton = findViewById(R.id.btnUseThisSound);
        useSoundButton.setOnClickListener(this);

        activity = this;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.release();
        // The player used for the rest of the activity; looping repeats the preview until it is
        // stopped.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);


        if (getIntent().getExtras() != null) {
            // If the extra is absent, audioId stays null and string concatenation puts the text
            // "null" into the request URL.
            audioId = getIntent().getStringExtra("AudioId");

        }

        // The dialog is dismissed only after a successful parse. A status other than 1, or any
        // exception, finishes the activity with a toast. The error listener below dismisses it
        // with a toast.
        AppHelper.showProgressDialog(MusicProfileActivity.this, "", false, false);
        // With audioId "42" the request goes to BASE_URL + "get-videos-by-music?musicId=42".
        Request<String> request = new StringRequest(Request.Method.GET, AppHelper.BASE_URL + "get-videos-by-music?musicId=" + audioId,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cleared first so that a repeated callback does not append a second
                            // copy of the list.
                            videoItems.clear();

                            JSONObject jsonObject = new JSONObject(response);

                            // status arrives as a string and is parsed to an int; a non-numeric
                            // status throws into the outer catch.
                            if (Integer.parseInt(jsonObject.getString("status")) == 1) {
                                // The "data" value is turned back into a JSON object, whose own
                                // "data" array lists the videos.
                                JSONObject dataObject1 = new JSONObject(jsonObject.getString("data"));
                                JSONArray jsonArray1 = dataObject1.getJSONArray("data");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    // A per-entry try: an entry missing any required key is
                                    // skipped while the rest are still added.
                                    try {
                                        JSONObject dataObject2 = jsonArray1.getJSONObject(i);
                                        VideoItem videoItem = new VideoItem();

                                        videoItem.id = dataObject2.getString("id");
                                        videoItem.audioId = dataObject2.getString("audio_id");
                                        videoItem.audioName = dataObject2.getString("audio_name");
                                        videoItem.frdProfileUri = dataObject2.getString("frdprofileuri");
                                        dataObject2.getString("isdraft").equals("true");
                                        videoItem.likes = String.valueOf(dataObject2.getString("likes"));
                                        videoItem.profileKey = dataObject2.getString("profileKey");
                                        videoItem.description = dataObject2.getString("strDescription");
                                        videoItem.videoUrl = videoItem.videoUrl = dataObject2.getString("videoUrl");
                                        String parentVideo = "";
                                        // parent_video is optional and defaults to an empty
                                        // string.
                                        if(dataObject2.has("parent_video"))
                                            parentVideo = dataObject2.getString("parent_video");
                                        videoItem.parentVideo = parentVideo;

                                        videoItems.add(videoItem);

                                    } catch (Exception e) {
                                    }
                                }

                                // Reverses the server's order, so [a, b, c] is shown as c, b, a.
                                Collections.reverse(videoItems);
                                videoAdapter = new RecentAdapter(MusicProfileActivity.this, videoItems);
                                videosList.setHasFixedSize(true);
                                // Three columns per row.
                                videosList.setLayoutManager(new GridLayoutManager(MusicProfileActivity.this, 3));
                                videosList.setAdapter(videoAdapter);


                                // If audioDetail or one of its keys is missing, the fields set
                                // before the failure stay set and the later ones stay null.
                                try {
                                    audioModel = new AudioModel();
                                    JSONObject audioDetail = jsonObject.getJSONObject("audioDetail");
                                    audioModel.audioId = audioDetail.getString("audio_id");
                                    audioModel.audioName = audioDetail.getString("audio_name");
                                    // The audio URL is prefixed with mediaBaseUrl, but the image
                                    // URL with BASE_URL.
                                    audioModel.audioUrl = AppHelper.mediaBaseUrl + audioDetail.getString("audio_url");
                                    audioModel.audioImageUrl = AppHelper.BASE_URL + audioDetail.getString("audio_image_url");
                                    audioDetail.getString("premium").equals("true");

                                } catch (Exception e) {

                                }

                                // Null fields are shown as empty text rather than being passed to
                                // setText as null.
                                songNameView.setText(audioModel.audioName != null ? audioModel.audioName : "");
                                // category is not filled from audioDetail here, so it shows
                                // whatever AudioModel holds, or nothing if that is null.
                                categoryView.setText(audioModel.category != null ? audioModel.category : "");

                                String url = audioModel.audioUrl;
                                audioUrl = url != null ? url : "";

                                try {
                                    if (!audioUrl.equalsIgnoreCase("")) {
                                        // Puts the player in its initialized state, so the first
                                        // play tap can call prepareAsync.
                                        mediaPlayer.setDataSource(audioUrl);
                                    }
                                } catch (IOException ioException) {
                                    // Without a data source the player cannot be prepared.
                                    audioUrl = "";

                                }


                                AppHelper.dismissProgressDialog();

                            } else {
                                // A status other than 1 closes the page; the toast uses the
                                // activity as context and still appears.
                                finish();
                                Toast.makeText(MusicProfileActivity.this, R.string.noDataFound, Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            finish();
                            Toast.makeText(MusicProfileActivity.this, R.string.noDataFound, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP error the page stays open with an empty grid.
                AppHelper.dismissProgressDialog();
                Toast.makeText(MusicProfileActivity.this, R.string.serverError, Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        // A new queue is made for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(MusicProfileActivity.this);
        // 60 s timeout with 0 retries and a backoff multiplier of 1.0, so the request is tried
        // exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                1.0F));
        requestQueue.add(request);

        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer == null) {

                    return;
                }

                if (mediaPlayer.isPlaying()) {
                    // stop leaves MediaPlayer in its Stopped state, from which the next play tap
                    // may call prepareAsync again.
                    mediaPlayer.stop();
                    playPauseButton.setImageResource(R.drawable.ic_play_audio);

                } else {

                    // With no data source a tap does nothing, so prepareAsync is never called on a
                    // player without a source.
                    if (!audioUrl.equalsIgnoreCase("")) {
                        // The spinner replaces the button until preparation finishes, so it cannot
                        // be tapped again in the meantime.
                        progressBar.setVisibility(View.VISIBLE);
                        playPauseButton.setVisibility(View.GONE);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                // Starts the field's player, which is the same object as the
                                // callback's parameter.
                                MusicProfileActivity.this.mediaPlayer.start();
                                MusicProfileActivity.this.progressBar.setVisibility(View.GONE);
                                MusicProfileActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                                MusicProfileActivity.this.playPauseButton.setImageResource(R.drawable.ic_play_pause);
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Playback is stopped if it is running and the icon goes back to play.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.playPauseButton.setImageResource(R.drawable.ic_play_audio);
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The back arrow runs onBackPressed, the use-sound button opens the camera, and any other
        // view is ignored.
        if (id != R.id.backArrow) {
            if (id == R.id.btnUseThisSound) {
                // audioSelected is set globally before CameraPreviewActivity opens.
                AppHelper.audioSelected = true;

                Intent intent = new Intent(this.activity, CameraPreviewActivity.class);
                Bundle bundle = new Bundle();
                // Passes the audioModel built from the response; it is null if the response has
                // not been parsed yet.
                bundle.putSerializable("audioModel", this.audioModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping here means the next play tap after returning prepares the player again from the
        // start.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.playPauseButton.setImageResource(R.drawable.ic_play_audio);
        }
    }

}
