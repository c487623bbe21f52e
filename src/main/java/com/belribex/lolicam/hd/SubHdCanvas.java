/*
 * Records how one image is placed on screen so the same layer can be redrawn on the HD canvas. It
 * keeps the view's bounds in its parent, its padding, the rectangle the drawable maps to,
 * rotation, alpha, a path and a type. create reads all of these from a laid-out ImageView, using
 * computeMappedRect and computeRotation on the view's image matrix. Pivot and the flip flags are
 * left at null and false for callers to set. writeToParcel and the Parcel constructor share one
 * field order.
 */
package com.belribex.lolicam.hd;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;
import android.util.Log;
import android.widget.ImageView;

import com.ali.fixHelper;

public class SubHdCanvas implements Parcelable {
    public static final Creator<SubHdCanvas> CREATOR;
    private String path;
    private Rect bounds;
    private Rect padding;
    private RectF mappedRect;
    private float rotation;
    private PointF pivot;
    private float alpha;
    private boolean flippedHorizontal;
    private boolean flippedVertical;
    private int type;

    static {
        fixHelper.fixfunc(new int[]{2872, 2873, 2874, 2875, 2876, 2877, 2878, 2879, 2880, 2881, 2882, 2883, 2884, 2885, 2886, 2887, 2888, 2889, 2890, 2891, 2892, 2893});
        CREATOR = new Creator<SubHdCanvas>() {
            static {
                fixHelper.fixfunc(new int[]{1934, 1935, 1936, 1937});
            }

            @Override
            public SubHdCanvas createFromParcel(Parcel in) {
                return new SubHdCanvas(in);
            }

            @Override
            public SubHdCanvas[] newArray(int size) {
                return new SubHdCanvas[size];
            }
        };
    }

    public static SubHdCanvas create(ImageView imageView, String path, int type) {
        SubHdCanvas canvas = new SubHdCanvas();
        // Left, top, right and bottom are relative to the view's parent. If the view has not been
        // laid out yet, they are all zero.
        canvas.setBounds(new Rect(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom()));
        canvas.setPadding(new Rect(imageView.getPaddingLeft(), imageView.getPaddingTop(), imageView.getPaddingRight(), imageView.getPaddingBottom()));
        canvas.setMappedRect(computeMappedRect(imageView));
        canvas.setRotation(computeRotation(imageView));
        canvas.setAlpha(imageView.getAlpha());
        canvas.setPath(path);
        canvas.setType(type);
        Log.i("Matrix-create", canvas.getBounds().toString() + "\n" + canvas.getMappedRect().toString());
        return canvas;
    }

    /**
     * Matrix values are read by index: 0 and 4 are the x and y scale, 1 and 3 the skews, and 2 and
     * 5 the translation.
     */
    public static RectF computeMappedRect(ImageView imageView) {
        Matrix matrix = imageView.getImageMatrix();
        Rect bounds = imageView.getDrawable().getBounds();
        float[] values = new float[9];
        matrix.getValues(values);
        // scale is the length of the matrix' first column unless it is the identity scale
        float scale = 1.0F;
        // The scale stays 1 only when both diagonal entries are exactly 1. Otherwise it is the
        // length of the first column, which still gives the scale under rotation. For example, a
        // 90-degree turn at scale 2 has values[0] = 0 and values[3] = 2, which gives 2.
        if (values[0] != 1.0F || values[0] != values[4]) {
            scale = (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
        }

        Log.d("Matrix", "Matrix scale: " + scale);
        RectF mappedRect;
        // At scale 1 the drawable's bounds are mapped through the whole matrix, so the result is
        // the axis-aligned box around the transformed image.
        if (scale == 1.0F) {
            mappedRect = new RectF(0.0F, 0.0F, bounds.width(), bounds.height());
            matrix.mapRect(mappedRect);
            Log.d("Matrix", "Matrix rect: " + mappedRect);
        } else {
            // Otherwise the rect starts at the translation and spans the scaled drawable size,
            // with no rotation applied. For example, a 100 by 50 drawable at scale 2 with
            // translation (10, 20) gives (10, 20, 210, 120).
            float translateX = values[2];
            float translateY = values[5];
            float right = translateX + scale * bounds.width();
            float bottom = translateY + scale * bounds.height();
            mappedRect = new RectF(translateX, translateY, right, bottom);
            Log.d("Matrix", "Matrix rect: " + mappedRect);
        }

        return mappedRect;
    }

    public static float computeRotation(ImageView imageView) {
        Matrix matrix = imageView.getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        // radians to degrees, negated
        float angle = (float) (Math.atan2(values[1], values[0]) * 57.29577951308232D);
        // For a turn, values[1] holds minus the sine and values[0] the cosine, so atan2 yields the
        // negative of the turn, which this line flips back. For example, a 90-degree turn has
        // values[1] = -1 and values[0] = 0, so atan2 gives -90 and the result is 90.
        angle *= -1.0F;
        // In Java, -0.0 == 0.0 is true, so both zeros end up as positive 0.0. This keeps a minus
        // sign out of the logged and stored angle.
        if (angle == -0.0D) {
            angle = 0.0F;
        }

        Log.d("Matrix", "Matrix angle: " + angle);
        return angle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written in the order the Parcel constructor reads it. Rect, RectF and
        // PointF go in as nested Parcelables.
        dest.writeParcelable(this.bounds, flags);
        dest.writeParcelable(this.padding, flags);
        dest.writeParcelable(this.mappedRect, flags);
        dest.writeFloat(this.rotation);
        dest.writeParcelable(this.pivot, flags);
        dest.writeFloat(this.alpha);
        // Each boolean is stored as one byte, 1 for true and 0 for false. On reading, any nonzero
        // byte counts as true.
        dest.writeByte((byte) (this.flippedHorizontal ? 1 : 0));
        dest.writeByte((byte) (this.flippedVertical ? 1 : 0));
        dest.writeString(this.path);
        dest.writeInt(this.type);
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getPadding() {
        return this.padding;
    }

    public void setPadding(Rect padding) {
        this.padding = padding;
    }

    public RectF getMappedRect() {
        return this.mappedRect;
    }

    public void setMappedRect(RectF mappedRect) {
        this.mappedRect = mappedRect;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setRotation(@FloatRange(from = 0.0D, to = 360.0D) float rotation) {
        this.rotation = rotation;
    }

    public PointF getPivot() {
        return this.pivot;
    }

    public void setPivot(PointF pivot) {
        this.pivot = pivot;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setAlpha(@FloatRange(from = 0.0D, to = 1.0D) float alpha) {
        this.alpha = alpha;
    }

    public boolean isFlippedHorizontal() {
        return this.flippedHorizontal;
    }

    public void setFlippedHorizontal(boolean flipped) {
        this.flippedHorizontal = flipped;
    }

    public boolean isFlippedVertical() {
        return this.flippedVertical;
    }

    public void setFlippedVertical(boolean flipped) {
        this.flippedVertical = flipped;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SubHdCanvas() {

    }

    protected SubHdCanvas(Parcel in) {
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.padding = in.readParcelable(Rect.class.getClassLoader());
        this.mappedRect = in.readParcelable(RectF.class.getClassLoader());
        this.rotation = in.readFloat();
        this.pivot = in.readParcelable(PointF.class.getClassLoader());
        this.alpha = in.readFloat();
        this.flippedHorizontal = in.readByte() != 0;
        this.flippedVertical = in.readByte() != 0;
        this.path = in.readString();
        this.type = in.readInt();
    }
}
