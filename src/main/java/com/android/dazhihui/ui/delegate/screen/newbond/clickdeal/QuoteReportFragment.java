/*
 * Runs an order-entry screen for bond quote reports. The user picks a shareholder account, enters
 * a six-digit code, price and quantity, chooses buy or sell and anonymity, and confirms a dialog
 * before the 22172 entrust request goes out. Choosing a code sends an 11102 query; its reply
 * selects the matching account, may prefill the price, and starts 2939/2940 quote requests whose
 * binary replies supply the name, price decimals and latest price. A PriceheartThread ticks every
 * 500 ms and, through the shared numgo/numcount and hqgo/hqCount fields, resends the count and
 * quote requests. handleResponse routes every reply, and the holdings list reloads on show,
 * refresh, tab change and after each entrust.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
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
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class QuoteReportFragment extends DelegateBaseFragment implements TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, View.OnClickListener {

    /**
     * mCurrAction holds ACTION_ENTRUST only while an entrust request is outstanding. handleTimeout
     * and netException use it to decide whether to tell the user to check the order list, and then
     * reset it to ACTION_NONE.
     */
    private final static int ACTION_NONE = -1;
    private final static int ACTION_ENTRUST = 1;
    /**
     * Holds the code without its market prefix. Count, available-quantity and entrust checks need
     * exactly six characters. clearDataWithoutCode sets it to an empty string, not null, so
     * sendHqFromHq's null check does not stop requests for an empty code.
     */
    public String mCode;
    public NioRequest hqRequest;
    private AccountSelectView mAccountSpinner;
    private TradeStockFuzzyQueryView mTradestockFuzzyquery;
    private TextView mTvStockName;
    private RadioGroup mRgEntrustDirection;
    private RadioButton mRbBuy;
    private RadioButton mRbSell;
    private RadioGroup mRgAnonymous;
    private Button mOperateBtn;

    private AmountAdjustView mAdjustPriceView;
    private AmountAdjustView mAdjustAmountView;
    private TextView mTvOperableAmount;
    private TextView mTvAmountMoney;

    private KeyboardQuantityUtil mKeyboard;
    private View mAnchorView;
    private PriceheartThread mPriceheartThread;

    /**
     * Holds the two-character market prefix, taken from the fuzzy-query code or derived from a
     * holding row's market column. When it is null or empty, sendHqFromHq builds the quote code
     * from account_type instead.
     */
    private String mMarketCode;
    private String account_type, account;
    private RecyclerView rvCapital;
    private Group mGroupOperableAmount;
    private ImageView mImgNothing;
    private TextView mTvHeadFourth;

    private int mCurrAction = ACTION_NONE;//当前的操作

    /**
     * Set only when DzhConstCustom.getFlag() equals 8661. In that mode the price box is prefilled
     * from the dynamic quote (handleDynamicData) rather than from the 11102 reply
     * (handleHqFromWt).
     */
    private boolean isMarketOnlyMarketServer = false;//是否仅仅是行情
    /**
     * Stays true until a default price has been written for the current code. clearDataWithoutCode
     * sets it back so the next code is prefilled once. The price listener also reads it to decide
     * between an immediate count request and the delayed one.
     */
    private boolean isFirst = true;
    /**
     * The polling thread reads this on every pass and leaves its loop once it is true. initData
     * creates a new thread only while it is true, so one view creation starts at most one thread.
     */
    private boolean isStopPriceTask = true;
    /**
     * Becomes true after a 2939 static reply is parsed, so later quote requests carry only the
     * 2940 dynamic part. clearDataWithoutCode clears it so a new code fetches its static data
     * again.
     */
    private boolean isGetStaticData = false;
    //下面的是数据
    private String price_zx;
    private String unit, avaiCount;
    /**
     * mData rows hold the FIELDS columns and mDataShow rows hold the fields columns, one of each
     * per holding. Both are sorted on the same 1065 value so that a position in mDataShow, which
     * the adapter shows, indexes the same holding in mData.
     */
    private Vector<String[]> mData, mDataShow;
    /**
     * Holds one text color per mDataShow row, in the same order, and is handed to the adapter with
     * it.
     */
    private Vector<Integer> mDataColor;
    private CapitalAdapter capitalAdapter;
    private int stockType;
    /**
     * Gives the number of implied decimals in integer prices from the quote server; it comes from
     * the static reply and is passed to formatPrice.
     */
    private int priceDigits;
    /**
     * Holds the raw integer read from the static reply. handleDynamicData formats it with
     * priceDigits and passes it as the second argument of getDefaultPrice4.
     */
    private int price_zs;
    private String price = "";
    /**
     * These are the default column headers and keys. initData replaces both with the "22201"
     * dictionary entry when one exists.
     */
    private String[] headers = new String[]{"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] fields = new String[]{"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * These keys stay fixed. The item-click handler reads index 0 as the code and index 3 as a
     * market number, and the sort reads index 1.
     */
    private String[] FIELDS = new String[]{"1036", "1065", "1019", "1021"};
    /**
     * Each field keeps only the latest request of its kind. handleResponse matches replies by
     * reference against these fields, so a reply to an earlier request of the same kind matches
     * none of them and is dropped.
     */
    private TradeNioRequest request_22200,//查询持仓
            request_11102 = null,//报价
            request_count,
            request_22172 = null,//委托
            request_unit;

    /**
     * This accessor, like the other static ones below, gives the anonymous listeners and the
     * polling thread access to private state.
     */
    public static int businessTypeOf(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.getBusinessType();
    }

    /**
     * Checks the code length, the account, the price and the quantity in that order, and shows a
     * toast only for the first failure. A lone "." price is rejected, the same test the money
     * preview applies.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mCode) || mCode.length() != 6) {
            ToastUtils.showShort("股票代码须为完整 6 位。");
            return false;
        }

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("没有匹配的股东账号，无法交易。");
            return false;
        }
        if (mAdjustPriceView.getText().length() == 0 || mAdjustPriceView.getText().equals(".")) {
            ToastUtils.showShort("请输入委托价格");
            return false;
        }
        if (mAdjustAmountView.getText().length() == 0) {
            ToastUtils.showShort("请输入委托数量");
            return false;
        }
        return true;
    }

    /**
     * Resets the operable-amount label to "--" with the prefix for the current direction.
     */
    private void clearBusiness() {
        if (getBusinessType() == 0) {
            mTvOperableAmount.setText("可买:--");
        } else {
            mTvOperableAmount.setText("可卖:--");
        }
    }

    /**
     * Resets per-code state but leaves the code box alone. Price and quantity clear, the static
     * quote will be re-requested, the prefill flag is armed again, and quote polling stops until
     * the next 11102 reply sets hqgo.
     */
    private void clearDataWithoutCode() {
        mCode = "";
        mMarketCode = null;
        mAdjustPriceView.setText("");
        mAdjustAmountView.setText("");
        isGetStaticData = false;

        price_zx = null;
        price_zs = 0;
        clearBusiness();
        unit = "";
        avaiCount = "";
        isFirst = true;

        mPriceheartThread.hqgo = false;
    }

    public static TextView getOperableAmountView(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mTvOperableAmount;
    }

    public static boolean isFirstOf(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.isFirst;
    }

    public static TradeStockFuzzyQueryView getTradestockFuzzyquery(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mTradestockFuzzyquery;
    }

    public static PriceheartThread getPriceheartThread(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mPriceheartThread;
    }

    /**
     * Returns 0 for buy and 1 for sell. With neither button checked it falls back to buy.
     */
    private int getBusinessType() {
        if (mRgEntrustDirection.getCheckedRadioButtonId() == R.id.rb_buy) {
            return 0;
        } else if (mRgEntrustDirection.getCheckedRadioButtonId() == R.id.rb_sell) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 for anonymous and 2 for named, as the 6746 comment in sendEntrust records. It
     * defaults to 1 when neither button is checked.
     */
    private int getIsAnonymous() {
        if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_anonymous) {
            return 1;
        } else if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_unanonymous) {
            return 2;
        }
        return 1;
    }

    public static AmountAdjustView getAdjustPriceView(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mAdjustPriceView;
    }

    /**
     * Handles the 22202 count reply. On failure the label resets. On success with at least one
     * row, avaiCount is taken from field 1462 with "--" as the fallback, and handleUnit later
     * appends the unit name to this same value.
     */
    private void handleCount(DataHolder response) {
        if (!response.isOK()) {
            clearBusiness();
            return;
        }
        String str;
        if (response.getRowCount() > 0) {
            avaiCount = response.getString(0, "1462", "--");//可用数量
            str = String.format("%s%s",
                    getBusinessType() == 0 ? "可买：" : "可卖：", avaiCount);
            mTvOperableAmount.setText(str);
        }
    }

    /**
     * Parses a 2940 reply in a fixed order: a market byte, the price int, eight more ints, three
     * extra ints when the market byte is 1, then a short. Every value must be read to keep the
     * reader aligned, even though only the market byte and price are used.
     */
    private void handleDynamicData(NioResponse.ResponseData responseData) {
        byte[] data = responseData.data;
        if (data != null && data.length > 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            int market = parseResponse.readByte();
            int i = parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            if (market == 1) {
                parseResponse.readInt();
                parseResponse.readInt();
                parseResponse.readInt();
            }
            parseResponse.readShort();
            parseResponse.close();

            if (mCode == null)
                return;
            // Example: i = 12345 with priceDigits 3 gives "12.345"; i = 0 gives "--".
            price_zx = formatPrice(i, priceDigits);
            if (!isFirst) {
                return;
            }

            //行情交易
            if (isMarketOnlyMarketServer && mAdjustPriceView.getText().length() == 0) {
                price = price_zx;
                String prices = formatPrice(price_zs, priceDigits);
                String price = TradeHelper.getDefaultPrice4(price_zx, prices);
                mAdjustPriceView.setText(BaseFuction.getFormatString(price, "0.0000"));
                isFirst = false;
            }
        }
    }

    /**
     * The action flag, the code box and the holdings are reset before the message appears, so the
     * form is reset whether the entrust succeeded or not. On success the contract number comes
     * from field 1042.
     */
    private void handleEntrust(DataHolder response) {
        mCurrAction = ACTION_NONE;
        clearAllData();
        sendHoldingStock();//查询持仓
        if (response.isOK()) {
            promptTrade("委托请求提交成功。合同号为：" + response.getString(0, "1042"));
        } else {
            promptTrade(response.getMessage());
        }
    }

    /**
     * Rebuilds the holdings list from a 22200 reply. A failed reply shows the server message and
     * leaves the old list in place.
     */
    private void handleHoldingStock(DataHolder response) {
        if (!response.isOK()) {
            promptTrade(response.getMessage());
            return;
        }

        int length = response.getRowCount();
        boolean flag;

        // With no rows, all three lists empty, the adapter refreshes and the placeholder image is
        // shown.
        if (length == 0) {
            mData.clear();
            mDataShow.clear();
            mDataColor.clear();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            mImgNothing.setVisibility(View.VISIBLE);
            // After the list reloads, a five-character mCode is written back into the fuzzy-query
            // box. Other lengths are left untouched.
            if (mCode != null && mCode.length() == 5) {
                mTradestockFuzzyquery.setStockCode(mCode);
            }
            return;
        } else {
            mData.clear();
            mDataShow.clear();
            mDataColor.clear();
        }

        mImgNothing.setVisibility(View.GONE);
        // Builds one display row from fields, with "%" appended to the 1320 column, and one data
        // row from FIELDS. Null values become empty strings.
        for (int i = 0; i < length; i++) {
            String[] t = new String[fields.length];
            String[] s = new String[FIELDS.length];
            for (int j = 0; j < fields.length; j++) {
                if (fields[j].equals("1320"))// 收益率(%)
                    t[j] = response.getString(i, fields[j]) != null ? response.getString(i, fields[j]) + "%" : "";
                else
                    t[j] = response.getString(i, fields[j]) != null ? response.getString(i, fields[j]) : "";
            }

            for (int k = 0; k < FIELDS.length; k++) {
                s[k] = response.getString(i, FIELDS[k]) == null ? "" : response.getString(i, FIELDS[k]);
            }
            mData.add(s);
            mDataShow.add(t);
        }
        // Finds the display column of field 1065 so that both lists sort on the same value. The
        // fallback is 1, its position in the built-in fields array.
        int index = 1;
        for (int i = 0; i < fields.length; i++) {
            if ("1065".equals(fields[i])) {
                index = i;
                break;
            }
        }
        // Sorts in descending numeric order of the 1065 value, and rows shorter than two entries
        // go first. Both lists were built in the same order and Collections.sort is stable, so
        // when fields contains 1065 their rows stay aligned by position.
        Collections.sort(mData, (s1, s2) -> {
            if (s1 == null || s1.length < 2) {
                return -1;
            }
            if (s2 == null || s2.length < 2) {
                return 1;
            }
            return Double.compare(Util.getSafeDouble(s2[1]), Util.getSafeDouble(s1[1]));
        });

        final int sortIndex = index;
        Collections.sort(mDataShow, (s1, s2) -> {
            if (s1 == null || s1.length < 2) {
                return -1;
            }
            if (s2 == null || s2.length < 2) {
                return 1;
            }
            return Double.compare(Util.getSafeDouble(s2[sortIndex]), Util.getSafeDouble(s1[sortIndex]));
        });

        // Finds the column of field 1064, which drives each row's color. The fallback is 2, its
        // position in the built-in fields array.
        int index2 = 2;
        for (int i = 0; i < fields.length; i++) {
            if ("1064".equals(fields[i])) {
                index2 = i;
                break;
            }
        }
        // Colors each row by the sign of that value. Empty, "--" or zero gives black, positive
        // gives red, and negative gives market_down_color. Example: "-3.20" parses below zero and
        // gets the down color.
        for (int i = 0; i < mDataShow.size(); i++) {
            String yk = mDataShow.get(i)[index2];
            if (TextUtils.isEmpty(yk) || yk.equals("--")) {
                yk = "0";
            }
            double yk1 = Util.getSafeDouble(yk);
            int color;
            if (yk1 == 0) {
                color = Color.BLACK;
            } else {
                flag = yk1 > 0;
                if (flag) {
                    color = Color.RED;
                } else {
                    color = getResources().getColor(R.color.market_down_color);
                }
            }
            mDataColor.add(new Integer(color));
        }
        capitalAdapter.refreshData(mDataShow, mDataColor);
        if (mCode != null && mCode.length() == 5) {
            mTradestockFuzzyquery.setStockCode(mCode);
        }
    }

    /**
     * Handles the 11102 quote reply. It returns early when the reply has no row or field 1036 is
     * empty; a failed reply also clears the name shown.
     */
    private void handleHqFromWt(DataHolder response) {
        if (!response.isOK()) {
            mTradestockFuzzyquery.setStockName("");
            return;
        }

        if (response.getRowCount() == 0) {
            return;
        }

        if (response.getString(0, "1036").equals("")) {
            return;
        }
        account_type = response.getString(0, "1021");

        // Selects the first STOCK_ACCOUNTS entry whose type matches and whose third column is "1".
        // Matching entries passed on the way are selected in turn. If none has "1", the loop below
        // selects the first entry of that type.
        boolean isExsit = false;
        int length = TradeHelper.STOCK_ACCOUNTS.length;
        for (int i = 0; i < length; i++) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                String data = TradeHelper.STOCK_ACCOUNTS[i][2];
                if (data != null && data.equals("1")) {
                    isExsit = true;
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                } else {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                }
            }
        }

        if (!isExsit) {
            for (int i = 0; i < length; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                }
            }
        }

        // The name from field 1037 is used only when the box has no name yet, so a name set
        // earlier is kept.
        String stockName = response.getString(0, "1037");
        if (stockName != null && TextUtils.isEmpty(mTradestockFuzzyquery.getStockName())) {
            mTradestockFuzzyquery.setStockName(stockName);
        }

        //行情交易
        if (!isMarketOnlyMarketServer) {
            if (!isFirst) {
                return;
            }
            if (mAdjustPriceView.getText().length() == 0) {
                String buy = TradeHelper.trimPrice(response.getString(0, "1181"), 4);
                String sell = TradeHelper.trimPrice(response.getString(0, "1178"), 4);
                buy = TradeHelper.trimnull(buy);
                sell = TradeHelper.trimnull(sell);
                price = buy;
                TradeHelper.trimPrice(response.getString(0, "1156"), 4);
                TradeHelper.trimPrice(response.getString(0, "1167"), 4);
                String price = TradeHelper.getDefaultPrice3(buy, sell);
                mAdjustPriceView.setText(BaseFuction.getFormatString(price, "0.0000"));
                isFirst = false;
            }
        }
        // Sends the quote request, then resets and enables quote polling, so the thread resends
        // quotes about every five seconds (ten 500 ms ticks) until clearDataWithoutCode turns hqgo
        // off.
        sendHqFromHq(false);
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
    }

    /**
     * Parses a 2939 reply. It reads a leading string that is skipped, the name, the type byte, the
     * price-decimals byte, a short and price_zs, and the remaining reads consume the rest of the
     * fixed layout. stockType later decides the quantity step in handleUnit.
     */
    private void handleStaticData(NioResponse.ResponseData responseData) {
        byte[] data = responseData.data;
        if (data != null && data.length > 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            parseResponse.readString();
            String stockName = parseResponse.readString();
            stockType = parseResponse.readByte();
            priceDigits = parseResponse.readByte();
            parseResponse.readShort();
            price_zs = parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readByte();
            parseResponse.readInt();
            parseResponse.readByte();
            parseResponse.readShort();
            parseResponse.readInt();
            parseResponse.readString();
            parseResponse.readShort();
            parseResponse.readByte();
            parseResponse.close();
            mTradestockFuzzyquery.setStockName(stockName);
            isGetStaticData = true;
        }
    }

    /**
     * Handles the 22028 reply sent by sendAvailNumberQuantity. Field 6203 gives the unit, and "张"
     * is shown as 百面额 and "手" as 千面额. Example: unit "手" with avaiCount "50" when buying shows
     * "可买：50千面额".
     */
    private void handleUnit(DataHolder response) {
        unit = Functions.nonNull(response.getString(0, "6203"));
        String unitName = unit;
        if (TextUtils.equals("张", unit)) {
            unitName = "百面额";
        } else if (TextUtils.equals("手", unit)) {
            unitName = "千面额";
        }
        String str;
        if (response.getRowCount() > 0) {
            str = String.format("%s%s%s",
                    getBusinessType() == 0 ? "可买：" : "可卖：", TextUtils.isEmpty(avaiCount) ? "--" : avaiCount, unitName);
            mTvOperableAmount.setText(str);

            // For debt-repo and new-bond types only, the quantity step follows the unit: 100 for
            // "手" and 1000 for "张". Other types keep the 1000 step set in initView.
            if (StockHelper.isDebtRepoStock(stockType) || StockHelper.isNewBond(stockType)) {
                if (TextUtils.equals("手", unit)) {
                    mAdjustAmountView.setStepRange(100f);
                } else if (TextUtils.equals("张", unit)) {
                    mAdjustAmountView.setStepRange(1000f);
                }
            }
        }
    }

    public static void sendEntrustOf(QuoteReportFragment quoteReportFragment) {
        quoteReportFragment.sendEntrust();
    }

    /**
     * Runs after initView and registerListener. It creates the three row lists and the adapter,
     * which show() and handleHoldingStock depend on.
     */
    private void initData() {
        if (DzhConstCustom.getFlag() == 8661)
            isMarketOnlyMarketServer = true;

        // The thread is created and started only when isStopPriceTask is true, which is its
        // initial value and what onDestroy sets.
        if (isStopPriceTask) {
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }

        // A dictionary entry replaces both the column keys and the headers. FIELDS is not
        // replaced, so mData keeps its fixed layout.
        List list = JsonAWalkingDictionary.getInstance().getJsonDictionary("22201");
        if (list != null) {
            fields = (String[]) list.get(0);
            headers = (String[]) list.get(1);
        }

        mDataColor = new Vector<>();
        mDataShow = new Vector<>();
        mData = new Vector<>();

        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);
        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        // A tap on a holding with a six-character code resets the form and takes the market from
        // that row's fourth FIELDS value. It then writes the code and the display name into the
        // fuzzy-query box; holdClick is called first only outside market-only mode.
        capitalAdapter.setOnItemClickListener((parent, view, position, id) -> {
            String s = mData.get(position)[0];
            if (s == null) {
                return;
            }
            if (s.length() == 6) {
                clearDataWithoutCode();
                mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(position)[3]));
                if (!isMarketOnlyMarketServer) {
                    mTradestockFuzzyquery.holdClick();
                }
                mTradestockFuzzyquery.setStockCode(s);
                String stockName = Functions.nonNull(mDataShow.get(position)[0]);
                mTradestockFuzzyquery.setHoldingStockName(stockName);
                mTradestockFuzzyquery.setEtSelection(s.length());
            }
        });
    }

    /**
     * Sets the price box to four decimals and the quantity step to 1000 until handleUnit changes
     * it. Each spinner entry is the account type name plus the account number.
     */
    private void initView() {
        mTvAmountMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180f));
        mTradestockFuzzyquery.getmEtCode().setHint("请输入债券代码");
        mTradestockFuzzyquery.setEtFrame(R.drawable.shape_empty);
        mTradestockFuzzyquery.setTradeStockFuzzyQueryListener(this);
        mTradestockFuzzyquery.setAnchorView(mAnchorView);

        mAdjustPriceView.setDecimalNum(4);
        mAdjustPriceView.setExactMode(false);
        mAdjustPriceView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustPriceView.getEdAmount().setHint("请输入委托价格");
        mAdjustPriceView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustPriceView.setEtFrame(R.drawable.shape_empty);

        mAdjustAmountView.setStepRange(1000f);
        mAdjustAmountView.setExactMode(false);
        mAdjustAmountView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustAmountView.getEdAmount().setHint("请输入委托数量");
        mAdjustAmountView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustAmountView.setEtFrame(R.drawable.shape_empty);

        ArrayList<String> accounts = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                accounts.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mAccountSpinner.setVisibility(View.VISIBLE);
        // The listener copies the type and account by position from TradeHelper.STOCK_ACCOUNTS, so
        // the spinner list must keep the order in which that array was read above.
        mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int position) {
                if (item == null) {
                    return;
                }
                account_type = TradeHelper.STOCK_ACCOUNTS[position][0];
                account = TradeHelper.STOCK_ACCOUNTS[position][1];
            }
        });
        mAccountSpinner.setDropDownListData(accounts, 0, true);
    }

    /**
     * Shows a summary of the order, and the confirm button is the only path that calls
     * sendEntrust. The account text is read from the spinner's list at its selected position.
     */
    private void isConfirm() {
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("股东账号:", (String) mAccountSpinner.getDataList().get(mAccountSpinner.getSelectedItemPosition()));
        dialogModel.add("股票代码:", mTradestockFuzzyquery.getmEtCode().getText().toString());
        dialogModel.add("股票名称:", mTradestockFuzzyquery.getStockName());
        dialogModel.add("委托方向:", getBusinessType() == 0 ? "买入" : "卖出");
        dialogModel.add("委托价格:", mAdjustPriceView.getText());
        dialogModel.add("委托数量:", mAdjustAmountView.getText());
        dialogModel.add("是否匿名:", getIsAnonymous() == 1 ? "是" : "否");

        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("确认");
        baseDialog.setTableContent(dialogModel.getTableList());
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrustOf(QuoteReportFragment.this);
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    public static boolean isStopPriceTaskOf(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.isStopPriceTask;
    }

    /**
     * This setter, like the two below, returns the value it stores so callers can use the
     * assignment inline.
     */
    public static String setAccountType(QuoteReportFragment quoteReportFragment, String str) {
        quoteReportFragment.account_type = str;
        return str;
    }

    public static String setAccount(QuoteReportFragment quoteReportFragment, String s) {
        quoteReportFragment.account = s;
        return s;
    }

    public static String setAvaiCount(QuoteReportFragment quoteReportFragment, String str) {
        quoteReportFragment.avaiCount = str;
        return str;
    }

    public static Button getOperateBtn(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mOperateBtn;
    }

    public static AmountAdjustView getAdjustAmountView(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mAdjustAmountView;
    }

    public static BigDecimal calculateRmbOf(QuoteReportFragment quoteReportFragment, String s, String s2) {
        return quoteReportFragment.calculateRmb(s, s2);
    }

    /**
     * Multiplies price by quantity and rounds half-up to two places. Example: "10.005" × "3" =
     * 30.015, which becomes 30.02. new BigDecimal throws NumberFormatException for text it cannot
     * parse.
     */
    private BigDecimal calculateRmb(String s, String s2) {
        BigDecimal b1 = new BigDecimal(s);
        BigDecimal b2 = new BigDecimal(s2);
        BigDecimal bigDecimal = b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal;
    }

    /**
     * Posts the prompt to the UI thread, so the timeout and network-error callbacks can call it
     * from any thread.
     */
    private void prmptExecption(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(message);
            }
        });
    }

    public static TextView getAmountMoneyView(QuoteReportFragment quoteReportFragment) {
        return quoteReportFragment.mTvAmountMoney;
    }

    /**
     * A change of direction clears avaiCount and asks for a fresh count, because the count request
     * and its label both depend on buy or sell. It then restyles and relabels the submit button.
     */
    private void registerListener() {
        mRgEntrustDirection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setAvaiCount(QuoteReportFragment.this, "");
                sendCount();
                if (checkedId == R.id.rb_buy) {
                    getOperateBtn(QuoteReportFragment.this).setBackgroundResource(R.drawable.wt_button_buy);
                    getOperateBtn(QuoteReportFragment.this).setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
                    getOperateBtn(QuoteReportFragment.this).setText("买入申报");
                } else if (checkedId == R.id.rb_sell) {
                    getOperateBtn(QuoteReportFragment.this).setBackgroundResource(R.drawable.wt_button_sell);
                    getOperateBtn(QuoteReportFragment.this).setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
                    getOperateBtn(QuoteReportFragment.this).setText("卖出申报");
                }
            }
        });
        mOperateBtn.setOnClickListener(this);
        // Shows price × quantity as a ¥ preview when both are present. While the first prefill is
        // pending, a price change requests the count at once. Otherwise, for buy, it resets
        // numcount and arms numgo, so the thread sends one count about two seconds after the last
        // edit.
        mAdjustPriceView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0 || editable.toString().equals(".") || getAdjustAmountView(QuoteReportFragment.this).getEdAmount().length() == 0) {
                    getAmountMoneyView(QuoteReportFragment.this).setVisibility(View.INVISIBLE);
                } else {
                    BigDecimal rmb = calculateRmbOf(QuoteReportFragment.this, editable.toString(), getAdjustAmountView(QuoteReportFragment.this).getText());
                    String money = rmb.toString();
                    getAmountMoneyView(QuoteReportFragment.this).setVisibility(View.VISIBLE);
                    getAmountMoneyView(QuoteReportFragment.this).setText('¥' + money);
                }
                if (isFirstOf(QuoteReportFragment.this) && editable.length() > 0 && Functions.nonNull(getTradestockFuzzyquery(QuoteReportFragment.this).getStockName()).length() > 0) {
                    sendCount();
                } else if (businessTypeOf(QuoteReportFragment.this) == 0 && editable.length() > 0
                        && Functions.nonNull(getTradestockFuzzyquery(QuoteReportFragment.this).getStockName()).length() > 0) {
                    getPriceheartThread(QuoteReportFragment.this).numcount = 0;
                    getPriceheartThread(QuoteReportFragment.this).numgo = true;
                }
            }
        });
        // Updates the same money preview from the quantity side. When the security policy is
        // supported, any non-empty quantity is reported to SecurityPolicyManager.
        mAdjustAmountView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0 || getAdjustPriceView(QuoteReportFragment.this).getEdAmount().length() == 0 || getAdjustPriceView(QuoteReportFragment.this).getText().equals(".")) {
                    getAmountMoneyView(QuoteReportFragment.this).setVisibility(View.INVISIBLE);
                } else {
                    BigDecimal rmb = calculateRmbOf(QuoteReportFragment.this, getAdjustPriceView(QuoteReportFragment.this).getText(), editable.toString());
                    String money = rmb.toString();
                    getAmountMoneyView(QuoteReportFragment.this).setVisibility(View.VISIBLE);
                    getAmountMoneyView(QuoteReportFragment.this).setText('¥' + money);
                }

                //输入框有内容即统计
                if ((DzhConstCustom.isSupportSercrityPolicy())
                        && (!TextUtils.isEmpty(editable.toString()))) {
                    SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                }
            }
        });
    }

    /**
     * Builds the 22172 order. Field 1026 is 0 for buy and 1 for sell, and the code is read from
     * the input box rather than mCode. mCurrAction is set before sending so that a timeout or
     * network error during this request prompts the user.
     */
    private void sendEntrust() {
        if (account == null) {
            return;
        }
        mCurrAction = ACTION_ENTRUST;
        String stockCode = mTradestockFuzzyquery.getmEtCode().getText().toString();
        String Price = mAdjustPriceView.getText();
        String Count = mAdjustAmountView.getText();
        DataHolder holder = NewBondUtils.getDataHolder(String.valueOf(22172))
                .setInt("1026", getBusinessType() == 0 ? 0 : 1)
                .setString("1021", account_type)
                .setString("1019", account)
                .setString("1036", stockCode)
                .setString("1041", Price)
                .setString("1040", Count)//委托数量
                .setInt("6746", getIsAnonymous());//是否匿名成交，1：匿名，2：记名
        TradePack[] package_array = new TradePack[]{new TradePack(holder.getData())};
        request_22172 = new TradeNioRequest(package_array);
        registRequestListener(request_22172);
        sendRequest(request_22172, true);
    }

    /**
     * Queries all holdings with 22200, with every filter field left empty. The reply is handled by
     * handleHoldingStock.
     */
    private void sendHoldingStock() {
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(22200)).
                setString("1019", "").setString("1036", "").setString("1972", "").setString("1206", "").setString("1277", "");
        TradePack[] package_array = new TradePack[]{new TradePack(holder.getData())};
        request_22200 = new TradeNioRequest(package_array);
        registRequestListener(request_22200);
        sendRequest(request_22200, true);
    }

    /**
     * Sends the 11102 quote query with the market prefix (empty when unknown) and the code. It
     * does nothing while no code is set.
     */
    private void sendQueryPrice() {
        if (mCode == null || mCode.equals("")) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(11102)).
                setString("1003", Functions.nonNull(mMarketCode)).
                setString("1036", mCode);
        TradePack[] package_array = new TradePack[]{new TradePack(holder.getData())};
        request_11102 = new TradeNioRequest(package_array);
        registRequestListener(request_11102);
        sendRequest(request_11102, false);
    }

    /**
     * Shows a dialog that cannot be cancelled; its confirm button clears the code box.
     */
    private void showUnsupportedDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent(getResources().getString(R.string.newbond_disable_other_trade_type_tip));
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                getTradestockFuzzyquery(QuoteReportFragment.this).setStockCode("");
            }
        });
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    public void clearAllData() {
        mTradestockFuzzyquery.clearEtCode();
    }

    @Override
    public void doRefresh() {
        super.doRefresh();// 刷新
        sendHoldingStock();
    }

    /**
     * Turns an integer with i2 implied decimals into text, using its absolute value. It pads with
     * zeros until there is at least one digit before the point. Example: i = 5, i2 = 3 pads "5" to
     * "0005" and returns "0.005". i = 0 gives "--".
     */
    public String formatPrice(int i, int i2) {
        if (i == 0) {
            return "--";
        }
        String sb = String.valueOf(Math.abs(i));
        while (sb.length() <= i2) {
            sb = "0" + sb;// 前补0方式
        }
        if (i2 == 0) {
            return sb;
        }
        String pricefz = sb.substring(0, sb.length() - i2);
        String pricefm = sb.substring(sb.length() - i2);
        return pricefz + "." + pricefm;
    }

    /**
     * Quote-server replies are dispatched by protocol number. Trade replies are dispatched by
     * which stored request they answer.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        if (response instanceof NioResponse) {
            NioResponse.ResponseData responseData = ((NioResponse) response).getData();
            if (responseData != null) {
                int protocolNo = responseData.protocolType;
                switch (protocolNo) {
                    case 2939://静态数据
                        handleStaticData(responseData);
                        break;
                    case 2940://动态数据
                        handleDynamicData(responseData);
                        break;
                    default:
                }
            }
        }

        if (response instanceof TradeNioResponse) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // A trade pack that fails TradePack.existDB is dropped before any handler runs.
            if (!TradePack.existDB(tradePack, getContext())) {
                return;
            }
            DataHolder holder = DataHolder.getFrom(tradePack.getData());
            if (request == request_22200) { // 查询持仓
                handleHoldingStock(holder);
            } else if (request == request_11102) {//报价
                handleHqFromWt(holder);
            } else if (request == request_count) {
                sendAvailNumberQuantity();
                handleCount(holder);
            } else if (request == request_22172) {// 委托
                handleEntrust(holder);
            } else if (request == request_unit) {
                handleUnit(holder);
            }
        }
    }

    /**
     * Dismisses the loading dialog. The user is warned only when the timed-out request was an
     * entrust.
     */
    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = ACTION_NONE;
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }
        mCurrAction = ACTION_NONE;
    }

    /**
     * The submit button opens the confirmation dialog only when checkInput passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operate_btn:
                if (checkInput()) {
                    isConfirm();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quote_report, container, false);
        mTradestockFuzzyquery = v.findViewById(R.id.tradestock_fuzzyquery);
        mAccountSpinner = v.findViewById(R.id.account_spinner1);
        mTvStockName = v.findViewById(R.id.tv_stock_name);
        mRgEntrustDirection = v.findViewById(R.id.rg_entrust_direction);
        mRbBuy = v.findViewById(R.id.rb_buy);
        mRbSell = v.findViewById(R.id.rb_sell);
        mAnchorView = v.findViewById(R.id.anchor_view);
        mAdjustPriceView = v.findViewById(R.id.adjust_price_view);
        mAdjustAmountView = v.findViewById(R.id.adjust_amount_view);
        mTvOperableAmount = v.findViewById(R.id.tv_operable_amount);
        mTvAmountMoney = v.findViewById(R.id.tv_amount_money);
        mGroupOperableAmount = v.findViewById(R.id.group_operable_amount);
        mRgAnonymous = v.findViewById(R.id.rg_anonymous);
        mOperateBtn = v.findViewById(R.id.operate_btn);
        rvCapital = v.findViewById(R.id.rv_holding);
        mImgNothing = v.findViewById(R.id.img_nothing);
        mTvHeadFourth = v.findViewById(R.id.tv_4);
        // When TradeFlagHelper.isBohai8635() is true, the fourth list header gets different text.
        if (TradeFlagHelper.isBohai8635()) {
            mTvHeadFourth.setText("盈亏成本价/现价");
        }
        // Views are bound first, then initView, registerListener and initData run in that order.
        // initData needs the bound RecyclerView, and the listeners need the bound controls.
        initView();
        registerListener();
        initData();

        return v;
    }

    /**
     * Setting the stop flag ends the polling loop at its next check, which comes within one 500 ms
     * tick.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isStopPriceTask = true;
        mPriceheartThread = null;
    }

    /**
     * The holdings list reloads when params is false.
     */
    @Override
    public void onFragmentChanged(boolean params) {
        if (!params) {
            sendHoldingStock();
        }
    }

    /**
     * A selection with params true resets the form first. mCode gets the code from
     * Functions.getRealCode, and the market prefix is the first two characters of the full code
     * when it is longer than two.
     */
    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean params) {
        if (params) {
            clearDataWithoutCode();
        }
        mCode = Functions.getRealCode(stockInfo.getCode());
        if (stockInfo.getCode().length() > 2) {
            mMarketCode = stockInfo.getCode().substring(0, 2);
        }
        sendQueryPrice();//获取数据
    }

    /**
     * A typed code is used as entered, with no market prefix, and is queried right away.
     */
    @Override
    public void onTradeStockFuzzyWriteDown(String params) {
        mCode = params;
        sendQueryPrice();//获取数据
    }

    /**
     * Clearing the code box resets the form and clears the ApproriatenessManager data.
     */
    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearDataWithoutCode();

        ApproriatenessManager.getInstance().clearData();
    }

    public void resetBusinessType() {
        mRgEntrustDirection.check(R.id.rb_buy);
    }

    /**
     * Sends the 22028 request whose reply handleUnit turns into the unit label. It needs a login,
     * a six-character code, an account and an account type; otherwise nothing is sent.
     */
    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(22028))
                .setString("1021", account_type)
                .setString("1036", mCode)
                .setString("1026", "1")
                .setString("9006", "")
                .setString("2315", "");
        TradePack[] package_array = new TradePack[]{new TradePack(holder.getData())};
        request_unit = new TradeNioRequest(package_array);
        registRequestListener(request_unit);
        sendRequest(request_unit, false);
    }

    /**
     * This can run on the polling thread, so the label reset for incomplete input is posted to the
     * UI thread. Clearing numgo makes the delayed count fire once per edit. Field 1026 is 5 for
     * buy and 6 for sell, and the price is sent empty when the box is empty.
     */
    public void sendCount() {
        if (mCode == null || mCode.length() != 6 || account == null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getOperableAmountView(QuoteReportFragment.this).setText(businessTypeOf(QuoteReportFragment.this) == 0 ? "可买：" : "可卖：");
                }
            });
            return;
        }

        PriceheartThread priceheartThread = mPriceheartThread;
        if (priceheartThread != null) {
            priceheartThread.numgo = false;
        }
        String stockPrice = "";
        if (mAdjustPriceView.getText().length() > 0) {
            stockPrice = mAdjustPriceView.getText();
        }
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(22202))
                .setInt("1026", getBusinessType() == 0 ? 5 : 6)
                .setString("1021", account_type)
                .setString("1019", account)
                .setString("1036", mCode)
                .setString("1041", stockPrice);
        TradePack[] package_array = new TradePack[]{new TradePack(holder.getData())};
        request_count = new TradeNioRequest(package_array);
        registRequestListener(request_count);
        sendRequest(request_count, false);
    }

    /**
     * Builds the quote code from mMarketCode, or from the code and account_type when there is no
     * prefix. The 2939 static part is placed ahead of the 2940 dynamic part until static data has
     * arrived, and hqCount is reset so the next poll comes about ten ticks later.
     */
    public void sendHqFromHq(boolean params) {
        if (!TradeHelper.hasLogined())
            return;
        final String code = mCode;
        if (code == null)
            return;
        String codeSend;
        if (Functions.nonNull(mMarketCode).length() > 0) {
            codeSend = mMarketCode + mCode;
        } else {
            codeSend = Functions.getCodeWithMarketCode(code, account_type);
        }

        int index = 0;
        WrapRequest[] package_array;
        if (!isGetStaticData) {
            package_array = new WrapRequest[2];
            package_array[index] = new WrapRequest(2939);
            package_array[index].writeString(codeSend);
            index++;
        } else {
            package_array = new WrapRequest[1];
        }
        package_array[index] = new WrapRequest(2940);
        package_array[index].writeString(codeSend);
        hqRequest = new NioRequest(package_array);
        registRequestListener(hqRequest);
        sendRequest(hqRequest, params);
        PriceheartThread priceheartThread = mPriceheartThread;
        if (priceheartThread != null) {
            priceheartThread.hqCount = 0;
        }
    }

    /**
     * Clears all three lists before reloading holdings so stale rows do not show. It returns early
     * while initData has not yet created them.
     */
    @Override
    public void show() {
        if (mDataColor == null || mDataShow == null || mData == null) {
            return;
        }
        mDataColor.removeAllElements();
        mDataShow.removeAllElements();
        mData.removeAllElements();
        capitalAdapter.refreshData(mDataShow, mDataColor);

        sendHoldingStock();
    }

    @Override
    public void onContentChange(CharSequence content) {

    }

    /**
     * Runs for the fragment's lifetime. Each pass checks the stop flag, resends the count when
     * numgo is set and numcount is exactly 4, and resends quotes when hqgo is set and hqCount is
     * exactly 10. Both counters rise every tick, so a trigger fires again only after its counter
     * is reset to 0.
     */
    public class PriceheartThread extends Thread {
        // 件数线程相关
        public int numcount = 0;
        public boolean numgo = false;
        // 行情线程相关
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            while (true) {
                if (isStopPriceTaskOf(QuoteReportFragment.this)) {
                    break;
                }

                if (numgo && numcount == 4) {
                    sendCount();
                }
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Interruption is ignored and the loop goes on; only the stop flag ends it.
                    e.toString();
                }
                numcount++;
                hqCount++;
            }
        }
    }
}
