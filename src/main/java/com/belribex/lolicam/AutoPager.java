package com.belribex.lolicam;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The pager inside AutoScrollViewPager.
 */
public class AutoPager extends ViewPager {

    public AutoPager(Context context) {
        super(context);
    }

    public void bindAdapter(AutoPager pager, IndicatorAdapter adapter) {
        pager.setAdapter(adapter);
    }

    /**
     * Tells the pager that its adapter's pages changed.
     */
    public void notifyPagerChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
