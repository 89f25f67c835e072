package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.ui.model.stock.Stock3402Vo;

import java.util.Arrays;

/**
 * Quote/query table of the screens: a header row, a fixed first column (name, optionally with the
 * code under it) and the other columns, which scroll sideways together; rows scroll up and down.
 * The rows are a window of a longer server list: {@link #refreshData} puts a page at its start
 * position; reaching the end asks for the next page ({@link OnLoadingListener}), a pull at the top
 * for a reload. Taps go to the {@link OnTableLayoutClickListener}: header (sort column), row,
 * clickable column, and a long press on a row. The drawing is {@link BaseTableLayoutGroup}'s.
 */
public class TableLayoutGroup extends BaseTableLayoutGroup<TableLayoutGroup.TableLayoutData> {

    /** Rows a scroll report moves back so a refresh also covers the rows just above. */
    static final int FIRST_POSITION_BACK = 5;

    public TableLayoutGroup(Context context) {
        this(context, null);
    }

    public TableLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTableLayoutClickListener(final OnTableLayoutClickListener listener) {
        setClickSink(listener == null ? null : new ClickSink<TableLayoutData>() {
            @Override
            public void onHeaderClick(int column) {
                listener.onTableHeaderClick(column);
            }

            @Override
            public void onRowClick(TableLayoutData data, int row) {
                listener.onTableRowClick(data, row);
            }

            @Override
            public void onColumnClick(TableLayoutData data, int row, int column) {
                listener.onTableColumnClick(data, row, column);
            }

            @Override
            public void onPlateClick(TableLayoutData data) {
                listener.onTablePlateClick(data);
            }
        });
    }

    /** Taps on the table. */
    public interface OnTableLayoutClickListener {
        /** Header cell of a sortable column; the table has already moved its sort mark. */
        void onTableHeaderClick(int column);

        void onTableRowClick(TableLayoutData data, int row);

        /** Cell of a column marked in setmContentColumnClickArray. */
        void onTableColumnClick(TableLayoutData data, int row, int column);

        /** Long press on a row. */
        void onTablePlateClick(TableLayoutData data);
    }

    /** Page requests: the next page from start, or a reload from the top. */
    public interface OnLoadingListener {
        void loadingDown(int start);

        void loadingUp();
    }

    /** Reports the first row in view when it changes (with the one before). */
    public interface OnContentScrollChangeListener {
        void onScrollYChange(int firstPosition, int oldFirstPosition);

        /** Start position a refresh of the view asks for: a few rows above the first one. */
        default int resetFirstPosition(int firstPosition) {
            return Math.max(firstPosition - FIRST_POSITION_BACK, 0);
        }
    }

    /** Draws a cell of a column marked in setColumnDrawable. */
    public interface OnDrawContentCellCallBack {
        void onDrawContentCell(Canvas canvas, Paint paint, Rect rect, String value, int textColor);
    }

    /** One row. */
    public static class TableLayoutData {
        /** Text of each column, the name first. */
        public String[] rowData;
        /** Colour of each column's text; 0 takes the table's default. */
        public int[] rowColor;
        public String stockCode;
        public String stockName;
        public int stockType;
        /** Draws the code under the name in the first column. */
        public boolean drawStockCode;
        /** Margin-tradable: a tag in front of the code. */
        public boolean loannable;
        /** Marked (e.g. held) stock: a star in front of the code. */
        public boolean markStar;
        /** Qualified-investor stock (e.g. STAR market): a Q tag in front of the code. */
        public boolean qable;
        /** Trade rows: the account (and its type) the row belongs to. */
        public String account;
        public String accountType;
        /** Whatever the screen keeps with the row (codes, ids). */
        public Object[] attachObj;

        public TableLayoutData() {
        }

        public TableLayoutData(String[] rowData, int[] rowColor) {
            this.rowData = rowData;
            this.rowColor = rowColor;
        }

        /** Takes the row's tags (margin-tradable, stock type) from the ranking quote of the stock. */
        public void updateTag(Stock3402Vo vo) {
            if (vo == null) {
                return;
            }
            loannable = vo.isLoanable;
            stockType = vo.type;
        }

        @Override
        public String toString() {
            return "TableLayoutData" + Arrays.toString(rowData);
        }
    }
}
