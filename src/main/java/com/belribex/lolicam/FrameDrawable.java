/*
 * Decodes each drawable id of a FrameSequence with the sequence's options and adds it as a frame,
 * with the delay at the same index. It then loops the frames and starts at once. delays must be at
 * least as long as frames.
 */
package com.belribex.lolicam;

import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Plays a FrameSequence in a loop from the moment it is shown.
 */
public class FrameDrawable extends AnimationDrawable {

    public FrameDrawable(FrameSequence sequence) {
        for (int i = 0; i < sequence.frames.length; i++) {
            addFrame(new BitmapDrawable(sequence.context.getResources(), BitmapFactory.decodeResource(
                    sequence.context.getResources(), sequence.frames[i], sequence.options)), sequence.delays[i]);
        }
        setOneShot(false);
        start();
    }
}
