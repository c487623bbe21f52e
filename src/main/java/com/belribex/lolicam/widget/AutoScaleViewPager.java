/*
 * Advances a ViewPager on its own using one-shot timers and keeps the page indicators in step.
 * startAutoScroll cancels any pending timer and schedules a ScaleTimerTask after a delay taken
 * from intervals. The task runs on the Timer's thread and posts scrollRunnable to scaleHandler,
 * whose showNextPage moves one page forward and passes the real-page index to onPageSelected. The
 * touch methods and the timer share touchedPosition: a press cancels scrolling, and lifting the
 * finger restarts it only on the same page. setBaseAdapter must run first, because the scrolling
 * methods cast getAdapter() to BannerAdapter.
 */
package com.belribex.lolicam.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belribex.lolicam.BannerAdapter;
import com.belribex.lolicam.PageChangeDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScaleViewPager extends ViewPager {

    /**
     * Holds the page that was current at the last ACTION_DOWN; resumeAutoScroll compares against
     * it to tell a tap from a swipe to another page.
     */
    public int touchedPosition;
    public boolean autoScrolling;
    /**
     * startAutoScroll creates this only when needed, and cancelling sets it back to null, because
     * a cancelled Timer cannot schedule again.
     */
    public Timer autoScrollTimer;
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            showNextPage(AutoScaleViewPager.this);
        }
    };
    public int currentPosition;
    /**
     * Built with no Looper argument while the view is being constructed, so it posts to the looper
     * of the constructing thread rather than running on the Timer thread.
     */
    public ScaleHandler scaleHandler = new ScaleHandler();
    public BannerAdapter baseAdapter;
    /**
     * Delays in milliseconds, one per step, used in turn by startAutoScroll. With more real pages
     * than entries, the lookup wraps around.
     */
    public List<Integer> intervals;
    /**
     * Points at the next slot in intervals; startAutoScroll sets it from the page position and
     * then advances it, going from the last slot back to 0.
     */
    public int intervalIndex = 0;
    public OnPageChangedListener pageChangedListener;

    public AutoScaleViewPager(Context context) {
        this(context, null);
    }

    public AutoScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        intervals = new ArrayList<>();
        intervals.add(4000);
        intervals.add(4000);
        intervals.add(4000);
        intervals.add(4000);
        intervals.add(4000);
        intervals.add(4000);
    }

    /**
     * Moves to the next page, wrapping to the first one after the last.
     */
    public static void showNextPage(AutoScaleViewPager pager) {
        // Example with 5 adapter pages: from item 4 it wraps to 0, and from item 2 it goes to 3.
        pager.currentPosition = pager.getCurrentItem();
        if (pager.currentPosition == pager.getAdapter().getCount() - 1) {
            pager.currentPosition = 0;
        } else {
            pager.currentPosition += 1;
        }
        pager.setCurrentItem(pager.currentPosition);
        // The adapter count can exceed the real page count, so the index is reduced with a modulo:
        // with 3 real pages, item 4 reports 1. The call is skipped when there is a single real
        // page.
        if (((BannerAdapter) pager.getAdapter()).getRealCount() > 1) {
            pager.onPageSelected(pager.currentPosition % ((BannerAdapter) pager.getAdapter()).getRealCount());
        }
    }

    public TextView getSubTitle() {
        // Returns null unless the parent is the AutoScrollViewPager container.
        if (getParent() instanceof AutoScrollViewPager) {
            return ((AutoScrollViewPager) getParent()).getSubTitle();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN records the page and stops the timer. UP or CANCEL, here while a page child takes
        // the touch or in onTouchEvent, restarts it only if that page is still current.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedPosition = getCurrentItem();
            stopAutoScrollIfTouched();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            resumeAutoScroll();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            resumeAutoScroll();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Installs the adapter, links it back to this pager and registers it as a page change
     * listener; a null adapter is ignored. With more than one data item and no scroll already
     * running, it starts scrolling from position 0 and builds one indicator dot per real page,
     * with the first dot highlighted.
     */
    public void setBaseAdapter(BannerAdapter baseAdapter) {
        if (baseAdapter != null) {
            this.baseAdapter = baseAdapter;
            setAdapter(baseAdapter);
            baseAdapter.pager = this;
            baseAdapter.pager.addOnPageChangeListener(baseAdapter);
            List<Integer> data = baseAdapter.data;
            if (data != null
                    && data.size() > 1
                    && !baseAdapter.pager.isAutoScrolling()) {
                baseAdapter.pager.startAutoScroll(0);
                baseAdapter.pager.scrollIndicatorTo(baseAdapter.getRealCount());
            }
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener l) {
        pageChangedListener = l;
    }

    /**
     * Maps types 2 to 5 onto adapter types 1 to 4 and every other value onto 0; does nothing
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
     * Receives a real-page index. The listener must be a PageChangeDispatcher, as the cast
     * requires, or a ClassCastException is thrown.
     */
    public void onPageSelected(int currentPosition) {
        if (pageChangedListener != null) {
            ((PageChangeDispatcher) pageChangedListener).owner.updateIndicator(currentPosition);
        }
        if (getParent() == null) {
            return;
        }
        if (getParent() instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) getParent()).updateIndicator(currentPosition);
        }
    }

    /**
     * 开始轮播，interval循环使用
     */
    public void startAutoScroll(int position) {
        // Needs a BannerAdapter to be set already. With one real page or none, it returns with
        // autoScrolling unchanged.
        if (((BannerAdapter) getAdapter()).getRealCount() <= 1) {
            return;
        }
        // Cancelling first keeps at most one task pending, so repeated calls never stack timers.
        cancelAutoScroll();
        // Example: position 7 with 3 real pages gives 7 % 3 = 1, and 1 % 6 = 1, so the delay is
        // intervals.get(1), which is 4000 ms, and the index then advances to 2. The modulo by
        // intervals.size() needs a non-empty list.
        intervalIndex = position % ((BannerAdapter) getAdapter()).getRealCount() % intervals.size();
        autoScrolling = true;
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
        }
        // The task fires once, and nothing in this method schedules it again.
        autoScrollTimer.schedule(new ScaleTimerTask(), intervals.get(intervalIndex));
        if (intervalIndex < intervals.size() - 1) {
            intervalIndex++;
        } else {
            intervalIndex = 0;
        }
    }

    public void scrollIndicatorTo(int count) {
        this.scrollIndicator(count, 0);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void stopAutoScrollIfTouched() {
        cancelAutoScroll();
    }

    /**
     * When onInterceptTouchEvent and onTouchEvent both see the same UP, the second call replaces
     * the first schedule, because startAutoScroll cancels before it schedules. After a swipe to
     * another page, scrolling stays off here.
     */
    public void resumeAutoScroll() {
        if (getCurrentItem() == touchedPosition) {
            startAutoScroll(touchedPosition);
        }
    }

    public void cancelAutoScroll() {
        autoScrolling = false;
        if (autoScrollTimer != null) {
            // Timer.cancel drops the pending task, and a cancelled Timer cannot be reused, which
            // is why the field is cleared.
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    public class ScaleTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread; posting hands the page change to the
            // handler's thread, because views must be changed on the thread that created them.
            scaleHandler.post(scrollRunnable);
        }
    }

    public static final class ScaleHandler extends Handler {

    }

    public interface OnPageChangedListener {
    }
}
