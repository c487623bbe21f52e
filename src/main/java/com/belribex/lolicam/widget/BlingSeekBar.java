/*
 * A stepped slider: a ConstraintLayout holding stepCount icons joined by stepCount − 1 coloured
 * bars, with its sizes read from integer resources. The constructors call initViews once, which
 * builds and positions every child and registers the view as its own touch listener. onTouch maps
 * the finger's x position to a step, and setSelectedIndex moves the selected state from the old
 * icon to the new one and reports the new index. The current step is kept both in selectedIndex
 * and in the icons' selected state, which the state-list drawables use to pick a picture.
 */
package com.belribex.lolicam.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belribex.lolicam.ColorDrawableBuilder;
import com.belribex.lolicam.CommonUtils;
import com.belribex.lolicam.R;
import com.belribex.lolicam.SeekBarListener;
import com.belribex.lolicam.StateDrawableBuilder;

import java.util.ArrayList;
import java.util.List;

public class BlingSeekBar extends ConstraintLayout implements View.OnTouchListener {

    /**
     * Width of one bar, which is also the distance between the centers of neighbouring steps.
     */
    public int segmentWidth;
    public int segmentHeight;
    public List<ImageView> iconViews;
    public List<View> segmentViews;
    public OnSeekBtnClickListener seekBtnClickListener;
    public int selectedIndex = 0;
    /**
     * Starts as a resource size converted to pixels. onMeasure later overwrites it with the
     * measured width, but the sizes derived from it in initViews are not recomputed.
     */
    public int totalWidth;
    public int thumbSize;
    public int stepCount;
    /**
     * Gap between neighbouring icons; icon i is placed at (thumbSize + segmentSpacing) * i.
     */
    public int segmentSpacing;
    public Context context;

    public BlingSeekBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BlingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BlingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                // Snaps x to a step. Left of the first bar gives 0. Otherwise the first i with x
                // below the left of bar i plus half a bar gives i, and past the midpoint of the
                // last bar gives the last icon. Example with bars at 20, 73 and 126 px and a width
                // of 53: the thresholds are 46, 99 and 152, so x = 60 selects 1 and x = 160
                // selects 3.
                for (int i = 0; i < segmentViews.size(); i++) {
                    if (x < segmentViews.get(0).getLeft()) {
                        setSelectedIndex(0, true);
                        break;
                    } else if (x < segmentViews.get(i).getLeft() + segmentWidth / 2) {
                        setSelectedIndex(i, true);
                        break;
                    } else if (x > segmentViews.get(segmentViews.size() - 1).getLeft() + segmentWidth / 2) {
                        setSelectedIndex(iconViews.size() - 1, true);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int x2 = (int) event.getX();
                // Uses the same snapping as MOVE, so the finger's final position decides the step.
                for (int i = 0; i < segmentViews.size(); i++) {
                    if (x2 < segmentViews.get(0).getLeft()) {
                        setSelectedIndex(0, true);
                        break;
                    } else if (x2 < segmentViews.get(i).getLeft() + segmentWidth / 2) {
                        setSelectedIndex(i, true);
                        break;
                    } else if (x2 > segmentViews.get(segmentViews.size() - 1).getLeft() + segmentWidth / 2) {
                        setSelectedIndex(iconViews.size() - 1, true);
                        break;
                    }
                }
                break;
        }
        // Returning true, including for ACTION_DOWN, which does nothing itself, claims the gesture
        // so that MOVE and UP keep arriving here.
        return true;
    }

    public void setProgress(float progress) {

    }

    public void setOnSeekBtnClick(OnSeekBtnClickListener listener) {
        seekBtnClickListener = listener;
    }

    /**
     * Gives the icon a state-list drawable built from a selected resource and a normal resource,
     * so the picture changes with setSelected.
     */
    public final void setStateDrawables(ImageView imageView, int selected, int normal) {
        StateDrawableBuilder stateDrawableBuilder = CommonUtils.newStateDrawableBuilder();
        stateDrawableBuilder.setSelectedDrawable(imageView.getContext().getResources().getDrawable(selected), true);
        stateDrawableBuilder.normalDrawable = imageView.getContext().getResources().getDrawable(normal);
        imageView.setImageDrawable(stateDrawableBuilder.build());
    }

