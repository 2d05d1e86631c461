package app.follow;

import com.melbera.zigzag.Follow.SearchUserActivity;

import app.social.SocialApi;

import java.util.ArrayList;

/**
 * Handles a search results page. The page number i becomes searchLastPage before the users are added.
 */
public class SearchPageCallback implements SocialApi.ResultCallback {
    
    public final SearchUserActivity activity;

    public SearchPageCallback(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        SocialApi.ResultCallback.super.onFailure();
    }

    @Override
    public void onMessage(String s)
    {
        SocialApi.ResultCallback.super.onMessage(s);
    }

    @Override
    public void onSearchResult(ArrayList arraylist, int i)
    {
        activity.searchLastPage = i;
        activity.searchAdapter.addUsers(arraylist);
        // A footer row is added while pages remain after searchPage, for example page 1 of 3. On
        // the last page pendingLoadMore is set instead.
        if(activity.searchPage < activity.searchLastPage)
            activity.searchAdapter.addLoadingItem();
        else
            activity.pendingLoadMore = true;
    }

    @Override
    public void onFollowersPage(ArrayList arraylist, int i)
    {
        SocialApi.ResultCallback.super.onFollowersPage(arraylist, i);
    }

    @Override
    public void onVideosLoaded(ArrayList arraylist)
    {
        SocialApi.ResultCallback.super.onVideosLoaded(arraylist);
    }

    @Override
    public void onUserDataLoaded(String s)
    {
        SocialApi.ResultCallback.super.onUserDataLoaded(s);
    }

    @Override
    public void onProfileLoaded(String s, String s1)
    {
        SocialApi.ResultCallback.super.onProfileLoaded(s, s1);
    }
}
