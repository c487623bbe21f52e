/*
 * Draws a four-step horizontal slider as a ConstraintLayout: a rounded background track, a
 * progress bar over it, and four round markers that grow from left to right. initViews builds all
 * child views once, and every constructor calls it. refreshPoint sizes the progress bar and one
 * marker for a given selection, and selectPoint applies it across all markers. Touches on the
 * layout are mapped by x position to a marker index. A new selection sets image levels, sizes and
 * selectedIndex, then passes the index to the listener through a cast to SeekBtnClickHandler.
 */
package com.belribex.lolicam.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belribex.lolicam.CommonUtils;
import com.belribex.lolicam.ColorDrawableBuilder;
import com.belribex.lolicam.LayerDrawableBuilder;
import com.belribex.lolicam.SeekBtnClickHandler;

import java.util.ArrayList;
import java.util.List;

public class ScrawlSeekBar extends ConstraintLayout implements View.OnTouchListener {

    public Context context;
    public List<ImageView> pointViews;
    public int width;
    public int trackWidth;
    public int trackHeight;
    public int thumbSize;
    /**
     * Index of the selected marker, 0 to 3; starting at 2 means the first layout shows markers 0
     * and 1 as passed and marker 3 as default.
     */
    public int selectedIndex = 2;
    public int pointCount;
    public View progressView;
    public OnSeekBtnClickListener seekBtnClickListener;

    public ScrawlSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public ScrawlSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ScrawlSeekBar(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only width follows the measured size; trackWidth, the marker margins and the touch
        // thresholds keep the values computed in initViews.
        width = MeasureSpec.getSize(widthMeasureSpec);
    }

    public final void initViews() {
        pointViews = new ArrayList<>();
        width = CommonUtils.dpToPx(context, 180f);
        trackHeight = CommonUtils.dpToPx(context, 5f);
        thumbSize = CommonUtils.dpToPx(context, 20f);
        pointCount = 4;
        // At density 1 this is 180 - 20 = 160 px, the distance from the centre of the first marker
        // to the centre of the last.
        trackWidth = width - thumbSize;

        View seekTrack = new View(context);
        ConstraintLayout.LayoutParams trackParams = new ConstraintLayout.LayoutParams(trackWidth, trackHeight);

        ColorDrawableBuilder trackDrawableBuilder = CommonUtils.newColorDrawableBuilder();
        trackDrawableBuilder.setColor(0xFFF3F3F5);
        trackDrawableBuilder.setCornerRadius(context, 2.5f);
        GradientDrawable trackDrawable = trackDrawableBuilder.build();

        seekTrack.setBackground(trackDrawable);

        int leftMargin = thumbSize / 2;
        int rightMargin = thumbSize / 2;
        // Before layout getLeft, getTop and getBottom return 0, which equals ConstraintLayout's
        // PARENT_ID, so these bind the track to the parent's left edge and centre it vertically.
        trackParams.leftToLeft = getLeft();
        trackParams.topToTop = getTop();
        trackParams.bottomToBottom = getBottom();
        // Half a thumb of margin makes the track start at the centre of the first marker.
        trackParams.leftMargin = leftMargin;
        trackParams.rightMargin = rightMargin;
        addView(seekTrack, trackParams);

        progressView = new View(context);
        // The width of 0 is temporary: refreshPoint, called in the loop below, sets it from
        // selectedIndex before the first layout.
        ConstraintLayout.LayoutParams progressViewParams = new ConstraintLayout.LayoutParams(0, trackHeight);

        ColorDrawableBuilder progressDrawableBuilder = CommonUtils.newColorDrawableBuilder();
        progressDrawableBuilder.setColor(0xFFFF9ECB);
        progressDrawableBuilder.setCornerRadius(context, 2.5f);
        progressDrawableBuilder.applyTo(progressView);

        progressViewParams.leftToLeft = getLeft();
        progressViewParams.topToTop = getTop();
        progressViewParams.bottomToBottom = getBottom();
        progressViewParams.leftMargin = leftMargin;
        progressViewParams.rightMargin = rightMargin;
        addView(progressView, progressViewParams);

        for (int i = 0; i < pointCount; i++) {
            final ImageView imageView = new ImageView(context);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(thumbSize, thumbSize);

            // one drawable per image level: default, passed, selected
            LayerDrawableBuilder layerDrawableBuilder = CommonUtils.newLayerDrawableBuilder();
            ColorDrawableBuilder defaultBuilder = CommonUtils.newColorDrawableBuilder();
            defaultBuilder.shape = GradientDrawable.OVAL;
            defaultBuilder.setColor(0xFFF3F3F5);
            layerDrawableBuilder.addDrawable(defaultBuilder.build());
            ColorDrawableBuilder passedBuilder = CommonUtils.newColorDrawableBuilder();
            passedBuilder.shape = GradientDrawable.OVAL;
            passedBuilder.setColor(0xFFFF9ECB);
            layerDrawableBuilder.addDrawable(passedBuilder.build());
            ColorDrawableBuilder selectedBuilder = CommonUtils.newColorDrawableBuilder();
            selectedBuilder.shape = GradientDrawable.OVAL;
            selectedBuilder.setColor(0xffffffff);
            selectedBuilder.setStroke(context, 4f, 0xFFFF9ECB);
            layerDrawableBuilder.addDrawable(selectedBuilder.build());
            layerDrawableBuilder.applyTo(imageView);

            params.leftToLeft = getLeft();
            params.topToTop = getTop();
            params.bottomToBottom = getBottom();
            // Each offset is half the gap between the 20 dp thumb and the marker's unselected size
            // (8, 12, 16, 20 dp), so every unselected marker is centred at its slot plus
            // thumbSize/2, where the track and progress bar place that step.
            int offset;
            if (i == 0) {
                offset = CommonUtils.dpToPx(context, 6f);
            } else if (i == 1) {
                offset = CommonUtils.dpToPx(context, 4f);
            } else if (i == 2) {
                offset = CommonUtils.dpToPx(context, 2f);
            } else {
                offset = 0;
            }

            // Slots split the track into thirds: at density 1, 160*i/3 gives 0, 53, 106 and 160,
            // and with the offsets the left margins become 6, 57, 108 and 160.
            params.setMargins((width - thumbSize) * i / 3 + offset, 0, 0, 0);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(imageView, params);

            if (i == selectedIndex) {
                imageView.setImageLevel(2);//选中状态
            } else if (i < selectedIndex) {
                imageView.setImageLevel(1);
            } else {
                imageView.setImageLevel(0);//默认状态
            }

            // This has to follow addView so the point already holds ConstraintLayout params that
            // refreshPoint can cast and edit.
            refreshPoint(i, imageView, selectedIndex);
            pointViews.add(imageView);
        }

        if (pointViews.size() > 0 && pointViews.get(0) != null) {
            pointViews.get(0).setSelected(true);
            if (seekBtnClickListener != null) {
                ((SeekBtnClickHandler) seekBtnClickListener).onSeekBtnClick(0);
            }
        }

        setOnTouchListener(this);

    }

