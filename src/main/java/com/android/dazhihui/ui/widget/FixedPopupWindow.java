/*
 * A PopupWindow whose three showAsDropDown overloads each call fitBelow before the superclass
 * shows the window. fitBelow replaces a MATCH_PARENT height with the room left between the
 * anchor's visible bottom and the screen's bottom.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose drop-down stays below its anchor: a window as high as the screen is cut to the
 * room under the anchor (newer platforms otherwise cover the anchor with it).
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow() {
        super();
    }

    public FixedPopupWindow(Context context) {
        super(context);
    }

    public FixedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public FixedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor, 0);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        fitBelow(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void fitBelow(View anchor, int yoff) {
        // Works only from Android N on and only for a MATCH_PARENT height; any other height is
        // left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || getHeight() != ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }
        Rect visible = new Rect();
        anchor.getGlobalVisibleRect(visible);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920 px screen, an anchor bottom at 300 and a yoff of 20 give a height of
        // 1600. A result of zero or less leaves the height unchanged.
        int height = screenHeight - visible.bottom - yoff;
        if (height > 0) {
            setHeight(height);
        }
    }
}
