/*
 * Shows each filter as a thumbnail and a name, highlights the selected position and reports taps.
 * onBindViewHolder builds the thumbnail path and the label from the enum constant's name. A tap
 * moves the selection, rebinds every item so the old highlight goes away, and calls the static
 * filterClickListener when it is set.
 */
package ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.R;

import filter.FilterType;

import java.io.File;
import java.util.ArrayList;

/**
 * The camera's filter list: each item shows the filter's thumbnail (unzipped from
 * filter/thumbs/thumbs.zip into the files folder) and name; a tap tells filterClickListener.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.Holder> {
    public interface OnFilterChangedListener {
        void onFilterChanged(FilterType type);
    }

    /**
     * Static, so whoever sets it receives taps from every instance of this adapter.
     */
    public static OnFilterChangedListener filterClickListener;
    public final Context context;
    public final ArrayList<FilterType> filters;
    /**
     * Position 1 starts selected, so the second item is highlighted before any tap.
     */
    public int selected = 1;

    public FilterListAdapter(Context context, ArrayList<FilterType> filters) {
        this.context = context;
        this.filters = filters;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final FilterType type = filters.get(position);
        String name = type.name().toLowerCase();
        // The thumbnail is files/thumbs/<lowercased constant name>.png; BitmapFactory.decodeFile
        // returns null for a missing file, which leaves the image empty.
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(new File(context.getFilesDir(), "thumbs/" + name + ".png").getPath()));
        // The label is the lowercased name with underscores turned into spaces, so a constant A_B
        // reads "a b".
        holder.name.setText(name.replace('_', ' '));
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the position bound earlier,
                // so it stays right after the list changes.
                selected = holder.getAdapterPosition();
                // Rebinding every item runs setSelected again, which clears the previous highlight
                // and sets the new one.
                notifyDataSetChanged();
                if (filterClickListener != null) {
                    filterClickListener.onFilterChanged(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.filter_thumb);
            name = view.findViewById(R.id.filter_name);
        }
    }
}
