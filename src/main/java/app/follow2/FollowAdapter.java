package app.follow2;

import android.content.Context;

import java.util.ArrayList;

import app.model.FollowUser;

/**
 * The follow-list adapter of app.follow, with the click interface and row calls these fragments use.
 */
public class FollowAdapter extends app.follow.FollowAdapter {

    public FollowAdapter(Context context, ArrayList<FollowUser> users) {
        super(context, users);
    }

    public FollowAdapter(Context context, UserClickListener userClickListener) {
        super(context, new ArrayList<>());
        listener = userClickListener::onFollowClick;
    }

    public void removeItem(int position) {
        users.remove(position);
        notifyItemRemoved(position);
    }

    public void insertItem(int position, FollowUser user) {
        users.add(position, user);
        notifyItemInserted(position);
    }

    public interface UserClickListener {
        void onFollowClick(FollowUser user, int position, boolean isFollowing);
    }
}
