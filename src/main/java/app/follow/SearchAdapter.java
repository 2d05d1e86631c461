/*
 * Shows search results as user rows and can add a progress footer as the last row. addLoadingItem
 * appends a blank FollowUser and sets hasLoadingFooter. The blank user counts in getItemCount, and
 * getItemViewType gives it type 1, which inflates item_progress and binds nothing. addUsers
 * appends rows one at a time, and clearUsers empties the list and clears the footer flag. A tap on
 * a row opens FrdProfileActivity. A tap on the follow icon goes to the SearchActionListener given
 * in the constructor, with the follow state read from MainActivity.followingIds at the moment of
 * the tap.
 */
package app.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Rewritten from followingIds on every bind, so between binds it only reflects the row bound
   * last.
   */
  public boolean currentFollowing = false;

  public ArrayList<FollowUser> users = new ArrayList<>();
  public Context context;
  /**
   * Decides whether getItemViewType treats the last element of users as the progress row.
   */
  public boolean hasLoadingFooter = false;
  public SearchActionListener listener;

  public SearchAdapter(Activity context, SearchActionListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Only the final position can be the footer. With four elements and the flag set, position 3
    // gives 1 and positions 0 to 2 give 0. With the flag clear, every position gives 0.
    return (position == users.size() - 1 && hasLoadingFooter) ? 1 : 0;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder = null;
    View view;
    // getItemViewType only returns 0 or 1, so these two cases cover every type it produces.
    switch (viewType) {
      case 0:
        view = inflater.inflate(R.layout.item_adptr_searching, parent, false);
        holder = new SearchUserHolder(view);
        break;
      case 1:
        view = inflater.inflate(R.layout.item_progress, parent, false);
        holder = new SearchProgressHolder(view);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    // The footer is a real FollowUser in the list, so this lookup and the followingIds check also
    // run for it. Its view type then skips all binding.
    final FollowUser user = users.get(position);

    if (MainActivity.followingIds.contains(user.id)) {
      currentFollowing = true;
    } else {
      currentFollowing = false;
    }


    switch (getItemViewType(position)) {
      case 0:
        SearchUserHolder userHolder = (SearchUserHolder) holder;
        if (currentFollowing) {
          userHolder.followIcon.setImageResource(R.drawable.iv_following);
        } else {
          userHolder.followIcon.setImageResource(R.drawable.iv_follow);
        }
        userHolder.nameText.setText(user.username);

        Glide.with(context).load(user.profileUrl).placeholder(R.drawable.user_profile).into(userHolder.avatar);


        // The string form of followers must parse as a long, or NumberFormatException is thrown
        // during binding.
        userHolder.followersText.setText(AppHelper.formatCount(Long.parseLong(String.valueOf(user.followers))));


        userHolder.profileLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent i = new Intent(context, FrdProfileActivity.class);
            i.putExtra("prokey", user.profileKey);
            context.startActivity(i);

          }
        });

        // The position is captured at bind time, but isFollowing is read when the icon is tapped,
        // so a change to followingIds after binding is picked up.
        userHolder.followIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {


            boolean isFollowing = MainActivity.followingIds.contains(user.id);
            listener.onfollowClick(user, position, isFollowing);



          }
        });
        break;
    }
  }

  /**
   * Notifies one insertion per user at the current end of the list; an empty list changes nothing.
   */
  public void addUsers(ArrayList<FollowUser> users) {
    for (FollowUser user : users) {
      this.users.add(user);
      notifyItemInserted(this.users.size() - 1);
    }
  }

  /**
   * The flag is set before the insert is announced, so the new last row is created with the
   * progress type.
   */
  public void addLoadingItem() {
    hasLoadingFooter = true;
    FollowUser user = new FollowUser();
    users.add(user);
    notifyItemInserted(users.size() - 1);
  }

  public void clearUsers() {
    hasLoadingFooter = false;
    // Each pass takes element 0, which indexOf finds at 0, so rows are removed from the front with
    // one notifyItemRemoved(0) each. With three rows this makes three removals at position 0, and
    // the loop stops when getItemCount reaches 0.
    while (getItemCount() > 0) {
      FollowUser user = users.get(0);
      int position = users.indexOf(user);
      if (position > -1) {
        users.remove(position);
        notifyItemRemoved(position);
      }
    }
  }


  public interface SearchActionListener {
    public abstract void onfollowClick(FollowUser user,int position,boolean isFollowing);
  }

  public static class SearchUserHolder extends RecyclerView.ViewHolder {


      public CircleImageView avatar ;
      public TextView nameText ;
      public ImageView followIcon ;
      public TextView followersText ;
      public LinearLayout profileLayout ;

    public SearchUserHolder(View itemView) {
      super(itemView);
      avatar = (CircleImageView) itemView.findViewById(R.id.ivUserProfile);
      nameText = (TextView) itemView.findViewById(R.id.tvUserName);
      followIcon = (ImageView)itemView.findViewById(R.id.ivFollow);
      ImageView followingIcon = (ImageView)itemView.findViewById(R.id.ivFollowing);
      followersText = (TextView) itemView.findViewById(R.id.tvFollowersCount);
      profileLayout = (LinearLayout) itemView.findViewById(R.id.ll_treading_list_item);

    }
  }

  public static class SearchProgressHolder extends RecyclerView.ViewHolder {

    public SearchProgressHolder(View itemView) {
      super(itemView);
    }
  }
}
