/*
 * Provides an Android screen for entering a two-sided order with a named counterparty on the 三板
 * market. The user picks a stock through the fuzzy-query view. The screen then sends request 11102
 * to get the market, name, decimals and a default price, and follows with quote requests 2939/2940
 * to fill the latest and best prices. For types 8 and 9, a debounced 12124 request fills the
 * available quantity after the price changes. The operate button validates the fields and shows a
 * confirmation dialog, may run an appropriateness check, and sends order request 12526. All
 * responses arrive in handleResponse, and mCurrAction tracks the pending request for error and
 * back-key handling.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 对倒委托
 */
public class OrderWithEachOtherEntrust extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener{
	/**
	 * Filled from TradeHelper.STOCK_ACCOUNTS in init, one "type account" label per row, so a list
	 * position is also an index into STOCK_ACCOUNTS.
	 */
	private DropDownEditTextView mAccountSpinner;//股东账号
	/** 委托价格输入框控件 */
	private EditText mTradePriceEt;
	/** 委托数量、委托价格减少按钮 */
	private ImageView mReduceNumBtn, mReducePriceBtn;
	/** 委托数量、委托价格增加按钮 */
	private ImageView mAddNumBtn, mAddPriceBtn;
	/** 合同编号输入框 */
	private EditText mContractNumEt;
	/** 委托数量输入框 */
	private EditText mOperateNumEt;
	/** 席位输入框 */
	private EditText mXiWeiEt;
	/** 对方股东账号输入框 */
	private EditText mOtherAccountEt;
	/** 可委托数量 */
	private EditText mEtAvaCount;

	/**
	 * Label above the available-quantity box; set to 可买数量 for type 8 and 可卖数量 for type 9.
	 */
	private TextView mTvAvaCountName;

	/**
	 * Row holding the available-quantity box; it is made visible only for types 8 and 9.
	 */
	private LinearLayout mLlAvaCount;

	/** 模糊查询搜索框 */
	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

	/** 请求code的代码 */
	private String mCode = "";
	/**
	 * Header view; assigned both in init and in getTitle, and restyled in changeLookFace.
	 */
	private DzhHeader mCustomTitle;
	private String mTitleString;
	/**ac的合集*/
	private static final int ACTION_NONE = -1;
	/** ac: 查询委托价格 */
	private static final int ACTION_QUERYPRICE = 11102;
	/** ac: 经纪三板委托 */
	private static final int ACTION_THREETRADENEW = 12526;
	/** ac: 可委托数量查询    */
	private static final int ACTION_DEALCOUNT = 12124;

	/**
	 * What value of the message that mHandler turns into a sendCount call; used both for the
	 * immediate send and for the 2000 ms debounced send.
	 */
	private final int MESSAGE_COUNT_REQUEEST = 1;
	/**可委托数量的的请求*/
	private TradeNioRequest request_count;
	/**三板委托新增的五档行情多余的控件*/
	private LinearLayout mLlPriceShow,mLlZjcjc,mLlZyj;
	/**五档行情多余的控件*/
	private TextView mTvZjcjc,mTvZyj;
	/** 合同编号 */
	private String mContractNum = "";
	
	/**行情的结果*/
	private int price_zs;
	/**
	 * Market value read from the 11102 reply; used to build the quote code when marketCode is
	 * empty, and compared with "23" in the unsupported-stock check.
	 */
	private String market;
	
	/** 当前的业务类型 */
	private int type;
	
	/**三板委托的委托类型*/
	private String mOperateType = "";
	
	/**
	 * Action of the last request sent by this screen. netException uses it to pick an error
	 * message, and onKeyDown uses it to hold the back key while an order is pending.
	 * handleResponse resets it to ACTION_NONE before anything else.
	 */
	private int mCurrAction = ACTION_NONE;
	
	/**行情需要参数*/
	private String realcode, realname, price_zx, marketCode, price, scode =null;
	/**
	 * Both are set from the static quote reply (2939); decimalWidth is the digit count that
	 * formatPrice uses for every price taken from the quote replies.
	 */
	private int stockType, decimalWidth;
	/**
	 * 当前选中的股东账号
	 */
	private String[] account;
	/**
	 * 股东账号的saccount
	 */
	private String saccount =null;
	/**   小数点后面的位数  */
	private int mDecimalNum = 2;
	
	/**行情*/
	private String price_data1 = "" , price_data2 = "" ;
	private boolean boolentrust = false;
	public NioRequest hqRequest;
	private String sell1 = "", buy1 = "";
	/**
	 * Becomes true once a static quote reply has been parsed. Until then sendHqFromHq asks for
	 * static and dynamic data together; afterwards it asks for dynamic data only.
	 * clearAllDataInCode resets it for the next stock.
	 */
	private boolean isGetStaticData = false;
	// 是否只从交易获取市场
	private boolean isMarketOnlyMarketServer = false;
	
