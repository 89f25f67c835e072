/*
 * Draws the body of a table from a 2-D string array and per-column pixel widths, mixing short
 * title rows with full-height data rows, and tracks one selected block of rows. onMeasure and
 * onDraw walk the rows with the same title-row test, so the measured height equals the y offset
 * that drawing ends at. setClickYPositon turns a tap offset into the block that runs from a title
 * row to the next title row. It stores that block's pixel bounds and the values parsed from its
 * title, then redraws and notifies the selection listener. Data rows draw only cells 0 to
 * length-2; the last cell is read only by title rows.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;

/**
 *  内容部分
 *
 */
public class TableContentView extends View {

    public Paint paint = new Paint();
    /**
     * Every row needs at least one cell, because both the first and the last cell are read for
     * each row.
     */
    public String[][] data;
    /**
     * The table width is the sum of these values; it is used for measuring, for the dividers and
     * for the selection band.
     */
    public int[] widths;
    public int textSize;                                   // 文字大小
    public int smallTextSize;                              // 文字大小
    public int blackColor;                                 // 文字颜色
    public int blueColor;
    public int redColor;
    public int yellowColor;
    public int brownColor;

    public int deliverBgColor;                             // 行分割线背景色
    public int selectedBgColor;                            // 选中后的颜色
    /**
     * When selectedTop and selectedBottom are both 0 there is no selection, and onDraw skips the
     * band.
     */
    public int selectedTop;                                // 选择后top位置
    public int selectedBottom;                             // 选择后bottom位置

    /**
     * The next tap compares its parsed values with these, so tapping the same block a second time
     * clears the selection.
     */
    public String selectedData;                            // 当前选中的日期
    public String selectedTime;                            // 当前选中的操作

    public YPositionListener yPositionListener;            // 顶部被选择后cell的YPosition

    public TableSelectedListener selectedListener;         // 选中后回调

    public int rowHeight;                                  // 行高
    public int shortRowHeight;                             // 短行高

    public TableContentView(Context context) {
        super(context);
        initResources();
    }

