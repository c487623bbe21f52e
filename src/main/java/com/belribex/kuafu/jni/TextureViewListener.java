/*
 * Drives a GLEngine's render thread from TextureView surface events. Availability starts a native
 * thread and posts GL setup. Size changes are queued to that thread when they come from the main
 * thread and run inline otherwise. Destruction detaches this listener and hands teardown to
 * DestroyTask, which later restarts the thread and reattaches the listener through
 * StopAndRestartTask and ResetListenerTask.
 */
package com.belribex.kuafu.jni;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import common.engine.effect.egl.base.EglWrapper;

public class TextureViewListener implements TextureView.SurfaceTextureListener {

    public final TextureView view;

    public final GLEngine engine;

    public final Object sharedContext;

    public TextureViewListener(GLEngine engine, TextureView view, Object sharedContext) {
        this.engine = engine;
        this.view = view;
        this.sharedContext = sharedContext;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each available surface gets a new thread, since teardown exits the previous one.
        engine.mThreadHandle = engine.initThread();

        AvailablePostTask task = new AvailablePostTask(this, surface);

        view.post(task);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean shouldSyncDoWork = Thread.currentThread() == Looper.getMainLooper().getThread();

        // With no listener set, queueEvent drops new tasks for this engine. Nulling mEGLWrapper
        // makes queued renders skip swapBuffers, while DestroyTask receives the wrapper instead.
        view.setSurfaceTextureListener(null);
        final EglWrapper finalEGLWrapper = engine.mEGLWrapper;
        engine.mEGLWrapper = null;

        Runnable task = new DestroyTask(this, finalEGLWrapper);

        // From the main thread, teardown is queued behind pending render-thread work; from any
        // other thread it runs inline.
        if (shouldSyncDoWork) {
            engine.queueEventAtLast(task, engine.mThreadHandle);
        } else {
            task.run();
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // From the main thread the resize is queued as a tracked task; from other threads, such as
        // inside GlInitTask, it runs inline.
        boolean shouldSyncDoWork = Thread.currentThread() == Looper.getMainLooper().getThread();
        Runnable task = new SizeChangedTask(this, width, height);
        if (shouldSyncDoWork) {
            engine.queueEvent(task, true);
        } else {
            task.run();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing
    }

}
