/*
 * Draws the volume strip of a five-day chart. paintBackground frames the area with a dotted
 * midline and four dotted dividers that split it into five day columns, and it stores leftPadding.
 * onDraw reads that leftPadding, which stays zero until paintBackground runs. It then pulls the
 * stock model and the five-day maximum volume from the holder given to setHolder, and draws one
 * vertical bar per minute record, scaled by getTopPaddingByRatio against that maximum.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public class FiveDayVolumnView extends StockChartBaseView {
	private int[] mCurrentPrice;// 五日分时图全局变量
	private int[] mTradeVol;

	private Rect mRect = new Rect();
	public int leftPadding;

	private int mMaxVolumn;
	private StockVo.FiveDayData mFiveDayData;
	private FiveDayChartContainer mHolder;
	private StockVo mStockVo;
	private int mTextSize;
	private int mode;

	private int textColor;
	private int lowColor;
	private int upColor;

	public FiveDayVolumnView(Context context) {
		super(context);
	}

	public FiveDayVolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FiveDayVolumnView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Maps a volume to the y of a bar's top, reserving 2 px. Example: height 102, max 1000 and cur
	 * 250 give rang 100 and offset 25, so it returns 75. With max 0 the float division does not
	 * throw, and the bottom value is returned instead.
	 */
	private int getTopPaddingByRatio(int cur) {
		int measuredHeight = this.getHeight();
		int max = mMaxVolumn;
		int rang = measuredHeight - 2;
		int offset = (int) ((cur * 1f) / max * rang);
		// FIXME 最好做矫正
		if (max == 0) {
			return measuredHeight - 2;
		} else {
			return rang - offset;
		}
	}

	@Override
	public void initPaint() {
		super.initPaint();
		initColor(SettingManager.getInstance().getLookFace());
		mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);

	}

	@Override
	public void paintBackground(Canvas canvas) {
		int measuredWidth = getWidth();
		int measuredHeight = getHeight();
		int topPadding = getPaddingTop();
		int rightPadding = getPaddingRight();

		int bottomPadding = getPaddingBottom();
		// Kept in a field because onDraw offsets every bar by it. It is forced to at least 2 px.
		leftPadding = getPaddingLeft();
		if (leftPadding < 2)
			leftPadding = 2;

		canvas.save();

		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width is saved here and restored at the end, so the 1 dip setting does not
		// carry over to later drawing with the same paint.
		float line = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
		canvas.drawRect(leftPadding, topPadding, measuredWidth - rightPadding, measuredHeight - bottomPadding, paint);

		int middle = (measuredHeight - topPadding - bottomPadding) / 2 + topPadding;
		for (int i = leftPadding + 6, right = measuredWidth - rightPadding; i < right; i += 6) {
			canvas.drawLine(i, middle, i + 1, middle, paint);
		}
		int lineCount = 5;
		// Four dotted verticals at fifths of the inner width mark the day boundaries that match
		// onDraw's five columns.
		int xDiff = (measuredWidth - leftPadding - rightPadding) / lineCount;
		for (int i = 0; i < lineCount - 1; i++) {
			int xPos = leftPadding + xDiff * (i + 1);
			for (int j = topPadding + 6; j < measuredHeight - bottomPadding; j += 6) {
				canvas.drawLine(xPos, j, xPos, j + 1, paint);
			}
		}
		paint.setStrokeWidth(line);
		canvas.restore();

	}

	/**
	 * Up and low colors are the same in both themes; only the frame and text colors differ. It
	 * ends with postInvalidate, which may be called off the UI thread.
	 */
	public void initColor(LookFace lookFace) {
		if (lookFace == LookFace.BLACK) {
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
			textColor = getResources().getColor(R.color.minute_default_volum_text_color);

			lowColor = getResources().getColor(R.color.minute_default_volum_low_color);
			upColor = getResources().getColor(R.color.minute_default_volum_up_color);
		} else {
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
			textColor = getResources().getColor(R.color.minute_white_top_text);

			lowColor = getResources().getColor(R.color.minute_default_volum_low_color);
			upColor = getResources().getColor(R.color.minute_default_volum_up_color);

		}
		updateBackgroundColor(getWidth(), getHeight());
		postInvalidate();
	}

	// 画成交量
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHolder == null)
			return;
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		canvas.save();
		if (mStockVo != null) {
			// Refreshed on every draw because getTopPaddingByRatio scales against it.
			mMaxVolumn = mHolder.getFiveDayMaxVol();

			int measuredWidth = getWidth();
			int measuredHeight = getHeight();
			// Each day is a fifth of the width past leftPadding, and its bars span 2 px less than
			// that to leave a gap. Example: width 502 and leftPadding 2 give singleWidth 100 and
			// half_8 98; day 1, minute 120 of 240, lands at x = 2 + 100 + 49 = 151.
			int singleWidth = (measuredWidth - leftPadding) / 5;// 每天宽度
			int half_8 = singleWidth - 2;
			for (int i = 0; i < mStockVo.getFiveDayDatas().length; i++) {
				mFiveDayData = mStockVo.getFiveDayDatas()[i];
				if (mFiveDayData == null)
					continue;

				// A day with no minute data leaves its column blank, and later days keep their
				// fixed slots.
				if (mFiveDayData.mMinData == null || mFiveDayData.mMinData.length <= 0) {
					continue;
				}

				for (int j = 0; j < mFiveDayData.mMinData.length; j++) {
					if (mFiveDayData.mMinData[j] == null)
						continue;
					int ix = leftPadding + i * singleWidth + half_8 * j / mFiveDayData.mMinData.length;
					// Column 3 of a minute record is the volume; column 1 is the price.
					int iy_btm = getTopPaddingByRatio(mFiveDayData.mMinData[j][3]);

					int color;

					// The first minute, or one after a null record, is compared with closePrice,
					// the rest with the previous minute. An unchanged price counts as up.
					if (j == 0 || mFiveDayData.mMinData[j - 1] == null) {
						color = (mFiveDayData.mMinData[j][1] - mFiveDayData.closePrice) >= 0 ? upColor : lowColor;
					} else {
						if ((mFiveDayData.mMinData[j][1] - mFiveDayData.mMinData[j - 1][1]) >= 0) {
							color = upColor;
						} else {
							color = lowColor;
						}
					}
					float line = paint.getStrokeWidth();
					paint.setColor(color);
					paint.setStrokeWidth(3);
					// The bar runs from the scaled top to the bottom row at 3 px wide, and the
					// previous width is restored afterward.
					canvas.drawLine(ix, iy_btm, ix, measuredHeight - 1, paint);
					paint.setStrokeWidth(line);
				}
			}
		}
		canvas.restore();
	}

	public void setHolder(FiveDayChartContainer holder) {
		mHolder = holder;
	}

}
