/*
 * Builds each home banner page as a SimpleDraweeView whose picture the activity loads. The items
 * and the page listener are passed on to IndicatorAdapter.
 */
package com.belribex.lolicam;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

/**
 * The home banner pages: each shows the picture of its "banner" or "bannerAd" entry.
 */
public class BannerAdapterFactory extends IndicatorAdapter<Map<String, Object>> {
    public final NavigationActivity activity;

    /**
     * The callback argument is not stored.
     */
    public BannerAdapterFactory(NavigationActivity.HomeDataCallback callback, NavigationActivity activity,
                                List<Map<String, Object>> items, BannerPageListener<Map<String, Object>> listener) {
        super(items, listener);
        this.activity = activity;
    }

    @Override
    public View createPage(ViewGroup container, Map<String, Object> item) {
        SimpleDraweeView image = new SimpleDraweeView(activity);
        // An item with a "banner" value is read as a BannerItem. Otherwise its "bannerAd" value is
        // cast to AdItem, and if that value is missing, getImage throws NullPointerException.
        Object banner = item.get("banner");
        String url = banner != null ? ((HomeData.HomeContent.BannerItem) banner).getImage()
                : ((HomeData.HomeContent.AdItem) item.get("bannerAd")).getImage();
        activity.loadImage(url, image);
        return image;
    }
}
