package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

/**
 * 分时副图（DDX/成交差量/买卖量/成交量/资金流向）
 */
public class MinChartIndexSwitchView extends MinStockChartBaseView implements
		View.OnClickListener {

	/**
	 * Line color for the buy series in BS_VOLUM mode; colorSell below is the sell series. Both are
	 * set per theme in initColor.
	 */
	private int colorBuy;

	/**
	 * Color of deal-difference bars for negative values; colorFlowUp is used for zero and positive
	 * values.
	 */
	private int colorFlowLow;

	private int colorFlowUp;

	private int colorSell;

	/**
	 * Fill for the area to the right of the regular session when KeChuang points are shown (see
	 * paintBackground).
	 */
	private int keChuangPanHouBgColor;

	private int textColor;

	private int textColorBuy;

	private int textColorDdx;

	private int textColorSell;

	/**
	 * Holds the array returned by stockVo.getMinDealChaLiang(), one value per minute point;
	 * signed, so bars go above or below the zero line.
	 */
	private int[] mDealChaLiang;

	/**
	 * Scale extents for mDealChaLiang. resetDealChaLiangDataModel starts them at
	 * Integer.MIN_VALUE/MAX_VALUE and narrows them over the points that have data.
	 */
	private int mMaxDealChaLiang;

	private int mMinDealChaLiang;

	/**
	 * One row per minute point: [0] is the cumulative DDX from getMinDDX(), [1] is its change from
	 * the previous point (the first row uses its own value). Allocated once, sized by
	 * getMinTotalPoint().
	 */
	private int[][] mDdx;

	/**
	 * Panel shown until initMode, setMode or a click picks another.
	 */
	private SwitchModel mModel = SwitchModel.DEAL_CHALIANG;

	private String mDDXStr;

	private String mStrAccumulate;

	private String mDealCLStr;

	/**
	 * Scale extents for mDdx[i][1], filled by resetDDXDataModel.
	 */
	private int mMaxDdx;

	private int mMinDdx;

	/**
	 * Text size in pixels. It also serves as the height of the title strip at the top, which the
	 * value scales leave free.
	 */
	private int mTextSize;

	/**
	 * One row per minute point: [0] buy volume, [1] sell volume, as returned by getMinBSVol(). The
	 * same array is handed to the detail switch view.
	 */
	private int[][] mBSVol;

	/**
	 * Shared scale extents for both buy and sell volume, so both lines use one axis.
	 */
	private int mMaxBsVol;

	private int mMinBsVol;

	private String mBuyStr;

	private String mSellStr;

	/**
	 * Point whose value the DDX and buy/sell labels show; -1 makes them fall back to the last
	 * point with data.
	 */
	private int mIndex = -1;

	/**
	 * Reused for text measurements so the drawing code allocates no Rect per label.
	 */
	private Rect mRect = new Rect();

	private int mode = 0;

	private int[] mCurrentPrice;// 缓存分时的现价

	private int[] mTradeVol;// 缓存分时的成交量

	/**
	 * Largest per-minute volume. resetVolDataModel sets it, and in KeChuang mode onDraw raises it
	 * to the 3301 maximum so both bar sets share one scale.
	 */
	private int mMaxVolumn = 0;// 成交量的最大值

	private int mUpColor = 0xffEB1A28;// 上涨时资金先锋的绘制颜色

	private int mDownColor = 0xff4CA92A;// 下跌时的绘制颜色

	/**
	 * Pixel size of one dip; used for gaps between labels and for the offset of the zone icons.
	 */
	private int mDip1;

	// 资金流向
	private Bitmap mZJLXBitmapUp;

	/**
	 * Icons drawn where the non-index capital-flow line enters the zone above +0.05 (Up) or below
	 * -0.05 (Down).
	 */
	private Bitmap mZJLXBitmapDown;

	/**
	 * Target size in pixels for those icons; the bitmaps are scaled into a Rect of this width and
	 * height.
	 */
	private int mZJLXBitmapWidth;

	private int mZJLXBitmapHeight;

	/**
	 * Reused for every capital-flow polyline and reset before each use.
	 */
	private Path mZJLXPath = new Path();

	/**
	 * Color of the cumulative line for index codes. mZJLXMiddleLineColor is used for the non-index
	 * line while it stays between -0.05 and +0.05.
	 */
	private int mZJLXDPLineColor;

	private int mZJLXMiddleLineColor;

	private int mZJLXTextColor;

	private int mZJLXTextColor2;

	/**
	 * Dashed paint for the two horizontal threshold lines at +0.05 and -0.05. Its color is set
	 * just before each line is drawn.
	 */
	private Paint dottedLinePaint;

	/**
	 * Stroke width for capital-flow bars. The lines use 1.5 times this width.
	 */
	private int lineWidth;

	/**
	 * No setup here; strings, sizes, colors and bitmaps are loaded in initPaint.
	 */
	public MinChartIndexSwitchView(Context context) {
		super(context);
	}

	public MinChartIndexSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinChartIndexSwitchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads labels, sizes, theme colors and icon bitmaps and builds the dashed paint (10 px on, 10
	 * px off). It also registers the view as its own click listener, which is how taps reach
	 * onClick and cycle the panel.
	 */
	@Override
	public void initPaint() {
		super.initPaint();
		mDDXStr = getResources().getString(R.string.ddx);
		mStrAccumulate = getResources().getString(R.string.accumulate);
		mDealCLStr = getResources().getString(R.string.zijinliu);
		mBuyStr = getResources().getString(R.string.buyorders);
		mSellStr = getResources().getString(R.string.sellorders);
		mTextSize = getResources().getDimensionPixelSize(
				R.dimen.subMenuFontWidth);
		lineWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
		this.paint.setTextSize(mTextSize);
		initColor(SettingManager.getInstance().getLookFace());

		mZJLXBitmapUp = BitmapFactory.decodeResource(getResources(),
				R.drawable.stock_chart_zj_up);
		mZJLXBitmapDown = BitmapFactory.decodeResource(getResources(),
				R.drawable.stock_chart_zj_down);
		mZJLXBitmapWidth = getResources().getDimensionPixelSize(R.dimen.dip12);
		mZJLXBitmapHeight = getResources().getDimensionPixelSize(R.dimen.dip21);
		mDip1 = getResources().getDimensionPixelSize(R.dimen.dip1);

		PathEffect effects = new DashPathEffect(new float[] { 10, 10, 10, 10 },
				1);
		dottedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dottedLinePaint.setAntiAlias(true);
		dottedLinePaint.setStyle(Paint.Style.STROKE);
		dottedLinePaint.setColor(Color.RED);
		dottedLinePaint.setStrokeWidth(2.0f);
		dottedLinePaint.setPathEffect(effects);

		setOnClickListener(this);
	}

	/**
	 * Draws the static frame behind the data: an optional KeChuang after-hours fill, the top and
	 * bottom border lines, and a dotted middle line.
	 */
	@Override
	public void paintBackground(Canvas canvas) {
		int marginLeft = getPaddingLeft();
		// A zero left padding is turned into 1 so the lines start one pixel in from the edge.
		marginLeft = marginLeft == 0 ? 1 : marginLeft;
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		int topPadding = getPaddingTop();
		int leftPadding = getPaddingLeft();
		int rightPadding = getPaddingRight();
		int bottomPadding = getPaddingBottom();
		int chartWidth = getWidth();
		int chartLeft = getPaddingLeft();
		chartLeft = chartLeft == 0 ? 1 : chartLeft;

		canvas.save();

		boolean keChuangOn = isKeChuangEnabled();
		if (keChuangOn) {
			// The extra KeChuang points widen the x range. The regular session then ends at the
			// fraction minTotalPoint/totalPoint of the plot width. Example: chartLeft 1, width
			// 302, 240 regular points and 30 extra points give 1 + 299 * 240 / 270 ≈ 266.8, so the
			// fill covers x 266.8 to 302.
			int totalPoint = stockVo.getMinTotalPoint()
					+ (keChuangOn ? stockVo.getKeChuangPoint() : 0);
			float keChuangRight = keChuangOn ? chartLeft
					+ (chartWidth - 2 - chartLeft) * 1.0f
					* stockVo.getMinTotalPoint() / totalPoint
					: getWidth();
			paint.setAntiAlias(true);
			paint.setStyle(Style.FILL);
			paint.setColor(keChuangPanHouBgColor);
			canvas.drawRect(keChuangRight, 0, getWidth(), getHeight(), paint);
		}

		paint.setColor(backgroundColor);
		paint.setStyle(Style.STROKE);
		// The paint is shared with onDraw, so its stroke width is saved here and put back below.
		float strokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
		canvas.drawLine(marginLeft, topPadding, chartWidth - rightPadding,
				topPadding, paint);
		canvas.drawLine(marginLeft, canvasHeight - bottomPadding, canvasWidth
				- rightPadding, canvasHeight - bottomPadding, paint);

		int horizonalWidth = canvasHeight - topPadding - bottomPadding;
		// Middle of the area between top and bottom padding.
		int horizonalLineY = topPadding + horizonalWidth / 2;// 中间虚线的y轴位置
		int index = marginLeft;
		int interval = 6;
		// index moves 6 px before each draw, so the middle line is a row of 1 px dashes starting 6
		// px right of marginLeft.
		while ((index += interval) < chartWidth - rightPadding) {
			canvas.drawLine(index, horizonalLineY, index + 1, horizonalLineY,
					paint);
		}
		paint.setStrokeWidth(strokeWidth);

		canvas.restore();
	}

	/**
	 * 计算买量、卖量在当前的位置
	 * 
	 * @param vol
	 *            买量或卖量的值
	 * @return 买量或卖量在当前控件中的位置
	 */
	private int getHeightBSVol(int vol) {
		// Maps a buy or sell volume linearly into the view: mMinBsVol lands on the bottom edge and
		// mMaxBsVol mTextSize pixels below the top. A zero range is replaced by 1 to avoid
		// dividing by zero. Example: min 0, max 1000, height 110, text 10 puts 500 at 110 - 50 =
		// 60.
		int range = (mMaxBsVol - mMinBsVol == 0 ? 1 : mMaxBsVol - mMinBsVol);
		int offset = vol - mMinBsVol;
		int bsVolHeight = (int) (offset * 1.0f / range * (getHeight() - mTextSize));
		int result = getHeight() - bsVolHeight;
		return result;
	}

	/**
	 * 计算DDX在当前的位置
	 * 
	 * @param ddx
	 *            ddx的值
	 * @return DDX的值在当前控件中的位置
	 */
	private int getHeightDDx(int ddx) {
		// Maps a DDX change onto a scale that spans mMaxDdx + |mMinDdx|. mMaxDdx sits at y =
		// mTextSize, and y grows by the distance below mMaxDdx. Example: max 30, min -10, height
		// 110, text 10: 0 gives 10 + 30 * 100 / 40 = 85, and -10 gives 110 (bottom). Integer math,
		// multiplying before dividing.
		int range = mMaxDdx + Math.abs(mMinDdx) == 0 ? 1 : mMaxDdx
				+ Math.abs(mMinDdx);
		int ddx1 = 0;
		if (ddx < 0) {
			ddx1 = Math.abs(ddx) + mMaxDdx;
		} else {
			ddx1 = mMaxDdx - ddx;
		}
		int result = mTextSize + (ddx1) * (getHeight() - mTextSize) / range;
		return result;
	}

	/**
	 * 计算成交差量在当前的位置
	 * 
	 * @param cl
	 *            成交差量的值
	 * @return 成交差量在当前控件中的位置
	 */
	private int getHeightDealCL(int cl) {
		// Same mapping as getHeightDDx, using the deal-difference extents. A zero total span is
		// replaced by 1.
		int range = mMaxDealChaLiang + Math.abs(mMinDealChaLiang) == 0 ? 1
				: mMaxDealChaLiang + Math.abs(mMinDealChaLiang);
		int dealCL = 0;
		if (cl < 0) {
			dealCL = Math.abs(cl) + mMaxDealChaLiang;
		} else {
			dealCL = mMaxDealChaLiang - cl;
		}
		int result = mTextSize + (dealCL) * (getHeight() - mTextSize) / range;
		return result;
	}

	/**
	 * Float version of the linear mapping used by the capital-flow chart. Despite the name it
	 * returns a y coordinate: minHold at the bottom, maxHold mTextSize below the top. Example:
	 * 0.05 with max 0.2, min -0.2, height 110, text 10 gives 110 - (0.25 / 0.4) * 100 = 48.
	 */
	private int getTopPadding(float hold, float maxHold, float minHold) {
		float range = maxHold - minHold;
		range = (range == 0 ? 1 : range);
		float offset = hold - minHold;
		int topPadding = (int) (offset * 1.0f / range * (getHeight() - mTextSize));
		int bottomPadding = getHeight() - topPadding;
		return bottomPadding;
	}

	/**
	 * 按成交量最大值计算成交量柱顶部的位置
	 * 
	 * @param value
	 *            成交量
	 * @return 柱顶的y坐标
	 */
	private int getTopPaddingByRatio(int value) {
		// Returns the top y of a volume bar whose bottom is near the view bottom; bars scale
		// against mMaxVolumn over height - 2 px. Example: height 100, max 5000, value 2500 gives
		// 98 - 49 = 49. When mMaxVolumn is 0, float division raises no exception, and finalHeight
		// is returned, giving a zero-length bar.
		int height = getHeight();
		int span = 2;
		int finalHeight = height - span;
		int currentHeight = (int) ((value * 1.0f / mMaxVolumn) * finalHeight);
		return mMaxVolumn == 0 ? finalHeight : finalHeight - currentHeight;
	}

	/**
	 * Draws the panel chosen by mModel. The same x formula places every minute point, so the
	 * sub-panel lines up with the main chart above it.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chartContainer == null)
			return;
		// Re-read on every draw so the panel always follows the container's current model.
		stockVo = chartContainer.getDataModel();
		if (stockVo == null)
			return;
		if (stockVo.getMinData() == null)
			return;
		// While the view is in touch-selectable state nothing is drawn beyond the base class
		// output.
		if (this.isTouchSelectable()) {
			return;
		}
		canvas.save();
		int marginLeft = getPaddingLeft();
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		if (stockVo != null) {
			marginLeft = marginLeft == 0 ? 1 : marginLeft;
			// Number of points that have data so far. Zero returns after restore so the earlier
			// save stays balanced.
			int chartMinLength = stockVo.getMinLength();
			if (chartMinLength == 0) {
				canvas.restore();
				return;
			}
			boolean keChuangOn = isKeChuangEnabled();
			// Must match paintBackground: adding KeChuang points here squeezes the regular session
			// into the left part of the width.
			int totalPoint = stockVo.getMinTotalPoint()
					+ (keChuangOn ? stockVo.getKeChuangPoint() : 0);
			// Kept so the shared paint's stroke width can be restored at the end of the method;
			// each branch changes it.
			float oldStrokeWidth = paint.getStrokeWidth();
			paint.setTextSize(mTextSize);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Style.FILL);

			if (mModel == SwitchModel.DDX) {
				canvas.clipRect(0, 0, canvasWidth, canvasHeight);
				// 无数据时不绘制
				if (mDdx != null) {
					for (int i = 0; i < chartMinLength; i++) {
						// Point i sits at (i + 1)/totalPoint of the usable width (width - 2 -
						// marginLeft) from marginLeft. Example: marginLeft 1, width 302,
						// totalPoint 240: i = 0 gives 1 + 299 / 240 = 2 (integer), and i = 239
						// gives 300.
						int x = marginLeft + (canvasWidth - 2 - marginLeft)
								* (i + 1) / totalPoint;
						// Bars run from the zero line to the change value, red for zero or above
						// and green for below.
						if (mDdx[i][1] >= 0) {
							paint.setColor(0xffFF0000);
						} else {
							paint.setColor(0xff4CA927);
						}
						canvas.drawLine(x, getHeightDDx(0), x,
								getHeightDDx(mDdx[i][1]), paint);
					}
				}

				paint.setColor(textColor);
				paint.setTextSize(mTextSize);
				paint.setTextAlign(Align.LEFT);
				// Baseline at 1 - ascent (ascent is negative), so the text top sits about one
				// pixel below the view top.
				canvas.drawText(mDDXStr, marginLeft, 1 - paint.getFontMetrics().ascent, paint);
				canvas.drawText(mStrAccumulate, marginLeft + canvasWidth / 2, 1 - paint.getFontMetrics().ascent, paint);
				if (mDdx != null && mDdx.length > 0) {
					// Labels follow the crosshair when currentPosition is a valid point index;
					// otherwise they use mIndex, or the last point when mIndex is -1.
					int index = (mIndex == -1) ? chartMinLength - 1 : mIndex;
					paint.setColor(textColor);
					if (currentPosition != -1
							&& currentPosition <= chartMinLength - 1
							&& currentPosition >= 0) {
						// The left value is the per-point change ([1]); the one after the
						// "accumulate" label at half width is the cumulative DDX ([0]), both with
						// 3 decimals.
						canvas.drawText(
								":"
										+ StockChartUtility.formatLeve2Price(
												mDdx[currentPosition][1], 3),
								marginLeft + (mTextSize * 2),
								1 - paint.getFontMetrics().ascent, paint);
						paint.setColor(textColorDdx);
						canvas.drawText(
								":"
										+ StockChartUtility.formatLeve2Price(
												mDdx[currentPosition][0], 3),
								marginLeft + canvasWidth / 2 + (mTextSize * 2),
								1 - paint.getFontMetrics().ascent, paint);
					} else {
						canvas.drawText(
								":"
										+ StockChartUtility.formatLeve2Price(
												mDdx[index][1], 3),
								marginLeft + (mTextSize * 2),
								1 - paint.getFontMetrics().ascent, paint);
						paint.setColor(textColorDdx);
						canvas.drawText(
								":"
										+ StockChartUtility.formatLeve2Price(
												mDdx[index][0], 3),
								marginLeft + canvasWidth / 2 + (mTextSize * 2),
								1 - paint.getFontMetrics().ascent, paint);
					}
				}
			} else if (mModel == SwitchModel.DEAL_CHALIANG) {
				// 主动资金流
				canvas.clipRect(0, 0, canvasWidth, canvasHeight);
				if (mDealChaLiang != null) {
					// Bounded by both the point count and the array length, so a shorter array is
					// never overrun.
					for (int i = 0; i < chartMinLength
							&& i < mDealChaLiang.length; i++) {
						int x = marginLeft + (canvasWidth - 2 - marginLeft)
								* (i + 1) / totalPoint;
						if (mDealChaLiang[i] >= 0) {
							paint.setColor(colorFlowUp);
						} else {
							paint.setColor(colorFlowLow);
						}
						canvas.drawLine(x, getHeightDealCL(mDealChaLiang[i]),
								x, getHeightDealCL(0), paint);
					}
				}

				paint.setTextSize(mTextSize);
				paint.setTextAlign(Align.LEFT);
				paint.setColor(textColor);
				canvas.drawText(mDealCLStr, marginLeft, 1 - paint.getFontMetrics().ascent, paint);
			} else if (mModel == SwitchModel.BS_VOLUM) {
				canvas.clipRect(0, 0, canvasWidth, canvasHeight);
				// 无数据时不绘制
				if (mBSVol != null) {
					// Seeding the previous y with point 0 makes the first segment start flat at
					// marginLeft.
					int yBuyerLast = getHeightBSVol(mBSVol[0][0]);
					int ySellerLast = getHeightBSVol(mBSVol[0][1]);
					int xlast = marginLeft;
					for (int i = 0; i < chartMinLength; i++) {
						int x = marginLeft + (canvasWidth - 2 - marginLeft)
								* (i + 1) / totalPoint;
						// 买量
						int y = getHeightBSVol(mBSVol[i][0]);
						paint.setColor(colorBuy);
						// Buy and sell are drawn as two polylines, one segment per point, each
						// joining the previous point to the current one.
						canvas.drawLine(xlast, yBuyerLast, x, y, paint);
						yBuyerLast = y;

						// 卖量
						y = getHeightBSVol(mBSVol[i][1]);
						paint.setColor(colorSell);
						canvas.drawLine(xlast, ySellerLast, x, y, paint);
						ySellerLast = y;

						xlast = x;
					}
				}

				// 买
				paint.setColor(textColorBuy);
				canvas.drawText(mBuyStr, marginLeft + canvasWidth / 2, 1 - paint.getFontMetrics().ascent, paint);
				// 卖
				paint.setColor(textColorSell);
				canvas.drawText(mSellStr, marginLeft, 1 - paint.getFontMetrics().ascent, paint);
				// 买卖值
				if (mBSVol != null && mBSVol.length > 0) {
					// The sell label sits at the left, so its measured width plus 2 px sets where
					// the sell value starts. The buy value uses a fixed mTextSize * 2 offset after
					// the half-width label.
					paint.getTextBounds(mSellStr, 0, mSellStr.length(), mRect);
					int offSet = 2;
					int rightLength = offSet + mRect.width();
					int index = (mIndex == -1) ? chartMinLength - 1 : mIndex;
					paint.setColor(textColorBuy);
					if (currentPosition != -1
							&& currentPosition <= chartMinLength - 1
							&& currentPosition >= 0) {
						canvas.drawText(
								":" + formatBSVol(mBSVol[currentPosition][0]),
								marginLeft + canvasWidth / 2
										+ mTextSize * 2, 1 - paint.getFontMetrics().ascent,
								paint);
						canvas.drawText(
								":" + formatBSVol(mBSVol[currentPosition][1]),
								marginLeft + rightLength, 1 - paint.getFontMetrics().ascent,
								paint);
					} else {
						canvas.drawText(":" + formatBSVol(mBSVol[index][0]),
								marginLeft + canvasWidth / 2 + mTextSize
										* 2, 1 - paint.getFontMetrics().ascent, paint);
						canvas.drawText(":" + formatBSVol(mBSVol[index][1]),
								marginLeft + rightLength,
								1 - paint.getFontMetrics().ascent, paint);
					}
				}
			} else if (mModel == SwitchModel.DEAL_VOL) {
				// Bars hang down to ve, one pixel above the bottom edge; closePrice colors the
				// first bar.
				int length = stockVo.getMinLength();
				int closePrice = stockVo.getCp();
				int ve = canvasHeight - 1;
				if (keChuangOn) {
					// Widens the shared scale to cover the 3301 bars drawn after the session, so
					// both sets are comparable. The field keeps this value until resetVolDataModel
					// recomputes it.
					mMaxVolumn = Math.max(mMaxVolumn, stockVo.getStock3301Vo()
							.getMaxVol());
				}
				// 绘制成交量柱
				for (int i = 0; i < length; i++) {
					int x = marginLeft + (canvasWidth - 2 - marginLeft)
							* (i + 1) / totalPoint;
					// Without cached volumes nothing is drawn for this branch.
					if (mTradeVol == null) {
						break;
					}
					int currentTradeVolHeight = getTopPaddingByRatio(mTradeVol[i]);
					if (mCurrentPrice != null) {
						if (i == 0) {
							// Bar color follows the price move: the first bar compares with the
							// previous close (getCp), later bars with the prior minute. Up or flat
							// is red, down is green.
							if (mCurrentPrice[0] - closePrice >= 0) {
								paint.setColor(0xffEF3939);
							} else {
								paint.setColor(0xff4CA92A);
							}
						} else {
							if (mCurrentPrice[i] - mCurrentPrice[i - 1] >= 0) {
								paint.setColor(0xffEF3939);
							} else {
								paint.setColor(0xff4CA92A);
							}
						}
					} else {
						paint.setColor(0xff4CA92A);
					}
					float strokeWidth = paint.getStrokeWidth();
					paint.setColor(paint.getColor());
					// Volume bars use a fixed 3 px stroke; the previous width is restored right
					// after each bar.
					paint.setStrokeWidth(3.0f);
					canvas.drawLine(x, currentTradeVolHeight, x, ve, paint);
					paint.setStrokeWidth(strokeWidth);
				}

				// 有3301数据时接着绘制其成交量柱
				if (hasStock3301Data()) {
					Stock3301Vo stock3301Vo = stockVo.getStock3301Vo();
					int count = stock3301Vo.getCount();
					Stock3301Vo.Item lastItem = null, currentItem = null;
					int startPoint = stockVo.getMinTotalPoint();
					int currentTradeVolHeight = 0;
					for (int i = 0; i < count; i++) {
						int x = marginLeft + (canvasWidth - 2 - marginLeft)
								* (i + 1 + startPoint) / totalPoint;
						currentItem = stock3301Vo.getItem(i);
						if (currentItem != null) {
							currentTradeVolHeight = getTopPaddingByRatio(currentItem
									.getDeltaVol());
							boolean orange = false;
							// The first non-null item is compared with the close price. Null items
							// are skipped and do not become lastItem.
							if (lastItem == null) {
								orange = currentItem.getPrice() - closePrice >= 0;
							} else {
								orange = currentItem.getPrice()
										- lastItem.getPrice() >= 0;
							}
							paint.setColor(orange ? 0xffEF3939 : 0xff4CA92A);
							float strokeWidth = paint.getStrokeWidth();
							paint.setColor(paint.getColor());
							paint.setStrokeWidth(3.0f);
							canvas.drawLine(x, currentTradeVolHeight, x, ve,
									paint);
							paint.setStrokeWidth(strokeWidth);
							lastItem = currentItem;
						}
					}
				}
			} else if (mModel == SwitchModel.ZJLX) {
				// 主动资金流向
				int index = (currentPosition == -1
						|| currentPosition > chartMinLength - 1 || currentPosition < 0)
						&& mIndex == -1 ? chartMinLength - 1 : currentPosition;
				// Index codes show the active capital ([1]) and its running total ([0]). Both are
				// rounded to two decimals by Math.round(v * 100) / 100f, so 1.2345 becomes 1.23.
				if (StockHelper.isDPIndex(stockVo.getCode())) {
					if (stockVo.mZhuBiDataVo.mDKZH != null
							&& stockVo.mZhuBiDataVo.mDKZH.length > 0) {
						int maxNum = stockVo.mZhuBiDataVo.mDKZH.length - 1;
						if (index > maxNum) {
							index = maxNum;
						}
						paint.setColor(mZJLXTextColor);
						canvas.drawText("资金先锋", marginLeft, 1 - paint.getFontMetrics().ascent,
								paint);
						paint.getTextBounds("资金先锋", 0, 4, mRect);
						// Each label starts after the previous label's measured width plus a 10
						// dip gap.
						int x = marginLeft + mRect.width() + mDip1 * 10;
						paint.setColor(mZJLXTextColor);
						String zhudongzijin = "主动资金:"
								+ Math.round(stockVo.mZhuBiDataVo.mDKZH[index][1] * 100) / 100f + "亿";
						canvas.drawText(zhudongzijin, x,
								1 - paint.getFontMetrics().ascent, paint);
						paint.getTextBounds(zhudongzijin, 0, zhudongzijin.length(),
								mRect);
						x += mRect.width() + mDip1 * 10;
						paint.setColor(mZJLXTextColor2);
						canvas.drawText("主动资金累计:"
								+ Math.round(stockVo.mZhuBiDataVo.mDKZH[index][0] * 100) / 100f + "亿", x, 1 - paint.getFontMetrics().ascent, paint);
					} else {
						paint.setColor(mZJLXTextColor);
						canvas.drawText("资金先锋", marginLeft, 1 - paint.getFontMetrics().ascent,
								paint);
						paint.getTextBounds("资金先锋", 0, 4, mRect);
						int x = marginLeft + mRect.width() + mDip1 * 10;
						paint.setColor(mZJLXTextColor);
						canvas.drawText("主动资金:", x,
								1 - paint.getFontMetrics().ascent, paint);
						paint.getTextBounds("主动资金:", 0, 5, mRect);
						x += mRect.width() + mDip1 * 10;
						paint.setColor(mZJLXTextColor2);
						canvas.drawText("主动资金累计:", x, 1 - paint.getFontMetrics().ascent, paint);
					}

				} else {
					// Other codes show the current flow value ([0]) and the fixed +0.05 and -0.05
					// threshold labels that the dotted lines below mark.
					if (stockVo.mZhuBiDataVo.mDKZH != null
							&& stockVo.mZhuBiDataVo.mDKZH.length > 0) {
						int maxNum = stockVo.mZhuBiDataVo.mDKZH.length - 1;
						if (index > maxNum) {
							index = maxNum;
						}
						paint.setColor(mZJLXTextColor);
						String zhudongzijin = "资金先锋:"
								+ Math.round(stockVo.mZhuBiDataVo.mDKZH[index][0] * 100) / 100f;
						canvas.drawText(zhudongzijin, marginLeft,
								1 - paint.getFontMetrics().ascent, paint);
						paint.getTextBounds(zhudongzijin, 0,
								zhudongzijin.length(), mRect);
						int x = marginLeft + mRect.width() + mDip1 * 10;
						paint.setColor(mUpColor);
						canvas.drawText("多头线:0.05", x, 1 - paint.getFontMetrics().ascent, paint);
						paint.getTextBounds("多头线:0.05", 0, 8, mRect);
						x += mRect.width() + mDip1 * 10;
						paint.setColor(mDownColor);
						canvas.drawText("空头线:-0.05", x, 1 - paint.getFontMetrics().ascent, paint);
					} else {
						paint.setColor(mZJLXTextColor);
						canvas.drawText("资金先锋:", marginLeft,
								1 - paint.getFontMetrics().ascent, paint);
						paint.getTextBounds("资金先锋:", 0, 5, mRect);
						int x = marginLeft + mRect.width() + mDip1 * 10;
						paint.setColor(mUpColor);
						canvas.drawText("多头线:0.05", x, 1 - paint.getFontMetrics().ascent, paint);
						paint.getTextBounds("多头线:0.05", 0, 8, mRect);
						x += mRect.width() + mDip1 * 10;
						paint.setColor(mDownColor);
						canvas.drawText("空头线:-0.05", x, 1 - paint.getFontMetrics().ascent, paint);
					}
				}
				// Stroke style so the path below is drawn as a line, not filled.
				paint.setStyle(Style.STROKE);
				if (stockVo.mZhuBiDataVo.mDKZH != null
						&& stockVo.mZhuBiDataVo.mDKZH.length > 0) {
					canvas.clipRect(0, 0, canvasWidth, canvasHeight);
					if (StockHelper.isDPIndex(stockVo.getCode())) {
						// f is the full span of the cumulative values and is used to scale bar
						// heights. maxHeight is the zero baseline for the bars: the share of the
						// span above zero, at least 12 px, shifted down by the title strip.
						float f = stockVo.mZhuBiDataVo.maxZiJinLeiJi
								+ Math.abs(stockVo.mZhuBiDataVo.minZiJinLeiJi);
						f = (f == 0 ? 1 : f);
						float maxHeight = (canvasHeight - mTextSize) * stockVo.mZhuBiDataVo.maxZiJinLeiJi / f;
						maxHeight = (maxHeight < 12 ? 12 : maxHeight) + mTextSize;
						mZJLXPath.reset();
						paint.setStrokeWidth(lineWidth);
						for (int i = 0; i < chartMinLength; i++) {
							if (i < stockVo.mZhuBiDataVo.mDKZH.length) {
								// Unlike the other panels, point i here sits at
								// i/getMinTotalPoint(), so the first point is exactly at
								// marginLeft and KeChuang points are not counted.
								int x = marginLeft + (canvasWidth - 2 - marginLeft) * i /stockVo.getMinTotalPoint();
								int y = getTopPadding(stockVo.mZhuBiDataVo.mDKZH[i][0], stockVo.mZhuBiDataVo.maxZiJinLeiJi,stockVo.mZhuBiDataVo.minZiJinLeiJi);
								if (i == 0) {
									mZJLXPath.moveTo(x, y);
								} else {
									mZJLXPath.lineTo(x, y);
								}
								// Bar length is |[1]| in proportion to the span; example: 0.5 with
								// height 110, text 10 and f 2 gives 25 px. Zero is bumped to 1 px
								// so every point shows a mark.
								float zhuzhuangtuHeight = Math.abs(stockVo.mZhuBiDataVo.mDKZH[i][1])* (canvasHeight - mTextSize) / f;
								zhuzhuangtuHeight = zhuzhuangtuHeight > 0? zhuzhuangtuHeight: 1;
								if (stockVo.mZhuBiDataVo.mDKZH[i][1] >= 0) {
									paint.setColor(mUpColor);
									canvas.drawLine(x, maxHeight - zhuzhuangtuHeight,x, maxHeight, paint);
								} else {
									paint.setColor(mDownColor);
									canvas.drawLine(x, maxHeight,x, maxHeight + zhuzhuangtuHeight,paint);
								}
							}
						}
						// The cumulative line is drawn after all bars so it stays on top of them.
						paint.setColor(mZJLXDPLineColor);
						paint.setStrokeWidth(lineWidth * 1.5f);
						canvas.drawPath(mZJLXPath, paint);
					} else {
						// For other codes, dashed lines at +0.05 and -0.05 are placed on the
						// maxDuoKong/minDuoKong scale, the same scale as the line.
						dottedLinePaint.setColor(mUpColor);
						int topLineY = getTopPadding(0.05f,
								stockVo.mZhuBiDataVo.maxDuoKong,
								stockVo.mZhuBiDataVo.minDuoKong);
						canvas.drawLine(marginLeft, topLineY, getWidth()
								- getPaddingRight(), topLineY, dottedLinePaint);
						dottedLinePaint.setColor(mDownColor);
						int bottomLineY = getTopPadding(-0.05f,
								stockVo.mZhuBiDataVo.maxDuoKong,
								stockVo.mZhuBiDataVo.minDuoKong);
						canvas.drawLine(marginLeft, bottomLineY, getWidth()
								- getPaddingRight(), bottomLineY, dottedLinePaint);
						// 第一个点的位置
						int topy = getTopPadding(stockVo.mZhuBiDataVo.mDKZH[0][0],
								stockVo.mZhuBiDataVo.maxDuoKong,
								stockVo.mZhuBiDataVo.minDuoKong);
						int topx = marginLeft;
						paint.setStrokeWidth(lineWidth * 1.5f);
						// 获取第一个点的颜色
						if (stockVo.mZhuBiDataVo.mDKZH[0][0] >= 0.05) {
							paint.setColor(mUpColor);
						} else if (stockVo.mZhuBiDataVo.mDKZH[0][0] <= -0.05) {
							paint.setColor(mDownColor);
						} else {
							paint.setColor(mZJLXMiddleLineColor);
						}
						mZJLXPath.reset();
						boolean upBitmap = false;
						boolean downBitmap = false;
						for (int i = 0; i < chartMinLength; i++) {
							if (i < stockVo.mZhuBiDataVo.mDKZH.length) {
								int x = marginLeft + (canvasWidth - 2 - marginLeft)
										* i / stockVo.getMinTotalPoint();
								int y = getTopPadding(
										stockVo.mZhuBiDataVo.mDKZH[i][0],
										stockVo.mZhuBiDataVo.maxDuoKong,
										stockVo.mZhuBiDataVo.minDuoKong);
								// On crossing a threshold, the path so far is drawn and a new one
								// is started at the previous point with the new zone's color. The
								// segment that crosses therefore takes the new color. The four
								// cases are: entering above +0.05, entering below -0.05, leaving
								// the low zone, and leaving the high zone.
								if (i > 0) {
									// 穿越多头线或空头线时换色
									if (stockVo.mZhuBiDataVo.mDKZH[i][0] > 0.05
											&& stockVo.mZhuBiDataVo.mDKZH[i - 1][0] <= 0.05) {
										paint.setColor(mZJLXMiddleLineColor);
										canvas.drawPath(mZJLXPath, paint);
										mZJLXPath.reset();
										mZJLXPath.moveTo(topx, topy);
										paint.setColor(mUpColor);
									} else if (stockVo.mZhuBiDataVo.mDKZH[i][0] < -0.05& stockVo.mZhuBiDataVo.mDKZH[i - 1][0] >= -0.05) {
										paint.setColor(mZJLXMiddleLineColor);
										canvas.drawPath(mZJLXPath, paint);
										mZJLXPath.reset();
										mZJLXPath.moveTo(topx, topy);
										paint.setColor(mDownColor);
									} else if (stockVo.mZhuBiDataVo.mDKZH[i][0]> -0.05& stockVo.mZhuBiDataVo.mDKZH[i - 1][0] <= -0.05) {
										paint.setColor(mDownColor);
										canvas.drawPath(mZJLXPath, paint);
										mZJLXPath.reset();
										mZJLXPath.moveTo(topx, topy);
										paint.setColor(mZJLXMiddleLineColor);
									} else if (stockVo.mZhuBiDataVo.mDKZH[i][0] < 0.05& stockVo.mZhuBiDataVo.mDKZH[i - 1][0] >= 0.05) {
										paint.setColor(mUpColor);
										canvas.drawPath(mZJLXPath, paint);
										mZJLXPath.reset();
										mZJLXPath.moveTo(topx, topy);
										paint.setColor(mZJLXMiddleLineColor);
									}
								}
								if (i == 0) {
									mZJLXPath.moveTo(x, y);
								} else {
									mZJLXPath.lineTo(x, y);
								}
								topx = x;
								topy = y;
								// 图标
								if (stockVo.mZhuBiDataVo.mDKZH[i][0] > 0.05) {
									if (i == 0 || !upBitmap) {
										upBitmap = true;
										downBitmap = false;
										Rect rect = new Rect(x - mZJLXBitmapWidth
												/ 2, y - mDip1 * 2
												- mZJLXBitmapHeight, x
												+ mZJLXBitmapWidth / 2, y - mDip1
												* 2);
										if (y - mDip1 * 2 - mZJLXBitmapHeight < 0) {
											rect = new Rect(x - mZJLXBitmapWidth
													/ 2, y + mDip1 * 2, x
													+ mZJLXBitmapWidth / 2, y
													+ mDip1 * 2 + mZJLXBitmapHeight);
											canvas.drawBitmap(mZJLXBitmapUp, null,
													rect, paint);
										} else {
											canvas.drawBitmap(mZJLXBitmapUp, null,
													rect, paint);
										}
									}
								} else if (stockVo.mZhuBiDataVo.mDKZH[i][0] < -0.05) {
									// Same placement rule for the down icon while the line stays
									// below -0.05.
									if (i == 0 || !downBitmap) {
										upBitmap = false;
										downBitmap = true;
										Rect rect = new Rect(x - mZJLXBitmapWidth
												/ 2, y - mDip1 * 2
												- mZJLXBitmapHeight, x
												+ mZJLXBitmapWidth / 2, y - mDip1
												* 2);
										if (y - mDip1 * 2 - mZJLXBitmapHeight < 0) {
											rect = new Rect(x - mZJLXBitmapWidth
													/ 2, y + mDip1 * 2, x
													+ mZJLXBitmapWidth / 2, y
													+ mDip1 * 2 + mZJLXBitmapHeight);
											canvas.drawBitmap(mZJLXBitmapDown,
													null, rect, paint);
										} else {
											canvas.drawBitmap(mZJLXBitmapDown,
													null, rect, paint);
										}
									}
								}
							}
						}
						// Draws the last run of the line in whatever zone color is current.
						canvas.drawPath(mZJLXPath, paint);
					}
				}
			}
			// Restores the stroke width saved before the branches.
			paint.setStrokeWidth(oldStrokeWidth);
		}
		canvas.restore();
	}

	/**
	 * Chooses the panel from the stored preference. A stored 10 is treated as unset, which
	 * defaults index codes to 2 (BS_VOLUM) and others to 0 (DEAL_CHALIANG). Code 4 (ZJLX) is kept
	 * only while KChartParamManager reports ACE on, and for other codes only if the stock is not a
	 * fund. SZ399006 is always 4. Codes 0, 1, 2 and 4 map to models; any other stored number
	 * leaves mModel as it was.
	 */
	public void initMode() {
		MarketDataBase db = MarketDataBase.getInstance();
		if (chartContainer != null) {
			stockVo = chartContainer.getDataModel();
		}
		int nCode;
		if (stockVo != null && StockHelper.isHSIndex(stockVo.getCode())) {
			nCode = db.getInt("MinuteDPIndex", 10);
			nCode = (nCode == 10) ? 2 : nCode;
			if (nCode == 4
					&& !KChartParamManager.getInstance().getIsACEOn()) {
				nCode = 2;
			}
		} else if (stockVo != null && stockVo.getCode().equals("SZ399006")) {
			nCode = 4;
		} else {
			nCode = db.getInt("MinuteIndex", 10);
			nCode = (nCode == 10) ? 0 : nCode;
			if (nCode == 4) {
				if (KChartParamManager.getInstance().getIsACEOn()) {
					if (stockVo != null && StockHelper.isFundStock(stockVo.getType())) {
						nCode = 0;
					}
				} else {
					nCode = 0;
				}
			}
		}

		if (nCode == 0) {
			mModel = SwitchModel.DEAL_CHALIANG;
		} else if (nCode == 1) {
			mModel = SwitchModel.DDX;
		} else if (nCode == 2) {
			mModel = SwitchModel.BS_VOLUM;
		} else if (nCode == 4) {
			mModel = SwitchModel.ZJLX;
		}
		db.close();
	}

	/**
	 * Sets the panel and stores its code (0, 1, 2 or 4) under the key for the code's kind. Models
	 * without a code, and DEAL_CHALIANG for index codes, change mModel but store nothing. It then
	 * redraws and updates the bottom view type.
	 */
	public void setMode(SwitchModel model) {
		mModel = model;
		MarketDataBase db = MarketDataBase.getInstance();
		if (chartContainer != null) {
			stockVo = chartContainer.getDataModel();
		}
		if (stockVo != null && StockHelper.isHSIndex(stockVo.getCode())) {
			// 沪深大盘指数
			if (mModel == SwitchModel.DDX) {
				db.put("MinuteDPIndex", 1);
			} else if (mModel == SwitchModel.BS_VOLUM) {
				db.put("MinuteDPIndex", 2);
			} else if (mModel == SwitchModel.ZJLX) {
				db.put("MinuteDPIndex", 4);
			}
		} else {
			if (mModel == SwitchModel.DEAL_CHALIANG) {
				db.put("MinuteIndex", 0);
			} else if (mModel == SwitchModel.DDX) {
				db.put("MinuteIndex", 1);
			} else if (mModel == SwitchModel.BS_VOLUM) {
				db.put("MinuteIndex", 2);
			} else if (mModel == SwitchModel.ZJLX) {
				db.put("MinuteIndex", 4);
			}
		}
		db.close();
		postInvalidate();
		updateBeforeTradeView();
	}

	public SwitchModel getMode() {
		return mModel;
	}

	/**
	 * Taps cycle the panel, in portrait only. Index codes go DDX → ZJLX (ACE on) or BS_VOLUM,
	 * BS_VOLUM → DDX, and ZJLX → BS_VOLUM. Other codes go DEAL_CHALIANG → DDX → BS_VOLUM → ZJLX
	 * (ACE on and not a fund) or DEAL_CHALIANG, and ZJLX → DEAL_CHALIANG. SZ399006 never changes,
	 * and models outside these chains stay as they are. Each move stores the new code.
	 */
	@Override
	public void onClick(View v) {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		if (chartContainer != null) {
			stockVo = chartContainer.getDataModel();
		}
		MarketDataBase db = MarketDataBase.getInstance();
		if (stockVo != null && StockHelper.isHSIndex(stockVo.getCode())) {
			// 沪深大盘指数
			if (mModel == SwitchModel.DDX) {
				if (KChartParamManager.getInstance().getIsACEOn()) {
					mModel = SwitchModel.ZJLX;
					db.put("MinuteDPIndex", 4);
				} else {
					if (stockVo != null)
						Functions.statisticsUserAction(stockVo.getCode(), 1157);
					mModel = SwitchModel.BS_VOLUM;
					db.put("MinuteDPIndex", 2);
				}
			} else if (mModel == SwitchModel.BS_VOLUM) {
				if (stockVo != null)
					Functions.statisticsUserAction(stockVo.getCode(), 1158);
				mModel = SwitchModel.DDX;
				db.put("MinuteDPIndex", 1);
			} else if (mModel == SwitchModel.ZJLX) {
				if (stockVo != null)
					Functions.statisticsUserAction(stockVo.getCode(), 1157);
				mModel = SwitchModel.BS_VOLUM;
				db.put("MinuteDPIndex", 2);
			}
		} else {
			if (stockVo != null && stockVo.getCode().equals("SZ399006")) {
				// 该指数不切换副图
			} else {
				if (mModel == SwitchModel.DEAL_CHALIANG) {
					if (stockVo != null)
						Functions.statisticsUserAction(stockVo.getCode(), 1158);
					mModel = SwitchModel.DDX;
					db.put("MinuteIndex", 1);
				} else if (mModel == SwitchModel.DDX) {
					if (stockVo != null)
						Functions.statisticsUserAction(stockVo.getCode(), 1157);
					mModel = SwitchModel.BS_VOLUM;
					db.put("MinuteIndex", 2);
				} else if (mModel == SwitchModel.BS_VOLUM) {
					// 如果是基金不显示主动资金流向
					if (stockVo != null
							&& StockHelper.isFundStock(stockVo.getType())) {
						mModel = SwitchModel.DEAL_CHALIANG;
						db.put("MinuteIndex", 0);
					} else {
						if (KChartParamManager.getInstance().getIsACEOn()) {
							mModel = SwitchModel.ZJLX;
							db.put("MinuteIndex", 4);
						} else {
							mModel = SwitchModel.DEAL_CHALIANG;
							db.put("MinuteIndex", 0);
						}
					}
				} else if (mModel == SwitchModel.ZJLX) {
					mModel = SwitchModel.DEAL_CHALIANG;
					db.put("MinuteIndex", 0);
				}
			}
		}
		db.close();
		postInvalidate();
		updateBeforeTradeView();
	}

	/**
	 * The bottom BeforeTradeView gets type 2 only for DEAL_VOL in landscape and type 3 otherwise.
	 * Nothing happens when chartContainer is null.
	 */
	public void updateBeforeTradeView() {
		if (chartContainer != null) {
			BeforeTradeView bottomBeforeTradeView = chartContainer.getBottomBeforeTradeView();
			if (mModel == SwitchModel.DEAL_VOL
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bottomBeforeTradeView.setViewType(2);
			} else {
				bottomBeforeTradeView.setViewType(3);
			}
		}
	}

	/**
	 * Rebuilds mDdx and its scale. chartContainer must not be null here, since it is dereferenced
	 * directly. Example: cumulative 5, 8, 6 gives changes 5, 3, -2, so max 5 and min -2. With
	 * fewer than two points nothing is written and the extents keep their sentinel values. The
	 * array is sized only on first use.
	 */
	public void resetDDXDataModel() {
		mMaxDdx = Integer.MIN_VALUE;
		mMinDdx = Integer.MAX_VALUE;
		stockVo = chartContainer.getDataModel();
		if (stockVo != null) {
			if (mDdx == null) {
				mDdx = new int[stockVo.getMinTotalPoint()][2];// X轴点数为总点数
			}
			int[] ddx = stockVo.getMinDDX();
			if (stockVo.getMinLength() > 1) {
				for (int i = 0; i < stockVo.getMinLength(); i++) {
					if (i == 0) {
						mDdx[0][0] = ddx[0];
						mDdx[0][1] = ddx[0];
					} else {
						mDdx[i][0] = ddx[i];
						mDdx[i][1] = ddx[i] - ddx[i - 1];
					}

					if (mDdx[i][1] > mMaxDdx) {
						mMaxDdx = mDdx[i][1];
					}
					if (mDdx[i][1] < mMinDdx) {
						mMinDdx = mDdx[i][1];
					}
				}
			}
		}

		if (mModel == SwitchModel.DDX) {
			postInvalidate();
		}
	}

	/**
	 * Takes the deal-difference array and scans the first getMinLength() entries for its extents.
	 * chartContainer must not be null, and the array must hold at least that many entries. The
	 * panel redraws only when it is current.
	 */
	public void resetDealChaLiangDataModel() {
		mMaxDealChaLiang = Integer.MIN_VALUE;
		mMinDealChaLiang = Integer.MAX_VALUE;
		stockVo = chartContainer.getDataModel();
		if (stockVo != null) {
			mDealChaLiang = stockVo.getMinDealChaLiang();
			for (int i = 0; i < stockVo.getMinLength(); i++) {
				mMaxDealChaLiang = Math.max(mMaxDealChaLiang,
						mDealChaLiang[i]);
				mMinDealChaLiang = Math.min(mMinDealChaLiang,
						mDealChaLiang[i]);
			}
		}

		if (mModel == SwitchModel.DEAL_CHALIANG) {
			postInvalidate();
		}
	}

	/**
	 * Caches price and per-minute volume for DEAL_VOL. Arrays are reallocated only when the minute
	 * data length changes.
	 */
	public void resetVolDataModel() {
		if (chartContainer != null) {
			stockVo = chartContainer.getDataModel();
			if (stockVo != null) {
				int[][] data = stockVo.getMinData();
				if (data != null) {
					mMaxVolumn = Integer.MIN_VALUE;
					long[] chiCang = stockVo.getMinTradeVolum();
					if (mCurrentPrice == null
							|| mCurrentPrice.length != data.length) {
						mCurrentPrice = new int[data.length];
						mTradeVol = new int[data.length];
					}
					for (int i = 0; i < stockVo.getMinLength(); i++) {
						mCurrentPrice[i] = data[i][1];
						if (i == 0) {
							// The first minute's volume comes straight from the minute row. Later
							// minutes are differences of the cumulative totals, so 1000 then 1600
							// gives 600.
							mTradeVol[i] = data[i][3];
						} else {
							mTradeVol[i] = (int) (chiCang[i] - chiCang[i - 1]);
						}
						if (mTradeVol[i] > mMaxVolumn) {
							mMaxVolumn = mTradeVol[i];
						}
					}
				}
			}
			// Redraws whenever a container exists, whichever panel is shown.
			postInvalidate();
		}
	}

	/**
	 * Drops the cached indicator arrays and passes the now-null buy/sell array to the detail view.
	 */
	public void clearData() {
		mDdx = null;
		mDealChaLiang = null;
		mBSVol = null;
		mCurrentPrice = null;
		updateMinChartDetailSwitchViewBSVol();
	}

	/**
	 * Takes the buy/sell array and finds one min/max across both columns, so both lines share an
	 * axis. chartContainer must not be null.
	 */
	public void resetBSVolDataModel() {
		mMaxBsVol = Integer.MIN_VALUE;
		mMinBsVol = Integer.MAX_VALUE;
		stockVo = chartContainer.getDataModel();
		if (stockVo != null) {
			mBSVol = stockVo.getMinBSVol();
			for (int i = 0; i < stockVo.getMinLength(); i++) {
				mMaxBsVol = Math.max(mMaxBsVol, mBSVol[i][0]);
				mMaxBsVol = Math.max(mMaxBsVol, mBSVol[i][1]);
				mMinBsVol = Math.min(mMinBsVol, mBSVol[i][0]);
				mMinBsVol = Math.min(mMinBsVol, mBSVol[i][1]);
			}
		}

		if (mModel == SwitchModel.BS_VOLUM) {
			postInvalidate();
		}
		// The detail view is updated even when another panel is shown.
		updateMinChartDetailSwitchViewBSVol();
	}

	/**
	 * 格式化买卖盘的量
	 * 
	 * @param value
	 *            需要格式化的值
	 * @return 格式化后的值
	 */
	private String formatBSVol(int value) {
		// Uses the board-specific formatter when StockHelper.isChuangYeBan or isKeChuang holds for
		// the current stock; otherwise uses the general Functions formatter.
		String result = "";
		if (StockHelper.isChuangYeBan(stockVo)) {
			result = CybVolManager.formatTotalVolumeNoRound(value, true);
		} else if (StockHelper.isKeChuang(stockVo)) {
			result = KCVolManager.formatTotalVolumeNoRound(value, true);
		} else {
			result = Functions.formatTotalVol(value);
		}
		return result;
	}

	/**
	 * 更新详情切换栏的买卖量数据，并触发重绘
	 */
	private void updateMinChartDetailSwitchViewBSVol() {
		// Hands the buy/sell array to the detail view by setting its totalVolumeRange field, then
		// asks that view to redraw.
		MinChartDetailSwitchView view = chartContainer == null ? null
				: chartContainer.getDetailSwitchView();
		if (view != null) {
			view.totalVolumeRange = mBSVol;
			view.postInvalidate();
		}
	}

	/**
	 * Sets one palette for LookFace.BLACK and another for every other theme. It then refreshes the
	 * base background and redraws.
	 */
	public void initColor(LookFace lookFace) {
		if (lookFace == LookFace.BLACK) {
			textColor = getResources().getColor(R.color.gray);// 文字颜色
			textColorDdx = 0xffffff00;// DDX文字颜色
			colorBuy = getResources().getColor(R.color.minute_default_buyer); // 买柱颜色
			colorSell = getResources().getColor(R.color.minute_default_seller); // 卖柱颜色
			colorFlowUp = 0xff681620; // 红柱颜色
			colorFlowLow = 0xff295020;// 绿柱颜色
			textColorBuy = 0xffEF3939;// 买文字颜色
			textColorSell = 0xff4CA927; // 卖文字颜色
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
			mZJLXDPLineColor = 0xffF9C201;// 资金先锋线的颜色
			mZJLXMiddleLineColor = 0xffffffff;
			mUpColor = 0xffEB1A28;// 上涨资金先锋的绘制颜色
			mDownColor = 0xff4CA92A;// 下跌
			mZJLXTextColor = 0xffB7B7B7;
			mZJLXTextColor2 = 0xffF9C201;// 累计资金先锋
			keChuangPanHouBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
		} else {
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);// 背景线条颜色
			textColorDdx = getResources().getColor(R.color.minute_white_top_text);// DDX文字颜色
			textColor = getResources().getColor(R.color.minute_white_top_text);// 文字颜色
			colorSell = getResources().getColor(R.color.minute_white_buyer);// 卖柱颜色
			colorBuy = getResources().getColor(R.color.minute_white_seller); // 买柱颜色
			colorFlowUp = 0x66EE2C2C;// 红柱颜色
			colorFlowLow = 0x661CA049;// 绿柱颜色
			textColorBuy = getResources().getColor(R.color.minute_white_top_text);// 买文字颜色
			textColorSell = getResources().getColor(R.color.minute_white_top_text); // 卖文字颜色
			mZJLXDPLineColor = 0xffff8800;// 资金先锋线的颜色
			mZJLXMiddleLineColor = 0xff222222;
			mUpColor = 0xffE30000;// 上涨资金先锋的绘制颜色
			mDownColor = 0xff1CA049;// 下跌
			mZJLXTextColor = 0xff222222;
			mZJLXTextColor2 = 0xffFF8A06;// 累计资金先锋
			keChuangPanHouBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
		}
		updateBackgroundColor(getWidth(), getHeight());
		postInvalidate();
	}

	/**
	 * 分时副图的类型
	 */
	public enum SwitchModel {
		/**
		 * 成交差量
		 */
		DEAL_CHALIANG(0),
		/**
		 * DDX
		 */
		DDX(1),
		/**
		 * 买卖量
		 */
		BS_VOLUM(2),
		/**
		 * 成交量
		 */
		DEAL_VOL(3),
		/**
		 * 主动资金流向
		 */
		ZJLX(4),
		WPDN(5),
		FSDD(6),
		ZLZJ(7),
		ZLLC(8),
		DKDB(9),
		/**
		 * 指标MACD
		 */
		MACD(10),
		/**
		 * 指标KDJ
		 */
		KDJ(11),
		/**
		 * 指标RSI
		 */
		RSI(12),
		CCL(13),
		/**
		 * 量比
		 */
		LB(14),
		AIDKBY(15);

		/**
		 * Numeric code of each panel. For the first five, it equals the number stored by setMode
		 * and onClick and read by initMode, but those methods use literals and do not read this
		 * field.
		 */
		public final int nativeInt;

		SwitchModel(int nativeInt) {
			this.nativeInt = nativeInt;
		}

	}

}
