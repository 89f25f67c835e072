/*
 * Draws a crosshair-style cursor over a stock K-line chart. A vertical line marks the selected
 * candle across the price area, the indicator area and, for daily bars in portrait, an extra DDE
 * area. A horizontal line marks that candle's column-4 value. All data and geometry come from the
 * KChartContainer passed to setHolder, which must be set before the view draws. In landscape a
 * boxed date label is drawn below the stacked areas, while changeLookFace picks the label colours
 * and requests a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout.KLinePeriod;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KChartMoveLineView extends View {
	private KChartContainer mHolder;
	public Paint linePaint;
	private int mAvgHeight;
	private int mBottomInnerPadding;
	private int mDip5;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	private int mInnerPadding;
	private int mRightDistance;
	private int mTextColor;
	private int mTextRectColor;
	private int mTextRectFillColor;
	private int mTextSize;

	/**
	 * Maps a value in [0, range] to a y pixel, with 0 on the bottom row (top + height - 1) and
	 * range on top; for example value 50, range 100, top 10 and height 101 give 100 - 50 + 10 =
	 * 60, and a range of 0 throws ArithmeticException from the long division.
	 */
	private int getTopDistance(long value, long range, int top, int height) {
		return (int) (height - 1 - ((height - 1) * value) / range) + top;
	}

	/**
	 * Shared by all three constructors; caches dimension sizes in pixels, then applies the current
	 * theme's label colours.
	 */
	public void initView() {
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(-1);
		linePaint.setStyle(Style.FILL);
		linePaint.setStrokeWidth(2.0F);
		mAvgHeight = getResources().getDimensionPixelSize(R.dimen.dip20);
		mBottomInnerPadding = getResources().getDimensionPixelSize(R.dimen.dip5);
		mDip5 = getResources().getDimensionPixelSize(R.dimen.dip5);
		mInnerPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
		mRightDistance = getResources().getDimensionPixelSize(R.dimen.dip80);
		mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
		setBackgroundColor(Color.TRANSPARENT);
		changeLookFace(SettingManager.getInstance().getLookFace());
	}

	public KChartMoveLineView(Context ctx) {
		super(ctx);
		initView();
	}

	public KChartMoveLineView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView();
	}

	public KChartMoveLineView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initView();
	}

	/**
	 * BLACK selects one set of text, border and fill colours and any other theme the other;
	 * postInvalidate allows the call from a non-UI thread.
	 */
	public void changeLookFace(LookFace lookFace) {
		if (lookFace == LookFace.BLACK) {
			mTextColor = -4932146;
			mTextRectColor = -10130578;
			mTextRectFillColor = -14143429;
		} else {
			mTextColor = -14540254;
			mTextRectColor = -6710887;
			mTextRectFillColor = -2368549;
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The holder must already be set here; with no data model nothing is drawn.
		StockVo stockVo = mHolder.getDataModel();
		if (stockVo == null) {
			return;
		}

		int[][] kData = stockVo.getKData();
		int offset = stockVo.getKLineOffset();

		int screenIndex = mHolder.getScreenIndex();
		int kLineWidth = mHolder.getKLineWidth();

		long[][] avgPrice = mHolder.getAvgPrice();

		int visibleLeft = getPaddingLeft();
		int visibleRight = getPaddingRight();

		// The top inset skips the averages strip; when the NR setting is on, both insets grow by
		// mInnerPadding, shrinking the price band at each end.
		int visibleTop = getPaddingTop() + mAvgHeight;
		int visibleBottom = getPaddingBottom() + mBottomInnerPadding;

		if (KChartParamManager.getInstance().getIsNROn()) {
			visibleTop = getPaddingTop() + mAvgHeight + mInnerPadding;
			visibleBottom = getPaddingBottom() + mBottomInnerPadding + mInnerPadding;
		}

		long maxValue = mHolder.getKLineViewMaxValue();
		long minValue = mHolder.getKLineViewMinValue();

		linePaint.setColor(mHolder.getMoveLineColor());
		linePaint.setStyle(Style.FILL);
		// Pixel height that getTopDistance maps the min..max range onto.
		int heightForPixel = mHolder.getKLineViewHeight() - visibleTop - visibleBottom;

		if (screenIndex != -1 && (avgPrice != null) && (kData != null)) {

			// Centre of the selected candle's slot: with left 0, index 3 and width 10, x = 0 + 30
			// + 5 = 35.
			float screenX = visibleLeft + screenIndex * kLineWidth + kLineWidth / 2;
			canvas.drawLine(screenX, mAvgHeight, screenX, mHolder.getKLineViewHeight(), linePaint);
			// Top of the indicator view, below the K-line view and the middle layout.
			int offsetYDaysView = mHolder.getKLineViewHeight() + mHolder.getMiddleLayoutHeight();

			canvas.drawLine(screenX, offsetYDaysView, screenX, offsetYDaysView + mHolder.getParamsViewHeight(),
					linePaint);
			int offsetYSideShow = 0;
			// Only daily bars in portrait draw the DDE segment; either way offsetYSideShow ends at
			// the bottom of the last drawn area, where the date label goes.
			if ((mHolder.getKLinePeriodValue() != KLinePeriod.PERIOD_DAY.getValue()) || (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)) {
				offsetYSideShow = offsetYDaysView + mHolder.getParamsViewHeight();
			} else {

				offsetYSideShow = offsetYDaysView + mHolder.getParamsViewHeight();

				canvas.drawLine(screenX, offsetYSideShow, screenX, offsetYSideShow + mHolder.getDDEViewHeight(),
						linePaint);

				offsetYSideShow += mHolder.getDDEViewHeight();
			}

			// The screen index counts from the first visible candle, so offset is added to index
			// the full arrays; the result is clamped to the last avgPrice entry, and if it still
			// falls outside kData nothing more is drawn.
			int offsetIndex = screenIndex + offset;

			if (offsetIndex > avgPrice.length - 1) {
				offsetIndex = avgPrice.length - 1;
			}
			if (offsetIndex < 0 || offsetIndex >= kData.length) {
				return;
			}

			// The value is taken relative to minValue, and the line stops mRightDistance short of
			// the right edge.
			int offsetY = getTopDistance(kData[offsetIndex][4] - minValue, maxValue - minValue, visibleTop,
					heightForPixel);
			canvas.drawLine(visibleLeft + 1, offsetY, getWidth() - mRightDistance - 1, offsetY, linePaint);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				linePaint.setStyle(Style.STROKE);
				String date;
				// Periods shorter than a day format the stored time with Functions.getKChartTime;
				// longer periods parse a yyyyMMdd integer and show it as yyyy/MM/dd, leaving an
				// empty label if parsing fails.
				if (mHolder.getKLinePeriodValue() < KLinePeriod.PERIOD_DAY.getValue()) {
					date = Functions.getKChartTime(kData[offsetIndex][0]);
				} else {
					date = "";
					try {
						Date time = dateFormat.parse(String.valueOf(kData[offsetIndex][0]));
						date = format.format(time);
					} catch (ParseException e) {
					}
				}

				int w = BaseFuction.stringWidthWithSize(date, mTextSize);
				linePaint.setTextSize(mTextSize);
				linePaint.setStyle(Style.STROKE);
				int halfWidth = w / 2;
				// keep the date label inside the view horizontally
				if (screenX - halfWidth - 5 < 0) {
					// With a text width of 40, halfWidth is 20, so the centre moves to at least 25
					// and the box starts at 0.
					screenX = halfWidth + 5;

				} else if (screenX + halfWidth + 5 > getWidth() - visibleRight) {
					screenX = getWidth() - visibleRight - (halfWidth + 5);
				}
				// The box adds 5 px on each side of the text and is as tall as the text size plus
				// the font's bottom metric, less 3.
				RectF r = new RectF(screenX - halfWidth - 5, offsetYSideShow, screenX + halfWidth + 5, offsetYSideShow
						+ mTextSize + linePaint.getFontMetrics().bottom - 3);
				linePaint.setStyle(Style.FILL);
				linePaint.setColor(mTextRectFillColor);
				// Filled first, then stroked with the border colour so the outline sits on top.
				canvas.drawRect(r, linePaint);

				linePaint.setStyle(Style.STROKE);
				linePaint.setColor(mTextRectColor);
				canvas.drawRect(r, linePaint);

				linePaint.setColor(mTextColor);
				linePaint.setStyle(Style.FILL);
				linePaint.setTextAlign(Align.CENTER);

				// Subtracting the negative ascent puts the top of the text at the top of the box.
				canvas.drawText(date, screenX, offsetYSideShow - linePaint.getFontMetrics().ascent, linePaint);

			}
		}
		canvas.restore();
	}

	/**
	 * Sets the averages-strip height, which moves the price band and the vertical line's starting
	 * y.
	 */
	public void setAverageViewHeight(int heightForInt) {
		mAvgHeight = heightForInt;
	}

	public void setHolder(KChartContainer container) {
		mHolder = container;
	}

	/**
	 * Gap left at the right by the horizontal line; initView sets it to 80 dip.
	 */
	public void setRightDistance(int distance) {
		mRightDistance = distance;
	}
}
