/*
 * Wraps a native render node, addressed by a handle that each constructor obtains once from a
 * native initializer before pushing its width and height as int parameters. Which initializer runs
 * depends on the constructor used and, in the seven-argument one, on the name. Nodes are chained
 * by passing handles through addTarget, and a Model can drive a node through setDrivingModel. The
 * setParam overloads screen out empty names before calling updateParam, and the int one also
 * mirrors width and height into fields.
 */
package com.belribex.kuafu.jni;

import android.text.TextUtils;

import androidx.annotation.Keep;

import lib.common.render.gl.ParamValue;

@Keep
public class Target {
    /**
     * Final and set once per constructor; Model passes it to native code when linking,
     * disconnecting, deleting or replacing textures.
     */
    @Keep
    public final long mTargetHandle;
    public final String mTargetName;
    /**
     * Changed only by constructors and by setParam with an int value; changedFramebufferSize does
     * not touch them.
     */
    public int mWidth;
    public int mHeight;

    static {
        System.loadLibrary("WG");
        System.loadLibrary("wg-lib");
    }


    public Target(String targetName, int w, int h) {
        this.mTargetName = targetName;
        // The width and height updates follow handle creation, as in every constructor.
        this.mTargetHandle = this.init(this.mTargetName);
        this.mWidth = w;
        this.mHeight = h;
        this.updateParam("width", w);
        this.updateParam("height", h);
    }


    public Target(String targetName, String vertexShader, String fragmentShader, int w, int h) {
        this.mTargetName = targetName;
        // Shader sources are passed as given; the name goes to native code too.
        this.mTargetHandle = this.initWithShader(this.mTargetName, vertexShader, fragmentShader);
        this.mWidth = w;
        this.mHeight = h;
        this.updateParam("width", w);
        this.updateParam("height", h);
    }

    public Target(String targetName, int w, int h, float value, float extraValue, boolean isTransform) {
        this.mTargetName = targetName;
        // The name is stored but not passed to native code; the three-argument initGaussianBlur
        // runs.
        this.mTargetHandle = this.initGaussianBlur(value, extraValue, isTransform);

        this.mWidth = w;
        this.mHeight = h;
        this.updateParam("width", w);
        this.updateParam("height", h);
    }

    public Target(String targetName, int w, int h, float value, float extraValue, boolean isTransform, boolean readPixels) {
        this.mTargetName = targetName;
        // Exact, case-sensitive matches choose the initializer; any other name, null included,
        // gets the four-argument Gaussian blur. The two floats map by position, e.g. bling_target
        // with 0.5f and 3f calls initBlingTarget(0.5f, 3f, ...), so 0.5 lands in fNoise and 3 in
        // textureId.
        if ("soft_focus_target".equals(targetName)) {
            this.mTargetHandle = this.initSoftFocusTarget(value, extraValue, isTransform, readPixels);
        } else if ("bling_target".equals(targetName)) {
            this.mTargetHandle = this.initBlingTarget(value, extraValue, isTransform, readPixels);
        } else if ("fantasy_target".equals(targetName)) {
            this.mTargetHandle = this.initFantasyTarget(value, extraValue, isTransform, readPixels);
        } else {
            this.mTargetHandle = this.initGaussianBlur(value, extraValue, isTransform, readPixels);
        }

        this.mWidth = w;
        this.mHeight = h;
        this.updateParam("width", w);
        this.updateParam("height", h);
    }

    @Override
    public void finalize() throws Throwable {
        // Only nativeFinalize runs here; release and disconnect must be called separately.
        nativeFinalize();
        super.finalize();
    }

    public long getTargetHandle() {
        return this.mTargetHandle;
    }

    public String getTargetName() {
        return this.mTargetName;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }


    /**
     * A null target is ignored.
     */
    public void addTarget(Target target) {
        if (target != null) {
            this.addTarget(target.getTargetHandle());
        }

    }

    /**
     * Passes the size to native code only; mWidth and mHeight keep their old values.
     */
    public void changedFramebufferSize(int width, int height) {
        this.nativeChangedFramebufferSize(width, height);
    }


    public void enableScissor(int left, int top, int width, int height) {
        this.nativeEnableScissor(left, top, width, height);
    }

    public void disableScissor() {
        this.nativeDisableScissor();
    }

    /**
     * 释放资源
     */
    public void release() {
        this.nativeRelease();
    }

