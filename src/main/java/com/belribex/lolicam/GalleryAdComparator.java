/*
 * Compares two gallery ads' getSortIndex values with Integer.compare, so equal indices tie and no
 * subtraction can overflow. The adapter passed to the constructor is not kept.
 */
package com.belribex.lolicam;

import java.util.Comparator;

/**
 * Orders gallery ads by sortIndex, lowest first.
 */
public class GalleryAdComparator implements Comparator<HomeData.HomeContent.GalleryAdItem> {

    public GalleryAdComparator(NavigationActivity.GalleryAdapter adapter) {
    }

    @Override
    public int compare(HomeData.HomeContent.GalleryAdItem a, HomeData.HomeContent.GalleryAdItem b) {
        return Integer.compare(a.getSortIndex(), b.getSortIndex());
    }
}
