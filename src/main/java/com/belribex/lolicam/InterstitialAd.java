package com.belribex.lolicam;

/**
 * The exit dialog's ad: its picture, and what a tap does (linkType with linkId).
 */
public class InterstitialAd extends HomeData.HomeContent.AdItem {
}
