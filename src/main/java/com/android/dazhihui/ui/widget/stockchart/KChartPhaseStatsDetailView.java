/*
 * A view that summarizes a run of K-line bars between two indexes. resetDetailData builds the
 * text: the start and end times, the base and end prices, the change and its rate, then the high,
 * low, average price, turnover, volume and amount. It puts these into twelve strings with matching
 * colors, then invalidates. onDraw lays them out: the left half holds two time/price rows above a
 * change/rate row, and the right half holds three label/value columns. The holder from setHolder
 * supplies the data model and the chart container, and changeLookFace picks the color set.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

public class KChartPhaseStatsDetailView extends View {
	/**
	 * Label color, replaced by changeLookFace as soon as the constructor runs.
	 */
	private int mTextColor = 0xffb4bdce;

	private int mTimeTextColor = 0xfff9c201;

	private int mNormalTextColor = 0xff222222;
	private int mTimeTextSize;
	private Rect rect = new Rect();
	
	private StockChartContainer mHolder;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Vertical gap in pixels, used for row spacing in both halves of the view.
	 */
	private int gapHeigh;
	/**
	 * Twelve entries: 0-1 are times, 2-3 are prices, 4-5 are change and rate, and 6-11 are values
	 * for the right grid; mColors is index-aligned with it.
	 */
	private String[] mTexts;
	private int[] mColors;

	private Rect mRect= new Rect();

	/**
	 * Left inset of each block, taken from the dip5 dimension.
	 */
	private int rightofft;

	private String[] mLable1;

	/**
	 * Set from mLable1 inside resetDetailData, so it is non-null whenever mTexts is; onDraw reads
	 * indexes 0 to 5.
	 */
	private String[] mLable;

	private int dip15;

	private int mZDTextSize;

	private StockVo mStockVo;

	/**
	 * onDraw shrinks this field in place, so a reduced size persists for later draws.
	 */
	private int mTextSize;

	public KChartPhaseStatsDetailView(Context context) {
		this(context, null, 0);
	}

	public KChartPhaseStatsDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KChartPhaseStatsDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources res = context.getResources();
		gapHeigh = res.getDimensionPixelOffset(R.dimen.dip4);

		rightofft = res.getDimensionPixelOffset(R.dimen.dip5);
		mLable1 = getResources().getStringArray(R.array.klinephasestats_label);

		mTimeTextSize = getResources().getDimensionPixelSize(R.dimen.font12);

		dip15 = res.getDimensionPixelSize(R.dimen.dip15);
		mZDTextSize = getResources().getDimensionPixelSize(R.dimen.font8);

		mTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
		SettingManager manager = SettingManager.getInstance();
		LookFace look = manager.getLookFace();
		// Applying the current look face here makes the colors valid before the first draw.
		changeLookFace(look);

	}

	public void changeLookFace(LookFace look) {
		if (look == LookFace.WHITE) {
			mTextColor = 0xff666666;
			mTimeTextColor = 0xff3e6ac5;
			mNormalTextColor = 0xff222222;
		} else {
			mTextColor = 0xffb4bdce;
			mTimeTextColor = 0xfff9c201;
			mNormalTextColor = 0xffedf2f6;
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a holder, computed texts and a data model are all present.
		if (mHolder==null) {
			return ;
		}
		
		if (mTexts == null) {
			return;
		}
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// Example: width 720 and rightofft 10 give right 360 and column 175, the width of each
		// left cell.
		int right = width / 2;
		int column = (right - rightofft) / 2;
		// Three equal rows separated by four gaps fill the height.
		int rowheigh = (height - gapHeigh * 4) / 3;
		canvas.save();
		/****************绘制Time Range****************/
		mPaint.setTextSize(mTimeTextSize);

		// The size drops 1px at a time until mTexts[0] fits the cell; mTexts[1] is drawn at that
		// same size without its own check.
		int go2visual = mTimeTextSize;
		while (mPaint.measureText(mTexts[0]) >= column - 1) {
			go2visual--;
			mPaint.setTextSize(go2visual);
		}
		mPaint.setTextSize(go2visual);

		mPaint.getTextBounds(mTexts[0], 0, mTexts[0].length(), mRect);
		mPaint.setColor(mColors[0]);
		float x = rightofft;
		// The ascent is negative, so subtracting it puts the text top at gapHeigh plus the top
		// padding.
		float y = gapHeigh + getPaddingTop() - mPaint.getFontMetrics().ascent;
		canvas.drawText(mTexts[0], x, y, mPaint);

		mPaint.getTextBounds(mTexts[1], 0, mTexts[1].length(), mRect);
		mPaint.setColor(mColors[1]);
		x = rightofft + column;
		y = gapHeigh + getPaddingTop() - mPaint.getFontMetrics().ascent;
		canvas.drawText(mTexts[1], x, y, mPaint);

		// The prices go back to the full time font size rather than the shrunk one.
		mPaint.setTextSize(mTimeTextSize);
		mPaint.getTextBounds(mTexts[2], 0, mTexts[2].length(), mRect);
		mPaint.setColor(mColors[2]);
		x = rightofft;
		// The text is centered vertically in the second row, using its measured bounds.
		y = gapHeigh * 2 + rowheigh + getPaddingTop() + (rowheigh - mRect.height()) / 2
				- mPaint.getFontMetrics().ascent;
		canvas.drawText(mTexts[2], x, y, mPaint);

		mPaint.getTextBounds(mTexts[3], 0, mTexts[3].length(), mRect);
		mPaint.setColor(mColors[3]);
		x = rightofft + column;
		y = gapHeigh * 2 + rowheigh + getPaddingTop() + (rowheigh - mRect.height()) / 2
				- mPaint.getFontMetrics().ascent;
		canvas.drawText(mTexts[3], x, y, mPaint);

		/**************绘制涨跌额及值**************/
		mPaint.setTextSize(mZDTextSize);
		mPaint.getTextBounds("涨跌额：", 0, "涨跌额：".length(), mRect);
		mPaint.setColor(mTextColor);
		x = rightofft;
		y = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;

		canvas.drawText("涨跌额：", x, y, mPaint);

		// The value starts half a font size to the right of the label.
		x = x + mRect.width() + mZDTextSize / 2;
		// The value starts at three times the label size and steps down by 2 until it ends before
		// x = column and fits within one row height.
		go2visual = mZDTextSize * 3;
		mPaint.setTextSize(go2visual);
		mPaint.getTextBounds(mTexts[4], 0, mTexts[4].length(), mRect);
		while ((mRect.width() + x > column || mRect.height() > rowheigh)) {
			go2visual -= 2;
			mPaint.setTextSize(go2visual);
			mPaint.getTextBounds(mTexts[4], 0, mTexts[4].length(), mRect);
		}
		mPaint.setColor(mColors[4]);
		// The baseline is recomputed from the value's own bounds so it shares the label's bottom
		// alignment.
		y = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText(mTexts[4], x, y, mPaint);

		/****************涨跌幅文字及值****************/
		mPaint.setTextSize(mZDTextSize);
		mPaint.getTextBounds("涨跌幅：", 0, "涨跌幅：".length(), mRect);
		mPaint.setColor(mTextColor);
		x =  rightofft + column;
		y = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText("涨跌幅：", x, y, mPaint);

		x = x + mRect.width() + mZDTextSize / 2;
		go2visual = mZDTextSize * 3;
		mPaint.setTextSize(go2visual);
		mPaint.getTextBounds(mTexts[5], 0, mTexts[5].length(), mRect);
		// Same shrink loop as the change value, but its right limit is column * 2 because it sits
		// in the second cell.
		while ((mRect.width() + x > column * 2 || mRect.height() > rowheigh)) {
			go2visual -= 2;
			mPaint.setTextSize(go2visual);
			mPaint.getTextBounds(mTexts[5], 0, mTexts[5].length(), mRect);
		}
		mPaint.setColor(mColors[5]);
		y = height - gapHeigh - mRect.height() - mPaint.getFontMetrics().ascent - mPaint.getFontMetrics().descent;
		canvas.drawText(mTexts[5], x, y, mPaint);

		mPaint.setTextSize(mTextSize);
		mPaint.getTextBounds("最高", 0, "最高".length(), rect);
		int rowheightslabel = rect.height();
		// Four text rows plus two and a half gaps must fit the height. Example: height 120 and gap
		// 8 leave 120 - 20 = 100, so a row may be at most 25px tall.
		int residue = height - rowheightslabel * 4 - gapHeigh * 5 / 2;
		while (residue < 0) {
			mTextSize--;
			mPaint.setTextSize(mTextSize);
			mPaint.getTextBounds("最高", 0, "最高".length(), rect);
			rowheightslabel = rect.height();
			residue = height - rowheightslabel * 4 - gapHeigh * 5 / 2;
		}
		mPaint.setTextSize(mTextSize);
		float startX = right + rightofft;
		// The right half, minus two insets, is split into three equal columns.
		int colum = (right - rightofft * 2) / 3;
		mPaint.setColor(mTextColor);
		// This variable holds the negative ascent, so startY places the top of the first label
		// half a gap below the view's top.
		int descent = (int) mPaint.getFontMetrics().ascent;
		float startY = gapHeigh / 2 - descent;
		canvas.drawText(mLable[0], startX, startY, mPaint);

		// Each line steps down by half a gap plus the measured height of the sample label.
		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mColors[6]);
		canvas.drawText(mTexts[6], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[1], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mColors[7]);
		canvas.drawText(mTexts[7], startX, startY, mPaint);

		// Each column draws label, value, label, value; here labels 2 and 3 pair with values 8 and
		// 9.
		startX += colum;
		startY = gapHeigh / 2 - descent;
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[2], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mColors[8]);
		canvas.drawText(mTexts[8], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[3], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mColors[9]);
		canvas.drawText(mTexts[9], startX, startY, mPaint);

		// The third column pairs labels 4 and 5 with values 10 and 11.
		startX += colum;
		startY = gapHeigh / 2 - descent;
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[4], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mColors[10]);
		canvas.drawText(mTexts[10], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mTextColor);
		canvas.drawText(mLable[5], startX, startY, mPaint);

		startY += gapHeigh / 2 + rect.height();
		mPaint.setColor(mColors[11]);
		canvas.drawText(mTexts[11], startX, startY, mPaint);

		canvas.restore();

	}

	/**
	 * The indexes are relative to the visible window and cover the bars from upIndex through
	 * downIndex inclusive. mHolder is used without a null check, so setHolder must run first.
	 */
	public void resetDetailData(int upIndex, int downIndex) {
		StockVo stockVo = mHolder.getDataModel();
		if (stockVo != null) {
			stockVo.getCCTag();
			int mKChartOffset = stockVo.getKLineOffset();
			int[][] kData = stockVo.getKData();
			long[] mKData0 = stockVo.getKVolData();
			long[] mKData1 = stockVo.getKAmountData();

			int decimalLen = stockVo.getmDecimalLen();

			mLable = mLable1;
			long[][] mAvgPrice = mHolder.getKChartContainer().getAvgPrice();

			// With no average-price or bar data, the view just redraws its existing content.
			if (mAvgPrice == null || kData == null) {
				invalidate();
				return;
			}

			// These local arrays hide the fields, so any early return leaves the previously shown
			// values in place.
			String[] mTexts = new String[12];
			int[] mColors = new int[12];

			// Adding the offset turns window positions into absolute kData indexes.
			upIndex += mKChartOffset;
			downIndex += mKChartOffset;

			// Both indexes are clamped to the last average-price slot; indexes still out of
			// kData's range end the call without a redraw.
			if(upIndex > mAvgPrice.length-1){
				upIndex = mAvgPrice.length-1;
			}
			if(downIndex > mAvgPrice.length-1){
				downIndex = mAvgPrice.length-1;
			}
			if(upIndex >= 0 && downIndex >= 0 && upIndex < kData.length && downIndex < kData.length){

			}else{
				return;
			}

			String up = String.valueOf(kData[upIndex][0]);
			if(up.length() <= 2){
				return;
			}
			
			// An eight-digit column-0 value is split 4-2-2 with hyphens between the parts.
			if (up.length() == 8){
				up = new StringBuffer().append(up.substring(0, 4)).append("-").append(up.substring(4, 6)).append("-")
						.append(up.substring(6, up.length())).toString();
			}
			
			int period = mHolder.getKChartContainer().getKLinePeriodValue();
			// For periods shorter than a day, the time is rebuilt by Functions.getKChartTime, and
			// a result of nine characters or fewer stops the update.
			if (period < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
				up = Functions.getKChartTime(kData[upIndex][0]);
				if(up.length()<=9){
					return;
				}
			}

			mTexts[0] = up;
			mColors[0] = mTimeTextColor;

			String down = String.valueOf(kData[downIndex][0]);
			if(down.length()<=2){
				return;
			}
			if (down.length() == 8){
				down = new StringBuffer().append(down.substring(0, 4)).append("-").append(down.substring(4, 6)).append("-")
						.append(down.substring(6, down.length())).toString();
			}
			
			if (mHolder.getKChartContainer().getKLinePeriodValue()
					< KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
				down = Functions.getKChartTime(kData[downIndex][0]);
				if(down.length()<=9){
					return;
				}
			}
			
			mTexts[1] = down;
			mColors[1] = mTimeTextColor;

			int basePrice;

			// The base is column 4 of the bar before the range, or column 1 of the first bar when
			// no earlier bar exists.
			if (upIndex > 0) {
				basePrice = kData[upIndex - 1][4];
			} else {
				basePrice = kData[upIndex][1];
			}

			mTexts[2] = StockChartUtility.formatPrice(basePrice, decimalLen);
			mColors[2] = mNormalTextColor;

			mTexts[3] = StockChartUtility.formatPrice(kData[downIndex][4],decimalLen);
			mColors[3] = mNormalTextColor;

			// Example: a base of 1000 and an end value of 1100 give a change of 100, formatted
			// with decimalLen decimals.
			mTexts[4] = StockChartUtility
					.formatPrice(kData[downIndex][4] - basePrice, decimalLen);
			mColors[4] = Drawer.getColor(kData[downIndex][4], basePrice);

			mTexts[5] = StockChartUtility.formatRate(kData[downIndex][4],
					basePrice);
			// The rate reuses the color Drawer chose for the change.
			mColors[5] = mColors[4];

			long vol = 0;
			long amount = 0;
			long total = 0;
			// 压缩数据中高低收的下标
			int maxHighPrice = Integer.MIN_VALUE;
			int minLowPrice = Integer.MAX_VALUE;



			// The loop takes the maximum of column 2, the minimum of column 3 and sums column 4.
			// Volume and amount are read at the same indexes, so those arrays must reach
			// downIndex.
			for (int i = upIndex; i <= downIndex; i++) {
				if (kData[i][2] > maxHighPrice) {
					maxHighPrice = kData[i][2];
				}

				if (kData[i][3] < minLowPrice) {
					minLowPrice = kData[i][3];
				}

				vol += mKData0[i];
				amount += mKData1[i];

				total += kData[i][4];
			}

			int times = downIndex - upIndex + 1;
			// This is a rounded mean: a total of 3005 over 3 bars gives (3005 + 1) / 3 = 1002.
			int avgPrice = (int) ((total + times / 2) / times);

			mTexts[6] = StockChartUtility.formatPrice(maxHighPrice, decimalLen);
			mColors[6] = mNormalTextColor;

			mTexts[7] = StockChartUtility.formatPrice(minLowPrice, decimalLen);
			mColors[7] = mNormalTextColor;

			mTexts[8] = StockChartUtility.formatPrice(avgPrice, decimalLen);
			mColors[8] = mNormalTextColor;

			// Turnover comes from formatRate(vol + baseVol, baseVol); a zero base shows "--"
			// instead.
			long baseVol = stockVo.getStock3371Vo().getLiuTongGuBen(kData[downIndex][0],
					mHolder.getKChartContainer().getKLinePeriodValue());
			if (baseVol != 0) {
				mTexts[9] = Drawer.formatRate((vol + baseVol), baseVol);
			} else {
				mTexts[9] = "--";
			}
			mColors[9] = mNormalTextColor;

			// Default volume formatting, replaced by each board's own formatter when the stock
			// matches.
			mTexts[10] = Functions.formatVol(vol + "");
			// 创业板和科创板使用各自的成交量格式
			if (StockHelper.isChuangYeBan(stockVo)) {
				mTexts[10] = CybVolManager.formatVolume(vol + "", true);
			} else if (StockHelper.isKeChuang(stockVo)) {
				mTexts[10] = KCVolManager.formatVolume(vol + "", true);
			}
			mColors[10] = mNormalTextColor;
			if (amount != 0) {
				// Appending "0000" multiplies the amount by 10000 as text before formatting; for
				// example, 12 becomes "120000".
				mTexts[11] = Functions.formatVol(amount + "" + "0000");
			} else {
				mTexts[11] = "--";
			}
			mColors[11] = mNormalTextColor;

			// Both arrays are published together before the redraw, so onDraw never pairs new
			// texts with old colors.
			this.mTexts = mTexts;
			this.mColors = mColors;
			invalidate();
		}
	}

	/**
	 * The holder provides the data model and the K-chart container that both resetDetailData and
	 * onDraw read.
	 */
	public void setHolder(StockChartContainer mHolder) {
		this.mHolder = mHolder;
	}
	
}
