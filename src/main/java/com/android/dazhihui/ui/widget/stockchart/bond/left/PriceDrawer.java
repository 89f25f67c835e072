/*
 * Draws the bond price chart for the left panel. drawGraph turns the shared leftData into a price
 * path, an average path and an optional gradient-filled shadow under the price. It then hands the
 * same x scale to updateTimeView, so the time labels on the attached BondTimeView line up with the
 * plotted points. The paths are reset and rebuilt on each draw. onDraw draws lines and text only
 * when the area is non-empty and the data has items with max not below min; otherwise it clears
 * the time labels.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;
import com.android.dazhihui.util.BondConst;

public class PriceDrawer extends BasePriceDrawer {

    /**
     * Shadow fill paint kept apart from the caller's paint, so the caller's paint never carries
     * the gradient shader when the lines are stroked.
     */
    private final Paint mShadowPaint;
    /*绘图路径*/
    private final Path mShadow;
    private final Path mPricePath;
    private final Path mAvgPath;
    /**
     * Built on the first shadow draw and reused afterwards, so it keeps the area bounds and skin
     * colours of that draw.
     */
    private LinearGradient linearGradient;
    /**
     * Time labels, one per segment start plus one for the final end, reused across draws while the
     * segment count stays the same.
     */
    private BondTimeView.DisplayItem[] items;

    public PriceDrawer(Context context, BondConst.BondMode mode, BondConst.BondDeal dealMode,
                       BondTimeView view, PriceColor skin) {
        super(context, mode, dealMode, view, skin);

        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadow = new Path();
        mPricePath = new Path();
        mAvgPath = new Path();
    }

    private void drawGraph(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull BaseLeftData data) {
        // 计算最大值和最小值
        long max = data.getMax(1);
        long min = data.getMin(1);

        canvas.save();

        int width = area.width();
        // 绘图的起点
        int startPoint = area.left == 0 ? 1 : area.left;
        // 将Path复位
        mPricePath.reset();
        mAvgPath.reset();
        mShadow.reset();

        // 填充Path的起点
        mShadow.moveTo(startPoint, area.bottom - 1);
        // 价格区间
        long range = max - min;
        // 处理第一个点
        long height = data.getPrice(0, 0) - min;
        float y = getTopPaddingByRatio(height, range);
        mShadow.lineTo(startPoint, y);
        // 开始遍历
        int size = data.getItemCount();
        int dataSize = data.getTotalCount();
        int diff = area.right - startPoint;
        for (int i = 0; i < size; i++) {
            // Each point sits at slot i+1 of getTotalCount slots across diff pixels, so a partial
            // day fills only the left part. For example, startPoint 1, right 241 and 240 slots
            // give x=2 for i=0 and x=241 for i=239.
            float x = diff * 1.0f * (i + 1) / dataSize + startPoint;
            float yp = getTopPaddingByRatio(data.getPrice(i, 0) - min, range);
            // The first point only starts the path; the shadow already has its vertical edge at
            // startPoint.
            if (i == 0) {
                mPricePath.moveTo(x, yp);
            } else {
                mPricePath.lineTo(x, yp + 2);
                mShadow.lineTo(x, yp + 2);
            }
            // 均价线
            float avgp = getTopPaddingByRatio(data.getAverage(i) - min, range);
            if (i == 0) {
                mAvgPath.moveTo(x, avgp);
            } else {
                mAvgPath.lineTo(x, avgp + 2);
            }
            if (i == size - 1) {
                mShadow.lineTo(x, area.bottom - 1);
            }
        }

        // 是否显示阴影
        if (needDrawShadow) {
            // 将Path封闭
            mShadow.close();
            // 阴影部分的渐变
            if (linearGradient == null) {
                linearGradient = new LinearGradient(startPoint, area.bottom - 1, startPoint,
                    getTopPaddingByRatio(range, range),
                    skin.getAverageShaderEndColor(), skin.getAverageShaderStartColor(), Shader.TileMode.MIRROR);
            }
            mShadowPaint.setShader(linearGradient);
            // 填充阴影
            canvas.drawPath(mShadow, mShadowPaint);
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mLineWidth);
        // 1.绘制股价图
        paint.setColor(skin.getPriceColor(0));
        canvas.drawPath(mPricePath, paint);
        // 2.绘制均价线
        paint.setColor(skin.getAveragePriceColor());
        canvas.drawPath(mAvgPath, paint);

        canvas.restore();

        // Passes the same startPoint, slot count and width, so label positions match the plotted x
        // scale.
        updateTimeView(startPoint, dataSize, diff, data);
    }

    /**
     * Counts interval steps between two times written as HHMM: 930 becomes 570 minutes and 1130
     * becomes 690, so internal 1 gives 120.
     */
    private int getPoint(int start, int end, int internal) {
        int startMin = start / 100 * 60 + (start % 100);
        int endMin = end / 100 * 60 + (end % 100);
        return (endMin - startMin) / internal;
    }

    /**
     * Maps a value above the minimum to a y coordinate used directly on the canvas. Height 102 and
     * range 100 give y=100 for 0, y=50 for 50 and y=0 for 100. Negative input counts as 0, and a
     * result below 0 is raised to 0.
     */
    private float getTopPaddingByRatio(long ratio, long range) {
        int height = area.height();
        float value = (ratio < 0 ? 0 : ratio) * 1.0f * (height - 2) / range;
        float padding = height - value - 2;
        return padding > 0 ? padding : 0;
    }

    private void updateTimeView(int startPoint, int dataSize, int diff, @NonNull BaseLeftData data) {
        if (bondTimeView == null) {
            return;
        }

        DealTime dealTime = data.getDealTime();
        // Missing trading-time data or zero segments clears the labels and drops the cached items.
        if (dealTime == null || dealTime.timeNum == 0) {
            items = null;
            bondTimeView.setDisplay(null);
        } else {
            // Reallocated only when the segment count changes; otherwise the existing items are
            // overwritten in place.
            if (items == null || items.length != dealTime.dealTimes.length + 1) {
                items = new BondTimeView.DisplayItem[dealTime.dealTimes.length + 1];
                for (int i = 0; i < items.length; i++) {
                    items[i] = new BondTimeView.DisplayItem();
                }
            }
            for (int i = 0; i < dealTime.dealTimes.length; i++) {
                if (i == 0) {
                    items[i].align = Paint.Align.LEFT;
                    items[i].text = StockChartUtility.formatTime(dealTime.dealTimes[0][0]);
                    items[i].x = area.left;
                } else {
                    items[i].align = Paint.Align.CENTER;
                    // 相邻时间段的间隔
                    int internal = dealTime.interval;
                    // With interval 0 this boundary item is skipped and keeps whatever text and
                    // position it already had.
                    if (internal == 0) {
                        continue;
                    }
                    // 之前时间段有多少正点点
                    int point = 0;
                    // Sums the points of all earlier segments to find where this segment begins on
                    // the x scale.
                    for (int j = 0; j < i; j++) {
                        point += getPoint(dealTime.dealTimes[j][0], dealTime.dealTimes[j][1], internal);
                    }
                    items[i].text = StockChartUtility.formatTime(dealTime.dealTimes[i - 1][1]) + "/"
                        + StockChartUtility.formatTime(dealTime.dealTimes[i][0]);
                    // +1是因为会有一个0点
                    point += 1;
                    // For segments 930-1130 and 1300-1500 with interval 1, the first segment adds
                    // 120 points and +1 gives 121. With 240 slots across 240 px, the label sits at
                    // startPoint+121.
                    items[i].x = startPoint + diff * 1.0f * point / dataSize;
                }
            }
            // 最后一个
            {
                int i = items.length - 1;
                items[i].align = Paint.Align.RIGHT;
                items[i].text = StockChartUtility.formatTime(dealTime.dealTimes[dealTime.dealTimes.length - 1][1]);
                items[i].x = area.right;
            }
            bondTimeView.setDisplay(items);
        }
    }

    @Override
    public void clear() {
        // Dropping the data makes the next onDraw clear the time labels instead of drawing.
        leftData = null;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        // Requires an area, data, at least one item, and max not below min, so the price range is
        // not negative.
        if (!area.isEmpty() && leftData != null && leftData.getItemCount() != 0 && leftData.getMax(1) >= leftData.getMin(1)) {
            // 画线
            drawGraph(canvas, paint, leftData);
            // 画字
            drawText(canvas, paint, leftData);
        } else {
            if (bondTimeView != null) {
                bondTimeView.setDisplay(null);
            }
        }
    }

    @Override
    public void setBondDealData(BaseLeftData leftData) {
        this.leftData = leftData;
    }
}
