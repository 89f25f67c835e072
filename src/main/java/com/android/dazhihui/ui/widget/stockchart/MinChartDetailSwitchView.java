/*
 * Draws the panel beside a minute chart as an order book (five levels, a fixed ten per side, or a
 * scrollable twenty-row book when StockChartFragment.getQXPKLimit holds), as a tick-by-tick deal
 * list, or as labelled detail values; mSwitchType picks which. onDraw reads the StockVo from the
 * MinChartContainer passed to setHolder and calls one paint method. onClick either cycles the mode
 * through setSwitchType and updateView, or maps touchY to a book row and reports that row's price.
 * In the twenty-row book, onTouchEvent drags scrollOffsetY, fling and computeScroll animate it,
 * and resetPosition turns it into the visible row range. initPaint and initColor set the paint,
 * sizes, labels and bitmaps that drawing relies on.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.model.stock.Stock3331Vo;
import com.android.dazhihui.ui.model.stock.Stock3333Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.StockMinDealUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as its own click listener in initPaint, so every tap on the panel that the base
 * touch handling turns into a click arrives in onClick below.
 */
public class MinChartDetailSwitchView extends StockChartBaseView implements View.OnClickListener{
	/**
	 * Scratch string that paintFiveRange and getTextSize rebuild before each measurement; it holds
	 * no state between frames.
	 */
	private String stringTem;//此属性用于测量文字大小
	/**
	 * Last touch coordinates. In the scrolling twenty-row book they are written on ACTION_DOWN and
	 * during a drag; otherwise on every event. onClick, drawRect and getClickPositonPrice read
	 * them to find the tapped row.
	 */
	public float touchX;
	public float touchY;
	/**
	 * Message code for delayHandler: 500 ms after a tapped row is outlined, the handler clears
	 * longClickPostion and redraws, so the outline disappears.
	 */
	public static final int ACTION_DISMISSRECT = 0;//点击后清除背景框的handle标志
	/**
	 * 盘口数据，分五个档位交易队列，默认数据队列
	 * 分细节公式数据队列，点击可以切换
	 * */
	public static enum MinChartDetailSwitchType{
		/**
		 * onClick moves through these in an order that depends on the stock; TRADE_QUEUE_DATA is
		 * both the default and the mode reset by setTradeViewShowFlag.
		 */
		TRADE_QUEUE_DATA, DEAL_DETAIL_DATA, STOCK_DETAIL_DATA_ONE, STOCK_DETAIL_DATA_TWO
	}
	//港股通详情
	public static enum MinChartDetailSwitchGgtType{
		/**
		 * onClick flips between these two for market type 16 or StockHelper.isSgt codes.
		 * paintTheDetailWords draws the combined book-and-deals panel only in GGT_FIVE_TEN_DATA.
		 */
		GGT_FIVE_TEN_DATA, GGT_DEAL_DETAIL_DATA
	}
	public static final float KE_CHANGE_DECIMAL_PERCENT = 0.75f;
	public static final String DECIMAL_CONTENT = "00";
	/**
	 * 盘口数据类型为5档的的时候，标签，分别为卖1-卖5和买1-买5
	 * */
	private String[] mFiveRangeSell = {"卖一", "卖二", "卖三", "卖四", "卖五"};
	private String[] mFiveRangeBuy = {"买一", "买二", "买三", "买四", "买五"};
	/**
	 * 盘口数据类型为5档的的时候，前五就要匹配，未匹配，最优，卖四，卖五
	 * */
	private String[] mFiveRangeSellForNewThreeStockJjzr = {"匹配", "未匹配", "最优", "卖四", "卖五"};
	private String[] mFiveRangeBuyForNewThreeStockJjzr = {"匹配", "未匹配", "最优", "买四", "买五"};
	/**
	 * 盘口数据类型为10档的的时候，标签，分别为卖1-卖10和买1-买10
	 * */
	private String[] mTenRangeSell = {"卖一", "卖二", "卖三", "卖四", "卖五", "卖六", "卖七", "卖八", "卖九", "卖十"};
	/**
	 * Both ten-level painters read the sell array backwards (titles[10 - i - 1]), so "卖十" is the
	 * top row and "卖一" sits just above the middle line, while the buy array is read forwards below
	 * it.
	 */
	private String[] mTenRangeBuy = {"买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};
	//列表中的项间距
	private int mDivHeight = 30;
	/**
	 * Row height of the scrolling twenty-row book, mTextSize + mDivHeight once updateRowHeight has
	 * run. While it is zero, resetPosition does nothing and paintTwentyRange recomputes it before
	 * drawing.
	 */
	private int mRowHeight = 0;
	/**盘口细节数据*/
	private String[] mDetailsData;
	/**盘口数据的颜色*/
	private int[] mDetailsDataColor;
	/**期权细节标签*/
	private String[] mOptionIndex;
	/**其他指数*/
	private String[] mOtherIndex;

	/**
	 * Labels for paintXinSanBanDetail, used in step with the values and colors of
	 * getXinSanBanDetailData, index for index.
	 */
	private String[] mXSBIndex;

	/**盘口字体的大小*/
	private int mTextSize;
	/**
	 * 五档数据字体大小
	 * */
	private int mFiveTextSize;
	private int mTipTextSize;
	/**盘口刷新按钮的大小*/
	private int mRefrushSize;
	/** 当前盘口数据类型，默认为交易队列数据 */
	private MinChartDetailSwitchType mSwitchType = MinChartDetailSwitchType.TRADE_QUEUE_DATA;
	// 港股通盘口详情
	private MinChartDetailSwitchGgtType mMode = MinChartDetailSwitchGgtType.GGT_FIVE_TEN_DATA;

	/**
	 * 切换分时数据标志
	 * */
	private boolean mSwitched = true;
	/**
	 * 文字边界
	 * */
	private Rect mRect = new Rect();
	private Rect rectTem = new Rect();
	// 广告的位置
	private Rect mHkAdvertRect;
	//港股通盘口保证金提示语
	private Rect mGuaranteeRect;
	/**
	 * 画笔
	 * */
	private Paint mPaint;

	private MinChartContainer mHolder;

	/**
	 * 画文字的颜色
	 * */
	private int mTextcolor;
	private int mDetailColor;
	private int mNumColor;
	/**
	 * 时间文字颜色
	 * */
	private int mTimerColor = -409087;

	/**
	 * 背景显示盘口刷新颜色
	 * */
	private int mRefrushColor;
	private int mRefrushPressColor;
	private boolean isRefrush = false;
	/**
	 * 提示语颜色
	 * */
	private int mTipColor = -2849024;
	private LookFace mLookFace = LookFace.BLACK;
	/**
	 * 提示语文字颜色
	 * */
	private int mTipsTextColor;
	private int mTipsBgColor;

	/**长按框的颜色*/
	private int mPopRecColor;
	/**弹出框分割线的颜色*/
	private int mPopDivederColor;
	/**分割线颜色*/
	private int mDividerColor;

	/** 额外信息的颜色 */
	private int mFurtherColor;

	/** 细节颜色 */
	private int[] iFutureOneColor;
	/** 细节颜色 */
	private int[] iFutureTwoColor;
	/**
	 * Ten-dip spacing used around the tab header, the bottom warning area and the deal list of the
	 * detail panels.
	 */
	private int padding;
	private Bitmap img_sep;
	/**
	 * Set on every paintFiveRange call; drawRect reads them again, so the outline box lines up
	 * with the rows only when drawn in the same frame's layout.
	 */
	private int topPadding, bottomPadding;
	/** 细节数据 */
	private String[] sFutureOneDetail;
	private String[] sFutureTwoDetail;
	/**
	 * Two tab labels drawn across the top of the combined panel; the tab x positions are derived
	 * from this array's length.
	 */
	private String[] sign_sh_and_hk = {"盘", "详"};
	/**
	 * 额外信息字体颜色控制，针对数字部分
	 * */
	private int mFurcherColorNumber;

	private int mTotalColor;

	/**刷新按钮背景图的资源*/
	private Bitmap mDrawableRefrush = null;
	private Bitmap mDrawableRefrushDown = null;

	private String[] detailsHk;
	private String[] detailsOptionOne;
	private String[] detailsOptionTwo;
	private String[] detailsMoney;
	/**
	 * Fill color of the total-sell band at the top and the total-buy band at the bottom of the
	 * five-level book.
	 */
	private int buySellBg;
	/**
	 * 五档数的时候，有总买总卖
	 */
	private boolean drawTotalBuySell;
	/**
	 * Bounds of the two total bands, each one lineHeight tall. They are reset to null whenever
	 * paintFiveRange skips the bands.
	 */
	private RectF totalSellRect;
	private RectF totalBuyRect;

	/** 提示文字 */
	private String text = "请长按试试";

	/** 是否需要显示此tips */
	private boolean isNeedShowTip = false;
	private int mMiddleLineWidth = 4;

	/**
	 * First and last visible row of the twenty-row book, as computed by resetPosition; rows 0-9
	 * are sell levels and rows 10-19 are buy levels.
	 */
	private int mFirstPosition = 0;
	private int mLastPosition = 0;
	/**预警图片资源*/
	private Bitmap mDrawableWarning;
	/**预警字体大小*/
	private int mWarningtSize;
	/**
	 * 预警位置
	 * */
	private Rect mWarningtRect = new Rect();
	private RectF rectf = new RectF();
	/** 背景覆盖弹出框 */
	private PopupWindow popupWindow;

	/** 弹出框背景 */
	private Drawable mPopDrawable;
	// 交易弹出框显示标志
	private boolean mTradeViewShowFlag = false;
	/** 提示图片 */
	private Drawable mAlertDrawable;

	private AdvertVo.AdvertData mAdvertData;


	/** 标记，是否被长按了 */
	private int longClickPostion = -1;
	/**
	 * Cached data model. onDraw, onTouchEvent, isNeedShow and several painters refresh it from
	 * mHolder, but onClick and setTradeViewShowFlag use whatever was cached last, so it stays null
	 * until one of those refreshes has run.
	 */
	private StockVo mStockVo;

	/**
	 * 是否非竖屏
	 */
	public boolean isLandscape;

	private static final int MASK = 0x000000ff;

	public int selectedPosition = -1;
	private int mDip1;

	private int mDip40;
	/**
	 * Pattern ".#" keeps at most one decimal; formatPrice uses it for 万 amounts, e.g. 123456 gives
	 * 12.3456 and prints "12.3".
	 */
	private DecimalFormat df = new DecimalFormat(".#");


	/**
	 * 全息盘口用
	 * */
	private int mCurrY;
	/**
	 * Obtained on the first touch in the scrolling book and recycled after an ACTION_UP that ended
	 * a drag.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Lowest allowed scrollOffsetY, zero or negative. Moving the content up makes the offset more
	 * negative, and updateRowHeight sets the value from the twenty-row total height.
	 */
	private int mMaxOffsetY;
	private int mMinimumVelocity;
	private int mMaximumVelocity;

	/**
	 * Fling state written by fling and read by computeScroll: mVelocity is the speed in px/s,
	 * mCoeffY its sign (plus or minus 1), mDuration the time to stop in ms, mStartY and mFinalY
	 * the start and end offsets.
	 */
	private long mStartTime;
	private float mVelocity;
	private float mDeceleration;
	private int mFinalY;
	private long mDuration;
	private float mCoeffY = 1.0f;
	private int mStartY;
	//滚动偏移y坐标
	public int scrollOffsetY;
	private boolean mFinishAnimation = true;
	private static final int MINIMUM_FLING_VELOCITY = 50;
	private static final int MAXIMUM_FLING_VELOCITY = 4000;
	private int mTouchSlop;
	private boolean mIsDragging = false;
	/**
	 * Row pitch of the five-level book, recomputed by each paintFiveRange; drawRect relies on it
	 * to outline the tapped row.
	 */
	private float lineHeight;
	public float theTopOffset, theItemWidth;

	public int displayColor;

	/**
	 * Height of each total band as a fraction of lineHeight; sell rows and their outline box are
	 * pushed down by this fraction when the bands are drawn.
	 */
	private static final float totalBuySellHeightPercent = 0.8f;

	//全息盘口用
	public int[][] minFiveRange;
	/**
	 * Extra book rows: indexes 0-4 are drawn as sell ten to sell six and indexes 5-9 as buy six to
	 * buy ten.
	 */
	public int[][] minLevel2Range;
	/**
	 * getVol reads the entry at getMinLength() - 1, with [1] as total sell and [0] as total buy,
	 * and shows "--" when the array is null or too short.
	 */
	public int[][] totalVolumeRange;

	/**
	 * Scratch values for the row being drawn; every book painter and getTextSize overwrite them
	 * row by row.
	 */
	public String displayVolume = "--";
	public String displayPrice = "--";

	public enum ScrollDirection {
		DIR_UP, DIR_DOWN, DIR_NONE
	}

	private ScrollDirection mDirection = ScrollDirection.DIR_NONE;

	private TradeFestOnClickedPriceListener mTradeFestOnClickedPriceListener;


	public MinChartDetailSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public MinChartDetailSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinChartDetailSwitchView(Context context) {
		super(context);
	}


	/**
	 * Loads sizes, label arrays and bitmaps, then applies the current theme through initColor. The
	 * deceleration is in px/s²: with density 2 and a scroll friction of 0.015 it is
	 * 2*160*386.0878*0.015, about 1853. The fling speed bounds scale with density: 50 and 4000
	 * become 100 and 8000 px/s at density 2.
	 */
	@Override
	public void initPaint() {
		super.initPaint();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mAlertDrawable = getResources().getDrawable(R.drawable.alert_home);
		mTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		mFiveTextSize = getResources().getDimensionPixelSize(R.dimen.font15);
		mTipTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
		mRefrushSize = getResources().getDimensionPixelOffset(R.dimen.dip35);
		mDip1 = getResources().getDimensionPixelSize(R.dimen.dip1);
		mPopWindowWidth = getResources().getDimensionPixelSize(R.dimen.dip120);
		mPopWindowHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
		mDip40 = getResources().getDimensionPixelOffset(R.dimen.dip40);
		this.setOnClickListener(this);
		detailsHk = getResources().getStringArray(R.array.minute_hk_detail_array);
		detailsOptionOne = getResources().getStringArray(R.array.minute_option_detail_one_array);
		detailsOptionTwo = getResources().getStringArray(R.array.minute_option_detail_two_array);
		detailsMoney = getResources().getStringArray(R.array.minute_money_array);
		mOtherIndex = getResources().getStringArray(R.array.minute_other_index_detail_two_array);
		// 预警图片资源
		mDrawableWarning = BitmapFactory.decodeResource(getResources(), R.drawable.popmenu_warning);

		mDrawableRefrush = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_up);
		mDrawableRefrushDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_down);
		mOptionIndex = getResources().getStringArray(R.array.minute_option_array);
		mXSBIndex = getResources().getStringArray(R.array.new_sb_array2);
		padding = getResources().getDimensionPixelSize(R.dimen.dip10);
		img_sep = BitmapFactory.decodeResource(getResources(), R.drawable.tline_word_sep);
		// initColor reloads both refresh bitmaps itself, so the decodes just above are replaced
		// straight away.
		initColor(SettingManager.getInstance().getLookFace());

