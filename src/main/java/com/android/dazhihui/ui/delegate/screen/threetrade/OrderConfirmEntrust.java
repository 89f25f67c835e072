/*
 * Runs a trade screen for three-party confirmed orders (buy when the "screenId" extra is 4, sell
 * otherwise): the user enters a stock code, contract number, counterparty seat, counterparty
 * shareholder number, quantity and price, then confirms to send request 12526. Choosing a code
 * starts the history-table query (12518) and the price query (11102). The 11102 reply fills prices
 * and account selection and then asks for quotes (0x0B7B/0x0B7C) through sendHqFromHq. Every
 * change to the price field re-queries the available quantity (12124). handleResponse tells
 * replies apart by comparing the request object with the stored request fields. mCurrAction
 * records the last trade action so netException and the back key can show the right message.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own header title creator and header click listener, and receives code-entry events
 * from the fuzzy query view.
 */
public class OrderConfirmEntrust extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {

	/**
	 * Code entry view; the code sent in the order is read from its text, while mCode is what the
	 * queries use.
	 */
	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

	/**
	 * Its list is built in the same order as TradeHelper.STOCK_ACCOUNTS, so the selected position
	 * doubles as an index into that array in getStockAccount.
	 */
	private DropDownEditTextView mAccountSpinner;
	private TextView mTradePriceTxt;
	private EditText mOperateNumEt;
	private TextView mCanOperateNumTxt;
	private EditText mContractNumEt;
	private TextView mNowPriceEt;
	private TextView mBeforePriceTxt;
	private TextView mRisePriceTxt;
	private TextView mDropPriceTxt;
	private ImageView mReducePriceBtn;
	private ImageView mAddPriceBtn;
	private ImageView mReduceNumBtn;
	private ImageView mAddNumBtn;
	private EditText mXiWeiEt;
	private EditText mOtherAccountEt;

	/**
	 * Current stock code, set by the fuzzy callbacks or the "scode" extra and reset to "" by both
	 * clear methods; the step buttons act only when it has exactly 6 characters.
	 */
	private String mCode = "";
	/**
	 * Two-character prefix taken from the selected fuzzy item; it is put in front of mCode for
	 * quote requests and sent as field 1003 in the price query.
	 */
	private String marketCode;
	private String market;

	/**
	 * Scratch holder for the colours returned by Drawer.getColor.
	 */
	private int color_2 = -1;

	/**
	 * Latest price from the last price or quote reply; sendDealCount falls back to it when the
	 * price field is empty.
	 */
	private String price = "";
	/**
	 * Values passed in by the launching intent; sPrice is applied at most once and then set to
	 * null.
	 */
	private String scode = null;
	private String sNum = null;
	private String sPrice = null;
	private String saccount = null;

	private boolean boolentrust = false;

	/**
	 * 4 selects buy; any other value selects sell, which also picks the request type codes
	 * ("48"/"49", "85"/"86", "90"/"89").
	 */
	private int tradeType;
	/**
	 * Row of STOCK_ACCOUNTS for the selected account: index 0 goes out as 1021 and index 1 as
	 * 1019.
	 */
	private String[] account;
	private String mOperateType = "";
	private String mCanOperateType = "";

	private String mTitleString = null;
	private DzhHeader mCustomTitle;

	/**
	 * Each send replaces the matching field, so a late reply to an older request of the same kind
	 * no longer matches in handleResponse and is ignored.
	 */
	private TradeNioRequest request_11102 = null;
	private static final int ACTION_QUERYPRICE = 11102;
	private TradeNioRequest request_12124 = null;
	private static final int ACTION_DEALCOUNT = 12124;
	private TradeNioRequest request_12526 = null;
	private static final int ACTION_THREETRADENEW = 12526;
	private TradeNioRequest request_12518 = null;

	/**
	 * Holds the action of the last trade request; every reply resets it to -1 and a network error
	 * resets it to ACTION_NONE.
	 */
	private int mCurrAction = ACTION_NONE;
	private static final int ACTION_NONE = -1;

	private int stockType;
	/**
	 * dw is the number of price decimals reported by the static quote, and price_zs is the raw
	 * integer yesterday close used for colour comparison and formatting.
	 */
	private int dw;
	private int price_zs;
	/**
	 * Decimal places that set the price step size (3 gives 0.001, otherwise 0.01); defaults to 2
	 * and is overwritten from field 3801 or from dw.
	 */
	private int mDecimalNum = 2;
	private String price_zx;
	private String price_data1 = "";
	private String price_data2 = "";
	private String defaultPrice = "";
	private String realcode;
	private String realname;
	/**
	 * After the static quote has arrived, sendHqFromHq asks only for the dynamic quote;
	 * clearAllDataInCode resets it.
	 */
	private boolean isGetStaticData = false;

	/**
	 * Account type (1021) from the price reply; it is cleared before each price query and used for
	 * the market prefix and the unsupported-stock checks.
	 */
	private String str1021;

	private boolean isMarketOnlyMarketServer = false;// 行情数据只从行情服务器获取
	private boolean mIsBjsScreen = false;
	/**
	 * Set while a history row is filling the form, so reply handlers do not replace the price the
	 * row supplied with a default price.
	 */
	private boolean isFromTable = false;

	// 显示交易记录列表
	private TableLayoutGroup mTableLayout;
	private TableLayoutGroup.TableLayoutData taladata;
	public int rowCount = 0;
	/**
	 * Receives the clickColumn argument of onTableRowClick and is later passed to getmTradeData.
	 */
	private int mClickedRow;
	public int[][] colors = null;
	public String[][] data = null;
	private String[] headers;// 显示的表格标题
	private String[] fields;// 查询的字段
	public int totalCount = 0;
	public NioRequest hqRequest;

