package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.util.Drawer;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;

public class KlineParamView extends KlineStockChartBaseView {
    public boolean indexOverride;
    public int rightDistance;
    public int strokeWidth;
    public StockVo stockVo;
    public int textSize;
    public Rect textBounds = new Rect();
    public KlineView holder;
    public long maxVolume;

    public KlineParamView(Context context) {
        super(context);
    }

    @Override
    public void drawGrid(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        if (getResources().getConfiguration().orientation == 1) {
            canvas.drawLine((float) paddingLeft, (float) paddingTop, (float) (width - paddingRight), (float) paddingTop, this.paint);
            canvas.drawLine((float) paddingLeft, (float) (height - paddingBottom), (float) (width - paddingRight), (float) (height - paddingBottom), this.paint);
        } else {
            canvas.drawRect((float) paddingLeft, (float) paddingTop, (float) (width - paddingRight), (float) (height - paddingBottom), this.paint);
        }
        int i = ((height - paddingTop) - paddingBottom) / 2;
        int i2 = paddingTop + i;
        int i3 = paddingLeft + 6;
        // dotted middle line
        while (true) {
            int i4 = i3;
            if (i4 >= (width - paddingRight) - this.rightDistance) {
                break;
            }
            canvas.drawLine((float) i4, (float) i2, (float) (i4 + 1), (float) i2, this.paint);
            i3 = i4 + 6;
        }
        this.paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    @Override
    public void initPaint() {
        super.initPaint();
        this.rightDistance = getResources().getDimensionPixelSize(R.dimen.dip80);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.dip1);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int indexModel = this.holder.getIndexModel();
        if (this.indexOverride) {
            indexModel = 0;
        }
        if (indexModel == 0) {
            drawVolume(canvas);
        } else if (indexModel == 7) {
            this.stockVo = this.holder.getDataModel();
            if (this.stockVo != null && (Functions.isTypeOf(this.stockVo.getType(), Functions.getCodeType(this.stockVo.getCode())) || Functions.isSpecialCode(this.stockVo.getCode()))) {
                drawVolume(canvas);
            }
        }
        canvas.save();
        int kLineOffset = this.holder.getDataModel().getKLineOffset();
        int kLineWidth = this.holder.getKLineWidth();
        int startDateOffset = this.holder.getStartDateOffset();
        int endDateOffset = this.holder.getEndDateOffset();
        int paddingLeft = getPaddingLeft();
        if (!(endDateOffset == -1 || endDateOffset < kLineOffset)) {
            this.paint.setColor(-1430208320);
            int paddingTop = getPaddingTop();
            int paramViewVol = this.holder.getParamViewVol();
            if (endDateOffset < this.holder.getKLineSize() + kLineOffset) {
                float b = (float) ChartMath.getItemX(endDateOffset, kLineOffset, kLineWidth, paddingLeft, kLineWidth);
                canvas.drawLine(b, (float) paddingTop, b, (float) paramViewVol, this.paint);
            }
            if (!(startDateOffset == -1 || startDateOffset < kLineOffset || startDateOffset > this.holder.getKLineSize() + kLineOffset)) {
                float c = (float) ChartMath.getItemLeft(startDateOffset, kLineOffset, kLineWidth, paddingLeft);
                canvas.drawLine(c, (float) paddingTop, c, (float) paramViewVol, this.paint);
            }
            this.paint.setColor(1441129957);
            float c2 = (startDateOffset == -1 || startDateOffset < kLineOffset)
                    ? (float) paddingLeft
                    : (float) ChartMath.getItemLeft(startDateOffset, kLineOffset, kLineWidth, paddingLeft);
            float b2 = (float) ChartMath.getItemX(endDateOffset, kLineOffset, kLineWidth, paddingLeft, kLineWidth);
            canvas.drawRect(c2, (float) paddingTop, Math.min(b2, (float) ((this.holder.getKLineSize() * kLineWidth) + paddingLeft)), (float) paramViewVol, this.paint);
        }
        canvas.restore();
        canvas.restore();
    }

    public KlineParamView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public KlineParamView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KlineParamView(Context context, boolean z) {
        super(context);
        this.indexOverride = z;
    }

    public void setHolder(KlineView klineView) {
        this.holder = klineView;
    }

    public void setRightDistance(int rightDistance2) {
        this.rightDistance = rightDistance2;
    }

