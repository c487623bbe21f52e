/*
 * Sorts banner ads in ascending sortIndex order for the home banner.
 */
package com.belribex.lolicam;

import java.util.Comparator;

/**
 * Orders banner ads by sortIndex, lowest first.
 */
public class BannerAdComparator implements Comparator<HomeData.HomeContent.BannerAdItem> {

    public BannerAdComparator(NavigationActivity.HomeDataCallback callback) {
    }

    @Override
    public int compare(HomeData.HomeContent.BannerAdItem a, HomeData.HomeContent.BannerAdItem b) {
        // Integer.compare gives 0 for equal indices and cannot overflow, as subtracting two
        // indices could.
        return Integer.compare(a.getSortIndex(), b.getSortIndex());
    }
}
