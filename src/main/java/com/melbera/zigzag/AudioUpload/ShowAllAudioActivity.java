/*
 * Downloads one JSON catalogue of categories and audios in onCreate, then lets the user browse it
 * by category, search it by name and preview tracks through a single SimpleExoPlayer held by the
 * activity. The Volley response fills categories, topCategories and allAudios, and the category
 * strip, the banner pager and the song list are given adapters only inside onSuccess. A category
 * tap or the close button rebuilds categoryAudios from allAudios, while the search button and the
 * text watcher rebuild searchResults from the same list. stopPlayback pauses the player when lists
 * change and on back, pause and destroy, and onDestroy releases it. onResume and onRestart return
 * the screen to its non-search state by simulating a tap on the close button.
 */
package com.melbera.zigzag.AudioUpload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melbera.zigzag.R;

import app.adapters.BannerPagerAdapter;
import app.adapters.CategoryAdapter;

import app.audio.DownloadClickListener;
import app.audio.ErrorResultHandler;
import app.audio.JsonResultHandler;
import app.audio.PlayClickListener;
import app.audio.RealItemTouchListener;
import app.audio.StopClickListener;

import app.listeners.RecyclerItemClickListener;

import app.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AudioModel;
import model.CategoryItem;

public class  ShowAllAudioActivity extends AppCompatActivity implements  View.OnClickListener  {

/**
 * Adapter currently attached to songsRecycler: null until a successful response, and replaced by
 * every non-empty filterByCategory call, so the search button refreshes whichever adapter is
 * current.
 */
public AudioAdapter  audioAdapter;
    public BannerPagerAdapter  bannerAdapter ;
    /**
     * Every parsed category, cleared and refilled on each successful response; CategoryAdapter
     * gets this same list, so a position tapped in the strip indexes straight into it.
     */
    public List<CategoryItem> categories                     = new ArrayList<>();
    /**
     * Categories whose priority string is exactly "1", "2" or "3"; they feed the banner pager.
     */
    public List<CategoryItem> topCategories = new ArrayList<>();
    /**
     * Full audio list, filled only in onSuccess; searchResults and categoryAudios are rebuilt from
     * it by adding the same AudioModel references.
     */
    public List<AudioModel>  allAudios =  new ArrayList<>( );
    /**
     * Search adapters hold this list itself, so clearing and refilling it changes what they show
     * once notified.
     */
    public List<AudioModel> searchResults = new ArrayList<>();
    public List<AudioModel> categoryAudios = new ArrayList<>();
    public SimpleExoPlayer player;
    /** The player listener of the last row whose play was tapped. */
    public Player.EventListener playListener;
    public CategoryAdapter categoryAdapter;
    /**
     * Name of the last tapped category; the empty string means none was chosen, and
     * filterByCategory ignores it.
     */
    public String selectedCategory ="" ;
    /**
     * Set to this in onCreate and used as the Context for toasts, layout managers and adapters.
     */
    public Activity activity ;
    public int primaryMode = 1 ;
    public int secondaryMode = 2 ;

