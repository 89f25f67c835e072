/*
 * Runs a screen for placing a buy or sell order against a named counterparty. The user enters a
 * stock code, account, quantity, price, agreement number, counterparty seat and counterparty
 * shareholder account, confirms in a dialog, and the order goes out as trade request 12526.
 * Choosing a code sends trade request 11102. Its reply selects an account, sets the price decimals
 * and a default price, then starts quote requests 2939 and 2940, whose replies fill the tier,
 * transfer-mode and order-book views. A background PriceheartThread waits for the price field to
 * stay still for about two seconds and then sends request 12124 for the available quantity.
 * Request 11154, sent once at start, loads account rows that show the own account and seat.
 * mCurrAction holds the last request sent, so timeouts and network errors can pick the right
 * message.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.android.dazhihui.util.Util;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;

/**
 * Serves as its own listener for the title bar, the code search view and the appropriateness
 * check. The screen id in the extras decides the side: 8 means buy and 9 means sell, and most
 * request codes and labels branch on it.
 */
public class OrderWithEachOtherEntrustNew extends DelegateBaseActivity implements DzhHeader.TitleCreator , DzhHeader.OnChildClickedListener , ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    /**
     * Values for mCurrAction. The non-negative ones equal the trade request numbers 11102, 12124
     * and 12526. sendCount and sendThreeTradeNew assign 12124 and 12526 as literals, so the
     * constants and those literals must stay equal or the switches in netException and
     * handleTimeout stop matching.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_QUERYPRICE = 11102;
    private static final int ACTION_DEALCOUNT = 12124;
    private static final int ACTION_THREETRADENEW = 12526;
    private final int MESSAGE_COUNT_REQUEEST = 1;
    /**
     * Screen id from the extras: 8 is buy and 9 is sell. Any other value shows the sell labels,
     * sendCount returns without sending, and sendThreeTradeNew leaves the operation kind empty.
     */
    private int type;
    /**
     * Set by a search item of type 12 or by a 2939 reply whose type byte is 12; reset in
     * clearAllDataInCode. Together with isSupportBJSOConvertibleBond it switches the operation
     * kinds and the quantity step.
     */
    private boolean isConvertibleBond = false;
    /**
     * Becomes true only in a 2939 reply whose message flag passes
     * StockHelper.isXsbDelistConvertBond; only clearAllDataInCode resets it. While it is true, the
     * quantity buttons step by 10.
     */
    private boolean isDelistConvertibleBond = false;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private DropDownEditTextView mAccountSpinner;
    private TextView mTvAvaCountName;
    private EditText mEtAvaCount;
    private LinearLayout mLlAvaCount;
    private TextView mTvZrfs;
    private TextView mTvCj;
    private EditText mEtOperateNum;
    private EditText mEtTradePrice;
    private EditText mEtContractNum;
    private EditText mEtXiWei;
    private EditText mEtOtherAccount;
    private Button mBtnEntrust;
    private Button mBtnClear;
    private TextView mTvXy;
    private TextView mTvZJ;
    private TextView mTvZg;
    private TextView mTvZd;
    private TextView mTvBuy1Price;
    private TextView mTvBuy2Price;
    private TextView mTvBuy3Price;
    private TextView mTvSell1Price;
    private TextView mTvSell2Price;
    private TextView mTvSell3Price;
    private TextView mTvBuy1Count;
    private TextView mTvBuy2Count;
    private TextView mTvBuy3Count;
    private TextView mTvSell1Count;
    private TextView mTvSell2Count;
    private TextView mTvSell3Count;
    private LinearLayout mLlzj;
    private LinearLayout mLlzg;
    private LinearLayout mLlzd;
    private LinearLayout mLlBuy1;
    private LinearLayout mLlBuy2;
    private LinearLayout mLlBuy3;
    private LinearLayout mLlSell1;
    private LinearLayout mLlSell2;
    private LinearLayout mLlSell3;
    private TextView mTvStockAccount;
    private TextView mTvXiwei;
    private LinearLayout mLinearSelf;
    private TextView mTvCountTypeName;
    private ImageView mReduceNumBtn;
    private ImageView mAddNumBtn;
    private ImageView mReducePriceBtn;
    private ImageView mAddPriceBtn;
    /**
     * Rows from the 11154 reply, each holding account type, account number and seat, in that
     * order. It stays null until that reply arrives, and matchAccount returns early in that case.
     */
    public String[][] stockAccountRows;
    private DzhHeader mCustomTitle;
    private String mTitleString;
    /**
     * One-off 2939 request for static stock info, rebuilt by each sendHqFromHq call.
     */
    public NioRequest hqRequest;
    /**
     * 2940 request that sendHqFromHq registers to repeat every 5000 ms, so the order book keeps
     * refreshing.
     */
    public NioRequest periodicHqRequest;
    /**
     * The first two characters of the chosen search item's code. When not empty, it prefixes mCode
     * in quote requests, and the quantity buttons compare it with "SO" and "BJ".
     */
    private String marketCode;
    private String[] account;
    /**
     * Code the screen works on. clearAllDataInCode resets it to "", and the count request and the
     * +/- buttons act only when it has exactly 6 characters.
     */
    private String mCode = "";
    /**
     * Holds the price a default is built from: the field 1181 value in the 11102 reply, or the
     * latest price in market-only mode.
     */
    private String price = "";
    private String scode = null;
    private String saccount = null;
    private String mOperateType = "";
    /**
     * Account type from field 1021 of the 11102 reply. It picks the spinner account, builds the
     * quote code when marketCode is empty, and the value "23" feeds the unsupported-stock checks.
     */
    private String str1021;
    /**
     * Last request type sent. handleResponse, netException and handleTimeout reset it to
     * ACTION_NONE, and while it equals ACTION_THREETRADENEW the back key is held and count
     * requests are skipped.
     */
    private int mCurrAction = ACTION_NONE;
    private TradeNioRequest request_11102;
    private TradeNioRequest request_count;
    private TradeNioRequest request_11154;
    private TradeNioRequest request_12526;
    private String price_data1 = "";
    private String price_data2 = "";
    /**
     * Number of decimal digits in the raw quote integers, from the 2939 reply. formatPrice inserts
     * the point that many digits from the right.
     */
    private int priceScale;
    /**
     * Decimals for the price buttons: 3 gives 0.001 steps with "0.000", any other value gives 0.01
     * steps with "0.00". It comes from field 3801 of the 11102 reply, or from priceScale in
     * market-only mode.
     */
    private int mDecimalNum = 2;
    /**
     * True when the custom flag equals 8661. Then the default price and decimals come from the
     * quote replies instead of the 11102 reply, and the unsupported-stock dialogs are skipped.
     */
    private boolean isMarketOnlyMarketServer = false;
    private String market;
    private String price_zx;
    /**
     * Reference price as a raw quote integer from the 2939 reply. Every quote colour is compared
     * against it, and it is formatted as the close price passed to getDefaultPrice2.
     */
    private int price_zs;
    private PriceheartThread mPriceheartThread;
    /**
     * From the extras key "bjs_type". It chooses the unsupported-dialog text, which stocks get
     * rejected, and the account label swaps.
     */
    private boolean mIsBjsScreen = false;

    /**
     * Turns a raw integer quote into text with digits decimals, and turns zero into "--".
     * Examples: 12345 with 2 digits gives "123.45", and 7 with 0 digits gives "7".
     */
    public String formatPrice(int price, int digits) {
        if (price == 0) {
            return "--";
        } else {
            // Math.abs drops the sign, so -150 with 2 digits formats as "1.50".
            String sb = String.valueOf(Math.abs(price));

            // Pads with leading zeros until at least one digit stands before the point. For
            // example, 5 with 2 digits becomes "005", then "0.05".
            while(sb.length() <= digits) {
                sb = "0" + sb;
            }

            if (digits == 0) {
                return sb;
            } else {
                return sb.substring(0, sb.length() - digits) + "." + sb.substring(sb.length() - digits);
            }
        }
    }

    // Requests the available count about two seconds after the price was edited.
    public class PriceheartThread extends Thread {
        /**
         * numcount counts 500 ms ticks since the last price edit, and numgo arms a single request.
         * Both are volatile because the UI thread writes them while this thread reads them.
         */
        public volatile int numcount = 0;
        public volatile boolean numgo = false;

        /**
         * Loops while isStopPriceTask is false. onDestroy sets it true, so the loop ends after at
         * most one more 500 ms sleep.
         */
        public void run() {
            while(true) {
                while(!isStopPriceTask) {
                    // The check runs before the tick is counted. After an edit resets numcount to
                    // 0, it reaches 4 after four sleeps, about two seconds, and any later edit
                    // restarts the count. So only a pause that long fires the request.
                    if (numgo && numcount == 4) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Runs on the UI thread. It skips the request once onDestroy has
                                // nulled the thread field, or while an order is pending. sendCount
                                // clears numgo, so one pause sends at most one request.
                                if (mPriceheartThread != null && mCurrAction != ACTION_THREETRADENEW) {
                                    sendCount();
                                }
                            }
                        });
                    }

                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.toString();
                    }

                    ++numcount;
                }

                return;
            }
        }
    }

    /**
     * Indexes STOCK_ACCOUNTS directly with the spinner position, which works because initData
     * filled the spinner in the same order. With no accounts it returns three empty strings, so
     * callers can still read indexes 0 and 1.
     */
    private String[] getStockAccount() {
        int index = this.mAccountSpinner.getSelectedItemPosition();
        return TradeHelper.STOCK_ACCOUNTS.length == 0 ? new String[]{"", "", ""} : TradeHelper.STOCK_ACCOUNTS[index];
    }

    /**
     * Starts true so that initData's check starts the thread once; it is false while the thread
     * runs, and onDestroy sets it true again.
     */
    private volatile boolean isStopPriceTask = true;

    /**
     * When the new appropriateness flow is on and the manager accepts this screen as its listener,
     * it resumes a check the manager reports as waiting.
     */
    public void onResume() {
        super.onResume();
        if(DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if(ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    /**
     * Shows the exchange-specific rejection text in a dialog that cannot be cancelled. Its only
     * button empties the code in the search view.
     */
    private void showUnsupportedDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent(mIsBjsScreen ? getResources().getString(R.string.bjs_disable_other_trade_type_tip) : getResources().getString(R.string.threeban_disable_other_trade_type_tip));
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            public void onListener() {
                mTradeStockFuzzyQueryView.setStockCode("");
            }
        });
        dialog.setCancelable(false);
        dialog.show(this);
    }

    /**
     * Order matters: views are looked up first because registerListener and initData use them, and
     * clearAllData runs before any preset code is written. A code passed as scode is filled in and
     * queried at once, and 11154 is sent whether or not a code was given.
     */
    public void init(Bundle savedInstanceState) {
        this.setContentView(R.layout.order_eachother_layout_new);
        this.findViews();
        this.registerListener();
        this.initData();
        this.clearAllData();
        if(this.scode != null) {
            this.mTradeStockFuzzyQueryView.setStockCode(this.scode);
            this.mCode = this.scode;
            this.sendQueryPrice();
        }
        this.send11154();
    }

    private void initData() {
        // Market-only mode is fixed here, before any reply arrives, because both the 2940 and
        // 11102 handlers branch on it.
        if(DzhConstCustom.getFlag() == 8661) {
            isMarketOnlyMarketServer = true;
        }

        // A new thread object is made each time, but it is only started while isStopPriceTask is
        // still at its initial true.
        this.mPriceheartThread = new OrderWithEachOtherEntrustNew.PriceheartThread();
        if(this.isStopPriceTask) {
            this.isStopPriceTask = false;
            this.mPriceheartThread.start();
        }

        Bundle bundle = this.getIntent().getExtras();
        this.type = bundle.getInt("screenId");
        mIsBjsScreen = bundle.getBoolean("bjs_type");
        this.scode = bundle.getString("scode");
        this.saccount = bundle.getString("saccount");
        this.mTitleString = bundle.getString("name");
        // Side label: "买入" (buy) for type 8 and "卖出" (sell) otherwise. It is reused for the
        // quantity label, the button text, the confirm title and the default-price helpers.
        this.mOperateType = this.type == 8?"买入":"卖出";
        this.mTvCountTypeName.setText(this.mOperateType + "数量");
        this.mCustomTitle.create(this, this);
        // Each entry is the account type text, a space, and the account number. The list follows
        // STOCK_ACCOUNTS order, which getStockAccount and the 11102 handler rely on when they map
        // indexes.
        ArrayList spinnerList = new ArrayList();
        if(TradeHelper.STOCK_ACCOUNTS != null) {
            for(int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; ++i) {
                String account = TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1];
                spinnerList.add(account);
            }
        }

        this.mAccountSpinner.setVisibility(View.VISIBLE);
        this.mAccountSpinner.setEditable(false);
        // Preselects index 0, the first account.
        this.mAccountSpinner.setDropDownListData(spinnerList, 0, true);
        if(this.mOperateType != null) {
            this.mBtnEntrust.setText(this.mOperateType);
        }

        if(this.type == 8) {
            this.mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
        } else {
            this.mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
        }

        this.mTradeStockFuzzyQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
        // The available-quantity row is set visible and labelled only for types 8 and 9.
        if(this.type == 8) {
            this.mLlAvaCount.setVisibility(View.VISIBLE);
            this.mTvAvaCountName.setText("可买数量");
        } else if(this.type == 9) {
            this.mLlAvaCount.setVisibility(View.VISIBLE);
            this.mTvAvaCountName.setText("可卖数量");
        }

        // Under custom flag 8650 the mLinearSelf row is hidden.
        if(DzhConstCustom.getFlag() == 8650) {
            mLinearSelf.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the eight order fields as a table for the user to confirm, reading them from the form
     * at this moment. Cancel does nothing further.
     */
    private void isConfirmThreeNew() {
        DialogModel dialog = DialogModel.create();
        dialog.add("股东账号:", mAccountSpinner.getCurrentItem());
        dialog.add("股票名称:", mTradeStockFuzzyQueryView.getStockName());
        dialog.add("股票代码:", this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
        dialog.add("委托数量:", this.mEtOperateNum.getText().toString());
        dialog.add("委托价格:", this.mEtTradePrice.getText().toString());
        dialog.add("成交约定号:", this.mEtContractNum.getText().toString());
        dialog.add("对方席位号:", this.mEtXiWei.getText().toString());
        dialog.add("对方股东号:", this.mEtOtherAccount.getText().toString());
        BaseDialog dialog2 = new BaseDialog();
        dialog2.setTitle(this.mOperateType + "确认");
        dialog2.setTableContent(dialog.getTableList());
        dialog2.setConfirm(this.getString(R.string.confirm), new BaseDialog.DialogListener() {
            public void onListener() {
                // Only buys go through the appropriateness check, and only when the new flow is
                // supported. Sells are sent straight away.
                if (type == 8 && DzhConstCustom.isSupportNewAppropriateness()) {
                    account = getStockAccountOf(OrderWithEachOtherEntrustNew.this);
                    ApproriatenessManager.getInstance().clearData();
                    // The manager gets the code, the account type and number, and fixed arguments
                    // "11", "28" and "0". Its result comes back through the listener methods at
                    // the end of the class, where approriatenessSuccess sends the order.
                    ApproriatenessManager.getInstance().judgeApproriateness(OrderWithEachOtherEntrustNew.this, OrderWithEachOtherEntrustNew.this, mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), account[0], account[1], "11", "28","0");
                } else {
                    // With no verification text, field 6225 is left out of the request.
                    sendThreeTradeNew((String)null);
                }

            }
        });
        dialog2.setCancel(this.getString(R.string.cancel), null);
        dialog2.show(this);
    }

    /**
     * Asks for the quantity available to buy or sell at the current price, using request 12124. It
     * is called from PriceheartThread after the price field has been still for a while.
     */
    public void sendCount() {
        this.account = this.getStockAccount();
        // Needs a 6-character code and an account; otherwise nothing is sent and mCurrAction keeps
        // its value.
        if(this.mCode != null && this.mCode.length() == 6 && this.account != null) {
            this.mCurrAction = 12124;
            // Disarms the timer thread so the same edit cannot fire a second request.
            this.mPriceheartThread.numgo = false;
            String price = "";
            if(this.mEtTradePrice.getText().toString().length() > 0) {
                price = this.mEtTradePrice.getText().toString();
            }

            String operateKind;
            // Operation kind by side: buys use 50 for a supported convertible bond and 78
            // otherwise, sells use 51 or 79. Any other type returns without a request.
            if(this.type == 8) {
                if(isConvertibleBond && DzhConstCustom.isSupportBJSOConvertibleBond()) {
                    operateKind = "50";
                } else {
                    operateKind = "78";
                }
            } else if(this.type == 9) {
                if(isConvertibleBond && DzhConstCustom.isSupportBJSOConvertibleBond()) {
                    operateKind = "51";
                } else {
                    operateKind = "79";
                }
            } else {
                return;
            }

            // For a sell, an empty or zero price is sent as "1". For example, "" and "0.00" both
            // go out as "1".
            if(this.type == 9 && 0.0D == Util.getSafeDouble(price)) {
                price = "1";
            }

            // Field 1021 carries the account type, 1019 the account number, 1036 the code and 1041
            // the price. The reply's field 1462 fills the available-quantity box.
            DataHolder request = TradeHelper.getDataHolder("12124").setString("1026", operateKind).setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1036", this.mCode).setString("1041", price);
            TradePack pack = new TradePack(request.getData());
            this.request_count = new TradeNioRequest(new TradePack[]{pack});
            this.registRequestListener(this.request_count);
            this.sendRequest(this.request_count, false);
        } else {
            return;
        }
    }

    /**
     * Sends the order as request 12526, with yzm as the appropriateness message or null. The
     * result is shown by the 12526 branch of handleResponse.
     */
    public void sendThreeTradeNew(String yzm) {
        // Set before sending so the back key, the timeout handler and the price thread all see an
        // order as pending.
        this.mCurrAction = 12526;
        this.account = this.getStockAccount();
        String operateKind = "";
        String code = this.mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
        String price = this.mEtTradePrice.getText().toString();
        String amount = this.mEtOperateNum.getText().toString();
        // Operation kind by side: buys use 87 for a supported convertible bond and 89 otherwise,
        // sells use 88 or 90. Other types leave it "".
        if(this.type == 8) {
            if(isConvertibleBond && DzhConstCustom.isSupportBJSOConvertibleBond()) {
                operateKind = "87";
            } else {
                operateKind = "89";
            }
        } else if(this.type == 9) {
            if(isConvertibleBond && DzhConstCustom.isSupportBJSOConvertibleBond()) {
                operateKind = "88";
            } else {
                operateKind = "90";
            }
        }

        // Every value is read from the form at send time. Field 1059 takes the counterparty seat,
        // 1347 the agreement number and 2324 the counterparty account, while 2325 and 1024 go out
        // empty.
        DataHolder request = TradeHelper.getDataHolder("12526").setString("1026", operateKind).setString("1021", this.account[0]).setString("1019", this.account[1]).setString("1036", code).setString("1041", price).setString("1040", amount).setString("1059", this.mEtXiWei.getText().toString()).setString("1347", this.mEtContractNum.getText().toString()).setString("2324", this.mEtOtherAccount.getText().toString()).setString("2325", "").setString("1024", "");
        if(yzm != null) {
            request.setString("6225", yzm);
        }

        TradePack pack = new TradePack(request.getData());
        this.request_12526 = new TradeNioRequest(new TradePack[]{pack});
        this.registRequestListener(this.request_12526);
        this.sendRequest(this.request_12526, true);
        // Clears code, seat, counterparty account and agreement number right after sending; price
        // and quantity are not touched here.
        this.clearAllData();
    }

    /**
     * Both arguments are raw quote integers at the same scale. For example, 1050 against a
     * reference of 1000 gives red, 1000 gives gray and 980 gives green.
     */
    private int getPriceColor(int priceData, int colorData) {
        int color;
        // Above the reference price shows red, equal shows gray, and below shows the app's green.
        if(priceData > colorData) {
            color = Color.RED;
        } else if(priceData == colorData) {
            color = Color.GRAY;
        } else {
            color = this.getResources().getColor(R.color.dzh_green);
        }

        return color;
    }

    /**
     * Clears only what the user types: code, counterparty seat, counterparty account and agreement
     * number. The clear button, sendThreeTradeNew and a failed appropriateness check call it.
     */
    private void clearAllData() {
        this.mTradeStockFuzzyQueryView.clearEtCode();
        this.mEtXiWei.setText("");
        this.mEtOtherAccount.setText("");
        this.mEtContractNum.setText("");
    }

    /**
     * Resets all state derived from the current code: mCode, str1021, marketCode, scale, reference
     * price, price and quantity fields, the quote labels back to "--" in gray, and both bond
     * flags. A new code therefore starts with nothing left over from the old one.
     */
    private void clearAllDataInCode() {
        this.mCode = "";
        this.str1021 = null;
        this.marketCode = null;
        this.mEtTradePrice.setText("");
        this.mEtOperateNum.setText("");
        this.price_zx = null;
        this.priceScale = 0;
        this.price_zs = 0;
        this.mEtAvaCount.setText("");
        this.mTvZrfs.setText("");
        this.mTvCj.setText("");
        this.mTvZJ.setText("--");
        this.mTvZJ.setTextColor(Color.GRAY);
        this.mTvXy.setText("--");
        this.mTvXy.setTextColor(Color.GRAY);
        this.mTvZg.setText("--");
        this.mTvZg.setTextColor(Color.GRAY);
        this.mTvZd.setText("--");
        this.mTvZd.setTextColor(Color.GRAY);
        this.mTvBuy1Price.setText("--");
        this.mTvBuy1Price.setTextColor(Color.GRAY);
        this.mTvBuy1Count.setText("--");
        this.mTvBuy2Price.setText("--");
        this.mTvBuy2Price.setTextColor(Color.GRAY);
        this.mTvBuy2Count.setText("--");
        this.mTvBuy3Price.setText("--");
        this.mTvBuy3Price.setTextColor(Color.GRAY);
        this.mTvBuy3Count.setText("--");
        this.mTvSell1Price.setText("--");
        this.mTvSell1Price.setTextColor(Color.GRAY);
        this.mTvSell1Count.setText("--");
        this.mTvSell2Price.setText("--");
        this.mTvSell2Price.setTextColor(Color.GRAY);
        this.mTvSell2Count.setText("--");
        this.mTvSell3Price.setText("--");
        this.mTvSell3Price.setTextColor(Color.GRAY);
        this.mTvSell3Count.setText("--");
        // Called with the arguments reversed from the call in the 2939 branch of handleResponse,
        // which replaces "股转A" with "京A" on this screen.
        if(mIsBjsScreen && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()) {
            this.mAccountSpinner.replaceDataListContent("京A", "股转A");
        }

        isConvertibleBond = false;
        isDelistConvertibleBond = false;
    }

    /**
     * Binds every field to its layout view. It must run before registerListener, initData or
     * clearAllData, which all dereference these fields.
     */
    private void findViews() {
        this.mCustomTitle = (DzhHeader)this.findViewById(R.id.mainmenu_upbar);
        this.mAccountSpinner = (DropDownEditTextView)this.findViewById(R.id.account_spinner1);
        this.mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView)this.findViewById(R.id.fuzzy_query_code);
        this.mEtAvaCount = (EditText)this.findViewById(R.id.et_ava_count);
        this.mTvAvaCountName = (TextView)this.findViewById(R.id.tv_ava_count_name);
        this.mLlAvaCount = (LinearLayout)this.findViewById(R.id.ll_ava_count);
        this.mTvZrfs = (TextView)this.findViewById(R.id.tv_zrfs);
        this.mTvCj = (TextView)this.findViewById(R.id.tv_cj);
        this.mEtOperateNum = (EditText)this.findViewById(R.id.stock_operate_et);
        this.mEtTradePrice = (EditText)this.findViewById(R.id.price_et);
        this.mReduceNumBtn = (ImageView)this.findViewById(R.id.num_reduce_btn);
        this.mAddNumBtn = (ImageView)this.findViewById(R.id.num_add_btn);
        this.mReducePriceBtn = (ImageView)this.findViewById(R.id.price_reduce_btn);
        this.mAddPriceBtn = (ImageView)this.findViewById(R.id.price_add_btn);
        this.mEtContractNum = (EditText)this.findViewById(R.id.contract_num_et);
        this.mEtXiWei = (EditText)this.findViewById(R.id.other_xiwei_et);
        this.mEtOtherAccount = (EditText)this.findViewById(R.id.other_account_et);
        this.mTvCountTypeName = (TextView)this.findViewById(R.id.operate_num_text);
        this.mBtnEntrust = (Button)this.findViewById(R.id.operate_btn);
        this.mBtnClear = (Button)this.findViewById(R.id.clear_btn);
        this.mTvXy = (TextView)this.findViewById(R.id.tv_xy);
        this.mTvZJ = (TextView)this.findViewById(R.id.tv_zj);
        this.mTvZg = (TextView)this.findViewById(R.id.tv_zg);
        this.mTvZd = (TextView)this.findViewById(R.id.tv_zd);
        this.mTvBuy1Price = (TextView)this.findViewById(R.id.tv_buy1_price);
        this.mTvBuy1Count = (TextView)this.findViewById(R.id.tv_buy1_num);
        this.mTvBuy2Price = (TextView)this.findViewById(R.id.tv_buy2_price);
        this.mTvBuy2Count = (TextView)this.findViewById(R.id.tv_buy2_num);
        this.mTvBuy3Price = (TextView)this.findViewById(R.id.tv_buy3_price);
        this.mTvBuy3Count = (TextView)this.findViewById(R.id.tv_buy3_num);
        this.mTvSell1Price = (TextView)this.findViewById(R.id.tv_sell1_price);
        this.mTvSell1Count = (TextView)this.findViewById(R.id.tv_sell1_num);
        this.mTvSell2Price = (TextView)this.findViewById(R.id.tv_sell2_price);
        this.mTvSell2Count = (TextView)this.findViewById(R.id.tv_sell2_num);
        this.mTvSell3Price = (TextView)this.findViewById(R.id.tv_sell3_price);
        this.mTvSell3Count = (TextView)this.findViewById(R.id.tv_sell3_num);
        this.mLlzj = (LinearLayout)this.findViewById(R.id.ll_zj);
        this.mLlzg = (LinearLayout)this.findViewById(R.id.ll_zg);
        this.mLlzd = (LinearLayout)this.findViewById(R.id.ll_zd);
        this.mLlBuy1 = (LinearLayout)this.findViewById(R.id.ll_buy1);
        this.mLlBuy2 = (LinearLayout)this.findViewById(R.id.ll_buy2);
        this.mLlBuy3 = (LinearLayout)this.findViewById(R.id.ll_buy3);
        this.mLlSell1 = (LinearLayout)this.findViewById(R.id.ll_sell1);
        this.mLlSell2 = (LinearLayout)this.findViewById(R.id.ll_sell2);
        this.mLlSell3 = (LinearLayout)this.findViewById(R.id.ll_sell3);
        this.mTvStockAccount = (TextView)this.findViewById(R.id.tv_stockAccount);
        this.mTvXiwei = (TextView)this.findViewById(R.id.tv_xiwei);
        this.mLinearSelf = (LinearLayout)this.findViewById(R.id.linear_self);
    }

    /**
     * Sends request 11102 for mCode, with marketCode in field 1003. Its reply picks the account,
     * sets decimals and a default price, and then starts the quote requests. Only a null code is
     * rejected; an empty code is still sent.
     */
    public void sendQueryPrice() {
        if ( mCode == null ) {
            return;
        }
        mCurrAction = ACTION_QUERYPRICE;
        DataHolder request = TradeHelper.getDataHolder("11102")
                .setString("1003", Functions.nonNull(marketCode))
                .setString("1036", mCode);
        TradePack pack = new TradePack(request.getData());
        request_11102 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_11102);
        sendRequest(request_11102, false);
    }
    /**
     * Request 11154 carries no fields. Its reply fills stockAccountRows and refreshes the own
     * account and seat labels.
     */
    private void send11154() {
        DataHolder request = TradeHelper.getDataHolder("11154");

        TradePack pack = new TradePack(request.getData());
        request_11154 = new TradeNioRequest(new TradePack[] { pack });
        registRequestListener(request_11154);
        sendRequest(request_11154);
    }

    /**
     * Starts quotes for the current code, provided the user is logged in. The boolean is passed on
     * as the second argument of both sendRequest calls.
     */
    public void sendHqFromHq(boolean immediat) {
        if(!TradeHelper.hasLogined())
            return;
        if(mCode == null) {
            return;
        } else {
            String code;
            // A non-empty marketCode is simply prepended: "SO" with "123456" gives "SO123456".
            // Otherwise Functions.getCodeWithMarketCode builds the code from mCode and the account
            // type in str1021.
            if(Functions.nonNull(this.marketCode).length() > 0) {
                code = this.marketCode + this.mCode;
            } else {
                code = Functions.getCodeWithMarketCode(this.mCode, this.str1021);
            }
            // Request 2939 is sent once; its reply sets scale, reference price, tier, transfer
            // mode and stock name.
            WrapRequest requestSZSH = new WrapRequest(2939);
            requestSZSH.writeString(code);
            this.hqRequest = new NioRequest(new WrapRequest[]{requestSZSH});
            this.registRequestListener(this.hqRequest);
            this.sendRequest(this.hqRequest, immediat);
            WrapRequest request = new WrapRequest(2940);
            request.writeString(code);
            this.periodicHqRequest = new NioRequest(new WrapRequest[]{request});
            this.registRequestListener(this.periodicHqRequest);
            // Registers 2940 as the auto request with a 5000 ms period and starts the period. Each
            // reply goes through the 2940 branch of handleResponse and refreshes prices and the
            // order book.
            this.setAutoRequest(this.periodicHqRequest);
            this.setAutoRequestPeriod(5000L);
            this.sendRequest(this.periodicHqRequest, immediat);
            this.mRequestAdapter.startAutoRequestPeriod();
        }
    }

    /**
     * Shows the account number and seat for the spinner position. selection must be a valid
     * STOCK_ACCOUNTS index, and nothing happens before the 11154 reply has filled
     * stockAccountRows.
     */
    private void matchAccount(int selection) {
        if (TradeHelper.STOCK_ACCOUNTS == null || this.stockAccountRows == null || this.stockAccountRows.length <= 0) {
            return;
        }

        boolean isFind = false;
        for (int i = 0; i < this.stockAccountRows.length; i++) {
            // Only accounts of type "9", "10" or "23" can match. The row must agree on both type
            // and account number, and the first such row wins.
            if ((TradeHelper.STOCK_ACCOUNTS[selection][0].equals("9")
                    || TradeHelper.STOCK_ACCOUNTS[selection][0].equals("10")
                    || TradeHelper.STOCK_ACCOUNTS[selection][0].equals("23"))
                    && this.stockAccountRows[i][0].equals(TradeHelper.STOCK_ACCOUNTS[selection][0])
                    && this.stockAccountRows[i][1].equals(TradeHelper.STOCK_ACCOUNTS[selection][1])) {
                this.mTvStockAccount.setText(this.stockAccountRows[i][1]);
                this.mTvXiwei.setText(this.stockAccountRows[i][2]);
                isFind = true;
                break;
            }
        }
        // A non-matching or other-type account shows "--" in both labels, so no stale seat from an
        // earlier account remains.
        if (!isFind) {
            this.mTvStockAccount.setText("--");
            this.mTvXiwei.setText("--");
        }
    }

    private void registerListener() {
        this.mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        // The clear button empties only the typed fields, not the quote data.
        this.mBtnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetAllData(OrderWithEachOtherEntrustNew.this);
            }
        });
        // Changing the account refreshes the own account and seat labels from stockAccountRows.
        this.mAccountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            public void onItemChange(String item, int position) {
                triggerMatchAccount(OrderWithEachOtherEntrustNew.this, position);
            }
        });
        this.mBtnEntrust.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // All five text fields must be non-empty before the length check. The price field
                // is not checked here.
                if (mTradeStockFuzzyQueryView.getmEtCode().getText().length() == 0 || mEtContractNum.getText().length() == 0 || mEtOperateNum.getText().length() == 0 || mEtXiWei.getText().length() == 0 || mEtOtherAccount.getText().length() == 0)
                    showShortToast("　　股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
                else if (mTradeStockFuzzyQueryView.getmEtCode().getText().length() != 6)
                    showShortToast("　　股票代码须为完整 6 位。");
                else {
                    triggerConfirmThreeNew(OrderWithEachOtherEntrustNew.this);
                }
            }
        });
        this.mEtTradePrice.addTextChangedListener(new TextWatcher(){

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Arms the timer thread only when there is text and a stock name is shown. Editing the
            // price before a code resolves therefore sends no count request, and each edit
            // restarts the two-second wait.
            public void afterTextChanged(Editable s) {
                if(s.length() > 0 && Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
                    mPriceheartThread.numcount = 0;
                    mPriceheartThread.numgo = true;
                }

            }
        });
        this.mReduceNumBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The 6-character guard also makes the substring(0, 2) prefix checks below safe.
                if(getCode(OrderWithEachOtherEntrustNew.this).length() != 6) return;
                if(Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0 && mEtOperateNum.getText().toString() != null && !mEtOperateNum.getText().toString().equals("")) {
                    int oper = BaseFuction.getTransStrToInt(mEtOperateNum.getText().toString());
                    // Quantity step: 10 for a delisted convertible bond, otherwise 1000 when the
                    // code starts with 83, 43, 82 or 87, or when the market code is SO or BJ for a
                    // convertible bond and that support is on. Every other case steps by 100.
                    if(OrderWithEachOtherEntrustNew.this.isDelistConvertibleBond) {
                        if(oper >= 10) {
                            mEtOperateNum.setText(oper - 10+"");
                        }
                    } else if(!getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("83") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("43") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("82") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("87") && (!"SO".equals(getMarketCode(OrderWithEachOtherEntrustNew.this)) && !"BJ".equals(getMarketCode(OrderWithEachOtherEntrustNew.this)) || !OrderWithEachOtherEntrustNew.this.isConvertibleBond || !DzhConstCustom.isSupportBJSOConvertibleBond())) {
                        // Subtracting only when the quantity is at least one step keeps it from
                        // going negative. For example, 150 with step 100 becomes 50, but 50 stays
                        // 50.
                        if(oper >= 100) {
                            mEtOperateNum.setText(oper - 100 + "");
                        }
                    } else if(oper >= 1000) {
                        mEtOperateNum.setText(oper - 1000+"");
                    }
                }

            }
        });
        this.mAddNumBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(getCode(OrderWithEachOtherEntrustNew.this).length() != 6) return;
                if(Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
                    if(mEtOperateNum.getText().toString() != null && !mEtOperateNum.getText().toString().equals("")) {
                        int oper = BaseFuction.getTransStrToInt(mEtOperateNum.getText().toString());
                        if(OrderWithEachOtherEntrustNew.this.isDelistConvertibleBond) {
                            // Adds one step to the current quantity; for example, 200 with step
                            // 100 becomes 300.
                            mEtOperateNum.setText(10+oper+"");
                        } else if(!getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("83") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("43") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("82") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("87") && (!"SO".equals(getMarketCode(OrderWithEachOtherEntrustNew.this)) && !"BJ".equals(getMarketCode(OrderWithEachOtherEntrustNew.this)) || !OrderWithEachOtherEntrustNew.this.isConvertibleBond || !DzhConstCustom.isSupportBJSOConvertibleBond())) {
                            mEtOperateNum.setText(100+oper+"");
                        } else {
                            mEtOperateNum.setText(1000+oper+"");
                        }
                    } else if(OrderWithEachOtherEntrustNew.this.isDelistConvertibleBond) {
                        mEtOperateNum.setText("10");
                    } else if(!getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("83") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("43") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("82") && !getCode(OrderWithEachOtherEntrustNew.this).substring(0, 2).equals("87") && (!"SO".equals(getMarketCode(OrderWithEachOtherEntrustNew.this)) && !"BJ".equals(getMarketCode(OrderWithEachOtherEntrustNew.this)) || !OrderWithEachOtherEntrustNew.this.isConvertibleBond || !DzhConstCustom.isSupportBJSOConvertibleBond())) {
                        mEtOperateNum.setText("100");
                    } else {
                        mEtOperateNum.setText("1000");
                    }
                }

            }
        });
        this.mReducePriceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(getCode(OrderWithEachOtherEntrustNew.this).length() != 6) return;
                // Acts only when a stock name is shown and the price field has text.
                if(Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0 && mEtTradePrice.getText().toString() != null && !mEtTradePrice.getText().toString().equals("")) {
                    double price = BaseFuction.getTransStrToDouble(mEtTradePrice.getText().toString());
                    // Lowers only a positive price, by one tick at the current decimals. For
                    // example, 3.50 becomes 3.49, or 3.500 becomes 3.499 with 3 decimals.
                    if(price > 0.0D) {
                        switch(getDecimalNum(OrderWithEachOtherEntrustNew.this)) {
                            case 2:
                                mEtTradePrice.setText(BaseFuction.getFormatString(price - 0.01D, "0.00"));
                                break;
                            case 3:
                                mEtTradePrice.setText(BaseFuction.getFormatString(price - 0.001D, "0.000"));
                                break;
                            default:
                                mEtTradePrice.setText(BaseFuction.getFormatString(price - 0.01D, "0.00"));
                        }
                    }
                }

            }
        });
        this.mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(getCode(OrderWithEachOtherEntrustNew.this).length() != 6) return;
                if(Functions.nonNull(mTradeStockFuzzyQueryView.getStockName()).length() > 0) {
                    if(mEtTradePrice.getText().toString() != null && !mEtTradePrice.getText().toString().equals("")) {
                        double price = BaseFuction.getTransStrToDouble(mEtTradePrice.getText().toString());
                        // Raises the price by one tick and rounds through the format. For example,
                        // 3.49 becomes 3.50 with 2 decimals.
                        switch(getDecimalNum(OrderWithEachOtherEntrustNew.this)) {
                            case 2:
                                mEtTradePrice.setText(BaseFuction.getFormatString(price + 0.01D, "0.00"));
                                break;
                            case 3:
                                mEtTradePrice.setText(BaseFuction.getFormatString(price + 0.001D, "0.000"));
                                break;
                            default:
                                mEtTradePrice.setText(BaseFuction.getFormatString(price + 0.01D, "0.00"));
                        }
                    } else {
                        // An empty price starts at "0.01" even when 3 decimals are in use.
                        mEtTradePrice.setText("0.01");
                    }
                }

            }
        });
        if(this.scode != null) {
            this.mTradeStockFuzzyQueryView.setStockCode(this.scode);
            this.mCode = this.scode;
            this.sendQueryPrice();
        }

        // Tapping the latest, high, low or any order-book row copies that price into the price
        // field. Empty text or "--" is ignored. The price watcher then restarts the count timer.
        this.mLlzj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvZj(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvZj(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvZj(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlzg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvZg(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvZg(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvZg(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlzd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvZd(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvZd(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvZd(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlBuy1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvBuy1Price(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvBuy1Price(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvBuy1Price(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlBuy2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvBuy2Price(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvBuy2Price(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvBuy2Price(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlBuy3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvBuy3Price(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvBuy3Price(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvBuy3Price(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlSell1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvSell1Price(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvSell1Price(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvSell1Price(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlSell2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvSell2Price(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvSell2Price(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvSell2Price(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
        this.mLlSell3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!TextUtils.isEmpty(getTvSell3Price(OrderWithEachOtherEntrustNew.this).getText().toString()) && !"--".equals(getTvSell3Price(OrderWithEachOtherEntrustNew.this).getText().toString())) {
                    getEtTradePrice(OrderWithEachOtherEntrustNew.this).setText(getTvSell3Price(OrderWithEachOtherEntrustNew.this).getText().toString());
                }

            }
        });
    }

    /**
     * Keeps the header instance handed over by DzhHeader as mCustomTitle.
     */
    public void getTitle(DzhHeader title) {
        this.mCustomTitle = title;
    }

    /**
     * Reapplies the theme to the header after the base class has switched it.
     */
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mCustomTitle.changeLookFace();
    }

    /**
     * Runs when the user picks a suggestion. The suggestion's type sets the bond flag before the
     * 2939 reply can set it again.
     */
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info,boolean isKeyDownEnter) {
        if(info != null) {
            if(info.getType() == 12) {
                this.isConvertibleBond = true;
            } else {
                this.isConvertibleBond = false;
            }
        }

        // The code passed to getRealCode becomes mCode. When the suggestion code is longer than 2
        // characters, its first two characters become marketCode, which sendHqFromHq puts in front
        // of mCode.
        this.mCode = Functions.getRealCode(info.getCode());
        if(info.getCode().length() > 2) {
            this.marketCode = info.getCode().substring(0, 2);
        }

        this.sendQueryPrice();
    }

    @Override
    public void onContentChange(CharSequence charSequence) {

    }

    /**
     * Runs for a code entered without choosing a suggestion. marketCode keeps whatever value it
     * had, and the code is queried at once.
     */
    public void onTradeStockFuzzyWriteDown(String code) {
        this.mCode = code;
        this.sendQueryPrice();
    }

    /**
     * Runs when the code no longer forms a full entry. It resets all code-derived fields and the
     * appropriateness data before clearing the request adapter.
     */
    public void onTradeStockFuzzyWriteUnDown() {
        this.clearAllDataInCode();
        ApproriatenessManager.getInstance().clearData();
        this.mRequestAdapter.clearRequest();
    }

    /**
     * Stopping the flag ends the thread loop. Nulling the field makes any runnable the thread has
     * already posted skip its count request.
     */
    public void onDestroy() {
        super.onDestroy();
        this.isStopPriceTask = true;
        this.mPriceheartThread = null;
    }

    /**
     * The search key opens the stock search screen and then still falls through to the base
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.startActivity(SearchStockActivity.class);
        }

        // While an order is pending, back does not leave. It shows a prompt asking the user to
        // check today's orders and returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK && this.mCurrAction == ACTION_THREETRADENEW) {
            this.promptTrade("委托请求已发送，请查询当日委托，确认是否成功提交", true);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Dispatches quote replies (NioResponse) by protocol number and trade replies
     * (TradeNioResponse) by comparing the request with the stored request fields.
     */
    public void handleResponse(IRequest request, IResponse response) {
        // Cleared before anything else, so even a null or failed reply ends the pending state used
        // by the back key and the error prompts.
        this.mCurrAction = ACTION_NONE;
        super.handleResponse(request, response);
        if(response == null) return;
        String temp;
        if(response instanceof NioResponse) {
            NioResponse.ResponseData tempRequest1 = ((NioResponse)response).getData();
            // 2939: static stock info
            if(tempRequest1 != null && tempRequest1.protocolType == 2939) {
                byte[] data = tempRequest1.data;
                if(data != null && data.length > 0) {
                    // Fields must be read in wire order. Adding or dropping one read shifts every
                    // value after it, such as scale, reference price, tier, the flag short,
                    // transfer mode and message flag.
                    ParseResponse nioRequest = new ParseResponse(data);
                    // Leading string whose prefix "BJ" or "SO" is checked for the tier label and
                    // for rejection; it is read as the first field.
                    String flag = nioRequest.readString();
                    temp = nioRequest.readString();
                    int temp1 = nioRequest.readByte();
                    if(12 == temp1) {
                        this.isConvertibleBond = true;
                    } else {
                        this.isConvertibleBond = false;
                    }

                    // Sets the scale used by formatPrice for the 2940 reply. The 2939 reply has to
                    // arrive first for the book to show correct decimals.
                    this.priceScale = nioRequest.readByte();
                    nioRequest.readShort();
                    this.price_zs = nioRequest.readInt();
                    nioRequest.readInt();
                    nioRequest.readInt();
                    nioRequest.readInt();
                    nioRequest.readInt();
                    nioRequest.readByte();
                    nioRequest.readInt();
                    int ztType = nioRequest.readByte();
                    int xy = nioRequest.readShort();
                    nioRequest.readInt();
                    nioRequest.readString();
                    nioRequest.readShort();
                    int zrfs = nioRequest.readByte();
                    long msgFlag = nioRequest.readLong();
                    nioRequest.close();
                    // Bit 13 of the short sets the yes/no label. For example, xy = 0x2000 gives
                    // "是" and 0x1000 gives "否".
                    boolean mIsXy = (xy >>> 13 & 1) == 1;
                    // The delist check comes first. Tier byte 1 labels the basic tier and 2 the
                    // innovation tier. Byte 3 or a "BJ" prefix goes to the exchange branch further
                    // down, and any other value labels only an SO-prefixed, supported convertible
                    // bond.
                    if(StockHelper.isXsbDelistConvertBond(msgFlag)) {
                        this.isDelistConvertibleBond = true;
                        this.mTvCj.setText("退市可转债");
                    } else if(ztType == 1) {
                        this.mTvCj.setText("基础层");
                    } else if(ztType == 2) {
                        this.mTvCj.setText("创新层");
                    } else if(ztType != 3 && !flag.startsWith("BJ")) {
                        if(flag.startsWith("SO") && this.isConvertibleBond && DzhConstCustom.isSupportBJSOConvertibleBond()) {
                            this.mTvCj.setText("新三板可转债");
                        }
                    } else if(DzhConstCustom.isSupportBJStockExchange()) {
                        if(!this.isConvertibleBond || !DzhConstCustom.isSupportBJSOConvertibleBond()) {
                            this.mTvCj.setText("北交所");
                        } else {
                            this.mTvCj.setText("北交所可转债");
                        }

                        // Unless the server itself reports the type, this screen renames the "股转A"
                        // account label to "京A". clearAllDataInCode reverses this.
                        if(!TradeHelper.isResponseBjsTypeByService() && this.mIsBjsScreen) {
                            this.mAccountSpinner.replaceDataListContent("股转A", "京A");
                        }
                    } else {
                        this.mTvCj.setText("精选层");
                    }

                    // Five transfer-mode byte values map to labels. Any other value leaves the
                    // previous label in place.
                    if(zrfs == 84) {
                        this.mTvZrfs.setText("协议");
                    } else if(zrfs == 77) {
                        this.mTvZrfs.setText("做市");
                    } else if(zrfs == 66) {
                        this.mTvZrfs.setText("集合竞价+连续竞价");
                    } else if(zrfs == 67) {
                        this.mTvZrfs.setText("集合竞价");
                    }else if(zrfs == 48) {
                        this.mTvZrfs.setText("其他");
                    }

                    this.mTvXy.setText(mIsXy? "是":"否");

                    // The stock name arrives here as the second string of the reply.
                    this.mTradeStockFuzzyQueryView.setStockName(temp);
                    // In market-only mode the price button decimals follow the quote scale,
                    // because no 3801 field is read there.
                    if(this.isMarketOnlyMarketServer) {
                        this.mDecimalNum = this.priceScale;
                    }
                    // Rejection applies only when the flag is not 8661. A normal screen rejects
                    // account type "23", tier byte 3 or a "BJ" prefix. The exchange screen rejects
                    // SO-prefixed stocks that match none of those.
                    if (DzhConstCustom.getFlag() != 8661) {
                        if (!mIsBjsScreen && (Functions.nonNull(str1021).equals("23") || ztType == 3 || flag.startsWith("BJ"))) {
                            showUnsupportedDialog();
                        } else if (mIsBjsScreen && !Functions.nonNull(str1021).equals("23") && !flag.startsWith("BJ") && flag.startsWith("SO") && ztType != 3) {
                            showUnsupportedDialog();
                        }
                    }
                }
            // 2940: quote with order book
            } else if(tempRequest1 != null && tempRequest1.protocolType == 2940) {
                byte[] temp10 = tempRequest1.data;
                if(temp10 != null && temp10.length > 0) {
                    ParseResponse parseBuy = new ParseResponse(temp10);
                    // When this first byte is 1, three extra integers sit before the book and are
                    // skipped.
                    int len = parseBuy.readByte();
                    // The first integer is the latest price; high and low follow after one skipped
                    // value.
                    int jys = parseBuy.readInt();
                    parseBuy.readInt();
                    int highPrice = parseBuy.readInt();
                    int lowPrice = parseBuy.readInt();
                    parseBuy.readInt();
                    parseBuy.readInt();
                    parseBuy.readInt();
                    parseBuy.readInt();
                    parseBuy.readInt();
                    if(len == 1) {
                        parseBuy.readInt();
                        parseBuy.readInt();
                        parseBuy.readInt();
                    }
                    parseBuy.readShort();
                    // Number of book levels, as price and count pairs. Sell levels fill the first
                    // half toward the middle, and buy levels fill the second half from the middle
                    // outward.
                    int mlen = parseBuy.readShort();
                    String[] askPrice = new String[mlen];
                    String[] askCount = new String[mlen];
                    int[] askColor = new int[mlen];

                    int _numdig;
                    int temp1;
                    String price;
                    int count;
                    // Each level's colour is computed against the reference price, with the same
                    // raw-integer scale that formatPrice uses.
                    for(_numdig = 0; _numdig < mlen; ++_numdig) {
                        temp1 = parseBuy.readInt();
                        count = parseBuy.readInt();
                        askPrice[_numdig] = this.formatPrice(temp1, this.priceScale);
                        price = count + "";
                        askCount[_numdig] = price;
                        askColor[_numdig] = this.getPriceColor(temp1, this.price_zs);
                    }
                    parseBuy.close();
                    if(this.mCode != null) {
                        price = "";

                        String temp4 = "";
                        String price1 = "";
                        // With mlen 10, sell1 to sell3 take indexes 4, 3 and 2, and buy1 to buy3
                        // take indexes 5, 6 and 7. Only three levels are shown. With mlen 2, only
                        // level 1 is updated and the other rows keep their old text.
                        for(_numdig = 0; _numdig < mlen / 2; ++_numdig) {
                            if(_numdig == 0) {
                                // temp4 keeps the buy1 price and price1 the sell1 price; both are
                                // handed to getDefaultPrice2 below.
                                temp4 = askPrice[mlen / 2 + _numdig];
                                price1 = askPrice[mlen / 2 - 1 - _numdig];
                                this.mTvSell1Price.setText(askPrice[mlen / 2 - 1 - _numdig]);
                                this.mTvSell1Count.setText(askCount[mlen / 2 - 1 - _numdig]);
                                this.mTvSell1Price.setTextColor(askColor[mlen / 2 - 1 - _numdig]);
                                this.mTvBuy1Price.setText(askPrice[mlen / 2 + _numdig]);
                                this.mTvBuy1Count.setText(askCount[mlen / 2 + _numdig]);
                                this.mTvBuy1Price.setTextColor(askColor[mlen / 2 + _numdig]);
                            } else if(_numdig == 1) {
                                this.mTvSell2Price.setText(askPrice[mlen / 2 - 1 - _numdig]);
                                this.mTvSell2Count.setText(askCount[mlen / 2 - 1 - _numdig]);
                                this.mTvSell2Price.setTextColor(askColor[mlen / 2 - 1 - _numdig]);
                                this.mTvBuy2Price.setText(askPrice[mlen / 2 + _numdig]);
                                this.mTvBuy2Count.setText(askCount[mlen / 2 + _numdig]);
                                this.mTvBuy2Price.setTextColor(askColor[mlen / 2 + _numdig]);
                            } else if(_numdig == 2) {
                                this.mTvSell3Price.setText(askPrice[mlen / 2 - 1 - _numdig]);
                                this.mTvSell3Count.setText(askCount[mlen / 2 - 1 - _numdig]);
                                this.mTvSell3Price.setTextColor(askColor[mlen / 2 - 1 - _numdig]);
                                this.mTvBuy3Price.setText(askPrice[mlen / 2 + _numdig]);
                                this.mTvBuy3Count.setText(askCount[mlen / 2 + _numdig]);
                                this.mTvBuy3Price.setTextColor(askColor[mlen / 2 + _numdig]);
                            }
                        }

                        // The latest price is kept in price_zx and shown in the same colour scheme
                        // as the book.
                        this.price_zx = this.formatPrice(jys, this.priceScale);
                        this.mTvZJ.setText(this.price_zx);
                        this.mTvZJ.setTextColor(this.getPriceColor(jys, this.price_zs));
                        this.mTvZg.setText(this.formatPrice(highPrice, this.priceScale));
                        this.mTvZg.setTextColor(this.getPriceColor(highPrice, this.price_zs));
                        this.mTvZd.setText(this.formatPrice(lowPrice, this.priceScale));
                        this.mTvZd.setTextColor(this.getPriceColor(lowPrice, this.price_zs));
                        // Only in market-only mode, and only while the price field is empty, a
                        // default price is filled from buy1, sell1, latest and close. The user's
                        // own price is never overwritten, even on the 5-second refresh.
                        if(this.isMarketOnlyMarketServer && this.mEtTradePrice.getText().toString().length() == 0) {
                            this.price = this.price_zx;
                            price = this.price;
                            String closePrice = this.formatPrice(this.price_zs, this.priceScale);
                            String defaultPrice = TradeHelper.getDefaultPrice2(this.mOperateType, temp4, price1, price, closePrice);
                            this.mEtTradePrice.setText(defaultPrice);
                        }
                    }
                }
            }
        } else if(response instanceof TradeNioResponse) {
            TradePack pack = ((TradeNioResponse)response).getTradePack();
            // Trade replies are handled only when TradePack.existDB accepts the pack.
            if(TradePack.existDB(pack, this)) {
                if(request == this.request_11102) {
                    DataHolder temp8 = DataHolder.getFrom(pack.getData());
                    String tempStr = DataBuffer.decodeString(pack.getData());
                    // A failed 11102 clears the stock name and stops there, so no quotes start.
                    // Zero rows or an empty code field also stop without changes.
                    if(!temp8.isOK()) {
                        this.mTradeStockFuzzyQueryView.setStockName("");
                        return;
                    } else if(temp8.getRowCount() == 0) {
                        return;
                    } else if(temp8.getString(0, "1036").equals("")) {
                        return;
                    } else {
                        // The account type saved here decides both the rejection below and the
                        // spinner account.
                        this.str1021 =  temp8.getString( 0, "1021" );
                        boolean  mNewRule = DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501();
                        // Under the new-rule support, when the flag is not 8661, an account type
                        // that StockHelper does not count as a three-market type shows the
                        // rejection dialog and stops before quotes start.
                        if (DzhConstCustom.getFlag() != 8661 && mNewRule && !StockHelper.isThreeMarketStockByAccountType(str1021)) {
                            showUnsupportedDialog();
                            return;
                        }
                        boolean mIsMatch = false;
                        // This local int holds the account count and hides the field of the same
                        // name, so this.str1021 still means the account type in the loops.
                        int str1021 = TradeHelper.STOCK_ACCOUNTS.length;

                        for(int zjzh = 0; zjzh < str1021; ++zjzh) {
                            if(TradeHelper.STOCK_ACCOUNTS[zjzh][0].equals(this.str1021)) {
                                String zjzh1 = TradeHelper.STOCK_ACCOUNTS[zjzh][2];
                                // Among accounts of the reply's type, the first whose third column
                                // is "1" is selected and the loop stops.
                                if(zjzh1 != null && zjzh1.equals("1")) {
                                    mIsMatch = true;
                                    this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), zjzh, true);
                                    break;
                                }

                                // Without that mark, each matching account is selected in turn, so
                                // the last match stays selected when the loop ends.
                                this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), zjzh, true);
                            }
                        }

                        // If no account carried the mark, the first account of the matching type
                        // is selected instead.
                        if(!mIsMatch) {
                            for(int zjzh = 0; zjzh < str1021; ++zjzh) {
                                if(TradeHelper.STOCK_ACCOUNTS[zjzh][0].equals(this.str1021)) {
                                    this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), zjzh, true);
                                    break;
                                }
                            }
                        }

                        // An account number passed in the extras overrides the choice made by
                        // type.
                        if(this.saccount != null && !this.saccount.equals("")) {
                            for(int zjzh = 0; zjzh < TradeHelper.STOCK_ACCOUNTS.length; ++zjzh) {
                                if(this.saccount.equals(TradeHelper.STOCK_ACCOUNTS[zjzh][1])) {
                                    this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), zjzh, true);
                                    break;
                                }
                            }
                        }

                        this.market = temp8.getString(0, "1021");
                        this.mTradeStockFuzzyQueryView.setStockName(temp8.getString(0, "1037"));
                        if (!isMarketOnlyMarketServer) {
                            // Decimals come from field 3801 of the raw reply string. A missing or
                            // non-numeric value falls back to 2.
                            temp = temp8.getValue(tempStr, "3801");
                            int digits;
                            try {
                                digits = Integer.parseInt(temp);
                            } catch (Exception e) {
                                digits = 2;
                            }

                            this.mDecimalNum = digits;
                            // The default price is filled only into an empty price field. It is
                            // built from fields 1181, 1178, 1156 and 1167, each trimmed to the
                            // decimals, then passed to getDefaultPrice with the side label.
                            if (this.mEtTradePrice.getText().toString().length() == 0) {
                                temp = temp8.getString(0, "1181");
                                String str11781 = temp8.getString(0, "1178");
                                temp = TradeHelper.trimPrice(temp, digits);
                                str11781 = TradeHelper.trimPrice(str11781, digits);
                                temp = TradeHelper.trimnull(temp);
                                str11781 = TradeHelper.trimnull(str11781);
                                price = temp;
                                temp = temp8.getString(0, "1156");
                                String str1167 = temp8.getString(0, "1167");
                                temp = TradeHelper.trimPrice(temp, digits);
                                str1167 = TradeHelper.trimPrice(str1167, digits);
                                String defaultPrice = TradeHelper.getDefaultPrice(this.mOperateType, temp, str1167, price, str11781);
                                this.mEtTradePrice.setText(defaultPrice);
                            }
                        }

                        // Quotes start only after a successful 11102, so the account type is known
                        // when sendHqFromHq builds the code.
                        this.sendHqFromHq(false);
                    }
                } else if(request == this.request_11154) {
                    DataHolder holder = DataHolder.getFrom(pack.getData());
                    // A failed 11154 is shown as a prompt and leaves stockAccountRows unchanged.
                    if(!holder.isOK()) {
                        this.promptTrade(holder.getMessage());
                        return;
                    }
                    int rowCount = holder.getRowCount();
                    if(rowCount > 0) {
                        // Each row stores type (1021), number (1019) and seat (1059), with nulls
                        // turned by Functions.nonNull. The labels are then refreshed for the
                        // selected account.
                        this.stockAccountRows = new String[rowCount][3];
                        for(int i = 0; i < rowCount; i++) {
                            this.stockAccountRows[i][0] = Functions.nonNull(holder.getString(i, "1021"));
                            this.stockAccountRows[i][1] = Functions.nonNull(holder.getString(i, "1019"));
                            this.stockAccountRows[i][2] = Functions.nonNull(holder.getString(i, "1059"));
                        }
                        this.matchAccount(this.mAccountSpinner.getSelectedItemPosition());
                    }
                } else if(request == this.request_count) {
                    DataHolder temp5 = DataHolder.getFrom(pack.getData());
                    // A failed count reply is ignored, and the box keeps its earlier value.
                    if(!temp5.isOK()) return;

                    if(temp5.getRowCount() > 0) {
                        // Field 1462 of the first row fills the available-quantity box; a missing
                        // value becomes "".
                        String temp6 = temp5.getString(0, "1462", "");
                        this.mEtAvaCount.setText(temp6);
                    }
                } else if(request == this.request_12526) {
                    DataHolder temp7 = DataHolder.getFrom(pack.getData());
                    if(!temp7.isOK()) {
                        // On failure the server message is shown. On success the contract number
                        // from field 1042 is shown.
                        this.promptTrade(temp7.getMessage());
                    } else {
                        this.promptTrade("委托请求提交成功。合同号为：" + temp7.getString(0, "1042"));
                    }
                }

            }
        }
    }

    /**
     * mCurrAction still holds the action of the last request sent, so the message follows that
     * request. Query and count failures report a broken network, and an order failure asks the
     * user to check today's orders.
     */
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
        switch(this.mCurrAction) {
            case ACTION_QUERYPRICE:
            case ACTION_DEALCOUNT:
                this.prmptExecption("网络中断，请设置网络连接");
                break;
            case ACTION_THREETRADENEW:
                this.prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }

        // Reset so the back key is released after a failed order.
        this.mCurrAction = ACTION_NONE;
    }

    /**
     * Same message choice as netException, triggered by a timeout instead of an exception.
     */
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        switch(this.mCurrAction) {
            case ACTION_QUERYPRICE:
            case ACTION_DEALCOUNT:
                this.prmptExecption("网络中断，请设置网络连接");
                break;
            case ACTION_THREETRADENEW:
                this.prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }

        this.mCurrAction = ACTION_NONE;
    }

    /**
     * Posts the prompt to the UI thread, so network callbacks can call it from any thread.
     */
    private void prmptExecption(final String prmt) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                OrderWithEachOtherEntrustNew.this.promptTrade(prmt);
            }
        });
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header tag 0 closes the screen. Returning false leaves further handling to the header.
        if(((Integer)v.getTag()).intValue() == 0) {
            this.finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // Uses header style 40 with the title from the extras key "name", and registers this
        // screen for header clicks.
        String title = mTitleString;
        titleObjects.style = 40;
        titleObjects.mTitle = title;
        titleObjects.mListener = OrderWithEachOtherEntrustNew.this;
    }

    @Override
    public void approriatenessFailByNetwork() {
        // A network or interface failure during the check only shows a prompt; the form keeps its
        // values.
        this.promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        // Shows and dismisses the base class's loading dialog while the appropriateness manager
        // works.
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessSuccess(String message) {
        // The manager's message becomes field 6225 of the order request.
        sendThreeTradeNew(message);
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessFailByError(String message) {
        // The failure message, when present, is shown, and the typed fields are cleared so the
        // order cannot be resent unchanged.
        if (message != null) {
           promptTrade(message);
        }
        clearAllData();
    }

    /**
     * The static helpers from here on let the anonymous listeners above reach private members
     * through the instance passed in.
     */
    public static void triggerConfirmThreeNew(OrderWithEachOtherEntrustNew ins) {
        ins.isConfirmThreeNew();
    }
    public static void resetAllData(OrderWithEachOtherEntrustNew ins) {
        ins.clearAllData();
    }
    public static void triggerMatchAccount(OrderWithEachOtherEntrustNew ins, int pos) {
        ins.matchAccount(pos);
    }
    public static TradeStockFuzzyQueryView getTradeStockFuzzyQueryView(OrderWithEachOtherEntrustNew ins) {
        return ins.mTradeStockFuzzyQueryView;
    }
    public static boolean isDelistConvertibleBond(OrderWithEachOtherEntrustNew ins) {
        return ins.isDelistConvertibleBond;
    }
    public static int getDecimalNum(OrderWithEachOtherEntrustNew ins) {
        return ins.mDecimalNum;
    }
    public static String getMarketCode(OrderWithEachOtherEntrustNew ins) {
        return ins.marketCode;
    }
    public static boolean isConvertibleBond(OrderWithEachOtherEntrustNew ins) {
        return ins.isConvertibleBond;
    }
    public static EditText getEtTradePrice(OrderWithEachOtherEntrustNew ins) {
        return ins.mEtTradePrice;
    }
    public static boolean isStopPriceTask(OrderWithEachOtherEntrustNew ins) {
        return ins.isStopPriceTask;
    }
    public static PriceheartThread getPriceheartThread(OrderWithEachOtherEntrustNew ins) {
        return ins.mPriceheartThread;
    }
    public static String[] getAccount(OrderWithEachOtherEntrustNew ins) {
        return ins.account;
    }
    public static String getCode(OrderWithEachOtherEntrustNew ins) {
        return ins.mCode;
    }
    /**
     * Replaces the account array and returns the value it was given.
     */
    public static String[] setAccount(OrderWithEachOtherEntrustNew ins, String[] value) {
        ins.account = value;
        return value;
    }
    /**
     * Delegates to getStockAccount, so it reads the spinner's current position at call time.
     */
    public static String[] getStockAccountOf(OrderWithEachOtherEntrustNew ins) {
        return ins.getStockAccount();
    }
    public static int getType(OrderWithEachOtherEntrustNew ins) {
        return ins.type;
    }

    public static EditText getEtContractNum(OrderWithEachOtherEntrustNew ins) {
        return ins.mEtContractNum;
    }
    public static EditText getEtOperateNum(OrderWithEachOtherEntrustNew ins) {
        return ins.mEtOperateNum;
    }
    public static EditText getEtXiWei(OrderWithEachOtherEntrustNew ins) {
        return ins.mEtXiWei;
    }
    public static EditText getEtOtherAccount(OrderWithEachOtherEntrustNew ins) {
        return ins.mEtOtherAccount;
    }
    public static TextView getTvZj(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvZJ;
    }
    public static TextView getTvZg(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvZg;
    }
    public static TextView getTvZd(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvZd;
    }
    public static TextView getTvBuy1Price(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvBuy1Price;
    }
    public static TextView getTvBuy2Price(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvBuy2Price;
    }
    public static TextView getTvBuy3Price(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvBuy3Price;
    }
    public static TextView getTvSell1Price(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvSell1Price;
    }
    public static TextView getTvSell2Price(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvSell2Price;
    }
    public static TextView getTvSell3Price(OrderWithEachOtherEntrustNew ins) {
        return ins.mTvSell3Price;
    }


}
