package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK (Umeng social's UMShareAPI). Plain: no platform app is reached.
 * getPlatformInfo answers at once with the profile (uid, name, iconurl) that setPlatformInfo was
 * given for that platform, else with onError; deleteOauth forgets that profile.
 */
public class UMShareAPI {
    /** The get-profile action of the listener's answers. */
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI api;

    public final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<>();

    public static UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }

    public void setPlatformInfo(SHARE_MEDIA shareMedia, Map<String, String> profile) {
        profiles.put(shareMedia, profile);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA shareMedia, UMAuthListener listener) {
        listener.onStart(shareMedia);
        Map<String, String> profile = profiles.get(shareMedia);
        if (profile == null) {
            listener.onError(shareMedia, ACTION_GET_PROFILE, new IllegalStateException("not signed in"));
        } else {
            listener.onComplete(shareMedia, ACTION_GET_PROFILE, profile);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA shareMedia, UMAuthListener listener) {
        profiles.remove(shareMedia);
    }

    /** No platform app answers through activity results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing is held for an activity. */
    public void release() {
    }

    /** No sign-in is in progress across a restart. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
