/*
 * Builds a vertical, centred column of text labels for picking a sort option. setDate creates one
 * grey label per string and must come first, since the other two methods walk mDataArray.
 * setPosition highlights labels whose text equals the given string, and clearPosition returns
 * every label to grey with no drawable.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Function:    选择自定义排序
 */
public class SortItemView extends LinearLayout {

    private String mSortPosition;

    private String[] mDataArray;

    public SortItemView(Context context) {
        super(context);
        init();
    }

    public SortItemView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SortItemView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 垂直放置
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Assumes the first mDataArray.length children are the labels that setDate created.
     */
    public void clearPosition() {
        for (int i = 0; i < mDataArray.length; i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Appends labels after any existing children; the other methods address them by index from 0.
     */
    public void setDate(String[] array) {
        mDataArray = array;
        for (int i = 0; i < mDataArray.length; i++) {
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText(mDataArray[i]);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            addView(textView);
        }
    }

    /**
     * Does not clear an earlier highlight, so call clearPosition first to move it. With ["价格",
     * "涨幅"], setPosition("涨幅") colours child 1 and adds the down arrow; every label with matching
     * text is highlighted.
     */
    public void setPosition(String position) {
        mSortPosition = position;
        for (int i = 0; i < mDataArray.length; i++) {
            if (TextUtils.equals(mSortPosition, mDataArray[i])) {
                TextView textView = (TextView) getChildAt(i);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.contract_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_stock_sort_down),
                        null
                );
                textView.setCompoundDrawablePadding(SizeUtils.dp2px(2.0F));
            }
        }
    }
}
