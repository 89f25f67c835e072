/*
 * Holds one axis of a badge placement for BadgePagerTitleView: an anchor and a pixel offset added
 * to it. Only the offset can change later, and a new offset takes effect at the next layout.
 */
package com.android.dazhihui.ui.delegate.model.screen;

/**
 * 角标在一个方向上的位置：参照边加偏移（像素）
 */
public class BadgeRule {
    private BadgeAnchor anchor;
    private int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
