/*
 * Builds a five-day intraday chart panel in code and keeps its parts in step. A vertical stack
 * holds a top detail strip, the price view, a volume and current-hand label row, the volume view
 * and five date labels, with a crosshair overlay drawn on top. The child views get this container
 * as their holder and read shared state from it: the price range and max volume from
 * resetMinChartTreadPriceMaxValue, the cursor page and index from setScreenIndexAndPage, and the
 * display mode. Stock data comes through the StockChartContainer holder, so setHolder must be
 * called before most methods; several of them dereference the holder without checking it.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

/**
 * 五日分时图容器，包含：
 * 顶部详细信息、分时走势图、现手与量、成交量图、底部日期以及十字光标
 */
public class FiveDayChartContainer extends FrameLayout implements View.OnLongClickListener {

	/**
	 * Top strip whose texts and colors are pushed only by updateLandDetailInfo, either as cursor
	 * details or as a latest-day summary.
	 */
	private MinChartLandDetailView mMinChartLandDetailView;

	/**
	 * 自定义组件，分时走势图
	 */
	private FiveDayTreadPriceView mTreadPriceView;

	/**
	 * 自定义组件，成交量图
	 */
	private FiveDayVolumnView mTradeVolumnView;

	/**
	 * 自定义组件，十字光标移动图
	 */
	private FiveDayMoveLineView mMoveLineView;

	private Context mContext;
	/**
	 * dip5 is the spacing unit, doubled for the gap before the current-hand label. mTopInfoHeight
	 * is both the top strip's height and the crosshair overlay's top margin, which keeps the
	 * overlay level with the charts.
	 */
	private int dip5;
	private int mTopInfoHeight;
	private LinearLayout mDateTimeLayout;
	/**
	 * Label i shows the date of getFiveDayDatas()[i]; elsewhere index 4 is treated as the latest
	 * day.
	 */
	private TextView[] mDateTimeTextViews = new TextView[5];// 日期时间

	private LinearLayout minChartLLayout;
	private RelativeLayout mLandView;
	/**
	 * Texts are rewritten by updataMiddleValue with live values and by resetView with
	 * placeholders.
	 */
	private TextView dealVolTv, mXsTv;

	private FrameLayout mContentLayout;

	private StockChartContainer mHolder;
	private StockVo mStockVo;

	/**
	 * 当前显示的分时状态:NORMAL:十字光标隐藏,CURSOR:十字光标显示
	 */
	private MinDisplayModel mDisplayModel = MinDisplayModel.NORMAL;

	/**
	 * An index of -1 means no minute is selected, so the top strip shows no cursor details. Page 4
	 * defaults the cursor to the latest day.
	 */
	private int mScreenIndex = -1;
	private int mScreenPage = 4;
	/**
	 * Price bounds and volume peak used by the child views; after resetMinChartTreadPriceMaxValue
	 * the bounds sit symmetrically around the five-day close.
	 */
	private int mMaxPrice;
	private int mMinPrice;
	private int mMaxVolumn;


	/**
	 * 主题颜色
	 */
	private int mTextColor = 0xFFADADAD;
	/**
	 * These start with the dark palette; changeLookFace at the end of setContent sets them for the
	 * active theme.
	 */
	private int mDateTimeColor = 0xFF7C8794;
	private int mavPriceColor = 0xFFF39800;

