/*
 * Runs a Stock Connect order-entry screen for Hong Kong securities, in buy or sell mode. The user
 * types a 5-digit code; the fragment then fetches quotes and a tick-size table, pre-fills a price,
 * asks the server how many shares can be traded, and submits the order after a confirmation
 * dialog. Every request goes out through sendRequest, and every reply returns through
 * handleResponse, which matches it by identity against the latest request object stored in the
 * corresponding field. Text watchers on the code and price fields start most of this chain, and
 * fields such as mCode, targetAccounts, the price lists and price3 carry state between the steps.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockGetter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.MarketPriceListWidget;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * mType (0 buy, 1 sell) and sh_sz_type (0 or 1) come from the fragment arguments and select the
 * labels, colours, account type and cached price list. The appropriateness listener lets a buy
 * confirmation pass through ApproriatenessManager, whose callbacks below either submit the order
 * or abandon it.
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public class GgtEntrustNew extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener {
    // Tradable quantity as text, taken from field 6066 or 1462 of the 12124 reply. It is null
    // until that reply arrives; calculateAvailableVolume then returns 0 and reckon adds no
    // warning.
    private String ava_num;

    private Button btnAll;

    private Button btnFour;

    private Button btnHalf;

    private Button btnThree;

    private CapitalAdapter capitalAdapter;

    // Selected lower tab: 0 shows the holdings table and 1 the self-selected stocks. doRefresh
    // switches on this value.
    private int curTab = 0;

    private KeyboardUtil codeKeyboard;

    private int colorSelected;

    private int colorUnSelected;

    // Decimal count read from the 2939 static quote and passed to formatPrice. A value of 0 means
    // no static data has arrived yet, and the 2940 branch then stops before parsing.
    private int dw;

    // Latest market-server request. handleResponse compares replies by identity, so a reply to an
    // earlier request that this field no longer holds is ignored.
    public NioRequest hqRequest;

    private ImageView ivNumDown;

    private ImageView ivNumUp;

    private ImageView ivSelfNothing;

    private LinearLayout llCapital;

    private LinearLayout llSelf;

    private LinearLayout llSelfMain;

    private Button mBtnEntrust;

    // Code being traded. It is set only when the code field holds exactly 5 characters and is null
    // otherwise, and every request builder returns early while it is null.
    private String mCode;

    private View mContent1;

    // One String[] per holding row, in FIELDS order: [0] is the code used on a row click and [2]
    // is the account used as sAccount in sell mode.
    private Vector<String[]> mData;

    private Vector<Integer> mDataColor;

    // Display rows in `fields` order for the holdings adapter. mDataColor holds one profit/loss
    // colour per row, at the same index.
    private Vector<String[]> mDataShow;

    private EditText mEtCount;

    private EditText mEtPrice;

    private EditText mEtcode;

    private LinearLayout mGgtCodeLinear;

    private ImageView mImgNothing;

    private ImageView mImgPriceDown;

    private ImageView mImgPriceUp;

    private KeyboardQuantityUtil mKeyboard;

    private LinearLayout mLlTable;

    private MarketPriceListWidget mMarketPriceListWidget;

    private TableLayoutGroup mOldTable;

    // Price handed over by the hosting activity. It is written into the price field once a price
    // list is available, and because that field is then non-empty, quote replies do not overwrite
    // it.
    private String mPrice;

    // Drives the repeating market refresh: each MSG_MIN message calls sendHqFromHq, which posts
    // the next one.
    private PriceHandler mPriceHandler;

    private TextView mRMBPriceTv;

    private View mRootView;

    private SelfStockAdapter mSelfStockAdapter;

    private SelfStockGetter mSelfStockGetter;

    private DropDownEditTextView mSpAccount;

    private DropDownEditTextView mSpWtfs;

    private TextView mTvAvaNum;

    private TextView mTvName;

    private TradeMinChartController minChartController;

    // Raw integer price read from the 2939 reply; formatPrice turns it into price_zs_str using dw.
    // Order-book levels are coloured by comparing against it.
    private int price_zs;

    private String price_zs_str;

    // Formatted price from the latest 2940 reply; it is one of the fallbacks when the price field
    // is pre-filled.
    private String price_zx;

    private String realcode;

    private String realname;

    private View scrollView;

    // 0 or 1 from the fragment arguments. It picks account type "17" or "21", is sent as field
    // 6738 through checkSgtData, and indexes which cached price list a 12678 reply fills.
    private int sh_sz_type;

    private int stockType;

    // Field 1021 from the first row of the 12670 reply. sendHqFromHq prefixes the code with "HH"
    // when it is "17" and with "HZ" when it is "21".
    private String str1021;

    // One row per usable account. [0] and [1] are sent as fields 1021 and 1019 for the account
    // selected in mSpAccount, so the row order must match the drop-down list. [2] equal to "1"
    // marks the account preferred by the 12670 handler.
    private String[][] targetAccounts;

    // Tick-size bands, each row [lower bound, upper bound, step, type] built from fields 1175,
    // 1174, 6027 and 6028. calculateMinPrice reads columns 0 to 2. Null means no list has been
    // cached yet.
    private String[][] targetPriceList;

    // Same layout as targetPriceList, but for ETFs. It is used only when ETF support is on and
    // curStockType is TYPE_ETF.
    private String[][] targetPriceListETF;

    private View tradeContent;

    private TextView tv1;

    private TextView tv2;

    private TextView tv3;

    private TextView tv4;

    private TextView tvCapital;

    private TextView tvSelf;

    private View vCapital;

    private View vSelf;

    private RecyclerView rvSelf;

    private RecyclerView rvCapital;

    private StockVo curStkVo;

    // Counter pre-incremented into field 1396 of each 12650 order, so the first order sends 1.
    // clearDataWithoutCode resets it to 0, so callers that clear the form after submitting save
    // and restore it around clearData.
    private int str1396 = 0;

    // Snapshot of the price taken when the confirmation dialog opens. sendEntrust reads the wt_
    // fields instead of the live inputs, which lets it resend the confirmed order after the form
    // has been cleared.
    private String wt_price = "";

    private String wt_count = "";

    private String wt_code = "";

    private int wt_type = 0;

    // price1 mirrors the latest price text, and price3 is the price last auto-filled from a quote.
    // A typed price that differs from price3 marks the price as edited.
    private String price1 = "";

    private String price2 = "";

    // Tick step shown in the widget; "0" means none was found, and the price up/down buttons then
    // do nothing.
    private String minPrice = "0";

    // Step the price buttons actually add or subtract. At a band boundary going down it can differ
    // from minPrice, see calculateMinPrice.
    private String realMinPrice = "0";

    private String price3 = "";

    // Each request field holds only the latest request of its kind, and handleResponse dispatches
    // by comparing against these references.
    private TradeNioRequest request_11154;//是否开通港股通权限

    private TradeNioRequest request_12650;//委托提交

    private TradeNioRequest request_12124;//可买可卖数量

    private TradeNioRequest request_12654;

    private TradeNioRequest request_12670;

    private TradeNioRequest request_12678;//价位表

    private TradeNioRequest request_12778;

    // Also decides which order types are offered: the sell list has a third entry at position 2.
    private int mType = 0;// 0:买入 1:卖出

    private View lTab;

    // Set from the 12778 reply; with ETF support it makes calculateMinPrice use the ETF bands.
    private StockType curStockType = StockType.TYPE_STOCK;

    // value12778 is compared with field 2284 of a 12778 reply. value12678 is sent as field 6028 of
    // a 12678 request and compared with the same field in its reply.
    public enum StockType {
        TYPE_STOCK("0", "2"),
        TYPE_ETF("1", "5");

        private String value12778;
        private String value12678;

        StockType(String value12778, String value12678) {
            this.value12778 = value12778;
            this.value12678 = value12678;
        }
    }

    // Preferred account text. filterStockAccount selects the first label containing it, and the
    // 12670 handler picks an account automatically only while it is null.
    private String sAccount;
    // When true, the 12670 reply hands over to the market-server loop in sendHqFromHq and returns
    // before its last steps.
    private boolean isMarketOnlyMarketServer = true;
    // Becomes true once the price text differs from price3. Quote replies pre-fill the price only
    // while it is false and the field is empty.
    private boolean isPriceEdited = false;

    // Debounces the tradable-quantity query. In buy mode each price edit after the first removes
    // the pending message and posts a new one 2000 ms later, so sendDealCount runs only after
    // typing pauses for 2 s.
    private Handler mPriceheartHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendDealCount();
        }
    };

    // True once a 2939 static reply has been parsed; later refreshes then request only the 2940
    // dynamic data.
    private boolean isGetStaticData = false;

    private void calculateHkToRmb() {
        // Any empty or zero input (price, quantity or exchange rate) hides the RMB figure instead
        // of showing 0.
        if (mEtCount.getText().length() == 0 || mEtPrice.getText().length() == 0 || mMarketPriceListWidget.getRateTv().getText().length() == 0
                || Float.parseFloat(mEtPrice.getText().toString()) == 0 || Float.parseFloat(mEtCount.getText().toString()) == 0 || Float.parseFloat(mMarketPriceListWidget.getRateTv().getText().toString()) == 0) {
            mRMBPriceTv.setText("");
            mRMBPriceTv.setVisibility(View.INVISIBLE);
        } else {
            BigDecimal et_price = new BigDecimal(mEtPrice.getText().toString());
            BigDecimal et_count = new BigDecimal(mEtCount.getText().toString());
            BigDecimal rate = new BigDecimal(mMarketPriceListWidget.getRateTv().getText().toString());
            // Amount = price × quantity × rate, rounded half-up to 2 decimals. For example, 1.25 ×
            // 400 × 0.92 gives ¥460.00.
            et_price = et_price.multiply(et_count);
            BigDecimal b = et_price.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
            mRMBPriceTv.setText("\u00a5" + b);
            mRMBPriceTv.setVisibility(View.VISIBLE);
        }
    }

    // type: 0 输入价格时计算，1 价格上调，2 价格下调
    private void calculateMinPrice(int type) {
        // Resets the step first, so every early return leaves minPrice at "0" while realMinPrice
        // keeps its last value. An empty price, or no bands for the current stock type, stops
        // here.
        minPrice = "0";
        if (mEtPrice.getText().toString().equals(""))
            return;
        String[][] priceList;
        if (DzhConstCustom.isGGTSupportETF()) {
            priceList = curStockType == StockType.TYPE_ETF ? targetPriceListETF : targetPriceList;
        } else {
            priceList = targetPriceList;
        }
        if (priceList == null || priceList.length == 0) {
            return;
        }
        String etPrice = mEtPrice.getText().toString();
        String temp = "0";
        // Pass 1: if the price lies strictly inside a band (lower < price < upper), that band's
        // step is the answer for both fields.
        for (int i = 0; i < priceList.length; i++) {
            if (sub(etPrice, priceList[i][0]).doubleValue() > 0 && sub(etPrice, priceList[i][1]).doubleValue() < 0) {
                temp = priceList[i][2];
                break;
            }
        }
        if (!temp.equals("0")) {
            minPrice = temp;
            realMinPrice = temp;
            return;
        }
        String min = "";
        String max = "";
        int min_index = 0;
        int max_index = 0;

        // Pass 2: find the lowest lower bound and the highest upper bound, with their row indexes.
        // A price exactly at either outer edge belongs to only one band.
        for (int i = 0; i < priceList.length; i++) {
            if (i == 0) {
                min = priceList[i][0];
                max = priceList[i][1];
            }
            if (sub(min, priceList[i][0]).doubleValue() > 0) {
                min = priceList[i][0];
                min_index = i;
            }
            if (sub(max, priceList[i][1]).doubleValue() < 0) {
                max = priceList[i][1];
                max_index = i;
            }
        }

        if (sub(etPrice, min).doubleValue() == 0) {
            if (priceList.length > 0) {
                temp = priceList[min_index][2];
            }
        } else if (sub(etPrice, max).doubleValue() == 0) {
            if (priceList.length > 0) {
                temp = priceList[max_index][2];
            }
        }

        if (!temp.equals("0")) {
            minPrice = temp;
            realMinPrice = temp;
            return;
        }

        // Pass 3: the price sits on a shared boundary, so it is the lower bound of one band and
        // the upper bound of another. Types 0 and 1 take the upper band's step for both values.
        // Type 2 shows the upper band's step but moves by the lower band's step. With bands
        // 0.25–0.50 (step 0.005) and 0.50–1.00 (step 0.01) at 0.50, up gives 0.51 and down gives
        // 0.495.
        boolean flag = false;
        boolean flag1 = false;
        for (int i = 0; i < priceList.length; i++) {
            if (sub(etPrice, priceList[i][0]).doubleValue() >= 0 && sub(etPrice, priceList[i][1]).doubleValue() < 0) {
                if (type == 0 || type == 1) {
                    minPrice = priceList[i][2];
                    temp = priceList[i][2];
                    break;
                } else {
                    minPrice = priceList[i][2];
                    if (flag) {
                        break;
                    }
                    flag1 = true;
                }
            }
            if (sub(etPrice, priceList[i][0]).doubleValue() > 0 && sub(etPrice, priceList[i][1]).doubleValue() <= 0) {
                temp = priceList[i][2];
                if (flag1) {
                    break;
                }
                flag = true;
            }
        }
        if (!temp.equals("0")) {
            realMinPrice = temp;
            return;
        }
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        // Called by ApproriatenessManager to close the loading dialog it opened for its check.
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessFailByError(String result) {
        // The check rejected the order: show the reason, if any, and clear the form. No order is
        // sent.
        if (result != null) {
            promptTrade(result);
        }

        clearData();
    }

    @Override
    public void approriatenessFailByNetwork() {
        // Only a prompt here; unlike the rejection path, the form is kept so the user can retry.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessSuccess(String exAgrt) {
        // The check passed: submit with the agreement value, which sendEntrust sends as field
        // 6225. str1396 is saved because clearData resets it through the code watcher.
        sendEntrust(exAgrt);
        int temp = str1396;
        clearData();
        str1396 = temp;
    }

    private void clearData() {
        // Clearing the code is enough to reset the whole form: the code field's watcher sees a
        // length other than 5, calls clearDataWithoutCode and stops the quote refresh.
        mEtcode.setText("");
    }

    private void clearDataWithoutCode() {
        // Guarded because initData calls this method before initKeyboard has created the quantity
        // keyboard.
        if (mKeyboard != null) {
            mKeyboard.setAvailableNumber(0);
        }
        curStkVo = null;
        ava_num = null;
        mTvName.setText("");
        mEtPrice.setText("");
        mEtCount.setText("");
        mTvAvaNum.setText("");
        mRMBPriceTv.setText("");
        mRMBPriceTv.setVisibility(View.INVISIBLE);
        mMarketPriceListWidget.clearData();

        // Forgets the stock, its prices and the account preference, so the next code starts a
        // fresh quote cycle.
        mCode = null;
        price1 = "";
        price2 = "";
        price3 = "";
        isPriceEdited = false;

        str1396 = 0;
        sAccount = null;

        // Lets the next auto-filled price trigger an immediate quantity query instead of the
        // 2-second debounce.
        isFirstRequestCount = true;

        // Makes the next market request ask for static data (2939) again, so dw and price_zs match
        // the new stock.
        isGetStaticData = false;
        price_zx = null;
        dw = 0;
        price_zs = 0;
        price_zs_str = null;
        if (minChartController != null) {
            minChartController.clearMinChartView();
        }
        // The "_" placeholder stays until a 12124 reply supplies the real quantity.
        if (mType == 1) {
            mTvAvaNum.setText("可卖_股");
        } else {
            mTvAvaNum.setText("可买_股");
        }
        mTvAvaNum.setVisibility(View.VISIBLE);
    }

    // scale is 1, 2, 3 or 4 for the all, half, third and quarter buttons. The result is the
    // available quantity divided by scale and rounded down to whole lots, where the lot size comes
    // from the widget's per-lot text.
    public int calculateAvailableVolume(int scale) {
        int iAvailableNumber = Util.getSafeInteger(ava_num);

        if (iAvailableNumber == 0) {
            return 0;
        }

        if (mType == 1) {//卖出模式
            // Selling everything returns the exact available quantity, odd lots included, without
            // rounding to lots.
            if (scale == 1) {//全部可用数量的运算策略就是全部
                return iAvailableNumber;
            }
        }

        int gpmbgs = Functions.getSafeInteger(mMarketPriceListWidget.getmMbgsTv().getText().toString());

        // With no lot size known there is no way to round to lots, so the result is 0.
        if (gpmbgs == 0) {
            return 0;
        }

        // Integer division floors at each step: 2300 available, scale 2 and lot 500 gives 2300/2 =
        // 1150, then 1150/500 = 2, then 2 × 500 = 1000.
        int res = iAvailableNumber / scale / gpmbgs * gpmbgs;

        // Results below one lot are raised to exactly one lot: 300 available with a 500 lot gives
        // 500.
        if (res <= gpmbgs) {
            res = gpmbgs;
        }

        return res;
    }

    private void confirmEntrust() {
        // The length check runs first, so an empty code shows the 5-digit message rather than the
        // general one.
        if (mEtcode.getText().length() < 5) {
            showToast1(1);
            return;
        }

        if (mEtcode.getText().toString().equals("") || mEtPrice.getText().toString().equals("") || mEtCount.getText().toString().equals("")) {
            showToast1(0);
            return;
        }

        if (targetAccounts == null || targetAccounts.length == 0) {
            showToast1(2);
            return;
        }
        String title = "";
        if (mType == 0) {
            title = "你确认买入吗？";
        } else {
            title = "你确认卖出吗？";
        }

        DialogModel model = DialogModel.create();
        model.add("证券代码:", mEtcode.getText().toString());
        model.add("证券名称:", mTvName.getText().toString());
        if (targetAccounts != null) {
            model.add("股东账号:", targetAccounts[mSpAccount.getSelectedItemPosition()][1]);
        }
        model.add("委托价格:", mEtPrice.getText().toString() + "HKD");
        model.add("委托数量:", mEtCount.getText().toString());
        // Freezes the confirmed values. The order sent later uses these even if the fields change
        // or are cleared before the reply.
        wt_price = mEtPrice.getText().toString();
        wt_count = mEtCount.getText().toString();
        wt_code = mCode;
        wt_type = mType;

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setTableContent(model.getTableList());
        // Adds a warning line when the quantity exceeds the last known tradable quantity.
        String text = reckon();
        dialog.setContent(text);
        dialog.setConfirm("确认", new BaseDialog.DialogListener() {
            public void onListener() {
                // Buys go through the appropriateness check when that option is on; its result
                // arrives through the listener callbacks above. Sells and all other cases submit
                // directly.
                if (mType == 0 && DzhConstCustom.isSupportNewAppropriateness()) {
                    ApproriatenessManager.getInstance().clearData();

                    String adjustment_type = "";
                    // Maps the order-type position to the value passed to the check. Buy mode
                    // lists only two types, so position 2 does not occur on this path.
                    switch (mSpWtfs.getSelectedItemPosition()) {
                        case 0:
                            adjustment_type = "25";
                            break;
                        case 1:
                            adjustment_type = "26";
                            break;
                        case 2:
                            adjustment_type = "27";
                            break;
                    }

                    String secu_type = "";
                    // Market code for the check, taken from sh_sz_type 0 or 1; any other value
                    // leaves it empty.
                    if (sh_sz_type == 0) {
                        secu_type = "13";
                    } else if (sh_sz_type == 1) {
                        secu_type = "14";
                    }

                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), GgtEntrustNew.this,
                            wt_code, targetAccounts[mSpAccount.getSelectedItemPosition()][0],
                            targetAccounts[mSpAccount.getSelectedItemPosition()][1],
                            secu_type, adjustment_type, "3");
                } else {
                    sendEntrust(null);
                    // sendEntrust increments str1396 and clearData zeroes it, so the value is kept
                    // across the reset for the next order.
                    int temp = str1396;
                    clearData();
                    str1396 = temp;
                }
            }
        });
        dialog.setCancel("取消", null);
        dialog.show(getActivity());
    }

    // 0 means a required field is empty, 1 a code shorter than 5 characters, and 2 no account.
    private void showToast1(int type) {
        switch (type) {
            case 0:
                Toast.makeText(getActivity(), "请输入股票代码、价格和数量。", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getActivity(), "请输入5位股票代码。", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), "没有股东账号，无法完成委托。", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // Used by initData to make the order panel 4/7 of the screen width.
    public int getScreenWidth() {
        return ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    // True until the first quantity query for the current stock is sent; later price edits use the
    // debounce instead.
    private boolean isFirstRequestCount = true;

    // Each drop-down label is the account type text plus the account number, in targetAccounts
    // order, so a position indexes both the list and the array.
    private void filterStockAccount(String[][] target) {
        int pos = 0;
        if (target != null) {
            ArrayList<String> arrayList = new ArrayList<String>();
            for (int i = 0; i < target.length; i++) {
                arrayList.add(TradeHelper.getAccountType(target[i][0]) + " " + target[i][1]);
            }
            mSpAccount.setDropDownListData(arrayList, 0, true);
            // Selects the first label containing sAccount and falls back to position 0 when none
            // matches.
            if (sAccount != null) {
                for (int i = 0; i < target.length; i++) {
                    if (arrayList.get(i).contains(sAccount)) {
                        pos = i;
                        break;
                    }
                }
                mSpAccount.setDropDownListData(mSpAccount.getDataList(), pos, true);
            }
        } else {
            mSpAccount.setDropDownListData(new ArrayList<String>(), 0, true);
        }
    }

    private void findViews() {
        tradeContent = (View) mRootView.findViewById(R.id.trade_content);
        scrollView = (View) mRootView.findViewById(R.id.ll_trade_entrust);
        mContent1 = (View) mRootView.findViewById(R.id.content1);
        mMarketPriceListWidget = (MarketPriceListWidget) mRootView.findViewById(R.id.mplw);


        // Hides the A-share layouts (second content block, limit-price row, bsfw and the plain
        // code row) and shows the Hong Kong code layout and the third content block instead.
        LinearLayout content2Ll = (LinearLayout) mRootView.findViewById(R.id.content2);
        content2Ll.setVisibility(View.GONE);
        LinearLayout content3Ll = (LinearLayout) mRootView.findViewById(R.id.content3);
        content3Ll.setVisibility(View.VISIBLE);

        RelativeLayout rlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt);
        rlZdt.setVisibility(View.GONE);
        mRootView.findViewById(R.id.bsfw).setVisibility(View.GONE);

        mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
        LinearLayout llCode = (LinearLayout) mRootView.findViewById(R.id.llCode);
        llCode.setVisibility(View.GONE);
        mGgtCodeLinear = (LinearLayout) mRootView.findViewById(R.id.ggt_code_layout);
        mGgtCodeLinear.setVisibility(View.VISIBLE);
        mEtcode = (EditText) mRootView.findViewById(R.id.ggt_et_code);
        mTvName = (TextView) mRootView.findViewById(R.id.ggt_tv_name);
        mEtPrice = (EditText) mRootView.findViewById(R.id.et_price);
        mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up);
        mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down);
        ivNumUp = (ImageView) mRootView.findViewById(R.id.iv_num_up);
        ivNumDown = (ImageView) mRootView.findViewById(R.id.iv_num_down);
        mEtCount = (EditText) mRootView.findViewById(R.id.et_num);
        mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num);
        mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust);
        mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_ggt_wtsf);
        btnAll = (Button) mRootView.findViewById(R.id.btnAll);
        btnHalf = (Button) mRootView.findViewById(R.id.btnHalf);
        btnThree = (Button) mRootView.findViewById(R.id.btnThree);
        btnFour = (Button) mRootView.findViewById(R.id.btnFour);

        mRMBPriceTv = (TextView) mRootView.findViewById(R.id.tv_tormb);
        btnAll = (Button) mRootView.findViewById(R.id.btnAll);
        btnHalf = (Button) mRootView.findViewById(R.id.btnHalf);
        btnThree = (Button) mRootView.findViewById(R.id.btnThree);
        btnFour = (Button) mRootView.findViewById(R.id.btnFour);

        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);

        scrollView = (View) mRootView.findViewById(R.id.ll_trade_entrust);

        llCapital = (LinearLayout) mRootView.findViewById(R.id.llCapitalTab);
        llSelf = (LinearLayout) mRootView.findViewById(R.id.llSelfTab);
        llSelfMain = (LinearLayout) mRootView.findViewById(R.id.llSelfMain);
        tvCapital = (TextView) mRootView.findViewById(R.id.tvCapital);
        tvSelf = (TextView) mRootView.findViewById(R.id.tvSelf);
        tv1 = (TextView) mRootView.findViewById(R.id.tv_1);
        tv2 = (TextView) mRootView.findViewById(R.id.tv_2);
        tv3 = (TextView) mRootView.findViewById(R.id.tv_3);
        tv4 = (TextView) mRootView.findViewById(R.id.tv_4);
        vCapital = (View) mRootView.findViewById(R.id.vCapital);
        vSelf = (View) mRootView.findViewById(R.id.vSelf);

        ivSelfNothing = (ImageView) mRootView.findViewById(R.id.ivSelfNothing);
        rvSelf = (RecyclerView) mRootView.findViewById(R.id.rv);
        rvCapital = (RecyclerView) mRootView.findViewById(R.id.rvCc);

        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);

        lTab = (View) mRootView.findViewById(R.id.lTab);
    }

    // Defaults for the holdings table. initData replaces them with the 12655 dictionary when
    // available; each header names the field at the same index.
    private String[] headers = new String[]{"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};//表头数据
    private String[] fields = new String[]{"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};//字段id，从12655协议中获取
    // Fixed columns kept per holding row in mData: code, the 1065 sort value, the account (1019)
    // and field 1021.
    private String[] FIELDS = new String[]{"1036", "1065", "1019", "1021"};

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        showToast(1);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        showToast(9);
    }

    // "--" is the placeholder for a missing value, so it is treated like an empty string.
    private boolean isStrNull(String str) {
        if (TextUtils.isEmpty(str) || str.equals("--")) {
            return true;
        }
        return false;
    }


    private void initData() {
        // Both branches leave isMarketOnlyMarketServer true, its initial value.
        if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8664) {
            isMarketOnlyMarketServer = true;
        }
        mPriceHandler = new PriceHandler();
        // The order matters: clearData resets through the code watcher, and the explicit
        // clearDataWithoutCode covers the case where the field was already empty and the watcher
        // did not fire.
        clearData();
        clearDataWithoutCode();

        // Takes a code, account and price handed over by the hosting activity and nulls them
        // there, so they are used only once; show does the same.
        if (((TradeCommonStock2) getActivity()).scode != null) {
            mCode = ((TradeCommonStock2) getActivity()).scode;
            sAccount = ((TradeCommonStock2) getActivity()).saccount;
            mPrice = ((TradeCommonStock2) getActivity()).sprice;
            ((TradeCommonStock2) getActivity()).scode = null;
            ((TradeCommonStock2) getActivity()).saccount = null;
            ((TradeCommonStock2) getActivity()).sprice = null;
            ((TradeCommonStock2) getActivity()).amount = null;
        }

        List list = JsonAWalkingDictionary.getInstance().getJsonDictionary("12655");
        if (list != null) {
            fields = (String[]) list.get(0);
            headers = (String[]) list.get(1);
        }
        // Only with this flag are three of the holdings headers relabelled as reference values.
        if (DzhConstCustom.getFlag() == 8657) {
            headers[1] = "参考市值";
            headers[2] = "参考盈亏";
            headers[6] = "参考成本";
        }
        // The four header cells each show two headers joined by "/", so this runs only when
        // exactly eight headers exist.
        if (headers.length == 8) {
            String name_market = headers[0] + "/" + headers[1];
            tv1.setText(name_market);

            String gain_rate = headers[2] + "/" + headers[3];
            tv2.setText(gain_rate);

            String hold_available = headers[4] + "/" + headers[5];
            tv3.setText(hold_available);

            String cost_price = headers[6] + "/" + headers[7];
            tv4.setText(cost_price);
        }
        colorSelected = getResources().getColor(R.color.bule_color);
        colorUnSelected = getResources().getColor(R.color.textColor);

        // Fixes the order panel at 4/7 of the screen width, rounded down by the integer division.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContent1.setLayoutParams(layoutParams);
        if (mType == 0) {// 买
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");

            mEtcode.setBackgroundResource(R.drawable.wt_et_frame_red);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
            mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_count_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_count_down_red);


            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_red);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_red);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
        } else { // 卖
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            mBtnEntrust.setText("卖出");
            mEtcode.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_count_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_count_down_blue);

            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_blue);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_blue);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));
        }
        mMarketPriceListWidget.setBuySellType(mType);

        // With this flag the accounts come from an 11154 query, and the account list is filled
        // later in handleResponse. Otherwise they come from typeWithArr for this market, and
        // GgtTradeMenu.dealShAandHkAccount is called once to fill it if it is empty.
        if (DzhConstCustom.getFlag() == 8659) {//需要先获取 可交易标志
            send11154();
        } else {
            targetAccounts = typeWithArr(sh_sz_type);
            if (targetAccounts == null) {
                GgtTradeMenu.dealShAandHkAccount();
                targetAccounts = typeWithArr(sh_sz_type);
            }
            filterStockAccount(targetAccounts);
        }

        mSpAccount.setEditable(false);
        mSpWtfs.setEditable(false);
        String[] sfArrs;
        // Sell mode adds a third order type at position 2, which changes which quantity field the
        // 12124 reply reads. Position 1 is preselected in both modes.
        if (mType == 0) {
            sfArrs = new String[]{"竞价限价", "增强限价"};
        } else {
            sfArrs = new String[]{"竞价限价", "增强限价", "零股限价"};
        }
        ArrayList<String> sfList = new ArrayList<String>();
        for (int i = 0; i < sfArrs.length; i++) {
            sfList.add(sfArrs[i]);
        }
        mSpWtfs.setDropDownListData(sfList, 1, true);// 默认增强限价

        targetPriceList = typeWithPriceArr(sh_sz_type);

        // Without a cached price list, the list is requested first, and the 12678 handler writes
        // mCode into the field later. Otherwise the code is written now, and the watcher sends the
        // quote request.
        if (targetPriceList == null) {
            sendPriceList(sh_sz_type, StockType.TYPE_STOCK.value12678);
        } else {
            if (mCode != null) {
                mEtcode.setText(mCode);
                mEtcode.setSelection(mCode.length());
            }
            // Setting the price before any quote arrives keeps it: quote replies only fill an
            // empty, unedited price field.
            if (mPrice != null) {
                mEtPrice.setText(mPrice);
            }
        }
        mDataColor = new Vector<>();
        mDataShow = new Vector<>();
        mData = new Vector<>();
        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);

        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        // Only 5-character codes are used. The refresh is stopped and the form is cleared before
        // the code is set, so the watcher starts a fresh quote cycle.
        capitalAdapter.setOnItemClickListener((parent, view, position, id) -> {
            String code = mData.get(position)[0];

            if (code == null || code.length() != 5) {
                return;
            }
            mPriceHandler.removeMessages(0);
            // In sell mode, the row's account becomes the preferred account for the next
            // selection.
            if (mType == 1) {
                sAccount = mData.get(position)[2];
            }
            clearDataWithoutCode();
            mEtcode.setText(code);
            mEtcode.setSelection(code.length());
        });
        mImgNothing.setVisibility(View.GONE);
        // The holdings and self-selected tabs are hidden in sell mode, while the holdings list
        // itself is still shown.
        if (mType == 1) {
            lTab.setVisibility(View.GONE);
        } else {
            lTab.setVisibility(View.VISIBLE);
        }
        showDefaultTab();
    }

    private void initKeyboard() {
        // A single code keyboard serves both the code and the price fields; setEditText switches
        // its target. The quantity field has its own keyboard, which also receives the scroll
        // view.
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(), mEtcode);
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView);
    }

    /**
     * 初始化监听器
     */
    private void registerListener() {
        OnClickListener clickListener = new OnClickListener();
        // Suppresses the system keyboard on this field so that only the custom keyboards appear.
        setInputType(mEtcode);
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

            @Override
            public void onItemChange(String item, int position) {
            }
        });
        // Limits the code to 5 characters, so reaching length 5 is the only way to start a quote.
        mEtcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        mEtcode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 5 characters start a quote request. Any other length clears the form and
                // cancels the pending refresh, so a partial code never keeps an old stock's data.
                if (s.length() == 5) {
                    mCode = s.toString();
                    sendHq(false);
                } else {
                    mCode = null;
                    clearDataWithoutCode();
                    mPriceHandler.removeMessages(0);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Returns false so the normal touch handling, such as cursor placement, still runs after
        // the keyboard is switched.
        mEtcode.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (minChartController != null) {
                    minChartController.smoothHide();
                }
                if (codeKeyboard != null) {
                    codeKeyboard.showKeyboard();
                    codeKeyboard.setEditText(mEtcode);
                }
                mEtcode.requestFocus();
                return false;
            }
        });

        mEtcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (minChartController != null) {
                        minChartController.smoothHide();
                    }
                    if (codeKeyboard != null) {
                        codeKeyboard.setEditText(mEtcode);
                    }
                }
            }
        });

        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (codeKeyboard != null) {
                    codeKeyboard.showKeyboard();
                    codeKeyboard.setEditText(mEtPrice);

                }
                mEtPrice.requestFocus();
                return false;
            }
        });

        mEtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (codeKeyboard != null) {
                        codeKeyboard.setEditText(mEtPrice);
                    }
                }
            }
        });

        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price cancels a pending debounced quantity query.
                if (mEtPrice.getText().toString().length() == 0) {
                    mPriceheartHandler.removeMessages(0);
                }
                if (mEtPrice.getText().toString().length() > 0) {
                    // A price starting with "." is rejected by clearing it; the clearing fires
                    // this watcher again with an empty field.
                    if (mEtPrice.getText().toString().startsWith(".")) {
                        mEtPrice.setText("");
                        return;
                    }
                }
                // Runs only after a quote has filled the name, so step lookup and quantity queries
                // never run for a stock that has not been resolved yet.
                if (mEtcode.getText().toString().length() == 5 && !mTvName.getText().equals("")) {
                    // A price that differs from the auto-filled price3 marks the price as the
                    // user's own, so later quotes no longer replace it.
                    if (!isPriceEdited && !price3.equals(mEtPrice.getText().toString())) {
                        isPriceEdited = true;
                    }
                    price1 = mEtPrice.getText().toString();

                    calculateMinPrice(0);

                    if (minPrice.equals("0")) {
                        mMarketPriceListWidget.setmZxjc(" ");
                    } else {
                        mMarketPriceListWidget.setmZxjc(minPrice);
                    }

                    // The first price per stock, normally the auto-filled one, queries the
                    // quantity at once. Later buy-mode edits wait 2 s; later sell-mode edits do
                    // not query at all.
                    if (isFirstRequestCount) {
                        sendDealCount();
                        isFirstRequestCount = false;
                    } else {//买入模式走 延时
                        if (mType == 0) {
                            mPriceheartHandler.removeMessages(0);
                            mPriceheartHandler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                    calculateHkToRmb();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        mEtCount.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                calculateHkToRmb();
            }
        });
        // Returns true to consume the touch, so focus and the quantity keyboard are handled here
        // and not by the EditText itself.
        mEtCount.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (minChartController != null) {
                    minChartController.smoothHide();
                }
                mKeyboard.showKeyboard();
                mEtCount.requestFocus();
                return true;
            }
        });

        // Focusing the quantity field hides the shared code/price keyboard so that the two
        // keyboards never show together.
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (codeKeyboard != null) {
                        codeKeyboard.hideKeyboard();
                    }
                    mKeyboard.showKeyboard();
                } else {
                    mKeyboard.hideKeyboard();
                }
            }
        });

        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

            @Override
            public void onItemChange(String item, int position) {
                if (item == null)
                    return;
                // In sell mode a change of order type re-queries the quantity, because the odd-lot
                // type at position 2 reads a different reply field. The label shows the
                // placeholder until then.
                if (mType == 1) {// 卖 可卖_股
                    mTvAvaNum.setText("可卖_股");
                    sendDealCount();
                }
            }
        });
        mImgPriceDown.setOnClickListener(clickListener);
        mImgPriceUp.setOnClickListener(clickListener);
        ivNumDown.setOnClickListener(clickListener);
        ivNumUp.setOnClickListener(clickListener);
        mBtnEntrust.setOnClickListener(clickListener);
        llCapital.setOnClickListener(clickListener);
        llSelf.setOnClickListener(clickListener);
        // Each button writes the volume for its scale as text and moves the cursor to the end. For
        // example, btnHalf with 2300 available and a 500 lot writes 1000.
        btnAll.setOnClickListener(v -> {
            mEtCount.setText("" + calculateAvailableVolume(1));
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });

        btnHalf.setOnClickListener(v -> {
            mEtCount.setText("" + calculateAvailableVolume(2));
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });

        btnThree.setOnClickListener(v -> {
            mEtCount.setText("" + calculateAvailableVolume(3));
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());

        });

        btnFour.setOnClickListener(v -> {
            mEtCount.setText("" + calculateAvailableVolume(4));
            Selection.setSelection(mEtCount.getText(), mEtCount.getText().length());
        });
    }

    @SuppressLint("NewApi")
    private void setInputType(EditText editText) {
        // Old platform levels get TYPE_NULL. Newer ones keep the soft keyboard hidden and try, by
        // reflection, to turn off showing it on focus, using either of the two method names.
        // TYPE_NULL is the fallback when neither method exists or the call fails.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            } catch (Exception e) {
                try {
                    setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (NoSuchMethodException e1) {
                    setShowSoftInputOnFocus = null;
                }
            }

            if (setShowSoftInputOnFocus != null) {
                setShowSoftInputOnFocus.setAccessible(false);
                try {
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    editText.setInputType(InputType.TYPE_NULL);
                }
            } else {
                editText.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    // Shows the loading dialog; the 11154 reply closes it and builds targetAccounts from the rows
    // whose type matches this market.
    private void send11154() {
        DataHolder holder = TradeHelper.getDataHolder("11154");
        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_11154 = new TradeNioRequest(pArr);
        registRequestListener(request_11154);
        sendRequest(request_11154);
        getLoadingDialog().show();
    }

    // Count 12678 replies for stocks and for ETFs. setPriceList and setETFPriceList stop acting
    // once their count passes 2, which bounds the alternating requests when both markets return
    // empty lists.
    private int priceListRequestCount;
    private int priceListETFRequestCount;

    // Handles the price and quantity step buttons, the submit button and the two tab headers.
    public class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.img_price_down) {
                // Stepping is allowed only when a band step is known for the current price.
                if (minPrice.equals("0") || realMinPrice.equals("0")) {
                    return;
                }
                String entrust_price = mEtPrice.getText().toString().equals("") || mEtPrice.getText().toString().equals("--") ? "0" : mEtPrice.getText().toString();
                // Type 2 makes a boundary price step down by the lower band's step, as in
                // calculateMinPrice. The result is clamped at 0; for example, 0.50 becomes 0.495.
                calculateMinPrice(2);
                String res = sub(entrust_price, realMinPrice).toString();
                if (Float.parseFloat(res) < 0) {
                    res = "0";
                }
                mEtPrice.setText(res);
                mEtPrice.setSelection(res.length());
            } else if (id == R.id.img_price_up) {
                if (minPrice.equals("0") || realMinPrice.equals("0")) {
                    return;
                }
                String entrust_price = mEtPrice.getText().toString().equals("") || mEtPrice.getText().toString().equals("--") ? "0" : mEtPrice.getText().toString();
                calculateMinPrice(1);
                String res = add(entrust_price, realMinPrice).toString();
                mEtPrice.setText(res);
                mEtPrice.setSelection(res.length());
            } else if (id == R.id.iv_num_down) {
                // Quantity steps are one lot, read from the widget's per-lot text. Without a lot
                // size the buttons do nothing, and a decrease is clamped at 0.
                if (mMarketPriceListWidget.getmMbgsTv().getText().toString().equals("") || "--".equals(mMarketPriceListWidget.getmMbgsTv().getText().toString())) {
                    return;
                }

                int num = mEtCount.getText().toString().equals("") ? 0 : Integer.parseInt(mEtCount.getText().toString());
                int mb = Integer.parseInt(mMarketPriceListWidget.getmMbgsTv().getText().toString());
                num = num - mb;//原本的委托数量-每笔股数
                if (num < 0) {
                    num = 0;
                }
                mEtCount.setText(num + "");
                mEtCount.setSelection((num + "").length());
            } else if (id == R.id.iv_num_up) {
                if (mMarketPriceListWidget.getmMbgsTv().getText().toString().equals("") || "--".equals(mMarketPriceListWidget.getmMbgsTv().getText().toString())) {
                    return;
                }
                int num = mEtCount.getText().toString().equals("") ? 0 : Integer.parseInt(mEtCount.getText().toString());
                int mb = Integer.parseInt(mMarketPriceListWidget.getmMbgsTv().getText().toString());
                num = num + mb;//原本的委托数量+每笔股数
                mEtCount.setText(num + "");
                mEtCount.setSelection((num + "").length());
            } else if (id == R.id.btn_clear) {
                clearData();
            } else if (id == R.id.btn_entrust) {
                // Closes the quantity keyboard so that it does not cover the confirmation dialog.
                if (mKeyboard.isShow()) {
                    mKeyboard.hideKeyboard();
                }
                confirmEntrust();
            } else if (id == R.id.llCapitalTab) {
                showTab(0);
            } else if (id == R.id.llSelfTab) {
                showTab(1);
            }
        }
    }

    // Exact decimal addition on the text values, so price steps such as 0.005 do not pick up
    // binary rounding.
    public BigDecimal add(String a, String b) {
        BigDecimal value1 = new BigDecimal(a);
        BigDecimal value2 = new BigDecimal(b);

        return value1.add(value2);
    }

    // An empty or "--" operand counts as 1.00. The band comparisons in calculateMinPrice therefore
    // treat a missing bound as 1.00 instead of failing to parse.
    public BigDecimal sub(String a, String b) {
        BigDecimal value1 = TextUtils.isEmpty(a) || a.equals("--") ? new BigDecimal("1.00") : new BigDecimal(a);
        BigDecimal value2 = TextUtils.isEmpty(b) || b.equals("--") ? new BigDecimal("1.00") : new BigDecimal(b);

        return value1.subtract(value2);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        // Accounts from 11154 count only when their field 1021 matches this market: "17" for
        // sh_sz_type 0 and "21" for 1.
        if (request == request_11154) {//判断是沪港通还是深港通
            getLoadingDialog().dismiss();
            DataHolder dataHolder = DataHolder.getFrom(((TradeNioResponse) response).getTradePack().getData());

            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }

            int rowCount = dataHolder.getRowCount();
            int count = 0;
            for (int i = 0; i < rowCount; i++) {
                String v1021 = Functions.nonNull(dataHolder.getString(i, "1021"));//根据账号类型判断沪港通/深港通权限
                if (sh_sz_type == 0 && v1021.equals("17") || sh_sz_type == 1 && v1021.equals("21")) {
                    count++;
                }
            }

            // With no matching account, the dialog offers to open the authority screen; both of
            // its buttons finish the activity.
            if (count == 0) {//没有交易标志
                String msg = "";
                if (sh_sz_type == 0) {
                    msg = "您还未开通沪港通权限！请先去开通权限。";
                } else if (sh_sz_type == 1) {
                    msg = "您还未开通深港通权限！请先去开通权限。";
                }

                promptTrade(msg, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        GhGgtAuthorityActivity.goToActivity(getActivity(), sh_sz_type);
                        getActivity().finish();
                    }
                }, new BaseDialog.DialogListener() {
                    public void onListener() {
                        getActivity().finish();
                    }
                }, false);
            } else {
                // A first pass counts the matching rows so the array can be sized exactly; this
                // second pass fills [1021, 1019, 1394] in server order.
                String[][] accounts = new String[count][3];
                int pos = 0;
                for (int i = 0; i < rowCount; i++) {
                    String v1021 = Functions.nonNull(dataHolder.getString(i, "1021"));
                    if (sh_sz_type == 0 && v1021.equals("17") || sh_sz_type == 1 && v1021.equals("21")) {
                        accounts[pos][0] = dataHolder.getString(i, "1021");
                        accounts[pos][1] = dataHolder.getString(i, "1019");
                        accounts[pos][2] = dataHolder.getString(i, "1394");
                        pos++;
                    }
                }

                targetAccounts = accounts;
                filterStockAccount(targetAccounts);
            }
        } else if (request == request_12670) {
            // With ETF support the stock type is queried as well, so the right tick-size table can
            // be chosen.
            if (DzhConstCustom.isGGTSupportETF()) {
                sendSubjectInfo();
            }
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                dataHolder.isOK();
                int rowCount = dataHolder.getRowCount();
                if (rowCount == 0) {
                    return;
                }
                // Only the first row of the quote is used.
                str1021 = dataHolder.getString(0, "1021");
                if (str1021 != null) {
                    if (targetAccounts != null && targetAccounts.length != 0) {
                        // Automatic account choice, only when no account was preferred: first the
                        // first account whose type equals str1021 and whose marker column is "1",
                        // otherwise the first account of that type.
                        if (sAccount == null) {
                            int pos = 0;
                            boolean sgt = false;
                            for (int i = 0; i < targetAccounts.length; i++) {
                                if (targetAccounts[i][0].equals(str1021)) {
                                    String ct = targetAccounts[i][2];
                                    if (ct != null && ct.equals("1")) {
                                        sgt = true;
                                        pos = i;
                                        mSpAccount.setDropDownListData(mSpAccount.getDataList(), pos, true);
                                        break;
                                    } else {
                                        pos = i;
                                        mSpAccount.setDropDownListData(mSpAccount.getDataList(), pos, true);
                                    }
                                }
                            }

                            if (!sgt) {
                                for (int i = 0; i < targetAccounts.length; i++) {
                                    if (targetAccounts[i][0].equals(str1021)) {
                                        pos = i;
                                        mSpAccount.setDropDownListData(mSpAccount.getDataList(), pos, true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                mMarketPriceListWidget.showData(mType, dataHolder);

                mTvName.setText(dataHolder.getString(0, "1037"));
                String price_zx = dataHolder.getString(0, "1156");
                String price_end = dataHolder.getString(0, "1167");
                String price_end2 = dataHolder.getString(0, "1181");
                String buySellPrice = dataHolder.getString(0, "1178");

                // Pre-fills only an empty, unedited price field. Buy mode takes field 1167, then
                // 1181, then 1178, using the first one that is non-zero or present. Sell mode
                // takes 1156, then 1181, then 1178.
                if (!isPriceEdited && mEtPrice.getText().toString().length() == 0) {
                    if (mType == 0) {
                        if (((price_end != null && !price_end.equals("") && Functions.parseFloat(price_end) != 0) || (price_end2 != null && !price_end2.equals("") && Functions.parseFloat(price_end2) != 0))) {
                            if (price_end != null && !price_end.equals("") && Functions.parseFloat(price_end) != 0) {
                                price3 = price_end;
                            } else {
                                price3 = isStrNull(price_end2) ? "" : price_end2;
                            }
                        } else {
                            price3 = isStrNull(buySellPrice) ? "" : buySellPrice;
                        }
                        mEtPrice.setText(price3);
                    } else {
                        if ((price_zx != null && !price_zx.equals("") && Functions.parseFloat(price_zx) != 0) || (price_end2 != null && !price_end2.equals("") && Functions.parseFloat(price_end2) != 0)) {
                            if (price_zx != null && !price_zx.equals("") && Functions.parseFloat(price_zx) != 0) {
                                price3 = price_zx;
                            } else {
                                price3 = isStrNull(price_end2) ? "" : price_end2;
                            }
                        } else {
                            price3 = isStrNull(buySellPrice) ? "" : buySellPrice;
                        }

                        // Setting the text also runs the price watcher. Sell mode additionally
                        // queries the quantity when it is still unknown and the price is non-zero.
                        mEtPrice.setText(price3);
                        if (Functions.parseFloat(price3) != 0) {
                            if (TextUtils.isEmpty(ava_num)) {
                                sendDealCount();
                            }
                        }
                    }
                }

                mMarketPriceListWidget.showDataFromWt(dataHolder);

                // Hands over to the market-server refresh loop; the later lines in this block then
                // do not run for this reply.
                if (isMarketOnlyMarketServer) {
                    sendHqFromHq(false);//开启定时循环访问动力行情
                    return;
                }
                if (mCode == null)
                    clearDataWithoutCode();
                calculateHkToRmb();
            }
        }

        if (request == request_12678) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                // The extra data is the market the list was requested for, which decides which
                // static cache setPriceList fills.
                int pos = (Integer) request.getExtraData();
                String type = dataHolder.getString(0, "6028");
                if (DzhConstCustom.isGGTSupportETF() && TextUtils.equals(type, StockType.TYPE_ETF.value12678)) {
                    priceListETFRequestCount++;
                    setETFPriceList(dataHolder, pos);
                } else {
                    priceListRequestCount++;
                    setPriceList(dataHolder, pos);
                }
                // Rewriting the code makes the code watcher send the quote again now that a price
                // list exists.
                if (mCode != null) {
                    mEtcode.setText(mCode);
                    mEtcode.setSelection(mCode.length());
                }
            }
        }
        if (request == request_12124) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    return;
                }

                // A sell with the odd-lot order type reads the quantity from field 6066; every
                // other case reads field 1462.
                if (mSpWtfs.getSelectedItemPosition() == 2 && mType == 1) {
                    mTvAvaNum.setText("可卖" + dataHolder.getString(0, "6066") + "股");
                    ava_num = dataHolder.getString(0, "6066");
                } else {
                    String temp = "可卖";
                    if (mType == 0)
                        temp = "可买";
                    mTvAvaNum.setText(temp + dataHolder.getString(0, "1462") + "股");
                    ava_num = dataHolder.getString(0, "1462");
                }

                // The quantity keyboard receives the available quantity, the lot size and the
                // side, so it can offer its own quick quantities.
                if (ava_num != null) {
                    mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
                }

                int gpmbgs = Functions.getSafeInteger(mMarketPriceListWidget.getmMbgsTv().getText().toString());
                mKeyboard.setGgtComputingStrategy(gpmbgs);
                mKeyboard.setIsSell(mType == 1);
            }
        }

        if (request == request_12650) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                // A rejected order is reported and the form is cleared.
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    clearData();
                    return;
                }
                String code = dataHolder.getString(0, "1042");
                // Without a contract number in field 1042, the reply carries a message in field
                // 1208. Confirming resends the same snapshot with the next 1396 value, and
                // cancelling clears the form.
                if (code == null) {
                    String errMsg = dataHolder.getString(0, "1208");
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle("提示");
                    dialog.setContent(errMsg);
                    dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                        public void onListener() {
                            sendEntrust(null);
                        }
                    });
                    dialog.setCancel("取消", new BaseDialog.DialogListener() {
                        public void onListener() {
                            clearData();
                        }
                    });
                    dialog.show(getActivity());

                    return;
                }
                // On success the holdings are reloaded and the form cleared; the contract number
                // appears in the prompt.
                String msg = "委托请求提交成功。合同号为：" + code;
                promptTrade(msg);
                sendHoldingStock(false);
                clearData();
            }
        }

        if (request == hqRequest) {
            if (response instanceof NioResponse) {
                NioResponse.ResponseData data = ((NioResponse) response).getData();
                if (data == null) {
                    return;
                }
                // Static reply. The reads follow the packet layout in order: code, name, type
                // byte, decimal byte, a skipped short, the price, then two ints stored on the
                // StockVo.
                if (data.protocolType == 2939) {
                    byte[] resData = data.data;
                    if (resData != null && resData.length > 0) {
                        ParseResponse hqRes = new ParseResponse(resData);
                        realcode = hqRes.readString();
                        realname = hqRes.readString();
                        stockType = hqRes.readByte();
                        dw = hqRes.readByte();
                        hqRes.readShort();
                        price_zs = hqRes.readInt();
                        int ztTradeValue = hqRes.readInt();
                        int dtTradeValue = hqRes.readInt();
                        mTvName.setText(realname);

                        // formatPrice returns "--" for a zero price, so price_zs_str holds either
                        // digits or "--".
                        price_zs_str = formatPrice(price_zs, dw);
                        if (price_zs_str == null || price_zs_str.equals("")) {
                            price_zs_str = "0";
                        }

                        curStkVo = new StockVo(realname, realcode, 1, false);
                        curStkVo.setCp(price_zs);
                        curStkVo.setUnit(dw);
                        curStkVo.setmDecimalLen(dw);
                        curStkVo.setZtTradeValue(ztTradeValue);
                        curStkVo.setDtTradeValue(dtTradeValue);
                        if (minChartController != null) {
                            minChartController.onGetMinChartData(curStkVo);
                        }
                        // After this flag is set, later refreshes request only the dynamic 2940
                        // data.
                        isGetStaticData = true;
                        hqRes.close();
                    } else {
                        if (minChartController != null) {
                            minChartController.getMinChartDataEmpty();
                        }
                    }
                } else if (data.protocolType == 2940) {
                    byte[] resData = data.data;
                    if (resData != null && resData.length > 0) {
                        // Prices cannot be formatted without the decimal count from a static
                        // reply, so the dynamic reply waits for it.
                        if (dw == 0)
                            return;
                        ParseResponse hqRes = new ParseResponse(resData);
                        int count = hqRes.readByte();
                        int zx = hqRes.readInt();
                        int jk = hqRes.readInt();
                        int zg = hqRes.readInt();
                        int zd = hqRes.readInt();
                        hqRes.readInt();
                        int kp = hqRes.readInt();
                        int zs = hqRes.readInt();
                        int pankou = hqRes.readInt();
                        hqRes.readInt();
                        // A count of 1 means three extra ints follow, and they must be skipped to
                        // keep the later reads aligned.
                        if (count == 1) {
                            hqRes.readInt();
                            hqRes.readInt();
                            hqRes.readInt();
                        }
                        hqRes.readShort();

                        // Order-book levels follow as price/volume int pairs. Each level is
                        // coloured red above the price_zs reference, grey when equal and green
                        // below.
                        int pkCount = hqRes.readShort();
                        String[] ss = new String[pkCount];
                        String[] bb = new String[pkCount];
                        int[] sColor = new int[pkCount];
                        for (int i = 0; i < pkCount; i++) {
                            int sp = hqRes.readInt();
                            int sn = hqRes.readInt();
                            ss[i] = formatPrice(sp, dw);
                            bb[i] = sn + "";
                            if (sp > price_zs) {
                                sColor[i] = 0xffff0000;
                            } else if (sp == price_zs) {
                                sColor[i] = 0xff888888;
                            } else {
                                sColor[i] = this.getResources().getColor(R.color.dzh_green);
                            }
                        }
                        price_zx = formatPrice(zx, dw);
                        mMarketPriceListWidget.showDataFromHq(price_zx, price_zs_str, pkCount, ss, bb, sColor);
                        // Fills an empty, unedited price. Buy mode prefers the widget's sell
                        // price, then price_zx; sell mode prefers the buy price, then price_zx.
                        // When neither is usable, it falls back to price_zs_str.
                        if (!isPriceEdited && mEtPrice.getText().toString().length() == 0) {
                            if (mType == 0) {
                                if ((mMarketPriceListWidget.getmSellPriceTv().getText().toString() == null || mMarketPriceListWidget.getmSellPriceTv().getText().toString().equals("") || mMarketPriceListWidget.getmSellPriceTv().getText().toString().equals("--")) && (price_zx == null || price_zx.equals("") || Functions.parseFloat(price_zx) == 0)) {
                                    price3 = isStrNull(price_zs_str) ? "" : price_zs_str;
                                } else if ((mMarketPriceListWidget.getmSellPriceTv().getText().toString() != null && !mMarketPriceListWidget.getmSellPriceTv().getText().toString().equals("") && !mMarketPriceListWidget.getmSellPriceTv().getText().toString().equals("--"))) {
                                    price3 = mMarketPriceListWidget.getmSellPriceTv().getText().toString();
                                } else {
                                    price3 = isStrNull(price_zx) ? "" : price_zx;
                                }
                                mEtPrice.setText(price3);
                            } else {
                                if ((mMarketPriceListWidget.getmBuyPriceTv().getText().toString() == null || mMarketPriceListWidget.getmBuyPriceTv().getText().toString().equals("") || mMarketPriceListWidget.getmBuyPriceTv().getText().toString().equals("--")) && (price_zx == null || price_zx.equals("") || Functions.parseFloat(price_zx) == 0)) {
                                    price3 = isStrNull(price_zs_str) ? "" : price_zs_str;
                                } else if (mMarketPriceListWidget.getmBuyPriceTv().getText().toString() != null && !mMarketPriceListWidget.getmBuyPriceTv().getText().toString().equals("") && !mMarketPriceListWidget.getmBuyPriceTv().getText().toString().equals("--")) {
                                    price3 = mMarketPriceListWidget.getmBuyPriceTv().getText().toString();
                                } else {
                                    price3 = isStrNull(price_zx) ? "" : price_zx;
                                }
                                mEtPrice.setText(price3);
                                if (Functions.parseFloat(price3) != 0) {
                                    if (TextUtils.isEmpty(ava_num)) {
                                        sendDealCount();
                                    }
                                }
                            }
                        }
                        if (mCode == null)
                            clearDataWithoutCode();
                        calculateHkToRmb();
                        hqRes.close();
                    }
                }
            }
        }

        if (request == request_12654) {// 12654查询持仓
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                int rowCount = dataHolder.getRowCount();
                // An empty holdings reply shows the empty image and reapplies the code, which
                // restarts the quote for a code that was already entered.
                if (rowCount == 0) {
                    mImgNothing.setVisibility(View.VISIBLE);
                    if (mCode != null && mCode.length() == 5) {
                        mEtcode.setText(mCode);
                        mEtcode.setSelection(mCode.length());
                    }
                    return;
                }
                mImgNothing.setVisibility(View.GONE);
                mData.clear();
                mDataShow.clear();
                mDataColor.clear();
                for (int i = 0; i < rowCount; i++) {
                    String[] s = new String[fields.length];
                    String[] ff = new String[FIELDS.length];
                    for (int j = 0; j < fields.length; j++) {
                        // Column 1320 gets a "%" suffix; null values become empty strings.
                        if (fields[j].equals("1320")) {
                            s[j] = dataHolder.getString(i, fields[j]) == null ? ""
                                    : dataHolder.getString(i, fields[j]) + "%";
                        } else {
                            s[j] = dataHolder.getString(i, fields[j]) == null ? ""
                                    : dataHolder.getString(i, fields[j]);
                        }

                    }
                    for (int l = 0; l < FIELDS.length; l++) {
                        ff[l] = dataHolder.getString(i, FIELDS[l]) == null ? ""
                                : dataHolder.getString(i, FIELDS[l]);
                    }
                    mData.add(ff);
                    mDataShow.add(s);
                }

                // Defaults used when the dictionary's fields lack 1065 or 1064: column 1 for
                // sorting and column 2 for the profit colour.
                int sortFielsInt = 1, sortLableInt = 2;

                for (int i = 0; i < fields.length; i++) {
                    if ("1065".equals(fields[i])) { // 1065 按市值排列
                        sortFielsInt = i;
                        break;
                    }
                }

                // Both lists are sorted by market value, descending. When fields contains 1065,
                // the two sorts use the same value, so a clicked display row indexes the matching
                // mData row.
                Collections.sort(mData, (o1, o2) -> {
                    if (o1 == null || o1.length < 2) {
                        return -1;
                    }
                    if (o2 == null || o2.length < 2) {
                        return 1;
                    }
                    return Double.compare(Util.getSafeDouble(o2[1]), Util.getSafeDouble(o1[1]));
                });

                final int sortIndex = sortFielsInt;
                Collections.sort(mDataShow, (o1, o2) -> {
                    if (o1 == null || o1.length < 2) {
                        return -1;
                    }
                    if (o2 == null || o2.length < 2) {
                        return 1;
                    }
                    return Double.compare(Util.getSafeDouble(o2[sortIndex]), Util.getSafeDouble(o1[sortIndex]));
                });

                // 盈亏颜色
                for (int i = 0; i < fields.length; i++) {
                    if ("1064".equals(fields[i])) {
                        sortLableInt = i;
                        break;
                    }
                }
                // Colours are added after sorting, so each stays aligned with its display row:
                // zero black, positive red, negative the market-down colour.
                for (int i = 0; i < mDataShow.size(); i++) {
                    String temp = mDataShow.get(i)[sortLableInt];
                    if (TextUtils.isEmpty(temp) || temp.equals("--")) {
                        temp = "0";
                    }
                    double incomeDouble = Util.getSafeDouble(temp);
                    int color;
                    if (incomeDouble == 0) {
                        color = Color.BLACK;
                    } else if (incomeDouble > 0) {
                        color = Color.RED;
                    } else {
                        color = getResources().getColor(R.color.market_down_color);
                    }
                    Integer c = new Integer(color);
                    mDataColor.add(c);
                }
                capitalAdapter.refreshData(mDataShow, mDataColor);

                if (mCode != null && mCode.length() == 5) {
                    mEtcode.setText(mCode);
                    mEtcode.setSelection(mCode.length());
                }
            }
        }

        if (request == request_12778) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }

                String type = dataHolder.getString(0, "2284");
                // Field 2284 decides the stock type. An ETF without a cached ETF table triggers a
                // 12678 request for it; the step is recomputed now with whatever table is present.
                if (TextUtils.equals(type, StockType.TYPE_ETF.value12778)) {
                    curStockType = StockType.TYPE_ETF;
                    if (targetPriceListETF == null) {
                        sendPriceList(sh_sz_type, StockType.TYPE_ETF.value12678);
                    }
                } else if (TextUtils.equals(type, StockType.TYPE_STOCK.value12778)) {
                    curStockType = StockType.TYPE_STOCK;
                }

                calculateMinPrice(0);

                if (minPrice.equals("0")) {
                    mMarketPriceListWidget.setmZxjc(" ");
                } else {
                    mMarketPriceListWidget.setmZxjc(minPrice);
                }
            }
        }
    }

    @Override
    public void initCategory() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mType defaults to buy when the argument is absent.
            mType = bundle.getInt("type", 0);
        }
        sh_sz_type = bundle.getInt("sh_sz_type");
    }

    @Override
    public void onBackPressed() {
        // Back closes the quantity keyboard first, then the code keyboard, and leaves the screen
        // only when neither is showing.
        if (mKeyboard != null && mKeyboard.isShow()) {
            mKeyboard.hideKeyboard();
        } else if (codeKeyboard != null && codeKeyboard.isShow()) {
            codeKeyboard.hideKeyboard();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
        // findViews must come first. registerListener runs before initData so that initData's
        // writes to the code field reach the watcher. initKeyboard comes last, which is why
        // earlier code checks the keyboards for null.
        findViews();
        registerListener();
        initData();
        initKeyboard();
        sendHoldingStock(true);
        return mRootView;
    }

    // Inserts the decimal point dec digits from the right, padding with leading zeros. For
    // example, 12345 with dec 3 gives "12.345", and 5 with dec 3 becomes "0005" and then "0.005".
    // Zero gives "--", and any sign is dropped.
    public String formatPrice(int price, int dec) {
        if (price == 0) {
            return "--";
        }
        String s = String.valueOf(Math.abs(price));
        while (s.length() <= dec) {
            s = "0" + s;
        }
        if (dec == 0) {
            return s;
        }
        return s.substring(0, s.length() - dec) + "." + s.substring(s.length() - dec);
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the quote refresh loop so that it does not keep posting after the view is gone.
        mPriceHandler.removeMessages(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses the refresh while hidden; a later quote request restarts it.
        if (hidden && mPriceHandler != null) {
            mPriceHandler.removeMessages(0);
        }
    }

    public void onStop() {
        super.onStop();
        mPriceHandler.removeMessages(0);
    }

    private void sendDealCount() {
        // Quantity queries need an account, a complete code and a logged-in session; otherwise
        // nothing is sent.
        if (targetAccounts == null || targetAccounts.length == 0) {
            return;
        }

        if (mCode == null || mCode.length() != 5) {
            return;
        }

        if (!TradeHelper.hasLogined()) {//未登录
            return;
        }

        String wtType = "";
        if (mType == 0) {
            wtType = "54";//买入
        } else {
            wtType = "55";//卖出
        }

        // The account comes from the current drop-down selection, and the price is the live field
        // text, so the reply matches what is on screen.
        DataHolder holder = TradeHelper.getDataHolder("12124")
                .setString("1026", wtType)
                .setString("1021", targetAccounts[mSpAccount.getSelectedItemPosition()][0])
                .setString("1019", targetAccounts[mSpAccount.getSelectedItemPosition()][1])
                .setString("1036", mCode)
                .setString("1041", mEtPrice.getText().toString())
                .setString("2315", "3");

        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_12124 = new TradeNioRequest(pArr);
        registRequestListener(request_12124);
        sendRequest(request_12124);
    }

    private void sendEntrust(String exAgrt) {
        // Uses the wt_ snapshot, but takes the account and order type from the current selections.
        // The order type is sent as position + 1, that is 1 to 3.
        if (targetAccounts == null || targetAccounts.length == 0) {
            return;
        }

        if (!TradeHelper.hasLogined()) {//未登录
            return;
        }

        String wtType;
        if (wt_type == 0) {
            wtType = "0";//买入
        } else {
            wtType = "1";//卖出
        }

        DataHolder holder = TradeHelper.getDataHolder("12650")
                .setString("1026", wtType)
                .setString("1021", targetAccounts[mSpAccount.getSelectedItemPosition()][0])
                .setString("1019", targetAccounts[mSpAccount.getSelectedItemPosition()][1])
                .setString("1036", wt_code)
                .setString("1041", wt_price)
                .setString("1040", wt_count)
                .setInt("6014", mSpWtfs.getSelectedItemPosition() + 1)
                .setString("6015", "1")
                .setInt("1396", ++str1396)
                .setString("2315", "3");
        // The agreement value from a passed appropriateness check is sent only when present.
        if (exAgrt != null) {//适当性检查
            holder.setString("6225", exAgrt);
        }

        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_12650 = new TradeNioRequest(pArr);
        registRequestListener(request_12650);
        sendRequest(request_12650);
    }

    public void sendHq(boolean queue) {
        if (mCode == null) {
            return;
        }

        if (!TradeHelper.hasLogined()) {//未登录
            return;
        }

        // Makes sure a stock price list is on its way before the quote, so the tick step can be
        // found when the price arrives.
        if (targetPriceList == null) {
            sendPriceList(sh_sz_type, StockType.TYPE_STOCK.value12678);
        }

        String code = mCode;
        // The market's account type goes with the quote request: "21" for sh_sz_type 1 and "17"
        // otherwise.
        String str1021 = sh_sz_type == 1 ? "21" : "17";

        DataHolder holder = TradeHelper.getDataHolder("12670")
                .setString("1036", code)
                .setString("1021", str1021)
                .setString("2315", "3");
        checkSgtData(sh_sz_type, holder);
        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_12670 = new TradeNioRequest(pArr);
        registRequestListener(request_12670);
        sendRequest(request_12670);
    }

    public void sendHqFromHq(boolean queue) {
        if (!TradeHelper.hasLogined()) {//未登录
            return;
        }

        if (mCode == null) {
            return;
        }

        String code = mCode;
        // The market prefix comes from field 1021 of the trade quote. Any other value sends the
        // bare code.
        if (str1021 != null && str1021.trim().equals("17")) {
            code = "HH" + code;
        } else if (str1021 != null && str1021.trim().equals("21")) {
            code = "HZ" + code;
        }

        WrapRequest[] requestArr;
        // The first request asks for static and dynamic data together; later ones ask only for
        // dynamic data. With static data present and isMarketOnlyMarketServer false, the loop ends
        // here.
        if (isGetStaticData) {//已经获取到静态数据 只请求动态
            if (!isMarketOnlyMarketServer) {
                return;
            }
            requestArr = new WrapRequest[1];
            requestArr[0] = new WrapRequest(2940);
            requestArr[0].writeString(code);
        } else {
            requestArr = new WrapRequest[2];
            requestArr[0] = new WrapRequest(2939);
            requestArr[0].writeString(code);
            requestArr[1] = new WrapRequest(2940);
            requestArr[1].writeString(code);
        }
        hqRequest = new NioRequest(requestArr);
        registRequestListener(hqRequest);
        sendRequest(hqRequest, queue);
        // Removing any pending message first keeps exactly one refresh scheduled. The delay is
        // getTimeMinute() multiplied by 1000, in milliseconds.
        mPriceHandler.removeMessages(0);
        mPriceHandler.sendEmptyMessageDelayed(0, StockController.getInstance().getTimeMinute() * 1000);
    }

    @SuppressLint("DefaultLocale")
    private void sendPriceList(int stockType, String sgt) {
        if (!TradeHelper.hasLogined()) {//未登录
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12678")
                .setString("6028", sgt)//查询股票
                .setString("2315", "3");
        checkSgtData(stockType, holder);
        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_12678 = new TradeNioRequest(pArr);
        // The market travels as extra data so the reply handler knows which cache to fill.
        request_12678.setExtraData(stockType);
        registRequestListener(request_12678);
        sendRequest(request_12678);
    }

    private void sendSubjectInfo() {
        if (!TradeHelper.hasLogined()) {//未登录
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12778")
                .setString("1036", mCode)
                .setString("2315", "3");
        checkSgtData(sh_sz_type, holder);
        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_12778 = new TradeNioRequest(pArr);
        request_12778.setExtraData(sh_sz_type);
        registRequestListener(request_12778);
        sendRequest(request_12778);
    }

    private void sendHoldingStock(boolean queue) {
        DataHolder holder = TradeHelper.getDataHolder("12654")
                .setString("1206", "")
                .setString("1277", "");


        // Field 1026 is 4 for sh_sz_type 1 and 1 otherwise.
        if (sh_sz_type == 1) {
            holder.setInt("1026", 4);
        } else {
            holder.setInt("1026", 1);
        }
        holder.setString("2315", "3");
        TradePack pack = new TradePack(holder.getData());
        TradePack[] pArr = {pack};
        request_12654 = new TradeNioRequest(pArr);
        registRequestListener(request_12654);
        sendRequest(request_12654);
    }

    @Override
    public void doRefresh() {
        switch (curTab) {
            case 0:// 资金持仓
                // canRefresh comes from the base class. On refresh the table is emptied
                // immediately and then refilled by the 12654 reply.
                if (!canRefresh) {
                    return;
                }
                mDataColor.removeAllElements();
                mDataShow.removeAllElements();
                mData.removeAllElements();
                capitalAdapter.refreshData(mDataShow, mDataColor);
                sendHoldingStock(false);
                break;
            case 1://自选
                mSelfStockGetter.start();
                break;
        }
    }

    private void setPriceList(DataHolder dataHolder, int pos) {
        int rowCount = dataHolder.getRowCount();
        // After two applied replies, further replies are ignored; see priceListRequestCount.
        if (priceListRequestCount > 2) {
            return;
        }
        // An empty list for one market reuses the other market's cached list and stores it under
        // both. If that one is missing too, the other market's list is requested, and its reply
        // arrives with that market as pos.
        if (rowCount == 0) {
            if (pos == 1) {
                if (GgtTradeMenu.SH_AND_HK_PRICE_LIST != null && GgtTradeMenu.SH_AND_HK_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
                    targetPriceList = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
                } else {
                    sendPriceList(0, StockType.TYPE_STOCK.value12678);
                }
            } else if (pos == 0) {
                if (GgtTradeMenu.SZ_AND_HK_PRICE_LIST != null && GgtTradeMenu.SZ_AND_HK_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
                    targetPriceList = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
                } else {
                    sendPriceList(1, StockType.TYPE_STOCK.value12678);
                }
            }

        } else {
            // The lists are stored in GgtTradeMenu's static fields, so other screens and later
            // instances reuse them without a new request.
            if (pos == 0) {
                GgtTradeMenu.SH_AND_HK_PRICE_LIST = new String[rowCount][];
                for (int i = 0; i < rowCount; i++) {
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceList = (GgtTradeMenu.SH_AND_HK_PRICE_LIST);
            } else if (pos == 1) {
                GgtTradeMenu.SZ_AND_HK_PRICE_LIST = new String[rowCount][];
                for (int i = 0; i < rowCount; i++) {
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceList = (GgtTradeMenu.SZ_AND_HK_PRICE_LIST);
            }
        }
    }

    private void setETFPriceList(DataHolder dataHolder, int pos) {
        int rowCount = dataHolder.getRowCount();
        if (priceListETFRequestCount > 2) {
            return;
        }
        // Same fallback as setPriceList, applied to the ETF caches.
        if (rowCount == 0) {
            if (pos == 1) {
                if (GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST != null && GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST = GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
                    targetPriceListETF = GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
                } else {
                    sendPriceList(0, StockType.TYPE_ETF.value12678);
                }
            } else if (pos == 0) {
                if (GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST != null && GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST = GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
                    targetPriceListETF = GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
                } else {
                    sendPriceList(1, StockType.TYPE_ETF.value12678);
                }
            }

        } else {
            if (pos == 0) {
                GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST = new String[rowCount][];
                for (int i = 0; i < rowCount; i++) {
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceListETF = (GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST);
            } else if (pos == 1) {
                GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST = new String[rowCount][];
                for (int i = 0; i < rowCount; i++) {
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceListETF = (GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST);
            }
        }

        // The ETF table can arrive after the 12778 reply already computed a step without it, so
        // the step shown is recomputed here.
        calculateMinPrice(0);
        if (minPrice.equals("0")) {
            mMarketPriceListWidget.setmZxjc(" ");
        } else {
            mMarketPriceListWidget.setmZxjc(minPrice);
        }
    }

    // Optional; every use checks it for null, so the screen works without a chart.
    public void setMinChartController(TradeMinChartController minChartController) {
        this.minChartController = minChartController;
    }

    private String reckon() {//检查委托数量是否超过可委托数量
        String cnt = ava_num;
        String v = mEtCount.getText().toString();
        // Without a known tradable quantity there is nothing to compare, so no warning is added.
        // confirmEntrust has already ensured the quantity text is not empty.
        if (TextUtils.isEmpty(cnt)) {
            return "";
        }
        // For example, 1000 available and 1500 entered gives -500, which adds the warning line.
        double result = Util.getSafeDouble(cnt) - Double.parseDouble(v);
        if (result < 0) {
            return "\n\t委托数量超过最大可委托数量，交易可能不成功。";
        }
        return "";
    }

    // Each MSG_MIN calls sendHqFromHq, which schedules the next MSG_MIN, so the quote refreshes
    // until removeMessages(0) breaks the chain.
    @SuppressLint("HandlerLeak")
    public class PriceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_MIN:
                    sendHqFromHq(false);
                    break;
            }
        }
    }

    private static final int MSG_MIN = 0;

    @Override
    public void show() {
        // On being shown again, the form resets through the code watcher, and the holdings are
        // reloaded when the lists already exist.
        clearData();
        if (mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            sendHoldingStock(true);
        }
        // Takes a fresh hand-over from the activity once, as in initData.
        if (((TradeCommonStock2) getActivity()).scode != null) {
            mCode = ((TradeCommonStock2) getActivity()).scode;
            sAccount = ((TradeCommonStock2) getActivity()).saccount;
            mPrice = ((TradeCommonStock2) getActivity()).sprice;
            ((TradeCommonStock2) getActivity()).scode = null;
            ((TradeCommonStock2) getActivity()).saccount = null;
            ((TradeCommonStock2) getActivity()).sprice = null;
            ((TradeCommonStock2) getActivity()).amount = null;
        }
        if (codeKeyboard != null) {
            codeKeyboard.hideKeyboard();
        }
    }

    // Tags a request with the market (0 or 1) as field 6738.
    public void checkSgtData(int stockType, DataHolder holder) {
        holder.setInt("6738", stockType);
    }

    private void showDefaultTab() {
        showTab(0);
    }

    // Tab 0 shows the holdings table and stops the self-selected polling; tab 1 hides the table
    // and starts it.
    private void showTab(int position) {
        curTab = position;
        switch (position) {
            case 0://持仓
                tvCapital.setTextColor(colorSelected);
                vCapital.setBackgroundColor(colorSelected);
                tvSelf.setTextColor(colorUnSelected);
                vSelf.setBackground(null);

                mLlTable.setVisibility(View.VISIBLE);
                llSelfMain.setVisibility(View.GONE);
                if (mSelfStockGetter != null) {
                    mSelfStockGetter.stop();
                }
                break;
            case 1://自选
                tvCapital.setTextColor(colorUnSelected);
                vCapital.setBackground(null);
                tvSelf.setTextColor(colorSelected);
                vSelf.setBackgroundColor(colorSelected);

                mLlTable.setVisibility(View.GONE);
                llSelfMain.setVisibility(View.VISIBLE);
                showSelf();
                break;
        }
    }

    private void showSelf() {
        // The getter and the adapter are created once and reused; each call only restarts
        // fetching.
        if (mSelfStockGetter == null) {
            mSelfStockGetter = new SelfStockGetter(new SelfStockGetter.SelfStockListener() {
                @Override
                public void noData() {
                    ivSelfNothing.setVisibility(View.VISIBLE);
                }

                @Override
                public void onGetData() {
                    rvSelf.setBackground(null);
                    mSelfStockAdapter.refresh();
                    ivSelfNothing.setVisibility(View.GONE);
                }
            });
            mSelfStockGetter.setSh_sz_type(sh_sz_type);
        }
        if (mSelfStockAdapter == null) {
            mSelfStockAdapter = new SelfStockAdapter(getActivity(), true, sh_sz_type);
            rvSelf.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvSelf.setAdapter(mSelfStockAdapter);
            // A tap clears the form and writes the converted code; the code watcher then starts
            // its quote. A null code leaves the form cleared.
            mSelfStockAdapter.setOnItemClickListener((parent, view, position, id) -> {
                SelfStock currentSelfStock = mSelfStockAdapter.getSelfStock(position);
                clearDataWithoutCode();
                String code = Functions.getRealCode(currentSelfStock.code);
                if (code != null) {
                    if (minChartController != null) {
                        minChartController.clearMinChartView();
                    }
                    mEtcode.setText(code);
                }
            });
        }
        mSelfStockGetter.start();

    }
}
