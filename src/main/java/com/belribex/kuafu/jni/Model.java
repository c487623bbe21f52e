/*
 * Wraps a native render model, addressed by the handle that nativeInit or nativeInitFromOtherModel
 * returns, and the OpenGL texture it draws from. The texture comes from a bitmap uploaded through
 * TextureUtils, from an existing id, or from a copied model's framebuffer. The setters for matrix,
 * transparency, blend value and blend mode store the value in a field, then forward it to native
 * code. Models link to Target nodes by target handle.
 */
package com.belribex.kuafu.jni;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import lib.common.render.gl.texture.TextureUtils;

@Keep
public class Model {
    /**
     * Stays -1 only until a constructor assigns the native handle; Target.setDrivingModel and the
     * copy constructor read it directly.
     */
    @Keep
    public long mModelHandle = -1;

    /**
     * A 4x4 matrix as 16 floats. The setters keep the caller's array by reference and getMatrix
     * returns it, so later edits to that array reach neither native code nor mMatrixChanged.
     */
    public float[] matrix = new float[16];

    /**
     * 矩阵是否有变换
     */
    public boolean mMatrixChanged = true;

    /**
     * The bitmap constructor and setTexture upload only when this is positive.
     */
    @Keep
    public int mTextureId = -1;

    /**
     * 混合模式
     */
    public int mShaderBlendMode = 1;

    /**
     * Both change only through their setters; the copy constructor leaves them at 1 whatever the
     * source holds.
     */
    public float mTransparentValue = 1;
    public float mBlendValue = 1;


    public @Keep
    TextureConfig mTextureConfig;
    public @Keep
    int mTextureWidth;
    public @Keep
    int mTextureHeight;

    static {
        // Loaded at class initialization, before any native method can run; Target loads the same
        // two libraries in the same order.
        System.loadLibrary("WG");
        System.loadLibrary("wg-lib");
    }

    /**
     * The texture is created from the config first. The bitmap is uploaded only if creation
     * returned a positive id. The size comes from the bitmap (0 without one), and the native
     * handle is created last.
     */
    public Model(Bitmap bitmap, TextureConfig textureConfig) {
        this.mTextureConfig = textureConfig;
        mTextureId = TextureUtils.createTexture(textureConfig);
        if (bitmap != null && mTextureId > 0) {
            TextureUtils.loadBitmap(mTextureId, bitmap);
        }
        if (bitmap != null) {
            mTextureWidth = bitmap.getWidth();
            mTextureHeight = bitmap.getHeight();
        }
        // Runs even if texture creation failed, so the native handle does not depend on the
        // texture id.
        mModelHandle = nativeInit();
    }


    /**
     * 使用已有的纹理ID创建Model
     */
    public Model(int textureId, int textureWidth, int textureHeight, TextureConfig textureConfig) {
        // The id and size are stored as given; nothing is created or uploaded.
        this.mTextureId = textureId;
        this.mTextureWidth = textureWidth;
        this.mTextureHeight = textureHeight;
        this.mTextureConfig = textureConfig;
        mModelHandle = nativeInit();
    }

    /**
     * 根据传过来的Model进行对数据成员的赋值
     */
    public Model(Model model) {
        mTextureConfig = model.getTextureConfig();
        mTextureWidth = model.getTextureWidth();
        mTextureHeight = model.getTextureHeight();
        // Only config and size are copied in Java; native state is built from the source handle,
        // while the matrix and blend fields keep their defaults.
        mModelHandle = nativeInitFromOtherModel(model.mModelHandle);
        // Read once this copy's handle is set; the source's mTextureId is not reused.
        mTextureId = nativeGetFramebufferTextureId();
    }

    @Override
    public void finalize() throws Throwable {
        this.nativeFinalize();
        super.finalize();
    }

    public TextureConfig getTextureConfig() {
        return mTextureConfig;
    }

    public int getTextureWidth() {
        return mTextureWidth;
    }

    public void setTextureWidth(int textureWidth) {
        this.mTextureWidth = textureWidth;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }

    public void setTextureHeight(int textureHeight) {
        this.mTextureHeight = textureHeight;
    }

    public int getTextureId() {
        return this.mTextureId;
    }


    /**
     * Returns its argument, so null links nothing and returns null; the returned Target can link
     * onward with its own addTarget.
     */
    public Target addTarget(Target target) {
        if (target != null) {
            this.addTarget(target.getTargetHandle());
        }

        return target;
    }

    /**
     * 清除自身
     */
    public void deleteChain() {
        this.nativeDeleteChain();
    }

