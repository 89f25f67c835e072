package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;

/**
 * The task bar of the old screens: a row of the market lists (latest, 5-minute risers, futures,
 * funds, foreign exchange, Hong Kong, bonds). Tapping an item calls navigate(index) of the
 * screen. The primary index is the item drawn as pressed, the secondary index the item whose text
 * is highlighted; -1 marks none.
 */
public class TaskBar extends LinearLayout {

    private static final String[] ITEMS = {"最新浏览", "5分钟涨幅", "股指/期货", "基金", "外汇市场", "港股行情", "债券"};

    private int primaryIndex = -1;
    private int secondaryIndex = -1;
    private int barType;

    public TaskBar(Context context) {
        this(context, null);
    }

    public TaskBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF202020);
        }
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int pad = Math.round(6 * getResources().getDisplayMetrics().density);
            item.setPadding(0, pad, 0, pad);
            final int index = i;
            item.setOnClickListener(v -> {
                setPrimaryIndex(index);
                if (getContext() instanceof WindowsManager) {
                    ((WindowsManager) getContext()).navigate(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setPrimaryIndex(int index) {
        primaryIndex = index;
        refresh();
    }

    public void setSecondaryIndex(int index) {
        secondaryIndex = index;
        refresh();
    }

    public void setSelection(int index) {
        setPrimaryIndex(index);
    }

    public void setHighlight(int index) {
        setSecondaryIndex(index);
    }

    public void setSelectedItem(int index) {
        setSecondaryIndex(index);
    }

    /** The kind of screen the bar belongs to. */
    public void setBarType(int type) {
        barType = type;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setTextColor(i == secondaryIndex ? Color.YELLOW : Color.WHITE);
            item.setBackgroundColor(i == primaryIndex ? 0xFF3A5A8C : Color.TRANSPARENT);
        }
    }
}
