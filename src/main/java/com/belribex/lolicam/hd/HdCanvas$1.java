package com.belribex.lolicam.hd;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

/**
 * Assigned to HdCanvas.CREATOR. Parcel calls it to rebuild HdCanvas objects and arrays of them.
 */
final class HdCanvas$1 implements Parcelable.Creator {
    static {
        fixHelper.fixfunc(new int[]{1658, 1659, 1660, 1661});
    }

    HdCanvas$1() {
    }

    public HdCanvas createHdCanvasFromParcel(Parcel in) {
        return new HdCanvas(in);
    }

    public HdCanvas[] newHdCanvasArray(int size) {
        return new HdCanvas[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createHdCanvasFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newHdCanvasArray(size);
    }
}
