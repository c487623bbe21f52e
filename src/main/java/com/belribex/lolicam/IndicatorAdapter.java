/*
 * Builds each page with the subclass's createPage, adds it to the container and returns the view
 * itself as the page key. isViewFromObject is therefore an identity check, and destroyItem removes
 * that same view. Each page's click listener hands listener the position and item captured when
 * the page was made. As a page change listener, onPageSelected passes the new position to the
 * AutoScrollViewPager that holds pager. It does this only when pager is set and its parent is one.
 */
package com.belribex.lolicam;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.lolicam.widget.AutoScrollViewPager;

import java.util.List;

/**
 * Pages of an AutoScrollViewPager, one per item; it lights the dot of the page shown and hands
 * a tapped page's item to the listener.
 */
public abstract class IndicatorAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public List<T> items;
    public BannerPageListener<T> listener;
    public AutoPager pager;

    public interface BannerPageListener<T> {
        void onItemClick(int position, T itemData);
    }

    public IndicatorAdapter(List<T> items, BannerPageListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Makes the view of one page.
     */
    public abstract View createPage(ViewGroup container, T item);

    @Override
    public int getCount() {
        // Reads items live; after the list changes, notifyDataSetChanged must be called before the
        // pager sees it.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position and item are fixed here, so a page keeps reporting them until it is rebuilt.
        final T item = items.get(position);
        View page = createPage(container, item);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at tap time, so a listener set or cleared later still takes
                // effect.
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Without pager, or with pager outside an AutoScrollViewPager, the dots are not updated.
        if (pager != null && pager.getParent() instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) pager.getParent()).updateIndicator(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
