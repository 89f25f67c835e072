/*
 * Shows a paged list of fund commitment letters on an unsigned and a signed tab, and sends a row
 * tap to a detail screen or to an investor-statement screen. init sets the layout, finds the views
 * and registers the listeners, which also yields the inner ListView, and only then binds the
 * adapter and reads the intent extras. Every load goes through send12382Request, and its reply
 * appends rows to mList. Tab switches, code searches and onResume reset the paging state and clear
 * the list first, while a pull-up appends the next page. An intent-supplied fund code can open its
 * matching row by itself and close this screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;

public class FundsCommitment extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener, View.OnClickListener {
	/**
	 * Tab values: they are sent as field 1863 and compared with mCurrentType to pick the button
	 * label and the navigation path.
	 */
	public final static int unsign = 0x01; // 未签
	public final static int sign = 0x02; // 已签
	private DzhHeader mTitle;
	private DzhRefreshListView mRefreshListView;
	private ListView mItemListView;
	private ArrayList<FundCommitmentData> mList;
	// 查询按钮
	private Button mBtnSearch;
	// 基金代码输入框
	private EditText mCodeEdit;
	private ImageView mNorecordImage;
	/**
	 * Kept so handleResponse can tell replies apart by identity; each send replaces the stored
	 * request, so a reply to an older one matches neither branch.
	 */
	private TradeNioRequest request12382;
	private TradeNioRequest request22036;
	/**
	 * Optional intent extra, sent with the list query only when non-empty.
	 */
	private String param1026;
	private int mCurrentType = unsign;
	private String mCode;
	private FundsCommitmentAdapter mAdapter;

	/**
	 * Page size, sent as field 1277 and compared with the returned row count to judge whether more
	 * pages exist.
	 */
	public int number = 20;
	/**
	 * Start offset of the next request; beginIndex runs one page ahead. After the first load
	 * newBeginId is 0 and beginIndex is 20, and a pull-up sets them to 20 and 40, so rows 20 to 39
	 * are asked for.
	 */
	private int newBeginId = 0;

	/**
	 * Total read from field 1289 of the last list reply; while it is -1, paging relies on
	 * hasMoreData instead.
	 */
	public int totalCount = -1;
	public int beginIndex = 20;
	/**
	 * True when the last page came back full; it is only updated while totalCount is -1.
	 */
	private boolean hasMoreData;

	private LinearLayout lay_sign;
	private View v_sign;
	private LinearLayout lay_unsign;
	private View v_unsign;
	private TextView tv_sign;
	private TextView tv_unsign;

	/**
	 * 传值用的标题
	 */
	private String mTitleName;

	/**
	 * Fund code passed in by the caller; when non-empty it replaces mCode in every list request
	 * and makes the matching row open by itself.
	 */
	private String mApproriatenessCode;

	/**
	 * Binds mList rows to views. mCurrentType picks the button label, and each row button keeps
	 * one SignOnClickListener in its tag that is pointed at the row now shown.
	 */
	public class FundsCommitmentAdapter extends BaseAdapter {

		public Context context;

		public FundsCommitmentAdapter(Context context) {
			this.context = context;
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			SignOnClickListener listener;
			// A new view gets a holder and a listener stored as tags, so recycled views reuse both
			// without new lookups or listener objects.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fund_commitment_item, null);
				holder.tvFundName = (TextView) convertView.findViewById(R.id.tv_fundName);
				holder.tvFundCode = (TextView) convertView.findViewById(R.id.tv_fundCode);
				holder.tvQsName = (TextView) convertView.findViewById(R.id.tv_qsName);
				holder.tvAgreementNum = (TextView) convertView.findViewById(R.id.tv_agreementNum);
				holder.tvRiskLevel = (TextView) convertView.findViewById(R.id.tv_risklevel);
				holder.tvQsType = (TextView) convertView.findViewById(R.id.tv_qsType);
				holder.btnRead = (Button) convertView.findViewById(R.id.btn_read);
				listener = new SignOnClickListener();
				holder.btnRead.setOnClickListener(listener);
				holder.btnRead.setTag(listener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				listener = (SignOnClickListener) holder.btnRead.getTag();
			}

			FundCommitmentData data = mList.get(position);
			holder.tvFundName.setText(data.getFundName());
			holder.tvFundCode.setText("(" + data.getFundCode() + ")");
			holder.tvQsName.setText(data.getQsName()); // 渠道商名称
			holder.tvQsType.setText(data.getQsType()); // 渠道类别名称
			holder.tvAgreementNum.setText(data.getAgreementNum());
			holder.tvRiskLevel.setText(data.getRiskLevel());// 风险等级
			if (mCurrentType == sign) {
				holder.btnRead.setText("查看协议");
			} else {
				holder.btnRead.setText("立即签署");
			}

			// Needed on every bind, because a recycled view's listener still holds the position of
			// the row it showed before.
			listener.setPosition(position);

			return convertView;
		}

	}

	/**
	 * Row button handler. On the unsigned tab, a row whose sign statement is "1" first needs the
	 * handler request. Otherwise an agreement count of exactly 1 opens the single detail screen,
	 * and any other count opens the list detail screen.
	 */
	public class SignOnClickListener implements View.OnClickListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			FundCommitmentData data = mList.get(position);
			if (mCurrentType != FundsCommitment.sign && "1".equals(data.getSignStatement())) {
				// 请求投资者经办人信息
				sendUserMattersRequest(data, false);
			} else {
				// 单个就跳过列表界面
				if (Functions.parseInt(data.getAgreementNum()) == 1) {
					bundle.putSerializable("data", data);
					// Only the signed tab adds isneedsign=false; the unsigned tab leaves the flag
					// out of the bundle.
					if (mCurrentType == FundsCommitment.sign) {
						// 已签署不需要签名
						bundle.putBoolean("isneedsign", false);
					}
					startActivity(FundsSingleCommitmentDetail.class, bundle);
				} else {
					bundle.putSerializable("data", data);
					bundle.putString("title", mTitleName);
					bundle.putInt("type", mCurrentType);
					startActivity(FundsCommitmentDetail.class, bundle);
				}
			}
		}
	}

	public class ViewHolder {
		public TextView tvFundName;
		public TextView tvFundCode;
		public TextView tvQsName;
		public TextView tvAgreementNum;
		public TextView tvRiskLevel;
		public TextView tvQsType;
		public Button btnRead;
	}

	private void findViews() {
		v_sign = findViewById(R.id.v_sign);
		v_unsign = findViewById(R.id.v_unsign);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_unsign = (TextView) findViewById(R.id.tv_unsign);
		lay_sign = (LinearLayout) findViewById(R.id.lay_sign);
		lay_unsign = (LinearLayout) findViewById(R.id.lay_unsign);
		mTitle = (DzhHeader) findViewById(R.id.header);
		mBtnSearch = (Button) findViewById(R.id.btn_codesearch);
		mCodeEdit = (EditText) findViewById(R.id.edit_code);
		mRefreshListView = (DzhRefreshListView) findViewById(R.id.listView);
		mNorecordImage = (ImageView) findViewById(R.id.norecord);
	}

	/**
	 * Depends on registerListener having run, since mItemListView is assigned there; the header is
	 * created last so createTitleObj reads mTitleName from the extras.
	 */
	private void initData() {
		mList = new ArrayList<FundCommitmentData>();
		mAdapter = new FundsCommitmentAdapter(this);
		mItemListView.setAdapter(mAdapter);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			param1026 = bundle.getString("str1026");
			mTitleName = bundle.getString("title");
			// 适当匹配界面进来的
			mApproriatenessCode = bundle.getString("approriateness_code_mark");
		}
		mTitle.create(this, this);
	}

	private void registerListener() {
		lay_sign.setOnClickListener(this);
		lay_unsign.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		// Only pull-from-end is enabled, so a refresh always means loading the next page, never
		// reloading from the top.
		mRefreshListView.setScrollingWhileRefreshingEnabled(true);
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no server total, the next page is fetched only if the last page was full;
				// with a total, only while beginIndex is below it. Example: totalCount 45 and
				// beginIndex 40 fetch rows 40 to 59 and raise beginIndex to 60, so the next pull
				// only dismisses the spinner after 100 ms.
				if (totalCount == -1) {
					if (hasMoreData) {
						newBeginId = beginIndex;
						beginIndex = beginIndex + number;
						send12382Request();
					} else {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mRefreshListView.onRefreshComplete(true);
							}
						}, 100);
					}
				} else if (beginIndex < totalCount) {
					newBeginId = beginIndex;
					beginIndex = beginIndex + number;
					send12382Request();
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mRefreshListView.onRefreshComplete(true);
						}
					}, 100);
				}
			}
		});

		// initData binds the adapter to this inner list, which is why init calls registerListener
		// before initData.
		mItemListView = mRefreshListView.getRefreshableView();
	}

	/**
	 * Builds the list query from the tab, the search code, the paging window and the param1972
	 * value saved from the previous reply. A non-empty caller code overwrites mCode here, so tab
	 * switches and searches do not drop it.
	 */
	private void send12382Request() {
		DataHolder holder = TradeHelper.getDataHolder("12382");
		if (!TextUtils.isEmpty(mApproriatenessCode)) {
			mCode = mApproriatenessCode;
		}
		holder.setString("6002", mCode == null ? "" : mCode);
		holder.setInt("1863", mCurrentType);
		holder.setInt("1206", newBeginId);
		holder.setInt("1277", number);
		// Starts as null and is sent as empty; after each reply it holds a value from that reply,
		// which the next page request echoes back.
		holder.setString("1972", param1972 == null ? "" : param1972);
		if (!TextUtils.isEmpty(param1026)) {
			holder.setString("1026", param1026);
		}

		TradePack pack[] = new TradePack[] { new TradePack(holder.getData()) };
		request12382 = new TradeNioRequest(pack);
		registRequestListener(request12382);
		sendRequest(request12382, true);
	}

	private String param1972;

	/**
	 * Builds field 1867 as accout1016 (empty if unset), fund code, qs code and an empty slot, each
	 * followed by a comma, e.g. "A,F,Q,,". The row and flag travel as extra data, and a true flag
	 * makes the reply handler finish this screen after opening InvestorStatement.
	 */
	private void sendUserMattersRequest(FundCommitmentData data, boolean flag) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(TextUtils.isEmpty(TradeLoginUtil.accout1016) ? "" : TradeLoginUtil.accout1016).append(",");
		buffer.append(data.getFundCode()).append(",");
		buffer.append(data.getQsCode()).append(",");
		buffer.append("").append(",");
		DataHolder holder = TradeHelper.getDataHolder("22036");
		holder.setString("1026", "1");
		holder.setString("1867", buffer.toString());
		TradePack pack[] = new TradePack[] { new TradePack(holder.getData()) };
		request22036 = new TradeNioRequest(pack);
		request22036.setExtraData(new Object[] { data, flag });
		registRequestListener(request22036);

		sendRequest(request22036, true);
	}

	/**
	 * Only the header child tagged 0 acts: like onBackPressed, it sets both static fundSignResult
	 * flags to 1 and then finishes.
	 */
	@Override
	public boolean OnChildClick(View arg0) {
		int i = (Integer) arg0.getTag();
		if (i == 0) {
			FundEntrust.fundSignResult = 1;
			FundEntrustNew.fundSignResult = 1;
			FundsCommitment.this.finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace newLookFace) {
		super.changeLookFace(newLookFace);
		mTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {
		String title = mTitleName;
		titleObjs.style = 0x28;
		titleObjs.mTitle = title;
		titleObjs.mListener = FundsCommitment.this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mTitle = title;
	}

	/**
	 * Each reply first stops the pull spinner; only packs that pass TradePack.existDB are read
	 * further.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		mRefreshListView.onRefreshComplete(true);
		TradeNioResponse trade = (TradeNioResponse) response;
		TradePack pack = trade.getTradePack();

		if (TradePack.existDB(pack, this)) {
			if (request == request12382) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				if (!holder.isOK()) {
					mNorecordImage.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					// 提示错误
					promptTrade(holder.getMessage());
					return;
				} else {
					// Rows are appended, not replaced; callers that want a fresh list clear mList
					// before sending.
					totalCount = holder.getInt("1289");
					int countReturned = holder.getRowCount();// 当前请求返回的个数
					// With no total, a full page implies more rows: 20 rows returned for number 20
					// sets hasMoreData, while 13 clears it.
					if (totalCount == -1) {
						if (countReturned == number) {
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
					}
					// An empty page shows the placeholder only if nothing was loaded before, so a
					// trailing empty page keeps the earlier rows visible.
					if (countReturned == 0) {
						mNorecordImage.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
						mAdapter.notifyDataSetChanged();
						return;
					} else {

						// Each row is copied into a FundCommitmentData with null fields turned
						// into empty strings. param1972 for the next request comes from the last
						// row when DzhConstCustom.isSMTrade() is true and from the first row
						// otherwise.
						for (int i = 0; i < countReturned; i++) {
							if (DzhConstCustom.isSMTrade()) {
								// SM取最后一条
								param1972 = holder.getString(countReturned - 1, "1972");
							} else {
								param1972 = holder.getString(0, "1972");
							}
							FundCommitmentData data = new FundCommitmentData();
							data.setFundCode(Functions.nonNull(holder.getString(i, "1090")));
							data.setFundName(Functions.nonNull(holder.getString(i, "1091")));
							data.setQsName(Functions.nonNull(holder.getString(i, "1089")));
							data.setQsCode(Functions.nonNull(holder.getString(i, "1115")));
							data.setQsType(Functions.nonNull(holder.getString(i, "1261")));
							data.setAgreementNum(Functions.nonNull(holder.getString(i, "1866")));
							data.setRiskLevel(Functions.nonNull(holder.getString(i, "1336")));
							data.setTips(Functions.nonNull(holder.getString(i, "1865")));
							data.setGeneralInfo(Functions.nonNull(holder.getString(i, "1867")));
							data.setCallArg(Functions.nonNull(holder.getString(i, "1800")));
							data.setSignStatement(Functions.nonNull(holder.getString(i, "1010")));
							mList.add(data);
							// 适当匹配结果直接点击调转到承诺函详情求
							if (Functions.nonNull(mApproriatenessCode).equals(data.getFundCode())) {
								if ("1".equals(data.getSignStatement())) {
									sendUserMattersRequest(data, true);
								} else {
									Bundle bundle = new Bundle();
									if (Functions.parseInt(data.getAgreementNum()) == 1) {
										bundle.putSerializable("data", data);
										// 单个就跳过列表界面
										startActivity(FundsSingleCommitmentDetail.class, bundle);
									} else {
										bundle.putSerializable("data", data);
										bundle.putString("title", mTitleName);
										bundle.putInt("type", mCurrentType);
										startActivity(FundsCommitmentDetail.class, bundle);
									}
									finish();
								}

							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			} else if (request == request22036) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				// 错误提示
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
				} else {
					// 经办人信息
					String person = holder.getString(0, "1083");
					if (TextUtils.isEmpty(person)) {
						promptTrade("未获取到经办人信息！");
						return;
					}
					// The extra data is the {row, finish-after} pair set in
					// sendUserMattersRequest.
					Object[] obj = (Object[]) request.getExtraData();
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", (Serializable) obj[0]);
					bundle.putString("title", mTitleName);
					bundle.putInt("type", mCurrentType);
					// 经办人信息
					bundle.putString("key_manager", person);
					startActivity(InvestorStatement.class, bundle);
					if ((Boolean) obj[1]) {
						FundsCommitment.this.finish();
					}
				}
			}
		}
	}

	/**
	 * A timeout also stops the pull spinner; the paging offsets keep the values they were advanced
	 * to before the send.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		mRefreshListView.onRefreshComplete(true);
	}

	/**
	 * registerListener has to run before initData, since it assigns the list that initData binds.
	 * No load is sent here; onResume sends the first request.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		this.setContentView(R.layout.funds_commitment_activity);
		findViews();
		registerListener();
		initData();
	}

	/**
	 * Replaces the default back handling: it sets both static fundSignResult flags to 1 and then
	 * finishes, the same as header tag 0.
	 */
	@Override
	public void onBackPressed() {
		FundEntrust.fundSignResult = 1;
		FundEntrustNew.fundSignResult = 1;
		FundsCommitment.this.finish();
	}

	/**
	 * Tapping the tab already shown does nothing. Switching tabs clears the search code, and the
	 * search button takes the edit text as the code. In all three cases paging resets to offset 0
	 * and the list is emptied before the reload.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ((mCurrentType == unsign && id == R.id.lay_unsign) || (mCurrentType == sign && id == R.id.lay_sign)) {
			return;
		}
		if (id == R.id.lay_unsign) {
			mCurrentType = unsign;
			mCode = null;
			v_unsign.setVisibility(View.VISIBLE);
			v_sign.setVisibility(View.GONE);
			tv_sign.setTextColor(Color.parseColor("#666666"));
			tv_unsign.setTextColor(Color.parseColor("#1688fd"));
		} else if (id == R.id.lay_sign) {
			mCurrentType = sign;
			mCode = null;
			v_unsign.setVisibility(View.GONE);
			v_sign.setVisibility(View.VISIBLE);
			tv_unsign.setTextColor(Color.parseColor("#666666"));
			tv_sign.setTextColor(Color.parseColor("#1688fd"));

		} else if (id == R.id.btn_codesearch) {
			mCode = mCodeEdit.getText().toString();
		}
		newBeginId = 0;
		beginIndex = 20;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		mNorecordImage.setVisibility(View.GONE);
		send12382Request();
	}

	/**
	 * Reloads from the first page on every resume: when the screen first shows and on each return
	 * from a screen started here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		newBeginId = 0;
		beginIndex = 20;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		mNorecordImage.setVisibility(View.GONE);
		send12382Request();
	}

}
