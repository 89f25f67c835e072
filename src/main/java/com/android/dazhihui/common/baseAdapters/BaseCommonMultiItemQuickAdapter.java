/*
 * Lets each item choose its row layout. getDefItemViewType returns the item's getItemType, and
 * onCreateDefViewHolder inflates the layout that addItemType registered for that type.
 */
package com.android.dazhihui.common.baseAdapters;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.android.dazhihui.common.baseAdapters.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose items pick their row layout by type (addItemType).
 */
public abstract class BaseCommonMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray mLayouts;

    public BaseCommonMultiItemQuickAdapter() {
        this(null);
    }

    public BaseCommonMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // Positions outside the data have no item and get TYPE_NOT_FOUND.
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    protected void addItemType(int type, int layoutResId) {
        if (mLayouts == null) {
            mLayouts = new SparseIntArray();
        }
        // Registering the same type again replaces its layout.
        mLayouts.put(type, layoutResId);
    }

    /**
     * The layout registered for the type, or a negative value when there is none.
     */
    protected int getLayoutId(int viewType) {
        return mLayouts == null ? TYPE_NOT_FOUND : mLayouts.get(viewType, TYPE_NOT_FOUND);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }
}
