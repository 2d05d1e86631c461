/*
 * Shows a list of banner items as swipeable image pages, one freshly inflated page per item,
 * loading each item's banner URL into the page's image with Glide. The view that instantiateItem
 * adds to the pager is also the key object it returns, so isViewFromObject can compare by identity
 * and destroyItem can remove it directly.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbera.zigzag.R;

import java.util.ArrayList;
import java.util.List;

import model.CategoryItem;

/**
 * One image page per banner. Every call to instantiateItem inflates a fresh view.
 */
public class BannerPagerAdapter extends PagerAdapter {

    public List<CategoryItem> banners = new ArrayList<>();
    public Context context;

    public BannerPagerAdapter(Activity activity, List<CategoryItem> banners) {
        // The caller's list is kept by reference and replaces the empty initial list, so getCount
        // follows later changes to it once notifyDataSetChanged is called.
        this.banners = banners;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_viewpager,container,false);
        ImageView image = (ImageView) view.findViewById(R.id.viewImg);

        Glide
                .with(context)
                .load(banners.get(position).bannerUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the object passed in, which is the view instantiateItem returned, so this still works if
        // banners changed.
        container.removeView((View)object);
    }

}
