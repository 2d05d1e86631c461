/*
 * Shows a list of videos as thumbnails, using the same item layout as the profile grid but without
 * a selection overlay. Each bind loads the thumbnail from parentVideo or, when that is missing or
 * is only the bare upload folder, from videoUrl. It then attaches a RecentClickListener that opens
 * the player at that row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.melbera.zigzag.R;

import java.util.ArrayList;

import model.VideoItem;

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> videos;
    public ArrayList<String> recentIds = new ArrayList<>();
    public Context context;

    public RecentAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with the parent but not attached, so the layout's own size
        // parameters apply, and RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.profile_adapter_item, viewGroup, false);
        return new RecentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecentHolder holder = (RecentHolder)viewHolder;
        DiskCacheStrategy options = DiskCacheStrategy.RESOURCE;
        String vidId = videos.get(position).parentVideo;
        recentIds.contains(vidId);
        // use the thumbnail unless it is missing or only the bare upload folder
        if (videos.get(position).parentVideo != null && !videos.get(position).parentVideo.isEmpty() && !videos.get(position).parentVideo.equals("")&&!videos.get(position).parentVideo.equalsIgnoreCase("http://media.example/app/public/upload/video")){
            // thumbnail(1.0f) also requests a full-size preview of the same source, and RESOURCE
            // caches only the decoded result on disk.
            Glide.with(context)
                    .load(videos.get(position).parentVideo)
                    .thumbnail(1.0f)
                    .diskCacheStrategy(options)
                    .into(holder.thumbnail);
        }
        else
            Glide.with(context).load(videos.get(position).videoUrl).thumbnail(1.0f).diskCacheStrategy(options).into(holder.thumbnail);

        // The position captured here is what gets sent to the player, so it is right only while
        // the list is unchanged since this bind.
        holder.container.setOnClickListener(new RecentClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class RecentHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public LinearLayout container;

        public RecentHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.thumbVideo);
            container = (LinearLayout)itemView.findViewById(R.id.mainLayout);
        }
    }
}
