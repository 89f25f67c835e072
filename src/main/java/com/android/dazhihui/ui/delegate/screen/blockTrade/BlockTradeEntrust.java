/*
 * Screen for entering block-trade orders in eight variants: intention, deal, fixed-price and
 * paired, each as buy or sell. The variant comes from the launching intent's "type" extra and sets
 * the labels, the protocol code and which contact fields apply. Picking a stock, or tapping a
 * holding row, sends a quote query. Its reply fills the name, price and limit prices and resolves
 * the shareholder account. It then starts a chain of queries for the tradable amount:
 * request_count's reply sends request_Quantity, whose reply formats the "可买/可卖" label. A
 * background thread resends the amount query about two seconds after the user stops editing a buy
 * price. Confirming validates the form, shows a summary dialog and submits through protocol 22152;
 * the holdings list below the form is refreshed after a successful order.
 */
package com.android.dazhihui.ui.delegate.screen.blockTrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.network.NetworkManager;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One activity acts as the header, stock-query, click and network-response listener, so every
 * reply arrives in handleResponse and is told apart by comparing the request object with the
 * stored request fields.
 */
public class BlockTradeEntrust extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener,
		DzhHeader.TitleCreator, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, View.OnClickListener {
	private View mRootView;
	private View scrollView;
	private DzhHeader mDzhHeader;
	private TextView mTvCode;
	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
	private TextView mTvPrice;
	private EditText mEtPrice;
	private ImageView mImgPriceUp; // 加1分钱
	private ImageView mImgPriceDown;// 减1分
	private CustomTextView mTvSuddenRise;
	private CustomTextView mTvSuddenStop;

	private TextView mTvNum;
	private EditText mEtNum;
	private TextView mTvContactName;
	private EditText mEtContactName;
	private TextView mTvPhone;
	private EditText mEtPhone;
	private DropDownEditTextView reductionType;
	private TableRow tableRowReductionType;

	private CustomTextView mTvCan;
	private Button mBtnConfirm;

	/**
	 * Order variant 0..7 from the intent: even values are buys and odd values sells, paired as
	 * intention (0/1), deal (2/3), fixed-price (4/5) and paired (6/7). Many branches test it as
	 * the group {2,3,6,7}, which uses counterpart seat and agreed number instead of contact name
	 * and phone.
	 */
	private int mType;
	private String mTitle;
	/**
	 * Value sent as field 1026 when an order is submitted; dealType sets it to 113..120 following
	 * mType.
	 */
	private String mStr1026;
	/**
	 * Shareholder account and account type sent with orders. Both are filled only when a quote
	 * reply is handled, so they stay null until a stock has been quoted, and confirming is refused
	 * while account is null.
	 */
	private String account;
	private String account_type;
	/**
	 * Raw tradable amount text from the latest request_count reply. Cleared to null whenever the
	 * stock changes, which switches the label to its "_" placeholder form.
	 */
	private String ava_num;
	/**
	 * Market id taken from field 1021 of the quote reply; the value "22" makes isTechnology true.
	 */
	private String market;

	private String[] headers = { "名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价" };
	/**
	 * Default column layout of the displayed holding rows; initData may replace it with a server
	 * dictionary. Its indexes must line up with headers, because tv1..tv4 pair headers[0..7].
	 */
	private String[] fields = { "1037", "1065", "1064", "1320",
			"1060" // 当前持仓
			, "1061" // 可用数量
			, "1062", "1181" };
	/**
	 * Compact row kept alongside each displayed holding: the click handler reads index 0 as the
	 * stock code and index 3 as the market id, and the sort uses index 1.
	 */
	private String[] FIELDS = new String[] { "1036", "1065", "1019", "1021" };

	private String convertStockStartDate = "--"; // 转股起始日

	private TextView tv1, tv2, tv3, tv4;
	private CapitalAdapter capitalAdapter; // 持仓，可用，可撤adapter
	private RecyclerView rvCapital; // 持仓，可用，可撤recycleView
	/**
	 * Display rows in `fields` order; mDataColor holds one color per row at the same index, and
	 * mData holds the compact row for the same holding at the same index.
	 */
	private Vector<String[]> mDataShow; // 排序用1
	private Vector<String[]> mData; // 排序用2
	private Vector<Integer> mDataColor; // 盈亏颜色
	private ImageView mImgNothing;
	/** 科创板股票市场代码 */
	private static final String ICESHOCK_FUSANG = "22";

	private String mCode;
	private String mMarketCode;
	private KeyboardQuantityUtil mKeyboard;
	private PriceheartThread mPriceheartThread;// 当价格输入结束时查询委托数量
	/**
	 * True until the first quote reply has been handled. While it is true, a change in the price
	 * field sends the amount query at once instead of through the delayed thread.
	 */
	private boolean isFirst = true;
	/**
	 * Number of price decimals from quote field 3801. Only the value 3 switches the step buttons
	 * to 0.001; any other value uses 0.01.
	 */
	private int priceDecimals;

	/**
	 * Loop guard for PriceheartThread: initData clears it and starts the thread, and onDestroy
	 * sets it again so the loop ends after its current sleep.
	 */
	private boolean isStopPriceTask = true;

	private String mConfirmTitle;

	private static final String LASTTRADEINFO = "lasttradeinfo";

	private String riseLimitPrice;// 涨停价
	private String dropLimitPrice;
	/** 请求对象 */
	private NioRequest mRequest3329;
	/** 股票类型 */
	private int stockType;

	/** 可用资金显示 */
	private TextView availableFunds;

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mDzhHeader.changeLookFace();
	}

	/**
	 * 查询可买可卖数量请求
	 */
	private TradeNioRequest request_count = null;
	/** 发送可用数量请求 */
	private TradeNioRequest request_Quantity = null;
	private TradeNioRequest request_22152 = null;
	// 联系人和电话查询
	private TradeNioRequest request_12364 = null;

	/**
	 * Holdings query sent at start-up and after a successful order. Its reply rebuilds mData,
	 * mDataShow and mDataColor together.
	 */
	private TradeNioRequest request_holding = null;

	// 后台行情
	// 先拿着代码去下载的标准返回的db格式的行情
	private TradeNioRequest request_hq = null;

	// 资金持仓请求11104
	private TradeNioRequest request_11104 = null;

	/**
	 * Unit text from field 6203 of the quantity reply, appended to the available amount; an empty
	 * value makes the label fall back to "股".
	 */
	private String str6203 = "";

	/**
	 * The order matters here. Views must be found before dealBundle, because dealType writes to
	 * them. initData starts the price thread that clearDataWithoutCode and the price watcher
	 * touch. The keyboard must exist before the quantity field is touched.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.block_trade_entrust_activity);
		findViews();
		dealBundle();// 处理bundle信息
		registerListener();
		initData();
		initKeyboard();
		sendHoldingStock(true, true);
		if (DzhConstCustom.getFlag() == 8635) {
			availableFunds.setVisibility(View.VISIBLE);
			sendBalance();
		}
	}

	/**
	 * 发送资金股份查询
	 */
	private void sendBalance() {
		// The balance query is sent after either login kind, while most other queries in this
		// class require the ordinary login.
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()) {
			return;
		}
		DataHolder holder;
		// entrust_mode 1 selects protocol 12132 and any other mode selects 11104; both carry the
		// same two parameters.
		if (TradeHelper.entrust_mode == 1) {
			holder = TradeHelper.getDataHolder("12132")
					.setString("1028", "0")
					.setString("1234", "1");
		} else {
			holder = TradeHelper.getDataHolder("11104")
					.setString("1028", "0")
					.setString("1234", "1");
		}
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_11104 = new TradeNioRequest(packs);
		request_11104.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request_11104);
	}


	/**
	 * 根据获取的 type 来对应分支处理
	 */
	private void dealBundle() {
		// With no extras, mType stays at its default 0 and dealType is never run, so the layout
		// keeps its default labels and mStr1026 stays null.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mType = b.getInt("type");
			mTitle = b.getString("name");
			dealType(mType);// 处理类型，设置界面状态
		}
	}

	// 根据 type 来处理具体逻辑
	private void dealType(final int type) {
		// With flag 8635, the reduction-type row is shown for the deal variants (2/3) with one
		// fixed grey option, and for the paired variants (6/7) with two options. Its selection is
		// sent as field 2477.
		if (DzhConstCustom.getFlag() == 8635) {
			if (mType == 2 || mType == 3) {
				tableRowReductionType.setVisibility(View.VISIBLE);
				ArrayList<String> list = new ArrayList<String>();
				list.add("0 非特定减持");
				reductionType.setEditable(false);
				reductionType.getEditText().setTextColor(Color.GRAY);
				reductionType.setDropDownListData(list, 0, false);
			} else if (mType == 6 || mType == 7) {
				tableRowReductionType.setVisibility(View.VISIBLE);
				ArrayList<String> list = new ArrayList<String>();
				list.add("0 非特定减持");
				list.add("1 特定减持");
				reductionType.setEditable(false);
				reductionType.setDropDownListData(list, 0, false);
			}
		}
		// Buy variants get red buttons and step images and sell variants blue ones. Variants 0, 1,
		// 4 and 5 keep the name/phone fields, with an 11-character phone limit and saved contact
		// info. Variants 2, 3, 6 and 7 relabel the same two fields as a 6-character numeric seat
		// and an 8-character agreed number.
		switch (type) {
		case 0: // 意向买入
			mBtnConfirm.setBackgroundResource(R.drawable.btn_new_red_selector);
			mBtnConfirm.setText("买入");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_red);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_red);
			mTvPrice.setText("买入价");
			mStr1026 = "113";
			// Prefills contact name and phone from preferences, or asks the server for them when
			// nothing is saved yet.
			checkIsTradeBefore();
			mConfirmTitle = "意向买入确认";
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
			setEtFilter(mEtContactName);
			break;
		case 1: // 意向卖出
			mBtnConfirm
					.setBackgroundResource(R.drawable.btn_new_blue_selector);
			mBtnConfirm.setText("卖出");
			mTvNum.setText("卖出数量");
			mEtNum.setHint("请输入卖出数量");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_blue);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_blue);
			mTvPrice.setText("卖出价");
			mStr1026 = "114";
			mTvCan.setText("可卖 --");
			checkIsTradeBefore();
			mConfirmTitle = "意向卖出确认";
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
			setEtFilter(mEtContactName);
			break;
		case 2:// 成交买入
			mBtnConfirm.setBackgroundResource(R.drawable.btn_new_red_selector);
			mBtnConfirm.setText("买入");
			mTvPrice.setText("买入价");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_red);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_red);
			mStr1026 = "117";
			mConfirmTitle = "成交买入确认";
			// 联系人和电话输入框改为对方席位和约定号码
			mTvContactName.setText("对方席位");
			mEtContactName.setHint("请输入对方席位");
			// Only this input type is changed; setEtFilter is not applied to these variants, so
			// the seat field has only the length filter.
			mEtContactName.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEtContactName
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							6) });

			mTvPhone.setText("约定号码");
			mEtPhone.setHint("请输入约定号码");
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							8) });
			break;
		case 3:// 成交卖出
			mBtnConfirm.setBackgroundResource(R.drawable.btn_new_blue_selector);
			mBtnConfirm.setText("卖出");
			mTvPrice.setText("卖出价");
			mTvNum.setText("卖出数量");
			mEtNum.setHint("请输入卖出数量");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_blue);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_blue);
			mStr1026 = "118";
			mConfirmTitle = "成交卖出确认";
			mTvCan.setText("可卖 --");
			// 联系人和电话输入框改为对方席位和约定号码
			mTvContactName.setText("对方席位");
			mEtContactName.setHint("请输入对方席位");
			mEtContactName.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEtContactName
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							6) });

			mTvPhone.setText("约定号码");
			mEtPhone.setHint("请输入约定号码");
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							8) });
			break;

		case 4: // 定价买入
			mBtnConfirm.setBackgroundResource(R.drawable.btn_new_red_selector);
			mBtnConfirm.setText("买入");
			mTvPrice.setText("买入价");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_red);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_red);
			mStr1026 = "115";
			checkIsTradeBefore();
			mConfirmTitle = "定价买入确认";
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
			setEtFilter(mEtContactName);
			break;
		case 5: // 定价卖出
			mBtnConfirm
					.setBackgroundResource(R.drawable.btn_new_blue_selector);
			mBtnConfirm.setText("卖出");
			mTvPrice.setText("卖出价");
			mTvNum.setText("卖出数量");
			mEtNum.setHint("请输入卖出数量");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_blue);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_blue);
			mStr1026 = "116";
			mTvCan.setText("可卖 --");
			checkIsTradeBefore();
			mConfirmTitle = "定价卖出确认";
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
			setEtFilter(mEtContactName);
			break;
		case 6: // 配对买入
			mBtnConfirm.setBackgroundResource(R.drawable.btn_new_red_selector);
			mBtnConfirm.setText("买入");
			mTvPrice.setText("买入价");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_red);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_red);
			mStr1026 = "119";
			mConfirmTitle = "配对买入确认";
			// 联系人和电话输入框改为对方席位和约定号码
			mTvContactName.setText("对方席位");
			mEtContactName.setHint("请输入对方席位");
			mEtContactName.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEtContactName
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							6) });

			mTvPhone.setText("约定号码");
			mEtPhone.setHint("请输入约定号码");
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							8) });
			break;
		case 7: // 配对卖出
			mBtnConfirm
					.setBackgroundResource(R.drawable.btn_new_blue_selector);
			mBtnConfirm.setText("卖出");
			mTvPrice.setText("卖出价");
			mTvNum.setText("卖出数量");
			mEtNum.setHint("请输入卖出数量");
			mImgPriceUp
					.setBackgroundResource(R.drawable.wt_price_up_blue);
			mImgPriceDown
					.setBackgroundResource(R.drawable.wt_price_down_blue);
			mStr1026 = "120";
			mConfirmTitle = "配对卖出确认";
			mTvCan.setText("可卖 --");
			// 联系人和电话输入框改为对方席位和约定号码
			mTvContactName.setText("对方席位");
			mEtContactName.setHint("请输入对方席位");
			mEtContactName.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEtContactName
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							6) });

			mTvPhone.setText("约定号码");
			mEtPhone.setHint("请输入约定号码");
			mEtPhone
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							8) });
			break;
		}
	}

	/**
	 * 当输入代码或价格时定时查询委托数量
	 */
	public class PriceheartThread extends Thread {
		/**
		 * numcount and numgo are written from the UI thread by the price watcher and read by this
		 * thread; hqCount and hqgo are only counted and reset here and are not read elsewhere.
		 */
		public int numcount = 0;
		public boolean numgo = false;
		public int hqCount = 0;
		public boolean hqgo = false;

		@Override
		public void run() {
			Thread.currentThread().setName("PriceheartThread");
			// Each turn sleeps 500 ms and then counts up. A price edit resets numcount to 0, so
			// after four quiet turns (about 2 s) the count is exactly 4 once and sendCount is
			// posted to the UI thread. Counts above 4 never match again until the next edit.
			while (!isStopPriceTask) {
				if (numgo) {
					if (numcount == 4) {
						runOnUiThread(() -> sendCount());
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.toString();
				}
				numcount++;
				hqCount++;
			}
		}

	}

	/**
	 * 发送获取用户名和电话请求
	 */
	public void sendQueryCustomer() {
		// Protocol 12364 with no parameters; the reply fills the contact name from field 1018 and
		// the phone from field 2002.
		DataHolder holder = TradeHelper.getDataHolder("12364");
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_12364 = new TradeNioRequest(packs);
		registRequestListener(request_12364);
		sendRequest(request_12364, true);
	}

	/**
	 * 清除除了代码以外的数据
	 */
	private void clearDataWithoutCode() {
		// Despite the name, this also nulls mCode and mMarketCode, so sendCount and isConfirm
		// refuse to act until a new stock is picked. The code text inside the query view itself is
		// not touched here.
		ava_num = null;
		if (mKeyboard != null) {
			mKeyboard.setAvailableNumber(0);
			mKeyboard.setDefaultComputingStrategy();
		}
		mCode = null;
		mMarketCode = null;
		isFirst = true;
		priceDecimals = 0;
		// Requires initData to have created the thread; it is called from the fuzzy-query
		// callbacks and the holding click, which run after init.
		mPriceheartThread.hqgo = false;
		market = null;
		mEtPrice.setText("");
		mTvSuddenRise.setText("涨停 -");
		mTvSuddenStop.setText("跌停 -");
		if (8635 == DzhConstCustom.getFlag()) {
			mTvCan.setVisibility(View.VISIBLE);
		}
		if (isBuy()) {
			mTvCan.setText("可买 --");
		} else {
			mTvCan.setText("可卖 --");
		}
		// The line below sets stockType to -1, which makes isConvertBondStock false until a new
		// selection supplies a real type.
		mEtNum.setText("");
		// 用来判断转股起始日选择
		stockType = -1;
		// 初始化转股起始日
		convertStockStartDate = "--";
	}

	/**
	 * 设置监听
	 */
	private void registerListener() {
		mImgPriceDown.setOnClickListener(this);
		mImgPriceUp.setOnClickListener(this);
		mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
		mTvSuddenRise.setOnClickListener(this);
		mTvSuddenStop.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		// Every change to the price field runs this watcher, including setText calls made by the
		// quote reply and the step buttons, not only typing.
		mEtPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The first price fill after a quote sends the amount query right away. Later
				// changes on sell screens send nothing from here, because only buys depend on
				// price.
				if (isFirst) {
					sendCount();
				} else {
					if (isBuy()) { // 买入的可用额度的刷新
						// Resets the countdown of PriceheartThread, so rapid edits keep postponing
						// the query until the user pauses.
						mPriceheartThread.numcount = 0;
						mPriceheartThread.numgo = true;
						// 如果价格字符串内容长度为0，则清空可用额度显示区
						if (TextUtils
								.isEmpty(mEtPrice.getText().toString())) {
							mTvCan.setText("可买 --");
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Returning true consumes the touch, so the system keyboard and cursor handling never see
		// it; the custom quantity keyboard is shown instead.
		mEtNum.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当手指触摸到数量输入框，自定义键盘弹出
				mKeyboard.showKeyboard();
				mEtNum.requestFocus();
				return true;
			}
		});
		mEtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 数量框获得焦点，键盘弹出
				if (hasFocus) {
					mKeyboard.showKeyboard();
				} else {
					// 数量框失去焦点，键盘隐藏
					mKeyboard.hideKeyboard();
				}
			}
		});
	}

	private void initData() {
		// Flag 8661 sets isMarketOnlyMarketServer, which makes the holding click call holdClick
		// one more time.
		if (DzhConstCustom.getFlag() == 8661) {
			isMarketOnlyMarketServer = true;
		}
		if (TradeHelper.entrust_mode == 1) {
			// A dictionary entry replaces the default columns: the first array becomes the field
			// ids and the second the headers. A missing dictionary keeps the built-in eight
			// columns.
			List<String[]> arrays = JsonAWalkingDictionary.getInstance()
					.getJsonDictionary("12131");
			if (arrays != null) {
				fields = arrays.get(0);
				headers = arrays.get(1);
			}
		} else {
			List<String[]> arrays = JsonAWalkingDictionary.getInstance()
					.getJsonDictionary("11147");
			if (arrays != null) {
				fields = arrays.get(0);
				headers = arrays.get(1);
			}
		}
		// These renames index headers directly at 1, 2 and 6, so they assume the dictionary kept
		// at least seven columns.
		if(DzhConstCustom.getFlag()==8657){
			headers[1]="参考市值";
			headers[2]="参考盈亏";
			headers[6]="参考成本";
		}
		if(DzhConstCustom.getFlag()==8639){
			headers[2]="参考盈亏";
		}
		if (DzhConstCustom.getFlag() == 8635) { // 成本列改名为盈亏成本价
			headers[6] = "盈亏成本价";
		}


		// Header pairs are written only when exactly eight headers are present; otherwise tv1..tv4
		// keep their layout text.
		if(headers.length==8){
			tv1.setText(headers[0] + "/" + headers[1]);
			tv2.setText(headers[2] + "/" + headers[3]);
			tv3.setText(headers[4] + "/" + headers[5]);
			tv4.setText(headers[6] + "/" + headers[7]);
		}


		mDzhHeader.create(this, this);

		// 开启价格查询线程
		if (isStopPriceTask) {
			// The thread starts only once per activity, because isStopPriceTask is cleared right
			// after the check.
			mPriceheartThread = new PriceheartThread();
			isStopPriceTask = false;
			mPriceheartThread.start();
		}
		mTradeStockFuzzyQueryView.getmEtCode().setHint("请输入证券代码");
		mTradeStockFuzzyQueryView.getmEtCode()
				.setInputType(InputType.TYPE_CLASS_NUMBER);
		mDataColor = new Vector<Integer>();
		mDataShow = new Vector<String[]>();
		mData = new Vector<String[]>();
		capitalAdapter = new CapitalAdapter(this);
		capitalAdapter.refreshData(mDataShow, mDataColor);
		rvCapital.setLayoutManager(new LinearLayoutManager(this));
		rvCapital.setAdapter(capitalAdapter);
		// A row click only acts on 6-character codes. It clears the old state, takes the market
		// from index 3 of the compact row and pushes code and name into the query view, which then
		// reports a selection or a typed code back through the listener methods.
		capitalAdapter.setOnItemClickListener((parent, view, position, id) -> {
			String code = mData.get(position)[0];
			if (code != null && code.length() == 6) {
				clearDataWithoutCode();
				// The market id string becomes an int before TradeHelper maps it to a market code;
				// Functions.parseInt is used for the conversion.
				mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(position)[3]));
				if(!isMarketOnlyMarketServer){
					mTradeStockFuzzyQueryView.holdClick();
				}
				mTradeStockFuzzyQueryView.holdClick();
				mTradeStockFuzzyQueryView.setStockCode(code);
				mTradeStockFuzzyQueryView.setHoldingStockName(Functions
						.nonNull(mDataShow.get(position)[0]));
				mTradeStockFuzzyQueryView
						.setEtSelection(code.length());
			}
		});

		mImgNothing.setVisibility(View.GONE);
	}

	private void findViews() {
		mRootView = findViewById(R.id.rl_block_entrust);
		scrollView = findViewById(R.id.ll_trade_entrust);
		mDzhHeader = (DzhHeader) findViewById(R.id.dzh_header);
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.tradestock_fuzzyquery);
		mTradeStockFuzzyQueryView.setEtFrame(R.color.transparent);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mEtPrice = (EditText) findViewById(R.id.et_price);
		mImgPriceUp = (ImageView) findViewById(R.id.img_price_up);
		mImgPriceDown = (ImageView) findViewById(R.id.img_price_down);
		mTvSuddenStop = (CustomTextView) findViewById(R.id.tv_suddenStop);
		mTvSuddenRise = (CustomTextView) findViewById(R.id.tv_suddenRise);
		mTvCan = (CustomTextView) findViewById(R.id.tv_can);

		mTvNum = (TextView) findViewById(R.id.tv_num);
		mEtNum = (EditText) findViewById(R.id.et_num);
		mTvContactName = (TextView) findViewById(R.id.tv_contactName);
		mEtContactName = (EditText) findViewById(R.id.et_contactName);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mEtPhone = (EditText) findViewById(R.id.et_phone);

		tableRowReductionType=(TableRow)mRootView.findViewById(R.id.table_row_reduction_type);
		reductionType = (DropDownEditTextView)mRootView.findViewById(R.id.reduction_type);
		reductionType.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String selStr, int position) {
				if (mType == 2 || mType == 3 || mType == 6 || mType == 7) {
					sendCount();
				}
			}

		});
		availableFunds = (TextView) findViewById(R.id.availableFunds);// 其他交易下买入卖出的可用金额

		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
		rvCapital = (RecyclerView) findViewById(R.id.rvCc);

	}

	/**
	 * 初始化自定义键盘
	 */
	private void initKeyboard() {
		// The keyboard drives mEtNum and is given the root and scroll views; later replies set its
		// available amount and its buy/sell mode.
		mKeyboard = new KeyboardQuantityUtil(mRootView, this, mEtNum, scrollView);
	}

	/**
	 * @return 是否是买入模式
	 */
	private boolean isBuy() {
		// Even types are buys, so types 1, 3, 5 and 7 count as sells throughout the class.
		return mType == 0
				|| mType == 2
				|| mType == 4
				|| mType == 6;
	}

	/** The check messages of isConfirm, by its check number. */
	private void showToast1(int type) {
		// The index is the check number used by isConfirm; any value outside 0..7 shows the
		// "submitting" text.
		String[] messages = {"　　股票代码、价格、数量都必须填写。", "　　股票代码须为完整 6 位。",
				"　　没有匹配的股东账号，无法交易。", "　　正在获取数据中，请稍候……", "　　请输入委托数量",
				"　　对方席位和约定号码都必须填写。", "　　联系人姓名和手机号码都必须填写。", "　　手机号码须为 11 位。"};
		Toast toast = Toast.makeText(this, type >= 0 && type < messages.length ? messages[type]
				: "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 校验输入并弹出委托确认框
	 */
	private void isConfirm() {
		// The checks run in a fixed order and the first failure shows its toast and stops. The
		// combined empty-field check runs only while the price field is enabled; the later checks
		// repeat the code and quantity tests so a disabled price field is still covered.
		if (mEtPrice.isEnabled() && (mCode == null// 股票代码为空
				|| mEtPrice.getText().length() == 0// 股票价格为空
				|| mEtPrice.getText().toString().equals(".") // 股票价格只输入了一个点
		|| mEtNum.getText().length() == 0)) {// 委托数量为空
			showToast1(0);
			return;
		}
		if (mCode == null || mCode.length() != 6) {// 股票代码不足6位
			showToast1(1);
			return;
		}
		if (account == null) {// 无效股东账号
			showToast1(2);
			return;
		}
		if (mEtNum.getText().length() == 0) {// 委托数量为空
			showToast1(4);
			return;
		}
		if(TextUtils.isEmpty(mEtContactName.getText().toString())||TextUtils.isEmpty(mEtPhone.getText().toString())){
			if (mType == 2 || mType == 3 || mType == 6 || mType == 7) {
				showToast1(5);
			} else {
				showToast1(6);
			}
			return;
		}
		// Only the name/phone variants require an 11-character phone; the seat/number variants
		// rely on their 8-character filter.
		if (mType != 2 && mType != 3 && mType != 6 && mType!=7) {
			if (mEtPhone.getText().toString().length() != 11) {
				showToast1(7);
				return;
			}
		}
		DialogModel model = DialogModel.create();
		model.add("股东账号:", account);
		model.add("证券代码:", mCode);
		model.add("证券名称:", mTradeStockFuzzyQueryView.getStockName());
		// BigDecimal parses the text that passed the checks, for example "10.50" shows as "10.50";
		// text such as "1." also parses and shows as "1".
		BigDecimal priceDecimal = new BigDecimal(mEtPrice.getText()
				.toString());
		model.add("委托价格:", priceDecimal.toString().trim());
		BigDecimal numDecimal = new BigDecimal(mEtNum.getText()
				.toString());
		model.add("委托数量:", numDecimal.toString());
		if (mType == 2 || mType == 3 || mType == 6 || mType == 7) {
			model.add("对方席位:", mEtContactName.getText().toString());
			model.add("约定号码:", mEtPhone.getText().toString());
		} else {
			model.add("联系人姓名:", mEtContactName.getText().toString());
			model.add("手机号码:", mEtPhone.getText().toString());
		}
		// 转股起始日只支持转债新规则 并且支持转股的债券和正股才显示转股起始日
		if (isSupportConvertBondRule() && isConvertBondStock()) {
			model.add("转股起始日:", convertStockStartDate);
		}
		StringBuilder sb = new StringBuilder();
		if (ava_num != null && !ava_num.equals("")) {
			// Going over the amount only adds a warning to the dialog and does not block the
			// order. For example, ava_num "1000.00" becomes 1000, and a quantity of 1200 adds the
			// "数量大于最大" line.
			if (Functions.parseInt(mEtNum.getText().toString()) > (int) Functions.parseFloat(ava_num)) {
				sb.append(isBuy() ? "买入" : "卖出").append("数量大于最大")
						.append(isBuy() ? "可买" : "可卖").append(",交易可能不会成功!\n");
			}
		}
		BaseDialog dialog = new BaseDialog();
		// 转股起始日只支持转债新规则
		if (isSupportConvertBondRule() && isConvertBondStock()) {
			dialog.setLayoutWeight(3.5f, 5.0f);
		}
		dialog.setTitle(mConfirmTitle);
		dialog.setTableContent(model.getTableList());
		dialog.setContent(sb.toString());
		dialog.setWarnFlag(true);
		// Confirming submits a fresh order (data null) built from the current form; cancelling
		// does nothing.
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {

				sendEntrust(null);
			}
		});
		dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {

			}
		});
		dialog.show(this);
	}

	private boolean isConvertBondStock() {
		// A convertible-bond stock here means type 12 listed on SH or SZ; stockType is -1 after a
		// clear, which makes this false.
		return stockType == 12 && (TextUtils.equals(mMarketCode, "SH")
				|| TextUtils.equals(mMarketCode, "SZ"));
	}

	/**
	 * @return 是否支持转债新规则
	 */
	private boolean isSupportConvertBondRule() {
		return DzhConstCustom.isSupportConvertibleBondNewRule();
	}

	private boolean isTechnology() {
		// Compares against the constant "22" by calling equals on the constant, so a null market
		// simply gives false.
		return ICESHOCK_FUSANG.equals(market);
	}

	/**
	 * 发送行情请求
	 */
	private void sendHqFromWt() {
		// Requires a code and the ordinary login; the market prefix is sent as an empty string
		// when unknown, for example for a typed code.
		if (mCode == null) {
			return;
		}
		if (!TradeHelper.hasLogined()) {
			return;
		}

		// Protocol 11102 keyed by market (1003) and code (1036); the reply is handled in the
		// request_hq branch.
		DataHolder holder = TradeHelper.getDataHolder("11102")
				.setString("1003", TextUtils.isEmpty(mMarketCode) ? "" : mMarketCode)
				.setString("1036", mCode);
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_hq = new TradeNioRequest(packs);
		registRequestListener(request_hq);
		sendRequest(request_hq, true);
	}

	/**
	 * 设置禁止输入法弹出
	 *
	 * @param tex
	 */
	private void setInputType(EditText tex) {
		// Up to API level 10 the field simply gets TYPE_NULL. Newer levels hide the soft input for
		// the window and call the focus setter through reflection, trying the two method names in
		// turn. TYPE_NULL is used again if reflection fails.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			tex.setInputType(InputType.TYPE_NULL);
			return;
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus = null;
			try {
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
						new Class[] { boolean.class });
			} catch (Exception e) {
				setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus",
						new Class[] { boolean.class });
			}
			if (setShowSoftInputOnFocus != null) {
				setShowSoftInputOnFocus.setAccessible(false);
				setShowSoftInputOnFocus.invoke(tex, false);
			} else {
				tex.setInputType(InputType.TYPE_NULL);
			}
		} catch (Exception e) {
			tex.setInputType(InputType.TYPE_NULL);
		}
	}

	@Override
	public void getTitle(DzhHeader header) {
		mDzhHeader = header;
	}

	@Override
	public void createTitleObj(Context context,
							   DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 40;
		titleObjects.mTitle = mTitle;
		titleObjects.mListener = this;
	}

	@Override
	public boolean OnChildClick(View tabName) {
		// Only the tag 0 child is handled: it closes the screen. Returning false leaves the header
		// free to run its own handling.
		switch ((Integer) tabName.getTag()) {
		case 0:
			finish();
			break;
		}
		return false;
	}

	public void sendEntrust(HashMap<String, String> data) {
		// Nothing is sent without the ordinary login, even if the balance query ran under the
		// other login.
		if(!TradeHelper.hasLogined()){
			return;
		}
		HashMap<String, String> buyData = new HashMap<String, String>();
		// data is null for a fresh order built from the form, and non-null when the prompt dialog
		// in entrustSuccess resubmits the map of the previous attempt.
		if (data == null) {
			buyData.put("1026", mStr1026);
			buyData.put("1021", account_type);
			buyData.put("1019", account);
			buyData.put("1036", mCode);
			buyData.put("1041", mEtPrice.getText().toString());
			buyData.put("1040", mEtNum.getText().toString());
			if (mType == 2 || mType == 3 || mType == 6 || mType == 7) {
				buyData.put("1059", mEtContactName.getText().toString());
				buyData.put("2324", "");
				buyData.put("1347", mEtPhone.getText().toString());
				if (mType == 2 || mType == 3 || mType == 6 || mType == 7) {
					if(DzhConstCustom.getFlag()==8635){
						// With flag 8635, the seat/number variants add field 2477 as the reduction
						// selection; both arms of the nested choice give the same dropdown
						// position.
						buyData.put("2477", mType == 2 || mType == 6
								? reductionType.getRealPosition()+""
								: mType == 3 || mType == 7
								? reductionType.getRealPosition()+""
								: "");
					}
				}
			} else {
				buyData.put("2325", mEtContactName.getText().toString());
				buyData.put("1024", mEtPhone.getText().toString());
			}
			// Buy types 0, 2 and 4 send 1396="1" and 1515="0" on the first attempt, and the
			// resubmit branch below flips them. Type 6 sends neither field.
			if (mType == 0 || mType == 2 || mType == 4) {
				buyData.put("1396", "1");
				buyData.put("1515", "0");
			}
		} else {
			// 沿用原委托参数重新提交
			buyData = data;
			if (mType == 0 || mType == 2 || mType == 4) {
				buyData.put("1396", "0");
				buyData.put("1515", "1");
			}
		}

		// The map is also attached as extra data, so the result carries it back and a resubmit can
		// reuse exactly what was sent. Error replies show server field 21009; a timeout tells the
		// user to check the order query.
		collect(new TR.Builder<EntrustBean>()
				.with(this)
				.showLoading(true)
				.netErrorPrompt(false)
				.dataErrorPrompt(false)
				.type(EntrustBean.class)
				.putParam(buyData)
				.protocol(22152)
				.setExtraData(buyData)
				.listener(result -> entrustSuccess(result),
						error -> promptTrade(error.getDataHolder().getString("21009")),
						error -> prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。"),
						null)
				.commit());
	}

	/**
	 * 委托下单成功处理
	 */
	private void entrustSuccess(EntrustBean result) {
		// A non-null field 1208 in the reply is a prompt, not success. Confirming it resubmits the
		// same map through sendEntrust, and that call flips the flags for types 0, 2 and 4.
		String stip = result.getStr1208();
		if (stip != null) {
			// 弹出对话框
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle("提示信息");
			dialog.setContent(stip);
			// The cast is needed because extra data comes back untyped; it is the map stored by
			// setExtraData.
			dialog.setConfirm(getString(R.string.confirm), () -> sendEntrust((HashMap<String, String>) result.getExtraData()));
			dialog.setCancel(getString(R.string.cancel), null);
			dialog.setCancelable(false);
			dialog.show(BlockTradeEntrust.this);
		} else {
			// 委托请求提交成功
			promptTrade("委托请求提交成功。合同号为：" + result.getStr1042(), () -> {
				// 刷新持仓
				mDataColor.removeAllElements();
				// The lists are emptied and the adapter is refreshed before the new holdings
				// query, so old rows disappear while it is pending; this runs in the success
				// prompt's callback.
				mDataShow.removeAllElements();
				mData.removeAllElements();
				capitalAdapter.refreshData(mDataShow, mDataColor);
				sendHoldingStock(true, true);
				if (DzhConstCustom.getFlag() == 8635) {
					sendBalance();
				}
			});
			// 保存最近一次联系信息
			if (mType == 2 || mType == 3 || mType == 6 || mType == 7) {
				// Seat and agreed number are cleared after each order. Name and phone of the other
				// variants are saved as "name,phone" under the login account, which is the format
				// checkIsTradeBefore splits.
				mEtContactName.setText("");
				mEtPhone.setText("");
			} else {
				SharedPreferencesUtil.getInstance(BlockTradeEntrust.this).saveString(LASTTRADEINFO + TradeLoginUtil.LoginAccount, mEtContactName.getText().toString() + "," + mEtPhone.getText().toString());
			}
			// 清除代码 清除 mCode
			mTradeStockFuzzyQueryView.clearEtCode();
		}
	}

	private boolean isMarketOnlyMarketServer = false;

	private void prmptExecption(final String stip) {
		// Posts to the UI thread because the timeout callback may not run there; the prompt is
		// skipped when isStateEnable reports false.
		runOnUiThread(() -> {
			if (isStateEnable()) {
				promptTrade(stip);
			}
		});
	}

	@Override
	public void onContentChange(CharSequence s) {
		// Reports code edits to the security policy only when that feature is on and the text is
		// not empty.
		if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(s.toString())) {
			SecurityPolicyManager
					.getInstance()
					.editTextContentChanged(
							SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
		}
	}

	@Override
	public void onTradeStockFuzzyItemSelecetedListener(
			TradeFuzzyQueryStockInfo stockInfo, boolean isHolding) {
		// A selection from the holdings list clears the old stock state first; a selection from
		// the search list does not.
		if (isHolding) {
			clearDataWithoutCode();
		}
		if ((mType == 2
				|| mType == 3)
				&& DzhConstCustom.getFlag() == 8635) {
			// With flag 8635, deal orders (types 2/3) on SZ keep one grey option and on SH get
			// two. The first two characters of the full code decide the market, for example "SH"
			// followed by six digits.
			if (stockInfo.getCode().contains("SZ")) {
				ArrayList<String> list = new ArrayList<String>();
				list.add("0 非特定减持");
				reductionType.setEditable(false);
				reductionType.getEditText().setTextColor(Color.GRAY);
				reductionType.setDropDownListData(list, 0, false);
			} else if (stockInfo.getCode().contains("SH")) {
				ArrayList<String> list = new ArrayList<String>();
				list.add("0 非特定减持");
				list.add("1 特定减持");
				reductionType.setEditable(false);
				reductionType.setDropDownListData(list, 0, false);
			}
		}
		mCode = Functions.getRealCode(stockInfo.getCode());
		// The first two characters become the market code, as in "SZ" followed by six digits
		// giving "SZ"; codes of two characters or fewer keep the earlier market code.
		if (stockInfo.getCode().length() > 2) {
			mMarketCode = stockInfo.getCode().substring(0, 2);
		}
		// The quote request goes out before stockType is updated below, but the type is read only
		// by the convertible-bond check and its reply handling.
		sendHqFromWt();
		// 获取股票类型type
		stockType = stockInfo.getType();
		// 请求转股起始日
		if (isSupportConvertBondRule() && isConvertBondStock()) {
			send3329HqForConvBond(stockInfo.getCode());
		}
	}

	@Override
	public void onTradeStockFuzzyWriteDown(String code) {
		// A typed code has no market prefix, so the quote is sent with whatever mMarketCode still
		// holds, often null after a clear, which is sent as "".
		mCode = code;
		sendHqFromWt();
	}

	@Override
	public void onTradeStockFuzzyWriteUnDown() {
		// 未匹配股票，清空数据
		clearDataWithoutCode();
	}

	/** 请求可用数量 */
	public void sendAvailNumberQuantity() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// The quantity query needs a full code and a resolved account type; it is chained from
		// request_count's reply, by which time the quote has normally filled both.
		if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
			return;
		}
		// Protocol 22028 with 1026 fixed to "1"; its reply only supplies the unit text, while the
		// amount shown comes from ava_num of the earlier reply.
		DataHolder holder = TradeHelper.getDataHolder("22028")
				.setString("1021", account_type)
				.setString("1036", mCode)
				.setString("1026", "1")
				.setString("2315", "");
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_Quantity = new TradeNioRequest(packs);
		registRequestListener(request_Quantity);
		sendRequest(request_Quantity, false);
	}

	/**
	 * 发送持仓请求
	 *
	 * @param showLoading
	 *            true为显示窗体 false 不显示
	 */
	private void sendHoldingStock(boolean showLoading, boolean needProgress) {
		if(!TradeHelper.hasLogined()){
			return;
		}

		// Empty filters ask for all holdings; entrust_mode 1 uses 12130 and other modes use 11146,
		// the same pair sendCount uses for sells.
		DataHolder holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12130" : "11146")
				.setString("1019", "")
				.setString("1036", "")
				.setString("1206", "")
				.setString("1277", "");
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_holding = new TradeNioRequest(packs);
		registRequestListener(request_holding);
		sendRequest(request_holding, showLoading);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// Quote reply. It fills name, market and account, price precision, default price and limit
		// prices, and decides whether the amount query is sent here or by the price watcher.
		if (request == request_hq) {// 行情数据
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				String dbStr = DataBuffer.decodeString(pack.getData());
				if (!dataHolder.isOK()) {
					return;
				}
				if (TextUtils.isEmpty(dataHolder.getString(0, "1036"))) {
					return;
				}
				String codeName = dataHolder.getString(0, "1037");
				if (!TextUtils.isEmpty(codeName)) {
					mTradeStockFuzzyQueryView.setStockName(codeName);
				}
				// Field 1021 feeds both market, used by isTechnology, and account_type, used to
				// match accounts and sent with orders.
				market = dataHolder.getString(0, "1021");
				// 判断当前相应的市场的证券账号是否存在,存在将相应的变量赋值
				boolean isExist = false;
				account_type = dataHolder.getString(0, "1021");
				if (TradeHelper.STOCK_ACCOUNTS != null) {
					// Accounts are scanned from the last to the first. A matching row flagged "1"
					// in column 2 wins at once. Without one, each match overwrites account, so the
					// lowest-indexed match is kept. For example, matches at 0 and 2, neither
					// flagged, end on row 0.
					for (int i = (TradeHelper.STOCK_ACCOUNTS.length - 1); i >= 0; i--) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0]
								.equals(account_type)) {
							if (TradeHelper.STOCK_ACCOUNTS[i][2] != null
									&& TradeHelper.STOCK_ACCOUNTS[i][2]
									.equals("1")) { // 默认账号
								account = TradeHelper.STOCK_ACCOUNTS[i][1];
								isExist = true;
								break;
							}
							// 在没有找到默认账号情况下,默认使用第一个账号
							account = TradeHelper.STOCK_ACCOUNTS[i][1];
							isExist = true;
						}
					}
				}
				// If no account matches and market is "22", the same scan is repeated for account
				// type "3"; account_type keeps the quote's value.
				if (!isExist && isTechnology()) {
					// 科创板填写账户
					if (TradeHelper.STOCK_ACCOUNTS != null) {
						for (int i = (TradeHelper.STOCK_ACCOUNTS.length - 1); i >= 0; i--) {
							if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
								if (TradeHelper.STOCK_ACCOUNTS[i][2] != null
										&& TradeHelper.STOCK_ACCOUNTS[i][2]
										.equals("1")) { // 默认账号
									account = TradeHelper.STOCK_ACCOUNTS[i][1];
									isExist = true;
									break;
								}
								// 在没有找到默认账号情况下,默认使用第一个账号
								account = TradeHelper.STOCK_ACCOUNTS[i][1];
								isExist = true;
							}
						}
					}
				}
					if(8704 == DzhConstCustom.getFlag() && !isExist) {
						promptTrade("未开立相应市场股东账户");
					}
				// 给精度赋值
				priceDecimals = Functions.parseInt(dataHolder.getValue(dbStr, "3801"));
				// Quote field 3801 is read from the decoded reply string. Precision 3 switches the
				// step images to their "2" variants in red for buys or blue for sells.
				if (isBuy()) {
					if (priceDecimals == 3) {
						mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
						mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
					} else {
						mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
						mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
					}
				} else {
					if (priceDecimals == 3) {
						mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
						mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
					} else {
						mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
						mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
					}
				}
				// 最新价
				String dPrice = TradeHelper.trimPriceIfNeed(dataHolder.getString(0, "1181"), priceDecimals + "");
				String newPrice = TradeHelper.trimPriceIfNeed(dataHolder.getString(0, "1178"), priceDecimals + "");
				// 涨停
				riseLimitPrice = TradeHelper.trimPriceIfNeed(dataHolder.getString(0, "1172"), priceDecimals + "");
				// 跌停
				dropLimitPrice = TradeHelper.trimPriceIfNeed(dataHolder.getString(0, "1173"), priceDecimals + "");
				// Field 1181 is used when it parses above zero and is not "--"; otherwise field
				// 1178 under the same rule. If neither qualifies, the price field keeps its text.
				// The chosen value passes through the price watcher, which on the first quote
				// triggers sendCount.
				if (!TextUtils.isEmpty(dPrice) && !"--".equals(dPrice) && Util.doubleCompare(Util.getSafeDouble(dPrice), 0.0) == 1) {
					mEtPrice.setText(dPrice);
				} else if (!TextUtils.isEmpty(newPrice) && !"--".equals(newPrice) && Util.doubleCompare(Util.getSafeDouble(newPrice), 0.0) == 1) {
					mEtPrice.setText(newPrice);
				}
				mTvSuddenRise.setText("涨停 " + riseLimitPrice);
				mTvSuddenStop.setText("跌停 " + dropLimitPrice);
				// When no price could be filled, the watcher did not fire. Sells, and buys outside
				// flag 8635, send the amount query directly; an empty buy price still stops inside
				// sendCount.
				if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
					if (8635 == DzhConstCustom.getFlag() && isBuy()) {// 8635买入下不请求可用
						mTvCan.setVisibility(View.GONE);
					} else {// 其他情况请求可用
						sendCount();
					}
				}
				// From here on, price edits use the delayed path of PriceheartThread instead of
				// querying at once.
				isFirst = false;
			}
		} else if (request == request_count) {

			// The quantity query is sent before this reply is even parsed, so the unit label is
			// requested even when the parsing below returns early.
			sendAvailNumberQuantity();
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					return;
				}
				if (dataHolder.getRowCount() == 0) {
					return;
				}
				// Sells outside flag 8635 read the amount from field 1061, the holdings query's
				// column; buys and every flag-8635 reply read field 1462 from protocol 12124.
				if (!isBuy() && DzhConstCustom.getFlag() != 8635) {// 卖出
					ava_num = dataHolder.getString(0, "1061");
				} else {
					ava_num = dataHolder.getString(0, "1462");
				}
				// The keyboard gets the amount as an integer and a strategy by market; when
				// ava_num is null the previous number stays in the keyboard.
				if (ava_num != null) {
					if (isTechnology()) {
						// 科创板计算策略
						mKeyboard.setTechnologyComputingStrategy();
					} else {
						// 默认计算策略
						mKeyboard.setDefaultComputingStrategy();
					}
					mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));  // 可用数
				}
				if (isBuy()) {
					mKeyboard.setIsSell(false);
				} else {
					mKeyboard.setIsSell(true);
				}
			}
		} else if (request == request_Quantity) {// 查询可用数量返回结果
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				str6203 = Functions.nonNull(dataHolder.getString(0, "6203"));
				// 根据返回的股数单位，进行相应的显示
				String danweiStr = "";
				// Unit "张" is shown as "百面额" and "手" as "千面额"; these labels are used only on the
				// convertible-bond path below.
				if(TextUtils.equals("张", str6203)){
					danweiStr = "百面额";
				}else if(TextUtils.equals("手", str6203)){
					danweiStr = "千面额";
				}
				if (!isBuy()) { // 卖出
					if (ava_num != null) {
						if(8635 == DzhConstCustom.getFlag()){
							mTvCan.setVisibility(View.VISIBLE);
						}
						// On the convertible-bond path the amount is shown as an integer with the
						// mapped unit. For example, ava_num "1500" with unit "张" shows "可卖
						// 1500百面额".
						if (isSupportConvertBondRule() && isConvertBondStock()
								&& TradeHelper.isSuooprtConvertBondTransUnit()) {
							mTvCan.setText(String.format("可卖 %s%s", Util.getSafeInteger(ava_num), danweiStr));
						} else {
							if (!TextUtils.isEmpty(str6203)) {
								// Flag 8601 shows the amount through getSafeInteger; other flags
								// show the raw text, including any decimals sent by the server.
								if(DzhConstCustom.getFlag()==8601){
									mTvCan.setText("可卖 " + Util.getSafeInteger(ava_num) + str6203);
								}else {
									mTvCan.setText("可卖 " + ava_num + str6203);
								}
							} else {
								if(DzhConstCustom.getFlag()==8601){
									mTvCan.setText("可卖 " + Util.getSafeInteger(ava_num) + "股");
								}else {
									mTvCan.setText("可卖 " + ava_num + "股");
								}
							}
						}
					} else {
						if(8635 == DzhConstCustom.getFlag()){
							mTvCan.setVisibility(View.GONE);
						}
						if (isSupportConvertBondRule() && isConvertBondStock()
								&& TradeHelper.isSuooprtConvertBondTransUnit()) {
							// With no amount known, the label shows "_" in place of the number but
							// still carries the unit.
							mTvCan.setText(String.format("可卖 _%s", danweiStr));
						} else {
							if (!TextUtils.isEmpty(str6203)) {
								mTvCan.setText("可卖 _" + str6203);
							} else {
								mTvCan.setText("可卖 _股");
							}
						}
					}
				} else {

					if (ava_num != null) {// 买入
						if(8635 == DzhConstCustom.getFlag()){
							mTvCan.setVisibility(View.VISIBLE);
						}
						if (isSupportConvertBondRule() && isConvertBondStock()
								&& TradeHelper.isSuooprtConvertBondTransUnit()) {
							mTvCan.setText(String.format("可买 %s%s", Util.getSafeInteger(ava_num), danweiStr));
						} else {
							if (!TextUtils.isEmpty(str6203)) {
								if(DzhConstCustom.getFlag()==8601){
									mTvCan.setText("可买 " + Util.getSafeInteger(ava_num) + str6203);
								}else {
									mTvCan.setText("可买 " + ava_num + str6203);
								}
							} else {
								if(DzhConstCustom.getFlag()==8601){
									mTvCan.setText("可买 " + Util.getSafeInteger(ava_num) + "股");
								}else {
									mTvCan.setText("可买 " + ava_num + "股");
								}
							}
						}
					} else {
						if(8635 == DzhConstCustom.getFlag()){
							mTvCan.setVisibility(View.GONE);
						}
						if (isSupportConvertBondRule() && isConvertBondStock()
								&& TradeHelper.isSuooprtConvertBondTransUnit()) {
							mTvCan.setText(String.format("可买 _%s", danweiStr));
						} else {
							if (!TextUtils.isEmpty(str6203)) {
								mTvCan.setText("可买 _" + str6203);
							} else {
								mTvCan.setText("可买 _股");
							}
						}
					}
				}
			}
		} else if (request == request_12364) { // 获取联系人和号码的返回结果
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					return;
				}
				// Missing fields become empty strings so they do not overwrite the fields with
				// "null"; an empty reply leaves the fields as they were.
				if (dataHolder.getRowCount() > 0) {
					String reserver3 = dataHolder.getString(0, "1018");
					reserver3 = reserver3 == null ? "" : reserver3;
					mEtContactName.setText(reserver3);
					String reservef4 = dataHolder.getString(0, "2002");
					reservef4 = reservef4 == null ? "" : reservef4;
					mEtPhone.setText(reservef4);
				}
			}
		} else if (request == request_holding) {
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					Toast mToast = Toast.makeText(this, dataHolder.getMessage(),
							Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
					return;
				}
				// An empty reply leaves the previous rows in place and only shows the "nothing"
				// image.
				int holdinglength = dataHolder.getRowCount();
				if (holdinglength > 0) {
					mImgNothing.setVisibility(View.INVISIBLE);
					mDataColor.removeAllElements();
					mDataShow.removeAllElements();
					mData.removeAllElements();
					String[] temp;
					String[] tempshow;
					for (int i = 0; i < holdinglength; i++) {
						temp = new String[fields.length];
						tempshow = new String[FIELDS.length];

						for (int j = 0; j < fields.length; j++) {
							if (fields[j].equals("1320")) {
								// Field 1320 gets "%" appended, so a value such as 5.2 is shown as
								// "5.2%"; missing fields of any column become "".
								temp[j] = (dataHolder.getString(i, fields[j]) == null) ? "" : (dataHolder.getString(i, fields[j]) + "%");
							} else {
								temp[j] = (dataHolder.getString(i, fields[j]) == null) ? "" : dataHolder.getString(i, fields[j]);
							}
						}
						for (int j = 0; j < FIELDS.length; j++) {
							tempshow[j] = (dataHolder.getString(i, FIELDS[j]) == null) ? "" : dataHolder.getString(i, FIELDS[j]);
						}
						mData.add(tempshow);
						mDataShow.add(temp);
					}
					// Finds the column of field 1065 in the display layout, or uses index 1 when
					// the dictionary has none.
					int sortposition = 1;
					for (int i = 0; i < fields.length; i++) {
						if ("1065".equals(fields[i])) {
							sortposition = i;
							break;
						}
					}
					final int ibSortPosition = sortposition;
					// mData and mDataShow are filled in the same order and both sorted on field
					// 1065, so a list position refers to the same holding in both. The click
					// handler depends on this. Collections.sort is stable, so rows with equal
					// values keep their incoming order in both lists.
					Collections.sort(mData, (a, b) -> {
						if (a == null || a.length < 2){
							return -1;
						}
						if(b == null || b.length < 2){
							return 1;
						}
						return Double.compare(Util.getSafeDouble(b[1]), Util.getSafeDouble(a[1]));
					});
					Collections.sort(mDataShow, (a, b) -> {
						if (a == null || a.length < 2){
							return -1;
						}
						if(b == null || b.length < 2){
							return 1;
						}
						return Double.compare(Util.getSafeDouble(b[ibSortPosition]), Util.getSafeDouble(a[ibSortPosition]));
					});
					// Color column is the column of field 1064, or index 2 by default; the color
					// list is built after sorting so it follows the sorted rows.
					int zhangshu = 2;
					for (int i = 0; i < fields.length; i++) {
						if ("1064".equals(fields[i])) {
							zhangshu = i;
							break;
						}
					}
					for (int i = 0; i < mDataShow.size(); i++) {
						String pureString = mDataShow.get(i)[zhangshu];
						// Empty or "--" counts as zero. Zero gives black, a positive value red,
						// and a negative value such as "-12.5" the market-down color.
						if (TextUtils.isEmpty(pureString) || pureString.equals("--")) {
							pureString = "0";
						}
						Integer integer;
						double getD = Util.getSafeDouble(pureString);
						if (getD == 0) {
							integer = Color.BLACK;
						} else if (getD > 0) {
							integer = Color.RED;
						} else {
							integer = getResources().getColor(
									R.color.market_down_color);
						}
						mDataColor.add(new Integer(integer));
					}
					capitalAdapter.refreshData(mDataShow, mDataColor);
				} else {
					mImgNothing.setVisibility(View.VISIBLE);
				}
			}
		} else if (request == request_11104) {// 资金持仓返回结果
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (!dataHolder.isOK()) {
					return;
				}
				int rowCount = dataHolder.getRowCount();
				if (rowCount > 0) {
					int selectPosition = 0;
					// Uses the first row whose field 1415 is "1", or row 0 when none is flagged.
					for (int i = 0; i < rowCount; i++) {
						String cur_Flag = dataHolder.getString(i,
								"1415");
						if (cur_Flag != null && cur_Flag.equals("1")) {
							selectPosition = i;
							break;
						}
					}
					String text = "可用资金：" + dataHolder.getString(selectPosition, "1078");
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					// The label "可用资金：" has five characters, so the span from index 5 to the end
					// colors only the amount.
					style.setSpan(new ForegroundColorSpan(Color.argb(255, 228, 146, 80)), 5, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					availableFunds.setText(style);
				}
			}
		} else if (request == mRequest3329) { // 转股起始日获取响应
			NioResponse.ResponseData result = ((NioResponse) response).getData();
			// An empty or missing payload leaves convertStockStartDate at its current value, "--"
			// after a clear.
			if (result == null || result.data == null || result.data.length == 0) {
				return;
			}
			// The payload is decoded into a temporary StockVo built from the current name, code
			// and type; only its "转股起始日" entry is kept for the confirm dialog.
			ParseResponse parseResponse = new ParseResponse(result.data);
			StockVo stockVo = new StockVo(mTradeStockFuzzyQueryView.getStockName(), mCode, stockType, false);
			stockVo.getApi3329Data().decode(parseResponse);
			// 转股起始日
			convertStockStartDate = stockVo.getApi3329Data().getData("转股起始日");
		}
	}

	public void setEtFilter(EditText et) {
		if (et == null) {
			return;
		}
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Rejects the whole inserted text, by returning "", when any character falls in
				// the listed ranges; returning null keeps the input unchanged.
				Pattern emoji = Pattern.compile(
						"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		InputFilter specailFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// matches() needs the whole inserted text to be one listed character, so single
				// typed symbols are dropped while longer inserts pass this filter.
				Pattern specialChars = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]" );
				Matcher specialCharsMatcher = specialChars.matcher(source.toString());
				if (specialCharsMatcher.matches()) {
					return "";
				}
				return null;
			}
		};
		// Twelve is both the character cap of the length filter and the half-width budget of the
		// watcher below.
		int iMaxNum = 12;
		InputFilter.LengthFilter selfdLength = new InputFilter.LengthFilter(
				iMaxNum);
		et.addTextChangedListener(new myTextWatcher(et, iMaxNum));
		et.setFilters(new InputFilter[] { emojiFilter, specailFilter, selfdLength });// 过滤表情、特殊字符并限制长度

	}

	public class myTextWatcher implements TextWatcher {
		private EditText myEditText;

		/**
		 * Width budget counted in half-width units; zero or less turns the watcher off.
		 */
		private int mAsciiLength = -1; // 输入EditText的最大半角字节个数

		public myTextWatcher(EditText et, int length) {
			myEditText = et;
			mAsciiLength = length;
		}

		@Override
		public void afterTextChanged(Editable s) {
			s.toString().trim().length();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (myEditText == null || mAsciiLength <= 0) {
				return;
			}
			Editable editable = myEditText.getText();
			String aString = editable.toString(); // 这边做了程序判空

			// 特殊处理最大半角宽度为奇数的情况
			int maxLength = aString.length() > mAsciiLength ? (mAsciiLength - 1)
					: aString.length();
			// First cuts to one character below the budget when the text is longer than the
			// budget, before widths are counted.
			if (aString.length() > mAsciiLength) {
				aString = aString.substring(0, maxLength);
			}

			int nSelStart = Selection.getSelectionEnd(editable);
			int nSelCountTmp = 0; // 已找到的半角字节长度（等效半角字节宽度）
			for (int i = 0; i < aString.length(); i++) { // 遍历所有字符
				char c = aString.charAt(i);
				// Characters outside ' '..'z' count as width 2 and the others as 1. For example
				// "张三abc" counts 2+2+1+1+1 = 7, within 12.
				if (c < ' ' || c > 'z') { // 如果超过半角范围，则按宽度等于2（2个半角空格）
					nSelCountTmp += 2;
				} else { // 否则按宽度等于1（1个半角空格）
					nSelCountTmp += 1;
				}

				// The first character that pushes the total over the budget is dropped together
				// with everything after it. For example, seven two-width characters reach 14 at
				// the seventh, so six remain; setText runs this watcher again on the shorter text.
				if (nSelCountTmp > mAsciiLength) { // 发现已达到等效半角最大宽度
					String editableString = aString.substring(0, i) ;

					myEditText.setText(editableString);
					editable = myEditText.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// The cursor is kept where it was unless that is now past the end, in which
					// case it goes to the end.
					if (nSelStart > newLen) {
						nSelStart = editable.length(); // 超过了最大长度，光标移到最后

					}

					Selection.setSelection(editable, nSelStart); // 恢复光标位置

					break; // 跳出循环
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_price_up:
			// Stepping works once a stock name is known, or with flag 8663 as soon as a code is
			// set.
			if ((mCode != null && DzhConstCustom.getFlag() == 8663)
					|| !mTradeStockFuzzyQueryView.getStockName().equals("")) {
				if (mEtPrice.getText().toString() == null
						|| mEtPrice.getText().toString().equals("")) {
					// 价格为空时从最小变动价位开始
					if (priceDecimals == 3) {
						mEtPrice.setText("0.001");
					} else {
						mEtPrice.setText("0.01");
					}
					return;
				}
				// Adds one tick and rounds to the precision; at 2 decimals "10.25" becomes
				// "10.26", and at 3 decimals "1.234" becomes "1.235". Each change runs the price
				// watcher.
				double newPrice = BaseFuction
						.getTransStrToDouble(mEtPrice.getText().toString());
				if (priceDecimals == 3) {
					mEtPrice.setText(BaseFuction.getFormatString(
							(newPrice + 0.001), "0.000"));
				} else {
					mEtPrice.setText(BaseFuction.getFormatString(
							(newPrice + 0.01), "0.00"));
				}
			}
			break;
		case R.id.img_price_down:
			if ((mCode != null && DzhConstCustom.getFlag() == 8663)
					|| !mTradeStockFuzzyQueryView.getStockName().equals("")) {
				if (mEtPrice.getText().toString() != null
						&& !mEtPrice.getText().toString().equals("")) {
					double newPrice = BaseFuction
							.getTransStrToDouble(mEtPrice.getText().toString());
					// Stepping down subtracts one tick while the price is above one tick, for
					// example "10.26" becoming "10.25"; at or below one tick it sets "0". An empty
					// field is left alone.
					if (newPrice > 0.001 && priceDecimals == 3) {
						mEtPrice.setText(BaseFuction.getFormatString(
								(newPrice - 0.001), "0.000"));
					} else if (newPrice > 0.01 && priceDecimals == 2) {
						mEtPrice.setText(BaseFuction.getFormatString(
								(newPrice - 0.01), "0.00"));
					} else {
						mEtPrice.setText("0");
					}
				}
			}
			break;
		case R.id.tv_suddenRise:
			// The limit prices come from the last quote reply; before any quote they are null, and
			// setText(null) shows an empty field.
			mEtPrice.setText(riseLimitPrice);
			break;
		case R.id.tv_suddenStop:
			mEtPrice.setText(dropLimitPrice);
			break;
		case R.id.btn_confirm:
			// The custom keyboard is hidden before validation so it does not cover the toast or
			// dialog.
			if (mKeyboard.isShow()) {
				mKeyboard.hideKeyboard();
			}
			isConfirm();
			break;
		}
	}

	// 重写返回键方法
	@Override
	public void onBackPressed() {
		// The first back press only closes the custom keyboard; a later one closes the screen.
		if (mKeyboard != null) {
			if (mKeyboard.isShow()) {
				mKeyboard.hideKeyboard();
				return;
			}
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop sees the flag after its current sleep; the thread keeps its own reference, so
		// clearing the field does not stop it.
		isStopPriceTask = true;
		mPriceheartThread = null;
	}

	private void checkIsTradeBefore() {
		// The saved value is "name,phone" keyed by the login account, as written by
		// entrustSuccess; an empty value triggers the 12364 query.
		String loginInfo = SharedPreferencesUtil.getInstance(BlockTradeEntrust.this).getString(LASTTRADEINFO + TradeLoginUtil.LoginAccount);
		if (TextUtils.isEmpty(loginInfo)) {
			// 查询联系电话和联系人姓名
			sendQueryCustomer();
		} else {
			String[] tempStr = loginInfo.split(",");
			mEtContactName.setText(tempStr[0]);
			mEtPhone.setText(tempStr[1]);
		}
	}

	/**
	 * 发送 请求可用资金,请求可用数量与可用股数
	 */
	private void sendCount() {
		// Needs a full code and an account; a buy also needs a price, because the buy query
		// carries it in field 1041.
		if (mCode == null || mCode.length() != 6
				|| account == null
				|| (TextUtils.isEmpty(mEtPrice.getText().toString()) && isBuy())
		) {
			return;
		}
		DataHolder holder;
		// Buys, and every variant under flag 8635, use protocol 12124 with the price; other sells
		// query that one holding through the holdings protocol filtered by account and code.
		if (isBuy() || DzhConstCustom.getFlag() == 8635) {
			holder = TradeHelper.getDataHolder("12124")
					.setString("1021", account_type)
					.setString("1019", account)
					.setString("1036", this.mCode)
					.setString("1041", mEtPrice.getText().toString())
					.setString("1221", "")
					.setString("1028", "");
			// Under flag 8635, field 1026 maps mType 0..7 to 90, 91, 94, 95, 92, 93, 96 and 97,
			// and the seat/number variants also send the reduction selection.
			if (DzhConstCustom.getFlag() == 8635) {
				switch (mType) {
					case 0:
						holder.setString("1026", String.valueOf(90));// 意向买入
						break;
					case 1:
						holder.setString("1026", String.valueOf(91));// 意向卖出
						break;
					case 2:
						holder.setString("1026", String.valueOf(94));// 成交买入
						break;
					case 3:
						holder.setString("1026", String.valueOf(95));// 成交卖出
						break;
					case 4:
						holder.setString("1026", String.valueOf(92));// 定价买入
						break;
					case 5:
						holder.setString("1026", String.valueOf(93));// 定价卖出
						break;
					case 6:
						holder.setString("1026", String.valueOf(96));// 配对买入
						break;
					case 7:
						holder.setString("1026", String.valueOf(97));// 配对卖出
						break;
				}
				if (mType == 2 || mType == 3 || mType == 6 || mType==7) {
					holder.setString("2477", reductionType.getRealPosition() + "");
				}
			} else {
				// Buys outside flag 8635 always send 85 in field 1026.
				holder.setString("1026", String.valueOf(85));
			}
		} else {
			// Sell amounts come from the holdings protocol of the current entrust_mode with 1206
			// "0" and 1277 "1", so the reply's field 1061 supplies the sellable amount.
			holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12130" : "11146")
					.setString("1019", this.account)
					.setString("1036", this.mCode)
					.setString("1206", "0")
					.setString("1277", "1");
		}
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_count = new TradeNioRequest(packs);
		registRequestListener(request_count);
		sendRequest(request_count, false);

	}

	/**
	 * 发送转股起始日请求
	 */
	private void send3329HqForConvBond(String code) {
		// Protocol 3329 with the full prefixed code and a fixed long value; the reply is handled
		// in the mRequest3329 branch and gives convertStockStartDate.
		WrapRequest wrapRequest = new WrapRequest(3329);
		wrapRequest.writeString(code);
		wrapRequest.writeLong(8523005383L);
		wrapRequest.setWhatThis("3329 可转债盘口请求");
		mRequest3329 = new NioRequest(wrapRequest);
		mRequest3329.setWhatThis("3329 可转债或可转债正股数据请求");
		registRequestListener(mRequest3329);
		sendRequest(mRequest3329);
	}
}
