/*
 * Sends a follow tap in the following tab to SocialApi.addFollower with the fragment's own profile
 * key and the tapped user's, and hands the reply to a FollowingToggleCallback, whose constructor
 * takes the user before the row.
 */
package app.follow;

import app.model.FollowUser;
import app.social.SocialApi;

public class FollowingAdapterListener implements FollowAdapter.FollowActionListener {
    public final FollowingFragment fragment;

    public FollowingAdapterListener(FollowingFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onFollowClicked(FollowUser user, int i, boolean follow) {
        SocialApi.addFollower(this.fragment.getActivity(), this.fragment.profileKey, user.profileKey, new FollowingToggleCallback(this, follow, user, i));
    }
}
