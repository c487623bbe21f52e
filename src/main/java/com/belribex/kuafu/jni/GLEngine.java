/*
 * Drives a native rendering engine behind one of several Android surfaces: a GLSurfaceView's own
 * GL thread (mType 1), a TextureView whose listener builds EGL state on a native render thread
 * (mType 2), or a native thread with its own EGL context and window or pbuffer surface (mType 4).
 * Work reaches that thread through queueEvent, which can record tasks in mPendingRunnables. render
 * reads that count to drop stale frames, then draws natively, notifies RenderCallback and swaps
 * buffers. Continuous mode requests a render on each Choreographer frame, and stopThread or the
 * global exit methods end the engine's use of the thread and EGL.
 */
package com.belribex.kuafu.jni;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.view.Choreographer;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Keep;

import common.engine.effect.egl.base.EglWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Keep
public class GLEngine implements Choreographer.FrameCallback {

    public EglWrapper mEGLWrapper;
    /**
     * Holds the view given to the GLSurfaceView or TextureView constructors. queueEvent, onPause,
     * onResume, setRenderMode and requestRender branch on its type.
     */
    public Object mDealView;
    public Object mGlContext;
    public Object mGlSurface;
    /**
     * Native render-thread handle, 0 when there is none. With 0, queueEvent stops recording
     * tracked tasks.
     */
    public long mThreadHandle;

    public TextureView.SurfaceTextureListener mSurfaceTextureListener;

    @Keep
    public long mEngineHandle;

    /**
     * Selects how queueEvent dispatches. 0 drops every task, which happens when the TextureView or
     * GLSurfaceView constructor gets null. 1 forwards to the GLSurfaceView. 2 and 4 use the native
     * thread, and 2 also drops tasks while the TextureView has no listener.
     */
    public int mType = 0;
    /**
     * 1 means continuous rendering driven by doFrame; any other value means rendering only on
     * request.
     */
    public int mRenderMode = 0;

    public RenderCallback mCallback;
    /**
     * Tracked wrapper tasks that are queued or running, guarded by mReadWriteLock. render treats
     * more than one entry as a sign that other work is waiting.
     */
    public List<Runnable> mPendingRunnables = new ArrayList<>();
    public ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    /**
     * Wall-clock milliseconds of the last non-clear render, or 0 when unset. render compares it
     * with each request's time.
     */
    public long mLastRenderTime = 0;

    public interface RenderCallback {
        void onCreated();
        void onSizeChanged(int width, int height);
        void onDraw();
        void onDestroy();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Returning without posting again ends the Choreographer loop that setRenderMode(1)
        // started.
        if (mRenderMode == 0) {
            return;
        }
        requestRender();
        // A posted frame callback fires only once, so it is posted again for the next frame.
        Choreographer.getInstance().postFrameCallback(this);
    }

    static {
        System.loadLibrary("WG");
        System.loadLibrary("wg-lib");
    }

