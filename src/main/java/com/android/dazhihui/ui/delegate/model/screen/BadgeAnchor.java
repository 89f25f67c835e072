/*
 * Names the edges or centre lines that BadgePagerTitleView.position turns into one badge
 * coordinate.
 */
package com.android.dazhihui.ui.delegate.model.screen;

/**
 * 角标定位的参照边：标题View自身的边，或标题内容（文字）的边
 */
public enum BadgeAnchor {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM,
    CENTER_X,
    CENTER_Y
}