		mDeceleration = getResources().getDisplayMetrics().density * 160 * 386.0878f * ViewConfiguration.getScrollFriction();
		float density = getResources().getDisplayMetrics().density;
		mMinimumVelocity = (int) (MINIMUM_FLING_VELOCITY * density + 0.5f);
		mMaximumVelocity = (int) (MAXIMUM_FLING_VELOCITY * density + 0.5f);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public int getTheItemWidth(){
		return (int) theItemWidth;
	}

	public int getTheTopoffSet(){
		return (int)theTopOffset;
	}

	public MinChartContainer getHolder() {
		return mHolder;
	}

	public void setHolder(MinChartContainer holder) {
		this.mHolder = holder;
	}

	/**
	 * True only in TRADE_QUEUE_DATA mode with a model whose type is one of the listed codes. A
	 * Hong Kong stock with level-2 access returns true; every other listed type returns true
	 * unless the market type is 15. It also refreshes mStockVo from the holder.
	 */
	private boolean isNeedShow() {
		if (mHolder != null) {
			mStockVo = mHolder.getDataModel();
			if (mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA && mStockVo != null) {
				int type = mStockVo.getType();
				int marketType = mStockVo.getMarketType();
				if ((type==1 || type==16) || (type==10) || (type==11) || (type==2) || (type==42) || (type==12)) {
					if (StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
						if (StockChartFragment.getLevel2Limit(mStockVo)) {
							return true;
						}
					}
					return  (marketType != 15);
				}
			}
		}
		return false;
	}

