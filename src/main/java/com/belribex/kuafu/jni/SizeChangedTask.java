/*
 * Applies a new surface size on whichever thread runs it. It passes the size to native code and
 * the callback, then draws one frame at once.
 */
package com.belribex.kuafu.jni;

public class SizeChangedTask implements Runnable {

    public final TextureViewListener listener;

    public final int width;

    public final int height;

    public SizeChangedTask(TextureViewListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        listener.engine.nativeSizeChanged(width, height);
        if (listener.engine.mCallback != null) {
            listener.engine.mCallback.onSizeChanged(width, height);
        }

        listener.engine.requestRenderOnCurrentThread();
    }
}
