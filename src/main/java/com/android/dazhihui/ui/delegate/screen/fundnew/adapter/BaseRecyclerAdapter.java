package com.android.dazhihui.ui.delegate.screen.fundnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> 这个类的代表的实体，即为数据
 */

public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T>{
    public Context context;
    /**
     * The same layout is used for every view type; viewType only reaches shouldBindItem.
     */
    public final int layoutResId;

    /**
     * 使用空数据源的构造器
     *
     * @param context     上下文
     * @param layoutResId 布局文件具体视图
     */
    public BaseRecyclerAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Starting with an empty list lets get and size calls work before any data is added.
        dataList = new ArrayList<T>();
    }

    /**
     * 有参构造器
     *
     * @param context     上下文
     * @param layoutResId 布局文件具体视图
     * @param dataList    数据源
     */
    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> dataList) {
        this.context = context;
        this.layoutResId = layoutResId;
        // The given list is stored as it is, so the caller and the adapter share the same list
        // object.
        this.dataList = dataList;
    }
    /**
     * 这个方法返回true表示事件穿透到条目的点击监听()
     *
     * @param i 视图代表的类型
     * @return 默认值为true的表示，即默认让条目自己进行点击
     */
    public boolean shouldBindItem(int i) {
        // A subclass can return false for view types whose rows should get no row-level click or
        // long-click listeners.
        return true;
    }

    /**
     * 这里是Item的点击和长按点击事件
     *
     * @param parent   最外层根视图
     * @param holder   条目视图持有者
     * @param viewType 视图代表的类型
     *
     */
    public void bindItemListeners(final ViewGroup parent, final BaseRecyclerHolder holder, int viewType) {
        if(!shouldBindItem(viewType)){
            return;
        }
        // The listeners look up the position when the click happens, so a recycled holder reports
        // the row it is bound to at that moment.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Click reports the adapter position unshifted, like the long click below.
                    int realPosition = holder.getAdapterPosition();
                    T t = dataList.get(realPosition);
                    itemClickListener.onClick(v, holder, t, realPosition);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    int pos = holder.getAdapterPosition();
                    // The listener's return value tells the view whether the long click was
                    // handled; with no listener, false is returned.
                    return itemLongClickListener.onItemLongClick(v, holder, dataList.get(pos), pos);
                }
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseRecyclerHolder holder = new BaseRecyclerHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        // Attaching listeners here rather than in onBindViewHolder gives each holder its listeners
        // only once, not on every rebind.
        bindItemListeners(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Example: for position 3, convert receives the holder, dataList.get(3) and 3.
        convert((BaseRecyclerHolder) holder, dataList.get(position), position);
    }

    public abstract void convert(BaseRecyclerHolder helper, T item, int position);

    /**
     * 设置控件的点击事件
     *
     * @param holder 携带控件的容器
     * @param id     id 控件的id
     * @param l      点击事件
     */
    public void setClickListener(BaseRecyclerHolder holder, int id, View.OnClickListener l) {
        // The child is looked up by id inside the holder, and the given listener is set on it.
        View view = holder.getView(id);
        view.setOnClickListener(l);
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever isEmpty reports true; otherwise it returns the list size.
        return isEmpty()? 0 : dataList.size();
    }
}
