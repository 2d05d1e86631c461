/*
 * Handles each further page of search results. It drops the trailing footer row, clears
 * loadingMore and appends the new users. It then adds another footer, or sets pendingLoadMore once
 * searchPage equals searchLastPage. searchLastPage is only read here; the page argument i is
 * ignored.
 */
package app.follow;

import com.melbera.zigzag.Follow.SearchUserActivity;

import app.social.SocialApi;

import java.util.ArrayList;

public class SearchLoadCallback implements SocialApi.ResultCallback
{
    public final SearchUserActivity activity;

    public SearchLoadCallback(SearchUserActivity searchuseractivity)
    {
        activity = searchuseractivity;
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
        // The flag is cleared before the footer row itself is removed below.
        activity.searchAdapter.hasLoadingFooter = false;
        // The footer sits at the end of the list; with 21 rows, j is 20.
        int j = -1 + activity.searchAdapter.users.size();
        // The last row is removed only when that entry is non-null.
        if(activity.searchAdapter.users.get(j) != null)
        {
            activity.searchAdapter.users.remove(j);
            activity.searchAdapter.notifyItemRemoved(j);
        }
        activity.loadingMore = false;
        // New users go after the point where the footer was removed.
        activity.searchAdapter.addUsers(arraylist);
        // Another footer is added until searchLastPage equals searchPage. On the last page
        // pendingLoadMore is set instead.
        if(activity.searchPage != activity.searchLastPage)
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
