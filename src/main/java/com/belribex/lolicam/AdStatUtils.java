package com.belribex.lolicam;

/**
 * Ad statistics. position is where the ad shows (4 exit dialog, 11 banner, 12 gallery), action
 * what happened (1 shown, 2 tapped, 3 download tapped, 4 download started). Only ads marked for
 * statistics (isStatAd "1") are reported.
 */
public class AdStatUtils {

    public static void report(int position, int action, String id, String isStatAd) {
        if ("1".equals(isStatAd)) {
            ApiClient.report("https://stats.example/api/ad.php?appId=" + ApiClient.appId + "&position=" + position
                    + "&action=" + action + "&adId=" + id, null);
        }
    }

    public static AdSource getAdSource(int position, int action, String id) {
        AdSource adSource = new AdSource();
        adSource.position = position;
        adSource.action = action;
        adSource.id = id;
        return adSource;
    }
}
