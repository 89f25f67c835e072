/*
 * Lays out a vertical panel with a ring chart over a table, both drawn only from the panel's
 * fields. The ring gets the panel through setHolder. The table, an inner class, reads
 * mBigTradeData, mHolder and the two colours directly when it draws. setTradeInfo, setBigTradeData
 * and clearData only store data and post redraws, so each child draws whatever the fields hold
 * when its redraw runs.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.LargeTradeInfo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

/**
 * Big-order panel under the minute chart: the fund-flow ring (GraphicView, fed from
 * getTradeInfo) over a table of the 2930 big-order figures. setBigTradeData takes the 14 values
 * in the order sell total, sell average, buy total, buy average, ddx, order difference, then the
 * buy/sell pairs of the extra-large, large, middle and small orders.
 */
public class MinListTabView extends LinearLayout {

    /**
     * The table has one row per label plus four more (header, totals, averages, DDX), so adding a
     * label adds a row and also grows the table height set in init.
     */
    private static final String[] ORDER_LABELS = {"特大单", "大单", "中单", "小单"};

    private MinChartContainer mHolder;
    private LargeTradeInfo mTradeInfo;
    private int[] mBigTradeData;
    private GraphicView mGraphicView;
    private BigTradeTable mTable;
    private int mTextColor;
    private int mLineColor;

    public MinListTabView(Context context) {
        super(context);
        init();
    }

    public MinListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinListTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mGraphicView = new GraphicView(getContext(), null);
        mGraphicView.setHolder(this);
        addView(mGraphicView, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dip150)));
        mTable = new BigTradeTable(getContext());
        // The table height is one dip25 row per table row: 4 labels + 4 = 8 rows, or 8 × dip25.
        addView(mTable, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dip25) * (ORDER_LABELS.length + 4)));
        // Called last because changeLookFace uses mGraphicView and mTable, which are null until
        // the lines above have run.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    public void setHolder(MinChartContainer holder) {
        mHolder = holder;
    }

    public LargeTradeInfo getTradeInfo() {
        return mTradeInfo;
    }

    /**
     * With refresh set both the ring and the table are redrawn at once.
     */
    public void setTradeInfo(LargeTradeInfo info, boolean refresh) {
        mTradeInfo = info;
        // Without refresh only the field changes, and the new info appears on the children's next
        // redraw.
        if (refresh) {
            mGraphicView.postInvalidate();
            mTable.postInvalidate();
        }
    }

    public void setBigTradeData(int[] data) {
        mBigTradeData = data;
        mTable.postInvalidate();
    }

    public void clearData() {
        mTradeInfo = null;
        mBigTradeData = null;
        mGraphicView.postInvalidate();
        mTable.postInvalidate();
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            mTextColor = 0xFF333333;
            mLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        } else {
            mTextColor = 0xFFADADAD;
            mLineColor = getResources().getColor(R.color.minute_bg_line_color);
        }
        mGraphicView.initColor(lookFace);
        // Only invalidation is needed here, since the table reads mTextColor and mLineColor at
        // draw time.
        mTable.invalidate();
    }

    /**
     * Rows: buy/sell totals with averages, ddx and order difference, then one row per order size
     * with its buy and sell volume.
     */
    private class BigTradeTable extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BigTradeTable(Context context) {
            super(context);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font12));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int rows = ORDER_LABELS.length + 4;
            // Float division splits the whole height evenly; for example, a height of 200 gives 25
            // per row.
            float rowHeight = getHeight() / (float) rows;
            float colWidth = getWidth() / 3f;
            paint.setColor(mLineColor);
            // Starting at 1 draws separators between rows only, with none above the first row.
            for (int i = 1; i < rows; i++) {
                canvas.drawLine(0, i * rowHeight, getWidth(), i * rowHeight, paint);
            }
            int[] d = mBigTradeData;
            String[][] cells = new String[rows][3];
            int[][] colors = new int[rows][3];
            cells[0] = new String[]{"", "买入", "卖出"};
            // The buy column reads indices 2 and 3, and the sell column reads 0 and 1, because the
            // value order puts sell first.
            cells[1] = new String[]{"总量", vol(d, 2), vol(d, 0)};
            cells[2] = new String[]{"均价", price(d, 3), price(d, 1)};
            // d[4] is shown with three decimals, and d[5] as a plain integer.
            cells[3] = new String[]{"DDX", d == null ? "--" : Drawer.formatPrice(d[4], 3),
                    d == null ? "--" : String.valueOf(d[5])};
            for (int i = 0; i < ORDER_LABELS.length; i++) {
                // Row i reads d[6 + 2i] for buy and d[7 + 2i] for sell; for example, the last
                // label (i = 3) reads d[12] and d[13], the last two of the 14 values.
                cells[4 + i] = new String[]{ORDER_LABELS[i], vol(d, 6 + i * 2), vol(d, 7 + i * 2)};
            }
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < 3; c++) {
                    colors[r][c] = mTextColor;
                }
                // Once data exists, the buy column of each row below the header takes the colour
                // Drawer gives a positive value, and the sell column the colour of a negative
                // value. With no data, every cell keeps the text colour.
                if (r > 0 && d != null) {
                    colors[r][1] = Drawer.getColor(1);
                    colors[r][2] = Drawer.getColor(-1);
                }
            }
            // The DDX row instead colours each figure by the sign of its own value.
            if (d != null) {
                colors[3][1] = Drawer.getColor(d[4]);
                colors[3][2] = Drawer.getColor(d[5]);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            for (int r = 0; r < rows; r++) {
                // fm.top is negative, so this centres the text box in the row; for example,
                // rowHeight 30, top -12 and bottom 3 give a baseline at (30 - 3 + 12) / 2 = 19.5
                // below the row's top.
                float baseline = r * rowHeight + (rowHeight - fm.bottom - fm.top) / 2;
                for (int c = 0; c < 3; c++) {
                    paint.setColor(colors[r][c]);
                    // With CENTER alignment, x is the middle of column c.
                    canvas.drawText(cells[r][c], colWidth * c + colWidth / 2, baseline, paint);
                }
            }
        }

        private String vol(int[] d, int index) {
            return d == null ? "--" : Functions.formatVol(String.valueOf(d[index]));
        }

        /** An average price in the stock's own decimals, as the chart's other prices. */
        private String price(int[] d, int index) {
            // Uses two decimals when there is no holder or no stock yet.
            StockVo vo = mHolder == null || mHolder.getHolder() == null ? null : mHolder.getHolder().getStockVo();
            return d == null ? "--" : Drawer.formatPrice(d[index], vo == null ? 2 : vo.getmDecimalLen());
        }
    }
}
