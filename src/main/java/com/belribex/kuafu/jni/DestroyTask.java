/*
 * Tears down GL state after a TextureView surface is destroyed. It sends the native destroy event
 * and the callback, destroys the engine surface with the wrapper captured before teardown,
 * releases that wrapper, then hands off to StopAndRestartTask.
 */
package com.belribex.kuafu.jni;

import common.engine.effect.egl.base.EglWrapper;

public class DestroyTask implements Runnable {

    public final TextureViewListener listener;

    public final EglWrapper wrapper;

    public DestroyTask(TextureViewListener listener, EglWrapper wrapper) {
        this.listener = listener;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        listener.engine.nativeOnDestroy();
        if (listener.engine.mCallback != null) {
            listener.engine.mCallback.onDestroy();
        }

        wrapper.destroySurface(listener.engine.mGlSurface); // 销毁Surface
        wrapper.release();

        // A separate thread is used so that stopThread is not called from inside a task that the
        // render thread may be running.
        new Thread(new StopAndRestartTask(this)).start();
    }
}
