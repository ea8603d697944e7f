/*
 * Drives the pager by scrolling this view: dragging and dropping are shared by
 * onInterceptTouchEvent and onTouchEvent through downX, lastX, dragging and one velocityTracker.
 * On release, snapTo picks a clamped target page and starts the Scroller, and settleStep moves the
 * pages frame by frame until the Scroller ends. Only settled() commits targetChild to currentChild
 * and reports to the listener.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.qihoo.obfuscate.OnPageScrollListener;

/**
 * Horizontal pager: every child fills the whole view and the children sit side by side. A drag
 * moves the pages; on release they snap to the nearest page, or to the next one in the direction
 * of a fling.
 *
 * The listener sees SCROLL_STATE_DRAGGING when a drag starts, onScroll while it goes on, then,
 * once the pages have settled, SCROLL_STATE_SETTLED with the new index if the page changed,
 * and always SCROLL_STATE_IDLE.
 */
public class FlipperViewer extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLED = 4;

    /**
     * Compared with the velocity from computeCurrentVelocity(1000, ...), so it is in pixels per
     * second, and it is not scaled by screen density.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private final int maxVelocity;
    private VelocityTracker velocityTracker;
    private OnPageScrollListener listener;
    /**
     * The page shown at rest; it changes only in settled(), while targetChild holds the page an
     * unfinished snap is heading for.
     */
    private int currentChild = 0;
    private int targetChild = 0;
    private boolean dragging = false;
    private float downX;
    private float lastX;
    /**
     * One animation frame: it scrolls to the Scroller's position and posts itself again until the
     * Scroller ends, then calls settled() once.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            } else {
                settled();
            }
        }
    };

    public FlipperViewer(Context context) {
        super(context);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        maxVelocity = config.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnPageScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured to exactly this view's size, so every page is one full view wide.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans from i * width to (i + 1) * width; with width 1080, child 2 covers
            // 2160 to 3240.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change with no snap running, the scroll is put back on currentChild so the
        // same page stays in view.
        if (changed && scroller.isFinished()) {
            scrollTo(currentChild * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Once the horizontal move passes the touch slop, this returns true, so the child
                // under the finger gets a cancel and the rest of the gesture goes to onTouchEvent.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reached only while no drag is running, because a drag already sends the rest of
                // the gesture to onTouchEvent.
                dragging = false;
                recycleVelocity();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Returning true on down keeps the following events coming even when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    // With 3 pages of width 1080 the scroll stays within 0 to 2160; with no pages
                    // it stays at 0.
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    // A finger moving left makes lastX - x positive, which moves the pages toward
                    // the next one.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
                    lastX = ev.getX();
                    if (listener != null) {
                        // The listener gets the distance from the down point, not the step since
                        // the last move.
                        listener.onScroll((int) Math.abs(ev.getX() - downX));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev);
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    // A positive velocity means the finger moved right, so a fast fling that way
                    // goes back one page.
                    float velocity = velocityTracker.getXVelocity();
                    int target;
                    if (velocity > SNAP_VELOCITY) {
                        target = currentChild - 1;
                    } else if (velocity < -SNAP_VELOCITY) {
                        target = currentChild + 1;
                    } else {
                        // Nearest page: width 1080 and scrollX 1700 give (1700 + 540) / 1080 = 2,
                        // while scrollX 1600 gives 1.
                        target = getWidth() == 0 ? currentChild
                                : (getScrollX() + getWidth() / 2) / getWidth();
                    }
                    // snapTo clamps the target, so a fling past the first or last page stays on
                    // that page.
                    snapTo(target);
                }
                recycleVelocity();
                return true;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        lastX = downX;
        trackVelocity(ev);
        // A finger on the moving pages stops them where they are and takes them over.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            removeCallbacks(settleStep);
            // The listener gets SCROLL_STATE_DRAGGING again with the old currentChild, since the
            // aborted snap never reached settled().
            startDrag(downX);
        }
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) {
            // Keeps the parent from taking over the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onScrollStateChanged(SCROLL_STATE_DRAGGING, currentChild);
        }
    }

    private void snapTo(int target) {
        // With no children the bounds are 0 and -1, and the max makes the target 0.
        targetChild = Math.max(0, Math.min(getChildCount() - 1, target));
        int dx = targetChild * getWidth() - getScrollX();
        // When the pages already sit on the target, the listener is told at once with no
        // animation.
        if (dx == 0) {
            settled();
            return;
        }
        // Two milliseconds per pixel, capped at 400: a 150 px move takes 300 ms and a 540 px move
        // 400 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx) * 2));
        postOnAnimation(settleStep);
    }

    private void settled() {
        // SCROLL_STATE_SETTLED comes only when the page changed; SCROLL_STATE_IDLE follows in both
        // cases.
        if (targetChild != currentChild) {
            currentChild = targetChild;
            if (listener != null) {
                listener.onScrollStateChanged(SCROLL_STATE_SETTLED, currentChild);
            }
        }
        if (listener != null) {
            listener.onScrollStateChanged(SCROLL_STATE_IDLE, currentChild);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        // The tracker is obtained on the first event of a gesture and released in recycleVelocity
        // at up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