	/**
	 * Sends the long-press popup's button to the trading screen with the row price. Each button id
	 * has one action code for Hong Kong stocks and another for the rest. First, an account logged
	 * in under the other entrust mode is logged out: non-HK mode for Hong Kong stocks, HK mode
	 * otherwise.
	 */
	private void doLongClick(View v, String price){

		if(mStockVo == null) return;

		if(v.getId() == R.id.trade_buy_view){
			if(StockHelper.isHKStock(mStockVo.getType(),mStockVo.getMarketType())) {
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode != TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, mStockVo.getCode(), price, 19);
			}else{
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, mStockVo.getCode(), price, 0);
			}
		}else if(v.getId() == R.id.trade_sell_view){
			if(StockHelper.isHKStock(mStockVo.getType(),mStockVo.getMarketType())) {
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode != TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, mStockVo.getCode(), price, 20);
			}else{
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, mStockVo.getCode(), price, 1);
			}
		}else if(v.getId() == R.id.del_view){
			if(StockHelper.isHKStock(mStockVo.getType(),mStockVo.getMarketType())) {
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode != TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, mStockVo.getCode(), price, 22);
			}else{
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, mStockVo.getCode(), price, 2);
			}
		}
	}

	public TradeFestOnClickedPriceListener getTradeFestOnClickedPriceListener() {
		return mTradeFestOnClickedPriceListener;
	}

	public void setTradeFestOnClickedPriceListener(TradeFestOnClickedPriceListener mTradeFestOnClickedPriceListener) {
		this.mTradeFestOnClickedPriceListener = mTradeFestOnClickedPriceListener;
	}

	public interface TradeFestOnClickedPriceListener{
		void onClickedPriceListener(String price);
	}

	/**
	 * Outlines the padded area with the background line color at a stroke width of 1 dip, then
	 * restores the old stroke width so later drawing is not affected.
	 */
	@Override
	public void paintBackground(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		canvas.save();

		mPaint.setColor(backgroundColor);
		mPaint.setStyle(Style.STROKE);
		float oldPaintWidth = mPaint.getStrokeWidth();
		mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
		canvas.drawLine(paddingLeft, paddingTop, paddingLeft, height - paddingBottom, mPaint);
		canvas.drawLine(paddingLeft, height - paddingBottom, width - paddingRight, height - paddingBottom, mPaint);
		canvas.drawRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom, mPaint);
		mPaint.setStrokeWidth(oldPaintWidth);

		canvas.restore();
	}

	/**
	 * In the twenty-row book, a nonzero height recomputes row height and visible rows. Because &&
	 * binds before ||, any change to a positive height or width dismisses the trade popup and the
	 * dialog; any exception from dismissing the dialog is ignored.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(h > 0 && StockChartFragment.getQXPKLimit(mStockVo)){
			updateRowHeight();
			resetPosition();
		}
		if(h > 0 && h != oldh || w > 0 && w != oldw){
			if(popupWindow != null)
				popupWindow.dismiss();
			try{
				if(mDialog != null)
					mDialog.dismissAllowingStateLoss();
			}catch(Exception e){

			}
		}
	}

	/**
	 * Picks the text, line, popup and band colors and the refresh bitmaps for the dark theme
	 * (BLACK) or any other LookFace. It ends with postInvalidate, so it can be called from a
	 * non-UI thread.
	 */
	public void initColor(LookFace look) {
		this.mLookFace=look;
		if (mLookFace == LookFace.BLACK) {
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
			mTextcolor = -4144960;
			mDetailColor = -2628628;
			mRefrushColor = getResources().getColor(R.color.white);
			mTipColor = -2849024;
			mTimerColor = -409087;
			mPopRecColor = -526064;
			mFurtherColor = -2628628;
			mFurcherColorNumber = -256;
			mTotalColor = -174;
			mRefrushPressColor = getResources().getColor(R.color.minute_refrush_bg);
			mRefrushColor = getResources().getColor(R.color.white);
			mTipsBgColor=getResources().getColor(R.color.white);
			mDrawableRefrush = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_up);
			mDrawableRefrushDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_down);
			mPopDrawable = getResources().getDrawable(R.drawable.kuang);
			mPopDivederColor=-11776948;
			mDividerColor=-10000537;
			buySellBg=-15328475;
			mNumColor=-5127978;
		} else {
			mTipsBgColor=-2697514;
			mRefrushColor=-12686651;
			mRefrushPressColor=-1;
			backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
			mTextcolor = -14540254;
			mDetailColor = getResources().getColor(R.color.black);
			mTipColor = getResources().getColor(R.color.minute_white_jj_color);
			mTimerColor = -14540254;
			mPopRecColor=-24064;
			mFurtherColor = -10066330;
			mFurcherColorNumber=-10066330;
			mTotalColor=-10066330;
			mPopDivederColor=-3618616;
			mDrawableRefrush = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_up_white);
			mDrawableRefrushDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_down_white);
			mPopDrawable = getResources().getDrawable(R.drawable.kuang_white);
			mDividerColor=-2302756;
			buySellBg=-723462;
			mNumColor=-13421773;
		}

		updateBackgroundColor(getWidth(), getHeight());
		postInvalidate();
	}

	/**
	 * Refusing ACTION_DOWN (an edge touch, or no holder, model or minute data) keeps the rest of
	 * that gesture away from this view, including the click handling done by super.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		if (mHolder == null) {
			return false;
		}

		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return false;
		}

		if (mStockVo.getMinData() == null) {
			return false;
		}

		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		if(mStockVo != null) {
			// Only the scrolling twenty-row book in TRADE_QUEUE_DATA mode tracks drags; every
			// other layout just records the touch point for onClick.
			if (StockChartFragment.getQXPKLimit(mStockVo) && mSwitchType == MinChartDetailSwitchType. TRADE_QUEUE_DATA) {
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						touchX = x;
						touchY = y;
						// A down during a fling stops the fling and counts as an ongoing drag, so
						// the next move scrolls without first passing the slop test.
						mIsDragging = !mFinishAnimation;
						getParent().requestDisallowInterceptTouchEvent(true);
						if (!mFinishAnimation) {
							abortAnimation();
						}
						longClickPostion=-1;
						break;
					case MotionEvent.ACTION_MOVE:
						// longClickPostion other than -1 means a row is outlined from a long press
						// or tap, and dragging is disabled until it clears.
						if (longClickPostion == -1) {
							int disX = (int) (-touchX + x);
							int disY = (int) (-touchY + y);
							if (!mIsDragging) {
								// Before a drag starts, the gesture goes back to the parent when
								// pulling down at the top, pushing up at the bottom, or moving
								// mostly sideways beyond the slop. A mostly vertical move beyond
								// the slop starts the drag, e.g. slop 16, disX 5, disY -20 away
								// from the bottom.
								if (scrollOffsetY == 0 && disY > 0) {
									getParent().requestDisallowInterceptTouchEvent(false);
								} else if (scrollOffsetY == mMaxOffsetY && disY < 0) {
									getParent().requestDisallowInterceptTouchEvent(false);
								} else if (Math.abs(disX) > mTouchSlop && Math.abs(disX) >= Math.abs(disY)) {
									getParent().requestDisallowInterceptTouchEvent(false);
								} else if (Math.abs(disY) > mTouchSlop && Math.abs(disY) > Math.abs(disX)) {
									mIsDragging = true;
								}
							}

							if (mIsDragging) {
								// Cancelling the pending long press stops a drag from also opening
								// the long-press action.
								cancelLongPress();
								setPressed(false);
								// Resetting the anchor makes each later disY the step since the
								// previous move event, not since the down.
								touchX = x;
								touchY = y;
								// Clamps at both ends: offset -10 with disY 25 would reach +15, so
								// it pins to 0. With mMaxOffsetY -300, offset -290 with disY -20
								// pins to -300.
								if ((scrollOffsetY + disY >= 0 && disY >= 0)) {
									scrollOffsetY = 0;
									mDirection = ScrollDirection.DIR_NONE;
								} else if ((scrollOffsetY + disY <= mMaxOffsetY && disY < 0)) {
									scrollOffsetY = mMaxOffsetY;
									mDirection = ScrollDirection.DIR_NONE;
								} else {
									if (y > 0) {
										mDirection = ScrollDirection.DIR_DOWN;
									} else if (y < 0) {
										mDirection = ScrollDirection.DIR_UP;
									}
									scrollOffsetY = scrollOffsetY + disY;
								}
								resetPosition();
							}
						}else{
							mIsDragging =false;
						}
						break;
					case MotionEvent.ACTION_UP:
						// Speed is measured in px/s and capped at mMaximumVelocity; only a drag
						// faster than mMinimumVelocity in either direction starts a fling from the
						// current offset.
						getParent().requestDisallowInterceptTouchEvent(false);
						if (mIsDragging) {
							VelocityTracker velocityTracker = mVelocityTracker;
							velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
							int initialVelocityY = (int) velocityTracker.getYVelocity();
							if (Math.abs(initialVelocityY) > mMinimumVelocity) {
								fling(scrollOffsetY, initialVelocityY);
							}
							mIsDragging = false;

							if (mVelocityTracker != null) {
								mVelocityTracker.recycle();
								mVelocityTracker = null;
							}

						}
						mIsDragging =false;
						break;
				}
			}else{
				touchX = x;
				touchY = y;
			}
		}
		// super.onTouchEvent still runs for every accepted gesture, which is how taps and long
		// presses reach onClick and the long-click handling.
		return super.onTouchEvent(event);
	}

	public void setEnableChange(boolean enable) {
		this.mSwitched = enable;
	}

	public boolean isTradeQueueData() {
		return mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA;
	}

	/**
	 * Notifies the listener only when the mode actually changes, before storing it. In trade-queue
	 * mode it reads the "isHaveMakeLongClick" flag from MarketDataBase, opening and closing the
	 * database each call. In the twenty-row book, updateRowHeight puts the scroll back at the
	 * middle. updateView then always runs, because the new type is already stored.
	 */
	public void setSwitchType(MinChartDetailSwitchType type) {
		if(mSwitchType != type && mOnTypeChangeListener != null){
			mOnTypeChangeListener.onTypeChange(type);
		}
		this.mSwitchType = type;
		if (isNeedShow()) {
			MarketDataBase db = MarketDataBase.getInstance();
			int int1 = db.getInt("isHaveMakeLongClick", 0);
			db.close();
			isNeedShowTip = (int1 == 0);
		}
		if(StockChartFragment.getQXPKLimit(mStockVo)){
			updateRowHeight();
			resetPosition();
			updateView(type);
		}else
			updateView(type);
	}

	public interface OnTypeChangeListener{
		public void onTypeChange(MinChartDetailSwitchType type);
	}

	private OnTypeChangeListener mOnTypeChangeListener;

	public void setmOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener){
		mOnTypeChangeListener = onTypeChangeListener;
	}

	public MinChartDetailSwitchType getmSwitchType() {
		return mSwitchType;
	}

	/**
	 * Draws nothing without minute data unless isSupportSzy is set, getSzyLevel2Limit holds and
	 * the market type is 0. Trade-queue mode shows the twenty-row or ten-level book with either
	 * level-2 flag, and otherwise the five-level book or a new-third-board layout. Deal mode and
	 * the detail modes each have their own painters.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mWarningtSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		if (mHolder == null) {
			return;
		}
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}

		if (mStockVo.getMinData() == null && (!getResources().getBoolean(R.bool.isSupportSzy) || !StockChartFragment.getSzyLevel2Limit(mStockVo) || mStockVo.getMarketType() != 0)) {
			return;
		}
		if (mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA) {
			if (mStockVo != null) {
				if(!StockChartFragment.getLevel2Limit(mStockVo) && !StockChartFragment.getSzyLevel2Limit(mStockVo)){
					// 交易队列数据
					if (StockHelper.isShenSanBan(mStockVo.getMarketType())) {
						if(DzhConstCustom.isSupportThreeTradeConvenient()){
							paintFiveRange(canvas);
						}else {
								if (DzhConstCustom.isSupportThreeMarketStock20200107()&&(mStockVo.getStock3331Vo().isValid()||mStockVo.getStock3333Vo().isValid())) {
									paintXinSanBanDetailNew(canvas);
								} else {
									if (mStockVo.getTransferWay() == 67 || mStockVo.getTransferWay()==84) {
										paintXinSanBanDetail(canvas);
									} else {
										paintFiveRange(canvas);
									}
								}
						}
					}else{
						paintFiveRange(canvas);
					}
				}else{
					if (StockChartFragment.getQXPKLimit(mStockVo)) {
						paintTwentyRange(canvas);
					} else {
						paintTenRange(canvas);
					}
				}
			}
		} else if (mSwitchType == MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
			// During the aggregate auction, for stocks where pre-trade data is supported, the 3320
			// auction records replace the live deal list.
			if(StockMinDealUtil.supportBeforeTradeData(mStockVo) && mStockVo.getStock3320Vo().isDuringAggregateAuction()){//盘前的
				paintBeforeDealData(canvas);
			}else
			paintDealData(canvas);//逐笔成交明细数据
		} else {
			// 细节数据
			paintTheDetailWords(canvas);
		}
	}


	/**
	 * Acts only when type equals the current mode, then sets the holder's bottom button. It is
	 * hidden for type 5. In the twenty-row book it shows "查看500档 >". In trade-queue mode it shows
	 * "开通十档行情" for the listed types on markets 0 and 1 without Szy level 2 when the flag is 8646.
	 * In deal mode it shows a detail link, hidden for Shen San Ban under the 20200107 switch and
	 * for Bjs codes. Anything else hides it.
	 */
	public void updateView(MinChartDetailSwitchType type) {
		if(mSwitchType == type){
			if(mStockVo != null && mStockVo.getType() == 5)
				mHolder.setBuySellBottomVisiable(View.GONE);
			else if(mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA && StockChartFragment.getQXPKLimit(mStockVo)){
				mHolder.setBuySellBottomVisiable(View.VISIBLE);
				mHolder.setmBuySellBottomText("查看500档 >");
			}else if(mStockVo != null && (mStockVo.getMarketType() == 0 ||mStockVo.getMarketType() == 1)
				&& (mStockVo.getType() == 1 || mStockVo.getType() == 16 || mStockVo.getType() == 2 || mStockVo.getType() == 10
						|| mStockVo.getType() == 11 || mStockVo.getType() == 42)&&!StockChartFragment.getSzyLevel2Limit(mStockVo)
				&& mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA && DzhConstCustom.getFlag() == 8646)
            {
                mHolder.setBuySellBottomVisiable(View.VISIBLE);
                mHolder.setmBuySellBottomText("开通十档行情");
            }else if(this.mSwitchType == MinChartDetailSwitchType.DEAL_DETAIL_DATA){
				mHolder.setBuySellBottomVisiable(View.VISIBLE);
				if(StockChartFragment.getLevel2Limit(mStockVo) || StockChartFragment.getSzyLevel2Limit(mStockVo))
					mHolder.setmBuySellBottomText("查看逐笔明细");
				else{
                    if (mStockVo != null && StockHelper.isDEBTStock(mStockVo.getType())) {
                        mHolder.setmBuySellBottomText("查看更多详情");
                    }
					else if(DzhConstCustom.isSupportThreeMarketStock20200107()&&mStockVo!=null&&StockHelper.isShenSanBan(mStockVo.getMarketType())){//如果是三板,隐藏按钮
						mHolder.setBuySellBottomVisiable(View.GONE);
					}
					else if(mStockVo!=null&&StockHelper.isBjsStock(mStockVo.getCode())){
						mHolder.setBuySellBottomVisiable(View.GONE);
					}
					else {
						mHolder.setmBuySellBottomText("查看更多详情");
					}
				}
			}
			else{
				mHolder.setBuySellBottomVisiable(View.GONE);
			}
			postInvalidate();
		}
	}

	/**
	 * Dismisses the trade popup if one was created; its dismiss listener then clears the row
	 * outline.
	 */
	public void resetView() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Steps run in order. A market type 16 or Sgt stock toggles mMode and keeps going. On market 2
	 * in portrait, a tap inside the ad rectangle opens the first ad link and stops. A disabled
	 * switch in trade-queue mode only looks up the tapped price. With the trade flag set, a tap
	 * picks a book price. Otherwise the tap cycles the mode.
	 */
	@Override
	public void onClick(View v) {
		if (mStockVo == null) {
			return;
		}
		if (mStockVo.getMarketType() == 16 || StockHelper.isSgt(mStockVo.getCode())) {
			// 港股通的数据改成能够切换
			if (mMode == MinChartDetailSwitchGgtType.GGT_FIVE_TEN_DATA) {
				mMode = MinChartDetailSwitchGgtType.GGT_DEAL_DETAIL_DATA;
			} else {
				mMode = MinChartDetailSwitchGgtType.GGT_FIVE_TEN_DATA;
			}
			invalidate();
		}
		if (mStockVo.getMarketType() == 2 && !isLandscape) {
			if(mHkAdvertRect != null && !StockChartFragment.getLevel2Limit(mStockVo) && mHkAdvertRect.contains((int)touchX, (int)touchY)){
				//港股广告的点击事件走此处
				if(mAdvertData != null){
					ArrayList<AdvertVo.AdvItem> advList = mAdvertData.advList;
					if(advList != null && advList.size() != 0 && mAdvertData.advList.get(0) != null){
						String callurl = mAdvertData.advList.get(0).callurl;
						if(!TextUtils.isEmpty(callurl)){
							LinkageJumpUtil.gotoPageAdv(callurl, mHolder.getHolder().getHolder().getActivity(), "", null);
						}
					}
				}
				return;
			}
		}
		Functions.statisticsUserAction(mStockVo.getCode(), 1218);
		if(!mSwitched && mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA){
			getClickPositonPrice();
			return;
		}
		if (v == this){
			if(mTradeViewShowFlag && this.mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA){
				if(isNeedShow()){
					String price = null;
					int[][] range = mStockVo.getMinFiveRange();
					int[][] level2Range = mStockVo.getMinLevel2Range();
					if (range != null && range.length != 0) {
						if (level2Range != null && level2Range.length != 0) {
							// Twenty equal slices: at height 400, touchY 130 gives slice 6. Slices
							// 0-4 use level-2 rows 0-4, 5-14 use five-range rows 0-9, and 15-19
							// use level-2 rows 5-9, so slice 6 gives range[1].
							int position = (int) touchY * 20 / getHeight();
							if (position > -1) {
								if(position < 5 && position < level2Range.length){
									price = StockChartUtility.formatPrice(level2Range[position][0], mStockVo.getmDecimalLen());
								}else if(position >= 5 && position < 10 && position - 5 < range.length){
									price = StockChartUtility.formatPrice(range[position - 5][0], mStockVo.getmDecimalLen());
								}else if(position >= 10 && position < 15 && position - 5 < range.length){
									price = StockChartUtility.formatPrice(range[position - 5][0], mStockVo.getmDecimalLen());
								}else if(position >= 15 && position < 20 && position - 10 < level2Range.length){
									price = StockChartUtility.formatPrice(level2Range[position - 10][0], mStockVo.getmDecimalLen());
								}
								// A "--" price is reported as "0". Removing the pending dismiss
								// message before posting a new one gives the new outline its full
								// 500 ms.
								if(price != null){
									longClickPostion = position;
									if(price.equals("--"))
										price = "0";
									if(mTradeFestOnClickedPriceListener != null)
										mTradeFestOnClickedPriceListener.onClickedPriceListener(price);
									delayHandler.removeMessages(ACTION_DISMISSRECT);
									invalidate();
									delayHandler.sendEmptyMessageDelayed(ACTION_DISMISSRECT, 500);
								}
							}
						} else {
							// Without level-2 rows the tap maps to ten equal slices, one per
							// five-range row, e.g. touchY 130 at height 400 gives row 3.
							int Position = (int)touchY * 10 / getHeight();
							if (Position > -1 && Position < range.length) {
								price = StockChartUtility.formatPrice(range[Position][0], mStockVo.getmDecimalLen());
								longClickPostion = Position;
								if(price.equals("--"))
									price = "0";
								if(mTradeFestOnClickedPriceListener != null)
									mTradeFestOnClickedPriceListener.onClickedPriceListener(price);
								delayHandler.removeMessages(ACTION_DISMISSRECT);
								invalidate();
								delayHandler.sendEmptyMessageDelayed(ACTION_DISMISSRECT, 500);
							}
						}
					}
				}
			} else {
				// Cycle: the trade queue goes to deals. Deals go to detail one for market 9, type
				// 5 or Hong Kong, stay put for US stocks, and otherwise return to the queue and
				// hide the cost view. Detail one goes to detail two for market 9 or futures, and
				// to the queue for type 5 or Hong Kong with level 2. Detail two goes to the queue
				// for market 9 or back to detail one for futures. Other cases keep the mode.
				if (mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA) {
					setSwitchType(MinChartDetailSwitchType.DEAL_DETAIL_DATA);
				}

				else if (mSwitchType == MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
					if (StockHelper.isUSStock(mStockVo.getType(), mStockVo.getMarketType()))
						return;
					if (mStockVo.getMarketType() == 9 || mStockVo.getType() == 5 || StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
						setSwitchType(MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
					} else {
						setSwitchType(MinChartDetailSwitchType.TRADE_QUEUE_DATA);
						mHolder.changeCostViewVisiblity(View.GONE, true);
					}
				} else if (mSwitchType == MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE) {
					if(mStockVo.getMarketType() == 9){
						setSwitchType(MinChartDetailSwitchType.STOCK_DETAIL_DATA_TWO);
					} else if(StockHelper.isFutureStock(mStockVo.getType())){ // 期货
						setSwitchType(MinChartDetailSwitchType.STOCK_DETAIL_DATA_TWO);
					} else if(mStockVo.getType() == 5){
						setSwitchType(MinChartDetailSwitchType.TRADE_QUEUE_DATA);
					} else if(StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType()) && StockChartFragment.getLevel2Limit(mStockVo)){
						setSwitchType(MinChartDetailSwitchType.TRADE_QUEUE_DATA);
					}
				} else if (mSwitchType == MinChartDetailSwitchType.STOCK_DETAIL_DATA_TWO) {
					if(mStockVo.getMarketType() == 9){
						setSwitchType(MinChartDetailSwitchType.TRADE_QUEUE_DATA);
					}else if(StockHelper.isFutureStock(mStockVo.getType())){ // 期货
						setSwitchType(MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
					}
				}
			}
		}
	}

	/**
	 * 描绘长按时的背景框
	 *
	 * @param canvas
	 * @param index 档位索引
	 * @param isFiveRange
	 */
	private void drawRect(Canvas canvas, int index, boolean isFiveRange) {
		float strokeWidth = mPaint.getStrokeWidth();
		int saveColor = mPaint.getColor();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(mPopRecColor);

		if(isFiveRange){
			if(index <= 4)
				canvas.drawRect(0, (index + (drawTotalBuySell ? totalBuySellHeightPercent : 0)) * lineHeight + topPadding,
						getWidth(), (index + (drawTotalBuySell ? totalBuySellHeightPercent : 0) + 1) * lineHeight + topPadding, mPaint);
			else
				canvas.drawRect(0, getHeight()/2 + bottomPadding + lineHeight * (index - 5), getWidth(), getHeight()/2 + bottomPadding + lineHeight * (index - 5 + 1), mPaint);
		}else{
			if(StockChartFragment.getQXPKLimit(mStockVo)){
				int clickIndex = mFirstPosition + (int)(touchY / mRowHeight);
				canvas.drawRect(0, mRowHeight * clickIndex + scrollOffsetY, getWidth(), mRowHeight * (clickIndex + 1) + scrollOffsetY, mPaint);
			}else
				canvas.drawRect(0, getHeight() * index/20 , getWidth(), getHeight() * (index + 1) /20, mPaint);
		}

		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(saveColor);

	}

	/**
	 * Bound to the looper of the thread that builds the view; only ACTION_DISMISSRECT is handled,
	 * clearing the outline set by a tap.
	 */
	public Handler delayHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case ACTION_DISMISSRECT:
				//去除点击的背景框
				longClickPostion = -1;
				invalidate();
				break;
			}
		}
	};

	/** 弹出框的宽度 */
	private int mPopWindowWidth;
	/** 弹出框的高度 */
	private int mPopWindowHeight;
	private BaseDialog mDialog;

	/**
	 * Shows a prompt whose OK button does nothing; the dialog is kept so onSizeChanged can dismiss
	 * it, and any failure while building or showing it is ignored.
	 */
	public void showDialog(){
		try{
			mDialog = new BaseDialog();
			mDialog.setTitle("提示");
			mDialog.setContent("请在竖屏下使用长按快速交易功能");
	        mDialog.setConfirm("OK", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
				}
			});
	        mDialog.show(mHolder.getHolder().getHolder().getActivity());
		}catch(Exception e){
		}
	}

	/**
	 * Fills two fifteen-slot arrays for the two futures detail pages; both are created once,
	 * filled with "--" and gray. zs is d2939[7], or d2939[3] when that is zero (e.g. 0 and 3500
	 * give 3500), and is the reference for every color, rate and delta. d2939[1] is the second
	 * argument to each Drawer.format call here.
	 */
	public void setFutureMoveData() {
		int[] d2939 = mStockVo.getmData2939();
		if (d2939 != null && d2939.length != 0) {
			if (sFutureOneDetail == null) {
				sFutureOneDetail = new String[15];
				Arrays.fill(sFutureOneDetail, "--");
				iFutureOneColor = new int[15];
				Arrays.fill(iFutureOneColor, getResources().getColor(R.color.gray));
			}
			if (sFutureTwoDetail == null) {
				sFutureTwoDetail = new String[15];
				Arrays.fill(sFutureTwoDetail, "--");
				iFutureTwoColor = new int[15];
				Arrays.fill(iFutureTwoColor, getResources().getColor(R.color.gray));
			}
			int now = mStockVo.getZxj();
			int zs = d2939[7] == 0 ? d2939[3] : d2939[7];
			// Slots 4 and 5 (price and rate) are shared by both pages; slot 6 holds the delta on
			// page one and getmUp on page two, and the higher slots differ between pages.
			sFutureOneDetail[4] = sFutureTwoDetail[4] = Drawer.format(now, d2939[1]);
			iFutureOneColor[4] = iFutureTwoColor[4] = Drawer.getColor(now, zs);

			sFutureOneDetail[5] = sFutureTwoDetail[5] = Drawer.formatRate(now, zs);
			iFutureOneColor[5] = iFutureTwoColor[5] = iFutureOneColor[4];

			sFutureOneDetail[6] = Drawer.formatDelta(now, zs, d2939[1]);
			iFutureOneColor[6] = iFutureOneColor[5];

			sFutureTwoDetail[6] = Drawer.format(mStockVo.getmUp(), d2939[1]);
			iFutureTwoColor[6] = Drawer.getColor(mStockVo.getmUp(), zs);

			sFutureTwoDetail[7] = Drawer.format(mStockVo.getmDp(), d2939[1]);
			iFutureTwoColor[7] = Drawer.getColor(mStockVo.getmDp(), zs);

			sFutureTwoDetail[8] = Drawer.format(d2939[3], d2939[1]);
			iFutureTwoColor[8] = mFurtherColor;

			sFutureTwoDetail[9] = Drawer.formatPercent(mStockVo.getmUp() - mStockVo.getmDp(), zs);
			iFutureTwoColor[9] = mFurtherColor;

			String vol = Drawer.formatVolumn(mStockVo.getmVol());
			// A formatted volume of five or more characters is shortened through StringToWan and
			// suffixed "万"; shorter ones are shown as they are.
			sFutureOneDetail[8] = vol.length() >= 5 ? Functions.StringToWan(vol) + "万" : vol;
			iFutureOneColor[8] = mTotalColor;

			sFutureTwoDetail[11] = String.valueOf(mStockVo.getmNpVol());
			iFutureTwoColor[11] = 0xff00ff00;
			long diffVol = mStockVo.getmVol() - mStockVo.getmNpVol();
			sFutureTwoDetail[12] = String.valueOf(diffVol);
			iFutureTwoColor[12] = 0xffff0000;

			sFutureOneDetail[9] = String.valueOf(mStockVo.getmXsVol());
			iFutureOneColor[9] = mTotalColor;

			sFutureOneDetail[7] = Drawer.format(mStockVo.getmJj(), d2939[1]);
			iFutureOneColor[7] = mFurtherColor;

			int js = mStockVo.getmJs();
			int cc = mStockVo.getmCc();
			int zc = mStockVo.getmZc();
			sFutureOneDetail[13] = Drawer.format(js, d2939[1]);
			iFutureOneColor[13] = mFurtherColor;
			sFutureOneDetail[10] = Drawer.formatVolumn(cc);
			iFutureOneColor[10] = mFurtherColor;
			sFutureOneDetail[11] = Drawer.formatVolumn(zc);
			iFutureOneColor[11] = mFurtherColor;
			sFutureOneDetail[12] = Drawer.formatDeltaZero(cc, d2939[6], 0);
			iFutureOneColor[12] = mFurtherColor;

			sFutureTwoDetail[10] = Drawer.format(mStockVo.getmLb(), 2);
			iFutureTwoColor[10] = mFurtherColor;

			// vols holds flattened price/volume pairs. mid, a quarter of the length, is the first
			// pair of the second half. Slots 0-1 take the last pair of the first half when
			// isDealsDataFrom2940 holds, else pair 0. With length 8: mid is 2, index is 1, so
			// slots 0-1 read vols[2..3] and slots 2-3 read vols[4..5].
			int[] vols = mStockVo.get2940DealsData();
			if (vols != null) {
				int mid = vols.length >> 2;
				int index = mStockVo.isDealsDataFrom2940() ? mid - 1 : 0;
				sFutureOneDetail[0] = sFutureTwoDetail[0] = Drawer.format(vols[index * 2], d2939[1]);
				iFutureOneColor[0] = iFutureTwoColor[0] = Drawer.getColor(vols[index * 2], zs);
				sFutureOneDetail[1] = sFutureTwoDetail[1] = String.valueOf(vols[index * 2 + 1]);
				iFutureOneColor[1] = iFutureTwoColor[1] = mFurcherColorNumber;

				sFutureOneDetail[2] = sFutureTwoDetail[2] = Drawer.format(vols[mid * 2], d2939[1]);
				iFutureOneColor[2] = iFutureTwoColor[2] = Drawer.getColor(vols[mid * 2], zs);
				sFutureOneDetail[3] = sFutureTwoDetail[3] = String.valueOf(vols[mid * 2 + 1]);
				iFutureOneColor[3] = iFutureTwoColor[3] = mFurcherColorNumber;
			}
			sFutureOneDetail[14] = Drawer.format(d2939[7], d2939[1]);
			iFutureOneColor[14] = mFurtherColor;

			sFutureTwoDetail[13] = Drawer.format(d2939[4], d2939[1]);
			iFutureTwoColor[13] = 0xffff0000;

			sFutureTwoDetail[14] = Drawer.format(d2939[5], d2939[1]);
			iFutureTwoColor[14] = 0xff00ff00;
		}
	}

	/*
	 * 盘口细节数据
	 */
	private void paintTheDetailWords(Canvas canvas) {
		if(mStockVo==null){
			return;
		}
		int itemH = getHeight() / 12;
		int space = 0;
		// Refreshed here from the current orientation; onClick reads the same field to decide
		// whether the market 2 ad can be tapped.
		isLandscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
		//竖屏时底部预留预警区域
		if ((mStockVo.getMarketType()==2||mStockVo.getMarketType()==15) && !isLandscape) {
			space = (int) (mDrawableWarning.getHeight() + (int) BaseFuction.mPaint.getTextSize() + padding * 2.6);
			itemH = (getHeight() - space) / 13;
		} else if ((mStockVo.getMarketType()==16 || StockHelper.isSgt(mStockVo.getCode())) && !isLandscape) {
			space = (int) BaseFuction.mPaint.getTextSize() * 5 + padding * 2;
			itemH = (getHeight() - space) / 12;
		}
		int type = mStockVo.getType();
		//期货与债券
		if (StockHelper.isFutureStock(type) || StockHelper.isDEBTStock(type))
			itemH = getHeight() / 13;
		String[] details = null;
		// 细节数据
		mDetailsData = mStockVo.getDetailData();
		mDetailsDataColor = mStockVo.getDetailDataColor();
		if ( StockHelper.isFutureStock(type)) {
			itemH = getHeight() / 15;
			setFutureMoveData();
			if (mSwitchType == MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE) {
				// 细节数据
				mDetailsData = sFutureOneDetail;
				mDetailsDataColor = iFutureOneColor;
				details = detailsOptionOne;
			} else if (mSwitchType == MinChartDetailSwitchType.STOCK_DETAIL_DATA_TWO) {
				// 细节数据
				mDetailsData = sFutureTwoDetail;
				mDetailsDataColor = iFutureTwoColor;
				details = detailsOptionTwo;
			}
		} else if (StockHelper.isDEBTStock(type)){
			details = detailsMoney;
		} else if (StockHelper.isDebtStock(type)){
        	details = detailsMoney;
        } else if(StockHelper.isHKOrUSStock(type, mStockVo.getMarketType()) || StockHelper.isGgt(type, mStockVo.getMarketType())
        		|| StockHelper.isSgt(mStockVo.getCode())|| StockHelper.isGgtStock(mStockVo.getCode())){
			mDetailsData = mStockVo.getHkDetailData();
			mDetailsDataColor = mStockVo.getDetailDataColor();
			details = detailsHk;
		} else {
			if (StockHelper.isOtherIndex(type, mStockVo.getMarketType())){
				details = mOtherIndex;
			} else if (type == 5){
				details = mOptionIndex;
			}
			else {
				details = detailsMoney;
			}
		}
		int i = 0;
		int curH = (itemH - mTextSize) / 2;
		int w = getWidth();
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mDetailColor);
		mPaint.setStyle(Style.FILL);

		if (mDetailsData != null && mDetailsDataColor != null) {
			// Connect-market stocks still on the book-and-deals tab get the combined panel.
			// Otherwise the list is drawn, with the two-tab header for those stocks, where an 8 px
			// underline on the right half marks the second tab.
			if ((StockHelper.isGgt(type, mStockVo.getMarketType()) || StockHelper.isSgt(mStockVo.getCode())|| StockHelper.isGgtStock(mStockVo.getCode()))
					&& mMode == MinChartDetailSwitchGgtType.GGT_FIVE_TEN_DATA) {
				paintTheShAndHkPk(canvas);
			} else {

				// 港股通的顶部切换标签
				if (StockHelper.isGgt(type, mStockVo.getMarketType()) || StockHelper.isSgt(mStockVo.getCode())|| StockHelper.isGgtStock(mStockVo.getCode())) {
					i = 0;
					while (i < sign_sh_and_hk.length) {
						// Tab x: 4 + w/(2n)*(n*i+1). With n 2 and w 300 that is 4+75 = 79 for the
						// first tab and 4+75*3 = 229 for the second, one per half.
						int bg = 4 + w / (sign_sh_and_hk.length * 2) * (sign_sh_and_hk.length * i + 1);
						Drawer.paintWords(canvas, sign_sh_and_hk[i], bg, (int) (padding + 0 - 1), mTextcolor, Drawer.NUMBER_WIDTH, 1);
						i++;
					}
					int signSpace = (int) (padding * 2 + BaseFuction.stringWidthWithPaint(sign_sh_and_hk[0], BaseFuction.mPaint2));
					curH += signSpace;
					BaseFuction.drawLine(4, signSpace, 4 + w - 2, signSpace, mDividerColor, canvas);
					Paint paint = new Paint();
					paint.setStrokeWidth(8);
					int color = 0xffffc800;
					paint.setColor(color);
					BaseFuction.drawLinePaint((4 + w - 2) / 2, signSpace, 4 + w - 2, signSpace, canvas, paint);
				}

				// Futures labels 0 and 1 each take two values on two lines (slots 0-3); each later
				// label i reads slot i+2, e.g. label 2 reads slot 4. The loop stops once the next
				// row would start below the view.
				for (i = 0; i < details.length; i++) {
					if (StockHelper.isFutureStock(type)) {
						if (mDetailsDataColor == null) {
							mDetailsDataColor = new int[15];
							Arrays.fill(mDetailsDataColor, getResources().getColor(R.color.gray));
						}
						if (i < 2) {
							BaseFuction.drawStringWithP(details[i], 4, curH, Align.LEFT, canvas, mPaint);
							BaseFuction.mPaint2.setColor(mDetailsDataColor[i * 2]);
							Drawer.drawNumber(canvas, mDetailsData[i * 2], w - 4, curH, 24, mTextSize);
							curH += itemH;
							BaseFuction.mPaint2.setColor(mDetailsDataColor[i * 2 + 1]);
							Drawer.drawNumber(canvas, mDetailsData[i * 2 + 1], w - 4, curH, 24, mTextSize);
						} else {
							BaseFuction.drawStringWithP(details[i], 4, curH, Align.LEFT, canvas, mPaint);
							BaseFuction.mPaint2.setColor(mDetailsDataColor[i+2]);
							Drawer.drawNumber(canvas, mDetailsData[i+2], w - 4, curH, 24, mTextSize);
						}
					} else {
						BaseFuction.drawStringWithP(details[i], 4, curH, Align.LEFT, canvas, mPaint);
						BaseFuction.mPaint2.setColor(mDetailsDataColor[i]);
						Drawer.drawNumber(canvas, mDetailsData[i], w - 4, curH, 24, mTextSize);
					}
					curH += itemH;
					if (curH > getHeight()) {
						break;
					}
				}
			}
			// Market 15 in portrait: a separator image, the warning bitmap centered in the bottom
			// space kept earlier and "预警" under it. mWarningtRect holds the bounds of that area.
			if (mStockVo.getMarketType() == 15 &&!isLandscape) {
				int defLineH = (itemH - mTextSize) / 2;
				int startY = getHeight() - space;
				int starX = (w - mDrawableWarning.getWidth()) / 2;
				BaseFuction.drawBitmap(img_sep, 0, 0, w, 2, 2, startY, canvas);
				rectf = new RectF((w - mDrawableWarning.getWidth()) / 2, startY + padding + 10, w - (w - mDrawableWarning.getWidth()) / 2,
						mDrawableWarning.getHeight() + startY);
				mWarningtRect = new Rect(starX, startY + padding, w - starX, (int) (startY + padding * 1.5 + mDrawableWarning.getHeight() + BaseFuction.mPaint
						.getTextSize()));

				canvas.drawBitmap(mDrawableWarning, null, rectf, mPaint);
				BaseFuction.mPaint.setStyle(Paint.Style.FILL);
				BaseFuction.mPaint.setTextSize(mWarningtSize);
				BaseFuction.mPaint.setColor(getResources().getColor(R.color.white));
				BaseFuction.drawString("预警", w / 2, (int)(startY + mDrawableWarning.getHeight() + padding * 0.6), Align.CENTER, canvas);
			}
		}
	}


	/**
	 * Draws the two tabs with the left one underlined. The rows range[len/2 - 1] and range[len/2]
	 * are drawn as "卖一" and "买一", e.g. rows 4 and 5 of a 10-row book. Below a divider with time,
	 * price and volume headers it lists the latest deals that fit.
	 */
	private void paintTheShAndHkPk(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		mStockVo = mHolder.getDataModel();
		List<int[]> deals = null;
		int[][] range = null;
		if (mStockVo != null) {
			deals = mStockVo.getMinDealData();
			range = mStockVo.getMinFiveRange();
		}
		// 添加盘口细节数据
		canvas.save();
		int i = 0;
		while (i < sign_sh_and_hk.length) {
			int bg = 4 + w / (sign_sh_and_hk.length * 2) * (sign_sh_and_hk.length * i + 1);
			Drawer.paintWords(canvas, sign_sh_and_hk[i], bg, (int) (padding + 0 - 1), mTextcolor, Drawer.NUMBER_WIDTH, 1);
			i++;
		}
		int space = padding * 2 + BaseFuction.stringWidthWithPaint(sign_sh_and_hk[0], BaseFuction.mPaint2);
		int curH = 0;
		curH += space;
		BaseFuction.drawLine(4, curH, 4 + w - 2, curH, mDividerColor, canvas);
		Paint paint = new Paint();
		paint.setStrokeWidth(8);
		int color = 0xffffc800;
		paint.setColor(color);
		BaseFuction.drawLinePaint(4, curH, (4 + w - 2) / 2, curH, canvas, paint);
		canvas.restore();
		// 分割线以上的盘口档位数据
		if (range != null) {
			canvas.save();
			// The two book rows share four thirteenths of the height below the tabs; fivePart
			// centers them, and it is at least 1 so the first row is not drawn on the header line.
			int itemH = (h - space) / 13 * 4;
			int space2 = itemH - Drawer.NUMBER_HEIGHT * 4;
			int itemSpace = space2 / 5;
			int fivePart = (space2 - itemSpace * 3) / 2;
			if (fivePart <= 0) {
				fivePart = 1;
			}
			mPaint.setColor(mTextcolor);
			BaseFuction.drawStringWithP("卖一", 6, space + fivePart + itemSpace * 0 + Drawer.NUMBER_HEIGHT * 0 , Align.LEFT,
					canvas, mPaint);

			mPaint.setColor(range[range.length / 2 - 1][2]);
			String price = StockChartUtility.formatPrice(range[range.length / 2 - 1][0], mStockVo.getmDecimalLen());
			BaseFuction.drawStringWithP(price, w / 3, space + fivePart + itemSpace * 0 + Drawer.NUMBER_HEIGHT * 0,
					Align.LEFT, canvas, mPaint);

			String vol = StockChartUtility.formatVolumn(range[range.length / 2 - 1][1]);
			BaseFuction.drawStringWithP(Drawer.formatSpecialNumber2(Functions.parseLong(vol)), w, space + fivePart + itemSpace
					* 0 + Drawer.NUMBER_HEIGHT * 0, Align.RIGHT, canvas, mPaint);

			mPaint.setColor(mTextcolor);
			BaseFuction.drawStringWithP("买一", 6, space + fivePart + itemSpace * 1 + Drawer.NUMBER_HEIGHT * 1, Align.LEFT,
					canvas, mPaint);

			price = StockChartUtility.formatPrice(range[range.length / 2][0], mStockVo.getmDecimalLen());
			mPaint.setColor(range[range.length / 2][2]);
			BaseFuction.drawStringWithP(price, w * 1 / 3, space + fivePart + itemSpace * 1 + Drawer.NUMBER_HEIGHT * 1,
					Align.LEFT, canvas, mPaint);

			vol = StockChartUtility.formatVolumn(range[range.length / 2][1]);
			BaseFuction.drawStringWithP(Drawer.formatSpecialNumber2(Functions.parseLong(vol)), w, space + fivePart + itemSpace
					* 1 + Drawer.NUMBER_HEIGHT * 1, Align.RIGHT, canvas, mPaint);

			canvas.restore();
		}
		// 分割线以下的逐笔成交数据
		canvas.save();
		int itemH = (h - space) / 13;
		int detailDateBegin = curH + itemH * 5 / 2;
		BaseFuction.drawLine(5, detailDateBegin - padding, 4 + w - 2, detailDateBegin - padding, mDividerColor, canvas);
		int cellSpace = w / 6;
		Drawer.paintWords(canvas, "时", 4 + cellSpace * 1, detailDateBegin + 2, mTextcolor, Drawer.NUMBER_WIDTH, 17);
		Drawer.paintWords(canvas, "价", 4 + cellSpace * 3, detailDateBegin + 2, mTextcolor, Drawer.NUMBER_WIDTH, 17);
		Drawer.paintWords(canvas, "量", 4 + cellSpace * 5, detailDateBegin + 2, mTextcolor, Drawer.NUMBER_WIDTH, 17);

		int addSpace = Drawer.NUMBER_HEIGHT + 2 + padding + 2;
		BaseFuction.drawLine(5, detailDateBegin + addSpace, 4 + w - 2, detailDateBegin + addSpace, mDividerColor, canvas);
		int offsetY = addSpace + 3;

		if (deals == null || deals.size() == 0) {
			return;
		}
		if (h == 0) {
			return;
		}

		// 可用高度内能显示的行数及行间距
		int availableHeight = itemH * 9 - offsetY;
		int rowSpace = 7;
		// rowSpace grows until the rows no longer fit and then steps back one, giving the largest
		// gap that fits. With 200 px available and NUMBER_HEIGHT 20, rowCount is 200/27 = 7 and
		// the gap settles at 10, because 7*20 + 6*10 = 200.
		int rowCount = availableHeight / (Drawer.NUMBER_HEIGHT + 7);
		int len = deals.size();
		while (rowCount > 1 && availableHeight - (rowCount - 1) * rowSpace - Drawer.NUMBER_HEIGHT * rowCount >= 0) {
			rowSpace++;
		}
		rowSpace--;
		int start = len - rowCount;
		if (start <= 0) {
			start = 0;
		}
		// 时间不完整时向前查找完整的时间
		int index = start;
		int virtualTimeLen = StockChartUtility.formatTime(deals.get(index)[0]).length();
		while (virtualTimeLen < 4){
			if(--index >= 0)
				virtualTimeLen = StockChartUtility.formatTime(deals.get(index)[0]).length();
			else
				break;
		}
		if(index >= 0 && StockChartUtility.formatTime(deals.get(index)[0]).length() > 4){
			deals.get(start)[0] = deals.get(index)[0];
		}

		float textSize = mPaint.getTextSize();
		for (i = start; i < rowCount + start; i++) {
			if (i < deals.size()) {
				String time = StockChartUtility.formatTime(deals.get(i)[0]);
				// Short times are indented by one number width so they line up under full times.
				if(time.length() < 4){
					mPaint.setColor(-409087);
					BaseFuction.drawStringWithP(time, 6 + Drawer.NUMBER_WIDTH * 1, detailDateBegin + offsetY, Align.LEFT, canvas, mPaint);
					mPaint.setTextSize(textSize);
				}else{
					mPaint.setColor(-409087);
					BaseFuction.drawStringWithP(time, 6, detailDateBegin + offsetY, Align.LEFT, canvas, mPaint);
					mPaint.setTextSize(textSize);
				}
				mPaint.setColor(deals.get(i)[3]);
				String price = StockChartUtility.formatPrice(deals.get(i)[1], mStockVo.getmDecimalLen());
				BaseFuction.drawStringWithP(price, w / 3, detailDateBegin + offsetY, Align.LEFT, canvas, mPaint);
				mPaint.setTextSize(textSize);

				mPaint.setColor(deals.get(i)[4]);
				String vol = StockChartUtility.formatVolumn(deals.get(i)[2]);
				BaseFuction.drawStringWithP(Drawer.formatSpecialNumber2(Functions.parseLong(vol)), w, detailDateBegin + offsetY, Align.RIGHT,
						canvas, mPaint);
				mPaint.setTextSize(textSize);
				offsetY += Drawer.NUMBER_HEIGHT + rowSpace;
			}
		}
		canvas.restore();
	}

	/**
	 * 绘制新三板的数据（目前是竟价转让）
	 * @param canvas
	 */
	private void paintXinSanBanDetail(Canvas canvas) {
		if(mStockVo==null){
			return;
		}
		int itemH = getHeight() / 12;
		int space = 0;
		isLandscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
		String[] details = mXSBIndex;
		// 细节数据
		mDetailsData = mStockVo.getXinSanBanDetailData();
		mDetailsDataColor = mStockVo.getDetailDataColor();

		int i = 0;
		int curH = (itemH - mTextSize) / 2;
		int w = getWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mDetailColor);
		mPaint.setStyle(Style.FILL);
		if (mDetailsData != null && mDetailsDataColor != null) {
			for (i = 0; i < details.length; i++) {
				int detailTextSize = autofitTextSize(details[i], mDetailsData[i]);
				BaseFuction.drawStringWithP(details[i], 4 + paddingLeft, space + curH, Align.LEFT, canvas, mPaint);
				BaseFuction.mPaint2.setColor(mDetailsDataColor[i]);
				Drawer.drawNumber(canvas, mDetailsData[i], w - 4 - paddingRight, space + curH, 24, detailTextSize);
				curH += itemH;
				if (curH > getHeight()) {
					break;
				}
			}
		}
	}

	/**
	 * 综合单列绘制数据
	 *
	 * @param canvas
	 */
	private void paintXinSanBanDetailNew(Canvas canvas) {
		if (mStockVo == null) {
			return;
		}
		isLandscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
		String[] details = mStockVo.getStock3331Vo().getDetailArray(getResources());
		if(details!=null){
			Stock3331Vo vo = mStockVo.getStock3331Vo();
			mDetailsData = vo.getDetailResult(details);
			mDetailsDataColor = vo.getDetailColor(details);
		}
		if (details == null) {
			details = mStockVo.getStock3333Vo().getDetailArray(getResources());
			if (details != null) {
				Stock3333Vo vo = mStockVo.getStock3333Vo();
				mDetailsData = vo.getDetailResult(details);
				mDetailsDataColor = vo.getDetailColor(details);
			}
		}

		if(details==null||mDetailsData == null || mDetailsDataColor==null){
			return;
		}
		int count = details.length;
		int itemH = getHeight() / count;
		int detailTextSize = mTextSize;
		while (detailTextSize * 2 > itemH) {
			detailTextSize--;
		}
		int startY = (itemH - detailTextSize * 2) / 2;
		int paddingLeft = getPaddingLeft();

		mPaint.setTextSize(detailTextSize);
		mPaint.setColor(mDetailColor);
		mPaint.setStyle(Style.FILL);
		for (int i = 0; i < details.length; i++) {
			BaseFuction.drawStringWithP(details[i], 4 + paddingLeft, startY + itemH * i, Align.LEFT, canvas, mPaint);

			BaseFuction.mPaint2.setColor(mDetailsDataColor[i]);
			Drawer.drawNumber(canvas, mDetailsData[i], 4 + paddingLeft, startY * 2 + itemH * i + detailTextSize, 4, detailTextSize);
		}
	}

	/**
	 * 缩小字号直到左右两段文字能放进控件宽度
	 *
	 * @param leftText
	 * @param rightText
	 */
	private int autofitTextSize(String leftText, String rightText) {
		int textSize = mTextSize;
		mPaint.setTextSize(textSize);
		float textWidth = getPaddingLeft() + mPaint.measureText(leftText) + 10 * mDip1 + mPaint.measureText(rightText) + getPaddingRight();
		while (textWidth > getWidth()) {
			textSize--;
			mPaint.setTextSize(textSize);
			textWidth = getPaddingLeft() + mPaint.measureText(leftText) + 10 * mDip1 + mPaint.measureText(rightText) + getPaddingRight();
		}
		return textSize;
	}

	/**
	 * 逐笔成交明细数据
	 */
	private void paintDealData(Canvas canvas) {
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		List<int[]> deals = mStockVo.getMinDealData();
		if (deals == null || deals.size() <= 0) {
			if(StockMinDealUtil.supportBeforeTradeData(mStockVo)){
				paintBeforeDealData(canvas);
			}
			return;
		}
		canvas.save();
		int w = getWidth();
		int h = getHeight();
		int startY = getPaddingTop();
		int startX = getPaddingLeft() + mDip1;
		mPaint.setStyle(Style.FILL);
		int divX = mTextSize + 3;
		int divY = (h - divX * 20) / 21;
		int lastYLocation;
		while (true) {
			lastYLocation = divY + divX;
			if (deals.size() * lastYLocation + divY <= h) {
				break;
			}
			divX -= 2;
		}
		mPaint.setTextSize(divX);

		startY += divY;
		int StartYText = (int) mPaint.getFontMetrics().ascent;

		boolean isShenSanBan = StockHelper.isShenSanBan(mStockVo.getMarketType()) && mStockVo.getTransferWay() == 67;

		// 成交不足20条时先补上盘前数据
		if (StockMinDealUtil.supportBeforeTradeData(mStockVo) && deals.size() < 20) {
			List<long[]> totalData = mStockVo.getStock3320Vo().getTotalData();
			int from = totalData.size() - (20 - deals.size());
			List<long[]> beforeDeals = totalData.subList(from < 0 ? 0 : from, totalData.size());
			for (int j = 0; j < beforeDeals.size(); j++) {
				long[] tenData = beforeDeals.get(j);
				int price = (int) Math.abs(tenData[1]);
				String time=null;
				// Six-field records carry a time that StockMinDealUtil.getTime formats; other
				// records are formatted as minute-chart times.
				if(tenData.length == 6){
					time = StockMinDealUtil.getTime(tenData[0]);
				}else{
					time = StockChartUtility.formatTime((int) (tenData[0]));
				}

				String strPrice = StockChartUtility.formatPrice(price, mStockVo.getmDecimalLen());
				String strVol = StockChartUtility.formatVolumn(tenData[2]);
				strVol = formatDealVol(strVol);
				mPaint.setTextSize(divX);
				String str = "00:00" + strVol + strPrice;
				if (isShenSanBan) {
					str = "00:00" + strVol + strPrice + "参";
				}
				// Each row shrinks the size further until the sample "00:00" plus volume and price
				// (plus "参" for transfer way 67) fits within the width less 12 dips. The size
				// carries on to later rows, so the rows in one frame never grow back.
				while (BaseFuction.stringWidthWithPaint(str, mPaint) + 12 * mDip1 > w) {
					divX--;
					mPaint.setTextSize(divX);
				}

				int Yden = BaseFuction.stringWidthWithPaint("00:00", mPaint);
				mPaint.setTextSize(divX);
				mPaint.setColor(mTimerColor);
				mPaint.setTextAlign(Align.LEFT);
				canvas.drawText(time, startX + 10, startY - StartYText, mPaint);
				mPaint.setColor((int) tenData[5]);
				mPaint.setTextAlign(Align.LEFT);
				canvas.drawText(strPrice, Yden + startX + 10 + mDip1 * 5 , startY - StartYText, mPaint);
				mPaint.setColor(mNumColor);
				mPaint.setTextAlign(Align.RIGHT);
				// Only records with more than eight fields carry the flag at index 8 that adds "参"
				// or "成" to the volume.
				if (isShenSanBan && tenData.length > 8) {
					strVol = strVol + (tenData[8] == 1 ? "参" : "成");
				}
				canvas.drawText(strVol, w - mDip1 - 10, startY - StartYText, mPaint);
				startY += lastYLocation;
			}
		}

		// Each live deal array holds time [0], price [1] and volume [2], with [3] and [4] as the
		// price and volume colors; volumes go through formatPrice, and for transfer way 67 index 8
		// decides the "参"/"成" suffix.
		for (int j = 0; j < deals.size(); j++) {
			int[] deal = deals.get(j);
			String time = StockChartUtility.formatTime(deal[0]);
			String strPrice = StockChartUtility.formatPrice(deal[1], mStockVo.getmDecimalLen());
			String strVol = formatPrice(StockChartUtility.formatVolumn(deal[2]));
			mPaint.setTextSize(divX);
			String str = "00:00" + strVol + strPrice;
			if (isShenSanBan) {
				str = "00:00" + strVol + strPrice + "参";
			}
			while (BaseFuction.stringWidthWithPaint(str, mPaint) + 12 * mDip1 > w) {
				divX--;
				mPaint.setTextSize(divX);
			}

			int Yden = BaseFuction.stringWidthWithPaint("00:00", mPaint);
			mPaint.setTextSize(divX);
			mPaint.setColor(mTimerColor);
			mPaint.setTextAlign(Align.LEFT);
			canvas.drawText(time, startX + 10, startY - StartYText, mPaint);
			mPaint.setColor(deal[3]);
			mPaint.setTextAlign(Align.LEFT);
			canvas.drawText(strPrice, Yden + startX + 10 + mDip1 * 5 , startY - StartYText, mPaint);
			mPaint.setColor(deal[4]);
			mPaint.setTextAlign(Align.RIGHT);
			if (isShenSanBan) {
				strVol = strVol + (deal[8] == 1 ? "参" : "成");
			}
			canvas.drawText(strVol, w - mDip1 - 10, startY - StartYText, mPaint);
			startY += lastYLocation;
		}
		canvas.restore();
	}

	/**
	 * 盘前成交数据
	 */
	private void paintBeforeDealData(Canvas canvas) {
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		List<long[]> deals = mStockVo.getStock3320Vo().getTotalData();
		if(deals.size() > 20){
			deals = deals.subList(deals.size() - 20,deals.size());
		}
		if (deals == null || deals.size() <= 0) {
			return;
		}
		canvas.save();
		int w = getWidth();
		int h = getHeight();
		int startY = getPaddingTop();
		int startX = getPaddingLeft() + mDip1;
		mPaint.setStyle(Style.FILL);
		int divX = mTextSize + 3;
		int divY = (h - divX * 20) / 21;
		int lastYLocation;
		while (true) {
			lastYLocation = divY + divX;
			if (deals.size() * lastYLocation + divY <= h) {
				break;
			}
			divX -= 2;
		}
		mPaint.setTextSize(divX);

		startY += divY;
		int StartYText = (int) mPaint.getFontMetrics().ascent;

		String timeString = "00:00";

		String overStrikeFlag = "参";
		boolean isShenSanBan = StockHelper.isShenSanBan(mStockVo.getMarketType()) && mStockVo.getTransferWay() == 67;

		for (int j = 0; j < deals.size(); j++) {
			long[] tenData = deals.get(j);
			int price = (int) Math.abs(tenData[1]);
			String time = null;
			if (tenData.length == 6) {
				time = StockMinDealUtil.getTime(tenData[0]);
			} else {
				time = StockChartUtility.formatTime((int) (tenData[0]));
			}
			String strPrice = StockChartUtility.formatPrice(price, mStockVo.getmDecimalLen());
			String strVol = StockChartUtility.formatVolumn(tenData[2]);
			strVol = formatDealVol(strVol);

			mPaint.setTextSize(divX);
			String str = timeString + strVol + strPrice;
			if (isShenSanBan) {
				str = timeString + strVol + strPrice + overStrikeFlag;
			}
			while (BaseFuction.stringWidthWithPaint(str, mPaint) + mDip1 * 12 > w) {
				divX--;
				mPaint.setTextSize(divX);
			}

			int Yden = 0;

			Yden = BaseFuction.stringWidthWithPaint(timeString, mPaint);

			mPaint.setTextSize(divX);
			mPaint.setColor(mTimerColor);
			mPaint.setTextAlign(Align.LEFT);
			canvas.drawText(time, startX + 10, startY - StartYText, mPaint);
			mPaint.setColor((int) tenData[5]);
			mPaint.setTextAlign(Align.LEFT);
			canvas.drawText(strPrice, Yden + startX + 10 + mDip1 * 5, startY - StartYText, mPaint);
			mPaint.setColor(mNumColor);
			mPaint.setTextAlign(Align.RIGHT);
			if (isShenSanBan && tenData.length > 8) {
				strVol = strVol + (deals.get(j)[8] == 1 ? "参" : "成");
			}
			canvas.drawText(strVol, w - mDip1 - 10, startY - StartYText, mPaint);
			startY += lastYLocation;
		}
		canvas.restore();
	}

	/**
	 * Clears isNeedShowTip, then draws a single line mMiddleLineWidth thick across the padded
	 * width at top + (bottom - top)/2 - 1, restoring the previous stroke width.
	 */
	private void paintCenterLine(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int startY = getPaddingTop();
		int startX = getPaddingLeft();
		int startXR = w - getPaddingRight();
		int startYT = h - getPaddingBottom();

		// 买卖盘分割线
		canvas.save();
		mPaint.setColor(backgroundColor);
		int h1 = startY + (startYT - startY) / 2 - 1;
		mPaint.setStyle(Style.STROKE);
		isNeedShowTip = false;
		if(false && isNeedShowTip){
			String showTip=text;
			int wth = BaseFuction.stringWidthWithSize(showTip, mTipTextSize);
			mPaint.setTextSize(mTipTextSize);
			mPaint.setColor(mTipColor);
			mPaint.setAntiAlias(true);

			mPaint.setStyle(Style.FILL);
			if(mAlertDrawable != null){
				mAlertDrawable.setBounds((int)(w / 2 - wth / 2) - mTipTextSize / 2, h1 - mTipTextSize / 2, (int)(w / 2 - wth / 2) + mTipTextSize / 2, h1 + mTipTextSize / 2);
				mAlertDrawable.draw(canvas);
			}
			BaseFuction.drawStringWithP(showTip, w / 2 + mTipTextSize / 2, h1 - mTipTextSize / 2, Align.CENTER, canvas, mPaint);

			mPaint.setColor(backgroundColor);
			float oldPaintWidth = mPaint.getStrokeWidth();
			mPaint.setStrokeWidth(mMiddleLineWidth);
			canvas.drawLine(startX, h1, w / 2 - wth / 2 - 5 -  mTipTextSize / 2, h1, mPaint);
			canvas.drawLine(w / 2 + wth / 2 + 5 + mTipTextSize / 2, h1, startXR, h1, mPaint);
			mPaint.setStrokeWidth(oldPaintWidth);
		}else {
			float oldPaintWidth = mPaint.getStrokeWidth();
			mPaint.setStrokeWidth(mMiddleLineWidth);
			canvas.drawLine(startX, h1, startXR, h1, mPaint);
			mPaint.setStrokeWidth(oldPaintWidth);
		}
		canvas.restore();
	}


	/**
	 * 绘制交易队列数据
	 */
	private void paintFiveRange(Canvas canvas) {
		lineHeight = 0;
		drawTotalBuySell = false;
		paintCenterLine(canvas);
		mStockVo = mHolder.getDataModel();
		if (mStockVo == null) {
			return;
		}
		minFiveRange = mStockVo.getMinFiveRange();


		if (minFiveRange == null) {
			minFiveRange = new int[0][];
		}

		canvas.save();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int w = getWidth() - paddingLeft - paddingRight;
		int h = getHeight();
		String[] titles = mFiveRangeSell;
		int TextSize = mFiveTextSize;
		topPadding = mDip1 * 7;
		bottomPadding = mDip1 * 10;
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int lineCount = 12;
		if (isLandscape) {
			topPadding = mDip1 * 9;
			bottomPadding = mDip1 * 12;
			TextSize = TextSize - 2;
		} else {
			TextSize = TextSize - mDip1;
		}
		//横屏、新三板、北交所及部分类型不画总买总卖
		drawTotalBuySell = !isLandscape && !StockHelper.isShenSanBan(mStockVo.getMarketType())
				&& !StockHelper.isBjsStock(mStockVo.getCode()) && mStockVo.getType() != 5 && mStockVo.getType() != 3 && mStockVo.getType() != 12
				&& mStockVo.getType() != 15 && mStockVo.getType() != 18;
		if (!drawTotalBuySell) {
			lineCount = 10;
		}

		int rangeTextSize = TextSize;
		// Shrinks by 2 until lineCount lines of size+2 fit in the height less twice the top and
		// bottom padding.
		while ((rangeTextSize + 2) * lineCount > h - (topPadding + bottomPadding) * 2) {
			rangeTextSize -= 2;
		}
		mPaint.setTextSize(rangeTextSize);
		mPaint.setStyle(Style.FILL);
		float halfHeight = (h * 1.0f - (topPadding + bottomPadding) * 2) / 2.0f;
		float divY = (halfHeight - (drawTotalBuySell ? 6 : 5) * rangeTextSize) / 4;
		lineHeight = (h * 1.0f - (topPadding + bottomPadding) * 2) / (drawTotalBuySell ? 11.6f : 10.0f);
		float gap = divY / 2.0f;
		if (gap <= 0) {
			gap = 1;
		}
		mPaint.getTextBounds(titles[0], 0, titles[0].length(), mRect);

		// Published through getTheTopoffSet and getTheItemWidth; the top offset includes the sell
		// band when it is drawn.
		theTopOffset = gap + rangeTextSize + (drawTotalBuySell ? lineHeight * totalBuySellHeightPercent : 0);
		theItemWidth = gap / 2.0f + rangeTextSize;
		// Trims the start size against the first row's label and price before getTextSize picks
		// one common size for all ten rows.
		if (minFiveRange != null && minFiveRange.length > 0 && minFiveRange[0].length > 1) {
			displayVolume = StockChartUtility.formatVolumn(minFiveRange[0][1]);
			displayPrice = StockChartUtility.formatPrice(minFiveRange[0][0], mStockVo.getmDecimalLen());
			stringTem = titles[0] + displayPrice + titles[0];
			mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
			while (rectTem.width() > (w - mDip1 * 20)) {
				rangeTextSize = rangeTextSize - 2;
				mPaint.setTextSize(rangeTextSize);
				mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
				if (rangeTextSize < mFiveTextSize / 2)
					break;//如果比数据自身字号的一半小，则不再自适应了。下同
			}

		}

		//自适应
		int theTextSize = getTextSize(w, 5, titles, rangeTextSize);
		mPaint.setFakeBoldText(false);
		mPaint.setTypeface(Typeface.DEFAULT);

		mPaint.setStrokeWidth(0);

		if (drawTotalBuySell) {
			float height = (lineHeight * totalBuySellHeightPercent);
			mPaint.setStyle(Style.FILL_AND_STROKE);
			mPaint.setColor(buySellBg);
			float bg_width = getWidth();
			float bg_textSize = TextSize * 0.8f;
			canvas.drawRect(0, 0, bg_width, height, mPaint);
			mPaint.setColor(StockChartUtility.getFiveColor(-1));
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setTextSize(bg_textSize);
			float drawTextBaseLineY = (height - bg_textSize) / 2 * 0.8f - mPaint.ascent();
			canvas.drawText(Functions.translateLabel("总卖", mStockVo), paddingLeft, drawTextBaseLineY, mPaint);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			mPaint.setColor(mNumColor);
			canvas.drawText(getVol("总卖"), getWidth() - paddingRight, drawTextBaseLineY, mPaint);

			if (totalSellRect == null) {
				totalSellRect = new RectF();
			}
			totalSellRect.set(0, 0, getWidth(), lineHeight);
		} else {
			totalSellRect = null;
		}
		for (int i = 0; i < 5; i++) {
			if (i < minFiveRange.length) {
				displayVolume = StockChartUtility.formatVolumn(minFiveRange[i][1]);
				displayPrice = StockChartUtility.formatPrice(minFiveRange[i][0], mStockVo.getmDecimalLen());
				displayVolume = formatPrice(displayVolume);
				displayColor = StockChartUtility.getFiveColor(minFiveRange[i][0], mStockVo.getCp());
			} else {
				displayVolume = "--";
				displayPrice = "--";
				displayColor = mTextcolor;
			}
			mPaint.setTextSize(theTextSize);
			mPaint.setColor(mTextcolor);
			mPaint.setTextAlign(Align.LEFT);
			// Sell rows start below topPadding and the band; buy rows start at h/2 +
			// bottomPadding. Both add -ascent and 0.8 of half the spare row height, which places
			// the text roughly centered in its row.
			float drawTextBaseLineY = lineHeight * (drawTotalBuySell ? i + totalBuySellHeightPercent : i) + topPadding
					- mPaint.ascent() + (lineHeight - theTextSize) / 2.0f * 0.8f;
			canvas.drawText(titles[5 - i - 1], paddingLeft + 10, drawTextBaseLineY, mPaint);
			mPaint.setTextAlign(Align.RIGHT);
			mPaint.setColor(mNumColor);
			canvas.drawText(displayVolume, getWidth() - paddingRight - 10,
					drawTextBaseLineY, mPaint);
			mPaint.setColor(displayColor);
			mPaint.setTextAlign(Align.CENTER);
			canvas.drawText(displayPrice,
					(getWidth() - 5) / 2.0f,
					drawTextBaseLineY, mPaint);
		}
		String[] title2s = mFiveRangeBuy;
		for (int i = 0; i < 5; i++) {
			int k = i + 5;
			if (k < minFiveRange.length) {
				displayVolume = StockChartUtility.formatVolumn(minFiveRange[k][1]);
				displayPrice = StockChartUtility.formatPrice(minFiveRange[k][0], mStockVo.getmDecimalLen());
				displayVolume = formatPrice(displayVolume);
				displayColor = StockChartUtility.getFiveColor(minFiveRange[k][0], mStockVo.getCp());
			} else {
				displayVolume = "--";
				displayPrice = "--";
				displayColor = mTextcolor;
			}
			mPaint.setTextSize(theTextSize);
			mPaint.setColor(mTextcolor);
			float drawTextBaseLineY = lineHeight * i + h / 2.0f + bottomPadding - mPaint.ascent() + (lineHeight - theTextSize) / 2.0f * 0.8f;
			mPaint.setTextAlign(Align.LEFT);
			canvas.drawText(title2s[i], paddingLeft + 10, drawTextBaseLineY, mPaint);
			mPaint.setTextAlign(Align.RIGHT);
			mPaint.setColor(mNumColor);
			canvas.drawText(displayVolume, getWidth() - paddingRight - 10,
					drawTextBaseLineY, mPaint);
			mPaint.setColor(displayColor);
			mPaint.setTextAlign(Align.CENTER);
			canvas.drawText(displayPrice,
					getWidth() / 2f,
					drawTextBaseLineY, mPaint);
		}
		if (drawTotalBuySell) {
			float height = (lineHeight * totalBuySellHeightPercent);
			float bg_textSize = TextSize * 0.8f;
			mPaint.setTextSize(bg_textSize);
			mPaint.setStyle(Style.FILL_AND_STROKE);
			mPaint.setColor(buySellBg);
			canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), mPaint);
			mPaint.setTextAlign(Paint.Align.LEFT);
			float drawTextBaseLineY = getHeight() - lineHeight * totalBuySellHeightPercent + (height - bg_textSize) / 2 * 0.8f - mPaint.ascent();
			mPaint.setColor(StockChartUtility.getFiveColor(1));
			canvas.drawText(Functions.translateLabel("总买", mStockVo), paddingLeft, drawTextBaseLineY, mPaint);
			mPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(getVol("总买"), getWidth() - paddingRight, drawTextBaseLineY, mPaint);
			mPaint.setColor(mNumColor);

			if (totalBuyRect == null) {
				totalBuyRect = new RectF();
			}
			totalBuyRect.set(0, getHeight() - lineHeight, getWidth(), getHeight());
		} else {
			totalBuyRect = null;
		}
		//绘制长按框的点击区域
		if (longClickPostion >= 0)
			drawRect(canvas, longClickPostion, true);
		canvas.restore();
	}


	/**
	 * 五档数据自适应字体大小：逐档测量标题、价格和量，超出可用宽度时依次减小字号
	 * @param w           				 可用宽度
	 * @param divNumber					 每侧的档位数
	 * @param title                      数据标题，相当于“卖一”
	 * @param defaultSize                起始字号
	 * @return
	 */
	private int getTextSize(int w, int divNumber ,String[] title, int defaultSize) {
		int theTextSize = defaultSize;
		for (int i = 0; i < divNumber; i++) {
			if (i < minFiveRange.length) {
				displayVolume = StockChartUtility.formatVolumn(minFiveRange[i][1]);
				displayPrice = StockChartUtility.formatPrice(minFiveRange[i][0], mStockVo.getmDecimalLen());
				displayVolume = formatPrice(displayVolume);
				displayColor = StockChartUtility.getFiveColor(minFiveRange[i][0], mStockVo.getCp());
			} else {
				displayVolume = "--";
				displayPrice = "--";
				displayColor = mTextcolor;
			}
			mPaint.setTextSize(theTextSize);
			stringTem = title[divNumber - i - 1] + displayPrice + displayVolume;
			mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
			while (rectTem.width() > (w - mDip1 * 20)) {
				theTextSize = theTextSize - 2;
				mPaint.setTextSize(theTextSize);
				mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
				if (theTextSize < mFiveTextSize / 2)
					break;
			}

			mPaint.setTextSize(theTextSize);
			stringTem = displayPrice.substring(displayPrice.length() / 2) + displayVolume;
			mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
			while (rectTem.width() > w / 2) {
				theTextSize = theTextSize - 2;
				mPaint.setTextSize(theTextSize);
				mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
				if (theTextSize < mFiveTextSize / 2)
					break;
			}
		}
		for (int i = 0; i < divNumber; i++) {
			int k = i + 5;
			if (k < minFiveRange.length) {
				displayVolume = StockChartUtility.formatVolumn(minFiveRange[k][1]);
				displayPrice = StockChartUtility.formatPrice(minFiveRange[k][0], mStockVo.getmDecimalLen());
				displayVolume = formatPrice(displayVolume);
				displayColor = StockChartUtility.getFiveColor(minFiveRange[k][0], mStockVo.getCp());
			} else {
				displayVolume = "--";
				displayPrice = "--";
				displayColor = mTextcolor;
			}
			mPaint.setTextSize(theTextSize);
			stringTem = title[i] + displayPrice + displayVolume;
			mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
			while (rectTem.width() > (w - mDip1 * 20)) {
				theTextSize = theTextSize - 2;
				mPaint.setTextSize(theTextSize);
				mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
				if (theTextSize < mFiveTextSize / 2)
					break;
			}

			mPaint.setTextSize(theTextSize);
			stringTem = displayPrice.substring(displayPrice.length() / 2) + displayVolume;
			mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
			while (rectTem.width() > w / 2) {
				theTextSize = theTextSize - 2;
				mPaint.setTextSize(theTextSize);
				mPaint.getTextBounds(stringTem, 0, stringTem.length(), rectTem);
				if (theTextSize < defaultSize / 2)
					break;
			}
		}
		return theTextSize;
	}


	/**
	 * 全息盘口二十档数据
	 */
	private void paintTwentyRange(Canvas canvas) {

		int RowHeightTotal = mRowHeight;
		if (RowHeightTotal == 0) {
			updateRowHeight();
			resetPosition();
		}
		mStockVo = mHolder.getDataModel();

		minFiveRange = mStockVo.getMinFiveRange();
		minLevel2Range = mStockVo.getMinLevel2Range();

		if (minFiveRange == null) {
			minFiveRange = new int[0][];
		}
		if (minLevel2Range == null) {
			minLevel2Range = new int[0][];
		}

		canvas.save();

		int w = getWidth();
		int endPosition = mLastPosition + 1;
		if (endPosition > 10)
			endPosition = 10;
		String[] titles = mTenRangeSell;
		int TextSize = mTextSize;
		mPaint.setTextSize(TextSize);
		mPaint.setStyle(Style.FILL);
		int div = mDivHeight / 2;
		if (div <= 0) {
			div = 1;
		}
		mPaint.getTextBounds(titles[0], 0, titles[0].length(), mRect);
		mPaint.setTextSize(TextSize);
		int StartYText = (int) mPaint.getFontMetrics().ascent;

		theTopOffset = div + TextSize;//卖一偏移y坐标
		theItemWidth = div / 2 + TextSize;

		if (mFirstPosition < 10) {
			for (int i = mFirstPosition; i < endPosition; i++) {
				mPaint.setColor(mTextcolor);
				mPaint.setTextAlign(Align.LEFT);
				int StartY = scrollOffsetY
						+ mRowHeight * i;
				canvas.drawText(titles[10 - i - 1], mDip1, StartY + div - StartYText, mPaint);
				mPaint.setTextAlign(Align.RIGHT);
				if (i < 5 && i < minLevel2Range.length) {
					displayVolume = StockChartUtility.formatVolumn(minLevel2Range[i][1]);
					displayPrice = StockChartUtility.formatPrice(minLevel2Range[i][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minLevel2Range[i][2];
				} else if (i >= 5 && i < 10 && (i - 5) < minFiveRange.length) {
					displayVolume = StockChartUtility.formatVolumn(minFiveRange[i - 5][1]);
					displayPrice = StockChartUtility.formatPrice(minFiveRange[i - 5][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minFiveRange[i - 5][2];
				} else {
					displayVolume = "--";
					displayPrice = "--";
					displayColor = mTextcolor;
				}
				mPaint.setColor(displayColor);
				mPaint.setTextAlign(Align.CENTER);
				canvas.drawText(displayPrice, (w - mDip1 * 4) / 2, StartY + div - StartYText, mPaint);
				mPaint.setColor(mTextcolor);
				mPaint.setTextAlign(Align.RIGHT);
				int temp = BaseFuction.stringWidthWithPaint(displayPrice, mPaint);
				mPaint.setTextSize(TextSize);
				// The volume shrinks by one until it fits right of the centered price; TextSize
				// carries on to later rows, so one long volume shrinks every row drawn after it.
				while ((w - mDip1 * 4) / 2 + temp / 2 + mDip1 * 3 + BaseFuction.stringWidthWithPaint(displayVolume, mPaint) > w) {
					mPaint.setTextSize(--TextSize);
				}
				canvas.drawText(displayVolume, w - mDip1, StartY + div - StartYText, mPaint);
			}

		}
		// The middle divider sits at row 10's top and is drawn only while that boundary is in the
		// visible range.
		if (mFirstPosition <= 10 && mLastPosition >= 10) {
			mPaint.setColor(backgroundColor);
			float oldPaintWidth = mPaint.getStrokeWidth();
			mPaint.setStrokeWidth(mMiddleLineWidth);
			canvas.drawLine(getPaddingLeft(), scrollOffsetY + mRowHeight * 10, w - getPaddingRight(), scrollOffsetY + mRowHeight * 10, mPaint);
			mPaint.setStrokeWidth(oldPaintWidth);
		}


		// 买盘数据
		titles = mTenRangeBuy;
		if (mLastPosition >= 10) {
			// Buy rows visible: from mFirstPosition - 10 (or 0) up to mLastPosition - 10, capped
			// at 10. First 6 and last 14 draw sell rows 6-9 and buy rows 0-4.
			int theEndPosition = mLastPosition + 1 - 10;
			if (theEndPosition > 10)
				theEndPosition = 10;
			int start = 0;
			if ((mFirstPosition - 10) > 0) {
				start = mFirstPosition - 10;
			}
			for (int i = start; i < theEndPosition; i++) {
				mPaint.setColor(mTextcolor);
				int StartY = scrollOffsetY + mRowHeight
						* (i + 10);
				mPaint.setTextAlign(Align.LEFT);
				canvas.drawText(titles[i], mDip1, StartY + div - StartYText, mPaint);
				mPaint.setTextAlign(Align.RIGHT);
				if (i < 5 && (i + 5) < minFiveRange.length) {
					displayVolume = StockChartUtility.formatVolumn(minFiveRange[i + 5][1]);
					displayPrice = StockChartUtility.formatPrice(minFiveRange[i + 5][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minFiveRange[i + 5][2];
				} else if (i >= 5 && i < minLevel2Range.length) {
					displayVolume = StockChartUtility.formatVolumn(minLevel2Range[i][1]);
					displayPrice = StockChartUtility.formatPrice(minLevel2Range[i][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minLevel2Range[i][2];
				} else {
					displayVolume = "--";
					displayPrice = "--";
					displayColor = mTextcolor;
				}
				mPaint.setColor(displayColor);
				mPaint.setTextAlign(Align.CENTER);
				canvas.drawText(displayPrice, (w - mDip1 * 3) / 2, StartY + div - StartYText, mPaint);
				mPaint.setColor(mTextcolor);
				mPaint.setTextAlign(Align.RIGHT);
				int temp = BaseFuction.stringWidthWithPaint(displayPrice, mPaint);
				mPaint.setTextSize(TextSize);
				while ((w - mDip1 * 4) / 2 + temp / 2 + mDip1 * 3 + BaseFuction.stringWidthWithPaint(displayVolume, mPaint) > w) {
					mPaint.setTextSize(--TextSize);
				}
				canvas.drawText(displayVolume, w - mDip1, StartY + div - StartYText, mPaint);
			}
		}
		//绘制长按框的点击区域
		if (longClickPostion >= 0)
			drawRect(canvas, longClickPostion, false);
		canvas.restore();
	}

	/**
	 * Fixed layout of ten sells over ten buys. The size drops by 2 until 20 lines of size+2 fit;
	 * each row pitch is size + div, where div = (h/2 - 10*size)/10. At h 400 and size 16 the pitch
	 * is 16 + 4 = 20. Sell rows 0-4 and buy rows 5-9 use level-2 rows, the rest use the five-range
	 * rows.
	 */
	private void paintTenRange(Canvas canvas) {
		paintCenterLine(canvas);
		mStockVo = mHolder.getDataModel();
		minFiveRange = mStockVo.getMinFiveRange();
		minLevel2Range = mStockVo.getMinLevel2Range();

		if (minFiveRange == null) {
			minFiveRange = new int[0][];
		}
		if (minLevel2Range == null) {
			minLevel2Range = new int[0][];
		}

		canvas.save();

		int w = getWidth();
		int h = getHeight();
		String[] titles = mTenRangeSell;
		int TextSize = mTextSize;

		while ((TextSize + 2) * 20 > h) {
			TextSize -= 2;
		}
		mPaint.setTextSize(TextSize);
		mPaint.setStyle(Style.FILL);
		int halfHeight = h / 2;
		int div = (halfHeight - 10 * TextSize) / 10;
		int gap = div / 2;
		if (gap <= 0) {
			gap = 1;
		}
		mPaint.getTextBounds(titles[0], 0, titles[0].length(), mRect);
		mPaint.setTextSize(TextSize);
		int ascent = (int) mPaint.getFontMetrics().ascent;

		theTopOffset = gap + TextSize;
		theItemWidth = gap / 2 + TextSize;
		int titleWidth = (int) mPaint.measureText("卖一");

		int sellPriceAndVolumeTextSize = TextSize;
		for (int i = 0; i < 10; i++) {
			mPaint.setTextSize(TextSize);
			mPaint.setColor(mTextcolor);
			mPaint.setTextAlign(Align.LEFT);
			float StartY = (div + TextSize) * i + gap - ascent;
			canvas.drawText(titles[10 - i - 1], mDip1, StartY, mPaint);
			mPaint.setTextAlign(Align.RIGHT);
			if (i < 5) {
				if (i < minLevel2Range.length) {
					displayVolume = StockChartUtility.formatVolumn(minLevel2Range[i][1]);
					displayPrice = StockChartUtility.formatPrice(minLevel2Range[i][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minLevel2Range[i][2];
				} else {
					displayVolume = "--";
					displayPrice = "--";
					displayColor = mTextcolor;
				}
			} else {
				int k = i - 5;
				if (k < minFiveRange.length) {
					displayVolume = StockChartUtility.formatVolumn(minFiveRange[k][1]);
					displayPrice = StockChartUtility.formatPrice(minFiveRange[k][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minFiveRange[k][2];
				} else {
					displayVolume = "--";
					displayPrice = "--";
					displayColor = mTextcolor;
				}
			}
			int right = w - mDip1;
			// The shrunk size is passed on to the next row, so price and volume text only gets
			// smaller from top to bottom.
			sellPriceAndVolumeTextSize = getTenRangeTextSize(mPaint, sellPriceAndVolumeTextSize, titleWidth, right, displayPrice, displayVolume);
			mPaint.setTextSize(sellPriceAndVolumeTextSize);
			mPaint.setColor(displayColor);
			mPaint.setTextAlign(Align.CENTER);
			canvas.drawText(displayPrice, (w - mDip1 * 4) / 2, StartY, mPaint);
			mPaint.setColor(mTextcolor);
			mPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(displayVolume, right, StartY, mPaint);
		}

		// 买盘数据
		titles = mTenRangeBuy;
		for (int i = 0; i < 10; i++) {
			mPaint.setTextSize(TextSize);
			mPaint.setColor(mTextcolor);
			mPaint.setTextAlign(Align.LEFT);
			float StartYNow = (div + TextSize) * i + halfHeight + gap - ascent;
			canvas.drawText(titles[i], mDip1, StartYNow, mPaint);
			mPaint.setTextAlign(Align.RIGHT);
			if (i < 5) {
				int k = i + 5;
				if (k < minFiveRange.length) {
					displayVolume = StockChartUtility.formatVolumn(minFiveRange[k][1]);
					displayPrice = StockChartUtility.formatPrice(minFiveRange[k][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minFiveRange[k][2];
				} else {
					displayVolume = "--";
					displayPrice = "--";
					displayColor = mTextcolor;
				}
				mPaint.setColor(displayColor);
				mPaint.setTextAlign(Align.CENTER);
				canvas.drawText(displayPrice, (w - mDip1 * 3) / 2, StartYNow, mPaint);
				mPaint.setColor(mTextcolor);
				mPaint.setTextAlign(Align.RIGHT);
				//中间价格的文字的宽度
				int temp = BaseFuction.stringWidthWithPaint(displayPrice, mPaint);
				mPaint.setTextSize(sellPriceAndVolumeTextSize);
				while ((w - mDip1 * 4) / 2 + temp / 2 + mDip1 * 3 + BaseFuction.stringWidthWithPaint(displayVolume, mPaint) > w) {
					mPaint.setTextSize(--sellPriceAndVolumeTextSize);
				}
				canvas.drawText(displayVolume, w - mDip1, StartYNow, mPaint);
			} else {
				if (i < minLevel2Range.length) {
					displayVolume = StockChartUtility.formatVolumn(minLevel2Range[i][1]);
					displayPrice = StockChartUtility.formatPrice(minLevel2Range[i][0], mStockVo.getmDecimalLen());
					displayVolume = formatPrice(displayVolume);
					displayColor = minLevel2Range[i][2];
				} else {
					displayVolume = "--";
					displayPrice = "--";
					displayColor = mTextcolor;
				}
				int right = w - mDip1;
				sellPriceAndVolumeTextSize = getTenRangeTextSize(mPaint, sellPriceAndVolumeTextSize, titleWidth, right, displayPrice, displayVolume);
				mPaint.setTextSize(sellPriceAndVolumeTextSize);
				mPaint.setColor(displayColor);
				mPaint.setTextAlign(Align.CENTER);
				canvas.drawText(displayPrice, (w - mDip1 * 3) / 2, StartYNow, mPaint);
				mPaint.setColor(mTextcolor);
				mPaint.setTextAlign(Align.RIGHT);
				// These buy rows draw their volume one size step larger than their price.
				mPaint.setTextSize(sellPriceAndVolumeTextSize + 1);
				canvas.drawText(displayVolume, right, StartYNow, mPaint);
			}
		}
		//绘制长按框的点击区域
		if (longClickPostion >= 0)
			drawRect(canvas, longClickPostion, false);
		canvas.restore();
	}

	/**
	 * 十档行情价格和量的自适应字号：缩小字号直到价格、标题和量都能放进一半宽度内
	 * @param mPaint                画笔
	 * @param textSize              起始字号
	 * @param titleWidth            标题文字宽度
	 * @param w                     可用宽度
	 * @param displayPrice          价格文字
	 * @param displayVolume         量文字
	 * @return
	 */
	private int getTenRangeTextSize(Paint mPaint, int textSize, int titleWidth, int w, String displayPrice, String displayVolume) {
		mPaint.setTextSize(textSize);
		float halfWidth = w / 2;
		while (halfWidth < mPaint.measureText(displayPrice) / 2.0f + titleWidth + mDip1 * 2) {
			mPaint.setTextSize(--textSize);
		}
		while (halfWidth < mPaint.measureText(displayPrice) / 2.0f + mPaint.measureText(displayVolume) + mDip1 * 2) {
			mPaint.setTextSize(--textSize);
		}
		return textSize;
	}

	/**
	 * While a fling runs, the offset follows distance = v*t - d*t²/2, signed by mCoeffY and
	 * clamped to [mMaxOffsetY, 0]. At v 2000, d 1853 and t 0.5 s the distance is 1000 - 231.6,
	 * about 768 px. Hitting the edge in the fling's direction stops it at once. resetPosition
	 * invalidates the view, and the redraw calls this method again, which keeps the animation
	 * running.
	 */
	@Override
	public void computeScroll() {
		if (!mFinishAnimation) {
			int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
			if (timePassed < mDuration) {
				if ((scrollOffsetY <= mMaxOffsetY) && mDirection == ScrollDirection.DIR_UP) {
					scrollOffsetY = mMaxOffsetY;
					resetPosition();
					abortAnimation();
					return;
				}
				if ((scrollOffsetY >= 0) && mDirection == ScrollDirection.DIR_DOWN) {
					scrollOffsetY = 0;
					resetPosition();
					abortAnimation();
					return;
				}

				float distance;
				float timePassedSeconds = timePassed / 1000.0f;
				distance = mVelocity * timePassedSeconds - mDeceleration * timePassedSeconds * timePassedSeconds / 2.0f;
				mCurrY = mStartY + Math.round(distance * mCoeffY);
				mCurrY = Math.min(mCurrY, 0);
				mCurrY = Math.max(mCurrY, mMaxOffsetY);
			} else {
				mFinishAnimation = true;
				mDirection = ScrollDirection.DIR_NONE;
			}
			if (mCurrY != scrollOffsetY) {
				scrollOffsetY = mCurrY;
				resetPosition();
			}
		}
	}

	/**
	 * Ends the fling; mCurrY jumps to the predicted end offset, but scrollOffsetY is left where
	 * the last frame put it.
	 */
	public void abortAnimation() {
		mCurrY = mFinalY;
		mFinishAnimation = true;
		mDirection = ScrollDirection.DIR_NONE;
	}

	/**
	 * Duration is the time to stop, 1000*v/d ms; total distance is v²/(2d). Velocity -2000 with d
	 * 1853 lasts about 1079 ms, travels about 1079 px and ends near startY - 1079. A negative
	 * velocity marks the direction up; invalidate starts the computeScroll cycle.
	 */
	private void fling(int startY, int velocityY) {
		mFinishAnimation = false;
		mVelocity = (float) Math.hypot(0, velocityY);
		mDuration = (int) (1000 * mVelocity / mDeceleration);

		if(velocityY < 0){
			mDirection = ScrollDirection.DIR_UP;
		}else{
			mDirection = ScrollDirection.DIR_DOWN;
		}

		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartY = startY;

		mCoeffY = mVelocity == 0 ? 1.0f : velocityY / mVelocity;

		final double totalDistance =
				(mVelocity * mVelocity / (2 * mDeceleration));

		mFinalY = startY + Math.round((int) (totalDistance) * mCoeffY);
		invalidate();
	}


	/**
	 * 全息盘口用，重置位置
	 */
	public void resetPosition() {
		//滚动响应
		if (mRowHeight > 0) {
			if (scrollOffsetY > 0) {
				mFirstPosition = 0;
			} else {
				mFirstPosition = Math.abs(scrollOffsetY)
						/ mRowHeight;
			}
			int LastPostionTotal = getHeight() - scrollOffsetY;
			int number = LastPostionTotal % mRowHeight;
			if (number == 0) {
				mLastPosition = LastPostionTotal / mRowHeight - 1;
			} else {
				mLastPosition = LastPostionTotal / mRowHeight;
			}
			invalidate();
		}
	}

	/**
	 * 展示交易弹出框
	 *
	 * @param price
	 * @param move
	 */
	public void showPopView(final String price, int move) {
		LinearLayout ll;
		View view;
		if (popupWindow == null) {
			popupWindow = new PopupWindow(MinChartDetailSwitchView.this);
			ll =   (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.selfstock_edit_min_popup, null);
			view = ll.findViewById(R.id.divide_line1);
			popupWindow.setContentView(ll);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setWidth(mPopWindowWidth );
			popupWindow.setHeight(mPopWindowHeight);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 隐藏popupWindow时调用
				@Override
				public void onDismiss() {
					longClickPostion = -1;
					invalidate();

				}
			});
		} else {
			ll = (LinearLayout) popupWindow.getContentView();
			view = ll.findViewById(R.id.divide_line1);
		}

		ll.setBackgroundDrawable(mPopDrawable);
		view.setBackgroundColor(mPopDivederColor);
		TextView tv1 = (TextView) ll.findViewById(R.id.trade_buy_view);
		TextView tv2 = (TextView) ll.findViewById(R.id.trade_sell_view);
		TextView tv3 = (TextView) ll.findViewById(R.id.del_view);
		TextView tv4=(TextView) ll.findViewById(R.id.move_view);
		View div1=(View) ll.findViewById(R.id.divide_line1);
		View div2=(View) ll.findViewById(R.id.divide_line2);
		View div3=(View) ll.findViewById(R.id.divide_line3);
		tv4.setVisibility(View.GONE);
		div3.setVisibility(View.GONE);
		div2.setVisibility(View.GONE);
		tv3.setVisibility(View.GONE);
		tv3.setText("撤");



		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MinChartDetailSwitchView.handleLongClick(MinChartDetailSwitchView.this, v, price);
				MinChartDetailSwitchView.getPopupWindow(MinChartDetailSwitchView.this).dismiss();
			}
		};
		tv1.setOnClickListener(onClickListener);
		tv2.setOnClickListener(onClickListener);
		tv3.setOnClickListener(onClickListener);
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1] + move;
		popupWindow.showAtLocation(MinChartDetailSwitchView.this, Gravity.NO_GRAVITY, left, top);
	}


	/**
	 * Static bridges that let the popup code reach the private outline index, long-click handling
	 * and popup field of a given view.
	 */
	public static int setLongClickPostion(MinChartDetailSwitchView minChartSwitchView, int position){
		minChartSwitchView.longClickPostion = position;
		return position;
	}

	public static void handleLongClick(MinChartDetailSwitchView minChartSwitchView, View v, String price){
		minChartSwitchView.doLongClick(v, price);
	}

	public static PopupWindow getPopupWindow(MinChartDetailSwitchView minChartSwitchView){
		return minChartSwitchView.popupWindow;
	}

	/**
	 * Without level 2, the tap maps to ten slices. With level 2 it maps to twenty slices, or, in
	 * the scrolling book, to mFirstPosition + touchY/mRowHeight, with the same row mapping as
	 * paintTwentyRange. First visible row 3, rows of 40 and touchY 90 give row 5, range[0].
	 * Returns null when there is no book or no row matches; a "--" price is reported as "0".
	 */
	public String getClickPositonPrice() {
		if(mStockVo == null) return null;
		String price = null;
		int[][] range = mStockVo.getMinFiveRange();
		int[][] level2Range = mStockVo.getMinLevel2Range();
		if (range != null && range.length != 0) {
			if(!StockChartFragment.getLevel2Limit(mStockVo) && !StockChartFragment.getSzyLevel2Limit(mStockVo) ){
				int Position = (int) (touchY * 10 / getHeight());
				if (Position <= -1 || Position >= range.length) {
					return price;
				}
				price = StockChartUtility.formatPrice(range[Position][0], mStockVo.getmDecimalLen());
				if (!price.equals("--")) {
					return price;
				}
			}else{
				int Position;
				if(StockChartFragment.getQXPKLimit(mStockVo)){//计算出来touchY是落在第几档
					Position = mFirstPosition + (int)(touchY / mRowHeight);
				}else{
					Position = (int) (touchY * 20 / getHeight());
				}
				if (Position <= -1) {
					return price;
				}
				if(Position < 5 && level2Range != null && Position < level2Range.length){
					price = StockChartUtility.formatPrice(level2Range[Position][0], mStockVo.getmDecimalLen());
				}else if(Position >= 5 && Position < 10 && Position - 5 < range.length){
					price = StockChartUtility.formatPrice(range[Position - 5][0], mStockVo.getmDecimalLen());
				}else if(Position >= 10 && Position < 15 && Position - 5 < range.length){
					price = StockChartUtility.formatPrice(range[Position - 5][0], mStockVo.getmDecimalLen());
				}else if(Position >= 15 && Position < 20 && level2Range != null && Position - 10 < level2Range.length){
					price = StockChartUtility.formatPrice(level2Range[Position - 10][0], mStockVo.getmDecimalLen());
				}
				if(price == null || !price.equals("--")) {
					return price;
				}
			}
			price = "0";
		}
		return price;
	}


	/**
	 * 重新计算档位高度
	 */
	private void updateRowHeight() {
		mRowHeight = mTextSize + mDivHeight;
		int totalHeight = mRowHeight * 20;
		if (totalHeight < getHeight()) {
			totalHeight = getHeight();
		}
		if (totalHeight > getHeight()) {
			mMaxOffsetY = getHeight() - totalHeight;
		} else {
			mMaxOffsetY = 0;
		}
		scrollOffsetY = mMaxOffsetY / 2;
	}

	/**
	 * ess must be "总卖" or "总买"; any other value gives "--". For KeChuang stocks during 3302
	 * after-hours trading the 3302 volumes are used. Otherwise the entry at getMinLength() - 1 of
	 * totalVolumeRange is formatted by the ChuangYe, KeChuang or default formatter; an index out
	 * of range gives "--".
	 */
	private String getVol(String ess){
		boolean isKeChuang = StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
		boolean isChuangYe = StockHelper.isChuangYeBan(mStockVo.getStockExtendedStatus());
		if(isKeChuang && mStockVo.getStock3302Vo().isAfterHoursTrading()){
			switch(ess){
				case "总卖":
					return formatPrice(String.valueOf(mStockVo.getStock3302Vo().getSellVolume()));
				case "总买":
					return formatPrice(String.valueOf(mStockVo.getStock3302Vo().getBuyVolume()));
			}
		}else{
			int index = mStockVo.getMinLength() - 1;
			if(index > -1 && totalVolumeRange != null && index < totalVolumeRange.length){
				int[] range = totalVolumeRange[index];
				if(isChuangYe){
					switch(ess){
						case "总卖":
							return CybVolManager.formatTotalVolumeNoRound(range[1], true);
						case "总买":
							return CybVolManager.formatTotalVolumeNoRound(range[0], true);
					}
				}else if(isKeChuang){
					switch(ess){
						case "总卖":
							return  KCVolManager.formatTotalVolumeNoRound(range[1], true);
						case "总买":
							return  KCVolManager.formatTotalVolumeNoRound(range[0], true);
					}
				}else {
					switch(ess){
						case "总卖":
							return Functions.formatTotalVol(range[1]);
						case "总买":
							return Functions.formatTotalVol(range[0]);
					}
				}
			}
		}
		return "--";
	}

	/**
	 * 格式化成交量
	 *
	 * @param volume
	 */
	private String formatDealVol(String volume) {
		return formatDealVol(mStockVo, volume);
	}

	/**
	 * Shared entry for formatting a deal volume for any StockVo; the private overload above passes
	 * the current model.
	 */
	public static String formatDealVol(StockVo stockVo, String volume) {
		return StockMinDealUtil.formatDealVol(stockVo, volume, false);
	}

	/**
	 * Shortens a numeric volume string. KeChuang and ChuangYe stocks use their own managers.
	 * Otherwise 10000 to under 100000000 becomes one decimal plus "万", and larger values become a
	 * whole number plus "亿": 123456 gives "12.3万", 250000000 gives "2亿", 5000 stays as it is.
	 * Non-numeric text such as "--" passes through unchanged.
	 */
	private String formatPrice(String price){
		if(StockHelper.isKeChuang(mStockVo)) {
			return KCVolManager.formatMinChartSwitchDealVol(price);
		} else if (StockHelper.isChuangYeBan(mStockVo)) {
			return CybVolManager.formatMinChartSwitchDealVol(price);
		} else {
			try {
				long formatPrice = Long.parseLong(price);
				if (formatPrice >= 10000 && formatPrice < 100000000) {
					price = df.format(formatPrice * 1.0f / 10000) + "万";
				} else if (formatPrice >= 100000000)
					price = formatPrice / 100000000 + "亿";
			} catch (Exception e) {
			}
		}
		return price;
	}

	/**
	 * Always resets the connect-market tab to GGT_FIVE_TEN_DATA. Enabling the flag for types 1 and
	 * 16 writes TRADE_QUEUE_DATA straight to the field and refreshes the bottom button, so the
	 * type-change listener is not notified.
	 */
	public void setTradeViewShowFlag(boolean tradeViewShowFlag) {
		this.mTradeViewShowFlag = tradeViewShowFlag;
		mMode = MinChartDetailSwitchGgtType.GGT_FIVE_TEN_DATA;
		if(mTradeViewShowFlag && mStockVo != null &&(mStockVo.getType() == 1 || mStockVo.getType() == 16)){
			if(mSwitchType != MinChartDetailSwitchType.TRADE_QUEUE_DATA){
				mSwitchType = MinChartDetailSwitchType.TRADE_QUEUE_DATA;
				updateView(mSwitchType);
			}
		}
	}

}
