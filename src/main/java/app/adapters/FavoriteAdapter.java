/*
 * Shows a grid of video thumbnails and puts an overlay on the videos whose ids are in a selection
 * list. The caller replaces the selection through setSelectedIds, which redraws every row. Each
 * bind picks the overlay, loads the thumbnail from parentVideo or else from videoUrl, and attaches
 * a FavoriteClickListener that opens the player at that row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.melbera.zigzag.R;

import java.util.ArrayList;

import model.VideoItem;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> videos;
    public ArrayList<String> favoriteIds = new ArrayList<>();
    public Context context;

    /**
     * Copies the ids into the adapter's own list, so later edits to the caller's list do not
     * change the overlays until this is called again.
     */
    public void setSelectedIds(ArrayList<String> ids) {
        favoriteIds.clear();
        favoriteIds.addAll(ids);
        // notify the observers that the whole data set changed
        notifyDataSetChanged();
    }

    public FavoriteAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.profile_adapter_item, viewGroup, false);
        return new FavoriteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FavoriteHolder holder = (FavoriteHolder)viewHolder;
        DiskCacheStrategy options = DiskCacheStrategy.RESOURCE;
        String vidId = videos.get(position).id;
        // Ids are compared with String.equals, so a video with id "7" gets the overlay only if the
        // string "7" is in the list.
        if (favoriteIds.contains(vidId)) {
            holder.thumbnail.setForeground(context.getResources().getDrawable(R.drawable.delete_select_thumb));
        } else {
            // A transparent foreground is set explicitly because a recycled holder may still carry
            // the overlay of a selected row it showed before.
            holder.thumbnail.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        }
       // use the thumbnail unless it is missing or only the bare upload folder
       if (videos.get(position).parentVideo != null && !videos.get(position).parentVideo.isEmpty() && !videos.get(position).parentVideo.equals("")&&!videos.get(position).parentVideo.equalsIgnoreCase("http://media.example/app/public/upload/video")){
           // RESOURCE caches only the decoded result on disk, not the source, and thumbnail(1.0f)
           // requests a full-size preview of the same source that shows until the main load
           // completes.
           Glide.with(context)
                   .load(videos.get(position).parentVideo)
                   .thumbnail(1.0f)
                   .diskCacheStrategy(options)
                   .into(holder.thumbnail);
       }
       else
           Glide.with(context).load(videos.get(position).videoUrl).thumbnail(1.0f).diskCacheStrategy(options).into(holder.thumbnail);
        // The listener captures the position at bind time, so it opens the right row only while
        // the list is unchanged since this bind.
        holder.container.setOnClickListener(new FavoriteClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class FavoriteHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public LinearLayout container;

        public FavoriteHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.thumbVideo);
            container = (LinearLayout)itemView.findViewById(R.id.mainLayout);
        }
    }
}
