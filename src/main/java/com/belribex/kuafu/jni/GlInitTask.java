/*
 * Builds EGL state for a TextureView on the engine's render thread. It creates a version 2 context
 * shared with the listener's sharedContext, makes a window surface over the available
 * SurfaceTexture current, and sends the native created event and callback. If the view is still
 * available, its current size is applied through the listener. Because this is not the main
 * thread, the listener runs SizeChangedTask inline, which draws the first frame.
 */
package com.belribex.kuafu.jni;

import common.engine.effect.egl.base.EglWrapper;

public class GlInitTask implements Runnable {

    public final AvailablePostTask task;

    public GlInitTask(AvailablePostTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.listener.engine.mEGLWrapper = new EglWrapper(true);
            task.listener.engine.mEGLWrapper.setVersion(2);
            task.listener.engine.mGlContext =
                    task.listener.engine.mEGLWrapper.createContext(task.listener.sharedContext);

            task.listener.engine.mGlSurface =
                    task.listener.engine.mEGLWrapper.createWindowSurface(task.texture); // 创建WindowSurface
            task.listener.engine.mEGLWrapper.makeCurrent(
                    task.listener.engine.mGlSurface,
                    task.listener.engine.mGlSurface
            ); // 立刻设置为当前Surface

            task.listener.engine.nativeOnCreated();
            if (task.listener.engine.mCallback != null) {
                task.listener.engine.mCallback.onCreated();
            }

            if (task.listener.view.isAvailable()) {
                task.listener.onSurfaceTextureSizeChanged(
                        task.listener.view.getSurfaceTexture(),
                        task.listener.view.getWidth(),
                        task.listener.view.getHeight());
            }

        } catch (Exception e) {
            // A failure is only printed, and the engine keeps whatever fields were set before it.
            e.printStackTrace();
        }
    }
}
