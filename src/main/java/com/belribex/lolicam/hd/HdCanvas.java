/*
 * Describes the output canvas of an HD render: its size, orientation, a region, a name and the
 * SubHdCanvas layers placed on it. It travels across a Parcel so HdService can receive it in an
 * Intent. writeToParcel and the Parcel constructor use the same field order. The layers go through
 * writeList and are read back with SubHdCanvas's class loader.
 */
package com.belribex.lolicam.hd;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

public class HdCanvas implements Parcelable {
    public static Creator<HdCanvas> CREATOR;
    private String name;
    private int width;
    private int height;
    private int orientation;
    private Rect region;
    private List<SubHdCanvas> subCanvases;

    static {
        fixHelper.fixfunc(new int[]{1751, 1752, 1753, 1754, 1755, 1756, 1757, 1758, 1759, 1760, 1761, 1762, 1763, 1764});
        CREATOR = new Creator<HdCanvas>() {
            static {
                fixHelper.fixfunc(new int[]{1658, 1659, 1660, 1661});
            }

            @Override
            public HdCanvas createFromParcel(Parcel in) {
                return new HdCanvas(in);
            }

            @Override
            public HdCanvas[] newArray(int size) {
                return new HdCanvas[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.orientation);
        // Rect is itself Parcelable, so it is written as a nested Parcelable and read back with
        // readParcelable.
        dest.writeParcelable(this.region, flags);
        dest.writeString(this.name);
        // writeList stores each layer through its own writeToParcel, which requires SubHdCanvas to
        // stay Parcelable.
        dest.writeList(this.subCanvases);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Rect getRegion() {
        return this.region;
    }

    public void setRegion(Rect region) {
        this.region = region;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubHdCanvas> getSubCanvases() {
        return this.subCanvases;
    }

    public void setSubCanvases(List<SubHdCanvas> subCanvases) {
        this.subCanvases = subCanvases;
    }

    public HdCanvas() {

    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. Any change to one method
     * needs the same change to the other.
     */
    protected HdCanvas(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.orientation = in.readInt();
        this.region = in.readParcelable(Rect.class.getClassLoader());
        this.name = in.readString();

        // readList fills a list that already exists, so a fresh ArrayList is made first. As a
        // result, subCanvases is never null on a canvas built by this constructor.
        this.subCanvases = new ArrayList<>();
        in.readList(this.subCanvases, SubHdCanvas.class.getClassLoader());
    }
}
