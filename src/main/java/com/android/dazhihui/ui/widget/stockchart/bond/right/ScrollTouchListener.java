/*
 * Turns touches on a view into scrolling of a drawer: a down inside the drawer's area starts a
 * tracked gesture and stops any fling, vertical travel past the touch slop makes it a drag, and
 * the up ends it with a fling, a click or nothing. A fling then runs on the view's animation
 * callbacks, moving the drawer to the scroller's position each frame.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Touch handling of a {@link BaseScrollDrawer}: a drag that starts in its area scrolls it, a
 * fling keeps it scrolling with its scroller, a tap is passed on as a click.
 */
public class ScrollTouchListener implements View.OnTouchListener {

    private final BaseScrollDrawer drawer;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * True while the current gesture began inside the drawer; move and up events of any other
     * gesture are declined with false.
     */
    private boolean tracking;

    public ScrollTouchListener(BaseScrollDrawer drawer, Context context) {
        this.drawer = drawer;
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = drawer.contains((int) event.getX(), (int) event.getY());
                if (!tracking) {
                    // Returning false on a down outside the drawer leaves the gesture to the
                    // view's own touch handling.
                    return false;
                }
                drawer.getScroller().forceFinished(true);
                downX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                velocityTracker.addMovement(event);
                // Only vertical travel counts toward the slop; once past it the parent is asked
                // not to intercept, so an enclosing scroller or pager does not take over the drag.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // lastY only moves while dragging, so the first scroll step covers all travel
                    // since the down; a finger going up from y 200 to 180 gives scrollBy(20), a
                    // positive delta.
                    if (drawer.scrollBy(lastY - event.getY())) {
                        v.invalidate();
                    }
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                velocityTracker.addMovement(event);
                if (dragging) {
                    // Velocity in pixels per second, capped at maxFling; it is negated because a
                    // finger moving up has negative velocity while the fling must raise the scroll
                    // position.
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        fling(v, (int) -vy);
                    }
                } else if (Math.abs(event.getX() - downX) <= touchSlop) {
                    drawer.handleClick(v, (int) event.getX(), (int) event.getY());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
            default:
                return tracking;
        }
    }

    private void fling(final View v, int velocityY) {
        final Scroller scroller = drawer.getScroller();
        // The scroller keeps x at 0 and bounds y between 0 and the drawer's scroll range.
        scroller.fling(0, (int) drawer.getScrollY(), 0, velocityY, 0, 0, 0, (int) drawer.getScrollRange());
        v.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // computeScrollOffset returns false once the fling ends or a new down
                // force-finishes it, which stops the reposting.
                if (scroller.computeScrollOffset()) {
                    drawer.scrollTo(scroller.getCurrY());
                    v.invalidate();
                    v.postOnAnimation(this);
                }
            }
        });
    }
}
