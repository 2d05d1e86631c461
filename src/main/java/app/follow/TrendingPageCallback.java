package app.follow;

import com.melbera.zigzag.Follow.SearchUserActivity;

import app.social.SocialApi;

import java.util.ArrayList;

/**
 * Handles a trending users page through onFollowersPage. Only that result is handled here; the
 * rest go to the interface's defaults.
 */
public class TrendingPageCallback implements SocialApi.ResultCallback
{
    public final SearchUserActivity activity;

    public TrendingPageCallback(SearchUserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        SocialApi.ResultCallback.super.onFailure();
    }

    @Override
	public void onSearchResult(ArrayList list, int count)
    {
        SocialApi.ResultCallback.super.onSearchResult(list, count);
    }

    @Override
    public void onMessage(String message)
    {
        SocialApi.ResultCallback.super.onMessage(message);
    }

    @Override
    public void onFollowersPage(ArrayList users, int count)
    {
        // The count argument becomes trendingLastPage before the comparison below.
        activity.trendingLastPage = count;
        activity.trendingAdapter.addUsers(users);

        // A footer is added while pages remain after trendingPage. On the last page
        // pendingCountLoad is set instead.
        if(activity.trendingPage < activity.trendingLastPage)
            activity.trendingAdapter.addLoadingItem();
        else
            activity.pendingCountLoad = true;
    }

    @Override
    public void onVideosLoaded(ArrayList videos)
    {
        SocialApi.ResultCallback.super.onVideosLoaded(videos);
    }

    @Override
    public void onUserDataLoaded(String data)
    {
        SocialApi.ResultCallback.super.onUserDataLoaded(data);
    }

    @Override
    public void onProfileLoaded(String first, String second)
    {
        SocialApi.ResultCallback.super.onProfileLoaded(first, second);
    }
}
