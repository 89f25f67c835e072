/*
 * Shows a grid of labelled fields for the selected candle: date, four price columns, volume, and
 * then fields that depend on the stock's CC tag. updateValues fills values and valueColors from
 * the KlineView's data model and triggers a redraw. onDraw lays labels and values out in two rows.
 * currentLabels is labelsPrimary unless the tag is 1, when it is labelsSecondary. setHolder must
 * be called before either method.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;


import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 显示K线的日期、价格和成交量等
 */

public class KlineDetailView extends View{
    /**
     * Holds the display strings, index-aligned with currentLabels.
     */
    public String[] values;
    public String[] labelsPrimary;
    public String[] labelsSecondary;
    public String[] currentLabels;
    /**
     * Holds the text colour for each entry of values, at the same index.
     */
    public int[] valueColors;
    public int labelColor = Color.WHITE;
    public int textSize;
    public KlineView klineView;
    public Paint paint;
    public Rect textBounds = new Rect();

    public KlineDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    public KlineDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public KlineDetailView(Context context) {
        super(context);
        initDefaults();
    }

    public final void initDefaults(){
        // lookFace is set to WHITE just above, so the grey label colour is the one chosen here.
        LookFace lookFace = LookFace.WHITE;
        if(lookFace == LookFace.WHITE){
            labelColor = 0xff666666;
        }else {
            labelColor = Color.WHITE;
        }
        textSize = getResources().getDimensionPixelSize(R.dimen.minutewords_text_small);
        labelsPrimary = getResources().getStringArray(R.array.captial_analysis_klinectrl_label1);
        labelsSecondary = getResources().getStringArray(R.array.captial_analysis_klinectrl_label2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
    }

    public void updateValues(){
        StockVo stockVo = klineView.getDataModel();
        if(stockVo == null){
            return;
        }
        int CCT = stockVo.getCCTag();
        int koffset = stockVo.getKLineOffset();
        int[][] mData = stockVo.getKData();
        long[] mDataVol = stockVo.getKVolData();
        int decimalLen = stockVo.getmDecimalLen();
        int labelsLen = labelsPrimary.length;
        currentLabels = labelsPrimary;
        if(CCT == 1) {
            labelsLen = labelsSecondary.length;
            currentLabels = labelsSecondary;
        }
        long[][] avgValue = klineView.getAvgPrice();
        int screenIndex = klineView.getScreenIndex();
        // With no selection or no data, the view is only redrawn with its previous values, and
        // onDraw then skips drawing when the index is -1.
        if(screenIndex == -1 || avgValue == null || mData == null) {
            invalidate();
            return;
        }
        values = new String[labelsLen];
        valueColors = new int[labelsLen];
        // Data row is screen index plus offset, clamped to the last average row.
        int i = screenIndex + koffset;
        if (i > avgValue.length - 1) {
            i = avgValue.length - 1;
        }
        if (i >= 0 && i < mData.length) {
            values[0] = String.valueOf(mData[i][0]);
            // Dates of two digits or fewer stop here, leaving freshly allocated arrays and no
            // invalidate. Otherwise the first two digits are dropped, e.g. "12345678" becomes
            // "345678".
            if (values[0].length() <= 2) {
                return;
            }
            values[0] = values[0].substring(2, values[0].length());

            values[1] = Drawer.format(mData[i][1], decimalLen);
            values[2] = Drawer.format(mData[i][2], decimalLen);
            values[3] = Drawer.format(mData[i][3], decimalLen);
            values[4] = Drawer.format(mData[i][4], decimalLen);

            // Volume tiers: below 10^4 the raw number is shown. Up to 10^6 it is divided by 10^4
            // with 2 decimals, up to 10^7 with 1, and up to 10^8 with 0. With 9–10 digits it is
            // divided by 10^8 with 2 decimals, with 11 digits with 1, and longer with 0. For
            // example, 123456 becomes 12.3456 shown with two decimals.
            values[5] = (mDataVol[i] < 10000 ? Drawer.formatNumber((double) mDataVol[i], 0)
                    : (mDataVol[i] >= 10000 && mDataVol[i] < 1000000 ?
                    ChartMath.formatWithSuffix(mDataVol[i] / 10000.0, 2, new StringBuilder(), "")
                    : (mDataVol[i] >= 1000000 && mDataVol[i] < 10000000 ?
                    ChartMath.formatWithSuffix(mDataVol[i] / 10000.0, 1, new StringBuilder(), "")
                    : (mDataVol[i] >= 10000000 && mDataVol[i] < 100000000 ?
                    ChartMath.formatWithSuffix(mDataVol[i] / 10000.0, 0, new StringBuilder(), "")
                    : (String.valueOf(mDataVol[i]).length() >= 9 &&  String.valueOf(mDataVol[i]).length()  < 11? ChartMath.formatWithSuffix(mDataVol[i] / 100000000.0, 2, new StringBuilder(), "") :
                       (String.valueOf(mDataVol[i]).length() >= 11 &&  String.valueOf(mDataVol[i]).length()  < 12 ? ChartMath.formatWithSuffix(mDataVol[i] / 100000000.0, 1, new StringBuilder(), "") : ChartMath.formatWithSuffix(mDataVol[i]/ 100000000.0, 0, new StringBuilder(), "")))))));

            valueColors[0] = labelColor;
            // Price columns are coloured against the previous row's close (see getChange).
            valueColors[1] = getChange(i, 1);
            valueColors[2] = getChange(i, 2);
            valueColors[3] = getChange(i, 3);
            valueColors[4] = getChange(i, 4);
            valueColors[5] = labelColor;

            if (CCT == 0) {
                // When the tag is 0, a zero in column 6 shows "-", and any other value has a fixed
                // digit string appended.
                if (mData[i][6] == 0) {
                    values[6] = "-";
                } else {
                    values[6] = String.valueOf(mData[i][6]) + "000000";
                }
                valueColors[6] = labelColor;
                if (i > 0) {
                    // Field 7 is the close's rate against the previous close, and the first row
                    // has no previous close, so it shows blank with colour 0.
                    values[7] = Drawer.formatRate(mData[i][4], mData[i - 1][4]);
                    valueColors[7] = Drawer.getColor(mData[i][4], mData[i - 1][4]);
                } else {
                    values[7] = "";
                    valueColors[7] = 0x0;
                }
                long hSJF = 0;
                if(stockVo.getmData2939() == null){
                    hSJF = 0;
                }else {
                    // Element 6 of the 2939 array is parsed. When it is non-zero, field 8 is the
                    // rate of this volume plus that number against that number, and otherwise it
                    // shows "-".
                    hSJF = Drawer.parseLong(stockVo.getmData2939()[6]);
                }
                if (hSJF != 0) {
                    values[8] = Drawer.formatRate(mDataVol[i] + hSJF, hSJF);
                    valueColors[8] = labelColor;
                } else {
                    values[8] = "-";
                    valueColors[8] = labelColor;
                }
            } else {
                if (i > 0) {
                    // With a non-zero tag, fields 6–9 are close delta, raw column 7, the change of
                    // column 7 from the previous row, and the volume change. On the first row the
                    // two changes are 0 and field 6 is blank.
                    values[6] = Drawer.formatDelta(mData[i][4], mData[i - 1][4], decimalLen);
                    valueColors[6] = Drawer.getColor(mData[i][4], mData[i - 1][4]);
                } else {
                    values[6] = "";
                    valueColors[6] = 0x0;
                }
                values[7] = String.valueOf(mData[i][7]);
                valueColors[7] = labelColor;
                int dValue = 0;
                if (i != 0) {
                    dValue = mData[i][7] - mData[i - 1][7];
                }
                values[8] = String.valueOf(dValue);
                valueColors[8] = Drawer.getColor(dValue);
                long volumeDelta = 0;
                if (i != 0) {
                    volumeDelta = mDataVol[i] - mDataVol[i - 1];
                }
                values[9] = String.valueOf(volumeDelta);
                // Narrowed to int only to pick the up/down colour.
                valueColors[9] = Drawer.getColor((int) volumeDelta);
            }
        } else {
            return;
        }
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenIndex = klineView.getScreenIndex();
        if (values == null || valueColors == null || currentLabels == null || screenIndex == -1) {
            return;
        }
        // 切换主题后字体颜色也要同步切换.
        LookFace lookFace = LookFace.WHITE;
        if(lookFace == LookFace.WHITE){
            labelColor = 0xff666666;
        }else {
            labelColor = Color.WHITE;
        }
        canvas.save();
        int CCT = klineView.getDataModel().getCCTag();
        int width = getWidth();
        int height = getHeight();
        int startX = 0;
        // The gap from ChartMath.verticalGap is used both above the first row and between the two
        // rows.
        int offsetVer = ChartMath.verticalGap(textSize, 2, height, 3);
        int startY = offsetVer;
        // The first row holds indices 0..middle. For example, 10 values give middle 5, six fields
        // each width/12 wide, then four fields each width/8 wide; 9 values give 5 fields at
        // width/10, then 4 at width/8.
        int middle = values.length / 2;
        int checkMiddle = middle + 1;
        int recWidth = width / ((checkMiddle * 2) + 0);
        // Stops at the shortest of the three arrays, so a label set longer or shorter than values
        // cannot index out of range.
        for(int i = 0; i < values.length  && values.length >= i+1 && currentLabels.length >= i+1 &&
                valueColors.length >= i+1; i++){
            // Nulls left by the early return in updateValues are drawn as empty text.
            if(values[i] == null){
                values[i] = "";
            }
            if(i == checkMiddle){
                startY += offsetVer;
                startY += textSize;
                startX = 0;
                recWidth = width / ((values.length - middle - 1) * 2);
            }
            // Volume, and field 6 when the tag is 0, can be long. Volume is always drawn as is,
            // while field 6 with 7 or more characters is passed through truncateVolume.
            if (i == 5 || (i == 6 && CCT == 0)) {
                paint.setColor(labelColor);
                // 将文字从值里面分隔开来,保证文字与值的颜色可以不同
                String name = ChartMath.concat(new StringBuilder(), currentLabels[i], "");
                String label = ChartMath.concat(new StringBuilder(), currentLabels[i], "");
                canvas.drawText(label, startX, startY - paint.getFontMetrics().ascent, paint);
                paint.getTextBounds(name, 0, name.length(), textBounds);
                paint.setColor(valueColors[i]);
                if ((values[i].length() < 7)|| i == 5) {
                    canvas.drawText(values[i], ChartMath.rightOf(textBounds, startX, 2), startY - paint.getFontMetrics().ascent, paint);
                } else {
                    if(values[i].length() < 10){
                        canvas.drawText(truncateVolume(values[i]) + "", ChartMath.rightOf(textBounds, startX, 2), startY - paint.getFontMetrics().ascent, paint);
                    }else {
                        canvas.drawText(truncateVolume(values[i]) + "", ChartMath.rightOf(textBounds, startX, 2), startY - paint.getFontMetrics().ascent, paint);
                    }
                }
                // Each field occupies two slot widths, with the value drawn 2 px right of its
                // label's measured bounds.
                startX += recWidth * 2;
            } else {
                paint.setColor(labelColor);
                String name = ChartMath.concat(new StringBuilder(), currentLabels[i], "");
                String label = ChartMath.concat(new StringBuilder(), currentLabels[i], "");
                canvas.drawText(label, startX, startY - paint.getFontMetrics().ascent, paint);
                paint.getTextBounds(name, 0, name.length(), textBounds);
                paint.setColor(valueColors[i]);
                canvas.drawText(values[i], ChartMath.rightOf(textBounds, startX, 2), startY - paint.getFontMetrics().ascent, paint);
                // 这里为了调整时间的宽度
                if(i == 0){
                    // The date field takes 2.2 slot widths, recWidth plus 6/5 recWidth, instead of
                    // 2.
                    startX += recWidth;
                    startX += (recWidth * 6) / 5;
                }else {
                    startX += recWidth * 2;
                }
            }
        }
        canvas.restore();
    }

    // 截断过长的数值,最多保留前5位
    public final String truncateVolume(String volumeStr){
        volumeStr = volumeStr.trim();
        int length = volumeStr.length();
        // Callers here pass at least 7 characters. Under 10 characters, the string is rebuilt from
        // its front and its last 4 characters, otherwise from its front and its last 8. Five
        // characters of the result are then kept, cut to four when the fifth is '.', e.g. "1234."
        // becomes "1234".
        if(length < 10) {
            StringBuffer buffer = new StringBuffer();
            ChartMath.appendRange(volumeStr, 0, volumeStr.length() - 4, buffer, "");
            String joined = ChartMath.appendRangeToString(volumeStr, volumeStr.length() - 4, volumeStr.length(), buffer);
            StringBuffer headBuffer = new StringBuffer();
            String head = ChartMath.appendRangeToString(joined, 0, 5, headBuffer);
            if (head.charAt(4) == '.') {
                headBuffer = new StringBuffer();
                headBuffer.append(head.substring(0, 4));
            }
            return headBuffer.toString();
        }else {
            StringBuffer buffer = new StringBuffer();
            ChartMath.appendRange(volumeStr, 0, volumeStr.length() - 8, buffer, "");
            String joined = ChartMath.appendRangeToString(volumeStr, volumeStr.length() - 8, volumeStr.length(), buffer);
            StringBuffer headBuffer = new StringBuffer();
            String head = ChartMath.appendRangeToString(joined, 0, 5, headBuffer);
            if (head.charAt(4) == '.') {
                headBuffer = new StringBuffer();
                headBuffer.append(head.substring(0, 4));
            }
            return headBuffer.toString();
        }
    }

    public void setHolder(KlineView klineView) {
        this.klineView = klineView;
    }

    /**
     * Returns the up/down colour of column i compared with the previous row's close (column 4); on
     * row 0 there is no previous row, so the row's own column 1 is used instead.
     */
    public final int getChange(int index, int i) {
        StockVo stockVo = klineView.getDataModel();
        int[][] mData = stockVo.getKData();
        if (index == 0) {
            return Drawer.getColor(mData[index][i], mData[index][1]);
        }
        return Drawer.getColor(mData[index][i], mData[index - 1][4]);
    }
}
