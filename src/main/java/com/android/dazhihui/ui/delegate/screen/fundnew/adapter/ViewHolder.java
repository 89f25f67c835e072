/*
 * Holds the views of one inflated list row, found once by id and stored as the row's tag so
 * recycled rows skip the lookups.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title: ViewHolder
 */
public class ViewHolder {
    public TextView nameView;// 基金名称
    public TextView codeView;// 基金代码
    public ImageView actionIcon;// 业务类型
    public TextView dateView;// 日期
    public LinearLayout titleLayout;// 标题布局
    public LinearLayout contentLayout; // 内容显示
    public ImageView arrowIcon;// 展开按钮
}
