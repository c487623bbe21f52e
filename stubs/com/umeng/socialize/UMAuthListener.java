package com.umeng.socialize;

import com.belribex.lolicam.ShareMedia;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's (Umeng social) answer listener; see UMShareAPI.
 */
public interface UMAuthListener {
    void onStart(ShareMedia shareMedia);

    void onComplete(ShareMedia shareMedia, int action, Map<String, String> data);

    void onError(ShareMedia shareMedia, int action, Throwable throwable);

    void onCancel(ShareMedia shareMedia, int action);
}
