/*
 * Shows a list of records fetched by a signed HTTPS GET for the last logged-in account over a date
 * range, which the user picks with three preset tabs or a date-picker activity. onCreateView binds
 * the views, wires the listeners and sets the default range; onResume sends the first query, and
 * later visibility changes repeat it. Every query goes through sendQueryDetail, whose response is
 * posted to MyHandler and parsed by parseDetail on the thread that created the handler, filling
 * detailModelList for DetailAdapter. sDate, eDate and position are shared state: each range change
 * rewrites them, updates the label and tab styles, then clears and reloads the list.
 */
package com.android.dazhihui.ui.strategy.robot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.strategy.listener.RequestListener;
import com.android.dazhihui.ui.strategy.model.MakeNewDetailModel;
import com.android.dazhihui.util.HttpsUtils;
import com.android.dazhihui.util.StrategyUtil;
import com.android.dazhihui.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyQueryFragment extends DelegateBaseFragment {

	private static final String TAG = "StrategyQueryFragment";
	private ImageView img_SelectDate, norecord_iv;
	private TextView tab_week, tab_one_month, tab_three_month, dateShowTv;
	private ListView listview;
	private DetailAdapter adapter;
	private MyHandler handler;
	private LinearLayout ll_show_date;
	private boolean isFirst = true;
	/**
	 * Range bounds kept as yyyyMMdd strings, the layout that setDate, setDateShowInfo and the
	 * formatDate calls in sendQueryDetail all parse by fixed character offsets.
	 */
	private String sDate = "", eDate = "";
	private List<MakeNewDetailModel> detailModelList;
	/**
	 * Selected preset tab: 0 week, 1 one month, 2 three months, -1 none. It starts at -1 even
	 * though initData styles the week tab as selected, so the first tap on the week tab still
	 * reloads.
	 */
	private int position = -1;
	private View mRootView;

	/**
	 * Holds the fragment only weakly, so messages still queued after the fragment is gone do not
	 * keep it alive; handleMessage then drops them.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<StrategyQueryFragment> mFragment;

		public MyHandler(StrategyQueryFragment fragment) {
			this.mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			StrategyQueryFragment fragment = mFragment.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				// Message code 0 carries the raw response body posted by sendQueryDetail's
				// listener.
				fragment.parseDetail((String) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	private void findViews() {
		// The default range is set here, before initData calls setDate, which would fail to parse
		// empty strings.
		sDate = TradeHelper.getDate(-6);
		eDate = TradeHelper.getDate(0);
		tab_week = (TextView) mRootView.findViewById(R.id.week);
		tab_one_month = (TextView) mRootView.findViewById(R.id.one_month);
		tab_three_month = (TextView) mRootView.findViewById(R.id.three_month);
		img_SelectDate = (ImageView) mRootView.findViewById(R.id.img_date);
		ll_show_date = (LinearLayout) mRootView.findViewById(R.id.ll_date);
		dateShowTv = (TextView) mRootView.findViewById(R.id.date_show_tv);
		listview = (ListView) mRootView.findViewById(R.id.listview);
		norecord_iv = (ImageView) mRootView.findViewById(R.id.norecord_iv);
	}

	private void initData() {
		// A Handler built with no Looper argument binds to the current thread; onCreateView runs
		// on the main thread, so parseDetail touches views there.
		handler = new MyHandler(this);
		detailModelList = new ArrayList<>();
		adapter = new DetailAdapter();
		listview.setAdapter(adapter);
		tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
		tab_week.setTextColor(Color.WHITE);
		setDate();
	}

	private void registerListener() {
		TabOnClickListener tabOnClickListener = new TabOnClickListener();
		tab_week.setOnClickListener(tabOnClickListener);
		tab_one_month.setOnClickListener(tabOnClickListener);
		tab_three_month.setOnClickListener(tabOnClickListener);
		img_SelectDate.setOnClickListener(oncLickListener);
	}

	/**
	 * Only code "0" fills the list. Any other code is mapped to a message by
	 * StrategyUtil.getErrorValue and shown. An empty body returns at once, and a parse exception
	 * is swallowed, leaving the list as it was.
	 */
	private void parseDetail(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {

			JSONObject itemJson = new JSONObject(result);
			String errorNo = itemJson.optString("code", "");
			if (errorNo.equals("0")) { // 当code的值为“0”时，则列表显示业务办理信息
				JSONArray result1 = itemJson.optJSONArray("result");
				if (result1 != null && result1.length() > 0) {
					norecord_iv.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Cleared only when new rows arrive. On the no-record branch below, the list
					// is hidden but its old contents remain.
					detailModelList.clear();
					for (int i = 0; i < result1.length(); i++) {
						JSONObject itemObj = result1.getJSONObject(i);
						MakeNewDetailModel model = new MakeNewDetailModel();
						// Each field falls back to an empty string when the key is missing, so the
						// adapter never receives null from the parsed JSON.
						model.setApplyTime(itemObj.optString("applyTime", ""));
						model.setApplyTimeFrame(itemObj.optString("applyTimeFrame", ""));
						model.setPrice(itemObj.optString("price", ""));
						model.setQuantity(itemObj.optString("quantity", ""));
						model.setStockCode(itemObj.optString("stockCode", ""));
						model.setStockName(itemObj.optString("stockName", ""));
						model.setTitle(itemObj.optString("title", ""));
						model.setTriggerStatus(itemObj.optString("triggerStatus", ""));
						model.setUserAcct(itemObj.optString("userAcct", ""));
						detailModelList.add(model);

					}
					adapter.notifyDataSetChanged();
				} else { // 其它表示无相关记录
					norecord_iv.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			} else { // 其它code通过showMsg方法显示对应的错误信息
				String errorInfo = StrategyUtil.getErrorValue(errorNo);
				showMsg(errorInfo);

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Clears the list before the request so that rows from the old range never show while the new
	 * range loads.
	 */
	private void refreshTable() {
		detailModelList.clear();
		adapter.notifyDataSetChanged();
		sendQueryDetail();
	}

	private void sendQueryDetail() {
		// Params must be complete before sorting and signing, because the sign header is computed
		// over the ASCII-sorted entries; a param added after getSign would not be covered.
		Map<String, String> params = StrategyUtil.getBasicParamsMap();
		params.put("userAcct", DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount());
		// Dates are held as yyyyMMdd but sent as yyyy-MM-dd.
		params.put("startDate", StrategyUtil.formatDate(sDate, "yyyyMMdd", "yyyy-MM-dd"));
		params.put("endDate", StrategyUtil.formatDate(eDate, "yyyyMMdd", "yyyy-MM-dd"));
		List<Map.Entry<String, String>> entryList = StrategyUtil.sortMapByASCII(params);
		Map<String, String> header = new HashMap<>();
		String sign = StrategyUtil.getSign(entryList);
		header.put("sign", sign);
		HttpsUtils.getOrDelete(StrategyUtil.getServerUrl() + "v1/newstock/appointment/exerecords", params, header,
				"GET", new RequestListener() {
			@Override
			public void onRepsonse(String result) {
				String log = "result=" + result;
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 0;
				msg.obj = result;
				// The callback only forwards the body; parsing and view updates happen when
				// MyHandler handles message 0.
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Label for preset ranges in year/month/day form. parseInt drops leading zeros, so a month
	 * part "03" shows as 3.
	 */
	private void setDate() {
		int qstartYear = Integer.parseInt(sDate.substring(0, 4));
		int qstartMonth = Integer.parseInt(sDate.substring(4, 6));
		int qstartDay = Integer.parseInt(sDate.substring(6, 8));
		int qendYear = Integer.parseInt(eDate.substring(0, 4));
		int qendMonth = Integer.parseInt(eDate.substring(4, 6));
		int qendDay = Integer.parseInt(eDate.substring(6, 8));
		dateShowTv.setText(qstartYear + "年" + qstartMonth + "月" + qstartDay + "日——" + qendYear + "年" + qendMonth
				+ "月" + qendDay + "日");
		ll_show_date.setVisibility(View.VISIBLE);
	}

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
				}
				break;

			// Opens the date picker with the current bounds reformatted by Util.formatDate2. The
			// picked range comes back through onActivityResult, which expects resultCode 1.
			case R.id.img_date:
				Intent it = new Intent();
				it.setClass(StrategyQueryFragment.this.getActivity(), HistoryDateSelecteActivity.class);
				it.putExtra("parm_sDate", Util.formatDate2(sDate));
				it.putExtra("parm_eDate", Util.formatDate2(eDate));
				startActivityForResult(it, 1);
				break;
			}
		}
	};

	/**
	 * Each tab is ignored when already selected. Otherwise it sets the range to end today,
	 * relabels it, highlights itself, clears the other two tabs, records its index in position and
	 * reloads.
	 */
	public class TabOnClickListener implements View.OnClickListener {

		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.week:
				if (position == 0) {
					return;
				} else {
					// The week span starts at offset -6 from today's offset 0, while the month
					// tabs use -30 and -90.
					sDate = TradeHelper.getDate(-6);
					eDate = TradeHelper.getDate(0);
					setDate();
					tab_week.setBackgroundResource(R.drawable.card_item_history_date_left);
					tab_week.setTextColor(Color.WHITE);
					tab_one_month.setBackgroundResource(0);
					tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
					tab_three_month.setBackgroundResource(0);
					tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
					position = 0;
					refreshTable();
				}
				break;
			case R.id.one_month:
				if (position == 1) {
					return;
				} else {
					sDate = TradeHelper.getDate(-30);
					eDate = TradeHelper.getDate(0);
					setDate();

					// The middle tab uses a different drawable from the left and right tabs, which
					// each use their own edge background.
					tab_one_month.setBackgroundResource(R.drawable.card_item_history_date_selector);
					tab_one_month.setTextColor(Color.WHITE);
					tab_week.setBackgroundResource(0);
					tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
					tab_three_month.setBackgroundResource(0);
					tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
					position = 1;
					refreshTable();
				}
				break;
			case R.id.three_month:
				if (position == 2) {
					return;
				} else {
					sDate = TradeHelper.getDate(-90);
					eDate = TradeHelper.getDate(0);
					setDate();

					tab_three_month.setBackgroundResource(R.drawable.card_item_history_date_right);
					tab_three_month.setTextColor(Color.WHITE);
					tab_week.setBackgroundResource(0);
					tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
					tab_one_month.setBackgroundResource(0);
					tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
					position = 2;
					refreshTable();
				}
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String endate, startdate;
		startdate = "";
		endate = "";
		switch (resultCode) {
		case 1:
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				break;
			}
			startdate = bundle.getString("startdate");
			endate = bundle.getString("enddate");
			sDate = Util.formatDate(startdate);
			eDate = Util.formatDate(endate);
			// Resets position so that any preset tab tapped afterward is treated as a change and
			// reloads.
			position = -1;
			refreshTable();
			setDateShowInfo();
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setDateShowInfo() {
		int qstartYear = Integer.parseInt(sDate.substring(0, 4));
		int qstartMonth = Integer.parseInt(sDate.substring(4, 6));
		int qstartDay = Integer.parseInt(sDate.substring(6, 8));
		int qendYear = Integer.parseInt(eDate.substring(0, 4));
		int qendMonth = Integer.parseInt(eDate.substring(4, 6));
		int qendDay = Integer.parseInt(eDate.substring(6, 8));
		dateShowTv.setText(qstartYear + "-" + qstartMonth + "-" + qstartDay + "——" + qendYear + "-" + qendMonth + "-"
				+ qendDay);
		ll_show_date.setVisibility(View.VISIBLE);
		tab_week.setBackgroundResource(0);
		tab_week.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		tab_one_month.setBackgroundResource(0);
		tab_one_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
		tab_three_month.setBackgroundResource(0);
		tab_three_month.setTextColor(getResources().getColor(R.color.fundtxtcolor));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// findViews must run first because registerListener and initData dereference the view
		// fields it sets; initData also needs sDate and eDate from findViews.
		mRootView = inflater.inflate(R.layout.strategy_paybill_detail_layout, null);
		findViews();
		registerListener();
		initData();

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFirst makes onResume send only the first query; reloads after that come from
		// setUserVisibleHint, tab taps and the date picker.
		if (isFirst) {
			isFirst = false;
			sendQueryDetail();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// While isFirst is still true, this skips the query, which also avoids using handler
		// before onCreateView has created it.
		if (isVisibleToUser) {
			if (!isFirst)
				sendQueryDetail();
		}
	}

	/**
	 * Reads detailModelList directly, so callers must call notifyDataSetChanged after changing
	 * that list. The holder field is reassigned on every getView call, so it refers only to the
	 * row being bound.
	 */
	public class DetailAdapter extends BaseAdapter {
		public Holder holder;

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows, so getView is never asked for a row that
			// does not exist.
			if (detailModelList != null && detailModelList.size() > 0) {
				return detailModelList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (detailModelList != null && detailModelList.size() > 0) {
				return detailModelList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (detailModelList != null && detailModelList.size() > 0) {
				return position;
			}

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated and their child views cached in a Holder stored as the view's
			// tag; recycled rows reuse the cached views through getTag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_detail_item, null);
				holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.checkEntrustBtn = (Button) convertView.findViewById(R.id.check_entrust_btn);
				holder.stocknameTv = (TextView) convertView.findViewById(R.id.stockname_tv);
				holder.conditionTv = (TextView) convertView.findViewById(R.id.condition_tv);
				holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
				holder.purchaseNumTv = (TextView) convertView.findViewById(R.id.purchase_num_tv);
				holder.purchaseDateTv = (TextView) convertView.findViewById(R.id.purchase_date_tv);
				holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			MakeNewDetailModel model = detailModelList.get(position);
			// Util.getNonStr wraps each field before display, and the trigger status passes
			// through StrategyUtil.getTriggerStatus to get its label.
			holder.titleTv.setText(Util.getNonStr(model.getTitle()));
			holder.stocknameTv.setText(Util.getNonStr(model.getStockName()) + " "
					+ Util.getNonStr(model.getStockCode()));
			holder.conditionTv.setText(Util.getNonStr(model.getApplyTimeFrame()));
			holder.priceTv.setText(Util.getNonStr(model.getPrice()));
			holder.purchaseNumTv.setText(Util.getNonStr(model.getQuantity()));
			holder.purchaseDateTv.setText(Util.getNonStr(model.getApplyTime()));
			holder.stateTv.setText(StrategyUtil.getTriggerStatus(model.getTriggerStatus()));
			// The listener is set again on every bind and does not depend on the row. Every row
			// opens NewStockFragmentActivity with the same mark_type 5, title string and gotoFlag
			// through the base fragment's startActivity helper.
			holder.checkEntrustBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("mark_type", 5);
					bundle.putString("name_Mark", getResources().getString(R.string.shot_search));
					bundle.putBoolean("gotoFlag", true);
					startActivity(NewStockFragmentActivity.class, bundle);
				}
			});

			return convertView;
		}

		/**
		 * Caches the child views of one row so that binding it again skips the findViewById
		 * lookups.
		 */
		public class Holder {
			public TextView titleTv;
			public Button checkEntrustBtn;
			public TextView stocknameTv;
			public TextView conditionTv;
			public TextView priceTv;
			public TextView purchaseNumTv;
			public TextView purchaseDateTv;
			public TextView stateTv;
		}
	}
}
