/*
 * Draws a list panel that accompanies a minute chart for one security, and turns taps on it into
 * navigation. setStockType picks the layout. The setters store the row lists, the two contribution
 * vectors and the container that supplies the current StockVo and activity. onDraw dispatches on
 * mType to one draw method; each method paints from y = 0 a header band, a column-title band and
 * data rows, then returns the bottom y, and onDraw resizes the view to that height. onTouchEvent
 * rebuilds the row index from the same fixed band heights, so its arithmetic must change together
 * with the drawing code and with the list sizes each layout expects.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A bare View with no children: every cell is painted by hand and hit-tested by arithmetic. The
 * draw methods and onTouchEvent therefore share itemHeight, titleHeight and the contribution row
 * spacing.
 */
public class MinChartListView extends View {
	/**
	 * Layout selectors stored in mType through setStockType. onDraw and onTouchEvent compare mType
	 * against these values, and any value not listed here draws nothing and ignores taps.
	 */
	public static int  PLATETYPE = 0;
	public static int  INDEXTYPE = 1;
	public static int  US_HK_INDEXTYPE=3;
	public static int  HS300_SZ50=7;
	public static int CDR_TYPE = 8;
	public static int GDR_TYPE = 10;
	public static int INDEX_SANBAN = 11;
	public static int BZ50=50;
	/**
	 * Both are set in onSizeChanged. onDraw overwrites mHeight with the content height it has just
	 * drawn, and clearData resets it to 0 so the next draw re-applies the height.
	 */
	private int mWidth;
	private int mHeight;
	private int mTextSize;
	/**
	 * Font size of the index-contribution block. drawIndexContent lowers it in 2-pixel steps until
	 * one half-width row fits, and keeps the result in this field, so later draws start from the
	 * reduced size and never grow back.
	 */
	private int mTextSizeGX;
	private int mTitleTextSize;
	private int mNameTextSize;
	private int mCodeTextSize;
	private int mTextSep=15;
	/**
	 * Written only by drawIndexContent as mTextSep plus mTextSizeGX. onTouchEvent reads it to find
	 * contribution rows, so a tap in that area relies on a draw having run first.
	 */
	private int mSpaceHeight = 0;
	private int mLineColor;
	private int mTextColor;
	private int mHLineColor;
	private int mLBColor;
	private int mDdxColor;
	private int mStockNameColor;
	private int mStockCodeColor;
	private int mTitleBgColor;
	private int mTitleTextColor;
	/**
	 * Kept by initColor. In the plate and BZ50 layouts, WHITE makes the last value column use
	 * mDdxColor instead of the row's own color.
	 */
	private LookFace mLookFace;
	private Paint mPaint;
	/**
	 * Scratch rectangle reused by every getTextBounds call. Each measurement overwrites it, so a
	 * value has to be read before the next measurement.
	 */
	private Rect mRect;
	/**
	 * One of the static layout constants; defaults to 0, which is PLATETYPE.
	 */
	private int mType;
	/**
	 * Column titles loaded from string arrays. The plate and BZ50 layouts read indexes 0 to 4 of
	 * mPlateItemChar, and the index layout reads 0 to 3 of mIndexItemChar.
	 */
	private String[] mPlateItemChar;
	private String[] mIndexItemChar;
	private String[] mUSIndexItemChar;
	private String[] mSanbanIndexItemChar;
	private String[] mCDRItemChar;
	private String[] mGDRItemChar;
	/**
	 * drawable1 marks the left end of each section header and drawable2 is the arrow at its right
	 * end. initColor replaces drawable2 with a theme-specific image.
	 */
	private Drawable drawable1;
	private Drawable drawable2;
	/**
	 * Shared font metrics, refreshed after each text-size change. Baselines are computed as top
	 * minus ascent; ascent is negative, so this pushes text below the top edge.
	 */
	private Paint.FontMetricsInt fontMetrics;
	
	/**
	 * Container chain used to reach the current StockVo (getHolder().getStockVo()) and the hosting
	 * activity (getHolder().getHolder().getActivity()). It must be set before a CDR or GDR draw
	 * and before most taps.
	 */
	private MinChartContainer mHolder;

	/**
	 * Rows drawn in the first section of every layout except CDR/GDR. Each row supplies rowData,
	 * rowColor, stockCode and attachObj[0], which is cast to String as the code when a row is
	 * tapped.
	 */
	private List<TableLayoutGroup.TableLayoutData> mStockData;
	/**
	 * Rows of the second section, read only by the index layout; the tap handler expects exactly
	 * six of them.
	 */
	private List<TableLayoutGroup.TableLayoutData> mPlateData;
	
	/**
	 * Left and right columns of the index-contribution block, drawn side by side from the same
	 * top.
	 */
	private Vector<ContributeItem> mMaxContrs;
	private Vector<ContributeItem> mMinContrs;
	
	// 单个列表项的高度
	private int itemHeight;
	// 标题列表的高度
	private int titleHeight;
	// 单个条目中左右padding
	private int mPadding;
	// 中间两列相对中线的偏移基数
	private int mGapLenth;
	/**
	 * Pixel size of one dip, used to size the small vertical bar in the CDR header.
	 */
	private int mDip1;

	/**
	 * Titles for the contribution block. Index 0 heads both name columns, 1 and 2 head the left
	 * and right middle columns, and 3 heads both point columns.
	 */
	private String[] mTitle = new String[] { "名称", "涨幅", "跌幅", "点数"};

	public MinChartListView(Context context) {
		this(context, null, 0);
	}

