/*
 * Hosts an AutoPager with a row of indicator dots and a subtitle laid over its bottom edge. The
 * constructor chooses the indicator layout from the indicatorAlign attribute. It adds the pager
 * first and the indicator root second, so the indicator is drawn on top. The sibling ViewPager
 * classes reach this view through getParent: buildIndicators creates one dot per real page, and
 * updateIndicator moves the highlight when the page changes.
 */
package com.belribex.lolicam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belribex.lolicam.AutoPager;
import com.belribex.lolicam.IndicatorAdapter;
import com.belribex.lolicam.R;

public class AutoScrollViewPager extends RelativeLayout {

    public AutoPager autoPager;
    public View indicatorRoot;
    public LinearLayout indicatorContainer;
    public TextView subTitleView;
    public Context context;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AutoScrollViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AutoScrollViewPager, defStyleAttr, 0);
        // A switch on a null String throws NullPointerException, which the null check in the
        // switch below avoids.
        String indicatorAlign = typedArray.getString(R.styleable.AutoScrollViewPager_indicatorAlign);
        // A missing alignment attribute uses the default layout
        switch (indicatorAlign == null ? "" : indicatorAlign) {
            // "center" and any unknown value both use d6; only "right" selects d7.
            case "center":
                // Inflated with no parent, so the layout parameters from the XML root are dropped
                // and are set by hand below.
                indicatorRoot = LayoutInflater.from(context).inflate(R.layout.d6, null);
                break;
            case "right":
                indicatorRoot = LayoutInflater.from(context).inflate(R.layout.d7, null);
                break;
            default:
                indicatorRoot = LayoutInflater.from(context).inflate(R.layout.d6, null);
                break;
        }
        // Recycled only after the attribute has been read, because a recycled TypedArray must not
        // be used again.
        typedArray.recycle();
        this.context = context;
        autoPager = new AutoPager(this.context);
        addView(autoPager);
        if (indicatorRoot != null) {
            subTitleView = indicatorRoot.findViewById(R.id.mk);
            indicatorContainer = indicatorRoot.findViewById(R.id.j0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the indicator row to the bottom edge of the container, over the pager.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorRoot.setLayoutParams(params);
            addView(indicatorRoot);
        }
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    public AutoPager getViewPager() {
        return autoPager;
    }

    public AutoPager getmViewPager() {
        return autoPager;
    }

    /**
     * Does nothing while autoPager is null.
     */
    public void setAdapter(IndicatorAdapter adapter) {
        if (autoPager != null) {
            autoPager.bindAdapter(autoPager, adapter);
        }
    }

    /**
     * Only replaces the field; the pager added in the constructor stays in the layout, and the new
     * pager is not added.
     */
    public void setmViewPager(AutoPager autoPager) {
        this.autoPager = autoPager;
    }

    /**
     * Rebuilds the dots with the first one highlighted.
     */
    public void setCurrentIndicator(int count) {
        this.buildIndicators(count, 0);
    }

    /**
     * Restyles the existing dots by child index; a position past the last dot leaves every dot
     * unhighlighted. The margin of 8 is in raw pixels, not dp.
     */
    public void updateIndicator(int position) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView item = (ImageView) indicatorContainer.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            item.setLayoutParams(params);
            if (i == position) {
                item.setBackgroundResource(R.drawable.b4);
            } else {
                item.setBackgroundResource(R.drawable.b5);
            }
        }
    }

    public void notifyPagerChanged() {
        if (autoPager != null) {
            autoPager.notifyPagerChanged();
        }
    }

    public void buildIndicators(int length, int position) {
        // Old dots are removed first, so a length of 0 or 1 leaves the row empty.
        indicatorContainer.removeAllViews();
        if (length <= 1) {
            return;
        }
        // Example: length 3 with position 1 gives three dots, the middle one with drawable b4 and
        // the other two with b5.
        for (int i = 0; i < length; i++) {
            ImageView item = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            item.setLayoutParams(params);
            if (i == position) {
                item.setBackgroundResource(R.drawable.b4);
            } else {
                item.setBackgroundResource(R.drawable.b5);
            }
            indicatorContainer.addView(item);
        }
    }
}
