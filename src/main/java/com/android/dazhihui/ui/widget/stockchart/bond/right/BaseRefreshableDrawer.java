/*
 * A scrolling list drawer that adds pull-down loading above the first row. scrollY may go down to
 * -getLoadingHeight(), and a negative value means the list is pulled past its top.
 * RefreshTouchListener drives onPull, onRefreshing and onRelease. onRefreshing fires the host's
 * pull-down listener once per loading cycle and queues this Runnable, whose run() calls onReset to
 * animate scrollY back to 0 through the scroller. Each onDraw measures the heights, lets
 * updateScrollY keep the same rows on screen when displayData's window grows at either end, then
 * draws only the visible rows.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

/**
 * <li> @Description:  带下拉刷新的画板
 */
public abstract class BaseRefreshableDrawer<V extends View & IBondDetailSwitchView.IRefreshable,
        Source>
        extends BaseScrollDrawer
        implements IBondDetailSwitchView.IRefreshable, Runnable {

    @NonNull
    public final IBondDetailSwitchView.IRefreshData<Source> displayData;
    public final V view;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public float loadingHeight;
    private float itemHeight;
    private RefreshTouchListener refreshTouchListener;
    private boolean drawLoading;
    private boolean isLoading;
    /**
     * lastFirstPosition and lastEndPosition both at 0 mean no data window has been seen yet, and
     * updateScrollY then jumps to the end of the list.
     */
    private int currentFirstPosition;
    private int currentEndPosition;
    private int lastFirstPosition;
    private int lastEndPosition;
    public BaseRefreshableDrawer(V view,
                                 @NonNull IBondDetailSwitchView.IRefreshData<Source> displayData) {
        super(view.getContext());
        this.view = view;
        this.displayData = displayData;
    }

    /**
     * 提交一个reset()到动画队列. delayed为true时3秒后执行, 否则尽快执行
     */
    private void postReset(boolean delayed) {
        // Removing before posting keeps at most one reset queued, so repeated pulls push the
        // deadline back instead of stacking resets.
        view.removeCallbacks(this);
        if (delayed) {
            view.postDelayed(this, 3000);
        } else {
            view.post(this);
        }
    }


    @Override
    public float calcDesireHeight() {
        // itemHeight is only set in onDraw, so this returns 0 before the first draw.
        return itemHeight * displayData.getItemCount();
    }


    @Override
    public void fling(int velocityY) {
        drawLoading = false;
        super.fling(velocityY);
    }

    @Override
    public IBondDetailSwitchView.BondDetailSwitchViewPullDownListener getOnPullDownListener() {
        return view.getOnPullDownListener();
    }

    @Override
    public View.OnTouchListener getOnTouchListener(Context context) {
        if (refreshTouchListener == null) {
            refreshTouchListener = new RefreshTouchListener(this, context);
        }
        return refreshTouchListener;
    }

    public boolean isEnablePullDown() {
        // Pull-down is allowed when the loaded window starts after position 0 of the total list,
        // or when the first row is in view.
        return displayData.getFirstPositionInTotal() > 0 ||
                firstVisibleItem == 0;
    }

    @Override
    public void onRefreshComplete() {
        onReset();
    }

    public void onPull() {
        postReset(true);
    }

    public void onRefreshing() {
        drawLoading = true;
        // isLoading makes the listener fire only once until onReset clears the flag, even if
        // onRefreshing is called repeatedly during one pull.
        if (!isLoading) {
            isLoading = true;
            IBondDetailSwitchView.BondDetailSwitchViewPullDownListener listener = view.getOnPullDownListener();
            if (listener != null) {
                listener.onBondDetailSwitchViewPullDown(view);
            }
            // When earlier data exists above the window, the reset waits 3 seconds; otherwise it
            // is queued at once.
            postReset(displayData.getFirstPositionInTotal() > 0);
        }
    }

    public void onRelease() {
        postReset(false);
    }

    @Override
    public final float getScrollRange() {
        return Math.max(desireHeight - (area.height() - fixedHeight), 0);
    }

    /**
     * 重置位置
     */
    public void onReset() {
        isLoading = false;
        // Only a negative scrollY needs to spring back. updateScrollY runs first so that prepended
        // rows shift scrollY before the check. For example, with itemHeight 40 and first position
        // 10 becoming 0, scrollY -60 becomes 340, and no scroll-back is started.
        if (scrollY < 0) {
            updateScrollY();
            view.removeCallbacks(this);                    // 先将reset()退队
            int v = (int) scrollY;
            scroller.forceFinished(true);            // 停止已有的scroller
            if (v < 0) {
                lastScrollY = v;
                // The scroller runs from v to 0 over 500 ms. lastScrollY is set to v so that
                // computeScroll measures its first delta from the start point.
                scroller.startScroll(0, v, 0, -v, 500);    // 滚回到顶部
                view.invalidate();
            }
        }
        // The redraw is posted even when no animation starts, so the loading area disappears.
        view.postInvalidate();
    }

    @Override
    public void run() {
        // A reset that arrives after onRefreshComplete has already reset the list finds neither
        // condition true and does nothing.
        if (isLoading || scrollY < 0) {
            view.removeCallbacks(this);
            onReset();
        }
    }

    @Override
    public boolean scrollBy(float deltaY) {
        // The lower bound is -loadingHeight, not 0, so the list can be pulled down by the height
        // of the loading area. With loadingHeight 50, scrollY 0 and deltaY -80, scrollY stops at
        // -50.
        float destY = -getLoadingHeight();
        float maxScroll = getScrollRange();
        float curY = scrollY + deltaY;
        if (curY < destY) {
            curY = destY;
        } else {
            if (curY > maxScroll) {
                curY = maxScroll;
            }
        }
        if (Math.abs(curY - scrollY) > 0) {
            scrollY = curY;
            return true;
        }
        return false;
    }

    @Override
    public boolean scrollTo(float y) {
        float destY = -getLoadingHeight();
        float maxScroll = getScrollRange();
        float newY;
        if (y < destY) {
            newY = destY;
        } else {
            newY = Math.min(y, maxScroll);
        }
        if (Math.abs(y - scrollY) > 0) {
            scrollY = newY;
            return true;
        }
        return false;
    }

    private void updateScrollY() {
        currentFirstPosition = displayData.getFirstPositionInTotal();
        currentEndPosition = displayData.getEndPositionInTotal();

        // An unchanged window needs no adjustment, so scrollY and desireHeight are kept as they
        // are.
        if (lastEndPosition == currentEndPosition && lastFirstPosition == currentFirstPosition) {
            return;
        }
        // On the first data, scrollY goes to the maximum, which shows the last rows.
        if (lastFirstPosition == 0 && lastEndPosition == 0) {
            desireHeight = calcDesireHeight();
            scrollY = getScrollRange();
        } else {
            boolean checkFirstChange =
                    currentFirstPosition != lastFirstPosition;
            // Appended rows move scrollY only when the view is pinned within 1 px of the bottom,
            // or when scrollY is at most 0 and the content does not fill the area. This keeps the
            // newest row in view.
            boolean checkEndChange =
                    currentEndPosition != lastEndPosition &&
                    (scrollY > 0
                            ? Math.abs(scrollY - getScrollRange()) < 1
                            : (desireHeight - (area.height() - fixedHeight)) <= 0);
            if (checkFirstChange) {
                // Rows added above push the existing rows down by count times itemHeight. For
                // example, first position 20 becoming 15 with itemHeight 40 adds 200, so the same
                // rows stay on screen.
                scrollY += (lastFirstPosition - currentFirstPosition) * itemHeight;
            }
            if (checkEndChange) {
                scrollY += (currentEndPosition - lastEndPosition) * itemHeight;
            }
            desireHeight = calcDesireHeight();
            float maxScroll = getScrollRange();
            // The clamp runs after desireHeight is recomputed, so the range reflects the new item
            // count.
            if (scrollY > maxScroll) {
                scrollY = maxScroll;
            }
        }
        lastFirstPosition = currentFirstPosition;
        lastEndPosition = currentEndPosition;
    }
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {

        if (area.isEmpty()) {
            return;
        }

        itemHeight = getItemHeight();
        loadingHeight = getLoadingHeight();
        fixedHeight = initFixedHeight();

        updateScrollY();

        // Example: scrollY 130 and itemHeight 40 give first row 3. With area height 300 and
        // fixedHeight 40, the last row is (int)(3 + 6.5 + 1) = 10, capped at itemCount - 1.
        firstVisibleItem = scrollY >= 0 ? (int) (scrollY / itemHeight) : 0;
        lastVisibleItem = Math.min(
                displayData.getItemCount() - 1,
                (int) (firstVisibleItem + (area.height() - fixedHeight) / itemHeight + 1));

        if (exitDrawing(canvas, paint)) {
            return;
        }

        if (fixedHeight > 0) {
            drawFixedPart(canvas, paint);
        }

        canvas.save();
        canvas.clipRect(area.left, area.top + fixedHeight, area.right, area.bottom);

        // The loading area is drawn only while the list is pulled down and earlier data exists.
        if (scrollY < 0 && displayData.getFirstPositionInTotal() > 0) {
            drawLoading(canvas, paint);
        }
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // y is the row's offset in the scrolled content. Rows lying wholly above it are
            // skipped, and drawItem receives y shifted below the fixed header.
            float y = i * itemHeight - scrollY;
            if (y + itemHeight < 0) {
                continue;
            }
            if (y > area.bottom) {
                break;
            }
            drawItem(canvas, paint, i, y + area.top + fixedHeight, itemHeight);
        }

        canvas.restore();

    }

    public abstract void drawLoading(@NonNull Canvas canvas, @NonNull Paint paint);

    public abstract void drawItem(Canvas canvas, Paint paint, int index, float y, float height);

    /**
     * single item height.
     *
     * @return float.
     */
    public abstract float getItemHeight();

    public abstract float getLoadingHeight();
}
