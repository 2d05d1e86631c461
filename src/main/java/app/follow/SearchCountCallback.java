package app.follow;

import com.melbera.zigzag.Follow.SearchUserActivity;

import app.social.ApiCallbacks;
import app.social.SocialApi;

import java.util.ArrayList;

/**
 * Handles a trending users page through onFollowersPage. Only that result is handled here; the
 * rest go to ApiCallbacks.
 */
public class SearchCountCallback implements SocialApi.ResultCallback
{
    public final SearchUserActivity activity;

    public SearchCountCallback(SearchUserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        ApiCallbacks.onFailure(this);
    }

    @Override
	public void onSearchResult(ArrayList list, int count)
    {
        ApiCallbacks.onSearchResult(this, list, count);
    }

    @Override
    public void onMessage(String message)
    {
        ApiCallbacks.onMessage(this, message);
    }

    @Override
    public void onFollowersPage(ArrayList users, int count)
    {
        // The count argument becomes currentCount before the comparison below.
        activity.currentCount = count;
        activity.trendingAdapter.addUsers(users);

        // A footer is added when currentCount reaches or passes totalCount. Otherwise
        // pendingCountLoad is set.
        if(activity.totalCount <= activity.currentCount)
            activity.trendingAdapter.addLoadingItem();
        else
            activity.pendingCountLoad = true;
    }

    @Override
    public void onVideosLoaded(ArrayList videos)
    {
        ApiCallbacks.onVideosLoaded(this, videos);
    }

    @Override
    public void onUserDataLoaded(String data)
    {
        ApiCallbacks.onUserDataLoaded(this, data);
    }

    @Override
    public void onProfileLoaded(String first, String second)
    {
        ApiCallbacks.onProfileLoaded(this, first, second);
    }
}
