/*
 * Draws the header strip above the minute chart, reading all its data from the MinChartContainer
 * holder on each onDraw, so setHolder must run before the first draw. In the holder's CURSOR
 * display model it shows label/value pairs for the point at the holder's screen index, in two
 * rows. In NORMAL it shows a two-column, two-row grid whose labels and values depend on whether
 * the security is an index or plate, a fund, or anything else, with a pop arrow at the right edge.
 * initColor picks the colours and arrow image for the LookFace. The two private formatters turn
 * long digit strings into 万/亿/万亿 forms.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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

import java.util.Arrays;

public class MinChartContainerTop extends View {
	/**
	 * Source of the StockVo, display model and screen index; onDraw dereferences it without a null
	 * check.
	 */
	private MinChartContainer mHolder;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private StockVo mStockVo;
	private Rect mRect = new Rect();
	private Bitmap mRightPict;
	private Drawable mRightPictDrawable;
	/**
	 * numberColor is for values, textColor for labels, and hsColor for second-row values of
	 * securities that are neither index/plate nor fund.
	 */
	private int numberColor;
	private int textColor;
	private int hsColor;
	/**
	 * Label sets for the NORMAL grid, chosen by security type; each needs at least four entries,
	 * and onDraw measures the first three characters of entry 2.
	 */
	private String mStockDetails[], mPlateDetails[],mFundDetails[],mIndexDetails[];
	private int mTextSize;
	/**
	 * mMinSize sets the NORMAL grid text (drawn at mMinSize - 3) and its row spacing; gap is the
	 * grid's left margin, and half of it is the right inset of values and of the arrow.
	 */
	private int mIncSize,  mMinSize,gap ;
	private int mDip1;
	/**
	 * Labels for the CURSOR pairs, indexed by detail position; entry 4 also labels volume when
	 * there are only four details.
	 */
	private String[] mStrs;
	private int mode = 0;
	public MinChartContainerTop(Context context) {
		this(context, null);
	}

	public MinChartContainerTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MinChartContainerTop(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
		Resources resources = context.getResources();
		mIncSize = resources.getDimensionPixelSize(R.dimen.tlineInc);
		mMinSize = resources.getDimensionPixelSize(R.dimen.tlineMin);
		gap = resources.getDimensionPixelOffset(R.dimen.dip8);
		mRightPictDrawable = getResources().getDrawable(R.drawable.minute_pop_arrow);
		mRightPict = Bitmap.createBitmap((BitmapFactory.decodeResource(resources,
				R.drawable.minute_pop_arrow)));
		mTextSize = resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
		mStrs = resources.getStringArray(R.array.minutectrl_label);
		mDip1 = resources.getDimensionPixelSize(R.dimen.dip1);
		mStockDetails = resources.getStringArray(R.array.minute_detail_array_stock);
		mPlateDetails = resources.getStringArray(R.array.minute_detail_array_plate);
		mFundDetails = resources.getStringArray(R.array.minute_detail_array_fund);
		mIndexDetails = resources.getStringArray(R.array.minute_detail_array_index);
		// Side length in pixels of the square arrow icon, also used to place the text area's right
		// end.
		dip12 = resources.getDimensionPixelSize(R.dimen.dip18);
		// initColor runs last and reloads the arrow drawable and bitmap for the current face,
		// replacing the ones loaded above.
		LookFace besicFace = SettingManager.getInstance().getLookFace();
		initColor(besicFace);
	}
	private int dip12 ;
	/**
	 * 格式化金额,
	 * @param src 源字符串
	 */
	private String StringToBillDouble(String src){
		// Keeps all but the last eight digits, then appends a point and the next two digits,
		// truncating rather than rounding: "123456789" becomes "1.23". Fewer than eight characters
		// makes delete throw; the callers pass only strings of nine or more.
		int len = src.length();
		StringBuffer sb = new StringBuffer(src);
		sb.delete(len - 8, len);
		int i = sb.length();
		sb.append(".");
		sb.append( src.substring(i, i + 2));
		String s = sb.toString();
		return s;
	}

	/**
	 * Picks a unit from the character count and truncates. 5-6 digits give two decimals of 万
	 * ("123456" → "12.34万"), 7 give one ("1234567" → "123.4万"), and 8 give none ("1234万"). 9-10,
	 * 11 and 12 digits do the same for 亿 ("123456789" → "1.23亿"), and 13-14 give two decimals of
	 * 万亿. Shorter or longer strings come back unchanged.
	 */
	private String formatVol(String src) {
		int len = src.length();
		StringBuffer sb = new StringBuffer(src);
		if (len >= 5 && len < 7) {
			sb.delete(len - 4, len);
			int i = sb.length();
			sb.append(".");
			sb.append(src.substring(i, i + 2));
			src = sb.toString() + "万";
		} else if (len >= 7 && len < 8) {
			sb.delete(len - 4, len);
			int i = sb.length();
			sb.append(".");
			sb.append(src.substring(i, i + 1));
			src = sb.toString() + "万";
		} else if (len >= 8 && len < 9) {
			sb.delete(len - 4, len);
			int i = sb.length();
			src = sb.toString() + "万";
		} else if (len >= 9 && len < 11) {
			sb.delete(len - 8, len);
			int i = sb.length();
			sb.append(".");
			sb.append(src.substring(i, i + 2));
			src = sb.toString() + "亿";
		} else if (len >= 11 && len < 12) {
			sb.delete(len - 8, len);
			int i = sb.length();
			sb.append(".");
			sb.append(src.substring(i, i + 1));
			src = sb.toString() + "亿";
		} else if (len >= 12 && len < 13) {
			sb.delete(len - 8, len);
			int i = sb.length();
			src = sb.toString() + "亿";
		} else if (len >= 13 && len < 15) {
			sb.delete(len - 12, len);
			int i = sb.length();
			sb.append(".");
			sb.append(src.substring(i, i + 2));
			src = sb.toString() + "万亿";
		}
		return src;
	}

	/**
	 * BLACK uses the default arrow and colours; any other face, null included, takes the white
	 * set. postInvalidate only requests a redraw and may be called off the UI thread.
	 */
	public void initColor(LookFace face) {
		if (face == LookFace.BLACK) {
			mRightPict = Bitmap.createBitmap((BitmapFactory.decodeResource(getResources(),
					R.drawable.minute_pop_arrow)));
			textColor = getResources().getColor(R.color.minute_default_top_text);
			numberColor = getResources().getColor(R.color.minute_default_top_number);
			hsColor = getResources().getColor(R.color.minute_default_top_number_hs);
			mRightPictDrawable = getResources().getDrawable(R.drawable.minute_pop_arrow);
		} else{
			mRightPictDrawable = getResources().getDrawable(R.drawable.minute_pop_arrow_white);
			mRightPict = Bitmap.createBitmap((BitmapFactory.decodeResource(getResources(),
					R.drawable.minute_pop_arrow_white)));
			textColor = getResources().getColor(R.color.minute_white_top_text);
			numberColor = getResources().getColor(R.color.minute_white_top_number);
			hsColor = getResources().getColor(R.color.minute_white_top_number_hs);
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The model is re-read on every draw, so the strip shows whatever the holder holds at that
		// moment; nothing is drawn until it has data.
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		int W = getWidth();
		int H = getHeight();

		int decimalLen = mStockVo == null ? 2 : mStockVo.getmDecimalLen();

		MinChartContainer.MinDisplayModel mode = mHolder.getDisplayModel();
		if (mode == MinChartContainer.MinDisplayModel.CURSOR) {
			int screenIndex = mHolder.getScreenIndex();
			// A negative screen index means no point is selected, so nothing is drawn.
			if (screenIndex < 0) {
				return;
			}
			int[][] d = mHolder.getTreadPriceView().getDetailByIndex(
					screenIndex);
			if (d == null) {
				return;
			}
			// Pairs are split into d.length/2+1 columns: with five details, indices 0-2 fill the
			// first row and 3-4 the second. W=300 and mDip1=2 give a column pitch of 98.
			int gap = (W - mDip1 * 2) / (d.length / 2 + 1);
			// A third of the height left after two text lines, used as the space above, between
			// and below the rows.
			int dh = (H - mTextSize * 2) / 3;
			// 设置字体大小
			mPaint.setTextSize(mTextSize);
			mPaint.setTextAlign(Paint.Align.LEFT);
			// Ascent is negative, so y - ddh is the baseline that puts the text's top at y.
			int ddh = (int) mPaint.getFontMetrics().ascent;

			int x = 0;
			int y = dh;
			for (int i = 0; i < d.length; i++) {
				// i only grows, so once it passes the first row the second-row y stays in place.
				if (i >= d.length / 2 + 1) {
					x = mDip1 + (i - (d.length / 2 + 1)) * gap;
					y = dh * 2 + mTextSize;
				} else {
					x = mDip1 + i * gap;
				}
				mPaint.setColor(textColor);
				String key = mStrs[i];
				String value = "";
				if (i == 0) {// 时间
					value = StockChartUtility.formatTime(d[0][0]);
				} else if (i == 1) {// 最新价
					value = StockChartUtility.formatPrice(d[1][0], mStockVo.getmDecimalLen());
				} else if (i == 2) {// 涨跌幅
					value = StockChartUtility.formatRate(d[2][0], mStockVo.getCp());
				} else if (i == 3) {// 均价
					// With exactly four details the fourth is formatted as a volume and labelled
					// with mStrs[4], not shown as an average price.
					if (d.length == 4) {
						value = String.valueOf(d[3][0]);
						// Volume formatting goes to KCVolManager when StockHelper.isKeChuang
						// holds, otherwise to CybVolManager when isChuangYeBan holds; otherwise
						// the raw number is shown.
						if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())) {
							value = KCVolManager.formatVolume(value, true);
						} else if (StockHelper.isChuangYeBan(mStockVo)) {
							value = CybVolManager.formatVolume(value, true);
						}
						key = mStrs[4];
					} else {
						value = StockChartUtility.formatPrice(d[3][0], mStockVo.getmDecimalLen());
					}

				} else if (i == 4) {// 均量
					value = String.valueOf(d[4][0]);
					if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())) {
						value = KCVolManager.formatVolume(value, true);
					} else if (StockHelper.isChuangYeBan(mStockVo)) {
						value = CybVolManager.formatVolume(value, true);
					}
				}
				canvas.drawText(key, x, y - ddh, mPaint);
				mPaint.getTextBounds(key, 0, key.length(), mRect);
				// The value starts ten dips past the label's measured width, in its own colour
				// from d[i][1].
				x += mRect.width() + mDip1 * 10;
				mPaint.setColor(d[i][1]);
				canvas.drawText(value, x, y - ddh, mPaint);
			}
		} else if (mode == MinChartContainer.MinDisplayModel.NORMAL) {
			// Grid slots in order: left row one, left row two, right row one, right row two.
			String mVals[] = new String[4];
			Arrays.fill(mVals, "--");
			// 市值
			String cv = mStockVo.getTotalMarketValue();
			String ssOut = mStockVo.getCirculationValue();
			// 流通值
			String circulationValue = Drawer.formatVolumn(mStockVo
					.getCirculationValue02());
			// 总值
			String totalMarketValue = Drawer.formatVolumn(mStockVo.getTotalMarketValue02());
			String[] mDetails;
			// Only securities that are neither index/plate nor fund get hsColor on their
			// second-row values.
			boolean isHS = !StockHelper.isIndexOrPlate(mStockVo.getType(),
					mStockVo.getMarketType())&& !StockHelper.isFundStock(mStockVo.getType());
			if (StockHelper.isIndexOrPlate(mStockVo.getType(),
					mStockVo.getMarketType())) {
				mDetails = mIndexDetails;
				cv = "--";
				// 换算亿万
				if (totalMarketValue != null) {
					if (totalMarketValue.length() >= 9) {
						cv = StringToBillDouble(totalMarketValue) + "万亿";
					} else if (totalMarketValue.length() >= 5) {
						cv = Functions.StringToWan(totalMarketValue) + "亿";
					} else {
						if (!totalMarketValue.equals("0")){
							cv = totalMarketValue + "万";
						}else
							cv = "--";
					}
				}
				ssOut = "--";
				if (circulationValue != null) {
					if (circulationValue.length() >= 9) {
						ssOut = StringToBillDouble(circulationValue) + "万亿";
					} else if (circulationValue.length() >= 5) {
						ssOut = Functions.StringToWan(circulationValue) + "亿";
					} else {
						if (!circulationValue.equals("0")){
							ssOut = circulationValue + "万";
						}else
							ssOut = "--";
					}
				}
				// 指数
				if (StockHelper.isPlateStock(mStockVo.getCode())) {
					// 是板块
					mDetails = mPlateDetails;
					// 今开
					mVals[0] = Drawer.formatPrice(mStockVo.getmOp(), mStockVo.getmDecimalLen());
					// 昨收
					mVals[1] = Drawer.formatPrice(mStockVo.getCp(), decimalLen);
					// The total amount is multiplied by 10000 before formatVol, which then picks
					// its 万/亿/万亿 suffix from the digit count of the result.
					mVals[2] = formatVol(Drawer.formatVolumn(Drawer.parseLong(mStockVo.getmTotalAmount()) * 10000));
					mVals[3] = formatVol(Drawer.formatVolumn(mStockVo.getmVol()));

				} else {
					// 是指数
					// 成交额
					mVals[0] = formatVol(Drawer.formatVolumn(Drawer.parseLong(mStockVo.getmTotalAmount()) * 10000));
					mVals[1] = formatVol(Drawer.formatVolumn(mStockVo.getmVol()));
					//市值
					mVals[2] = cv;
					mVals[3] = ssOut;
				}
			} else if(StockHelper.isFundStock(mStockVo.getType())){
				// The amount gets a 万 suffix directly; the other three fund values are shown as
				// stored in getApi2994Data.
				mDetails = mFundDetails;
				mVals[0] = Drawer.formatVolumn(mStockVo.getmTotalAmount()) + "万";
				mVals[1] = mStockVo.getApi2994Data().hideProfit;
				mVals[2] = mStockVo.getApi2994Data().premiumPrice + "%";
				mVals[3] = mStockVo.getApi2994Data().priceLeverage;
			}else {
				// 现量
				long vol = mStockVo.getmVol();
				mDetails = mStockDetails;
				// For other securities the market values are shown as returned, with null becoming
				// "--".
				mVals[0] = cv == null ? "--" : cv;
				String v = Drawer.formatVolumn(vol);
				// Volumes of five or more characters go through Functions.StringToWan and get a 万
				// suffix.
				if (v.length() >= 5) {
					v = Functions.StringToWan(v) + "万";
				}
				mVals[1] = v;
				mVals[2] = ssOut == null ? "--" : ssOut;
				// 委比
				String stockResult = "--";
				// 委比 is formatRate of (volume + buy, buy), where buy is entry 6 of getmData2939().
				// A leading "+" is dropped, and the value stays "--" without that data.
				if (mStockVo.getmData2939() != null) {
					long buy = StockChartUtility.parseLong(mStockVo.getmData2939()[6]);
					stockResult = StockChartUtility.formatRate(mStockVo.getmVol() + buy, buy);
					if (stockResult.startsWith("+")) {
						stockResult = stockResult.substring(1);
					}
				}
				mVals[3] = stockResult;
			}
			// The fund branch leaves cv untouched, so it can still be null here, and it is
			// compared with equals below.
			if (cv == null) {
				cv = "--";
			}
			int ix = gap;
			int dy = (H - mRightPict.getHeight()) / 2;
			// 分时图箭头显示的位置
			int rx = W - gap / 2 - dip12;
			// The arrow is skipped for plate codes and for "SZ399006", but the text area still
			// stops at rx.
			if (!StockHelper.isPlateStock(mStockVo.getCode())) {
				if (!"SZ399006".equals(mStockVo.getCode())) {
					mRightPictDrawable.setBounds(rx, (H - dip12) / 2, rx + dip12, (H - dip12) / 2 + dip12);
					mRightPictDrawable.draw(canvas);
				}
			}
			int len = rx;
			// mide splits the text area into a left and a right column.
			int mide = len / 2;
			// A third of the height left after two rows of mMinSize text, used above, between and
			// below them.
			int mhh = (H - 2 * mMinSize) / 3;
			mPaint.setAlpha(100);
			mPaint.setStyle(Paint.Style.FILL);

			// 获取四列文字宽博宽度
			mPaint.setColor(textColor);
			// 两行的字体大小
			mPaint.setTextSize(mMinSize - 3);
			mPaint.getTextBounds(mDetails[0], 0, mDetails[0].length(), mRect);
			int r0 = mRect.width();

			mPaint.getTextBounds(mVals[0], 0, mVals[0].length(), mRect);
			int r1 = mRect.width();
			mPaint.getTextBounds(mVals[1], 0, mVals[1].length(), mRect);
			int r2 = mRect.width();
			// Only the first three characters of mDetails[2] are measured, so that label must have
			// at least three; this width limits the left column's value space.
			mPaint.getTextBounds(mDetails[2], 0, 3, mRect);
			int r3 = mRect.width();
			mPaint.getTextBounds(mVals[2], 0, mVals[2].length(), mRect);
			int r4 = mRect.width();
			mPaint.getTextBounds(mVals[3], 0, mVals[3].length(), mRect);
			int r5 = mRect.width();

			mPaint.setTextSize(mMinSize - 3);
			int x = ix;

			// 绘制第一行
			mPaint.setTextAlign(Paint.Align.LEFT);

			int d2i = (int) mPaint.getFontMetrics().ascent;
			// Lifts the second-row labels and the right column's second value by two pixels.
			int ddh1 = 2;
			mPaint.setColor(textColor);

			int baseY = mhh - d2i;
			// 第一行地一个字段
			canvas.drawText(mDetails[0], x, baseY, mPaint);
			// 第二字段
			canvas.drawText(mDetails[1], x, mhh + mMinSize - ddh1 + mhh - d2i,
					mPaint);
			// Values are right-aligned half a gap before each column's end: mide - canvasX on the
			// left, len - canvasX on the right.
			int canvasX = gap / 2;

			// 绘制第一行
			{
				mPaint.setColor(numberColor);
				mPaint.setTextAlign(Paint.Align.RIGHT);

				int format = (int) mPaint.getTextSize();

				// Space for a value is mide minus two gaps minus the wider label. When that space
				// is positive but narrower than the wider left value, the text size drops one
				// pixel at a time until both fit. For example, mide=150, gap=16 and a 40 px label
				// leave 78 px, so a 90 px value shrinks until it measures 78 or less. The reduced
				// size also applies to mVals[1].
				if ((mide - gap*2 - Math.max(r0, r3)) > 0) {
					// 可用宽度放不下数值时逐步缩小字号
					while ((mide - gap*2 - Math.max(r0, r3)) > 0 && (mide - gap*2 - Math.max(r0, r3)) < Math.max(r1, r2)) {
						format--;
						mPaint.setTextSize(format);
						mPaint.getTextBounds(mVals[0], 0, mVals[0].length(), mRect);
						r1 = mRect.width();
						mPaint.getTextBounds(mVals[1], 0, mVals[1].length(), mRect);
						r2 = mRect.width();
					}
				}
				canvas.drawText(mVals[0], mide -canvasX, baseY, mPaint);
			}
			{
				// Non-HS securities keep numberColor for this value.
				if (isHS){
					mPaint.setColor(hsColor);
				}
				canvas.drawText(mVals[1], mide - canvasX, mhh + mMinSize + mhh
						- d2i, mPaint);
				mPaint.setTextAlign(Paint.Align.LEFT);
			}

			{
				// 绘制第一行地二个字段，成交值，市值
				if (!cv.equals("--") || !mVals[1].equals("--")){
					Math.max(r1, r2);
				}
				mPaint.setColor(textColor);
				mPaint.setTextAlign(Paint.Align.LEFT);
				// The right column restarts from mMinSize - 3, so its shrink does not depend on
				// the left column.
				mPaint.setTextSize(mMinSize - 3);
				mPaint.getTextBounds(mDetails[2], 0, mDetails[2].length(), mRect);
				int r3_1 = mRect.width();
				mPaint.getTextBounds(mDetails[3], 0, mDetails[3].length(), mRect);
				int r3_2 = mRect.width();
				canvas.drawText(mDetails[2],	mide + ix, baseY, mPaint);
				canvas.drawText(mDetails[3], mide + ix,	mhh + mMinSize - ddh1 + mhh - d2i, mPaint);
				{
					mPaint.setColor(numberColor);
					mPaint.setTextAlign(Paint.Align.RIGHT);
					int format = (int) mPaint.getTextSize();
					// Same shrink rule for the right column: space is len - 2*ix - mide minus the
					// wider full label, compared with the wider of mVals[2] and mVals[3] as
					// measured at the base size.
					if ((len - ix*2 - mide - Math.max(r3_1, r3_2)) > 0) {
						// 可用宽度放不下数值时逐步缩小字号
						while (( len - ix*2 - mide- Math.max(r3_1, r3_2)) > 0 && (len - ix*2 - mide - Math.max(r3_1, r3_2))< Math.max(r4, r5)) {
							format--;
							mPaint.setTextSize(format);
							mPaint.getTextBounds(mVals[2], 0, mVals[2].length(), mRect);
							r4 = mRect.width();
							mPaint.getTextBounds(mVals[3], 0, mVals[3].length(), mRect);
							r5 = mRect.width();
						}
					}
					canvas.drawText(mVals[2], len - canvasX, baseY, mPaint);
					if (isHS){
						mPaint.setColor(hsColor);
					}
					canvas.drawText(mVals[3], len - canvasX, mhh + mMinSize - ddh1 + mhh - d2i, mPaint);
				}
			}
		}
	}

	/**
	 * Draws a two-pixel border in a fixed colour; only the stroke width is restored, so the paint
	 * keeps that colour and STROKE style until they are next set.
	 */
	public void paintFrame(Canvas canvas) {
		canvas.save();
		float def = mPaint.getStrokeWidth();
		mPaint.setColor(0xFF3A3A3B);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		canvas.drawRect(2, 1, getWidth(), getHeight(), mPaint);
		mPaint.setStrokeWidth(def);
		canvas.restore();
	}

	/**
	 * Must be set before the first draw, since onDraw reads all its data through this holder.
	 */
	public void setHolder(MinChartContainer holder){
		mHolder = holder;
	}
}
