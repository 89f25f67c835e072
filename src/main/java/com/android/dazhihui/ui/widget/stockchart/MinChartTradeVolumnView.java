/*
 * Draws the volume pane of a minute chart: one vertical bar per minute, scaled against the largest
 * volume and coloured up or down by that minute's price move. resetDataModel turns cumulative
 * totals into per-minute volumes and stores them in the model with setTradeVolum. onDraw then
 * reads them back with the current prices and the maximum, so the model must hold them before any
 * bars appear. When the after-hours session is enabled, its items are drawn as extra bars to the
 * right of the regular minutes on a shared scale, and paintBackground shades that region. In
 * portrait a text row adds the maximum volume, the latest volume and the "现手:" volume.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;

/**
 * 成交量控件
 */
public class MinChartTradeVolumnView extends MinStockChartBaseView {
	private int upColor;
	private int lowColor;
	private int textColor;
	private int mTextSize;
	private int mode;
	
	/**
	 * Reused for every text-bounds measurement in onDraw, so the label row can advance by each
	 * text's width without allocating a Rect each frame.
	 */
	private final Rect mRect = new Rect();
	
	/**
	 * Fill colour for the after-hours region, chosen by initColor from the look face.
	 */
	private int keChuangPanHouBgColor;

	public MinChartTradeVolumnView(Context context) {
		super(context);
	}

	public MinChartTradeVolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinChartTradeVolumnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 根据数值换算top的padding值，达到数值越大top的padding值越小的效果。
	 */
	private int getTopPaddingByRatio(int value) {
		// Gives the y of a bar's top: the bar takes value/max of h-2 pixels, measured up from h-2.
		// For example h=102, max 1000 and value 250 give 25 pixels, so the result is 100-25=75.
		// With a maximum of 0 the result is h-2, so the bar has no height.
		int h = getHeight();
		int mMaxVolumn = this.mMaxVolumn;
		int myHeight = h - 2;
		int ratioHeight = (int) ((value * 1.f / mMaxVolumn) * myHeight);
		if (mMaxVolumn == 0) {
			return myHeight;
		}
		return myHeight - ratioHeight;
	}
	
	@Override
	public void initPaint() {
		super.initPaint();
		LookFace lookFace = SettingManager.getInstance().getLookFace();
		initColor(lookFace);
		mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
	}
	
	@Override
	public void paintBackground(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int pt = getPaddingTop();
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pb = getPaddingBottom();

		// 保存原有的画布
		canvas.save();
		
		//----------------------- 盘后分钟图背景渲染 start -----------------------
		boolean isKeChuang = isKeChuangEnabled();
		// The shading is filled before the frame lines so the midline stays visible on top of it.
		if (isKeChuang) {
			// 盘后区域使用单独的背景色
			int keChuangTotalPoint = stockVo.getMinTotalPoint()
					+ (isKeChuang ? stockVo.getKeChuangPoint() : 0);
			// The regular minutes get their share of the width w-2-pl, and the after-hours region
			// starts where that share ends. For example pl=1, w=243, 240 regular and 60
			// after-hours points give 1+240*240/300=193, so everything right of x=193 is filled.
			float boundary = (pl + 1.0f * (w - 2 - pl) * stockVo.getMinTotalPoint()
					/ keChuangTotalPoint);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(keChuangPanHouBgColor);
			canvas.drawRect(boundary, 0, getWidth(), getHeight(), paint);
		}
		//----------------------- 盘后分钟图背景渲染 end -----------------------

		// 给画布重新涂上颜色
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.STROKE);
		float strokeWidth = paint.getStrokeWidth();
		// The shared paint is also used for bars and text, so its stroke width is set to 1dp for
		// these lines and put back afterwards.
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
		// The top border is drawn only when the screen is not in portrait orientation.
		if( getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ){
			canvas.drawLine(pl, pt, w - pr, pt, paint);
		}

		// The midline sits halfway down the padded area and is drawn as 1-pixel dashes every 6
		// pixels, starting at pl+6.
		int h_center = pt + (h - pt - pb) / 2;

		// 中线（虚线）
		for (int i = pl + 6; i < w - pr; i += 6) {
			canvas.drawLine(i, h_center, i + 1, h_center, paint);
		}
		paint.setStrokeWidth(strokeWidth);

