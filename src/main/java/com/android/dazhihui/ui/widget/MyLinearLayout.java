/*
 * A linear layout that also answers scroll-peak queries. It forwards scrollTop and scrollBottom to
 * one delegate set through setOnScrollPeakListener, and it answers false for both when no delegate
 * is set. changeLookFace has empty cases for both looks, so a theme change leaves the layout as it
 * is.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.screen.LookFace;

public class MyLinearLayout extends LinearLayout implements SelfStockRefreshLayout.OnScrollPeakListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private SelfStockRefreshLayout.OnScrollPeakListener mOnScrollPeakListener;

    public MyLinearLayout(Context context) {
        this(context, null);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the context and the inflater are set no matter
     * which constructor is used.
     */
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void changeLookFace(LookFace face) {
        if (face != null) {
            switch (face) {
                case BLACK:
                    break;
                case WHITE:
                    break;
            }
        }
    }

    public void setOnScrollPeakListener(SelfStockRefreshLayout.OnScrollPeakListener onScrollPeakListener) {
        this.mOnScrollPeakListener = onScrollPeakListener;
    }

    @Override
    public boolean scrollBottom() {
        // Without a delegate this returns false, so no peak is reported.
        return null == mOnScrollPeakListener ? false : mOnScrollPeakListener.scrollBottom();
    }

    @Override
    public boolean scrollTop() {
        return null == mOnScrollPeakListener ? false : mOnScrollPeakListener.scrollTop();
    }
}
