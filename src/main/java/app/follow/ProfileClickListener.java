/*
 * Opens FrdProfileActivity for the tapped user from the adapter's context, passing the user's
 * profileKey as the "prokey" extra.
 */
package app.follow;

import android.content.Intent;
import android.view.View;

import com.melbera.zigzag.Activity.FrdProfileActivity;

import app.model.FollowUser;

public class ProfileClickListener implements View.OnClickListener {
  public final FollowAdapter adapter;
  public final FollowUser user;

  public ProfileClickListener(FollowAdapter adapter, FollowUser user) {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(adapter.context, FrdProfileActivity.class);
    i.putExtra("prokey", user.profileKey);
    adapter.context.startActivity(i);
  }
}
