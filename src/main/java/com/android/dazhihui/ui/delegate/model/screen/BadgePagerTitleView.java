/*
 * Wraps one pager title view and lays a badge over it, placing the badge on each axis by an anchor
 * plus a pixel offset. Selection and scroll callbacks are forwarded to the inner title, and
 * selecting the tab can remove the badge. Content-edge queries are answered by the inner title,
 * shifted into this view's parent coordinates.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerTitleView;

/**
 * 可带角标（红点）的标签标题：内含一个标题View，角标按X/Y两条规则摆放在标题或其文字的边上。
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView view) {
        if (innerPagerTitleView == view) {
            return;
        }
        if (innerPagerTitleView instanceof View) {
            removeView((View) innerPagerTitleView);
        }
        innerPagerTitleView = view;
        if (view instanceof View) {
            // Inserted at index 0 so that the badge, added after it, is drawn on top in the
            // FrameLayout.
            addView((View) view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置角标；传null去掉角标
     */
    public void setBadgeView(View view) {
        if (badgeView == view) {
            return;
        }
        if (badgeView != null) {
            removeView(badgeView);
        }
        badgeView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // There is nothing to place without a badge, an inner title or at least one rule; the
        // badge then stays where super.onLayout put it.
        if (badgeView == null || innerPagerTitleView == null || (xBadgeRule == null && yBadgeRule == null)) {
            return;
        }
        int w = badgeView.getMeasuredWidth();
        int h = badgeView.getMeasuredHeight();
        // An axis without a rule keeps the position super.onLayout already gave the badge.
        int x = badgeView.getLeft();
        int y = badgeView.getTop();
        if (xBadgeRule != null) {
            // Example: CONTENT_RIGHT with offset -5 and an inner content right of 80 gives x = 75.
            x = position(xBadgeRule.getAnchor()) + xBadgeRule.getOffset();
        }
        if (yBadgeRule != null) {
            y = position(yBadgeRule.getAnchor()) + yBadgeRule.getOffset();
        }
        // Uses the measured size, so the badge keeps its size wherever it is moved.
        badgeView.layout(x, y, x + w, y + h);
    }

    /**
     * 参照边在本View中的坐标（内部标题的内容边本就以本View为坐标系）
     */
    private int position(BadgeAnchor anchor) {
        switch (anchor) {
            case LEFT:
            case TOP:
                return 0;
            case RIGHT:
                return getWidth();
            case BOTTOM:
                return getHeight();
            case CONTENT_LEFT:
                return innerPagerTitleView.getContentLeft();
            case CONTENT_TOP:
                return innerPagerTitleView.getContentTop();
            case CONTENT_RIGHT:
                return innerPagerTitleView.getContentRight();
            case CONTENT_BOTTOM:
                return innerPagerTitleView.getContentBottom();
            case CENTER_X:
                return getWidth() / 2;
            case CENTER_Y:
            default:
                return getHeight() / 2;
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        // With autoCancelBadge on (the default), selecting the tab removes the badge for good; it
        // has to be set again with setBadgeView.
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        // Adds this view's own left so the result is in the parent's coordinates. For example,
        // left 100 and an inner content left of 12 give 112.
        return innerPagerTitleView == null ? getLeft() : getLeft() + innerPagerTitleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return innerPagerTitleView == null ? getTop() : getTop() + innerPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        // The right and bottom edges also start from getLeft and getTop, because the inner right
        // and bottom are measured from this view's origin.
        return innerPagerTitleView == null ? getRight() : getLeft() + innerPagerTitleView.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return innerPagerTitleView == null ? getBottom() : getTop() + innerPagerTitleView.getContentBottom();
    }
}
