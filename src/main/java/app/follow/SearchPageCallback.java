package app.follow;

import com.melbera.zigzag.Follow.SearchUserActivity;

import app.social.SocialApi;

import java.util.ArrayList;

/**
 * Handles a search results page. The page number i becomes currentPage before the users are added.
 */
public class SearchPageCallback implements SocialApi.ResultCallback {
    
    public final SearchUserActivity activity;

    public SearchPageCallback(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        app.social.ApiCallbacks.onFailure(this);
    }

    @Override
    public void onMessage(String s)
    {
        app.social.ApiCallbacks.onMessage(this, s);
    }

    @Override
    public void onSearchResult(ArrayList arraylist, int i)
    {
        activity.currentPage = i;
        activity.searchAdapter.addUsers(arraylist);
        // A footer row is added once currentPage reaches or passes pageCount, for example page 3
        // of 3. Otherwise pendingLoadMore is set.
        if(activity.pageCount <= activity.currentPage)
            activity.searchAdapter.addLoadingItem();
        else
            activity.pendingLoadMore = true;
    }

    @Override
    public void onFollowersPage(ArrayList arraylist, int i)
    {
        app.social.ApiCallbacks.onFollowersPage(this, arraylist, i);
    }

    @Override
    public void onVideosLoaded(ArrayList arraylist)
    {
        app.social.ApiCallbacks.onVideosLoaded(this, arraylist);
    }

    @Override
    public void onUserDataLoaded(String s)
    {
        app.social.ApiCallbacks.onUserDataLoaded(this, s);
    }

    @Override
    public void onProfileLoaded(String s, String s1)
    {
        app.social.ApiCallbacks.onProfileLoaded(this, s, s1);
    }
}
