package com.belribex.lolicam;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds a GradientDrawable: a solid colour, or a gradient when colors is set, with optional
 * corner radii and stroke. Sizes given with a Context are in dp.
 */
public class ColorDrawableBuilder {
    public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    public int[] colors;
    public int color;
    public float[] cornerRadii;
    public int strokeWidth;
    public int strokeColor;
    /**
     * GradientDrawable's shape: 0 rectangle, 1 oval.
     */
    public int shape;

    /**
     * A gradient from start to end colour in that direction.
     */
    public void setGradient(GradientDrawable.Orientation orientation, int start, int end) {
        this.orientation = orientation;
        colors = new int[]{start, end};
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Eight values in dp, as GradientDrawable.setCornerRadii takes them.
     */
    public void setCornerRadii(Context context, float[] radii) {
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadii = new float[radii.length];
        for (int i = 0; i < radii.length; i++) {
            cornerRadii[i] = radii[i] * density;
        }
    }

    public void setStrokeWidth(Context context, float width) {
        strokeWidth = (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public GradientDrawable build() {
        GradientDrawable drawable = colors != null ? new GradientDrawable(orientation, colors) : new GradientDrawable();
        if (colors == null) {
            drawable.setColor(color);
        }
        drawable.setShape(shape);
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public void applyTo(View view) {
        view.setBackground(build());
    }
}
