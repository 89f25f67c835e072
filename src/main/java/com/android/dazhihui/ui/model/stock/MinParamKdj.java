/*
 * Computes an intraday KDJ line from the minute data, scaled by 100 so one decimal can be shown.
 * doParam builds K, D and J for each row from column 1, using the three parameters held by
 * KChartParamManager, and the range, label and title methods then read that table. The results
 * live in mPaintData, and max, min and distance are fields shared with the base class, so doParam
 * has to run before updateMaxMinAndDistance, updateLabels and setCurrentIndex.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.StockHelper;

/**
 * 期货日内 - KDJ
 */

public class MinParamKdj extends LocalMinParamBase<int[][]> {
    private static final String[] PARAM_LABELS = {"K:", "D:", "J:",};

    public MinParamKdj(StockVo stockVo) {
        super(stockVo);
    }

    @NonNull
    private String getParamSettingText() {
        // Joins the parameters with commas, so parameters {9,3,3} give "KDJ(9,3,3)  "; with no
        // parameters the text is empty.
        String paramSettingText = "";
        int[] mKdjParams = KChartParamManager.getInstance().getKDJParams();
        if (mKdjParams != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("KDJ(");
            for (int i = 0; i < mKdjParams.length; i++) {
                sb.append(mKdjParams[i]);
                if (i < mKdjParams.length - 1)
                    sb.append(",");
            }
            sb.append(")  ");
            paramSettingText = sb.toString();
        }
        return paramSettingText;
    }

    @Override
    public void doParam() {
        int[] kdjParams = KChartParamManager.getInstance().getKDJParams();
        int[][] minData = stockVo.getMinData();
        int len = minData.length;
        // The table is reused when its length matches the minute data and reallocated otherwise;
        // an empty series stops right after this.
        if (mPaintData == null || mPaintData.length != len)
            mPaintData = new int[len][3];
        if (len == 0)
            return;

        // Row 0 has no previous row, so K, D and J start from a fixed value that the smoothing
        // below builds on.
        mPaintData[0][0] = 0x1388;
        mPaintData[0][1] = 0x1388;
        mPaintData[0][2] = 0x1388;

        int min = 0, max = 0;
        for (int index = 1; index < stockVo.getMinLength(); index++) {
            // kdjParams[0] is the look-back window; i == 0 resets min and max to the current row's
            // value before older rows are compared, and rows before the start of the data are
            // skipped.
            for (int i = 0; i < kdjParams[0]; i++) {
                if (i == 0) {
                    min = max = minData[index - i][1];
                }
                if (index - i >= 0) {
                    if (min > minData[index - i][1])
                        min = minData[index - i][1];
                    if (max < minData[index - i][1])
                        max = minData[index - i][1];
                }
            }
            int range = (max - min);
            // A flat window would divide by zero, so its range is taken as 1.
            if (range == 0)
                range = 1;
            // RSV runs from 0 to 10000. For example, window values 10 and 11 with a current value
            // of 12 give min 10, range 2 and RSV 10000. With a previous K of 4000 and kdjParams[1]
            // of 3, K = (4000*2+10000)/3 = 6000.
            double RSV = 10000d * (minData[index][1] - min) / range;
            int K = (mPaintData[index - 1][0] * (kdjParams[1] - 1) + (int) RSV) / kdjParams[1];
            int D = (int) ((K + mPaintData[index - 1][1] * (kdjParams[2] - 1)) / kdjParams[2]);
            mPaintData[index][0] = K;
            mPaintData[index][1] = D;
            // J = 3K - 2D can leave the range that K and D stay in.
            mPaintData[index][2] = 3 * K - 2 * D;
        }
    }

    @Override
    public void setCurrentIndex(int idx) {
        if (mPaintData == null) {
            return;
        }
        if (idx >= stockVo.getMinLength() || idx < 0) {
            idx = stockVo.getMinLength() - 1;
        }

        if (titleArray == null) {
            titleArray = new String[4];
        }
        titleArray[0] = getParamSettingText();
        for (int i = 0; i < 3; i++) {
            // Each entry after the parameter text is a label plus the stored value divided by 100
            // with one decimal, so a K of 6000 is shown as 60.0.
            titleArray[i + 1] = PARAM_LABELS[i]
                    + StockChartUtility.formatNumberWithDecimal(mPaintData[idx][i] / 100f, 1);
        }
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
        scaleLabels[0] = StockChartUtility.formatNumberWithDecimal(max / 100f, 1);
        scaleLabels[1] = StockChartUtility.formatNumberWithDecimal((max + min) / 2f / 100f, 1);
        scaleLabels[2] = StockChartUtility.formatNumberWithDecimal(min / 100f, 1);
    }

    @Override
    public void updateMaxMinAndDistance() {
        final int len = stockVo.getMinLength();

        // Starting from 0 keeps zero inside the range, so max is never negative and min is never
        // positive. The distance below therefore equals max - min, so 9000 and -500 give 9500.
        max = min = 0;

        for (int i = 0; i < len; i++) {
            max = Math.max(Math.max(Math.max(mPaintData[i][0], mPaintData[i][1]), mPaintData[i][2]), max);
            min = Math.min(Math.min(Math.min(mPaintData[i][0], mPaintData[i][1]), mPaintData[i][2]), min);
        }
        distance = Math.abs(max) + Math.abs(min);
    }
}
