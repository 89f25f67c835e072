/*
 * Shows two index quotes side by side in a bottom bar, and when one is tapped slides up a panel
 * with that index's minute chart and its high, low, open and prior-close figures. A 2955 request,
 * polled through requestAdapter, fills mIndexList, which feeds both carousel adapters and the
 * right-hand column. A 2942 request for the index at mSelectedPosition is re-posted on mHandler
 * every REFRESH_2942_TIME until the reported point count reaches the total. Its responses are
 * merged into m2942Data and copied into column arrays handed to the price and volume views. The
 * host must call resume, stop and destory, and a market-dispatch callback resends both requests.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioRequest.NioRequestType;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.NioResponse.ResponseData;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own request listener, but every send, registration and auto-request call is handed
 * to requestAdapter, whose callbacks lead back into handleResponse, handleTimeout and netException
 * here.
 */
public class AHBottomWidget extends RelativeLayout implements
		View.OnClickListener, IRequestListener, IRequestAdapterListener {
	// 当前位置
	private int mSelectedPosition = 0;
	// 当前股票代码
	private static final String[] STOCK_CODE = { "HSAHP", "AHXAH" };
	/**
	 * Parallel to STOCK_CODE by index; the carousel takes its label from here by list position,
	 * not from the name the server sends.
	 */
	private static final String[] STOCK_NAME = { "恒生AH溢价指数", "恒生中国A+H指数" };
	// 存储指数的请求code，用于请求指数
	private Vector<String> mCodeVec = new Vector<String>();
	/**
	 * Filled in the order of the last 2955 response and read with mSelectedPosition, so entry i is
	 * taken as the prior close of STOCK_CODE[i].
	 */
	private int[] mClosePriceArray;

	/**
	 * Period handed to requestAdapter for repeating the 2955 quote request.
	 */
	private static final int REFRESH_2955_TIME = 4000;
	/**
	 * Delay in milliseconds between re-posts of the 2942 runnable on mHandler.
	 */
	private static final int REFRESH_2942_TIME = 5000;
	// 2955返回的股票数据列表
	private List<IndexStruct> mIndexList = new ArrayList<IndexStruct>();
	/**
	 * Registered in resume and removed in stop and destory; when it fires, it resends the 2955
	 * request and, only while 2942 polling is on, clears the chart and restarts that polling.
	 */
	private NetworkManager.MarketDispatchListener mMarketDispatchListener;
	// 2942协议当前请求点数
	private int m2942CurrentPoint;
	// 2942协议总点数
	private int m2942TotalPoint = 241;
	// 是否启动了跑马灯请求
	private boolean m2942RequestStart;
	private int[] mDataTimes; // 分时图折线信息
	/**
	 * Seeded from the index high and low on each 2942 response, widened by the decoded points,
	 * then replaced by a range centred on the prior close in getMaxAndMinValue.
	 */
	private int mPriceMax = Integer.MIN_VALUE;
	private int mPriceMin = Integer.MAX_VALUE;

	private int[] mDataVolumes; // 分钟成交量历史数据【累计】
	private long[] mDataMinuteVolumes; // 分钟成交量即时数据【当前 - 上一】
	private int[] mDataAveragePrice; // 均价列表
	private int[] mDataZxj; // 最新价列表
	private int[] mDataCj; // 成交列表
	private int mDecLen; // 股票数值显示长度

	/**
	 * Mutable quote holder for one index, looked up or created by code through createIndexStruct
	 * and updated in place by each 2955 response; prices are raw integers formatted with
	 * decimalDigit by Drawer.
	 */
	public class IndexStruct {
		public String code;
		public String name;
		public int closePrice;
		public int newPrice;
		public int openPrice;
		public int upPrice;
		public int downPrice;
		public int decimalDigit;
		public int tradeVolume;
		public int type;

		/**
		 * Private, so instances come only from the enclosing widget, via createIndexStruct.
		 */
		private IndexStruct() {
		}
	}

	/**
	 * Linear search by code so that repeated 2955 responses update the same object; an unknown
	 * code is appended, which lets the list grow past the two seeded entries, and structs with an
	 * empty code never match.
	 */
	private IndexStruct createIndexStruct(String code) {
		for (IndexStruct struct : mIndexList) {
			if (!TextUtils.isEmpty(struct.code) && struct.code.equals(code)) {
				return struct;
			}
		}

		IndexStruct struct = new IndexStruct();
		struct.code = code;
		mIndexList.add(struct);
		return struct;
	}

	/**
	 * m2955Request is matched by identity in handleResponse, so only responses to the most
	 * recently built 2955 request are applied; m2942Request is rebuilt on every send.
	 */
	private NioRequest m2942Request, m2955Request;;
	/**
	 * Prior close used for the chart: -1 after clearMinData, then copied from mClosePriceArray
	 * just before each 2942 response is decoded.
	 */
	private int mClosePrice;
	private Context mContext;
	private RelativeLayout mContentLayout;
	private RelativeLayout mContentCenterLeftLayout;
	private LinearLayout mContentCenterRightLayout;
	private ImageView mContentArrowImgView;
	private LinearLayout mContentCenterLayout;
	/**
	 * Created in init on the constructing thread; it runs the 2942 polling runnable.
	 */
	private Handler mHandler;
	/**
	 * Full-size transparent view shown only while the panel is open, so a tap anywhere outside the
	 * panel and bar closes it.
	 */
	private View mMaskView;

	private ViewFlow mBottomViewFlowLeft;
	private ViewFlow mBottomViewFlowRight;
	private MinutePriceViewNew mMinutePrice;
	private MinuteTradeVolumeView mMinuteDeals;

	private TextView mCenterRightNewView;
	private TextView mCenterRightDetalView;
	private TextView mCenterRightUpView;
	private TextView mCenterRightDownView;
	private TextView mCenterRightOpenView;
	private TextView mCenterRightCloseView;

	private ImageView mViewFlowUpDownLeft;
	private ImageView mViewFlowUpDownRight;

	// 底部轮播栏
	private LinearLayout mBottomSlideLayout;
	private View mTabDivider1_mid;

	// 内容面板的分割线
	private View mDividerTop;
	private RelativeLayout mContentTabLayout;
	private TextView mSZTabView;
	private TextView mSCTabView;
	private View mDividerMiddle;
	private AdvertView mAdvert122_134View;
	/**
	 * Each adapter is fixed to one list index (0 left, 1 right) and always shows that single
	 * entry.
	 */
	private IndexAdapter mIndexAdapterLeft = new IndexAdapter(0);
	private IndexAdapter mIndexAdapterRight = new IndexAdapter(1);

	/**
	 * Theme read by the adapters and updateRightLayout; changeLookFace replaces it.
	 */
	private LookFace mLookFace = LookFace.BLACK;
	private int mBottomButtonTextColor;

	private int mNameColor;
	private int mNameBgColor;

	private int dip5;

	/**
	 * Every constructor runs init, which builds the whole view tree and sends the first 2955
	 * request right away.
	 */
	public AHBottomWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AHBottomWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AHBottomWidget(Context context) {
		super(context);
		init(context);
	}

	private Animation bottomInAnimation;
	private Animation bottomOutAnimation;
	/**
	 * Values stored in mSelectedPosition; they index STOCK_CODE, STOCK_NAME, mIndexList and
	 * mClosePriceArray alike.
	 */
	private static final int mPositionLeft = 0;
	private static final int mPositionRight = 1;

	/**
	 * A one-item adapter for a ViewFlow carousel: getCount is 1 and the item is always mIndexList
	 * at this adapter's fixed position.
	 */
	public class IndexAdapter extends BaseAdapter {
		public int position = 0;

		public IndexAdapter(int position) {
			this.position = position;
		}

		@Override
		public Object getItem(int i) {
			// Returns null instead of throwing when the list has not reached this position.
			if (mIndexList.size() <= position)
				return null;
			return mIndexList.get(position);
		}

		@Override
		public long getItemId(int i) {
			return position;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			int index = position;
			// Inflates without a parent only when no recycled view is given; a recycled view is
			// refilled below.
			if (view == null) {
				view = LayoutInflater.from(getHostContext(AHBottomWidget.this)).inflate(
						R.layout.stockchart_bottom_index_layout, null);
			}
			// With no quotes yet the layout is returned with its inflated default text.
			if (mIndexList.size() == 0) {
				return view;
			}
			// 防止下标越界
			if (index >= mIndexList.size()) {
				index = 0;
			}

			TextView name = (TextView) view.findViewById(R.id.name);
			TextView currentPrice = (TextView) view
					.findViewById(R.id.current_price_view);
			TextView pricePercent = (TextView) view
					.findViewById(R.id.price_percent_view);

			IndexStruct struct = mIndexList.get(index);
			// Only indices 0 and 1 get a label; any other index leaves whatever text the view
			// already holds.
			if (index == 0) {
				name.setText(STOCK_NAME[0]);
			} else if (index == 1) {
				name.setText(STOCK_NAME[1]);
			}
			if (mLookFace == LookFace.WHITE) {
				name.setTextColor(getResources().getColor(
						R.color.theme_white_stock_name));
			} else {
				name.setTextColor(getResources().getColor(
						R.color.theme_black_stock_name));
			}
			// Price and percent share one color, chosen by comparing the latest price with the
			// prior close.
			int color = getColor(struct, ColorType.NEW);
			currentPrice.setTextColor(color);
			currentPrice.setText(getNewPrice(struct));

			pricePercent.setTextColor(color);
			pricePercent.setText(getIndexGrowthRate(struct));

			return view;
		}

		@Override
		public int getCount() {
			// Always one item, whatever the list size.
			return 1;
		}

		/**
		 * Ignores its argument: getView reads mLookFace, so the widget sets that field before
		 * calling this.
		 */
		public void changeLookFace(LookFace lookFace) {
			notifyDataSetChanged();
		}
	}

	public static enum ColorType {
		NEW, UP, DOWN, OPEN
	};

	// 获取指数指定字段的颜色
	private int getColor(IndexStruct struct, ColorType type) {
		int value = 0;
		switch (type) {
		case NEW:
			value = struct.newPrice;
			break;
		case UP:
			value = struct.upPrice;
			break;
		case DOWN:
			value = struct.downPrice;
			break;
		case OPEN:
			value = struct.openPrice;
			break;
		default:
			value = 0;
			break;
		}
		int color;
		// A zero field or zero prior close counts as unchanged. Example: close 2000, latest 2050
		// gives +50 and 0xffe63737; latest 1980 gives -20 and 0xff4ca92a; equal values give
		// 0xff7c8794.
		if (value == 0 || struct.closePrice == 0) {
			color = 0;
		} else {
			color = value - struct.closePrice;
		}
		return color == 0 ? 0xff7c8794
				: (color > 0 ? 0xffe63737 : 0xff4ca92a);
	}

	// 获取指定指数的最新价，长度达到8位且小数多于1位时去掉最后一位
	private String getNewPrice(IndexStruct struct) {
		// The placeholder is used only when both latest and prior close are zero; a zero latest
		// price with a known close is still formatted. Example: "12345.67" is 8 characters with
		// two decimals, so it becomes "12345.6"; "1234.56" is 7 characters and is kept.
		int newPrice = struct.newPrice;
		if (newPrice == 0) {
			if (struct.closePrice == 0) {
				return "0000.00";
			}
		}
		String priceString = Drawer.formatPrice(newPrice, struct.decimalDigit);
		if (priceString.contains(".")) {
			if (priceString.length() >= 8) {
				String[] price = priceString.split("\\.");
				if (price[1].length() > 1) {
					return priceString.substring(0, priceString.length() - 1);
				}
			}
		}
		return priceString;
	}

	// 获取指数的涨幅比
	private String getIndexGrowthRate(IndexStruct struct) {
		// "--" only when both prices are zero; a "+" is added only when the latest price is above
		// the prior close, otherwise formatRate's text is used as is.
		if (struct.newPrice == 0 && struct.closePrice == 0)
			return "--";
		String upDown;
		if (struct.newPrice > struct.closePrice) {
			upDown = "+"
					+ Drawer.formatRate(struct.newPrice, struct.closePrice);
		} else {
			upDown = Drawer.formatRate(struct.newPrice, struct.closePrice);
		}
		return upDown;
	}

	// 获取指数的涨跌值
	private String getIndexUpDown(IndexStruct struct) {
		// Same rule as the growth rate: "--" when both prices are zero, "+" prefixed only for a
		// rise.
		if (struct.newPrice == 0 && struct.closePrice == 0)
			return "--";
		String value;
		if (struct.newPrice > struct.closePrice) {
			value = "+"
					+ Drawer.formatDelta(struct.newPrice, struct.closePrice,
							struct.decimalDigit);

		} else {
			value = Drawer.formatDelta(struct.newPrice, struct.closePrice,
					struct.decimalDigit);

		}
		return value;
	}

	// 获取指数最高价
	private String getUpPrice(IndexStruct struct) {
		// A zero field is shown as the fixed "0000.00" placeholder instead of being formatted; the
		// next three getters follow the same rule.
		if (struct.upPrice == 0) {
			return "0000.00";
		}
		return Drawer.formatPrice(struct.upPrice, struct.decimalDigit);
	}

	// 获取指数的最低价
	private String getDownPrice(IndexStruct struct) {
		if (struct.downPrice == 0) {
			return "0000.00";
		}
		return Drawer.formatPrice(struct.downPrice, struct.decimalDigit);
	}

	// 获取指数的开盘价
	private String getOpenPrice(IndexStruct struct) {
		if (struct.openPrice == 0) {
			return "0000.00";
		}
		return Drawer.formatPrice(struct.openPrice, struct.decimalDigit);
	}

	// 获取指数收盘价
	private String getClosePrice(IndexStruct struct) {
		if (struct.closePrice == 0) {
			return "0000.00";
		}
		return Drawer.formatPrice(struct.closePrice, struct.decimalDigit);
	}

	/**
	 * Builds the views in a fixed order: the mask, then the content panel with its tab row, chart
	 * and figure column, then the bottom carousel bar. It finishes by clearing the chart data and
	 * starting the 2955 poll.
	 */
	private void init(Context context) {
		mContext = context;
		mHandler = new Handler();
		dip5 = mContext.getResources().getDimensionPixelSize(R.dimen.dip5);

		mNameColor = mContext.getResources().getColor(
				R.color.theme_black_stock_name);
		mNameBgColor = 0xff1d2026;

		// Seeds mCodeVec and mIndexList in STOCK_CODE order, so list index 0/1 matches the codes
		// before any response arrives and mSelectedPosition can index both.
		mCodeVec.clear();
		for (int i = 0; i < STOCK_CODE.length; i++) {
			mCodeVec.add(STOCK_CODE[i]);
			createIndexStruct(STOCK_CODE[i]);
		}
		// 初始化动画
		bottomInAnimation = AnimationUtils.loadAnimation(getContext()
				.getApplicationContext(), R.anim.menu_bottom_in);
		bottomOutAnimation = AnimationUtils.loadAnimation(getContext()
				.getApplicationContext(), R.anim.menu_bottom_out);

		// Clicks on the mask reach onClick, which hides the panel.
		mMaskView = new View(mContext);
		mMaskView.setBackgroundColor(Color.TRANSPARENT);
		mMaskView.setVisibility(View.GONE);
		mMaskView.setOnClickListener(this);
		RelativeLayout.LayoutParams maskViewLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added first, so RelativeLayout places it beneath the panel and bar added later.
		addView(mMaskView, maskViewLp);

		// 显示面板
		mContentLayout = new RelativeLayout(mContext);
		// Ids come from hashCode so the RelativeLayout BELOW and ABOVE rules below have something
		// to refer to.
		mContentLayout.setId(mContentLayout.hashCode());
		mContentLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.theme_black_main_screen_tab_bg));
		// Hidden until a carousel item is tapped.
		mContentLayout.setVisibility(View.GONE);

		mDividerTop = new View(mContext);
		mDividerTop.setId(mDividerTop.hashCode());
		mDividerTop.setBackgroundColor(getResources().getColor(
				R.color.theme_black_market_list_label_divider));
		RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		dividerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mContentLayout.addView(mDividerTop, dividerLp);

		mContentTabLayout = new RelativeLayout(mContext);
		mContentTabLayout.setId(mContentTabLayout.hashCode());
		mContentTabLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams tabLp = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.dip35));
		tabLp.addRule(RelativeLayout.BELOW, mDividerTop.getId());
		mContentLayout.addView(mContentTabLayout, tabLp);

		mContentArrowImgView = new ImageView(mContext);
		mContentArrowImgView
				.setImageResource(R.drawable.theme_black_dp_arrow_down);
		mContentArrowImgView.setScaleType(ScaleType.CENTER_INSIDE);
		mContentArrowImgView.setId(mContentArrowImgView.hashCode());
		mContentArrowImgView.setOnClickListener(this);
		RelativeLayout.LayoutParams arrowImgLp = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip60),
				LayoutParams.MATCH_PARENT);
		arrowImgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mContentTabLayout.addView(mContentArrowImgView, arrowImgLp);

		mDividerMiddle = new View(mContext);
		mDividerMiddle.setId(mDividerMiddle.hashCode());
		mDividerMiddle.setBackgroundColor(getResources().getColor(
				R.color.theme_black_market_list_label_divider));
		RelativeLayout.LayoutParams tabDividerLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		tabDividerLp.addRule(RelativeLayout.BELOW, mContentTabLayout.getId());
		mContentLayout.addView(mDividerMiddle, tabDividerLp);

		mContentCenterLayout = new LinearLayout(mContext);
		mContentCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
		mContentCenterLayout.setOnClickListener(this);
		RelativeLayout.LayoutParams contentCenterLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentCenterLp.addRule(RelativeLayout.BELOW, mDividerMiddle.getId());
		mContentLayout.addView(mContentCenterLayout, contentCenterLp);

		// center left
		mContentCenterLeftLayout = new RelativeLayout(mContext);
		// Weights 2 to 1 split the panel between the chart on the left and the figure column on
		// the right.
		LinearLayout.LayoutParams centerLp = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		centerLp.weight = 2;
		// MinuteControlView supplies both chart views; their references are kept so decoded data
		// can be pushed to them directly.
		MinuteControlView mMinuteControl = new MinuteControlView(getContext());
		LayoutParams clsLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		int margin = getResources().getDimensionPixelOffset(
				R.dimen.dip5);
		clsLp.setMargins(margin, margin, 0, margin);
		mContentCenterLeftLayout.addView(mMinuteControl, clsLp);
		mMinutePrice = mMinuteControl.mMinutePrice;
		mMinuteDeals = mMinuteControl.mMinuteDeals;
		mContentCenterLayout.addView(mContentCenterLeftLayout, centerLp);

		// center right
		mContentCenterRightLayout = new LinearLayout(mContext);
		mContentCenterRightLayout.setOrientation(LinearLayout.VERTICAL);
		mContentCenterRightLayout.setPadding(
				getResources().getDimensionPixelSize(R.dimen.dip5), 0, 0, 0);
		LinearLayout.LayoutParams centerRightLp = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		centerRightLp.weight = 1;
		mContentCenterLayout.addView(mContentCenterRightLayout, centerRightLp);
		// Six stacked text views: latest price (weight 1.5), change and percent, then high, low,
		// open and prior close (weight 1 each), filled by updateRightLayout.
		mCenterRightNewView = new TextView(mContext);
		mCenterRightNewView.setTextSize(22);
		mCenterRightNewView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		newLp.weight = 1.5f;
		mContentCenterRightLayout.addView(mCenterRightNewView, newLp);
		mCenterRightDetalView = new TextView(mContext);
		mCenterRightDetalView.setTextSize(13);
		mCenterRightDetalView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams upDownLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		upDownLp.weight = 1;
		mContentCenterRightLayout.addView(mCenterRightDetalView, upDownLp);
		mCenterRightUpView = new TextView(mContext);
		mCenterRightUpView.setTextSize(14);
		mCenterRightUpView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams upLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		upLp.weight = 1;
		mContentCenterRightLayout.addView(mCenterRightUpView, upLp);
		mCenterRightDownView = new TextView(mContext);
		mCenterRightDownView.setTextSize(14);
		mCenterRightDownView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams downLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		downLp.weight = 1;
		mContentCenterRightLayout.addView(mCenterRightDownView, downLp);
		mCenterRightOpenView = new TextView(mContext);
		mCenterRightOpenView.setTextSize(14);
		mCenterRightOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams openLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		openLp.weight = 1;
		mContentCenterRightLayout.addView(mCenterRightOpenView, openLp);
		mCenterRightCloseView = new TextView(mContext);
		mCenterRightCloseView.setTextSize(14);
		mCenterRightCloseView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		closeLp.weight = 1;
		mContentCenterRightLayout.addView(mCenterRightCloseView, closeLp);

		// 底部轮播栏布局
		mBottomSlideLayout = new LinearLayout(mContext);
		mBottomSlideLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBottomSlideLayout.setId(mBottomSlideLayout.hashCode());
		mBottomSlideLayout
				.setBackgroundResource(R.drawable.theme_black_bottom_widget_bg);

		mBottomViewFlowLeft = new ViewFlow(mContext);
		RelativeLayout indexLeftLayout = new RelativeLayout(mContext);
		LayoutParams ivParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		indexLeftLayout.addView(mBottomViewFlowLeft, ivParams1);

		mViewFlowUpDownLeft = new ImageView(mContext);
		mViewFlowUpDownLeft
				.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
		LayoutParams goImageViewParams1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The triangle sits centred at the top of each carousel cell and flips to point down while
		// that side's panel is open.
		goImageViewParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		goImageViewParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		goImageViewParams1.topMargin = dip5;
		indexLeftLayout.addView(mViewFlowUpDownLeft, goImageViewParams1);

		LinearLayout.LayoutParams indexLeftLayouLp = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1);
		mBottomSlideLayout.addView(indexLeftLayout, indexLeftLayouLp);
		// The left ViewFlow shows list index 0 and the right one, set up below, shows index 1.
		mBottomViewFlowLeft.setAdapter(mIndexAdapterLeft);
		mBottomViewFlowLeft
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Toggles the panel. When opening it shows the mask, animates the panel
						// in, flips this side's arrow and selects index 0. It then clears the
						// chart, fills the figure column and starts 2942 polling. When the panel
						// is already open, a tap on either side just closes it.
						if (mContentLayout.getVisibility() != View.VISIBLE) {
							mMaskView.setVisibility(View.VISIBLE);
							mContentLayout
									.startAnimation(bottomInAnimation);
							mContentLayout.setVisibility(View.VISIBLE);

							mViewFlowUpDownLeft
									.setImageResource(R.drawable.kchart_advanceanalysis_triangle_down);
							// Must be set before the reset and the 2942 start, since
							// send2942Request reads the code at mSelectedPosition.
							mSelectedPosition = mPositionLeft;
							// 重置分时图数据
							resetMinData(AHBottomWidget.this);
							refreshLayout(AHBottomWidget.this);
							triggerAuto2942Request(AHBottomWidget.this);
						} else {
							hideContentLayout();
						}
					}
				});

		int dividerWidth;
		// 获取divider宽度
		dividerWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);

		mTabDivider1_mid = new View(mContext);
		mTabDivider1_mid.setBackgroundColor(getResources().getColor(
				R.color.theme_black_stockchart_divider_left));
		LinearLayout.LayoutParams divider1_midLp = new LinearLayout.LayoutParams(
				dividerWidth / 2, LayoutParams.MATCH_PARENT);
		mBottomSlideLayout.addView(mTabDivider1_mid, divider1_midLp);

		mBottomViewFlowRight = new ViewFlow(mContext);
		RelativeLayout indexRightLayout = new RelativeLayout(mContext);
		LayoutParams ivParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		indexRightLayout.addView(mBottomViewFlowRight, ivParams2);

		mViewFlowUpDownRight = new ImageView(mContext);
		mViewFlowUpDownRight
				.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
		LayoutParams goImageViewParams2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		goImageViewParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		goImageViewParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		goImageViewParams2.topMargin = dip5;
		indexRightLayout.addView(mViewFlowUpDownRight, goImageViewParams2);

		LinearLayout.LayoutParams indexRightLayouLp = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1);
		mBottomSlideLayout.addView(indexRightLayout, indexRightLayouLp);
		mBottomViewFlowRight.setAdapter(mIndexAdapterRight);
		mBottomViewFlowRight
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mContentLayout.getVisibility() != View.VISIBLE) {
							mMaskView.setVisibility(View.VISIBLE);
							mContentLayout
									.startAnimation(bottomInAnimation);
							mContentLayout.setVisibility(View.VISIBLE);

							mViewFlowUpDownRight
									.setImageResource(R.drawable.kchart_advanceanalysis_triangle_down);
							mSelectedPosition = mPositionRight;
							// 重置分时图数据
							resetMinData(AHBottomWidget.this);
							refreshLayout(AHBottomWidget.this);
							triggerAuto2942Request(AHBottomWidget.this);
						} else {
							hideContentLayout();
						}
					}
				});

		// 内容面板
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.dip200));
		// The panel is anchored above the bottom bar by the bar's id, which was assigned when the
		// bar was created.
		contentLp.addRule(RelativeLayout.ABOVE, mBottomSlideLayout.getId());
		addView(mContentLayout, contentLp);

		// 底部滑动
		RelativeLayout.LayoutParams slideLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.dip56));
		slideLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mBottomSlideLayout, slideLp);

		// Needs mMinutePrice and mMinuteDeals, so it must follow their creation; the 2955 poll
		// then starts immediately, before resume is called.
		clearMinData();

		// 启动自动轮询刷新
		send2955AutoRequest();

		// Created here but only registered in resume.
		mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {

			@Override
			public void finishMarketDispatch() {
				triggerAuto2955Request(AHBottomWidget.this);
				// m2942RequestStart is true only between send2942AutoRequest and
				// stop2942AutoRequest, so the chart is refreshed only while the panel polling is
				// active.
				if (isRequestStart(AHBottomWidget.this)) {
					resetMinData(AHBottomWidget.this);
					triggerAuto2942Request(AHBottomWidget.this);
				}
			}
		};

	}

	/**
	 * Removing any pending runnable before posting keeps a single polling chain, even when this is
	 * called repeatedly by taps or market dispatches.
	 */
	private void send2942AutoRequest() {
		m2942RequestStart = true;
		mHandler.removeCallbacks(m2942RequestAutoRunnable);
		mHandler.post(m2942RequestAutoRunnable);
	}

	/**
	 * Sends one 2942 request per run and re-posts itself after REFRESH_2942_TIME while
	 * m2942CurrentPoint, as last set by decodeMinutePriceData, is below the total. Once the count
	 * is reached the chain ends until it is started again.
	 */
	private Runnable m2942RequestAutoRunnable = new Runnable() {

		@Override
		public void run() {
			// A run already queued when polling stops does nothing because this flag is checked
			// first.
			if (isRequestStart(AHBottomWidget.this)) {
				send2942Request();
				// 如果请求回来的分时点数未满，重启定时刷新请求
				if (getCurrentPoint(AHBottomWidget.this) < getTotalPoint(AHBottomWidget.this)) {
					// getRequestAutoRunnable returns this same runnable, so the removal keeps only
					// the newly delayed copy pending.
					getUiHandler(AHBottomWidget.this).removeCallbacks(
							getRequestAutoRunnable(AHBottomWidget.this));
					getUiHandler(AHBottomWidget.this).postDelayed(this, REFRESH_2942_TIME);
				}
			}
		}
	};

	/**
	 * Clearing the flag also neutralises a run that is already executing its check.
	 */
	private void stop2942AutoRequest() {
		m2942RequestStart = false;
		mHandler.removeCallbacks(m2942RequestAutoRunnable);
	}

	/**
	 * Resets the request start point to 0 so the next 2942 request asks from the first minute.
	 * Nulling m2942Data means a later response is stored only if it is zipped, since only that
	 * path reallocates the arrays via setDataLen.
	 */
	private void clearMinData() {
		m2942CurrentPoint = 0;
		m2942Data = null;
		mDataMinuteVolumes = null;
		// -1 marks the prior close as unknown until a 2942 response sets it from mClosePriceArray.
		mClosePrice = -1;
		offset = 0;
		m2942DataLength = 0;
		mPriceMax = Integer.MIN_VALUE;
		mPriceMin = Integer.MAX_VALUE;

		mMinutePrice.clearData();
		mMinuteDeals.clearData();
		mMinutePrice.postInvalidate();
		mMinuteDeals.postInvalidate();
	}

	/**
	 * Each call builds a new 2955 request for all codes in mCodeVec and replaces m2955Request. It
	 * registers the request, makes it the adapter's auto request, sends it once and sets the
	 * repeat period. Responses to earlier instances then fail the identity check in
	 * handleResponse.
	 */
	private void send2955AutoRequest() {
		WrapRequest wrapRequest = new WrapRequest(2955);
		wrapRequest.writeShort(106);
		wrapRequest.writeShort(0);
		wrapRequest.writeVector(mCodeVec);
		wrapRequest.setWhatThis("2955_106-跑马灯-IndexBottomWidget" + "-" + mCodeVec);
		m2955Request = new NioRequest(wrapRequest,
				NioRequestType.PROTOCOL_SPECIAL);
		registRequestListener(m2955Request);
		setAutoRequest(m2955Request);
		sendRequest(m2955Request);
		setAutoRequestPeriod(REFRESH_2955_TIME);
	}

	/**
	 * Restarts the adapter's periodic 2955 request, the 5000 carousel rotation on both sides, and
	 * market-dispatch notifications; 2942 polling is not restarted here.
	 */
	public void resume() {
		requestAdapter.startAutoRequestPeriod();
		mBottomViewFlowLeft.startAutoCarousel(5000);
		mBottomViewFlowRight.startAutoCarousel(5000);
		NetworkManager.getInstance().addMarketDispatchListener(
				mMarketDispatchListener);
	}

	/**
	 * Unregisters the listener and stops the 2955 auto request, both carousels and 2942 polling;
	 * the panel's visibility is left as it is.
	 */
	public void stop() {
		NetworkManager.getInstance().removeMarketDispatchListener(
				mMarketDispatchListener);
		requestAdapter.stop();
		mBottomViewFlowLeft.stopAutoCarousel();
		mBottomViewFlowRight.stopAutoCarousel();
		stop2942AutoRequest();
	}

	/**
	 * Like stop, but calls requestAdapter.destory and does not touch the carousels.
	 */
	public void destory() {
		NetworkManager.getInstance().removeMarketDispatchListener(
				mMarketDispatchListener);
		requestAdapter.destory();
		stop2942AutoRequest();
	}

	/**
	 * Does nothing when the panel is already hidden; otherwise it resets both arrows, hides panel
	 * and mask and stops 2942 polling.
	 */
	public void hideContentLayout() {
		if (mContentLayout.getVisibility() == View.VISIBLE) {
			mContentLayout.startAnimation(bottomOutAnimation);
			mViewFlowUpDownLeft
					.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
			mViewFlowUpDownRight
					.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
			mContentLayout.setVisibility(View.GONE);
			mMaskView.setVisibility(View.GONE);
			stop2942AutoRequest();
		}
	}

	@Override
	public void onClick(View v) {
		// The arrow, the chart area and the mask are the only views wired to this listener.
		if (v == mContentArrowImgView) {
			hideContentLayout();
		} else if (v == mContentCenterLayout) {
			// 序列化股票数据
			Vector<StockVo> stockList = new Vector<StockVo>();
			// Builds the stock list in mIndexList order so mSelectedPosition points at the chosen
			// index; name may still be null if no 2955 response has arrived.
			for (int i = 0; i < mIndexList.size(); i++) {
				IndexStruct struct = mIndexList.get(i);
				StockVo vo = new StockVo(struct.name, struct.code, struct.type,
						false);
				stockList.add(vo);
			}
			Bundle bundle = new Bundle();
			// The selected StockVo is also passed in the bundle under "stock_vo", alongside the
			// whole list and the position.
			bundle.putParcelable("stock_vo", stockList.get(mSelectedPosition));
			LinkageJumpUtil.gotoStockChart(mContext, stockList,
					mSelectedPosition, bundle);
		} else if (v == mMaskView) {
			hideContentLayout();
		}

	}

	@Override
	public void handleTimeout(IRequest request) {

	}

	// 2942协议定时发送的请求
	private void send2942Request() {
		// Asks for the selected code starting at m2942CurrentPoint, so after the first response
		// only newer points are requested. The code is attached as extra data so handleResponse
		// can drop replies meant for the other index.
		WrapRequest[] checkRequest = { new WrapRequest(2942) };
		checkRequest[0].writeString(STOCK_CODE[mSelectedPosition]);
		checkRequest[0].writeShort(m2942CurrentPoint);
		checkRequest[0]
				.setWhatThis("AH-跑马灯-IndexBottomWidget"
						+ "-"
						+ STOCK_CODE[mSelectedPosition]);
		// Not registered as an auto request: repetition comes only from the handler runnable, and
		// requestAdapter is set directly as listener.
		m2942Request = new NioRequest(checkRequest);
		m2942Request.setRequestType(NioRequestType.PROTOCOL_SPECIAL);
		m2942Request.setRequestListener(requestAdapter);
		m2942Request.setExtraData(STOCK_CODE[mSelectedPosition]);
		sendRequest(m2942Request);
	}

	@Override
	public void netException(IRequest request, Exception e) {

	}

	// 检查并处理空数据
	private void checkPriceNull() {
		// 把第一个点的最新价笔数用收盘价替代
		try {
			// Fills gaps in price (column 1) and average (column 2): a zero first point takes the
			// prior close. Indices 1 to length-2 are then forward-filled from the previous row,
			// along with the cumulative volume array. A null previous row throws and ends this
			// pass early, caught silently.
			if (m2942Data[0][1] == 0) {
				m2942Data[0][1] = mClosePrice;
				m2942Data[0][2] = mClosePrice;
			}
			for (int i = 1; i < m2942Data.length - 1; i++) {
				if (m2942Data[i] != null) {
					if (m2942Data[i][1] == 0) {
						// 把上一个有效数据赋值给无效数据
						m2942Data[i][1] = m2942Data[i - 1][1];
					}
					if (m2942Data[i][2] == 0) {
						// 把上一个有效数据赋值给无效数据
						m2942Data[i][2] = m2942Data[i - 1][2];
					}
					if (mDataVolumes[i] == 0) {
						mDataVolumes[i] = mDataVolumes[i - 1];
					}
				}
			}
		} catch (Exception e) {
		}
		// Second pass walks backwards over non-null rows and fills zeros from the next row when it
		// exists, else the previous one; an exception here also ends only this pass.
		try {
			// 最后一个点的最新价笔数用有效的值替代
			for (int i = m2942Data.length - 1; i >= 0; i--) {
				if (m2942Data[i] != null) {
					// Example: for the last row the next index is out of range, so j is i-1; for
					// row 0 with a null row 1, Math.max gives j = 0 and the row fills from itself.
					int j = (i + 1 < m2942Data.length && m2942Data[i + 1] != null) ? i + 1
							: Math.max(i - 1, 0);
					if (m2942Data[i][1] == 0) {
						m2942Data[i][1] = m2942Data[j][1];
					}
					if (m2942Data[i][2] == 0) {
						m2942Data[i][2] = m2942Data[j][2];
					}
					if (mDataVolumes[i] == 0) {
						mDataVolumes[i] = mDataVolumes[j];
					}
				}
			}
		} catch (Exception e) {
		}
		// 把无效数据修正
		for (int i = m2942Data.length - 1; i > 0; i--) {
			// Per-row try: a null row is skipped, others get any remaining zeros set to the prior
			// close. Column 3 is rewritten from cumulative to per-minute volume: cumulative 100,
			// 150, 150 give 50 and 0 for rows 1 and 2. Row 0 is outside the loop and keeps its
			// cumulative value.
			try {
				if (m2942Data[i][1] == 0) {
					m2942Data[i][1] = mClosePrice;
				}
				if (m2942Data[i][2] == 0) {
					m2942Data[i][2] = mClosePrice;
				}
				// 计算成交量
				m2942Data[i][3] = mDataVolumes[i] - mDataVolumes[i - 1];
			} catch (Exception e) {
			}
		}
		m2942Data[0][3] = m2942Data[0][3];
	}

	// 2942请求解码服务器返回的数据
	private int m2942DataLength;
	private int[][] m2942Data; // 分时数据历史数据
	private int offset;

	private void decodeMinutePriceData(int requestPoint, byte[] responseData,
			boolean isZipData) {
		try {
			ParseResponse in = new ParseResponse(responseData);
			// Header: volume decimal byte, two skipped bytes, the server's current point, then the
			// number of rows that follow.
			int volDecimalDigit = in.readByte(); // 股票手数保留小数
			in.readByte(); // 股票交易单位(1手=多少股)
			in.readByte(); // 每天交易时间段组数
			// Stored before any row is read, so the polling runnable sees the new count even if
			// later decoding fails.
			m2942CurrentPoint = (int) in.readShort();
			int numberOfData = (int) in.readShort();

			// Zipped responses also carry the sampling unit and trading sessions, from which the
			// total point count and array sizes are derived.
			if (isZipData) {
				int unit = (int) (in.readByte());
				int timeCount = (int) in.readShort();
				int totalLength = 0;
				for (int i = 0; i < timeCount; i++) {
					int start = (int) in.readShort();
					int end = (int) in.readShort();
					int startHour = getHour(start);
					int endHour = getHour(end);
					int startMin = getMin(start);
					int endMin = getMin(end);
					int timeTotal;
					// Times are HHMM integers. A session whose start hour exceeds its end hour
					// wraps past midnight. Example: 2100 to 0230 gives (23-21)*60+(60-0)=180 plus
					// 2*60+30=150, so 330 minutes.
					if (startHour > endHour) {
						int endTime = endHour * 60 + endMin;
						int startTime = (23 - startHour) * 60 + (60 - startMin);
						timeTotal = startTime + endTime;
					} else {
						timeTotal = (endHour - startHour) * 60
								+ (endMin - startMin);
					}
					// Example: sessions 0930-1130 and 1300-1500 give 120 minutes each; with unit 1
					// that is 240 points, plus one below, 241, the initial m2942TotalPoint.
					int totalNum = timeTotal / unit;

					totalLength += totalNum;
				}
				// An empty or inverted session list falls back to 240 before the extra point is
				// added.
				if (totalLength <= 0) {
					totalLength = 240;
				}
				totalLength = totalLength + 1;
				m2942TotalPoint = totalLength;
				// Caps the row count so a batch cannot exceed the session length.
				if (numberOfData > totalLength) {
					numberOfData = totalLength;
				}
				// Arrays are reallocated only when the length changes, so data gathered from
				// earlier responses survives repeat polls.
				if (m2942Data == null || m2942Data.length != totalLength) {
					setDataLen(totalLength);
				}
			}
			// Rows are time, price, average, cumulative volume and, only when the first header
			// byte is 1, a fifth value; the stream order puts cumulative volume before average.
			int[][] data;
			// 是否是A0块
			if (volDecimalDigit == 1) {
				data = new int[numberOfData][5];
			} else {
				data = new int[numberOfData][4];
			}
			for (int i = 0; i < data.length; i++) {
				data[i][0] = in.readInt(); // 时间
				data[i][1] = in.readInt(); // 最新价
				data[i][3] = in.readInt(); // 累计成交笔数
				data[i][2] = in.readInt(); // 均价
				if (volDecimalDigit == 1) {
					data[i][4] = in.readInt();
				}
				// When rows exist, the batch's cumulative volumes start one slot before the
				// current end, overlapping the last stored point. An index outside the array is
				// ignored for that row only.
				try {
					if (m2942DataLength == 0) {
						mDataVolumes[i] = data[i][3];
					} else {
						mDataVolumes[m2942DataLength - 1 + i] = data[i][3];
					}
				} catch (Exception e2) {
				}
			}
			in.close();
			int length = data.length;
			// Without arrays (a non-zipped reply after clearMinData) the decoded rows are
			// discarded.
			if (m2942Data == null) {
				return;
			}
			if (length > 0) {
				// 第一次请求时进入else
				if (m2942DataLength != 0) {
					// Searches backwards for a stored row with the batch's first time; if none
					// matches, the batch is appended after the last row. Example: 10 rows with row
					// 9 at time 0939 and a batch starting at 0939 gives offset 9, so row 9 is
					// overwritten.
					int time = data[0][0];
					offset = m2942DataLength;
					for (int i = m2942DataLength - 1; i >= 0; i--) {
						if (m2942Data[i][0] == time) {
							offset = i;
							break;
						}
					}
					// Copies row references; a batch that would run past the array throws, and the
					// outer catch drops the whole update.
					System.arraycopy(data, 0, m2942Data, offset, length);
					// 此函数要在数组赋值之后
					checkPriceNull();
					m2942DataLength = offset + length;
				} else {
					// A first batch fills from index 0; here the length is set before
					// checkPriceNull, unlike the branch above.
					System.arraycopy(data, 0, m2942Data, 0, length);
					m2942DataLength = length;
					// 此函数要在数组赋值之后
					checkPriceNull();
				}
			}
			// Splits the merged rows into the column arrays the views take; per-minute volume is
			// the difference of cumulative volumes, except at point 0.
			for (int i = 0; i < m2942DataLength; i++) {
				mDataTimes[i] = m2942Data[i][0];
				mDataAveragePrice[i] = m2942Data[i][2];
				mDataZxj[i] = m2942Data[i][1];
				if (i == 0) {
					// Point 0 uses column 3 as left by checkPriceNull, which for row 0 is still
					// the cumulative count read from the response.
					mDataMinuteVolumes[i] = StockChartUtility
							.parseLong(m2942Data[i][3]);
				} else {
					mDataMinuteVolumes[i] = mDataVolumes[i] - mDataVolumes[i - 1];
				}
				if (volDecimalDigit == 1) {
					mDataCj[i] = m2942Data[i][4];
				}
			}
			// The range must be computed before the data is pushed; setLength tells both views how
			// many points are valid.
			getMaxAndMinValue();
			mMinutePrice.setdecLen(mDecLen);
			mMinutePrice.setDataAverage(mDataAveragePrice);
			mMinutePrice.setData(mDataZxj);
			mMinutePrice.setDataTimes(mDataTimes);
			mMinutePrice.setTradeData(mDataMinuteVolumes);
			mMinutePrice.setDataCj(mDataCj);
			mMinutePrice.setDetailstag(volDecimalDigit);
			mMinutePrice.setLength(m2942DataLength);

			mMinuteDeals.setData(mDataZxj);
			mMinuteDeals.setTradeData(mDataMinuteVolumes);
			mMinuteDeals.setLength(m2942DataLength);

			mMinutePrice.postInvalidate();
			mMinuteDeals.postInvalidate();
		} catch (Exception e) {

		}
	}

	// 重置分时图数据
	public static void resetMinData(AHBottomWidget widget) {
		// These static helpers take the widget as argument; the listeners and runnable in this
		// class call them with AHBottomWidget.this to reach its private members.
		widget.clearMinData();
	}

	public static void refreshLayout(AHBottomWidget widget) {
		widget.updateLayout();
	}

	public static boolean isRequestStart(AHBottomWidget widget) {
		return widget.m2942RequestStart;
	}

	public static void requestMinuteData(AHBottomWidget widget) {
		widget.send2942Request();
	}

	/**
	 * Changes only the index: the chart is not cleared and no request is sent.
	 */
	public static int setSelectedPosition(AHBottomWidget widget, int position) {
		widget.mSelectedPosition = position;
		return widget.mSelectedPosition;
	}

	public static void triggerAuto2942Request(AHBottomWidget widget) {
		widget.send2942AutoRequest();
	}

	public static void triggerAuto2955Request(AHBottomWidget widget) {
		widget.send2955AutoRequest();
	}

	/**
	 * Returns the live list field itself.
	 */
	public static List getIndexList(AHBottomWidget widget) {
		return widget.mIndexList;
	}

	public static int getIndexColor(AHBottomWidget widget, IndexStruct struct,
			ColorType type) {
		return widget.getColor(struct, type);
	}

	public static String getIndexNewPrice(AHBottomWidget widget,
			IndexStruct struct) {
		return widget.getNewPrice(struct);
	}

	public static String getIndexGrowthRateText(AHBottomWidget widget,
			IndexStruct struct) {
		return widget.getIndexGrowthRate(struct);
	}

	public static ImageView getViewFlowUpDownLeft(AHBottomWidget widget) {
		return widget.mViewFlowUpDownLeft;
	}

	public static RelativeLayout getContentLayout(AHBottomWidget widget) {
		return widget.mContentLayout;
	}

	public static Context getHostContext(AHBottomWidget widget) {
		return widget.mContext;
	}

	public static Runnable getRequestAutoRunnable(AHBottomWidget widget) {
		return widget.m2942RequestAutoRunnable;
	}

	public static View getMaskView(AHBottomWidget widget) {
		return widget.mMaskView;
	}

	public static Animation getBottomInAnimation(AHBottomWidget widget) {
		return widget.bottomInAnimation;
	}

	public static int getTotalPoint(AHBottomWidget widget) {
		return widget.m2942TotalPoint;
	}

	public static Handler getUiHandler(AHBottomWidget widget) {
		return widget.mHandler;
	}

	public static LookFace getLookFace(AHBottomWidget widget) {
		return widget.mLookFace;
	}

	public static int getCurrentPoint(AHBottomWidget widget) {
		return widget.m2942CurrentPoint;
	}

	public static ImageView getViewFlowUpDownRight(AHBottomWidget widget) {
		return widget.mViewFlowUpDownRight;
	}

	/**
	 * updateTopLayout has no body, so this only refills the right-hand figure column.
	 */
	private void updateLayout() {
		updateTopLayout();
		updateRightLayout();
	}

	private void updateTopLayout() {

	}

	/**
	 * Splits an HHMM integer: 1130 gives hour 11 here and minute 30 from getMin.
	 */
	private int getHour(int time) {
		return time / 100;
	}

	private int getMin(int time) {
		return time % 100;
	}

	private void updateRightLayout() {
		// Skipped when the list is shorter than the selection, leaving the previous text in place.
		if (mIndexList.size() > mSelectedPosition) {
			IndexStruct struct = mIndexList.get(mSelectedPosition);
			// set new price
			int newColor = getColor(struct, ColorType.NEW);
			mCenterRightNewView.setTextColor(newColor);
			mCenterRightNewView.setText(getNewPrice(struct));

			// set up and changepercent
			mCenterRightDetalView.setTextColor(newColor);
			mCenterRightDetalView.setText(getIndexUpDown(struct) + "  "
					+ getIndexGrowthRate(struct));

			// set up price
			int upColor = getColor(struct, ColorType.UP);
			SpannableStringBuilder builder = formatText("最高" + "   "
					+ getUpPrice(struct), "最高", upColor, 0xff888888);
			mCenterRightUpView.setText(builder);

			// set down price
			int downColor = getColor(struct, ColorType.DOWN);
			SpannableStringBuilder builder1 = formatText("最低" + "   "
					+ getDownPrice(struct), "最低", downColor, 0xff888888);
			mCenterRightDownView.setText(builder1);

			// set open price
			int openColor = getColor(struct, ColorType.OPEN);
			SpannableStringBuilder builder2 = formatText("今开" + "   "
					+ getOpenPrice(struct), "今开", openColor, 0xff888888);
			mCenterRightOpenView.setText(builder2);

			// set close price
			int closeColor = mLookFace == LookFace.WHITE ? 0xff666666
					: 0xffffffff;
			// Prior close gets a theme color instead of an up/down color, because it is the
			// reference the other values are compared against.
			SpannableStringBuilder builder3 = formatText("昨收" + "   "
					+ getClosePrice(struct), "昨收", closeColor, 0xff888888);
			mCenterRightCloseView.setText(builder3);
		}
	}

	private SpannableStringBuilder formatText(String longText,
			String shortString, int longTextColor, int shortTextColor) {
		// Colors the whole text, then recolors the first match of shortString. Example: "最高
		// 3456.78" shows the label in 0xff888888 and the value in upColor. shortString is compiled
		// as a regex; the labels used here contain no special characters.
		SpannableStringBuilder style = new SpannableStringBuilder(longText);
		ForegroundColorSpan span = new ForegroundColorSpan(longTextColor);
		style.setSpan(span, 0, longText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Pattern pattern = Pattern.compile(shortString);
		Matcher matcher = pattern.matcher(style);
		if (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			ForegroundColorSpan span1 = new ForegroundColorSpan(shortTextColor);
			style.setSpan(span1, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return style;
	}

	/**
	 * Builds a price range centred on the prior close and wide enough for every stored price and
	 * average, then hands it to the chart views.
	 */
	private void getMaxAndMinValue() {
		if (m2942Data == null) {
			return;
		}

		// 获取2942请求中的最大和最小值
		int stockMax = Integer.MIN_VALUE;
		int stockMin = Integer.MAX_VALUE;
		// Both price and average columns widen the range, so the average line also stays within
		// the chart.
		for (int i = 0; i < m2942DataLength; i++) {
			if (m2942Data[i][1] > stockMax) {
				stockMax = m2942Data[i][1];
			}
			if (m2942Data[i][1] < stockMin) {
				stockMin = m2942Data[i][1];
			}
			if (m2942Data[i][2] > stockMax) {
				stockMax = m2942Data[i][2];
			}
			if (m2942Data[i][2] < stockMin) {
				stockMin = m2942Data[i][2];
			}
		}
		// 和上次结果做比对
		mPriceMax = Math.max(mPriceMax, stockMax);
		// Combined with the high/low seeded in handleResponse and the range stored by the previous
		// call, so the range only grows between clears.
		mPriceMin = Math.min(stockMin, mPriceMin);

		// Example: close 1000, max 1030, min 990 give differences 30 and 10, so max_diff is 30.
		int diff1 = Math.abs(mPriceMax - mClosePrice);
		int diff2 = Math.abs(mPriceMin - mClosePrice);
		int max_diff = Math.max(diff1, diff2);
		// 最大最小值都为零时使用默认幅度
		if (max_diff == mClosePrice && mPriceMax == 0 && mPriceMin == 0) {
			// When max and min are both zero, both differences equal the close, and a default
			// spread of 28 is used.
			max_diff = 28;
		}
		// 昨收
		if (mClosePrice == 0) {
			// A zero close cannot be divided by, so a fixed 0 to 2 range is used.
			mPriceMax = 2;
			mPriceMin = 0;
		} else {
			// Rounds the spread up to the next half percent of the close: with close 1000 and
			// max_diff 30, (6000/1000 + 1) * 1000 / 200 = 35, so the range is 965 to 1035.
			int percent = (max_diff * 100 * 2 / mClosePrice + 1) * mClosePrice
					/ 200;
			mPriceMax = mClosePrice + percent;
			mPriceMin = mClosePrice - percent;
		}

		mMinuteDeals.setClosePrice(mClosePrice);
		mMinutePrice.setClosePrice(mClosePrice);
		mMinutePrice.setMaxAndMin(mPriceMax, mPriceMin);
	}

	private void setDataLen(int averageLength) {
		// Rows stay null until filled from a response; the other arrays are zero-filled.
		m2942Data = new int[averageLength][];
		mDataVolumes = new int[averageLength];
		mDataAveragePrice = new int[averageLength];
		mDataZxj = new int[averageLength];
		mDataMinuteVolumes = new long[averageLength];
		mDataTimes = new int[averageLength];
		mDataCj = new int[averageLength];

		// 下发的总点数改变，那么数组的长度也需要改变
		if (mMinutePrice != null) {
			mMinutePrice.set2942TotalPoint(averageLength);
			mMinuteDeals.set2942TotalPoint(averageLength);
		}
		if (mMinuteDeals != null) {
			mMinuteDeals.set2942TotalPoint(averageLength);
		}
	}

	/**
	 * Routes responses by protocol type. 2955 updates the quote list and redraws; 2942 is decoded
	 * into the chart only if it matches the current selection. Any exception is swallowed and the
	 * response is dropped.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (response == null) {
			return;
		}
		if (response instanceof NioResponse) {
			NioResponse nioResponse = (NioResponse) response;
			ResponseData data = nioResponse.getData();
			if (data == null)
				return;
			try {
				byte[] responseData = data.data;
				if (responseData == null) {
					return;
				}
				ParseResponse in = new ParseResponse(responseData);
				int type = data.protocolType;
				// The 2955 header is four shorts: flags and page number passed to the decoder, one
				// skipped, then the entry count.
				if (type == 2955) {
					int flags = in.readShort();
					int pageno = in.readShort();
					in.readShort();
					int requestCount = in.readShort();

					// Only the current m2955Request's reply is applied.
					if (m2955Request == request) {
						mClosePriceArray = new int[requestCount];
						Stock2955Vo stock2955Vo = new Stock2955Vo();
						// One Stock2955Vo is reused for every entry and its fields are copied into
						// the struct for its code.
						for (int i = 0; i < requestCount; i++) {
							stock2955Vo.decode(in, flags, pageno);

							IndexStruct struct = createIndexStruct(stock2955Vo.code);
							struct.name = stock2955Vo.name;
							struct.decimalDigit = stock2955Vo.decLen;
							// Shared by both indices, so the chart uses the decimal length of the
							// last entry in the response.
							mDecLen = stock2955Vo.decLen;
							struct.type = stock2955Vo.type;
							// 设置昨收
							struct.closePrice = stock2955Vo.zshou;
							mClosePriceArray[i] = stock2955Vo.zshou;
							struct.openPrice = stock2955Vo.kp;
							struct.newPrice = stock2955Vo.zx;
							struct.upPrice = stock2955Vo.zg;
							struct.downPrice = stock2955Vo.zd;
							struct.tradeVolume = stock2955Vo.cje;
						}
						// Both carousels and the figure column are refreshed after all entries are
						// stored.
						mIndexAdapterLeft.notifyDataSetChanged();
						mIndexAdapterRight.notifyDataSetChanged();
						updateLayout();
					}
				} else if (type == 2942) {
					String code = (String) request.getExtraData();
					if (code != null) {
						// A reply for an index that is no longer selected is dropped.
						if (code.equals(STOCK_CODE[mSelectedPosition])) {
							// No chart data is stored until a 2955 response has filled the
							// prior-close array.
							if (mClosePriceArray != null && mSelectedPosition >= 0
									&& mSelectedPosition < mClosePriceArray.length) {
								mClosePrice = mClosePriceArray[mSelectedPosition];
								// 设置最大值
								for (IndexStruct stock : mIndexList) {
									if (stock.code.equals(code)) {
										// Starts the range from the index's high and low so the
										// chart covers them even before minute data reaches them.
										mPriceMax = stock.upPrice;
										mPriceMin = stock.downPrice;
										break;
									}
								}

								// decodeMinutePriceData reparses responseData from its start with
								// its own parser.
								boolean isZipData = nioResponse.isZip();
								decodeMinutePriceData(m2942CurrentPoint,
										responseData, isZipData);
							}
						}
					}
				}
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public void changeLookFace(LookFace face) {
		if (face != null) {
			// Set first, because the adapters' getView and updateRightLayout read mLookFace; a
			// null face changes nothing.
			mLookFace = face;
			switch (face) {
			case BLACK:
				if (mBottomSlideLayout != null) {
					mBottomSlideLayout
							.setBackgroundResource(R.drawable.theme_black_bottom_widget_bg);
				}
				if (mContentLayout != null) {
					mContentLayout
							.setBackgroundColor(0xff2e3137);
					mDividerTop.setBackgroundColor(getResources().getColor(
							R.color.theme_black_market_list_label_divider));
					mDividerMiddle
							.setBackgroundColor(getResources().getColor(
									R.color.theme_black_market_list_label_divider));
				}
				if (mIndexAdapterLeft != null && mIndexAdapterRight != null) {
					mIndexAdapterLeft.changeLookFace(face);
					mIndexAdapterRight.changeLookFace(face);
					mNameBgColor = 0xff1d2026;
					mNameColor = mContext.getResources().getColor(
							R.color.theme_black_stock_name);
					updateTopLayout();
					updateLayout();
				}
				if (mMinutePrice != null) {
					mMinutePrice.changeLookFace(face);
				}
				if (mMinuteDeals != null) {
					mMinuteDeals.changeLookFace(face);
				}
				if (mContentArrowImgView != null) {
					mContentArrowImgView
							.setImageResource(R.drawable.theme_black_dp_arrow_down);
				}
				mTabDivider1_mid.setBackgroundColor(getResources().getColor(
						R.color.theme_black_stockchart_divider_left));
				break;
			case WHITE:
				if (mBottomSlideLayout != null) {
					mBottomSlideLayout
							.setBackgroundResource(R.drawable.theme_white_bottom_widget_bg);
				}
				if (mContentLayout != null) {
					mContentLayout
							.setBackgroundColor(0xffffffff);
					mDividerTop.setBackgroundColor(getResources().getColor(
							R.color.theme_white_market_list_label_divider));
					mDividerMiddle
							.setBackgroundColor(getResources().getColor(
									R.color.theme_white_market_list_label_divider));
				}
				if (mIndexAdapterLeft != null && mIndexAdapterRight != null) {
					mIndexAdapterLeft.changeLookFace(face);
					mIndexAdapterRight.changeLookFace(face);
					mNameBgColor = 0xffcfdaf0;
					mNameColor = mContext.getResources().getColor(
							R.color.theme_white_stock_name);
					updateTopLayout();
					updateLayout();
				}
				if (mMinutePrice != null) {
					mMinutePrice.changeLookFace(face);
				}
				if (mMinuteDeals != null) {
					mMinuteDeals.changeLookFace(face);
				}
				if (mContentArrowImgView != null) {
					mContentArrowImgView
							.setImageResource(R.drawable.theme_white_dp_arrow_down);
				}
				mTabDivider1_mid.setBackgroundColor(getResources().getColor(
						R.color.theme_white_stockchart_divider_left));
				break;
			}
		}
	}

	/**
	 * The IRequestAdapterListener methods below only forward to requestAdapter.
	 */
	@Override
	public void registRequestListener(IRequest autoRequest) {
		requestAdapter.registRequestListener(autoRequest);

	}

	@Override
	public void removeRequest(IRequest request) {
		requestAdapter.removeRequest(request);
	}

	@Override
	public void sendRequest(IRequest request) {
		requestAdapter.sendRequest(request);
	}

	@Override
	public void setAutoRequest(IRequest autoRequest) {
		requestAdapter.setAutoRequest(autoRequest);

	}

	@Override
	public void setAutoRequestPeriod(long resquestPeriod) {
		requestAdapter.setAutoRequestPeriod(resquestPeriod);

	}

	/**
	 * Although declared last, it is created by the field initializers before the constructor body
	 * runs init, so the 2955 request sent from init already has it. Its callbacks feed the
	 * widget's own handlers.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleResponseEx(IRequest request, IResponse response) {
			AHBottomWidget.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(IRequest request) {
			AHBottomWidget.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(IRequest request, Exception exception) {
			AHBottomWidget.this.netException(request, exception);
		}
	};

}
