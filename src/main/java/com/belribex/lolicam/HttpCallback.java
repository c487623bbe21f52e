package com.belribex.lolicam;

/**
 * Receives the steps of one ApiClient request, all on the main thread: onStart when it is sent,
 * then onProgress and onResponse when the answer has been read, then onSuccess with the body text
 * for a 2xx status, else onError (also when the request could not be made).
 */
public abstract class HttpCallback<T> {

    public void onStart(int id) {
    }

    public void onProgress(int id) {
    }

    public void onResponse(ResponseBody response, int id) {
    }

    public void onSuccess(T body, int id) {
    }

    public void onError(HttpRequest request, Exception e, int id) {
    }
}
