/*
 * Draws a landscape stock title bar: the stock name and code on the left, then the price with its
 * change and rate beneath it, then a grid of label and value pairs. On every onDraw the view
 * fetches the data model from the StockChartContainer holder. updateDetailData fills the parallel
 * mTexts and mColors arrays, either from the K-line bar under the chart cursor or from live quote
 * fields. paintLand then lays those arrays out on the canvas. setHolder must be called before the
 * first draw, since onDraw and updateDetailData read mHolder without a null check. Colours follow
 * the LookFace passed to changeLookFace, and a tap on the name area calls the registered callback.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

import java.util.Arrays;

public class StockLandTitle extends View {

	/**
	 * Letter drawn inside the square badge when isRong is set.
	 */
	private static final String mRong = "R";

	// 名称大小
	private int mNameSize;
	// 最大的长度
	private int mMaxNameWidth;
	// 代码名称
	private int mIncSize;

	// 返回结果最小的高度
	private int mMinHeight;
	// 返回结果最小的宽度
	private int mMinWidth;
	/**
	 * Scratch bounds reused by every text measurement in paintLand, so each value read from it
	 * belongs only to the most recent getTextBounds call.
	 */
	private Rect mRect;
	// 类型 字母形状
	private int mSmallerSize;
	/**
	 * Set only in onSizeChanged; onMeasure uses local variables of the same names and does not
	 * touch these fields.
	 */
	private int mHeight, mWidth;
	private String mStockCode = "";
	private String mStockName = "";
	private int mCodeColor;
	private boolean isRong;

	private int mRongRectColor = -2849024;
	private Bitmap mListDownBtp = null;
	private Bitmap mListUpBtp = null;
	// 0为不存在 1为显示向下箭头 2为显示向上箭头
	private int mExistList = 0;

	/**
	 * Quote prices as raw integers, turned into text with the stock's decimal length in
	 * updateDetailData.
	 */
	private int mCurPrice = 0;
	private int mCloPrice = 0;

	/**
	 * Recomputed on each paint as a third of the height left over after the name and code rows.
	 */
	private int mUpY = 10;

	/**
	 * Starting x of the name and code block in paintLand.
	 */
	private static final int mRightX = 10;
	private static final int mLeftX = 4;
	private StockVo vo;

	public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private LookFace mLookFace;

	/**
	 * Labels for rows 4 and up: mLable is switched between mLable1 and mLable2 by the CC tag, and
	 * mLabelKCExt covers row indexes beyond mLable.
	 */
	private String mLable[];
	private String mLable1[];
	private String mLable2[];
	private String[] mLabelKCExt;
	private int mTextColor = -1182986;

	private int mTimeTextColor = -409087;
	public interface OnClickListener {
		void onClickCallBack();
	}

	/**
	 * When null, a touch on the name area neither blocks parent interception nor fires anything.
	 */
	private OnClickListener mCallback = null;

	private StockChartContainer mHolder;

	/**
	 * Holds 10 entries, or 12 for KeChuang or ChuangYeBan stocks; slot 0 is the date, 1 the price,
	 * 2 the change, 3 the change rate, and 4 onward the labelled grid values.
	 */
	private String mTexts[];

	/**
	 * Paint colour for the mTexts entry at the same index.
	 */
	private int mColors[];

	private int mTextSize;

	private int mPriceLeftMargin;

	private int mPricePadding;
	// 涨跌的字体大小
	private int mZDTextSize;

	// 股票价格大小
	private int mPriceTextSize;

	private int mInitNameWidth;

	/**
	 * Reset to mInitNameWidth on each paint and widened to the name block width; both the touch
	 * hit region and the column layout depend on it.
	 */
	private int mNameWidth;

	public StockLandTitle(Context context) {
		this(context, null, 0);
	}

	public StockLandTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Loads sizes from resources, scales both arrow bitmaps to dip10 by dip5, and applies the
	 * saved LookFace last so that the colour fields are set before the first draw.
	 */
	public StockLandTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = context.getResources();
		mNameSize = r.getDimensionPixelSize(R.dimen.tlineName);
		mMaxNameWidth = r.getDimensionPixelSize(R.dimen.tlineMaxNameWidth);
		mIncSize = r.getDimensionPixelSize(R.dimen.tlineInc);
		mMinHeight = r.getDimensionPixelSize(R.dimen.tlineMinHeight);
		mMinWidth = r.getDimensionPixelSize(R.dimen.tlineMinWidth);
		mRect = new Rect();
		mSmallerSize = r.getDimensionPixelSize(R.dimen.font10);

		Bitmap bmp = BitmapFactory.decodeResource(r,
				R.drawable.kchart_advanceanalysis_triangle_down);
		mListDownBtp = Bitmap.createScaledBitmap(bmp,
				getResources().getDimensionPixelOffset(R.dimen.dip10),
				getResources().getDimensionPixelOffset(R.dimen.dip5), false);
		bmp = BitmapFactory.decodeResource(r,
				R.drawable.kchart_advanceanalysis_triangle_up);
		mListUpBtp = Bitmap.createScaledBitmap(bmp,
				getResources().getDimensionPixelOffset(R.dimen.dip10),
				getResources().getDimensionPixelOffset(R.dimen.dip5), false);

		mInitNameWidth = getResources().getDimensionPixelOffset(R.dimen.dip60);
		mNameWidth = mInitNameWidth;

		mLable1 = getResources().getStringArray(R.array.klinectrl_label1);
		mLable2 = getResources().getStringArray(R.array.klinectrl_label2);
		mLabelKCExt = getResources().getStringArray(
				R.array.klinectrl_label_kc_ext);

		mTextSize = getResources().getDimensionPixelSize(R.dimen.font14);

		mZDTextSize = getResources().getDimensionPixelSize(R.dimen.font14);

		mPricePadding = getResources().getDimensionPixelSize(R.dimen.dip10);
		mPriceLeftMargin = getResources().getDimensionPixelSize(R.dimen.dip10);
		mPriceTextSize = getResources().getDimensionPixelSize(R.dimen.font24);
		changeLookFace(SettingManager.getInstance().getLookFace());
	}

	/**
	 * 取 color[x][y] 的颜色: 若 x=0, 则与 color[0][1] 比较; 若 x>0, 则与
	 * color[x-1][4] 比较
	 */
	private int getColor(int x, int y) {
		// KData rows are read here by column: 0 date, 1 open, 2 high, 3 low, 4 close.
		int[][] color = mHolder.getDataModel().getKData();
		if (x == 0) {
			return Drawer.getColor(color[x][y], color[x][1]);
		}
		return Drawer.getColor(color[x][y], color[x - 1][4]);
	}

	/**
	 * Rebuilds mTexts and mColors from vo and the holder's K-chart state; each early return leaves
	 * the untouched slots at "--" in mTextColor.
	 */
	private void updateDetailData() {
		mLable = mLable1;
		boolean isKC = vo != null
				&& StockHelper.isKeChuang(vo.getStockExtendedStatus());
		boolean isCYB = StockHelper.isChuangYeBan(vo);
		// The two extra slots, 10 and 11, hold the volume and amount that only KeChuang and
		// ChuangYeBan stocks show.
		mTexts = new String[isKC || isCYB ? 12 : 10];
		mColors = new int[isKC || isCYB ? 12 : 10];

		// Defaults are filled before any return, so paintLand always finds non-null arrays of the
		// right length.
		Arrays.fill(mTexts, "--");
		Arrays.fill(mColors, mTextColor);
		if (vo == null) {
			return;
		}
		mStockCode = vo.getCode();
		mStockName = vo.getName();
		if (TextUtils.isEmpty(mStockName)) {
			mStockName = "--";
		}
		if (TextUtils.isEmpty(mStockCode)) {
			mStockCode = "--";
		}
		mCurPrice = vo.getZxj();
		mCloPrice = vo.getCp();

		int tag = vo.getCCTag();
		int mshiftItem = vo.getKLineOffset();
		int[][] color = vo.getKData();

		long[] vol = vo.getKVolData();
		long[] mKamnout = vo.getKAmountData();
		int Declen = vo.getmDecimalLen();

		// Tag 1 switches to the second label set: slot 5 becomes the previous close and slot 9 the
		// holding value, instead of turnover and amount.
		mLable = mLable1;
		if (tag == 1) {
			mLable = mLable2;
		}

		long[][] mKAvg = mHolder.getKChartContainer().getAvgPrice();
		int index = mHolder.getKChartContainer().getScreenIndex();

		// Cursor mode applies only while the move line is shown, a screen index exists and both
		// the average and K data are loaded; otherwise the live quote is shown.
		if (mHolder.getKChartContainer().isMoveLineShow() && index != -1
				&& mKAvg != null && color != null) {
			// The screen index counts from the first visible bar, so the K-line offset is added to
			// get an absolute bar index; for example, screen index 3 with offset 100 gives bar
			// 103, which is then capped at the last average entry.
			index = index + mshiftItem;

			if (index > mKAvg.length - 1) {
				index = mKAvg.length - 1;
			}

			if (index < 0 || index >= color.length) {
				return;
			}
			// 日期
			String dateStr = String.valueOf(color[index][0]);

			if (dateStr.length() <= 2) {
				return;
			}
			// An eight-digit yyyyMMdd value is split into yyyy-MM-dd; other lengths longer than
			// two are shown as they are.
			if (dateStr.length() == 8) {
				dateStr = new StringBuffer()
						.append(dateStr.substring(0, 4))
						.append("-")
						.append(dateStr.substring(4, 6))
						.append("-")
						.append(dateStr.substring(6, dateStr.length()))
						.toString();
			}

			mTexts[0] = dateStr;

			// For periods shorter than a day, the time text from Functions.getKChartTime replaces
			// the date; a result of nine characters or fewer stops filling here, leaving the
			// remaining slots at "--".
			if (mHolder.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY
					.getValue()) {
				mTexts[0] = Functions.getKChartTime(color[index][0]);
				if (mTexts[0].length() <= 9) {
					return;
				}
			}

			// 周期设置时间的颜色
			mColors[0] = mTimeTextColor;
			// 收盘价格
			mTexts[1] = StockChartUtility.formatPrice(color[index][4], Declen);
			mColors[1] = getColor(index, 4);

			// 涨跌
			if (index > 0) {
				mTexts[2] = StockChartUtility.formatDelta2(color[index][4],
						color[index - 1][4], Declen);
				mColors[2] = Drawer.getColor(color[index][4],
						color[index - 1][4]);
			} else {
				mTexts[2] = "--";
				mColors[2] = 0;
			}

			// 涨跌幅
			if (index > 0) {
				mTexts[3] = Drawer.formatRate(color[index][4],
						color[index - 1][4]);
				mColors[3] = Drawer.getColor(color[index][4],
						color[index - 1][4]);
			} else {
				mTexts[3] = "--";
				mColors[3] = 0;
			}
			// 开盘
			mTexts[4] = StockChartUtility.formatPrice(color[index][1], Declen);
			mColors[4] = getColor(index, 1);

			String sVol = "--";
			if (tag == 1) {
				// 昨收
				if (index > 0) {
					mTexts[5] = StockChartUtility.formatPrice(
							color[index - 1][4], Declen);
				} else {
					mTexts[5] = "--";
				}
				mColors[5] = mTextColor;

				// 持仓
				mTexts[9] = Functions.StringToWanYi(String.valueOf(color[index][7]));
				mColors[9] = mTextColor;

			} else {
				// 换手率
				long CirculatedShares = vo.getStock3371Vo()
						.getLiuTongGuBen(
								color[index][0],
								mHolder.getKChartContainer()
										.getKLinePeriodValue());
				if (CirculatedShares != 0) {
					sVol = Drawer.formatRate(vol[index] + CirculatedShares,
							CirculatedShares);

				} else {
					sVol = "--";
				}
				mTexts[5] = sVol;
				mColors[5] = mTextColor;

				// 成交额
				if (mKamnout == null || mKamnout[index] == 0) {
					sVol = "--";
				} else {
					sVol = Functions.formatVol(String.valueOf(mKamnout[index])
							+ "0000");
				}

				mTexts[9] = sVol;
				mColors[9] = mTextColor;
			}

			// 最高
			mTexts[6] = StockChartUtility.formatPrice(color[index][2], Declen);
			mColors[6] = getColor(index, 2);
			// 最低
			mTexts[7] = StockChartUtility.formatPrice(color[index][3], Declen);
			mColors[7] = getColor(index, 3);
			// 成交量
			mTexts[8] = Functions.formatVol(String.valueOf(vol[index]));

			if (isKC) {
				mTexts[8] = KCVolManager.formatVolume(
						String.valueOf(vol[index]), true);
			} else if (isCYB) {
				mTexts[8] = CybVolManager.formatVolume(
						String.valueOf(vol[index]), true);
			}
			mColors[8] = mTextColor;

			// The extra volume and amount come from the per-bar item at the same absolute index in
			// the 3303 or 3313 data.
			if (isKC) {
				Stock3303Vo.Item item = vo.getStock3303Vo().getItem(index);
				mTexts[10] = KCVolManager.formatVolume(
						String.valueOf(item.getVolume()), true);
				mColors[10] = mTextColor;
				mTexts[11] = Functions.formatVol(String.valueOf(item.getAmount()));
				mColors[11] = mTextColor;
			} else if (isCYB) {
				Stock3303Vo.Item item = vo.getStock3313Vo().getItem(index);
				mTexts[10] = CybVolManager.formatVolume(
						String.valueOf(item.getVolume()), true);
				mColors[10] = mTextColor;
				mTexts[11] = Functions.formatVol(String.valueOf(item.getAmount()));
				mColors[11] = mTextColor;
			}
		} else {

			// Live mode has no bar date, and every price is compared with the previous close
			// mCloPrice to choose its colour.
			mTexts[0] = "--";
			mColors[0] = mTimeTextColor;
			// 实时价格
			mTexts[1] = StockChartUtility.formatPrice(mCurPrice, Declen);
			mColors[1] = Drawer.getColor(mCurPrice, mCloPrice);

			// 涨跌
			mTexts[2] = StockChartUtility.formatDelta2(mCurPrice, mCloPrice,
					Declen);
			mColors[2] = Drawer.getColor(mCurPrice, mCloPrice);

			// 涨跌幅
			mTexts[3] = Drawer.formatRate(mCurPrice, mCloPrice);
			mColors[3] = Drawer.getColor(mCurPrice, mCloPrice);

			// 开盘
			mTexts[4] = StockChartUtility.formatPrice(vo.getmOp(), Declen);
			mColors[4] = Drawer.getColor(vo.getmOp(), mCloPrice);

			String sVol = "--";
			if (tag == 1) {
				// 昨收
				mTexts[5] = StockChartUtility.formatPrice(mCloPrice, Declen);
				mColors[5] = mTextColor;

				// 持仓
				mTexts[9] = Drawer.formatVolumn(vo.getmCc());
				mColors[9] = mTextColor;

			} else {
				// Circulating shares come from element 6 of mData2939 when that array is present,
				// and count as zero otherwise.
				long CirculatedShares = vo.getmData2939() == null ? 0
						: StockChartUtility.parseLong(vo.getmData2939()[6]);
				// 换手率
				if (CirculatedShares != 0) {
					sVol = Drawer.formatRate(
							vo.getmVol() + CirculatedShares, CirculatedShares);
					mTexts[5] = sVol;
					mColors[5] = mTextColor;
				} else {

					sVol = "--";
					mTexts[5] = sVol;
					mColors[5] = mTextColor;
				}

				// 成交额
				sVol = "--";
				if (vo.getmTotalAmount() != 0) {

					// The total amount is multiplied by 10000 before formatting, the same scaling
					// that the cursor branch applies by appending "0000".
					sVol = Functions.formatVol(StockChartUtility.formatVolumn(StockChartUtility.parseLong(vo
							.getmTotalAmount()) * 10000));

					mTexts[9] = sVol;
					mColors[9] = mTextColor;
				} else {
					mTexts[9] = sVol;
					mColors[9] = mTextColor;
				}

			}

			// 最高
			mTexts[6] = StockChartUtility.formatPrice(vo.getmUp(), Declen);
			mColors[6] = Drawer.getColor(vo.getmUp(), mCloPrice);

			// 最低
			mTexts[7] = StockChartUtility.formatPrice(vo.getmDp(), Declen);
			mColors[7] = Drawer.getColor(vo.getmDp(), mCloPrice);

			// 成交量

			mTexts[8] = Functions.formatVol(StockChartUtility.formatVolumn(vo.getmVol()));
			if (isKC) {
				mTexts[8] = KCVolManager.formatVolume(
						String.valueOf(vo.getmVol()), true);
			} else if (isCYB) {
				mTexts[8] = CybVolManager.formatVolume(
						String.valueOf(vo.getmVol()), true);
			}
			mColors[8] = mTextColor;

			// A zero volume or amount from the 3302 or 3312 summary is shown as "--" rather than
			// formatted.
			if (isKC) {
				long volume = vo.getStock3302Vo().getVolume();
				mTexts[10] = volume == 0 ? "--" : KCVolManager
						.formatVolume(String.valueOf(volume), true);
				mColors[10] = mTextColor;
				long amount = vo.getStock3302Vo().getAmount();
				mTexts[11] = amount != 0 ? Functions.formatVol(String.valueOf(amount))
						: "--";
				mColors[11] = mTextColor;
			} else if (isCYB) {
				long volume = vo.getStock3312Vo().getVolume();
				mTexts[10] = volume == 0 ? "--" : CybVolManager
						.formatVolume(String.valueOf(volume), true);
				mColors[10] = mTextColor;
				long amount = vo.getStock3312Vo().getAmount();
				mTexts[11] = amount != 0 ? Functions.formatVol(String.valueOf(amount))
						: "--";
				mColors[11] = mTextColor;
			}
		}
	}

	/**
	 * LookFace.BLACK gets the dark palette and every other face gets the light one; postInvalidate
	 * lets this be called off the UI thread.
	 */
	public void changeLookFace(LookFace lookFace) {
		mLookFace = lookFace;
		if (mLookFace == LookFace.BLACK) {
			mTextColor = -1182986;
			mCodeColor = -8616044;
			mRongRectColor = -2849024;

			mTimeTextColor = -409087;

		} else {
			mTextColor = -14540254;
			mCodeColor = -6642515;
			mRongRectColor = -30720;

			mTimeTextColor = -12686651;
		}
		postInvalidate();
	}


	@Override
	public void onDraw(Canvas canvas) {

		// The model is fetched again on every frame; a null model leaves the view blank.
		vo = mHolder.getDataModel();

		if (vo == null) {
			return;
		}
		updateDetailData();

		paintLand(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pWdith = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		int pHeight = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
		int hMode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
		int wMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);

		int mHeight;
		int mWidth;
		// Without an EXACTLY spec, the size is the smaller of the resource minimum and the size
		// offered by the parent.
		if (hMode != android.view.View.MeasureSpec.EXACTLY) {
			mHeight = Math.min(mMinHeight, pHeight);
		} else {
			mHeight = pHeight;
		}

		if (wMode != android.view.View.MeasureSpec.EXACTLY) {
			mWidth = Math.min(mMinWidth, pWdith);
		} else {
			mWidth = pWdith;
		}
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int event_action = event.getAction();
		int touchX = (int) event.getX();
		// 点击区域为名称区域
		switch (event_action) {
			case MotionEvent.ACTION_DOWN:
				// The tappable name area spans x from 0 to mNameWidth + 4 + 15 + mNameWidth / 2;
				// for example, a name width of 120 gives 0 to 199.
				if (touchX >= 0 && touchX <= mNameWidth + 4 + 15 + mNameWidth / 2
						&& mCallback != null) {
					// Stops a scrolling parent from taking the gesture while a press is in the
					// name area.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Returning true on down keeps the later move, up and cancel events coming to this
				// view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only an up event inside the name area fires the callback; cancel just releases
				// the parent.
				if (event_action == MotionEvent.ACTION_UP
						&& touchX >= 0 && touchX <= mNameWidth + 4 + 15 + mNameWidth / 2) {
					if (mCallback != null) {
						mCallback.onClickCallBack();
					}
				}
				// Falls through to the ACTION_MOVE break, so up and cancel also reach
				// super.onTouchEvent.
				getParent().requestDisallowInterceptTouchEvent(false);
			case MotionEvent.ACTION_MOVE:
				break;
		}
		return super.onTouchEvent(event);
	}

	public void paintLand(Canvas canvas) {
		canvas.save();
		// A local copy is shrunk here, so the field keeps its resource size for the next frame.
		int mNameSize = this.mNameSize;
		// 名称
		int titleWidth = BaseFuction.stringWidthWithSize(mStockName,
				mNameSize);

		// Shrinks the name font by 2 px per step until it fits mMaxNameWidth; the counter stops it
		// after 21 steps, which is at most 42 px smaller.
		int index = 20;
		while (titleWidth > this.mMaxNameWidth) {
			mNameSize -= 2;
			titleWidth = BaseFuction.stringWidthWithSize(mStockName, mNameSize);
			index -= 1;
			if (index < 0) {
				break;
			}
		}

		// 股票代码
		int codeWidth = BaseFuction.stringWidthWithSize(mStockCode, mIncSize);

		textPaint.setTextSize(mNameSize);
		textPaint.setColor(mTextColor);
		textPaint.setFakeBoldText(false);

		// Splits the spare height into three equal gaps: above the name, between the name and the
		// code, and below the code; for example, height 90, name 30 and code 18 give 14.
		mUpY = (mHeight - mNameSize - mIncSize) / 3;

		// After this block, codeWidth is the width of the whole left block: the wider of the code
		// and the name, with x and the arrow width included when an arrow is shown.
		int x = mRightX;
		if (mExistList != 0) {

			if (titleWidth + x + mListDownBtp.getWidth() > codeWidth) {
				codeWidth = titleWidth + x + mListDownBtp.getWidth();
			}
		} else if (titleWidth > codeWidth) {
			codeWidth = titleWidth;
		}

		BaseFuction.drawStringWithP(mStockName, x + codeWidth / 2, mUpY,
				Paint.Align.CENTER, canvas, textPaint);

		
		// The arrow's x is x + (codeWidth + titleWidth) / 2, which is the right edge of the
		// centred name, and it is centred vertically on the name row.
		if (mExistList == 1) {
			BaseFuction.drawBitmap(mListDownBtp, x + (codeWidth)
					- (codeWidth - titleWidth) / 2, mUpY
					+ (mNameSize - mListDownBtp.getHeight()) / 2, canvas);
		} else if (mExistList == 2) {
			BaseFuction.drawBitmap(mListUpBtp, x + (codeWidth)
					- (codeWidth - titleWidth) / 2, mUpY
					+ (mNameSize - mListUpBtp.getHeight()) / 2, canvas);
		}

		mNameWidth = mInitNameWidth;

		if (mNameWidth < codeWidth) {
			mNameWidth = codeWidth;
		}

		// The code and a square badge are centred together in the block; the square's side is the
		// code font's ascent and descent span plus 2 px, and the square sits 5 px after the code
		// text.
		if (isRong) {
			
			textPaint.setTextSize(mIncSize);
			textPaint.getTextBounds(mStockCode, 0, mStockCode.length(), mRect);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(mCodeColor);
			int rectTop = (int) (mUpY * 2 + mNameSize + textPaint
					.getFontMetrics().descent) - 1;
			int rectBottom = (int) (mUpY * 2 + mNameSize - textPaint
					.getFontMetrics().ascent) + 1;

			int paintCodeStartX = (codeWidth - mRect.width() - (rectBottom - rectTop))
					/ 2 + x;

			BaseFuction.drawStringWithP(mStockCode, paintCodeStartX, mHeight
					- mIncSize - mUpY, Paint.Align.LEFT, canvas, textPaint);

			int rectLeft = paintCodeStartX + 5 + mRect.width();
			int rectRight = rectLeft + (rectBottom - rectTop);

			BaseFuction.fillRect(rectLeft, rectTop, rectBottom - rectTop,
					rectBottom - rectTop, mRongRectColor, canvas);

			// The badge letter uses white on the WHITE face and black otherwise, to contrast with
			// the filled square.
			if (mLookFace == LookFace.WHITE) {
				textPaint.setColor(Color.WHITE);
			} else {
				textPaint.setColor(Color.BLACK);
			}
			textPaint.setTextSize(mSmallerSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mRong, rectLeft / 2 + rectRight / 2,
					rectBottom - textPaint.descent() / 2, textPaint);
		} else {
			textPaint.setTextSize(mIncSize);
			textPaint.setColor(mCodeColor);
			BaseFuction.drawStringWithP(mStockCode,
					x + codeWidth / 2, mHeight - mIncSize - mUpY, Paint.Align.CENTER,
					canvas, textPaint);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();

		// The right-hand area holds one price column plus 3 label columns, or 4 when the extra
		// KeChuang or ChuangYeBan slots exist, all of equal width.
		int totalColums = mTexts.length == 12 ? 4 : 3;

		int colWidth = (getWidth() - getPaddingLeft()
				- getPaddingRight() - mPriceLeftMargin - mNameWidth - 5)
				/ (totalColums + 1);

		int leftWidth = getPaddingLeft() + mNameWidth + mPriceLeftMargin;
		// 每一项文字的高度
		int rowHeightExt = (getHeight() - mTextSize * 2) / 3;
		// 上下margin
		int marginTop = rowHeightExt / 2;
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(mZDTextSize);
		// The change and rate are measured so that the pair, with a gap of mZDTextSize between
		// them, is centred under the price column.
		textPaint.getTextBounds(mTexts[2], 0, mTexts[2].length(), mRect);

		int width1 = mRect.width();
		textPaint.getTextBounds(mTexts[3], 0, mTexts[3].length(), mRect);

		int width2 = mRect.width();
		textPaint.setColor(mColors[2]);
		canvas.drawText(mTexts[2], colWidth / 2 + leftWidth
				- (width1 + width2 + mZDTextSize) / 2, getHeight()
				- getPaddingBottom() - mZDTextSize - marginTop
				- textPaint.getFontMetrics().ascent, textPaint);

		textPaint.setColor(mColors[3]);
		canvas.drawText(mTexts[3], colWidth / 2 + leftWidth
				+ (width1 - width2 + mZDTextSize) / 2, getHeight()
				- getPaddingBottom() - mZDTextSize - marginTop
				- textPaint.getFontMetrics().ascent, textPaint);

		textPaint.setTextSize(mPriceTextSize);
		textPaint.getTextBounds(mTexts[1], 0, mTexts[1].length(), mRect);
		// Shrinks the price font 1 px at a time until the text fits the height and the column
		// minus padding; because this changes the field, the smaller size carries over to later
		// frames.
		while (height - marginTop * 2 - mZDTextSize + rowHeightExt < mRect
				.height() || mRect.width() >= (colWidth - mPricePadding * 2)) {
			mPriceTextSize--;
			textPaint.setTextSize(mPriceTextSize);
			textPaint.getTextBounds(mTexts[1], 0, mTexts[1].length(), mRect);
		}

		textPaint.setColor(mColors[1]);
		canvas.drawText(mTexts[1], leftWidth + colWidth / 2 - mRect.width() / 2,
				getPaddingTop() + height / 2 - mPriceTextSize / 2
						- mZDTextSize / 2 - marginTop
						- textPaint.getFontMetrics().ascent, textPaint);

		// 画第一组
		leftWidth += colWidth;
		int top = getPaddingTop() + rowHeightExt;

		textPaint.setTextSize(mTextSize);
		// Grid values run from row 4 in pairs per column: 4 and 5 in the first column, 6 and 7 in
		// the second, 8 and 9 in the third, and 10 and 11 in the fourth.
		int row = 4;
		while (row < mTexts.length) {
			// 判断第二组和第1组
			if (mTexts[row] == null) {
				mTexts[row] = "";
			}
			// On each even offset after the first, the drawing moves one column right and back to
			// the top row.
			if (row - 4 > 0 && (row - 4) % 2 == 0) {
				leftWidth += colWidth;
				top = getPaddingTop() + rowHeightExt;
			}

			textPaint.setColor(mTextColor);
			String text = null;
			// Rows past the main label set take their labels from mLabelKCExt counted from row 10;
			// for example, with six labels in mLable, row 10 uses mLabelKCExt[0].
			if (row >= mLable.length + 4) {
				text = mLabelKCExt[row - 10] + ":";
			} else {
				text = mLable[row - 4] + ":";
			}

			canvas.drawText(text, leftWidth, top
					- textPaint.getFontMetrics().ascent, textPaint);
			textPaint.getTextBounds(text, 0, text.length(), mRect);

			textPaint.setColor(mColors[row]);
			// The value starts 5 px after the measured width of its label.
			canvas.drawText(mTexts[row], leftWidth + mRect.width() + 5, top
					- textPaint.getFontMetrics().ascent, textPaint);

			top += mTextSize + rowHeightExt;
			row += 1;
		}
		// Pairs with the canvas.save() at the start of paintLand.
		canvas.restore();
	}

	public void setHasRong(boolean isRong) {
		this.isRong = isRong;
		invalidate();
	}

	/**
	 * Does not invalidate; the new holder is first read on the next draw.
	 */
	public void setHolder(StockChartContainer holder) {
		this.mHolder = holder;
	}

	public void setOnClickCallback(OnClickListener callback) {
		this.mCallback = callback;
	}

	/**
	 * 0 hides the arrow, 1 shows the down arrow and 2 the up arrow; a non-zero value also widens
	 * the name block by the arrow width.
	 */
	public void setmExistList(int existList) {
		this.mExistList = existList;
		invalidate();
	}

}
