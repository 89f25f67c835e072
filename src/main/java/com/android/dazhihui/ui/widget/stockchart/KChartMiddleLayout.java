/*
 * Builds the strip for a K-line chart that sits between the price area and the indicators, and
 * routes user choices to the KChartContainer set by setHolder. The left FrameLayout stacks three
 * overlapping children: the row of period tabs, a detail view that paints the selected bar's index
 * values, and a compact text shown in landscape. Visibility decides which of them shows. Picking a
 * tab or a popup row goes through initPeriodLayout, which stores mPeriodType, tells the holder
 * when the period changes, and recolours the tabs. Holding the two right-hand buttons starts a
 * continuous width change on the holder, and releasing them stops it. Colours and drawables are
 * read into fields by readLookFaceColor before any view uses them. changeLookFace re-reads them
 * and reapplies them to the views.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.Vector;

/**
 * K线图中间部分，包括左边的参数线，中间的日线 周线 分钟线，右边的放大 缩小按钮
 */
public class KChartMiddleLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

	/** K线图周期类型 **/
	public enum KLinePeriod {
		/**
		 * getValue returns the number in brackets, 1 to 12 in declaration order, and
		 * getKLinePeriodValue exposes it for mPeriodType.
		 */
		PERIOD_MIN_1(1),
		PERIOD_MIN_5(2),
		PERIOD_MIN_15(3),
		PERIOD_MIN_30(4),
		PERIOD_MIN_60(5),
		PERIOD_HOUR_2(6),
		PERIOD_DAY(7),
		PERIOD_WEEK(8),
		PERIOD_MONTH(9),
		PERIOD_QUARTER(10),
		PERIOD_YEAR_HALF(11),
		PERIOD_YEAR(12);
		private int mValue;

		KLinePeriod(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	private Context mContext;

	/** K线图周期类型 **/
	private KLinePeriod mPeriodType = KLinePeriod.PERIOD_DAY;

	// 日周月分钟按钮
	private TextView mDayView, mWeekView, mMonthView, mMinuteView, mParamSettingData;
	/**
	 * Eight labels. Index i is paired with a tag in initMinutePeriodLayout: 0 to 5 map to the
	 * minute and two-hour periods, 6 to PERIOD_QUARTER and 7 to PERIOD_YEAR. The length also sets
	 * the popup's height.
	 */
	private final String[] mMinPeriodArray = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线" };
	private ImageView mLeftBtn, mRightBtn;// 放大缩小按钮

	/** K线图选中的那一天的数值 **/
	private IndexCurrentDetailView mParamView;
	/**
	 * Each inner array is read as name at [0] and value at [1], and the two are concatenated when
	 * drawn, so every inner array needs at least two entries.
	 */
	private String[][] mCurrentIndexValues;// 当前选中K线的各个指标名称+值
	/**
	 * Indexed in parallel with mCurrentIndexValues, so it needs at least as many entries as that
	 * outer array.
	 */
	private int[] mCurrentIndexColor;// 指标的颜色

	private int mDip1, mDip10;
	// 配色
	private int mParamViewBgColor = 0xFF2E3137;
	/**
	 * These initial colours and drawable ids are replaced by readLookFaceColor at the start of
	 * init, so the values that reach the views come from that method.
	 */
	private int mButtonTextColor = 0xFFADADAD;
	private int mButtonSelectedBgColor = 0xFF323543;
	private int mButtonNormalBgColor = 0xFF0F1317;
	private int mPopWindowTextColor = 0xFFADADAD;
	private int mDivideLineColor = 0xFF3A3A3B;// 日周月分钟按钮之间分割线的颜色

	private int mLeftButtonBackgroundDrawableId = R.drawable.kline_left_move_btn;
	private int mRightButtonBackgroundDrawableId = R.drawable.kline_right_move_btn;
	private int mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;
	private int mMinPopWindowUpArrowDrawableId = R.drawable.icon_popup_arrow;
	private int mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down;
	private int mMinPopWindowDividerColor = 0xFF4A4E57;

	// 多个分类的容器
	private KChartContainer mHolder;
	/**
	 * Holds the five one-pixel dividers of the tab row (before Day, between each pair of tabs, and
	 * after Minute) so doChangeLookFace can recolour them.
	 */
	private Vector<View> mTabDividerView = new Vector<View>();

	private LinearLayout mTimeLayout;
	private RelativeLayout mRightLayout;
	private FrameLayout mLeftLayout;
	private PopupWindow mPopup;
	/**
	 * Size estimates for the popup, set in initMinutePeriodLayout; onClick uses them to choose the
	 * direction and the offsets.
	 */
	private int mPopupHeight, mPopupWidth;
	private LinearLayout mMinPeriodLayout;
	private ImageView mArrowUpImg, mArrowDownImg;// PopupWindow的上下箭头控件

	public KChartMiddleLayout(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		Resources res = getResources();
		// Must run before any view is built, because every colour and drawable id used below is
		// read from the fields it sets.
		readLookFaceColor(SettingManager.getInstance().getLookFace());
		mDip1 = res.getDimensionPixelSize(R.dimen.dip1);
		mDip10 = res.getDimensionPixelSize(R.dimen.dip10);

		// 右边的放大缩小按钮的容器
		mRightLayout = new RelativeLayout(context);
		// Gives the container an id so the left container's LEFT_OF rule can refer to it.
		mRightLayout.setId(mRightLayout.hashCode());
		android.widget.RelativeLayout.LayoutParams mRightParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(mRightLayout, mRightParams);
		// 左边时间轴的容器
		mLeftLayout = new FrameLayout(context);
		android.widget.RelativeLayout.LayoutParams mLeftParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The left container takes whatever width the button block leaves on the right.
		mLeftParams.addRule(RelativeLayout.LEFT_OF, mRightLayout.getId());
		addView(mLeftLayout, mLeftParams);

		// 日周月分钟按钮所在的容器
		mTimeLayout = new LinearLayout(context);
		mTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.FrameLayout.LayoutParams mTimeParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The tab row, the detail view and the compact text all fill the same FrameLayout, so only
		// their visibility separates them.
		mLeftLayout.addView(mTimeLayout, mTimeParams);

		// K线图上方的参数-高开低收等指数
		mParamView = new IndexCurrentDetailView(context);
		mParamView.setBackgroundColor(mParamViewBgColor);
		mParamView.setClickable(true);
		// 默认先不显示
		mParamView.setVisibility(View.GONE);
		android.widget.FrameLayout.LayoutParams mParamViewParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLeftLayout.addView(mParamView, mParamViewParams);

		// 横屏时上方指标比较简洁的显示
		mParamSettingData = new TextView(mContext);
		mParamSettingData.setGravity(Gravity.CENTER);
		mParamSettingData.setTextColor(mButtonTextColor);
		mParamSettingData.setTextSize(12);
		mParamSettingData.setText("");
		mParamSettingData.setVisibility(View.GONE);
		android.widget.FrameLayout.LayoutParams mParamTextParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mParamTextParams.leftMargin = mDip1 * 2;
		mLeftLayout.addView(mParamSettingData, mParamTextParams);

		// 日
		mTabDividerView.clear();
		View mDivider = new View(context);
		mDivider.setBackgroundColor(mDivideLineColor);
		mTabDividerView.add(mDivider);
		// Width of one pixel. Each of the five dividers takes one pixel from the row, and the four
		// tabs split the rest.
		LinearLayout.LayoutParams mDividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		mTimeLayout.addView(mDivider, mDividerParams);
		mDayView = new TextView(context);
		// Clears every paint flag and then turns anti-aliasing back on. Only the Day tab gets this
		// treatment.
		mDayView.getPaint().setFlags(0);
		mDayView.getPaint().setAntiAlias(true);
		mDayView.setGravity(Gravity.CENTER);
		mDayView.setTextSize(12);
		mDayView.setTextColor(mButtonTextColor);
		mDayView.setText("日线");
		// Day starts selected, to match the initial mPeriodType of PERIOD_DAY.
		mDayView.setBackgroundColor(mButtonSelectedBgColor);
		mDayView.setOnClickListener(this);
		// Width 0 with weight 1 makes the four tabs share the remaining row width equally.
		android.widget.LinearLayout.LayoutParams mDayViewParams = new android.widget.LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		mTimeLayout.addView(mDayView, mDayViewParams);
		// 周
		mDivider = new View(context);
		mDivider.setBackgroundColor(mDivideLineColor);
		mTabDividerView.add(mDivider);
		mDividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		mTimeLayout.addView(mDivider, mDividerParams);
		mWeekView = new TextView(context);
		mWeekView.setGravity(Gravity.CENTER);
		mWeekView.setTextSize(12);
		mWeekView.setTextColor(mButtonTextColor);
		mWeekView.setText("周线");
		mWeekView.setOnClickListener(this);
		mDayViewParams = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		mTimeLayout.addView(mWeekView, mDayViewParams);
		// 月
		mDivider = new View(context);
		mDivider.setBackgroundColor(mDivideLineColor);
		mTabDividerView.add(mDivider);
		mDividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		mTimeLayout.addView(mDivider, mDividerParams);
		mMonthView = new TextView(context);
		mMonthView.setGravity(Gravity.CENTER);
		mMonthView.setTextSize(12);
		mMonthView.setTextColor(mButtonTextColor);
		mMonthView.setText("月线");
		mMonthView.setOnClickListener(this);
		mDayViewParams = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		mTimeLayout.addView(mMonthView, mDayViewParams);
		// 分钟
		mDivider = new View(context);
		mDivider.setBackgroundColor(mDivideLineColor);
		mTabDividerView.add(mDivider);
		mDividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		mTimeLayout.addView(mDivider, mDividerParams);
		mMinuteView = new TextView(context);
		mMinuteView.setGravity(Gravity.CENTER);
		mMinuteView.setTextSize(12);
		mMinuteView.setTextColor(mButtonTextColor);
		mMinuteView.setText("分钟");
		mMinuteView.setOnClickListener(this);
		mDayViewParams = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		mTimeLayout.addView(mMinuteView, mDayViewParams);
		mDivider = new View(context);
		mDivider.setBackgroundColor(mDivideLineColor);
		mTabDividerView.add(mDivider);
		mDividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		mTimeLayout.addView(mDivider, mDividerParams);

		// /////////////左放大按钮//////////////
		mLeftBtn = new ImageView(context);
		// The id lets the right button be placed RIGHT_OF this one.
		mLeftBtn.setId(mLeftBtn.hashCode());
		mLeftBtn.setImageResource(mLeftButtonBackgroundDrawableId);
		android.widget.RelativeLayout.LayoutParams mLeftBtnParams = new android.widget.RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.dip45), LayoutParams.MATCH_PARENT);
		mLeftBtnParams.addRule(CENTER_VERTICAL);
		mLeftBtnParams.leftMargin = mDip10 / 2;
		mLeftBtn.setPadding(0, mDip1, 0, mDip1);
		mRightLayout.addView(mLeftBtn, mLeftBtnParams);
		// A touch listener is used instead of a click listener so that press and release can be
		// handled separately in onTouch.
		mLeftBtn.setOnTouchListener(this);
		// /////////////右缩小按钮//////////////
		mRightBtn = new ImageView(context);
		mRightBtn.setImageResource(mRightButtonBackgroundDrawableId);
		mRightBtn.setPadding(0, mDip1, 0, mDip1);
		android.widget.RelativeLayout.LayoutParams mRightBtnParams = new android.widget.RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.dip45), LayoutParams.MATCH_PARENT);
		mRightBtnParams.addRule(CENTER_VERTICAL);
		mRightBtnParams.addRule(RelativeLayout.RIGHT_OF, mLeftBtn.getId());
		// With mDip10 = 20 px the gaps are: left button margin 10, gap between the buttons 30,
		// right margin 10. In landscape, onSizeChanged sets the right margin to 0.
		mRightBtnParams.leftMargin = mDip10 * 3 / 2;
		mRightBtnParams.rightMargin = mDip10 / 2;
		mRightLayout.addView(mRightBtn, mRightBtnParams);
		mRightBtn.setOnTouchListener(this);

		// 分钟周期选择的下拉列表
		initMinutePeriodLayout(context);
	}

	/**
	 * Builds the popup content as a vertical stack: an up arrow, a rectangle of eight tappable
	 * rows each followed by a divider, and a down arrow. onClick shows exactly one of the two
	 * arrows, depending on which way the popup opens. doChangeLookFace calls this again, and that
	 * replaces mPopup and both arrow fields.
	 */
	private void initMinutePeriodLayout(Context context) {
		TextView mTextView;
		Resources res = getResources();
		int mArrowWidth = res.getDimensionPixelSize(R.dimen.dip12);
		int mDip2 = res.getDimensionPixelSize(R.dimen.dip2);
		mMinPeriodLayout = new LinearLayout(context);
		mMinPeriodLayout.setOrientation(LinearLayout.VERTICAL);
		mMinPeriodLayout.setGravity(Gravity.CENTER);
		mArrowUpImg = new ImageView(context);
		mArrowUpImg.setImageResource(mMinPopWindowUpArrowDrawableId);
		LinearLayout.LayoutParams mMinPeriodParams = new LinearLayout.LayoutParams(mArrowWidth, mDip10);
		// The negative margin overlaps the arrow onto the rectangle by two dip so they join
		// without a gap.
		mMinPeriodParams.bottomMargin = -mDip2;
		mMinPeriodLayout.addView(mArrowUpImg, mMinPeriodParams);

		// /////////分钟周期弹出列表////////////
		LinearLayout mRectengleLayout = new LinearLayout(context);
		mRectengleLayout.setOrientation(LinearLayout.VERTICAL);
		mRectengleLayout.setGravity(Gravity.CENTER);
		mRectengleLayout.setBackgroundResource(mMinPopWindowBgDrawableId);
		for (int i = 0; i < mMinPeriodArray.length; i++) {
			mTextView = new TextView(context);
			mTextView.setTextColor(mPopWindowTextColor);
			mTextView.setTextSize(12);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setText(mMinPeriodArray[i]);
			// Each row is 6.5 × mDip10 wide and 4 × mDip10 tall; with mDip10 = 20 px that is 130 ×
			// 80 px.
			LinearLayout.LayoutParams mTextViewParams = new LinearLayout.LayoutParams(mDip10 * 6 + mDip10 / 2, mDip10 * 4);
			mRectengleLayout.addView(mTextView, mTextViewParams);
			mTextView.setOnClickListener(this);
			// 分钟周期类型
			if (i == 0) {
				mTextView.setTag(KLinePeriod.PERIOD_MIN_1);
			} else if (i == 1) {
				mTextView.setTag(KLinePeriod.PERIOD_MIN_5);
			} else if (i == 2) {
				mTextView.setTag(KLinePeriod.PERIOD_MIN_15);
			} else if (i == 3) {
				mTextView.setTag(KLinePeriod.PERIOD_MIN_30);
			} else if (i == 4) {
				mTextView.setTag(KLinePeriod.PERIOD_MIN_60);
			} else if (i == 5) {
				mTextView.setTag(KLinePeriod.PERIOD_HOUR_2);
			} else if (i == 6) {
				mTextView.setTag(KLinePeriod.PERIOD_QUARTER);
			} else if (i == 7) {
				mTextView.setTag(KLinePeriod.PERIOD_YEAR);
			}

			// The condition always holds inside the loop, so a divider is added after every row,
			// the last one included.
			if (i < mMinPeriodArray.length) {// 最后一个分割线也无影响
				View mDivider = new View(context);
				mDivider.setBackgroundColor(mMinPopWindowDividerColor);
				LinearLayout.LayoutParams mDividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mDip1);
				mRectengleLayout.addView(mDivider, mDividerParams);
			}
		}
		LinearLayout.LayoutParams mRectangleParams = new LinearLayout.LayoutParams(mDip10 * 6 + mDip10 / 2,
				mDip10 * 4 * mMinPeriodArray.length);
		mMinPeriodLayout.addView(mRectengleLayout, mRectangleParams);

		mArrowDownImg = new ImageView(context);
		mArrowDownImg.setImageResource(mMinPopWindowDownArrowDrawableId);
		LinearLayout.LayoutParams mArrowParams = new LinearLayout.LayoutParams(mArrowWidth, mDip10);
		mArrowParams.topMargin = -mDip2;
		mMinPeriodLayout.addView(mArrowDownImg, mArrowParams);

		// The estimate is the rectangle height plus one arrow. With mDip10 = 20 px: 20·4·8 + 20 =
		// 660 px high and 130 px wide.
		mPopupHeight = mDip10 * 4 * mMinPeriodArray.length + mDip10;
		mPopupWidth = mDip10 * 6 + mDip10 / 2;
		mPopup = new PopupWindow(mMinPeriodLayout);
		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		// Sets a transparent background. On older Android versions, PopupWindow needs a background
		// before touching outside or pressing back will dismiss it.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		mPopup.setFocusable(true);
	}

	/**
	 * 初始化日周月分钟四个Layout
	 * 
	 * @param newPeriod
	 *            当前布局显示的是哪个周期的K线
	 */
	private void initPeriodLayout(KLinePeriod newPeriod, boolean isFroceChange) {
		// Stores the new period first, so the holder and the colour code below both see it. The
		// holder is notified only when the period actually changes or when forced, and mHolder
		// must be set by then.
		KLinePeriod oldPeriod = this.mPeriodType;
		this.mPeriodType = newPeriod;
		if (oldPeriod != mPeriodType || isFroceChange) {
			mHolder.changeKLinePeriod(mPeriodType);
		}

		// Exactly one tab gets the selected colour. For minute, quarter and year periods the
		// Minute tab also shows the chosen label; for Day, Week and Month its text goes back to
		// "分钟". A period with no branch here, such as PERIOD_YEAR_HALF, leaves the colours and
		// labels as they were.
		if (mPeriodType == KLinePeriod.PERIOD_DAY) {// 日线
			mDayView.setBackgroundColor(mButtonSelectedBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setText("分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_WEEK) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonSelectedBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setText("分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_MONTH) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setText("分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_MIN_1) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("1分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_MIN_5) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("5分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_MIN_15) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("15分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_MIN_30) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("30分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_MIN_60) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("60分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_HOUR_2) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("120分钟");
		} else if (mPeriodType == KLinePeriod.PERIOD_QUARTER) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("季");
		} else if (mPeriodType == KLinePeriod.PERIOD_YEAR) {
			mDayView.setBackgroundColor(mButtonNormalBgColor);
			mWeekView.setBackgroundColor(mButtonNormalBgColor);
			mMonthView.setBackgroundColor(mButtonNormalBgColor);
			mMinuteView.setBackgroundColor(mButtonSelectedBgColor);
			mMinuteView.setText("年");
		}
	}

	/**
	 * LookFace.WHITE selects the light palette and any other value selects the dark one. Only
	 * fields are written here, so views change only after they are rebuilt or doChangeLookFace
	 * runs.
	 */
	private void readLookFaceColor(LookFace lookface) {
		if (lookface == LookFace.WHITE) {
			mParamViewBgColor = 0xFFF3F3F7;
			mButtonTextColor = 0xFF222222;
			mButtonSelectedBgColor = 0xFFE0E8F7;
			mButtonNormalBgColor = 0xFFFFFFFF;
			mPopWindowTextColor = 0xFF222222;
			mDivideLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
			mLeftButtonBackgroundDrawableId = R.drawable.kline_enlarge_btn_whitestyle;
			mRightButtonBackgroundDrawableId = R.drawable.kline_reduce_btn_whitestyle;
			mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_white_bg;
			mMinPopWindowUpArrowDrawableId = R.drawable.icon_popup_arrow_white_style;
			mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down_white_style;
			mMinPopWindowDividerColor = 0xFFC8C8C8;
		} else {
			mParamViewBgColor = 0xFF2E3137;
			mButtonTextColor = 0xFFADADAD;
			mButtonSelectedBgColor = 0xFF323543;
			mButtonNormalBgColor = 0xFF0F1317;
			mPopWindowTextColor = 0xFFADADAD;
			mDivideLineColor = getResources().getColor(R.color.minute_tab_line_color);
			mLeftButtonBackgroundDrawableId = R.drawable.kline_enlarge_btn_blackstyle;
			mRightButtonBackgroundDrawableId = R.drawable.kline_reduce_btn_blackstyle;
			mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;
			mMinPopWindowUpArrowDrawableId = R.drawable.icon_popup_arrow;
			mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down;
			mMinPopWindowDividerColor = 0xFF4A4E57;
		}
	}

	/** 由于布局中控件颜色是代码控制，换肤需要重新设置一次 **/
	private void doChangeLookFace() {
		// Views keep the colours they were given when built, so each one is set again from the new
		// field values.
		mParamView.setBackgroundColor(mParamViewBgColor);
		mLeftBtn.setImageResource(mLeftButtonBackgroundDrawableId);
		mRightBtn.setImageResource(mRightButtonBackgroundDrawableId);
		mDayView.setTextColor(mButtonTextColor);
		mWeekView.setTextColor(mButtonTextColor);
		mMonthView.setTextColor(mButtonTextColor);
		mMinuteView.setTextColor(mButtonTextColor);
		mParamSettingData.setTextColor(mButtonTextColor);
		if (mTabDividerView != null) {
			for (View view : mTabDividerView) {
				view.setBackgroundColor(mDivideLineColor);
			}
		}
		// Passes the current period without force. Old and new periods are therefore equal, and
		// the holder is not notified; only the tab background colours are refreshed.
		initPeriodLayout(mPeriodType, false);
		// Rebuilds the popup from scratch so its background, arrows, text and divider colours pick
		// up the new palette.
		initMinutePeriodLayout(mContext);
	}

	/**
	 * The order matters: the fields must be read before doChangeLookFace applies them.
	 */
	public void changeLookFace(LookFace newLookface) {
		readLookFaceColor(newLookface);
		doChangeLookFace();
	}

	public KLinePeriod getKLinePeriod() {
		return this.mPeriodType;
	}

	public int getKLinePeriodValue() {
		return mPeriodType.getValue();
	}

	/** K线图上方参数放置的控件 **/
	public class IndexCurrentDetailView extends View {
		private Paint mPaint;
		private Rect mRect;
		private int mTextSize;

		public IndexCurrentDetailView(Context context) {
			super(context);
			mRect = new Rect();
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// This base size is restored at the start of every draw, so any shrinking done in the
			// last draw does not carry over.
			mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
			mPaint.setTextSize(mTextSize);
			mPaint.setTextAlign(Paint.Align.LEFT);
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			if (mCurrentIndexValues != null && mCurrentIndexValues.length > 0) {
				int mCurTextSize = mTextSize;
				mPaint.setTextSize(mCurTextSize);
				// Centres the text vertically in the height minus two pixels. Example: height 40,
				// size 24 gives (40 − 2 − 24) >> 1 = 7 as the top of the text.
				int mMarginTop = (getHeight() - 2 - mCurTextSize) >> 1;
				int mLeft = getPaddingLeft() + 3;
				// Measures all name+value pairs joined together, to check whether the whole row
				// fits.
				StringBuffer buffer = new StringBuffer();
				for (String[] indexArray : mCurrentIndexValues) {
					buffer.append(indexArray[0] + indexArray[1]);
				}
				mPaint.getTextBounds(buffer.toString(), 0, buffer.length(), mRect);
				int mAllTextLen = mRect.width();
				int mDip10div2 = mDip10 / 2;
				int indexNum = mCurrentIndexValues.length;
				// 文字总宽度超出控件宽度时逐步缩小字号
				while ((mAllTextLen + mDip10div2 * (indexNum - 1)) >= getWidth() && mCurTextSize > 1) {
					mCurTextSize--;
					mPaint.setTextSize(mCurTextSize);
					mPaint.getTextBounds(buffer.toString(), 0, buffer.length(), mRect);
					mAllTextLen = mRect.width();
					mDip10div2 = mDip10 / 2;
					indexNum = mCurrentIndexValues.length;
				}
				// Each entry is drawn left to right in its own colour. The x position moves on by
				// that entry's measured width plus the gap.
				for (int i = 0; i < mCurrentIndexValues.length; i++) {
					String showString = "";
					showString = mCurrentIndexValues[i][0] + mCurrentIndexValues[i][1];
					mPaint.setColor(mCurrentIndexColor[i]);
					// Ascent is negative, so subtracting it turns the top position into the text
					// baseline.
					canvas.drawText(showString, mLeft, mMarginTop - mPaint.getFontMetrics().ascent, mPaint);
					mPaint.getTextBounds(showString, 0, showString.length(), mRect);
					mLeft += mRect.width() + mDip10div2;
				}
			}
			canvas.restore();
		}

	}

	/** 当前K线图的数据 **/
	public void setIndexDetailViewData(String[][] indexLabels, int[] mCurrentIndexColor) {
		// Keeps the given arrays as they are, so later changes by the caller show up at the next
		// redraw. invalidate triggers that redraw now.
		this.mCurrentIndexValues = indexLabels;
		this.mCurrentIndexColor = mCurrentIndexColor;
		mParamView.invalidate();
	}

	/** 顶部高开低收的指数是否可见 **/
	public void setIndexDetailViewVisible(boolean isVisible) {
		// The detail view and the compact text never show together. Hiding the detail view shows
		// the compact text only in landscape; in portrait the compact text keeps its current
		// visibility.
		if (isVisible) {
			mParamView.setVisibility(View.VISIBLE);
			mParamSettingData.setVisibility(View.GONE);
		} else {
			mParamView.setVisibility(View.GONE);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mParamSettingData.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 指标参数设置,横屏下会在左上角显示参数设置
	 */
	public void setParamSettingData(String text) {
		// Only changes the text; whether it shows is decided by setIndexDetailViewVisible and
		// onSizeChanged.
		mParamSettingData.setText(text);
	}

	@Override
	public void onClick(View view) {
		// The four tabs are checked first. Any other TextView reaching this method is treated as a
		// popup row and handled by its tag.
		if (view == mDayView || view == mWeekView || view == mMonthView || view == mMinuteView) {
			if (view == mMinuteView) {
				// 点击分钟按钮的位置
				int[] loc = new int[2];
				// loc[1] is the screen y of the Minute tab's top edge, which is the space
				// available above it.
				mMinuteView.getLocationOnScreen(loc);
				// showAsDropDown places the popup below its anchor, so opening upward needs a y
				// offset of minus the popup height minus the tab height. Example: a 200 × 60 tab
				// with a 130 × 660 popup gives xoff (200 − 130) / 2 = 35 and yoff −720.
				if (loc[1] > mPopupHeight) {// 上方空间足够,弹出框向上
					mArrowUpImg.setVisibility(View.GONE);
					mArrowDownImg.setVisibility(View.VISIBLE);
					mPopup.showAsDropDown(mMinuteView, (mMinuteView.getWidth() - mPopupWidth) / 2, -mPopupHeight - mMinuteView.getHeight());
				} else {// 弹出框向下
					mArrowUpImg.setVisibility(View.VISIBLE);
					mArrowDownImg.setVisibility(View.GONE);
					mPopup.showAsDropDown(mMinuteView, (mMinuteView.getWidth() - mPopupWidth) / 2, 0);
				}
			} else if (view == mDayView) {
				initPeriodLayout(KLinePeriod.PERIOD_DAY, false);
			} else if (view == mWeekView) {
				initPeriodLayout(KLinePeriod.PERIOD_WEEK, false);
			} else if (view == mMonthView) {
				initPeriodLayout(KLinePeriod.PERIOD_MONTH, false);
			}
		} else if (view instanceof TextView) {
			// Rows carry a KLinePeriod tag; a TextView without a tag is ignored.
			Object obj = view.getTag();
			if (obj != null) {
				KLinePeriod minPeriod = (KLinePeriod) obj;
				initPeriodLayout(minPeriod, false);
				// Closes the list only after a row is chosen. Tapping outside also closes it,
				// because the popup is outside-touchable.
				mPopup.dismiss();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		int action = motion.getAction();
		if (view == mLeftBtn || view == mRightBtn) {
			// A press starts continuous enlarging or reducing on the holder, and release or cancel
			// stops it. Move events fall through and do nothing.
			if (action == MotionEvent.ACTION_DOWN) {
				if (view == mLeftBtn) {
					mHolder.autoEnlargeKLineWidth();
				} else if (view == mRightBtn) {
					mHolder.autoReduceKLineWidth();
				}
			} else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				mHolder.cancelChangeKlineSize();
			}
			// Consuming every event for the two buttons makes sure the matching up or cancel event
			// arrives here and stops the change.
			return true;
		}
		return false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reacts only when a dimension is positive and has actually changed, so repeated layouts
		// with the same size do nothing.
		if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
				// Toggling visibility makes the tab row redraw. In landscape the row is left
				// INVISIBLE, so it keeps its space but does not draw.
				mTimeLayout.setVisibility(INVISIBLE);// 强制重绘
				mTimeLayout.setVisibility(VISIBLE);
				mParamSettingData.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) mRightBtn.getLayoutParams()).rightMargin = mDip10 / 2;
			} else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {// 横屏
				// In landscape the compact text replaces the tab row, unless the detail view is
				// already showing in that spot.
				mTimeLayout.setVisibility(INVISIBLE);
				if (mParamView.getVisibility() != View.VISIBLE) {
					mParamSettingData.setVisibility(View.VISIBLE);
				}
				((RelativeLayout.LayoutParams) mRightBtn.getLayoutParams()).rightMargin = 0;
			}
			// The anchor may have moved with the new size, so an open popup is closed rather than
			// left in the wrong place.
			if (mPopup != null && mPopup.isShowing()) {
				mPopup.dismiss();
			}
		}
	}

	/**
	 * Must be called before any tab click, popup choice or button press, because those paths call
	 * mHolder directly.
	 */
	public void setHolder(KChartContainer holder) {
		mHolder = holder;
	}

	/**
	 * With isForce true the holder is told about the period even when it equals the current one.
	 */
	public void setKLinePeriodValue(KLinePeriod period, boolean isForce) {
		initPeriodLayout(period, isForce);
	}

}
