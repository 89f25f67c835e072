/*
 * Runs a buy or sell order screen for the three-board market, with the side fixed by the screenId
 * argument. Entering or picking a code sends an 11102 query. Its reply selects the shareholder
 * account, fills the limit prices and a default price, and then starts quote requests: 2939 once
 * for tier, transfer method and limits, and 2940 repeated every 5 s for the depth ladder. A
 * background thread delays the available-quantity query (12124) until price edits pause. The
 * entrust button validates the inputs and shows a confirm dialog, may run an appropriateness
 * check, and then sends a limit order (12526) or a market order (22080). The reply prompts the
 * result and clears the form. Shared state such as mCode, account, isFirst and the visibility of
 * the five-level layout links these paths, and that visibility decides whether market orders are
 * allowed.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 三板交易主页
 */

public class ThreeTradeEntrustNew extends TradeTableBaseFragment implements
		ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
	// 买入/卖出
	private int type;
	/**
	 * Six-digit code the screen works on. Quantity queries and the step buttons do nothing unless
	 * it has exactly six characters, which also keeps the two-character prefix checks within
	 * bounds.
	 */
	private String mCode = "";
	/**
	 * Two-character prefix taken from a fuzzy-search pick. When non-empty it is put in front of
	 * mCode to form the quote id; otherwise the id is derived from str1021.
	 */
	private String market;
	private String realname;
	/**
	 * Decimal places of the raw integer prices in the 2939/2940 packets. formatPrice moves the
	 * point this many places, and clearAllDataInCode resets it to 0.
	 */
	private int dw;
	/**
	 * Previous close as a raw integer on the same scale as dw. It is the reference for ladder
	 * colours and one input to the default price.
	 */
	private int price_zs;
	/**
	 * Fallback price for the quantity query when the price box is empty. It comes from the
	 * arguments, then from buy-one in the 11102 reply, or from the latest price when the
	 * market-only server is used.
	 */
	private String price = "";
	private String price_zx;
	private String scode = null;
	private String saccount = null;
	/**
	 * While true, each price edit queries the available quantity at once, and the next reply may
	 * fill a default price. It turns false once a price has been filled or typed, and
	 * clearAllDataInCode sets it back to true.
	 */
	private boolean isFirst = true;// true表示第一次进入
	/**
	 * Funds behind the quantity estimates in the price buttons and the Done action. The estimate
	 * is shown only while this is above zero.
	 */
	private double myMoney = 0;
	/**
	 * Operate text for the side. It is used as the button label, the confirm title and the first
	 * argument to the default-price helpers.
	 */
	private String mOperateType = "";
	private String mCanOperateType = "";
	// 当前请求动作
	private int mCurrAction = -1;
	/**
	 * mCurrAction holds ACTION_ENTRUST only while an order is in flight, so timeouts and network
	 * errors warn about an unconfirmed submission only then; replies and errors put it back to
	 * ACTION_NONE.
	 */
	private static final int ACTION_ENTRUST = 1;
	private static final int ACTION_NONE = -1;
	// 三板自动获取委托价格小数位
	private int mDecimalNum = 2;
	// 股东账号类别
	private String str1021;
	// 价格输入框当前内容
	private String price_data1 = "";

	private String price_data2 = "";
	/**
	 * Derived from the digits of the default price, for example "12.345" gives "0.000". It formats
	 * the stepped price when mDecimalNum is neither 2 nor 3.
	 */
	private String strFormat = "0.00";// 记录价格的输入格式

	// 集合竞价转让标志
	private boolean isJjzrFlag = false;
	/**
	 * Key for the market-price names and ids. tradeTypeReset builds the drop-down from the names
	 * under this key, and the orders index the ids under the same key, so a list position maps to
	 * its id.
	 */
	private static final String ACCOUNT_TYPE = "9";

	/**
	 * Set only when DzhConstCustom.getFlag() is 8661. The decimal count, the limits and the
	 * default price then come from the 2939/2940 packets instead of the 11102 reply.
	 */
	private boolean isMarketOnlyMarketServer = false;

	// 切换到市价委托前输入的限价
	private String limitOrderPrice = null;

	// 买一到买三 个卖的名称
	private TextView mTvCj;
	private TextView mTvZrfs;
	private TextView mTvBuy1Name, mTvBuy2Name, mTvBuy3Name;
	private TextView mTvSell1Name, mTvSell2Name, mTvSell3Name;
	// 跌停价与涨停价标签
	private TextView mTvDt;
	private TextView mTvZt;
	// 买一到买三，卖一到卖三价格和数量
	private TextView mBuyPriceTxt01, mSellPriceTxt01;
	private TextView mBuyPriceTxt02, mSellPriceTxt02;
	private TextView mBuyPriceTxt03, mSellPriceTxt03;
	private TextView mBuyNumTxt01, mSellNumTxt01;
	private TextView mBuyNumTxt02, mSellNumTxt02;
	private TextView mBuyNumTxt03, mSellNumTxt03;
	// 参考成交价、最新成交价以及最多可买卖数目
	private TextView mTvZxcjc;
	private TextView mTvCkcjc;
	private TextView mCanOperateNumTxt;
	private LinearLayout mLlBuy1, mLlBuy2, mLlBuy3;
	private LinearLayout mLlSell1, mLlSell2, mLlSell3;
	private LinearLayout mLlCkcjj, mLlZxcjj;
	private LinearLayout mLlZrfsCj;
	// 价格、数量文本框框
	private EditText mEtPrice;
	private EditText mOperateNumEt;
	// 加，减按钮
	private ImageView mPlusPriceBtn, mAddPriceBtn;
	private ImageView mPlusNumBtn, mAddNumBtn;
	// 委托按钮
	private Button mBtnEntrust;
	// 股东账号选择框
	private DropDownEditTextView mAccountSpinner;
	// 模糊查询
	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

	/**
	 * Volatile because the worker loop reads it while the UI thread writes it. It starts true so
	 * that initData creates the thread, and onDestroy sets it again to end the loop.
	 */
	private volatile boolean isStopPriceTask = true;

	/**
	 * Created and started in initData before any price edit can reach the TextWatcher that resets
	 * its counters.
	 */
	private PriceheartThread mPriceheartThread;

	/**
	 * Custom quantity keyboard bound to mOperateNumEt. Replies set its available count and its
	 * step strategy.
	 */
	private KeyboardQuantityUtil mKeyboard;


	private LinearLayout mLlContent2,llPriceFrame,llCountFrame, mLlContent3;

	/**
	 * Order-method drop-down. Position 0 is a limit order, and a later position counts as a market
	 * order only in the five-level layout.
	 */
	private DropDownEditTextView mSpWtfs;
	// 股票账号
	private String[] account;

    /**
     * Five-level ladder shown for bid-type stocks. It is fed from curStkVo on each 2940 reply.
     */
    private BuySellFiveWidget buySellFiveWidget;

	/**
	 * Quote snapshot built from a 2939 reply only in the bid layout. Each 2940 reply replaces its
	 * depth data, and clearing the code sets it to null.
	 */
	private StockVo curStkVo;


	// 可用数量
	private TextView canNumTv;

	// 五档布局
	private View llFiveBuySell;
	//三档布局
	private View llThreeBuySell;

	// 转让方式
	private int transferType;

	/**
	 * Last request of each kind. Trade replies are routed by comparing identities, so a reply to a
	 * request that has since been replaced matches none of these branches.
	 */
	private TradeNioRequest request_11102 = null;
	private TradeNioRequest request_12124 = null;
	private TradeNioRequest request_12526 = null;

	@Override
	public DataHolder handlerQueryCategory(DataHolder dataHolder) {
		dataHolder.setString("1026", "1").setString("1036", "").setString("1206", "").setString("1277", "");
		return dataHolder;
	}

	@Override
	public void setTableFlag() {
		isSpecialTable = true;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
	}

	// 价格变化后延时查询可操作数量的线程
	public class PriceheartThread extends Thread {
		/**
		 * numcount counts 500 ms ticks since the last reset, and numgo arms the query. After the
		 * TextWatcher sets numcount to 0 and numgo to true, four ticks (about 2 s) bring the count
		 * to 4 and sendDealCount runs, which disarms it.
		 */
		public int numcount = 0;
		public boolean numgo = false;

		@Override
		public void run() {
			while (!isStopPriceTask) {

				if (numgo) {
					// The query fires only when the count equals exactly 4. The count keeps rising
					// afterwards, so nothing repeats until the next reset.
					if (numcount == 4) {
						sendDealCount();
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.toString();
				}
				numcount++;
			}
		}
	}

	/**
	 * 查询可操作数目
	 */
	public void sendDealCount() {
		// Without a six-digit code and a selected account nothing is sent and nothing is shown.
		if (mCode != null && mCode.length() == 6 && account != null) {
			// Disarms the delayed query, so an immediate call and a pending timer do not both
			// send.
			PriceheartThread thread = mPriceheartThread;
			if (thread != null) {
				thread.numgo = false;
			}
			String price_ob = "";
			if (mEtPrice.getText().toString().length() > 0) {
				price_ob = mEtPrice.getText().toString();
			} else {
				price_ob = price;
			}
			String type_ = null;
			// Type 0 (buy) sends "44" and type 1 (sell) sends "45". Any other type leaves the key
			// null.
			switch (type) {
			/**** 委托买入 ****/
			case 0:
				type_ = "44";

				break;
			/**** 委托卖出 ****/
			case 1:
				type_ = "45";
				break;
			}
			// A sell whose price reads as zero (through Util.getSafeDouble) sends "1" instead, so
			// the query still carries a positive price.
			if ("45".equals(type_) && 0 == Util.getSafeDouble(price_ob)) {
				price_ob = "1";
			}
			DataHolder dataHolder = TradeHelper
					.getDataHolder("12124")
					.setString("1026", type_)
					.setString("1021", account[0])
					.setString("1019", account[1])
					// 股票账号
					.setString("1036", mCode)
					.setString("1041",
							Functions
									.nonNull(price_ob));
			// For a market order the id at the real position of mSpWtfs is added, from the same
			// account-type list that tradeTypeReset shows.
			if(isMarketOrder()) {
				dataHolder.setString("1213", TradeHelper.getMarketPriceIdsForAccountType(ACCOUNT_TYPE)[mSpWtfs.getRealPosition()]);
			}
			TradePack[] request = new TradePack[] { new TradePack(dataHolder.getData()) };
			// Stored so that handleResponse can recognise the reply and update the
			// available-quantity label.
			request_12124 = new TradeNioRequest(request);
			registRequestListener(request_12124);
			sendRequest(request_12124,false);
		}
	}


	// 提交委托
	public void sendThreeTradeNew(String tokenStr) {

		// Returns without a message. The entrust button has already rejected a missing account
		// before the dialog appears.
		if (account == null)
			return;
		// Set before sending so that a timeout or network error in this window triggers the "check
		// your orders" warning.
		mCurrAction = ACTION_ENTRUST;
		// Code, price and quantity are read from the views at send time. The local price shadows
		// the fallback price field.
		String code = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
		String price = mEtPrice.getText().toString();
		String quantity = mOperateNumEt.getText().toString();
		String operationType = null;
		// The operation code depends on both the side and isMarketOrder, giving "0"/"81" for buy
		// and "1"/"82" for sell.
		switch (type) {
		case 0:
			operationType = isMarketOrder() ? "0" : "81";
			break;
		case 1:
			operationType = isMarketOrder() ? "1" : "82";
			break;
		}
		DataHolder dataHolder;
		// A market order uses request 22080, which carries str1021 as key 1003 and the
		// market-price id. A limit order uses 12526 with blank extra fields.
		if(isMarketOrder()) {
			dataHolder = TradeHelper
					.getDataHolder("22080")
					.setString("1026", operationType)
					.setString("1021", account[0])
					.setString("1019", account[1])
					.setString("1003", Functions.nonNull(str1021))
					.setString("1036", code)
					.setString("1041", price)
					.setString("1040", quantity)
					.setString("1029", "1");
			dataHolder.setString("1213", TradeHelper.getMarketPriceIdsForAccountType(ACCOUNT_TYPE)[mSpWtfs.getSelectedItemPosition()]);
		} else {
			dataHolder = TradeHelper
					.getDataHolder("12526")
					.setString("1026", operationType)
					.setString("1021", account[0])
					.setString("1019", account[1])
					.setString("1036", code)
					.setString("1041", price)
					.setString("1040", quantity)
					.setString("1059", "")
					.setString("1347", "")
					.setString("2324", "")
					.setString("2325", "")
					.setString("1024", "");
		}
		// The token exists only after an appropriateness check; sells and unchecked buys send
		// none.
		if(tokenStr != null) {
			dataHolder.setString("6225", tokenStr);
		}
		TradePack[] request12 = new TradePack[] { new TradePack(dataHolder.getData()) };
		// Both order kinds are stored in request_12526, so their replies take the same success or
		// failure path.
		request_12526 = new TradeNioRequest(request12);
		registRequestListener(request_12526);
		sendRequest(request_12526,true);

		// The code box is cleared right after sending, without waiting for the reply.
		clearAllData();
	}

	@Override
	public int handleColors(DataHolder dataHolder, int i, int j) {

		// Colour comes from the sign of field 1064 in row i: positive is red, negative is the
		// market-down colour, and missing or zero is black. A non-numeric value makes
		// Double.parseDouble throw NumberFormatException.
		String zdf = dataHolder.getString(i, "1064");
		int color;
		if (zdf != null && Double.parseDouble(zdf) > 0) {
			color = Color.RED;
		} else if (zdf != null && Double.parseDouble(zdf) < 0) {
			color = getResources().getColor(R.color.market_down_color);
		} else {
			color = Color.BLACK;
		}
		return color;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Quote replies are routed by protocol number (2939 detail, 2940 depth) and trade replies
		// by request identity.
		if (response == null)
			return;
		if (response instanceof NioResponse) {
			NioResponse.ResponseData data = ((NioResponse) response).getData();
			if (data != null) {
				switch (data.protocolType) {
				case 2939:
					// A detail reply that arrives after the code box was cleared is dropped, so it
					// cannot refill a blank form.
					if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getmEtCode()
							.getText().toString())) {
						return;
					}
					if (data.data != null && data.data.length > 0) {
						// Fields are read strictly in packet order. The unused reads still consume
						// their bytes, so removing any of them would shift every later field, such
						// as the transfer method.
						ParseResponse response12 = new ParseResponse(data.data);
						String scode = response12.readString(); // 股票代码
						realname = response12.readString(); // 股票名称
						int byte1 = response12.readByte();
						dw = response12.readByte(); // 价格小数位
						int short1 = response12.readShort();
						price_zs = response12.readInt(); // 昨收价
						int runtimezt = response12.readInt(); // 涨停价
						int runtimedt = response12.readInt(); // 跌停价
						int top5 = response12.readInt();
						int top4 = response12.readInt();
						int top6 = response12.readByte();
						int tbmb = response12.readInt();
						int tbcb = response12.readByte(); // 层级（1基础层，2创新层，3精选层）
						response12.readShort();
						int pmzs = response12.readInt();
						response12.readString();
						response12.readShort();
						int mTransferType = response12.readByte(); // 转让方式
						response12.close();
						mTradeStockFuzzyQueryView.setStockName(realname);
						// Tier 3 is labelled according to the exchange feature flag. Other tier
						// values leave the label blank, as clearAllDataInCode left it.
						if (tbcb == 1) {
							mTvCj.setText("基础层");
						} else if (tbcb == 2) {
							mTvCj.setText("创新层");

						}else if (tbcb == 3){
							if(DzhConstCustom.isSupportBJStockExchange()) {
								mTvCj.setText("北交所");
							}else{
								mTvCj.setText("精选层");
							}
						}
						// Unknown transfer bytes leave the label unchanged.
						if (mTransferType == 84) {
							mTvZrfs.setText("协议");
						} else if (mTransferType == 77) {
							mTvZrfs.setText("做市");
						} else if (mTransferType == 66) {
							mTvZrfs.setText("集合竞价+连续竞价");
						} else if (mTransferType == 67) {
							mTvZrfs.setText("集合竞价");
						} else if (mTransferType == 48) {
							mTvZrfs.setText("其他");
						}
						// Code 67 on tier 1 or 2 relabels the ladder rows and sets isJjzrFlag.
						// Depth replies then copy buy-one into the reference price.
						if (mTransferType == 67 && (tbcb == 1 || tbcb == 2)) {
							mTvBuy1Name.setText("匹配");
							mTvSell1Name.setText("匹配");
							mTvBuy2Name.setText("未匹配");
							mTvSell2Name.setText("未匹配");
							mTvBuy3Name.setText("最优");
							mTvSell3Name.setText("最优");
							isJjzrFlag = true;
						}

						// 根据市场和通道控制来处理行情
						if(isMarketOnlyMarketServer) {
							mDecimalNum = dw;
							mTvZt.setText(formatPrice(runtimezt, dw));
							mTvDt.setText(formatPrice(runtimedt, dw));
						}
						// transferType and changeView must run before the isBid and isCallAuction
						// calls below, because isBid reads the visibility that changeView sets.
						transferType = mTransferType;
						changeView(mTransferType);
						// The snapshot holds raw integer prices scaled by dw, which the five-level
						// widget later formats.
						if(isBid()){
							curStkVo = new StockVo(realname, scode, 1, false);
							curStkVo.setCp(price_zs);
							curStkVo.setUnit(dw);
							curStkVo.setmDecimalLen(dw);
							curStkVo.setZtTradeValue(runtimezt);
							curStkVo.setDtTradeValue(runtimedt);
						}

						// Bid and call-auction stocks switch the keyboard to its three-board bid
						// strategy. The quantity buttons use a step of 1 in the same cases.
						if (isBid() || isCallAuction()) {
							mKeyboard.setThreeTradeBidComputingStrategy();
						} else {
							mKeyboard.setDefaultComputingStrategy();
						}

						// Unless the flag is 8661, account type "23", tier 3 or a code starting
						// with "BJ" brings up the unsupported dialog, whose confirm clears the
						// code.
						if(DzhConstCustom.getFlag() != 8661) {
							if (Functions.nonNull(str1021).equals("23")
									|| tbcb == 3
									|| scode.startsWith("BJ")) {
								// 暂不支持的类型
								showUnsupportedDialog();
							}
						}
					}
					return;
				case 2940:
					if (data.data != null && data.data.length > 0) {
						ParseResponse response12 = new ParseResponse(data.data);
						// When the flag byte is 1, three more ints follow and are skipped before
						// the level count.
						int flat = response12.readByte();// 标志位
						int zx = response12.readInt();// 最新价
						response12.readInt();
						response12.readInt();
						response12.readInt();
						response12.readInt();
						response12.readInt();
						response12.readInt();
						response12.readInt();
						response12.readInt();
						if (flat == 1) {
							response12.readInt();
							response12.readInt();
							response12.readInt();
						}
						response12.readShort();
						// Number of ladder entries. A price and volume int pair follows for each
						// one.
						int pmzs = response12.readShort();// 买卖盘档位数
						String[] fiveDealPrice = new String[pmzs];
						int[] fiveDealNum = new int[pmzs];
						int [] dealsData = new int[pmzs * 2];
						int [] dealsColor = new int[pmzs];
						// For each entry the loop keeps the raw pair for the widget, the formatted
						// price, the volume and a colour relative to the previous close.
						for (int i = 0; i < pmzs; i++) {
							// {卖档位 ... ,买档位 ...}
							int fprice = response12.readInt();
							int fcj = response12.readInt();
							dealsData [i * 2] = fprice;
							dealsData [i * 2 + 1] = fcj;
							fiveDealPrice[i] = formatPrice(fprice, dw);
							fiveDealNum[i] = fcj;
							dealsColor[i] = getPriceColor(fprice, price_zs);
						}
						response12.close();

						// Skipped if the code box was cleared while the request was pending.
						if (mCode != null
								&& !TextUtils.isEmpty(mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
							if(isBid()){
								if(curStkVo != null){
									curStkVo.set2940DealsData(dealsData);
									buySellFiveWidget.showData(curStkVo);
								}
							}
							// Row i takes sell entry pmzs/2-1-i, walking back from the middle, and
							// buy entry pmzs/2+i, walking forward. With pmzs 10, row 0 uses
							// entries 4 and 5 and row 2 uses 2 and 7. Rows after the third have no
							// views and change nothing.
							for (int i = 0; i < pmzs /2 ; i++) {
								if (i == 0) {
									mSellPriceTxt01
											.setText(fiveDealPrice[pmzs / 2 - 1 - i]);
									mSellNumTxt01
											.setText(String.valueOf(fiveDealNum[pmzs
													/ 2 - 1 - i]));
									mSellPriceTxt01
											.setTextColor(dealsColor[pmzs
											                         / 2 - 1 - i]);

									mBuyPriceTxt01
											.setText(fiveDealPrice[pmzs / 2 + i]);
									mBuyNumTxt01.setText(String
											.valueOf(fiveDealNum[pmzs / 2 + i]));
									mBuyPriceTxt01
											.setTextColor(dealsColor[pmzs
											                         / 2 + i]);

									// Under the call-auction flag the reference price shows the
									// first buy entry along with its colour.
									if (isJjzrFlag) {
										mTvCkcjc.setText(fiveDealPrice[pmzs / 2
												+ i]);
										mTvCkcjc
												.setTextColor(dealsColor[pmzs / 2
												                         + i]);
									}

								} else if (i == 1) {
									mSellPriceTxt02
											.setText(fiveDealPrice[pmzs / 2 - 1 - i]);
									mSellNumTxt02
											.setText(String.valueOf(fiveDealNum[pmzs
													/ 2 - 1 - i]));
									mSellPriceTxt02
											.setTextColor(dealsColor[pmzs
											                         / 2 - 1 - i]);

									mBuyPriceTxt02
											.setText(fiveDealPrice[pmzs / 2 + i]);
									mBuyNumTxt02.setText(String
											.valueOf(fiveDealNum[pmzs / 2 + i]));
									mBuyPriceTxt02
											.setTextColor(dealsColor[pmzs
											                         / 2 + i]);
								} else if (i == 2) {
									mSellPriceTxt03
											.setText(fiveDealPrice[pmzs / 2 - 1 - i]);
									mSellNumTxt03
											.setText(String.valueOf(fiveDealNum[pmzs
													/ 2 - 1 - i]));
									mSellPriceTxt03
											.setTextColor(dealsColor[pmzs
											                         / 2 - 1 - i]);

									mBuyPriceTxt03
											.setText(fiveDealPrice[pmzs / 2 + i]);
									mBuyNumTxt03.setText(String
											.valueOf(fiveDealNum[pmzs / 2 + i]));
									mBuyPriceTxt03
											.setTextColor(dealsColor[pmzs
											                         / 2 + i]);
								}
							}


							// 最新价
							price_zx = formatPrice(zx, dw);
							mTvZxcjc.setText(price_zx);
							mTvZxcjc.setTextColor(getPriceColor(zx, price_zs));
							// On the market-only server the latest price becomes the fallback
							// price, and a default price is written only on the first reply with
							// an empty box.
							if (isMarketOnlyMarketServer) {
								price = price_zx;
								// After the first fill, later replies return here, so the quote
								// polled every 5 s never overwrites the user's price.
								if (!isFirst) {
									response12.close();
									return;
								}
								// A price the user already typed is kept and counts as the first
								// fill.
								if (mEtPrice.isEnabled()
										&& mEtPrice.getText().toString().length() > 0
										&& !mEtPrice.getText().toString().equals(".")) {
									isFirst = false;
									response12.close();
									return;
								}
								if (mEtPrice.getText().toString().length() == 0) {
									String buy = TradeHelper
											.trimPrice(
													mBuyPriceTxt01.getText()
															.toString(),dw);
									String sell = TradeHelper
											.trimPrice(
													mSellPriceTxt01.getText()
															.toString(),dw);
									// The default comes from getDefaultPrice2 using the side,
									// trimmed buy-one and sell-one, the latest price and the
									// formatted previous close.
									String price_zx_go = TradeHelper
											.getDefaultPrice2(mOperateType,
													buy, sell, price_zx,
													formatPrice(price_zs,dw));

									// The decimals of the default set strFormat. For example "8.5"
									// has its point at index 1, so 3-1-1 gives one decimal and the
									// format "0.0". No point, or a leading point, gives "0.00".
									int decimalCount = 0;
									int i = price_zx_go.indexOf(".");
									if (i > 0) {
										decimalCount = price_zx_go.length() - i
												- 1;
										if (decimalCount > 0) {
											strFormat = "0.";
											for (int j = 0; j < decimalCount; j++) {
												strFormat += "0";
											}
										} else {
											strFormat = "0.00";
										}
									} else {
										strFormat = "0.00";
									}
									mEtPrice.setText(price_zx_go);
									isFirst = false;
									return;
								}
							}

						}
					}
					return;
				default:
					break;
				}
			}
		}
		// The base class sees every trade reply first. When TradePack.existDB reports no data,
		// this method stops.
		if (response instanceof TradeNioResponse) {
			super.handleResponse(request, response);
			TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
			TradePack resultPack = tradeNioResponse.getTradePack();
			boolean existDB = TradePack.existDB(resultPack, getActivity());
			if (!existDB)
				return;
			// 查询名称更新
			if (request == request_11102) {
				DataHolder dataHolder = DataHolder.getFrom(resultPack.getData());
				String recordByteStrString = DataBuffer.decodeString(resultPack
						.getData());
				// A failed 11102 reply clears the shown name. An empty table or a blank code field
				// returns and leaves the screen as it is.
				if (!dataHolder.isOK()) {
					mTradeStockFuzzyQueryView.setStockName("");
					return;
				}
				if (dataHolder.getRowCount() == 0) {
					return;
				}
				if (dataHolder.getString(0, "1036").equals("")) {
					return;
				}
				String str = Functions.nonNull(dataHolder.getString(0, "1021"))
						.trim();
				// 非三板账号类别时提示不支持
				if(DzhConstCustom.getFlag() != 8661
						&& DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()
						&& !StockHelper.isThreeMarketStockByAccountType(str)) {
					showUnsupportedDialog();
					return;
				}

				str1021 = str;

				int len = TradeHelper.STOCK_ACCOUNTS.length;
				boolean isPj = false;
				// Each account whose type matches is selected in turn, and the loop stops at the
				// first whose third column is "1". If none is, the last match stays selected until
				// the fallback below.
				for (int i = 0; i < len; i++) {
					if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(str)) {
						String level = TradeHelper.STOCK_ACCOUNTS[i][2];
						if (level != null && level.equals("1")) {
							isPj = true;
							mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
							break;
						} else {
							mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);

						}
					}
				}
				// With no "1" match the first matching account is reselected, overriding the last
				// one picked by the loop above.
				if (!isPj) {
					for (int i = 0; i < len; i++) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(str)) {
							mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
							break;
						}
					}
				}
				// An account number passed in the arguments wins when its type also matches.
				if (saccount != null && !saccount.equals("")) {
					for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
						if ((saccount)
								.equals(TradeHelper.STOCK_ACCOUNTS[i][1])
								&& TradeHelper.STOCK_ACCOUNTS[i][0].equals(str)) {
							mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
							break;
						}
					}
				}

				mTradeStockFuzzyQueryView.setStockName(dataHolder.getString(0, "1037"));
				if(!isMarketOnlyMarketServer) {
					// digit stays -1 when field 3801 is missing or unparseable. That -1 goes to
					// trimPrice and to mDecimalNum, which sends the price buttons to their
					// strFormat branch.
					int digit = -1;
					String digitStr = dataHolder.getValue(recordByteStrString,
							"3801");// 获取小数位可能为空
					if (digitStr != null) {
						try {
							digit = Integer.parseInt(digitStr);
						} catch (Exception ex) {
						}
					}

					mDecimalNum = digit;
					String buy = TradeHelper.trimPrice(dataHolder.getString(0,
							"1181"), digit);// 买一价
					String sell = TradeHelper.trimPrice(dataHolder.getString(0,
							"1178"), digit);// 卖一价
					buy = TradeHelper.trimnull(buy);
					sell = TradeHelper.trimnull(sell);
					// Buy-one becomes the fallback price for the quantity query.
					price = buy;
					String zt = dataHolder.getString(0, "1172");// 涨停
					String dt = dataHolder.getString(0, "1173");// 跌停
					zt = TradeHelper.trimPriceIfNeed(zt, digitStr);
					dt = TradeHelper.trimPriceIfNeed(dt, digitStr);
					mTvZt.setText(zt);
					mTvDt.setText(dt);

					zt = TradeHelper.trimPrice(dataHolder.getString(0, "1172"),
							digit);// 涨停
					dt = TradeHelper.trimPrice(dataHolder.getString(0, "1173"),
							digit);// 跌停
					if (isFirst) {
						// The default price is filled only on first entry, and only when the box
						// is disabled, empty or just ".".
						if (!mEtPrice.isEnabled()
								|| mEtPrice.getText().toString().length() <= 0
								|| mEtPrice.getText().toString().equals(".")) {
							String latestPrice = TradeHelper.trimPrice(dataHolder.getString(0,
									"1156"), digit);
							String price_zx = TradeHelper.trimPrice(dataHolder
									.getString(0, "1167"), digit);
							String price_zx_go = TradeHelper.getDefaultPrice(
									mOperateType, latestPrice, price_zx, buy, sell);
							int decimalCount2 = 0;
							int i2 = price_zx_go.indexOf(".");
							if (i2 > 0) {
								decimalCount2 = price_zx_go.length() - i2 - 1;
								if (decimalCount2 > 0) {
									strFormat = "0.";
									for (int j = 0; j < decimalCount2; j++) {
										strFormat += "0";
									}
								} else {
									strFormat = "0.00";
								}
							} else {
								strFormat = "0.00";
							}
							mEtPrice.setText(price_zx_go);
							isFirst = false;
						}
					}
				}
				// Quotes start only after a usable 11102 reply, so str1021 is already set when
				// sendHqFromHq needs it to build the quote id without a market prefix.
				sendHqFromHq(false);
			} else if (request == request_12124) {

				DataHolder dataHolder_ = DataHolder.getFrom(resultPack.getData());
				if (!dataHolder_.isOK()) {
					mCanOperateNumTxt.setText("--");
					return;
				}
				if (dataHolder_.getRowCount() == 0) {
					mCanOperateNumTxt.setText("--");
				} else {
					// An empty quantity leaves the keyboard's limit unchanged, and the label shows
					// the empty text.
					String availableNum = Functions.nonNull(dataHolder_.getString(0, "1462"));
					if(!TextUtils.isEmpty(availableNum)){
						mKeyboard.setAvailableNumber(Integer.valueOf(availableNum));
                        if (type == 0) {
                            mKeyboard.setIsSell(false);
                        } else {
                            mKeyboard.setIsSell(true);
                        }
                    }
					mCanOperateNumTxt.setText(availableNum);
				}
			} else if (request == request_12526) {
				// Reply to either order kind. The form is reset whatever the outcome, and the
				// result goes to a prompt.
				mCurrAction = ACTION_NONE;
				DataHolder dataHolder_ = DataHolder.getFrom(resultPack.getData());
				clearAllData();
				refreshTable();
				hideSoftKeyBoard();
				if (dataHolder_.isOK()) {
					// On success the prompt shows the contract number from field 1042; otherwise
					// it shows the server message.
					promptTrade("委托请求提交成功。合同号为："
							+ dataHolder_.getString(0, "1042"));
				} else {
					promptTrade(dataHolder_.getMessage());
				}
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// The loading dialog is always dismissed. The warning appears only for an order in flight.
		getLoadingDialog().dismiss();
		if (mCurrAction == ACTION_ENTRUST) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		mCurrAction = ACTION_NONE;
	}

	@Override
	public void netException(IRequest request, Exception e) {
		// Like a timeout: warns only while an order is pending, then clears the pending state.
		super.netException(request, e);
		if (mCurrAction == ACTION_ENTRUST) {
			prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
		}
		mCurrAction = ACTION_NONE;
	}

	/**
	 * 异常提示框提示交易结果
	 *
	 * @param msg
	 *            交易结果信息
	 */
	private void prmptExecption(final String msg) {
		// Posts the prompt to the UI thread so that any caller can use it.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				promptTrade(msg);
			}

		});
	}

	@Override
	public void sendFirstRequest() {
		sendTableRequest(true);
	}

	@Override
	public void initView() {
		// Order matters: findViews fills the views that initKeyBoard and registerListener use.
		// initData starts the thread that the price TextWatcher touches, and clearAllData runs
		// before a code from the arguments is queried.
		View view = mLayoutInflater.inflate(R.layout.three_trade_entrust_new, null);
		setTradeContentView(view);
		findViews(view);
		initKeyBoard();
		registerListener();
		initData();
		clearAllData();
		// A code passed in the arguments skips the fuzzy search and sends the 11102 query
		// directly.
		if(scode != null) {
			mTradeStockFuzzyQueryView.setStockCode(scode);
			mCode = scode;
			sendQueryPrice();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The keyboard helper is rebuilt for the new configuration and shown again when isShow
		// reports true.
		doRefresh();
		initKeyBoard();
		if (mKeyboard.isShow()) {
			mKeyboard.showKeyboard();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The worker loop sees the flag and exits after at most its current 500 ms sleep.
		isStopPriceTask = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(DzhConstCustom.isSupportNewAppropriateness()){
			// A pending appropriateness check resumes only when this screen is the manager's
			// registered listener.
			if(ApproriatenessManager.getInstance().judgetListenerRight(this)) {
				if(ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
					ApproriatenessManager.getInstance().continueApproriateness();
				}
			}
		}
	}

	@Override
	public void approriatenessDismissRequestDialog() {
		getLoadingDialog().dismiss();
	}

	@Override
	public void approriatenessFailByError(String msg) {
		if (msg != null) {
			promptTrade(msg);
		}
		clearAllData();
	}

	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	@Override
	public void approriatenessShowRequestDialog() {
		getLoadingDialog().show();
	}

	@Override
	public void approriatenessSuccess(String tokenStr) {
		// The check passed, so the order goes out carrying its token.
		sendThreeTradeNew(tokenStr);
	}

	private void changeView(int transferCode) {
		// The five-level layout needs both a bid transfer code and the feature flag. That
		// visibility is the state that isBid and isMarketOrder read.
		if((StockHelper.isThreeTradeBid(transferCode)) && DzhConstCustom.isSupportThreeMarketStock20200107()){
			llFiveBuySell.setVisibility(View.VISIBLE);
			llThreeBuySell.setVisibility(View.GONE);
		} else {
			llFiveBuySell.setVisibility(View.GONE);
			llThreeBuySell.setVisibility(View.VISIBLE);
		}
	}

	// 注册控件监听
	private void registerListener() {
		mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
		// 股东账号
		mAccountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String text, int position){
				if(text == null){
					return;
				}
				// The account array follows the spinner position. A null text leaves the previous
				// account in place.
				account = getStockAccount(position);

			}
		});

		// 委托
		mBtnEntrust.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks run in order: account, then code and quantity filled, then a
				// six-digit code, then a price. For a market order the price box holds the
				// protection price.
				if (mKeyboard.isShow()) {
					mKeyboard.hideKeyboard();
				}
				// 判断股东账号
				if (account == null || account[0] == null
						|| account[1] == null || account[0].equals("")
						|| account[1].equals("")) {
					showShortToast("　　没有股东账号，无法完成交易。");
				} else {
					if (mTradeStockFuzzyQueryView.getmEtCode().getText().toString()
							.length() == 0
							|| mOperateNumEt.getText().length() == 0) {
						if(isMarketOrder()) {
							showShortToast("　　股票代码、数量都必须填写。");
						} else {
							showShortToast("　　股票代码、价格、数量都必须填写。");
						}
					} else {
						if (mTradeStockFuzzyQueryView.getmEtCode().getText().toString()
								.length() != 6) {
							showShortToast("　　股票代码须为完整 6 位。");
						} else if(TextUtils.isEmpty(mEtPrice.getText().toString())) {
							if(isMarketOrder()) {
								showShortToast("　　请先填写保护限价。");
							} else {
								showShortToast("　　股票代码、价格、数量都必须填写。");
							}
						}else {

							isConfirmThreeNew();
						}
					}
				}
			}
		});

		// Returns true to consume the touch, so the system keyboard stays hidden and the custom
		// quantity keyboard is shown instead.
		mOperateNumEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyBoard();
				mKeyboard.showKeyboard();
				mOperateNumEt.requestFocus();
				mOperateNumEt.setSelection(mOperateNumEt.getText()
						.length());
				return true;
			}});
		mOperateNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideSoftKeyBoard();
					mKeyboard.showKeyboard();
				}else{
					mKeyboard.hideKeyboard();
				}
			}
		});

		// "-"按钮,点击执行数量减少
		mPlusNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Decreases only when a name is known and the box is not empty, and only by a full
				// step, so the value never goes negative. For example 1500 with step 1000 becomes
				// 500, and 500 stays 500.
				if (mCode.length() != 6) {
					return;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0
						&& mOperateNumEt.getText().toString() != null
						&& !mOperateNumEt.getText().toString().equals("")) {
					int balanceOld = BaseFuction.getTransStrToInt(mOperateNumEt.getText().toString());
					if (type == 0 || type == 1) {
						// Codes starting 83, 43, 82 or 87 step by 1000 and others by 100. Bid or
						// call-auction stocks step by 1.
						if (mCode.substring(0, 2).equals("83")
								|| mCode.substring(0, 2).equals("43")
								|| mCode.substring(0, 2).equals("82")
								|| mCode.substring(0, 2).equals("87")) {
							int step = 1000;
							if(isBid() || isCallAuction()){
								step = 1;
							}
							if (balanceOld >= step) {
								mOperateNumEt.setText((balanceOld - step)
										+ "");// 降低输入数量
							}
						} else {
							int step = 100;
							if(isBid() || isCallAuction()){
								step = 1;
							}
							if (balanceOld >= step) {
								mOperateNumEt.setText((balanceOld - step)
										+ "");// 降低输入数量
							}
						}
					} else {
						if (balanceOld >= 100) {
							mOperateNumEt.setText((balanceOld - 100) + "");// 降低输入数量
						}
					}
					mOperateNumEt.setSelection(mOperateNumEt.getText().length());
					mOperateNumEt.requestFocus();
				}
			}
		});
		// "+"按钮,点击执行数量增加
		mAddNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCode.length() != 6) {
					return;
				}
				// An empty box starts at one step. With prefix "83" outside bid mode, empty
				// becomes 1000 and 1000 becomes 2000; other prefixes start and step at 100.
				int step = 1000;
				if(isBid() || isCallAuction()){
					step = 1;
				}
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
					int balanceOld;
					if (mOperateNumEt.getText().toString() == null
							|| mOperateNumEt.getText().toString().equals("")) {
						if (type == 0 || type == 1) {
							if (mCode.substring(0, 2).equals("83")
									|| mCode.substring(0, 2).equals("43")
									|| mCode.substring(0, 2).equals("82")
									|| mCode.substring(0, 2).equals("87")) {
								balanceOld = step;
								mOperateNumEt.setText(balanceOld + "");// 增加输入数量
							} else  {
								if(isBid() || isCallAuction()){
									balanceOld = 1;
								} else{
									balanceOld = 100;
								}
								mOperateNumEt.setText(balanceOld + "");// 增加输入数量
							}
						} else {
							balanceOld = 100;
							mOperateNumEt.setText(balanceOld + "");// 增加输入数量
						}
					} else {
						balanceOld = BaseFuction.getTransStrToInt(mOperateNumEt.getText().toString());
						if (type == 0 || type == 1) {
							if (mCode.substring(0, 2).equals("83")
									|| mCode.substring(0, 2).equals("43")
									|| mCode.substring(0, 2).equals("82")
									|| mCode.substring(0, 2).equals("87")) {
								mOperateNumEt.setText((balanceOld + step) + "");// 增加输入数量
							} else {

								if(isBid() || isCallAuction()){
									mOperateNumEt.setText((balanceOld + 1) + "");// 增加输入数量
								} else{
									mOperateNumEt.setText((balanceOld + 100) + "");// 增加输入数量
								}
							}
						} else {
							mOperateNumEt.setText((balanceOld + 100) + "");// 增加输入数量
						}
					}
					mOperateNumEt.setSelection(mOperateNumEt.getText().length());
					mOperateNumEt.requestFocus();
				}
			}
		});
		// "-"按钮,点击执行价格 减少
		mPlusPriceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCode.length() != 6)
					return;
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0
						&& mEtPrice.getText().toString() != null
						&& !mEtPrice.getText().toString().equals("")) {
					// Steps by one unit of the price's decimals: 0.01 with "0.00" for 2, 0.001
					// with "0.000" for 3, otherwise 0.01 in strFormat. A price that is not
					// positive is left unchanged.
					double price = BaseFuction.getTransStrToDouble(mEtPrice.getText()
							.toString());
					if (price > 0) {
						switch (mDecimalNum) {
						case 2:
							mEtPrice.setText(BaseFuction.getFormatString(
									price - 0.01, "0.00"));
							break;
						case 3:
							mEtPrice.setText(BaseFuction.getFormatString(
									price - 0.001, "0.000"));
							break;
						default:
							mEtPrice.setText(BaseFuction.getFormatString(
									price - 0.01, strFormat));
							break;
						}
					}
					// Estimated quantity is rounded down to 100s. For example funds 10000 at price
					// 3.30 give 3030.3, then 30.303, then 30, shown as 3000.
					if (myMoney > 0
							&& (BaseFuction.getTransStrToDouble(mEtPrice
									.getText().toString()))> 0) {
						mCanOperateNumTxt.setText((((int) ((myMoney)/ (BaseFuction
								.getTransStrToDouble(mEtPrice.getText()
										.toString())) / 100)) * 100)
								+ "");
					}
				}
			}
		});
		// 加按钮，点击执行价格 增加
		mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCode.length() != 6) {
					return;
				}
				// An empty box starts at "0.01" whatever the decimals. The same 100-share estimate
				// then follows.
				if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
					if (mEtPrice.getText().toString() != null
							&& !mEtPrice.getText().toString().equals("")) {
						double price = BaseFuction.getTransStrToDouble(mEtPrice.getText()
								.toString());
						switch (mDecimalNum) {
						case 2:
							mEtPrice.setText(BaseFuction.getFormatString(
									price + 0.01, "0.00"));
							break;
						case 3:
							mEtPrice.setText(BaseFuction.getFormatString(
									price + 0.001, "0.000"));
							break;
						default:
							mEtPrice.setText(BaseFuction.getFormatString(
									price + 0.01, strFormat));
							break;
						}
					} else {
						switch (mDecimalNum) {
						default:
							mEtPrice.setText("0.01");
							break;
						}
					}
					if (myMoney > 0
							&& (BaseFuction.getTransStrToDouble(mEtPrice
									.getText().toString()))> 0) {
						mCanOperateNumTxt.setText((((int) ((myMoney)/ (BaseFuction
								.getTransStrToDouble(mEtPrice.getText()
										.toString())) / 100)) * 100)
								+ "");
					}
				}
			}
		});
		// 涨停板
		mTvZt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the limit-up price into the box unless it shows the "--" placeholder.
				if ( !mTvZt.getText().toString().equals("--")){
					mEtPrice.setText(mTvZt.getText().toString());
				}

			}
		});
		// 跌停板
		mTvDt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mTvDt.getText().toString().equals("--")){
					mEtPrice.setText(mTvDt.getText().toString());
				}

			}
		});
		// 价格输入完成后，估算可买股数
		mEtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the Done action recomputes, here using long arithmetic. Returning false
				// lets the default editor handling continue.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
						if (myMoney > 0
								&& (BaseFuction.getTransStrToDouble(mEtPrice
										.getText().toString()))> 0) {
							mCanOperateNumTxt.setText((long) ((myMoney)/ (BaseFuction
									.getTransStrToDouble(mEtPrice.getText()
											.toString())) / 100) * 100L
									+ "");
						}
					}
				}
				return false;
			}
		});
		mEtPrice.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int position) {

			}

			public void onTextChanged(CharSequence s, int start, int Before,
									  int count) {

				// On first entry the quantity query goes out on every edit. Afterwards only buys
				// restart the 2 s timer in the worker thread.
				price_data1 = mEtPrice.getText().toString();
				if (isFirst) {
					sendDealCount();
				} else {
					if (type == 0) {
						mPriceheartThread.numcount = 0;
						mPriceheartThread.numgo = true;
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Each ladder or price row copies its price into the box, skipping blank and "--" entries.
		mLlBuy1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mBuyPriceTxt01.getText().toString())
						|| "--".equals(mBuyPriceTxt01.getText().toString())) {
					return;
				}
				mEtPrice.setText(mBuyPriceTxt01.getText().toString());
			}
		});

		mLlBuy2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mBuyPriceTxt02.getText().toString())
						|| "--".equals(mBuyPriceTxt02.getText().toString())) {
					return;
				}
				mEtPrice.setText(mBuyPriceTxt02.getText().toString());
			}
		});

		mLlBuy3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mBuyPriceTxt03.getText().toString())
						|| "--".equals(mBuyPriceTxt03.getText().toString())) {
					return;
				}
				mEtPrice.setText(mBuyPriceTxt03.getText().toString());
			}
		});

		mLlSell1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mSellPriceTxt01.getText().toString())
						|| "--".equals(mSellPriceTxt01.getText().toString())) {
					return;
				}
				mEtPrice.setText(mSellPriceTxt01.getText().toString());
			}
		});

		mLlSell2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mSellPriceTxt02.getText().toString())
						|| "--".equals(mSellPriceTxt02.getText().toString())) {
					return;
				}
				mEtPrice.setText(mSellPriceTxt02.getText().toString());
			}
		});

		mLlSell3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mSellPriceTxt03.getText().toString())
						|| "--".equals(mSellPriceTxt03.getText().toString())) {
					return;
				}
				mEtPrice.setText(mSellPriceTxt03.getText().toString());
			}
		});

		mLlCkcjj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mTvCkcjc.getText().toString())
						|| "--".equals(mTvCkcjc.getText().toString())) {
					return;
				}
				mEtPrice.setText(mTvCkcjc.getText().toString());
			}
		});

		mLlZxcjj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(mTvZxcjc.getText().toString())
						|| "--".equals(mTvZxcjc.getText().toString())) {
					return;
				}
				mEtPrice.setText(mTvZxcjc.getText().toString());
			}
		});

		// The clicked view's tag holds the TextView with the price to copy.
		buySellFiveWidget.setClickListener(v -> {
			TextView tv = (TextView)v.getTag();
			if("--".equals(tv.getText())){
				return;
			}
			mEtPrice.setText(tv.getText().toString());
		});

		mSpWtfs.setOnItemChangeListener((text, index) -> {
			if (null == text) {
				return;
			}
			// Position 0 is a limit order: the saved limit price comes back and the system
			// keyboard is hidden.
			if (0 == index) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if(TextUtils.isEmpty(limitOrderPrice)) {
					mEtPrice.setText("");
				} else {
					mEtPrice.setText(limitOrderPrice);
				}
				mEtPrice.setHint("委托价格");
				mEtPrice.setSelection(mEtPrice.getText().length());
			} else { //获取焦点，显示软键盘
				// A market method saves the current limit price once, only if none is saved yet,
				// then clears the box for a protection price and forces the keyboard.
				String curPrice = mEtPrice.getText().toString();
				if(!TextUtils.isEmpty(curPrice) && !curPrice.equals("--")) {
					if(TextUtils.isEmpty(limitOrderPrice)) {
						limitOrderPrice = curPrice;
                    }
				}
                mEtPrice.setHint("保护限价");
                mEtPrice.setText("");
                mEtPrice.setSelection(mEtPrice.getText().length());
                mEtPrice.requestFocus();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
            // For buys the available quantity depends on the order method, so it is cleared and
            // queried again.
            if(type == 0) {
				mCanOperateNumTxt.setText("--");
				sendDealCount();
			}
		});
	}

	// 不能操作的时候弹窗提示
	private void showUnsupportedDialog() {
		BaseDialog dialog = new BaseDialog();
		dialog.setContent(getResources().getString(R.string.threeban_disable_other_trade_type_tip));
		dialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// 清除输入框所有数据
				mTradeStockFuzzyQueryView.clearEtCode();
			}
		});
		// Not cancelable, so the user has to confirm, which clears the code and resets the form.
		dialog.setCancelable(false);
		dialog.show(getActivity());
	}

	// 设置键盘
	private void initKeyBoard() {
		// The keyboard attaches to this page's own view, which holds the trade content.
		View mView = mRootView;
		mKeyboard = new KeyboardQuantityUtil(mView, getActivity(),
				mOperateNumEt, mView.findViewById(R.id.trade_content_base));
	}

	// 接收数据初始化界面
	private void initData() {
		// Reads screenId (0 for buy, anything else for sell), a preset code, a fallback price and
		// a preferred account number.
		Bundle data = getArguments();
		if (data != null) {
			type = data.getInt("screenId");
			scode = data.getString("scode");
			price = data.getString("price");
			saccount = data.getString("saccount");
		}
		if (DzhConstCustom.getFlag() == 8661) {
			isMarketOnlyMarketServer = true;
		}
		// The thread is started once here. Its loop checks isStopPriceTask, which is cleared right
		// before start.
		if (isStopPriceTask) {
			mPriceheartThread = new PriceheartThread();
			isStopPriceTask = false;
			mPriceheartThread.start();
		}
		switch(type) {
			case 0:
				mOperateType = "买入";
				mCanOperateType = "最多可买";
				break;
			default:
				mOperateType = "卖出";
				mCanOperateType = "最多可卖";
				break;
		}
		// 委托按钮
		mBtnEntrust.setText(mOperateType);

		// 可买数量字样
		canNumTv.setText(mCanOperateType);
		mSpWtfs.setEditable(false);
		// 股东账号列表
		ArrayList<String> _datas = new ArrayList<String>();
		// Each entry is labelled with its type name and number, in the same order as
		// STOCK_ACCOUNTS, so a spinner position indexes that array.
		if (TradeHelper.STOCK_ACCOUNTS != null) {
			int len9 = TradeHelper.STOCK_ACCOUNTS.length;
			for (int i = 0; i < len9; i++) {
				_datas.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0])
						+ " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
			}
		}
		mAccountSpinner.setVisibility(View.VISIBLE);
		mAccountSpinner.setEditable(false);
		// The first account is selected and read at once, so account is set before any user
		// choice.
		mAccountSpinner.setDropDownListData(_datas,0,true);
		account = getStockAccount();
		buySellFiveWidget.setBuySellType(type);
		// Any side other than buy gets the blue theme; buy gets red.
		if ((type != 0) && (type != 0)) {
			mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
			mAccountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
			mLlContent2.setBackgroundResource(R.drawable.trade_et_blue_frame);
			mLlContent3.setBackgroundResource(R.drawable.trade_et_blue_frame);
			mTradeStockFuzzyQueryView.getmEtCode().setBackgroundResource(R.drawable.trade_et_blue_frame);

			llPriceFrame.setBackgroundResource(R.drawable.trade_et_blue_frame);
			llCountFrame.setBackgroundResource(R.drawable.trade_et_blue_frame);
			mPlusPriceBtn
					.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
			mAddPriceBtn
					.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);

			mPlusNumBtn
					.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
			mAddNumBtn
					.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);

			mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
			mBtnEntrust.setTextColor(getResources().getColorStateList(
					R.color.wt_button_sell_text_color));
			mLlBuy1.setBackgroundResource(R.drawable.xc_sell);
			mLlBuy2.setBackgroundResource(R.drawable.xc_sell);
			mLlBuy3.setBackgroundResource(R.drawable.xc_sell);
			mLlSell1.setBackgroundResource(R.drawable.xc_sell);
			mLlSell2.setBackgroundResource(R.drawable.xc_sell);
			mLlSell3.setBackgroundResource(R.drawable.xc_sell);
			mLlCkcjj.setBackgroundResource(R.drawable.xc_sell);
			mLlZxcjj.setBackgroundResource(R.drawable.xc_sell);
		} else {

			mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
			mAccountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
			mLlContent2
					.setBackgroundResource(R.drawable.trade_et_red_frame);
			mLlContent3.setBackgroundResource(R.drawable.trade_et_red_frame);
			mTradeStockFuzzyQueryView.getmEtCode().setBackgroundResource(
					R.drawable.trade_et_red_frame);

			llPriceFrame.setBackgroundResource(
					R.drawable.trade_et_red_frame);
			llCountFrame.setBackgroundResource(
					R.drawable.trade_et_red_frame);
			mPlusPriceBtn
					.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
			mAddPriceBtn
					.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);

			mPlusNumBtn
					.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
			mAddNumBtn
					.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);

			mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
			mBtnEntrust.setTextColor(getResources().getColorStateList(
					R.color.wt_button_buy_text_color));

			mLlBuy1.setBackgroundResource(R.drawable.xc_buy);
			mLlBuy2.setBackgroundResource(R.drawable.xc_buy);
			mLlBuy3.setBackgroundResource(R.drawable.xc_buy);
			mLlSell1.setBackgroundResource(R.drawable.xc_buy);
			mLlSell2.setBackgroundResource(R.drawable.xc_buy);
			mLlSell3.setBackgroundResource(R.drawable.xc_buy);
			mLlCkcjj.setBackgroundResource(R.drawable.xc_buy);
			mLlZxcjj.setBackgroundResource(R.drawable.xc_buy);
		}
		tradeTypeReset();
	}

	@Override
	public void onContentChange(CharSequence mContent) {
	}

	private String minusCal(String minuend, String subtrahend) {
		// BigDecimal subtraction avoids binary rounding, for example "1.10" minus "0.1" gives
		// "1.00". Non-numeric text throws NumberFormatException.
		BigDecimal bigD1=new BigDecimal(minuend);
		BigDecimal bigD2=new BigDecimal(subtrahend);
		return bigD1.subtract(bigD2).toString();
	}

	private void isConfirmThreeNew() {
		final DialogModel model = DialogModel.create();
		model.add("股东账号:", mAccountSpinner.getCurrentItem());
		model.add("股票名称:", mTradeStockFuzzyQueryView.getStockName());
		model.add("股票代码:", mTradeStockFuzzyQueryView.getmEtCode().getText()
				.toString());
		model.add("委托数量:", mOperateNumEt.getText().toString());
		// A market order shows the protection price and the chosen method instead of an order
		// price.
		if(isMarketOrder()) {
			model.add("保护限价:", mEtPrice.getText().toString());
			model.add("委托方式:", mSpWtfs.getCurrentItem());
		} else {
			model.add("委托价格:", mEtPrice.getText().toString());
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(mOperateType + "确认");
		dialog.setTableContent(model.getTableList());
		dialog.setWarnFlag(true);
		dialog.setContent(reckon());
		dialog.setConfirm(getString(R.string.confirm),
				new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						// With the new check enabled, a buy goes through the appropriateness
						// manager, whose success callback sends it with a token. Sells, and buys
						// without the check, are sent at once without one.
						if(type == 0 && DzhConstCustom.isSupportNewAppropriateness()){
							ApproriatenessManager.getInstance().clearData();
							ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), ThreeTradeEntrustNew.this,
									mTradeStockFuzzyQueryView.getmEtCode().getText().toString(),
									account[0],
									account[1],
									"11",
									"21",
									"0"
							);
						} else{
							sendThreeTradeNew(null);
						}
					}
				});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(getActivity());
	}

	/**
	 * 交易时弹框计算显示
	 *
	 * @return 计算结果
	 */
	private String reckon() {
		/**** 询问确定时评估 ****/
		StringBuffer msg = new StringBuffer();
        // Limit checks apply only to limit orders, and only when the limit labels hold a value.
        if(!isMarketOrder()) {
            if (!mTvZt.getText().toString().equals("")
                    && !mTvZt.getText().toString().equals("--")
                    && Functions.parseFloat(mEtPrice.getText().toString()) > Functions
                    .parseFloat(mTvZt.getText().toString())) {
                msg.append((type == 0 ? "买入" : "卖出")
                        + "的价格高于涨停价,交易可能不会成功!\n");
            }
            if (!mTvDt.getText().toString().equals("")
                    && !mTvDt.getText().toString().equals("--")
                    && (Functions.parseFloat(mEtPrice.getText().toString()) < Functions
                    .parseFloat(mTvDt.getText().toString()))) {
                msg.append((type == 0 ? "买入" : "卖出")
                        + "的价格低于跌停价,交易可能不会成功!\n");
            }
        }
		// For example quantity 5000 against an available 3000 adds both the "more than available"
		// line and the "may not succeed" line.
		boolean isNumMore = false;
		String s1 = mOperateNumEt.getText().toString();
		String s2 = mCanOperateNumTxt.getText().toString();
		double d1 = 0.0D, d2 = 0.0D;
		if (!s1.equals(""))
			d1 = BaseFuction.getTransStrToDouble(s1);
		if (!s2.equals(""))
			d2 = BaseFuction.getTransStrToDouble(s2);
		if (d1 > d2) {
			isNumMore = true;
		}
		if (isNumMore) {
			msg.append(mOperateType + "的数量大于"
					+ mCanOperateType + "，\n");
		}
		if (isNumMore ) {
			msg.append("交易可能不会成功。");
		}
		return msg.toString();
	}

	// 清除所有数据和控件
	private void clearAllData() {

		// Only the code box is cleared here. The other fields are reset in clearAllDataInCode.
		mTradeStockFuzzyQueryView.clearEtCode();

	}

	// 清除输入框内容等
	private void clearAllDataInCode() {
		// Zeroes the keyboard's limit and restores its default strategy. The check guards calls
		// made before initKeyBoard has run.
		if(mKeyboard != null) {
			mKeyboard.setAvailableNumber(0);
			mKeyboard.setDefaultComputingStrategy();
		}
		mCode = "";
		market = "";
		limitOrderPrice = null;
		mEtPrice.setText("");
		mOperateNumEt.setText("");
		mCanOperateNumTxt.setText("--");
		mTvDt.setText("--");
		mTvZt.setText("--");
		mBuyPriceTxt01.setText("--");
		mBuyPriceTxt01.setTextColor(Color.BLACK);
		mSellPriceTxt01.setText("--");
		mSellPriceTxt01.setTextColor(Color.BLACK);
		mBuyPriceTxt02.setText("--");
		mBuyPriceTxt02.setTextColor(Color.BLACK);
		mSellPriceTxt02.setText("--");
		mSellPriceTxt02.setTextColor(Color.BLACK);
		mBuyPriceTxt03.setText("--");
		mBuyPriceTxt03.setTextColor(Color.BLACK);
		mSellPriceTxt03.setText("--");
		mSellPriceTxt03.setTextColor(Color.BLACK);
		mTvZxcjc.setText("--");
		mTvZxcjc.setTextColor(Color.BLACK);
		mTvCkcjc.setText("--");
		mTvCkcjc.setTextColor(Color.BLACK);
		mBuyNumTxt01.setText("--");
		mBuyNumTxt01.setTextColor(Color.BLACK);
		mBuyNumTxt02.setText("--");
		mBuyNumTxt02.setTextColor(Color.BLACK);
		mBuyNumTxt03.setText("--");
		mBuyNumTxt03.setTextColor(Color.BLACK);
		mSellNumTxt01.setText("--");
		mSellNumTxt01.setTextColor(Color.BLACK);
		mSellNumTxt02.setText("--");
		mSellNumTxt02.setTextColor(Color.BLACK);
		mSellNumTxt03.setText("--");
		mSellNumTxt03.setTextColor(Color.BLACK);

		price_zx = null;
		dw = 0;
		price_zs = 0;
		// With isFirst back on, the next reply may fill a default price again.
		isFirst = true;// true表示第一次进入
		mTvBuy1Name.setText("买一");
		mTvSell1Name.setText("卖一");
		mTvBuy2Name.setText("买二");
		mTvSell2Name.setText("卖二");
		mTvBuy3Name.setText("买三");
		mTvSell3Name.setText("卖三");
		mTvZrfs.setText("");
		mTvCj.setText("");

		isJjzrFlag = false;
		str1021 = null;
		mEtPrice.setHint("委托价格");
		curStkVo = null;
		buySellFiveWidget.clearData();
		// Passing 0 to changeView picks the layout for no transfer method, and the method list
		// goes back to position 0.
		transferType = 0;
		changeView(transferType);
		tradeTypeReset();
	}

	// 获取股东账号
	private String[] getStockAccount() {
		// An empty account table gives three empty strings; otherwise the stored row itself is
		// returned.
		int index = this.mAccountSpinner.getSelectedItemPosition();
		String[] account;
		if (TradeHelper.STOCK_ACCOUNTS.length == 0) {
			account = new String[] { "", "", "" };
		} else {
			account = TradeHelper.STOCK_ACCOUNTS[index];
		}
		return account;
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData cell, int selection,
								String[] field, String[] value) {
		// Fills the code from the clicked row's field 1036 and then selects an account by the
		// row's type. The selection stops at the first match whose third column is "1".
		mTradeStockFuzzyQueryView.clearEtCode();
		Hashtable<String, String> data = getmTradeData(selection);
		String code = data.get("1036");
		if (!TextUtils.isEmpty(code)) {
			mTradeStockFuzzyQueryView.setStockCode(code);
		}
		String acc = data.get("1021");
		int len = TradeHelper.STOCK_ACCOUNTS.length;
		for (int i = 0; i < len; i++) {
			if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(acc)) {
				String str = TradeHelper.STOCK_ACCOUNTS[i][2];
				if (str != null && str.equals("1")) {
					mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
					break;
				} else {
					mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// When the page is hidden, the fuzzy-search popup is dismissed so it does not stay over
		// other pages.
		if(!getUserVisibleHint()) {
			if(mTradeStockFuzzyQueryView != null) {
				mTradeStockFuzzyQueryView.dismissFuzzyPopWin();
			}
		}
	}

	// 获取查询价格
	public void sendQueryPrice() {
		// The request is stored so that its reply is recognised by identity. An empty code sends
		// nothing.
		if (mCode != null && !mCode.equals("")) {
			DataHolder dataHolder = TradeHelper
					.getDataHolder("11102")
					.setString("1003", Functions.nonNull(market))
					.setString("1036", mCode);
			TradePack[] request11 = new TradePack[] { new TradePack(
					dataHolder.getData()) };
			request_11102 = new TradeNioRequest(request11);
			registRequestListener(request_11102);
			sendRequest(request_11102,false);
		}
	}

	// 行情
	public void sendHqFromHq(boolean isNow) {
		// Nothing is requested before login.
		if(!TradeHelper.hasLogined()) {
			return;
		}
		if (mCode != null ) {
			String secid;
			// A market prefix from a search pick wins. Otherwise the id is built from the code and
			// account type str1021.
			if(Functions.nonNull(market).length() > 0) {
				secid = market + mCode;
			} else {
				secid = Functions.getCodeWithMarketCode(mCode, str1021);
			}
			WrapRequest[] dataRequests = new WrapRequest[1];
			dataRequests[0] = new WrapRequest(2939);
			dataRequests[0].writeString(secid);
			detailRequest = new NioRequest(dataRequests);
			registRequestListener(detailRequest);
			sendRequest(detailRequest, isNow);

			dataRequests = new WrapRequest[1];
			dataRequests[0] = new WrapRequest(2940);
			dataRequests[0].writeString(secid);
			depthRequest = new NioRequest(dataRequests);
			registRequestListener(depthRequest);
			// The depth request is registered for automatic resending every 5000 ms, which keeps
			// the ladder current.
			setAutoRequest(depthRequest);
			setAutoRequestPeriod(5000);
			sendRequest(depthRequest, isNow);
			startAutoRequestPeriod();
		}
	}

	public NioRequest detailRequest;
	public NioRequest depthRequest;


	//设置交易类型数据
	private void tradeTypeReset() {
		ArrayList<String> _datas = new ArrayList<>();
		// Names are listed in the same order as the ids that the order requests index, with
		// position 0 selected.
		String[] names = TradeHelper.getMarketPriceNamesForAccountType(ACCOUNT_TYPE);
		for (int i = 0; i < names.length; i++) {
			_datas.add(names[i]);
		}
		mSpWtfs.setDropDownListData(_datas, 0, false);
	}

	private boolean isBid() {
		// The five-level layout's visibility is the bid flag; changeView is the only place that
		// sets it.
		if(llFiveBuySell.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isCallAuction() {
		// Transfer code 67 is the one labelled as call auction in the detail reply.
		return transferType == 67;
	}

	private boolean isMarketOrder() {
		// A market order needs the bid layout and a method other than position 0.
		if(isBid() && mSpWtfs.getRealPosition() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void hideSoftKeyBoard() {
		// Sets the window mode and hides the system keyboard through the price field's window
		// token.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtPrice.getWindowToken(), 0);
	}

	private String [] getStockAccount(int position) {
		String [] account;
		// Same as getStockAccount() but for an explicit position. An empty table gives three empty
		// strings.
		if(TradeHelper.STOCK_ACCOUNTS.length == 0){
			account = new String[]{"", "",""};
		} else {
			account =  TradeHelper.STOCK_ACCOUNTS[position];
		}
		return account;
	}

	@Override
	public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockItem, boolean mIsListPosition) {
		mCode = Functions.getRealCode(stockItem.getCode());
		// The first two characters of a code longer than two become the market prefix used for the
		// quote id.
		if (stockItem.getCode().length() > 2) {
			market = stockItem.getCode().substring(0, 2);
		}
		sendQueryPrice();
	}

	@Override
	public void onTradeStockFuzzyWriteDown(String mCode) {
		// The parameter shadows the field, so the field is assigned through this.
		this.mCode = mCode;
		sendQueryPrice();
	}

	@Override
	public void onTradeStockFuzzyWriteUnDown() {
		// Resets the form, the appropriateness data and any pending requests so that no old
		// replies fill the cleared form.
		clearAllDataInCode();
		ApproriatenessManager.getInstance().clearData();
		clearRequest();//清除之前的查询请求
	}

	/**
	 * 根据类型和位数处理价格
	 */
	public String formatPrice(int data, int unit) {
		// Zero shows as "--". The sign is dropped, and the digits are padded to one more than
		// unit: 1234 with unit 2 gives "12.34", 5 with unit 2 gives "005" and then "0.05", and
		// unit 0 returns the digits unchanged.
		if (data == 0) {
			return "--";
		}
		String str = String.valueOf(Math.abs(data));
		while (str.length() <= unit) {
			str = "0" + str;
		}
		if (unit == 0) {
			return str;
		}
		str = str.substring(0, str.length() - unit) + "."
				+ str.substring(str.length() - unit);
		return str;
	}

	private int getPriceColor(int price, int closePrice){
		int color;
		// Above the close is red, equal is grey, and below uses the green resource.
		if (price > closePrice) {
			color = 0xFFFF0000;
		} else if (price == closePrice) {
			color = 0xFF888888;
		} else {
			color = getResources().getColor(R.color.dzh_green);
		}
		return color;
	}

	private void findViews(View view) {
		mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) view.findViewById(R.id.fuzzy_query_code);
		canNumTv = (TextView) view.findViewById(R.id.can_num_text);
		mAccountSpinner = (DropDownEditTextView) view.findViewById(R.id.account_spinner1);
		mBtnEntrust = (Button) view.findViewById(R.id.operate_btn);
		mLlZrfsCj = (LinearLayout) view.findViewById(R.id.ll_zrfs_cj);
		mTvZrfs = (TextView) view.findViewById(R.id.tv_zrfs);
		mTvCj = (TextView) view.findViewById(R.id.tv_cj);
		mEtPrice = (EditText) view.findViewById(R.id.stock_price_et);
		mTvDt = (TextView) view.findViewById(R.id.tv_dt);
		mOperateNumEt = (EditText) view.findViewById(R.id.stock_operate_et);
		mCanOperateNumTxt = (TextView) view.findViewById(R.id.can_num_value_text);
		mTvZt = (TextView) view.findViewById(R.id.tv_zt);

		mTvBuy1Name = (TextView) view.findViewById(R.id.tv_buy1_name);
		mTvBuy2Name = (TextView) view.findViewById(R.id.tv_buy2_name);
		mTvBuy3Name = (TextView) view.findViewById(R.id.tv_buy3_name);
		mTvSell1Name = (TextView) view.findViewById(R.id.tv_sell1_name);
		mTvSell2Name = (TextView) view.findViewById(R.id.tv_sell2_name);
		mTvSell3Name = (TextView) view.findViewById(R.id.tv_sell3_name);

		mBuyPriceTxt01 = (TextView) view.findViewById(R.id.buy01_price_text);
		mSellPriceTxt01 = (TextView) view.findViewById(R.id.sell01_price_text);
		mBuyPriceTxt02 = (TextView) view.findViewById(R.id.buy02_price_text);
		mSellPriceTxt02 = (TextView) view.findViewById(R.id.sell02_price_text);
		mBuyPriceTxt03 = (TextView) view.findViewById(R.id.buy03_price_text);
		mSellPriceTxt03 = (TextView) view.findViewById(R.id.sell03_price_text);

		mBuyNumTxt01 = (TextView) view.findViewById(R.id.buy01_num_text);
		mBuyNumTxt02 = (TextView) view.findViewById(R.id.buy02_num_text);
		mBuyNumTxt03 = (TextView) view.findViewById(R.id.buy03_num_text);
		mSellNumTxt01 = (TextView) view.findViewById(R.id.sell01_num_text);
		mSellNumTxt02 = (TextView) view.findViewById(R.id.sell02_num_text);
		mSellNumTxt03 = (TextView) view.findViewById(R.id.sell03_num_text);

		mTvZxcjc = (TextView) view.findViewById(R.id.tv_zxcjj);
		mTvCkcjc = (TextView) view.findViewById(R.id.tv_ckcjj);

		mPlusNumBtn = (ImageView) view.findViewById(R.id.num_plus_btn);
		mAddNumBtn = (ImageView) view.findViewById(R.id.num_add_btn);
		mPlusPriceBtn = (ImageView) view.findViewById(R.id.price_plus_btn);
		mAddPriceBtn = (ImageView) view.findViewById(R.id.price_add_btn);
		mLlBuy1 = (LinearLayout) view.findViewById(R.id.buy_1);
		mLlBuy2 = (LinearLayout) view.findViewById(R.id.buy_2);
		mLlBuy3 = (LinearLayout) view.findViewById(R.id.buy_3);
		mLlSell1 = (LinearLayout) view.findViewById(R.id.sall_1);
		mLlSell2 = (LinearLayout) view.findViewById(R.id.sall_2);
		mLlSell3 = (LinearLayout) view.findViewById(R.id.sall_3);
		mLlCkcjj = (LinearLayout) view.findViewById(R.id.ll_ckcjc);
		mLlZxcjj = (LinearLayout) view.findViewById(R.id.ll_zxcjj);

		mLlContent2 = (LinearLayout) view.findViewById(R.id.five_buyorsell);
		llPriceFrame = (LinearLayout) view.findViewById(R.id.ll_price);
		llCountFrame = (LinearLayout) view.findViewById(R.id.ll_count);
		// 框的颜色
		mLlContent3 = (LinearLayout) view.findViewById(R.id.ll_content3);

		// 增加委托方式选择框
		mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf);
        // These views and the order-method box are looked up on mRootView rather than on the
        // inflated view.
        buySellFiveWidget = (BuySellFiveWidget) mRootView.findViewById(R.id.bsfw);
        llFiveBuySell = mRootView.findViewById(R.id.llFiveBuySell);
        llThreeBuySell = mRootView.findViewById(R.id.llThreeBuySell);
	}

}
