package com.belribex.lolicam;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A request made from a screen: the screen's context and the callback that gets the answer.
 */
public class HomeRequest {
    public Context context;
    public HttpCallback callback;

    public HomeRequest(Context context) {
        this.context = context;
    }

    /**
     * Asks the server for the interstitial ad (the home screen's exit dialog); the answer goes to
     * callback.
     */
    public void request(HttpCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("appId", ApiClient.appId);
        ApiClient.signParams(params, CommonUtils.getTimestamp());
        ApiClient.addParams(params);
        ApiClient.post(ApiClient.baseUrl + "lolicam/getInterstitial.php", params, callback);
    }
}