    public final void drawVolume(Canvas canvas) {
        float interval;
        canvas.save();
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo == null) {
            canvas.restore();
            return;
        }
        int[][] kData = this.stockVo.getKData();
        if (kData == null) {
            canvas.restore();
            return;
        }
        int i2 = this.strokeWidth;
        canvas.save();
        this.paint.setTextAlign(Paint.Align.RIGHT);
        this.paint.setColor(this.holder.getKlineRightPartColor());
        this.paint.setTextSize((float) this.textSize);
        this.paint.setStyle(Paint.Style.FILL);
        float ascent = this.paint.getFontMetrics().ascent;
        this.paint.getTextBounds("1234567890", 0, 10, this.textBounds);
        int height2 = this.textBounds.height();
        double height = (double) (getHeight() - 2 - i2 - i2);
        // vertical step between the three scale labels
        int i3 = ((int) (height - ((double) height2) * 1.5d)) / 2;
        int i4 = i2 + 1;
        int i5 = 0;
        while (i5 < 3) {
            canvas.drawText(formatVolume(this.maxVolume - ((((long) i5) * this.maxVolume) / 2)), (float) (getWidth() - 1), ((float) i4) - ascent, this.paint);
            i5++;
            i4 += i3;
        }
        canvas.restore();
        int width = getWidth();
        int height3 = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop() + this.strokeWidth;
        int paddingRight = getPaddingRight() + this.rightDistance;
        int paddingBottom = getPaddingBottom() + this.strokeWidth;
        int chartHeight = ChartMath.clipChartArea(height3, paddingBottom, canvas, paddingLeft, paddingTop, width - paddingRight, paddingBottom, paddingTop, height3);
        int kLineSize = this.holder.getKLineSize();
        int kLineOffset = this.stockVo.getKLineOffset();
        int kLineWidth = this.holder.getKLineWidth();
        int i6 = this.strokeWidth;
        if (((float) (kLineWidth - i6)) >= ((float) i6)) {
            interval = (float) (kLineWidth - i6);
        } else {
            interval = (float) i6;
        }
        int i8 = kLineSize + kLineOffset;
        if (kLineSize + kLineOffset > kData.length) {
            i8 = kData.length;
        }
        int indexModel2 = this.holder.getIndexModel();
        if (this.indexOverride) {
            indexModel2 = 0;
        }
        int cp = this.stockVo.getCp();
        long[] kVolData = this.stockVo.getKVolData();
        this.paint.setStrokeWidth((float) this.strokeWidth);
        int i9 = kLineOffset;
        while (i9 < i8) {
            int c = ChartMath.getItemLeft(i9, kLineOffset, kLineWidth, paddingLeft);
            int upColor = this.holder.getUpColor();
            boolean z = true;
            if (i9 <= 0 || kData[i9][4] >= kData[i9 - 1][4]) {
                if (i9 == 0 && kData[i9][4] < cp) {
                    upColor = this.holder.getDownColor();
                    z = false;
                }
            } else {
                upColor = this.holder.getDownColor();
                z = false;
            }
            if (this.maxVolume == 0) {
                canvas.restore();
                return;
            }
            int top = (int) getVolumeY(kVolData[i9], this.maxVolume, paddingTop, chartHeight);
            if (z) {
                if (indexModel2 == 0 || indexModel2 == 7) {
                    this.paint.setColor(upColor);
                    // rising bars are drawn hollow, inset by one pixel when wide enough
                    float inset = 0.0f;
                    if (interval <= ((float) this.strokeWidth)) {
                        this.paint.setStyle(Paint.Style.FILL);
                    } else {
                        if (interval - 1.0f > 0.0f) {
                            inset = 1.0f;
                        }
                        this.paint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(inset + ((float) c), (float) top, (((float) c) + interval) - inset, (float) (getHeight() - this.strokeWidth), this.paint);
                }
            } else if (indexModel2 == 0 || indexModel2 == 7) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(upColor);
                canvas.drawRect((float) c, (float) top, ((float) c) + interval, (float) (getHeight() - this.strokeWidth), this.paint);
            }
            i9++;
        }
        long[][] avgVol = this.holder.getAvgVol();
        int[] avgsColors = this.holder.getAvgsColors();
        int[] avgs = this.holder.getAvgs();
        if (avgVol == null) {
            canvas.restore();
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        for (int i10 = 0; i10 < avgs.length; i10++) {
            if (kData.length >= avgs[i10] && avgVol.length > kLineOffset) {
                this.paint.setColor(avgsColors[i10]);
                int max = Math.max(kLineOffset, avgs[i10] - 1);
                int c2 = ChartMath.getItemLeft(max, kLineOffset, kLineWidth, paddingLeft);
                int i11 = kLineWidth / 2;
                int a2 = (int) getVolumeY(avgVol[max][i10], this.maxVolume, paddingTop, chartHeight);
                int i13 = c2 + i11;
                for (int i12 = max; i12 < i8; i12++) {
                    int b = ChartMath.getItemX(i12, kLineOffset, kLineWidth, paddingLeft, i11);
                    int lastY = a2;
                    a2 = (int) getVolumeY(avgVol[i12][i10], this.maxVolume, paddingTop, chartHeight);
                    if (avgVol[i12][i10] > 0) {
                        canvas.drawLine((float) i13, (float) lastY, (float) b, (float) a2, this.paint);
                    }
                    i13 = b;
                }
            }
        }
        if (indexModel2 != 7) {
            int length = avgVol.length - 1;
            if (this.holder.getScreenIndex() != -1) {
                length = this.holder.getScreenIndex() + kLineOffset;
            }
            if (length > avgVol.length - 1) {
                length = avgVol.length - 1;
            }
            if (getResources().getConfiguration().orientation != 2) {
                String[][] strArr = new String[][]{new String[]{"", formatVolume(kVolData[length])}};
                this.holder.owner.indicatorBar.reset();
                KlineMiddleLayout middleLayout = this.holder.middleLayout;
                middleLayout.volumeTexts = strArr;
                middleLayout.volumeColors = avgsColors;
                middleLayout.titleView.invalidate();
            } else {
                int i14 = length;
                int[] iArr2 = new int[2];
                iArr2[1] = 2;
                iArr2[0] = avgs.length + 1;
                String[][] strArr = (String[][]) Array.newInstance(String.class, iArr2);
                strArr[0][0] = "";
                strArr[0][1] = formatVolume(kVolData[i14]);
                long[] jArr = avgVol[i14];
                int[] iArr3 = this.holder.getAvgs();
                int[] iArr4 = new int[(avgsColors.length + 1)];
                iArr4[0] = avgsColors[0];
                for (int i15 = 0; i15 < iArr3.length; i15++) {
                    if (i15 == 0) {
                        strArr[i15 + 1][0] = ChartMath.concat(ChartMath.newBuilder(""), iArr3[i15], "");
                    } else {
                        strArr[i15 + 1][0] = ChartMath.concat(new StringBuilder(), iArr3[i15], "");
                    }
                    strArr[i15 + 1][1] = formatVolume(jArr[i15]);
                    iArr4[i15 + 1] = avgsColors[i15];
                }
                this.holder.owner.indicatorBar.reset();
                KlineMiddleLayout middleLayout = this.holder.middleLayout;
                middleLayout.volumeTexts = strArr;
                middleLayout.volumeColors = iArr4;
                middleLayout.titleView.invalidate();
            }
        }
        canvas.restore();
    }

