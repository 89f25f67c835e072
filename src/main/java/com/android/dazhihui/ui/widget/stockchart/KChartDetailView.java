/*
 * Draws the detail panel for the K-line at the holder's screen index. setDetailData reads the
 * StockVo and container state, fills mTexts and mColors with 10 or 12 entries (12 for KeChuang or
 * ChuangYeBan stocks), and calls invalidate. onDraw puts entry 0 (time), entry 1 (large price) and
 * entries 2 and 3 (change and rate) in the first column, then lays entries 4 onward out as a
 * labelled grid. onDraw draws nothing while any of mTexts, mColors or mLable is null, so setHolder
 * and then setDetailData must run first.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

/**
 * K线图详情
 */
public class KChartDetailView extends View {

	private StockChartContainer mHolder;
	/**
	 * Default grid labels; mLable2 replaces them when the stock's CCTag is 1, and mLabelKCExt
	 * supplies the labels for entries 10 and 11.
	 */
	private String[] mLable1;
	private String[] mLable2;
	private String[] mLabelKCExt;
	/**
	 * Indexes 0 to 3 go to the first column, and indexes 4 onward are grid items, each drawn with
	 * the color at the same index in mColors.
	 */
	private String[] mTexts;
	private String[] mLable;
	private String timeStr;
	private int[] mColors;

	private Paint mPaint;

	private Rect mRect = new Rect();

	private int mTextSize;// 文字大小
	private int mTimeTextSize;// 时间文字大小
	private int mZDTextSize;// 涨跌比率文字大尺寸
	/**
	 * These dark-theme defaults are overwritten by readLookFaceColor whenever it runs.
	 */
	private int mTextColor = 0xffdcdcdc;
	private int mTimeTextColor = 0xfff9c201;
	/**
	 * onDraw lowers this size until the price fits and never raises it again, so a shrink lasts
	 * for later draws.
	 */
	private int mPriceTextSize;//价格文字大小
	private int mPricePadding;

	public KChartDetailView(Context context) {
		super(context);
		init();
	}

	public KChartDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KChartDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		//获取当前主题，设置字体颜色
		LookFace lookFace = SettingManager.getInstance().getLookFace();
		readLookFaceColor(lookFace);
		
		mTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
		mTimeTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
		mZDTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
		mPricePadding = getResources().getDimensionPixelSize(R.dimen.dip10);
		mPriceTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
		
