/*
 * Drives an order-entry screen for buying or selling on a chosen stock account. The user picks an
 * account and a code, gets a five-level quote and limit prices, enters price and quantity,
 * confirms in a dialog and submits. All network replies arrive in handleResponse: quote packets
 * are told apart by protocol number (2939, 2940), and trade replies by comparing the request with
 * the last stored trade request of each kind (11102 lookup, 12124 allowed quantity, 12526 order).
 * Two background loops share fields with the screen: PriceheartThread counts 500 ms ticks and
 * raises flags, and UpdateThread polls those flags every 100 ms through update() to resend the
 * quantity query or refresh the quote. A successful lookup must come before the quote request,
 * because it sets the account type, decimals and default price that later steps read. The screen
 * id passed in the arguments, 0 to 3, selects buy (0, 2) or sell (1, 3) wording, colours, entrust
 * codes and refresh period.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Also acts as the listener for appropriateness checks and for the fuzzy code search, so both
 * report back through the callback methods below rather than through return values.
 */
public class ThreeTradeEntrust extends TradeTableBaseFragment implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    /**
     * Action ids are stored in mCurrAction just before a request goes out, so netException can
     * choose a prompt that fits the request that failed; -1 (ACTION_NONE) means nothing is
     * pending.
     */
    private static final int ACTION_DEALCOUNT = 11110;
    private static final int ACTION_ENTRUST = 11116;
    private static final int ACTION_NONE = -1;
    private static final int ACTION_QUERYPRICE = 11102;
    private static final int ACTION_THREETRADENEW = 12526;
    /**
     * Selected row of TradeHelper.STOCK_ACCOUNTS. Index 0 is the account type, sent as "1021" and
     * matched against lookup replies; index 1 is the account, sent as "1019" and matched against
     * saccount; index 2 is a flag where "1" marks the preferred row of a type.
     */
    private String[] account;
    private DropDownEditTextView mAccountSpinner;
    private ImageView mAddNumBtn;
    private ImageView mAddPriceBtn;
    /**
     * Allowed quantity as text from the last 12124 reply; it is empty when unknown, and reckon()
     * then treats it as zero.
     */
    private String mAvaCount;
    private TextView mBuyNumTxt01;
    private TextView mBuyNumTxt02;
    private TextView mBuyNumTxt03;
    private TextView mBuyNumTxt04;
    private TextView mBuyNumTxt05;
    private TextView mBuyPriceTxt01;
    private TextView mBuyPriceTxt02;
    private TextView mBuyPriceTxt03;
    private TextView mBuyPriceTxt04;
    private TextView mBuyPriceTxt05;
    private TextView mCanOperateNumTxt;
    private DzhHeader mCustomTitle;
    private KeyboardQuantityUtil mKeyboard;
    private LinearLayout mLlZj;
    /**
     * Two-character prefix cut from a fuzzy-search result. It is null for a typed code, and
     * sendHqFromHq then builds the prefix from the code and str1021 instead.
     */
    private String mMarketCode;
    private EditText mOperateNumEt;
    private ImageView mPlusNumBtn;
    private ImageView mPlusPriceBtn;
    private EditText mPriceEt;
    private TextView mSellNumTxt01;
    private TextView mSellNumTxt02;
    private TextView mSellNumTxt03;
    private TextView mSellNumTxt04;
    private TextView mSellNumTxt05;
    private TextView mSellPriceTxt01;
    private TextView mSellPriceTxt02;
    private TextView mSellPriceTxt03;
    private TextView mSellPriceTxt04;
    private TextView mSellPriceTxt05;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private TextView mTvDt;
    private TextView mTvZj;
    private TextView mTvZt;
    private Button opearteBtn;
    /**
     * Last quote request; it is replaced on every sendHqFromHq call and registered for replies
     * there.
     */
    public NioRequest hqRequest;
    private LinearLayout llBuy1;
    private LinearLayout llBuy2;
    private LinearLayout llBuy3;
    private LinearLayout llBuy4;
    private LinearLayout llBuy5;
    private LinearLayout llContent2;
    private LinearLayout llCount;
    private LinearLayout llNewest;
    private LinearLayout llPrice;
    private LinearLayout llSell1;
    private LinearLayout llSell2;
    private LinearLayout llSell3;
    private LinearLayout llSell4;
    private LinearLayout llSell5;
    /**
     * Latest price text from the 2940 reply, formatted with priceDecimals; null until a quote
     * arrives or after the stock is cleared.
     */
    private String price_zx;
    private String realname;
    /**
     * Account type from the last supported 11102 lookup. It drives the unsupported-stock check in
     * the 2939 branch and the market prefix in sendHqFromHq.
     */
    private String str1021;
    /**
     * Reference integer price from the 2939 reply, at the same scale as the depth prices; those
     * above it show red, equal gray, below green.
     */
    private int price_zs;
    /**
     * Number of implied decimals in the quote integers; 0 until a 2939 reply arrives for the
     * current code.
     */
    private int priceDecimals;
    /**
     * Code currently being traded, without market prefix; empty when no stock is chosen, which
     * makes the +/- buttons do nothing.
     */
    private String code = "";
    private int color_2 = -1;
    /**
     * Fallback price: first the value passed in the arguments, later the lookup or quote price.
     * sendDealCount uses it whenever the price box is empty.
     */
    private String price = "";
    private String scode = null;
    private String saccount = null;
    private boolean priceEdited = false;
    /**
     * Set by the price watcher on an edit while onlyone is 0; update() then sends one quantity
     * query at once and clears it, skipping the usual typing pause.
     */
    private boolean boolentrust = false;
    /**
     * Funds from which the price buttons and the Done key derive an allowed quantity in round lots
     * of 100; those derivations run only while it is above zero.
     */
    private double myMoney = 0.0d;
    /**
     * Button label and allowed-quantity caption, both chosen in initData from type and used in
     * prompts, the confirm title and the caption text.
     */
    private String mOperateType = "";
    private String mCanOperateType = "";
    /**
     * Screen id from the arguments: 0 and 2 are buy screens, 1 and 3 sell screens. It also selects
     * the entrust codes, the appropriateness argument and the quote refresh period.
     */
    private int type;
    private String mTitleString = null;
    private int mCurrAction = -1;
    /**
     * Price decimals used by the +/- price buttons: 2 by default, taken from the 2939 reply in
     * market-server mode or from lookup field "3801" otherwise, and -1 when that field is missing
     * or not a number.
     */
    private int mDecimalNum = 2;
    private PriceheartThread priceheartThread;
    /**
     * price_data1 holds the latest price text and price_data2 the text last used for a quantity
     * query; PriceheartThread fires a query only when they differ, so an unchanged price is not
     * resent.
     */
    private String price_data1 = "";
    private String price_data2 = "";
    /**
     * Format pattern with as many decimals as the last auto-filled price; the price buttons use it
     * when mDecimalNum is neither 2 nor 3.
     */
    private String strFormat = "0.00";
    /**
     * True once a 2939 reply has been parsed for the current code; later quote refreshes then ask
     * only for 2940.
     */
    private boolean isGetStaticData = false;
    /**
     * Set in initData when the build flag equals 8661. Quote replies then supply decimals, limit
     * prices and the default price, and a typed code is not looked up.
     */
    private boolean isMarketOnlyMarketServer = false;
    /**
     * True when the arguments mark this screen as the BJS variant; it reverses which stocks are
     * refused and enables the account label swap.
     */
    private boolean mIsBjsScreen = false;
    /**
     * Ends PriceheartThread's loop; set in onDestroy.
     */
    private boolean isStopPriceTask = false;
    /**
     * Last request of each trade kind. handleResponse compares replies with these by identity, so
     * a reply to an older request of the same kind is ignored once a newer request has replaced
     * the field.
     */
    private TradeNioRequest request_11102 = null;
    private TradeNioRequest request_12124 = null;
    private TradeNioRequest request_12526 = null;
    /**
     * Counts automatic price fills. While it is 0 the price box may still be filled from a quote
     * or lookup, and an edit sends the quantity query at once instead of after the pause.
     */
    private int onlyone = 0;
    private UpdateThread updateThread;

    @Override
    public void onContentChange(CharSequence s) {
    }

    /**
     * Order matters: findViews binds the widgets that initData and the rest touch, initData sets
     * type and the labels registerListener uses for button text and colours, and initKeyBoard
     * needs the quantity box. When the arguments carried a code, it is filled in with the passed
     * price and looked up at once.
     */
    @Override
    public void initView() {
        View view = this.mLayoutInflater.inflate(R.layout.three_trade_entrust, null);
        setTradeContentView(view);
        findViews(view);
        initData();
        initKeyBoard();
        registerListener();
        clearAllData();
        // Setting the price text here fires the price watcher, which with onlyone still 0 asks
        // update() for an immediate quantity query once the code is six characters.
        if (this.scode != null) {
            this.mTradeStockFuzzyQueryView.setStockCode(this.scode);
            this.code = this.scode;
            this.mPriceEt.setText(this.price);
            sendQueryPrice();
        }
    }

    /**
     * Clears only the code box in the search view; the quote, price and quantity fields are reset
     * in clearAllDataInCode.
     */
    private void clearAllData() {
        this.mTradeStockFuzzyQueryView.clearEtCode();
    }

    /**
     * Returns the screen to its no-stock state.
     */
    private void clearAllDataInCode() {
        KeyboardQuantityUtil keyboardQuantityUtil = this.mKeyboard;
        // Resets the keyboard's cap so a quantity limit from the previous stock does not carry
        // over to the next one.
        if (keyboardQuantityUtil != null) {
            keyboardQuantityUtil.setAvailableNumber(0);
        }
        this.code = "";
        this.mMarketCode = null;
        this.mPriceEt.setText("");
        this.mOperateNumEt.setText("");
        this.mCanOperateNumTxt.setText(this.mCanOperateType + "--股");
        this.mAvaCount = "";
        this.mTvDt.setText("--");
        this.mTvZt.setText("--");
        this.mBuyPriceTxt01.setText("--");
        this.mBuyPriceTxt01.setTextColor(Color.BLACK);
        this.mSellPriceTxt01.setText("--");
        this.mSellPriceTxt01.setTextColor(Color.BLACK);
        this.mBuyPriceTxt02.setText("--");
        this.mBuyPriceTxt02.setTextColor(Color.BLACK);
        this.mSellPriceTxt02.setText("--");
        this.mSellPriceTxt02.setTextColor(Color.BLACK);
        this.mBuyPriceTxt03.setText("--");
        this.mBuyPriceTxt03.setTextColor(Color.BLACK);
        this.mSellPriceTxt03.setText("--");
        this.mSellPriceTxt03.setTextColor(Color.BLACK);
        this.mBuyPriceTxt04.setText("--");
        this.mBuyPriceTxt04.setTextColor(Color.BLACK);
        this.mSellPriceTxt04.setText("--");
        this.mSellPriceTxt04.setTextColor(Color.BLACK);
        this.mBuyPriceTxt05.setText("--");
        this.mBuyPriceTxt05.setTextColor(Color.BLACK);
        this.mSellPriceTxt05.setText("--");
        this.mSellPriceTxt05.setTextColor(Color.BLACK);
        this.mBuyNumTxt01.setText("--");
        this.mBuyNumTxt01.setTextColor(Color.BLACK);
        this.mBuyNumTxt02.setText("--");
        this.mBuyNumTxt02.setTextColor(Color.BLACK);
        this.mBuyNumTxt03.setText("--");
        this.mBuyNumTxt03.setTextColor(Color.BLACK);
        this.mBuyNumTxt04.setText("--");
        this.mBuyNumTxt04.setTextColor(Color.BLACK);
        this.mBuyNumTxt05.setText("--");
        this.mBuyNumTxt05.setTextColor(Color.BLACK);
        this.mSellNumTxt01.setText("--");
        this.mSellNumTxt01.setTextColor(Color.BLACK);
        this.mSellNumTxt02.setText("--");
        this.mSellNumTxt02.setTextColor(Color.BLACK);
        this.mSellNumTxt03.setText("--");
        this.mSellNumTxt03.setTextColor(Color.BLACK);
        this.mSellNumTxt04.setText("--");
        this.mSellNumTxt04.setTextColor(Color.BLACK);
        this.mSellNumTxt05.setText("--");
        this.mSellNumTxt05.setTextColor(Color.BLACK);
        // Dropping the static flag and reference values makes the next quote request ask for 2939
        // again, so the new code gets its own decimals and limits.
        this.isGetStaticData = false;
        this.price_zx = null;
        this.priceDecimals = 0;
        this.price_zs = 0;
        this.mTvZj.setText("--");
        this.mTvZj.setTextColor(Color.GRAY);
        // On the BJS screen, when the service does not report the account type, the label swapped
        // in for a BJ stock in handleResponse is swapped back.
        if (this.mIsBjsScreen && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
            this.mAccountSpinner.replaceDataListContent("京A", "股转A");
        }
    }

    /**
     * Binds every widget of three_trade_entrust. The fields keep the layout's ids: the "Plus"
     * buttons subtract and the "Add" buttons add.
     */
    private void findViews(View view) {
        this.mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) view.findViewById(R.id.tradestock_fuzzyquery);
        this.mAccountSpinner = (DropDownEditTextView) view.findViewById(R.id.account_spinner1);
        this.opearteBtn = (Button) view.findViewById(R.id.operate_btn);
        this.mPriceEt = (EditText) view.findViewById(R.id.stock_price_et);
        this.mTvDt = (TextView) view.findViewById(R.id.tv_dt);
        this.mOperateNumEt = (EditText) view.findViewById(R.id.stock_operate_et);
        this.mCanOperateNumTxt = (TextView) view.findViewById(R.id.can_num_value_text);
        this.mTvZt = (TextView) view.findViewById(R.id.tv_zt);
        this.mLlZj = (LinearLayout) view.findViewById(R.id.ll_zj);
        this.mTvZj = (TextView) view.findViewById(R.id.tv_zj);
        this.mBuyPriceTxt01 = (TextView) view.findViewById(R.id.buy01_price_text);
        this.mSellPriceTxt01 = (TextView) view.findViewById(R.id.sell01_price_text);
        this.mBuyPriceTxt02 = (TextView) view.findViewById(R.id.buy02_price_text);
        this.mSellPriceTxt02 = (TextView) view.findViewById(R.id.sell02_price_text);
        this.mBuyPriceTxt03 = (TextView) view.findViewById(R.id.buy03_price_text);
        this.mSellPriceTxt03 = (TextView) view.findViewById(R.id.sell03_price_text);
        this.mBuyPriceTxt04 = (TextView) view.findViewById(R.id.buy04_price_text);
        this.mSellPriceTxt04 = (TextView) view.findViewById(R.id.sell04_price_text);
        this.mBuyPriceTxt05 = (TextView) view.findViewById(R.id.buy05_price_text);
        this.mSellPriceTxt05 = (TextView) view.findViewById(R.id.sell05_price_text);
        this.mBuyNumTxt01 = (TextView) view.findViewById(R.id.buy01_num_text);
        this.mBuyNumTxt02 = (TextView) view.findViewById(R.id.buy02_num_text);
        this.mBuyNumTxt03 = (TextView) view.findViewById(R.id.buy03_num_text);
        this.mBuyNumTxt04 = (TextView) view.findViewById(R.id.buy04_num_text);
        this.mBuyNumTxt05 = (TextView) view.findViewById(R.id.buy05_num_text);
        this.mSellNumTxt01 = (TextView) view.findViewById(R.id.sell01_num_text);
        this.mSellNumTxt02 = (TextView) view.findViewById(R.id.sell02_num_text);
        this.mSellNumTxt03 = (TextView) view.findViewById(R.id.sell03_num_text);
        this.mSellNumTxt04 = (TextView) view.findViewById(R.id.sell04_num_text);
        this.mSellNumTxt05 = (TextView) view.findViewById(R.id.sell05_num_text);
        this.mPlusNumBtn = (ImageView) view.findViewById(R.id.num_plus_btn);
        this.mAddNumBtn = (ImageView) view.findViewById(R.id.num_add_btn);
        this.mPlusPriceBtn = (ImageView) view.findViewById(R.id.price_plus_btn);
        this.mAddPriceBtn = (ImageView) view.findViewById(R.id.price_add_btn);
        this.llBuy1 = (LinearLayout) view.findViewById(R.id.buy_1);
        this.llBuy2 = (LinearLayout) view.findViewById(R.id.buy_2);
        this.llBuy3 = (LinearLayout) view.findViewById(R.id.buy_3);
        this.llBuy4 = (LinearLayout) view.findViewById(R.id.buy_4);
        this.llBuy5 = (LinearLayout) view.findViewById(R.id.buy_5);
        this.llSell1 = (LinearLayout) view.findViewById(R.id.sall_1);
        this.llSell2 = (LinearLayout) view.findViewById(R.id.sall_2);
        this.llSell3 = (LinearLayout) view.findViewById(R.id.sall_3);
        this.llSell4 = (LinearLayout) view.findViewById(R.id.sall_4);
        this.llSell5 = (LinearLayout) view.findViewById(R.id.sall_5);
        this.llNewest = (LinearLayout) view.findViewById(R.id.zuixin_1);
        this.llContent2 = (LinearLayout) view.findViewById(R.id.five_buyorsell);
        this.llPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        this.llCount = (LinearLayout) view.findViewById(R.id.ll_count);
    }

    /**
     * Compares two raw integers at the same scale, so no decimal conversion is needed; 1250
     * against 1200 gives red, 1200 gives gray, 1150 gives the green resource.
     */
    private int getPriceColor(int price, int zstPrice) {
        if (price > zstPrice) {
            return Color.RED;
        }
        if (price == zstPrice) {
            return Color.GRAY;
        }
        return getResources().getColor(R.color.dzh_green);
    }

    /**
     * Returns the account row at the spinner's current position; with no accounts it returns three
     * empty strings, which the operate button reports as having no account.
     */
    private String[] getStockAccount() {
        int pos = this.mAccountSpinner.getSelectedItemPosition();
        if (TradeHelper.STOCK_ACCOUNTS.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeHelper.STOCK_ACCOUNTS[pos];
    }

    /**
     * Reads the arguments, starts both background loops and derives the labels from type. A fresh
     * PriceheartThread starts with pricego false, so it is started on every call.
     */
    private void initData() {
        Bundle b = getArguments();
        if (b != null) {
            this.type = b.getInt("screenId");
            this.scode = b.getString("scode");
            this.price = b.getString("price");
            this.saccount = b.getString("saccount");
            this.mTitleString = b.getString("name");
            this.mIsBjsScreen = b.getBoolean("bjs_type");
        }
        // The 8661 flag switches the screen to taking its price data from the quote server.
        if (8661 == DzhConstCustom.getFlag()) {
            this.isMarketOnlyMarketServer = true;
        }
        this.priceheartThread = new PriceheartThread();
        if (!this.priceheartThread.pricego) {
            this.priceheartThread.start();
        }
        this.updateThread = new UpdateThread();
        this.updateThread.isUpdate = true;
        this.updateThread.start();
        if (this.type == 2 || this.type == 0) {
            this.mOperateType = "买入";
            this.mCanOperateType = "最多可买";
        } else {
            this.mOperateType = "卖出";
            this.mCanOperateType = "最多可卖";
        }
        // Shows the latest-price row only when the feature switch is on; the 2940 branch fills
        // mTvZj either way.
        if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
            this.mLlZj.setVisibility(View.VISIBLE);
        } else {
            this.mLlZj.setVisibility(View.GONE);
        }
        this.mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
    }

    private void initKeyBoard() {
        // The keyboard attaches to this page's own view, which holds the trade content.
        View view = mRootView;
        this.mKeyboard = new KeyboardQuantityUtil(view, getActivity(), this.mOperateNumEt, view.findViewById(R.id.trade_content_base));
    }

    /**
     * Shows the order fields for confirmation, with reckon()'s warning as body text. On confirm,
     * buy screens with the appropriateness feature on first run a fresh check through
     * ApproriatenessManager, whose success callback sends the order with approver text; any other
     * case sends the order straight away with none.
     */
    private void isConfirmThreeNew() {
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("股东账号:", this.mAccountSpinner.getCurrentItem());
        dialogModel.add("股票名称:", this.mTradeStockFuzzyQueryView.getStockName());
        dialogModel.add("股票代码:", this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
        dialogModel.add("委托数量:", this.mOperateNumEt.getText().toString());
        dialogModel.add("委托价格:", this.mPriceEt.getText().toString());
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(this.mOperateType + "确认");
        baseDialog.setTableContent(dialogModel.getTableList());
        baseDialog.setContent(reckon());
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // The manager's earlier data is cleared so the check runs against this order's
                // code and account.
                if ((ThreeTradeEntrust.this.type == 0 || ThreeTradeEntrust.this.type == 2) && DzhConstCustom.isSupportNewAppropriateness()) {
                    ApproriatenessManager.getInstance().clearData();
                    // The string arguments are fixed values passed as shown; only the choice
                    // between "21" and "22" depends on the screen, id 0 giving "21".
                    ApproriatenessManager.getInstance().judgeApproriateness(ThreeTradeEntrust.this.getActivity(), ThreeTradeEntrust.this, ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), ThreeTradeEntrust.this.account[0], ThreeTradeEntrust.this.account[1], "11", ThreeTradeEntrust.this.type == 0 ? "21" : "22", "0");
                    return;
                }
                ThreeTradeEntrust.this.sendThreeTradeNew(null);
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    /**
     * Subtracts with BigDecimal on the decimal strings, so "1.10" minus "0.01" gives "1.09"
     * without binary rounding; a string that is not a number throws NumberFormatException.
     */
    private String minusCal(String minuend, String subtrahend) {
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).toString();
    }

    /**
     * Posts the prompt to the UI thread so it can be called from whatever thread reports the
     * network failure.
     */
    private void prmptExecption(final String prompt) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ThreeTradeEntrust.this.promptTrade(prompt);
            }
        });
    }

    /**
     * Returns a warning when the entered quantity exceeds the allowed quantity, otherwise an empty
     * string. An empty allowed count counts as 0, so before any 12124 reply every positive
     * quantity warns; quantity 1500 against "1000" gives the warning, 800 gives none.
     */
    private String reckon() {
        StringBuffer stringBuffer = new StringBuffer();
        boolean showTips = false;
        double dealNum = this.mOperateNumEt.getText().toString().equals("") ? 0.0d : BaseFuction.getTransStrToDouble(this.mOperateNumEt.getText().toString());
        double aviCount = 0.0d;
        if (!this.mAvaCount.equals("")) {
            aviCount = BaseFuction.getTransStrToDouble(this.mAvaCount);
        }
        if (dealNum > aviCount) {
            stringBuffer.append(this.mOperateType + "的数量大于最大" + this.mCanOperateType + "，\n");
            showTips = true;
        }
        if (showTips) {
            stringBuffer.append("交易可能不会成功。");
        }
        return stringBuffer.toString();
    }

    /**
     * Ticks every 500 ms and only raises flags; update(), run by UpdateThread, does the sending
     * and resets the counters. The price watcher on the UI side resets pricecount and sets
     * pricego.
     */
    public class PriceheartThread extends Thread {
        public boolean isMarketSend = false;
        public int marketCount = 0;
        public boolean pricego = false;
        public int pricecount = 0;
        public boolean pricesend = false;

        @Override
        public void run() {
            while (!ThreeTradeEntrust.this.isStopPriceTask) {
                // pricecount is reset to 0 by each price edit, so reaching exactly 4 means about
                // two seconds without typing. The text is then copied to price_data2 so the same
                // price is not queried twice. Past 4 the check cannot fire again until another
                // edit resets the count.
                if (this.pricego && this.pricecount == 4 && !ThreeTradeEntrust.this.price_data1.equals(ThreeTradeEntrust.this.price_data2)) {
                    this.pricesend = true;
                    ThreeTradeEntrust.this.price_data2 = ThreeTradeEntrust.this.price_data1;
                }
                // Quote refresh period: marketCount 10, about 5 s, for screen ids 0 and 1, and 24,
                // about 12 s, for ids 2 and 3. The count is reset by update() and by sendHqFromHq
                // after each request.
                if (ThreeTradeEntrust.this.type == 0 || ThreeTradeEntrust.this.type == 1) {
                    if (this.marketCount == 10) {
                        this.isMarketSend = true;
                    }
                } else if ((ThreeTradeEntrust.this.type == 2 || ThreeTradeEntrust.this.type == 3) && this.marketCount == 24) {
                    this.isMarketSend = true;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.pricecount++;
                this.marketCount++;
            }
        }
    }

    /**
     * Reached after a passed check; the approver text goes into the order request as field "6225".
     */
    @Override
    public void approriatenessSuccess(String approver) {
        sendThreeTradeNew(approver);
    }

    /**
     * Reports an interrupted check; the entered order is kept so the user can try again.
     */
    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    /**
     * A blocked order clears the code box so the user starts over with a fresh stock; a null
     * message shows no prompt.
     */
    @Override
    public void approriatenessFailByError(String error) {
        if (error != null) {
            promptTrade(error);
        }
        clearAllData();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    /**
     * Colours a table row by the sign of its "1064" value: positive gives red, zero or missing
     * gives black, negative gives the blue resource.
     */
    @Override
    public int handleColors(DataHolder dataHolder, int i, int curCol) {
        String s = dataHolder.getString(i, "1064");
        if (s != null && Double.parseDouble(s) > 0.0d) {
            return Color.RED;
        }
        if (s == null || Double.parseDouble(s) >= 0.0d) {
            return Color.BLACK;
        }
        return getResources().getColor(R.color.bule_color);
    }

    /**
     * Quote replies are NioResponse packets told apart by protocol number, and each quote branch
     * returns after handling its packet. Trade replies are TradeNioResponse packets told apart by
     * which stored request they answer.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response != null) {
            if (response instanceof NioResponse) {
                NioResponse.ResponseData data = ((NioResponse) response).getData();
                if (data != null) {
                    if (data.protocolType == 2939) {
                        // A reply that arrives after the code box was cleared belongs to a stock
                        // no longer shown and is dropped.
                        if (TextUtils.isEmpty(this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
                            return;
                        }
                        if (data.data != null && data.data.length > 0) {
                            // Fields must be read in wire order even when unused, since each read
                            // advances the position; removing a skipped read would shift every
                            // later value.
                            ParseResponse response_data = new ParseResponse(data.data);
                            String returnCode = response_data.readString();
                            this.realname = response_data.readString();
                            response_data.readByte();
                            this.priceDecimals = response_data.readByte();
                            response_data.readShort();
                            this.price_zs = response_data.readInt();
                            int zt_price = response_data.readInt();
                            int dt_price = response_data.readInt();
                            // fields not used on this screen
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readByte();
                            response_data.readInt();
                            // Only this last byte is used among the trailing fields; it feeds both
                            // the label swap and the unsupported-stock check.
                            int sgcc = response_data.readByte();
                            response_data.close();
                            // A stock reported with sgcc 3 or a code beginning "BJ" swaps the
                            // account label on the BJS screen, when the service does not report
                            // the account type itself.
                            if ((sgcc == 3 || returnCode.startsWith("BJ")) && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService() && this.mIsBjsScreen) {
                                this.mAccountSpinner.replaceDataListContent("股转A", "京A");
                            }
                            this.mTradeStockFuzzyQueryView.setStockName(this.realname);
                            // In market-server mode the quote is the source of decimals and limit
                            // prices; otherwise the 11102 lookup has already set them.
                            if (this.isMarketOnlyMarketServer) {
                                this.mDecimalNum = this.priceDecimals;
                                this.mTvZt.setText(formatPrice(zt_price, this.priceDecimals));
                                this.mTvDt.setText(formatPrice(dt_price, this.priceDecimals));
                            }
                            // From here on refreshes ask only for 2940 until clearAllDataInCode
                            // resets this flag.
                            this.isGetStaticData = true;
                            // Outside the 8661 build the screen refuses stocks of the other kind:
                            // the regular screen refuses account type "23", sgcc 3 or a "BJ" code,
                            // and the BJS screen refuses a code starting "SO" that shows none of
                            // those marks.
                            if (DzhConstCustom.getFlag() != 8661) {
                                if (!this.mIsBjsScreen && (Functions.nonNull(this.str1021).equals("23") || sgcc == 3 || returnCode.startsWith("BJ"))) {
                                    showUnsupportedDialog();
                                } else if (this.mIsBjsScreen && !Functions.nonNull(this.str1021).equals("23") && !returnCode.startsWith("BJ") && returnCode.startsWith("SO") && sgcc != 3) {
                                    showUnsupportedDialog();
                                }
                            }
                        }
                        return;
                    } else if (data.protocolType == 2940) {
                        if (data.data != null && data.data.length > 0) {
                            ParseResponse response_data = new ParseResponse(data.data);
                            // When _byte2 equals 1 the packet carries three more ints before the
                            // depth list; reading past them keeps the following short values
                            // aligned.
                            int _byte2 = response_data.readByte();
                            int xjce = response_data.readInt();
                            // fields not used on this screen
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readInt();
                            response_data.readInt();
                            if (_byte2 == 1) {
                                response_data.readInt();
                                response_data.readInt();
                                response_data.readInt();
                            }
                            response_data.readShort();
                            // count entries follow, each a price then a volume. Index 0 fills sell
                            // row 5 and index count/2-1 sell row 1; index count/2 fills buy row 1
                            // and the indexes after it the lower buy rows.
                            int count = response_data.readShort();
                            String[] jgstr = new String[count];
                            String[] slstr = new String[count];
                            int[] colArr = new int[count];
                            // Prices are formatted and coloured while reading, all at
                            // priceDecimals and against price_zs from the last 2939 reply.
                            for (int i = 0; i < count; i++) {
                                int jg = response_data.readInt();
                                slstr[i] = "" + response_data.readInt();
                                jgstr[i] = formatPrice(jg, this.priceDecimals);
                                colArr[i] = getPriceColor(jg, this.price_zs);
                            }
                            response_data.close();
                            // Depth is written only while a code is shown, so a late reply does
                            // not refill a cleared screen.
                            if (this.code != null && !TextUtils.isEmpty(this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString())) {
                                // Mapping for count 10: i=0 puts index 4 in sell 1 and index 5 in
                                // buy 1, and i=4 puts index 0 in sell 5 and index 9 in buy 5. The
                                // screen has five rows per side, so entries beyond ten are
                                // dropped, an odd count leaves its last entry unused, and count 0
                                // leaves the rows as they were.
                                for (int i = 0; i < count / 2; i++) {
                                    if (i == 0) {
                                        this.mSellPriceTxt01.setText(jgstr[(count / 2) - 1]);
                                        this.mSellNumTxt01.setText(slstr[(count / 2) - 1]);
                                        this.mSellPriceTxt01.setTextColor(colArr[(count / 2) - 1]);
                                        this.mBuyPriceTxt01.setText(jgstr[(count / 2) + 0]);
                                        this.mBuyNumTxt01.setText(slstr[(count / 2) + 0]);
                                        this.mBuyPriceTxt01.setTextColor(colArr[(count / 2) + 0]);
                                    } else if (i == 1) {
                                        this.mSellPriceTxt02.setText(jgstr[((count / 2) - 1) - i]);
                                        this.mSellNumTxt02.setText(slstr[((count / 2) - 1) - i]);
                                        this.mSellPriceTxt02.setTextColor(colArr[((count / 2) - 1) - i]);
                                        this.mBuyPriceTxt02.setText(jgstr[(count / 2) + i]);
                                        this.mBuyNumTxt02.setText(slstr[(count / 2) + i]);
                                        this.mBuyPriceTxt02.setTextColor(colArr[(count / 2) + i]);
                                    } else if (i == 2) {
                                        this.mSellPriceTxt03.setText(jgstr[((count / 2) - 1) - i]);
                                        this.mSellNumTxt03.setText(slstr[((count / 2) - 1) - i]);
                                        this.mSellPriceTxt03.setTextColor(colArr[((count / 2) - 1) - i]);
                                        this.mBuyPriceTxt03.setText(jgstr[(count / 2) + i]);
                                        this.mBuyNumTxt03.setText(slstr[(count / 2) + i]);
                                        this.mBuyPriceTxt03.setTextColor(colArr[(count / 2) + i]);
                                    } else if (i == 3) {
                                        this.mSellPriceTxt04.setText(jgstr[((count / 2) - 1) - i]);
                                        this.mSellNumTxt04.setText(slstr[((count / 2) - 1) - i]);
                                        this.mSellPriceTxt04.setTextColor(colArr[((count / 2) - 1) - i]);
                                        this.mBuyPriceTxt04.setText(jgstr[(count / 2) + i]);
                                        this.mBuyNumTxt04.setText(slstr[(count / 2) + i]);
                                        this.mBuyPriceTxt04.setTextColor(colArr[(count / 2) + i]);
                                    } else if (i == 4) {
                                        this.mSellPriceTxt05.setText(jgstr[((count / 2) - 1) - i]);
                                        this.mSellNumTxt05.setText(slstr[((count / 2) - 1) - i]);
                                        this.mSellPriceTxt05.setTextColor(colArr[((count / 2) - 1) - i]);
                                        this.mBuyPriceTxt05.setText(jgstr[(count / 2) + i]);
                                        this.mBuyNumTxt05.setText(slstr[(count / 2) + i]);
                                        this.mBuyPriceTxt05.setTextColor(colArr[(count / 2) + i]);
                                    }
                                }
                                // The latest price is coloured against price_zs in the same way as
                                // the depth prices.
                                this.price_zx = formatPrice(xjce, this.priceDecimals);
                                this.mTvZj.setText(this.price_zx);
                                this.mTvZj.setTextColor(getPriceColor(xjce, this.price_zs));
                                // In market-server mode the latest price also becomes the fallback
                                // price for the quantity query.
                                if (this.isMarketOnlyMarketServer) {
                                    this.price = this.price_zx;
                                    // Fills the price box only while it is empty, priceEdited is
                                    // false and onlyone is 0; onlyone is then incremented, so once
                                    // a fill has happened later refreshes leave the price alone.
                                    if (!this.priceEdited && this.onlyone == 0 && this.mPriceEt.getText().toString().length() == 0) {
                                        String buyPrice01 = TradeHelper.trimPrice(this.mBuyPriceTxt01.getText().toString(), this.priceDecimals);
                                        String sellPrice01 = TradeHelper.trimPrice(this.mSellPriceTxt01.getText().toString(), this.priceDecimals);
                                        String use_price = TradeHelper.getDefaultPrice2(this.mOperateType, buyPrice01, sellPrice01, this.price_zx, formatPrice(this.price_zs, this.priceDecimals));
                                        // strFormat takes as many decimals as the chosen price:
                                        // "12.345" has its dot at index 2, so 6-2-1 gives 3 and
                                        // "0.000"; a price without a dot, or with the dot at index
                                        // 0, falls back to "0.00".
                                        int dot_index = use_price.indexOf(".");
                                        if (dot_index > 0) {
                                            int data_length = (use_price.length() - dot_index) - 1;
                                            if (data_length > 0) {
                                                this.strFormat = "0.";
                                                for (int i = 0; i < data_length; i++) {
                                                    this.strFormat += "0";
                                                }
                                            } else {
                                                this.strFormat = "0.00";
                                            }
                                        } else {
                                            this.strFormat = "0.00";
                                        }
                                        this.mPriceEt.setText(use_price);
                                        this.onlyone++;
                                    }
                                }
                            }
                        }
                        return;
                    }
                }
            }
            // Trade replies go to the base class first, then are matched against the stored
            // requests by identity.
            if (response instanceof TradeNioResponse) {
                super.handleResponse(request, response);
                TradePack pack = ((TradeNioResponse) response).getTradePack();
                if (TradePack.existDB(pack, getActivity())) {
                    if (request == this.request_11102) {
                        DataHolder holder = DataHolder.getFrom(pack.getData());
                        String dbString = DataBuffer.decodeString(pack.getData());
                        // A failed or empty lookup, or one without a "1036" value, leaves the
                        // screen unchanged and sends no quote request.
                        if (!holder.isOK()) {
                            return;
                        }
                        if (holder.getRowCount() == 0) {
                            return;
                        }
                        if (!holder.getString(0, "1036").equals("")) {
                            String str1021 = Functions.nonNull(holder.getString(0, "1021")).trim();
                            // Outside the 8661 build, with the rule-change feature on, an account
                            // type StockHelper does not accept shows the unsupported dialog and
                            // stops here without a quote request.
                            if (8661 != DzhConstCustom.getFlag() && DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501() && !StockHelper.isThreeMarketStockByAccountType(str1021)) {
                                showUnsupportedDialog();
                            } else {
                                this.str1021 = str1021;
                                // Account selection runs in up to three passes. The first loop
                                // selects each row of the returned type in turn and stops at one
                                // flagged "1"; if none is flagged, the second loop reselects the
                                // first row of that type. An account passed in the arguments then
                                // overrides both when a row matches it and the type.
                                boolean isFind = false;
                                int length3 = TradeHelper.STOCK_ACCOUNTS.length;
                                for (int k = 0; k < length3; k++) {
                                    if (TradeHelper.STOCK_ACCOUNTS[k][0].equals(str1021)) {
                                        String flag = TradeHelper.STOCK_ACCOUNTS[k][2];
                                        if (flag != null && flag.equals("1")) {
                                            this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), k, true);
                                            isFind = true;
                                            break;
                                        } else {
                                            this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), k, true);
                                        }
                                    }
                                }
                                if (!isFind) {
                                    int k = 0;
                                    int length4 = TradeHelper.STOCK_ACCOUNTS.length;
                                    while (true) {
                                        if (k >= length4) {
                                            break;
                                        } else if (TradeHelper.STOCK_ACCOUNTS[k][0].equals(str1021)) {
                                            this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), k, true);
                                            break;
                                        } else {
                                            k++;
                                        }
                                    }
                                }
                                // Only a row matching both the passed account and the returned
                                // type is selected, so a passed account of another type is
                                // ignored.
                                if (!(this.saccount == null || this.saccount.equals(""))) {
                                    int k = 0;
                                    int length5 = TradeHelper.STOCK_ACCOUNTS.length;
                                    while (true) {
                                        if (k >= length5) {
                                            break;
                                        } else if (this.saccount.equals(TradeHelper.STOCK_ACCOUNTS[k][1]) && TradeHelper.STOCK_ACCOUNTS[k][0].equals(str1021)) {
                                            this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), k, true);
                                            break;
                                        } else {
                                            k++;
                                        }
                                    }
                                }
                                // The lookup's name replaces whatever name the search view showed.
                                this.mTradeStockFuzzyQueryView.setStockName(holder.getString(0, "1037"));
                                // Outside market-server mode the lookup supplies decimals from
                                // "3801", the two limit prices and the default price, which is
                                // filled under the same once-only conditions as in the quote path.
                                if (!this.isMarketOnlyMarketServer) {
                                    // The raw decimal string is passed on to trimPriceIfNeed for
                                    // the limit labels, while the parsed mDecimalNum serves the
                                    // other prices and the buttons.
                                    String decinum = holder.getValue(dbString, "3801");
                                    if (decinum != null) {
                                        try {
                                            this.mDecimalNum = Integer.parseInt(decinum);
                                        } catch (Exception e) {
                                            this.mDecimalNum = -1;
                                        }
                                    } else {
                                        this.mDecimalNum = -1;
                                    }
                                    String buyPrice01022 = TradeHelper.trimPrice(holder.getString(0, "1181"), this.mDecimalNum);
                                    String sellPrice01022 = TradeHelper.trimPrice(holder.getString(0, "1178"), this.mDecimalNum);
                                    String buyPrice01023 = TradeHelper.trimnull(buyPrice01022);
                                    String sellPrice01023 = TradeHelper.trimnull(sellPrice01022);
                                    this.color_2 = Drawer.getColor(buyPrice01023, sellPrice01023);
                                    this.price = buyPrice01023;
                                    String zjj = TradeHelper.trimPriceIfNeed(holder.getString(0, "1172"), decinum);
                                    String djj = TradeHelper.trimPriceIfNeed(holder.getString(0, "1173"), decinum);
                                    this.mTvZt.setText(zjj);
                                    this.mTvDt.setText(djj);
                                    TradeHelper.trimPrice(holder.getString(0, "1172"), this.mDecimalNum);
                                    TradeHelper.trimPrice(holder.getString(0, "1173"), this.mDecimalNum);
                                    if (!this.priceEdited && this.onlyone == 0 && this.mPriceEt.getText().toString().length() == 0) {
                                        String buyPrice02 = TradeHelper.trimPrice(holder.getString(0, "1156"), this.mDecimalNum);
                                        String sellPrice02 = TradeHelper.trimPrice(holder.getString(0, "1167"), this.mDecimalNum);
                                        String use_price = TradeHelper.getDefaultPrice(this.mOperateType, buyPrice02, sellPrice02, buyPrice01023, sellPrice01023);
                                        // Same rule for strFormat as in the 2940 branch: the
                                        // pattern gets as many decimals as the filled price.
                                        int dot_index = use_price.indexOf(".");
                                        if (dot_index > 0) {
                                            int data_length = (use_price.length() - dot_index) - 1;
                                            if (data_length > 0) {
                                                this.strFormat = "0.";
                                                for (int i = 0; i < data_length; i++) {
                                                    this.strFormat += "0";
                                                }
                                            } else {
                                                this.strFormat = "0.00";
                                            }
                                        } else {
                                            this.strFormat = "0.00";
                                        }
                                        this.mPriceEt.setText(use_price);
                                        this.onlyone++;
                                    }
                                }
                                // The quote request is sent only after a supported lookup, so the
                                // code, str1021 and decimals it relies on are already set.
                                sendHqFromHq(false);
                            }
                        } else {
                            return;
                        }
                    } else if (request == this.request_12124) {
                        // A failed or empty reply shows "--" and empties mAvaCount. A value caps
                        // the custom keyboard and tells it whether this is a sell screen.
                        DataHolder holder = DataHolder.getFrom(pack.getData());
                        if (!holder.isOK()) {
                            this.mCanOperateNumTxt.setText(this.mCanOperateType + "--股");
                            this.mAvaCount = "";
                        } else if (holder.getRowCount() == 0) {
                            this.mCanOperateNumTxt.setText(this.mCanOperateType + "--股");
                            this.mAvaCount = "";
                        } else {
                            String string = Functions.nonNull(holder.getString(0, "1462"));
                            if (!TextUtils.isEmpty(string)) {
                                this.mKeyboard.setAvailableNumber(Integer.valueOf(string));
                                if (this.type == 0 || this.type == 2) {
                                    this.mKeyboard.setIsSell(false);
                                } else {
                                    this.mKeyboard.setIsSell(true);
                                }
                            }
                            // The caption is written even when the value is empty, giving the
                            // caption followed directly by the unit.
                            this.mCanOperateNumTxt.setText(this.mCanOperateType + string + "股");
                            this.mAvaCount = string;
                        }
                    } else {
                        // An order reply resets the action id so a later network error is not
                        // reported as a lost order, then clears the code and refreshes the table
                        // before prompting with the contract number or the server's message.
                        if (request == this.request_12526) {
                            this.mCurrAction = -1;
                            DataHolder holder = DataHolder.getFrom(pack.getData());
                            clearAllData();
                            refreshTable();
                            if (holder.isOK()) {
                                promptTrade("委托请求提交成功。合同号为：" + holder.getString(0, "1042"));
                            } else {
                                promptTrade(holder.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Polls every 100 ms and runs update() on this thread until onDestroy clears isUpdate; the
     * loop exits after its current sleep.
     */
    public class UpdateThread extends Thread {
        public boolean isUpdate = true;

        @Override
        public void run() {
            while (this.isUpdate) {
                ThreeTradeEntrust.this.update();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            super.run();
        }
    }

    /**
     * Three triggers, each cleared after it fires: boolentrust sends the quantity query at once;
     * pricesend sends it after the typing pause and resets the price counters; isMarketSend
     * refreshes the quote, but only while the code box holds six characters.
     */
    public void update() {
        if (this.priceheartThread != null && this.boolentrust) {
            sendDealCount();
            this.boolentrust = false;
        }
        PriceheartThread heartThread = this.priceheartThread;
        if (heartThread != null && heartThread.pricesend) {
            sendDealCount();
            heartThread.pricecount = 0;
            heartThread.pricego = false;
            heartThread.pricesend = false;
        }
        if (heartThread != null && heartThread.isMarketSend && this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString().length() == 6) {
            sendHqFromHq(false);
            heartThread.marketCount = 0;
            heartThread.isMarketSend = false;
        }
    }

    /**
     * Looks up the code with request 11102 and stores the request so handleResponse can recognise
     * the reply; nothing is sent while code is empty.
     */
    public void sendQueryPrice() {
        if (this.code != null && !this.code.equals("")) {
            this.mCurrAction = ACTION_QUERYPRICE;
            DataHolder dh = TradeHelper.getDataHolder("11102").setString("1003", Functions.nonNull(this.mMarketCode)).setString("1036", this.code);
            TradePack[] requests = {new TradePack(dh.getData())};
            this.request_11102 = new TradeNioRequest(requests);
            registRequestListener(this.request_11102);
            sendRequest(this.request_11102, false);
        }
    }

    /**
     * Asks for the allowed quantity at the current price, or at the fallback price when the box is
     * empty. Nothing is sent while no account row is selected.
     */
    public void sendDealCount() {
        String[] strArr = this.account;
        if (strArr != null) {
            this.mCurrAction = ACTION_DEALCOUNT;
            String pricecntr = this.mPriceEt.getText().toString();
            String priceSend = pricecntr.length() > 0 ? this.mPriceEt.getText().toString() : this.price;
            String entrustType = null;
            int tradeType = this.type;
            // Screen ids 0 to 3 map to entrust codes "44" to "47" in order; any other id leaves
            // the code null.
            if (tradeType != 0) {
                if (tradeType != 1) {
                    if (tradeType != 2) {
                        if (tradeType == 3) {
                            entrustType = "47";
                        }
                    } else {
                        entrustType = "46";
                    }
                } else {
                    entrustType = "45";
                }
            } else {
                entrustType = "44";
            }
            DataHolder dh = TradeHelper.getDataHolder("12124").setString("1026", entrustType).setString("1021", strArr[0]).setString("1019", strArr[1]).setString("1036", this.code).setString("1041", priceSend);
            this.request_12124 = new TradeNioRequest(new TradePack[]{new TradePack(dh.getData())});
            registRequestListener(this.request_12124);
            sendRequest(this.request_12124, false);
        }
    }

    /**
     * Builds the order from the visible fields and the selected account; several optional fields
     * are sent empty, and nothing is sent while no account row is selected.
     */
    public void sendThreeTradeNew(String apporval_data) {
        String[] strArr = this.account;
        if (strArr != null) {
            this.mCurrAction = ACTION_THREETRADENEW;
            String stockCode = this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
            String stockPrice = this.mPriceEt.getText().toString();
            String stockCount = this.mOperateNumEt.getText().toString();
            String entrustType = null;
            int tradeType = this.type;
            // Screen ids 0 to 3 map to order codes "81" to "84" in order; any other id leaves the
            // code null.
            if (tradeType != 0) {
                if (tradeType != 1) {
                    if (tradeType != 2) {
                        if (tradeType == 3) {
                            entrustType = "84";
                        }
                    } else {
                        entrustType = "83";
                    }
                } else {
                    entrustType = "82";
                }
            } else {
                entrustType = "81";
            }
            DataHolder dh = TradeHelper.getDataHolder("12526").setString("1026", entrustType).setString("1021", strArr[0]).setString("1019", strArr[1]).setString("1036", stockCode).setString("1041", stockPrice).setString("1040", stockCount).setString("1059", "").setString("1347", "").setString("2324", "").setString("2325", "").setString("1024", "");
            // Only a passed check supplies approver text; a direct order has none and omits
            // "6225".
            if (apporval_data != null) {
                dh.setString("6225", apporval_data);
            }
            TradeNioRequest tradeRequest = new TradeNioRequest(new TradePack[]{new TradePack(dh.getData())});
            this.request_12526 = tradeRequest;
            registRequestListener(tradeRequest);
            sendRequest(this.request_12526, true);
            // The code box is cleared as soon as the order is sent, before any reply arrives, so
            // the form does not keep the submitted stock.
            clearAllData();
        }
    }

    /**
     * Filters the table body to rows whose "1021" is "9" or "10"; with none left the body is set
     * to null rather than to an empty array.
     */
    @Override
    public DataHolder dealDh(DataHolder dataHolder) {
        if (dataHolder == null) {
            return null;
        }
        if (dataHolder.getBody() == null) {
            return dataHolder;
        }
        List<Hashtable<String, String>> fixedRows = Arrays.asList(dataHolder.getBody());
        List<Hashtable<String, String>> keptRows = new ArrayList<>();
        keptRows.addAll(fixedRows);
        if (keptRows.size() > 0) {
            // Walks backward so removing a row does not shift rows still to be checked; rows typed
            // [9, 5, 10] lose index 1 and keep [9, 10].
            for (int i = keptRows.size() - 1; i >= 0; i--) {
                String str1021 = keptRows.get(i).get("1021");
                if (!str1021.equals("9") && !str1021.equals("10")) {
                    keptRows.remove(i);
                }
            }
        }
        // The kept rows are copied into a new array in their original order.
        if (keptRows.size() > 0) {
            Hashtable<String, String>[] newBody = new Hashtable[keptRows.size()];
            for (int i = keptRows.size() - 1; i >= 0; i--) {
                newBody[i] = keptRows.get(i);
            }
            dataHolder.setBody(newBody);
        } else {
            dataHolder.setBody((Hashtable<String, String>[]) null);
        }
        return dataHolder;
    }

    /**
     * Blanks four fields of the table query before it is sent.
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder dh) {
        dh.setString("1019", "").setString("1036", "").setString("1206", "").setString("1277", "");
        return dh;
    }

    /**
     * Copies the clicked row's code into the search view and selects the account row of its type.
     * The first row flagged "1" wins and ends the scan; otherwise the last matching row stays
     * selected.
     */
    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int firstRow, String[] firstRowData, String[] curRowData) {
        this.mTradeStockFuzzyQueryView.clearEtCode();
        Hashtable<String, String> positionHt = getmTradeData(firstRow);
        String stockCode = positionHt.get("1036");
        if (!TextUtils.isEmpty(stockCode)) {
            this.mTradeStockFuzzyQueryView.setStockCode(stockCode);
        }
        String sgdjh = positionHt.get("1021");
        int i = 0;
        int length = TradeHelper.STOCK_ACCOUNTS.length;
        while (true) {
            if (i >= length) {
                break;
            } else if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(sgdjh)) {
                String flag = TradeHelper.STOCK_ACCOUNTS[i][2];
                if (flag == null || !flag.equals("1")) {
                    this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), i, true);
                } else {
                    this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), i, true);
                    return;
                }
            }
            i++;
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is confirm, which clears the code box
     * and with it the refused stock. Its text depends on whether this is the BJS screen.
     */
    private void showUnsupportedDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent(this.mIsBjsScreen ? getResources().getString(R.string.bjs_disable_other_trade_type_tip) : getResources().getString(R.string.threeban_disable_other_trade_type_tip));
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.clearEtCode();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    /**
     * Keeps the real code and the two-character prefix of the raw code, then looks it up. Clearing
     * the manager's data stops an earlier check result from applying to this stock.
     */
    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean canClear) {
        this.code = Functions.getRealCode(stockInfo.getCode());
        if (stockInfo.getCode().length() > 2) {
            this.mMarketCode = stockInfo.getCode().substring(0, 2);
        }
        sendQueryPrice();
        ApproriatenessManager.getInstance().clearData();
    }

    /**
     * A typed code carries no prefix, so mMarketCode keeps its last value; in market-server mode
     * no lookup is sent from here.
     */
    @Override
    public void onTradeStockFuzzyWriteDown(String code) {
        this.code = code;
        if (!this.isMarketOnlyMarketServer) {
            sendQueryPrice();
        }
        ApproriatenessManager.getInstance().clearData();
    }

    /**
     * An emptied or partial code resets all stock data and any pending check.
     */
    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearAllDataInCode();
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
    }

    /**
     * Turns a scaled integer into decimal text: it left-pads with zeros until at least one digit
     * sits before the point, then inserts the point. 12345 with 2 gives "123.45"; 5 with 2 pads to
     * "005" and gives "0.05"; digits 0 returns the digits alone. The sign is dropped, and 0 shows
     * "--" as for no data.
     */
    public String formatPrice(int price, int digits) {
        if (price == 0) {
            return "--";
        }
        String outStr = String.valueOf(Math.abs(price));
        // The pad loop stops once length exceeds digits, e.g. "5" becomes "05" then "005" for two
        // decimals.
        while (outStr.length() <= digits) {
            outStr = "0" + outStr;
        }
        if (digits == 0) {
            return outStr;
        }
        return outStr.substring(0, outStr.length() - digits) + "." + outStr.substring(outStr.length() - digits);
    }

    /**
     * The first request is the table query; the quote and lookups start only when a code is
     * chosen.
     */
    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    /**
     * Requires a login and a code. Until static data is in, both 2939 and 2940 go out; afterwards
     * only 2940. Resetting marketCount restarts the periodic refresh count from this request.
     */
    public void sendHqFromHq(boolean isCache) {
        WrapRequest[] reqs;
        if (TradeHelper.hasLogined() && this.code != null) {
            String curCode = "";
            // The market prefix comes from the search result when there is one, otherwise from the
            // code combined with the looked-up account type.
            if (TextUtils.isEmpty(this.mMarketCode)) {
                curCode = Functions.getCodeWithMarketCode(this.code, this.str1021);
            } else {
                curCode = this.mMarketCode + this.code;
            }
            if (!this.isGetStaticData) {
                reqs = new WrapRequest[]{new WrapRequest(2939), new WrapRequest(2940)};
                reqs[0].writeString(curCode);
                reqs[1].writeString(curCode);
            } else {
                reqs = new WrapRequest[]{new WrapRequest(2940)};
                reqs[0].writeString(curCode);
            }
            this.hqRequest = new NioRequest(reqs);
            registRequestListener(this.hqRequest);
            sendRequest(this.hqRequest, isCache);
            this.priceheartThread.marketCount = 0;
        }
    }

    /**
     * Same as getStockAccount() but for an explicit position; the spinner callback passes the
     * newly selected one.
     */
    private String[] getStockAccount(int position) {
        if (TradeHelper.STOCK_ACCOUNTS.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeHelper.STOCK_ACCOUNTS[position];
    }

    /**
     * Fills the account spinner with one entry per row as type name and account, selects row 0 and
     * stores it in account. Then it wires every control and colours the screen red for buy ids (0,
     * 2) or blue for sell.
     */
    private void registerListener() {
        ArrayList<String> stockList = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                stockList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        this.mAccountSpinner.setVisibility(View.VISIBLE);
        this.mAccountSpinner.setEditable(false);
        this.mAccountSpinner.setDropDownListData(stockList, 0, true);
        this.mAccountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String selectContent, int selectPos) {
                // A null selection keeps the previous account.
                if (selectContent != null) {
                    ThreeTradeEntrust.this.account = ThreeTradeEntrust.this.getStockAccount(selectPos);
                }
            }
        });
        this.account = getStockAccount();
        String operateType = this.mOperateType;
        if (operateType != null) {
            this.opearteBtn.setText(operateType);
        }
        this.opearteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ThreeTradeEntrust.this.mKeyboard.isShow()) {
                    ThreeTradeEntrust.this.mKeyboard.hideKeyboard();
                }
                // Checks run in this order and stop at the first failure: account, required
                // fields, six-character code, then the confirmation dialog.
                if (ThreeTradeEntrust.this.account == null || ThreeTradeEntrust.this.account[0] == null || ThreeTradeEntrust.this.account[1] == null || ThreeTradeEntrust.this.account[0].equals("") || ThreeTradeEntrust.this.account[1].equals("")) {
                    ThreeTradeEntrust.this.showShortToast("　　没有股东账号，无法完成交易。");
                } else if (ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getmEtCode().getText().length() == 0 || ThreeTradeEntrust.this.mPriceEt.getText().length() == 0 || ThreeTradeEntrust.this.mOperateNumEt.getText().length() == 0) {
                    ThreeTradeEntrust.this.showShortToast("　　股票代码、价格、数量都必须填写。");
                } else if (ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getmEtCode().getText().length() != 6) {
                    ThreeTradeEntrust.this.showShortToast("　　股票代码须为完整 6 位。");
                } else {
                    ThreeTradeEntrust.this.isConfirmThreeNew();
                }
            }
        });
        // Returning true consumes the touch, so the box's default touch handling is skipped; focus
        // and cursor position are set here by hand and only the custom keyboard opens.
        this.mOperateNumEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ThreeTradeEntrust.this.mKeyboard.showKeyboard();
                ThreeTradeEntrust.this.mOperateNumEt.requestFocus();
                ThreeTradeEntrust.this.mOperateNumEt.setSelection(ThreeTradeEntrust.this.mOperateNumEt.getText().length());
                return true;
            }
        });
        this.mOperateNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ThreeTradeEntrust.this.mKeyboard.showKeyboard();
                } else {
                    ThreeTradeEntrust.this.mKeyboard.hideKeyboard();
                }
            }
        });
        this.mPlusNumBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Quantity buttons act only with a six-character code and a known stock name.
                if (ThreeTradeEntrust.this.code.length() != 6) {
                    return;
                }
                if (Functions.nonNull(ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getStockName()).length() > 0 && ThreeTradeEntrust.this.mOperateNumEt.getText().toString() != null && !ThreeTradeEntrust.this.mOperateNumEt.getText().toString().equals("")) {
                    int allCount = BaseFuction.getTransStrToInt(ThreeTradeEntrust.this.mOperateNumEt.getText().toString());
                    if (ThreeTradeEntrust.this.type == 2 || ThreeTradeEntrust.this.type == 3 || ThreeTradeEntrust.this.type == 0 || ThreeTradeEntrust.this.type == 1) {
                        // The step is 1000 for codes starting "83", "43", "82" or "87", otherwise
                        // 100. The minus button subtracts only when at least one step remains:
                        // 1500 gives 500, while 800 stays 800.
                        if (ThreeTradeEntrust.this.code.substring(0, 2).equals("83") || ThreeTradeEntrust.this.code.substring(0, 2).equals("43") || ThreeTradeEntrust.this.code.substring(0, 2).equals("82") || ThreeTradeEntrust.this.code.substring(0, 2).equals("87")) {
                            if (allCount >= 1000) {
                                ThreeTradeEntrust.this.mOperateNumEt.setText("" + (allCount - 1000));
                            }
                        } else if (allCount >= 100) {
                            ThreeTradeEntrust.this.mOperateNumEt.setText("" + (allCount - 100));
                        }
                    } else if (allCount >= 100) {
                        ThreeTradeEntrust.this.mOperateNumEt.setText("" + (allCount - 100));
                    }
                    ThreeTradeEntrust.this.mOperateNumEt.setSelection(ThreeTradeEntrust.this.mOperateNumEt.getText().length());
                    ThreeTradeEntrust.this.mOperateNumEt.requestFocus();
                }
            }
        });
        this.mAddNumBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int allCount;
                if (ThreeTradeEntrust.this.code.length() != 6) {
                    return;
                }
                if (Functions.nonNull(ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
                    // An empty box counts as 0, so the first press gives exactly one step, "1000"
                    // for a code starting "83" or "100" otherwise.
                    if (ThreeTradeEntrust.this.mOperateNumEt.getText().toString() == null || ThreeTradeEntrust.this.mOperateNumEt.getText().toString().equals("")) {
                        allCount = 0;
                    } else {
                        allCount = BaseFuction.getTransStrToInt(ThreeTradeEntrust.this.mOperateNumEt.getText().toString());
                    }
                    if (ThreeTradeEntrust.this.type == 2 || ThreeTradeEntrust.this.type == 3 || ThreeTradeEntrust.this.type == 0 || ThreeTradeEntrust.this.type == 1) {
                        if (ThreeTradeEntrust.this.code.substring(0, 2).equals("83") || ThreeTradeEntrust.this.code.substring(0, 2).equals("43") || ThreeTradeEntrust.this.code.substring(0, 2).equals("82") || ThreeTradeEntrust.this.code.substring(0, 2).equals("87")) {
                            if (allCount == 0) {
                                ThreeTradeEntrust.this.mOperateNumEt.setText("1000");
                            } else {
                                ThreeTradeEntrust.this.mOperateNumEt.setText("" + (allCount + 1000));
                            }
                        } else if (allCount == 0) {
                            ThreeTradeEntrust.this.mOperateNumEt.setText("100");
                        } else {
                            ThreeTradeEntrust.this.mOperateNumEt.setText("" + (allCount + 100));
                        }
                    } else if (allCount == 0) {
                        ThreeTradeEntrust.this.mOperateNumEt.setText("100");
                    } else {
                        ThreeTradeEntrust.this.mOperateNumEt.setText("" + (allCount + 100));
                    }
                    ThreeTradeEntrust.this.mOperateNumEt.setSelection(ThreeTradeEntrust.this.mOperateNumEt.getText().length());
                    ThreeTradeEntrust.this.mOperateNumEt.requestFocus();
                }
            }
        });
        this.mPlusPriceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ThreeTradeEntrust.this.code.length() != 6) {
                    return;
                }
                // Steps the price down by 0.01 with two decimals, by 0.001 with three, otherwise
                // by 0.01 in strFormat; a price of 0 or below is left unchanged.
                if (Functions.nonNull(ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getStockName()).length() > 0 && ThreeTradeEntrust.this.mPriceEt.getText().toString() != null && !ThreeTradeEntrust.this.mPriceEt.getText().toString().equals("")) {
                    double allPrice = BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString());
                    if (allPrice > 0.0d) {
                        if (ThreeTradeEntrust.this.mDecimalNum != 2) {
                            if (ThreeTradeEntrust.this.mDecimalNum != 3) {
                                ThreeTradeEntrust.this.mPriceEt.setText(BaseFuction.getFormatString(allPrice - 0.01d, ThreeTradeEntrust.this.strFormat));
                            } else {
                                ThreeTradeEntrust.this.mPriceEt.setText(BaseFuction.getFormatString(allPrice - 0.001d, "0.000"));
                            }
                        } else {
                            ThreeTradeEntrust.this.mPriceEt.setText(BaseFuction.getFormatString(allPrice - 0.01d, "0.00"));
                        }
                    }
                    if (ThreeTradeEntrust.this.myMoney > 0.0d && BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString()) > 0.0d) {
                        // Allowed quantity in round lots of 100: funds 10000 at price 3.30 gives
                        // 3030.3, divided by 100 is 30.3, cut to 30, times 100 is 3000.
                        ThreeTradeEntrust.this.mAvaCount = "" + (((int) ((ThreeTradeEntrust.this.myMoney / BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString())) / 100.0d)) * 100);
                        ThreeTradeEntrust.this.mCanOperateNumTxt.setText(ThreeTradeEntrust.this.mCanOperateType + ThreeTradeEntrust.this.mAvaCount + "股");
                    }
                }
            }
        });
        this.mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ThreeTradeEntrust.this.code.length() != 6) {
                    return;
                }
                if (Functions.nonNull(ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
                    // An empty price starts at 0.01; otherwise the step follows mDecimalNum as in
                    // the minus button.
                    if (ThreeTradeEntrust.this.mPriceEt.getText().toString() == null || ThreeTradeEntrust.this.mPriceEt.getText().toString().equals("")) {
                        ThreeTradeEntrust.this.mPriceEt.setText("0.01");
                    } else {
                        double allPrice = BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString());
                        if (ThreeTradeEntrust.this.mDecimalNum == 2) {
                            ThreeTradeEntrust.this.mPriceEt.setText(BaseFuction.getFormatString(allPrice + 0.01d, "0.00"));
                        } else if (ThreeTradeEntrust.this.mDecimalNum != 3) {
                            ThreeTradeEntrust.this.mPriceEt.setText(BaseFuction.getFormatString(allPrice + 0.01d, ThreeTradeEntrust.this.strFormat));
                        } else {
                            ThreeTradeEntrust.this.mPriceEt.setText(BaseFuction.getFormatString(allPrice + 0.001d, "0.000"));
                        }
                    }
                    if (ThreeTradeEntrust.this.myMoney > 0.0d && BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString()) > 0.0d) {
                        ThreeTradeEntrust.this.mAvaCount = "" + (((int) ((ThreeTradeEntrust.this.myMoney / BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString())) / 100.0d)) * 100);
                        ThreeTradeEntrust.this.mCanOperateNumTxt.setText(ThreeTradeEntrust.this.mCanOperateType + ThreeTradeEntrust.this.mAvaCount + "股");
                    }
                }
            }
        });
        // Tapping the limit or latest-price label copies it into the price box unless it shows
        // "--".
        this.mTvZt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!ThreeTradeEntrust.this.mTvZt.getText().toString().equals("--")) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mTvZt.getText().toString());
                }
            }
        });
        this.mTvDt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!ThreeTradeEntrust.this.mTvDt.getText().toString().equals("--")) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mTvDt.getText().toString());
                }
            }
        });
        this.mLlZj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!ThreeTradeEntrust.this.mTvZj.getText().toString().equals("--")) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mTvZj.getText().toString());
                }
            }
        });
        // Recomputes the allowed quantity when the user presses Done on a positive price with a
        // known stock.
        this.mPriceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 6 is EditorInfo.IME_ACTION_DONE; returning false lets the editor carry
                // out its default action as well.
                if (actionId == 6 && Functions.nonNull(ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getStockName()).length() > 0 && ThreeTradeEntrust.this.myMoney > 0.0d && BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString()) > 0.0d) {
                    ThreeTradeEntrust.this.mAvaCount = "" + (((long) ((ThreeTradeEntrust.this.myMoney / BaseFuction.getTransStrToDouble(ThreeTradeEntrust.this.mPriceEt.getText().toString())) / 100.0d)) * 100);
                    ThreeTradeEntrust.this.mCanOperateNumTxt.setText(ThreeTradeEntrust.this.mCanOperateType + ThreeTradeEntrust.this.mAvaCount + "股");
                }
                return false;
            }
        });
        // Every price change, typed or set by code, passes through this watcher and drives the
        // quantity query timing.
        this.mPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each edit records the text for PriceheartThread, and an emptied box stops the
                // timer.
                ThreeTradeEntrust.this.price_data1 = ThreeTradeEntrust.this.mPriceEt.getText().toString();
                if (ThreeTradeEntrust.this.mPriceEt.getText().toString().length() == 0) {
                    ThreeTradeEntrust.this.priceheartThread.pricecount = 0;
                    ThreeTradeEntrust.this.priceheartThread.pricego = false;
                }
                // With a six-character code, an edit while onlyone is 0 asks update() for an
                // immediate query; later edits restart the two-second pause instead.
                if (ThreeTradeEntrust.this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString().length() == 6) {
                    if (ThreeTradeEntrust.this.onlyone == 0) {
                        ThreeTradeEntrust.this.boolentrust = true;
                        return;
                    }
                    ThreeTradeEntrust.this.priceheartThread.pricecount = 0;
                    ThreeTradeEntrust.this.priceheartThread.pricego = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping a depth row copies its price into the price box, skipping empty and "--" rows.
        this.llBuy1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mBuyPriceTxt01.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mBuyPriceTxt01.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mBuyPriceTxt01.getText().toString());
                }
            }
        });
        this.llBuy2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mBuyPriceTxt02.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mBuyPriceTxt02.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mBuyPriceTxt02.getText().toString());
                }
            }
        });
        this.llBuy3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mBuyPriceTxt03.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mBuyPriceTxt03.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mBuyPriceTxt03.getText().toString());
                }
            }
        });
        this.llBuy4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mBuyPriceTxt04.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mBuyPriceTxt04.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mBuyPriceTxt04.getText().toString());
                }
            }
        });
        this.llBuy5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mBuyPriceTxt05.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mBuyPriceTxt05.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mBuyPriceTxt05.getText().toString());
                }
            }
        });
        this.llSell1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mSellPriceTxt01.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mSellPriceTxt01.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mSellPriceTxt01.getText().toString());
                }
            }
        });
        this.llSell2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mSellPriceTxt02.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mSellPriceTxt02.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mSellPriceTxt02.getText().toString());
                }
            }
        });
        this.llSell3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mSellPriceTxt03.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mSellPriceTxt03.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mSellPriceTxt03.getText().toString());
                }
            }
        });
        this.llSell4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mSellPriceTxt04.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mSellPriceTxt04.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mSellPriceTxt04.getText().toString());
                }
            }
        });
        this.llSell5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ThreeTradeEntrust.this.mSellPriceTxt05.getText().toString()) && !"--".equals(ThreeTradeEntrust.this.mSellPriceTxt05.getText().toString())) {
                    ThreeTradeEntrust.this.mPriceEt.setText(ThreeTradeEntrust.this.mSellPriceTxt05.getText().toString());
                }
            }
        });
        // Buy screens use red frames, buttons and row backgrounds and sell screens blue; the early
        // return keeps the sell styling from overwriting them.
        if (this.type == 2 || this.type == 0) {
            this.mAccountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            this.llContent2.setBackgroundResource(R.drawable.trade_et_red_frame);
            this.mTradeStockFuzzyQueryView.setEtFrame(R.drawable.trade_et_red_frame);
            this.llPrice.setBackgroundResource(R.drawable.trade_et_red_frame);
            this.llCount.setBackgroundResource(R.drawable.trade_et_red_frame);
            this.mPlusPriceBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            this.mAddPriceBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            this.mPlusNumBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            this.mAddNumBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            this.opearteBtn.setBackgroundResource(R.drawable.wt_button_buy);
            this.opearteBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            this.llNewest.setBackgroundResource(R.drawable.xc_buy);
            this.llBuy1.setBackgroundResource(R.drawable.xc_buy);
            this.llBuy2.setBackgroundResource(R.drawable.xc_buy);
            this.llBuy3.setBackgroundResource(R.drawable.xc_buy);
            this.llBuy4.setBackgroundResource(R.drawable.xc_buy);
            this.llBuy5.setBackgroundResource(R.drawable.xc_buy);
            this.llSell1.setBackgroundResource(R.drawable.xc_buy);
            this.llSell2.setBackgroundResource(R.drawable.xc_buy);
            this.llSell3.setBackgroundResource(R.drawable.xc_buy);
            this.llSell4.setBackgroundResource(R.drawable.xc_buy);
            this.llSell5.setBackgroundResource(R.drawable.xc_buy);
            return;
        }
        this.mAccountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
        this.llContent2.setBackgroundResource(R.drawable.trade_et_blue_frame);
        this.mTradeStockFuzzyQueryView.setEtFrame(R.drawable.trade_et_blue_frame);
        this.llPrice.setBackgroundResource(R.drawable.trade_et_blue_frame);
        this.llCount.setBackgroundResource(R.drawable.trade_et_blue_frame);
        this.mPlusPriceBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
        this.mAddPriceBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
        this.mPlusNumBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
        this.mAddNumBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
        this.opearteBtn.setBackgroundResource(R.drawable.wt_button_sell);
        this.opearteBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
        this.llNewest.setBackgroundResource(R.drawable.xc_sell);
        this.llBuy1.setBackgroundResource(R.drawable.xc_sell);
        this.llBuy2.setBackgroundResource(R.drawable.xc_sell);
        this.llBuy3.setBackgroundResource(R.drawable.xc_sell);
        this.llBuy4.setBackgroundResource(R.drawable.xc_sell);
        this.llBuy5.setBackgroundResource(R.drawable.xc_sell);
        this.llSell1.setBackgroundResource(R.drawable.xc_sell);
        this.llSell2.setBackgroundResource(R.drawable.xc_sell);
        this.llSell3.setBackgroundResource(R.drawable.xc_sell);
        this.llSell4.setBackgroundResource(R.drawable.xc_sell);
        this.llSell5.setBackgroundResource(R.drawable.xc_sell);
    }

    /**
     * The prompt depends on the last action: price or count queries report a lost connection, an
     * order asks the user to check whether it was submitted.
     * mCurrAction is then reset so one action is not prompted twice.
     */
    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        int action = this.mCurrAction;
        if (action == ACTION_QUERYPRICE || action == ACTION_DEALCOUNT) {
            prmptExecption("网络中断，请设置网络连接");
        } else if (action == ACTION_ENTRUST || action == ACTION_THREETRADENEW) {
            prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }
        this.mCurrAction = -1;
    }

    /**
     * Closes the search popup when the page is hidden, so it does not stay over another page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        TradeStockFuzzyQueryView tradeStockFuzzyQueryView;
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint() && (tradeStockFuzzyQueryView = this.mTradeStockFuzzyQueryView) != null) {
            tradeStockFuzzyQueryView.dismissFuzzyPopWin();
        }
    }

    /**
     * The keyboard is rebuilt against the page's view after the refresh.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Visibility is read from the old keyboard before initKeyBoard replaces it, so it can be
        // reopened on the new one.
        super.onConfigurationChanged(newConfig);
        boolean keyboardShown = this.mKeyboard.isShow();
        doRefresh();
        initKeyBoard();
        if (keyboardShown) {
            this.mKeyboard.showKeyboard();
        }
    }

    /**
     * Stops both loops through their flags; each exits after its current sleep. priceheartThread
     * is nulled here, and update() checks it for null before using it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isStopPriceTask = true;
        this.priceheartThread = null;
        this.updateThread.isUpdate = false;
        this.updateThread = null;
    }

    /**
     * Resumes an interrupted appropriateness check when the feature is on, the manager's listener
     * is this screen and the manager reports one pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this) && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    @Override
    public void setTableFlag() {
        this.isSpecialTable = true;
    }
}
