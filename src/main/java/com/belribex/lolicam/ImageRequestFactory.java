package com.belribex.lolicam;

public class ImageRequestFactory {

    public static ImageRequestBuilder newBuilder() {
        return new ImageRequestBuilder();
    }
}
