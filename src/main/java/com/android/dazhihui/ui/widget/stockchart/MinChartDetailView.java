/*
 * Draws one row of label/value pairs for the minute-chart detail at the current screen index of
 * the holder's MinChartContainer, each pair in an equal-width column. setHolder must be called
 * before drawing. changeLookFace sets the label colour and whether value colours get the
 * white-face override.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

public class MinChartDetailView extends View {
	private StockChartContainer mHolder;
	private Paint mPaint;
	private Rect mRect = new Rect();
	private String[] mStrs;
	private int mTextSize;
	private int mDip1;
	private int mTextColor = Color.WHITE;
	private LookFace mLookFace;

	public MinChartDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinChartDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MinChartDetailView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mTextSize = getResources().getDimensionPixelSize(R.dimen.minutewords_text_small);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(mTextSize);
		mStrs = getResources().getStringArray(R.array.minutectrl_label);
		mDip1 = getResources().getDimensionPixelSize(R.dimen.dip1);
		SettingManager settingManager = SettingManager.getInstance();
		LookFace lookFace = settingManager.getLookFace();
		changeLookFace(lookFace);
	}
	
	/**
	 * BLACK draws labels in white and any other face in black; the face is kept because onDraw
	 * checks it again.
	 */
	public void changeLookFace(LookFace lookFace) {
		mLookFace = lookFace;
		if (lookFace == LookFace.BLACK) {
			mTextColor = getResources().getColor(R.color.white);
		} else {
			mTextColor = getResources().getColor(R.color.black);
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		StockVo vo = mHolder.getDataModel();
		if (vo == null) {
			return;
		}
		int W = getWidth();
		int H = getHeight();
		// A negative screen index (no point selected) or a null detail leaves the view blank.
		if (mHolder.getMinChartContainer().getScreenIndex() < 0) {
			return;
		}
		int[][] d = mHolder.getMinChartContainer().getTreadPriceView()
				.getDetailByIndex(mHolder.getMinChartContainer().getScreenIndex());
		if (d == null) {
			return;
		}
		// One column per detail: W=300, mDip1=2 and five details give a 59-pixel pitch.
		int gap = (W - mDip1 * 2) / d.length;

		// 设置字体大小
		mPaint.setTextSize(mTextSize);
		mPaint.setTextAlign(Paint.Align.LEFT);
		// 获取字体高度，定位起始位置
		int ddh = (int) mPaint.getFontMetrics().ascent;

		// Centres a single line vertically; ascent is negative, so dh - ddh is the baseline that
		// puts the text's top at dh.
		int dh = (H - mTextSize) / 2;
		for (int i = 0; i < d.length; i++) {
			int x = mDip1 + i * gap;
			mPaint.setColor(mTextColor);
			String key = mStrs[i];
			String value = "";
			if (i == 0) {// 时间
				value = StockChartUtility.formatTime(d[0][0]);
			} else if (i == 1) {// 最新价
				value = StockChartUtility.formatPrice(d[1][0], vo.getmDecimalLen());
			} else if (i == 2) {// 涨跌幅
				value = StockChartUtility.formatRate(d[1][0], d[2][0]);
			} else if (i == 3) {// 均价
				// With four details the fourth is a volume, labelled with mStrs[4] and formatted
				// by KCVolManager or CybVolManager when StockHelper.isKeChuang or isChuangYeBan
				// holds.
				if (d.length == 4) {
					key = mStrs[4];
					value = String.valueOf(d[3][0]);
					if (StockHelper.isKeChuang(vo)) {
						value = KCVolManager.formatVolume(value, true);
					} else if (StockHelper.isChuangYeBan(vo)) {
						value = CybVolManager.formatVolume(value, true);
					}
				} else {
					value = StockChartUtility.formatPrice(d[3][0], vo.getmDecimalLen());
				}
			} else if (i == 4) {// 均量
				value = String.valueOf(d[4][0]);
				if (StockHelper.isKeChuang(vo)) {
					value = KCVolManager.formatVolume(value, true);
				} else if (StockHelper.isChuangYeBan(vo)) {
					value = CybVolManager.formatVolume(value, true);
				}
			}

			// 白皮肤下第一个字段和最后一个字段使用固定颜色
			if (mLookFace == LookFace.WHITE) {
				d[0][1] = 0xFF222222;
				d[d.length - 1][1] = 0xFF222222;
			}
			canvas.drawText(key, x, dh - ddh, mPaint);

			mPaint.getTextBounds(key, 0, mStrs[i].length(), mRect);
			// Each value starts ten dips past its label's measured width, in the colour stored at
			// d[i][1].
			x += mRect.width() + mDip1 * 10;
			mPaint.setColor(d[i][1]);
			canvas.drawText(value, x, dh - ddh, mPaint);

		}
	}

	/**
	 * Required before the first draw; onDraw reads the model and screen index through it without a
	 * null check.
	 */
	public void setHolder(StockChartContainer holder) {
		mHolder = holder;
	}

}
