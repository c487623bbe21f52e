/*
 * Advances a ViewPager of introduction pages on its own every four seconds and keeps indicator
 * dots in the parent container in step. startAutoScroll schedules a one-shot IntroTimerTask, which
 * runs on the Timer's thread and posts scrollRunnable to introHandler. There, showNextPage moves
 * one page forward, wrapping after the last page, and passes the real-page index to
 * onPageSelected. A press records the page in touchedPosition and stops the timer, and lifting the
 * finger restarts it only if that page is still current. setBaseAdapter must run first, because
 * the scrolling methods cast getAdapter() to IntroductionAdapter.
 */
package com.belribex.lolicam.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belribex.lolicam.IntroductionAdapter;
import com.belribex.lolicam.IntroductionData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IntroductionViewPager extends ViewPager {

    /**
     * Holds the page that was current at the last ACTION_DOWN, compared on release to tell a tap
     * from a swipe.
     */
    public int touchedPosition;
    public boolean autoScrolling;
    /**
     * Set to null by stopAutoScroll, because a cancelled Timer cannot schedule again;
     * startAutoScroll then creates a new one.
     */
    public Timer autoScrollTimer;
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            showNextPage(IntroductionViewPager.this);
        }
    };
    public int currentPosition;
    /**
     * Created with no Looper argument during construction, so it posts to the looper of the
     * constructing thread.
     */
    public IntroHandler introHandler = new IntroHandler();
    public IntroductionAdapter baseAdapter;

    public IntroductionViewPager(Context context) {
        this(context, null);
    }

    public IntroductionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves to the next page, wrapping to the first one after the last.
     */
    public static void showNextPage(IntroductionViewPager pager) {
        // Example with 6 adapter pages and 3 real pages: item 5 wraps to 0, while item 2 goes to 3
        // and reports 3 % 3 = 0.
        pager.currentPosition = pager.getCurrentItem();
        if (pager.currentPosition == pager.getAdapter().getCount() - 1) {
            pager.currentPosition = 0;
        } else {
            pager.currentPosition += 1;
        }
        pager.setCurrentItem(pager.currentPosition);
        // Skipped when there is a single real page, for which no indicator dots are built.
        if (((IntroductionAdapter) pager.getAdapter()).getRealCount() > 1) {
            pager.onPageSelected(pager.currentPosition % ((IntroductionAdapter) pager.getAdapter()).getRealCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once the ViewPager intercepts a drag, later events go to onTouchEvent instead of here.
        // That is why UP and CANCEL are also handled there.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedPosition = getCurrentItem();
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resumeAutoScrollIfTouched();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            resumeAutoScrollIfTouched();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Installs the adapter, links it back to this pager and registers it as a page change
     * listener; a null adapter is ignored. With more than one page of data and no scroll already
     * running, it starts the timer and builds one dot per real page, with the first dot
     * highlighted.
     */
    public void setBaseAdapter(IntroductionAdapter baseAdapter) {
        if (baseAdapter != null) {
            this.baseAdapter = baseAdapter;
            this.setAdapter(baseAdapter);
            baseAdapter.pager = this;
            baseAdapter.pager.addOnPageChangeListener(baseAdapter);
            List<IntroductionData.Page> data = baseAdapter.data;
            if (data != null
                    && data.size() > 1
                    && !baseAdapter.pager.isAutoScrolling()) {
                baseAdapter.pager.startAutoScroll();
                baseAdapter.pager.scrollIndicatorTo(baseAdapter.getRealCount());
            }
        }
    }

    /**
     * Types 2 to 5 become adapter types 1 to 4, and every other value becomes 0; nothing happens
     * before an adapter is set.
     */
    public void setType(int type) {
        switch (type) {
            case 2:
                if (baseAdapter != null) {
                    baseAdapter.setType(1);
                }
                break;
            case 3:
                if (baseAdapter != null) {
                    baseAdapter.setType(2);
                }
                break;
            case 4:
                if (baseAdapter != null) {
                    baseAdapter.setType(3);
                }
                break;
            case 5:
                if (baseAdapter != null) {
                    baseAdapter.setType(4);
                }
                break;
            default:
                if (baseAdapter != null) {
                    baseAdapter.setType(0);
                }
                break;
        }
    }

    public void scrollIndicator(int count, int position) {
        if (getParent() instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) getParent()).buildIndicators(count, position);
        }
    }

    /**
     * Receives a real-page index; it is ignored while the view is detached or when the parent is
     * not an AutoScrollViewPager.
     */
    public void onPageSelected(int currentPosition) {
        if (getParent() == null) {
            return;
        }
        if (getParent() instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) getParent()).updateIndicator(currentPosition);
        }
    }

    public void scrollIndicatorTo(int count) {
        this.scrollIndicator(count, 0);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /**
     * After a swipe the current item differs, so the timer stays stopped. If both touch methods
     * see the same UP, the second start replaces the first, because startAutoScroll stops before
     * it schedules.
     */
    public void resumeAutoScrollIfTouched() {
        if (getCurrentItem() == touchedPosition) {
            startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    public void startAutoScroll() {
        // With one real page or none, scrolling stays off.
        if (((IntroductionAdapter) getAdapter()).getRealCount() <= 1) {
            return;
        }
        // Stopping first keeps at most one task pending.
        stopAutoScroll();
        autoScrolling = true;
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
        }
        // The task fires once, after 4000 ms, and this method does not schedule it again.
        autoScrollTimer.schedule(new IntroTimerTask(), 4000L);
    }

    public class IntroTimerTask extends TimerTask {
        @Override
        public void run() {
            // Posting moves the page change off the Timer thread and onto the handler's thread.
            introHandler.post(scrollRunnable);
        }
    }

    public static final class IntroHandler extends Handler {

    }
}
