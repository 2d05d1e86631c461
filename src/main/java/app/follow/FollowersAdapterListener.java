/*
 * Turns a follow tap in the followers tab into a SocialApi.addFollower request between the
 * fragment's own profile key and the tapped user's, with a FollowersToggleCallback carrying the
 * tap's direction, row and user to handle the reply.
 */
package app.follow;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowersAdapterListener implements FollowAdapter.FollowActionListener {
    public final FollowersFragment fragment;

    public FollowersAdapterListener(FollowersFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onFollowClicked(FollowUser user, int i, boolean follow) {
        SocialApi.addFollower(this.fragment.getActivity(), this.fragment.profileKey, user.profileKey, new FollowersToggleCallback(this, follow, i, user));
    }
}
