/*
 * Builds the market quote table and, when TypeFaceManager reports the elder type face, enlarges
 * the header height, row height and the three font sizes at construction. Click handling is
 * adapted rather than reimplemented: setOnTableLayoutClickListener wraps this class's own listener
 * interface in the base class's ClickSink and forwards each callback with unchanged arguments. The
 * nested loading, scroll and draw-cell interfaces and the row type only extend their
 * TableLayoutGroup counterparts, so callers can use names scoped to this table.
 */
package com.torvetor.eldermarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.dazhihui.ui.widget.BaseTableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.home.set.TypeFaceManager;

/**
 * The quote table of the market pages: {@link TableLayoutGroup} with its own row and listener
 * types. In the elder (large print) type face its header, rows and text are larger.
 */
public class ElderTableLayoutGroup extends BaseTableLayoutGroup<ElderTableLayoutGroup.TableLayoutData> {

    public ElderTableLayoutGroup(Context context) {
        this(context, null);
    }

    public ElderTableLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElderTableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // applyTypeFace is private and is only called here, so a table built before the type face
        // changes keeps the sizes it had when it was built.
        applyTypeFace();
    }

    private void applyTypeFace() {
        // In the normal type face nothing is set, and the sizes stay as the base constructor left
        // them.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            setHeaderHeight(dip(40));
            setContentRowHeight(dip(64));
            setHeaderFontSize(sp(17));
            setContentFontSize(sp(21));
            setCodeFontSize(sp(15));
        }
    }

    /**
     * Converts dp to pixels and truncates to int. For example, 40 dp at density 2.75 gives 110 px
     * and 64 dp gives 176 px.
     */
    private int dip(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Returns float pixels scaled by the user's font scale. For example, 21 sp at a scaled density
     * of 3.0 gives 63.0 px.
     */
    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setOnTableLayoutClickListener(final OnTableLayoutClickListener listener) {
        // A null listener passes a null sink and so detaches clicks. Otherwise each of the four
        // callbacks maps one to one onto the listener method of the same role.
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

    /** Taps on the table (see {@link TableLayoutGroup.OnTableLayoutClickListener}). */
    public interface OnTableLayoutClickListener {
        void onTableHeaderClick(int column);

        void onTableRowClick(TableLayoutData data, int row);

        void onTableColumnClick(TableLayoutData data, int row, int column);

        void onTablePlateClick(TableLayoutData data);
    }

    public interface OnLoadingListener extends TableLayoutGroup.OnLoadingListener {
    }

    public interface OnContentScrollChangeListener extends TableLayoutGroup.OnContentScrollChangeListener {
    }

    public interface OnDrawContentCellCallBack extends TableLayoutGroup.OnDrawContentCellCallBack {
    }

    /** One row of the market table. */
    public static class TableLayoutData extends TableLayoutGroup.TableLayoutData {
    }
}
