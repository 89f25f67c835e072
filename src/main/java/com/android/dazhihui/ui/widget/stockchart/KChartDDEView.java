package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;

/**
 * Strip under the K-line indicator panel that draws one day-K money-flow series (DDX, DDY, DDZ or
 * SUPL) as bars around a zero line, aligned to the candles above. Each series row is
 * {date, value}; a row belongs to the candle with the same date. A tap switches to the next series
 * and asks the chart fragment to request it.
 */
public class KChartDDEView extends View implements View.OnClickListener {

    public enum DDEModel {
        DDX,
        DDY,
        DDZ,
        SUPL
    }

    private KChartContainer mHolder;
    private DDEModel mModel = DDEModel.DDX;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTitleHeight;
    private int mTextSize;
    private int mRightDistance;
    private int mLineColor;
    private int mTextColor;

    public KChartDDEView(Context context) {
        this(context, null);
    }

    public KChartDDEView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartDDEView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
        mTitleHeight = mTextSize + getResources().getDimensionPixelSize(R.dimen.dip4);
        changeLookFace(SettingManager.getInstance().getLookFace());
        setOnClickListener(this);
    }

    public void setHolder(KChartContainer holder) {
        mHolder = holder;
    }

    public void setRightDistance(int rightDistance) {
        mRightDistance = rightDistance;
    }

    public DDEModel getModel() {
        return mModel;
    }

    /**
     * Shows the given series; the view redraws even when the model is unchanged, because new rows
     * of that series may have arrived.
     */
    public void setModel(DDEModel model) {
        if (model != null) {
            mModel = model;
        }
        postInvalidate();
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            mTextColor = 0xFF333333;
        } else {
            mLineColor = getResources().getColor(R.color.minute_bg_line_color);
            mTextColor = 0xFFADADAD;
        }
        invalidate();
    }

    private int[][] getSeries(StockVo vo) {
        switch (mModel) {
            case DDY:
                return vo.getKDDY();
            case DDZ:
                return vo.getKDDZ();
            case SUPL:
                return vo.getKSupl();
            default:
                return vo.getKDDX();
        }
    }

    /**
     * Finds the value for the candle dated date, or null when the series has no row for it.
     */
    private static Integer findValue(int[][] series, int date) {
        for (int[] row : series) {
            if (row != null && row.length > 1 && row[0] == date) {
                return row[1];
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);
        canvas.drawRect(0, 0, width - 1, height - 1, mPaint);
        StockVo vo = mHolder != null ? mHolder.getDataModel() : null;
        int[][] kData = vo != null ? vo.getKData() : null;
        int[][] series = vo != null ? getSeries(vo) : null;
        int kLineWidth = mHolder != null ? mHolder.getKLineWidth() : 0;
        String title = mModel.name();
        if (kData == null || series == null || kLineWidth <= 0) {
            drawTitle(canvas, title + ":--", mTextColor);
            return;
        }
        int offset = vo.getKLineOffset();
        int count = Math.min(mHolder.getKLineSize(), kData.length - offset);
        // The scale is the largest absolute value on screen, so the bars fill the strip.
        long max = 1;
        Integer[] values = new Integer[Math.max(count, 0)];
        for (int i = 0; i < count; i++) {
            values[i] = findValue(series, kData[offset + i][0]);
            if (values[i] != null) {
                max = Math.max(max, Math.abs((long) values[i]));
            }
        }
        int top = mTitleHeight;
        int chartHeight = height - top - 1;
        int zeroY = top + chartHeight / 2;
        mPaint.setColor(mLineColor);
        canvas.drawLine(0, zeroY, width - mRightDistance, zeroY, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            if (values[i] == null) {
                continue;
            }
            int v = values[i];
            int barHeight = (int) ((long) (chartHeight / 2) * Math.abs((long) v) / max);
            mPaint.setColor(Drawer.getColor(v));
            float x = left + i * kLineWidth;
            if (v >= 0) {
                canvas.drawRect(x + 1, zeroY - barHeight, x + kLineWidth - 1, zeroY, mPaint);
            } else {
                canvas.drawRect(x + 1, zeroY, x + kLineWidth - 1, zeroY + barHeight, mPaint);
            }
        }
        // The title shows the value under the cursor, or of the last candle on screen.
        int index = mHolder.getScreenIndex() != -1 ? mHolder.getScreenIndex() : count - 1;
        if (index >= 0 && index < count && values[index] != null) {
            drawTitle(canvas, title + ":" + Drawer.formatPrice(values[index], 3), Drawer.getColor(values[index]));
        } else {
            drawTitle(canvas, title + ":--", mTextColor);
        }
    }

    private void drawTitle(Canvas canvas, String text, int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(color);
        canvas.drawText(text, getPaddingLeft() + 4, mTitleHeight - mPaint.getFontMetrics().descent, mPaint);
    }

    /**
     * Cycles DDX, DDY, DDZ, SUPL and back to DDX, then lets the chart fragment fetch the series.
     */
    @Override
    public void onClick(View v) {
        DDEModel[] models = DDEModel.values();
        setModel(models[(mModel.ordinal() + 1) % models.length]);
        if (mHolder != null && mHolder.getHolder() != null && mHolder.getHolder().getHolder() != null) {
            mHolder.getHolder().getHolder().changeDDEScreen(mModel);
        }
    }
}