    /**
     * Creates only the EGL context, on a new native thread, and blocks the caller until it exists
     * so that getGlContext can return it. No surface is made here; initWithWindowSurface, or
     * createWindowSurface plus makeCurrent, supply one later.
     */
    public GLEngine() {
        init();

        mType = 4;
        mThreadHandle = initThread();

        // The zero-length array serves as the monitor, and the isDone loop guards against spurious
        // wakeups. If the caller is interrupted, it stops waiting, possibly before the context
        // exists.
        final byte[] sync = new byte[0];
        final int[] isDone = {0};
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mEGLWrapper = new EglWrapper(true);
                mEGLWrapper.setVersion(2);
                mGlContext = mEGLWrapper.createContext(null);

                synchronized (sync) {
                    sync.notify();
                    isDone[0] = 1;
                }
            }
        }, false);

        synchronized (sync) {
            try {
                while (isDone[0] != 1) {
                    sync.wait();
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * Builds the context and the window surface asynchronously on the new thread, then sends the
     * native created and size events and draws a first frame there.
     */
    public GLEngine(final SurfaceTexture surfaceTexture, final int width, final int height) {
        init();

        mType = 4;
        mThreadHandle = initThread();

        queueEvent(new Runnable() {
            @Override
            public void run() {
                mEGLWrapper = new EglWrapper(true);
                mEGLWrapper.setVersion(2);
                mGlContext = mEGLWrapper.createContext(null);

                mGlSurface = mEGLWrapper.createWindowSurface(surfaceTexture); // 创建WindowSurface
                mEGLWrapper.makeCurrent(mGlSurface, mGlSurface); // 立刻设置为当前Surface

                nativeOnCreated();
                if (mCallback != null) {
                    mCallback.onCreated();
                }
                nativeSizeChanged(width, height);
                if (mCallback != null) {
                    mCallback.onSizeChanged(width, height);
                }

                requestRenderOnCurrentThread();
            }
        }, true);
    }

    /**
     * Relies on mEGLWrapper and the render thread from an earlier constructor. mGlSurface is set
     * on the caller's thread at once, while binding, the native events and the first draw happen
     * on the render thread.
     */
    public void initWithWindowSurface(final Object surface, final int width, final int height) {
        mGlSurface = surface;

        queueEvent(new Runnable() {
            @Override
            public void run() {
                mEGLWrapper.makeCurrent(surface, surface); // 立刻设置为当前Surface

                nativeOnCreated();
                if (mCallback != null) {
                    mCallback.onCreated();
                }
                nativeSizeChanged(width, height);
                if (mCallback != null) {
                    mCallback.onSizeChanged(width, height);
                }

                requestRenderOnCurrentThread();
            }
        }, true);
    }

    public void setCallback(RenderCallback callback) {
        mCallback = callback;
    }

    /**
     * Runs on the caller's thread; it is not queued.
     */
    public void destroyWindowSurface(Object surface) {
        mEGLWrapper.destroySurface(surface); // 销毁窗口Surface
    }

    /**
     * Creates the surface on the render thread and blocks until it exists, using the same wait
     * scheme as the no-argument constructor. The result is null if the wait is interrupted first.
     */
    public Object createWindowSurface(final SurfaceTexture surfaceTexture) {
        final Object surfaceOfTexture[] = new Object[1];
        final byte[] sync = new byte[0];
        final int[] isDone = {0};

        queueEvent(new Runnable() {
            @Override
            public void run() {
                surfaceOfTexture[0] = mEGLWrapper.createWindowSurface(surfaceTexture); // 创建WindowSurface

                synchronized (sync) {
                    sync.notify();
                    isDone[0] = 1;
                }
            }
        }, false);

        synchronized (sync) {
            try {
                while (isDone[0] != 1) {
                    sync.wait();
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        }

        return surfaceOfTexture[0];
    }

    /**
     * Runs on the caller's thread. EGL binds a context to one thread, so this affects only drawing
     * from the thread that calls it.
     */
    public void makeCurrent(Object surface) {
        mGlSurface = surface;

        mEGLWrapper.makeCurrent(surface, surface); // 立刻设置为当前Surface
    }

    /**
     * Offscreen variant: the same thread setup, but it renders into a pbuffer of the given size.
     */
    public GLEngine(final int width, final int height) {
        init();

        mType = 4;
        mThreadHandle = initThread();

        queueEvent(new Runnable() {
            @Override
            public void run() {
                mEGLWrapper = new EglWrapper(true);
                mEGLWrapper.setVersion(2);
                mGlContext = mEGLWrapper.createContext(null);

                mGlSurface = mEGLWrapper.createPbufferSurface(width, height); // PbufferSurface唯一创建
                mEGLWrapper.makeCurrent(mGlSurface, mGlSurface);

                nativeOnCreated();
                if (mCallback != null) {
                    mCallback.onCreated();
                }
                nativeSizeChanged(width, height);
                if (mCallback != null) {
                    mCallback.onSizeChanged(width, height);
                }

                requestRenderOnCurrentThread();
            }
        }, true);
    }

    /**
     * Every constructor that proceeds calls this first, so mEngineHandle is set before any other
     * native call.
     */
    private void init() {
        mEngineHandle = nativeInitEngine();
        enableLog(false);
    }

    /**
     * Creates the EGL context, shared with sharedContext, and the window surface synchronously on
     * the calling thread. Nothing is made current, and no native created or size event is sent
     * here.
     */
    public GLEngine(SurfaceView view, Object sharedContext) {
        init();

        mType = 4;
        mThreadHandle = initThread();

        mEGLWrapper = new EglWrapper(true);
        mEGLWrapper.setVersion(2);
        mGlContext = mEGLWrapper.createContext(sharedContext);
        mGlSurface = mEGLWrapper.createWindowSurface(view);
    }

    /**
     * No thread starts here; the listener starts one in onSurfaceTextureAvailable and sets up EGL
     * there.
     */
    public GLEngine(TextureView view, Object sharedContext) {
        if (view == null) {
            return;
        }

        init();

        mType = 2;
        mDealView = view;

        mSurfaceTextureListener = new TextureViewListener(this, view, sharedContext);

        view.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * GLSurfaceView owns its GL thread and EGL state, so its renderer forwards lifecycle events
     * straight to native code. render, doFrame and the pending list are bypassed for this type.
     */
    public GLEngine(final GLSurfaceView view) {
        if (view == null) {
            return;
        }

        init();

        mDealView = view;

        mType = 1;

        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                nativeOnCreated();
                if (mCallback != null) {
                    mCallback.onCreated();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                nativeSizeChanged(width, height);
                if (mCallback != null) {
                    mCallback.onSizeChanged(width, height);
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                nativeDraw();
                if (mCallback != null) {
                    mCallback.onDraw();
                }
            }
        });
    }

    public Object getGlContext() {
        return mGlContext;
    }

    /**
     * Releases native engine state when the object is garbage collected.
     */
    public void finalize() throws Throwable {
        nativeFinalize();

        super.finalize();
    }

    public void enableLog(boolean enable) {
        nativeEnableLog(enable);
    }

    public void onPause() {
        // For a GLSurfaceView, the native renderer is destroyed on its GL thread before the view
        // pauses. Other types queue nativeOnPause untracked on the native thread.
        pauseThread(mThreadHandle);
        if (mDealView instanceof GLSurfaceView) {
            ((GLSurfaceView) mDealView).queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeDestroyRenderer();
                }
            });
            ((GLSurfaceView) mDealView).onPause();
        } else {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnPause();
                }
            }, false);
        }
    }

    public void onResume() {
        resumeThread(mThreadHandle);
        if (mDealView instanceof GLSurfaceView) {
            // Here nativeOnResume runs on the caller's thread, before the view restarts its GL
            // thread.
            nativeOnResume();
            ((GLSurfaceView) mDealView).onResume();
        } else {
            // Queued like onPause's nativeOnPause, so a pending pause runs before this resume.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnResume();
                }
            }, false);
        }
    }

    final void stopThread() {
        // Zeroing the handle makes repeated calls do nothing and stops queueEvent from recording
        // further tracked tasks.
        if (mThreadHandle != 0) {
            exitThread(mThreadHandle);
            mThreadHandle = 0;
        }
    }

    final native long initThread();
    public native void pauseThread(long threadHandle);
    public native void resumeThread(long threadHandle);
    public native void exitThread(long threadHandle);
    final native void queueEventAtLast(Runnable runnable, long threadHandle);
    private native void queueEvent(Runnable runnable, long threadHandle);

    /**
     * With shouldTrack, the wrapped task stays in mPendingRunnables until it finishes, which feeds
     * render's frame dropping. The wrapper removes itself only after task.run, so a tracked render
     * counts itself.
     */
    public void queueEvent(final Runnable task, final boolean shouldTrack) {
        if (mType == 0) {
            return;
        } else if (mType == 1) {
            if (mDealView instanceof GLSurfaceView) {
                ((GLSurfaceView) mDealView).queueEvent(task);
            }
            return;
        } else if (mType == 2) {
            if (((TextureView) mDealView).getSurfaceTextureListener() == null) {
                return;
            }
        }

        Runnable wrapperTask = new Runnable() {
            @Override
            public void run() {
                task.run();

                if (shouldTrack) {
                    mReadWriteLock.writeLock().lock();
                    try {
                        mPendingRunnables.remove(this);
                    } finally {
                        mReadWriteLock.writeLock().unlock();
                    }
                }
            }
        };

        // Nothing is recorded without a thread handle; the wrapper's later remove of an absent
        // entry then has no effect.
        if (mThreadHandle != 0 && shouldTrack) {
            mReadWriteLock.writeLock().lock();
            try {
                mPendingRunnables.add(wrapperTask);
            } finally {
                mReadWriteLock.writeLock().unlock();
            }
        }

        queueEvent(wrapperTask, mThreadHandle);
    }

    public void addModel(Model model) {
        // A handle of -1 marks a model without native state, so that model is skipped.
        if (model == null || model.mModelHandle == -1) {
            return;
        }
        nativeAddModel(model.mModelHandle);
    }

    public void addModel(Model model, int index) {
        if (model == null || model.mModelHandle == -1) {
            return;
        }
        // index is passed through as the native layer level.
        nativeInsertModel(model.mModelHandle, index);
    }

    public void setModels(List<Model> modelList) {
        // Unlike addModel, this makes no null or -1 check. Each handle is passed in list order,
        // and a null list or element throws.
        long[] models = new long[modelList.size()];
        for (int i = 0; i < modelList.size(); i++) {
            models[i] = modelList.get(i).mModelHandle;
        }
        nativeSetModels(models, models.length);
    }

    public void deleteModelAndChain(Model model) {
        if (model == null) {
            return;
        }
        if (model.mModelHandle == -1) {
            return;
        }
        nativeDeleteModelAndChain(model.mModelHandle);
    }

    /**
     * For a GLSurfaceView, 1 maps to continuous mode and any other value to when-dirty. Otherwise,
     * 1 starts the doFrame loop and other values remove it.
     */
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;

        if (this.mDealView instanceof GLSurfaceView) {
            ((GLSurfaceView) this.mDealView).setRenderMode(renderMode == 1 ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            return;
        }

        if (renderMode == 1) { // 连续渲染
            Choreographer.getInstance().postFrameCallback(this);
        } else { // 脏渲染
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    public void requestRender() {
        requestRender(false);
    }

    /**
     * clear bypasses frame dropping. The request time is captured here so render can tell how long
     * the queued task waited.
     */
    public void requestRender(final boolean clear) {
        if (this.mDealView instanceof GLSurfaceView) {
            ((GLSurfaceView) this.mDealView).requestRender();
            return;
        }

        final long preTime = System.currentTimeMillis();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                render(preTime, clear);
            }
        }, true);
    }

    public void requestRenderOnCurrentThread() {
        requestRenderOnCurrentThread(false);
    }

    /**
     * Draws synchronously on the calling thread; the setup and size-change tasks call it from the
     * render thread.
     */
    public void requestRenderOnCurrentThread(boolean clear) {
        render(System.currentTimeMillis(), clear);
    }

    private void render(long preTime, boolean clear) {
        long currentTime = System.currentTimeMillis();

        // The count includes the tracked task running this render, because queueEvent removes its
        // wrapper only after it returns. More than one entry means other tracked work is waiting.
        int pendingCount = 0;
        mReadWriteLock.readLock().lock();
        try {
            pendingCount = mPendingRunnables.size();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
        // skip stale frames while further render requests are queued
        if (!clear && pendingCount > 1) {
            // Non-clear frames are dropped here or below while other work waits. With preTime 1000
            // and now 1040, the 40 ms wait exceeds 33.33, so it returns. With now 1020 and a last
            // render at 990, mLastRenderTime is reset to 0, the 20 ms difference is under 33.33,
            // and it also returns.
            if ((currentTime - preTime) > 33.33F) {
                return;
            }
            // A last render older than the request is ignored, so the next comparison falls back
            // to the current time.
            if (mLastRenderTime < preTime) {
                mLastRenderTime = 0;
            }
            if (((mLastRenderTime != 0) ? mLastRenderTime : currentTime) - preTime < 33.33F) {
                return;
            }
        }

        // clear frames do not move the reference time used for dropping.
        if (!clear) {
            mLastRenderTime = System.currentTimeMillis();
        }

        nativeDraw();
        if (mCallback != null) {
            mCallback.onDraw();
        }

        // A GLSurfaceView swaps itself and never gets here. After a global exit or a TextureView
        // teardown mEGLWrapper is null, so the native draw still runs but nothing is presented.
        if (mEGLWrapper != null && mGlSurface != null && mGlSurface != EGL14.EGL_NO_SURFACE) {
            mEGLWrapper.swapBuffers(mGlSurface);
        }
    }

    public void releaseUnusedFramebuffer() {
        nativeReleaseUnusedFramebuffer();
    }

    /**
     * Requires mEGLWrapper to be set; it is nulled afterwards, so later renders skip swapBuffers.
     */
    public void globalExit() {
        nativeGlobalExit();
        if (mGlSurface != null) {
            mEGLWrapper.destroySurface(mGlSurface);
        }
        mEGLWrapper.release();
        mEGLWrapper = null;
    }

    /**
     * Same as globalExit, but mGlSurface is left undestroyed.
     */
    public void globalExitWithoutDestroySurface() {
        nativeGlobalExit();
        mEGLWrapper.release();
        mEGLWrapper = null;
    }

    /**
     * NDK接口
     */
    public native long nativeInitEngine();
    public native void nativeOnCreated();
    public native void nativeSizeChanged(int width, int height);
    public native void nativeDraw();
    public native void nativeOnDestroy();
    public native void nativeFinalize();
    public native void nativeOnPause();
    public native void nativeOnResume();
    public native void nativeEnableLog(boolean enable);
    public native void nativeAddModel(long modelHandle);
    public native void nativeInsertModel(long modelHandle, int layerLevel);
    public native void nativeSetModels(long[] models, int size);
    public native void nativeDeleteModelAndChain(long modelHandle);
    public native void nativeDestroyRenderer();
    public native void nativeResetRenderer();
    public native void nativeReleaseUnusedFramebuffer();
    public native void nativeGlobalExit();
}
