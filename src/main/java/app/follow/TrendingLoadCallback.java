/*
 * Handles each further trending page, which arrives through onFollowersPage. It drops the trailing
 * footer row, clears pendingTotalLoad and appends the users. It then adds another footer, or sets
 * pendingCountLoad once trendingPage equals trendingLastPage. The page argument i is ignored.
 */
package app.follow;

import com.melbera.zigzag.Follow.SearchUserActivity;

import app.social.SocialApi;

import java.util.ArrayList;

public class TrendingLoadCallback implements SocialApi.ResultCallback
{
    public final SearchUserActivity activity;

    public TrendingLoadCallback(SearchUserActivity activity)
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
    public void onFollowersPage(ArrayList arraylist, int i)
    {
        // The footer flag is cleared before the footer row is removed below.
        activity.trendingAdapter.hasLoadingFooter = false;
        
        // The footer is expected last; with 11 rows, j is 10.
        int j = -1 + activity.trendingAdapter.users.size();

        // The last row is removed only when that entry is non-null.
        if(activity.trendingAdapter.users.get(j) != null)
        {
            activity.trendingAdapter.users.remove(j);
            activity.trendingAdapter.notifyItemRemoved(j);
        }
        // This is cleared before the new users are appended.
        activity.pendingTotalLoad = false;
        activity.trendingAdapter.addUsers(arraylist);

        // trendingLastPage is not changed here. A footer is added until it equals trendingPage, and at
        // that point pendingCountLoad is set.
        if(activity.trendingPage != activity.trendingLastPage)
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