    /**
     * 清除target
     */
    public void deleteTarget(Target target) {
        // Unlike disconnectWrapTargetFor, there is no null check, so target must be non-null.
        this.nativeDeleteTarget(target.getTargetHandle());
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        this.nativeModelDisconnect();
    }

    /**
     * 和Target断开连接
     */
    public void disconnectWrapTargetFor(Target target) {
        if (target != null) {
            this.nativeModelDisconnectWrapTargetFor(target.getTargetHandle());
        }

    }

    public float[] getMatrix() {
        return this.matrix;
    }

    /**
     * 设置MVP矩阵
     */
    public Model setMVPMatrix(float[] matrix) {
        // Shares the matrix field with setMatrix, so getMatrix returns whichever was set last.
        this.matrix = matrix;
        this.mMatrixChanged = true;
        this.nativeSetMVPMatrix(matrix);
        return this;
    }

    /**
     * 设置变换矩阵
     */
    public Model setMatrix(float[] matrix) {
        this.matrix = matrix;
        this.mMatrixChanged = true;
        this.nativeMatrix(matrix);
        return this;
    }

    /**
     * 设置混合的位置
     */
    public Model setMatrixForBlend(float[] matrix) {
        // Changes native state only; matrix and mMatrixChanged stay as they were.
        this.nativeSetMatrixForBlend(matrix);
        return this;
    }

    public void disable(int disable) {
        this.nativeSetDisable(disable);
    }

    /**
     * Null is ignored; with a non-positive texture id the size still updates but nothing is
     * uploaded.
     */
    public void setTexture(Bitmap bitmap) {
        if (bitmap != null) {
            this.mTextureWidth = bitmap.getWidth();
            this.mTextureHeight = bitmap.getHeight();
            if (mTextureId > 0) {
                TextureUtils.loadBitmap(this.mTextureId, bitmap);
            }
        }
    }

    public float getTransparentValue() {
        return mTransparentValue;
    }

    /**
     * The field is written before the native call, the same order the blend value and blend mode
     * setters use.
     */
    public void setTransparentValue(float transparentValue) {
        this.mTransparentValue = transparentValue;
        this.nativeSetTransparentValue(transparentValue);
    }

    public float getBlendValue() {
        return mBlendValue;
    }

    public void setBlendValue(float blendValue) {
        this.mBlendValue = blendValue;
        this.nativeSetBlendValue(blendValue);
    }

    public int getShaderBlendMode() {
        return mShaderBlendMode;
    }

    /**
     * 设置混合模式
     *
     * @param blendMode 混合模式
     */
    public void setShaderBlendMode(int blendMode) {
        this.mShaderBlendMode = blendMode;
        this.nativeSetShaderBlend(blendMode);
    }

    /**
     * 初始化
     */
    public native long nativeInit();

    /**
     * 通过other model初始化
     */
    public native long nativeInitFromOtherModel(long handle);

    public native void nativeFinalize();

    public native void nativeDeleteChain();

    public native void nativeDeleteTarget(long targetHandle);

    public native void nativeModelDisconnect();

    public native void nativeModelDisconnectWrapTargetFor(long targetHandle);

    public native void draw();

    /**
     * 设置MVP矩阵
     */
    public native void nativeSetMVPMatrix(float[] matrix);

    /**
     * 设置变换矩阵
     */
    public native void nativeMatrix(float[] matrix);

    /**
     * 设置混合的位置
     */
    public native void nativeSetMatrixForBlend(float[] matrix);

    /**
     * 是否禁用？
     */
    public native void nativeSetDisable(int disable);


    public native int nativeIsDisable();

    /**
     * 连接到目标
     */
    public native void addTarget(long targetHandle);


    public native int nativeGetFramebufferTextureId();

    public native void nativeSetTransparentValue(float transparentValue);


    public native void nativeSetBlendValue(float blendValue);

    public native void nativeSetBlend(int srcFactor, int destFactor);

    public native void nativeSetBlendWithAlpha(int srcFactor, int destFactor, int srcAlpha, int destAlpha);

    public native void nativeSetShaderBlend(int blendMode);

    public native void nativeSetPrevMultiply(boolean prevMultiply);

    public native void nativeReplaceFramebufferTexture(long handle);

    public native void nativeEnableGLBlend(boolean enable);

    /**
     * Re-reads the id after the swap so mTextureId follows it; width and height are not updated.
     */
    public void replaceFramebufferTexture(Target target) {
        this.nativeReplaceFramebufferTexture(target.getTargetHandle());
        mTextureId = this.nativeGetFramebufferTextureId();
    }
}
