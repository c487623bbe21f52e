/*
 * Runs on the UI thread after the render thread has exited. It clears mLastRenderTime and
 * mPendingRunnables so the next thread's frame dropping starts fresh. It also reattaches the
 * listener that onSurfaceTextureDestroyed removed, which lets queueEvent accept tasks again.
 */
package com.belribex.kuafu.jni;

public class ResetListenerTask implements Runnable {

    public final StopAndRestartTask restartTask;

    public ResetListenerTask(StopAndRestartTask restartTask) {
        this.restartTask = restartTask;
    }

    @Override
    public void run() {
        restartTask.task.listener.engine.mLastRenderTime = 0;
        restartTask.task.listener.engine.mReadWriteLock.writeLock().lock();
        try {
            restartTask.task.listener.engine.mPendingRunnables.clear();
        } finally {
            restartTask.task.listener.engine.mReadWriteLock.writeLock().unlock();
        }

        restartTask.task.listener.view.setSurfaceTextureListener(
                restartTask.task.listener.engine.mSurfaceTextureListener
        ); // reset surface's setting to initial state
        // If the view already holds a texture, the available callback is invoked here to start a
        // new thread and EGL setup.
        if (restartTask.task.listener.view.isAvailable()) {
            restartTask.task.listener.engine.mSurfaceTextureListener.onSurfaceTextureAvailable(
                    restartTask.task.listener.view.getSurfaceTexture(),
                    restartTask.task.listener.view.getWidth(),
                    restartTask.task.listener.view.getHeight());
        }
    }
}