    public final void refreshPoint(int currentIndex, ImageView point, int selectedIndex) {
        ConstraintLayout.LayoutParams progressViewParams = (ConstraintLayout.LayoutParams) progressView.getLayoutParams();
        // The bar ends at the selected marker's centre, e.g. 160*2/3 = 106 px for index 2 at
        // density 1.
        int width = trackWidth * selectedIndex / 3;
        // Clamped to at least 1 because a width of 0 means match-constraint in ConstraintLayout
        // and would stretch the bar; the -1 passed by selectPoint gives a negative width that
        // lands here too.
        progressViewParams.width = width < 1 ? 1 : width;
        progressView.setLayoutParams(progressViewParams);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) point.getLayoutParams();
        // The selected marker is drawn at full thumb size but keeps its offset margin.
        if (selectedIndex == currentIndex) {
            layoutParams.width = CommonUtils.dpToPx(context, 20);
            layoutParams.height = CommonUtils.dpToPx(context, 20);
            point.setLayoutParams(layoutParams);
            return;
        }

        // Unselected markers grow with their index, so the row tapers from 8 dp to 20 dp.
        if (currentIndex == 0) {
            layoutParams.width = CommonUtils.dpToPx(context, 8);
            layoutParams.height = CommonUtils.dpToPx(context, 8);
        } else if (currentIndex == 1) {
            layoutParams.width = CommonUtils.dpToPx(context, 12);
            layoutParams.height = CommonUtils.dpToPx(context, 12);
        } else if (currentIndex == 2) {
            layoutParams.width = CommonUtils.dpToPx(context, 16);
            layoutParams.height = CommonUtils.dpToPx(context, 16);
        } else if (currentIndex == 3) {
            layoutParams.width = CommonUtils.dpToPx(context, 20);
            layoutParams.height = CommonUtils.dpToPx(context, 20);
        }

        point.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            // A press changes nothing by itself, so a plain tap selects on ACTION_UP.
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();

                // At density 1 the boundaries are 63, 116 and 170: x = 100 selects 1, and anything
                // at or past 170 selects 3.
                if (x < ((thumbSize / 2) + trackWidth / 3)) {
                    selectPoint(0);
                } else if (x < ((thumbSize / 2) + trackWidth * 2 / 3)) {
                    selectPoint(1);
                } else if (x < thumbSize / 2 + (trackWidth)) {
                    selectPoint(2);
                } else {
                    selectPoint(3);
                }
                break;
            default:
                break;
        }

        // Returning true, ACTION_DOWN included, keeps the later MOVE and UP events of the gesture
        // coming to this listener.
        return true;
    }

    public final void selectPoint(int position) {
        // Repeated MOVE events inside one zone stop here, so the listener hears each change of
        // selection once.
        if (selectedIndex == position) {
            return;
        }

        for (int index = 0; index < pointViews.size(); index++) {
            ImageView point = pointViews.get(index);
            // Reset pass: -1 matches no index, so every marker takes its unselected size and the
            // progress bar drops to 1 px.
            point.setImageLevel(0);
            refreshPoint(index, point, -1);
        }

        // onTouch only passes 0 to 3; any index outside the list would make get throw.
        if (pointViews.size() > 0 && pointViews.get(position) != null) {
            pointViews.get(position).setImageLevel(2);
            refreshPoint(position, pointViews.get(position), position);

            // Markers left of the selection become passed; each of these refreshPoint calls sets
            // the progress bar to the same width again.
            for (int i = position - 1; i >= 0; i--) {
                pointViews.get(i).setImageLevel(1);
                refreshPoint(i, pointViews.get(i), position);
            }
            // selectedIndex is only updated after all views are set, just before the listener is
            // told.
            selectedIndex = position;
            if (seekBtnClickListener != null) {
                ((SeekBtnClickHandler) seekBtnClickListener).onSeekBtnClick(position);
            }
        }
    }

    /**
     * The listener also has to implement SeekBtnClickHandler, since selectPoint casts it to that
     * type before calling onSeekBtnClick.
     */
    public void setOnSeekBtnClick(OnSeekBtnClickListener l) {
        seekBtnClickListener = l;
    }


    /**
     * Declares no methods; the callback is reached through the cast to SeekBtnClickHandler.
     */
    public interface OnSeekBtnClickListener {
    }
}
