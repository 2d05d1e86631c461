/*
 * Shows a list of FollowUser rows, each with an avatar loaded by Glide, the username, a formatted
 * follower count and a follow icon. The icon's image depends on whether the user's id is in
 * MainActivity.followingIds. A tap on the icon goes through FollowClickListener to the listener
 * field. A tap on the row layout goes through ProfileClickListener, which opens that user's
 * profile. The list is held by reference and read directly, so setUsers must be used to swap it
 * when all rows need redrawing.
 */
package app.follow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.model.FollowUser;
import app.util.AppHelper;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * The constructor and setUsers both replace this reference, so the starting empty list is never
   * what gets shown.
   */
  public ArrayList<FollowUser> users = new ArrayList<>();
  public Context context;
  /**
   * Every bind overwrites this, so it only holds the state of the row bound last, not of any given
   * row.
   */
  public boolean currentlyFollowing = false;


  public FollowAdapter(Context context, ArrayList<FollowUser> users) {
    this.context = context;
    this.users = users;
  }

  /**
   * Swaps the list without copying it and redraws every row, since no per-item change is known.
   */
  public void setUsers(ArrayList<FollowUser> users) {
    this.users = users;
    notifyDataSetChanged();
  }

  /**
   * FollowClickListener calls this without a null check, so it has to be set before any follow
   * icon can be tapped.
   */
  public FollowActionListener listener;

  @Override
  public int getItemCount() {
    return users.size();
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adptr_follow, parent, false);

    return new FollowUserHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // The cast holds because onCreateViewHolder only ever creates FollowUserHolder.
    final FollowUserHolder userHolder = (FollowUserHolder) holder;
    final FollowUser user = users.get(position);



    Log.e("fcgchch", "onBindViewHolder: "+ MainActivity.followingIds.size());

    // The icon reflects followingIds at bind time and changes only when the row is bound again,
    // for example after setUsers.
    if (MainActivity.followingIds.contains(user.id)) {
      userHolder.followIcon.setImageResource(R.drawable.iv_following);
      currentlyFollowing = true;

    } else {
      userHolder.followIcon.setImageResource(R.drawable.iv_follow);
      currentlyFollowing = false;
    }


    userHolder.nameText.setText(user.username);

    Glide.with(context).
            load(user.profileUrl).
            placeholder(R.drawable.user_profile).
            into(userHolder.avatar);


    // followers is turned into a string and parsed as a long before formatting, so its string form
    // must be a whole number or parseLong throws NumberFormatException.
    userHolder.followersText.setText(AppHelper.formatCount(Long.parseLong(String.valueOf(user.followers))));


    // The position is fixed at bind time, while the follow state is read again when the icon is
    // tapped.
    userHolder.followIcon.setOnClickListener(new FollowClickListener(FollowAdapter.this, user, position));

    userHolder.followLayout.setOnClickListener(new ProfileClickListener(FollowAdapter.this, user));
  }


  public class FollowUserHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatar ;
    public TextView nameText ;
    public ImageView followIcon ;
    public TextView followersText ;
    public LinearLayout followLayout ;

    public FollowUserHolder(View view) {
      super(view);
      avatar = (CircleImageView) view.findViewById(R.id.ivUserProfile);
      nameText = (TextView) view.findViewById(R.id.tvUserName);
      followIcon = view.findViewById(R.id.ivFollow);
      ImageView followingIcon = view.findViewById(R.id.ivFollowing);
      followersText = (TextView) view.findViewById(R.id.tvFollowersCount);
      followLayout = (LinearLayout) view.findViewById(R.id.ll_follounfollow);

    }
  }

  public interface FollowActionListener {
    public abstract void onFollowClicked(FollowUser user, int position,boolean isFollowing);
  }


}
