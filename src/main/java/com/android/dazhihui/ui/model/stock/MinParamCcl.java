/*
 * Supplies the open-interest series of intraday futures data to the chart: doParam takes the
 * minute rows from the stock once they have at least five columns, and the other methods read
 * column 4 of those rows for the scale, the labels and the title at a selected index. mPaintData,
 * max, min and distance are shared with the base class, so doParam has to run before the range,
 * label and index methods.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

/**
 * 期货持仓量
 */

public class MinParamCcl extends LocalMinParamBase<int[][]> {

    public MinParamCcl(StockVo stockVo) {
        super(stockVo);
    }

    @Override
    public void doParam() {
        int[][] tmpData = stockVo.getMinData();
        // Rows with fewer than five columns are rejected because column 4 is read later; on
        // rejection mPaintData keeps whatever it held before.
        if (tmpData == null || tmpData.length == 0 || tmpData[0] == null
                || tmpData[0].length < 5) {
            return;
        }
        mPaintData = tmpData;
    }

    @Override
    public int[][] getPaintData() {
        return mPaintData;
    }

    private String getParamSettingText() {
        return "持仓量  ";
    }

    @Override
    public void setCurrentIndex(int idx) {
        if (mPaintData == null) {
            return;
        }
        // An index outside the minute length falls back to the last minute.
        if (idx >= stockVo.getMinLength() || idx < 0) {
            idx = stockVo.getMinLength() - 1;
        }
        if (titleArray == null) {
            titleArray = new String[2];
        }
        titleArray[0] = getParamSettingText();
        // walk back to the latest non-zero open interest
        int i = idx;
        // If every row back to row 0 is zero, the loop stops at row 0 and shows its value.
        while (mPaintData[i][4] == 0 && i > 0) {
            i--;
        }
        titleArray[1] = String.valueOf(mPaintData[i][4]);
    }

    @Override
    public boolean support() {
        return StockHelper.isFuture(stockVo);
    }

    @Override
    public void updateLabels() {
        if (scaleLabels == null) {
            scaleLabels = new String[3];
        }

        scaleLabels[0] = Functions.formatVol(String.valueOf(max));
        // The long cast keeps max + min from overflowing int before halving.
        scaleLabels[1] = Functions.formatVol(String.valueOf(((long) max + min) / 2));
        scaleLabels[2] = Functions.formatVol(String.valueOf(min));
    }

    @Override
    public void updateMaxMinAndDistance() {
        final int len = stockVo.getMinLength();

        max = min = 0;
        for (int i = 0; i < len; i++) {
            int value = mPaintData[i][4];
            // Row 0 seeds max and min even when it is zero, while later zero rows are skipped, so
            // values 100, 0, 120 give max 120, min 100 and distance 20.
            if (i == 0) {
                max = min = value;
            } else {
                if (value != 0) {
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                }
            }
        }

        distance = max - min;
    }
}
