package com.melbera.zigzag.AudioUpload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melbera.zigzag.R;

import e5.n0_2;
import e5.n1_2;

import app.adapters.BannerPagerAdapter;
import app.adapters.CategoryAdapter;

import app.audio.DownloadClickListener;
import app.audio.ErrorResultHandler;
import app.audio.JsonResultHandler;
import app.audio.PlayClickListener;
import app.audio.RealItemTouchListener;
import app.audio.StopClickListener;

import touch.ItemClickListener;
import touch.RecyclerItemClickListener;

import app.util.AppHelper;

import h.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k2.i_2;

import o2.c_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p6.m_2;

import models.AudioModel;
import models.CategoryItem;

import w2.k_2;

/**
 * Lists audio categories and tracks loaded from "all-audio-list", with a banner pager of top
 * categories, name search and inline preview playback.
 */
public class  ShowAllAudioActivity extends h_2 implements  View.OnClickListener  {

public AudioAdapter  audioAdapter;
    public BannerPagerAdapter  bannerAdapter ;
    public List<CategoryItem> categories                     = new ArrayList<>();
    public List<CategoryItem> topCategories = new ArrayList<>();
    public List<AudioModel>  allAudios =  new ArrayList<>( );
    public List<AudioModel> searchResults = new ArrayList<>();
    public List<AudioModel> categoryAudios = new ArrayList<>();
    public n1_2 player;
    public CategoryAdapter categoryAdapter;
    public String selectedCategory ="" ;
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
        // 1024 is the fullscreen window flag. The 128 added below keeps the screen on while this
        // screen is visible.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_saw_all);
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
        // Rebuild the track selector parameters with the first two values set to 1279 and 719,
        // notifying the selector's listener when they changed
        p6.f_2 trackSelector = new p6.f_2();
        p6.f_2.c_2 current = trackSelector.e.get();
        SparseArray overrides = current.G;
        // Each per-key map is copied into a new HashMap and the flag array is cloned, so the new
        // parameters share no mutable maps or flags with the ones they replace.
        SparseArray overridesCopy = new SparseArray<>();
        for (int index = 0; index < overrides.size(); index++) {
            overridesCopy.put(overrides.keyAt(index), new HashMap<>((Map) overrides.valueAt(index)));
        }
        SparseBooleanArray flagsCopy = current.H.clone();
        p6.f_2.c_2 limited = new p6.f_2.c_2(1279, 719, current.k, current.l, current.m, current.n, current.o,
                current.p, current.q, current.r, current.s, current.t, current.u, current.v, current.b, current.w,
                current.x, current.y, current.z, current.A, current.B, current.d, current.e, current.f, current.g,
                current.C, current.D, current.E, current.F, overridesCopy, flagsCopy);
        if (!trackSelector.e.getAndSet(limited).equals(limited)) {
            m_2.a invalidationListener = trackSelector.a;
            if (invalidationListener != null) {
                ((n0_2) invalidationListener).i.c(10);
            }
        }
        player  = q2.f_2.x(activity , trackSelector);
        categoryRecycler  = (RecyclerView) findViewById(R.id.rcvCategory);
        songsRecycler = (RecyclerView) findViewById(R.id.rcvSongs);
        categoryNameText = (TextView) findViewById(R.id.catSongName);
        topPager = (HorizontalInfiniteCycleViewPager) findViewById(R.id.viewPagerTop);
        searchButton =  findViewById(R.id.ivSearch);
        mainLayout  = (LinearLayout) findViewById(R.id.mainLayout);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        // Shown before the request. It is dismissed on success, on failure and on a category parse
        // error.
        AppHelper.showProgressDialog(this, "", false, false);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);
        ResponseListener responseListener = new ResponseListener() {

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
                        category.premium = Boolean.parseBoolean(categoryJson.getString("premium"));
                        category.priority = categoryJson.getString("priority");
                        categories.add(category);
                        // Only priorities "1", "2" and "3" feed the banner pager. Those categories
                        // also stay in the full categories list.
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
                try {
                    for (int index = 0; index < audioGroups.length(); index++) {
                        String categoryName = audioGroups.getJSONObject(index).getString("cat_name");
                        JSONArray audioArray = audioGroups.getJSONObject(index).getJSONArray("audio");
                        for (int audioIndex = 0; audioIndex < audioArray.length(); audioIndex++) {
                            JSONObject audioJson = audioArray.getJSONObject(audioIndex);
                            AudioModel audio = new AudioModel();
                            audio.audioId = audioJson.getString("audio_id");
                            audioJson.getInt("category_id");
                            audio.categoryName = categoryName;
                            audio.imageUrl = AppHelper.mediaBaseUrl + audioJson.getString("audio_image_url");
                            audio.audioUrl = AppHelper.mediaBaseUrl + audioJson.getString("audio_url");
                            audio.name = audioJson.getString("audio_name");
                            Boolean.parseBoolean(audioJson.getString("premium"));
                            allAudios.add(audio);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Orientation 0 is horizontal, for the category strip. The song list below uses 1,
                // vertical.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0, false);
                categoryRecycler.setLayoutManager(linearLayoutManager);
                categoryAdapter = new CategoryAdapter(ShowAllAudioActivity.this, categories);
                categoryRecycler.setAdapter(categoryAdapter);
                ShowAllAudioActivity.setupTopPager(ShowAllAudioActivity.this);
                audioAdapter = new AudioAdapter(ShowAllAudioActivity.this, allAudios);
                songsRecycler.setLayoutManager(new LinearLayoutManager(1, false));
                songsRecycler.setAdapter(audioAdapter);
                AppHelper.dismissProgressDialog();
            }

            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                AppHelper.dismissProgressDialog();
            }
        };
        k2.h_2 request = new c_2(0, new StringBuilder().append(AppHelper.apiBaseUrl).append("all-audio-list").toString(), new  JsonResultHandler(responseListener, this), new  ErrorResultHandler(  responseListener));
        i_2 requestQueue = w.g_2.S(this);
        request.k = new k2.c_2(60000, 0, 1.0f);
        requestQueue.a(request);
        RecyclerView recyclerView = categoryRecycler;
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(this, recyclerView, new ItemClickListener() {
        });
        recyclerView.addOnItemTouchListener(itemClickListener);

        // Opening search hides the main and top layouts, stops playback and seeds searchResults
        // with every audio, so an empty query lists all of them.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                topLayout.setVisibility(View.GONE);
                ShowAllAudioActivity.this.mainLayout.setVisibility(View.GONE);
                ShowAllAudioActivity.this.searchLayout.setVisibility(View.VISIBLE);
                audioAdapter.notifyDataSetChanged();
                stopPlayback();
                closeButton.setVisibility(View.VISIBLE);
                searchInput.setFocusable(true);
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

            // Playback stops on every keystroke. A query that is non-empty and does not start with
            // a space filters by case-insensitive substring of the name, so "lo" matches "Hello".
            // A fresh adapter is built each time over the shared searchResults list.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                stopPlayback();
                if (!charSequence.toString().isEmpty() && !charSequence.toString().startsWith(" ") && charSequence.toString() != null) {
                    searchResults.clear();
                    for (AudioModel audio : allAudios) {
                        if (audio.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchResults.add(audio);
                        }
                    }
                    AudioAdapter resultsAdapter = new AudioAdapter(ShowAllAudioActivity.this, searchResults);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
                    searchRecycler.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.w1(true);
                    searchRecycler.setAdapter(resultsAdapter);
                    searchRecycler.k0(0);
                    return;
                }
                // An empty or space-led query only restores searchResults to the full list; the
                // adapter is not rebuilt here.
                searchResults.clear();
                searchResults.addAll(allAudios);
            }
        });
    }

    /**
     * Static helper. It must run after topCategories is filled, because the banner adapter is
     * built over that list.
     */
    public static void setupTopPager(ShowAllAudioActivity sawAllMusicActivity) {
        sawAllMusicActivity.bannerAdapter = new BannerPagerAdapter(sawAllMusicActivity, sawAllMusicActivity.topCategories);
        sawAllMusicActivity.topPager.setAdapter(sawAllMusicActivity.bannerAdapter);
        o4.a cycleManager = sawAllMusicActivity.topPager.l0;
        // Runs only when D or E is not already true, so repeated setup does not post G again.
        // Removing before posting keeps at most one G pending on F.
        if (cycleManager != null && (!cycleManager.D || true != cycleManager.E)) {
            cycleManager.D = true;
            cycleManager.E = true;
            cycleManager.F.removeCallbacks(cycleManager.G);
            cycleManager.F.post(cycleManager.G);
        }
        sawAllMusicActivity.topPager.setOnTouchListener(new RealItemTouchListener(sawAllMusicActivity));
    }

    public interface ResponseListener {

    }

    /**
     * Does nothing when no player exists. It is called from pause, destroy, back, search and every
     * keystroke.
     */
    public void stopPlayback() {
        n1_2 currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.S(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrow:
                onBackPressed();
                return;
            // The keyboard is hidden only when something holds focus, since getCurrentFocus
            // returns null otherwise. "input_method" is the input method service name.
            case R.id.closeBtn:
                n1_2 currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.S(false);
                }
                this.searchLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Clearing the text fires onTextChanged with an empty query, which refills
                // searchResults with every audio before the category filter is reapplied.
                this.searchInput.setText(null);
                filterByCategory(this.selectedCategory);
                return;


        }
    }

    /**
     * An empty name does nothing, not even dismissing the progress dialog. Otherwise the match is
     * whole-name and case-insensitive, so "Love" matches "love" but not "Lovers".
     */
    public void filterByCategory(String categoryName) {
        if (!categoryName.isEmpty()) {
            this.categoryAudios.clear();
            for (int i = 0; i < this.allAudios.size(); i++) {
                if (this.allAudios.get(i).categoryName.equalsIgnoreCase(categoryName)) {
                    this.categoryAudios.add(this.allAudios.get(i));
                }
            }
            // This replaces audioAdapter, so later notifyDataSetChanged calls on it refer to the
            // filtered list, not allAudios.
            this.audioAdapter = new AudioAdapter( this.activity, this.categoryAudios);
            int noSelection = -1;
            this.audioAdapter.selectedPosition = noSelection;
            this.songsRecycler.setLayoutManager(new LinearLayoutManager(this.activity));
            this.songsRecycler.setAdapter(this.audioAdapter);
            AppHelper.dismissProgressDialog();
        }
    }

    public class AudioAdapter extends RecyclerView.Adapter {
        public Activity context;
        public List<AudioModel> audios;
        /**
         * -1 means no row is selected. The row whose index equals this shows pause and done and
         * hides play.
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
            AudioModel audio = this.audios.get(position);
            holder.nameText.setText(audio.name);
            String image = audio.imageUrl;
            // An empty image URL falls back to the bundled sample drawable instead of a network
            // load.
            q2.h_2 request = (image.isEmpty() || image.equalsIgnoreCase("")) ?
                    q2.b_2.d(this.context).k(Integer.valueOf(R.drawable.sample_img)) :
                    (q2.h_2) q2.b_2.d(this.context).l(audio.imageUrl).D().e(k_2.a_4);
            request.A(holder.imageView);
            holder.nameText.setSelected(true);
            if (this.selectedPosition == position) {
                holder.playButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.VISIBLE);
                holder.doneButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setVisibility(View.GONE);
                holder.doneButton.setVisibility(View.GONE);
            }
            // Holders are recycled, so the listeners are rebuilt on every bind to capture this
            // row's audio and position.
            holder.playButton.setOnClickListener(new PlayClickListener( this, audio, holder, position));
            holder.pauseButton.setOnClickListener(new StopClickListener(this,holder));
            holder.doneButton.setOnClickListener(new DownloadClickListener(this, holder, audio));
        }

        @Override
        public int getItemCount() {
            return this.audios.size();
        }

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
        stopPlayback();
        g.a();
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        stopPlayback();
        super.onPause();
    }



    /**
     * Coming back from the stopped state runs onRestart, then onResume, so the search reset below
     * happens twice; it has to stay idempotent.
     */
    @Override
    public void onRestart() {
        closeButton.performClick();
        super.onRestart();
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, before the network reply; selectedCategory is
        // still "" then, so filterByCategory returns without touching the not-yet-created
        // audioAdapter.
        closeButton.performClick();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result 150 for request 151 is forwarded. The picked audioId and audioName string
        // arrays are copied into a new intent and returned with code 121, and this screen closes.
        if (resultCode == 150 && requestCode == 151) {
            Intent result = new Intent();
            result.putExtra("audioId", intent.getStringArrayExtra("audioId"));
            result.putExtra("audioName", intent.getStringArrayExtra("audioName"));
            setResult(121, result);
            finish();
        }
    }

    public interface FileCallback {
        void onFileSelected(File file);
    }
}