	/**
	 * When true, the first non-empty price for types 8 and 9 triggers the available-quantity query
	 * at once instead of after the 2000 ms delay; clearAllDataInCode sets it back to true.
	 */
	private boolean isFirst = true;
	/**
	 * Taken from the bjs_type extra. It selects which unsupported-stock rule applies and which tip
	 * text is shown, and it allows the swap between the 股转A and 京A labels in the account list.
	 */
	private boolean mIsBjsScreen = false;
	//--------------------------------------发送可委托数量查询--------------------------------------
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the Handler, so sendCount reads the input fields from
		// there even when the message was posted with a delay.
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_COUNT_REQUEEST) {
				sendCount();
			}
		};
	};

	/**
	 * Header style 40 carrying the title passed in the "name" extra; this activity also receives
	 * the header's child clicks.
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		String title = mTitleString;
		titleObjects.style = 40;
		titleObjects.mTitle = title;
		titleObjects.mListener = this;
	}

	@Override
	public boolean OnChildClick(View v) {
		// A child tagged 0 closes the screen. Every other tag is ignored and false is returned.
		switch((Integer)(v.getTag())){
		case 0: this.finish(); break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.mCustomTitle = header;
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		// Network failures on price or quantity queries report a lost connection. A failure on
		// order request 12526 tells the user to check today's orders, because the order may still
		// have reached the server.
		switch(mCurrAction){
		case ACTION_QUERYPRICE:
		case ACTION_DEALCOUNT:
			prmptExecption("网络中断，请设置网络连接");
			break;
		case ACTION_THREETRADENEW:
			prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
			break;
		}
		mCurrAction = ACTION_NONE;
	}
	
	/**
	 * Wraps promptTrade in runOnUiThread because netException may be called off the UI thread.
	 */
	private void prmptExecption(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				promptTrade(msg);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_SEARCH){
			startActivity(SearchStockActivity.class);
		}
		// While an order request is pending, back shows a notice and returns false without
		// finishing the screen. In every other case the key goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mCurrAction == ACTION_THREETRADENEW){
				promptTrade("委托请求已发送，请查询当日委托，确认是否成功提交",true);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void init(Bundle savedInstanceState) {
		/** 是否只从交易获取市场 */
		if (DzhConstCustom.getFlag() == 8661) {
			isMarketOnlyMarketServer = true;
		}
		priceheartThread = new PriceheartThread();
		
		Intent intent = getIntent();
		// getExtras is used without a null check, so the launching intent must carry screenId;
		// scode, saccount, name and bjs_type are optional.
		Bundle bundle = intent.getExtras();
		type = bundle.getInt("screenId");
		scode = bundle.getString("scode");
		saccount = bundle.getString("saccount");
		mTitleString = bundle.getString("name");
		mIsBjsScreen = bundle.getBoolean("bjs_type");
		// Types 6 and 8 are buy screens. Every other type, including 7 and 9, is labelled and
		// styled as a sell.
		mOperateType = type == 6 || type == 8 ? "买入" : "卖出";
		setContentView(R.layout.order_eachother_layout);
		mCustomTitle = (DzhHeader)findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		((TextView)findViewById(R.id.operate_num_text)).setText(mOperateType + "数量");
		
		List<String> accountList = new ArrayList<String>();
		if (TradeHelper.STOCK_ACCOUNTS != null) {
			for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				String[] acctItem = TradeHelper.STOCK_ACCOUNTS[i];
				accountList.add(TradeHelper.getAccountType(acctItem[0]) + " " + acctItem[1]);
			}
		}
		
		mAccountSpinner = (DropDownEditTextView)findViewById(R.id.account_spinner1);
		mAccountSpinner.setVisibility(View.VISIBLE);
		mAccountSpinner.setEditable(false);
		// Starts on the first account. The 11102 reply later moves the selection to the account
		// whose type matches the stock.
		mAccountSpinner.setDropDownListData(accountList, 0, true);
		
		/* 买入、卖出 */
		Button mBuyBtn = (Button)findViewById(R.id.operate_btn);
		if (mOperateType != null) {
			mBuyBtn.setText(mOperateType);
		}
		/* 模糊查询搜索框 */
		mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView)findViewById(R.id.fuzzy_query_code);
		mTradeStockFuzzyQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
		mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
		
		if (type == 6 || type == 8) {
			mBuyBtn.setBackgroundResource(R.drawable.wt_button_buy);
		} else {
			mBuyBtn.setBackgroundResource(R.drawable.wt_button_sell);
		}
		
		mBuyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The views read here are assigned further down in init. That is fine because the
				// click handler only runs after init has finished. The price field is not part of
				// this required-field check.
				if (mTradeStockFuzzyQueryView.getmEtCode().getText().length() == 0 || mContractNumEt.getText().length() == 0 || mOperateNumEt.getText().length() == 0 || mXiWeiEt.getText().length() == 0 || mOtherAccountEt.getText().length() == 0){
					showShortToast("　　股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
				} else if(mTradeStockFuzzyQueryView.getmEtCode().getText().length() != 6){
					showShortToast("　　股票代码须为完整 6 位。");
				} else {
					//弹出对话框
					isConfirmThreeNew();
				}
			}
		});

		mEtAvaCount = (EditText) findViewById(R.id.et_ava_count);
		mTvAvaCountName = (TextView)findViewById(R.id.tv_ava_count_name);
		mLlAvaCount = (LinearLayout)findViewById(R.id.ll_ava_count);
		if (type == 8) {
			mLlAvaCount.setVisibility(View.VISIBLE);
			mTvAvaCountName.setText("可买数量");
		} else if (type == 9) {
			mLlAvaCount.setVisibility(View.VISIBLE);
			mTvAvaCountName.setText("可卖数量");
		}
		
		/*委托数量*/
		mOperateNumEt = (EditText)findViewById(R.id.stock_operate_et);
		/*委托价格*/
		mTradePriceEt = (EditText)findViewById(R.id.price_et);
		/*数量增减按钮*/
		mReduceNumBtn = (ImageView)findViewById(R.id.num_reduce_btn);
		mAddNumBtn = (ImageView)findViewById(R.id.num_add_btn);
		/*价格增减按钮*/
		mReducePriceBtn = (ImageView)findViewById(R.id.price_reduce_btn);
		mAddPriceBtn = (ImageView)findViewById(R.id.price_add_btn);
		/*合同编号*/
		mContractNumEt = (EditText)findViewById(R.id.contract_num_et);
		/*对方席位*/
		mXiWeiEt = (EditText)findViewById(R.id.other_xiwei_et);
		mOtherAccountEt = (EditText)findViewById(R.id.other_account_et);
		/** 清空按钮 */
		Button mClearBtn = (Button)findViewById(R.id.clear_btn);
		mClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllData();
			}
		});
		
		// Drives the available-quantity query for types 8 and 9, once a stock name is shown and
		// the price is non-empty. Example: on the first price after picking a stock, the query is
		// sent immediately. After that, each edit removes any pending message and posts a new one
		// for 2000 ms later, so typing three digits within two seconds sends one query two seconds
		// after the last digit.
		mTradePriceEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(isFirst && (type== 8 ||type== 9)&&s.length()>0&&Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length()>0){
					mHandler.sendEmptyMessage(MESSAGE_COUNT_REQUEEST);
					isFirst = false;
				}else{
					if((type== 8 ||type== 9)&&s.length()>0&&Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length()>0){
						mHandler.removeMessages(MESSAGE_COUNT_REQUEEST);
						mHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_REQUEEST, 2000);
					}
				}
			}
		});
		
		mReduceNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity and price steps only work with a full 6-character code and a stock name
				// from a reply.
				if (mCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0&& mOperateNumEt.getText().toString() != null&& !mOperateNumEt.getText().toString().equals("")) {
					int num = BaseFuction.getTransStrToInt(mOperateNumEt.getText().toString());
					// Codes starting 83, 43, 82 or 87 step by 1000, others by 100. Example: 2500
					// on an 83 code becomes 1500. 500 on the same code stays 500, because
					// subtracting would go below zero.
					if (mCode.substring(0, 2).equals("83")||mCode.substring(0, 2).equals("43")||mCode.substring(0, 2).equals("82")||mCode.substring(0, 2).equals("87")) {
						if (num >= 1000) {
							mOperateNumEt.setText(""+ (num - 1000));
						}
					} else {
						if (num >= 100) {
							mOperateNumEt.setText("" + (num -100));
						}
					}
				}
			}
		});

		mAddNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
					if (mOperateNumEt.getText().toString() != null&& !mOperateNumEt.getText().toString().equals("")) {
						int num = BaseFuction.getTransStrToInt(mOperateNumEt.getText().toString());
						if (mCode.substring(0, 2).equals("83")||mCode.substring(0, 2).equals("43")||mCode.substring(0, 2).equals("82")||mCode.substring(0, 2).equals("87")) {
							mOperateNumEt.setText("" + (num + 1000));
						} else {
							mOperateNumEt.setText("" + (num + 100));
						}
					} else {
						// An empty quantity field starts at one step: 1000 for the listed
						// prefixes, 100 otherwise.
						if (mCode.substring(0, 2).equals("83")||mCode.substring(0, 2).equals("43")||mCode.substring(0, 2).equals("82")||mCode.substring(0, 2).equals("87")) {
							mOperateNumEt.setText("1000");
						} else {
							mOperateNumEt.setText("100");
						}
					}
				}
			}
		});
		
		mReducePriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0&& mTradePriceEt.getText().toString() != null&& !mTradePriceEt.getText().toString().equals("")) {
					double price = BaseFuction.getTransStrToDouble(mTradePriceEt.getText().toString());
					if (price > 0) {
						// The step follows mDecimalNum: 3 decimals step by 0.001 (1.235 becomes
						// 1.234), and any other value steps by 0.01 with two-decimal output.
						// Prices of zero or less are left unchanged.
						switch (mDecimalNum) {
							case 3:
								mTradePriceEt.setText(BaseFuction.getFormatString(price - 0.001, "0.000"));
								break;
							case 2:
							default:
								mTradePriceEt.setText(BaseFuction.getFormatString(price - 0.01,"0.00"));
								break;
						}
					}
				}
			}
		});
		
		mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
					if (mTradePriceEt.getText().toString() != null&& !mTradePriceEt.getText().toString().equals("")) {
						double price = BaseFuction.getTransStrToDouble(mTradePriceEt.getText().toString());
						switch (mDecimalNum) {
							case 3:
								mTradePriceEt.setText(BaseFuction.getFormatString(price + 0.001, "0.000"));
								break;
							case 2:
							default:
								mTradePriceEt.setText(BaseFuction.getFormatString(price + 0.01, "0.00"));
								break;
						}
					} else {
						// An empty price field is filled with 0.01 whatever mDecimalNum is.
						mTradePriceEt.setText("0.01");
					}
				}
			}
		});
		
		/*当scode有值的时候，填入模糊查询框并查询委托价格*/
		if (null != scode) {
			mTradeStockFuzzyQueryView.setStockCode(scode);
			mCode = scode;
			sendQueryPrice();//请求委托价格
		}
		
		/** 三板行情五档的控件 */
		mLlPriceShow = (LinearLayout)findViewById(R.id.ll_price_show);
		mLlZjcjc = (LinearLayout)findViewById(R.id.ll_zjcjj);
		mLlZyj = (LinearLayout)findViewById(R.id.ll_zyj);
		mTvZjcjc = (TextView)findViewById(R.id.tv_zjcjj);
		mTvZyj = (TextView)findViewById(R.id.tv_zyj);
		// The two rows of latest price and best opposite price are shown only under this switch.
		// Tapping a row copies its value into the price field unless the value is empty or the
		// "--" placeholder.
		if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
			//开关权限控制是否显示
			mLlPriceShow.setVisibility(View.VISIBLE);
			//点击最新成交价后头寸的价格自动填充最新成交价
			mLlZjcjc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(mTvZjcjc.getText().toString())&&!("--").equals(mTvZjcjc.getText().toString())) {
						mTradePriceEt.setText(mTvZjcjc.getText().toString());
					}
				}
			});
			//点击最终一价后头寸的价格自动填充最终一价
            mLlZyj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(mTvZyj.getText().toString())&&!("--").equals(mTvZyj.getText().toString())) {
						mTradePriceEt.setText(mTvZyj.getText().toString());
					}
				}
			});
		}
		/*初始化界面上的所有数据*/
		if (null == scode) {
			clearAllData();
		}
	}
	
	/**
	 * 清空界面上的所有数据
	 */
	private void clearAllData() {
		mTradeStockFuzzyQueryView.clearEtCode();
		mXiWeiEt.setText("");
		mOtherAccountEt.setText("");
		mContractNumEt.setText("");
	}
	/**
	 * 清空界面上code相关的所有数据
	 */
	private void clearAllDataInCode() {
		// Resets every value tied to the current stock, so the next stock starts a fresh static
		// and dynamic quote request and a fresh immediate quantity query.
		mCode = "";
		marketCode = "";
		mTradePriceEt.setText("");
		mOperateNumEt.setText("");
		isGetStaticData = false;
		price_zx = null;
		decimalWidth = 0;
		price_zs = 0;
		mEtAvaCount.setText("");
		isFirst = true;
		//清空最新成交价
		mTvZjcjc.setText("");
		mTvZjcjc.setTextColor(Color.GRAY);
		//清空最终一价
		mTvZyj.setText("");
		mTvZyj.setTextColor(Color.GRAY);
		// Restores the 股转A label that a quote reply may have swapped to 京A, but only when the bjs
		// screen is supported and the label is not provided by the service.
		if (mIsBjsScreen && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
			mAccountSpinner.replaceDataListContent("京A","股转A");
		}
	}

	/**
	 * 与基准价比较，返回价格的显示颜色
	 */
	private int getPriceColor(int current, int base) {
		// Example: with base 1000, a current of 1010 gives red, 1000 gives gray and 990 gives the
		// green resource.
		if (current > base) {
			return Color.RED;
		} else if (current == base) {
			return Color.GRAY;
		} else {
			return  getResources().getColor(R.color.dzh_green);
		}
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Cleared first so the back key is released as soon as any reply arrives, including for
		// non-order requests.
		mCurrAction = ACTION_NONE;
		super.handleResponse(request, response);
		if(response == null){
			return;
		}
		if (response instanceof NioResponse) {
			NioResponse.ResponseData re = ((NioResponse) response).getData();
			if (re != null) {
				// The static reply is read strictly in field order. Each skipped read only
				// advances the position, so removing one would misread every later field,
				// including the final byte stored in wLen.
				if (re.protocolType == 2939) {   //静态行情回包
					byte[] b = re.data;
					if (b != null && b.length > 0) {
						ParseResponse hqdata = new ParseResponse(b);
						realcode = hqdata.readString();
						realname = hqdata.readString();
						stockType = hqdata.readByte();
						decimalWidth = hqdata.readByte();
						hqdata.readShort();
						price_zs = hqdata.readInt();
						
						hqdata.readInt();
						hqdata.readInt();
						hqdata.readInt();
						hqdata.readInt();
						hqdata.readInt();
						
						hqdata.readByte();
						hqdata.readInt();
						int wLen = hqdata.readByte();
						hqdata.close();
						
						// A wLen of 3 or a code starting with BJ swaps the account label from 股转A
						// to 京A, the opposite of clearAllDataInCode.
						if(wLen == 3 || realcode.startsWith("BJ") ){
							if(DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService() && mIsBjsScreen){
								mAccountSpinner.replaceDataListContent("股转A","京A");
							}
						}
						mTradeStockFuzzyQueryView.setStockName(realname);
						
						/** 只从交易获取市场时，使用行情返回的小数点位数 */
						if (isMarketOnlyMarketServer) {
							mDecimalNum = decimalWidth;
						}
						isGetStaticData = true;
						//当前界面不支持的股票提示
						if (DzhConstCustom.getFlag() != 8661) {
							if(!mIsBjsScreen && (Functions.nonNull(market).equals("23")
									|| wLen == 3 || realcode.startsWith("BJ"))){
								showUnsupportedDialog();
							} else if(mIsBjsScreen && 
									!Functions.nonNull(market).equals("23") && !realcode.startsWith("BJ") && realcode.startsWith("SO") && wLen !=3 ){
								showUnsupportedDialog();
							}
						}
					}
				}else if (re.protocolType == 2940) {    // 动态行情回包
					byte[] b = re.data;
					if (b != null && b.length > 0) {
						ParseResponse hqdata = new ParseResponse(b);
						// A first byte of 1 means three extra ints follow the eight skipped ones.
						// The level count and the price/volume pairs come after them.
						int hasExtra = hqdata.readByte();
						int zjcj_price = hqdata.readInt();
						for (int i = 0; i < 8; i++) {
							hqdata.readInt();
						}
						if (hasExtra == 1) {
							hqdata.readInt();
							hqdata.readInt();
							hqdata.readInt();
						}
						hqdata.readShort();
						/** 五档的档位总数，前一半为卖档，后一半为买档 */
						int levelCount = hqdata.readShort();
						String[] levelPrices = new String[levelCount];
						String[] levelVolumes = new String[levelCount];
						int[] levelColors = new int[levelCount];
						for (int i = 0; i < levelCount; i++) {
							int levelPrice = hqdata.readInt();
							int levelVolume = hqdata.readInt();
							levelPrices[i] = formatPrice(levelPrice, decimalWidth);
							levelVolumes[i] = "" + levelVolume;
							levelColors[i] = getPriceColor(levelPrice, price_zs);
						}
						hqdata.close();
						if (mCode == null) {
							return;
						}
						String sellprice1 = "";
						String buyprice1 = "";
						int s1color = 0;
						int b1color = 0;
						// Example: 10 levels give half 5, so the sell-one price is index 4 (last
						// sell level) and the buy-one price is index 5 (first buy level). With 0
						// or 1 levels, both stay empty and their colors stay 0.
						int half = levelCount / 2;
						if (half > 0) {
							sellprice1 = levelPrices[half - 1];
							s1color = levelColors[half - 1];
							buyprice1 = levelPrices[half];
							b1color = levelColors[half];
						}
						price_zx = formatPrice(zjcj_price, decimalWidth);
						
						if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
							//最新成交价
							mTvZjcjc.setText(price_zx);
							mTvZjcjc.setTextColor(getPriceColor(zjcj_price,price_zs));
							// Buy screens (6, 8) show the sell-one price as the best opposite
							// price, and sell screens show buy-one, each colored against the
							// previous close held in price_zs.
							if (type == 6 || type == 8) {
								//最终卖一价
								mTvZyj.setText(sellprice1);
								mTvZyj.setTextColor(s1color);
							}else {
								//最终买一价
								mTvZyj.setText(buyprice1);
								mTvZyj.setTextColor(b1color);
							}
							
						}
						/** 只从交易获取市场时，用实时行情的数据自动填入委托价格 */
						if (isMarketOnlyMarketServer && mTradePriceEt.getText().toString().length() == 0) {
							price = price_zx;
							String defPrice = TradeHelper.getDefaultPrice2(mOperateType,buyprice1, sellprice1, price,formatPrice(price_zs, decimalWidth));
							mTradePriceEt.setText(defPrice);
						}
					}
				}
			}
		}

		if (response instanceof TradeNioResponse){
			TradePack pack = ((TradeNioResponse)response).getTradePack();
			if(TradePack.existDB(pack,this)){
				// Replies are matched by request object identity, so only the most recent request
				// of each kind is handled. A reply to an older 11102 or 12124 request matches none
				// of the branches.
				if (request == request_11102) { // 11102 查询委托价格
					DataHolder holder = DataHolder.getFrom(pack.getData());
					String packs = DataBuffer.decodeString(pack.getData());
					// A failed 11102 reply clears the shown name. Without a name, the step
					// buttons, the quantity query and sendHqFromHq all do nothing.
					if (!holder.isOK()){//接受失败
						mTradeStockFuzzyQueryView.setStockName("");
						return;
					}

					if (holder.getRowCount() == 0)return;

					if (holder.getString(0, "1036").equals("")) return; //该支股票代码不存在；

					String flag = holder.getString(0, "1021");
					// With the 20180501 rule switch on and outside flag 8661, an account type that
					// StockHelper does not accept for this market ends processing after the
					// dialog.
					if(DzhConstCustom.getFlag() != 8661 && DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501() && !StockHelper.isThreeMarketStockByAccountType(flag)){
						showUnsupportedDialog();
						return;
					}
					/* 如果当前查询到的股票代码是深代码时则修改相应的下标 */
					boolean isFounded = false;
					// Selects an account whose type equals the stock's type. The first match whose
					// third column is "1" wins; if none has "1", the second loop picks the first
					// match. A saccount passed in the intent then overrides both.
					int length = TradeHelper.STOCK_ACCOUNTS.length;
					for (int i = 0; i < length; ++i) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(flag)) {
							/* 禁止交易股东账户不显示 */
							String index = TradeHelper.STOCK_ACCOUNTS[i][2];
							if (index != null && index.equals("1")) {
								mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
								isFounded = true;
								break;
							} else {
								mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
							}
						}
					}
					if (!isFounded) {
						for (int i = 0; i < length; ++i) {
							if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(flag)) {
								mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
								break;
							}
						}
					}
					/* 根据saccount找到对应的帐号位置 */
					if (saccount != null && !saccount.equals("")) {
						for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; ++i) {
							if (saccount.equals(TradeHelper.STOCK_ACCOUNTS[i][1])) {
								mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, false);
								break;
							}
						}
					}
					/** 缓存的市场号，需要用来匹配行情code */
					market = holder.getString(0, "1021");
					mTradeStockFuzzyQueryView.setStockName(holder.getString(0, "1037"));
					// Without market-only mode, decimals come from field 3801; a missing or
					// non-numeric value keeps 2. The default price is built from the reply's
					// close, last deal and the values read into buy1 and sell1. Quotes are
					// requested only under the 20180501 switch. In market-only mode, quotes are
					// always requested and supply the decimals instead.
					if(!isMarketOnlyMarketServer){
						int digits = 2;
						String digitsString = holder.getValue(packs, "3801");
						try {
							digits = Integer.parseInt(digitsString);
						} catch (Exception e) {
						}
						this.mDecimalNum = digits;
						
						/* 进界面时，填入默认委托价格 */
						if (mTradePriceEt.getText().toString().length() == 0) {
							String buy1 = TradeHelper.trimPrice(holder.getString(0, "1181"), this.mDecimalNum);
							String sell1 = TradeHelper.trimPrice(holder.getString(0, "1178"), this.mDecimalNum);
							buy1 = TradeHelper.trimnull(buy1);
							sell1 = TradeHelper.trimnull(sell1);
							price = buy1;
							String lastClosePrice = TradeHelper.trimPrice(holder.getString(0, "1156"), this.mDecimalNum);
							String lastDealPrice = TradeHelper.trimPrice(holder.getString(0, "1167"), this.mDecimalNum);
							String defPrice = TradeHelper.getDefaultPrice(mOperateType, lastClosePrice, lastDealPrice, buy1, sell1);
							mTradePriceEt.setText(defPrice);
						}
						if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
							sendHqFromHq(false);
						}
					}else{
						sendHqFromHq(false);
					}
				} else if (request == request_count) { // 12124 可委托数量查询
					DataHolder holder = DataHolder.getFrom(pack.getData());

					// A failed or empty quantity reply leaves the previous value in the box.
					if (!holder.isOK()) {
						return;
					}

					if (holder.getRowCount() > 0) {
						// 可委托数量
						String avaCount = holder.getString(0, "1462", "");
						mEtAvaCount.setText(avaCount);
					}
				} else if (request == request_12526) { //12526 三板委托下单
					// The form is cleared again here, since it was already cleared right after
					// sending, and the result or the server's error message is then shown.
					clearAllData();
					DataHolder holder = DataHolder.getFrom(pack.getData());
					if (!holder.isOK()) {
						promptTrade(holder.getMessage());
						return;
					} else {
						promptTrade("委托请求提交成功。合同号为："+ holder.getString(0, "1042"));
					}
				}
			}
		}
	}

	/**委托价格的处理*/
	public String formatPrice(int price,int digits){
		// Turns an integer price into decimal text. A zero price gives the placeholder "--".
		// Otherwise the digits are left-padded with zeros until there is at least one digit before
		// the point. Example: 5 with 2 digits becomes "005" and then "0.05"; 1234 becomes "12.34".
		// The absolute value is used, so -150 with 2 digits gives "1.50".
		if(price == 0){
			return "--";
		}
		String digist = String.valueOf(Math.abs(price));
		String temp = "";
		while(true){
			if(digist.length()<=digits){
				temp = "0" + digist;
				digist = temp;
			}else{
				break;
			}
		} 
		if(digits==0){
			return digist;
		}
		return digist.substring(0, digist.length()-digits) + "."+digist.substring(digist.length()-digits);
	}
	
	/**********以下是模糊查询的回调*****************/
	@Override
	public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo data, boolean needflag) {
		// The market prefix is the first two characters of the selected code, and it is used both
		// in the 11102 request and in front of the quote code.
		mCode = Functions.getRealCode(data.getCode());
		if(data.getCode().length() > 2){
			marketCode = data.getCode().substring(0, 2);
		}
		sendQueryPrice();
	}
	
	
	@Override
	public void onTradeStockFuzzyWriteDown(String code) {
		// A fully typed code keeps any marketCode left from an earlier selection, and the 11102
		// reply supplies the market when that is empty.
		mCode = code;
		sendQueryPrice();
	}

	@Override
	public void onTradeStockFuzzyWriteUnDown() {
		// Called when the code input no longer holds a complete code; it also drops any
		// appropriateness state kept for the previous stock.
		clearAllDataInCode();
		ApproriatenessManager.getInstance().clearData();
	}

	/**
	 * Polling loop that ticks every 100 ms until isStopPriceTask is set. On the tick where
	 * pricecount is exactly 20 while pricego is set, a changed price_data1 is copied to
	 * price_data2 and pricesend is raised. update is called on every tick.
	 */
	public class PriceheartThread extends Thread {
		public int pricecount = 0;
		public boolean pricego = false;
		public boolean pricesend = false;
		
		public int marketCount = 0;
		public boolean isMarketSend = false;
		@Override
		public void run() {
			while (!isStopPriceTask) {
				if (pricego && pricecount == 20) {
					if (!price_data1.equals(price_data2)) {
						pricesend = true;
						price_data2 = price_data1;
					}
				}
				update();
				try {
					sleep(100);
				} catch (InterruptedException interruptedException) {
					interruptedException.toString();
				}
				pricecount ++ ;
				marketCount ++ ;
			};
		}
	}
	private PriceheartThread priceheartThread;
	private boolean isStopPriceTask = false;
	/**
	 * Runs on the polling thread. When isMarketSend is set and the code input holds 6 characters,
	 * it resends the 11102 query and resets the market counter and flag.
	 */
	public void update(){
		if(priceheartThread!=null){
			if(priceheartThread.isMarketSend){
				if(mTradeStockFuzzyQueryView.getmEtCode().getText().toString().length()==6){
					sendQueryPrice();
					priceheartThread.marketCount	= 0;
					priceheartThread.isMarketSend =false;
				}
			}
		}
	}
	
	private TradeNioRequest request_11102; //11102 查询委托价格
	private TradeNioRequest request_12526; //12526 三板委托下单
	
	/** 三板委托:显示确认框 */
	private void isConfirmThreeNew() {
		DialogModel model = DialogModel.create();
		// The dialog shows the selected account, name, code, quantity and price exactly as
		// entered. Confirming either starts the appropriateness check or sends the order at once.
		model.add("股东账号:", mAccountSpinner.getCurrentItem());
		model.add("股票名称:", mTradeStockFuzzyQueryView.getStockName());
		model.add("股票代码:", mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
		model.add("委托数量:", mOperateNumEt.getText().toString());
		model.add("委托价格:", mTradePriceEt.getText().toString());
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(mOperateType + "确认");
		dialog.setTableContent(model.getTableList());
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// Only buy screens (6, 8) with the new appropriateness switch go through the
				// check. Its success callback sends the order with the returned serial number, and
				// all other screens send with null.
				if ((type == 6 || type == 8)
						&& DzhConstCustom.isSupportNewAppropriateness()) {
					account = getStockAccount();
					ApproriatenessManager.getInstance().clearData();
					ApproriatenessManager.getInstance().judgeApproriateness(OrderWithEachOtherEntrust.this,
							OrderWithEachOtherEntrust.this,
							mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), account[0], account[1], "11", "28",
							"0");
				} else {
					sendThreeTradeNew(null);
				}
			}
		});
		dialog.setCancel(getString(R.string.cancel),null);
		dialog.show(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resumes an appropriateness check that was interrupted, provided this activity is still
		// the manager's current listener.
		if (DzhConstCustom.isSupportNewAppropriateness()
				&& ApproriatenessManager.getInstance().judgetListenerRight(this)
				&& ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
			ApproriatenessManager.getInstance().continueApproriateness();
		}
	}
	
	public void approriatenessShowRequestDialog() {
		getLoadingDialog().show();
	}

	public void approriatenessDismissRequestDialog() {
		getLoadingDialog().dismiss();
	}

	public void approriatenessSuccess(String serialNo) {
		sendThreeTradeNew(serialNo);
	}

	/**
	 * On a failed check, any error text is shown and the form is cleared, so the order must be
	 * entered again.
	 */
	public void approriatenessFailByError(String errorInfo) {
		if (errorInfo != null) {
			promptTrade(errorInfo);
		}
		clearAllData();
	}

	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	/*
	 * 获取股东账号
	 */
	private String[] getStockAccount() {
		// With no accounts, it returns three empty strings, so callers can still read indexes 0
		// and 1. Otherwise it returns the STOCK_ACCOUNTS row at the spinner position.
		int position = mAccountSpinner.getSelectedItemPosition();
		if (TradeHelper.STOCK_ACCOUNTS.length == 0) {
			return new String[] { "" ,"","" };
		} else {
			return TradeHelper.STOCK_ACCOUNTS[position];
		}
	}
	
	/**发送行情*/
	public void sendHqFromHq(boolean flag) {
		// Nothing is sent before trade login, or before a reply has supplied a stock name.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		if (mCode != null && Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() != 0) {
			String hqCode;
			// Example: marketCode "SZ" and code "830001" give "SZ830001". With no marketCode, the
			// prefix is derived from the market value of the 11102 reply.
			if(Functions.nonNull(marketCode).length()>0){
				hqCode=marketCode+mCode;
			}else{
				hqCode = Functions.getCodeWithMarketCode(mCode, market);
			}
			if (!isGetStaticData) {
				WrapRequest[] reqs = new WrapRequest[2];
				WrapRequest request = new WrapRequest(2939);
				request.writeString(hqCode);
				reqs[0] = request;
				request = new WrapRequest(2940);
				request.writeString(hqCode);
				reqs[1] = request;
				hqRequest = new NioRequest(reqs);
			} else {
				WrapRequest[] reqs = new WrapRequest[1];
				WrapRequest request = new WrapRequest(2940);
				request.writeString(hqCode);
				reqs[0] = request;
				hqRequest = new NioRequest(reqs);
			}
			registRequestListener(hqRequest);
			sendRequest(hqRequest, flag);
			// Resets the polling thread's market counter after each quote request.
			priceheartThread.marketCount	= 0;
		}
	}
	
	/** 查询委托价格 */
	public void sendQueryPrice() {
		if (mCode == null) {
			return;
		}
		// Sets the action before sending so a network failure reports a lost connection. The
		// market field may go out empty when no prefix is known.
		mCurrAction = ACTION_QUERYPRICE;
		DataHolder holder = TradeHelper.getDataHolder("11102")
				.setString("1003", Functions.nonNull(marketCode))
				.setString("1036", mCode);
		TradePack pack = new TradePack(holder.getData());
		request_11102 = new TradeNioRequest(new TradePack[]{pack });
		registRequestListener(request_11102);
		sendRequest(request_11102, false);
	}

	/** 可委托数量 */
	public void sendCount() {
		mCurrAction = ACTION_DEALCOUNT;
		account = getStockAccount();
		String mobile = "";
		// The current price text, empty when none, is sent together with the selected account and
		// code. Types other than 8 and 9 return before any request is built.
		if (mTradePriceEt.getText().toString().length() > 0) {
			mobile = mTradePriceEt.getText().toString();
		} else {
			mobile = "";
		}
		String functionNum = "";
		switch(type){
		case 8:
			functionNum = "78";
			break;
		case 9:
			functionNum = "79";
			break;
		default:
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("12124")
				.setString("1026", functionNum)
				.setString("1021", account[0])
				.setString("1019", account[1])
				.setString("1036", mCode)
				.setString("1041", mobile);
		TradePack pack = new TradePack(holder.getData());
		request_count = new TradeNioRequest(new TradePack[]{pack });
		registRequestListener(request_count);
		sendRequest(request_count, true);
	}
	
	/** 三板委托下单 */
	public void sendThreeTradeNew(String serialNo) {
		// Setting this action holds the back key until a reply or network failure arrives.
		mCurrAction = ACTION_THREETRADENEW;
		account = getStockAccount();
		String stockCode = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
		String weituoPrice = mTradePriceEt.getText().toString();
		String stockNum = mOperateNumEt.getText().toString();
		String functionNum = "";
		// Types 6 to 9 map to function numbers 87 to 90. Any other type sends an empty function
		// number.
		switch (type) {
			case 6:
				functionNum = "87";
				break;
			case 7:
				functionNum = "88";
				break;
			case 8:
				functionNum = "89";
				break;
			case 9:
				functionNum = "90";
				break;
		}
		DataHolder holder = TradeHelper.getDataHolder("12526")
							.setString("1026", functionNum)
							.setString("1021", account[0])
							.setString("1019", account[1])
							.setString("1036", stockCode)
							.setString("1041", weituoPrice)
							.setString("1040", stockNum)
							.setString("1059", mXiWeiEt.getText().toString())
							.setString("1347",mContractNumEt.getText().toString())
							.setString("2324",mOtherAccountEt.getText().toString())
							.setString("2325","")
							.setString("1024", "");

		// The serial number from a passed appropriateness check goes in field 6225. Orders sent
		// without the check leave the field out.
		if (serialNo != null) {
			holder.setString("6225", serialNo);
		}
		TradePack pack = new TradePack(holder.getData());
		request_12526 = new TradeNioRequest(new TradePack[] {pack });
		registRequestListener(request_12526);
		sendRequest(request_12526, true);
		// The form is cleared as soon as the order is sent, so a timeout prompt cannot lead to a
		// second identical submission with one tap.
		clearAllData();
	}

	
	/**
	 * 提示用户不支持的股票
	 */
	private void showUnsupportedDialog() {
		BaseDialog dialog = new BaseDialog();
		// Not cancelable, so the user must press confirm. That clears the code input, which in
		// turn clears the stock state through onTradeStockFuzzyWriteUnDown.
		dialog.setContent(mIsBjsScreen ? getResources().getString(R.string.bjs_disable_other_trade_type_tip)
				: getResources().getString(R.string.threeban_disable_other_trade_type_tip));
		dialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				mTradeStockFuzzyQueryView.clearEtCode();
			}
		});
		dialog.setCancelable(false);
		dialog.show(this);
	}
	
	@Override
	public void onContentChange(CharSequence s) {
		
	}
}
