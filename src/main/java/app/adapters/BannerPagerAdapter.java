package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbera.zigzag.R;

import java.util.ArrayList;
import java.util.List;

import model.CategoryItem;

/**
 * One image page per banner. Every call to g inflates a fresh view.
 */
public class BannerPagerAdapter extends h1.a {

    public List<CategoryItem> banners = new ArrayList<>();
    public Context context;

    public BannerPagerAdapter(Activity activity, List<CategoryItem> banners) {
        this.banners = banners;
        this.context = activity;
    }

    @Override
    public int c() {
        return banners.size();
    }

    @Override
    public boolean h(View view, Object object) {
        return view == object;
    }

    @Override
    public Object g(ViewGroup container, final int position) {
        // attachToRoot is false, so the page is added only once, by the addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_viewpager,container,false);
        ImageView image = (ImageView) view.findViewById(R.id.viewImg);

        q2.b_2
                .e(context)
                .l(banners.get(position).bannerImage)
                .D()
                .e(w2.k_2.a_4)
                .A(image);

        container.addView(view);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Removes the object passed in, which is the view g returned, so this still works if
        // banners changed.
        container.removeView((View)object);
    }

}
