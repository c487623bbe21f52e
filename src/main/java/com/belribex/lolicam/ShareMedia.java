package com.belribex.lolicam;

/**
 * The sign-in platforms.
 */
public enum ShareMedia {
    WEIXIN,
    QQ
}
