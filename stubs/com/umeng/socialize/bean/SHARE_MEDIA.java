package com.umeng.socialize.bean;

/**
 * Stand-in for the sign-in SDK's (Umeng social) platform type: the platforms this app signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