		// 按画布原有的样子画
		canvas.restore();
	}

	/**
	 * 渲染
	 * 
	 * @param lookFace
	 */
	public void initColor(LookFace lookFace) {
		// The up and down bar colours are the same for both looks; only the line, text and
		// after-hours colours differ.
		if (lookFace == LookFace.BLACK) {
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
			textColor = getResources().getColor(R.color.minute_default_volum_text_color);
			lowColor = getResources().getColor(R.color.minute_default_volum_low_color);
			upColor = getResources().getColor(R.color.minute_default_volum_up_color);
			keChuangPanHouBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
		} else {
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
			textColor = getResources().getColor(R.color.minute_white_top_text);
			lowColor = getResources().getColor(R.color.minute_default_volum_low_color);
			upColor = getResources().getColor(R.color.minute_default_volum_up_color);
			keChuangPanHouBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
		}
		updateBackgroundColor(getWidth(), getHeight());
		// postInvalidate schedules a redraw and can be called off the UI thread.
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An out-of-range array index anywhere in drawing ends this frame without rethrowing.
		try {
		if (chartContainer == null) {
			return;
		}
		stockVo = chartContainer.getDataModel();
		if (stockVo == null) {
			return;
		}
		// 如果没有分时数据立即返回
		int[][] mOriginalData = stockVo.getMinData();
		if (mOriginalData == null) {
			return;
		}

		// While touch selection is active no bars are drawn; this exit comes before canvas.save,
		// so there is nothing to restore.
		if (isTouchSelectable()) {
			return;
		}
		// 保存原有的画布
		canvas.save();

		///////////////////////////////////////////////
		// 1.解析出分时数据
		stockVo = chartContainer.getDataModel();
		if (stockVo != null) {
		// From here on, every early exit restores the canvas first, to balance the save above.
		mTradeVol = stockVo.getTradeVolum();
		if (mTradeVol == null) {
			canvas.restore();
			return;
		}
		mCurrentPrice = stockVo.getCurrentData();
		if (mCurrentPrice == null) {
			canvas.restore();
			return;
		}
		// The model's maximum sets the y scale for all bars and is the number printed as the
		// maximum label.
		mMaxVolumn = stockVo.getmMaxVol();
		int w = getWidth();
		int h = getHeight();
		int pl = getPaddingLeft();
		// A zero left padding is raised to 1 so the first bar does not sit on the edge.
		if( pl == 0 )pl = 1;

		///////////////////////////////////////////////

		// 2.画成交量柱
		int xp = 0;
		int yp = 0;
		int len = stockVo.getMinLength();
		if (len == 0) {
			canvas.restore();
			return;
		}
		boolean isKeChuang = StockHelper.isKeChuang(stockVo.getStockExtendedStatus());
		boolean isChuangYeBan = StockHelper.isChuangYeBan(stockVo);
		//----------------------- 盘后分钟图 start -----------------------
		// 如果不显示盘后，则不计入盘后点数。
		boolean isShowKeChuang = isKeChuangEnabled();
		// 盘前+盘中+盘后的所有点数。
		int keChuangTotalPoint = stockVo.getMinTotalPoint() + (isShowKeChuang ? stockVo.getKeChuangPoint() : 0);
		//----------------------- 盘后分钟图 end -----------------------

		int yy = 0;
		int cp = stockVo.getCp();
		//----------------------- 盘后分钟图，需要处理最大量 start -----------------------
		if( isShowKeChuang ){
			// Taking the larger of the regular and after-hours maxima keeps both bar sets on one y
			// scale.
			mMaxVolumn = Math.max(mMaxVolumn, stockVo.getStock3301Vo().getMaxVol());
		}
		//----------------------- 盘后分钟图，需要处理最大量 end -----------------------

		for (int i = 0; i < len; i++) {
			// Bars are spaced by the total point count, so with after-hours shown the regular
			// minutes take only their share. For example w=302, pl=1 and 300 points place i=0 at
			// 300*1/300+1=2 and i=239 at 241.
			int x = (w - 2) * (i + 1) / keChuangTotalPoint + pl;
			xp = x;
			yy = getTopPaddingByRatio(mTradeVol[i]);
			yp = h - 1;
			int color = upColor;
			// The first bar is compared with getCp() and later bars with the previous minute's
			// price; an unchanged price counts as up.
			if (i == 0) {
				if (mCurrentPrice[0] - cp >= 0) {
					color = upColor;
				} else {
					color = lowColor;
				}
			} else {
				if (mCurrentPrice[i] - mCurrentPrice[i - 1] >= 0) {
					color = upColor;
				} else {
					color = lowColor;
				}
			}
			float strokeWidth = paint.getStrokeWidth();
			paint.setColor(color);
			// Bars are 3 pixels wide, and the earlier stroke width is put back after each one.
			paint.setStrokeWidth(3);
			canvas.drawLine(xp, yy, xp, yp, paint);
			paint.setStrokeWidth(strokeWidth);
		}

		//----------------------- 盘后分钟图 start -----------------------
		// 盘后是附加的数据，绘制在盘前、盘中之后的位置。
		if( hasStock3301Data() ){
			Stock3301Vo stock3301Vo = stockVo.getStock3301Vo();
			int itemCount = stock3301Vo.getCount();
			int totalPoint = stockVo.getMinTotalPoint();
			Stock3301Vo.Item item, preItem = null;
			for (int i = 0; i < itemCount; i++) {
				// 盘后的点接在分钟总点数的后面。
				int x = pl + (w - pl) * (i + totalPoint + 1) / keChuangTotalPoint;
				item = stock3301Vo.getItem(i);
				// A null item is skipped and does not become preItem, so the next item is compared
				// with the last non-null one.
				if( null == item ){
					continue;
				}
				int yy_i = getTopPaddingByRatio(item.getDeltaVol());
				int y2 = h - 1;
				int color_i = upColor;

				if (preItem == null) {
					if( item.getPrice() - cp >= 0 ){
						color_i = upColor;
					} else {
						color_i = lowColor;
					}
				} else {
					if (item.getPrice() - preItem.getPrice() >= 0) {
						color_i = upColor;
					} else {
						color_i = lowColor;
					}
				}
				preItem = item;
				float strokeWidth = paint.getStrokeWidth();
				paint.setColor(color_i);
				paint.setStrokeWidth(3);
				canvas.drawLine(x, yy_i, x, y2, paint);
				paint.setStrokeWidth(strokeWidth);
			}
		}
		//----------------------- 盘后分钟图 end -----------------------
		if (mPortrait) {
			paint.setTextSize(mTextSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.LEFT);
			String volum = String.valueOf(mMaxVolumn);
			// Board-specific volume formatting is used only for a positive maximum; other boards,
			// and a zero or negative maximum, use the generic number formatter.
			if (isChuangYeBan && mMaxVolumn > 0) {
				volum = CybVolManager.formatVolume(volum, true);
			} else if (isKeChuang && mMaxVolumn > 0) {
				volum = KCVolManager.formatVolume(volum, true);
			} else {
				volum = Functions.formatNumStringBaseOld(Util.getSafeLong(volum));
			}

			// 最大量右对齐
			// For type 0 only the maximum-volume label is drawn.
			if (stockVo.getType() == 0) {
				// For type 0 the row ends here, with the canvas restored before returning.
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(volum, getWidth() - 2, 2 - paint.getFontMetrics().ascent, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.restore();
				return;
			}
			// 最大量左对齐
			canvas.drawText(volum, pl + 2, 2 - paint.getFontMetrics().ascent, paint);
			if (stockVo.getType() == 0) {
				canvas.restore();
				return;
			}
			paint.getTextBounds(volum, 0, volum.length(), mRect);
			int nextStart = pl + 2 + mRect.width() + 15;

			String text = Functions.translateLabel("量:", stockVo);

			canvas.drawText(text, nextStart, 2 - paint.getFontMetrics().ascent, paint);
			paint.getTextBounds(text, 0, text.length(), mRect);
			nextStart += mRect.width();

			nextStart += 15;
			// A negative last-minute volume is set to 0 in the array; the printed latest volume
			// comes from getLastVol, not from this array.
			int yll = mTradeVol[len - 1];
			if (yll < 0) {
				mTradeVol[len - 1] = 0;
			}
			String dealVol = String.valueOf(stockVo.getLastVol());
			if(isChuangYeBan){
				dealVol = CybVolManager.formatVolume3(dealVol, true);
			}else if (isKeChuang) {
				dealVol = KCVolManager.formatVolume3(dealVol, true);
			}
			canvas.drawText(dealVol, nextStart, 2 - paint.getFontMetrics().ascent, paint);
			paint.getTextBounds(dealVol, 0, dealVol.length(), mRect);
			nextStart += mRect.width();

			// 填充现手
			nextStart += 15;
			int mXsVol;
			// 获取模型数据
			int marketType = stockVo.getMarketType();
			//----------------------- 盘后分钟图 start -----------------------
			if ((isKeChuang || isChuangYeBan) && stockVo.getStock3302Vo().isAfterHoursTrading()) {
				mXsVol = stockVo.getKeChuangXsVol();
			} else if( stockVo.getType() != 0 && (marketType == 1 || marketType == 0 || marketType == 11 || marketType == 14 || marketType == 12 || marketType == 13)){
				mXsVol = stockVo.getmXsVol();
			} else {
				mXsVol = 0;
			}
			//----------------------- 盘后分钟图 end -----------------------
			if (mXsVol < 0) {
				canvas.restore();
				return;
			}
			String xianshou = Functions.translateLabel("现手:", stockVo);
			canvas.drawText(xianshou, nextStart, 2 - paint.getFontMetrics().ascent, paint);
			paint.getTextBounds(xianshou, 0, xianshou.length(), mRect);
			nextStart += mRect.width();
			nextStart += 15;
			String xsV = String.valueOf(mXsVol);

			if(isChuangYeBan){
				xsV = CybVolManager.formatVolume3(xsV, true);
			}else if (isKeChuang) {
				xsV = KCVolManager.formatVolume3(xsV, true);
			}
			canvas.drawText(xsV, nextStart, 2 - paint.getFontMetrics().ascent, paint);
		}
		}
		canvas.restore();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	/**
	 * 解析最新的分时数据
	 */
	public void resetDataModel() {
		if(chartContainer != null){
			StockVo stockVo = chartContainer.getDataModel();
			this.stockVo = stockVo;
			if(stockVo == null){
				return;
			}
			int[][] mOriginalData = stockVo.getMinData();
			if(mOriginalData == null){
				return;
			}
			// Starting at Integer.MIN_VALUE lets the first minute always set the maximum; if there
			// are no minutes it stays there. onDraw replaces this field with the model's
			// getmMaxVol.
			mMaxVolumn = Integer.MIN_VALUE;
			long[] posTradeVolum = stockVo.getMinTradeVolum();
			// Both arrays are reused unless their length differs from the number of minData rows,
			// and only the first getMinLength slots are filled.
			if (mCurrentPrice == null || mCurrentPrice.length != mOriginalData.length) {
				mCurrentPrice = new int[mOriginalData.length];
			}
			if (mTradeVol == null || mTradeVol.length != mOriginalData.length) {
				mTradeVol = new int[mOriginalData.length];
			}

			for (int i = 0; i < stockVo.getMinLength(); i++) {
				// Column 1 of each row is the price. The first minute's volume comes from column
				// 3, and every later one is the difference of cumulative totals, so 800 after 500
				// gives 300.
				mCurrentPrice[i] = mOriginalData[i][1];
				// 分钟量
				if (i == 0) {
					mTradeVol[i] = mOriginalData[i][3];
				} else {
					mTradeVol[i] = (int) (posTradeVolum[i] - posTradeVolum[i - 1]);
				}
				if (mTradeVol[i] > mMaxVolumn) {
					mMaxVolumn = mTradeVol[i];
				}
			}
			// 分钟成交量写回模型
			stockVo.setTradeVolum(mTradeVol);
			// Unlike postInvalidate, invalidate must be called on the UI thread.
			invalidate();
		}
	}

	public void setPortrait(boolean portrait) {
		mPortrait = portrait;
	}
	
	private boolean mPortrait = true;
	
	private int mMaxVolumn;
	private int mCurrentPrice[];
	private int mTradeVol[];
	
};
