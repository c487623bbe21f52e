package com.belribex.lolicam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

/**
 * Assigned to FilterData.CREATOR. The typed methods and the Object overrides fill the same two
 * Parcelable.Creator roles.
 */
final class FilterData$1 implements Parcelable.Creator {
    static {
        fixHelper.fixfunc(new int[]{3756, 3757, 3758, 3759});
    }

    FilterData$1() {
    }

    public native FilterData createFilterDataFromParcel(Parcel in);

    public native FilterData[] newFilterDataArray(int size);

    @Override
    public native Object createFromParcel(Parcel source);

    @Override
    public native Object[] newArray(int size);
}
