package com.belribex.lolicam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The ViewPager inside AutoScrollViewPager. While it is on screen and has two pages or more it
 * moves to the next page every INTERVAL ms, from the last back to the first.
 */
public class AutoPager extends ViewPager {
    public static final long INTERVAL = 4000;

    public final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (isAttachedToWindow() && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoPager(Context context) {
        super(context);
    }

    /**
     * Shows the adapter's pages in pager and lets the adapter follow its page changes.
     */
    public void bindAdapter(AutoPager pager, IndicatorAdapter adapter) {
        adapter.pager = pager;
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        pager.notifyPagerChanged();
    }

    /**
     * Tells the pager that its adapter's pages changed, and restarts the paging timer.
     */
    public void notifyPagerChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }
}
