package com.belribex.lolicam;

import java.util.Map;

/**
 * One request as ApiClient sent it; handed back to HttpCallback.onError.
 */
public class HttpRequest {
    public String url;
    public Map<String, String> params;
    public int id;
}
