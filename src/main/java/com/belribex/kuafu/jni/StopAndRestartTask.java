/*
 * Runs on its own thread. It exits the render thread, then schedules ResetListenerTask on the UI
 * thread unless the hosting Activity is finishing or destroyed.
 */
package com.belribex.kuafu.jni;

import android.app.Activity;

public class StopAndRestartTask implements Runnable {

    public final DestroyTask task;

    public StopAndRestartTask(DestroyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.engine.stopThread();
        // The view's context must be an Activity; any other context type throws ClassCastException
        // here.
        Activity context = (Activity) task.listener.view.getContext();
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }

        context.runOnUiThread(new ResetListenerTask(this));
    }
}
