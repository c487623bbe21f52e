package com.belribex.lolicam;

/**
 * The ad a download came from: reported with its place and action once the download starts.
 */
public class AdSource {
    public int position;
    public int action;
    public String id;
}
