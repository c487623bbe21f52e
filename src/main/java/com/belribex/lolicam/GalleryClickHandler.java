/*
 * Routes taps on the home gallery strip. An item keyed "gallery" goes to the activity's banner
 * listener. Anything else is taken as a gallery ad: it is reported as tapped at place 12, then
 * opened in WebActivity, the browser, a download or the payment screen, by its link type.
 */
package com.belribex.lolicam;

import android.content.Intent;
import android.net.Uri;

import com.belribex.anycam.binding.PaymentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Taps on the home gallery strip. A gallery item jumps as a banner page with the same fields
 * does; a gallery ad is reported at place 12 and acts on its link type like a banner ad.
 */
public class GalleryClickHandler implements NavigationActivity.OnGalleryClickListener {
    public final NavigationActivity activity;

    public GalleryClickHandler(NavigationActivity.HomeDataCallback callback) {
        // Reads the static NavigationActivity.instance, so that activity must exist before this
        // handler is built.
        activity = NavigationActivity.instance;
    }

    public void onGalleryClick(Object itemData, String key) {
        if ("gallery".equals(key)) {
            Map<String, Object> page = new HashMap<>();
            page.put("banner", itemData);
            // Wrapped under "banner" with position -1, so the banner listener handles the item as
            // it would a banner page.
            activity.bannerListener.onItemClick(-1, page);
            return;
        }
        HomeData.HomeContent.GalleryAdItem ad = (HomeData.HomeContent.GalleryAdItem) itemData;
        AdStatUtils.report(12, 2, ad.getId(), ad.getIsStatAd());
        // A link type other than 1 to 4 does nothing beyond the tap report.
        switch (ad.getLinkType()) {
            case "1":
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", ad.getLinkId() + "");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.a7, R.anim.a8);
                break;
            case "2":
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkId() + "")));
                break;
            case "3":
                AdStatUtils.report(12, 3, ad.getId(), ad.getIsStatAd());
                // Only stat ads get an AdSource; it is reported with action 4 once the download
                // starts.
                AdSource adSource = "1".equals(ad.getIsStatAd()) ? AdStatUtils.getAdSource(12, 4, ad.getId()) : null;
                if (!LoliCamApplication.app.download(ad.getLinkId(), ad.getName(), ad.getMd5(), adSource)) {
                    CommonUtils.showToast(activity.getResources().getString(R.string.i2));
                }
                break;
            case "4":
                AnalyticsUtils.track(activity, "pro_introduction", "\u4ece\u9996\u9875gallery");
                PaymentActivity.startPaymentWithAnim(activity, "\u4ece\u9996\u9875gallery");
                break;
        }
    }
}
