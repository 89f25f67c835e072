/*
 * Draws the crosshair for the minute chart: a vertical line at the holder's selected screen index
 * and a horizontal line at that point's price. In landscape it also draws a boxed time label under
 * the vertical line. Every position, range and data value is read from the MinChartContainer
 * passed to setHolder, which must be set before the first draw because onDraw uses it without a
 * null check. initColor picks the palette and line width, and onSizeChanged keeps mHeight for the
 * bottom edge.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.StockHelper;

public class MinChartMoveLineView extends View {

	/**
	 * Height from the last onSizeChanged; it bounds the vertical line and places the time box.
	 */
	private int mHeight;
	private int priceViewLeftMargin;
	private int mTextSize;

	private RectF textRect = new RectF();

	/** 线颜色 */
	private int mLineColor;
	/** 字颜色 */
	private int mTextColor;
	/** 框边缘颜色 */
	private int mTextRectColor;
	/** 框内填充色 */
	private int mTextRectFillColor;

	private float mLineWidth;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private StockVo mStockVo;

	private MinChartContainer mHolder;

	public MinChartMoveLineView(Context context) {
		super(context);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
		priceViewLeftMargin = getResources().getDimensionPixelSize(R.dimen.min_chart_left_margin);
		LookFace look = SettingManager.getInstance().getLookFace();
		initColor(look);
	}

	/**
	 * BLACK gets the first palette; any other LookFace value gets the second palette and a thicker
	 * line.
	 */
	public void initColor(LookFace look) {
		if (look == LookFace.BLACK) {
			mLineColor = 0xffd7e3ec;
			mTextColor = 0xffb4bdce;
			mTextRectColor = 0xff656b6e;
			mTextRectFillColor = 0xff28303b;
			mLineWidth = 1.8f;
		} else {
			mLineColor = 0xff3e6ac5;
			mTextColor = 0xff222222;
			mTextRectColor = 0xff999999;
			mTextRectFillColor = 0xffdbdbdb;
			mLineWidth = 2.1f;
		}
		postInvalidate();
	}

	/**
	 * X where the trend price area starts, which is the width the holder reports for the view
	 * before it.
	 */
	private int getLeftStart() {
		return mHolder.getBeforeViewWidth();
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		if (isDrawSuppressed()) {
			return;
		}

		int screenIndex = mHolder.getScreenIndex();

		// When the stock is KeChuang or ChuangYeBan and the setting is on, valid indices run past
		// the minute data by the 3301 item count; otherwise they must fall within the minute
		// length. Out-of-range indices draw nothing.
		boolean isKeChuang = StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(mStockVo);
		boolean isOpenKeChuang = KChartParamManager.getInstance().getKeChuangOn();
		if (isKeChuang && isOpenKeChuang) {
			Stock3301Vo dt3301 = mStockVo.getStock3301Vo();
			int count = mStockVo.getMinLength() + dt3301.getCount();
			if (screenIndex < 0 || screenIndex >= count) {
				return;
			}
		} else {
			if (screenIndex < 0 || screenIndex >= mStockVo.getMinLength()) {
				return;
			}
		}

		canvas.save();
		int mLineHorizontalPadding = 0;
		int leftStart = getLeftStart();
		int treadPriceViewWidth = mHolder.getTreadPriceViewWidth();

		int left = getPaddingLeft();
		int right = getPaddingRight();
		// A zero left padding is treated as 1, shifting the line one pixel right.
		if (left == 0) {
			left = 1;
		}

		int minPriceMax = mHolder.getMinChartTreadPriceMaxValue();
		int minPriceMin = mHolder.getMinChartTreadPriceMinValue();
		int[] minChartTreadCurrentPrice = mHolder.getMinChartTreadCurrentPrice();
		// The canvas is restored before this early return to balance the save above.
		if (minChartTreadCurrentPrice == null) {
			canvas.restore();
			return;
		}
		int max = minPriceMax - minPriceMin;
		Stock3301Vo dt3301 = mStockVo.getStock3301Vo();
		Stock3301Vo.Item item = dt3301.getItemByScreenIndex(screenIndex);

		int price = 0;
		// Indices inside the minute points read the holder's price array; later ones take the 3301
		// item's price, or 0 when there is no item.
		if (screenIndex < mStockVo.getMinTotalPoint()) {
			price = minChartTreadCurrentPrice[screenIndex];
		} else {
			if (item != null) {
				price = item.getPrice();
			}
		}

		int totalIndex = 0;
		totalIndex = mStockVo.getMinTotalPoint();
		// The denominator covers the minute points plus, in the extended mode, the KeChuang
		// points, so the x scale matches the widened chart.
		if (isKeChuang && isOpenKeChuang) {
			totalIndex += mStockVo.getKeChuangPoint();
		}

		// Uses index + 1 so the last point lands at the right edge: leftStart 50, left 1, width
		// 302, index 119 and 240 total give 50 + 1 + 300 * 120 / 240 = 201.
		float x = leftStart + mLineHorizontalPadding + left
				+ (treadPriceViewWidth - 2 - mLineHorizontalPadding) * 1.0f * (screenIndex + 1) / totalIndex;
		float y = getTopPaddingByRatio(price - minPriceMin, max);

		mPaint.setColor(mLineColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(mLineWidth);

		// 竖线
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// In landscape the vertical line stops mTextSize + 10 above the bottom padding to
			// leave room for the time box.
			canvas.drawLine(x, getPaddingTop(), x, mHeight - getPaddingBottom() - mTextSize - 10, mPaint);
			// 时间
			mPaint.setTextSize(mTextSize);
			mPaint.setStyle(Paint.Style.STROKE);
			// 画时间
			long time = 0;
			if (screenIndex < mStockVo.getMinTotalPoint()) {
				time = mStockVo.getMinData()[screenIndex][0];
			} else {
				if (item != null) {
					time = item.getTime();
				}
			}

			String sTime = StockChartUtility.formatTime(time);
			int sLen = BaseFuction.stringWidthWithSize(sTime, mTextSize);
			int textPadding = 5;
			int textHPadding = 5;
			// The label center is clamped so the box, with half-width sLen / 2 + 5, stays inside
			// the view: x 10 and sLen 40 give 10 - 20 - 5 < 0, so x becomes 25. The vertical line
			// is already drawn, so only the label moves.
			if (x - sLen / 2 - textHPadding < 0) {
				x = sLen / 2 + textHPadding;
			} else if (x + sLen / 2 + textHPadding > getWidth() - right) {
				x = getWidth() - right - (sLen / 2 + textHPadding);
			}

			textRect.set(x - sLen / 2 - textPadding, mHeight - getPaddingBottom() - mTextSize - mPaint.getFontMetrics().bottom,
					sLen / 2 + x + textPadding, mHeight - getPaddingBottom());
			// The same rectangle is filled first and then stroked, so the border is drawn over the
			// fill.
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mTextRectFillColor);
			canvas.drawRect(textRect, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mTextRectColor);
			canvas.drawRect(textRect, mPaint);
			mPaint.setColor(mTextColor);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// The baseline is the box top minus the ascent, which puts the glyph tops at the box's
			// top edge.
			canvas.drawText(sTime, x, mHeight - getPaddingBottom() - mTextSize - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().bottom, mPaint);

		} else {
			canvas.drawLine(x, getPaddingTop(), x, mHeight - getPaddingBottom(), mPaint);
		}
		// 横线
		canvas.drawLine(mLineHorizontalPadding, y, treadPriceViewWidth + mHolder.getBeforeViewWidth() - mLineHorizontalPadding, y, mPaint);
		canvas.restore();
	}

	/**
	 * Maps value within range to a y in the trend price view, with larger values higher: height
	 * 202, value 50 and range 100 give 202 - 200 * 0.5 - 2 = 100. A negative value is treated as
	 * 0, which gives 200, and a negative result is clamped to 0.
	 */
	private float getTopPaddingByRatio(int value, int range) {
		int treadPriceHeight = mHolder.getTreadPriceView().getHeight();
		// 不让线条低到屏幕以下
		int value2 = value;
		if (value2 < 0) {
			value2 = 0;
		}
		float top = treadPriceHeight - (treadPriceHeight - 2) * 1.0f * value2 / range - 2;
		if (top > 0) {
		} else {
			// 不让线条高到屏幕以上
			top = 0;
		}
		return top;
	}

	/**
	 * 是否被抑制
	 */
	public boolean isDrawSuppressed() {
		// Returns false here, so onDraw never skips; the method is public and overridable.
		return false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
	}

	public void setHolder(MinChartContainer viewHolder) {
		this.mHolder = viewHolder;
	}

}
