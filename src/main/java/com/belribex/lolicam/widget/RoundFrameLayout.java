/*
 * Clips the layout and its children to a rounded rectangle. The rectangle spans the view's width
 * and height, and its radius is the round_frame_radius dimension.
 */
package com.belribex.lolicam.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.belribex.lolicam.R;

/**
 * FrameLayout whose content is clipped to rounded corners.
 */
public class RoundFrameLayout extends FrameLayout {

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = getResources().getDimension(R.dimen.round_frame_radius);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline would only shape shadows; with it, drawing outside the
        // rounded corners is cut off.
        setClipToOutline(true);
    }
}
