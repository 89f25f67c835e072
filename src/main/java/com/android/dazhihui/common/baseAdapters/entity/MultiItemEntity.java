package com.android.dazhihui.common.baseAdapters.entity;

/**
 * An item of a multi-type list: its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
