package com.belribex.lolicam.hd;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

/**
 * Assigned to SubHdCanvas.CREATOR. Parcel uses it to rebuild the layers listed inside an HdCanvas.
 */
final class SubHdCanvas$1 implements Parcelable.Creator {
    static {
        fixHelper.fixfunc(new int[]{1934, 1935, 1936, 1937});
    }

    SubHdCanvas$1() {
    }

    public SubHdCanvas createSubHdCanvasFromParcel(Parcel in) {
        return new SubHdCanvas(in);
    }

    public SubHdCanvas[] newSubHdCanvasArray(int size) {
        return new SubHdCanvas[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createSubHdCanvasFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSubHdCanvasArray(size);
    }
}
