/*
 * Shows a horizontal row of equally wide sort options and tracks which one is selected by its key
 * string. setData builds one SortItemView per String[] label entry and keeps a separate key list
 * whose indexes must match the child order. A click maps the tapped child's index to a key, clears
 * the old item, marks the new one and tells the listener. setData must run before any click or
 * setSortPosition call, because both read the key list.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

public class StockSortView extends LinearLayout implements View.OnClickListener {

    /**
     * Selected key; its index in mSortList is also the index of the highlighted child.
     */
    private String mSortPosition;
    /**
     * Keys parallel to mSortTextList; entry i belongs to child i.
     */
    private List<String>mSortList;
    private List<String[]> mSortTextList;

    private OnSelectListener onSelectListener;

    public StockSortView(Context context) {
        super(context);
        init();
    }

    public StockSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Width 0 with weight 1 makes every item take an equal share of the row, so N items each get
     * 1/N of the width.
     */
    private void addViews() {
        for (String[] strings : mSortTextList) {
            SortItemView sortItemView = new SortItemView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1f;
            sortItemView.setLayoutParams(layoutParams);
            sortItemView.setDate(strings);
            sortItemView.setOnClickListener(this);
            addView(sortItemView);
        }
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * getChildAt returns null for an index out of range, including the -1 that indexOf gives for
     * an unknown key, so an unknown key marks nothing.
     */
    private void refreshPosition(int position) {
        SortItemView sortItemView = (SortItemView) getChildAt(position);
        if (sortItemView == null)
            return;
        sortItemView.setPosition(mSortPosition);
    }

    private void resetPosition(int position) {
        SortItemView childAt = (SortItemView) getChildAt(position);
        if (childAt == null)
            return;
        childAt.clearPosition();
    }

    public String getSortPosition() {
        return mSortPosition;
    }

    /**
     * If the current key is not in the list, old is -1 and nothing is cleared. For example, with
     * keys [a, b, c], selection b and a tap on the third child, child 1 is cleared, the key
     * becomes c, and child 2 is marked.
     */
    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        int old = mSortList.indexOf(mSortPosition);
        resetPosition(old);
        mSortPosition = mSortList.get(position);
        refreshPosition(position);
        if (onSelectListener != null)
            onSelectListener.onSelect(mSortPosition);
    }

    /**
     * A null or empty label list stores the arguments but keeps the existing children.
     */
    public void setData(List<String[]> arrayList, final List<String> mSortList, final String sortPosition){
        mSortTextList = arrayList;
        mSortPosition = sortPosition;
        this.mSortList = mSortList;
        if (arrayList == null || arrayList.isEmpty())
            return;
        removeAllViews();
        addViews();
        // The initial selection is applied through the view's message queue, after this call
        // returns, not during it.
        post(new Runnable() {
            @Override
            public void run() {
                setSortPosition(sortPosition);
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Only the new item is marked; the previously marked item is not cleared here, unlike in
     * onClick.
     */
    public void setSortPosition(String sortPosition){
        mSortPosition = sortPosition;
        refreshPosition(mSortList.indexOf(sortPosition));
    }

    public interface OnSelectListener {
        void onSelect(String sortType);
    }
}
