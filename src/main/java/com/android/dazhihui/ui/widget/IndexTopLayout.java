/*
 * Drives a home-screen header built from the layout it inflates: a two-cell index price grid, a
 * right-top hot-video stock flow, two menu shortcuts, and a dismissible banner ("cloud" frame) for
 * pushed strategy alerts or the morning opening message. start() builds one reusable binary
 * request and re-sends it every five seconds; handleResponse parses the reply into SelfStock items
 * and swaps them into the grid. updateFrom2955 and updateFrom2978 patch grid items in place from
 * other feeds. receiveCloudStrategyData(true) enables the banner paths: pushMessage fills it from
 * alerts, and requestOpeningInfo schedules an HTTP fetch between 9:25 and 10:00 whose result shows
 * the opening message. The shared field type records which content the banner holds, so each
 * delayed hide only closes its own content, and a per-day list of users stored in preferences
 * stops the opening message once a user has tapped or closed it.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.TokenManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;
import com.android.dazhihui.ui.model.stock.HotVideoVo;
import com.android.dazhihui.ui.model.stock.OpeningVo;
import com.android.dazhihui.ui.model.stock.RightTopManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.WarnVo;
import com.android.dazhihui.ui.model.stock.adapter.StockChartVideoAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.ImageUtil;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.news.NewsMoreListActivity;
import com.torvetor.news.presenter.NewsListPresenter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * 首页指数
 * 
 */
