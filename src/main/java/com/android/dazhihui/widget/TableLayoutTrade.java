package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dazhihui.WindowsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The query table of the old trade screens. It holds a window of the server's rows: the rows
 * from startIndex on, out of totalCount. Flinging down at the top asks the screen for the page
 * before (dispatchPageScroll(2)), flinging up at the bottom for the page after (3); a double tap
 * or a long press on a row opens it (dispatchRowDetail). While a query runs it shows that it is
 * loading.
 */
public class TableLayoutTrade extends TableLayout {

    /** Rows kept when paging on, so that the table stays small. */
    private static final int MAX_ROWS = 50;

    private static final List<TableLayoutTrade> LOADING = new ArrayList<>();

    private String[] keys;
    private int totalCount;
    /** Server index of the first row held. */
    private int dataStart;
    /** Server index of the rows that the next setData brings. */
    private int nextStart;
    /** Number of rows the last setData added and where they went (1 after, -1 before). */
    private int added;
    private int addedWhere;
    private String emptyText;
    private boolean loading;

    public TableLayoutTrade(Context context) {
        super(context);
    }

    public TableLayoutTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ------------------------------------------------------------------ columns

    public void prepareColumns() {
        resetColumns();
    }

    public void layoutHeaders() {
        relayout();
    }

    /** Title of the first column, which stays in place. */
    public void setLeadColumnTitle(String title) {
        leadTitle = title;
        resetColumns();
        invalidate();
    }

    public void setLockedColumnTitle(String title) {
        setLeadColumnTitle(title);
    }

    /** The first column stays in place while the others scroll (always so in this table). */
    public void lockFirstColumn() {
        invalidate();
    }

    /** Field number shown in each column. */
    public void setColumnKeys(String[] keys) {
        this.keys = keys;
    }

    public void setKeys(String[] keys) {
        setColumnKeys(keys);
    }

    // ------------------------------------------------------------------ loading

    public void startLoading() {
        loading = true;
        synchronized (LOADING) {
            if (!LOADING.contains(this)) {
                LOADING.add(this);
            }
        }
        invalidate();
    }

    /** Every table that shows that it is loading stops doing so. */
    public static void finishLoading() {
        synchronized (LOADING) {
            for (TableLayoutTrade table : LOADING) {
                table.loading = false;
                table.postInvalidate();
            }
            LOADING.clear();
        }
    }

    public void setEmptyText(String text) {
        emptyText = text;
        invalidate();
    }

    public void showMessage(String text) {
        setEmptyText(text);
    }

    @Override
    protected String emptyMessage() {
        return loading ? "正在加载……" : emptyText;
    }

    // ------------------------------------------------------------------ rows

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setStartIndex(int index) {
        nextStart = index;
    }

    /**
     * Puts rows received from the server at nextStart: right after the rows held they are added
     * at the end, right before them (or overlapping their start) at the front, elsewhere they
     * replace the rows held.
     */
    public void setData(String[][] values, int[][] colors) {
        int n = values == null ? 0 : values.length;
        added = 0;
        addedWhere = 0;
        if (!rows.isEmpty() && nextStart == dataStart + rows.size()) {
            for (int i = 0; i < n; i++) {
                rows.add(values[i]);
                rowColors.add(colors != null && i < colors.length ? colors[i] : null);
            }
            added = n;
            addedWhere = 1;
        } else if (!rows.isEmpty() && nextStart < dataStart && nextStart + n >= dataStart) {
            int count = dataStart - nextStart;
            for (int i = count - 1; i >= 0; i--) {
                rows.add(0, values[i]);
                rowColors.add(0, colors != null && i < colors.length ? colors[i] : null);
            }
            if (selectedRow >= 0) {
                selectedRow += count;
            }
            dataStart = nextStart;
            added = count;
            addedWhere = -1;
        } else {
            rows.clear();
            rowColors.clear();
            for (int i = 0; i < n; i++) {
                rows.add(values[i]);
                rowColors.add(colors != null && i < colors.length ? colors[i] : null);
            }
            dataStart = nextStart;
            firstRow = 0;
            selectedRow = -1;
        }
        emptyText = null;
    }

    public void updateView() {
        refreshTable();
    }

    public int getLoadedRowCount() {
        return rows.size();
    }

    /** Server index of the first row shown. */
    public int getFirstIndex() {
        return dataStart + firstRow;
    }

    public int getFirstRowIndex() {
        return getFirstIndex();
    }

    /** Server index of the last row held. */
    public int getLastIndex() {
        return dataStart + rows.size() - 1;
    }

    public int getLastRowIndex() {
        return getLastIndex();
    }

    public boolean canLoadMore() {
        return dataStart + rows.size() < totalCount;
    }

    public boolean hasMore() {
        return canLoadMore();
    }

    public int getSelectedIndex() {
        return getSelectedRow();
    }

    /**
     * After a page was added at the end: the oldest rows beyond MAX_ROWS are dropped and the new
     * rows are shown.
     */
    public void adjustAfterNextPage() {
        int drop = Math.max(0, rows.size() - MAX_ROWS);
        for (int i = 0; i < drop; i++) {
            rows.remove(0);
            rowColors.remove(0);
        }
        dataStart += drop;
        selectedRow = selectedRow >= drop ? selectedRow - drop : -1;
        scrollToRow(addedWhere == 1 ? rows.size() - added : firstRow - drop);
    }

    public void scrollToNextPage() {
        adjustAfterNextPage();
    }

    /**
     * After a page was added at the front: the last rows beyond MAX_ROWS are dropped and the new
     * rows are shown from the top.
     */
    public void adjustAfterPreviousPage() {
        while (rows.size() > MAX_ROWS) {
            rows.remove(rows.size() - 1);
            rowColors.remove(rowColors.size() - 1);
        }
        if (selectedRow >= rows.size()) {
            selectedRow = -1;
        }
        scrollToRow(0);
    }

    public void scrollToPreviousPage() {
        adjustAfterPreviousPage();
    }

    /** Forgets the rows, the selection and the paging. */
    public void resetTable() {
        clearRows();
        totalCount = 0;
        dataStart = 0;
        nextStart = 0;
        emptyText = null;
        resetPosition();
        resetColumns();
    }

    public void clearRows() {
        clearData();
    }

    // ------------------------------------------------------------------ touch

    @Override
    protected void onRowTapped() {
    }

    @Override
    protected void onRowOpened() {
        if (selectedRow >= 0 && getContext() instanceof WindowsManager) {
            ((WindowsManager) getContext()).dispatchRowDetail();
        }
    }

    @Override
    protected void onVerticalFling(float velocityY) {
        if (!(getContext() instanceof WindowsManager) || rows.isEmpty()) {
            return;
        }
        if (velocityY > 0 && atTop() && dataStart > 0) {
            ((WindowsManager) getContext()).dispatchPageScroll(2);
        } else if (velocityY < 0 && atBottom() && canLoadMore()) {
            ((WindowsManager) getContext()).dispatchPageScroll(3);
        }
    }
}
