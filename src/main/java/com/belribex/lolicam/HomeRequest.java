package com.belribex.lolicam;

import android.content.Context;

/**
 * A request made from a screen: the screen's context and the callback that gets the answer.
 */
public class HomeRequest {
    public Context context;
    public HttpCallback callback;

    public HomeRequest(Context context) {
        this.context = context;
    }
}
