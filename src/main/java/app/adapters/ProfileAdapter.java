/*
 * Shows the profile's videos as a thumbnail grid and puts an overlay on those whose ids are in
 * selectedIds. setSelectedIds swaps the selection and redraws every row. Each bind chooses the
 * overlay, loads the thumbnail from parentVideo or else from videoUrl, and attaches a
 * ProfileClickListener for that row's position.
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

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> videos;
    public Context context;
    public ArrayList<String> selectedIds = new ArrayList<>();

    public void setSelectedIds(ArrayList<String> ids) {
        // Keeps the caller's list by reference, so adding or removing ids in that list changes
        // what the next bind shows, even without calling this again.
        this.selectedIds = ids;
        // notify the observers that the whole data set changed
        notifyDataSetChanged();
    }

    public ProfileAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.profile_adapter_item, viewGroup, false);
        return new ProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProfileHolder holder = (ProfileHolder)viewHolder;
        DiskCacheStrategy options = DiskCacheStrategy.RESOURCE;
        String vidId = videos.get(position).id;
        // Ids are compared with String.equals; for example, a video with id "12" is marked only if
        // "12" is in the list.
        if (selectedIds.contains(vidId)) {
            holder.thumbnail.setForeground(context.getResources().getDrawable(R.drawable.delete_select_thumb));
        } else {
            // The foreground is cleared explicitly since a recycled holder can still carry the
            // overlay from an earlier selected row.
            holder.thumbnail.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        }
        // use the thumbnail unless it is missing or only the bare upload folder
        if (videos.get(position).parentVideo != null && !videos.get(position).parentVideo.isEmpty() && !videos.get(position).parentVideo.equals("")&&!videos.get(position).parentVideo.equalsIgnoreCase("http://media.example/app/public/upload/video")){
            // For example, a null or empty parentVideo skips this branch and videoUrl is loaded
            // instead; RESOURCE keeps only the decoded result on disk.
            Glide.with(context)
                    .load(videos.get(position).parentVideo)
                    .thumbnail(1.0f)
                    .diskCacheStrategy(options)
                    .into(holder.thumbnail);
        }
        else
        Glide.with(context).load(videos.get(position).videoUrl).thumbnail(1.0f).diskCacheStrategy(options).into(holder.thumbnail);

        // A fresh listener on each bind replaces the one from the holder's previous row, so a
        // click always uses the position last bound.
        holder.container.setOnClickListener(new ProfileClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ProfileHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public LinearLayout container;

        public ProfileHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.thumbVideo);
            container = (LinearLayout)itemView.findViewById(R.id.mainLayout);
        }
    }
}