		mLable1 = getResources().getStringArray(R.array.klinectrl_label1);
		mLable2 = getResources().getStringArray(R.array.klinectrl_label2);
		mLabelKCExt = getResources().getStringArray(R.array.klinectrl_label_kc_ext);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(mTextSize);
	}
	
	private void readLookFaceColor(LookFace lookFace) {
		// Only the WHITE face gets dark text; every other face gets the light colors.
		if(lookFace == LookFace.WHITE) {
			mTextColor = 0xff222222;
			mTimeTextColor = 0xff3e6ac5;
		} else {
			mTextColor = 0xffdcdcdc;
			mTimeTextColor = 0xfff9c201;
		}
	}
	
	/** 修改页面主题*/
	public void applyLookFace(LookFace face) {
		// This updates the color fields only and does not redraw; onDraw also reloads the face
		// from SettingManager on every draw.
		readLookFaceColor(face);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int screenIndex = mHolder.getKChartContainer().getScreenIndex();
		if (mTexts == null || mColors == null || mLable == null || screenIndex == -1)
			return;
		//获取当前主题，设置字体颜色
		LookFace lookFace = SettingManager.getInstance().getLookFace();
		readLookFaceColor(lookFace);
		
		canvas.save();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int line = 0;
		int line2 = 0;
		// line is the grid's row count and line2 its column count. Portrait: 12 entries give 8
		// grid items in 4 rows of 2, and 10 entries give 6 items in 3 rows of 2. Landscape: 2 rows
		// of 4 or of 3.
		if (mTexts.length == 12) {
			line = 4;
		} else {
			line = 3;
		}
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			if (mTexts.length == 12) {
				line2 = 4;
			} else {
				line2 = 3;
			}
			line = 2;
		} else {
			line2 = 2;
		}

		// The width is split into line2 + 1 equal columns; the first holds time, price and change,
		// and the rest hold the grid.
		int itemWidth = (width - mTextSize) / (line2 + 1);
		final int init_left = getPaddingLeft();
		// The height left after the text rows is split into line + 1 equal gaps.
		int itemHeight = (height - mTextSize * line) / (line + 1);
		int init_top = itemHeight;
		int begin_top = init_top;
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			begin_top = itemHeight / 2;
		}
		int start_left = init_left + itemWidth;
		int top = getPaddingTop() + itemHeight;

		// 绘制时间文字
		mPaint.setTextSize(mTimeTextSize);
		mPaint.getTextBounds(mTexts[0], 0, mTexts[0].length(), mRect);
		mPaint.setColor(mColors[0]);
		canvas.drawText(mTexts[0], (init_left + itemWidth / 2) - mRect.width() / 2, getPaddingTop() + begin_top / 2 - mPaint.getFontMetrics().ascent, mPaint);

		// 居中绘制涨跌额和涨跌幅
		mPaint.setTextSize(mZDTextSize);
		int text1Width = 0;
		int text2Width = 0;
		mPaint.getTextBounds(mTexts[2], 0, mTexts[2].length(), mRect);
		text1Width = mRect.width();
		mPaint.getTextBounds(mTexts[3], 0, mTexts[3].length(), mRect);
		text2Width = mRect.width();

		mPaint.setColor(mColors[2]);
		// Change and rate are centred as a pair in the first column, separated by one mZDTextSize,
		// and anchored to the bottom padding.
		canvas.drawText(mTexts[2], (init_left + itemWidth / 2) - (text1Width + text2Width + mZDTextSize) / 2, getHeight() - getPaddingBottom() - mZDTextSize - mPaint.getFontMetrics().ascent, mPaint);
		mPaint.setColor(mColors[3]);
		canvas.drawText(mTexts[3], (init_left + itemWidth / 2) + (text1Width - text2Width + mZDTextSize) / 2, getHeight() - getPaddingBottom() - mZDTextSize - mPaint.getFontMetrics().ascent, mPaint);

		// 绘制中间大尺寸字体
		mPaint.setTextSize(mPriceTextSize);
		mPaint.getTextBounds(mTexts[1], 0, mTexts[1].length(), mRect);
		// Shrinks the price font one pixel at a time until the text fits the height left beside
		// the time and change rows and the column width minus padding on both sides.
		while(height-begin_top*2-mTimeTextSize-mZDTextSize-begin_top < mRect.height() || mRect.width() >= (itemWidth-mPricePadding*2)) {
			mPriceTextSize--;
			mPaint.setTextSize(mPriceTextSize);
			mPaint.getTextBounds(mTexts[1], 0, mTexts[1].length(), mRect);
		}
		mPaint.setColor(mColors[1]);
		canvas.drawText(mTexts[1], (init_left + itemWidth / 2) - mRect.width() / 2, getPaddingTop() + height/2 - mPriceTextSize/2 - (mZDTextSize-mTimeTextSize)/2 - mPaint.getFontMetrics().ascent, mPaint);
		
		mPaint.setTextSize(mTextSize);
		if (mTexts.length == 12) {
			// Row spacing follows the grid's row count.
			itemHeight = (height - mTextSize * line) / (line + 1);
		}
		for (int i = 4; i < mTexts.length; i++) {
			if (mTexts[i] == null) {
				mTexts[i] = "";
			}
			int index = i - 4;
			// After every line2 items, drawing wraps to the next row, back at the second column.
			if (index > 0 && index % line2 == 0) {
				start_left = init_left + itemWidth;
				top += mTextSize + itemHeight;
			}
			mPaint.setColor(mTextColor);
			String label = "";
			// Entries beyond the chosen label array take extension labels at index i - 10, so
			// entry 10 uses the first extension label.
			if(i >= mLable.length + 4) {
				label = mLabelKCExt[i - 10] + ":";
			} else
				label = mLable[index] + ":";
			canvas.drawText(label, start_left, top - mPaint.getFontMetrics().ascent, mPaint);
			// 计算label的width
			mPaint.getTextBounds(label, 0, label.length(), mRect);

			mPaint.setColor(mColors[i]);
			// Each value is drawn 5px to the right of its measured label.
			canvas.drawText(mTexts[i], start_left + mRect.width() + 5, top - mPaint.getFontMetrics().ascent, mPaint);
			start_left += itemWidth;
		}
		
		canvas.restore();
	}

	public void setHolder(StockChartContainer holder) {
		this.mHolder = holder;
	}

	/**
	 * Must run after setHolder. It rebuilds mTexts and mColors for the selected K-line and then
	 * invalidates. Each early return that sets mTexts to null blanks the panel on the next draw.
	 */
	public void setDetailData() {
		StockVo stockVo = mHolder.getDataModel();
		if (stockVo == null)
			return;
		int cctag = stockVo.getCCTag();
		int mKLineOffset = stockVo.getKLineOffset();
		int[][] mKData = stockVo.getKData();
		long[] mKVolData = stockVo.getKVolData();
		long[] mKAmountData = stockVo.getKAmountData();
		int decimalLen = stockVo.getmDecimalLen();
		mLable = mLable1;
		if (cctag == 1) {
			mLable = mLable2;
		}
		long[][] avgPrice = mHolder.getKChartContainer().getAvgPrice();
		int screenIndex = mHolder.getKChartContainer().getScreenIndex();
		// If data is missing, the old texts are kept and only a redraw is requested; onDraw still
		// skips drawing when the screen index is -1.
		if (screenIndex == -1 || avgPrice == null || mKData == null) {
			invalidate();
			return;
		}
		boolean isKeChuang = StockHelper.isKeChuang(stockVo.getStockExtendedStatus());
		boolean isChuangYeBan = StockHelper.isChuangYeBan(stockVo);

		// The two extra slots hold the KeChuang or ChuangYeBan extension values (entries 10 and
		// 11).
		mTexts = new String[isKeChuang || isChuangYeBan ? 12 : 10];
		mColors = new int[isKeChuang || isChuangYeBan ? 12 : 10];

		// The row is the screen index plus the K-line offset, clamped to the last avgPrice row; a
		// row outside mKData blanks the panel.
		int position = screenIndex + mKLineOffset;
		if (position > avgPrice.length - 1) {
			position = avgPrice.length - 1;
		}
		if (position < 0 || position >= mKData.length) {
			mTexts = null;
			return;
		}
		String date = String.valueOf(mKData[position][0]);
		if(date.length() <= 2) {
			mTexts = null;
			return;
		}
		// An 8-digit value in column 0 is split 4-2-2 with dashes between the parts.
		if(date.length() == 8) {
			date = new StringBuffer().append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, date.length())).toString();
		}
		mTexts[0] = date;
		//判断是否是分钟
		if(mHolder.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
			String time = Functions.getKChartTime(mKData[position][0]);
			mTexts[0] = time;
			if(mTexts[0].length() <= 9) {
				mTexts = null;
				return;
			}
		}
		
		// Integer.MAX_VALUE means no issue price; a real issue price is used only for row 0, which
		// has no earlier row.
		int issuePrice = position == 0 ? stockVo.getIssuePrice() : Integer.MAX_VALUE;
		mColors[0] = mTimeTextColor;
		mTexts[1] = StockChartUtility.formatPrice(mKData[position][4], decimalLen);
		mColors[1] = getColor(position, 4, issuePrice);
		// Change and rate compare column 4 with the previous row's column 4, or with the issue
		// price on row 0; with no reference they show "--" in color 0.
		int closePrice = position == 0 ? stockVo.getIssuePrice() : mKData[position - 1][4];
		if (closePrice < Integer.MAX_VALUE) {
			mTexts[2] = StockChartUtility.formatDelta2(mKData[position][4], closePrice, decimalLen);
			mColors[2] = Drawer.getColor(mKData[position][4], closePrice);
		} else {
			mTexts[2] = "--";
			mColors[2] = 0;
		}

		if (closePrice < Integer.MAX_VALUE) {
			mTexts[3] = Drawer.formatRate(mKData[position][4], closePrice);
			mColors[3] = Drawer.getColor(mKData[position][4], closePrice);
		} else {
			mTexts[3] = "--";
			mColors[3] = 0;
		}
		mTexts[4] = StockChartUtility.formatPrice(mKData[position][1], decimalLen);
		mColors[4] = getColor(position, 1, issuePrice);
		// When CCTag is 1, entry 5 is the previous row's column 4 and entry 9 is column 7 in 万/亿
		// units. Otherwise entry 5 passes volume plus circulating capital against capital to the
		// same rate formatter, and entry 9 is the amount.
		if (cctag == 1) {
			if (position > 0) {
				mTexts[5] = StockChartUtility.formatPrice(mKData[position - 1][4], decimalLen);
			} else {
				mTexts[5] = "--";
			}
			mColors[5] = mTextColor;
			mTexts[9] = Functions.StringToWanYi(String.valueOf(mKData[position][7])); // 以万、亿为单位显示
			mColors[9] = mTextColor;
		} else {
			long totalCapital = stockVo.getStock3371Vo().getLiuTongGuBen(mKData[position][0], mHolder.getKChartContainer().getKLinePeriodValue()) ;
			if (mKVolData != null && position < mKVolData.length) {
				mTexts[5] = Drawer.formatRate(mKVolData[position] + totalCapital, totalCapital);
			} else {
				mTexts[5] = "--";
			}
			mColors[5] = mTextColor;
			if (mKAmountData != null && mKAmountData[position] != 0) {
				// Appending "0000" to the digits scales the amount by ten thousand as text: 12
				// becomes "120000".
				mTexts[9] = Functions.formatVol(String.valueOf(mKAmountData[position]) + "0000");
			} else {
				mTexts[9] = "--";
			}
			mColors[9] = mTextColor;
		}
		mTexts[6] = StockChartUtility.formatPrice(mKData[position][2], decimalLen);
		mColors[6] = getColor(position, 2, issuePrice);
		mTexts[7] = StockChartUtility.formatPrice(mKData[position][3], decimalLen);
		mColors[7] = getColor(position, 3, issuePrice);
		if (mKVolData != null && position < mKVolData.length) {
			mTexts[8] = Functions.formatVol(String.valueOf(mKVolData[position]));
			if(isKeChuang) {
				// KeChuang volume is multiplied by the stock's unit before formatting; ChuangYeBan
				// volume is formatted as stored.
				mTexts[8] = KCVolManager.formatVolume(String.valueOf(mKVolData[position] * StockVo.getUnit(stockVo)), true);
			} else if(isChuangYeBan)
				mTexts[8] = CybVolManager.formatVolume(String.valueOf(mKVolData[position]), true);
		} else {
			mTexts[8] = "--";
		}
		mColors[8] = mTextColor;
		
		//科创板、创业板扩展数据
		if(isKeChuang) {
			// Extension data comes from the 3303 record for KeChuang stocks and from the 3313
			// record for ChuangYeBan stocks, at the same row as the K-line.
			Stock3303Vo.Item item3303 = stockVo.getStock3303Vo().getItem(position);
			
			mTexts[10] = KCVolManager.formatVolume(String.valueOf(item3303.getVolume()), true);
			mColors[10] = mTextColor;
			mTexts[11] = Functions.formatVol(String.valueOf(item3303.getAmount()));
			mColors[11] = mTextColor;
		} else if(isChuangYeBan) {
			Stock3303Vo.Item item3313 = stockVo.getStock3313Vo().getItem(position);
			
			mTexts[10] = CybVolManager.formatVolume(String.valueOf(item3313.getVolume()), true);
			mColors[10] = mTextColor;
			mTexts[11] = Functions.formatVol(String.valueOf(item3313.getAmount()));
			mColors[11] = mTextColor;
		}

		invalidate();

	}

	/**
	 * 根据Item的position和data的index获取对应的颜色
	 */
	private int getColor(int position, int index, int issuePrice) {
		// Colors a column by comparing it with the previous row's column 4. On row 0 it compares
		// with the issue price, or with row 0's own column 1 when the issue price is
		// Integer.MAX_VALUE.
		int[][] mKData = mHolder.getDataModel().getKData();
		if (position == 0) {
			if (issuePrice == Integer.MAX_VALUE) {
				return Drawer.getColor5(mKData[position][index], mKData[position][1]);
			} else {
				return Drawer.getColor5(mKData[position][index], issuePrice);
			}
		} else {
			return Drawer.getColor5(mKData[position][index], mKData[position - 1][4]);
		}
	}
}