    public final void initViews() {
        iconViews = new ArrayList<>();
        segmentViews = new ArrayList<>();
        // Sizes come from integer resources in dp and are converted to pixels; stepCount is a
        // plain count.
        this.totalWidth = CommonUtils.dpToPx(context,
                context.getResources().getInteger(R.integer.b6));
        this.segmentHeight = CommonUtils.dpToPx(context,
                context.getResources().getInteger(R.integer.b5));
        this.thumbSize = CommonUtils.dpToPx(context,
                context.getResources().getInteger(R.integer.b4));
        this.stepCount = context.getResources().getInteger(R.integer.b3);
        // Example: totalWidth 200, thumbSize 40 and stepCount 4 give segmentWidth (200 − 40) / 3 =
        // 53 and segmentSpacing (200 − 160) / 3 = 13. stepCount must be at least 2, or the integer
        // division by stepCount − 1 throws ArithmeticException.
        this.segmentWidth = (totalWidth - thumbSize) / (stepCount - 1);
        this.segmentSpacing = (totalWidth - thumbSize * stepCount) / (stepCount - 1);
        for (int i = 0; i < stepCount; i++) {
            // There is one bar fewer than there are steps, so the last step gets no bar.
            if (i == stepCount - 1) {
                continue;
            }
            View segmentView = new View(context);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout
                    .LayoutParams(segmentWidth, segmentHeight);
            StateDrawableBuilder stateDrawableBuilder = CommonUtils.newStateDrawableBuilder();
            ColorDrawableBuilder colorSelectedBuilder = CommonUtils.newColorDrawableBuilder();
            colorSelectedBuilder.setColor("#FFFF8FBB");
            stateDrawableBuilder.setSelectedDrawable(colorSelectedBuilder.build(), true);
            ColorDrawableBuilder colorUnSelectedBuilder = CommonUtils.newColorDrawableBuilder();
            colorUnSelectedBuilder.setColor("#FFE8E9F1");
            stateDrawableBuilder.normalDrawable = colorUnSelectedBuilder.build();
            StateListDrawable stateListDrawable = stateDrawableBuilder.build();
            segmentView.setBackground(stateListDrawable);
            // Before layout, getLeft, getTop and getBottom return 0, which equals
            // ConstraintLayout's PARENT_ID, so each bar is pinned to the parent's left, top and
            // bottom.
            layoutParams.leftToLeft = this.getLeft();
            layoutParams.topToTop = this.getTop();
            layoutParams.bottomToBottom = this.getBottom();
            // Bars start half an icon in, at the center of the first icon. With the numbers above,
            // their lefts are 20, 73 and 126, and the last bar ends at 179.
            layoutParams.setMargins(thumbSize / 2 + segmentWidth * i, 0, 0, 0);
            addView(segmentView, layoutParams);
            segmentViews.add(segmentView);
        }
        for (int i = 0; i < stepCount; i++) {
            ImageView icon = new ImageView(context);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(thumbSize,
                    thumbSize);
            // Only steps 0 to 3 get drawables; any further icon stays empty.
            switch (i) {
                case 0:
                    setStateDrawables(icon, R.drawable.gc, R.drawable.gb);
                    break;
                case 1:
                    setStateDrawables(icon, R.drawable.g7, R.drawable.g6);
                    break;
                case 2:
                    setStateDrawables(icon, R.drawable.g9, R.drawable.g8);
                    break;
                case 3:
                    setStateDrawables(icon, R.drawable.ga, R.drawable.g_);
                    break;
            }
            layoutParams.leftToLeft = this.getLeft();
            layoutParams.topToTop = this.getTop();
            layoutParams.bottomToBottom = this.getBottom();
            // With the numbers above, the icons land at 0, 53, 106 and 159, so their centers at
            // 20, 73, 126 and 179 meet the ends of the bars.
            layoutParams.setMargins((thumbSize + segmentSpacing) * i, 0, 0, 0);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(icon, layoutParams);
            iconViews.add(icon);
        }
        // Step 0 starts selected. The constructors call this before any listener can be set, so no
        // callback fires here.
        if (iconViews.size() > 0) {
            if (iconViews.get(0) != null) {
                iconViews.get(0).setSelected(true);
                if (seekBtnClickListener != null) {
                    ((SeekBarListener) seekBtnClickListener).onSeekBtnClick(0);
                }
            }
        }
        setOnTouchListener(this);
    }

    public final void setSelectedIndex(int currentIndex, boolean triggerClick) {
        // Selecting the step that is already current does nothing and sends no callback.
        if (selectedIndex == currentIndex) {
            return;
        }
        // currentIndex must be a valid icon index, or get throws IndexOutOfBoundsException. The
        // listener must be a SeekBarListener, as the cast requires, and a triggerClick of false
        // changes the selection without notifying it.
        if (iconViews.size() > 0) {
            if (iconViews.get(currentIndex) != null) {
                iconViews.get(selectedIndex).setSelected(false);
                selectedIndex = currentIndex;
                iconViews.get(selectedIndex).setSelected(true);
                if (seekBtnClickListener != null && triggerClick) {
                    ((SeekBarListener) seekBtnClickListener).onSeekBtnClick(currentIndex);
                }
            }
        }
    }

    public interface OnSeekBtnClickListener {
    }
}
