/*
 * Carries one colour adjustment, a type constant and a value, through a Parcel; the object cannot
 * change after construction.
 */
package com.belribex.lolicam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One colour adjustment of an HD export. value runs from -1 to 1; 0 leaves the picture unchanged.
 */
public class Adjustment implements Parcelable {
    /**
     * HdProcessor applies any type other than contrast or saturation as brightness.
     */
    public static final int TYPE_BRIGHTNESS = 0;
    public static final int TYPE_CONTRAST = 1;
    public static final int TYPE_SATURATION = 2;

    public static final Creator<Adjustment> CREATOR = new Creator<Adjustment>() {
        @Override
        public Adjustment createFromParcel(Parcel in) {
            // Reads in writeToParcel's order, type then value; changing one order without the
            // other would swap the fields.
            return new Adjustment(in.readInt(), in.readFloat());
        }

        @Override
        public Adjustment[] newArray(int size) {
            return new Adjustment[size];
        }
    };

    private final int type;
    private final float value;

    public Adjustment(int type, float value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return this.type;
    }

    public float getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeFloat(this.value);
    }
}
