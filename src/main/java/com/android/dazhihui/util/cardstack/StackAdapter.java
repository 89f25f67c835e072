/*
 * Holds the items behind a CardStackView and turns them into card holders. updateData copies the
 * given list and, once setAdapter has registered the view as observer, rebuilds the whole stack.
 * During a rebuild the view calls createView, which wraps the subclass's onCreateView and records
 * the view type, and then bindViewHolder, which looks up the item and passes it to bindView.
 */
package com.android.dazhihui.util.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the cards of a CardStackView from a list of items.
 */
public abstract class StackAdapter<T> {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<T> data = new ArrayList<>();
    private CardStackView observer;

    public StackAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /** Replaces the items and rebuilds the stack. */
    public void updateData(List<T> items) {
        // The caller's list is copied, not kept. A null list leaves the adapter empty.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Before setAdapter there is no observer, so the items are stored but nothing is rebuilt.
        if (observer != null) {
            observer.refreshView();
        }
    }

    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemViewType(int position) {
        // Every item gets type 0 unless a subclass overrides this.
        return 0;
    }

    public abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void bindView(T item, int position, CardStackView.ViewHolder holder);

    CardStackView.ViewHolder createView(ViewGroup parent, int viewType) {
        CardStackView.ViewHolder holder = onCreateView(parent, viewType);
        holder.mItemViewType = viewType;
        return holder;
    }

    void bindViewHolder(CardStackView.ViewHolder holder, int position) {
        bindView(getItem(position), position, holder);
    }

    void setObserver(CardStackView view) {
        observer = view;
    }
}
