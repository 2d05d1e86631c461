/*
 * Shows trending users as rows with an avatar, username, formatted follower count and a follow
 * icon chosen from MainActivity.followingIds. addLoadingItem appends a blank FollowUser and sets
 * hasLoadingFooter, so the last row gets view type 1 and shows a visible progress bar. addUsers
 * appends more users at the end and announces each insert. A tap on a row opens FrdProfileActivity
 * with the user's profileKey. A tap on the follow icon calls the ClickListener given in the
 * constructor, with the follow state read at the moment of the tap.
 */
package app.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.model.FollowUser;
import app.util.AppHelper;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * Tag for the log entry written when a bound row's user is followed.
   */
  public String logTag = "Adapter";


  public Context context;

  /**
   * Set by addLoadingItem. While it is true, getItemViewType treats whichever element is last as
   * the progress row.
   */
  public boolean hasLoadingFooter = false;
  public boolean currentFollowing = false;
  public ArrayList<FollowUser> users = new ArrayList<>();

  /**
   * The flag is set before notifyItemInserted, so the new last row already has view type 1 when it
   * is created.
   */
  public void addLoadingItem() {
    hasLoadingFooter = true;
    FollowUser user = new FollowUser();
    users.add(user);
    notifyItemInserted(users.size() - 1);

  }

  public ClickListener listener;

  public TrendingAdapter(Activity context, ClickListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return users.size();
  }


  @Override
  public int getItemViewType(int position) {
    // With six elements and the flag set, position 5 gives 1 and every other position gives 0.
    return (position == users.size() - 1 && hasLoadingFooter) ? 1 : 0;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder = null;
    View view;
    // getItemViewType only returns 0 or 1, so one of these two cases always creates the holder.
    switch (viewType) {
      case 0:
        view = inflater.inflate(R.layout.item_adptr_treading, parent, false);
        holder = new TrendingUserHolder(view);
        break;
      case 1:
        view = inflater.inflate(R.layout.item_progress, parent, false);
        holder = new TrendingProgressHolder(view);
        break;


    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final FollowUser user = users.get(position);

    // This also runs for the blank footer user, because the footer sits in the same list.
    if (MainActivity.followingIds.contains(user.id)) {

      Log.e(logTag, "onBindViewHolder: Following");
      currentFollowing = true;

    } else {
      currentFollowing = false;
    }
    switch (getItemViewType(position)) {
      case 0:
        final TrendingUserHolder userHolder = (TrendingUserHolder) holder;
        if (currentFollowing) {
          userHolder.followIcon.setImageResource(R.drawable.iv_following);
        } else {
          userHolder.followIcon.setImageResource(R.drawable.iv_follow);
        }
        userHolder.nameText.setText(user.username);
        Glide.with(context).load(user.profileUrl).placeholder(R.drawable.user_profile).into(userHolder.avatar);
        // The string form of followers must parse as a long, or NumberFormatException is thrown
        // while binding.
        userHolder.followersText.setText(AppHelper.formatCount(Long.parseLong(String.valueOf(user.followers))));



        userHolder.profileLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent i = new Intent(context, FrdProfileActivity.class);
            i.putExtra("prokey", user.profileKey);
            context.startActivity(i);

          }
        });

        // The position is fixed when the row is bound, while isFollowing is read from followingIds
        // when the icon is tapped.
        userHolder.followIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              boolean isFollowing = MainActivity.followingIds.contains(user.id);
              listener.onfollowClick(user, position, isFollowing);

          }
        });
        break;
      case 1:
        TrendingProgressHolder loadingViewHolder = (TrendingProgressHolder) holder;
        // Makes the progress bar visible each time the footer row is bound.
        loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Appends each user at the end and announces one insertion per element; an empty list does
   * nothing.
   */
  public void addUsers(ArrayList<FollowUser> users) {
    for (FollowUser user : users) {
      this.users.add(user);
      notifyItemInserted(this.users.size() - 1);
    }
  }



  public static class TrendingUserHolder extends RecyclerView.ViewHolder {


    public CircleImageView avatar ;
    public TextView nameText ;
    public TextView followersText ;
    public ImageView followIcon ;
    public LinearLayout profileLayout ;

    public TrendingUserHolder(View itemView) {
      super(itemView);
      avatar = (CircleImageView) itemView.findViewById(R.id.ivUserProfile);
      nameText = (TextView) itemView.findViewById(R.id.tvUserName);
      followIcon = itemView.findViewById(R.id.ivFollow);
      ImageView followingIcon = itemView.findViewById(R.id.ivFollowing);
      followersText = (TextView) itemView.findViewById(R.id.tvFollowersCount);
      profileLayout = (LinearLayout)itemView.findViewById(R.id.ll_treading_list_item);
    }
  }

  public interface ClickListener {
    public  void onfollowClick(FollowUser user,int position,boolean isFollow);
  }

  /**
   * The progress bar is looked up once here, so binding only has to set its visibility.
   */
  public static class TrendingProgressHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar ;

    public TrendingProgressHolder(View itemView) {
      super(itemView);
      progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }
  }
}
