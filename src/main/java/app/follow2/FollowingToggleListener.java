/*
 * Sends a follow toggle from the following list to SocialApi.addFollower, using the fragment's
 * profile key and the tapped user's key. A FollowingCallback captures the tap's state so the reply
 * can update that user's row.
 */
package app.follow2;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowingToggleListener implements FollowAdapter.UserClickListener {
    public final FollowingFragment fragment;

    public FollowingToggleListener(FollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowClick(FollowUser user, int position, boolean isFollowing) {

        SocialApi.addFollower(
                fragment.getActivity(),
                fragment.profileKey,
                user.profileKey,
                new FollowingCallback(this,isFollowing,position,user)
        );

    }
}
