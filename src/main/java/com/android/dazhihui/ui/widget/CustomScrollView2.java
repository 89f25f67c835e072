/*
 * ScrollView that passes each scroll position change to one optional listener, after the
 * ScrollView has handled it, along with the new and old offsets.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change (the home page fades its title bar with
 * it).
 */
public class CustomScrollView2 extends ScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public CustomScrollView2(Context context) {
        super(context);
    }

    public CustomScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Receives the view itself, the new x and y, and the previous oldx and oldy scroll offsets in
     * pixels.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(CustomScrollView2 scrollView, int x, int y, int oldx, int oldy);
    }
}
