/*
 * Holds one filter: its name, id, free flag, intensity, the folder it was loaded from and its
 * images, plus a rendered Bitmap and a list index. Only name, intensity and parentPath go into a
 * Parcel, written and read in that order, so the other fields come back at their defaults.
 * HdService refills images from parentPath after the Parcel trip. FilterImage carries one image's
 * bytes and how it is applied, with id, flag and blend marked for Gson.
 */
package com.belribex.lolicam.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;
import com.google.gson.annotations.Expose;

public class FilterData implements Parcelable {
    /**
     * Android finds this field by name when it rebuilds a FilterData from a Parcel. It delegates
     * to the Parcel constructor.
     */
    public static Creator<FilterData> CREATOR;
    private String name;
    private int id;
    private boolean free;

    private float intensity;
    private FilterImage[] images;

    private String parentPath;

    private Bitmap filteredBitmap;

    private int index;

    static {
        fixHelper.fixfunc(new int[]{3941, 3942, 3943});
        CREATOR = new Creator<FilterData>() {
            static {
                fixHelper.fixfunc(new int[]{3756, 3757, 3758, 3759});
            }

            @Override
            public FilterData createFromParcel(Parcel in) {
                return new FilterData(in);
            }

            @Override
            public FilterData[] newArray(int size) {
                return new FilterData[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: name, then intensity, then parentPath.
        dest.writeString(this.name);
        dest.writeFloat(this.intensity);
        dest.writeString(this.parentPath);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFree() {
        return this.free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public float getIntensity() {
        return this.intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public FilterImage[] getImages() {
        return this.images;
    }

    public void setImages(FilterImage[] images) {
        this.images = images;
    }

    public Bitmap getFilteredBitmap() {
        return this.filteredBitmap;
    }

    public void setFilteredBitmap(Bitmap filteredBitmap) {
        this.filteredBitmap = filteredBitmap;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getName() {
        return this.name;
    }

    public FilterData() {

    }

    /**
     * Reads only the three written fields. images stays null, which is the condition HdService
     * checks before loading images from parentPath.
     */
    protected FilterData(Parcel in) {
        this.name = in.readString();
        this.intensity = in.readFloat();
        this.parentPath = in.readString();
    }

    /**
     * One image of a filter. flag takes one of the FLAG_ values and blend one of the BLEND_
     * values; the setters accept any int.
     */
    public static class FilterImage {
        public static final int FLAG_NONE = 0;
        public static final int FLAG_LUT = 1;
        public static final int FLAG_BLEND = 2;

        public static final int BLEND_NONE = 0;
        public static final int BLEND_SCREEN = 1;
        public static final int BLEND_NORMAL = 2;
        public static final int BLEND_OVERLAY = 3;

        @Expose
        private int id;
        @Expose
        private int flag;
        @Expose
        private int blend;
        /**
         * Raw bytes of the image file, filled in separately after the JSON is parsed.
         */
        private byte[] data;

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFlag() {
            return this.flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getBlend() {
            return this.blend;
        }

        public void setBlend(int blend) {
            this.blend = blend;
        }

        public byte[] getData() {
            return this.data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }
}
