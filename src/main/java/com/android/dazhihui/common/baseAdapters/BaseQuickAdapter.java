/*
 * Holds the item list, creates holders and binds rows for a RecyclerView. onCreateViewHolder asks
 * onCreateDefViewHolder for a holder, using one layout here or a layout per type in subclasses;
 * that call inflates the row and builds the holder class found by reflection from the subclass's
 * generic arguments. onCreateViewHolder then attaches the click listener, and onBindViewHolder
 * hands each item to the subclass's convert.
 */
package com.android.dazhihui.common.baseAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: it inflates the item layout, makes the holder type that
 * the subclass names, binds each item through convert() and reports item clicks.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList, so mData is never null; a list that is passed in
        // is stored as is, not copied.
        mData = data == null ? new ArrayList<T>() : data;
        // 0 means no single layout, as for multi-type subclasses that register a layout per type
        // instead.
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Index of the item in the data list, -1 if absent. */
    public int getItemPosition(T item) {
        // indexOf compares with equals, so an equal but distinct item also matches.
        return item != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }

    public void setNewData(List<T> data) {
        // Replaces the list and refreshes every row; later changes made to the passed list appear
        // only after another notify call.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent on each call, so convert can use mContext
        // once the first holder exists.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the holder is made, so it stays
                // correct after items move. NO_POSITION, for an item removed while layout is
                // pending, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // Sets the inflater when this runs before onCreateViewHolder has set it.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, getItem(position));
    }

    /**
     * Makes the holder type K named in the subclass's declaration (a BaseViewHolder subclass with
     * a (View) constructor, or an inner class of the adapter), else a plain BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> k = holderClass();
        try {
            if (k != null && k != BaseViewHolder.class) {
                // The constructor of a non-static inner class takes the enclosing instance first,
                // so this adapter is passed along with the view.
                if (k.isMemberClass() && !Modifier.isStatic(k.getModifiers())) {
                    Constructor<?> c = k.getDeclaredConstructor(k.getEnclosingClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                Constructor<?> c = k.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            }
        } catch (ReflectiveOperationException e) {
            // A holder class without a matching constructor fails here instead of falling back to
            // BaseViewHolder.
            throw new IllegalStateException("cannot create " + k, e);
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        // Walks from the concrete class up to BaseQuickAdapter, reading each superclass's type
        // arguments. Example: MyAdapter extends BaseQuickAdapter<Item, MyAdapter.Holder> yields
        // Holder; a parameterized argument such as Foo<X> counts by its raw class.
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
        }
        // Null when K appears only as a type variable, so createBaseViewHolder falls back to a
        // plain BaseViewHolder.
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
