/*
 * Base data for the bond chart shown below the main chart, tied to a right-side detail table. A
 * subclass supplies a sparse array of source items. The list drawer first asks for the item count,
 * which refreshes the cached items, and then reads items by position, newest first. Title drawing
 * for the detail table is handed to a helper.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.bond.helper.BondTitleUtil;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewDrawer;

/**
 * 债券; 盘下展示图的数据基类，和右边表格有绑定
 *
 * @param <Source> 数据源类
 */
public abstract class BaseBottomData<Source> extends BondModelData implements BondListViewDrawer.BondListViewData<Source> {
    /**
     * Caps getItemCount, so at most five of the latest entries are listed.
     */
    public static final int MAX_DISPLAY_COUNT = 5;

    public SparseArray<Source> items;

    public DetailDisplayData rightData;

    @Override
    public void clear() {
        super.clear();
        if (rightData != null) {
            rightData.clear();
        }
    }

    @Override
    public int getItemCount() {
        // Items are re-fetched here on every count query, and getItemData reads whatever this call
        // last cached.
        items = getDataArray();
        return Math.min(items != null ? items.size() : 0, MAX_DISPLAY_COUNT);
    }

    @Override
    public Source getItemData(int position) {
        int count = items != null ? items.size() : 0;
        if (count == 0) {
            return null;
        }
        // Positions run backwards from the end: with 8 items, position 0 reads index 7, and the
        // five allowed rows read indices 7 down to 3.
        int index = count - 1 - position;
        return items.valueAt(index);
    }

    @Override
    @Nullable
    public DetailDisplayData getRightDetailData() {
        return rightData;
    }

    public abstract SparseArray<Source> getDataArray();

    @Override
    public void updateRightDetailData(int selectIndex, int start, int end) {
        // Passes this object, the selected index and the start/end range to the helper that builds
        // the bond title.
        BondTitleUtil.drawBondTitle(this, selectIndex, start, end);
    }
}
