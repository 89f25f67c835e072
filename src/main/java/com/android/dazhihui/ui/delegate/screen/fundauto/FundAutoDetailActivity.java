/*
 * Shows one fund auto-investment plan with its execution records, and lets the user change or stop
 * the plan. The plan comes in as the parcelable "data" in the launching intent and is held in
 * mAutoModel, which the header fields, the display helpers and every outgoing request read.
 * Records load in a fixed chain: init sends the 12706 query, its response sends the 12702 query,
 * and both append rows to mList, which is sorted and shown only when the 12702 response arrives.
 * Changing opens FundAutoAddActivity and copies the returned settings back into mAutoModel;
 * stopping sends a 12084 request after a confirmation dialog.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 基金定投详情
 *
 */
public class FundAutoDetailActivity extends DelegateBaseActivity implements
		DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator, View.OnClickListener {
	/**
	 * header头部
	 */
	private DzhHeader mDzhHeader;

	/**
	 * 定投信息部分
	 */
	private TextView mTvFundName, mTvFundCode, mTvHaveEnd, mTvInvestment,
			mTvInvestmentValue, mTvAlreadyInvest, mTvAlreadyInvestValue,
			mTvInvest, mTvInvestVal, mTvCycle, mTvCycleVal, mTvEnd, mTvEndVal;

	/**
	 * 无记录
	 */
	private LinearLayout mLlNonRecord;

	private TextView mTvChange, mTvStop;
	private ListView mListView;
	private MyAdapter myAdapter;

	private FundAutoModel mAutoModel;

	private LayoutInflater inflater;

	/**
	 * 从哪个界面进入
	 */
	private int mType;

	private ArrayList<FundAutoRecordModel> mList = new ArrayList<FundAutoRecordModel>();

	private View mBottomDivider;

	private LinearLayout mLlBottom;

	/**
	 * Each field keeps the last request of its kind so handleResponse can tell responses apart by
	 * object identity; sending again replaces the reference, so a reply to an earlier request
	 * matches none of them.
	 */
	private TradeNioRequest request_12706, request_12702, request_12084;

	@Override
	public void getTitle(DzhHeader header) {
		mDzhHeader = header;
	}

	@Override
	public void changeLookFace(final LookFace lookFace) {
		super.changeLookFace(lookFace);
		mDzhHeader.changeLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// The header tags its child views with Integer values; tag 0 closes the screen and any
		// other tag is ignored.
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1, the value the settings screen returns after saving, updates the plan;
		// any other result leaves the screen as it was.
		if (resultCode == 1) {// 设置之后返回
			Bundle extras = data.getExtras();
			if (extras != null) {
				FundAutoModel autoModel = extras.getParcelable("data");
				// Settings are copied field by field into the existing mAutoModel rather than
				// replacing it, so fields not copied here, such as the fund code, totals and start
				// date, keep their original values.
				mAutoModel
						.setEachInvest(autoModel.getEachInvest());
				mTvInvestVal.setText(autoModel.getEachInvest());
				mAutoModel
						.setCircleTime(autoModel.getCircleTime());
				mTvCycleVal.setText(getCombinText(autoModel.getCircleTime(),
						autoModel.getConcreteDay()));
				mAutoModel.setConcreteDay(autoModel.getConcreteDay());
				String mPlaneFinish = autoModel.getPlaneFinish();
				mAutoModel.setPlaneFinish(mPlaneFinish);
				// Only the limit that belongs to the new finish condition is copied; the other
				// limits keep their old values, which is harmless because getPlaneFinish reads
				// only the one for the current condition.
				if (FundAutoHelper.CONDITION_ENDDATE.equals(mPlaneFinish)) {
					mAutoModel.setEndDate(autoModel.getEndDate());
				} else if (FundAutoHelper.CONDITION_REACHMONEY
						.equals(mPlaneFinish)) {
					mAutoModel.setConcreteMoneyFinish(autoModel
							.getConcreteMoneyFinish());
				} else if (FundAutoHelper.CONDITION_REACHNUM
						.equals(mPlaneFinish)) {
					mAutoModel.setConcreteNumFinish(autoModel
							.getConcreteNumFinish());
				}
				// getPlaneFinish reads the limit from mAutoModel, not from autoModel, so this must
				// run after the copies above.
				mTvEndVal.setText(getPlaneFinish(mPlaneFinish));
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.fund_auto_detail);
		// The order matters: views must exist before dealBundle fills them, and the record query
		// runs last because it reads mAutoModel, which dealBundle sets.
		findViews();
		registerListener();
		dealBundle();
		initData();
		sendRecordDetail(mAutoModel.getFundCode());
	}

	/**
	 * The adapter reads mList, which stays empty until the record responses arrive.
	 */
	private void initData() {
		mDzhHeader.create(this, this);
		inflater = LayoutInflater.from(this);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
	}

	private void registerListener() {
		mTvChange.setOnClickListener(this);
		mTvStop.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mList directly, because the adapter shows mList in the same
				// order.
				FundAutoRecordModel entity = mList.get(position);
				// Only successful and waste records open RecordDetailActivity; withdrawn and
				// pending rows ignore taps, matching the arrow that getView shows only for those
				// two states.
				if (FundAutoHelper.DEAL_SUCCESS.equals(entity.getState())
						|| FundAutoHelper.DEAL_FAIL_WASTE.equals(entity
								.getState())) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("content", mAutoModel);
					bundle.putParcelable("data", entity);
					startActivity(RecordDetailActivity.class, bundle);
				}
			}
		});
	}

	private void dealBundle() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAutoModel = extras.getParcelable("data");
			mType = extras.getInt("type");
			// With type 1 the have-end label is shown and the bottom bar and its divider are
			// hidden; any other type keeps the layout defaults.
			if (mType == 1) {
				mTvHaveEnd.setVisibility(View.VISIBLE);
				mLlBottom.setVisibility(View.GONE);
				mBottomDivider.setVisibility(View.GONE);
			}

			mTvFundName.setText(mAutoModel.getFundName());
			mTvFundCode.setText(mAutoModel.getFundCode());

			mTvInvestmentValue.setText(mAutoModel.getTotalInvest());
			mTvAlreadyInvestValue.setText(mAutoModel.getHaveInvest());
			mTvInvestVal.setText(mAutoModel.getEachInvest());
			mTvCycleVal.setText(getCombinText(
					mAutoModel.getCircleTime(),
					mAutoModel.getConcreteDay()));
			mTvEndVal.setText(getPlaneFinish(mAutoModel.getPlaneFinish()));
		}
	}

	private void findViews() {
		mDzhHeader = (DzhHeader) findViewById(R.id.dzh_header);

		mTvFundName = (TextView) findViewById(R.id.tv_fundName);
		mTvFundCode = (TextView) findViewById(R.id.tv_fundCode);
		mTvHaveEnd = (TextView) findViewById(R.id.tv_have_end);
		mTvInvestment = (TextView) findViewById(R.id.tv_investment);
		mTvInvestmentValue = (TextView) findViewById(R.id.tv_investment_value);
		mTvAlreadyInvest = (TextView) findViewById(R.id.tv_already_invest);
		mTvAlreadyInvestValue = (TextView) findViewById(R.id.tv_already_invest_value);
		mTvInvest = (TextView) findViewById(R.id.tv_invest);
		mTvInvestVal = (TextView) findViewById(R.id.tv_invest_val);
		mTvCycle = (TextView) findViewById(R.id.tv_cycle);
		mTvCycleVal = (TextView) findViewById(R.id.tv_cycle_val);
		mTvEnd = (TextView) findViewById(R.id.tv_end);
		mTvEndVal = (TextView) findViewById(R.id.tv_end_val);

		mListView = (ListView) findViewById(R.id.listView);
		mLlNonRecord = (LinearLayout) findViewById(R.id.norecord);
		mBottomDivider = findViewById(R.id.bottom_divider);
		mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);

		mTvChange = (TextView) findViewById(R.id.tv_change);
		mTvStop = (TextView) findViewById(R.id.tv_stop);
	}

	@Override
	public void createTitleObj(final Context context,
			final DzhHeader.TitleObjects objs) {
		objs.style = 40;
		objs.mTitle = "定投详情";
		// Routes header child clicks to OnChildClick.
		objs.mListener = this;
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder kept in the view tag, so inflation and
		 * findViewById happen once per row view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fund_auto_detail_item,
						null);
				viewHolder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewHolder.tvMoney = (TextView) convertView
						.findViewById(R.id.tv_money);
				viewHolder.tvState = (TextView) convertView
						.findViewById(R.id.tv_state);
				viewHolder.imgArrow = (ImageView) convertView
						.findViewById(R.id.img_arrow);
				convertView.setTag(viewHolder); // 定义一个类，包含listitem中的所有控件，然后通过setTag保存这个类
			} else {// View不为null，从View中获取之前保存好的类。
				viewHolder = (ViewHolder) convertView.getTag();
			}
			FundAutoRecordModel entity = mList.get(position);
			viewHolder.tvDate
					.setText(formatDate(entity.getDate()));
			viewHolder.tvMoney.setText(entity.getMoney());
			// Every branch sets text, colour and arrow visibility, which is needed because a
			// recycled row keeps the previous record's values. For example, a state of
			// DEAL_FAIL_RECALL shows 已撤单 in gray with the arrow INVISIBLE, so the row keeps its
			// width. Any state that matches none of the three constants, including an empty one,
			// shows as 确认中.
			if (FundAutoHelper.DEAL_SUCCESS.equals(entity.getState())) {
				viewHolder.tvState.setText("定投成功");
				viewHolder.tvState
						.setTextColor(getResources().getColor(
								R.color.fund_auto_add_success_color));
				viewHolder.imgArrow.setVisibility(View.VISIBLE);
			} else if (FundAutoHelper.DEAL_FAIL_WASTE.equals(entity.getState())) {
				viewHolder.tvState.setText("定投失败");
				viewHolder.tvState.setTextColor(getResources().getColor(
						R.color.fund_auto_add_fail_color));
				viewHolder.imgArrow.setVisibility(View.VISIBLE);
			} else if (FundAutoHelper.DEAL_FAIL_RECALL.equals(entity.getState())) {
				viewHolder.tvState.setText("已撤单");
				viewHolder.tvState.setTextColor(getResources().getColor(
						R.color.textcolor_gray));
				viewHolder.imgArrow.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.tvState.setText("确认中");
				viewHolder.tvState.setTextColor(getResources().getColor(
						R.color.textcolor_gray_dark));
				viewHolder.imgArrow.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView tvDate;
		public TextView tvMoney;
		public TextView tvState;
		public ImageView imgArrow;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
		TradePack tradePack = tradeNioResponse.getTradePack();
		// Responses are parsed only when TradePack.existDB accepts the pack; otherwise nothing
		// happens on this screen.
		if (TradePack.existDB(tradePack, this)) {
			byte[] bytes = tradePack.getData();
			DataHolder dataHolder = DataHolder.getFrom(bytes);
			// For the stop request, a successful reply with a non-empty message shows a prompt
			// whose dismissal returns RESULT_CANCELED and closes the screen; a successful reply
			// with an empty message does nothing.
			if (request == request_12084) {
				if (dataHolder.isOK()) {
					String message = Functions.nonNull(dataHolder.getString(0,
							"1208"));
					if (!TextUtils.isEmpty(message)) {
						promptTrade(message, new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								setResult(RESULT_CANCELED);
								finish();
							}
						});
					}
				} else {
					promptTrade(dataHolder.getMessage());
				}
			} else if (request == request_12706) {// 已结束
				// The today query is sent as soon as the history reply arrives, before its rows
				// are parsed and whether or not that query succeeded, so the list is refreshed in
				// the 12702 branch in either case.
				sendTodayRecordDetail(mAutoModel.getFundCode());
				if (dataHolder.isOK()) {
					int length = dataHolder.getRowCount();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							FundAutoRecordModel entity = new FundAutoRecordModel();
							entity.setDate(Functions.nonNull(dataHolder
									.getString(i, "1038")));
							entity.setTime(Functions.nonNull(dataHolder
									.getString(i, "1039")));
							// The amount is stored with 元 already appended, so getView shows it
							// unchanged.
							entity.setMoney(Functions.nonNull(dataHolder
									.getString(i, "1044")) + "元");
							entity.setState(Functions.nonNull(dataHolder
									.getString(i, "1043")));
							entity.setOrderNum(Functions.nonNull(dataHolder
									.getString(i, "1042")));
							entity.setErrorMsg(Functions.nonNull(dataHolder
									.getString(i, "1273")));
							mList.add(entity);
						}
					}
				} else {
					promptTrade(dataHolder.getMessage());
				}

			} else if (request == request_12702) {// 今天
				if (dataHolder.isOK()) {
					int length = dataHolder.getRowCount();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							FundAutoRecordModel entity = new FundAutoRecordModel();
							entity.setDate(Functions.nonNull(dataHolder
									.getString(i, "1038")));
							entity.setTime(Functions.nonNull(dataHolder
									.getString(i, "1039")));
							entity.setMoney(Functions.nonNull(dataHolder
									.getString(i, "1044")) + "元");
							entity.setState(Functions.nonNull(dataHolder
									.getString(i, "1043")));
							entity.setOrderNum(Functions.nonNull(dataHolder
									.getString(i, "1042")));
							entity.setErrorMsg(Functions.nonNull(dataHolder
									.getString(i, "1273")));
							mList.add(entity);
						}
					}
				} else {
					promptTrade(dataHolder.getMessage());
				}

				// If neither reply added a row, the list is hidden and the no-record placeholder
				// is shown instead.
				if (mList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mLlNonRecord.setVisibility(View.GONE);

					// Sorting must happen before notifyDataSetChanged so the adapter draws the
					// rows in their final order.
					Collections.sort(mList, DATAHOLDER_COMPARATOR);// 排序
					myAdapter.notifyDataSetChanged();
				} else {
					mListView.setVisibility(View.GONE);
					mLlNonRecord.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 组合组件文字
	 *
	 * @param circleTime
	 * @param concreteDate
	 * @return
	 */
	private String getCombinText(String circleTime, String concreteDate) {
		// For a weekly cycle, day numbers 1 to 5 map to Monday to Friday labels; for example, "3"
		// gives 每周-周三, and any other number falls through to "". A monthly cycle wraps the day as
		// given, so "15" gives 每月-15日. An unknown cycle also gives "".
		if (FundAutoHelper.CIRCLE_WEEK.equals(circleTime)) {// 每周
			int date = Functions.parseInt(concreteDate);
			if (date == 1) {
				return "每周-周一";
			} else if (date == 2) {
				return "每周-周二";
			} else if (date == 3) {
				return "每周-周三";
			} else if (date == 4) {
				return "每周-周四";
			} else if (date == 5) {
				return "每周-周五";
			}
		} else if (FundAutoHelper.CIRCLE_MONTH.equals(circleTime)) {// 每月
			return "每月-" + concreteDate + "日";
		}
		return "";
	}

	/**
	 * 组合计划完成文字
	 *
	 * @param planFinish
	 * @return
	 */
	private String getPlaneFinish(String planFinish) {
		// The limit comes from mAutoModel, not from the parameter, so the matching value must
		// already be stored there. An unrecognized condition returns "".
		if (FundAutoHelper.CONDITION_ENDDATE.equals(planFinish)) {// 设定结束日期
			return String.format(getResources().getString(R.string.condition_time),
					mAutoModel.getEndDate());
		} else if (FundAutoHelper.CONDITION_REACHMONEY.equals(planFinish)) {// 累计金额上限
			return String.format(getResources().getString(R.string.condition_money),
					mAutoModel.getConcreteMoneyFinish());
		} else if (FundAutoHelper.CONDITION_REACHNUM.equals(planFinish)) {// 累计成功次数
			return String.format(getResources().getString(R.string.condition_issue),
					mAutoModel.getConcreteNumFinish());
		}
		return "";
	}

	/**
	 * 格式化日期
	 *
	 * @param date
	 * @return
	 */
	private String formatDate(String date) {
		// Strings shorter than 8 characters are returned unchanged; otherwise the first 8
		// characters are split 4-2-2 with hyphens and anything after them is dropped. For example,
		// "12345678" becomes "1234-56-78".
		if (date.length() < 8) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
				+ date.substring(6, 8);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change: {    //变更设置
			Intent intent = new Intent();
			intent.setClass(this, FundAutoAddActivity.class);
			Bundle bundle = new Bundle();
			// Passes the current plan with type 1 and request code 1; saved settings come back
			// through onActivityResult.
			bundle.putParcelable("data", mAutoModel);
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
		break;
		case R.id.tv_stop: {
			isConfirm();
		}
		break;
		default:
			break;
		}

	}

	/**
	 * 是否终止投资
	 */
	private void isConfirm() {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("确认终止计划");
		dialog.setContent("基金定投贵在坚持，您是否确定终止投资？");
		// The positive button is labelled to keep investing and has no listener; only the cancel
		// button, labelled to stop, sends the stop request.
		dialog.setConfirm("继续投资", null);
		dialog.setCancel("确认终止", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				sendEntrust();
			}
		});
		dialog.show(this);
	}

	/**
	 * 发送请求
	 */
	private void sendEntrust() {
		// The stop request identifies the plan by fund company code, fund code, trade date and
		// investment number, all taken from mAutoModel.
		DataHolder dataHolder = TradeHelper.getDataHolder("12084");
		dataHolder.setString("1115", mAutoModel.getFundCompanyCode());
		dataHolder.setString("1090", mAutoModel.getFundCode());
		dataHolder.setString("1038", mAutoModel.getTradeDate());
		dataHolder.setString("1042", mAutoModel.getInvestNum());
		TradePack[] pack = { new TradePack(dataHolder.getData()) };

		request_12084 = new TradeNioRequest(pack);
		registRequestListener(request_12084);
		sendRequest(request_12084, true);
	}

	/**
	 * 已结束
	 *
	 * @param fundcode
	 */
	private void sendRecordDetail(String fundcode) {
		// The history query passes the plan's start date and TradeHelper.getDate(0); the other
		// fields are fixed and are the same as in the today query.
		DataHolder dataHolder = TradeHelper.getDataHolder("12706");
		dataHolder.setString("1022", mAutoModel.getStartDate());
		dataHolder.setString("1023", TradeHelper.getDate(0));
		dataHolder.setString("1026", "4");
		dataHolder.setString("6002", fundcode);
		dataHolder.setString("1206", "");
		dataHolder.setString("1277", "");
		dataHolder.setString("2315", "2");

		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		request_12706 = new TradeNioRequest(pack);
		registRequestListener(request_12706);
		sendRequest(request_12706, true);
	}

	/**
	 * 今天
	 *
	 * @param fundcode
	 */
	private void sendTodayRecordDetail(String fundcode) {
		// The same query shape as sendRecordDetail, except that both date fields take
		// TradeHelper.getDate(0).
		DataHolder dataHolder = TradeHelper.getDataHolder("12702");
		dataHolder.setString("1022", TradeHelper.getDate(0));
		dataHolder.setString("1023", TradeHelper.getDate(0));
		dataHolder.setString("1026", "4");
		dataHolder.setString("6002", fundcode);
		dataHolder.setString("1206", "");
		dataHolder.setString("1277", "");
		dataHolder.setString("2315", "2");

		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		request_12702 = new TradeNioRequest(pack);
		registRequestListener(request_12702);
		sendRequest(request_12702, true);
	}

	/**
	 * Records with a null model or an empty time sort first. The rest sort by time string in
	 * descending order, so "150000" comes before "093000". Only the time is compared, not the
	 * date, and string order matches numeric order only when both strings have the same width.
	 */
	public Comparator<FundAutoRecordModel> DATAHOLDER_COMPARATOR = new Comparator<FundAutoRecordModel>() {
		@Override
		public int compare(FundAutoRecordModel dataHolder1, FundAutoRecordModel dataHolder2) {
			if (dataHolder1 == null || TextUtils.isEmpty(dataHolder1.getTime())) {
				return (dataHolder2 == null || TextUtils.isEmpty(dataHolder2.getTime())) ? 0 : -1;
			} else if (dataHolder2 == null || TextUtils.isEmpty(dataHolder2.getTime())) {
				return 1;
			}
			return dataHolder2.getTime().compareTo(dataHolder1.getTime());
		}
	};
}