	/**
	 * Constructor used for layout inflation; the views are built at once, before any holder is
	 * set.
	 */
	public FiveDayChartContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setContent();
	}


	/**
	 * 修改底部日期时间
	 */
	private void resetBottomDateTimes() {
		// Does nothing without a holder or stock. Otherwise it reads five entries, so
		// getFiveDayDatas must hold at least five; a missing day leaves its label empty.
		if (mHolder != null) {
			mStockVo = mHolder.getStockVo();
			if (mStockVo != null) {
				for (int i = 0; i < 5; i++) {// 修改底部日期
					StockVo.FiveDayData data = mStockVo.getFiveDayDatas()[i];
					if (data != null) {
						mDateTimeTextViews[i].setText(StockChartUtility.formatHistoryMinDateTime(data.dateTime));
					} else {
						mDateTimeTextViews[i].setText("");
					}
				}
			}
		}
	}

	/**
	 * Builds the whole view tree once. changeLookFace runs last because it touches the labels and
	 * all three chart views.
	 */
	private void setContent() {
		setClickable(true);
		Resources res = getResources();
		dip5 = res.getDimensionPixelSize(R.dimen.dip5);
		mTopInfoHeight = res.getDimensionPixelOffset(R.dimen.dip25);

		minChartLLayout = new LinearLayout(mContext);
		minChartLLayout.setOrientation(LinearLayout.VERTICAL);

		/** 顶部横屏时详细信息显示区域 */
		mMinChartLandDetailView = new MinChartLandDetailView(mContext);
		LinearLayout.LayoutParams landDetailParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mTopInfoHeight);
		minChartLLayout.addView(mMinChartLandDetailView, landDetailParams);

        /*分时成交走势图*/
		mTreadPriceView = new FiveDayTreadPriceView(mContext);
		// Fixed-height rows take their space first; the leftover height is split 2:1 between the
		// price view (weight 2) and the volume view (weight 1).
		LinearLayout.LayoutParams treadPriceParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 2);// 2:1
		minChartLLayout.addView(mTreadPriceView, treadPriceParams);
		mTreadPriceView.setHolder(this);
		mTreadPriceView.setOnLongClickListener(this);
		/*量、现手*/

		mLandView = new RelativeLayout(mContext);
		mLandView.setGravity(Gravity.CENTER_VERTICAL);

		dealVolTv = new TextView(mContext);
		// RelativeLayout.RIGHT_OF needs a view id, so one is taken from the hash code for the rule
		// that places mXsTv.
		dealVolTv.setId(dealVolTv.hashCode());
		dealVolTv.setText("量");
		dealVolTv.setGravity(Gravity.CENTER);
		dealVolTv.setTextColor(mavPriceColor);

		RelativeLayout.LayoutParams dealVolTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dealVolTvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dealVolTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mLandView.addView(dealVolTv, dealVolTvParams);

		mXsTv = new TextView(mContext);
		mXsTv.setText("现手");
		mXsTv.setTextColor(mavPriceColor);
		mXsTv.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams xsTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		xsTvParams.addRule(RelativeLayout.RIGHT_OF, dealVolTv.getId());
		xsTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		xsTvParams.leftMargin = dip5 * 2;
		mLandView.addView(mXsTv, xsTvParams);

		LinearLayout.LayoutParams VolumnViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.dip25));
		minChartLLayout.addView(mLandView, VolumnViewParams);
		// The label row stays hidden until upViewVisible finds a Shanghai/Shenzhen stock or a
		// fund.
		mLandView.setVisibility(View.GONE);

		/*交易量成交走势图*/
		mTradeVolumnView = new FiveDayVolumnView(mContext);
		LinearLayout.LayoutParams VolumnViewParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);// 2:1
		minChartLLayout.addView(mTradeVolumnView, VolumnViewParams2);
		mTradeVolumnView.setHolder(this);

		/*底部日期时间*/
		mDateTimeLayout = new LinearLayout(mContext);
		mDateTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mDateTimeTextViews.length; i++) {
			mDateTimeTextViews[i] = new TextView(mContext);
			mDateTimeTextViews[i].setGravity(Gravity.CENTER);
			mDateTimeTextViews[i].setTextSize(10f);
			mDateTimeTextViews[i].setText("");
			LinearLayout.LayoutParams dateTimeParams = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			mDateTimeLayout.addView(mDateTimeTextViews[i], dateTimeParams);
		}
		LinearLayout.LayoutParams dateTimeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		minChartLLayout.addView(mDateTimeLayout, dateTimeLayoutParams);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLayout = new FrameLayout(mContext);

		mContentLayout.addView(minChartLLayout, contentParams);

		mMoveLineView = new FiveDayMoveLineView(mContext);
		// The crosshair starts hidden. setMoveViewVisibility shows it as VISIBLE or hides it as
		// GONE, and isMoveLineShow tests for VISIBLE.
		mMoveLineView.setVisibility(INVISIBLE);
		FrameLayout.LayoutParams moveViewParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margin puts the overlay below the detail strip, so it lines up with the price view.
        moveViewParams.topMargin = mTopInfoHeight;
		mContentLayout.addView(mMoveLineView, moveViewParams);
		mMoveLineView.setHolder(this);

		FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mContentLayout, contentLayoutParams);
		changeLookFace(SettingManager.getInstance().getLookFace());
	}


	/**
	 * 根据主题切换颜色
	 */
	public void changeLookFace(LookFace face) {
		// Only BLACK gets the dark palette; any other face, null included, gets the light one.
		if (face == LookFace.BLACK) {
			mTextColor = 0xFFADADAD;
			setBackgroundColor(0xFF0F1317);
			mDateTimeColor = 0xFF7C8794;
			mavPriceColor = 0xFFF39800;


		} else {
			mTextColor = 0xFF222222;
			setBackgroundColor(getResources().getColor(R.color.white));
			mDateTimeColor = 0xFF222222;
			mavPriceColor = 0xFFFF8800;
		}
		// The date labels take mTextColor; mDateTimeColor is used only for the time text in the
		// top strip.
		for (TextView mDateTimeTextView : mDateTimeTextViews) {
			mDateTimeTextView.setTextColor(mTextColor);
		}
		dealVolTv.setTextColor(mavPriceColor);
		mXsTv.setTextColor(mavPriceColor);

		mMoveLineView.initColor(face);
		mTreadPriceView.initColor(face);
		mTradeVolumnView.initColor(face);
	}

	public StockVo getDataModel() {
		// Requires a holder; this value is what setScreenIndexAndPage uses for clamping.
		return mHolder.getDataModel();
	}

	public MinDisplayModel getDisplayModel() {
		return mDisplayModel;
	}

	public int getFiveDayChartMaxShowPrice() {
		return mMaxPrice;
	}

	public int getFiveDayChartMinShowPrice() {
		return mMinPrice;
	}

	public int getFiveDayMaxVol() {
		return mMaxVolumn;
	}


	public StockChartContainer getHolder() {
		return mHolder;
	}

	public int getMinChartTreadPriceMaxValue() {
		// These come from the price view itself and are separate from the range this class
		// computes.
		return mTreadPriceView.getMaxPrice();
	}

	public int getMinChartTreadPriceMinValue() {
		return mTreadPriceView.getMinPrice();
	}

	public int getScreenIndex() {
		return mScreenIndex;
	}

	/**
	 * 获取十字光标所在的日期页索引
	 */
	public int getScreenPage() {
		return mScreenPage;
	}

	/**
	 * 获取当前股票数据
	 */
	public StockVo getStockVo() {
		// Refreshes the cached stock from the holder; with no holder it returns whatever was
		// cached last.
		if (mHolder != null) {
			mStockVo = mHolder.getStockVo();
		}
		return mStockVo;
	}

	public FiveDayVolumnView getTradeVolumnView() {
		return mTradeVolumnView;
	}


	public FiveDayTreadPriceView getTreadPriceView() {
		return mTreadPriceView;
	}

	public void initViewData() {
		upViewVisible();
	}

	/**
	 * 得到十字交叉线是否显示
	 */
	public boolean isMoveLineShow() {
		return mMoveLineView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onLongClick(View v) {
		// 有五日分时数据时长按显示十字光标
		if (v == mTreadPriceView || v == mTradeVolumnView) {
			// The cursor appears only when the current stock has five-day data. Only the price
			// view is given this listener in setContent, and changePosition is called only for it.
			if (mHolder.getCurrentStockVo() != null && mHolder.getCurrentStockVo().getHasFiveDayData()) {
				setMoveViewVisibility(View.VISIBLE);
				if (v == mTreadPriceView) {
					mTreadPriceView.changePosition();
				}
			}
		}
		// Returns true in every case, which consumes the long press so no click follows it.
		return true;
	}


	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// && binds tighter than ||, so this refreshes when the height changed to a positive value
		// or the width did.
		if (h > 0 && h != oldh || w > 0 && w != oldw) {
			upViewVisible();
		}

	}

	/**
	 * 设置最高价，最低价
	 **/
	public void resetMinChartTreadPriceMaxValue() {
		// Relies on mStockVo having been cached already, for example by getStockVo or
		// upViewVisible. The volume peak starts at the stock's own maximum and can only grow from
		// the column-3 values.
		StockVo.FiveDayData[] fiveDayDatas = mStockVo.getFiveDayDatas();
		mMaxVolumn=mStockVo.getmMaxVol();

		// The temp bounds are not reset for each day, so they carry a running extreme across days.
		// Columns 1 and 2, the price and the average price, both widen the range.
		int tempMinPrice = Integer.MAX_VALUE;
		mMinPrice = Integer.MAX_VALUE;
		int tempMaxPrice = Integer.MIN_VALUE;
		mMaxPrice = Integer.MIN_VALUE;


		for (StockVo.FiveDayData fiveDayData : fiveDayDatas) {
			if (fiveDayData == null) {
				continue;
			}
			int[][] data = fiveDayData.mMinData;
			if (data != null && data.length > 0) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] == null) {
						continue;
					}
					if (data[i][1] > tempMaxPrice) {
						tempMaxPrice = data[i][1];
					}
					if (data[i][1] < tempMinPrice) {
						tempMinPrice = data[i][1];
					}
					if (data[i][2] > tempMaxPrice) {
						tempMaxPrice = data[i][2];
					}
					if (data[i][2] < tempMinPrice) {
						tempMinPrice = data[i][2];
					}
					if (mMaxVolumn < data[i][3]) {
						mMaxVolumn = data[i][3];
					}
				}
				mMaxPrice = Math.max(mMaxPrice, tempMaxPrice);
				mMinPrice = Math.min(mMinPrice, tempMinPrice);
			}
		}
		// If no rows exist, max stays MIN_VALUE and min stays MAX_VALUE, so both become 0.
		if (mMaxPrice < mMinPrice) {
			mMaxPrice = 0;
			mMinPrice = 0;
		}
		/**
		 * 以五日昨收为中心，取最高、最低价与其差值绝对值的最大值作为上下幅度
		 */
		int type = mStockVo.getType();
		int tempMax = 2;
		int padding = 0;
		int fiveCp = mStockVo.getFiveCp();
		// For type 0 the padding rounds up to the next 0.5% step of fiveCp. For example, fiveCp
		// 1000, max 1050 and min 970 give padding 50, then 50*200/1000+1 = 11 steps, then
		// 11*1000/200 = 55, so the range is 1055..945.
		if (type == 0) {
			padding = Math.max(Math.abs(mMaxPrice - fiveCp), Math.abs(mMinPrice
					- fiveCp));
			// With no data, padding equals |0 - fiveCp| = fiveCp, and it is replaced by 28. With
			// fiveCp 1000 that becomes 6 steps, so 30, and the range is 1030..970.
			if (padding == fiveCp && mMaxPrice == 0 && mMinPrice == 0) {
				padding = 28;
			}
			// Skips the division by zero and uses a fixed 0..2 range.
			if (fiveCp == 0) {
				mMaxPrice = 2;
				mMinPrice = 0;
			} else {
				padding = (padding * 100 * 2) / fiveCp + 1;
				padding = (padding * fiveCp) / 200;
				mMaxPrice = fiveCp + padding;
				mMinPrice = fiveCp - padding;
			}

		} else {
			// Other types use a padding of at least 2 with no rounding. For example, fiveCp 500
			// with every price at 500 gives 502..498.
			padding = Math.max(Math.abs(mMaxPrice - fiveCp), Math.abs(mMinPrice
					- fiveCp));
			if (padding < tempMax) {
				padding = tempMax;
			}
			if (padding == fiveCp && mMaxPrice == 0 && mMinPrice == 0) {
				padding = 28;
			}
			mMaxPrice = fiveCp + padding;
			mMinPrice = fiveCp - padding;
		}
		// postInvalidate queues the redraws. The label row, the top strip and the dates are then
		// refreshed from the same cached stock.
		mTreadPriceView.postInvalidate();
		mTradeVolumnView.postInvalidate();
		updataMiddleValue();

		updateLandDetailInfo();//十字号详情
		/*日期时间*/
		resetBottomDateTimes();
	}

	public void resetView(){
		// invalidate has to run on the UI thread. The labels are reset to placeholders, not to
		// live values.
		mTreadPriceView.invalidate();
		mTradeVolumnView.invalidate();
		updateLandDetailInfo();//十字号详情
		/*日期时间*/
		resetBottomDateTimes();

		dealVolTv.setText("量:--");//量
		mXsTv.setText("现手:--");

	}

	/**
	 * 在StockChartContainer中实现了getStockVo函数，所以可以通过StockChartContainer获取
	 **/
	public void setHolder(StockChartContainer holder) {
		this.mHolder = holder;
	}

	/**
	 * 将十字交叉线重新显示并绑定View
	 */
	public void setMoveViewVisibility(int visibility) {
		// Any value other than VISIBLE, INVISIBLE included, hides the overlay with GONE. Both
		// mHolder and its own holder must be non-null for the title reset.
		if (visibility == View.VISIBLE) {
			mMoveLineView.setVisibility(View.VISIBLE);
			mDisplayModel = MinDisplayModel.CURSOR;
		} else {
			mMoveLineView.setVisibility(View.GONE);
			mDisplayModel = MinDisplayModel.NORMAL;
		}
		updateLandDetailInfo();
		mHolder.getHolder().resetTitleView();
	}

	/**
	 * 控制十字光标的位置
	 *
	 * @param dXPage 光标所在的日期页索引
	 * @param dXIndex 光标所在的分时数据索引
	 */
	public void setScreenIndexAndPage(int dXPage, int dXIndex) {
		// Too large a page is clamped to the last day, for example page 7 of 5 days becomes 4; a
		// negative page is not changed.
		if (dXPage >= getDataModel().getFiveDayDatas().length) {
			dXPage = getDataModel().getFiveDayDatas().length - 1;
		}
		int len = 0;
		if(getDataModel().getFiveDayDatas()[dXPage] != null && getDataModel().getFiveDayDatas()[dXPage].mMinData != null){
			len = getDataModel().getFiveDayDatas()[dXPage].mMinData.length;
		}
		// The index is clamped to mMinData.length - 1: with 241 rows, 300 becomes 240. A missing
		// day gives len 0 and index -1, which updateLandDetailInfo treats as no selection.
		if (dXIndex >= len) {
			dXIndex = len - 1;
		}
		this.mScreenIndex = dXIndex;
		this.mScreenPage = dXPage;
		// The position is always stored, but a redraw happens only while the cursor is shown.
		if (mMoveLineView.getVisibility() == View.VISIBLE) {
			mMoveLineView.invalidate();
			updateLandDetailInfo();
		}
	}

	/**
	 * 控制组件的可见性(沪深股票及基金显示现手与量)
	 */
	public void upViewVisible() {
		if (mHolder != null) {
			mStockVo = mHolder.getStockVo();
		}
		if (mStockVo != null) {
			// Only Shanghai/Shenzhen stocks and funds show the label row and have its values
			// filled in.
			if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())
					|| StockHelper.isFundStock(mStockVo.getType())) {
				mLandView.setVisibility(VISIBLE);
				updataMiddleValue();
			} else {
				mLandView.setVisibility(GONE);
			}
		}
	}

	/**
	 * 更新当中的值
	 */
	public void updataMiddleValue() {
		/*量与现手的处理*/
		if (mHolder != null) {
			mStockVo = mHolder.getStockVo();
			if (mStockVo != null) {
				// The volume comes from the last filled row (minLen - 1) of the latest day.
				// ChiNext is formatted with CybVolManager, everything else with KCVolManager.
				StockVo.FiveDayData now = mStockVo.getFiveDayDatas()[4];
				if (now != null && now.minLen > 0) {
					if (StockHelper.isChuangYeBan(mStockVo)) {
						dealVolTv.setText(Functions.translateLabel("量:", mStockVo) + CybVolManager.formatVolume2(
								String.valueOf(now.mMinData[now.minLen - 1][3]), true));
					} else if (now.minLen > 0) {
						dealVolTv.setText(Functions.translateLabel("量:", mStockVo)
								+ KCVolManager.formatVolume(String.valueOf(
								now.mMinData[now.minLen - 1][3]), true));
					} else {
						dealVolTv.setText("量:--");
					}
				}
				// The current-hand text is updated even when the latest day is missing. ChiNext
				// and STAR stocks use the formatted getKeChuangXsVol; others show getmXsVol as it
				// is.
				if (StockHelper.isChuangYeBan(mStockVo)) {
					mXsTv.setText(Functions.translateLabel("现手:", mStockVo) + CybVolManager.formatVolume2(
							String.valueOf(mStockVo.getKeChuangXsVol()), true));
				} else if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())) {
					mXsTv.setText(Functions.translateLabel("现手:", mStockVo) + KCVolManager.formatVolume(
							String.valueOf(mStockVo.getKeChuangXsVol()), true));
				} else {
					mXsTv.setText(Functions.translateLabel("现手:", mStockVo) + mStockVo.getmXsVol());
				}
			}
		}
	}

	/**
	 * 更新横屏时详细信息，包括日期，时间，均价等信息
	 */
	public void updateLandDetailInfo() {
		if (mHolder == null) {
			return;
		}

		// Reads from getDataModel, not getStockVo. Shows five cursor fields, a two-field
		// latest-day summary, or placeholders.
		mStockVo = mHolder.getDataModel();
		String[] strings = null;
		int[] colors = null;
		if (mStockVo != null && mScreenPage >= 0 && mScreenPage < mStockVo.getFiveDayDatas().length
				 && mStockVo.getFiveDayDatas()[mScreenPage] != null) {
			int[][] minBytes = mStockVo.getFiveDayDatas()[mScreenPage].mMinData;
			int fiveCp = mStockVo.getFiveCp();
			// Cursor details need a visible crosshair and an index inside minLen for the selected
			// page.
			if (isMoveLineShow() && mScreenIndex >= 0
					&& mScreenIndex < mStockVo.getFiveDayDatas()[mScreenPage].minLen) {
				//十字号时间、均价、现价、幅度、成交量
				strings = new String[5];
				colors = new int[5];
				strings[0] = StockChartUtility.formatHistoryMinDateTime(mStockVo.getFiveDayDatas()[mScreenPage].dateTime)+" "+
						StockChartUtility.formatTime(minBytes[mScreenIndex][0]);
				colors[0] = mDateTimeColor;
				strings[1] = "均 " + StockChartUtility.formatPrice(minBytes[mScreenIndex][2], mStockVo.getmDecimalLen());// 均价
				colors[1] = mavPriceColor;
				strings[2] = "现 " + StockChartUtility.formatPrice(minBytes[mScreenIndex][1], mStockVo.getmDecimalLen());// 现
				// The color compares the price with the five-day close; the same color is reused
				// for the change rate.
				colors[2] = StockChartUtility.getFiveColor(minBytes[mScreenIndex][1], fiveCp);
				strings[3] = "幅 " + StockChartUtility.formatRate(minBytes[mScreenIndex][1], fiveCp);/*幅*/
				colors[3] = StockChartUtility.getFiveColor(minBytes[mScreenIndex][1], fiveCp);
				// 量
				String vol = String.valueOf(minBytes[mScreenIndex][3]);
				// STAR is checked before ChiNext here, the reverse of updataMiddleValue; other
				// markets show the raw number.
				if(StockHelper.isKeChuang(mStockVo)){
					vol = KCVolManager.formatVolume(vol, true);
				}else if(StockHelper.isChuangYeBan(mStockVo)){
					vol = CybVolManager.formatVolume2(vol, true);
				}
				strings[4] = "量" + vol;
				colors[4] = mavPriceColor;
			} else {
				// Without a cursor it always shows day 4's last row, whatever mScreenPage is.
				StockVo.FiveDayData now = mStockVo.getFiveDayDatas()[4];
				if (now != null && now.minLen > 0) {
					String curTime = StockChartUtility.formatHistoryMinDateTime(now.dateTime)+" "+
							StockChartUtility.formatTime(now.mMinData[now.minLen - 1][0]);
					String avg = "均价 " + StockChartUtility.format(now.mMinData[now.minLen - 1][2], mStockVo.getmDecimalLen());
					strings = new String[2];
					colors = new int[2];
					strings[0] = curTime;
					strings[1] = avg;
					colors[0] = mDateTimeColor;
					colors[1] = mavPriceColor;
				}
			}
		}
		// Placeholders cover a missing stock, a page out of range, a null day, or an empty latest
		// day.
		if (strings == null) {
			strings = new String[] { "--", "均价 --" };
			colors = new int[2];
			colors[0] = mDateTimeColor;
			colors[1] = mavPriceColor;
		}
		mMinChartLandDetailView.setTextsAndColors(strings, colors);
	}

	/**
	 * Constructor for building the view in code; it does the same setup as the inflation
	 * constructor.
	 */
	public FiveDayChartContainer(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 当前分时的 显示模式
	 */
	public enum MinDisplayModel {
		/**
		 * 正常模式
		 */
		NORMAL,
		/**
		 * 十字光标模式
		 */
		CURSOR;
	}

}
