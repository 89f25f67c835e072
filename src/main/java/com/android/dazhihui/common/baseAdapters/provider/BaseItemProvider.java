package com.android.dazhihui.common.baseAdapters.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.dazhihui.common.baseAdapters.BaseViewHolder;

import java.util.List;

/**
 * <pre>
 *     desc   : Multi-Type support
 * </pre>
 */

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /**
     * context
     */
    public Context mContext;
    /**
     * data of the owning adapter
     */
    public List<T> mData;

    /**
     * layout resource id
     */
    public abstract int layout();

    /**
     * viewType
     */
    public abstract int viewType();

    /**
     * convert
     */
    public abstract void convert(@NonNull V helper, T data, int position);

    /**
     * convert with payloads
     * override it if necessary
     */
    public void convertPayloads(@NonNull V helper, T data, int position, @NonNull List<Object> payloads) {

    }

    /**
     * click event
     * <p>
     * override it if necessary
     */
    public void onClick(V helper, T data, int position) {

    }

    /**
     * long press event
     * override it if necessary
     */
    public boolean onLongClick(V helper, T data, int position) {
        // By default the long press is reported as not handled; override and return true to mark
        // it handled.
        return false;
    }
}
