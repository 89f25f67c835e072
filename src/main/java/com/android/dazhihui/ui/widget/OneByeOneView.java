/*
 * Draws trade rows as text columns, each row showing a time, a price and a volume. setData stores
 * the rows, the price decimal count and the stock, then posts a redraw. onDraw puts up to 22 rows
 * in the left half of the view; with more rows, the first 22 go left and the rest go in the right
 * half. The text size shrinks until the rows fit the height. Every volume string passes through
 * getDealVol, which may rescale it depending on the stock.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

import java.util.ArrayList;
import java.util.List;

public class OneByeOneView extends View {
	/**
	 * Each row: [0] time value, [1] price, [2] volume, [3] price color, [4] volume color.
	 */
	private ArrayList<int[]> mData;
	private StockVo mStockVo;
	private final int mTimerColor = 0xFF595959;

	private int mDip1;
	private int mDip10;
	private int mTextSize;

	private int mDecimalLen;

	public OneByeOneView(Context context) {
		super(context);
		init();
	}

	public OneByeOneView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private Paint mPaint;

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDip1 = getResources().getDimensionPixelSize(R.dimen.dip1);
		mDip10 = getResources().getDimensionPixelSize(R.dimen.dip10);
		mTextSize = getResources()
				.getDimensionPixelSize(R.dimen.subMenuFontWidth);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		List<int[]> list = mData;

		// Draws nothing until setData has supplied a non-empty list.
		if (list == null || mData == null || mData.size() <= 0) {
			return;
		}

		canvas.save();

		// With 22 rows or fewer, only one column is drawn, and it uses only the left half of the
		// width.
		if (list.size() <= 22) {
			int halfWidth = getWidth() / 2;

			int getHeight = getHeight();
			int paddingTop = getPaddingTop();
			int paddingLeft = getPaddingLeft() + mDip1;

			mPaint.setStyle(Paint.Style.FILL);

			int textSize = mTextSize + 3;
			// The gap is the height left after 22 text rows, split into 23 gaps. Example: height
			// 460, text 17 gives (460 - 374) / 23 = 3.
			int lineHeigth = (getHeight - 22 * textSize) / 23;

			// 缩小字号直到所有行都能放下
			while (true) {
				int height1 = lineHeigth + textSize;
				int height2 = list.size() * height1 + lineHeigth;
				if (height2 <= getHeight) {
					break;
				} else {
					textSize--;
				}
			}

			mPaint.setTextSize(textSize);
			int offestY = paddingTop + lineHeigth;
			// Ascent is negative, so subtracting it puts each baseline one ascent below the row's
			// top.
			int getFontAscent = (int) mPaint.getFontMetrics().ascent;

			for (int i = 0; i < list.size(); i++) {

				mPaint.setColor(mTimerColor);
				String timeStr = StockChartUtility.formatSecondTime(list
						.get(i)[0]);

				mPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(timeStr, paddingLeft + mDip10, offestY
						- getFontAscent, mPaint);

				mPaint.setColor(list.get(i)[3]);
				String priceStr = StockChartUtility.formatPrice(
						list.get(i)[1], mDecimalLen);
				mPaint.setTextAlign(Paint.Align.CENTER);
				// Time is left-aligned near the left edge, price is centered at a quarter of the
				// width, and volume is right-aligned at the half.
				canvas.drawText(priceStr, halfWidth / 2 + mDip10, offestY
						- getFontAscent, mPaint);

				mPaint.setColor(list.get(i)[4]);
				String volStr = StockChartUtility.formatVolumn(list.get(i)[2]);
				volStr = getDealVol(volStr);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(volStr, halfWidth - mDip10,
						offestY - getFontAscent, mPaint);

				offestY += lineHeigth + textSize;
			}
		} else {

			int halfWidth = getWidth() / 2;

			int getHeight = getHeight();
			int paddingTop = getPaddingTop();
			int paddingLeft = getPaddingLeft() + mDip1;

			mPaint.setStyle(Paint.Style.FILL);

			int textSize = mTextSize + 3;
			int lineHeigth = (getHeight - 22 * textSize) / 23;

			// 缩小字号直到一列22行能放下
			while (true) {
				int height1 = lineHeigth + textSize;
				int height2 = height1 * 22 + lineHeigth;
				if (height2 <= getHeight) {
					break;
				} else {
					textSize--;
				}
			}

			mPaint.setTextSize(textSize);
			int offestY = paddingTop + lineHeigth;
			int offestY1 = offestY;
			int getFontAscent = (int) mPaint.getFontMetrics().ascent;

			// Here the list has more than 22 rows, so indices 0–21 always exist.
			for (int i = 0; i < 22; i++) {
				mPaint.setColor(mTimerColor);
				String timeStr = StockChartUtility.formatSecondTime(list
						.get(i)[0]);

				mPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(timeStr, paddingLeft + mDip10, offestY1
						- getFontAscent, mPaint);

				mPaint.setColor(list.get(i)[3]);
				String priceStr = StockChartUtility.formatPrice(
						list.get(i)[1], mDecimalLen);
				mPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(priceStr, halfWidth / 2 + mDip10, offestY1
						- getFontAscent, mPaint);

				mPaint.setColor(list.get(i)[4]);
				String volStr = StockChartUtility.formatVolumn(list.get(i)[2]);
				volStr = getDealVol(volStr);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(volStr, halfWidth - mDip10, offestY1
						- getFontAscent, mPaint);

				offestY1 += lineHeigth + textSize;
			}

			// The later rows restart at the top of the right half, because the first loop advanced
			// only offestY1.
			for (int i = 22; i < list.size(); i++) {
				mPaint.setColor(mTimerColor);
				String timeStr = StockChartUtility.formatSecondTime(list
						.get(i)[0]);

				mPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(timeStr, paddingLeft + halfWidth + mDip10,
						offestY - getFontAscent, mPaint);

				mPaint.setColor(list.get(i)[3]);
				String priceStr = StockChartUtility.formatPrice(
						list.get(i)[1], mDecimalLen);
				mPaint.setTextAlign(Paint.Align.CENTER);
				// In the right half, price is centered at three quarters of the width and volume
				// is right-aligned at the right edge.
				canvas.drawText(priceStr, (getWidth() + halfWidth) / 2 + mDip10,
						offestY - getFontAscent, mPaint);

				mPaint.setColor(list.get(i)[4]);
				String volStr = StockChartUtility.formatVolumn(list.get(i)[2]);
				volStr = getDealVol(volStr);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(volStr, getWidth() - mDip10, offestY
						- getFontAscent, mPaint);

				offestY += lineHeigth + textSize;
			}
		}
		canvas.restore();
	}

	public void setData(ArrayList<int[]> data, int mDecimalLen,
			StockVo mStockVo) {
		this.mData = data;
		this.mDecimalLen = mDecimalLen;
		this.mStockVo = mStockVo;
		// postInvalidate allows this to be called from a non-UI thread.
		postInvalidate();
	}

	/**
	 * The "--" placeholder is returned unchanged. Stocks that StockHelper marks as KeChuang are
	 * reformatted by KCVolManager. Other stocks with market type 0, when getSzyLevel2Limit is
	 * true, are divided by 100 to one decimal.
	 */
	private String getDealVol(String mDealVol1) {
		if (!mDealVol1.equals("--")) {
			if (mStockVo != null && StockHelper.isKeChuang(mStockVo)) {
				mDealVol1 = KCVolManager.formatMinChartSwitchDealVol(mDealVol1);
			} else {
				if (StockChartFragment
						.getSzyLevel2Limit(mStockVo)
						&& mStockVo.getMarketType() == 0) {
					mDealVol1 = Functions.divide(mDealVol1, "100", 1)
							.toString();
				}
			}
		}
		return mDealVol1;
	}

}
