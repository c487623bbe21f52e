package com.belribex.lolicam;

/**
 * The interstitial answer, read by gson: type "1" carries the exit dialog's ad.
 */
public class InterstitialData extends BaseResponse {
    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content {
        private String type;
        private InterstitialAd interstitial;

        public String getType() {
            return type;
        }

        public InterstitialAd getInterstitial() {
            return interstitial;
        }
    }
}