    public EditText                      searchInput ;
    public ImageView                     closeButton ;
    public RecyclerView searchRecycler ;
    public LinearLayout                  searchLayout ;
    public ImageView                     backButton ;
    public ImageView                     searchButton ;
    public HorizontalInfiniteCycleViewPager topPager ;
    public LinearLayout                     mainLayout ;
    public RelativeLayout                   topLayout ;
    public RecyclerView                     categoryRecycler ;
    public RecyclerView                     songsRecycler ;
    public TextView                         categoryNameText ;



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, hiding the status bar.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_saw_all);
        // 128 is FLAG_KEEP_SCREEN_ON, so the display stays on while previews play.
        getWindow().addFlags(128);
        getApplicationContext();
        activity = this;
        searchInput =  findViewById(R.id.search);
        searchInput.setEnabled(true);
        closeButton =  findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this);
         searchRecycler = findViewById(R.id.searchRcv);
         searchLayout = findViewById(R.id.searchLayout);
         backButton = findViewById( R.id.backArrow);
        backButton.setOnClickListener(this);
        // The track selector limits video to SD size, 1279 by 719.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity);
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());
        // The one player for the whole screen; it lives until onDestroy releases it.
        player  = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        categoryRecycler  = (RecyclerView) findViewById(R.id.rcvCategory);
        songsRecycler = (RecyclerView) findViewById(R.id.rcvSongs);
        categoryNameText = (TextView) findViewById(R.id.catSongName);
        topPager = (HorizontalInfiniteCycleViewPager) findViewById(R.id.viewPagerTop);
        searchButton =  findViewById(R.id.ivSearch);
        mainLayout  = (LinearLayout) findViewById(R.id.mainLayout);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        // The dialog stays up until onSuccess, onFailure or the first parsing error dismisses it.
        AppHelper.showProgressDialog(this, "", false, false);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);
        ResponseListener responseListener = new ResponseListener() {

            // Parses in two stages: a failure in the category block aborts the whole update, while
            // a failure among the audios only loses entries.
            public void onSuccess(String response) {
                JSONArray audioGroups;
                try {
                    JSONArray categoryArray = new JSONObject(response).getJSONArray("category");
                    categories.clear();
                    for (int index = 0; index < categoryArray.length(); index++) {
                        JSONObject categoryJson = categoryArray.getJSONObject(index);
                        CategoryItem category = new CategoryItem();
                        category.name = categoryJson.getString("cat_name");
                        category.bannerUrl = AppHelper.mediaBaseUrl + categoryJson.getString("banner_url");
                        category.thumbUrl = AppHelper.mediaBaseUrl + categoryJson.getString("thumb_url");
                        // parseBoolean gives true only for "true" in any letter case; "1" or "yes"
                        // give false.
                        category.premium = Boolean.parseBoolean(categoryJson.getString("premium"));
                        category.priority = categoryJson.getString("priority");
                        categories.add(category);
                        // Priorities are compared as strings, so "01" or " 1" do not put a
                        // category in the banner.
                        if (category.priority.equals("1") || category.priority.equals("2") || category.priority.equals("3")) {
                            topCategories.add(category);
                        }
                    }
                    allAudios.clear();
                    audioGroups = new JSONObject(response).getJSONArray("audios");
                } catch (JSONException e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    AppHelper.dismissProgressDialog();
                    return;
                }
                // A group lacking "cat_name" or "audio" ends this loop; audios added before it are
                // kept and the screen is still built below.
                try {
                    for (int index = 0; index < audioGroups.length(); index++) {
                        String categoryName = audioGroups.getJSONObject(index).getString("cat_name");
                        JSONArray audioArray = audioGroups.getJSONObject(index).getJSONArray("audio");
                        for (int audioIndex = 0; audioIndex < audioArray.length(); audioIndex++) {
                            // An entry with a missing or mistyped field is skipped; the rest are kept.
                            try {
                                JSONObject audioJson = audioArray.getJSONObject(audioIndex);
                                AudioModel audio = new AudioModel();
                                audio.audioId = audioJson.getString("audio_id");
                                audioJson.getInt("category_id");
                                // The category comes from the enclosing group's name, and
                                // filterByCategory later matches against this value.
                                audio.category = categoryName;
                                // Paths from the server are prefixed with mediaBaseUrl; a value
                                // "img/a.jpg" becomes mediaBaseUrl + "img/a.jpg".
                                audio.audioImageUrl = AppHelper.mediaBaseUrl + audioJson.getString("audio_image_url");
                                audio.audioUrl = AppHelper.mediaBaseUrl + audioJson.getString("audio_url");
                                audio.audioName = audioJson.getString("audio_name");
                                Boolean.parseBoolean(audioJson.getString("premium"));
                                allAudios.add(audio);
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                categoryRecycler.setLayoutManager(linearLayoutManager);
                categoryAdapter = new CategoryAdapter(ShowAllAudioActivity.this, categories);
                categoryRecycler.setAdapter(categoryAdapter);
                // Runs after the loop so the banner adapter sees the finished topCategories list.
                ShowAllAudioActivity.setupTopPager(ShowAllAudioActivity.this);
                // Until a category is chosen the song list shows every audio, unfiltered.
                audioAdapter = new AudioAdapter(ShowAllAudioActivity.this, allAudios);
                songsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                songsRecycler.setAdapter(audioAdapter);
                AppHelper.dismissProgressDialog();
            }

            // On failure no adapter is set, so the lists on screen stay empty.
            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                AppHelper.dismissProgressDialog();
            }
        };
        // Both handlers receive responseListener and are the only route by which onSuccess or
        // onFailure is reached here.
        StringRequest request = new StringRequest(Request.Method.GET, AppHelper.BASE_URL + "all-audio-list", new  JsonResultHandler(responseListener, this), new  ErrorResultHandler(  responseListener));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 60000 ms timeout, 0 retries, backoff multiplier 1.0: one attempt that gives up after a
        // minute.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        requestQueue.add(request);
        RecyclerView recyclerView = categoryRecycler;
        // A tapped category filters the song list, as the banner does.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                stopPlayback();
                // The position indexes categories because CategoryAdapter was built on that same
                // list.
                selectedCategory = categories.get(position).name;
                categoryNameText.setText(selectedCategory);
                filterByCategory(selectedCategory);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        });
        recyclerView.addOnItemTouchListener(itemClickListener);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Swaps the browse views for the search view; the close button reverses this.
                topLayout.setVisibility(View.GONE);
                ShowAllAudioActivity.this.mainLayout.setVisibility(View.GONE);
                ShowAllAudioActivity.this.searchLayout.setVisibility(View.VISIBLE);
                // audioAdapter is still null when the list request failed.
                if (audioAdapter != null)
                    audioAdapter.notifyDataSetChanged();
                stopPlayback();
                closeButton.setVisibility(View.VISIBLE);
                searchInput.setFocusable(true);
                // Starts each search with every audio, so the search list shows all tracks once it
                // has an adapter.
                searchResults.clear();
                searchResults.addAll(allAudios);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any text change, including clearing, pauses the preview first.
                stopPlayback();
                // Filters only when the text is non-empty and does not start with a space; " rain"
                // falls through to the reset below.
                if (!charSequence.toString().isEmpty() && !charSequence.toString().startsWith(" ") && charSequence.toString() != null) {
                    searchResults.clear();
                    for (AudioModel audio : allAudios) {
                        // Case-insensitive substring match: "rain" matches "Summer Rain" because
                        // both sides are lowered first.
                        if (audio.audioName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchResults.add(audio);
                        }
                    }
                    // A fresh adapter on each change starts with selectedPosition -1, so no row is
                    // shown as playing.
                    AudioAdapter resultsAdapter = new AudioAdapter(ShowAllAudioActivity.this, searchResults);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    searchRecycler.setLayoutManager(linearLayoutManager);
                    // With stackFromEnd a list shorter than the view sits at its bottom;
                    // scrollToPosition(0) then brings the first match into view.
                    linearLayoutManager.setStackFromEnd(true);
                    searchRecycler.setAdapter(resultsAdapter);
                    searchRecycler.scrollToPosition(0);
                    return;
                }
                // Empty or space-led text restores every audio to the search list.
                searchResults.clear();
                searchResults.addAll(allAudios);
                // The search list shows searchResults, so it is told of the change.
                if (searchRecycler.getAdapter() != null)
                    searchRecycler.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the banner pager from topCategories; onSuccess calls it once the response is parsed.
     */
    public static void setupTopPager(ShowAllAudioActivity sawAllMusicActivity) {
        sawAllMusicActivity.bannerAdapter = new BannerPagerAdapter(sawAllMusicActivity, sawAllMusicActivity.topCategories);
        sawAllMusicActivity.topPager.setAdapter(sawAllMusicActivity.bannerAdapter);
        // Repeated setup keeps a single pending auto-scroll step.
        sawAllMusicActivity.topPager.startAutoScroll(true);
        sawAllMusicActivity.topPager.setOnTouchListener(new RealItemTouchListener(sawAllMusicActivity));
    }

    /**
     * Callback contract between the Volley result handlers and the activity: onSuccess receives
     * the raw body, onFailure a message to show.
     */
    public interface ResponseListener {
        void onSuccess(String response);
        void onFailure(String message);
    }

    /**
     * Pauses without releasing, so the player keeps its item and position; the null check covers
     * calls before onCreate built it.
     */
    public void stopPlayback() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrow:
                onBackPressed();
                return;
            case R.id.closeBtn:
                // Same pause as stopPlayback, done inline.
                SimpleExoPlayer currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
                this.searchLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Clearing the input goes through the text watcher, whose empty-text branch
                // refills searchResults with every audio.
                this.searchInput.setText(null);
                // Restores the chosen category's list; with no category chosen yet the song list
                // is left as it was.
                filterByCategory(this.selectedCategory);
                return;


        }
    }

    /**
     * Rebuilds categoryAudios from allAudios and shows it in songsRecycler through a new adapter.
     */
    public void filterByCategory(String categoryName) {
        // An empty name changes nothing and does not dismiss the progress dialog either.
        if (!categoryName.isEmpty()) {
            this.categoryAudios.clear();
            for (int i = 0; i < this.allAudios.size(); i++) {
                // Whole-name match ignoring case: "pop" matches "Pop" but not "Pop Hits".
                if (this.allAudios.get(i).category.equalsIgnoreCase(categoryName)) {
                    this.categoryAudios.add(this.allAudios.get(i));
                }
            }
            this.audioAdapter = new AudioAdapter( this.activity, this.categoryAudios);
            int noSelection = -1;
            // -1 matches no row, so every row of the new list starts with its play button shown.
            this.audioAdapter.selectedPosition = noSelection;
            // The default LinearLayoutManager is vertical, like the one set in onSuccess.
            this.songsRecycler.setLayoutManager(new LinearLayoutManager(this.activity));
            this.songsRecycler.setAdapter(this.audioAdapter);
            // Dismisses the progress dialog here too.
            AppHelper.dismissProgressDialog();
        }
    }

    /**
     * Shows a list of audios with artwork, name and play, pause and done buttons; only the row at
     * selectedPosition shows pause and done instead of play.
     */
    public class AudioAdapter extends RecyclerView.Adapter {
        public Activity context;
        public List<AudioModel> audios;
        /**
         * Index of the row shown as active; -1 means none, and any value past the list end also
         * matches no row.
         */
        public int selectedPosition;

        public AudioAdapter(Activity activity, List<AudioModel> list) {
            this.selectedPosition = -1;
            this.context = activity;
            this.audios = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new AudioViewHolder(LayoutInflater.from(this.context).inflate
                    (R.layout.list_audio_adapter_item , viewGroup, false ));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            // Reads from the list passed to the constructor, so changes to that list appear after
            // a notify.
            AudioModel audio = this.audios.get(position);
            holder.nameText.setText(audio.audioName);
            String image = audio.audioImageUrl;
            // An empty URL loads the bundled sample_img; otherwise the remote image is
            // centre-cropped and cached on disk in both source and transformed form
            // (DiskCacheStrategy.ALL).
            RequestBuilder<Drawable> request = (image.isEmpty() || image.equalsIgnoreCase("")) ?
                    Glide.with(this.context).load(R.drawable.sample_img) :
                    Glide.with(this.context).load(audio.audioImageUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.imageView);
            // A TextView scrolls marquee text only while selected.
            holder.nameText.setSelected(true);
            // Every visibility is set in both branches because recycled rows keep the state of
            // their previous item.
            if (this.selectedPosition == position) {
                holder.playButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.VISIBLE);
                holder.doneButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setVisibility(View.GONE);
                holder.doneButton.setVisibility(View.GONE);
            }
            // Listeners are rebuilt on each bind so a recycled row acts on the audio and position
            // now bound to it.
            holder.playButton.setOnClickListener(new PlayClickListener( this, audio, holder, position));
            holder.pauseButton.setOnClickListener(new StopClickListener(this,holder));
            holder.doneButton.setOnClickListener(new DownloadClickListener(this, holder, audio));
        }

        @Override
        public int getItemCount() {
            // Tracks the shared list, so the count changes when searchResults or categoryAudios
            // are refilled.
            return this.audios.size();
        }

        /**
         * Looks up the row's child views once, when the row is inflated, so binding does not
         * search the layout again.
         */
        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView playButton;
            public ImageView pauseButton;
            public RoundedImageView imageView;
            public ImageView  doneButton;

            public AudioViewHolder(View view) {
                super(view);
                this.nameText = (TextView) view.findViewById(R.id.audioName);
                this.playButton = (ImageView) view.findViewById(R.id.playAudio);
                this.imageView = (RoundedImageView) view.findViewById(R.id.imageView1);
                this.pauseButton = (ImageView) view.findViewById(R.id.pauseAudio);

                LinearLayout mainView = (LinearLayout) view.findViewById(R.id.mainView);
                doneButton = (ImageView) view.findViewById(R.id.songSelectedDone);

            }
        }


    }

    @Override
    public void onBackPressed() {
        // Pauses before leaving so the preview does not keep playing after the screen closes.
        stopPlayback();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // release frees the player's resources; the player must not be used after this, which is
        // why it is paused first.
        stopPlayback();
        player.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the foreground pauses the preview; it is not resumed automatically.
        stopPlayback();
        super.onPause();
    }



    @Override
    public void onRestart() {
        // On a return from the stopped state onRestart and then onResume both run, so the
        // close-button reset runs twice.
        closeButton.performClick();
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Runs on first start too: the search view is hidden and, with no category chosen, the
        // song list is left unchanged.
        closeButton.performClick();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result 150 for request 151 is forwarded. The picked audioId and audioName strings
        // are copied into a new intent and returned with code 121, and this screen closes.
        if (resultCode == 150 && requestCode == 151) {
            Intent result = new Intent();
            result.putExtra("audioId", intent.getStringExtra("audioId"));
            result.putExtra("audioName", intent.getStringExtra("audioName"));
            setResult(121, result);
            finish();
        }
    }

    /**
     * Single-method callback that hands a File to its implementer.
     */
    public interface FileCallback {
        void onFileSelected(File file);
    }
}
