/*
 * Draws a fund-flow ring. Buy ratios fill the right half of a circle and sell ratios the left
 * half, each ratio taking its percentage of 180 degrees. A smaller inner circle then covers the
 * centre, leaving a band around the inflow title and value. Percentage labels with colored tip
 * squares sit in four rows, buys in a right-hand column and sells in a left-hand one. Nothing is
 * drawn until setHolder supplies a holder with non-null trade info. The size defaults to a dip180
 * height and the screen width, and onSizeChanged replaces both with the real size.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;

import java.text.DecimalFormat;

public class GraphicView extends View {
	private int mWidth;
	private int mHeigth;
	private int mTextSize;
	private Paint mPaintArc;
	private MinListTabView mHolder;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private static final int totalAngle = 180;
	private Paint mPaintLabel;
	/**
	 * color1, color2 and mButTips each have four entries, so the buy ratio array may hold at most
	 * four values and the sell array at least as many.
	 */
	private int[] color1 = { 0xffB71127, 0xffD21732, 0xffEA2F4A, 0xffFF546C }; // 买颜色
	private int[] color2 = { 0xff2E5803, 0xff39710E, 0xff539B1D, 0xff62BC1F }; // 卖颜色
	private String[] mButTips = { "特", "大", "中", "小" };
	private LookFace mLookFace;

	private int colorBigLine = 0xffC3CEE5;
	private int colorBig = 0xff20272D;// 大圆背景
	private int colorFlow = 0xff91A2B4;
	private int colorFlowdata = 0xffEAF1F7;
	private int colorCircle = 0xff111519;// 小圆背景
	private int colorText = 0xffffffff;// 字体颜色
	private String inStream = "资金流入";
	private DisplayMetrics mDisplayMetrics;
	private int height;// 字体Y边距
	private int xMargin; // 字体X边距
	private RectF arcRF0 = new RectF();
	private Paint paintText = new Paint();

	public GraphicView(Context context) {
		super(context);
	}

	public GraphicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor loads the dimensions, theme colors and paints that onDraw uses.
	 */
	public GraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplayMetrics = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(mDisplayMetrics);
		Resources resource = context.getResources();
		mHeigth = resource.getDimensionPixelSize(R.dimen.dip180);
		mTextSize = resource.getDimensionPixelSize(R.dimen.gradview_size);
		height = resource.getDimensionPixelSize(R.dimen.dip10);
		xMargin = resource.getDimensionPixelSize(R.dimen.dip8) ;
		mWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		initColor(SettingManager.getInstance().getLookFace());

		init();
	}

	private void init() {
		mPaintArc = new Paint();
		mPaintLabel = new Paint();
	}

	/**
	 * EXACTLY takes the spec size. Otherwise the default height is used, capped by an AT_MOST
	 * limit; UNSPECIFIED keeps the default. measureWidth follows the same rule with the screen
	 * width.
	 */
	private int measureHeight(int measureSpec) {
		int ret;
		int mode = MeasureSpec.getMode(measureSpec);
		int sizeExpect = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			ret = sizeExpect;
		} else {
			ret = mHeigth;
			if (mode == MeasureSpec.AT_MOST) {
				ret = Math.min(ret, sizeExpect);
			}
		}
		return ret;
	}

	private int measureWidth(int measureSpec) {
		int ret;
		int mode = MeasureSpec.getMode(measureSpec);
		int sizeExpect = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			ret = sizeExpect;
		} else {
			ret = mWidth;
			if (mode == MeasureSpec.AT_MOST) {
				ret = Math.min(ret, sizeExpect);
			}
		}
		return ret;
	}

	/**
	 * Overwrites the color arrays in place. Any theme other than BLACK gets the light palette,
	 * while onDraw adds the outline only for WHITE. It then posts a redraw.
	 */
	public void initColor(LookFace lookFace) {
		this.mLookFace = lookFace;
		if (lookFace == LookFace.BLACK) {
			color1[0] = 0xffB71127;
			color1[1] = 0xffD21732;
			color1[2] = 0xffEA2F4A;
			color1[3] = 0xffFF546C;

			color2[0] = 0xff2E5803;
			color2[1] = 0xff39710E;
			color2[2] = 0xff539B1D;
			color2[3] = 0xff62BC1F;

			colorBig = 0xff20272D;// 大圆背景
			colorCircle = 0xff111519;// 小圆背景
			colorFlow = 0xff91A2B4;
			colorFlowdata = 0xffEAF1F7;
			colorText = 0xffffffff;
		} else {
			color1[0] = 0xffB52D22;
			color1[1] = 0xffE14532;
			color1[2] = 0xffEF7F38;
			color1[3] = 0xffF09F39;

			color2[0] = 0xff17853B;
			color2[1] = 0xff279949;
			color2[2] = 0xff23AE4A;
			color2[3] = 0xff3CB256;

			colorBig = 0x7AD7DDE7;// 大圆背景
			colorCircle = 0xfff0f0ef;// 小圆背景
			colorFlow = 0xff4D4E4E;
			colorFlowdata = 0xff4D4E4E;
			colorText = 0xff222222;
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHolder == null || mHolder.getTradeInfo() == null) {
			return;
		}
		float centerX = mWidth / 2;
		float centralY = mHeigth / 2;
		// Leaves a margin of height above and below the circle. The arcs use 21/24 of the radius,
		// and the inner circle at 7/12 covers their centre. Example: mHeigth 180 and height 10
		// give radius 80, z 70 and an inner radius of about 46.7.
		float radius = (mHeigth - height * 2) / 2;
		float z = 21 * radius / 24;
		arcRF0.left = centerX - z;
		arcRF0.top = centralY - z;
		arcRF0.right = centerX + z;
		arcRF0.bottom = centralY + z;
		mPaintLabel.setColor(colorText);
		mPaintArc.setColor(colorBig);// 大圆填充色
		canvas.drawCircle(centerX, centralY, radius, mPaintArc);
		if (mLookFace == LookFace.WHITE) {
			mPaintArc.setStyle(Paint.Style.STROKE);
			mPaintArc.setColor(colorBigLine);// 大圆边线色
			canvas.drawCircle(centerX, centralY, radius, mPaintArc);
			mPaintArc.setStyle(Paint.Style.FILL);
		}
		mPaintLabel.setTextSize(mTextSize);
		int stringMaxWidth = BaseFuction.stringWidthWithSize("00.00%", (int) mPaintLabel.getTextSize());
		int stringHeight = BaseFuction.stringWidthHeightSize("00.00%", (int) mPaintLabel.getTextSize());

		/****************** 计算按钮高宽 ********************/
		int stringButSize = BaseFuction.stringWidthHeightSize("特", (int) mPaintLabel.getTextSize());
		int paddingTopBut = 3;
		int paddingBottomBut = 3;
		// 按钮为正方形，边长取按钮高度
		int butHeight = paddingTopBut + stringButSize + paddingBottomBut;

		// Four label rows of stringHeight share the diameter with three equal gaps. Example:
		// radius 80 and stringHeight 10 give itemHeight 40, so row i starts at height + 50·i.
		float itemHeight = (radius * 2 - stringHeight * 4) / 3;
		int mycount = mHolder.getTradeInfo().getBuyRatio().length;
		// Buys start at the top (−90°) and sells at the bottom (90°), both sweeping clockwise.
		// Sells run in reverse index, so index 0 of both sides meets at the top. When a side's
		// ratios sum to 100, that side fills exactly half the circle.
		float start1 = -90;
		float start2 = 90;
		mPaintLabel.setStyle(Paint.Style.FILL);
		mPaintLabel.setColor(colorText);

		mPaintLabel.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < mycount; i++) {
			// A ratio r becomes r/100 of 180°, rounded to two decimals; 25.0 gives 45°.
			float sweep0 = Math.round((mHolder.getTradeInfo().getBuyRatio()[i] / 100 * totalAngle) * 100) / 100f;
			mPaintArc.setColor(color1[i]);
			canvas.drawArc(arcRF0, start1, sweep0, true, mPaintArc);
			start1 += sweep0;

			float sweep1 = Math.round((mHolder.getTradeInfo().getSellRatio()[mycount - 1 - i] / 100 * totalAngle) * 100) / 100f;

			mPaintLabel.setTextAlign(Paint.Align.LEFT);
			mPaintArc.setColor(color2[mycount - 1 - i]);
			canvas.drawArc(arcRF0, start2, sweep1, true, mPaintArc);
			start2 += sweep1;
		}

		for (int i = 0; i < mycount; i++) {
			String strBuy = decimalFormat.format(mHolder.getTradeInfo().getBuyRatio()[i]);
			// DecimalFormat keeps the sign of tiny negatives and prints -0.00, so that text is
			// normalised to 0.00.
			if ("-0.00".equals(strBuy)) {
				strBuy = "0.00";
			}
			float offsetY = height + (itemHeight + stringHeight) * i;
			// The column is placed so that the widest expected label, "00.00%", ends xMargin from
			// the right edge. The tip square sits 10 px to its left, centred on the text row.
			int start = mWidth - stringMaxWidth - xMargin;
			mPaintLabel.setTextSize(mTextSize - 2);
			canvas.drawText(strBuy + "%", start, offsetY + stringHeight, mPaintLabel);
			mPaintLabel.setColor(color1[i]);
			RectF rectBut = new RectF(start - 10 - butHeight, offsetY - (butHeight - stringHeight) / 2, start - 10, offsetY + butHeight / 2 + stringHeight / 2);

			canvas.drawRect(rectBut, mPaintLabel);
			mPaintLabel.setColor(colorText);
			mPaintLabel.setTextAlign(Paint.Align.LEFT);
			mPaintLabel.setColor(this.getResources().getColor(R.color.white));
			mPaintLabel.setTextSize(mTextSize);
			canvas.drawText(mButTips[i], rectBut.left + 2, rectBut.bottom - paddingBottomBut - 1, mPaintLabel);

			mPaintLabel.setColor(colorText);
		}
		for (int i = 0; i < mycount; i++) {
			int start = xMargin;
			mPaintLabel.setTextSize(mTextSize - 2);
			// Rows are visited bottom-up, but row and data both use index mycount−1−i. Sell entry
			// k therefore lands in row k, beside buy entry k with the same tip, and its square is
			// centred on the text row.
			float offsetY = height + (itemHeight + stringHeight) * (mycount - i - 1) + (stringHeight - butHeight) / 2;
			mPaintLabel.setColor(color2[mycount - 1 - i]);
			canvas.drawRect(start, offsetY, start + butHeight, offsetY + butHeight, mPaintLabel);
			mPaintLabel.setColor(this.getResources().getColor(R.color.white));
			canvas.drawText(mButTips[mycount - 1 - i], start + 2, offsetY + butHeight / 2 + stringButSize / 2 - paddingBottomBut, mPaintLabel);

			String strSell = decimalFormat.format(mHolder.getTradeInfo().getSellRatio()[mycount - 1 - i]);
			if ("-0.00".equals(strSell)) {
				strSell = "0.00";
			}
			strSell = strSell + "%";
			mPaintLabel.setColor(colorText);
			mPaintLabel.setTextSize(mTextSize);
			canvas.drawText(strSell, start + 10 + butHeight, offsetY + butHeight / 2 + stringButSize / 2, mPaintLabel);
		}
		// Drawn after the arcs so it covers their inner part.
		mPaintArc.setColor(colorCircle);
		canvas.drawCircle(centerX, centralY, radius * 7 / 12, mPaintArc);

		BaseFuction.stringWidthWithSize(inStream, mTextSize - 5);
		BaseFuction.stringWidthWithSize(mHolder.getTradeInfo().getInFlow(), mTextSize - 5);

		paintText.setColor(colorFlow);
		paintText.setTextSize(mTextSize);
		paintText.setTextAlign(Paint.Align.CENTER);
		// The title sits above the centre and the inflow value below it, each moved by a fixed
		// pixel offset.
		canvas.drawText(inStream, centerX, centralY - mTextSize / 2 + 15, paintText);// 资金流入
		paintText.setColor(colorFlowdata);
		paintText.setTextSize(mTextSize + 3);
		canvas.drawText(mHolder.getTradeInfo().getInFlow(), centerX, centralY + mTextSize / 2 + 25, paintText);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeigth = h;
	}

	public void setHolder(MinListTabView holder) {
		mHolder = holder;
	}
}