public class IndexTopLayout extends RelativeLayout implements IRequestListener,
		IRequestAdapterListener, RightTopManager.RecevierHotVideoDataListener, View.OnClickListener {
	/**
	 * 五秒钟请求一次
	 */
	private final static int DIV_TIME_INTERVAL = 5000;
	/**
	 * Public handle to the grid inside the hot-video flow; stays null until updateHotVideoUI
	 * receives a non-empty stock list.
	 */
	public GridView mIlvbGridView;
	// 网络请求事务
	private NioRequest mManualRequest;
	// 协议, 沪深指数代码
	private Vector<String> mHKZSCode;
	/**
	 * Grid of index cells; its item clicks open the chart for the matching entry in mGridItemList.
	 */
	private CustomGridView mHKGridView;
	private GridAdapter mGridAdpter;
	/**
	 * One SelfStock per grid cell, in sStockCodes order. handleResponse and setData replace the
	 * whole list, while the updateFrom methods change its elements in place; the adapter shows
	 * prices only while its size equals the label count.
	 */
	private ArrayList<SelfStock> mGridItemList = null;

	private View mDivider;
	private View mVDivider1;
	private View mVDivider2;
	private FrameLayout mFrameLayout;
	public View mIlvbRightTopView;
	/**
	 * Position i of this array labels the cell whose code is position i of sStockCodes, and its
	 * length (2) is the grid's cell count.
	 */
	private static final String[] sGridItemNames = { "上证", "创业" };
	private static final String[] sStockCodes = { "SH000001","SZ399006" };
	/**
	 * Delay in milliseconds between two sends of the index request, i.e. every 5 seconds.
	 */
	private int mAutoRefreshTime = DIV_TIME_INTERVAL;
	/**
	 * Runs on the thread that built this view, so each refresh tick runs on that thread's looper.
	 */
	private Handler mAutoFlipHandler = new Handler();
	// 周期定时器, 用于定时发请求
	private Runnable mAutoFlipRunnable = new Runnable() {
		// Does nothing until start() has built mManualRequest. Removing pending copies before
		// re-posting keeps a single 5-second chain alive even when start() has also posted this
		// runnable.
		@Override
		public void run() {
			if (mContext == null || mManualRequest == null) {
				return;
			}
			sendRequest(mManualRequest);
			mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
			mAutoFlipHandler.postDelayed(mAutoFlipRunnable, mAutoRefreshTime);
		}
	};
	public StockChartViewflow mStockChartViewflow;
	private StockChartVideoAdapter mStockChartVideoAdapter;
	
	private Handler mRecevierHotVideoDataHandler = new Handler();
	/**
	 * Reads the latest hot-video data: a non-empty stock list is kept in mData and drawn, an empty
	 * list hides the flow and its header, and null data leaves both views as they are.
	 */
	private Runnable mRecevierHotVideoDataRunnable = new Runnable() {
		public void run() {
			if (mContext == null) {
				return;
			}
			HotVideoVo mHotVideoVo = RightTopManager.getInstance().getData();
			if (mHotVideoVo != null) {
				ArrayList<HotVideoPushStockVo> mStockshort = mHotVideoVo.getStocklist();
				if(mStockshort != null && mStockshort.size() > 0){
					mData = mHotVideoVo;
					updateHotVideoUI(mData);
				
				}else{
					mStockChartViewflow.setVisibility(View.GONE);
					mIlvbRightTopView.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Last hot-video data that was drawn; it is set in the constructor from the cached copy.
	 */
	private HotVideoVo mData = null;

	/**
	 * While true, onClick ignores every tap on the two menu shortcuts.
	 */
	private boolean newStyle = false;
	/**
	 * Formats the alert time that replaces {0} in the alert template, for example 09:31.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
	/**
	 * Day key compared with the stored date that marks the opening message as closed or clicked.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Values for type: nothing shown, an alert or strategy, or the opening message.
	 */
	private final static int TYPE_NONE = 0;
    private final static int TYPE_WARN = 1;
    private final static int TYPE_OPENING = 2;
    //当前显示的是那种模型.0隐藏,1预警信息或者策略,2开盘资金流
    private int type = TYPE_NONE;
    /**
     * Row holding the grid and the menu shortcuts; its weight sum changes when news is not
     * supported.
     */
    private LinearLayout layContent;
	private View selfstock_menu_suggest;
	private View selfstock_menu_money;
	private TextView selfstock_menu_suggest_text;
	private TextView selfstock_menu_money_text;
	private ImageView selfstock_menu_suggest_image;
	private ImageView selfstock_menu_money_image;

	/**
	 * 300000 ms, so alert and opening banners hide themselves after five minutes.
	 */
	private final static long DURATION_AUTO_CLOSED = 300000;
	/**
	 * Alert currently shown. The delayed hide for an alert compares its own alert with this one,
	 * so with a newer alert stored it hides the banner only if vo.equals(warnVo) still holds.
	 */
	private WarnVo warnVo;
	private String stockCode;
	private String strategyUrl;
	/**
	 * Set by receiveCloudStrategyData; while false, requestOpeningInfo returns at once.
	 */
	private boolean requestOpening = false;
	/**
	 * When false, new alerts only replace the banner if an alert is already visible in it; set by
	 * setShowCloudStrategy.
	 */
	private boolean showBlackHorse = true;

	// 1. 构造参数
	private Context mContext;
	/**
	 * Inflates both the header layout and every grid cell.
	 */
	private LayoutInflater mInflater;
	/**
	 * Sets the TextView highlight color to transparent, so tapping a ClickableSpan leaves no
	 * colored box behind.
	 */
	private void avoidHintColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
		}
	}
	/**
	 * Opens the chart of the alerted stock (built with type 1) when a code is known, and hides the
	 * banner in either case.
	 */
	private View.OnClickListener clickStockListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(stockCode)) {
				StockVo stockVo = new StockVo("", stockCode, 1, false);
				Bundle b = new Bundle();
				b.putParcelable("stock_vo", stockVo);
				LinkageJumpUtil.gotoStockChart(getContext(), stockVo, b);
			}
			frameCloud.setVisibility(View.GONE);
		}
	};
	/**
	 * Opens the strategy page when the alert carried a URL; the banner hides even when the URL is
	 * empty.
	 */
	private View.OnClickListener clickStategyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(strategyUrl)) {
				LinkageJumpUtil.gotoPageAdv(strategyUrl, getContext(), null, null);
			}
			frameCloud.setVisibility(View.GONE);
		}
	};
	/**
	 * Latest opening record whose Result was 0; showOpeningInfo reads it.
	 */
	private OpeningVo.OpeningInfo openingInfo;
	private String openingInfoUrl;
	/**
	 * Only with a URL does a tap navigate, hide the banner and record today's tap for this user,
	 * so requestOpeningInfo stops fetching for them. With an empty URL the tap does nothing.
	 */
	private View.OnClickListener clickOpeningInfo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(openingInfoUrl)) {
				LinkageJumpUtil.gotoPageAdv(openingInfoUrl, getContext(), null, null);
				frameCloud.setVisibility(View.GONE);
				setClosedOrClick();
			}
		}
	};
	/**
	 * Closing the opening banner resets type, so its pending auto-hides do nothing, and records
	 * the close for today.
	 */
	private View.OnClickListener closeOpeningInfo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			frameCloud.setVisibility(View.GONE);
			type = TYPE_NONE;
			setClosedOrClick();
		}
	};
	/**
	 * Closing an alert only hides the banner and resets type; nothing is stored, so later alerts
	 * still show.
	 */
	private View.OnClickListener closeWarnStrategy = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			frameCloud.setVisibility(View.GONE);
			type = TYPE_NONE;
		}
	};


	// 2. 逻辑处理

	private PushManager.CloudStrategyLister listener = new PushManager.CloudStrategyLister() {
		// Receives strategy pushes once receiveCloudStrategyData(true) has registered this
		// listener.
		@Override
		public void pushMessage(final WarnVo vo) {
			// Accepts only MsgType 6 with MsgSubType 0, a non-null Param and non-empty msg text.
			if (vo == null || vo.Param == null || TextUtils.isEmpty(vo.msg) || vo.MsgType != 6
					|| vo.MsgSubType != 0) {
				return;
			}
			// Because msg is non-empty here, the result is null only when Param.Home is non-null
			// but empty.
			final SpannableString spannableString = getSpannableString(vo);
			if (spannableString == null) {
				return;
			}
			// && binds tighter than ||: the alert shows if showBlackHorse is true, or if the
			// banner already shows an alert. Example: showBlackHorse false with an opening banner
			// visible means the alert is dropped.
			if (showBlackHorse || frameCloud.getVisibility() == View.VISIBLE && type == TYPE_WARN) {
				warnVo = vo;
				if (frameCloud.getVisibility() != View.VISIBLE) {
					frameCloud.setVisibility(View.VISIBLE);
				}
				stockCode = vo.Param.Code;
				strategyUrl = vo.Param.URL;
				tvCloudMsg.setTextColor(Color.parseColor("#2f0900"));
				// A tap on the text or the frame opens the strategy page; only the span over the
				// stock name opens the chart.
				tvCloudMsg.setOnClickListener(clickStategyListener);
				frameCloud.setOnClickListener(clickStategyListener);

				tvCloudMsg.setText(spannableString);
				avoidHintColor(tvCloudMsg);
				// Without LinkMovementMethod the TextView does not forward taps to the
				// ClickableSpan.
				tvCloudMsg.setMovementMethod(LinkMovementMethod.getInstance());

				type = TYPE_WARN;
				ivCloseCloud.setOnClickListener(closeWarnStrategy);
				// Hides after five minutes only if this alert is still the one shown and no other
				// content has taken the banner.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (vo.equals(warnVo) && type == TYPE_WARN) {
							frameCloud.setVisibility(View.GONE);
						}
					}
				}, DURATION_AUTO_CLOSED);
			}
		}
	};

	/**
	 * Registered and removed together with the push listener; its callback does nothing.
	 */
	private ILoginListener loginListener = new ILoginListener() {
		@Override
		public void loginStatusChange(LoginStatus loginStatus) {
		}
	};

	/**
	 * Posted by requestOpeningInfo so that repeated calls can cancel and reschedule a single
	 * pending fetch.
	 */
	private Runnable requstOpeningInfoRunnable = new Runnable() {
		@Override
		public void run() {
			sendOpeningInfoRequest();
		}
	};

	/**
	 * Sends one HTTP request to the market cloud server carrying the user token and the local
	 * market token. The body is decoded with the platform default charset and passed to
	 * handleOpening. Any exception there is swallowed, and timeouts and network errors do nothing,
	 * so a failed fetch is not retried from here.
	 */
	private void sendOpeningInfoRequest() {

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setUrl(String.format(Locale.getDefault(), "http://%s/winatopen/todayinfo?usertoken=%s&token=%s",
				NetSettingConst.DZH_MARKET_CLOUD_SERVER, UserManager.getInstance().getToken(), TokenManager.getInstance().getMarketLocalToken()));
		httpRequest.setRequestListener(new IRequestListener() {
			@Override
			public void handleResponse(IRequest aRequest, IResponse aResponse) {
				try{
					if (aResponse != null && aResponse instanceof HttpResponse) {

						HttpResponse httpResponse = (HttpResponse) aResponse;
						byte[] buffer = httpResponse.getContent();
						if (buffer != null) {
							String data = new String(buffer);
							handleOpening(data);
						}

					}
				}catch (Exception ignored){}

			}

			@Override
			public void handleTimeout(IRequest aRequest) {

			}

			@Override
			public void netException(IRequest aRequest, Exception exception) {
			}
		});
		NetworkManager.getInstance().sendRequest(httpRequest);

	}


	/**
	 * Shows the opening message only when the record has both a URL and text and it is still
	 * before 10:00:00 today. Two hides are armed: one five minutes out on frameCloud and one at
	 * exactly 10:00. Example: shown at 9:58, the 10:00 hide fires after 120000 ms, before the
	 * 10:03 one. Whichever runs first while type is still TYPE_OPENING hides the banner and
	 * records it for today.
	 */
	private Runnable showOpeningInfo = new Runnable() {
		@Override
		public void run() {
			if (openingInfo == null || TextUtils.isEmpty(openingInfo.ClickURL) || TextUtils.isEmpty(openingInfo.Msg)) {
				return;
			}
			Date endDate = new Date();
			endDate.setHours(10);
			endDate.setMinutes(0);
			endDate.setSeconds(0);
			Date date = new Date();
			if (!date.before(endDate)) {
				return;
			}
			// Cancel first, so showing the message again restarts the five-minute timer instead of
			// stacking timers.
			frameCloud.removeCallbacks(closeCloudStrategyView);
			frameCloud.postDelayed(closeCloudStrategyView, DURATION_AUTO_CLOSED);
			if (frameCloud.getVisibility() != View.VISIBLE) {
				frameCloud.setVisibility(View.VISIBLE);
			}
			openingInfoUrl = openingInfo.ClickURL;
			tvCloudMsg.setTextColor(Color.parseColor("#2f0900"));
			tvCloudMsg.setText(openingInfo.Msg);
			tvCloudMsg.setOnClickListener(clickOpeningInfo);
			frameCloud.setOnClickListener(clickOpeningInfo);

			type = TYPE_OPENING;
			ivCloseCloud.setOnClickListener(closeOpeningInfo);

			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (frameCloud.getVisibility() != View.GONE && type == TYPE_OPENING) {
						frameCloud.setVisibility(View.GONE);
						setClosedOrClick();
					}
				}
			}, endDate.getTime() - date.getTime());
		}
	};

	/**
	 * Hides only while the banner still holds the opening message, so an alert that replaced it is
	 * left alone.
	 */
	private Runnable closeCloudStrategyView = new Runnable() {
		@Override
		public void run() {
			if (frameCloud.getVisibility() != View.GONE && type == TYPE_OPENING) {
				frameCloud.setVisibility(View.GONE);
				setClosedOrClick();
			}
		}
	};

	/**
	 * Gson parses the body; malformed JSON throws into the caller's catch. Only the first record
	 * counts: Result 0 shows it, 1 means no data, and 2 retries through requestOpeningInfo after
	 * 30 s. That call re-checks every gate and the time window. Any other value is ignored.
	 */
	private void handleOpening(String data) {
		String text = "handleOpening: " + data;
		Gson gson = new Gson();
		OpeningVo openingVo = gson.fromJson(data, OpeningVo.class);
		if (openingVo == null || openingVo.Data == null || openingVo.Data.RepDataWinAtOpenTodayInfo == null
				|| openingVo.Data.RepDataWinAtOpenTodayInfo.size() == 0) {
			return;
		}
		OpeningVo.OpeningInfo info = openingVo.Data.RepDataWinAtOpenTodayInfo.get(0);
		int result = info.Result;
		if (result == 0) {
			openingInfo = info;
			// View.post runs showOpeningInfo on the UI thread, whichever thread delivered the
			// response.
			IndexTopLayout.this.post(showOpeningInfo);
		} else if (result == 1) {
			// 无数据
		} else if (result == 2) {
			// 实时计算
			IndexTopLayout.this.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestOpeningInfo();
				}
			}, DURATION_NEXT_REQUEST);
		}
	}

	/**
	 * Retry delay while the opening data is still being computed: 30000 ms.
	 */
	private static final long DURATION_NEXT_REQUEST = 30000;

	/**
	 * Returns true only when the stored day equals today and the current user name is one of the
	 * '&'-separated stored names. Example: stored "u1&u2" and user "u2" give true; a null user
	 * name or an empty stored value gives false.
	 */
	private boolean isClosedOrClick() {
		PreferencesManager manager = PreferencesManager.getInstance();
		String date = manager.getString("KEY_CLOUD_STRATEGY", "KEY_TODAY_DATA");
		if (date != null && date.equals(dateFormat.format(new Date()))) {
			String name = UserManager.getInstance().getUserName();
			String value = manager.getString("KEY_CLOUD_STRATEGY", "KEY_TODAY_USER");
			if (TextUtils.isEmpty(value)) {
				return false;
			}
			String[] split = value.split("&");
			if (split == null || name == null) {
				return false;
			}
			for (int i = 0; i < split.length; i++) {
				if (name.equals(split[i])) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Always stores today as the day. On the same day the user is appended after '&', and on a new
	 * day the list restarts with this user alone. Example: "u1" becomes "u1&u2" the same day, and
	 * just "u2" the next day. Repeated calls append the same name again.
	 */
	private void setClosedOrClick() {
		PreferencesManager manager = PreferencesManager.getInstance();
		String dateToday = manager.getString("KEY_CLOUD_STRATEGY", "KEY_TODAY_DATA");
		String dateNew = dateFormat.format(new Date());
		manager.setString("KEY_CLOUD_STRATEGY", "KEY_TODAY_DATA", dateNew);
		String name = UserManager.getInstance().getUserName();
		String value;
		if (dateNew.equals(dateToday)) {
			String userName = manager.getString("KEY_CLOUD_STRATEGY", "KEY_TODAY_USER");
			value = userName == null ? "" : userName;
			value += "&";
		} else {
			value = "";
		}

		value += name;
		manager.setString("KEY_CLOUD_STRATEGY", "KEY_TODAY_USER", value);
	}


	public IndexTopLayout(Context context) {
		this(context, null);
	}

	public IndexTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors chain into this one. It builds one SelfStock per code (selfType
	 * 3, not loanable), so the grid has cells before any response. It then wires the grid and the
	 * menus, adds the hot-video flow, and draws cached hot-video and index data. The banner views
	 * are looked up last, and only the banner code paths use them.
	 */
	public IndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.index_top_layout, this);

		layContent = (LinearLayout) this.findViewById(R.id.content);

		mHKZSCode = new Vector<String>();
		mGridItemList = new ArrayList<SelfStock>();

		for (int i = 0; i < sStockCodes.length; i++) {
			mHKZSCode.add(sStockCodes[i]);
			SelfStock stock = new SelfStock();
			stock.setStockCode(sStockCodes[i]);
			stock.selfType = 3;
			stock.setLoanable(false);
			mGridItemList.add(stock);
		}
		// 沪深
		mHKGridView = (CustomGridView) findViewById(R.id.hkMarketGrid);
		mGridAdpter = new GridAdapter();
		mHKGridView.setAdapter(mGridAdpter);
		// Ignores positions outside the list. Positions 0 and 1 report their own statistic and
		// click IDs, then the chart opens from that cell's name, code, type and loanable flag.
		mHKGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (mGridItemList == null
						|| mGridItemList.size() <= position || position < 0) {
					return; 
				}
				if (position == 0) {
					Functions.statisticsUserAction(
							"",
							1244);
					DzhApplication.getAppInstance().buryPointClick(3000);
				} else if (position == 1) {
					Functions.statisticsUserAction(
							"",
							1245);
					DzhApplication.getAppInstance().buryPointClick(3001);
				}
				StockVo stockVo = new StockVo(
						mGridItemList.get(position).getStockName(),
						mGridItemList.get(position).getStockCode(),
						mGridItemList.get(position).getType(),
						mGridItemList.get(position).isLoanable());
				Bundle b = new Bundle();
				b.putParcelable("stock_vo", stockVo);
				LinkageJumpUtil.gotoStockChart(mContext, stockVo, b);
			}
		});
		mHKGridView.setFullDivider(true);

		mDivider = this.findViewById(R.id.divider);
		mVDivider1 = findViewById(R.id.vertical_divider_1);
		mVDivider2 = findViewById(R.id.vertical_divider_2);

		mFrameLayout = (FrameLayout) findViewById(R.id.frame);

		mIlvbRightTopView = findViewById(R.id.ilvb_right_top_view);
		selfstock_menu_money_text = (TextView) this.findViewById(R.id.selfstock_menu_money_text);
		selfstock_menu_suggest_text = (TextView) this.findViewById(R.id.selfstock_menu_suggest_text);
		selfstock_menu_money_image = (ImageView) this.findViewById(R.id.selfstock_menu_money_image);
		selfstock_menu_suggest_image = (ImageView) this.findViewById(R.id.selfstock_menu_suggest_image);
		selfstock_menu_suggest = findViewById(R.id.selfstock_menu_suggest);

		// Without news support the suggest shortcut is hidden and the grid takes weight 3 of a
		// total of 4.
		if (!DzhConstCustom.isSupportNews()) {
			layContent.setWeightSum(4.0f);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHKGridView.getLayoutParams();
			params.weight = 3.0f;
			mHKGridView.setLayoutParams(params);
			selfstock_menu_suggest.setVisibility(View.GONE);
		}


		selfstock_menu_money = findViewById(R.id.selfstock_menu_money);
		selfstock_menu_suggest.setOnClickListener(this);
		selfstock_menu_money.setOnClickListener(this);
		
		// Created in code and added to the frame; it must exist before updateHotVideoUI, which
		// uses it directly.
		mStockChartViewflow = new StockChartViewflow(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mFrameLayout.addView(mStockChartViewflow, params);
		mStockChartViewflow.setType(StockChartViewflow.ShowType.HOME);
		mData = RightTopManager.getInstance().getData();
		updateHotVideoUI(mData);
		mHKGridView.setWhiteDrawable(new ColorDrawable(getResources().getColor(R.color.theme_white_market_list_head_divider)));

		// One Toast is made here and reused, so repeated errors replace its text instead of
		// queuing new toasts.
		mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		SelfSelectedStockManager ssmanager = SelfSelectedStockManager .getInstance();
		Vector<SelfStock> positionStockVector = ssmanager.getIndexStockVector();
		// Prefills grid prices from index data held by SelfSelectedStockManager, before the first
		// response arrives.
		if(positionStockVector != null && positionStockVector.size() > 0){
			for (SelfStock stock : positionStockVector) {
				updateFrom2955(stock);
			}
		}

        ivRedFirst = findViewById(R.id.iv_red_first);
        ivRedSecond = findViewById(R.id.iv_red_second);
        frameCloud = findViewById(R.id.frame_cloud);
        divider2 = findViewById(R.id.divider2);
        ivCloseCloud = (ImageView) findViewById(R.id.iv_close_cloud);
        tvCloudMsg = (TextView) findViewById(R.id.tv_cloud_msg);
	}

    /**
     * Span that forwards taps to the given listener and clears the highlight on the tapped view.
     */
    public class Clickable extends ClickableSpan implements OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
            avoidHintColor(v);
        }

        /**
         * The parent sets the link styling, then underline and shadow are removed; the color comes
         * from a separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {    // 改变颜色
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Fills the alert template (Home, or msg when Home is null): {0} becomes the HH:mm time, {2}
     * the strategy and {1} the stock name. The first occurrence of the name is made clickable and
     * colored. Example: "{0} {1} hit {2}" with name N and strategy S gives "09:31 N hit S", with
     * the span over index 6 to 7.
     */
    private SpannableString getSpannableString(WarnVo warnVo) {
        WarnVo.ParamData param = warnVo.Param;
        String name = param.Name;
        String strategy = param.Strategy;
        // Time is in seconds; the 1000L factor makes the product long, so milliseconds do not
        // overflow.
        Date date = new Date(warnVo.Param.Time * 1000L);
        String format = sdf.format(date);
        String home = warnVo.Param.Home;
        if(home == null){
            home = warnVo.msg;
        }
        if(TextUtils.isEmpty(home)){
            return null;
        }
        String replace = home.replace("{0}", format);
        if(strategy != null){
            replace = replace.replace("{2}", strategy);
        }
        SpannableString spannableString;
        if(name != null){
            String msg = replace.replace("{1}", name);
            spannableString = new SpannableString(msg);
            int indexOf = msg.indexOf(name);
            int length = indexOf + name.length();
            // indexOf is -1 when the filled text does not contain the name, for example a template
            // without {1}; no span is added then.
            if (indexOf != -1) {
                spannableString.setSpan(new Clickable(clickStockListener), indexOf, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#b13a1e")), indexOf, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString = new SpannableString(replace);
        }
        return spannableString;
    }

    /**
     * Grid adapter with one cell per label; it reads cell data from the enclosing view's list
     * instead of getItem. It recycles views through Holder tags.
     */
    public class GridAdapter extends BaseAdapter {
		public GridAdapter() {
		}

		@Override
		public int getCount() {
			return getGridItemNames().length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Label color follows the current look face from SettingManager on every bind. Price and
		 * change are written only while the list size matches the label count; otherwise only the
		 * label is set.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;

			if (convertView == null) {
				holder = new Holder();
				
				convertView = getInflater().inflate(R.layout.selfstock_index_grid_item, null);
				holder.setName((TextView) convertView.findViewById(R.id.market_label_title));
				holder.setPrice((TextView) convertView.findViewById(R.id.indexPrice));
				holder.setZf((TextView) convertView.findViewById(R.id.indexZf));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			if(SettingManager.getInstance().getLookFace() == LookFace.WHITE){
				holder.getName().setTextColor(
						getResources().getColor(R.color.theme_white_market_list_item_stock_name));
			}else{
				holder.getName().setTextColor(
						getResources().getColor(R.color.theme_black_market_list_item_stock_name));
			}
			

			if (getGridItemList() != null
					&& getGridItemList().size() == getGridItemNames().length) {

				holder.getName().setText(getGridItemNames()[position]);

				holder.getPrice().setText(getGridItemList().get(position).getZx());
				holder.getZf().setText(getGridItemList().get(position).getZf());

				holder.getPrice().setTextColor(getGridItemList().get(position).getColor());
				holder.getZf().setTextColor(getGridItemList().get(position).getColor());;
			} else {
				holder.getName().setText(getGridItemNames()[position]);
			}
			return convertView;
		}

		/**
		 * Caches the three TextViews of one cell so recycled views skip findViewById.
		 */
		public class Holder {
			private TextView name;
			private TextView price; 
			private TextView zf;

			public TextView getPrice() {
				return price;
			}

			public void setPrice(TextView price) {
				this.price = price;
			}

			public TextView getZf() {
				return zf;
			}

			public void setZf(TextView zf) {
				this.zf = zf;
			}

			public TextView getName() {
				return name;
			}

			public void setName(TextView name) {
				this.name = name;
			}

		}

		/**
		 * The argument is not read; re-binding makes getView pick up the current look face.
		 */
		public void changeLookFace(LookFace lookFace) {
			notifyDataSetChanged();
		}

	}

	private LayoutInflater getInflater() {
		return mInflater;
	}

	private static String[] getGridItemNames() {
		return sGridItemNames;
	}

	private ArrayList<SelfStock> getGridItemList() {
		return mGridItemList;
	}

	/**
	 * Banner views, found at the end of the constructor.
	 */
	private View ivRedFirst;
	private View ivRedSecond;
	private View frameCloud;
	private View divider2;
	private ImageView ivCloseCloud;
	private TextView tvCloudMsg;

	/**
	 * Builds the index request once, marks it reusable and registers it, then posts the refresh
	 * runnable at once. The first send is immediate, with one every five seconds after it. Each
	 * call also adds this view as a hot-video listener; onDestoy removes it.
	 */
	public void start() {

		if (mManualRequest == null) {
			mManualRequest = getRequest();
			mManualRequest
					.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
			mManualRequest.setReusable(true);
			registRequestListener(mManualRequest);
		}
		mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
		mAutoFlipHandler.post(mAutoFlipRunnable);

		RightTopManager.getInstance().addRecevierHotVideoDataListenerList(this);
		if (mStockChartViewflow.getVisibility() == View.VISIBLE) {
			mStockChartViewflow.resetPositon();
		}
	}

	/**
	 * Stops only the index refresh; hot-video and banner listeners stay registered.
	 */
	public void stop() {
		mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
	}

	// 3. 网络请求
	private NioRequest getRequest() {
		// Single protocol-2955 request holding two shorts followed by the code vector.
		// handleResponse accepts a reply only when its first short echoes 107.
		WrapRequest[] wraps = new WrapRequest[1];
		wraps[0] = new WrapRequest(2955);
		wraps[0].writeShort((short) 107);
		wraps[0].writeShort((short) 0x0000);
		wraps[0].writeVector(mHKZSCode);
		wraps[0].setWhatThis("自选上面-指数-沪-深-创");
		return new NioRequest(wraps);
	}
	/**
	 * Handles only replies to mManualRequest. Each record is read in a fixed order: two strings,
	 * two bytes, then six ints. Every field must be read to stay aligned with the next record,
	 * even ones not copied into the stock. Each parsed stock also updates
	 * SelfSelectedStockManager. The grid list is swapped only when the record count equals the
	 * label count (2), so a partial reply leaves the old prices. Any parse or cast exception is
	 * swallowed.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		try { 
			if (request == mManualRequest) {
				NioResponse dataResponse = (NioResponse) response;
				if (dataResponse == null) {
					return;
				}
				NioResponse.ResponseData data = dataResponse.getData();
				if (data != null) {
					if (data.protocolType == 2955) {
						ParseResponse res = new ParseResponse(data.data);
						int tag = res.readShort();
						int count = res.readShort();
						int flag = res.readShort();
						int len = res.readShort();
						ArrayList<SelfStock> temp = new ArrayList<SelfStock>();
						if (tag == 107 && count == 0) {
							for (int j = 0; j < len; j++) {
								SelfStock stock = new SelfStock();
								stock.selfType = 3;
								String code = res.readString();
								String name = res.readString();
								stock.setStockCode(code);
								stock.setStockName(name);

								int decl = res.readByte();
								// This local type shadows the banner field type, so parsing never
								// changes the banner state.
								int type = res.readByte();
								int zs = 0;
								zs = res.readInt();
								int uplen = res.readInt();
								int zx = res.readInt();
								int upamp = res.readInt();
								int upper = res.readInt();
								int cje = res.readInt();
								stock.setDecl(decl);
								stock.setType(type);
								stock.setZs(zs);
								stock.setZxData(zx);
								stock.setCje(cje);
								stock.setLoanable(false);
								temp.add(stock);
								SelfSelectedStockManager.getInstance().updateIndexStock(stock);
							}
							if (temp.size() == sGridItemNames.length) {
								mGridItemList = temp;
								if (mGridAdpter != null) {
									mGridAdpter.notifyDataSetChanged();
								}
							}

						}
						res.close();
					}
				}
			}
		}catch (Exception e){return;}

	}

	/**
	 * A timeout does nothing; the next five-second tick sends again.
	 */
	@Override
	public void handleTimeout(IRequest request) {

	}

	/**
	 * Network errors only show a short toast; the refresh chain keeps running.
	 */
	@Override
	public void netException(IRequest request, Exception exception) {
		showShortToast(R.string.request_data_exception);
	}

    /**
     * Acts only on the two grid codes. It copies close, latest price, decimals, type and volume
     * into the matching cell and redraws the grid.
     */
    public void updateFrom2955(SelfStock positionStock) {
        if (positionStock == null) {
            return;
        }
        if (sStockCodes[0].equals(positionStock.getCode()) || sStockCodes[1].equals(positionStock.getCode())) {
            if (mGridAdpter != null && mGridItemList != null) {
                for (int i = 0; i < mGridItemList.size(); i++) {
                    SelfStock stock = (SelfStock) mGridItemList.get(i);
                    if (stock != null && positionStock.getCode().equals(stock.code)) {
                        stock.setDecl(positionStock.getDecLen());
                        stock.setType(positionStock.getType());
                        stock.setZs(positionStock.getClosePrice());
                        stock.setZxData(positionStock.getLatestPrice());
                        stock.setCje(positionStock.getTradeVolumn());
                        stock.setLoanable(false);
                        mGridAdpter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
	 * 用大盘指数推送过来的值刷新对应的指数
	 */
	public void updateFrom2978(String code,int type, int decLen, int uplen,
			int upper, int color, int zxjg, int zdf, int cjl) {
		// Only decimals, type, latest price and volume are copied; the previous close stays as the
		// last 2955 data set it.
		if (sStockCodes[0].equals(code) || sStockCodes[1].equals(code)) {
			if (mGridItemList != null && mGridAdpter != null) {
				for (int i = 0; i < mGridItemList.size(); i++) {
					SelfStock stock = (SelfStock) mGridItemList.get(i);
					if (stock != null && code.equals(stock.code)) {
						stock.setDecl(decLen);
						stock.setType(type);
						stock.setZxData(zxjg);
						stock.setCje(cjl);
						mGridAdpter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private Toast mToast;

	/**
	 * Skips the toast when there is no context, the Activity is finishing, or the string resource
	 * is empty.
	 */
	public void showShortToast(int res) {
		
		if(mContext == null){
			return;
		}
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		}
		String resStr = mContext.getResources().getString(res);
		if (mToast != null && !TextUtils.isEmpty(resStr)) {
			mToast.setText(resStr);
			mToast.show();
		}
	}
	
	// 4. 请求事务 begin
	public RequestAdapter requestAdapter = new RequestAdapter() {
		// The adapter reports results through these Ex hooks, which forward to this view's
		// handlers, so requests registered through registRequestListener reach handleResponse.
		@Override
		public void handleResponseEx(IRequest req, IResponse resp) {
			handleResponse(req, resp);
		}

		@Override
		public void handleTimeoutEx(IRequest request) {
			handleTimeout(request);
		}

		@Override
		public void netExceptionEx(IRequest request, Exception ex) {
			netException(request, ex);
		}
	};

	/**
	 * These IRequestAdapterListener methods delegate to requestAdapter.
	 */
	@Override
	public void sendRequest(IRequest request) {
		requestAdapter.sendRequest(request);
	}

	@Override
	public void setAutoRequest(IRequest request) {
		requestAdapter.setAutoRequest(request);
	}

	@Override
	public void setAutoRequestPeriod(long milliSecond) {
		requestAdapter.setAutoRequestPeriod(milliSecond);
	}

	@Override
	public void registRequestListener(IRequest request) {
		requestAdapter.registRequestListener(request);
	}

	@Override
	public void removeRequest(IRequest request) {
		requestAdapter.removeRequest(request);
	}
	
	/**
	 * The suggest shortcut opens the self-stock news list titled from resources, or from the
	 * current group name plus "新闻" when self groups are supported. The money shortcut opens the
	 * money list intent. Both report their own statistic and click IDs first.
	 */
	@Override
	public void onClick(View v) {
		if (v == null || getContext() == null || newStyle) {
			return;
		}
		int id = v.getId();
		if (id == R.id.selfstock_menu_suggest) {
			Functions.statisticsUserAction("", 1148);
			DzhApplication.getAppInstance().buryPointClick(3002);
			Intent intent = new Intent(mContext, NewsMoreListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "1");
			bundle.putInt("type", NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.getType());
			String name = mContext.getResources().getString(R.string.stock_self_news);
			if (DzhConstCustom.isSupportSelfGroup()) {
				name = SelfGroupManager.getInstance().getCurName() + "新闻";
			}
			bundle.putString("name", name);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else if (id == R.id.selfstock_menu_money) {
			Functions.statisticsUserAction("", 1186);
			DzhApplication.getAppInstance().buryPointClick(3003);
			mContext.startActivity(Functions.getMoneyListIntent(mContext));
		}
	}

	

	/** 请求开盘信息 */
	public void requestOpeningInfo() {
		// Passes only when enabled, when bit 24 of the limit right is set, and when the user has
		// not closed or tapped today. Example: a limit right of 0x01000000 gives (value >>> 24) &
		// 1 == 1. Between 9:25:00 and 10:00:00 it fetches after 1 s. Before 9:25 it waits until
		// then, for example 1500000 ms from 9:00. Later it schedules nothing. Outside the window
		// it also hides an opening banner. At exactly 9:25:00.000, neither after nor before holds,
		// so only the hide check runs.
		if (!requestOpening) {
			return;
		}
		if (((UserManager.getInstance().getLimitRight() >>> 24) & 1) != 1) {
			// 黑马权限
			return;
		}

		if (isClosedOrClick()) {
			// 今日资金流已点击/关闭
			return;
		}
		Date date = new Date();
		Date startDate = new Date(date.getTime());
		startDate.setHours(9);
		startDate.setMinutes(25);
		startDate.setSeconds(0);
		Date endDate = new Date(date.getTime());
		endDate.setHours(10);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		if (date.after(startDate) && date.before(endDate)) {
			// 请求数据
			removeCallbacks(requstOpeningInfoRunnable);
			postDelayed(requstOpeningInfoRunnable, 1000);
		} else {
			if (date.before(startDate)) {
				// 等待请求数据
				removeCallbacks(requstOpeningInfoRunnable);
				postDelayed(requstOpeningInfoRunnable, startDate.getTime() - date.getTime());
			}

			if (type == TYPE_OPENING) {
				if (frameCloud.getVisibility() != View.GONE) {
					frameCloud.setVisibility(View.GONE);
				}
			}
		}
	}

	/** 云策略数据(预警信息/策略预警 黑马名单) */
	public void receiveCloudStrategyData(boolean requestData) {

		// Adds or removes the push and login listeners and sets the opening switch; it does not
		// start a fetch itself.
		if (requestData) {
			PushManager.getInstance().addCloudStrategyListener(listener);
			UserManager.getInstance().addLoginListener(loginListener);
		} else {
			PushManager.getInstance().removeCloudStrategyListener(listener);
			UserManager.getInstance().removeLoginListener(loginListener);
		}
		// 设置开关
		requestOpening = requestData;

	}

	/**
	 * Affects only alerts that arrive later, through the check in pushMessage.
	 */
	public void setShowCloudStrategy(boolean showBlackHorse) {
		this.showBlackHorse = showBlackHorse;
	}

	/**
	 * With a non-empty stock list it shows the flow and header. It then sets the flow's own
	 * adapter to type 1, binds it to the flow's grid and feeds it the list. Null data or an empty
	 * list hides both views.
	 */
	public void updateHotVideoUI(HotVideoVo mHotVideoVo){
		if (mHotVideoVo != null) {
			ArrayList<HotVideoPushStockVo> mStockList = mHotVideoVo.getStocklist();
			if(mStockList != null && mStockList.size() >0){
				mStockChartViewflow.setVisibility(View.VISIBLE);
				mIlvbRightTopView.setVisibility(View.VISIBLE);

				mStockChartVideoAdapter = (StockChartVideoAdapter) mStockChartViewflow.getAdapter();
				mStockChartVideoAdapter.setType(1);
				mIlvbGridView = mStockChartViewflow.getmHotViewFlow();
				mIlvbGridView.setAdapter(mStockChartVideoAdapter);
				mStockChartVideoAdapter.setHotData(mStockList);
				mStockChartViewflow.setHotvideoData(mStockList);
			}else{
				mStockChartViewflow.setVisibility(View.GONE);
				mIlvbRightTopView.setVisibility(View.GONE);
			}
		}else{
			mStockChartViewflow.setVisibility(View.GONE);
			mIlvbRightTopView.setVisibility(View.GONE);
		}
	}
	/**
	 * Replaces the list without notifying the adapter, so the grid shows it on its next bind.
	 */
	public void setData(ArrayList<SelfStock> list) {
		mGridItemList = list;
	}

	/**
	 * Called on new hot-video data. When the "isShowHotVide" flag in "DzhPush" preferences is
	 * false (its default), everything is hidden. Otherwise show type "1" schedules a redraw and
	 * any other type hides. Null data changes nothing.
	 */
	@Override
	public void recevierData() {
		HotVideoVo mHotVideoVo = RightTopManager.getInstance().getData();
		if (mHotVideoVo != null) {
			ArrayList<HotVideoPushStockVo> mStockList = mHotVideoVo.getStocklist();
			String showType = mHotVideoVo.getShowType();
			SharedPreferences preferences = mContext.getSharedPreferences("DzhPush",Context.MODE_PRIVATE);
			boolean isShowHotVide = preferences.getBoolean("isShowHotVide", false);
			if(!isShowHotVide){
				mStockChartViewflow.setVisibility(View.GONE);
				mIlvbRightTopView.setVisibility(View.GONE);
				return;
			}
			if(!TextUtils.isEmpty(showType) && showType.equals("1")){
				mRecevierHotVideoDataHandler.removeCallbacks(mRecevierHotVideoDataRunnable);
				// An uptime of 0 is already past, so the Handler runs the redraw at the next turn
				// of its queue.
				mRecevierHotVideoDataHandler.postAtTime(mRecevierHotVideoDataRunnable, 0);
			}else{
				mStockChartViewflow.setVisibility(View.GONE);
				mIlvbRightTopView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * true redraws from the cached data the same way recevierData does; false hides the flow and
	 * its header.
	 */
	public void upHotVideoPushView(boolean showVideo) {
		if(showVideo){
			mRecevierHotVideoDataHandler.removeCallbacks(mRecevierHotVideoDataRunnable);
			mRecevierHotVideoDataHandler.postAtTime(mRecevierHotVideoDataRunnable, 0);
		
		}else{
			mStockChartViewflow.setVisibility(View.GONE);
			mIlvbRightTopView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * 注销
	 */
	public void onDestoy(){
		// Removes the hot-video listener and any pending redraw. The index refresh is cancelled
		// only by stop(), and push listeners only by receiveCloudStrategyData(false).
		RightTopManager.getInstance().removeRecevierHotVideoDataListenerList(this);
		mRecevierHotVideoDataHandler.removeCallbacks(mRecevierHotVideoDataRunnable);
		
	}

	/**
	 * WHITE sets plain colors and original icons, while BLACK uses drawables and icons tinted with
	 * the black stock-name color. The divider and menu block runs only when mDivider was found. A
	 * null look face returns at once, and any other value changes nothing.
	 */
	public void changeLookFace(LookFace lookFace) {
		if (lookFace == null) {
			return;
		}
		switch (lookFace) {
			case WHITE:
				if (mHKGridView != null)
					mHKGridView.changeLookFace(lookFace);
				if (mGridAdpter != null) {
					mGridAdpter.changeLookFace(lookFace);
				}
				if (mDivider != null) {
					mDivider.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_head_divider));
					divider2.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_head_divider));

					mVDivider1.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_head_divider));
					mVDivider2.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_head_divider));
					
					
					selfstock_menu_suggest_text.setTextColor(getResources().getColor(R.color.theme_white_stock_name));
					selfstock_menu_money_text.setTextColor(getResources().getColor(R.color.theme_white_stock_name));
					selfstock_menu_suggest_image.setImageDrawable(ImageUtil.getOriginDrawable(mContext, R.drawable.selfstock_menu_suggest));
					selfstock_menu_money_image.setImageDrawable(ImageUtil.getOriginDrawable(mContext, R.drawable.selfstock_menu_money));

					selfstock_menu_suggest.setBackgroundResource(R.drawable.theme_white_gridview_selected_bg);
					selfstock_menu_money.setBackgroundResource(R.drawable.theme_white_gridview_selected_bg);
				}

				if (mStockChartViewflow != null) {
					mStockChartViewflow.changeLookFace(lookFace);
				}
				if (mStockChartVideoAdapter != null) {
					mStockChartVideoAdapter.notifyDataSetChanged();
				}
				
				break;
			case BLACK:
				if (mHKGridView != null)
					mHKGridView.changeLookFace(lookFace);
				if (mGridAdpter != null) {
					mGridAdpter.changeLookFace(lookFace);
				}
				if (mDivider != null) {
					mDivider.setBackgroundResource(R.drawable.theme_black_gridview_divider_bg);
					divider2.setBackgroundResource(R.drawable.theme_black_gridview_divider_bg);

					mVDivider1.setBackgroundResource(R.drawable.theme_black_gridview_divider_bg);
					mVDivider2.setBackgroundResource(R.drawable.theme_black_gridview_divider_bg);
					
					selfstock_menu_suggest_text.setTextColor(getResources().getColor(R.color.theme_black_stock_name));
					selfstock_menu_money_text.setTextColor(getResources().getColor(R.color.theme_black_stock_name));
					selfstock_menu_suggest_image.setImageDrawable(ImageUtil.getFilterDrawable(mContext, R.drawable.selfstock_menu_suggest, getResources().getColor(R.color.theme_black_stock_name)));
					selfstock_menu_money_image.setImageDrawable(ImageUtil.getFilterDrawable(mContext, R.drawable.selfstock_menu_money, getResources().getColor(R.color.theme_black_stock_name)));

					selfstock_menu_suggest.setBackgroundResource(R.drawable.theme_black_gridview_selected_bg);
					selfstock_menu_money.setBackgroundResource(R.drawable.theme_black_gridview_selected_bg);
				}

				if (mStockChartViewflow != null) {
					mStockChartViewflow.changeLookFace(lookFace);
				}
				if (mStockChartVideoAdapter != null) {
					mStockChartVideoAdapter.notifyDataSetChanged();
				}
				
				break;
			default:
				break;
		}

	}
}
