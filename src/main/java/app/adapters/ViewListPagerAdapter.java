package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.feed.CameraEventCallback;

import java.util.List;
import java.util.Objects;

/**
 * Each page is the list's own View, not an inflated copy, so instantiateItem and destroyItem work on
 * the same instances.
 */
public class ViewListPagerAdapter extends PagerAdapter {

    public List<View> views;
    public PageListener cameraEvents;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the page object.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.333f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only checks that the listener is set
                Objects.requireNonNull((CameraEventCallback)cameraEvents);
            }
        });

        // A View can have only one parent, so a page must be removed by destroyItem before
        // instantiateItem attaches it again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by index, not by the passed object, so the list must keep its order while pages
        // are attached.
        container.removeView(views.get(position));
    }

    public interface PageListener {
    }

}
