/*
 * Shows new-share query records for a chosen date range as a paged list that grows by pull-up
 * loading. onCreateView finds the views, registers listeners, loads the column dictionary and
 * sends the first page request. The week, month and three-month tabs, the date picker result and
 * the refreshView callback all reset paging through refreshTable and then call sendXgph.
 * handleResponse appends each page to both MyAdapter (card rows under a header) and NewInfoAdapter
 * (dictionary layout), and queryStyle decides which one is on screen. sDate, eDate, new_beginID,
 * nextBeginId, number, totalCount, hasMoreData and key1972 are the paging state shared by these
 * methods.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchOnClickListener;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.RefreshView;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股中签
 */
public class NewStockPhcx extends DelegateBaseFragment implements RefreshView,ListSwitchOnClickListener {
	private DzhRefreshListView refreshListView;
	private ListView mListView;
	private LinearLayout llHeader;
	private MyAdapter adapter;
	private NewInfoAdapter newInfoAdapter;
	private TextView tab_week;
	private TextView tab_one_month;
	private TextView tab_three_month;
	/** 开始日期 */
	private String sDate = "";
	/** 终止日期 */
	private String eDate = "";
	private TextView dateShowTv;
	private ImageView img_SelectDate;
	private LinearLayout ll_show_date;
	/**
	 * Rows from every loaded page in order, backing MyAdapter; only refreshTable empties it.
	 */
	private List<NewStockQueryModel> mSingleInfos = new ArrayList<NewStockQueryModel>();
	private View rootView;
	private TextView mDealDate;
	private TextView mStockNameAndCode;
	private TextView mStartAndNum;
	private TextView mTips;
	private ImageView mNorecordImage;
	/**
	 * Only consulted while totalCount is -1, where a full page is the sole hint that another page
	 * exists.
	 */
	private boolean hasMoreData;
	/**
	 * Compared with the type argument to choose the 1026 filter value: NEW_STOCK sends "1" and
	 * NEW_DEBT sends "2".
	 */
	public static final int NEW_STOCK = 0;
	public static final int NEW_DEBT = 1;
	private boolean isContainKZZ = false;// 是否包含可转债
	private int type = -1;// 查询类型：新股或新债
	// 每页条数
	public int number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
	/**
	 * Offset of the page being requested, sent as field 1206 and passed to NewInfoAdapter with
	 * each response.
	 */
	private int new_beginID = 0;
	/**
	 * Row total reported in field 1289 of the last response; -1 means the server gave none.
	 */
	public int totalCount = -1;
	/**
	 * Offset of the next page. Example: the first page covers 0 to 19 and leaves this at 20; a
	 * pull-up sets new_beginID to 20 and number to 10, which moves this to 30.
	 */
	public int nextBeginId = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
	/**
	 * Value of field 1972 taken from the previous response and sent back with the next request;
	 * refreshTable clears it.
	 */
	private String key1972;
	public String[] headers, fields;
	/**
	 * 0, 1 or 2 for the highlighted tab; -1 after a custom range, so any tab click queries again.
	 */
	public int selectedTab = -1;
	private int dp2px10;
	/**
	 * Registered on the date image in registerListener. The btn_query branch compares digit date
	 * strings of equal length in year-month-day order, where lexical order matches date order.
	 */
	private View.OnClickListener oncLickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_query:
				if (sDate.compareTo(eDate) > 0) {
					promptTrade("　　起始日期不能比结束日期晚。");
					return;
				} else {
					refreshTable();
					break;
				}
			case R.id.img_date:
				// Opens the picker with the current range; the choice comes back through
				// onActivityResult.
				Intent intent = new Intent();
				intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
				intent.putExtra("parm_sDate", Util.formatDate2(sDate));
				intent.putExtra("parm_eDate", Util.formatDate2(eDate));
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};

	public static class NormalQueryObj {
		public int startDate = 0;
		public int endDate = 0;
		public int style;
	}

	/**
	 * Latest list request; handleResponse ignores responses to any other request by comparing
	 * references.
	 */
	private TradeNioRequest request_list = null;

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// Runs before the null check so the pull spinner stops even when no response arrived.
		refreshListView.onRefreshComplete(true);
		if (response == null) {
			return;
		}
		if (request == request_list) {
			TradeNioResponse response_ = (TradeNioResponse) response;
			TradePack pack = response_.getTradePack();
			if (!TradePack.existDB(pack, getActivity())) {
				return;
			}
			DataHolder holder = DataHolder.getFrom(pack.getData());
		
			// On a server error the rows already loaded stay; only the empty image and a centred
			// toast with the server message are shown.
			if (!holder.isOK()) {
				mNorecordImage.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				Toast toast = Toast.makeText(getActivity(),
						holder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				adapter.notifyDataSetChanged();
				newInfoAdapter.notifyDataSetChanged();
				return;
			}

			int count = holder.getRowCount();
			// hasMoreData is true only after a full page with no known total, so an empty page
			// here means paging has ended.
			if (hasMoreData && count == 0) {
				hasMoreData = false;
				showShortToast("没有更多数据了");
				return;
			}
			this.totalCount = holder.getInt("1289");
			// With no total, a full page implies more rows. Example: number 10 and 10 rows sets it
			// true; 7 rows sets it false.
			if (totalCount == -1) {
				if (count == number)
					hasMoreData = true;
				else
					hasMoreData = false;
			}

			if (count == 0) {
				mNorecordImage.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				newInfoAdapter.notifyDataSetChanged();
			} else {
				// The next cursor comes from the last row when isSMTrade is true and from the
				// first row otherwise.
				if (DzhConstCustom.isSMTrade()) {
					key1972 = holder.getString(count - 1, "1972");
				} else {
					key1972 = holder.getString(0, "1972");
				}
				mNorecordImage.setVisibility(View.GONE);
				// Fields 0 to 4 follow the dictionary order that labels the header. Rows are
				// appended, not replaced, so pages build up.
				for (int row = 0; row < count; row++) {
					NewStockQueryModel entity = new NewStockQueryModel();
					entity.setFinishDate(holder.getString(row, fields[0]));
					entity.setStockName(holder.getString(row, fields[1]));
					entity.setStockCode(holder.getString(row, fields[2]));
					entity.setBeginPh(holder.getString(row, fields[3]));
					entity.setPhNum(holder.getString(row, fields[4]));
					mSingleInfos.add(entity);
				}
				adapter.setData(mSingleInfos);
			}
			// Called for empty and non-empty pages alike, so NewInfoAdapter stays in step with
			// MyAdapter whichever adapter is visible.
			newInfoAdapter.addDataList(holder, this.new_beginID);

		}

	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		refreshListView.onRefreshComplete(true);
	}

	private void findViews() {
		refreshListView = (DzhRefreshListView)rootView.findViewById(R.id.listView);
		// 允许刷新时滚动列表
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		// Only pulling at the bottom of the list triggers onRefresh, which loads the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 判断totalCount
						if (NewStockPhcx.this.totalCount == -1) {
							if (NewStockPhcx.this.hasMoreData == true) {
					
								NewStockPhcx.this.number = TradeFlagHelper
										.isZhongXinJianTou() ? 100 : 10;
								NewStockPhcx.this.new_beginID = NewStockPhcx.this.nextBeginId;
								NewStockPhcx.this.nextBeginId += NewStockPhcx.this.number;
								NewStockPhcx.this.sendXgph();
							} else {
								// Nothing more to load, so the pull indicator is closed 100 ms
								// later through a posted Runnable rather than inside the callback.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										refreshListView.onRefreshComplete(true);
									}
								}, 100);
							}
						} else {
							if (NewStockPhcx.this.nextBeginId < NewStockPhcx.this.totalCount) {
					
								NewStockPhcx.this.number = TradeFlagHelper
										.isZhongXinJianTou() ? 100 : 10;
								NewStockPhcx.this.new_beginID = NewStockPhcx.this.nextBeginId;
								NewStockPhcx.this.nextBeginId += NewStockPhcx.this.number;
								NewStockPhcx.this.sendXgph();
							} else {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										refreshListView.onRefreshComplete(true);
									}
								}, 100);
							}
						}
					}
				});
		mListView = refreshListView.getRefreshableView();
		llHeader = (LinearLayout)rootView.findViewById(R.id.llHeader);
		mTips = (TextView)rootView.findViewById(R.id.phTip);

		// Default range is today and six days earlier, matching the week tab highlighted below.
		// setDate reads each string as a four-digit year, a two-digit month and a two-digit day.
		sDate = TradeHelper.getDate(-6);
		eDate = TradeHelper.getDate(0);
		// 周 1个月 3个月
		tab_week = (TextView)rootView.findViewById(R.id.week);
		tab_one_month = (TextView)rootView.findViewById(R.id.one_month);
		tab_three_month = (TextView)rootView.findViewById(R.id.three_month);
		img_SelectDate = (ImageView)rootView.findViewById(R.id.img_date);
		ll_show_date = (LinearLayout)rootView.findViewById(R.id.ll_date);
		dateShowTv = (TextView)rootView.findViewById(R.id.date_show_tv);

		// header
		mDealDate = (TextView)rootView.findViewById(R.id.dealDate);
		mStockNameAndCode = (TextView)rootView.findViewById(R.id.stockNameAndCode);
		mStartAndNum = (TextView)rootView.findViewById(R.id.startAndNum);
		mNorecordImage = (ImageView)rootView.findViewById(R.id.norecord);
		// For flag 8661 the tab labels change, and TabOnClickListener uses 15 and 30 days in place
		// of 30 and 90.
		if (DzhConstCustom.getFlag() == 8661) {
			tab_week.setText("近一周");
			tab_one_month.setText("近半月");
			tab_three_month.setText("近一月");
		}

		tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
		tab_week.setTextColor(Color.WHITE);
		// Needs sDate and eDate set above; otherwise substring would fail on the empty strings.
		setDate();
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			isContainKZZ = bundle.getBoolean("filter", false);
			type = bundle.getInt("type", -1);
		}
		String[][] resultStrings = null;
		// entrust_mode 1 selects dictionary "12511", paired with request "12510" in sendXgph; any
		// other mode uses "11149" and "11148". At least five headers and fields are read.
		if (TradeHelper.entrust_mode == 1) {
			resultStrings = AWalkingDictionary.getHeadersAndFields("12511");
		} else {
			resultStrings = AWalkingDictionary.getHeadersAndFields("11149");
		}
		headers = resultStrings[0];
		fields = resultStrings[1];
		mDealDate.setText(headers[0]);
		mStockNameAndCode.setText(headers[1] + "/" + headers[2]);
		mStartAndNum.setText(headers[3] + "/" + headers[4]);
		dp2px10 = getResources().getDimensionPixelSize(R.dimen.dip10);
		adapter = new MyAdapter();
		newInfoAdapter = new NewInfoAdapter((BaseActivity) this.getActivity());
		newInfoAdapter.setDictionary(resultStrings[0], resultStrings[1]);
		queryStyle = SettingManager.getInstance().getQueryStyle();
		// NEW shows MyAdapter with the header row and a divider one tenth of 10dp. Any other style
		// shows NewInfoAdapter with no header and a full 10dp divider.
		if (queryStyle == QueryStyle.NEW) {
			mListView.setAdapter(adapter);
			llHeader.setVisibility(View.VISIBLE);
			mListView.setDividerHeight(dp2px10 / 10);
		} else {
			mListView.setAdapter(newInfoAdapter);
			llHeader.setVisibility(View.GONE);
			mListView.setDividerHeight(dp2px10);
		}
		String njc = "温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n" +
				"6个月内将不允许参与新股申购。";
		SpannableStringBuilder style = new SpannableStringBuilder(njc);
		// The span covers 15 characters, the exact length of the sentence searched for, so that
		// warning is drawn in red.
		int temp = njc.indexOf("6个月内将不允许参与新股申购。");
		style.setSpan(new ForegroundColorSpan(Color.RED), temp,
				temp + 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mTips.setText(style);
	}

	/**
	 * 刷新表格
	 */
	private void refreshTable() {
		// Resets every paging value so the next request starts at offset 0 with a full first page,
		// no cursor and no carried-over hasMoreData. It must run whenever the range changes.
		mSingleInfos.clear();
		adapter.setData(mSingleInfos);
		newInfoAdapter.clearData();
		this.new_beginID = 0;
		this.number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
		this.nextBeginId = this.number;
		this.key1972 = null;
		this.hasMoreData = false;
		sendXgph();
	}

	private void registerListener() {
		tab_week.setOnClickListener(new TabOnClickListener());
		tab_one_month.setOnClickListener(new TabOnClickListener());
		tab_three_month.setOnClickListener(new TabOnClickListener());
		img_SelectDate.setOnClickListener(oncLickListener);
	}

	private void sendXgph() {
		if(!TradeHelper.hasLogined()){
			return;
		}
		// The request code follows entrust_mode, like the dictionary chosen in initData.
		String flag = TradeHelper.entrust_mode == 1 ? "12510" : "11148";
		DataHolder holder = TradeHelper.getDataHolder("" + flag);
		// 1022 and 1023 carry the range, 1206 the offset, 1277 the page size, and 1972 the cursor
		// ("" before the first response).
		holder.setString("1022", this.sDate).setString("1023", this.eDate)
				.setInt("1206", this.new_beginID)
				.setInt("1277", this.number);
		holder.setString("1972", this.key1972 == null ? "" : this.key1972);
		// 1026 is sent blank when the filter argument is true. When type is still -1 it is not set
		// at all.
		if (isContainKZZ) {
			holder.setString("1026", "");// 包含可转债不填字段
		} else {
			if (type == NEW_STOCK) {
				holder.setString("1026", "1");
			} else if (type == NEW_DEBT) {
				holder.setString("1026", "2");
			}
		}
		TradePack[] pack = new TradePack[] { new TradePack(holder.getData()) };
		this.request_list = new TradeNioRequest(pack);
		// Registered before sending so the reply is delivered to handleResponse.
		this.registRequestListener(this.request_list);
		this.sendRequest(this.request_list, true);
	}

	private void setDate() {
		// Integer.parseInt drops leading zeros, so month "03" is shown as 3.
		int syear = Integer.parseInt(sDate.substring(0, 4));
		int smonth = Integer.parseInt(sDate.substring(4, 6));
		int sday = Integer.parseInt(sDate.substring(6, 8));
		int eyear = Integer.parseInt(eDate.substring(0, 4));
		int emonth = Integer.parseInt(eDate.substring(4, 6));
		int eday = Integer.parseInt(eDate.substring(6, 8));
		dateShowTv.setText(syear + "年" + smonth + "月" + sday + "日——" + eyear
				+ "年" + emonth + "月" + eday + "日");
		ll_show_date.setVisibility(View.VISIBLE);
	}

	@SuppressLint("ResourceAsColor")
	private void setDateShowInfo() {
		int syear = Integer.parseInt(sDate.substring(0, 4));
		int smonth = Integer.parseInt(sDate.substring(4, 6));
		int sday = Integer.parseInt(sDate.substring(6, 8));
		int eyear = Integer.parseInt(eDate.substring(0, 4));
		int emonth = Integer.parseInt(eDate.substring(4, 6));
		int eday = Integer.parseInt(eDate.substring(6, 8));
		dateShowTv.setText(syear + "-" + smonth + "-" + sday + "——" + eyear + "-"
				+ emonth + "-" + eday);
		ll_show_date.setVisibility(View.VISIBLE);
		tab_week.setBackgroundResource(0);
		tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		tab_one_month.setBackgroundResource(0);
		tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		tab_three_month.setBackgroundResource(0);
		tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		selectedTab = -1;
	}

	public class ViewHolder {
		public TextView finishDateView;
		public TextView nameView;
		public TextView codeView;
		public TextView beginPhView;
		public TextView numView;

		private ViewHolder() {}
	}

	public class MyAdapter extends BaseAdapter {
		private List<NewStockQueryModel> mListData = new ArrayList<NewStockQueryModel>();

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated with a null parent, and a recycled convertView reuses the
			// ViewHolder stored in its tag.
			LayoutInflater layoutIf = getActivity().getLayoutInflater();
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutIf.inflate(R.layout.stock_xgph_item, null);
				holder = new ViewHolder();
				holder.finishDateView = (TextView)convertView.findViewById(R.id.finishDate);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
				holder.codeView = (TextView)convertView.findViewById(R.id.tv_code);
				holder.beginPhView = (TextView)convertView.findViewById(R.id.beginPh);
				holder.numView = (TextView)convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Guards against a position beyond the list; the row then keeps whatever text its
			// recycled views held.
			if (mListData != null && mListData.size() > position) {
				NewStockQueryModel dataModel = mListData.get(position);
				holder.finishDateView.setText(dataModel.getFinishDate());
				holder.nameView.setText(dataModel.getStockName());
				holder.codeView.setText(dataModel.getStockCode());
				holder.beginPhView.setText(dataModel.getBeginPh());
				holder.numView.setText(dataModel.getPhNum());
			}
			return convertView;
		}

		/**
		 * Keeps the given list reference. Because handleResponse passes mSingleInfos, MyAdapter
		 * shares that list.
		 */
		public void setData(List<NewStockQueryModel> list) {
			this.mListData = list;
			notifyDataSetChanged();
		}

	}

	public class TabOnClickListener implements View.OnClickListener {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Each branch ignores a click on the tab already selected. Otherwise it sets the range
			// ending today, updates the label, highlights only itself and re-queries from the
			// first page.
			if (id == R.id.week) {
				if (selectedTab == 0) {
					return;
				}
				sDate = TradeHelper.getDate(-6);
				eDate = TradeHelper.getDate(0);
				setDate();
				tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
				tab_week.setTextColor(Color.WHITE);
				tab_one_month.setBackgroundResource(0);
				tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				tab_three_month.setBackgroundResource(0);
				tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				selectedTab = 0;
				refreshTable();
			} else if (id == R.id.one_month) {
				if (selectedTab == 1) {
					return;
				}
				if (DzhConstCustom.getFlag() == 8661) {
					sDate = TradeHelper.getDate(-15);
				} else {
					sDate = TradeHelper.getDate(-30);
				}
				eDate = TradeHelper.getDate(0);
				setDate();
				tab_one_month.setBackgroundResource(R.drawable.card_item_history_date_selector);
				tab_one_month.setTextColor(Color.WHITE);
				tab_week.setBackgroundResource(0);
				tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				tab_three_month.setBackgroundResource(0);
				tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				selectedTab = 1;
				refreshTable();
			} else if (id == R.id.three_month) {
				if (selectedTab == 2) {
					return;
				}
				if (DzhConstCustom.getFlag() == 8661) {
					sDate = TradeHelper.getDate(-30);
				} else {
					sDate = TradeHelper.getDate(-90);
				}
				eDate = TradeHelper.getDate(0);
				setDate();
				tab_three_month.setBackgroundResource(R.drawable.card_item_history_date_right);
				tab_three_month.setTextColor(Color.WHITE);
				tab_week.setBackgroundResource(0);
				tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				tab_one_month.setBackgroundResource(0);
				tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				selectedTab = 2;
				refreshTable();
			}
		}
	}

	/**
	 * 接收其他页面返回的结果,主要是处理日历页面点击时,日期的变化
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode 1 is handled and requestCode is not checked. sDate and eDate are set
		// before refreshTable, which sends them at once.
		if (resultCode == 1) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				String stime = bundle.getString("startdate");
				String etime = bundle.getString("enddate");

				sDate = Util.formatDate(stime);
				eDate = Util.formatDate(etime);
				// 日历控件选择完毕后刷新
				refreshTable();
				setDateShowInfo();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// findViews must precede initData, which fills header views and sets the adapter on
		// mListView. initData must precede sendXgph, because handleResponse reads fields and both
		// adapters.
		rootView = inflater.inflate(R.layout.trade_stock_xgph, container, false);
		findViews();
		registerListener();
		initData();
		sendXgph();
		return rootView;
	}
	
	@Override
	public void refreshView() {
		// Re-queries the current range from the first page.
		this.refreshTable();
	}

	@Override
	public void showTableOrListView(QueryStyle style) {
		// Both adapters keep their rows, so switching style shows the loaded data without a new
		// request.
		if (queryStyle != style) {
			if (style == QueryStyle.ORIGINAL) {
				mListView.setAdapter(newInfoAdapter);
				llHeader.setVisibility(View.GONE);
				mListView.setDividerHeight(dp2px10);
			} else {
				mListView.setAdapter(adapter);
				llHeader.setVisibility(View.VISIBLE);
				mListView.setDividerHeight(dp2px10 / 10);
			}
		}
		this.queryStyle = style;
	}		

}
