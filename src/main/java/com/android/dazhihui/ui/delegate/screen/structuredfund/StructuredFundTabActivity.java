/*
 * Shows the user's structured-fund holdings with capital figures and opens the trade, split, merge
 * and quote screens. onCreate and onResume call sendCaptial; its response fills the available and
 * withdrawable amounts and then fires sendFund_12902. That holdings response fills three parallel
 * vectors: raw rows keyed by fields, display rows keyed by fieldsFemx, and one text color per row.
 * Both row vectors are sorted and regrouped by the same keys, so one adapter position indexes
 * both. Column positions live in static fields because the static comparators and the inner click
 * listener read them through the static accessors at the end.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * The header calls back through TitleCreator and OnChildClickedListener, and this activity is also
 * the click listener for the eight menu buttons bound in onCreate.
 */
public class StructuredFundTabActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener, OnClickListener {
	private DzhHeader mTitle;

	private TextView mStructuredMarkrt, mStructuredPriftLoss, mAvailable, mDesirable;
	private ListView mFundListView;
	private RelativeLayout mRl;
	private LinearLayout mMairu, mMaichu, mChedan, mQuery, mMerge, mSplit, mRengouShengou, mShuhui;
	private ImageView nothing;

	/**
	 * fields gives the column order of each raw row in mData, and fieldsFemx the column order of
	 * each display row in mDataShow. Every position is found by scanning these arrays for a key,
	 * so reordering them moves every derived position. Display column 3, "shouyilv", is never
	 * shown as read; handleResponse overwrites it with a computed percentage.
	 */
	private String[] fields = { "1019", "6111", "6128", "1090", "1091", "1021", "6116", "1065", "1060", "1064" },
			fieldsFemx = { "1091", "1065", "1064", "shouyilv", "1060", "1061", "1062", "1181", "6111", "6116" };

	private FundListAdapter mFundListAdapter;

	private LayoutInflater inflater;
	private Context context;

	/**
	 * mData and mDataShow hold the same rows in the same order, raw and display form. mDatamother,
	 * mDatason and mDatasort only keep the result of the latest filter or sort call.
	 */
	private Vector<String[]> mData, mDataShow, mDatamother, mDatason, mDatasort;
	/**
	 * Holds one text color per mDataShow row, built after sorting, so getView can index it by the
	 * same position.
	 */
	private Vector<Integer> mDataColor;
	/**
	 * These positions are static so the static comparators can reach them through the no-argument
	 * getters. They must be set by handleResponse or findPos before any sort runs; until then they
	 * keep the default 0.
	 */
	private static int mCodePos, mMotherCodePos, mMotherTypePos, mMotherCodePosShow, mMotherTypePosShow;

	/**
	 * index is the position of the row whose slide-out menu is open, or -1 when every row is
	 * closed. countCode is the last used slot in motherCode inside valueSort.
	 */
	private int index = -1, mhavePos, mCodeNamePos, mAccountTypePos, mMotherNamePos, mAccountCodePos,
			mMarketValuePos, mMarketValuePosShow, countCode;
	/**
	 * These hold the 1021 and 6116 values of the open row. getView writes them while drawing that
	 * row, and MyclickListener reads them to choose which screen a menu button opens.
	 */
	private String typeMarket = "", typeFund = "";

	private boolean mIsHidden = false;

	public int rowCount = 0;
	public double totalMarketValue = 0;
	public double totalProfit = 0;
	public int extraCount = 0;

	/**
	 * This is never reassigned here, so every screen opened from this activity receives true as
	 * "typefund".
	 */
	private Boolean isStructedFund = true;

	private String mMarketValueS, mProfitAndLossS;

	/**
	 * This is scratch state for valueSort: distinct mother codes, their market-value totals, and
	 * those totals sorted.
	 */
	private String[] motherCode;
	private ArrayList<Entry<String, Double>> dData;
	private Map<String, Double> dataMap;
	private double totalValue;

