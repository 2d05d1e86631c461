/*
 * Binds a feed of videos into full-size RecyclerView pages, each showing the sound name,
 * description, uploader image, like state and like count. Every tap target on a page, including
 * the page itself, reports to one VideoActionListener with the position, the item and the tapped
 * view, so the listener tells actions apart by the view. When the login preference is set, the
 * like state comes from AppHelper's liked ids, and binding writes it back into the item. Item ids
 * must be numeric, since both getItemId and the like lookup parse them.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melbera.zigzag.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.AppPreferences;
import model.VideoItem;

public class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> videos;
    public Context context;
    public final AppPreferences preferences;


    public VideoFeedAdapter.VideoActionListener listener;

    public VideoFeedAdapter(Context context, ArrayList<VideoItem> videos, VideoFeedAdapter.VideoActionListener actionListener) {
        this.context = context;
        this.videos = videos;
        this.listener = actionListener;
        // The preference is read on every bind, so a change to the login flag shows at the next
        // bind.
        preferences = new AppPreferences(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root's layout parameters, so MATCH_PARENT is set
        // on the next line to make each page fill the RecyclerView.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.all_video_adapter_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new VideoFeedAdapter.VideoFeedHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VideoFeedAdapter.VideoFeedHolder holder = (VideoFeedAdapter.VideoFeedHolder)viewHolder;
        VideoItem item = videos.get(position);

        // Any exception in the steps below, such as a null description or an id or likes value
        // that is not a number, silently ends binding for this row. The remaining views then keep
        // whatever the recycled holder last showed.
        try {
            holder.bindListeners(position, item, listener);


            String audioName = item.audioName;

            // A null or empty audio name, or the text "null" in any case, falls back to the fixed
            // label.
            if (audioName != null && !audioName.equals("") && !item.audioName.equalsIgnoreCase("null")) {
                holder.soundName.setText(item.audioName);
            } else {
                holder.soundName.setText("Original Sound ");
            }
            // Selecting the text view is what starts a marquee, if the layout sets one.
            holder.soundName.setSelected(true);
            // A null description throws here and is caught below; the text "null" is shown as
            // empty.
            if (!item.description.equalsIgnoreCase("null") && !item.description.equals("")) {
                holder.description.setText("" + item.description);
            } else {
                holder.description.setText("");
            }


            Glide.with(context).load(item.frdProfileUri)
                    .placeholder(context.getResources().getDrawable(R.drawable.user_profile))
                    .into(holder.profileImage);

            // The same uploader image is loaded into the audio disc view as well, with a different
            // placeholder.
            Glide.with(context).load(item.frdProfileUri)
                    .placeholder(context.getResources().getDrawable(R.drawable.m_disk))
                    .into(holder.audioImage);

            // The liked state from AppHelper.likedVideoIds is used only when the "Plogin" preference is
            // exactly "true". Otherwise the heart is off and item.liked is left unchanged.
            if (preferences.getString("Plogin").equals("true"))
            {
                // The id is parsed to an int for the lookup, so an id of "42" matches the Integer
                // 42 in AppHelper.likedVideoIds. The result is written back into item.liked as "1"
                // or "0".
                if (AppHelper.likedVideoIds.contains(Integer.parseInt(item.id)))
                {
                    holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_on));
                    item.liked = "1";
                } else {
                    item.liked = "0";
                    holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_off));
                }
            }else {
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_off));
            }
            // likes must parse as a long, for example "1200". The displayed form comes from
            // AppHelper.formatCount.
            holder.likesCount.setText(AppHelper.formatCount(Long.parseLong(item.likes)));

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The callers set stable ids, so each row is known by its video id.
     */
    @Override
    public long getItemId(int position) {
        // Throws NumberFormatException for an id that is not a number, for example "v12", and
        // nothing here catches it.
        return Long.parseLong(videos.get(position).id);
    }
    /**
     * One callback serves every tap on a page, and the view argument identifies which control was
     * tapped.
     */
    public interface VideoActionListener {
        void onAction(int position, VideoItem item, View view);
    }

    public class VideoFeedHolder extends RecyclerView.ViewHolder{

        public CircleImageView audioImage,profileImage;
        public LinearLayout downloadLayout, shareLayout, likeLayout;
        public TextView soundName,likesCount,description;
        public ImageView likeIcon;

        public VideoFeedHolder(View itemView) {
            super(itemView);
            PlayerView playerView = (PlayerView) itemView.findViewById(R.id.playerview);
            audioImage = (CircleImageView)itemView.findViewById(R.id.audioImgv);
            profileImage = (CircleImageView)itemView.findViewById(R.id.ivFrndProfile);
            downloadLayout = (LinearLayout)itemView.findViewById(R.id.downloadLayout);
            shareLayout = (LinearLayout)itemView.findViewById(R.id.shareLayout);
            likeLayout = (LinearLayout)itemView.findViewById(R.id.likeLayout);
            soundName = (TextView)itemView.findViewById(R.id.soundName);
            likeIcon = (ImageView)itemView.findViewById(R.id.like_image);
            likesCount = (TextView)itemView.findViewById(R.id.likesTxtv);
            description = (TextView)itemView.findViewById(R.id.description);

        }

        /**
         * Every listener captures the position and item at bind time, so each rebind replaces them
         * all, and a tap reports the item object that was bound.
         */
        public void bindListeners(final int position, final VideoItem item, final VideoFeedAdapter.VideoActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the whole page arrives as the view, which sets it apart from the child
                    // controls below.
                    listener.onAction(position, item,view);
                }
            });

            audioImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item,view);
                }
            });

            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item,view);
                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item,view);
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item,view);
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item,view);
                }
            });

            soundName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position, item,view);
                }
            });
        }
    }
}
