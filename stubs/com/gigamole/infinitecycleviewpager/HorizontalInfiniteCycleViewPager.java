// A stand-in for com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager
// (InfiniteCycleViewPager, which no registry serves), on androidx's ViewPager: the adapter's pages
// repeat without end in both directions, getRealItem() gives the adapter position of the page
// shown, and startAutoScroll moves on one page every AUTO_SCROLL_INTERVAL ms.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages repeat because an adapter of 1000 times the real count maps each position back to the real
 * adapter, starting in the middle. No page is scaled or otherwise transformed here, unlike the
 * library's pager, which shrinks the pages beside the centred one.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final int CYCLES = 1000;
    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private PagerAdapter realAdapter;
    private boolean autoScrollPositive;
    private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (count > 0) {
                int next = getCurrentItem() + (autoScrollPositive ? 1 : -1);
                if (next <= 0 || next >= count * CYCLES - 1) {
                    // back to the middle, on the same page, before running off either end
                    setCurrentItem(count * CYCLES / 2 + getRealItem(), false);
                    next = getCurrentItem() + (autoScrollPositive ? 1 : -1);
                }
                setCurrentItem(next, true);
            }
            autoScrollHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        final PagerAdapter cycleAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return getRealCount() * CYCLES;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return realAdapter.isViewFromObject(view, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return realAdapter.instantiateItem(container, position % getRealCount());
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                realAdapter.destroyItem(container, position % getRealCount(), object);
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                cycleAdapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(cycleAdapter);
        setCurrentItem(getRealCount() * CYCLES / 2, false);
    }

    public int getRealItem() {
        int count = getRealCount();
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    public void startAutoScroll(boolean isAutoScrollPositive) {
        autoScrollPositive = isAutoScrollPositive;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    private int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }
}