	/**
	 * This Handler is created together with the activity, so it runs on the main thread. It
	 * redraws the root layout when MyclickListener posts a delayed message after the last row
	 * collapses.
	 */
	public Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message ms) {
			getRootLayout(StructuredFundTabActivity.this).invalidate();
		}
	};

	/**
	 * Binds the views and creates empty data vectors before the adapter, because the adapter reads
	 * mDataShow's size as soon as the list attaches. It then starts the capital and holdings
	 * request chain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_structyred_tab_fragment);

		mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
		mTitle.setVisibility(LinearLayout.VISIBLE);
		mTitle.create(this, this);

		mStructuredMarkrt = (TextView) findViewById(R.id.total_fund);
		mStructuredPriftLoss = (TextView) findViewById(R.id.total_balance);
		mAvailable = (TextView) findViewById(R.id.can_used_money);
		mDesirable = (TextView) findViewById(R.id.can_get_money);

		mMairu = (LinearLayout) findViewById(R.id.fund_menu_mairu);
		mMaichu = (LinearLayout) findViewById(R.id.fund_menu_maichu);
		mChedan = (LinearLayout) findViewById(R.id.fund_menu_chedan);
		mQuery = (LinearLayout) findViewById(R.id.fund_menu_chaxun);
		mMerge = (LinearLayout) findViewById(R.id.fund_menu_hebing_structured);
		mSplit = (LinearLayout) findViewById(R.id.fund_menu_chaifen_structured);
		mRengouShengou = (LinearLayout) findViewById(R.id.fund_menu_shengou_structured);
		mShuhui = (LinearLayout) findViewById(R.id.fund_menu_shuhui_structured);

		nothing = (ImageView) findViewById(R.id.img_nothing);

		mFundListView = (ListView) findViewById(R.id.fund_list_homepage);

		mRl = (RelativeLayout) findViewById(R.id.rl);

		mMairu.setOnClickListener(this);
		mMaichu.setOnClickListener(this);
		mChedan.setOnClickListener(this);
		mQuery.setOnClickListener(this);
		mMerge.setOnClickListener(this);
		mSplit.setOnClickListener(this);
		mRengouShengou.setOnClickListener(this);
		mShuhui.setOnClickListener(this);

		index = -1;
		mDataColor = new Vector<Integer>();
		mDataShow = new Vector<String[]>();
		mData = new Vector<String[]>();
		mFundListAdapter = new FundListAdapter(this);
		mFundListView.setAdapter(mFundListAdapter);

		sendCaptial();
	}

	@Override
	public void getTitle(DzhHeader title) {
		mTitle = title;
	}

	@Override
	public boolean OnChildClick(View v) {
		if (((Integer) v.getTag()) == 0) {
			finish();
		}
		return false;
	};

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mTitle.changeLookFace();
	};

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 40;
		obj.mListener = this;
		obj.mTitle = "分级基金";
	}

	/**
	 * Requests are re-sent on every return to the screen, with the open row reset, so the list
	 * reflects trades made in the screens this activity starts. Without a login, sendCaptial would
	 * return without sending anything anyway.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (TradeHelper.hasLogined()) {
			index = -1;
			sendCaptial();
		}
	}

	/**
	 * These are the fixed menu buttons. The four plain trade entries pass only a type number to
	 * one shared screen. Merge passes the non-mother rows, and split passes both mother and
	 * non-mother rows, each sorted by fund code, together with the column positions needed to read
	 * them.
	 */
	@Override
	public void onClick(View v) {
		int itemid = v.getId();
		Bundle b = new Bundle();
		if (itemid == R.id.fund_menu_mairu) {
			b.putInt("type", 0);
			b.putBoolean("typefund", isStructedFund);
			startActivity(StructuredFundCommonActivity.class, b);
		} else if (itemid == R.id.fund_menu_maichu) {
			b.putInt("type", 1);
			b.putBoolean("typefund", isStructedFund);
			startActivity(StructuredFundCommonActivity.class, b);
		} else if (itemid == R.id.fund_menu_chedan) {
			b.putInt("type", 2);
			b.putBoolean("typefund", isStructedFund);
			startActivity(StructuredFundCommonActivity.class, b);
		} else if (itemid == R.id.fund_menu_chaxun) {
			b.putInt("type", 4);
			b.putBoolean("typefund", isStructedFund);
			startActivity(StructuredFundCommonActivity.class, b);
		} else if (itemid == R.id.fund_menu_hebing_structured) {
			Vector<String[]> tempData1 = theFundSon(mData);
			Collections.sort(tempData1, VECTOR_COMPARATOR_SON);
			b.putSerializable("fundson", tempData1);
			// findPos refreshes only the code, name, account-type and account-code positions. The
			// mother-code, mother-name and have positions sent next come from the last holdings
			// response, or stay 0 if none has arrived.
			findPos();
			b.putInt("codePos", mCodePos);
			b.putInt("codeNamePos", mCodeNamePos);
			b.putInt("accountTypePos", mAccountTypePos);
			b.putInt("motherCodePos", mMotherCodePos);
			b.putInt("motherNamePos", mMotherNamePos);
			b.putInt("havePos", mhavePos);
			b.putInt("accountCodePos", mAccountCodePos);
			b.putString("tag", "hebing");
			startActivity(StructuredFundSplitOrMerge.class, b);
		} else if (itemid == R.id.fund_menu_chaifen_structured) {
			Vector<String[]> tempData1 = theFundmMother(mData);
			Collections.sort(tempData1, VECTOR_COMPARATOR_SON);
			b.putSerializable("fundmother", tempData1);
			Vector<String[]> tempData2 = theFundSon(mData);
			Collections.sort(tempData2, VECTOR_COMPARATOR_SON);
			b.putSerializable("fundson", tempData2);
			findPos();
			b.putInt("codePos", mCodePos);
			b.putInt("codeNamePos", mCodeNamePos);
			b.putInt("accountTypePos", mAccountTypePos);
			b.putInt("motherCodePos", mMotherCodePos);
			b.putInt("motherNamePos", mMotherNamePos);
			b.putInt("havePos", mhavePos);
			b.putInt("accountCodePos", mAccountCodePos);
			b.putString("tag", "chaifen");
			startActivity(StructuredFundSplitOrMerge.class, b);
		} else if (itemid == R.id.fund_menu_shengou_structured) {
			startActivity(StructuredFundEntrustTabMain.class);
		} else if (itemid == R.id.fund_menu_shuhui_structured) {
			b.putString("tag", "shuhui");
			startActivity(StructuredFundShengouOrShuhui.class, b);
		}
	}

	/**
	 * One instance is shared by all clickable parts of a recycled row view. getView calls setParam
	 * on each bind, so position always names the row currently shown in that view.
	 */
	public class MyclickListener implements OnClickListener {
		public int position;

		@Override
		public void onClick(View v) {
			int itemid = v.getId();
			Bundle b = new Bundle();
			int fieldCode = 0, fieldAccount = 0;
			//预先获得代码和资金账号的position
			for (int i = 0; i < getFields(StructuredFundTabActivity.this).length; i++) {
				if (getFields(StructuredFundTabActivity.this)[i].equals("1090")) {
					fieldCode = i;
				}
				if (getFields(StructuredFundTabActivity.this)[i].equals("1019")) {
					fieldAccount = i;
				}
			}


			// Tapping the row body opens its menu, or closes it if it was already open. Only one
			// row can be open, because index holds a single position.
			if (itemid == R.id.tl_fund) {
				if (getIndex(StructuredFundTabActivity.this) != position) {
					setIndex(StructuredFundTabActivity.this, position);
				} else {
					setIndex(StructuredFundTabActivity.this, -1);
				}

			} else if (itemid == R.id.layout1) { // 申购/买入

				if (getTypeMarket(StructuredFundTabActivity.this).equals("2")
						&& getFundType(StructuredFundTabActivity.this).equals("1")) {
					b.putString("scode", ((String[]) getData(StructuredFundTabActivity.this).get(position))[fieldCode]);
					b.putString("tag", "shengou");
					startActivity(StructuredFundShengouOrShuhui.class, b);

				} else if ((getTypeMarket(StructuredFundTabActivity.this).equals("3")
						&& getFundType(StructuredFundTabActivity.this).equals("1"))
						|| getFundType(StructuredFundTabActivity.this).equals("2")
						|| getFundType(StructuredFundTabActivity.this).equals("3")) {

					b.putString("scode", ((String[]) getData(StructuredFundTabActivity.this).get(position))[fieldCode]);
					b.putInt("type", 0);
					b.putBoolean("typefund", getStructedFund(StructuredFundTabActivity.this));
					startActivity(StructuredFundCommonActivity.class, b);
				}

			} else if (itemid == R.id.layout2) {// 赎回/卖出

				if (getTypeMarket(StructuredFundTabActivity.this).equals("2")
						&& getFundType(StructuredFundTabActivity.this).equals("1")) {
					b.putString("scode", ((String[]) getData(StructuredFundTabActivity.this).get(position))[fieldCode]);
					b.putString("tag", "shuhui");
					startActivity(StructuredFundShengouOrShuhui.class, b);

				} else if ((getTypeMarket(StructuredFundTabActivity.this).equals("3")
						&& getFundType(StructuredFundTabActivity.this).equals("1"))
						|| getFundType(StructuredFundTabActivity.this).equals("2")
						|| getFundType(StructuredFundTabActivity.this).equals("3")) {

					b.putString("scode", ((String[]) getData(StructuredFundTabActivity.this).get(position))[fieldCode]);
					b.putString("saccount", ((String[]) getData(StructuredFundTabActivity.this).get(position))[fieldAccount]);
					b.putInt("type", 1);
					b.putBoolean("typefund", getStructedFund(StructuredFundTabActivity.this));
					startActivity(StructuredFundCommonActivity.class, b);
				}

			} else if (itemid == R.id.layout3) {// 合并/拆分
				if ((getTypeMarket(StructuredFundTabActivity.this).equals("2")
						&& getFundType(StructuredFundTabActivity.this).equals("1"))
						|| (getTypeMarket(StructuredFundTabActivity.this).equals("3")
								&& getFundType(StructuredFundTabActivity.this).equals("1"))) {

					Vector<String[]> tempData1 = new Vector<String[]>();
					tempData1 = theFundmMother(getData(StructuredFundTabActivity.this));
					Collections.sort(tempData1, VECTOR_COMPARATOR_SON);
					b.putSerializable("fundmother", tempData1);

					Vector<String[]> tempData2 = new Vector<String[]>();
					tempData2 = theFundSon(getData(StructuredFundTabActivity.this));
					Collections.sort(tempData2, VECTOR_COMPARATOR_SON);
					b.putSerializable("fundson", tempData2);

					findPos();
					b.putInt("codePos", getCodePos());
					b.putInt("codeNamePos", getCodeNamePos(StructuredFundTabActivity.this));
					b.putInt("accountTypePos", getAccountTypePos(StructuredFundTabActivity.this));
					b.putInt("motherCodePos", getMotherCodePos());
					b.putInt("motherNamePos", getMotherNamePos(StructuredFundTabActivity.this));
					b.putInt("havePos", getHavePos(StructuredFundTabActivity.this));
					b.putInt("accountCodePos", getAccountCodePos(StructuredFundTabActivity.this));
					b.putString("scodeMother", ((String[]) getData(StructuredFundTabActivity.this).get(position))[getMotherCodePos()]);
					b.putString("tag", "chaifen");
					startActivity(StructuredFundSplitOrMerge.class, b);

				} else if (getFundType(StructuredFundTabActivity.this).equals("2")
						|| getFundType(StructuredFundTabActivity.this).equals("3")) {
					Vector<String[]> tempData1 = new Vector<String[]>();
					tempData1 = theFundSon(getData(StructuredFundTabActivity.this));
					Collections.sort(tempData1, VECTOR_COMPARATOR_SON);
					b.putSerializable("fundson", tempData1);
					findPos();
					b.putInt("codePos", getCodePos());
					b.putInt("codeNamePos", getCodeNamePos(StructuredFundTabActivity.this));
					b.putInt("accountTypePos", getAccountTypePos(StructuredFundTabActivity.this));
					b.putInt("motherCodePos", getMotherCodePos());
					b.putInt("motherNamePos", getMotherNamePos(StructuredFundTabActivity.this));
					b.putInt("havePos", getHavePos(StructuredFundTabActivity.this));
					b.putInt("accountCodePos", getAccountCodePos(StructuredFundTabActivity.this));
					b.putString("scodeMother", ((String[]) getData(StructuredFundTabActivity.this).get(position))[getMotherCodePos()]);
					b.putString("tag", "hebing");
					startActivity(StructuredFundSplitOrMerge.class, b);
				}
			} else if (itemid == R.id.layout4) {// 行情
				StockController.getInstance().getStockVos().clear();
				findPos();
				String name = ((String[]) getData(StructuredFundTabActivity.this).get(position))[getCodeNamePos(StructuredFundTabActivity.this)];
				String code = "";
				if (getTypeMarket(StructuredFundTabActivity.this).equals("3")) {
					code = "SH" + ((String[]) getData(StructuredFundTabActivity.this).get(position))[getCodePos()];
				} else if (getTypeMarket(StructuredFundTabActivity.this).equals("2")) {
					code = "SZ" + ((String[]) getData(StructuredFundTabActivity.this).get(position))[getCodePos()];
				}
				StockVo mStock = new StockVo(name, code, 1, false);
				StockController.getInstance().addStockVo(mStock);
				StockController.getInstance().setStockCodeArrayIndex(0);
				b.putParcelable("stock_vo", mStock);
				startActivity(StockChartScreen.class, b);
			}
			// Rebinding is needed so the menu visibility follows the new index. If the open row is
			// the last row, setSelection scrolls the list so its expanded menu shows.
			getFundListAdapter(StructuredFundTabActivity.this).notifyDataSetChanged();
			if (getIndex(StructuredFundTabActivity.this) != -1
					&& getIndex(StructuredFundTabActivity.this) == getDataShow(StructuredFundTabActivity.this).size() - 1) {
				getFundListView(StructuredFundTabActivity.this).setSelection(getIndex(StructuredFundTabActivity.this));
			}
			// When the last row collapses, the root layout is redrawn 10 ms later through
			// refreshHandler.
			if (getIndex(StructuredFundTabActivity.this) == -1
					&& position == getDataShow(StructuredFundTabActivity.this).size() - 1) {
				refreshHandler.sendEmptyMessageDelayed(0, 10);
			}
		}

		public void setParam(int position) {
			this.position = position;
		}
	};

	/**
	 * The adapter reads mDataShow for text and mDataColor for color at the same position, so the
	 * two vectors must stay the same length.
	 */
	public class FundListAdapter extends BaseAdapter {

		public FundListAdapter(Context context) {
			// The constructor stores the context and inflater on the activity through the static
			// setters. getView inflates rows with that inflater.
			setActivityContext(StructuredFundTabActivity.this, context);
			setInflater(StructuredFundTabActivity.this, LayoutInflater.from(
					getActivityContext(StructuredFundTabActivity.this)));
		}

		@Override
		public int getCount() {
			return getDataShow(StructuredFundTabActivity.this).size();
		}

		@Override
		public Object getItem(int position) {

			return getDataShow(StructuredFundTabActivity.this).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {


			ViewHolder holder;
			MyclickListener listener;
			// A new row view stores its holder as the untagged tag and its listener under the menu
			// layout's id. A recycled view returns both without new lookups or listener objects.
			if (view == null) {
				holder = new ViewHolder();
				view = getInflater(StructuredFundTabActivity.this).inflate(R.layout.fund_structure_cc_item, null);
				holder.tlFund = (TableLayout) view.findViewById(R.id.tl_fund);
				holder.tv1 = (TextView) view.findViewById(R.id.tv_1);
				holder.tv2 = (TextView) view.findViewById(R.id.tv_2);
				holder.tv3 = (TextView) view.findViewById(R.id.tv_3);
				holder.tv4 = (TextView) view.findViewById(R.id.tv_4);
				holder.tv5 = (TextView) view.findViewById(R.id.tv_5);
				holder.tv6 = (TextView) view.findViewById(R.id.tv_6);
				holder.tv7 = (TextView) view.findViewById(R.id.tv_7);
				holder.tv8 = (TextView) view.findViewById(R.id.tv_8);
				// 滑出的布局
				holder.llMenu = (LinearLayout) view.findViewById(R.id.ll_festmenufund);
				holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				holder.layout3 = (LinearLayout) view.findViewById(R.id.layout3);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				holder.image3 = (ImageView) view.findViewById(R.id.image3);
				holder.layout4 = (LinearLayout) view.findViewById(R.id.layout4);
				holder.text4 = (TextView) view.findViewById(R.id.text4);
				holder.image4 = (ImageView) view.findViewById(R.id.image4);

				listener = new MyclickListener();
				holder.tlFund.setOnClickListener(listener);
				holder.layout1.setOnClickListener(listener);
				holder.layout2.setOnClickListener(listener);
				holder.layout3.setOnClickListener(listener);
				holder.layout4.setOnClickListener(listener);

				view.setTag(holder);
				view.setTag(holder.llMenu.getId(), listener);

			} else {
				holder = (ViewHolder) view.getTag();
				listener = (MyclickListener) view.getTag(holder.llMenu.getId());

			}

			listener.setParam(position);
			// Columns 0 to 7 of fieldsFemx are shown. Columns 8 and 9, the mother code and type,
			// are kept only for sorting.
			holder.tv1.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[0]);
			holder.tv2.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[1]);
			holder.tv3.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[2]);
			holder.tv4.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[3]);
			holder.tv5.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[4]);
			holder.tv6.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[5]);
			holder.tv7.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[6]);
			holder.tv8.setText(((String[]) getDataShow(StructuredFundTabActivity.this).get(position))[7]);

			holder.tv1.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv2.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv3.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv4.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv5.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv6.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv7.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));
			holder.tv8.setTextColor((Integer) getDataColor(StructuredFundTabActivity.this).get(position));

			//滑动按钮触发
			if (getIndex(StructuredFundTabActivity.this) == -1
					|| getIndex(StructuredFundTabActivity.this) != position) {
				holder.llMenu.setVisibility(View.GONE);

			} else {
				// The market and fund type are read from the raw row at the same position. This
				// relies on mData and mDataShow sharing row order.
				for (int i = 0; i < getFields(StructuredFundTabActivity.this).length; i++) {
					if (getFields(StructuredFundTabActivity.this)[i].equals("1021")) {
						setTypeMarket(StructuredFundTabActivity.this, ((String[]) getData(StructuredFundTabActivity.this).get(position))[i]);
					}
					if (getFields(StructuredFundTabActivity.this)[i].equals("6116")) {
						setFundType(StructuredFundTabActivity.this, ((String[]) getData(StructuredFundTabActivity.this).get(position))[i]);
					}
				}

				// layout4 is made visible first because a recycled view may carry the GONE set by
				// the next branch for another row. A row matching none of the branches keeps
				// whatever labels the recycled view had.
				holder.layout4.setVisibility(View.VISIBLE);
				if (getTypeMarket(StructuredFundTabActivity.this).equals("2")
						&& getFundType(StructuredFundTabActivity.this).equals("1")) {// 深圳场内父级

					holder.layout4.setVisibility(View.GONE);
					holder.text1.setText("申购");
					holder.image1.setBackgroundResource(R.drawable.fund_gou);
					holder.text2.setText("赎回");
					holder.image2.setBackgroundResource(R.drawable.fund_shu);
					holder.text3.setText("分拆");
					holder.image3.setBackgroundResource(R.drawable.fund_chai);

				} else if (getTypeMarket(StructuredFundTabActivity.this).equals("3")
						&& getFundType(StructuredFundTabActivity.this).equals("1")) {// 上海场内
					holder.text1.setText("买入");
					holder.image1.setBackgroundResource(R.drawable.wt_buy);
					holder.text2.setText("卖出");
					holder.image2.setBackgroundResource(R.drawable.wt_sell);
					holder.text3.setText("分拆");
					holder.image3.setBackgroundResource(R.drawable.fund_chai);
					holder.text4.setText("行情");
					holder.image4.setBackgroundResource(R.drawable.wt_hq);

				} else if (getFundType(StructuredFundTabActivity.this).equals("2")
						|| getFundType(StructuredFundTabActivity.this).equals("3")) {
					// A级，B级
					holder.text1.setText("买入");
					holder.image1.setBackgroundResource(R.drawable.wt_buy);
					holder.text2.setText("卖出");
					holder.image2.setBackgroundResource(R.drawable.wt_sell);
					holder.text3.setText("合并");
					holder.image3.setBackgroundResource(R.drawable.fund_he);
					holder.text4.setText("行情");
					holder.image4.setBackgroundResource(R.drawable.wt_hq);
				}
				holder.llMenu.setVisibility(View.VISIBLE);
			}

			return view;
		}

		public class ViewHolder {
			// 主界面
			public TableLayout tlFund;
			public TextView tv1;
			public TextView tv2;
			public TextView tv3;
			public TextView tv4;
			public TextView tv5;
			public TextView tv6;
			public TextView tv7;
			public TextView tv8;

			// 滑出的布局
			public LinearLayout llMenu;
			public LinearLayout layout1;
			public TextView text1;
			public ImageView image1;
			public LinearLayout layout2;
			public TextView text2;
			public ImageView image2;
			public LinearLayout layout3;
			public TextView text3;
			public ImageView image3;
			public LinearLayout layout4;
			public TextView text4;
			public ImageView image4;
		}
	}

	/**
	 * Scans fields once and records the positions of 1090, 1091, 1021 and 1019. Keys are matched
	 * by value, so later matches of the same key would win.
	 */
	public void findPos() {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].equals("1090")) {
				mCodePos = i;
			}
			if (fields[i].equals("1091")) {
				mCodeNamePos = i;
			}
			if (fields[i].equals("1021")) {
				mAccountTypePos = i;
			}
			if (fields[i].equals("1019")) {
				mAccountCodePos = i;
			}

		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (pack == null)
			return;
		// The holdings response clears all three vectors and closes any open row before parsing,
		// so a failed or empty reply leaves an empty list. With zero rows it returns early,
		// showing the empty image only when the 1289 count is also not positive.
		if (request == request_12902) {
			index = -1;
			mData.removeAllElements();
			mDataColor.removeAllElements();
			mDataShow.removeAllElements();
			mFundListAdapter.notifyDataSetChanged();

			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
			} else {
				rowCount = dataHolder.getRowCount();
				extraCount = dataHolder.getInt("1289");

				if (rowCount != 0) {

					mFundListView.setVisibility(View.VISIBLE);
					nothing.setVisibility(View.GONE);
				} else {
					if (rowCount <= 0 && extraCount <= 0) {
						mFundListView.setVisibility(View.GONE);
						nothing.setVisibility(View.VISIBLE);
					}
					return;
				}

				if (rowCount > 0) {
					totalMarketValue = 0;
					totalProfit = 0;

					// Display and raw positions are recomputed on each response. This must happen
					// before the sorts below, because the comparators read these static fields.
					for (int i = 0; i < fieldsFemx.length; i++) {
						if (fieldsFemx[i].equals("6111")) {
							mMotherCodePosShow = i;
						}
						if (fieldsFemx[i].equals("6116")) {
							mMotherTypePosShow = i;
						}
						if (fieldsFemx[i].equals("1065")) {
							mMarketValuePosShow = i;
						}
					}

					for (int i = 0; i < fields.length; i++) {
						if (fields[i].equals("6111")) {
							mMotherCodePos = i;
						}

						if (fields[i].equals("6128")) {
							mMotherNamePos = i;
						}

						if (fields[i].equals("1090")) {
							mCodePos = i;
						}
						if (fields[i].equals("6116")) {
							mMotherTypePos = i;
						}
						if (fields[i].equals("1065")) {
							mMarketValuePos = i;
						}
						if (fields[i].equals("1060")) {
							mhavePos = i;
						}
					}

					// doneMN and doneTR hold the 1181 and 1062 values. Both are assigned while
					// scanning the row, and the final iterations compute the rate from the current
					// row's values.
					String doneMN = null;
					String doneTR = null;

					for (int i = 0; i < rowCount; i++) {

						String[] strings = new String[fieldsFemx.length];
						String[] sstrings = new String[fields.length];

						for (int x = 0; x < fieldsFemx.length; x++) {
							strings[x] = dataHolder.getString(i, fieldsFemx[x]);

							if (fieldsFemx[x].equals("1181")) {
								doneMN = dataHolder.getString(i, fieldsFemx[x]);
							}
							if (fieldsFemx[x].equals("1062")) {
								doneTR = dataHolder.getString(i, fieldsFemx[x]);
							}

							// The rate is (1181 − 1062) / 1062 × 100, divided to 5 decimal places
							// with rounding mode 4 (ROUND_HALF_UP) and shown with two decimals.
							// For example, 1.10 and 1.00 give 0.10000 × 100, which is "10.00%". A
							// missing value or a non-positive 1062 shows "--".
							if (null != doneMN && null != doneTR) {
								if (Float.parseFloat(doneTR) <= 0) {
									strings[3] = "--";
								} else {
									DecimalFormat df = new DecimalFormat("0.00");
									BigDecimal b1 = new BigDecimal(doneMN);
									BigDecimal b2 = new BigDecimal(doneTR);
									BigDecimal b3 = new BigDecimal("100");
									strings[3] = df.format(b1.subtract(b2).divide(b2, 5, 4).multiply(b3)
											.doubleValue()) + "%";
								}
							} else {
								strings[3] = "--";
							}
						}

						for (int x = 0; x < fields.length; x++) {
							if (fields[x].equals("1065")) {
								// Totals read 1065 and 1064 by name once per row, because each
								// name appears once in fields. A missing or non-numeric value
								// counts as 0.
								totalMarketValue += Util
										.getSafeDouble(dataHolder.getString(i, "1065"));
								String mMarketValueLog = "mMarketValue    "
										+ Util.getSafeDouble(dataHolder.getString(i, "1065"));
							}
							if (fields[x].equals("1064")) {
								totalProfit += Util.getSafeDouble(dataHolder.getString(i, "1064"));
							}

							// A null value makes trim throw, and the cell then becomes "-". This
							// means raw cells are never null, which the string comparisons in the
							// comparators and filters rely on.
							try {
								sstrings[x] = dataHolder.getString(i, fields[x]).trim();
							} catch (Exception e) {
								sstrings[x] = "-";
							}
						}
						mData.add(sstrings);
						mDataShow.add(strings);
					}
					// The pattern ".##" keeps at most two decimals and no forced integer digit.
					// For example, 1234.567 becomes "1234.57" and 0.5 becomes ".5".
					DecimalFormat dftotal = new DecimalFormat(".##");
					mMarketValueS = dftotal.format(totalMarketValue);
					mProfitAndLossS = dftotal.format(totalProfit);
					mStructuredMarkrt.setText(String.valueOf(mMarketValueS));
					mStructuredPriftLoss.setText(String.valueOf(mProfitAndLossS));

					// Collections.sort is stable, and both vectors were filled in the same row
					// order with the same code and type keys. The two sorts therefore give the
					// same order, and valueSort then keeps that order within each group.
					Collections.sort(mData, VECTOR_COMPARATOR);
					Collections.sort(mDataShow, VECTOR_COMPARATOR2);

					// valueSort regroups by mother code with the largest market-value total first.
					// It depends on the previous sort having made rows with the same mother code
					// adjacent.
					mData = valueSort(mData, getMotherCodePos(), mMarketValuePos);
					mDataShow = valueSort(mDataShow, getMotherCodePosShow(), mMarketValuePosShow);

					// Colors are computed after sorting so that each entry matches its final row.
					// Display column 2 (1064) decides the color: positive is red, zero, null or
					// "--" is black, and negative uses bule_color.
					for (int i = 0; i < mDataShow.size(); i++) {

						String lineProfit = mDataShow.get(i)[2];
						if (lineProfit == null || lineProfit.equals("--")) {
							lineProfit = "0";
						}
						double profit = Double.parseDouble(lineProfit);
						int color;
						if (profit == 0) {
							color = Color.BLACK;
						} else if (profit > 0) {
							color = Color.RED;
						} else {
							color = getResources().getColor(R.color.bule_color);
						}

						mDataColor.add(new Integer(color));
					}

					mFundListAdapter.notifyDataSetChanged();
				}
			}
		}

		// The capital reply triggers the holdings request before checking isOK, so holdings load
		// even when capital fails. Among the capital rows, the first one whose 1415 equals "1" is
		// used; without such a row, row 0 is used.
		if (request == request_captial) {
			if (TradePack.existDB(pack, StructuredFundTabActivity.this)) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				sendFund_12902(true);
				if (!holder.isOK()) {
					Toast toast = Toast.makeText(StructuredFundTabActivity.this, holder.getMessage(),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					int rowIndex = 0, count = holder.getRowCount();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							String bzMark = holder.getString(i, "1415");
							if (bzMark == null) {
								continue;
							}
							if (bzMark.equals("1")) {
								rowIndex = i;
								break;
							}
						}
						// 可用资金
						String used = holder.getString(rowIndex, "1078");
						// 可取资金
						String desirable = holder.getString(rowIndex, "1079");
						mAvailable.setText(used == null ? "" : used);
						mDesirable.setText(desirable == null ? "" : desirable);
					}
				}
			}
		}
	}

	/**
	 * Each call replaces request_captial. handleResponse matches replies by identity, so only the
	 * latest capital request is handled.
	 */
	public void sendCaptial() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("11104").setString("1028", "0").setString("1234", "0");
		TradePack[] packs = new TradePack[] { new TradePack(holder.getData()) };
		request_captial = new TradeNioRequest(packs);
		registRequestListener(request_captial);
		sendRequest(request_captial, true);
	}

	private TradeNioRequest request_captial = null;

	private TradeNioRequest request_12902 = null;

	/**
	 * showDialog is passed to sendRequest. Like the capital request, a new object replaces
	 * request_12902, and only replies to it are processed.
	 */
	public void sendFund_12902(boolean showDialog) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("12902").setString("1206", "").setString("1277", "")
				.setString("1972", "").setString("2315", "0");

		TradePack[] packs = new TradePack[] { new TradePack(holder.getData()) };
		request_12902 = new TradeNioRequest(packs);
		registRequestListener(request_12902);
		sendRequest(request_12902, showDialog);
	}

	/**
	 * Only a holdings timeout shows a toast. A capital timeout falls through to the base handling.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		if (request == request_12902) {
			showShortToast("  网络连接超时请重试......");
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		if (request == request_12902) {
			showShortToast("  网络连接异常请重试......");
		}
	}

	/**
	 * Returns the raw rows whose mother-type column is not "1". It indexes with the raw-row
	 * position, so it must be given mData rows and not display rows.
	 */
	public Vector<String[]> theFundSon(Vector<String[]> vector) {
		mDatason = new Vector<String[]>();
		for (int i = 0; i < vector.size(); i++) {
			if (!vector.get(i)[getMotherTypePos()].equals("1")) {
				mDatason.add(vector.get(i));
			}
		}
		return mDatason;
	}

	/**
	 * This is the complement of theFundSon: it returns the raw rows whose mother-type column
	 * equals "1". The result is also kept in mDatamother.
	 */
	public Vector<String[]> theFundmMother(Vector<String[]> vector) {
		mDatamother = new Vector<String[]>();

		for (int i = 0; i < vector.size(); i++) {
			if (vector.get(i)[getMotherTypePos()].equals("1")) {
				mDatamother.add(vector.get(i));
			}
		}
		return mDatamother;
	}

	/**
	 * Orders rows by numeric fund code in ascending order. A null row or a row shorter than 2
	 * sorts before a complete one. The code column must parse as a number.
	 */
	public static final Comparator<String[]> VECTOR_COMPARATOR_SON = new Comparator<String[]>() {
		@Override
		public int compare(String[] arg0, String[] arg1) {
			if (arg0 != null && arg0.length >= 2 && (arg1 != null && arg1.length >= 2)) {
				double i = Double.valueOf(arg0[getCodePos()]) - Double.valueOf(arg1[getCodePos()]);
				return (int) i;
			} else if (arg0 != null && arg0.length >= 2) {
				return 1;
			} else {
				return -1;
			}
		}
	};

	// 按母基金代码排序，同一母基金的基金排列在一起
	public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
		@Override
		public int compare(String[] arg0, String[] arg1) {
			if (arg0 != null && arg0.length >= 2) {
				if (arg1 == null || arg1.length < 2) {
					return 1;
				} else if (arg0[getMotherCodePos()].equals("") || arg1[getMotherCodePos()].equals("")) {
					return (arg0[getMotherCodePos()].equals("") ? 1 : 0) - (arg1[getMotherCodePos()].equals("") ? 1 : 0);
				} else {
					double a;
					if ((int) (Double.valueOf(arg1[getMotherCodePos()]) - Double.valueOf(arg0[getMotherCodePos()])) == 0) {
						a = Double.valueOf(arg0[getMotherTypePos()]) - Double.valueOf(arg1[getMotherTypePos()]);
					} else {
						a = Double.valueOf(arg1[getMotherCodePos()]) - Double.valueOf(arg0[getMotherCodePos()]);
					}
					return (int) a;
				}
			} else {
				return -1;
			}
		}
	};

	// 显示数据的排序，规则同上
	public static final Comparator<String[]> VECTOR_COMPARATOR2 = new Comparator<String[]>() {
		@Override
		public int compare(String[] arg0, String[] arg1) {
			if (arg0 != null && arg0.length >= 2) {
				if (arg1 == null || arg1.length < 2) {
					return 1;
				} else if (arg0[getMotherCodePosShow()].equals("") || arg1[getMotherCodePosShow()].equals("")) {
					return (arg0[getMotherCodePosShow()].equals("") ? 1 : 0) - (arg1[getMotherCodePosShow()].equals("") ? 1 : 0);
				} else {
					double a;
					if ((int) (Double.valueOf(arg1[getMotherCodePosShow()]) - Double.valueOf(arg0[getMotherCodePosShow()])) == 0) {
						a = Double.valueOf(arg0[getMotherTypePosShow()]) - Double.valueOf(arg1[getMotherTypePosShow()]);
					} else {
						a = Double.valueOf(arg1[getMotherCodePosShow()]) - Double.valueOf(arg0[getMotherCodePosShow()]);
					}
					return (int) a;
				}
			} else {
				return -1;
			}
		}
	};

	/**
	 * Builds a new vector ordered by the total market value of each mother-code group, largest
	 * first. Rows keep their input order within a group. It reads the first row without a size
	 * check, which handleResponse satisfies by calling it only when rows exist.
	 */
	public Vector<String[]> valueSort(Vector<String[]> vector, final int motherCodePos, final int marketValuePos) {

		if (vector != null) {
			mDatasort = new Vector<String[]>();
			motherCode = new String[vector.size()];

			int size = vector.size();

			dataMap = new HashMap<>();
			countCode = 0;
			// Mother codes are collected only where two adjacent codes differ, so a code split
			// across non-adjacent runs would be recorded twice.
			motherCode[0] = vector.get(0)[motherCodePos];

			//母基金代码去重、入数组
			for (int i = 0; i < size; i++) {
				if (i < size - 1 && !vector.get(i)[motherCodePos].equals(vector.get(i + 1)[motherCodePos])) {
					motherCode[++countCode] = vector.get(i + 1)[motherCodePos];
				}
			}

			//计算每一组母基金的市值总和
			for (int i = 0; i < countCode + 1; i++) {
				totalValue = 0;
				for (int j = 0; j < vector.size(); j++) {
					if (motherCode[i].equals(vector.get(j)[motherCodePos])) {
						// A null or non-numeric market value counts as 0.
						totalValue += Util.getSafeDouble(vector.get(j)[marketValuePos]);
					}
				}
				dataMap.put(motherCode[i], totalValue);
			}

			//调用方法，将value值（市值总和）从大到小排列就行了
			dData = new ArrayList<>(dataMap.entrySet());
			// Entries with equal totals keep the HashMap's iteration order, which is unspecified.
			Collections.sort(dData, new Comparator<Entry<String, Double>>() {
				//通过重写方法compare（）进行类的自定义重排
				@Override
				public int compare(final Entry<String, Double> entry1, final Entry<String, Double> entry2) {
					return entry2.getValue().compareTo(entry1.getValue());
				}
			});

			//顺序遍历，重新加入vector中
			for (int i = 0; i < dData.size(); i++) {
				String key = dData.get(i).getKey();
				for (int j = 0; j < vector.size(); j++) {
					if (key.equals(vector.get(j)[motherCodePos])) {
						mDatasort.add(vector.get(j));
					} else if (j == vector.size() - 1) {
						break;
					}
				}
			}
		} else {
			return null;
		}

		return mDatasort;
	}

	/**
	 * 设置画面Context.
	 * 
	 * @param context
	 */
	public static Context setActivityContext(StructuredFundTabActivity a, Context context) {
		a.context = context;
		return a.context;
	}

	public static Context getActivityContext(StructuredFundTabActivity a) {
		return a.context;
	}

	/**
	 * 设置或获取布局创建类.
	 * 
	 * @param inflater
	 */
	public static LayoutInflater setInflater(StructuredFundTabActivity a, LayoutInflater inflater) {
		a.inflater = inflater;
		return a.inflater;
	}

	public static LayoutInflater getInflater(StructuredFundTabActivity a) {
		return a.inflater;
	}

	public static int getCodePos() {
		return mCodePos;
	}

	public static int getCodeNamePos(StructuredFundTabActivity a) {
		return a.mCodeNamePos;
	}

	public static int getAccountTypePos(StructuredFundTabActivity a) {
		return a.mAccountTypePos;
	}

	public static int getMotherCodePos() {
		return mMotherCodePos;
	}

	public static int getMotherNamePos(StructuredFundTabActivity a) {
		return a.mMotherNamePos;
	}

	public static int getHavePos(StructuredFundTabActivity a) {
		return a.mhavePos;
	}

	public static int getAccountCodePos(StructuredFundTabActivity a) {
		return a.mAccountCodePos;
	}

	public static FundListAdapter getFundListAdapter(StructuredFundTabActivity a) {
		return a.mFundListAdapter;
	}

	public static ListView getFundListView(StructuredFundTabActivity a) {
		return a.mFundListView;
	}

	public static RelativeLayout getRootLayout(StructuredFundTabActivity a) {
		return a.mRl;
	}

	public static Vector getDataShow(StructuredFundTabActivity a) {
		return a.mDataShow;
	}

	public static int getMotherTypePos() {
		return mMotherTypePos;
	}

	public static int getMotherCodePosShow() {
		return mMotherCodePosShow;
	}

	public static int getMotherTypePosShow() {
		return mMotherTypePosShow;
	}

	public static Vector getDataColor(StructuredFundTabActivity a) {
		return a.mDataColor;
	}

	public static int getIndex(StructuredFundTabActivity a) {
		return a.index;
	}

	/**
	 * Changing the index takes effect only when the adapter is next notified, because getView
	 * reads it to decide which row's menu to show.
	 */
	public static int setIndex(StructuredFundTabActivity a, int i) {
		a.index = i;
		return a.index;
	}

	public static String[] getFields(StructuredFundTabActivity a) {
		return a.fields;
	}

	public static String getTypeMarket(StructuredFundTabActivity a) {
		return a.typeMarket;
	}

	/**
	 * The value written here decides which actions the open row's menu shows and where its buttons
	 * lead.
	 */
	public static String setTypeMarket(StructuredFundTabActivity a, String s) {
		a.typeMarket = s;
		return a.typeMarket;
	}

	public static Vector getData(StructuredFundTabActivity a) {
		return a.mData;
	}

	public static Boolean getStructedFund(StructuredFundTabActivity a) {
		return a.isStructedFund;
	}

	public static String getFundType(StructuredFundTabActivity a) {
		return a.typeFund;
	}

	/**
	 * Holds the 6116 value of the open row. "1" marks a mother fund, and "2" or "3" mark the
	 * branches that get buy, sell and merge.
	 */
	public static String setFundType(StructuredFundTabActivity a, String s) {
		a.typeFund = s;
		return a.typeFund;
	}
}
