package com.melbera.zigzag.Follow;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.EndlessScrollListener;
import app.follow.FollowCallback;
import app.follow.SearchAdapter;
import app.follow.SearchLoadCallback;
import app.follow.SearchPageCallback;
import app.follow.SearchTextWatcher;
import app.follow.SearchToggleCallback;
import app.follow.TrendingAdapter;
import app.follow.TrendingLoadCallback;
import app.follow.TrendingPageCallback;
import app.model.FollowUser;
import app.social.SocialApi;
import app.util.AppPreferences;

import com.melbera.zigzag.R;

/**
 * Finds users by name and lists the trending ones, both a page at a time. Either list can follow or
 * unfollow a user, and a row opens that user's profile.
 */
public class SearchUserActivity extends AppCompatActivity {

    public SearchAdapter searchAdapter;
    public TrendingAdapter trendingAdapter;
    public EditText searchInput;
    public String searchQuery = "";
    public View clearButton, emptyView;
    public String profileKey;
    /**
     * Search paging: searchLastPage holds the last page the server reports, searchPage the page
     * asked for, loadingMore is set while a page loads and pendingLoadMore once the last page is in.
     */
    public int searchLastPage, searchPage = 1;
    public boolean loadingMore, pendingLoadMore;
    /**
     * Trending paging, the same way: trendingLastPage is the last page, trendingPage the page asked
     * for, pendingTotalLoad is set while loading and pendingCountLoad once the last page is in.
     */
    public int trendingLastPage, trendingPage = 1;
    public boolean pendingTotalLoad, pendingCountLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        profileKey = new AppPreferences(this).getString("Pprofilekey");
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        searchInput = findViewById(R.id.search);
        clearButton = findViewById(R.id.closeBtn);
        emptyView = findViewById(R.id.emptyView);
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // The keyboard's search action starts a new search from its first page.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            searchAdapter.clearUsers();
            searchPage = 1;
            loadingMore = pendingLoadMore = false;
            emptyView.setVisibility(View.GONE);
            SocialApi.searchFollowers(this, searchPage, searchQuery, new SearchPageCallback(this));
            return true;
        });

        RecyclerView searchList = findViewById(R.id.rcvSearch);
        LinearLayoutManager searchLayout = new LinearLayoutManager(this);
        searchList.setLayoutManager(searchLayout);
        searchAdapter = new SearchAdapter(this, new FollowHandler());
        searchList.setAdapter(searchAdapter);
        searchList.addOnScrollListener(new EndlessScrollListener(searchLayout) {
            @Override
            public boolean isLastPage() {
                return pendingLoadMore;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public void loadMoreItems() {
                loadingMore = true;
                searchPage++;
                SocialApi.searchFollowers(SearchUserActivity.this, searchPage, searchQuery, new SearchLoadCallback(SearchUserActivity.this));
            }
        });

        RecyclerView trendingList = findViewById(R.id.rcvTrending);
        LinearLayoutManager trendingLayout = new LinearLayoutManager(this);
        trendingList.setLayoutManager(trendingLayout);
        trendingAdapter = new TrendingAdapter(this, new TrendingFollowHandler());
        trendingList.setAdapter(trendingAdapter);
        trendingList.addOnScrollListener(new EndlessScrollListener(trendingLayout) {
            @Override
            public boolean isLastPage() {
                return pendingCountLoad;
            }

            @Override
            public boolean isLoading() {
                return pendingTotalLoad;
            }

            @Override
            public void loadMoreItems() {
                pendingTotalLoad = true;
                trendingPage++;
                SocialApi.fetchTrendingFollowers(SearchUserActivity.this, trendingPage, new TrendingLoadCallback(SearchUserActivity.this));
            }
        });
        SocialApi.fetchTrendingFollowers(this, trendingPage, new TrendingPageCallback(this));
    }

    /**
     * Follow or unfollow from the search results.
     */
    public class FollowHandler implements SearchAdapter.SearchActionListener {
        public SearchUserActivity activity = SearchUserActivity.this;

        @Override
        public void onfollowClick(FollowUser user, int position, boolean isFollowing) {
            SocialApi.addFollower(activity, profileKey, user.profileKey, new FollowCallback(this, isFollowing, position, user));
        }
    }

    /**
     * Follow or unfollow from the trending list.
     */
    public class TrendingFollowHandler implements TrendingAdapter.ClickListener {
        public SearchUserActivity activity = SearchUserActivity.this;

        @Override
        public void onfollowClick(FollowUser user, int position, boolean isFollow) {
            SocialApi.addFollower(activity, profileKey, user.profileKey, new SearchToggleCallback(this, isFollow, position, user));
        }
    }
}