    public final String formatVolume(long j) {
        String valueOf = String.valueOf(j);
        if (j < 10000) {
            return Drawer.formatNumber((double) j, 0);
        }
        if (j >= 10000 && j < 1000000) {
            return ChartMath.formatDecimal(((double) j) / 10000.0d, 2, new StringBuilder(), "");
        }
        if (j >= 1000000 && j < 10000000) {
            return ChartMath.formatDecimal(((double) j) / 10000.0d, 1, new StringBuilder(), "");
        }
        if (j >= 10000000 && j < 100000000) {
            return ChartMath.formatDecimal(((double) j) / 10000.0d, 0, new StringBuilder(), "");
        }
        if (j >= 100000000 && valueOf.length() < 11) {
            return ChartMath.formatDecimal(((double) j) / 1.0E8d, 2, new StringBuilder(), "");
        }
        if (valueOf.length() < 11 || valueOf.length() >= 12) {
            return ChartMath.formatDecimal(((double) j) / 1.0E8d, 0, new StringBuilder(), "");
        }
        return ChartMath.formatDecimal(((double) j) / 1.0E8d, 1, new StringBuilder(), "");
    }

    public void updateMaxVolume() {
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo == null) {
            return;
        }
        long[] kVolData = this.stockVo.getKVolData();
        int[][] kData = this.stockVo.getKData();
        if (kVolData == null) {
            return;
        }
        this.maxVolume = 0;
        int kLineSize = this.holder.getKLineSize();
        int kLineOffset = this.stockVo.getKLineOffset();
        int i = kLineSize + kLineOffset;
        if (kLineSize + kLineOffset > kData.length) {
            i = kData.length;
        }
        for (int i2 = kLineOffset; i2 < i; i2++) {
            if (kVolData[i2] > this.maxVolume) {
                this.maxVolume = kVolData[i2];
            }
        }
        if (this.maxVolume < 2) {
            this.maxVolume = 2;
        }
        invalidate();
    }

    // maps a volume to its y coordinate inside the chart area
    public final long getVolumeY(long volume, long max, int top, int height) {
        long range = height - 1;
        return ChartMath.scaleValue(volume, range, max, range) + top;
    }
}
