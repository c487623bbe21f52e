package com.belribex.lolicam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.lolicam.widget.AutoScaleViewPager;

import java.util.List;

/**
 * The payment screen's banner: one page for each entry of data. The type, set from the screen's
 * introduction, is the page shown first. As the pager's page listener, it lights the selected
 * page's dot and schedules the next automatic page each time a page is selected while paging runs.
 */
public class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public final Context context;
    public final List<Integer> data;
    public AutoScaleViewPager pager;
    public int type;

    public BannerAdapter(Context context, List<Integer> data) {
        this.context = context;
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
        if (pager != null) {
            pager.setCurrentItem(type);
        }
    }

    public int getRealCount() {
        return data.size();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Each page is a placeholder colour of its own.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[]{data.get(position) * 50f, 0.35f, 1f})));
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        pager.onPageSelected(position % getRealCount());
        if (pager.isAutoScrolling()) {
            pager.startAutoScroll(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
