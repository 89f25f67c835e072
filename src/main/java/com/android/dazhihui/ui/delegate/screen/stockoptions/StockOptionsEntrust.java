/*
 * Runs an options order-entry screen whose behaviour depends on the "category" extra: it loads a
 * contract's five-level quote, fills a default price, shows the tradable quantity and sends either
 * a limit or a market order after a confirm dialog. Requests go out through registRequestListener
 * and sendRequest, and every reply comes back to handleResponse, which matches it against the
 * stored request fields. For the closing categories and 备兑开仓 it also shows a paged position table
 * whose rows can fill the code box. A PriceheartThread only raises timer flags, and update() turns
 * those flags into requests. Shared fields such as mCode, spinnerId, onlyone and mCurrAction link
 * the text watchers, the dialogs and the response handling.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

import java.util.ArrayList;
import java.util.List;

public class StockOptionsEntrust extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	public static final String TAG = "StockOptionsEntrust";

	private DzhHeader mCustomTitle;

	/**
	 * Values for mCurrAction; each id reads like a request number but is compared only by identity
	 * in this class.
	 */
	private final static int ACTION_NONE = -1;
	private final static int ACTION_DEALCOUNT = 11110;
	private final static int ACTION_QUERYPRICE = 11102;
	private final static int ACTION_ENTRUST = 11116;
	/**
	 * Rows asked per table request: 20 for the first page or a pull-up reload, 10 for each further
	 * page.
	 */
	private int number = 20;
	/**
	 * Begin index sent as field 1206; it is also the position passed to refreshData and
	 * refreshDataHolder when the reply is shown.
	 */
	private int new_beginID = 0;
	private int old_beginID = 0;
	private int count = 0;
	/**
	 * Total row count from field 1289 of the last table reply; -1 means no total was given, so
	 * paging falls back to hasMoreData.
	 */
	private int totalCount = -1;
	/**
	 * Set when the last page came back full, for example 10 rows for number 10, which means
	 * another page may exist.
	 */
	private boolean hasMoreData;
	private String[][] data = null;
	private int[][] colors = null;

	/* 市价交易 */
	private LinearLayout mMarketPricePanel;
	private LinearLayout mPricePanel;
	/**
	 * Index into ENTRUST_MODE_NAME, ENTRUST_MODE and ENTRUST_MODE_12570; 0 and 1 are limit modes
	 * and 2 to 4 are market modes, as isMarketPriceTrade decides.
	 */
	private int spinnerId = 0;
	private AlertDialog.Builder builder;
	private CustomTextView mWtTypeCtv;
	/**
	 * Holds the contract once the code box reaches 8 characters; it is null after a shorter edit,
	 * and sendMarketPrice does nothing while it is null.
	 */
	private String mCode = "";// 代码

	private EditText mCodeEt;
	private EditText mNameEt;
	private EditText mPriceEt;
	private EditText mOperateNumEt;
	private TextView mCanOperateNumTxt;

	private TextView mBuyPriceTxt01;
	private TextView mBuyNumTxt01;
	private TextView mSellPriceTxt01;
	private TextView mSellNumTxt01;

	private TextView mBuyPriceTxt02;
	private TextView mBuyNumTxt02;
	private TextView mSellPriceTxt02;
	private TextView mSellNumTxt02;

	private TextView mBuyPriceTxt03;
	private TextView mBuyNumTxt03;
	private TextView mSellPriceTxt03;
	private TextView mSellNumTxt03;

	private TextView mBuyPriceTxt04;
	private TextView mBuyNumTxt04;
	private TextView mSellPriceTxt04;
	private TextView mSellNumTxt04;

	private TextView mBuyPriceTxt05;
	private TextView mBuyNumTxt05;
	private TextView mSellPriceTxt05;
	private TextView mSellNumTxt05;

	private TextView mMarketPriceTxt;

	private ImageView mPlumPriceBtn;
	private ImageView mAddPriceBtn;
	private ImageView mCodeSearchImg;
	private View mTradebuy_layout03;

	private int color_2 = -1;
	private String price = "";
	private boolean priceEdited = false;
	/**
	 * Static hand-off code read in onResume and cleared in onDestroy; it is shared by every
	 * instance of this screen.
	 */
	public static String sCode;
	private boolean boolenLook = false;
	private double myMoney = 0.0;
	private String mCategory;
	private TradeNioRequest request_12560, request_12566, request_12584,
			request_table;
	private int mCurrAction = ACTION_NONE;
	/**
	 * Snapshot of the price and quantity boxes taken by isConfirm, so the order sends the values
	 * the user saw in the dialog.
	 */
	private String mPrice;
	private String mOperateNum;
	/**
	 * Also picks the step used by the price plus and minus buttons: 0.01, 0.001 or 0.0001.
	 */
	private int mDecimalNum = 2;// 股票小数位数

	private String price_data1 = "", price_data2 = "";
	private String[] headers = null;
	private String[] fields = null;
	private TableLayoutGroup mTableLayout;

	/**
	 * Category number sent as field 1026, set by configStr1021 from "1" to "6"; it stays null for
	 * other categories, which blocks the deal-count request and both order requests.
	 */
	private String str1026;
	private String str1021;

	private ImageView mAddNumBtn;
	private ImageView mPlusNumBtn;
	private TradeNioRequest requset_12570;

	/**
	 * The three arrays are parallel and indexed by spinnerId, so the same position must describe
	 * the same mode in all of them; note that positions 1 and 3 both send "1" in ENTRUST_MODE.
	 */
	private String[] ENTRUST_MODE_NAME = new String[] { "限价委托",
			"限价即时全部成交否则撤单", "市价剩余转限价", "市价即时成交剩余撤单", "市价即时全部成交否则撤单" };
	private String[] ENTRUST_MODE = new String[] { "0", "1", "3", "1", "2" };
	/**
	 * Mode codes sent as field 1213 only in the quantity query; the order requests use
	 * ENTRUST_MODE.
	 */
	private String[] ENTRUST_MODE_12570 = new String[] { "4", "5", "3", "1",
			"2" };

	private String[] mCurrAccounts;
	private String[] data_v;
	private PriceheartThread priceheartThread;
	/**
	 * True after a quote reply with rows; update() repeats the quote request only while this is
	 * true.
	 */
	private boolean isHaveInfo = false;
	/**
	 * Reset to 0 whenever a new contract or a limit mode is chosen; the first quote reply after
	 * that fills the price box and raises it to 1, so timed refreshes leave the user's price
	 * alone.
	 */
	private int onlyone = 0;// 判断是否是第一次进入委托界面

	@Override
	public void createTitleObj(Context context,
			DzhHeader.TitleObjects titleObjects) {
		// Header style 40 and the category as the title; this screen is the header's click
		// listener.
		titleObjects.style = 40;
		titleObjects.mTitle = mCategory;
		titleObjects.mListener = this;
	}

	@Override
	public void onOptionMenuSelect(int item) {
		switch (item) {
		default:
			break;
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// Views from the header carry an Integer tag; tag 0 closes the screen and other tags are
		// ignored.
		int tag = ((Integer) v.getTag()).intValue();
		switch (tag) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle = title;
	}

	public void onCreateOptionMenu(Menu menu) {
	}

	/**
	 * Builds the whole screen; it starts the timer thread first, then wires the views, and finally
	 * sets up the mode picker and the table and sends the first table request.
	 */
	public void init() {
		// 获取最新价格，买五卖五盘口信息
		priceheartThread = new PriceheartThread();
		// A new thread always has pricego false, so this check always starts it.
		if (!priceheartThread.pricego) {
			priceheartThread.start();
		}
		Bundle bundle = this.getIntent().getExtras();
		setContentView(R.layout.stockoptions_entrust);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);

		// Assumes the launching intent carries a "category" string; most later branches compare
		// against it, so a missing extra fails here.
		mCategory = bundle.getString("category");
		mCustomTitle.create(this, this);
		mTradebuy_layout03 = findViewById(R.id.tradebuy_layout03);
		mCodeSearchImg = (ImageView) findViewById(R.id.img_stock_search);
		// The contract search is hidden for the closing categories, where contracts are picked
		// from the position table instead.
		if (mCategory.equals("买入平仓") || mCategory.equals("卖出平仓")
				|| mCategory.equals("备兑平仓")) {
			mCodeSearchImg.setVisibility(View.GONE);
		} else {
			mCodeSearchImg.setVisibility(View.VISIBLE);
		}
		// 搜索合约
		mCodeSearchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("screenId", 12568);
				bundle.putString("category", mCategory);
				startActivity(StockOptionsQuiry.class, bundle);
			}
		});

		TextView canNumText = (TextView) findViewById(R.id.can_num_text);
		mNameEt = (EditText) findViewById(R.id.stock_name_et);

		canNumText.setText(handlerCanText());
		// 委托
		Button operateBtn = (Button) findViewById(R.id.operate_btn);
		operateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Market modes do not need a price, but every mode needs a full 8-character code
				// and a quantity before the confirm dialog opens.
				if (isMarketPriceTrade()) {
					if (mCodeEt.getText().length() == 0
							|| mOperateNumEt.getText().length() == 0) {
						showShortToast("  合约代码、价格、数量必须填写。");
						return;
					}
					if (mCodeEt.getText().length() != 8) {
						showShortToast("  合约代码必须为完整的8位。");
						return;
					}
				} else {
					if (mCodeEt.getText().length() == 0
							|| mPriceEt.getText().length() == 0
							|| mOperateNumEt.getText().length() == 0) {
						showShortToast("  合约代码、价格、数量必须填写。");
						return;
					}
					if (mCodeEt.getText().length() != 8) {
						showShortToast("  合约代码必须为完整的8位。");
						return;
					}
				}
				isConfirm();

			}
		});

		// These views are looked up after the button listener is created; that works because the
		// listener reads them only when clicked.
		mCodeEt = (EditText) findViewById(R.id.stock_code_et);
		mPriceEt = (EditText) findViewById(R.id.stock_price_et);
		mOperateNumEt = (EditText) findViewById(R.id.stock_operate_et);

		mCanOperateNumTxt = (TextView) findViewById(R.id.can_num_value_text);

		mBuyPriceTxt01 = (TextView) findViewById(R.id.buy01_price_text);
		mSellPriceTxt01 = (TextView) findViewById(R.id.sell01_price_text);
		mBuyPriceTxt02 = (TextView) findViewById(R.id.buy02_price_text);
		mSellPriceTxt02 = (TextView) findViewById(R.id.sell02_price_text);
		mBuyPriceTxt03 = (TextView) findViewById(R.id.buy03_price_text);
		mSellPriceTxt03 = (TextView) findViewById(R.id.sell03_price_text);
		mBuyPriceTxt04 = (TextView) findViewById(R.id.buy04_price_text);
		mSellPriceTxt04 = (TextView) findViewById(R.id.sell04_price_text);
		mBuyPriceTxt05 = (TextView) findViewById(R.id.buy05_price_text);
		mSellPriceTxt05 = (TextView) findViewById(R.id.sell05_price_text);

		mBuyNumTxt01 = (TextView) findViewById(R.id.buy01_num_text);
		mBuyNumTxt02 = (TextView) findViewById(R.id.buy02_num_text);
		mBuyNumTxt03 = (TextView) findViewById(R.id.buy03_num_text);
		mBuyNumTxt04 = (TextView) findViewById(R.id.buy04_num_text);
		mBuyNumTxt05 = (TextView) findViewById(R.id.buy05_num_text);
		mSellNumTxt01 = (TextView) findViewById(R.id.sell01_num_text);
		mSellNumTxt02 = (TextView) findViewById(R.id.sell02_num_text);
		mSellNumTxt03 = (TextView) findViewById(R.id.sell03_num_text);
		mSellNumTxt04 = (TextView) findViewById(R.id.sell04_num_text);
		mSellNumTxt05 = (TextView) findViewById(R.id.sell05_num_text);

		mPlusNumBtn = (ImageView) findViewById(R.id.num_plus_btn);
		mAddNumBtn = (ImageView) findViewById(R.id.num_add_btn);

		mPlumPriceBtn = (ImageView) findViewById(R.id.price_plus_btn);
		mAddPriceBtn = (ImageView) findViewById(R.id.price_add_btn);

		Button clearBtn = (Button) findViewById(R.id.clear_btn);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllData();
			}
		});

		// 数量减少
		mPlusNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity minus stops at 0: "1" becomes "0", while "0" or a non-positive parse is
				// left unchanged.
				if (mOperateNumEt.getText().toString() != null
						&& !mOperateNumEt.getText().toString().equals("")) {
					int num = BaseFuction.getTransStrToInt(mOperateNumEt
							.getText().toString());
					if (num < 1) {
						return;
					}
					mOperateNumEt.setText("" + (num - 1));
				}
			}
		});

		// 数量增加
		mAddNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty quantity box becomes "1"; otherwise the parsed value goes up by one.
				if (!mOperateNumEt.getText().toString().equals("")) {
					int num = BaseFuction.getTransStrToInt(mOperateNumEt
							.getText().toString());
					mOperateNumEt.setText("" + (num + 1));
				} else {
					mOperateNumEt.setText("1");
				}
			}
		});
		// 价格减少
		mPlumPriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Price minus subtracts one tick based on mDecimalNum and reformats; for example,
				// with 3 decimals "0.125" becomes "0.124". A price at or below zero is not
				// changed.
				if (!mPriceEt.getText().toString().equals("")) {
					double val = BaseFuction.getTransStrToDouble(mPriceEt
							.getText().toString());
					if (val <= 0) {
						return;
					}

					switch (mDecimalNum) {
					case 2:
						mPriceEt.setText(BaseFuction.getFormatString(
								(val - 0.01), "0.00"));
						break;
					case 3:
						mPriceEt.setText(BaseFuction.getFormatString(
								(val - 0.001), "0.000"));
						break;
					case 4:
						mPriceEt.setText(BaseFuction.getFormatString(
								(val - 0.0001), "0.0000"));
						break;
					default:
						// 默认2位小数
						mPriceEt.setText(BaseFuction.getFormatString(
								(val - 0.01), "0.00"));
						break;
					}
				}
			}
		});
		// 价格增加
		mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Price plus adds one tick; an empty box starts at "0.01" whatever the decimal
				// count is.
				if (mPriceEt.getText().toString() != null
						&& !mPriceEt.getText().toString().equals("")) {
					double val = BaseFuction.getTransStrToDouble(mPriceEt
							.getText().toString());
					switch (mDecimalNum) {
					case 2:
						mPriceEt.setText(BaseFuction.getFormatString(
								(val + 0.01), "0.00"));
						break;
					case 3:
						mPriceEt.setText(BaseFuction.getFormatString(
								(val + 0.001), "0.000"));
						break;
					case 4:
						mPriceEt.setText(BaseFuction.getFormatString(
								(val + 0.0001), "0.0000"));
						break;
					default:
						// 默认2位小数
						mPriceEt.setText(BaseFuction.getFormatString(
								(val + 0.01), "0.00"));
						break;
					}
				} else {
					mPriceEt.setText("0.01");
				}
			}
		});
		mPriceEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						switch (actionId) {
						case EditorInfo.IME_ACTION_DONE:
							if (mNameEt.getText().toString() != null
									&& !mNameEt.getText().toString().equals("")) {
								if (myMoney > 0) {
									double buyPrice = BaseFuction
											.getTransStrToDouble(mPriceEt
													.getText().toString());
									if (buyPrice > 0) {
										long canBuyNum = (long) (myMoney
												/ buyPrice / 100)
												* 100;
										mCanOperateNumTxt.setText("" + canBuyNum);
									}
								}
							}
							break;
						default:
							break;
						}
						return false;
					}
				});

		// The 8-character limit means the code watcher never sees more than 8 characters, so a
		// length of exactly 8 is the "complete code" test.
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// 数据更新事件
		mCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A complete code resets the mode to the first limit mode and asks for a quote;
				// setting the mode text also runs the mode watcher in handlerMarketPriceSpinner,
				// which for a limit mode with an 8-character code asks for a quote as well.
				if (s.length() == 8) {
					mCode = s.toString();
					spinnerId = 0;
					mWtTypeCtv
							.setText(ENTRUST_MODE_NAME[spinnerId]);
					sendMarketPrice(true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
				} else {
					// Any shorter code wipes the quote, the name and the price and sets mCode to
					// null; onlyone is reset so the next quote reply fills a default price again.
					priceEdited = false;
					clearAllDataInCode();
					onlyone = 0;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPriceEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each price edit restarts the thread's countdown. An empty box stops it, but a
				// full code sets pricego again, so clearing the price with a full code still
				// schedules a quantity query about two seconds later.
				if (mPriceEt.getText().toString().length() == 0) {
					priceheartThread.pricecount = 0;
					priceheartThread.pricego = false;
				}
				if (mCodeEt.getText().toString().length() == 8) {
					priceheartThread.pricecount = 0;
					priceheartThread.pricego = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		LinearLayout lay01 = (LinearLayout) findViewById(R.id.buy_1);
		LinearLayout lay02 = (LinearLayout) findViewById(R.id.buy_2);
		LinearLayout lay03 = (LinearLayout) findViewById(R.id.buy_3);
		LinearLayout lay04 = (LinearLayout) findViewById(R.id.buy_4);
		LinearLayout lay05 = (LinearLayout) findViewById(R.id.buy_5);
		LinearLayout lay06 = (LinearLayout) findViewById(R.id.sall_1);
		LinearLayout lay07 = (LinearLayout) findViewById(R.id.sall_2);
		LinearLayout lay08 = (LinearLayout) findViewById(R.id.sall_3);
		LinearLayout lay09 = (LinearLayout) findViewById(R.id.sall_4);
		LinearLayout lay10 = (LinearLayout) findViewById(R.id.sall_5);

		// Tapping a depth row copies that level's price into the price box, but only in limit
		// modes; rows 1 to 5 are bids and rows 6 to 10 are asks.
		lay01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mBuyPriceTxt01.getText().toString());
				}
			}
		});

		lay02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mBuyPriceTxt02.getText().toString());
				}
			}
		});

		lay03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mBuyPriceTxt03.getText().toString());
				}
			}
		});

		lay04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mBuyPriceTxt04.getText().toString());
				}
			}
		});

		lay05.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mBuyPriceTxt05.getText().toString());
				}
			}
		});

		lay06.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mSellPriceTxt01.getText().toString());
				}
			}
		});

		lay07.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mSellPriceTxt02.getText().toString());
				}
			}
		});

		lay08.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mSellPriceTxt03.getText().toString());
				}
			}
		});

		lay09.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mSellPriceTxt04.getText().toString());
				}
			}
		});

		lay10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMarketPriceTrade()) {
					mPriceEt.setText(mSellPriceTxt05.getText().toString());
				}
			}
		});

		// initMarketPriceTrade must run before the code or mode text can change, because the code
		// watcher writes to mWtTypeCtv.
		initMarketPriceTrade();
		final View view = findViewById(R.id.tradebuy_layout01);
		view.post(new Runnable() {
			@Override
			public void run() {
				// The post runs after layout so the measured width is real; the panel is narrowed
				// to 6.8/11 of it, for example 1100 px becomes 680 px.
				view.getLayoutParams().width = (int) ((view.getWidth() / 11.0) * 6.8);
				view.requestLayout();
			}
		});
		// sendTable returns at once for categories without a table, matching initTradeTable, which
		// hides the table for them.
		initTradeTable();
		sendTable();
		// str1026 is set last; until then sendDealCount and the order senders return early.
		configStr1021();
	}

	/**
	 * Clearing the code box runs the code watcher, which also clears the quote and sets mCode to
	 * null; spinnerId is reset here, but the mode label is not updated.
	 */
	private void clearAllData() {
		mCodeEt.setText("");
		mNameEt.setText("");
		mPriceEt.setText("");
		mOperateNumEt.setText("");
		mCanOperateNumTxt.setText("");

		mBuyPriceTxt01.setText("");
		mSellPriceTxt01.setText("");
		mBuyPriceTxt02.setText("");
		mSellPriceTxt02.setText("");
		mBuyPriceTxt03.setText("");
		mSellPriceTxt03.setText("");
		mBuyPriceTxt04.setText("");
		mSellPriceTxt04.setText("");
		mBuyPriceTxt05.setText("");
		mSellPriceTxt05.setText("");
		mBuyNumTxt01.setText("");
		mBuyNumTxt02.setText("");
		mBuyNumTxt03.setText("");
		mBuyNumTxt04.setText("");
		mBuyNumTxt05.setText("");
		mSellNumTxt01.setText("");
		mSellNumTxt02.setText("");
		mSellNumTxt03.setText("");
		mSellNumTxt04.setText("");
		mSellNumTxt05.setText("");
		mPrice = null;
		spinnerId = 0;
	}

	/**
	 * Unlike clearAllData, this keeps the code box text, since it runs from that box's own
	 * watcher.
	 */
	private void clearAllDataInCode() {
		mNameEt.setText("");
		mPriceEt.setText("");
		mOperateNumEt.setText("");
		mCanOperateNumTxt.setText("");

		mBuyPriceTxt01.setText("");
		mSellPriceTxt01.setText("");
		mBuyPriceTxt02.setText("");
		mSellPriceTxt02.setText("");
		mBuyPriceTxt03.setText("");
		mSellPriceTxt03.setText("");
		mBuyPriceTxt04.setText("");
		mSellPriceTxt04.setText("");
		mBuyPriceTxt05.setText("");
		mSellPriceTxt05.setText("");
		mBuyNumTxt01.setText("");
		mBuyNumTxt02.setText("");
		mBuyNumTxt03.setText("");
		mBuyNumTxt04.setText("");
		mBuyNumTxt05.setText("");
		mSellNumTxt01.setText("");
		mSellNumTxt02.setText("");
		mSellNumTxt03.setText("");
		mSellNumTxt04.setText("");
		mSellNumTxt05.setText("");
		mCode = null;
	}

	private void clearQuantity() {
		mOperateNumEt.setText("");
	}

	/**
	 * Maps the six known categories to "1" to "6" in str1026; any other category leaves it null.
	 */
	private void configStr1021() {
		if (mCategory.equals("买入开仓")) {
			str1026 = "1";
		} else if (mCategory.equals("买入平仓")) {
			str1026 = "2";
		} else if (mCategory.equals("卖出开仓")) {
			str1026 = "3";
		} else if (mCategory.equals("卖出平仓")) {
			str1026 = "4";
		} else if (mCategory.equals("备兑开仓")) {
			str1026 = "5";
		} else if (mCategory.equals("备兑平仓")) {
			str1026 = "6";
		}
	}

	/**
	 * Example: spinnerId 2 returns true (market), and 0 or 1 returns false (limit).
	 */
	private boolean isMarketPriceTrade() {
		return !(spinnerId == 0 || 1 == spinnerId);
	}

	private String respFunctionID(String reqFunctionID) {
		try {
			int i = Integer.parseInt(reqFunctionID);
			i++;
			return "" + i;
		} catch (Exception e) {
			e.toString();
		}
		return reqFunctionID;
	}

	/**
	 * Opening categories label the quantity as openable, and every other category, closing ones
	 * included, as closable.
	 */
	private String handlerCanText() {
		StringBuilder sb = new StringBuilder();

		if (mCategory.equals("买入开仓") || mCategory.equals("卖出开仓")
				|| mCategory.equals("备兑开仓")) {
			sb.append("可开仓量:");
		} else {
			sb.append("可平仓量:");
		}

		return sb.toString();
	}

	/**
	 * The mode label's text watcher is where the mode change takes effect, so showDialog must set
	 * spinnerId before it sets the label.
	 */
	private void handlerMarketPriceSpinner() {
		mWtTypeCtv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Market mode locks the price box, fills it with a placeholder text and asks for
				// the market quantity; that text edit also runs the price watcher.
				if (isMarketPriceTrade()) {
					mPlumPriceBtn.setEnabled(false);
					mAddPriceBtn.setEnabled(false);
					mPriceEt.setEnabled(false);
					mPriceEt.setText("市价委托");
					mCanOperateNumTxt.setText("--");
					if (mCodeEt.getText().length() == 8) {
						sendDealCount();
					}
				} else {
					mPlumPriceBtn.setEnabled(true);
					mAddPriceBtn.setEnabled(true);
					mPriceEt.setEnabled(true);
					mCanOperateNumTxt.setText("--");
					if (mCodeEt.getText().length() == 8) {
						onlyone = 0;
						sendMarketPrice(true);
					} else {
						mPriceEt.setText("");
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mWtTypeCtv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(spinnerId, mWtTypeCtv);
			}
		});
	}

	/**
	 * Looks up the mode label before the handlers are attached, because the handlers capture
	 * mWtTypeCtv.
	 */
	private void initMarketPriceTrade() {
		mWtTypeCtv = (CustomTextView) findViewById(R.id.ctv_type);
		mMarketPricePanel = (LinearLayout) findViewById(R.id.tableRow1);
		handlerMarketPriceSpinner();
	}

	/**
	 * Closing categories show the 12581 column set and 备兑开仓 the 12587 set; every other category
	 * hides the table and skips its setup.
	 */
	private void initTradeTable() {
		mTableLayout = (TableLayoutGroup) findViewById(R.id.funkstock_tableLayout);
		if (mCategory.equals("买入平仓") || mCategory.equals("卖出平仓")
				|| mCategory.equals("备兑平仓")) {
			headers = StockOptionsHelper.Headers12581;
			fields = StockOptionsHelper.fields12581;
		} else if (mCategory.equals("备兑开仓")) {
			headers = StockOptionsHelper.Headers12587;
			fields = StockOptionsHelper.fields12587;
		} else {
			mTableLayout.setVisibility(View.GONE);
			return;
		}

		// headers and fields are used as parallel arrays later: row cell i reads field fields[i].
		StockOptionsHelper.adjustHeadersAndFields(headers, fields);

		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setLoadingDown(false);// 是否能向下滑动
		mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(true);// 连续下拉加载
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(
				R.color.white));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(
				R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(
				R.dimen.dip30));
		// Integer arithmetic: a content height of 100 gives rows of 80, and 7 gives 4 because 7/5
		// is 1.
		mTableLayout.setContentRowHeight(mTableLayout.getContentHeight() / 5
				* 4);
		mTableLayout.setLeftPadding(25);
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(
				R.drawable.list_trade_division));
		mTableLayout.setRowHighLightBackgroudDrawable(getResources()
				.getDrawable(R.drawable.highlight_pressed_trade));
		mTableLayout.setStockNameColor(getResources().getColor(
				R.color.list_header_text_color));
		mTableLayout.setFirstColumnColorDifferent(true);
		mTableLayout
				.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
					@Override
					public void loadingDown(int page) {
						// With no total known, another page is asked for only if the last page was
						// full; with a total, paging stops once the page index reaches it.
						if (totalCount == -1) {
							if (hasMoreData) {
								number = 10;
								new_beginID = page;
								sendTable();
							} else {
								mTableLayout.finishLoading();
							}
						} else {
							if (page >= totalCount) {
								mTableLayout.finishLoading();
							} else {
								number = 10;
								new_beginID = page;
								sendTable();
							}
						}
					}

					@Override
					public void loadingUp() {
						number = 20;
						new_beginID = 0;
						sendTable();
					}
				});

		mTableLayout
				.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
					@Override
					public void onTableHeaderClick(int columnID) {
					}

					@Override
					public void onTableColumnClick(
							TableLayoutGroup.TableLayoutData data, int columnID,
							int row) {
					}

					@Override
					public void onTableRowClick(
							TableLayoutGroup.TableLayoutData data, int row) {
						// The code column is located by its field id "2285", not by position; if
						// no column matches, the code box is cleared.
						if (row >= 0
								&& row < mTableLayout.getDataModel().size()) {
							String code = "";
							for (int i = 0; i < fields.length; i++) {
								if (fields[i].equals("2285")) {
									code = data.rowData[i];
									break;
								}
							}
							mCodeEt.setText(code);
							onlyone = 0;
						}
					}

					@Override
					public void onTablePlateClick(
							TableLayoutGroup.TableLayoutData data) {
					}

				});
	}

	/**
	 * Sends no table request for categories without a table; 备兑开仓 uses request 12586 with the
	 * account pair, and the closing categories use 12580 with entrust "0", "1" or "2".
	 */
	private void sendTable() {
		DataHolder holder = null;
		TradePack pack = null;

		String entrust;
		if (mCategory.equals("卖出平仓")) {
			entrust = "0";
		} else if (mCategory.equals("买入平仓")) {
			entrust = "1";
		} else if (mCategory.equals("备兑平仓")) {
			entrust = "2";
		} else if (mCategory.equals("备兑开仓")) {
			entrust = "";
		} else {
			return;
		}

		if (mCategory.equals("备兑开仓")) {
			holder = TradeHelper.getDataHolder("12586")
				.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
				.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
				.setString("2287", "")
				.setString("1026", "2")
				.setInt("1206", new_beginID)
				.setInt("1277", number);
		} else {
			holder = TradeHelper.getDataHolder("12580")
				.setString("2285","")// 合约代码
				.setString("2286", entrust)
				.setInt("1206", new_beginID).setInt("1277",number);
		}

		// Each request is wrapped alone in a one-element pack array, and the request object is
		// kept in a field so handleResponse can recognise its reply.
		pack = new TradePack(holder.getData());
		TradePack[] packs = { pack };

		request_table = new TradeNioRequest(packs);
		registRequestListener(request_table);
		sendRequest(request_table, true);
	}

	// 获取当日可操作量 12570
	public void sendDealCount() {
		// Needs a full code and str1026; market modes send an empty price so that the quantity
		// does not depend on the price box.
		if (mCodeEt.getText().toString().length() != 8) {
			return;
		}

		if (str1026 == null) {
			return;
		}
		if (mCurrAction != ACTION_ENTRUST) {
			mCurrAction = ACTION_DEALCOUNT;
		}
		DataHolder holder = TradeHelper.getDataHolder("12570")
		.setString("1026", str1026)
		.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
		.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
		.setString("2285", mCode)
		.setString("1041", isMarketPriceTrade() ? ""
		: mPriceEt.getText().toString())
		.setString("1213", ENTRUST_MODE_12570[spinnerId])
		.setString("2287", "");
		TradePack pack = new TradePack(holder.getData());
		TradePack[] packs = { pack };
		
		requset_12570 = new TradeNioRequest(packs);
		registRequestListener(requset_12570);
		sendRequest(requset_12570, false);
	}

	public void sendQueryPriceUpdate() {
		if (mCodeEt.getText().toString().length() != 8) {
			return;
		}
		if (mCurrAction != ACTION_ENTRUST) {
			mCurrAction = ACTION_QUERYPRICE;
		}
		DataHolder holder = TradeHelper.getDataHolder("12566")
			.setString("2285", mCode)
			.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
		TradePack pack = new TradePack(holder.getData());
		TradePack[] packs = { pack };
		request_12566 = new TradeNioRequest(packs);
		registRequestListener(request_12566);
		sendRequest(request_12566, false);
	}

	// 获取最新价格 12566
	public void sendMarketPrice(boolean ask) {
		// Needs mCode and the account list; the reply fills the depth views and, on first arrival,
		// the price box.
		if (mCode == null) {
			return;
		}
		if (TradeHelper.STOCK_ACCOUNTS == null) {
			return;
		}
		if (mCurrAction != ACTION_ENTRUST) {
			mCurrAction = ACTION_QUERYPRICE;
		}
		DataHolder holder = TradeHelper.getDataHolder("12566")
			.setString("2285", mCode)
			.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
		TradePack pack = new TradePack(holder.getData());
		TradePack[] packs = { pack };
		request_12566 = new TradeNioRequest(packs);
		registRequestListener(request_12566);
		sendRequest(request_12566, true);
	}

	/**
	 * Sends only in limit modes and only when isConfirm has filled the snapshots; otherwise it
	 * returns silently.
	 */
	private void sendLimitedEntrust() {
		if (mCode == null || mOperateNum == null || str1026 == null
				|| mPrice == null || TradeHelper.STOCK_ACCOUNTS == null) {
			return;
		}

		if (isMarketPriceTrade()) {
			return;
		}

		DataHolder holder = TradeHelper.getDataHolder("12560")
			.setString("1026", str1026)
			.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
			.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
			.setString("2285", mCode)
			.setString("1041", mPrice)
			.setString("1040", mOperateNum)
			.setString("2314", ENTRUST_MODE[spinnerId]);
		TradePack pack = new TradePack(holder.getData());
		TradePack[] packs = { pack };
		request_12560 = new TradeNioRequest(packs);
		registRequestListener(request_12560);
		sendRequest(request_12560, false);
	}

	/**
	 * Market orders send no price field, and the mode goes in field 1213 rather than field 2314.
	 */
	private void sendMarketEntrust() {
		if (mCode == null || mOperateNum == null || str1026 == null
				|| TradeHelper.STOCK_ACCOUNTS == null) {
			return;
		}

		if (!isMarketPriceTrade()) {
			return;
		}

		DataHolder holder = TradeHelper.getDataHolder("12584")
			.setString("1026", str1026)
			.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0])
			.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1])
			.setString("2285", mCode)
			.setString("1040", mOperateNum)
			.setString("1213", ENTRUST_MODE[spinnerId]);
		TradePack pack = new TradePack(holder.getData());
		TradePack[] packs = { pack };
		request_12584 = new TradeNioRequest(packs);
		registRequestListener(request_12584);
		sendRequest(request_12584, false);
	}

	/**
	 * The request is built from the snapshots before clearAllData runs; clearing first would empty
	 * mCode and mPrice and the senders would return.
	 */
	public void sendEntrust() {

		mCurrAction = ACTION_ENTRUST;
		if (isMarketPriceTrade()) {
			sendMarketEntrust();
		} else {
			sendLimitedEntrust();
		}
		clearAllData();

	}

	public void httpException(Exception e) {
		// mCurrAction holds the most recently sent request, but a pending order is not replaced
		// by a later query. A failure is reported by that request's type, and the value is then reset.
		switch (mCurrAction) {
		case ACTION_QUERYPRICE:
		case ACTION_DEALCOUNT:
			prmptExecption("网络中断，请设置网络连接。");
			break;
		case ACTION_ENTRUST:
			prmptExecption("请求超时，请查询当日委托，确认是否成功提交。");
			break;
		}
		mCurrAction = ACTION_NONE;
	}

	/**
	 * Moves the prompt to the UI thread because httpException may be called off it.
	 */
	private void prmptExecption(final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(tips);
			}
		});
	}

	/**
	 * Copies the three boxes into the snapshot fields used by sendEntrust, then shows a dialog;
	 * the order is sent only from its confirm button.
	 */
	private void isConfirm() {
		mCode = mCodeEt.getText().toString();
		mPrice = mPriceEt.getText().toString();
		mOperateNum = mOperateNumEt.getText().toString();

		DialogModel model = DialogModel.create();
		model.add("合约编号:", mCode);
		model.add("合约名称:", mNameEt.getText().toString());
		if (!isMarketPriceTrade()) {
			model.add("委托价格:", mPriceEt.getText().toString());
		}
		model.add("委托数量:", mOperateNum);
		model.add("报价方式:", ENTRUST_MODE_NAME[spinnerId]);

		String content = "";

		// Limit orders get a quantity warning from reckon; market orders skip it because their
		// quantity label may hold "--".
		if (!isMarketPriceTrade()) {
			content += reckon();
		}

		content += "\t\t是否交易?";

		BaseDialog dialog = new BaseDialog();

		dialog.setTitle("交易确认");
		dialog.setTableContent(model.getTableList());
		dialog.setContent(content);
		dialog.setConfirm(getString(R.string.confirm),
				new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						sendEntrust();
					}
				});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);

	}

	/**
	 * Compares the quantity with the tradable quantity label. Example: 12 against 10 adds the
	 * over-limit warning, and an empty label counts as 0, so any positive quantity warns.
	 */
	private String reckon() {
		StringBuffer result = new StringBuffer();
		result.append("\t\t");

		String prices = mPriceEt.getText().toString();
		String nums = mOperateNumEt.getText().toString();
		String canNums = mCanOperateNumTxt.getText().toString();

		boolean isComplete = true;// 能否成功标志对象

		double price = 0;
		double num = 0;
		double canNum = 0;

		if (!prices.equals("")) {
			price = BaseFuction.getTransStrToDouble(prices);
		}
		if (!nums.equals("")) {
			num = BaseFuction.getTransStrToDouble(nums);
		}
		if (!canNums.equals("")) {
			canNum = BaseFuction.getTransStrToDouble(canNums);
		}

		if (num > canNum) {
			result.append("委托数量超出上限，");
			isComplete = false;
		}

		if (!isComplete) {
			result.append("交易可能不成功。\n");
		}

		return result.toString();
	}

	/**
	 * The builder is created once and reused; each call sets the list again so the current
	 * selection id is checked.
	 */
	public void showDialog(int id, final CustomTextView view) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,
					ENTRUST_MODE_NAME);
			builder.setAdapter(adapter, null);
		}

		builder.setSingleChoiceItems(ENTRUST_MODE_NAME, id,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// spinnerId is assigned before the label so that the label's watcher sees
						// the new mode.
						spinnerId = which;
						mWtTypeCtv.setText(ENTRUST_MODE_NAME[which]);
						dialog.dismiss();
					}
				});

		builder.show();
	}

	/**
	 * Replies are told apart by comparing iRequest with the stored request fields, so only the
	 * most recent request of each kind is handled.
	 */
	@Override
	public void handleResponse(IRequest iRequest, IResponse iResponse) {
		super.handleResponse(iRequest, iResponse);
		DataHolder holder = null;
		TradePack pack = ((TradeNioResponse) iResponse).getTradePack();
		// A reply without a pack is reported only for orders, because the order may still have
		// reached the server.
		if (pack == null) {
			if (iRequest == request_12560 || iRequest == request_12584) {
				mCurrAction = ACTION_NONE;
				promptTrade("  网络连接异常，请查询今日委托，检查本次委托是否成功提交。");
			}
			return;
		}

		if (iRequest == request_table) {
			holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK()) {
				int pageNum = holder.getRowCount();
				// Read before the empty-table check, so the paging state is updated even when no
				// rows arrive.
				totalCount = holder.getInt("1289");
				if (totalCount == -1) {
					if (pageNum == number) {
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				}
				// An empty first load shows the no-record background; an empty later page leaves
				// the rows already shown.
				if (pageNum == 0 && mTableLayout.getDataModel().size() == 0) {
					mTableLayout
							.setBackgroundResource(R.drawable.norecord);
					return;
				}
				mTableLayout.setBackgroundColor(getResources().getColor(R.color.white));
				List<TableLayoutGroup.TableLayoutData> list = new ArrayList<TableLayoutGroup.TableLayoutData>();

				if (pageNum > 0) {
					for (int j = 0; j < pageNum; j++) {
						TableLayoutGroup.TableLayoutData tableData = new TableLayoutGroup.TableLayoutData();
						String[] rowData = new String[headers.length];
						int[] rowColor = new int[headers.length];
						// A cell whose field cannot be read becomes "-" before changeWithFields
						// formats it.
						for (int i = 0; i < headers.length; i++) {
							try {
								rowData[i] = holder.getString(j,
										fields[i]).trim();
							} catch (Exception e) {
								rowData[i] = "-";
							}
							rowData[i] = TradeHelper.changeWithFields(fields[i],
									rowData[i]);
							rowColor[i] = getResources().getColor(
									R.color.list_header_text_color);
						}
						tableData.rowData = rowData;
						tableData.rowColor = rowColor;
						list.add(tableData);
					}
					refreshDataHolder(holder, new_beginID);
					mTableLayout.refreshData(list, new_beginID);
				}

			} else {
				Toast t = Toast.makeText(StockOptionsEntrust.this, holder.getMessage(),
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}

		} else if (iRequest == request_12566) {

			// 获取最新价格
			holder = DataHolder.getFrom(pack.getData());
			// A failed quote clears isHaveInfo, which stops update() from re-requesting quotes
			// until a good reply arrives.
			if (!holder.isOK()) {
				isHaveInfo = false;
				return;
			}
			if (holder.getRowCount() == 0) {
				return;
			}

			isHaveInfo = true;
			// The field 1181 value sets the price decimals and is also the first fallback for the
			// default price.
			String decimal = holder.getString(0, "1181");
			
			String close = holder.getString(0, "1178");// 昨收

			mDecimalNum = StockOptionsHelper.calculateDecimalNum(decimal);

			close = TradeHelper.trimnull(close);
			decimal = TradeHelper.trimnull(decimal);
			// Each price is coloured by comparison with the field 1178 value; the depth quantities
			// are always white.
			color_2 = Drawer.getColor(decimal, close);

			price = decimal;

			mNameEt.setText(holder.getString(0, "1037"));

			String sbuyPrice = holder.getString(0, "1156");
			mBuyPriceTxt01.setText(sbuyPrice);
			mBuyPriceTxt01.setTextColor(Drawer.getColor(sbuyPrice, close));

			String ssellPrice = holder.getString(0, "1167");
			mSellPriceTxt01.setText(ssellPrice);
			mSellPriceTxt01.setTextColor(Drawer.getColor(ssellPrice, close));

			sbuyPrice = holder.getString(0, "1157");
			mBuyPriceTxt02.setText(sbuyPrice);
			mBuyPriceTxt02.setTextColor(Drawer.getColor(sbuyPrice, close));

			ssellPrice = holder.getString(0, "1168");
			mSellPriceTxt02.setText(ssellPrice);
			mSellPriceTxt02.setTextColor(Drawer.getColor(ssellPrice, close));

			sbuyPrice = holder.getString(0, "1158");
			mBuyPriceTxt03.setText(sbuyPrice);
			mBuyPriceTxt03.setTextColor(Drawer.getColor(sbuyPrice, close));

			ssellPrice = holder.getString(0, "1169");
			mSellPriceTxt03.setText(ssellPrice);
			mSellPriceTxt03.setTextColor(Drawer.getColor(ssellPrice, close));

			sbuyPrice = holder.getString(0, "1160");
			mBuyPriceTxt04.setText(sbuyPrice);
			mBuyPriceTxt04.setTextColor(Drawer.getColor(sbuyPrice, close));

			ssellPrice = holder.getString(0, "1170");
			mSellPriceTxt04.setText(ssellPrice);
			mSellPriceTxt04.setTextColor(Drawer.getColor(ssellPrice, close));

			sbuyPrice = holder.getString(0, "1161");
			mBuyPriceTxt05.setText(sbuyPrice);
			mBuyPriceTxt05.setTextColor(Drawer.getColor(sbuyPrice, close));

			ssellPrice = holder.getString(0, "1171");
			mSellPriceTxt05.setText(ssellPrice);
			mSellPriceTxt05.setTextColor(Drawer.getColor(ssellPrice, close));

			mBuyNumTxt01.setText(holder.getString(0, "1151"));
			mBuyNumTxt02.setText(holder.getString(0, "1152"));
			mBuyNumTxt03.setText(holder.getString(0, "1153"));
			mBuyNumTxt04.setText(holder.getString(0, "1154"));
			mBuyNumTxt05.setText(holder.getString(0, "1155"));

			mSellNumTxt01.setText(holder.getString(0, "1162"));
			mSellNumTxt02.setText(holder.getString(0, "1163"));
			mSellNumTxt03.setText(holder.getString(0, "1164"));
			mSellNumTxt04.setText(holder.getString(0, "1165"));
			mSellNumTxt05.setText(holder.getString(0, "1166"));

			mBuyNumTxt01.setTextColor(Color.WHITE);
			mBuyNumTxt02.setTextColor(Color.WHITE);
			mBuyNumTxt03.setTextColor(Color.WHITE);
			mBuyNumTxt04.setTextColor(Color.WHITE);
			mBuyNumTxt05.setTextColor(Color.WHITE);

			mSellNumTxt01.setTextColor(Color.WHITE);
			mSellNumTxt02.setTextColor(Color.WHITE);
			mSellNumTxt03.setTextColor(Color.WHITE);
			mSellNumTxt04.setTextColor(Color.WHITE);
			mSellNumTxt05.setTextColor(Color.WHITE);

			// The default price is filled only in limit modes and only on the first reply after
			// onlyone was reset.
			if (!priceEdited && !isMarketPriceTrade()) {// 价格没有被编辑程序自动刷新且为限价委托
				if (onlyone == 0) {
					// Closing categories keep the first bid price, opening categories use the
					// first ask price, and any other category starts from "0.00".
					String mbuyPrice = holder.getString(0, "1156");
					String msellPrice = holder.getString(0, "1167");
					// 平仓时使用买一价
					if (!(mCategory.equals("卖出平仓") || mCategory.equals("买入平仓")
							|| mCategory.equals("备兑平仓"))) {
						if (mCategory.equals("卖出开仓") || mCategory.equals("买入开仓")
								|| mCategory.equals("备兑开仓")) {
							mbuyPrice = msellPrice;
						} else {// 期权默认
							mbuyPrice = "0.00";
						}
					}

					// An empty or zero price falls back to the field 1181 value, then to the field
					// 1178 value, then to "0.00".
					if (mbuyPrice == null || mbuyPrice.equals("") || Double.parseDouble(mbuyPrice)==0) {
						mbuyPrice = decimal;
						if (mbuyPrice == null || mbuyPrice.equals("") || Double.parseDouble(mbuyPrice)==0) {
							mbuyPrice = close;
							//默认委托价为0.00
							if (mbuyPrice == null || mbuyPrice.equals("") || Double.parseDouble(mbuyPrice)==0) {
								mbuyPrice = "0.00";
							}
						}
					}
					// Setting the box runs the price watcher, which schedules a second quantity
					// query about two seconds later, in addition to this direct one.
					mPriceEt.setText(mbuyPrice);
					sendDealCount();
					// Blocks later timed quote replies from overwriting the price.
					onlyone++;
				}
			}
		} else if (iRequest == requset_12570) {
			holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK()) {
				return;
			}
			// An empty reply shows a tradable quantity of 0, not the previous value.
			if (holder.getRowCount() == 0) {
				mCanOperateNumTxt.setText("0");
				return;
			}
			mCanOperateNumTxt.setText(holder.getString(0, "1462"));
		} else if (iRequest == request_12584 || iRequest == request_12560) {
			// The form is cleared whether or not the order succeeded, and an order reply ends the
			// pending ACTION_ENTRUST state.
			mCurrAction = ACTION_NONE;
			holder = DataHolder.getFrom(pack.getData());
			clearAllData();
			if (holder.isOK()) {
				promptTrade("  委托请求提交成功，委托号为：" + holder.getString(0, "1042"));
				// After a success, the categories that show a table reload it from row 0 so that
				// the positions reflect the new order.
				if (mCategory.equals("卖出平仓") || mCategory.equals("买入平仓")
						|| mCategory.equals("备兑平仓")
						|| mCategory.equals("备兑开仓")) {
					// 委托成功之后改变table
					new_beginID = 0;
					mTableLayout.clearDataModel();
					mTableLayout.scrollTop();
					mTableLayout.postInvalidate();
					sendTable();
				}

			} else {
				promptTrade(holder.getMessage());
			}
		}
	}

	@Override
	public void changeLookFace(LookFace look) {
		super.changeLookFace(look);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the timer loop; sCode is cleared so the next screen does not reuse the code.
		isStopPriceTask = true;
		sCode = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A full 8-character static code is put in the code box, which runs the code watcher and
		// asks for a quote.
		if (sCode != null && sCode.length() == 8) {
			mCodeEt.setText(sCode);
		}
	}

	/**
	 * Only counts 500 ms ticks and raises flags; it sends nothing itself, and update() acts on the
	 * flags and clears them.
	 */
	public class PriceheartThread extends Thread {
		public int pricecount = 0;
		public boolean pricego = false;
		public boolean pricesend = false;
		public int marketCount = 0;// 获取最新报价倒数计数
		public boolean isMarketSend = false;// 是否获取最新报价标志位

		@Override
		public void run() {

			// The loop ends when onDestroy or destroy() sets isStopPriceTask.
			while (!isStopPriceTask) {
				// pricecount is reset by each price edit, so pricesend is raised after about four
				// ticks, roughly two seconds, with no further edit.
				if (pricego && pricecount == 4) {
					pricesend = true;
				}
				// isMarketSend is raised after about ten ticks, roughly five seconds; marketCount
				// keeps climbing until update() sends and resets it, and the flag stays raised
				// meanwhile.
				if (marketCount == 10) {
					isMarketSend = true;
				}
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.toString();
				}
				pricecount++;
				marketCount++;
			}
		}
	}

	/**
	 * The quantity query runs once per raised flag; the quote repeat waits while the code is
	 * incomplete or no quote has arrived, and the flag stays set so it fires as soon as both are
	 * true.
	 */
	public void update() {
		if (priceheartThread != null && priceheartThread.pricesend == true) {
			sendDealCount();
			priceheartThread.pricecount = 0;
			priceheartThread.pricego = false;
			priceheartThread.pricesend = false;
		}
		if (priceheartThread != null && priceheartThread.isMarketSend == true) {
			if (mCodeEt.getText().toString().length() == 8 && isHaveInfo) {
				sendMarketPrice(false);
				priceheartThread.marketCount = 0;
				priceheartThread.isMarketSend = false;
			}
		}
	}

	/**
	 * Read by the thread loop and set by onDestroy and destroy.
	 */
	private boolean isStopPriceTask = false;

	/**
	 * Stops the timer loop and drops the thread reference, so update() does nothing afterwards.
	 */
	@Override
	public void destroy() {
		isStopPriceTask = true;
		priceheartThread = null;
	}

	public void clean() {

	}

	private void checkInfo() {
	}

}
