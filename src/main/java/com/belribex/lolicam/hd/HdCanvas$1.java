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

    public native HdCanvas createHdCanvasFromParcel(Parcel in);

    public native HdCanvas[] newHdCanvasArray(int size);

    @Override
    public native Object createFromParcel(Parcel source);

    @Override
    public native Object[] newArray(int size);
}
