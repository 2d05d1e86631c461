/*
 * Fills a RecyclerView with category items, one row per item showing its thumbnail and name. Rows
 * are created from one layout and reused, and each bind refills both the image and the text, so no
 * row keeps content from the item it showed before.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbera.zigzag.R;

import java.util.List;

import model.CategoryItem;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CategoryItem> categories;
    public Activity activity;

    public CategoryAdapter(Activity activity, List<CategoryItem> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.adptr_all_cat_item, viewGroup, false);
        return new CategoryHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates CategoryHolder, the adapter's
        // only view type.
        CategoryHolder holder = (CategoryHolder) viewHolder;
        final CategoryItem categoryItem = categories.get(i);
        final String catName = categoryItem.name;

        // The placeholder shows until the thumbnail arrives, and DiskCacheStrategy.ALL keeps both
        // the downloaded image and the center-cropped result on disk, so a recycled row can be
        // refilled from disk.
        Glide.with(activity)
                .load(categoryItem.thumbUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.rockk)
                .into(holder.thumbnail);

        holder.categoryName.setText(catName);

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView categoryName;
        public FrameLayout mainFrame;

        public CategoryHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here instead of on every bind.
            thumbnail = (ImageView) itemView.findViewById(R.id.catImage);
            categoryName = (TextView) itemView.findViewById(R.id.catName);
            mainFrame = (FrameLayout) itemView.findViewById(R.id.mainFrame);
        }
    }
}
