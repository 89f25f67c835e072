/*
 * Base drawer for content taller than its area. A fixed part of height initFixedHeight() is drawn
 * at the top, and the rest is clipped and offset by scrollY, which is kept within 0 and
 * getScrollRange(). Touches reach it through ScrollTouchListener. Flings run on the Scroller, and
 * the host must call computeScroll(view) from its own computeScroll so that scroller positions
 * become scrollBy deltas. onDraw recomputes desireHeight after drawing the content, so the scroll
 * range follows the content of the previous frame.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;

/**
 * <li> @Description:  带滑动功能的画板
 */
public abstract class BaseScrollDrawer extends BaseBondListDrawer {
    /**
     * 固定部分的高度. 如表头
     */
    public float fixedHeight;
    /**
     * 滚动的Y坐标. 0表示顶部元素在顶部(标题条/固定列之下), 小于0则表示下拉超出了顶部
     */
    public float scrollY;
    /**
     * 全部内容的理论高度. 需要根据既有内容来计算
     */
    public float desireHeight;
    /**
     * 上一次的滚动Y坐标
     */
    public int lastScrollY;
    /**
     * 翻页计算器
     */
    @NonNull
    public final Scroller scroller;
    private ScrollTouchListener scrollTouchListener;

    public BaseScrollDrawer(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public void clear() {
        super.clear();
        // Clearing also returns the scroll position to the top.
        scrollY = 0;
    }

    public void computeScroll(View view) {
        if (!scroller.isFinished()) {
            //返回true表示滚动动画尚未结束
            if (scroller.computeScrollOffset()) {
                // The Scroller reports absolute positions. Turning them into a delta from
                // lastScrollY lets the subclass's scrollBy apply its own clamping. For example,
                // lastScrollY -60 and current -30 give scrollBy(30).
                int oldY = lastScrollY;
                int y = scroller.getCurrY();                // 是当前Y偏移量
                if (y != scrollY) {
                    scrollBy(y - oldY);
                    lastScrollY = y;
                    view.postInvalidate();                    // 需要重绘
                }
            }
        }
    }

    /**
     * 判断/做画前预处理.
     *
     * @return true代表不需要继续画了
     */
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        return area.isEmpty();
    }

    /**
     * 开启翻页模式.
     *
     * @param velocityY
     */
    public void fling(int velocityY) {
        int oldY = (int) getScrollY();
        int maxScroll = (int) getScrollRange();
        // A fling starts only if it can move: upward (velocity < 0) when not at the top, or
        // downward when below the maximum. The fling is bounded to 0..maxScroll.
        boolean flag = oldY > 0 && velocityY < 0 || oldY < maxScroll && velocityY > 0;
        if (flag) {
            lastScrollY = oldY;
            scroller.fling(0, oldY, 0, velocityY, 0, 0, 0, maxScroll);
        }
    }

    @Override
    public View.OnTouchListener getOnTouchListener(@NonNull Context context) {
        if (scrollTouchListener == null) {
            scrollTouchListener = new ScrollTouchListener(this, context);
        }
        return scrollTouchListener;
    }

    public float getScrollRange() {
        // Content height minus the visible height below the fixed part, floored at 0. For example,
        // desireHeight 1000, area height 400 and fixedHeight 40 give 640.
        return Math.max(desireHeight - (area.height() - fixedHeight), 0);
    }

    public float getScrollY() {
        return scrollY;
    }

    /**
     * @return the scroller
     */
    @NonNull
    public final Scroller getScroller() {
        return scroller;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (exitDrawing(canvas, paint)) {
            return;
        }

        fixedHeight = initFixedHeight();
        if (fixedHeight > 0) {
            drawFixedPart(canvas, paint);
        }

        canvas.save();
        canvas.clipRect(area.left, area.top + fixedHeight, area.right, area.bottom);
        drawContent(canvas, paint);
        canvas.restore();

        // This is computed after drawing, so new content changes the scroll range from the next
        // frame onward.
        desireHeight = calcDesireHeight();
    }

    public boolean scrollBy(float deltaY) {
        float maxScroll = getScrollRange();
        float y = scrollY + deltaY;
        if (y < 0f) {
            y = 0f;
        } else {
            if (y > maxScroll) {
                y = maxScroll;
            }
        }
        // Returns true only when clamping actually moved scrollY, so callers can skip redrawing
        // otherwise.
        if (Math.abs(y - scrollY) > 0.0f) {
            scrollY = y;
            return true;
        }
        return false;
    }

    public boolean scrollTo(float y) {
        float maxScroll = getScrollRange();
        float newY;
        if (y < 0f) {
            newY = 0f;
        } else {
            newY = Math.min(y, maxScroll);
        }
        if (Math.abs(y - scrollY) > 0.0f) {
            scrollY = newY;
            return true;
        }
        return false;
    }

    /**
     * 取得固定部分的高度. 用于设定画板固定部分的高度
     *
     * @return 固定部分的高度. 没有固定部分时返回0
     */
    public abstract float initFixedHeight();

    /**
     * 画固定部分. 如表头
     *
     * @param c     画图操作到的<code>Canvas</code>
     * @param paint 供使用的画笔
     */
    public void drawFixedPart(@NonNull Canvas c, @NonNull Paint paint) {

    }

    public void drawContent(Canvas c, Paint paint) {

    }

    /**
     * 取得内容的理想高度. 内容总高
     *
     * @return 内容的理想高度
     */
    public abstract float calcDesireHeight();
}