	/**
	 * sendException is set after the table request is sent and cleared by any reply; a network
	 * error that arrives while it is set turns catchException on.
	 */
	private boolean catchException = false;
	private boolean sendException = false;
	
	@Override
	public void changeLookFace(LookFace look) {
		// The header has its own skin handling, so it is refreshed separately after the base
		// class.
		super.changeLookFace(look);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The flag value 8661 puts the screen in the mode where quotes come only from the quote
		// server.
		if (DzhConstCustom.getFlag() == 8661) {
			isMarketOnlyMarketServer = true;
		}
		// Assumes the intent carries extras; every later read uses this bundle.
		Bundle extras = getIntent().getExtras();
		tradeType = extras.getInt("screenId");
		scode = extras.getString("scode");
		saccount = extras.getString("saccount");
		sNum = extras.getString("snum");
		sPrice = extras.getString("sPrice");
		mIsBjsScreen = extras.getBoolean("bjs_type");

		if (tradeType == 4) {
			mOperateType = "买入";
			mCanOperateType = "可买";
			mTitleString = getResources().getString(R.string.ThreeTradeMenu_CJQRMR);
		} else {
			mOperateType = "卖出";
			mCanOperateType = "可卖";
			mTitleString = getResources().getString(R.string.ThreeTradeMenu_CJQRMC);
		}
		setContentView(R.layout.order_confirm_layout);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		TextView operateNumText = (TextView) findViewById(R.id.operate_num_text);

		TextView tradeAmountText = (TextView) findViewById(R.id.trade_amount_tv);

		operateNumText.setText(mOperateType + "数量");
		tradeAmountText.setText(mCanOperateType + "数量");

		// Each label is the type name for column 0 plus the account number in column 1, added in
		// array order so list positions match array indexes.
		ArrayList<String> stockAccount = new ArrayList<String>();
		if (TradeHelper.STOCK_ACCOUNTS != null) {
			for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				String strText = TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0])
						+ " " + TradeHelper.STOCK_ACCOUNTS[i][1];
				stockAccount.add(strText);
			}
		}
		mAccountSpinner = (DropDownEditTextView) findViewById(R.id.account_spinner1);
		mAccountSpinner.setVisibility(View.VISIBLE);
		mAccountSpinner.setEditable(false);
		// Starts on the first account; the price reply may select another one later.
		mAccountSpinner.setDropDownListData(stockAccount, 0, true);

		Button button = (Button) this.findViewById(R.id.operate_btn);
		if (mOperateType != null) {
			button.setText(mOperateType);
		}
		if (tradeType == 4) {
			button.setBackgroundResource(R.drawable.wt_button_buy);
		} else {
			button.setBackgroundResource(R.drawable.wt_button_sell);
		}

		mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.fuzzy_query_code);
		mTradeStockFuzzyQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
		mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);

		// Checks that all five inputs are filled, then that the code has exactly 6 characters, and
		// only then opens the confirmation dialog; the fields it reads are looked up below, which
		// works because clicks arrive after init returns.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTradeStockFuzzyQueryView.getmEtCode().getText().length() == 0
						|| mContractNumEt.getText().length() == 0
						|| mOperateNumEt.getText().length() == 0 || mXiWeiEt.getText().length() == 0
						|| mOtherAccountEt.getText().length() == 0) {
					showShortToast("\u3000\u3000股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
					return;
				}
				if(mTradeStockFuzzyQueryView.getmEtCode().getText().length()!=6){
					showShortToast("\u3000\u3000股票代码须为完整 6 位。");
					return ;
				}
				isConfirmThreeNew();
			}
		});

		mOperateNumEt = (EditText) findViewById(R.id.stock_operate_et);
		mCanOperateNumTxt = (TextView) findViewById(R.id.trade_amount_text);
		mTradePriceTxt = (EditText) findViewById(R.id.trade_price_text);
		mNowPriceEt = (TextView) findViewById(R.id.price_now_text);
		mBeforePriceTxt = (TextView) findViewById(R.id.price_before_text);
		mRisePriceTxt = (TextView) findViewById(R.id.price_rise_text);
		mDropPriceTxt = (TextView) findViewById(R.id.price_drop_text);
		mReducePriceBtn = (ImageView) findViewById(R.id.price_reduce_btn);
		mAddPriceBtn = (ImageView) findViewById(R.id.price_add_btn);
		mReduceNumBtn = (ImageView) findViewById(R.id.num_reduce_btn);
		mAddNumBtn = (ImageView) findViewById(R.id.num_add_btn);

		mContractNumEt = (EditText) findViewById(R.id.contract_num_et);
		mXiWeiEt = (EditText) findViewById(R.id.xiwei_et);
		mOtherAccountEt = (EditText) findViewById(R.id.account_et);

		// With flag 8624 this whole input block is hidden.
		if (DzhConstCustom.getFlag() == 8624) {
			findViewById(R.id.tradebuy_layout02).setVisibility(View.GONE);
		}

		Button btn_clear = (Button) findViewById(R.id.clear_btn);
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllData();
			}
		});

		// Step is 1000 for codes starting with 83, 43, 82 or 87 and 100 otherwise; it subtracts
		// only when the quantity is at least one step, so it never goes negative. Example: 1500 on
		// "830001" becomes 500, while 800 stays unchanged.
		mReduceNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}

				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0
						&& mOperateNumEt.getText().toString() != null
						&& !mOperateNumEt.getText().toString().equals("")) {

					int num = BaseFuction
							.getTransStrToInt(mOperateNumEt.getText().toString());
					if (mCode.substring(0, 2).equals("83")
							|| mCode.substring(0, 2).equals("43")
							|| mCode.substring(0, 2).equals("82")
							|| mCode.substring(0, 2).equals("87")) {
						if (num >= 1000) {
							num = num - 1000;
							mOperateNumEt.setText("" + num);
						}
					} else {
						if (num >= 100) {
							num = num - 100;
							mOperateNumEt.setText("" + num);
						}
					}
				}
			}
		});

		// An empty field is seeded with one step; otherwise one step is added. Example: "100" on a
		// code outside those prefixes becomes "200".
		mAddNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}

				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
					if (mOperateNumEt.getText().toString() != null
							&& !mOperateNumEt.getText().toString().equals("")) {

						int num = BaseFuction
								.getTransStrToInt(mOperateNumEt.getText().toString());
						if (mCode.substring(0, 2).equals("83")
								|| mCode.substring(0, 2).equals("43")
								|| mCode.substring(0, 2).equals("82")
								|| mCode.substring(0, 2).equals("87")) {
							num = num + 1000;
							mOperateNumEt.setText("" + num);
						} else {
							num = num + 100;
							mOperateNumEt.setText("" + num);
						}
					} else {
						if (mCode.substring(0, 2).equals("83")
								|| mCode.substring(0, 2).equals("43")
								|| mCode.substring(0, 2).equals("82")
								|| mCode.substring(0, 2).equals("87")) {
							mOperateNumEt.setText("1000");
						} else {
							mOperateNumEt.setText("100");
						}

					}

				}

			}
		});

		// Lowers the price by one tick only while it is above zero and reformats it to the decimal
		// count, e.g. 10.00 becomes 9.99 with 2 decimals and 1.000 becomes 0.999 with 3.
		mReducePriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}

				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0
						&& mTradePriceTxt.getText().toString() != null
						&& !mTradePriceTxt.getText().toString().equals("")) {
					double price = BaseFuction.getTransStrToDouble(mTradePriceTxt.getText()
							.toString());

					if (price > 0) {
						switch (mDecimalNum) {
						case 2:
							price = price - 0.01;
							mTradePriceTxt.setText(
									BaseFuction.getFormatString(price, "0.00"));
							break;
						case 3:
							price = price - 0.001;
							mTradePriceTxt.setText(
									BaseFuction.getFormatString(price, "0.000"));
							break;
						default:
							price = price - 0.01;
							mTradePriceTxt.setText(
									BaseFuction.getFormatString(price, "0.00"));
							break;
						}
					}

				}

			}
		});

		// An empty price starts at 0.01; otherwise one tick is added, e.g. 2.345 becomes 2.346
		// with 3 decimals.
		mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
					if (mTradePriceTxt.getText().toString() != null
							&& !mTradePriceTxt.getText().toString().equals("")) {
						double price = BaseFuction.getTransStrToDouble(mTradePriceTxt.getText()
								.toString());

						switch (mDecimalNum) {
						case 2:
							price = price + 0.01;
							mTradePriceTxt.setText(
									BaseFuction.getFormatString(price, "0.00"));
							break;
						case 3:
							price = price + 0.001;
							mTradePriceTxt.setText(
									BaseFuction.getFormatString(price, "0.000"));
							break;
						default:
							price = price + 0.01;
							mTradePriceTxt.setText(
									BaseFuction.getFormatString(price, "0.00"));
							break;
						}
					} else {
						mTradePriceTxt.setText("0.01");
					}
				}

			}
		});

		// Fires on every change, including the step buttons, the price-area clicks and
		// programmatic fills, so each of them sends a new available-quantity query once the code
		// field holds 6 characters.
		mTradePriceTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				price_data1 = mTradePriceTxt.getText().toString();
				if (mTradeStockFuzzyQueryView.getmEtCode().getText().toString().length() == 6) {
					sendDealCount();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mRisePriceTxt.setFocusable(false);
		mDropPriceTxt.setFocusable(false);

		// Contract numbers are limited to 8 characters.
		mContractNumEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// 点击四个价格区域时填入对应价格
		// 最新
		LinearLayout zuixin_layout = (LinearLayout) findViewById(R.id.zuixin_1);
		LinearLayout zuoshou_layout = (LinearLayout) findViewById(R.id.zuoshou_1);
		LinearLayout zhangting_layout = (LinearLayout) findViewById(R.id.zhangting_1);
		LinearLayout dieting_layout = (LinearLayout) findViewById(R.id.dieting_1);
		zuixin_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTradePriceTxt.setText(mNowPriceEt.getText().toString());
			}
		});
		// 昨收
		zuoshou_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTradePriceTxt.setText(mBeforePriceTxt.getText().toString());
			}
		});
		// 涨停
		zhangting_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTradePriceTxt.setText(mRisePriceTxt.getText().toString());
			}
		});
		// 跌停
		dieting_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTradePriceTxt.setText(mDropPriceTxt.getText().toString());
			}
		});

		// 初始化历史交易的表格
		mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		// headers[i] is the column label and fields[i] the key used to read that column from each
		// 12518 reply row, so both arrays must be the same length.
		String[][] tmp = AWalkingDictionary.getHeadersAndFields("12519");
		this.headers = tmp[0];
		this.fields = tmp[1];
		mTableLayout.setHeaderColumn(headers);

		mTableLayout.setBackgroundResource(R.drawable.norecord);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(true);
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(
				R.color.white));
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(
				R.color.list_header_text_color));

		// 设置首列颜色不同
		mTableLayout.setFirstColumnColorDifferent(true);
		// Only row clicks do anything; they copy the row into the order form through goToMinute.
		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int clickColumn) {
				mClickedRow = clickColumn;
				taladata = rowData;
				goToMinute();
			}

			@Override
			public void onTableHeaderClick(int columnIndex) {

			}

			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int stockIndex,
					int clickColumn) {

			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData plateData) {

			}
		});

		// 传入股票代码和成交约定号时自动填好
		if (scode != null) {
			mTradeStockFuzzyQueryView.setStockCode(scode);
			mCode = scode;

		}
		if (sNum != null) {
			mContractNumEt.setText(sNum);
		}

	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Cleared before any parsing, so even a reply that is dropped later ends the
		// pending-action state used by onKeyDown.
		mCurrAction = -1;
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}

		if (response instanceof NioResponse) { // 行情返回
			NioResponse ioResponse = (NioResponse) response;
			NioResponse.ResponseData res = ioResponse.getData();
			if (res != null) {
				int nType = res.protocolType;
				// Fields must be read in this exact order, including the skipped short and the
				// unused values, because each read moves the parser forward.
				if (nType == 0x0B7B) {// 静态行情
					byte[] data = res.data;
					if (data != null && data.length > 0) {
						ParseResponse parse = new ParseResponse(data);
						realcode = parse.readString();
						realname = parse.readString();
						stockType = parse.readByte();
						dw = parse.readByte();
						parse.readShort();

						price_zs = parse.readInt(); // 昨收

						int price_open = parse.readInt();
						int price_min = parse.readInt();
						int price_big = parse.readInt();
						int price_zl = parse.readInt();
						int gg_gxrq = parse.readByte();
						int zl_zxry = parse.readInt();
						int g6_group = parse.readByte();

						parse.close();

						// On the BJ screen, a code in group 3 or with a "BJ" prefix renames the
						// account label from the first text to the second; clearAllDataInCode
						// swaps it back.
						if ((g6_group == 3 || realcode.startsWith("BJ"))
								&& DzhConstCustom.isSupportBJStockExchange()
								&& !TradeHelper.isResponseBjsTypeByService()) {
							if (mIsBjsScreen) {
								mAccountSpinner.replaceDataListContent("股转A", "京A");
							}
						}
						mTradeStockFuzzyQueryView.setStockName(realname);

						// Only in quote-server mode does the static quote decide the decimals and
						// yesterday close; otherwise the 11102 reply sets them.
						if (isMarketOnlyMarketServer) {
							mDecimalNum = dw;
							mBeforePriceTxt.setText(formatPrice(price_zs, mDecimalNum));
						}

						isGetStaticData = true;
						// The normal screen rejects type "23", group 3 or "BJ" codes; the BJ
						// screen rejects only an "SO" code that meets none of those conditions.
						if (DzhConstCustom.getFlag() != 8661) {
							if (!mIsBjsScreen) {
								if (Functions.nonNull(str1021).equals("23") || g6_group == 3
										|| realcode.startsWith("BJ")) {
									showUnsupportedDialog();
								}
							} else {
								if (!Functions.nonNull(str1021).equals("23")
										&& !realcode.startsWith("BJ") && realcode.startsWith("SO")
										&& g6_group != 3) {
									showUnsupportedDialog();
								}
							}
						}
					}

				} else if (nType == 0x0B7C) {// 动态行情
					// Layout: type byte, latest, a value kept as nyesPrice, upper and lower
					// limits, five skipped ints plus three more when type is 1, a skipped short,
					// then a count and that many price/volume pairs.
					byte[] data = res.data;
					if (data != null && data.length > 0) {
						ParseResponse parse = new ParseResponse(data);
						int type = parse.readByte();
						int price = parse.readInt();
						int nyesPrice = parse.readInt();
						int maxPrice = parse.readInt();
						int minPrice = parse.readInt();

						parse.readInt();
						parse.readInt();
						parse.readInt();
						parse.readInt();
						parse.readInt();
						if (type == 1) {
							parse.readInt();
							parse.readInt();
							parse.readInt();
						}
						parse.readShort();
						int len = parse.readShort();

						String[] pl_price = new String[len];
						String[] pl_amount = new String[len];
						int[] pl_color = new int[len];
						for (int i = 0; i < len; i++) {
							int p = parse.readInt();
							int v = parse.readInt();
							pl_price[i] = formatPrice(p, dw);
							pl_amount[i] = v + "";
							// Each level is coloured against yesterday close: above is red, equal
							// is gray, below is green.
							if (p > price_zs) {
								pl_color[i] = Color.RED;
							} else if (p == price_zs) {
								pl_color[i] = Color.GRAY;
							} else {
								pl_color[i] = getResources().getColor(R.color.dzh_green);
							}
						}
						parse.close();
						if (mCode == null) {
							return;
						}

						String askPrice = "";
						String bidPrice = "";
						// Only the first pass assigns: the levels are split in the middle, so with
						// 10 entries the bid comes from index 4 and the ask from index 5; with
						// fewer than 2 entries both stay empty.
						for (int i = 0; i < pl_amount.length / 2; i++) {
							if (i == 0) {
								bidPrice = pl_price[pl_amount.length / 2 - 1 - i];
								askPrice = pl_price[pl_amount.length / 2 + i];
							}
						}
						price_zx = formatPrice(price, dw);
						mRisePriceTxt.setText(formatPrice(maxPrice, dw));// 涨停
						mDropPriceTxt.setText(formatPrice(minPrice, dw));// 跌停

						// Limit prices are coloured by comparison with the yesterday close shown
						// on screen.
						color_2 = Drawer
								.getColor(mRisePriceTxt.getText().toString(), mBeforePriceTxt
										.getText().toString());
						mRisePriceTxt.setTextColor(color_2);
						color_2 = Drawer
								.getColor(mDropPriceTxt.getText().toString(), mBeforePriceTxt
										.getText().toString());
						mDropPriceTxt.setTextColor(color_2);

						// In quote-server mode the dynamic quote fills the latest price and the
						// default price; in the other mode the 11102 reply does this.
						if (isMarketOnlyMarketServer) {
							this.price = price_zx;
							color_2 = Drawer.getColor(price_zx, mBeforePriceTxt.getText()
									.toString());
							mNowPriceEt.setTextColor(color_2);
							mNowPriceEt.setText(price_zx);
							mBeforePriceTxt.setTextColor(color_2);

							defaultPrice = TradeHelper.getDefaultPrice2(mOperateType, askPrice,
									bidPrice, this.price, formatPrice(price_zs, dw));
							// The default price is used only when the field is empty and no table
							// row is filling it; a passed-in price gets the same single chance and
							// is then discarded.
							if (isFromTable == false && mTradePriceTxt.getText().toString().length() == 0) {
								mTradePriceTxt.setText(defaultPrice);
							}

							if (sPrice != null) {
								if (mTradePriceTxt.getText().toString().length() == 0) {
									mTradePriceTxt.setText(sPrice);
								}
								sPrice = null;
							}
						}

						// The table-fill guard lasts until the next dynamic quote.
						isFromTable = false;
					}
				}
			}
		}

		if (response instanceof TradeNioResponse) { // 交易返回
			TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			// Only packets that pass existDB are handled; s is the decoded text later given to
			// getValue for field 3801.
			if (TradePack.existDB(tradePack, this)) {
				String s = DataBuffer.decodeString(tradePack.getData());

				if (request == request_11102) {
					DataHolder holder = DataHolder.getFrom(tradePack.getData());
					if (holder.isOK()) {
						// No row or an empty code means an unknown stock, so nothing is filled.
						if (holder.getRowCount() == 0) {
							isFromTable = false;
							return;
						}

						String code = holder.getString(0, "1036");
						if (code.equals("")) {
							isFromTable = false;
							return;
						}

						String account = holder.getString(0, "1021");
						// When the rule switch is on outside flag 8661, an account type that is
						// not a three-market type stops the flow with the unsupported dialog.
						if (DzhConstCustom.getFlag() != 8661
								&& DzhConstCustom
										.isSupportNewThreeMarketAfterRlueChange20180501()
								&& !StockHelper.isThreeMarketStockByAccountType(account)) {
							showUnsupportedDialog();
							return;
						}

						str1021 = account;
						// Chooses among accounts whose type matches: the first match marked "1" in
						// column 2 wins; otherwise the fallback loop selects the first match.
						int l = TradeHelper.STOCK_ACCOUNTS.length;

						boolean findAccount = false;
						for (int i = 0; i < l; i++) {
							if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account)) {
								String sftz = TradeHelper.STOCK_ACCOUNTS[i][2];
								if (sftz != null && sftz.equals("1")) {
									// 特殊账号
									mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
									findAccount = true;
									break;
								} else {
									mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
								}
							}
						}
						if (!findAccount) {
							// 未找到特殊账号时选第一个匹配的账号
							for (int i = 0; i < l; i++) {
								if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account)) {
									mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
									break;
								}
							}
						}
						
						// An account number passed by the caller overrides the type-based choice.
						if (saccount != null && !saccount.equals("")) {
							for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
								if (saccount.equals(TradeHelper.STOCK_ACCOUNTS[i][1])) {
									mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
									break;
								}
							}
						}

						market = holder.getString(0, "1021");

						String name = holder.getString(0, "1037");
						mTradeStockFuzzyQueryView.setStockName(name);

						// In quote-server mode the trade-side prices are skipped and the quotes
						// supply them.
						if (isMarketOnlyMarketServer) {
							sendHqFromHq(false);
							return;
						}

						// Decimal count comes from 3801; a missing or unparsable value keeps 2.
						int decimal = 2;
						String temp = holder.getValue(s, "3801");
						if (temp != null) {
							try {
								decimal = Integer.parseInt(temp);// 小数位数
							} catch (Exception e) {
								decimal = 2;
							}
						}
						mDecimalNum = decimal;

						// 1181 is shown as the current price and 1178 as the yesterday close, both
						// trimmed to the decimal count and made null-safe before the colour
						// comparison.
						String sell1 = holder.getString(0, "1181");
						sell1 = TradeHelper.trimPrice(sell1, decimal);
						String yesterday = holder.getString(0, "1178");
						yesterday = TradeHelper.trimPrice(yesterday, decimal);

						sell1 = TradeHelper.trimnull(sell1);
						yesterday = TradeHelper.trimnull(yesterday);

						color_2 = Drawer.getColor(sell1, yesterday);
						price = sell1;
						mNowPriceEt.setText(sell1);
						mNowPriceEt.setTextColor(color_2);
						mBeforePriceTxt.setText(yesterday);
						mBeforePriceTxt.setTextColor(color_2);

						String minPrice = holder.getString(0, "1156");
						minPrice = TradeHelper.trimPrice(minPrice, decimal);
						String maxPrice = holder.getString(0, "1167");
						maxPrice = TradeHelper.trimPrice(maxPrice, decimal);

						// The buy or sell label, the limits (1156, 1167), the current price and
						// the yesterday close go to getDefaultPrice to choose the initial price.
						defaultPrice = TradeHelper.getDefaultPrice(mOperateType, minPrice,
								maxPrice, sell1, yesterday);
						if (isFromTable == false && mTradePriceTxt.getText().toString().length() == 0) {
							mTradePriceTxt.setText(defaultPrice);
						}

						if (sPrice != null) {
							if (mTradePriceTxt.getText().toString().length() == 0) {
								mTradePriceTxt.setText(sPrice);
							}
							sPrice = null;
						}

						// Quotes are requested only after the stock name has been set, because
						// sendHqFromHq returns early on an empty name.
						sendHqFromHq(false);
					} else {
						isFromTable = false;
						
					}
					// The table-fill guard is cleared on every path that reaches here.
					isFromTable = false;
				} else if (request == request_12124) {// 委托可操作数量12124

					DataHolder holder = DataHolder.getFrom(tradePack.getData());
					// A failed or empty 12124 reply shows "--", which reckon then compares with
					// the quantity.
					if (!holder.isOK()) {
						mCanOperateNumTxt.setText("--");
						return;
					}

					if (holder.getRowCount() == 0) {
						mCanOperateNumTxt.setText("--");
					} else {
						String data = Functions.nonNull(holder.getString(0, "1462"));// 三方可操作数量1462

						if (TextUtils.isEmpty(data))
						{
							data = "--";
						}

						mCanOperateNumTxt.setText(data);
					}

				} else if (request == request_12526) {// 三方委托
					DataHolder holder = DataHolder.getFrom(tradePack.getData());
					clearAllData();
					if (holder.isOK()) {
						promptTrade("委托请求提交成功。合同号为："
								+ holder.getString(0, "1042"));
					} else {
						promptTrade(holder.getMessage());
					}
				} else if ( request == request_12518){
					DataHolder holder = DataHolder.getFrom(tradePack.getData());
					if (!holder.isOK()) {
						return;
					}
					// When the reply has no rows and the table is already empty, the empty-record
					// background stays and nothing is drawn.
					totalCount = holder.getInt("1289");
					rowCount = holder.getRowCount();
					if (rowCount == 0 && mTableLayout.getDataModel().size() <= 0) {
						mTableLayout.setBackgroundResource(R.drawable.norecord);
						return;
					}
					mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);

					List<TableLayoutGroup.TableLayoutData>  rowDataList = new ArrayList<TableLayoutGroup.TableLayoutData>();
					
					// 填充表格各行数据
					if (rowCount > 0 ) {
						TableLayoutGroup.TableLayoutData rowData;// 某一行的数据
						for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
							rowData = new TableLayoutGroup.TableLayoutData();
							String[] values = new String[headers.length];
							int[] colors = new int[headers.length];
							
							// 对每一列的值进行初始化
							for (int columIndex = 0; columIndex < headers.length; columIndex++) {
								try {
									
									values[columIndex] = holder.getString(rowIndex,
											fields[columIndex]).trim();
								} catch (Exception e) {
									values[columIndex] = "-";
								}
								
								// 数据的处理
								values[columIndex] = TradeHelper.changeWithFields(
										fields[columIndex], values[columIndex]);
								//数据显示的颜色
								colors[columIndex] = getResources().getColor(
										R.color.list_header_text_color);
							}
							
							rowData.rowData = values;
							rowData.rowColor = colors;
							rowDataList.add(rowData);
						}
						refreshDataHolder(holder, 0);
						// The new rows replace the table content starting at index 0.
						mTableLayout.refreshData(rowDataList, 0);
					}
				}
			}
		}
		// Any reply that reaches this point, including trade replies, ends the table-request error
		// window.
		sendException = false;
	}

	/**
	 * 发送交易查询请求
	 * */
	public void sendRequestTable(boolean isShowDialog) {

		// Queries past orders for the current code, type "90" for buy and "89" for sell, with 1206
		// and 1277 empty; sendException is set only after the send.
		if (mCode == null) {
			return;
		}
		String type = tradeType == 4 ? "90" : "89";
		TradePack[] tradePacks = null;
		DataHolder holder = TradeHelper.getDataHolder("12518")
				.setString("1036", mCode)
				.setString("1206", "")
				.setString("1277","")
				.setString("1026", type);
		tradePacks = new TradePack[] { new TradePack(holder.getData()) };
		request_12518 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12518);
		this.sendRequest(request_12518, isShowDialog);
		sendException = true;
		
	}

	public void sendHqFromHq(boolean isShowDialog) {
		if (!TradeHelper.hasLogined()) {
			return;
		}

		// Needs a login and a known stock name; the name is set by the 11102 reply, which makes
		// this the step after the price query.
		if (this.mCode == null
				|| mTradeStockFuzzyQueryView.getStockName().equals("")) {
			return;
		}

		String code = this.mCode;

		// A stored market prefix is used as it is; otherwise the prefix is derived from the code
		// and the account type.
		if (Functions.nonNull(this.marketCode).length() > 0) {
			code = this.marketCode + code;
		} else {
			code = Functions.getCodeWithMarketCode(code, str1021);
		}

		WrapRequest[] reqs = null;
		// The first call for a stock sends the static and dynamic requests together in one
		// NioRequest; later calls send only the dynamic one.
		if (!isGetStaticData) {
			reqs = new WrapRequest[2];
			WrapRequest req = new WrapRequest(0x0B7B);// 股票静态行情
			req.writeString(code);
			reqs[0] = req;
			req = new WrapRequest(0x0B7C);// 股票动态行情
			req.writeString(code);
			reqs[1] = req;
		} else {
			reqs = new WrapRequest[1];
			WrapRequest req = new WrapRequest(0x0B7C);// 股票动态行情
			req.writeString(code);
			reqs[0] = req;
		}

		hqRequest = new NioRequest(reqs);
		registRequestListener(hqRequest);
		sendRequest(hqRequest, isShowDialog);
	}

	/**
	 * 委托可操作数量
	 */
	public void sendDealCount() {
		// Uses the selected account and the entered price, or the last known price when the field
		// is empty; the type is "48" for buy and "49" for sell.
		mCurrAction = ACTION_DEALCOUNT;
		account = getStockAccount();

		String price = "";
		if (mTradePriceTxt.getText().toString().length() > 0) {
			price = mTradePriceTxt.getText().toString();
		} else {
			price = this.price;
		}
		String type = tradeType == 4 ? "48" : "49";
		TradePack[] tradePacks = null;
		DataHolder holder = TradeHelper.getDataHolder("12124")
				.setString("1026", type).setString("1021", account[0])
				.setString("1019", account[1]).setString("1036", mCode)
				.setString("1041", price);
		tradePacks = new TradePack[] { new TradePack(holder.getData()) };
		request_12124 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12124);
		sendRequest(request_12124, false);
	}

	/**
	 * 发送价格查询请求
	 * */
	public void sendQueryPrice() {
		if (mCode == null) {
			return;
		}
		// Clearing the account type first ensures the unsupported checks and the market prefix
		// never use the previous stock's value.
		str1021 = null;
		mCurrAction = ACTION_QUERYPRICE;
		TradePack[] tradePacks = null;
		DataHolder holder = TradeHelper.getDataHolder("11102")
				.setString("1003", Functions.nonNull(marketCode))
				.setString("1036", mCode);
		tradePacks = new TradePack[] { new TradePack(holder.getData()) };
		request_11102 = new TradeNioRequest(tradePacks);
		registRequestListener(request_11102);
		sendRequest(request_11102, false);
	}

	/**
	 * 发送三方交易委托
	 * */
	public void sendThreeTradeNew() {
		// Sends the code from the entry view plus the price, quantity, seat (1059), contract
		// number (1347) and counterparty account (2324), with type "85" for buy and "86" for sell;
		// the dialog flag is true and the form is cleared right after sending.
		mCurrAction = ACTION_THREETRADENEW;
		account = getStockAccount();
		String code = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
		String price = mTradePriceTxt.getText().toString();
		String num = mOperateNumEt.getText().toString();
		String contractNum = mContractNumEt.getText().toString();
		String type = tradeType == 4 ? "85" : "86";

		TradePack[] tradePacks = null;
		DataHolder holder = TradeHelper.getDataHolder("12526")//三方委托
				.setString("1026", type).setString("1021", account[0])
				.setString("1019", account[1]).setString("1036", code)
				.setString("1041", price).setString("1040", num)
				.setString("1059", mXiWeiEt.getText().toString())
				.setString("1347", contractNum)
				.setString("2324", mOtherAccountEt.getText().toString())
				.setString("2325", "")
				.setString("1024", "");
		tradePacks = new TradePack[] { new TradePack(holder.getData()) };
		request_12526 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12526);
		sendRequest(request_12526, true);
		clearAllData();
	}

	/**
	 * 委托确认框
	 * */
	private void isConfirmThreeNew() {
		// Shows account, name, code, quantity and price, with any warning from reckon as the body;
		// only confirming sends the order.
		DialogModel d = DialogModel.create();
		d.add("股东账号:", mAccountSpinner.getCurrentItem());
		d.add("股票名称:", mTradeStockFuzzyQueryView.getStockName());
		d.add("股票代码:", mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
		d.add("委托数量:", mOperateNumEt.getText().toString());
		d.add("委托价格:", mTradePriceTxt.getText().toString());

		final BaseDialog basedialog = new BaseDialog();
		basedialog.setTitle(mOperateType + "确认");
		basedialog.setTableContent(d.getTableList());
		String strInfo = reckon();
		basedialog.setContent(strInfo);
		basedialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				sendThreeTradeNew();
			}
		});
		basedialog.setCancel(getString(R.string.cancel), null);
		basedialog.show(this);
	}

	@Override
	public boolean OnChildClick(View view) {
		// Tag 0 closes the screen; false is returned in every case.
		int id = (Integer) view.getTag();
		if (id == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
		// 设置界面名称
		String mTitleString = this.mTitleString;
		// Header uses style 40 with the buy or sell title chosen in init.
		objects.style = 40;
		objects.mTitle = mTitleString;
		objects.mListener = this;

	}

	@Override
	public void getTitle(DzhHeader header) {
		mCustomTitle = header;

	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		// Messages follow the last action; for an order the message asks the user to check the
		// day's orders, since the request may have reached the server before the error.
		switch (mCurrAction) {
		case ACTION_QUERYPRICE:
			prmptExecption("网络中断，请设置网络连接");
			break;
		case ACTION_DEALCOUNT:
			prmptExecption("网络中断，请设置网络连接");
			break;
		case ACTION_THREETRADENEW:
			prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
			break;
		}
		if(sendException){
			catchException = true;
			sendException = false;
		}
		mCurrAction = ACTION_NONE;
	}

	@Override
	public void onContentChange(CharSequence str) {
	}

	@Override
	public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo,
			boolean isClickedIput) {
		// Keeps the plain code for queries and the first two characters of the item code as the
		// market prefix, then starts the table and price queries.
		this.mCode = Functions.getRealCode(stockInfo.getCode());
		if (stockInfo.getCode().length() > 2) {
			this.marketCode = stockInfo.getCode().substring(0, 2);
		}
		sendRequestTable(false);
		sendQueryPrice();
	}

	@Override
	public void onTradeStockFuzzyWriteDown(String stockCode) {
		// A typed code does not update marketCode, so the prefix from an earlier selection, if
		// any, is kept.
		this.mCode = stockCode;
		sendRequestTable(false);
		sendQueryPrice();
	}

	@Override
	public void onTradeStockFuzzyWriteUnDown() {
		// Resets the form and the quote state, and also clears the data held by
		// ApproriatenessManager.
		clearAllDataInCode();
		ApproriatenessManager.getInstance().clearData();
	}

	/**
	 * 获取股东账号
	 * **/
	private String[] getStockAccount() {
		// Returns the STOCK_ACCOUNTS row at the spinner position, or three empty strings when
		// there are no accounts.
		String[] strs = { "", "", "" };
		int spinnerposition = mAccountSpinner.getSelectedItemPosition();

		if (TradeHelper.STOCK_ACCOUNTS.length == 0) {
			return strs;
		}
		return TradeHelper.STOCK_ACCOUNTS[spinnerposition];
	}

	/**
	 * 价钱格式化
	 */
	public String formatPrice(int price, int len) {
		// Zero becomes "--"; otherwise the absolute value is left-padded with zeros until it is
		// longer than len, and a point is inserted len digits from the right. Example: 1234 with 2
		// gives "12.34", 5 with 2 gives "005" then "0.05", and len 0 returns the digits as they
		// are.
		if (price == 0) {
			return "--";
		}
		String result = String.valueOf(Math.abs(price));

		while (result.length() <= len) {
			result = "0" + result;
		}

		if (len == 0) {
			return result;
		}

		return result.substring(0, result.length() - len) + "."
				+ result.substring(result.length() - len);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens stock search and still falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			startActivity(SearchStockActivity.class);
		}
		// 委托请求已发送时提示用户查询当日委托
		if (keyCode == KeyEvent.KEYCODE_BACK && mCurrAction == ACTION_THREETRADENEW) {
			promptTrade("委托请求已发送，请查询当日委托，确认是否成功提交", true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 委托估算数据
	 * */
	private String reckon() {
		// Warns only when the entered quantity is above the available quantity, e.g. 500 against
		// 300 produces the two warning lines; otherwise the result is empty and the dialog has no
		// body text.
		StringBuffer str = new StringBuffer();
		String tradePrice = mTradePriceTxt.getText().toString();
		String operateNum = mOperateNumEt.getText().toString();
		String canOperateNum = mCanOperateNumTxt.getText().toString();
		String dieting = mRisePriceTxt.getText().toString();
		String zhangting = mDropPriceTxt.getText().toString();

		double trade = 0.0;
		double buy = 0.0;
		double sell = 0.0;
		double diting = 0.0;
		double ztprice = 0.0;
		if (!tradePrice.equals("")) {
			trade = BaseFuction.getTransStrToDouble(tradePrice);
		}
		if (!operateNum.equals("")) {
			buy = BaseFuction.getTransStrToDouble(operateNum);
		}
		if (!canOperateNum.equals("")) {
			sell = BaseFuction.getTransStrToDouble(canOperateNum);
		}
		if (!dieting.equals("")) {
			diting = BaseFuction.getTransStrToDouble(dieting);
		}
		if (!zhangting.equals("")) {
			ztprice = BaseFuction.getTransStrToDouble(zhangting);
		}

		boolean isProceed = false;
		if (buy > sell) {
			str.append(mOperateType + "的数量大于最大" + mCanOperateType + "，\n");
			isProceed = true;
		}

		if (isProceed) {
			str.append("交易可能不会成功。");
		}
		return str.toString();
	}

	/**
	 * 用选中的记录行填充委托信息
	 * */
	public void goToMinute() {
		// Needs at least one loaded row; it fills price (1041), contract number (1347) and code
		// (1036) from the clicked row, and the isFromTable flag keeps later replies from replacing
		// that price.
		if (rowCount == 0) {
			return;
		}
		isFromTable = true;
		Hashtable<String, String> hash = getmTradeData(mClickedRow);
		String tradePrice = Functions.nonNull(hash.get("1041"));
		String contractNum = Functions.nonNull(hash.get("1347"));
		String code = Functions.nonNull(hash.get("1036"));

		mTradeStockFuzzyQueryView.setStockCode(code);
		mTradePriceTxt.setText(tradePrice);
		mContractNumEt.setText(contractNum);
	}

	/*
	 * 弹出窗口显示异常信息
	 */
	private void prmptExecption(final String string) {
		// Posts to the UI thread so the dialog is shown there whatever thread called it.
		OrderConfirmEntrust.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(string);
			}
		});
	}

	private void showUnsupportedDialog() {
		// Text depends on the screen type; the dialog cannot be cancelled, and confirming clears
		// the entered code.
		BaseDialog dialog = new BaseDialog();
		if (mIsBjsScreen) {
			dialog.setContent(getResources().getString(R.string.bjs_disable_other_trade_type_tip));
		} else {
			dialog.setContent(getResources().getString(R.string.threeban_disable_other_trade_type_tip));
		}
		dialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				mTradeStockFuzzyQueryView.clearEtCode();
			}
		});
		dialog.setCancelable(false);
		dialog.show(this);
	}

	/**
	 * 重置所有数据
	 */
	private void clearAllData() {
		// Resets every input, including the code view, and empties the table; marketCode and the
		// static-quote flag are left as they are.
		mXiWeiEt.setText("");
		mOtherAccountEt.setText("");
		isFromTable = false;
		mTradeStockFuzzyQueryView.clearEtCode();
		mTradePriceTxt.setText("");
		mOperateNumEt.setText("");
		mCanOperateNumTxt.setText("--");
		mContractNumEt.setText("");
		mNowPriceEt.setText("");
		mBeforePriceTxt.setText("");
		mRisePriceTxt.setText("");
		mDropPriceTxt.setText("");
		mTableLayout.clearDataModel();
		mTableLayout.scrollTop();
		mTableLayout.postInvalidate();
		price_data1 = "";
		price_data2 = "";
		mCode = "";
		mTableLayout.setBackgroundResource(R.drawable.norecord);
	}

	/*
	 * 清除除了代码信息以外的所有信息
	 */
	private void clearAllDataInCode() {
		// Also resets the quote state (static flag, dw, yesterday close), so the next stock
		// fetches its static quote again, and restores the account label that the static-quote
		// handler may have renamed.
		isFromTable = false;
		mCode = "";
		marketCode = "";
		mTradePriceTxt.setText("");
		mOperateNumEt.setText("");
		mCanOperateNumTxt.setText("--");
		mContractNumEt.setText("");
		mNowPriceEt.setText("");
		mBeforePriceTxt.setText("");
		mRisePriceTxt.setText("");
		mDropPriceTxt.setText("");
		mTableLayout.clearDataModel();
		mTableLayout.scrollTop();
		mTableLayout.postInvalidate();

		isGetStaticData = false;
		price_zx = null;
		dw = 0;
		price_zs = 0;
		mTableLayout.setBackgroundResource(R.drawable.norecord);

		if (mIsBjsScreen && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
			mAccountSpinner.replaceDataListContent("京A", "股转A");
		}
	}
}
