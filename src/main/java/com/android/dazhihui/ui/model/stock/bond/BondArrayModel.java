package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * Paged list packet of the bond protocols (3353, 3356, 3357, 3373, 3374).
 * <p>
 * Every page carries a start {@link #position}, the server-side {@link #total} and the number of
 * records {@link #count}. The records are kept in {@link #items}, keyed by their absolute
 * position, so pages fetched at different times can be merged with {@link #update} and stay in
 * order (a {@link SparseArray} keeps its keys ascending).
 * <p>
 * Pages are fetched backwards: a request names a start position and a negative count (the rows
 * before that position). The newest page is asked for with position -1. When a newer page has
 * been merged on top of older ones there may be missing positions between them;
 * {@link #hasGap()} reports that, and {@link #getStartPosition()} / {@link #getRequestCount()}
 * give the request that fills the highest gap.
 *
 * @param <T> the record type
 */
public class BondArrayModel<T> {
    /** Rows asked for by one paging request. */
    public static final int DEFAULT_REQUEST_COUNT = 100;

    /** Position of the first record of the (last received) page. */
    public int position;
    /** Number of records on the server. */
    public int total;
    /** Number of records held (after merging: the size of {@link #items}). */
    public int count;
    /** Records keyed by absolute position; null until a page with records arrives. */
    @Nullable
    public SparseArray<T> items;

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    @Nullable
    public SparseArray<T> getItems() {
        return items;
    }

    /**
     * Merges a newer page into this one: its records are added (replacing records at the same
     * positions), the higher total is kept and the count becomes the number of records
     * held.
     */
    public void update(@Nullable BondArrayModel<T> other) {
        if (other == null || other == this) {
            return;
        }
        if (other.items != null && other.items.size() > 0) {
            if (items == null) {
                items = new SparseArray<>();
            }
            for (int i = 0; i < other.items.size(); i++) {
                items.put(other.items.keyAt(i), other.items.valueAt(i));
            }
        }
        position = other.position;
        // A backward page of 3357 derives its total from its own range, which is lower than the
        // newest one, so the higher total is kept.
        total = Math.max(total, other.total);
        count = items != null ? items.size() : 0;
    }

    /**
     * True when the held records do not form one run of consecutive positions.
     */
    public boolean hasGap() {
        if (items == null || items.size() < 2) {
            return false;
        }
        int first = items.keyAt(0);
        int last = items.keyAt(items.size() - 1);
        return last - first + 1 != items.size();
    }

    /**
     * Position to page backwards from: the lowest position of the newest run of consecutive
     * records. Without a gap that is the lowest position held; with a gap, requesting from here
     * fills the gap below the newest records. Without records, the page position.
     */
    public int getStartPosition() {
        if (items == null || items.size() == 0) {
            return position;
        }
        int index = items.size() - 1;
        int key = items.keyAt(index);
        while (index > 0 && items.keyAt(index - 1) == key - 1) {
            index--;
            key = items.keyAt(index);
        }
        return key;
    }

    /**
     * Number of rows to ask for before {@link #getStartPosition()}: the size of the gap below the
     * newest run (at most {@link #DEFAULT_REQUEST_COUNT}), or a full page when there is no gap.
     */
    public int getRequestCount() {
        if (items == null || items.size() < 2) {
            return DEFAULT_REQUEST_COUNT;
        }
        int start = getStartPosition();
        int index = items.indexOfKey(start);
        if (index > 0) {
            int below = items.keyAt(index - 1);
            int gap = start - below - 1;
            if (gap > 0) {
                return Math.min(gap, DEFAULT_REQUEST_COUNT);
            }
        }
        return DEFAULT_REQUEST_COUNT;
    }

    public void clear() {
        position = 0;
        total = 0;
        count = 0;
        items = null;
    }
}