	public MinChartListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every dimension is resolved to pixels once here and cached. initColor runs last because it
	 * replaces drawable2 and overwrites the line color assigned a few lines below.
	 */
	public MinChartListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mTextSize = this.getResources().getDimensionPixelSize(R.dimen.dip12);
		this.mTextSizeGX = this.getResources().getDimensionPixelSize(R.dimen.dip12);
		this.mTitleTextSize = this.getResources().getDimensionPixelSize(R.dimen.dip15);
		this.mNameTextSize = this.getResources().getDimensionPixelSize(R.dimen.dip17);
		this.mCodeTextSize = this.getResources().getDimensionPixelSize(R.dimen.dip14);
		this.mGapLenth = this.getResources().getDimensionPixelSize(R.dimen.dip35);
		mTextSep = this.getResources().getDimensionPixelSize(R.dimen.dip8);
		this.titleHeight = this.getResources().getDimensionPixelOffset(R.dimen.dip30);
		mDip1 = this.getResources().getDimensionPixelOffset(R.dimen.dip1);

		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mRect = new Rect();
		this.mLineColor = 0xff888888;
		this.mPlateItemChar = getResources().getStringArray(R.array.minute_plate_item);
		this.mIndexItemChar = getResources().getStringArray(R.array.minute_index_item);
		this.mUSIndexItemChar=getResources().getStringArray(R.array.minute_us_index_item);
		this.mSanbanIndexItemChar = getResources().getStringArray(R.array.minute_sanban_index_item);
		this.mCDRItemChar = getResources().getStringArray(R.array.minute_cdr_item);
		this.mGDRItemChar = getResources().getStringArray(R.array.minute_gdr_item);
		drawable1 = getResources().getDrawable(R.drawable.minute_index_point_big);
		drawable2 = getResources().getDrawable(R.drawable.minute_index_arrow);
		itemHeight = getResources().getDimensionPixelOffset(R.dimen.dip45);
		mPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);
		
		// The current theme from SettingManager chooses the initial colors; initColor can be
		// called again later to switch themes.
		LookFace currentLookFace = SettingManager.getInstance().getLookFace();
		this.initColor(currentLookFace);
	}

	/**
	 * Walks the container chain to the hosting activity and checks each link for null. If any link
	 * is missing it falls back to the root view's context, which may not be an Activity; that is
	 * why some tap branches add FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context getCurrentActivityContext() {
		if (mHolder != null && mHolder.getHolder() != null && mHolder.getHolder().getHolder() != null
				&& mHolder.getHolder().getHolder().getActivity() != null) {
			return mHolder.getHolder().getHolder().getActivity();
		}
		return getRootView().getContext();
	}

	/**
	 * Draws a header band, a title band and one band per stock, each itemHeight tall, and returns
	 * the y of the last divider. With no stock data it returns 2 * itemHeight. The HS300_SZ50
	 * layout draws through this method as well.
	 */
	public int drawPlateContent(Canvas canvas) {
		// 画标题
		// 总共6列
		int totalCol = 6;

		int mWidth = this.mWidth;

		mPaint.setStrokeWidth(1);

		int perRowHeight = itemHeight;
		int rowTop = 0;
		// The marker sits at the left padding, vertically inside the first band, which spans 0 to
		// itemHeight.
		drawable1.setBounds(mPadding + 0, (perRowHeight - drawable1.getMinimumWidth()) / 2,
				mPadding + drawable1.getMinimumWidth(), (perRowHeight - drawable1.getMinimumWidth()) / 2
						+ drawable1.getMinimumHeight());
		drawable1.draw(canvas);

		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header1 = "板块成分股";
		mPaint.getTextBounds(header1, 0, header1.length(), mRect);
		fontMetrics = mPaint.getFontMetricsInt();
		// The baseline centers the header text's measured bounds on the band's middle; the extra 3
		// pixels lift it slightly. The "more" label below reuses this measurement.
		canvas.drawText(header1, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0
				+ perRowHeight / 2 - mRect.height() / 2 - fontMetrics.ascent - 3, mPaint);

		// The arrow is right-aligned inside the padding. The "more" label is placed to its left,
		// offset by twice the padding plus the marker's width.
		int tmpLeft = (mWidth - drawable2.getMinimumWidth()) - mPadding;
		drawable2.setBounds(tmpLeft, (perRowHeight - drawable2.getMinimumHeight()) / 2, mWidth - mPadding,
				(perRowHeight - drawable2.getMinimumHeight()) / 2 + drawable2.getMinimumHeight());
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 2 - drawable1.getMinimumWidth(), 0
				+ perRowHeight / 2 - mRect.height() / 2 - fontMetrics.ascent - 3, mPaint);

		rowTop = perRowHeight;

		// Six nominal columns over the padded width. The name takes one and a half of them, and
		// the rest is split into four equal value columns.
		int colWidth = (mWidth - 2 * mPadding) / totalCol;

		// 画标题栏
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);

		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);

		mPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = mPaint.getFontMetricsInt();

		mPaint.setColor(mTextColor);
		mPaint.getTextBounds(mPlateItemChar[0], 0, mPlateItemChar[0].length(), mRect);
		canvas.drawText(mPlateItemChar[0], (0 + mPadding + colWidth / 2), rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Value columns are centered at tmpLeft + vgap/2 + k * vgap. Example: width 1080, padding
		// 15 → colWidth 175, tmpLeft 87*3+15 = 276, vgap (1080-15-276)/4 = 197, centers at 374,
		// 571, 768 and 965.
		tmpLeft = (mPadding + colWidth / 2 * 3);
		int vgap = (mWidth - mPadding - tmpLeft) / 4;
		canvas.drawText(mPlateItemChar[1], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mPlateItemChar[2], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mPlateItemChar[3], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mPlateItemChar[4], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);

		rowTop += perRowHeight;

		mPaint.setColor(mLineColor);
		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);
		int oldTop;
		oldTop = rowTop;
		// Rows start right under the title divider. Each iteration draws one stock and moves
		// oldTop down by itemHeight.
		if ((mStockData != null) && (mStockData.size() != 0)) {
			if ((mStockData != null) && (mStockData.size() > 0)) {
				for (int i = 0; i < mStockData.size(); i++) {
					mPaint.setTextAlign(Paint.Align.LEFT);
					fontMetrics = mPaint.getFontMetricsInt();

					colWidth = (mWidth - 2 * mPadding) / totalCol;
					mPaint.setTextSize(mNameTextSize);
					mPaint.setColor(mStockNameColor);
					String name = mStockData.get(i).rowData[0];
					mPaint.getTextBounds(name, 0, name.length(), mRect);
					boolean subStrFlag = false;
					// Drops trailing characters until the name fits in one and a half columns
					// (with colWidth 175, the limit is 87*3 = 261 px). An empty name measures 0
					// wide and is left as it is.
					while (mRect.width() > (colWidth / 2) * 3) {
						subStrFlag = true;
						name = name.substring(0, name.length() - 1);
						mPaint.getTextBounds(name, 0, name.length(), mRect);
					}
					// When anything was cut, one more character is removed so the "..." takes its
					// place.
					if (subStrFlag) {
						name = name.substring(0, name.length() - 1) + "...";
					}
					// Name and code share the band in three equal gaps. Example: band 45, name 17,
					// code 14 → gap 14/3 = 4, name baseline at top+21, code baseline at top + 28/3
					// + 31 = top+40.
					canvas.drawText(name, 0 + mPadding, (perRowHeight - mNameTextSize - mCodeTextSize) / 3 + oldTop
							+ mNameTextSize, mPaint);
					mPaint.setTextSize(mCodeTextSize);
					mPaint.setColor(mStockCodeColor);

					canvas.drawText(mStockData.get(i).stockCode, 0 + mPadding, (perRowHeight - mNameTextSize - mCodeTextSize)
							* 2 / 3 + oldTop + mNameTextSize + mCodeTextSize, mPaint);
					mPaint.setTextAlign(Paint.Align.CENTER);
					mPaint.setTextSize(mNameTextSize);
					// This layout shows rowData columns 1, 2, 5 and 6, each with the rowColor of
					// the same index, vertically centered on the name size.
					mPaint.setColor(mStockData.get(i).rowColor[1]);

					tmpLeft = colWidth / 2 * 3 + mPadding;
					vgap = (mWidth - mPadding - tmpLeft) / 4;
					canvas.drawText(mStockData.get(i).rowData[1], tmpLeft + vgap / 2, (perRowHeight - mNameTextSize) / 2
							+ oldTop + mNameTextSize, mPaint);
					mPaint.setColor(mStockData.get(i).rowColor[2]);
					canvas.drawText(mStockData.get(i).rowData[2], tmpLeft + vgap + vgap / 2, (perRowHeight - mNameTextSize)
							/ 2 + oldTop + mNameTextSize, mPaint);
					mPaint.setColor(mStockData.get(i).rowColor[5]);
					canvas.drawText(mStockData.get(i).rowData[5], tmpLeft + vgap * 2 + vgap / 2, (perRowHeight - mNameTextSize)
							/ 2 + oldTop + mNameTextSize, mPaint);
					mPaint.setColor(mStockData.get(i).rowColor[6]);
					// In the white theme the last column ignores the row color and uses the fixed
					// mDdxColor.
					if(mLookFace==LookFace.WHITE){
						mPaint.setColor(mDdxColor);
					}
					canvas.drawText(mStockData.get(i).rowData[6], tmpLeft + vgap * 3 + vgap / 2, (perRowHeight - mNameTextSize)
							/ 2 + oldTop + mNameTextSize, mPaint);

					// The divider is drawn at the new oldTop, so the bottom of the last row is
					// also the value returned.
					oldTop += perRowHeight;
					mPaint.setColor(mLineColor);
					canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
				}
			}
		}

		return oldTop;
	}

	/**
	 * Draws three stacked sections: the mStockData rows under one header, the mPlateData rows
	 * under a second, then the contribution block. It returns the lower bottom of the contribution
	 * block's two columns. With six rows in each list, the contribution block starts at 17 *
	 * itemHeight, the offset onTouchEvent assumes.
	 */
	public int drawIndexContent(Canvas canvas) {
		// 画标题
		// 总共4列
		int totalCol = 4;

		int mWidth = this.mWidth;
		int perRowHeight = itemHeight;
		int rowTop = 0;
		// Four nominal columns; a name may use one full column before it is truncated.
		int colWidth = (mWidth - 2 * mPadding) / totalCol;
		// 表头的高度
		int hh = drawable1.getMinimumHeight();
		// 表头的宽度
		int hw = drawable1.getMinimumWidth();
		// 更多的高度
		int mh = drawable2.getMinimumHeight();
		// 更多的宽度
		int mw = drawable2.getMinimumWidth();

		mPaint.setStrokeWidth(1);
		drawable1.setBounds(mPadding + 0, (perRowHeight - drawable1.getMinimumHeight()) / 2,
				mPadding + 0 + drawable1.getMinimumWidth(), (perRowHeight - drawable1.getMinimumHeight()) / 2
						+ drawable1.getMinimumHeight());
		drawable1.draw(canvas);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header1 = "板块资金";
		mPaint.getTextBounds(header1, 0, header1.length(), mRect);
		fontMetrics = mPaint.getFontMetricsInt();
		canvas.drawText(header1, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0
				+ perRowHeight / 2 - mRect.height() / 2 - fontMetrics.ascent - 3, mPaint);

		int tmpLeft = (mWidth - drawable2.getMinimumWidth()) - mPadding;
		drawable2.setBounds(tmpLeft, (perRowHeight - drawable2.getMinimumHeight()) / 2, mWidth - mPadding,
				(perRowHeight - drawable2.getMinimumHeight()) / 2 + drawable2.getMinimumHeight());
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 2 - drawable1.getMinimumWidth(), 0
				+ perRowHeight / 2 - mRect.height() / 2 - fontMetrics.ascent - 3, mPaint);

		rowTop = perRowHeight;

		colWidth = (mWidth - 2 * mPadding) / totalCol;

		// 画标题栏
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);

		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);

		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = mPaint.getFontMetricsInt();
		mPaint.getTextBounds(mIndexItemChar[0], 0, mIndexItemChar[0].length(), mRect);
		canvas.drawText(mIndexItemChar[0], mPadding + 0, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		// The last title is right-aligned at the padding. The middle two are centered
		// mGapLenth*3/2 either side of the view's center; for example, with width 1080 and
		// mGapLenth 35 they sit at 488 and 592.
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mIndexItemChar[3], mWidth - mPadding, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mIndexItemChar[2], mWidth / 2 + mGapLenth * 3 / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		canvas.drawText(mIndexItemChar[1], mWidth / 2 - mGapLenth * 3 / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);

		rowTop += perRowHeight;

		mPaint.setColor(mLineColor);
		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);
		int oldTop;

		oldTop = rowTop;
		// No emptiness check is needed here: a null list skips the rows, and the next header is
		// drawn at the current oldTop either way.
		if (mStockData != null) {
			for (int i = 0; i < mStockData.size(); i++) {
				mPaint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = mPaint.getFontMetricsInt();

				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mStockNameColor);
				String name = mStockData.get(i).rowData[0];
				mPaint.getTextBounds(name, 0, name.length(), mRect);
				boolean subStrFlag = false;
				// Same truncation as the plate layout, but the limit is one column wide.
				while (mRect.width() > colWidth) {
					subStrFlag = true;
					name = name.substring(0, name.length() - 1);
					mPaint.getTextBounds(name, 0, name.length(), mRect);
				}
				if (subStrFlag) {
					name = name.substring(0, name.length() - 1) + "...";
				}
				canvas.drawText(name, 0 + mPadding, oldTop + (perRowHeight - mNameTextSize - mCodeTextSize) / 3
						+ mNameTextSize, mPaint);
				mPaint.setTextSize(mCodeTextSize);
				mPaint.setColor(mStockCodeColor);

				canvas.drawText(mStockData.get(i).stockCode, 0 + mPadding, oldTop
						+ (perRowHeight - mNameTextSize - mCodeTextSize) * 2 / 3 + mNameTextSize + mCodeTextSize, mPaint);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mStockData.get(i).rowColor[1]);
				canvas.drawText(mStockData.get(i).rowData[1], mWidth / 2 - mGapLenth * 3 / 2, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);
				mPaint.setColor(mStockData.get(i).rowColor[2]);
				canvas.drawText(mStockData.get(i).rowData[2], mWidth / 2 + mGapLenth * 3 / 2, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);
				// The fourth value is right-aligned to match its title, so long numbers grow
				// leftward.
				mPaint.setTextAlign(Paint.Align.RIGHT);
				mPaint.setColor(mStockData.get(i).rowColor[3]);
				canvas.drawText(mStockData.get(i).rowData[3], mWidth - mPadding, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

				oldTop += perRowHeight;
				mPaint.setColor(mLineColor);
				canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
			}
		}

		// The second header band begins where the stock rows end; the drawables are re-bounded at
		// oldTop because they were last placed at the top.
		drawable1.setBounds(mPadding + 0, (perRowHeight - hw) / 2 + oldTop, mPadding + 0 + drawable1.getMinimumWidth(),
				(perRowHeight - drawable1.getMinimumHeight()) / 2 + oldTop + drawable1.getMinimumHeight());
		drawable1.draw(canvas);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header2 = "个股资金";
		mPaint.getTextBounds(header2, 0, header2.length(), mRect);

		fontMetrics = mPaint.getFontMetricsInt();
		canvas.drawText(header2, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0 + perRowHeight / 2 - mRect.height()
				/ 2 + oldTop - fontMetrics.ascent - 3, mPaint);
		tmpLeft = mWidth - mw - mPadding;
		drawable2.setBounds(tmpLeft, (perRowHeight - mh) / 2 + oldTop, mWidth - mPadding, (perRowHeight - mh) / 2 + oldTop
				+ mh);
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 2 - drawable1.getMinimumWidth(), 0 + perRowHeight / 2 - mRect.height()
				/ 2 + oldTop - fontMetrics.ascent - 3, mPaint);
		oldTop += perRowHeight;
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);
		canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);

		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setColor(mTextColor);

		fontMetrics = mPaint.getFontMetricsInt();
		mPaint.getTextBounds(mIndexItemChar[0], 0, mIndexItemChar[0].length(), mRect);
		canvas.drawText(mIndexItemChar[0], mPadding + 0, (perRowHeight - mRect.height()) / 2 + oldTop - fontMetrics.ascent,
				mPaint);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mIndexItemChar[3], mWidth - mPadding, (perRowHeight - mRect.height()) / 2 + oldTop
				- fontMetrics.ascent, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mIndexItemChar[2], mWidth / 2 + mGapLenth * 3 / 2, (perRowHeight - mRect.height()) / 2 + oldTop
				- fontMetrics.ascent, mPaint);
		canvas.drawText(mIndexItemChar[1], mWidth / 2 - mGapLenth * 3 / 2, (perRowHeight - mRect.height()) / 2 + oldTop
				- fontMetrics.ascent, mPaint);
		oldTop += perRowHeight;

		mPaint.setColor(mLineColor);

		canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);

		// The second list repeats the stock-row geometry, so each of its rows is also itemHeight
		// tall for hit-testing.
		if (mPlateData != null) {
			for (int i = 0; i < mPlateData.size(); i++) {
				mPaint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = mPaint.getFontMetricsInt();

				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mStockNameColor);

				String name = mPlateData.get(i).rowData[0];
				mPaint.getTextBounds(name, 0, name.length(), mRect);
				boolean subStrFlag = false;
				while (mRect.width() > colWidth) {
					subStrFlag = true;
					name = name.substring(0, name.length() - 1);
					mPaint.getTextBounds(name, 0, name.length(), mRect);
				}
				if (subStrFlag) {
					name = name.substring(0, name.length() - 1) + "...";
				}
				canvas.drawText(name, 0 + mPadding, oldTop + (perRowHeight - mNameTextSize - mCodeTextSize) / 3
						+ mNameTextSize, mPaint);
				mPaint.setTextSize(mCodeTextSize);
				mPaint.setColor(mStockCodeColor);

				canvas.drawText(mPlateData.get(i).stockCode, 0 + mPadding, oldTop
						+ (perRowHeight - mNameTextSize - mCodeTextSize) * 2 / 3 + mNameTextSize + mCodeTextSize, mPaint);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mPlateData.get(i).rowColor[1]);
				canvas.drawText(mPlateData.get(i).rowData[1], mWidth / 2 - mGapLenth * 3 / 2, oldTop + (perRowHeight - mNameTextSize)
						/ 2 + mNameTextSize, mPaint);
				mPaint.setColor(mPlateData.get(i).rowColor[2]);
				canvas.drawText(mPlateData.get(i).rowData[2], mWidth / 2 + mGapLenth * 3 / 2, oldTop + (perRowHeight - mNameTextSize)
						/ 2 + mNameTextSize, mPaint);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				mPaint.setColor(mPlateData.get(i).rowColor[3]);
				canvas.drawText(mPlateData.get(i).rowData[3], mWidth - mPadding, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

				oldTop += perRowHeight;
				mPaint.setColor(mLineColor);
				canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
			}
		}

		// The third header sits right under the second list. The contribution block follows it
		// with its own smaller row height.
		drawable1.setBounds(mPadding + 0, (perRowHeight - hw) / 2 + oldTop, mPadding + 0 + drawable1.getMinimumWidth(),
				(perRowHeight - drawable1.getMinimumHeight()) / 2 + oldTop + drawable1.getMinimumHeight());
		drawable1.draw(canvas);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header3 = "指数贡献";
		mPaint.getTextBounds(header3, 0, header3.length(), mRect);

		fontMetrics = mPaint.getFontMetricsInt();
		canvas.drawText(header3, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0 + perRowHeight / 2 - mRect.height()
				/ 2 + oldTop - fontMetrics.ascent - 3, mPaint);
		tmpLeft = mWidth - mw - mPadding;
		drawable2.setBounds(tmpLeft, (perRowHeight - mh) / 2 + oldTop, mWidth - mPadding, (perRowHeight - mh) / 2 + oldTop
				+ mh);
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 2 - drawable1.getMinimumWidth(), 0 + perRowHeight / 2 - mRect.height()
				/ 2 + oldTop - fontMetrics.ascent - 3, mPaint);
		oldTop += perRowHeight;
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);
		canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);

		// Top of the contribution block, kept for the vertical divider drawn after both columns.
		int contributeTop = oldTop;

		int nameWidth;
		int riseWidth;
		int ptWidth;

		// 缩小字号直到左半边能放下一行
		do {
			nameWidth = BaseFuction.stringWidthWithSize("浦发银行*", mTextSizeGX);
			riseWidth = BaseFuction.stringWidthWithSize("+00.00%", mTextSizeGX);
			ptWidth = BaseFuction.stringWidthWithSize("+0.00", mTextSizeGX);
			mTextSizeGX -= 2;
		} while (nameWidth + riseWidth + ptWidth > (mWidth / 2 - 8));

		// Undoes the last decrement, so the field holds the size whose widths were measured last
		// and fit (32 in the example).
		mTextSizeGX += 2;

		// Leftover half-width is split into two gaps. Example: half width 540, widths 200+120+80 →
		// (540-400-8)/2 = 66 px.
		int gap = (mWidth / 2 - nameWidth - riseWidth - ptWidth - 8) / 2;
		// One row of this block is mTextSep above the text plus mSpaceHeight below its top,
		// 2*mTextSep + mTextSizeGX in all; the tap handler uses the same sum.
		mSpaceHeight = mTextSep + mTextSizeGX;
		mPaint.setTextSize(mTextSizeGX);
		mPaint.setColor(mTextColor);

		// The title row repeats on both halves: name at the left, rise or fall next to it, points
		// right-aligned at each half's right edge.
		BaseFuction.drawStringWithP(mTitle[0], 4, mSpaceHeight * 0 + oldTop + mTextSep, Paint.Align.LEFT, canvas, mPaint);
		BaseFuction.drawStringWithP(mTitle[1], 4 + nameWidth + gap, mSpaceHeight * 0 + oldTop + mTextSep, Paint.Align.LEFT,
				canvas, mPaint);
		BaseFuction.drawStringWithP(mTitle[3], mWidth / 2 - 10, mSpaceHeight * 0 + oldTop + mTextSep, Paint.Align.RIGHT, canvas,
				mPaint);

		BaseFuction.drawStringWithP(mTitle[0], mWidth / 2 + 4, mSpaceHeight * 0 + oldTop + mTextSep, Paint.Align.LEFT, canvas,
				mPaint);
		BaseFuction.drawStringWithP(mTitle[2], mWidth / 2 + 4 + nameWidth + gap, mSpaceHeight * 0 + oldTop + mTextSep, Paint.Align.LEFT,
				canvas, mPaint);
		BaseFuction.drawStringWithP(mTitle[3], mWidth - 10, mSpaceHeight * 0 + oldTop + mTextSep, Paint.Align.RIGHT, canvas, mPaint);

		// Advances by the same height as a data row, so the title counts as band 0 when a tap is
		// hit-tested.
		oldTop += mTextSep + mSpaceHeight;

		mPaint.setColor(mLineColor);
		canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);

		// 左右两列从同一行开始
		int listTop = oldTop;
		if (mMaxContrs != null) {
			for (int i = 0; i < mMaxContrs.size(); i++) {
				ContributeItem cItem = mMaxContrs.get(i);
				String name = cItem.getName();

				// Names longer than four characters are cut to four and marked with "*", matching
				// the width of the sample string measured above.
				if (name != null && name.length() > 4) {
					name = name.substring(0, 4) + "*";
				}

				// Text is drawn mTextSep below the row top. The row then ends mSpaceHeight lower,
				// where a half-width divider closes it.
				oldTop += mTextSep;

				mPaint.setColor(mStockNameColor);
				BaseFuction.drawStringWithP(name, 4, oldTop, Paint.Align.LEFT, canvas, mPaint);

				// The rise and point texts of the left column use Drawer.getColor(1); the right
				// column uses Drawer.getColor(-1).
				mPaint.setColor(Drawer.getColor(1));
				BaseFuction.drawStringWithP(cItem.getRise(), 4 + nameWidth + gap, oldTop, Paint.Align.LEFT, canvas, mPaint);
				BaseFuction.drawStringWithP(cItem.getPoint(), mWidth / 2 - 4, oldTop, Paint.Align.RIGHT, canvas, mPaint);

				oldTop += mSpaceHeight;

				mPaint.setColor(mLineColor);
				canvas.drawLine(0, oldTop, mWidth / 2, oldTop, mPaint);

			}
		}

		// The left column's bottom is saved before the right column is drawn from the same top.
		int leftBottom = oldTop;
		oldTop = listTop;

		if (mMinContrs != null) {
			for (int i = 0; i < mMinContrs.size(); i++) {
				ContributeItem cItem = mMinContrs.get(i);
				String name = cItem.getName();

				if (name != null && name.length() > 4) {
					name = name.substring(0, 4) + "*";
				}

				oldTop += mTextSep;

				mPaint.setColor(mStockNameColor);
				BaseFuction.drawStringWithP(name, mWidth / 2 + 4, oldTop, Paint.Align.LEFT, canvas, mPaint);

				mPaint.setColor(Drawer.getColor(-1));
				BaseFuction.drawStringWithP(cItem.getRise(), mWidth / 2 + 4 + nameWidth + gap, oldTop, Paint.Align.LEFT, canvas,
						mPaint);
				BaseFuction.drawStringWithP(cItem.getPoint(), mWidth - 4, oldTop, Paint.Align.RIGHT, canvas, mPaint);

				oldTop += mSpaceHeight;

				mPaint.setColor(mLineColor);
				canvas.drawLine(mWidth / 2, oldTop, mWidth, oldTop, mPaint);
			}
		}

		// The two lists may differ in length; the taller column decides the returned height.
		int bottom = leftBottom < oldTop ? oldTop : leftBottom;

		mPaint.setColor(mLineColor);
		// The center divider runs from the block's title top down to the taller column's bottom.
		canvas.drawLine(mWidth / 2, contributeTop, mWidth / 2, bottom, mPaint);

		return bottom;
	}
	
	/**
	 * Same bands and column split as drawPlateContent, with a different header text and value
	 * columns 1 to 4. A small colored tag drawn after each code is the only other difference.
	 */
	public int drawBeizheng50(Canvas canvas){
		// 画标题
		// 总共6列
		int totalCol = 6;

		int mWidth = this.mWidth;
		int perRowHeight = itemHeight;
		int rowTop = 0;

		mPaint.setStrokeWidth(1);
		drawable1.setBounds(mPadding + 0, (perRowHeight - drawable1.getMinimumWidth()) / 2,
				mPadding + drawable1.getMinimumWidth(), (perRowHeight - drawable1.getMinimumWidth()) / 2
						+ drawable1.getMinimumHeight());
		drawable1.draw(canvas);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header1 = "指数成分股";
		mPaint.getTextBounds(header1, 0, header1.length(), mRect);
		fontMetrics = mPaint.getFontMetricsInt();
		canvas.drawText(header1, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0 + perRowHeight / 2 - mRect.height()
				/ 2 - fontMetrics.ascent - 3, mPaint);

		int tmpLeft = (mWidth - drawable2.getMinimumWidth()) - mPadding;
		drawable2.setBounds(tmpLeft, (perRowHeight - drawable2.getMinimumHeight()) / 2, mWidth - mPadding,
				(perRowHeight - drawable2.getMinimumHeight()) / 2 + drawable2.getMinimumHeight());
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 2 - drawable1.getMinimumWidth(), 0 + perRowHeight / 2 - mRect.height()
				/ 2 - fontMetrics.ascent - 3, mPaint);

		rowTop = perRowHeight;

		int colWidth = (mWidth - 2 * mPadding) / totalCol;

		// 画标题栏
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);

		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);

		mPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = mPaint.getFontMetricsInt();

		mPaint.setColor(mTextColor);
		mPaint.getTextBounds(mPlateItemChar[0], 0, mPlateItemChar[0].length(), mRect);
		canvas.drawText(mPlateItemChar[0], (0 + mPadding + colWidth / 2), rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);

		mPaint.setTextAlign(Paint.Align.CENTER);

		tmpLeft = (mPadding + colWidth / 2 * 3);
		int vgap = (mWidth - mPadding - tmpLeft) / 4;
		canvas.drawText(mPlateItemChar[1], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mPlateItemChar[2], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mPlateItemChar[3], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mPlateItemChar[4], tmpLeft + vgap / 2, rowTop + (perRowHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);

		rowTop += perRowHeight;

		mPaint.setColor(mLineColor);
		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);
		int oldTop;
		oldTop = rowTop;

		if ((mStockData != null) && (mStockData.size() != 0)) {
			if ((mStockData != null) && (mStockData.size() > 0)) {
				for (int i = 0; i < mStockData.size(); i++) {
					mPaint.setTextAlign(Paint.Align.LEFT);
					fontMetrics = mPaint.getFontMetricsInt();
					colWidth = (mWidth - 2 * mPadding) / totalCol;
					mPaint.setTextSize(mNameTextSize);
					mPaint.setColor(mStockNameColor);
					String name = mStockData.get(i).rowData[0];
					mPaint.getTextBounds(name, 0, name.length(), mRect);
					boolean subStrFlag = false;
					while (mRect.width() > (colWidth / 2) * 3) {
						subStrFlag = true;
						name = name.substring(0, name.length() - 1);
						mPaint.getTextBounds(name, 0, name.length(), mRect);
					}
					if (subStrFlag) {
						name = name.substring(0, name.length() - 1) + "...";
					}
					canvas.drawText(name, 0 + mPadding, (perRowHeight - mNameTextSize - mCodeTextSize) / 3 + oldTop
							+ mNameTextSize, mPaint);
					mPaint.setTextSize(mCodeTextSize);
					mPaint.setColor(mStockCodeColor);

					canvas.drawText(mStockData.get(i).stockCode, 0 + mPadding, (perRowHeight - mNameTextSize - mCodeTextSize)
							* 2 / 3 + oldTop + mNameTextSize + mCodeTextSize, mPaint);

					// 代码后面的“京”字标记
					mPaint.getTextBounds(mStockData.get(i).stockCode, 0, mStockData.get(i).stockCode.length(), mRect);
					int codeWidth = mRect.width();
					mPaint.setColor(Color.argb(255, 237, 141, 53));
					float markTextSize = getResources().getDimension(R.dimen.dip10);
					mPaint.setTextSize(markTextSize);
					mPaint.getTextBounds("京", 0, 1, mRect);
					int markLeft = mPadding + codeWidth + 5;
					int markTop = (perRowHeight - mNameTextSize - mCodeTextSize) * 2 / 3 + oldTop + mNameTextSize
							+ (int) markTextSize / 3;
					// The tag background is 1.3 times the glyph bounds at the dip10 size. The
					// white glyph is then drawn left-aligned from the same x.
					canvas.drawRect(new Rect(markLeft, markTop, markLeft + (int) (mRect.width() * 1.3),
							markTop + (int) (mRect.height() * 1.3)), mPaint);
					mPaint.setColor(Color.WHITE);
					canvas.drawText("京", markLeft, (perRowHeight - mNameTextSize - mCodeTextSize) * 2 / 3 + oldTop
							+ mNameTextSize + (int) (markTextSize * 1.3), mPaint);

					mPaint.setTextAlign(Paint.Align.CENTER);
					mPaint.setTextSize(mNameTextSize);
					mPaint.setColor(mStockData.get(i).rowColor[1]);

					tmpLeft = colWidth / 2 * 3 + mPadding;
					vgap = (mWidth - mPadding - tmpLeft) / 4;
					canvas.drawText(mStockData.get(i).rowData[1], tmpLeft + vgap / 2, (perRowHeight - mNameTextSize) / 2
							+ oldTop + mNameTextSize, mPaint);
					mPaint.setColor(mStockData.get(i).rowColor[2]);
					canvas.drawText(mStockData.get(i).rowData[2], tmpLeft + vgap + vgap / 2, (perRowHeight - mNameTextSize)
							/ 2 + oldTop + mNameTextSize, mPaint);
					// Unlike the plate layout, this layout reads rowData and rowColor 1 through 4
					// in order.
					mPaint.setColor(mStockData.get(i).rowColor[3]);
					canvas.drawText(mStockData.get(i).rowData[3], tmpLeft + vgap * 2 + vgap / 2, (perRowHeight - mNameTextSize)
							/ 2 + oldTop + mNameTextSize, mPaint);
					mPaint.setColor(mStockData.get(i).rowColor[4]);
					if(mLookFace==LookFace.WHITE){
						mPaint.setColor(mDdxColor);
					}
					canvas.drawText(mStockData.get(i).rowData[4], tmpLeft + vgap * 3 + vgap / 2, (perRowHeight - mNameTextSize)
							/ 2 + oldTop + mNameTextSize, mPaint);

					oldTop += perRowHeight;
					mPaint.setColor(mLineColor);
					canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
				}
			}
		}
		
		return oldTop;
	}

	/**
	 * Like the plate layout, but the header and title bands are titleHeight tall, while data rows
	 * stay itemHeight tall. The tap handler for INDEX_SANBAN splits y by the same two heights.
	 */
	public int drawSanbanContent(Canvas canvas) {
		// 画标题
		// 总共6列
		int totalCol = 6;

		int mWidth = this.mWidth;
		int perRowHeight = itemHeight;
		int rowTop = 0;
		mPaint.setStrokeWidth(1);
		drawable1.setBounds(mPadding + 0, (titleHeight - drawable1.getMinimumWidth()) / 2,
				mPadding + drawable1.getMinimumWidth(), (titleHeight - drawable1.getMinimumWidth()) / 2
						+ drawable1.getMinimumHeight());
		drawable1.draw(canvas);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header1 = "指数成分股";
		mPaint.getTextBounds(header1, 0, header1.length(), mRect);
		fontMetrics = mPaint.getFontMetricsInt();
		canvas.drawText(header1, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0 + titleHeight / 2 - mRect.height()
				/ 2 - fontMetrics.ascent - 3, mPaint);
		// Here the arrow and label sit one padding further in than in the other layouts.
		int tmpLeft = (mWidth - drawable2.getMinimumWidth()) - mPadding * 2;
		drawable2.setBounds(tmpLeft, (titleHeight - drawable2.getMinimumHeight()) / 2, mWidth - mPadding * 2,
				(titleHeight - drawable2.getMinimumHeight()) / 2 + drawable2.getMinimumHeight());
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 3 - drawable1.getMinimumWidth(), 0 + titleHeight / 2 - mRect.height()
				/ 2 - fontMetrics.ascent - 3, mPaint);
		rowTop = titleHeight;

		int colWidth = (mWidth - 2 * mPadding) / totalCol;

		// 画标题栏
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);

		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);

		// The title band gets a filled background 1 pixel in from each side; no divider is drawn
		// under it.
		mPaint.setColor(mTitleBgColor);
		canvas.drawRect(1, rowTop, getWidth() - 1, rowTop + titleHeight, mPaint);
		String[] indexs = mSanbanIndexItemChar;
		mPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = mPaint.getFontMetricsInt();
		mPaint.setColor(mTextColor);
		mPaint.getTextBounds(indexs[0], 0, indexs[0].length(), mRect);
		canvas.drawText(indexs[0], (0 + mPadding + colWidth / 2), rowTop + (titleHeight - mRect.height()) / 2
				- fontMetrics.ascent - 3, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		tmpLeft = (mPadding + colWidth / 2 * 3);
		int vgap = (mWidth - mPadding - tmpLeft) / 4;
		canvas.drawText(indexs[1], tmpLeft + vgap / 2, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent
				- 3, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(indexs[2], tmpLeft + vgap / 2, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent
				- 3, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(indexs[3], tmpLeft + vgap / 2, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent
				- 3, mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(indexs[4], tmpLeft + vgap / 2, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent
				- 3, mPaint);

		rowTop += titleHeight;
		int oldTop = rowTop;

		if ((mStockData != null) && (mStockData.size() != 0)) {
			for (int i = 0; i < mStockData.size(); i++) {
				mPaint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = mPaint.getFontMetricsInt();
				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mStockNameColor);
				colWidth = (mWidth - 2 * mPadding) / totalCol;

				String name = mStockData.get(i).rowData[0];
				// Empty or null names are skipped, but the code and values of that row are still
				// drawn.
				if (!TextUtils.isEmpty(name)) {
					mPaint.getTextBounds(name, 0, name.length(), mRect);
					boolean subStrFlag = false;
					while (mRect.width() > (colWidth / 2) * 3) {
						subStrFlag = true;
						name = name.substring(0, name.length() - 1);
						mPaint.getTextBounds(name, 0, name.length(), mRect);
					}
					if (subStrFlag) {
						name = name.substring(0, name.length() - 1) + "...";
					}
					canvas.drawText(name, 0 + mPadding, oldTop + (perRowHeight - mNameTextSize - mCodeTextSize) / 3
							+ mNameTextSize, mPaint);
				}
				mPaint.setTextSize(mCodeTextSize);
				mPaint.setColor(mStockCodeColor);

				canvas.drawText(mStockData.get(i).stockCode, 0 + mPadding, oldTop
						+ (perRowHeight - mNameTextSize - mCodeTextSize) * 2 / 3 + mNameTextSize + mCodeTextSize, mPaint);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mStockData.get(i).rowColor[1]);

				tmpLeft = colWidth / 2 * 3 + mPadding;
				vgap = (mWidth - mPadding - tmpLeft) / 4;
				canvas.drawText(mStockData.get(i).rowData[1], tmpLeft + vgap / 2, oldTop + (perRowHeight - mNameTextSize)
						/ 2 + mNameTextSize, mPaint);
				mPaint.setColor(mStockData.get(i).rowColor[2]);
				canvas.drawText(mStockData.get(i).rowData[2], tmpLeft + vgap + vgap / 2, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);
				mPaint.setColor(mStockData.get(i).rowColor[5]);
				canvas.drawText(mStockData.get(i).rowData[5], tmpLeft + vgap * 2 + vgap / 2, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);
				
				// The last column shows rowData[7] in the theme's mLBColor, not a per-row color.
				mPaint.setColor(mLBColor);
				canvas.drawText(mStockData.get(i).rowData[7], tmpLeft + vgap * 3 + vgap / 2, oldTop
						+ (perRowHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

				oldTop += perRowHeight;
				mPaint.setColor(mLineColor);
				canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
			}
		}
		
		return oldTop;
	}

	/**
	 * Draws the related securities for CDR_TYPE or GDR_TYPE from the holder's StockVo list instead
	 * of mStockData. The method throws for any other type, and onDraw calls it only for these two.
	 * Header and title bands are titleHeight tall and rows are itemHeight tall.
	 */
	public int drawCDRContent(Canvas canvas) {
		// 画标题
		// 总共6列
		int totalCol = 6;

		int mWidth = this.mWidth;

		mPaint.setStrokeWidth(1);

		// A filled vertical bar three dips wide and one text size tall, centered in the header
		// band, marks the header instead of drawable1.
		Rect markRect = new Rect(mPadding + 0, (titleHeight - mTextSize) / 2, mPadding + 0 + mDip1 * 3 , (titleHeight + mTextSize) / 2);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mHLineColor);
		canvas.drawRect(markRect, mPaint);

		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTitleTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);

		String header1 = null;
		String[] tmp = null;

		if (mType == GDR_TYPE) {
			tmp = mGDRItemChar;
			header1 = "GDR关联证券";
		} else if (mType == CDR_TYPE) {
			tmp = mCDRItemChar;
			header1 = "CDR关联证券";
		} else {
			throw new RuntimeException("unexpected condition");
		}

		mPaint.getTextBounds(header1, 0, header1.length(), mRect);
		fontMetrics = mPaint.getFontMetricsInt();

		canvas.drawText(header1, 0 + mPadding * 2 + mDip1 * 5, 0 + titleHeight / 2 - mRect.height() / 2 - fontMetrics.ascent
				- 3, mPaint);

		int rowTop = titleHeight;

		// The name takes one nominal column of six, and the remaining width is split into three
		// equal value columns.
		int colWidth = (mWidth - 2 * mPadding) / totalCol;

		// 画标题栏
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);

		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);
		
		//标题背景
		mPaint.setColor(mTitleBgColor);
		canvas.drawRect(1,rowTop,getWidth()-1,rowTop+titleHeight,mPaint);

		mPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = mPaint.getFontMetricsInt();
		mPaint.setColor(mTitleTextColor);
		mPaint.getTextBounds(tmp[0], 0, tmp[0].length(), mRect);
		canvas.drawText(tmp[0], (0 + mPadding), rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent - 3,
				mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		int tmpLeft = (mPadding + colWidth);
		int vgap = (mWidth - mPadding - tmpLeft) / 3;
		canvas.drawText(tmp[1], tmpLeft + vgap / 2, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent - 3,
				mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(tmp[2], tmpLeft + vgap / 2, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent - 3,
				mPaint);
		tmpLeft = tmpLeft + vgap;
		int textLeft = tmpLeft + vgap / 2;
		
		mPaint.getTextBounds(tmp[3], 0, tmp[3].length(), mRect);
		// If the last title is wider than its column, it is shifted left so that its centered text
		// ends at the column's right edge.
		if (vgap < mRect.width()) {
			textLeft = textLeft + vgap / 2 - mRect.width() / 2;
		}
		canvas.drawText(tmp[3], textLeft, rowTop + (titleHeight - mRect.height()) / 2 - fontMetrics.ascent - 3, mPaint);

		rowTop += titleHeight;

		int oldTop = rowTop;
		// Requires setHolder to have been called; the row data lives on the current StockVo.
		StockVo stockVo = mHolder.getHolder().getStockVo();
		
		if (stockVo == null) {
			return oldTop;
		}
		
		// A null or empty list still leaves the header and title drawn, and the height returned is
		// 2 * titleHeight.
		ArrayList<Stock3214Vo> stock3214Vos = stockVo.getStock3214List();
		if (stock3214Vos == null || stock3214Vos.size() == 0) {
			return oldTop;
		}
		
		if ((stock3214Vos != null) && (stock3214Vos.size() > 0)) {
			for (int i = 0; i < stock3214Vos.size(); i++) {
				mPaint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = mPaint.getFontMetricsInt();

				colWidth = (mWidth - 2 * mPadding) / totalCol;
				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(mStockNameColor);
				String name = stock3214Vos.get(i).name;

				if (!TextUtils.isEmpty(name)) {
					mPaint.getTextBounds(name, 0, name.length(), mRect);
					boolean subStrFlag = false;
					while (mRect.width() > (colWidth / 2) * 3) {
						subStrFlag = true;
						name = name.substring(0, name.length() - 1);
						mPaint.getTextBounds(name, 0, name.length(), mRect);
					}

					if (subStrFlag) {
						name = name.substring(0, name.length() - 1) + "...";
					}

					canvas.drawText(name, 0 + mPadding, (itemHeight - mNameTextSize - mCodeTextSize) / 3 + oldTop
							+ mNameTextSize, mPaint);
				}

				mPaint.setTextSize(mCodeTextSize);
				mPaint.setColor(mStockCodeColor);

				canvas.drawText(Functions.getRealCode(stock3214Vos.get(i).code), 0 + mPadding, (itemHeight - mNameTextSize - mCodeTextSize)
						* 2 / 3 + oldTop + mNameTextSize + mCodeTextSize, mPaint);

				mPaint.setTextAlign(Paint.Align.CENTER);
				tmpLeft = colWidth + mPadding;
				vgap = (mWidth - mPadding - tmpLeft) / 3;
				mPaint.setTextSize(mNameTextSize);
				mPaint.setColor(stock3214Vos.get(i).getColor());
				// The first two values share the entry's getColor(); the second gets a "%" suffix.
				// The third is drawn in the name color.
				canvas.drawText(stock3214Vos.get(i).getZx(), tmpLeft + vgap / 2, (itemHeight - mNameTextSize) / 2 + oldTop
						+ mNameTextSize, mPaint);
				mPaint.setColor(stock3214Vos.get(i).getColor());
				canvas.drawText(stock3214Vos.get(i).getZdf() + "%", tmpLeft + vgap + vgap / 2, (itemHeight - mNameTextSize)
						/ 2 + oldTop + mNameTextSize, mPaint);
				mPaint.setColor(mStockNameColor);

				canvas.drawText("" + stock3214Vos.get(i).getLdxs(), tmpLeft + vgap * 2 + vgap / 2, (itemHeight - mNameTextSize)
						/ 2 + oldTop + mNameTextSize, mPaint);

				oldTop += itemHeight;
				mPaint.setColor(mLineColor);

				canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
			}
		}
		
		
		return oldTop;
	}

	/**
	 * 港股和美股指数
	 */
	public int drawUSIndexContent(Canvas canvas) {
		// 画标题
		// 总共6列
		int totalCol = 6;

		// Same bands and column split as drawPlateContent, with its own column titles. Value
		// columns 1, 2 and 5 use row colors; column 6 uses mLBColor.
		int mWidth = this.mWidth;

		mPaint.setStrokeWidth(1);
		// 表头画图
		drawable1.setBounds(mPadding + 0, (itemHeight - drawable1.getMinimumWidth()) / 2, mPadding + 0
				+ drawable1.getMinimumWidth(), (itemHeight - drawable1.getMinimumWidth()) / 2 + drawable1.getMinimumHeight());
		drawable1.draw(canvas);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.LEFT);
		String header1 = "指数成分股";
		mPaint.getTextBounds(header1, 0, header1.length(), mRect);
		fontMetrics = mPaint.getFontMetricsInt();
		canvas.drawText(header1, 0 + mPadding * 2 + drawable1.getMinimumWidth(), 0 + itemHeight / 2 - mRect.height() / 2
				- fontMetrics.ascent - 3, mPaint);

		int tmpLeft = (mWidth - drawable2.getMinimumWidth()) - mPadding;
		drawable2.setBounds(tmpLeft, (itemHeight - drawable2.getMinimumHeight()) / 2, mWidth - mPadding,
				(itemHeight - drawable2.getMinimumHeight()) / 2 + drawable2.getMinimumHeight());
		drawable2.draw(canvas);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("更多", tmpLeft - mPadding * 2 - drawable1.getMinimumWidth(), 0 + itemHeight / 2 - mRect.height() / 2
				- fontMetrics.ascent - 3, mPaint);
		// Both the header and title bands here are itemHeight tall, matching the index arithmetic
		// in the US_HK_INDEXTYPE tap branch.
		int rowTop = itemHeight;

		int colWidth = (mWidth - 2 * mPadding) / totalCol;
		// 画标题栏
		mPaint.setTextSize(mTitleTextSize);
		mPaint.setColor(mLineColor);
		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);

		mPaint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = mPaint.getFontMetricsInt();
		mPaint.setColor(mTextColor);
		mPaint.getTextBounds(mUSIndexItemChar[0], 0, mUSIndexItemChar[0].length(), mRect);
		canvas.drawText(mUSIndexItemChar[0], (0 + mPadding + colWidth / 2), rowTop + (itemHeight - mRect.height()) / 2
				- fontMetrics.ascent, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		tmpLeft = (mPadding + colWidth / 2 * 3);
		int vgap = (mWidth - mPadding - tmpLeft) / 4;
		canvas.drawText(mUSIndexItemChar[1], tmpLeft + vgap / 2, rowTop + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent,
				mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mUSIndexItemChar[2], tmpLeft + vgap / 2, rowTop + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent,
				mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mUSIndexItemChar[3], tmpLeft + vgap / 2, rowTop + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent,
				mPaint);
		tmpLeft = tmpLeft + vgap;
		canvas.drawText(mUSIndexItemChar[4], tmpLeft + vgap / 2, rowTop + (itemHeight - mRect.height()) / 2 - fontMetrics.ascent,
				mPaint);

		rowTop += itemHeight;

		mPaint.setColor(mLineColor);
		canvas.drawLine(0, rowTop, mWidth, rowTop, mPaint);
		int oldTop;
		oldTop = rowTop;

		if ((mStockData != null) && (mStockData.size() != 0)) {
			if ((mStockData != null) && (mStockData.size() > 0)) {
				for (int i = 0; i < mStockData.size(); i++) {
					mPaint.setTextAlign(Paint.Align.LEFT);
					fontMetrics = mPaint.getFontMetricsInt();
					mPaint.setTextSize(mNameTextSize);
					mPaint.setColor(mStockNameColor);

					colWidth = (mWidth - 2 * mPadding) / totalCol;
					String name = mStockData.get(i).rowData[0];
					mPaint.getTextBounds(name, 0, name.length(), mRect);
					boolean subStrFlag = false;
					while (mRect.width() > (colWidth / 2) * 3) {
						subStrFlag = true;
						name = name.substring(0, name.length() - 1);
						mPaint.getTextBounds(name, 0, name.length(), mRect);
					}

					if (subStrFlag) {
						name = name.substring(0, name.length() - 1) + "...";
					}

					canvas.drawText(name, 0 + mPadding, oldTop + (itemHeight - mNameTextSize - mCodeTextSize) / 3
							+ mNameTextSize, mPaint);
					mPaint.setTextSize(mCodeTextSize);
					mPaint.setColor(mStockCodeColor);
					canvas.drawText(mStockData.get(i).stockCode, 0 + mPadding, oldTop
							+ (itemHeight - mNameTextSize - mCodeTextSize) * 2 / 3 + mNameTextSize + mCodeTextSize, mPaint);
					mPaint.setTextAlign(Paint.Align.CENTER);
					
					tmpLeft = colWidth / 2 * 3 + mPadding;
					vgap = (mWidth - mPadding - tmpLeft) / 4;

					mPaint.setTextSize(mNameTextSize);
					mPaint.setColor(mStockData.get(i).rowColor[1]);
					canvas.drawText(mStockData.get(i).rowData[1], tmpLeft + vgap / 2, oldTop
							+ (itemHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

					mPaint.setColor(mStockData.get(i).rowColor[2]);
					canvas.drawText(mStockData.get(i).rowData[2], tmpLeft + vgap + vgap / 2, oldTop
							+ (itemHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

					mPaint.setColor(mStockData.get(i).rowColor[5]);
					canvas.drawText(mStockData.get(i).rowData[5], tmpLeft + vgap * 2 + vgap / 2, oldTop
							+ (itemHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

					mPaint.setColor(mLBColor);
					canvas.drawText(mStockData.get(i).rowData[6], tmpLeft + vgap * 3 + vgap / 2, oldTop
							+ (itemHeight - mNameTextSize) / 2 + mNameTextSize, mPaint);

					oldTop += itemHeight;
					mPaint.setColor(mLineColor);
					canvas.drawLine(0, oldTop, mWidth, oldTop, mPaint);
				}
			}
		}
		return oldTop;
	}

	/**
	 * Stored by reference and read on the next draw and the next tap. Neither setter invalidates
	 * the view.
	 */
	public void setMaxContrs(Vector<ContributeItem> maxContrs) {
		this.mMaxContrs = maxContrs;
	}

	public void setMinContrs(Vector<ContributeItem> minContrs) {
		this.mMinContrs = minContrs;
	}

	/**
	 * Needed before CDR/GDR drawing and before taps that read the StockVo or the activity.
	 */
	public void setHolder(MinChartContainer holder) {
		this.mHolder = holder;
	}

	/**
	 * Assigns every theme color and reloads drawable2. Any theme other than BLACK takes the light
	 * branch.
	 */
	public void initColor(LookFace type) {
		mLookFace=type;
		if (type == LookFace.BLACK) {
			this.mLineColor = 0xff3a3a3b;
			this.mTextColor = getResources().getColor(R.color.gray);
			this.mStockNameColor = getResources().getColor(R.color.theme_black_stock_name);
			this.mStockCodeColor = getResources().getColor(R.color.theme_black_stock_code);
			
			drawable2 = getResources().getDrawable(R.drawable.minute_index_arrow);
			
			mLBColor = 0xffffffff;
			mTitleBgColor = 0xff1e2026;
			mTitleTextColor = 0xffb4bdce;
			mHLineColor = 0xff468def;
		} else {
			this.mTextColor = 0xff222222;
			this.mLineColor = 0xffd6d6d6;
			this.mTitleTextColor=0xff666666;
			this.mStockNameColor = getResources().getColor(R.color.theme_white_stock_name);
			this.mStockCodeColor = getResources().getColor(R.color.theme_white_stock_code);
			
			drawable2 = getResources().getDrawable(R.drawable.minute_index_arrow_white);
			// mDdxColor is assigned only in this branch, and it is read only when the theme is
			// WHITE.
			mDdxColor=0xff666666;
			mLBColor = 0xff000000;
			mTitleBgColor = 0xfff0f0f5;
			mHLineColor = 0xff245fb6;
		}
		// postInvalidate lets this be called from a thread other than the UI thread.
		this.postInvalidate();
	}

	/**
	 * Draws the layout chosen by mType and learns the content height from the method's return
	 * value. If that differs from mHeight, the new height goes into the layout params and a layout
	 * pass is requested; onSizeChanged then stores the height that layout produced.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int totalHeight = mHeight;

		// HS300_SZ50 and PLATETYPE share drawPlateContent, and CDR_TYPE and GDR_TYPE share
		// drawCDRContent. An unmatched type leaves totalHeight equal to mHeight, so no relayout
		// happens.
		if (mType == HS300_SZ50 || mType == PLATETYPE|| mType==CDR_TYPE||mType==BZ50 || mType == GDR_TYPE) {
			if (mType == CDR_TYPE || mType == GDR_TYPE) {
				totalHeight = this.drawCDRContent(canvas);
			} else if(mType==BZ50){
				totalHeight=this.drawBeizheng50(canvas);
			} else{
				totalHeight = this.drawPlateContent(canvas);
			}
		} else if (mType == INDEXTYPE) {
			// With neither list set, nothing is drawn and the height is left as it is.
			if ((mPlateData == null) && (mStockData == null)) {
				return;
			}
			totalHeight = this.drawIndexContent(canvas);
		} else if(mType==US_HK_INDEXTYPE) {
			totalHeight = this.drawUSIndexContent(canvas);
		}else if(mType == INDEX_SANBAN){
			totalHeight = this.drawSanbanContent( canvas);
		}

		if (totalHeight != mHeight) {
			this.mHeight = totalHeight;
			// The cast requires the parent to be a LinearLayout; any other parent's params type
			// throws ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
			params.height = this.mHeight;
			this.requestLayout();
		}
	}

	/**
	 * Keeps the measured size for the draw methods, which read mWidth instead of calling getWidth.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	/**
	 * Only ACTION_UP is handled. Every other action returns true so the view keeps receiving the
	 * gesture up to its UP; after the UP it returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventMask = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (eventMask == MotionEvent.ACTION_UP) {

			int xx = x;
			int yy = y;
			int type = 0;
			// The band number is 1-based and assumes bands of itemHeight. Example: itemHeight 135,
			// y 300 → 300/135 = 2 → index 3, the first data row.
			int index = yy / itemHeight + 1;
			// Band 1 is the header, band 2 the title row, and bands from 3 on are stocks. BZ50
			// shares this mapping because drawBeizheng50 uses the same band heights.
			if (mType == PLATETYPE || mType == HS300_SZ50 || mType == BZ50) {
				if (mStockData == null || mStockData.size() == 0) {
					return false;
				}

				if (index == 2) {
					return false;
				}

				if (index == 1) {
					// The subType passed to MarketVo depends on the current stock's code; it is 56
					// unless the code is one of the two that select 26.
					if (mType == HS300_SZ50) {
						Bundle bundle = new Bundle();
						StockVo stock = mHolder.getHolder().getStockVo();
						int subType = 56;
						if (stock.getCode().equals("SZ399300")) {
							 subType = 26;
						}else if(stock.getCode().equals("SH000300")){
							subType=26;
						}else if(stock.getCode().equals("SH000016")){
							subType = 56;
						}
						
						MarketVo vo = new MarketVo(stock.getName(), false, false, subType);
						
						bundle.putParcelable("market_vo", vo);
						Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
						
						intent.putExtras(bundle);
						getCurrentActivityContext().startActivity(intent);
					}else if(mType==BZ50){
						Bundle bundle = new Bundle();
						StockVo stock = mHolder.getHolder().getStockVo();
						MarketVo vo = new MarketVo(stock.getName(),stock.getCode(), false, false, 0,true,2);
						bundle.putParcelable("market_vo", vo);
						bundle.putInt("sequenceID", 2);
						Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
						intent.putExtras(bundle);
						// Starting an activity from a non-Activity context requires
						// FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
						if (!(getCurrentActivityContext() instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						getCurrentActivityContext().startActivity(intent);
					}else {
						// 成分股资金
						type = 20470;
						Bundle bundle = new Bundle();

						// The market is looked up by name; if the lookup returns null, the tap
						// does nothing and falls through to return false.
						StockVo data = mHolder.getHolder().getStockVo();
						MarketVo vo = null;
						vo = MarketManager.get().getMarketVoByName("成分股资金");
						
						if (vo != null) {
							bundle.putString("bkStockCode", data.getCode());
							bundle.putString("bkStockName", data.getName());
							bundle.putParcelable("market_vo", vo);

							Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
							intent.putExtras(bundle);
							if (!(getCurrentActivityContext() instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							getCurrentActivityContext().startActivity(intent);
							Functions.statisticsUserAction(data.getCode(), type);

						}
					}
				} else if (index >= 3) {
					if (mType == PLATETYPE) {
						// In PLATETYPE, the band one past the last stock row opens the same market
						// list as the header.
						if (index - 3 == mStockData.size()) {
							// 成分股资金
							type = 20470;
							Bundle bundle = new Bundle();

							StockVo data = mHolder.getHolder().getStockVo();
							MarketVo vo = MarketManager.get().getMarketVoByName("成分股资金");
							if (vo == null) {
								return false;
							}
							bundle.putString("bkStockCode", data.getCode());
							bundle.putString("bkStockName", data.getName());
							bundle.putParcelable("market_vo", vo);

							Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
							intent.putExtras(bundle);
							getCurrentActivityContext().startActivity(intent);
							Functions.statisticsUserAction(data.getCode(), type);
							return false;
						}
					}
					// Every row is turned into a StockVo, so the chart screen gets the whole list
					// and the tapped position in it.
					Vector<StockVo> stock = new Vector<StockVo>();
					Iterator<TableLayoutGroup.TableLayoutData> it = mStockData.iterator();

					while (it.hasNext()) {
						TableLayoutGroup.TableLayoutData data = it.next();
						StockVo vo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
						stock.add(vo);
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stock.get(index - 3));
					LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stock, index - 3, bundle);
				}

			} else if (mType == INDEXTYPE) {
				// This mapping assumes exactly six rows in each list. Any other count makes taps
				// do nothing.
				if (mStockData == null || mStockData.size() != 6 || mPlateData == null || mPlateData.size() != 6) {
					return false;
				}
				// Bands 2 and 10 are the two title rows.
				if (index == 2 || index == 10) {
					return false;
				}

				// Bands 1 and 9 are the two section headers; each opens a linkage page with its
				// own fixed id.
				if (index == 1) {
					LinkageJumpUtil.gotoDigitLinkagePage(mHolder.getHolder().getHolder().getActivity(), null, 38);
					return false;
				}

				if (index == 9) {
					LinkageJumpUtil.gotoDigitLinkagePage(mHolder.getHolder().getHolder().getActivity(), null, 34);
					return false;
				}

				// Bands 11 to 16 are the six mPlateData rows. Example: band 12 → p = 2 → position
				// 1.
				if( index >= 11 && index <= 16)
				{
					int p = index - 10;
					Vector<StockVo> stock = new Vector<StockVo>();
					Iterator<TableLayoutGroup.TableLayoutData> it = mPlateData.iterator();

					while (it.hasNext()) {
						TableLayoutGroup.TableLayoutData data = it.next();
						StockVo vo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
						stock.add(vo);
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stock.get(p - 1));
					LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stock, p - 1, bundle);
					return false;
				}

				// Bands 3 to 8 are the six mStockData rows. The guard above means the first branch
				// is the one that runs here.
				if (index >= 3 && index <= 8) {
					if (mStockData != null && mStockData.size() > 0) {
						Vector<StockVo> stock = new Vector<StockVo>();
						Iterator<TableLayoutGroup.TableLayoutData> it = mStockData.iterator();

						while (it.hasNext()) {
							TableLayoutGroup.TableLayoutData data = it.next();
							StockVo vo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
							stock.add(vo);
						}
						Bundle bundle = new Bundle();
						bundle.putParcelable("stock_vo", stock.get(index - 3));
						LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stock, index - 3, bundle);
						return false;
					} else if (mPlateData != null && mPlateData.size() > 0) {
						Vector<StockVo> stock = new Vector<StockVo>();
						Iterator<TableLayoutGroup.TableLayoutData> it = mPlateData.iterator();

						while (it.hasNext()) {
							TableLayoutGroup.TableLayoutData data = it.next();
							StockVo vo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
							stock.add(vo);
						}
						Bundle bundle = new Bundle();
						bundle.putParcelable("stock_vo", stock.get(index - 3));
						LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stock, index - 3, bundle);
					}

					return false;
				} else if (index == 17) {
					// （主要）个股资金
					if (mHolder != null && mHolder.getHolder() != null) {
						mHolder.getHolder().switchContributeFragment();
					}
					return false;
				} else if (index > 17) {
					// 0：表示左边，1代表右边
					int width = 3;
					y = yy - itemHeight * 17;
					if (xx < mWidth / 2) {
						width = 0;
					} else {
						width = 1;
					}

					// Bands are mSpaceHeight + mTextSep tall and band 0 is the title. Example:
					// band 80, y 105 → 1 rem 25 → offset 0 → first item; y 30 → -1 → rejected. A y
					// exactly on a band edge keeps the undecremented value.
					int offset = y / (mSpaceHeight + mTextSep);

					if ((y % (mSpaceHeight + mTextSep)) != 0) {
						offset = offset - 1;
					}

					index = offset;

					if (index < 0) {
						return false;
					}

					if (width == 0) {
						if (mMaxContrs != null && index < mMaxContrs.size()) {
							StockVo data = new StockVo(mMaxContrs.get(index).getName(), mMaxContrs.get(index).getCode(), 1, false);
							Bundle bundle = new Bundle();
							bundle.putString("code", mMaxContrs.get(index).getCode());
							LinkageJumpUtil.gotoStockChart(getRootView().getContext(), data, bundle);
							return false;
						}
					} else if (width == 1) {
						if (mMinContrs != null && index < mMinContrs.size()) {
							StockVo data = new StockVo(mMinContrs.get(index).getName(), mMinContrs.get(index).getCode(), 1, false);
							Bundle bundle = new Bundle();
							bundle.putString("code", mMinContrs.get(index).getCode());
							LinkageJumpUtil.gotoStockChart(getRootView().getContext(), data, bundle);
							return false;
						}
					}
				}
			} else if (mType == US_HK_INDEXTYPE) {
				if (mStockData == null || mStockData.size() == 0) {
					return false;
				}

				if (index == 2) {
					return false;
				}

				// The subType depends on the index code; any code not listed gets 208.
				if (index == 1) {
					Bundle bundle = new Bundle();
					StockVo stock = mHolder.getHolder().getStockVo();
					int subType = 0;
					if (stock.getCode().equals("IXDJIA")) {
						subType = 2300;
					} else if (stock.getCode().equals("IXSPX")) {
						subType = 208;
					} else if (stock.getCode().equals("IXNDX")) {
						subType = 210;
					} else if (stock.getCode().equals("HKHSI")) {
						subType = 2000;
					} else if (stock.getCode().equals("HKHSCEI")) {
						subType = 2001;
					}else {
						subType = 208;
					}
					
					MarketVo vo = new MarketVo(stock.getName(), false, false, subType);
					bundle.putParcelable("market_vo", vo);
					Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
					intent.putExtras(bundle);
					getRootView().getContext().startActivity(intent);
				} else if (index >= 3) {
					Vector<StockVo> stock = new Vector<StockVo>();
					Iterator<TableLayoutGroup.TableLayoutData> it = mStockData.iterator();

					while (it.hasNext()) {
						TableLayoutGroup.TableLayoutData data = it.next();
						StockVo vo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
						stock.add(vo);
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stock.get(index - 3));
					LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stock, index - 3, bundle);
				}
				
			}else if (mType == CDR_TYPE || mType == GDR_TYPE) {
				// Rows come from the holder's StockVo, as in drawCDRContent, so a missing StockVo
				// or an empty list ignores the tap.
				StockVo stockVo = mHolder.getHolder().getStockVo();

				if (stockVo == null) {
					return false;
				}
				
				ArrayList<Stock3214Vo> stock3214Vos = stockVo.getStock3214List();
				if (stock3214Vos == null || stock3214Vos.size() <= 0) {
					return false;
				}
				
				// The first two bands are titleHeight tall, the rest itemHeight. Example:
				// titleHeight 90, itemHeight 135, y 250 → (250-180)/135 = 0 → index 3, the first
				// row; y 100 → index 2, the title.
				if (y <= titleHeight * 2) {
					index = y/titleHeight + 1;
				} else {
					index = (y - titleHeight * 2) / itemHeight + 1+2;
				}

				if (index >= 3) {
					Vector<StockVo> stock = new Vector<StockVo>();
					Iterator<Stock3214Vo> it = stock3214Vos.iterator();

					while (it.hasNext()) {
						Stock3214Vo vo = it.next();
						StockVo newVo = new StockVo(vo.name, vo.code, 1, false);
						stock.add(newVo);
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stock.get(index - 3));
					LinkageJumpUtil.gotoStockChart(getCurrentActivityContext(), stock, index - 3, bundle);
				}
				
			}else if (mType == INDEX_SANBAN) {
				if (mStockData == null || mStockData.size() == 0) {
					return false;
				}
				int rowIndex = 0;
				// Same split as the CDR branch, because drawSanbanContent uses titleHeight for
				// both top bands.
				if (y <= titleHeight * 2) {
					rowIndex = y/titleHeight + 1;
				} else {
					rowIndex = (y - titleHeight * 2) / itemHeight + 1+2;
				}
				
				if (rowIndex == 2) {
					return false;
				}
				
				if (rowIndex == 1) {
					int subType = 0;
					Bundle bundle = new Bundle();
					StockVo stock = mHolder.getHolder().getStockVo();
					// The subType is 138 only for SO899002; every other code gets 139.
					if ("SO899001".equals(stock.getCode())) {
						subType = 139;
					} else if ("SO899002".equals(stock.getCode())) {
						subType = 138;
					}else {
						subType = 139;
					}
					MarketVo vo = new MarketVo(stock.getName(), false, false, subType);
					bundle.putParcelable("market_vo", vo);
					Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
					intent.putExtras(bundle);
					getCurrentActivityContext().startActivity(intent);
				} else if (rowIndex >= 3) {
					Vector<StockVo> stock = new Vector<StockVo>();
					Iterator<TableLayoutGroup.TableLayoutData> it = mStockData.iterator();

					while (it.hasNext()) {
						TableLayoutGroup.TableLayoutData data = it.next();
						StockVo vo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
						stock.add(vo);
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stock.get(rowIndex - 3));
					LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stock, rowIndex - 3, bundle);
				}
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * The list is stored by reference, so clearData later empties the caller's own list object.
	 */
	public void setStockData(List<TableLayoutGroup.TableLayoutData> list) {
		mStockData = list;
	}

	public void setPlateData(List<TableLayoutGroup.TableLayoutData> list) {
		mPlateData = list;
	}

	/**
	 * Takes one of the static layout constants. The view is not redrawn here; the next draw picks
	 * the new layout.
	 */
	public void setStockType(int type) {
		mType = type;
	}

	public void setDataMode() {
	}

	/**
	 * Empties both lists in place and zeroes mHeight, so on the next draw the returned height
	 * differs and the layout params are updated again.
	 */
	public void clearData() {
		if (mStockData != null) {
			mStockData.clear();
		}

		if (mPlateData != null) {
			mPlateData.clear();
		}
		
		mHeight = 0;
	}
}
