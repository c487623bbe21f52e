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

    public native SubHdCanvas createSubHdCanvasFromParcel(Parcel in);

    public native SubHdCanvas[] newSubHdCanvasArray(int size);

    @Override
    public native Object createFromParcel(Parcel source);

    @Override
    public native Object[] newArray(int size);
}
