/*
 * Shows a fund-trading home screen: a capital summary, a paged list of fund holdings and a menu of
 * fund actions. onCreate sends a capital query (12710 when DzhConstCustom.supportFundNewInter() is
 * true, otherwise 11104), and its response fills the summary views and then starts the holdings
 * query (12696 or 11906). Holdings pages are requested from new_beginID with page size number
 * until the reported total is reached. handleResponse routes each reply by comparing it by
 * reference with the stored request fields, and isSendCapitalEnd keeps two 11104 queries from
 * overlapping. The list sits under a header driven by HeaderPagerBehavior, and back first reopens
 * a collapsed header before closing the screen.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.fund.FundAutoInvestmentMain;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoInvestmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundMoreMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundSearchMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.adapter.RvAdapter;
import com.android.dazhihui.ui.delegate.screen.fundnew.behavior.CustomLinearLayout;
import com.android.dazhihui.ui.delegate.screen.fundnew.behavior.HeaderPagerBehavior;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own title creator, header child-click listener, view click listener and header pager
 * state listener, so each of these callbacks is implemented below.
 */
public class FundActivityNew extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener, View.OnClickListener,
		HeaderPagerBehavior.OnPagerStateListener {

	private DzhHeader mTitle;
	private CustomLinearLayout mMenuJiJinGouMai, mMenuShuHui, mMenuCheDan,
			mMenuChaXun, mMenuKaiHu, mMenuDingTou, mMenuMore;
	private TextView mTotalBalanceme, mTotalFundme;
	private TextView mTotalBalance, mTotalMoney, mUseMoney, mTotalFund;
	private ImageView img_back;

	private float mDensity = 1.0f;
	public int rowCount = 0;// 用来记录请求回来记录条数,判断是否做上翻页
	public int totalCount = -1;// 用来记录所有记录条数，-1表示不存在，>0时表示存在

	/**
	 * Start index of the next holdings page, sent as field 1206. It grows by each page's row count
	 * and returns to 0 in clearData.
	 */
	private int new_beginID = 0;
	/**
	 * Page size sent as field 1277. The first page uses the controller's table length, and every
	 * later page uses 10.
	 */
	private int number = StockController.getInstance().getRequestTableLength();

	/**
	 * Only read in the shown code; the second argument of each sendRequest call is built from its
	 * negation.
	 */
	private boolean mIsHidden = false;

	/**
	 * True while no 11104 capital query is waiting. sendBalance returns early when it is false,
	 * and the response, timeout and network-exception paths set it back to true.
	 */
	private boolean isSendCapitalEnd = true;
	/**
	 * Set at the end of onCreate so the first onResume skips a reload that onCreate has already
	 * started; onResume then clears it.
	 */
	private boolean firstInit = false;

	/**
	 * Row of mdh chosen as the main capital account. initCaptialPopwin reads its values from this
	 * row.
	 */
	private int mchooseAccount;
	private DataHolder mdh;
	/**
	 * Value cells of the holdings popup, indexed like orignalFieldsPublic.
	 */
	private CustomTextView[] value_tv;
	/**
	 * Value cells of the capital popup, indexed by position in the 11105 dictionary. Only the
	 * slots of fields 1078, 1266, 6099 and 1079 are filled; the rest stay null.
	 */
	private TextView[] value_tv2;
	/**
	 * Length of the 11105 field list, cached when the capital popup is first built and reused on
	 * every refresh.
	 */
	private int len;

	private TextView mHoldTitle;
	private LinearLayout ll_myholding_header;
	private HeaderPagerBehavior mHeaderPagerBehavior;
	private TextView left_Title;
	private RecyclerView mListView;
	private TextView gotolook;
	/**
	 * Column dictionary given to the adapter. adjustHeadersAndFields replaces these arrays with
	 * stripped copies, and paddingDataNew replaces them with the 12697 dictionary.
	 */
	private String[] headersPublic, fieldsPublic;
	/**
	 * Full 11907 dictionary used by the holdings popup. Because adjustHeadersAndFields builds new
	 * arrays instead of editing them, these keep every column.
	 */
	private String[] orignalHeadersPublic, orignalFieldsPublic;
	/**
	 * Stored so that handleResponse can match replies by reference. Once clearData sets this to
	 * null, a late reply to an earlier request no longer matches.
	 */
	private TradeNioRequest request_11104;
	private RvAdapter mMyFundAdapter;
	private TradeNioRequest request_11906;
	private TradeNioRequest request_12696;
	private SelfPopwindow mPopupWindow;
	private View mRootView;
	private SelfPopwindow mCapitalPopupWindow;
	private RelativeLayout rl_title;

	private LayoutInflater mInflater;
	private CustomLinearLayout mFundTotal;
	private View mHeaderView;
	private Context context;
	private NestedScrollView nothing;

	private TradeNioRequest request_12710;
	private TradeNioRequest request_12796 = null;

	/**
	 * Per-row holdings record filled in paddingData. child holds "header:  value" strings for the
	 * current columns and dict holds the same for the columns captured before stripping; each
	 * entry ends in "Y" for field 1064 and "N" for any other field.
	 */
	public class FundHolder {
		public String fundCode;
		public String fundName;
		public String fundCompanyCode;
		public String tradeCode;
		public String tradeDate;
		public boolean isExpand;
		public String[] child;
		public String[] dict;

	}
	
	 /**
	 * 展示持仓列表的popwin
	 * @param mContext
	 * @param infoModel
	 */
	public static void showHoldingPopwin(FundActivityNew mContext,InfoModel infoModel){
		mContext.initHoldingPopwin(infoModel);
	}

	/**
	 * 将 "基金名称(1091)" , "基金代码(1090)" 字段去除
	 */
	private void adjustHeadersAndFields() {
		if (headersPublic == null || fieldsPublic == null) {
			return;
		}
		int code_index = -1, name_index = -1;
		for (int i = 0; i < fieldsPublic.length; i++) {
			if (fieldsPublic[i].equals("1090")) {
				code_index = i;
			}
			if (fieldsPublic[i].equals("1091")) {
				name_index = i;
			}
		}
		if (name_index != -1 && code_index != -1) {
			List<String> tempHeaders = new ArrayList<String>();
			for (String s : headersPublic) {
				tempHeaders.add(s);
			}
			List<String> tempFields = new ArrayList<String>();
			for (String s : fieldsPublic) {
				tempFields.add(s);
			}
			// The higher index is removed first so that the lower index still points at the same
			// entry. Example: fields [1090, 1091, 1064] give code 0 and name 1; removing 1 and
			// then 0 leaves [1064]. Removing 0 first would shift 1091 to index 0, and removing
			// index 1 would then drop 1064 instead.
			if (name_index > code_index) {
				tempHeaders.remove(name_index);
				tempFields.remove(name_index);
				tempHeaders.remove(code_index);
				tempFields.remove(code_index);
			} else {
				tempHeaders.remove(code_index);
				tempFields.remove(code_index);
				tempHeaders.remove(name_index);
				tempFields.remove(name_index);
			}
			headersPublic = tempHeaders.toArray(new String[tempHeaders.size()]);
			fieldsPublic = tempFields.toArray(new String[tempFields.size()]);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void handleBack() {
		if (mHeaderPagerBehavior.isClosed()) {
			mHoldTitle.setTextColor(getResources().getColor(R.color.fundholdcolor));
			rl_title.setBackgroundColor(Color.WHITE);
			img_back.setImageResource(R.drawable.xiegang);
			ll_myholding_header.setVisibility(View.GONE);
			mHoldTitle.setVisibility(View.GONE);
			left_Title.setVisibility(View.VISIBLE);
			mHeaderPagerBehavior.openPager();
			mListView.smoothScrollToPosition(0);// 返回顶部
		} else {
			finish();
		}
	}

	/**
	 * 初始化资金详情的 popuwin
	 * 
	 * @param dataholder
	 *            资金信息
	 * @param isShowPopWin
	 *            是否显示popuwin
	 */
	private void initCaptialPopwin(DataHolder dataholder, boolean isShowPopWin) {
		String[][] temHeadersAndFieldsPublic = AWalkingDictionary
				.getHeadersAndFields("11105");
		String[] mHeader = temHeadersAndFieldsPublic[0];
		String[] mFields = temHeadersAndFieldsPublic[1];
		if (dataholder == null || dataholder.getRowCount() == 0) {
			if (isShowPopWin) {
				promptTrade("数据异常，请稍候再试...");
			}
			return;
		}
		// The table is built only on the first call; later calls reuse these cells and the cached
		// len.
		if (this.mCapitalPopupWindow == null) {
			this.len = mFields.length;
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.fund_detail_popwin, null);
			TableLayout linearTables = (TableLayout) linearLayout
					.findViewById(R.id.auto_table);

			TableRow[] tableRows = new TableRow[len];
			TextView[] value_tv3 = new TextView[len];
			value_tv2 = new TextView[len];

			for (int i = 0; i < len; i++) {
				// Four field codes get a row here; the same four codes are checked again in the
				// refresh loop below so that only existing cells are written.
				if (mFields[i].equals("1078")||mFields[i].equals("1266") || mFields[i].equals("6099") || mFields[i].equals("1079")) {
					tableRows[i] = new TableRow(this);
					tableRows[i].setGravity(Gravity.CENTER);
					value_tv3[i] = new TextView(this);
					value_tv3[i].setTextColor(getResources().getColor(R.color.black));
					value_tv3[i].setGravity(Gravity.LEFT);
					value_tv3[i].setTextSize(16);
					value_tv3[i].setPadding(10, 5, 10, 5);
					tableRows[i].addView(value_tv3[i]);
					value_tv3[i].setText(mHeader[i]);
					value_tv2[i] = new TextView(this);
					value_tv2[i].setTextColor(getResources().getColor(R.color.black));
					value_tv2[i].setGravity(Gravity.LEFT);
					value_tv2[i].setTextSize(16);
					value_tv2[i].setPadding(70, 5, 10, 5);
					tableRows[i].addView(value_tv2[i]);
					value_tv2[i].setText("--");
					linearTables.addView(tableRows[i]);
				}
			}
			this.mCapitalPopupWindow = new SelfPopwindow(
					this);
			this.mCapitalPopupWindow.setCapitalRootView(linearLayout);
			this.mCapitalPopupWindow.setTitle("资金详情");
		}
		for (int j = 0; j < len; j++) {
			if (mFields[j].equals("1078") || mFields[j].equals("1266")|| mFields[j].equals("6099") || mFields[j].equals("1079")) {
				String temp = dataholder.getString(mchooseAccount, mFields[j]);
				temp = Functions.nonNull(temp);
				// The colour is chosen before an empty value becomes "--". For example, "" gives
				// black through setTextColor's last branch, and "12.5" gives red.
				if (mFields[j].equals("6099")) {
					setTextColor(temp, value_tv2[j]);
				}
				if (temp.equals("")) {
					temp = "--";
				}
				value_tv2[j].setText(temp);
			}
		}
		if (isShowPopWin) {
			mCapitalPopupWindow.showPopupWindow(mRootView);
		}
	}

	/**
	 * Loads the 11907 holdings dictionary and keeps the full arrays as the originals before any
	 * stripping. It then creates the title and configures the adapter. The RecyclerView gets a
	 * linear layout, a padding decoration and the adapter.
	 */
	private void initData() {
		String[][] tmpHeadersAndFields = AWalkingDictionary.getHeadersAndFields("11907");
		headersPublic = tmpHeadersAndFields[0];
		fieldsPublic = tmpHeadersAndFields[1];
		orignalHeadersPublic = headersPublic;
		orignalFieldsPublic = fieldsPublic;
		mTitle.create(this, this);
		mMyFundAdapter = new RvAdapter(this);

		boolean item_yield = false;
		// The adapter's right-hand column is set up for field 1250 only when the dictionary
		// contains that code.
		for (int i = 0; i < orignalFieldsPublic.length; i++) {
			if (orignalFieldsPublic[i].equals("1250")) {
				item_yield = true;
				break;
			}
		}
		if (item_yield) {
			mMyFundAdapter.setRightField("1250");
			mMyFundAdapter.setRightDrawable(R.drawable.net_value);
			mMyFundAdapter.setShowRightField(true);
		}
		mMyFundAdapter.setDictionary(headersPublic, fieldsPublic);
		mMyFundAdapter.setShowType(4);
		mMyFundAdapter.setExtraView(R.layout.trade_quick_fund_layout,
				new NewInfoInterface() {

					@Override
					public void onClick(InfoModel infoModel, int vid) {
						// The redemption button opens the same redemption screen as the menu
						// entry, with the id matching the interface variant and the row's field
						// 1090 passed as "codes".
						if (vid == R.id.tv_hq) {
							Bundle bundle = new Bundle();
							if (DzhConstCustom.supportFundNewInter()){
								bundle.putInt("id_Mark", 12696);
							} else {
								bundle.putInt("id_Mark", 11906);
							}
							bundle.putInt("mark_type", 18);
							bundle.putString("name_Mark", "基金赎回");
							bundle.putString("codes", infoModel.getDataTable()
									.get("1090"));
							startActivity(FundFragmentActivity.class, bundle);
						} else if (vid == R.id.tv_detail) {
							// 持仓详情
							FundActivityNew.showHoldingPopwin(FundActivityNew.this,infoModel);
						}
					}

					@Override
					public void initViews(View extraView, InfoModel infoModel) {
						
					}
				}, R.id.tv_hq, R.id.tv_detail);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setAutoMeasureEnabled(true);
		mListView.setLayoutManager(mLayoutManager);
		mListView.addItemDecoration(new SimplePaddingDecoration(this));
		mListView.setAdapter(mMyFundAdapter);
	}

	/**
	 * Adds a dip10 gap below each list item and paints each item with the trade tab background
	 * colour every time offsets are computed.
	 */
	public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

		private int dividerHeight;

		public SimplePaddingDecoration(Context context) {
			dividerHeight = context.getResources().getDimensionPixelSize(
					R.dimen.dip10);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Only the bottom offset is set, so items have no gap above or at the sides.
			outRect.bottom = dividerHeight;
			view.setBackgroundColor(getResources().getColor(R.color.trade_tab_background));
		}
	}



	/**
	 * Returns without showing anything when the row's table is missing or empty. The popup has one
	 * row per original header and is built once, then reused. Each call rewrites every value cell
	 * from the given row and shows the popup on the window's decor view.
	 */
	private void initHoldingPopwin(InfoModel mInfoModel) {
		Hashtable<String, String> hashtable = mInfoModel.getDataTable();
		if(hashtable==null || hashtable.size()<=0){
			return ;
		}
		final int row = orignalHeadersPublic.length;
		if (this.mPopupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.fund_detail_popwin, null);
			TableLayout linearTables = (TableLayout) linearLayout
					.findViewById(R.id.auto_table);

			TableRow[] tableRows = new TableRow[row];
			CustomTextView[] value_tv3 = new CustomTextView[row];
			value_tv = new CustomTextView[row];

			for (int i = 0; i < orignalHeadersPublic.length; i++) {
				tableRows[i] = new TableRow(this);
				tableRows[i].setGravity(Gravity.CENTER);
				value_tv3[i] = new CustomTextView(this);
				// Width 0 with weight 1.0 on both cells splits each row into two equal columns,
				// whatever the text lengths.
				value_tv3[i].setWidth(0);
				value_tv3[i].setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				value_tv3[i].setTextColor(0xff6478b5);
				value_tv3[i].setGravity(Gravity.LEFT);
				value_tv3[i].setMaxSize(16);
				value_tv3[i].setPadding(50, 5, 10, 5);
				tableRows[i].addView(value_tv3[i]);
				value_tv3[i].setText(orignalHeadersPublic[i]);
				value_tv[i] = new CustomTextView(this);
				value_tv[i].setWidth(0);
				value_tv[i].setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				value_tv[i].setTextColor(getResources().getColor(R.color.black));
				value_tv[i].setGravity(Gravity.LEFT);
				value_tv[i].setMaxSize(16);
				value_tv[i].setPadding(50, 5, 50, 5);
				tableRows[i].addView(value_tv[i]);
				value_tv[i].setText("--");
				linearTables.addView(tableRows[i]);
			}
			this.mPopupWindow = new SelfPopwindow(
					this);
			this.mPopupWindow.setCapitalRootView(linearLayout);
			this.mPopupWindow.setTitle("详情");
		}
		for (int j = 0; j < orignalHeadersPublic.length; j++) {
			// The trimmed, null-safe text is used only to test for emptiness; the cell shows the
			// raw table value after TradeHelper.changeWithFields.
			String temp = Functions.nonNull(hashtable.get(orignalFieldsPublic[j])).trim();
			if(!TextUtils.isEmpty(temp)) {
			    value_tv[j].setText(TradeHelper.changeWithFields(orignalFieldsPublic[j], hashtable.get(orignalFieldsPublic[j])));
			} else {
				value_tv[j].setText("--");
			}
		}
		mPopupWindow.showPopupWindow(this.getWindow().getDecorView());
	}

	/**
	 * Resets the summary texts to "--", the paging counters and number back to the first-page
	 * size, and empties the adapter. Reopening the isSendCapitalEnd gate lets sendBalance run
	 * again right after.
	 */
	public void clearData() {
		request_11104 = null;
		isSendCapitalEnd = true;
		request_11906 = null;
		mTotalMoney.setText("--");
		mUseMoney.setText("--");
		mTotalBalance.setText("--");
		mTotalBalanceme.setText("--");
		mTotalFund.setText("--");
		mTotalFundme.setText("--");
		rowCount = 0;
		totalCount = -1;
		new_beginID = 0;
		number = StockController.getInstance().getRequestTableLength();
		mMyFundAdapter.clearData();
		mListView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void changeLookFace(LookFace mLookFaces) {
		super.changeLookFace(mLookFaces);
		mTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleobject) {
		// Style 40 with this activity as listener, so header child clicks arrive in OnChildClick.
		titleobject.style = 40;
		titleobject.mListener = this;
		titleobject.mTitle = "基金";
	}

	@Override
	public void getTitle(DzhHeader title) {
		mTitle = title;
	}

	/**
	 * An empty or missing trade pack ends handling here, but for the 11104 request the gate is
	 * reopened first so later capital queries are not blocked. Replies are routed by comparing the
	 * request object with the stored request fields.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse mResponse = (TradeNioResponse) response;
		if (mResponse.getTradePack() == null
				|| mResponse.getTradePack().getData() == null
				|| mResponse.getTradePack().getData().length == 0) {
			if (request == request_11104) {
				isSendCapitalEnd = true;
			}
			return;
		}
		if (request == request_11104) {
			isSendCapitalEnd = true;
			DataHolder dataholder = DataHolder.getFrom(mResponse.getTradePack()
					.getData());
			if (!dataholder.isOK() || dataholder.getRowCount() <= 0) {
				return;
			}
			// Picks the first row whose 1415 equals "1", otherwise row 0. Example: rows with 1415
			// values "0" and "1" give row 1.
			int rowCount = dataholder.getRowCount();
			int chooseAccount = 0;
			if (rowCount > 0) {
				for (int i = 0; i < rowCount; i++) {
					String temp = dataholder.getString(i, "1415");
					if (temp != null && temp.equals("1")) {// 是否为主资金账户
						chooseAccount = i;
						break;
					}
				}
				// mdh and mchooseAccount are updated only on this 11104 path; the capital popup
				// and the timeout handlers read them.
				mdh = dataholder;
				mchooseAccount = chooseAccount;
			}

			String totalMoney = dataholder.getString(chooseAccount, "1078");
			mTotalMoney.setText(Util.caculateValue(totalMoney, "--"));

			String totalFund = dataholder.getString(chooseAccount, "1266");
			mTotalFund.setText(Util.caculateValue(totalFund, "--"));
			mTotalFundme.setText(Util.caculateValue(totalFund, "--"));

			String balance = dataholder.getString(chooseAccount, "6099");

			// A positive balance gets the profit colour; zero and negative values get the loss
			// colour. An empty balance keeps the current colour and shows "--".
			if (!TextUtils.isEmpty(balance)) {
				mTotalBalance.setText(Util.caculateValue(balance, "--"));
				mTotalBalanceme.setText(Util.caculateValue(balance, "--"));
				double a = Functions.parseDouble(balance);
				if (a > 0.0) {
					mTotalBalance.setTextColor(getResources().getColor(R.color.card_item_profit));
					mTotalBalanceme.setTextColor(getResources().getColor(R.color.card_item_profit));
				} else if (a < 0.0) {
					mTotalBalance.setTextColor(getResources().getColor(R.color.card_item_loss));
					mTotalBalanceme.setTextColor(getResources().getColor(R.color.card_item_loss));
				} else {
					mTotalBalance.setTextColor(getResources().getColor(R.color.card_item_loss));
					mTotalBalanceme.setTextColor(getResources().getColor(R.color.card_item_loss));
				}
			} else {
				mTotalBalance.setText("--");
				mTotalBalanceme.setText("--");
			}

			String usableMoney = dataholder.getString(chooseAccount, "1079");
			mUseMoney.setText(Util.caculateValue(usableMoney, "--"));

			// Carries the flag set by sendBalance: true when the totals block was tapped, false
			// when the load came from onCreate or onResume. Only the false case goes on to request
			// the first holdings page.
			boolean isShowPopwin = (Boolean) request.getExtraData();
			
			initCaptialPopwin(mdh, isShowPopwin);
			if (!isShowPopwin) {
				sendBargainTableFemx(true);
			}
		} else if (request == request_12710) {
			DataHolder dataholder = DataHolder.getFrom(mResponse.getTradePack().getData());
			if (!dataholder.isOK() || dataholder.getRowCount() <= 0) {
				return;
			}
			int rowCount = dataholder.getRowCount();
			int chooseAccount = 0;
			if (rowCount > 0) {
				for (int i = 0; i < rowCount; i++) {
					String temp = dataholder.getString(i, "1415");
					if (temp != null && temp.equals("1")) {// 是否为主资金账户
						chooseAccount = i;
						break;
					}
				}
			}
			String totalMoney = dataholder.getString(chooseAccount, "1078");
			mTotalMoney.setText(Util.caculateValue(totalMoney, "--"));
			String totalFund = dataholder.getString(chooseAccount, "1065");
			mTotalFund.setText(Util.caculateValue(totalFund, "--"));
			mTotalFundme.setText(Util.caculateValue(totalFund, "--"));
			String balance = dataholder.getString(chooseAccount, "1064");

			if (!TextUtils.isEmpty(balance)) {
				mTotalBalance.setText(Util.caculateValue(balance, "--"));
				mTotalBalanceme.setText(Util.caculateValue(balance, "--"));
				double a = Functions.parseDouble(balance);
				if (a > 0.0) {
					mTotalBalance.setTextColor(Color.RED);
					mTotalBalanceme.setTextColor(Color.RED);
				} else if (a < 0.0) {
					mTotalBalance.setTextColor(getResources().getColor(R.color.green));
					mTotalBalanceme.setTextColor(getResources().getColor(R.color.green));
				} else {
					mTotalBalance.setTextColor(Color.BLACK);
					mTotalBalanceme.setTextColor(Color.BLACK);
				}
			} else {
				mTotalBalance.setText("--");
				mTotalBalanceme.setText("--");
			}
			String usableMoney = dataholder.getString(chooseAccount, "1077");
			mUseMoney.setText(Util.caculateValue(usableMoney, "--"));

			sendBargainTableFemxNew(true);

		} else if (request == request_11906) {
			paddingData(mResponse.getTradePack());
		} else if(request == request_12696){
			paddingDataNew(mResponse.getTradePack());
		} else if (request == request_12796) {
			DataHolder dataholder = DataHolder.getFrom(mResponse.getTradePack().getData());
			if (!dataholder.isOK()) {
				Toast toast = Toast.makeText(this, dataholder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			String isFirst = dataholder.getString(0, "6040");
			if(!TextUtils.isEmpty(isFirst) && isFirst.equals("0")){
				String endDate = dataholder.getString(0, "1208");
				promptRiskEvaluation(endDate);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("screenId", 1);
				startActivity(FundEntrustNew.class, bundle);
			}

		}
	}

	/**
	 * 基金持仓
	 * 
	 * @param mResponse
	 */
	private void paddingData(TradePack mResponse) {
		// These hold the arrays from before stripping. On the first page they are the full 11907
		// columns; on later pages stripping has already run, so they equal the stripped arrays.
		String[] oldHeadersPublic = headersPublic;
		String[] oldFieldsPublic = fieldsPublic;
		adjustHeadersAndFields();
		DataHolder dataholder = DataHolder.getFrom(mResponse.getData());
		if (!dataholder.isOK()) {
			// 请求错误提示
			promptTrade(dataholder.getMessage());
			return;
		}
		// 得到所有的记录条数
		rowCount = dataholder.getRowCount();
		totalCount = dataholder.getInt("1289");
		// rowCount大于0，显示此页面，否则隐藏此页面
		if (rowCount == 0) {
			// The empty view appears only when the very first page returns nothing and no positive
			// total is reported. An empty later page leaves the list as it is.
			if (new_beginID == 0 && rowCount <= 0 && totalCount <= 0) {
				mListView.setVisibility(View.GONE);
				nothing.setVisibility(View.VISIBLE);
			}
			return;
		}
		mListView.setVisibility(View.VISIBLE);
		nothing.setVisibility(View.GONE);
		if (rowCount > 0) {
			List<FundHolder> fundList = new ArrayList<FundActivityNew.FundHolder>();
			for (int i = 0; i < rowCount; i++) {
				FundHolder mFundHolder = new FundHolder();
				mFundHolder.fundCode = Functions.nonNull(dataholder.getString(i, "1090"));
				mFundHolder.fundName = Functions.nonNull(dataholder.getString(i, "1091"));
				mFundHolder.fundCompanyCode = Functions.nonNull(dataholder.getString(i, "1115"));
				mFundHolder.tradeCode = Functions.nonNull(dataholder.getString(i, "1042"));
				mFundHolder.tradeDate = Functions.nonNull(dataholder.getString(i, "1038"));
				mFundHolder.child = new String[fieldsPublic.length];
				for (int j = 0; j < fieldsPublic.length; j++) {
					if (fieldsPublic[j].equals("1064")) {
						mFundHolder.child[j] = headersPublic[j] + ":  ";
						mFundHolder.child[j] += Util.getNonStr(dataholder.getString(i, fieldsPublic[j])) + "Y";
					} else {
						mFundHolder.child[j] = headersPublic[j] + ":  ";
						mFundHolder.child[j] += Util.getNonStr(dataholder.getString(i, fieldsPublic[j])) + "N";
					}
				}
				mFundHolder.dict = new String[oldFieldsPublic.length];
				for (int k = 0; k < oldFieldsPublic.length; k++) {
					if (oldFieldsPublic[k].equals("1064")) {
						mFundHolder.dict[k] = oldHeadersPublic[k] + "  ";
						mFundHolder.dict[k] += dataholder.getString(i, oldFieldsPublic[k]) + "Y";
					} else {
						mFundHolder.dict[k] = oldHeadersPublic[k] + "  ";
						mFundHolder.dict[k] += dataholder.getString(i, oldFieldsPublic[k]) + "N";
					}
				}
				mFundHolder.isExpand = false;
				fundList.add(mFundHolder);
			}

			// The holder and the current offset go to the adapter, which places these rows after
			// those already loaded.
			mMyFundAdapter.addDataList(dataholder, new_beginID);
			new_beginID += rowCount;
			// Paging rule. With no total (-1), a full page suggests more rows, so the next page is
			// requested. Example: number 20 and 20 rows give new_beginID 20, then 10 more are
			// requested. With a total of 35, requests continue after 20 and after 30, and stop at
			// 35 because 35 < 35 is false.
			if (totalCount == -1) {
				if (rowCount == number) {
					number = 10;
					sendBargainTableFemx(false);
				}
			} else {
				number = 10;
				if (new_beginID < totalCount) {
					sendBargainTableFemx(false);
				}
			}
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 新的基金持仓数据解析
	 * 
	 * @param mResponse
	 */
	private void paddingDataNew(TradePack mResponse) {
		String[][] headersAndFields12697;
		headersAndFields12697 = AWalkingDictionary.getHeadersAndFields("12697");
		headersPublic = headersAndFields12697[0];
		fieldsPublic = headersAndFields12697[1];
		DataHolder dataholder = DataHolder.getFrom(mResponse.getData());
		if (!dataholder.isOK()) {
			// 请求错误提示
			promptTrade(dataholder.getMessage());
			return;
		}
		// 得到所有的记录条数
		rowCount = dataholder.getRowCount();
		totalCount = dataholder.getInt("1289");
		// rowCount大于0，显示此页面，否则隐藏此页面
		if (rowCount == 0) {
			if (new_beginID == 0 && rowCount <= 0 && totalCount <= 0) {
				mListView.setVisibility(View.GONE);
				nothing.setVisibility(View.VISIBLE);
			}
			return;
		}
		mListView.setVisibility(View.VISIBLE);
		nothing.setVisibility(View.GONE);
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				// 查询返回的属性内容
				String[] values = new String[headersPublic.length];
				// 属性填充
				for (int j = 0; j < fieldsPublic.length; j++) {
					// 获得请求的信息
					try {
						// A missing value makes trim throw, so the cell falls back to "-" before
						// the dictionary conversion.
						values[j] = dataholder.getString(i, fieldsPublic[j]).trim();
					} catch (Exception e) {
						values[j] = "-";
					}
					// 获得字典中的信息并转换
					values[j] = TradeHelper.changeWithFields(fieldsPublic[j], values[j]);

					if ("6002".equals(fieldsPublic[j])) {
						String s = values[j];
					} else if ("2363".equals(fieldsPublic[j])) {
						String s = values[j];
					} else if ("1065".equals(fieldsPublic[j])) {
						String s = values[j];
					} else if ("1064".equals(fieldsPublic[j])) {
						String s = values[j];
					}
				}

			}

			new_beginID += rowCount;
			if (totalCount == -1) {
				if (rowCount == number) {
					number = 10;
					sendBargainTableFemxNew(false);
				}
			} else {
				number = 10;
				if (new_beginID < totalCount) {
					sendBargainTableFemxNew(false);
				}
			}

			mListView.setVisibility(View.VISIBLE);
		}
		mMyFundAdapter.notifyDataSetChanged();
	}

	/**
	 * Reopens the capital gate. If the user asked for the popup, it shows the last known values:
	 * with no popup built yet, initCaptialPopwin runs with mdh, which shows the data error prompt
	 * while mdh is still null.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		getLoadingDialog().dismiss();
		if (request == request_11104) {
			isSendCapitalEnd = true;
			boolean isShowPopwin = (Boolean) request.getExtraData();
			if (isShowPopwin) {
				if (mCapitalPopupWindow == null) {
					initCaptialPopwin(mdh, true);
				} else {
					mCapitalPopupWindow.showPopupWindow(mRootView);
				}
			}
		}
	}

	/**
	 * Binds the summary, title and menu views and registers this activity as click listener for
	 * the menu entries, back arrow, empty-view link and totals block. The header's behavior comes
	 * from its CoordinatorLayout params and reports pager state here. When the flag equals 8646,
	 * the auto-investment entry is shown and the account-opening entry is hidden.
	 */
	public void initView() {
		mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
		mTitle.setVisibility(View.VISIBLE);
		left_Title = (TextView) findViewById(R.id.left_title);
		mListView = (RecyclerView) findViewById(R.id.rv_list);
		nothing = (NestedScrollView) findViewById(R.id.nsv_nothing);
		gotolook = (TextView) findViewById(R.id.goto_product);
		mDensity = getResources().getDisplayMetrics().density;

		mTotalMoney = (TextView) findViewById(R.id.can_used_money);
		mUseMoney = (TextView) findViewById(R.id.can_get_money);
		mTotalBalance = (TextView) findViewById(R.id.total_balance);
		mTotalBalanceme = (TextView) findViewById(R.id.total_balance_me);
		mTotalFund = (TextView) findViewById(R.id.total_fund);
		mTotalFundme = (TextView) findViewById(R.id.total_fund_me);

		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		mHoldTitle = (TextView) findViewById(R.id.txt_title);
		ll_myholding_header = (LinearLayout) findViewById(R.id.cc_header);
		img_back = (ImageView) findViewById(R.id.img_backward);

		mMenuJiJinGouMai = (CustomLinearLayout) findViewById(R.id.jijingoumai);
		mMenuShuHui = (CustomLinearLayout) findViewById(R.id.shuhui);
		mMenuCheDan = (CustomLinearLayout) findViewById(R.id.chedan);
		mMenuChaXun = (CustomLinearLayout) findViewById(R.id.chaxun);
		mMenuKaiHu = (CustomLinearLayout) findViewById(R.id.kaihu);
		mMenuDingTou = (CustomLinearLayout) findViewById(R.id.dingtou);
		mMenuMore = (CustomLinearLayout) findViewById(R.id.more);

		mMenuJiJinGouMai.setOnClickListener(this);
		mMenuShuHui.setOnClickListener(this);
		mMenuCheDan.setOnClickListener(this);
		mMenuChaXun.setOnClickListener(this);
		mMenuKaiHu.setOnClickListener(this);
		mMenuDingTou.setOnClickListener(this);
		mMenuMore.setOnClickListener(this);
		img_back.setOnClickListener(this);
		gotolook.setOnClickListener(this);

		mFundTotal = (CustomLinearLayout) findViewById(R.id.fund_total);
		mFundTotal.setOnClickListener(this);

		mHeaderView = findViewById(R.id.id_fund_header);
		// handleBack and onPagerClosed depend on the behavior found here, so the header view must
		// carry a HeaderPagerBehavior in the layout.
		CoordinatorLayout.LayoutParams mLayoutParams = (CoordinatorLayout.LayoutParams) mHeaderView
				.getLayoutParams();
		mHeaderPagerBehavior = (HeaderPagerBehavior) mLayoutParams
				.getBehavior();
		mHeaderPagerBehavior.setPagerStateListener(this);

		mHoldTitle.setVisibility(View.GONE);
		left_Title.setVisibility(View.VISIBLE);

		if (DzhConstCustom.getFlag() == 8646) {
			mMenuDingTou.setVisibility(View.VISIBLE);
			mMenuKaiHu.setVisibility(View.GONE);
		}
	}

	/**
	 * Treated the same as a timeout: reopens the capital gate and, if the popup was requested,
	 * shows it with the last values.
	 */
	@Override
	public void netException(IRequest request, Exception mExp) {
		super.netException(request, mExp);
		getLoadingDialog().dismiss();
		if (request == request_11104) {
			isSendCapitalEnd = true;
			boolean isShowPopwin = (Boolean) request.getExtraData();
			if (isShowPopwin) {
				if (mCapitalPopupWindow == null) {
					initCaptialPopwin(mdh, true);
				} else {
					mCapitalPopupWindow.showPopupWindow(mRootView);
				}
			}
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// The tag is unboxed as Integer; tag 0 closes the screen. The method returns false in
		// every case.
		if ((Integer) v.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.jijingoumai:
			// 基金认购
			startActivity(FundProductInfoActivity.class);
			break;
		case R.id.shuhui:
			// 基金赎回
			Bundle bundle = new Bundle();
			// Redemption and cancellation pass an id pair chosen by the interface variant
			// (12696/11906 and 12698/11908) together with mark_type 18 or 19 to the same
			// FundFragmentActivity.
			if (DzhConstCustom.supportFundNewInter()){
				bundle.putInt("id_Mark", 12696);
			} else {
				bundle.putInt("id_Mark", 11906);
			}
			bundle.putString("name_Mark", res.getString(R.string.HZ_JJSH));
			bundle.putInt("mark_type", 18);
			startActivity(FundFragmentActivity.class, bundle);
			Functions.statisticsUserAction("", 20051);
			break;
		case R.id.chedan:
			// 基金撤单
			Bundle bundle2 = new Bundle();
			if (DzhConstCustom.supportFundNewInter()){
				bundle2.putInt("id_Mark", 12698);
			} else {
				bundle2.putInt("id_Mark", 11908);
			}
			bundle2.putString("name_Mark", res.getString(R.string.HZ_JJCD));
			bundle2.putInt("mark_type", 19);
			startActivity(FundFragmentActivity.class, bundle2);
			break;
		case R.id.more:
			startActivity(FundMoreMenu.class);
			break;
		case R.id.img_backward:
			handleBack();
			break;

		case R.id.goto_product:
			startActivity(FundProductInfoActivity.class);
			break;

		case R.id.chaxun:
			startActivity(FundSearchMenu.class);
			break;
		
		case R.id.kaihu:
			Bundle tipBundle = new Bundle();
			tipBundle.putInt("type", 6);
			startActivity(TipActivity.class, tipBundle);
			break;
		case R.id.dingtou:
			// Flag 8650 picks FundAutoInvestmentActivity; any other flag opens
			// FundAutoInvestmentMain.
			if (DzhConstCustom.getFlag() == 8650) {
				startActivity(FundAutoInvestmentActivity.class);
			} else {
				startActivity(FundAutoInvestmentMain.class);
			}
			break;
		case R.id.fund_total:
			// Tapping the totals block sends a capital query that, on reply, shows the capital
			// popup instead of reloading holdings.
			sendBalance(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because the capital popup and the timeout handlers anchor the
		// popup on it.
		mRootView = getLayoutInflater().inflate(R.layout.fund_tab_fragment_new, null);
		setContentView(mRootView);
		// Views are bound before any query is sent, since every response handler writes into them.
		initView();
		if (DzhConstCustom.supportFundNewInter()){
			sendBalanceNew();
		} else {
			sendBalance(false);
		}
		// Creates mMyFundAdapter, which the holdings handlers and clearData use.
		initData();
		firstInit = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is always consumed, so a collapsed header reopens instead of closing the
			// screen.
			handleBack();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Applies collapsed-header styling: the holdings title and header appear, the title bar takes
	 * the theme head colour and the back icon becomes an arrow. handleBack reverses these changes
	 * when it reopens the pager.
	 */
	@Override
	public void onPagerClosed() {
		left_Title.setVisibility(View.GONE);
		mHoldTitle.setTextColor(Color.WHITE);
		if (mLookFace == LookFace.WHITE) {
			rl_title.setBackgroundColor(getResources().getColor(
					R.color.theme_white_head_bg_color));
		} else {
			rl_title.setBackgroundColor(getResources().getColor(
					R.color.theme_black_head_bg_color));
		}
		ll_myholding_header.setVisibility(View.VISIBLE);
		img_back.setImageResource(R.drawable.back_arrow);
		mHoldTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPagerOpened() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only on later resumes and only when Protector does not report a background
		// timeout. The reload clears all data and goes through sendBalance(false), which also
		// restarts holdings paging.
		if (!firstInit && !Protector.getInstance(this).getIsBackgroundTimeout()) {
			clearData();
			if (TradeHelper.hasLogined()) {
				sendBalance(false);
			}
		}
		firstInit = false;
	}

	/**
	 * The dialog cannot be dismissed by tapping outside. Confirm opens the risk test screen with
	 * argument 2, and cancel only closes the dialog.
	 */
	public void promptRiskEvaluation(String date){
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(getString(R.string.warn));
		baseDialog.setContent(date);
		baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				TradeHelper.gotoRiskTestScreen(FundActivityNew.this, 2);
			}
		});
		baseDialog.setCancel(getResources().getString(R.string.cancel), null);
		baseDialog.setCancelable(false);
		baseDialog.show(this);
	}

	/**
	 * 查询资金
	 * 
	 * @param isShowPopwin
	 */
	private void sendBalance(boolean isShowPopwin) {
		// Needs either login. It also returns while an earlier 11104 query is still waiting, so
		// repeated taps on the totals block send one query at a time.
		if ((!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()) || !isSendCapitalEnd) {
			return;
		}
		isSendCapitalEnd = false;
		DataHolder dh = TradeHelper.getDataHolder("11104");
		dh.setString("1028", "0").setString("1234", "1").setString("6098", "1");
		TradePack[] tradePacks = {new TradePack(dh.getData())};
		request_11104 = new TradeNioRequest(tradePacks);
		// The popup flag travels with the request and is read back in handleResponse,
		// handleTimeout and netException.
		request_11104.setExtraData(isShowPopwin);
		registRequestListener(request_11104);
		sendRequest(request_11104, !mIsHidden);
	}

	/**
	 * Unlike sendBalance, there is no in-flight gate, so every call sends a new 12710 query and
	 * replaces request_12710.
	 */
	private void sendBalanceNew() {
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()) {
			return;
		}
		DataHolder dh = TradeHelper.getDataHolder("12710");
		dh.setString("1028", "0").setString("1234", "1").setString("6098", "1");
		TradePack[] tradePacks = { new TradePack(dh.getData()) };
		request_12710 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12710);
		sendRequest(request_12710, !mIsHidden);
	}

	/**
	 * 查询持仓信息
	 * 
	 * @param isShowPopwin
	 */
	public void sendBargainTableFemx(boolean isShowPopwin) {
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()) {
			return;
		}
		DataHolder dh = TradeHelper.getDataHolder("11906");
		dh.setInt("1206", new_beginID).setInt("1277", number);
		TradePack[] tradePacks = { new TradePack(dh.getData()) };
		request_11906 = new TradeNioRequest(tradePacks);
		registRequestListener(request_11906);
		sendRequest(request_11906, !mIsHidden && isShowPopwin);
	}

	/**
	 * Same paging fields as the older query, plus field 2315 set to "2"; paddingDataNew handles
	 * the reply.
	 */
	public void sendBargainTableFemxNew(boolean isShowPopwin) {
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()) {
			return;
		}
		DataHolder dh = TradeHelper.getDataHolder("12696");
		dh.setInt("1206", new_beginID).setInt("1277", number).setString("2315", "2");
		TradePack[] tradePacks = { new TradePack(dh.getData()) };
		request_12696 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12696);
		sendRequest(request_12696, !mIsHidden && isShowPopwin);
	}

	/**
	 * Sends with no login check and always passes true as the second argument; the reply goes to
	 * the 12796 branch of handleResponse.
	 */
	public void sendRequest12796() {
		DataHolder dataHolder = TradeHelper.getDataHolder("12796");
		dataHolder.setString("1026", "3").setString("2315", "0");
		TradePack[] orders = { new TradePack(dataHolder.getData()) };
		request_12796 = new TradeNioRequest(orders);
		registRequestListener(request_12796);
		sendRequest(request_12796, true);
	}

	/**
	 * Positive values are red, negative values green, and empty values or zero black. Example:
	 * "-3.2" gives green and "" gives black.
	 */
	private void setTextColor(String s, TextView textView) {
		if (!TextUtils.isEmpty(s) && Double.parseDouble(s) > 0) {
			textView.setTextColor(0xffff0000);
		} else if (!TextUtils.isEmpty(s)
				&& Double.parseDouble(s) < 0) {
			textView.setTextColor(getResources().getColor(R.color.green));
		} else {
			textView.setTextColor(0xff000000);
		}
	}
}
