package com.belribex.lolicam.hd;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Output canvas description: its size, orientation, region and name, plus its list of SubHdCanvas
 * layers.
 */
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
        CREATOR = new HdCanvas$1();
    }

    @Override
    public native int describeContents();

    @Override
    public native void writeToParcel(Parcel dest, int flags);

    public native int getWidth();

    public native void setWidth(int width);

    public native int getHeight();

    public native void setHeight(int height);

    public native int getOrientation();

    public native void setOrientation(int orientation);

    public native Rect getRegion();

    public native void setRegion(Rect rect);

    public native String getName();

    public native void setName(String str);

    public native List<SubHdCanvas> getSubCanvases();

    public native void setSubCanvases(List<SubHdCanvas> list);

    public HdCanvas() {

    }

    /**
     * Reads width, height, orientation, region, name and then the list. writeToParcel must match
     * this order and these types.
     */
    protected HdCanvas(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.orientation = in.readInt();
        this.region = (Rect) in.readParcelable(Rect.class.getClassLoader());
        this.name = in.readString();

        // readList appends into an existing list, so the list has to be created first. An empty
        // list in the parcel leaves it empty.
        this.subCanvases = new ArrayList<>();
        in.readList(this.subCanvases, SubHdCanvas.class.getClassLoader());
    }
}
