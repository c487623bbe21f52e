package com.belribex.lolicam;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * The frames of an animation (drawable ids), each with its delay in milliseconds, and the options
 * they are decoded with (null for the defaults).
 */
public class FrameSequence {
    public final Context context;
    public final int[] frames;
    public final int[] delays;
    public final BitmapFactory.Options options;

    public FrameSequence(Context context, int[] frames, int[] delays, BitmapFactory.Options options) {
        this.context = context;
        this.frames = frames;
        this.delays = delays;
        this.options = options;
    }
}
