/*
 * Passes a tap on a follow icon to the adapter's listener. It sends the user, the position
 * captured at bind time, and whether MainActivity.followingIds holds the user's id at the moment
 * of the tap.
 */
package app.follow;

import android.view.View;

import com.melbera.zigzag.Activity.MainActivity;

import app.model.FollowUser;

public class FollowClickListener implements View.OnClickListener {
  public final FollowAdapter adapter;
  public final FollowUser user;
  public final int position;

  public FollowClickListener(FollowAdapter adapter, FollowUser user, int position) {
    this.adapter = adapter;
    this.user = user;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onFollowClicked(user, position, MainActivity.followingIds.contains(user.id));
  }
}
