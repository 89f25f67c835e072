/*
 * Wraps an int-keyed SparseArray and merges updates into it. It records the highest gap in the
 * keys: start is the key just above that gap, and count is the number of missing keys.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

public class LatestHistory<E> {
    @NonNull
    private final SparseArray<E> array;
    private int start;
    private int count;

    public LatestHistory(@NonNull @Size(min = 1) SparseArray<E> array) {
        this.array = array;
        // keyAt(0) is the smallest key, which is why the array needs at least one entry. count
        // starts at 100 until an update finds a gap.
        start = array.keyAt(0);
        count = 100;
    }

    @NonNull
    public SparseArray<E> getArray() {
        return array;
    }

    public int getCount() {
        return count;
    }

    public int getStart() {
        return start;
    }

    public void update(SparseArray<E> update) {
        if(update == null || update.size() == 0) {
            return;
        }
        final int uSize = update.size();
        for (int i = 0; i < uSize; ++i) {
            array.put(update.keyAt(i), update.valueAt(i));
        }
        //get the start and count
        for (int i = array.size() - 1; i > 0; --i) {
            final int prevKey = array.keyAt(i - 1);
            final int key = array.keyAt(i);
            if(prevKey + 1 < key ) {
                start = key;
                count = key - prevKey - 1;
                break;
            }
        }
    }
}
