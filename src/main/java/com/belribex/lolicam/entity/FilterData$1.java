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

    public FilterData createFilterDataFromParcel(Parcel in) {
        return new FilterData(in);
    }

    public FilterData[] newFilterDataArray(int size) {
        return new FilterData[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFilterDataFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFilterDataArray(size);
    }
}