    public TableContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initResources();
    }


    /**
     * Both constructors call this, so sizes and colors are set before the first measure or draw.
     */
    public final void initResources() {
        textSize = getResources().getDimensionPixelSize(R.dimen.font18);
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.font16);
        blackColor = getResources().getColor(R.color.captial_stock_black);
        blueColor = getResources().getColor(R.color.captial_stock_blue);
        redColor = getResources().getColor(R.color.captial_stock_red);
        yellowColor = getResources().getColor(R.color.captial_stock_yellow);
        brownColor = getResources().getColor(R.color.captial_stock_brown);

        deliverBgColor = getResources().getColor(R.color.captial_analysis_jymx_deliver_bg);
        selectedBgColor = getResources().getColor(R.color.captial_analysis_jymx_selected_bg);

        shortRowHeight = getResources().getDimensionPixelOffset(R.dimen.dip30);
        rowHeight = getResources().getDimensionPixelOffset(R.dimen.dip50);
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both data and widths are set.
        if (data == null || data.length == 0
                || widths == null || widths.length == 0) {
            return;
        }

        int allWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            allWidth += widths[i];
        }

        // 选中背景
        if (selectedTop != 0 || selectedBottom != 0) {
            paint.setColor(selectedBgColor);
            // The band is drawn first so that text and dividers land on top of it.
            canvas.drawRect(0, selectedTop, allWidth, selectedBottom, paint);
        }

        int x = 0;
        int y = 0;
        for (int i = 0; i < data.length; i++) {
            int len = data[i].length;

            // 分组标题行：首列为空，末列有内容
            if (data[i][0].equals("") && !data[i][len - 1].equals("")) {
                paint.setTextAlign(Paint.Align.LEFT);

                if (data[i][len - 1].contains("")) {
                    paint.setColor(brownColor);
                } else if (data[i][len - 1].contains("")) {
                    paint.setColor(redColor);
                } else if (data[i][len - 1].contains("")) {
                    paint.setColor(blueColor);
                } else if (data[i][len - 1].contains("")) {
                    paint.setColor(yellowColor);
                }

                paint.setTextSize(smallTextSize);
                int bounds = BaseFuction.stringWidthHeightSize(data[i][len - 1], smallTextSize);
                // The baseline is the row top plus half the row plus half the text extent; for
                // example, y 80, shortRowHeight 60 and bounds 20 give a baseline of 120.
                canvas.drawText(data[i][len - 1], 0, y + (shortRowHeight / 2) + (bounds / 2), paint);
                y += shortRowHeight;

            } else { // 正常一行
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(textSize);
                x = 0;
                // The loop stops before the last cell, so each row may have at most widths.length
                // + 1 cells.
                for (int j = 0; j < data[i].length - 1; j++) {
                    // Column 0 is not drawn as its own text; it is mapped through the two
                    // comparisons to a label and a color.
                    if (j == 0) {
                        String indication = "";
                        if (data[i][j].equals("")) {
                            indication = "";
                            paint.setColor(redColor);
                        } else if (data[i][j].equals("")) {
                            indication = "";
                            paint.setColor(blueColor);
                        }

                        int bounds = BaseFuction.stringWidthHeightSize(indication, textSize);
                        // Text is centered in its column as x accumulates the widths; with widths
                        // {100, 80}, column 1 is centered at 100 + 40 = 140.
                        canvas.drawText(indication, x + (widths[j] / 2), y + (rowHeight / 2) + (bounds / 2), paint);

                    } else {
                        paint.setColor(blackColor);
                        int bounds = BaseFuction.stringWidthHeightSize(data[i][j], textSize);
                        canvas.drawText(data[i][j], x + (widths[j] / 2), y + (rowHeight / 2) + (bounds / 2), paint);
                    }
                    x += widths[j];
                }
                y += rowHeight;
            }

            // 画分割线
            paint.setColor(deliverBgColor);
            // A divider is drawn at the bottom of every row, including the last.
            canvas.drawLine(0, y, allWidth, y, paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the sum of widths, and height repeats onDraw's row test; two title rows and
        // three data rows give 2*shortRowHeight + 3*rowHeight. The measure specs are not read.
        int width = 0;
        if (widths != null) {
            for (int i = 0; i < widths.length; i++) {
                width += widths[i];
            }
        }

        int height = 0;
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                int len = data[i].length;
                if (data[i][0].equals("") && !data[i][len - 1].equals("")) {
                    height += shortRowHeight;
                } else {
                    height += rowHeight;
                }
            }
        }

        setMeasuredDimension(width, height);
    }


    // 点击位置监听& 更新
    public void setClickYPositon(int y) {
        if (data == null || data.length == 0
                || widths == null || widths.length == 0) {
            return;
        }

        // The selection is rebuilt from scratch, and y2 tracks each row's bottom from 0, so y is
        // measured from the top of the table.
        selectedTop = 0;
        selectedBottom = 0;
        int y2 = 0;
        String tempCurrentData = "";
        String tempCurrentTime = "";
        for (int i = 0; i < data.length; i++) {
            int len = data[i].length;
            // 分组标题行：首列为空，末列有内容
            if (data[i][0].equals("") && !data[i][len - 1].equals("")) {
                // Each title row reached overwrites the block top and the parsed values, so after
                // the loop they describe the last title row at or above the stopping row.
                selectedTop = y2;

                // The title text must be at least 10 characters long, or substring throws.
                tempCurrentData = data[i][len - 1].substring(0, 10).replace("", "");
                if (data[i][len - 1].contains("")) {
                    tempCurrentTime = "";
                } else if (data[i][len - 1].contains("")) {
                    tempCurrentTime = "";
                } else if (data[i][len - 1].contains("")) {
                    tempCurrentTime = "";
                } else if (data[i][len - 1].contains("")) {
                    tempCurrentTime = "";
                }

                y2 += shortRowHeight;
            } else { // 正常一行
                y2 += rowHeight;
            }

            // Once y lies between the block top and this row's bottom, scanning stops at the next
            // title row, which fixes selectedBottom there; otherwise scanning continues.
            if ((i < data.length - 1)) { // 不是最后一行
                if (y < selectedTop || y > y2) {
                    continue;
                }
                // 接下来是一个新行
                if (data[i + 1][0].equals("") && !data[i + 1][len - 1].equals("")) {
                    selectedBottom = y2;
                    break;
                }
            } else {
                // Reaching the last row sets selectedBottom to the table's end, so a tap below the
                // last title row selects the block through to the bottom.
                selectedBottom = y2;
            }
        }

        // Tapping the block that is already selected toggles it off; the listener then receives
        // null for both values.
        if (selectedData != null && tempCurrentData.equals(selectedData)
                && selectedTime != null && tempCurrentTime.equals(selectedTime)) {
            selectedBottom = 0;
            selectedTop = 0;
            selectedData = null;
            selectedTime = null;
        } else {
            selectedData = tempCurrentData;
            selectedTime = tempCurrentTime;
        }

        // Repaints so the new band bounds are drawn.
        invalidate();

        if (selectedListener != null) {
            selectedListener.onTableSelected(selectedData, selectedTime);
        }
    }

    // 设置数据
    public void setData(String[][] data) {
        // Only stores the array; TableView calls setWidths right after this, which requests a new
        // layout.
        this.data = data;
    }

    // 设置宽度
    public void setWidths(int[] widths) {
        this.widths = widths;
        // A new layout makes onMeasure recompute the width from the new widths.
        requestLayout();
    }

    // 设置选中回调监听
    public void setTableSelectedChangedListener(TableSelectedListener listener) {
        this.selectedListener = listener;
    }

    // 设置选中回调YPosition监听
    public void setTableSelectedChangedYPositionUpdatedChangedListener(YPositionListener yPositionListener) {
        this.yPositionListener = yPositionListener;
    }

    // 选中后回调
    public interface TableSelectedListener {

        /**
         * Receives the date and operation parsed from the selected block's title row, or null for
         * both after a deselect.
         */
        void onTableSelected(String date, String time);
    }


    // 顶部被选择后YPositon变化
    public interface YPositionListener {

        void onYPositionChanged(float positionTop, float positionBottom);
    }
}
