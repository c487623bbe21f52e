package com.belribex.lolicam;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a StateListDrawable from a pressed and a default drawable.
 */
public class StateDrawableBuilder {
    public Drawable pressedDrawable;
    public Drawable defaultDrawable;
    public boolean defaultWhenSelected;

    /**
     * selected: the default drawable also stands for the selected state, before the pressed one.
     */
    public void setDefault(Drawable drawable, boolean selected) {
        defaultDrawable = drawable;
        defaultWhenSelected = selected;
    }

    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (defaultWhenSelected && defaultDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, defaultDrawable);
        }
        if (pressedDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (defaultDrawable != null) {
            drawable.addState(new int[0], defaultDrawable);
        }
        return drawable;
    }
}
