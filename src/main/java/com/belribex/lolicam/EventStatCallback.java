package com.belribex.lolicam;

/**
 * The event upload's answer: once the server accepts the events (code 0) they are removed from
 * the store; otherwise they stay for the next upload.
 */
public class EventStatCallback extends HttpCallback<String> {
    public final String url;
    public final NavigationActivity activity;

    public EventStatCallback(String url, NavigationActivity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body, int id) {
        try {
            if (CommonUtils.fromJson(body, BaseResponse.class).getCode() == 0) {
                EventStore.clearEvents(activity);
            }
        } catch (RuntimeException e) {
        }
    }
}
