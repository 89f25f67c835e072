/*
 * Draws a fixed-height quote row for the linked security carried in the holder's Stock3329Vo. Left
 * to right, it shows the name, then the price, then the change percentage, and on the right the
 * "股债联动" label with a chevron arrow. Price and percentage are coloured by the sign of the change.
 * The row is visible only while that data is valid, and tapping it opens the stock–bond linkage
 * screen, with the stock and bond codes ordered by whether the current security is a bond. Theme
 * changes go through changeLookFace, which updates both the colour set and the background.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;
import com.android.dazhihui.util.PaintUtils;

/**
 * 数据源：StockVo.getStock3329Vo()
 */
public class ConvertibleBondView extends View implements View.OnClickListener {
    private Paint mPaint;
    private Size size;

    /**
     * This one colour set is updated in place by applyLookFace rather than replaced.
     */
    private final ColorRes res = new ColorRes();
    private final StockChartContainer holder;

    private static final String LINKAGE = "股债联动";

    public ConvertibleBondView(Context context, StockChartContainer holder) {
        super(context);
        this.holder = holder;

        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) { }

        // Set at construction from the current theme; later switches need another changeLookFace
        // call.
        changeLookFace(SettingManager.getInstance().getLookFace());

        setOnClickListener(this);
    }

    /**
     * Colour chosen by sign only: 0 gives flat, -15 gives fall, 42 gives rise.
     */
    private int getDefaultColor(int zhangFu) {
        if (zhangFu == 0) {
            return res.flatColor;
        } else if (zhangFu < 0) {
            return res.fallColor;
        } else {
            return res.riseColor;
        }
    }

    /**
     * Paint and Size are created together on the first draw; the paint being null marks that they
     * are not yet set up.
     */
    private void initIfNeed() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            size = new Size(getContext());
        }
    }

    public void changeLookFace(LookFace lookFace) {
        res.applyLookFace(lookFace);

        if (lookFace == LookFace.WHITE) {
            setBackgroundResource(R.color.white);
        } else {
            setBackgroundResource(R.color.black_style_black3);
        }
    }

    @Override
    public void onClick(View v) {
        // If the current security is a bond, its own code goes first as the bond code and the
        // linked stock code second; otherwise the linked bond code goes first and the current code
        // second.
        StockVo stockVo = holder.getStockVo();
        Stock3329Vo stock3329Vo;
        // getStock3329Vo is dereferenced directly here, whereas onStockChange checks it for null.
        if (stockVo != null && (stock3329Vo = stockVo.getStock3329Vo()).isValid()) {
            if (Stock3329Vo.isBond(stockVo)) {
                StockBondLinkageScreen.start(getContext(), stockVo.getCode(), stockVo.getStock3329Vo().getStockCode());
            } else {
                StockBondLinkageScreen.start(getContext(), stockVo.getStock3329Vo().getBondCode(), stockVo.getCode());
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取股票数据
        Stock3329Vo stock3329Vo;
        StockVo stockVo = holder.getStockVo();
        // Drawing is skipped entirely without valid data; onStockChange normally hides the view in
        // that case.
        if (stockVo == null || !(stock3329Vo = stockVo.getStock3329Vo()).isValid()) {
            return;
        }

        initIfNeed();

        String name = stock3329Vo.getName();
        String price = stock3329Vo.getPrice();
        String zhangfu = stock3329Vo.getZhangFuPercent();

        // 绘制名字
        mPaint.setTextSize(size.textSize);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(0);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(res.flatColor);
        // The name is drawn in the flat colour whatever the change is.
        Rect rect = PaintUtils.measure(mPaint, name);

        int x = (int) (size.leftMargin);
        // Each text is centred on its own measured bounds, so y is recomputed for every string.
        float y = (getHeight() - rect.height()) / 2f - rect.top;
        canvas.drawText(name, x, y, mPaint);

        // 绘制价格
        x += rect.width() + size.nameGap;
        // The price and the percentage share the colour derived from the sign of getZhangFu.
        mPaint.setColor(getDefaultColor(stock3329Vo.getZhangFu()));
        rect = PaintUtils.measure(mPaint, price);
        y = (getHeight() - rect.height()) / 2f - rect.top;
        canvas.drawText(price, x, y, mPaint);

        // 绘制涨幅
        x += rect.width() + size.priceGap;
        rect = PaintUtils.measure(mPaint, zhangfu);
        y = (getHeight() - rect.height()) / 2f - rect.top;
        canvas.drawText(zhangfu, x, y, mPaint);


        // 箭头
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // Right-hand items are placed from the right edge: first the arrow tip, then the label one
        // gap to the left of the arrow's open end.
        x = (int) (getWidth() - size.rightMargin);
        mPaint.setStrokeWidth(size.strokeWidth);
        mPaint.setColor(res.flatColor);

        float h = getHeight() / 2f;
        // Two strokes from the tip, opening left, form a ">" chevron that is arrowHeight tall.
        canvas.drawLine(x, h, x - size.arrowLength, h - size.arrowHeight / 2, mPaint);
        canvas.drawLine(x, h, x - size.arrowLength, h + size.arrowHeight / 2, mPaint);

        mPaint.setTextAlign(Paint.Align.RIGHT);

        // 股债联动
        mPaint.setStrokeWidth(0);
        // Still right-aligned, so the label ends one gap to the left of the arrow.
        x = (int) (x - size.arrowLength - size.gap);
        rect = PaintUtils.measure(mPaint, LINKAGE);
        y = (getHeight() - rect.height()) / 2f - rect.top;
        canvas.drawText(LINKAGE, x, y, mPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        // Height is fixed to the dip30 dimension, using the parent's mode; the width spec passes
        // through unchanged.
        int height = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dip30),
                MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(width, height);
    }

    public void onStockChange() {
        StockVo vo = holder.getStockVo();
        Stock3329Vo stock3329Vo = vo != null ? vo.getStock3329Vo() : null;

        // The row is shown and redrawn only with valid data; otherwise it is set to GONE and the
        // layout is re-requested to free its space.
        if (stock3329Vo != null && stock3329Vo.isValid()) {
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else {
            setVisibility(View.GONE);
            requestLayout();
        }
    }

    /**
     * Pixel dimensions resolved once from resources.
     */
    public static class Size {
        public float textSize;
        public float strokeWidth;
        public float leftMargin;
        public float nameGap;
        public float priceGap;
        public float rightMargin;
        public float gap;
        public float arrowHeight;
        public float arrowLength;

        public Size(Context context) {
            Resources res = context.getResources();
            textSize = res.getDimension(R.dimen.font13);
            leftMargin = res.getDimension(R.dimen.dip9);
            nameGap = res.getDimension(R.dimen.dip15);
            priceGap = res.getDimension(R.dimen.dip10);
            rightMargin = res.getDimension(R.dimen.dip12);
            gap = res.getDimension(R.dimen.dip5);
            arrowHeight = res.getDimension(R.dimen.dip9);
            arrowLength = res.getDimension(R.dimen.dip6);
            strokeWidth = res.getDimension(R.dimen.dip1);

        }
    }

    public static class ColorRes {

        public int riseColor = 0xFFEF3939;
        public int fallColor = 0xFF1EAC4E;
        public int flatColor = 0xFF999999;
        public int backgroundColor = 0xFFFFFFFF;

        /**
         * The rise, fall and flat colours are the same for both themes; only backgroundColor
         * differs.
         */
        public void applyLookFace(LookFace lookFace) {
            if (lookFace == LookFace.WHITE) {
                riseColor = 0xFFEF3939;
                fallColor = 0xFF1EAC4E;
                flatColor = 0xFF999999;
                backgroundColor = 0xFFFFFFFF;
            } else {
                riseColor = 0xFFEF3939;
                fallColor = 0xFF1EAC4E;
                flatColor = 0xFF999999;
                backgroundColor = 0xFF0C0F13;
            }
        }
    }
}
