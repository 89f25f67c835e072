/*
 * Holds circulating share capital by date for a stock, and looks up the value for a chart date,
 * falling back to a field of the stock's own data. Data arrives through one of two onDataChange
 * overloads: the one taking a param merges into the existing map, and the other replaces it. clean
 * drops the map. getItem converts the date to a period day and picks the entry at or before it,
 * clamping to the first or last entry.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Functions;

/**
 * 流通股本领域数据
 */
public class Stock3371Vo {

    @NonNull
    private final StockVo stock;
    /**
     * SparseArray keeps its keys in ascending order, and getItem's range search depends on that
     * order.
     */
    private SparseArray<long[]> array;

    public Stock3371Vo(@NonNull StockVo stock) {
        this.stock = stock;
    }

    public void clean() {
        array = null;
    }

    public int getFirstDate() {
        // Returns the earliest key, or 0 when there is no data.
        return array != null && array.size() != 0 ? array.keyAt(0) : 0;
    }

    public long[] getItem(final int date, final int type) {
        if (array == null || array.size() == 0) {
            return null;
        }
        // The chart date is converted by the period type before lookup.
        final int day = Functions.getKChartDay(date, type);
        final String sb = "Stock3371Vo getItem time= " +
                date +
                ",kLinePeriodValue=" +
                type;
        long[] item = array.get(day);
        if (item == null) {
            // An exact match wins. A day before the first key uses the first entry, and a day
            // after the last key uses the last entry. Otherwise the entry with the nearest key
            // below the day is used; for example, with keys 10, 20 and 30, day 25 gives the entry
            // for 20.
            if (day < array.keyAt(0)) {
                item = array.valueAt(0);
            } else if (day > array.keyAt(array.size() - 1)) {
                item = array.valueAt(array.size() - 1);
            } else {
                for (int i = 0, size = array.size() - 1; i < size; i++) {
                    final int first = array.keyAt(i);
                    final int second = array.keyAt(i + 1);
                    if (day > first && day < second) {
                        item = array.valueAt(i);
                        break;
                    }
                }
            }
        }
        return item;
    }

    public long getLiuTongGuBen(final int date, final int type) {
        if (array != null) {
            final long[] item = getItem(date, type);
            if (item == null) {
                return 0;
            }
            // When the first slot is zero, field 6 of getmData2939 is used if that array exists;
            // otherwise the zero is returned.
            if (item[0] == 0) {
                final int[] field = stock.getmData2939();
                if (field != null) {
                    return StockChartUtility.parseLong(field[6]);
                }
            }
            return item[0];
        } else {
            // With no map at all, the same field 6 fallback applies, and 0 is returned when the
            // field array is null.
            final int[] field = stock.getmData2939();
            if (field != null) {
                return StockChartUtility.parseLong(field[6]);
            }
        }
        return 0;
    }

    public boolean onDataChange(@NonNull final Api3371Param param, @Nullable final Api3371Result result) {
        if (result == null || result.total <= 0) {
            return false;
        }
        final String sb = "Stock3371Vo onDataChange param= " +
                param +
                ",result=" +
                result;
        // Merges: new dates are added and existing dates are overwritten.
        if (array == null) {
            array = new SparseArray<>(result.total);
        }
        for (int i = 0; i < result.total; i++) {
            final long[] vol = result.vol[i];
            final int date = result.date[i];
            array.put(date, vol);
        }
        return true;
    }

    /**
     * 请求多个数据回调
     */
    public boolean onDataChange(@Nullable final Api3371Result result) {
        if (result == null || result.total <= 0) {
            return false;
        }
        // Replaces the whole map, so dates from earlier results are dropped.
        array = new SparseArray<>(result.total);
        for (int i = 0; i < result.total; i++) {
            final long[] vol = result.vol[i];
            final int date = result.date[i];
            array.put(date, vol);
        }
        return true;
    }
}
