package com.belribex.lolicam;

/**
 * One DownloadManager row as the download receiver reads it.
 */
public class DownloadRecord {
    public long id;
    public String mediaType;
    public String localUri;
    public String localFilename;
    public int status;
}
