/*
 * Turns a follow-button click in the followers list into a SocialApi.addFollower request. The
 * request sends the fragment's profile key and the clicked user's key, with a FollowersCallback
 * that remembers the state of the click.
 */
package app.follow2;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowersToggleListener implements FollowAdapter.UserClickListener {

    public final FollowersFragment fragment;

    public FollowersToggleListener(FollowersFragment fragment) {

        this.fragment = fragment;

    }
    @Override
    public void onFollowClick(FollowUser user, int pos, boolean isFollowing) {
        SocialApi.addFollower(
                fragment.getActivity(),
                fragment.profileKey,
                user.profileKey,
                new FollowersCallback(this,isFollowing,pos,user)
        );



    }

}
