package com.belribex.lolicam;

import android.support.v4.view.PagerAdapter;

/**
 * The adapter of the pages of an AutoScrollViewPager, one item of type T a page.
 */
public abstract class IndicatorAdapter<T> extends PagerAdapter {
}