    public void disconnect() {
        this.nativeDisconnect();
    }

    public void disconnectTarget(Target target) {
        if (target != null) {
            this.nativeDisconnectTarget(target.getTargetHandle());
        }

    }

    /**
     * The readPixels variant is chosen only by the seven-argument constructor's fallback.
     */
    public native long initGaussianBlur(float radius, float fNoise, boolean isTransform, boolean readPixels);

    public native long initGaussianBlur(float radius, float fNoise, boolean isTransform);

    //============================润肤==================================================

    /**
     * 润肤
     */
    public native long initSoftFocusTarget(float blend, float fNoise, boolean isTransform, boolean readPixels);

    //============================珠光==================================================

    /**
     * 珠光
     */
    public native long initBlingTarget(float fNoise, float textureId, boolean isTransform, boolean readPixels);


    //============================星光==================================================

    /**
     * 星光
     */
    public native long initFantasyTarget(float textureId, float blend, boolean isTransform, boolean readPixels);

    /**
     * @param vertStr     顶点着色器
     * @param fragStr     片段着色器
     */
    public native long initWithShader(String textureName, String vertStr, String fragStr);

    public native long init(String name);

    public native void nativeChangedFramebufferSize(int width, int height);


    public native void nativeEnableScissor(int left, int top, int width, int height);

    public native void nativeDisableScissor();

    /**
     * 连接到下一个目标
     */
    public native void addTarget(long targetHandle);

    public native void nativeDisconnect();

    public native void nativeDisconnectTarget(long targetHandle);

    // 当前节点的后继节点个数
    public native int nativeGetNextTargetCount();

    // 当前节点的前置节点个数
    public native int nativeGetPreviousTargetCount();

    /**
     * 读取像素数据
     */
    public native void nativeReadPixels(byte[] inTexture);

    public native void nativeReadPixels(byte[] inTexture, int width, int height);

    /**
     * 释放资源
     */
    public native void nativeRelease();

    public native void nativeFinalize();

    /**
     * Constructors call these directly, bypassing setParam's empty-name checks and its width and
     * height mirroring.
     */
    public native void updateParam(String paramName, int paramValue);

    public native void updateParam(String paramName, float paramValue);

    public native void updateParam(String paramName, float[] paramValue);

    public native void nativeSetClearColor(float r, float g, float b, float a);


    /**
     * 设置驱动model
     */
    public void setDrivingModel(Model model) {
        // A null model is sent as handle 0.
        if (model == null) {
            this.nativeSetDrivingModel(0);
        } else {
            this.nativeSetDrivingModel(model.mModelHandle);
        }
    }

    private native void nativeSetDrivingModel(long modelHandle);

    /**
     * @param paramName  参数名字
     * @param paramValue 参数值
     */
    public Target setParam(String paramName, int paramValue) {
        // TextUtils.isEmpty is true for null and "", so such names return without a native call.
        // setParam("width", 1080) sets mWidth to 1080, then updates the native parameter.
        if (TextUtils.isEmpty(paramName)) {
            return this;
        } else {
            if ("width".equals(paramName)) {
                this.mWidth = paramValue;
            }

            if ("height".equals(paramName)) {
                this.mHeight = paramValue;
            }

            this.updateParam(paramName, paramValue);
            return this;
        }
    }

    /**
     * @param paramName  参数名字
     * @param paramValue 参数值
     */
    public Target setParam(String paramName, float paramValue) {
        // The float version never mirrors width or height, so setParam("width", 1080f) leaves
        // mWidth unchanged.
        if (TextUtils.isEmpty(paramName)) {
            return this;
        } else {
            this.updateParam(paramName, paramValue);
            return this;
        }
    }

    /**
     * @param paramName  参数名字
     * @param paramValue 参数值
     */
    public Target setParam(String paramName, float[] paramValue) {
        // Also skips null or zero-length arrays, so native code never receives an empty array
        // here.
        if (!TextUtils.isEmpty(paramName) && paramValue != null && paramValue.length != 0) {
            this.updateParam(paramName, paramValue);
        }

        return this;
    }


    /**
     * @param paramName  参数名字
     * @param paramValue 参数值
     */
    public Target setParam(String paramName, ParamValue paramValue) {
        // With an empty name or a null value it returns this without calling native code.
        if (!TextUtils.isEmpty(paramName) && paramValue != null) {
            paramValue.get();
            throw null;
        }
        return this;
    }

}
