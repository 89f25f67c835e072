/*
 * Combines a header view and a scrollable content view, inflated from a layout, that share one
 * widths array so their columns align. setHeaders and setData both recompute the widths: each
 * column becomes the widest of its header text, its cell texts and a quarter-screen minimum, and
 * the result is pushed to both child views. Taps reported by the inner scroll view go to the
 * content view for selection. Position updates scroll the inner view so that the selected block is
 * visible.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;

/**
 * 表格视图
 *
 */
public class TableView extends LinearLayout implements InnerScrollView.ClickYPositionListener, TableContentView.YPositionListener {

    public TableHeaderView headerView;
    public TableContentView contentView;
    public InnerScrollView innerScrollView;
    public String[] headers;
    public String[][] data;
    public int[] widths;
    public ScrollView parentScrollView;
    public int padding;
    /**
     * A value of 0 means the width is not yet computed; the first call to computeWidths sets it.
     */
    public int minColumnWidth;                 // 每列最小宽度

    public TableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.captial_anal_tabview_layout, this);

        innerScrollView = (InnerScrollView) findViewById(R.id.innerScrollView);
        headerView = (TableHeaderView) findViewById(R.id.headerview);
        contentView = (TableContentView) findViewById(R.id.contentview);
        padding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        innerScrollView.setClickYPositonListener(this);
        contentView.setTableSelectedChangedYPositionUpdatedChangedListener(this);
    }

    // 计算宽度
    public final void computeWidths() {
        if (minColumnWidth == 0) {
            // A screen width of 1080 with padding 10 gives 1080 / 4 - 10 = 260.
            minColumnWidth = SettingManager.getInstance().getScreenWidth() / 4 - padding;
        }

        // 头部头部最大字符宽度
        if (headers != null && headers.length > 0) {
            // The array is rebuilt only when headers exist, and the data pass below needs it, so
            // data that is set before headers leaves widths null.
            widths = new int[headers.length];
            for (int i = 0; i < headers.length; i++) {
                int maxWidth = BaseFuction.stringWidthWithSize(headers[i], headerView.getTextSize()) + padding;
                widths[i] = Math.max(maxWidth, minColumnWidth);// 最小宽度
            }
        }

        // 内容部头部最大字符宽度
        if (data != null && data.length > 0 && widths != null
                && widths.length > 0) {
            for (int i = 0; i < data.length; i++) { // 行
                for (int j = 0; j < data[i].length - 1; j++) { // 列，需要过滤最后一列用于标识
                    // Widths only grow here; a header width of 180 and a cell width of 300 give
                    // 300.
                    int maxWidth = BaseFuction.stringWidthWithSize(data[i][j], contentView.getTextSize()) + padding;
                    widths[j] = Math.max(maxWidth, widths[j]);
                }
            }
        }

    }

    // 设置内容部数据
    public void setData(String[][] data) {
        this.data = data;
        // Widths must be recomputed before they are passed to the children.
        computeWidths();
        headerView.setWidths(widths);
        contentView.setData(data);
        contentView.setWidths(widths);
    }

    // 设置头部数据
    public void setHeaders(String[] headers) {
        this.headers = headers;
        computeWidths();
        headerView.setHeaders(headers);
        headerView.setWidths(widths);
    }


    // 点击事件回调
    @Override
    public void onClickYPosition(int y) {
        contentView.setClickYPositon(y);
    }

    // 通知内部可滚动位置
    @Override
    public void onYPositionChanged(float positionTop, float positionBottom) {
        // Scrolls only as far as needed; with scrollY 200, a height of 400 and positionBottom 700,
        // it scrolls down by 700 - 600 = 100.
        int y = innerScrollView.getScrollY();
        int innerScrollViewHeight = innerScrollView.getScrollY() + innerScrollView.getHeight(); // bottom
        if (positionTop < y) { // innerScrollView向上滚动
            innerScrollView.scrollBy(0, -(int) (y - positionTop));
        } else if (positionBottom > innerScrollViewHeight) { // innerScrollView向下滚动
            innerScrollView.scrollBy(0, (int) (positionBottom - innerScrollViewHeight));
        }
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
        // Passed on to the inner scroll view along with the stored reference.
        innerScrollView.setParentScrollView(parentScrollView);
    }

    // 暴露选中后回调
    public void setTableSelectedChangedListener(TableContentView.TableSelectedListener listener) {
        contentView.setTableSelectedChangedListener(listener);
    }
}
