/*
 * A ScrollView that passes every scroll position change to one optional listener after the
 * framework has handled it, so callers can react to offsets such as the vertical position t.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带有滚动监听的ScrollView
 */

public class NewsScrollView extends ScrollView {
    public NewsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewsScrollView(Context context) {
        super(context);
        init();
    }

    public NewsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Empty hook that all three constructors call.
     */
    private void init() {

    }


    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * 滚动监听
     */
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * @param l 当前ScrollView的子元素改变后的水平最新坐标，即向右的偏移量
     * @param t 当前ScrollView的子元素改变后的垂直最新坐标，即向下的偏移量
     * @param oldl 当前ScrollView的子元素改变前的水平旧坐标，即向右的偏移量
     * @param oldt 当前ScrollView的子元素改变前的垂直旧坐标，即向下的偏移量
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 通知滚动监听
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns notifications off.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

}
