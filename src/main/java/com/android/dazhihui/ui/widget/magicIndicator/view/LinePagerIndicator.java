/*
 * Draws one rounded bar along the bottom of the view and moves it between titles as the pager
 * scrolls. The navigator first passes title bounds through onPositionDataProvide. Each
 * onPageScrolled then interpolates the bar's left and right edges between the current and the next
 * title, and can blend its colour between the colours assigned to those pages. The mode decides
 * how wide the bar is under each title.
 */
package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.android.dazhihui.ui.widget.magicIndicator.util.ArgbEvaluatorHolder;
import com.android.dazhihui.ui.widget.magicIndicator.util.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom under the current title that slides with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** As wide as the title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** As wide as the title's content (text). */
    public static final int MODE_WRAP_CONTENT = 1;
    /** Fixed width (setLineWidth), centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mYOffset;
    private float mXOffset;
    private float mRoundRadius;
    /**
     * Colours cycle by page: page i uses colour i mod the list size.
     */
    private List<Integer> mColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Rect> mOuter = new ArrayList<>();
    private List<Rect> mContent = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the rect computed by the last onPageScrolled; before the first one, the rect is
        // empty.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no title bounds there is nothing to place the bar against.
        if (mOuter.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // With three colours at position 4, current is colour 1 and next is colour 2, blended
            // by positionOffset.
            int current = mColors.get(Math.abs(position) % mColors.size());
            int next = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, current, next));
        }
        // Indexes are clamped to the known titles, so on the last title cur and nxt are equal and
        // the bar stays put.
        int cur = Math.min(Math.max(position, 0), mOuter.size() - 1);
        int nxt = Math.min(Math.max(position + 1, 0), mOuter.size() - 1);
        float[] a = bounds(cur);
        float[] b = bounds(nxt);
        // Linear interpolation: a left edge moving from 100 to 200 at offset 0.25 gives 125.
        mLineRect.left = a[0] + (b[0] - a[0]) * positionOffset;
        mLineRect.right = a[1] + (b[1] - a[1]) * positionOffset;
        // The bar is mLineHeight tall and sits mYOffset above the bottom; the height is read here,
        // so the bar follows the current view size.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    private float[] bounds(int index) {
        Rect outer = mOuter.get(index);
        // Falls back to the outer bounds when the content list is shorter than the outer list.
        Rect content = index < mContent.size() ? mContent.get(index) : outer;
        float left;
        float right;
        if (mMode == MODE_WRAP_CONTENT) {
            left = content.left + mXOffset;
            right = content.right - mXOffset;
        } else if (mMode == MODE_EXACTLY) {
            // EXACTLY ignores mXOffset and the content bounds: a title from 100 to 200 with width
            // 30 gives 135 to 165.
            float center = outer.left + outer.width() / 2f;
            left = center - mLineWidth / 2f;
            right = center + mLineWidth / 2f;
        } else {
            left = outer.left + mXOffset;
            right = outer.right - mXOffset;
        }
        return new float[]{left, right};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> outer, List<Rect> content) {
        // The navigator builds fresh lists on each layout, and they are kept by reference.
        mOuter = outer;
        mContent = content;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            // Unknown modes throw instead of falling back to MATCH_EDGE.
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        // The first colour is applied at once; with no colours the paint keeps its current colour,
        // and onPageScrolled skips blending.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }
}
