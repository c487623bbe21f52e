/*
 * Runs on the UI thread after a TextureView's surface becomes available. It queues GlInitTask on
 * the engine's render thread, and tracks that task only if the view is still available when this
 * runs.
 */
package com.belribex.kuafu.jni;

import android.graphics.SurfaceTexture;

public class AvailablePostTask implements Runnable {

    public final TextureViewListener listener;

    public final SurfaceTexture texture;

    public AvailablePostTask(TextureViewListener listener, SurfaceTexture texture) {
        this.listener = listener;
        this.texture = texture;
    }

    @Override
    public void run() {
        listener.engine.queueEvent(
                new GlInitTask(this),
                listener.view.isAvailable());
    }
}
