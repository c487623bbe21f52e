package com.belribex.lolicam;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Builds the Fresco controller that loads one image into a SimpleDraweeView.
 */
public class ImageRequestBuilder {
    public Uri uri;
    public boolean progressiveRenderingEnabled;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public DraweeController build() {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                        .build())
                .build();
    }
}
