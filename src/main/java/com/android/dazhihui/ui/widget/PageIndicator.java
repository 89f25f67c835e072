package com.android.dazhihui.ui.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * 这个界面指示器框架
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 跟ViewPager绑定在一起显示
     * 涉及到一个回调
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 跟ViewPager绑定在一起显示,可以指定初始化页面
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置ViewPager当前指定的item
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置自定义page改变监听事件
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 这个是ViewPager内容数据源发生改变时，调用通知刷新一下界面指示器，防止数据脏数据的方法
     */
    void notifyDataSetChanged();
}
