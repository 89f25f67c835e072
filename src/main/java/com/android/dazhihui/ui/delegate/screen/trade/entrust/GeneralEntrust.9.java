package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 交易下单界面
 */

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, TradeEntrustContract.View, ThreeTradeEntrustContract.View {
    private TextView mTvDt;
    private TextView mTvZt;
    private CapitalAdapter capitalAdapter;

    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private EditText mEtPrice;
    private ImageView mImgNothing;

    private int mTradeType;
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;
    private Vector<Integer> mDataColor;

    /**
     * 股东账户下拉框
     */
    private DropDownEditTextView mSpAccount;

    /**
     * Holding columns shown in the list. Index 1 is "1065", the sort key shared with FIELDS.
     */
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * Holding columns kept per row. Index 1 is "1065", the same as in fields, which keeps the two
     * sorts aligned.
     */
    private String[] FIELDS = {"1036", "1065", "1019", "1021"};
    private Button btnTradeType;
    private int stockType;
    private KeyboardQuantityUtil mKeyboard;
    private String ava_num;
    private Bean11102 bean11102;
    private String sCode = null;
    private String sAccount = null;
    private String sPrice = null;
    private int type;
    private String market;
    private int mCurrAction = -1;
    /** 定时刷新可用数量和行情的线程类。 */
    private PriceheartThread mPriceheartThread = null;
    private boolean isFirst = true;///是否首次自动填入价格
    private String str6203 = "";
    /** 协议22028 中，6001*/
    private String str6001_from_22028;
    /** 协议22028 中，6842*/
    private String str6842_from_22028;
    /** 协议22028 中，6843*/
    private String str6843_from_22028;
    private String account;
    private String account_type;
    /** 是否从科创板菜单进入 */
    private boolean isFromTechnologyMenu;
    private LinearLayout llZrfsCj;
    private RelativeLayout rlPrice;
    private String price_zs_for_delegate;
    private int transferType;

    private boolean showLOFDetails = false;
    /** 是否只走行情服务器行情接口 */
    private boolean isMarketOnlyMarketServer = false;

    @Override
    public void handleAvailNumberQuantity(Bean22028 bean) {
        str6203 = Functions.nonNull(bean.getStr6203());
        str6001_from_22028 = Functions.nonNull(bean.getStr6001());

        // 6842 and 6843 are read only when this rebuild is supported; otherwise the earlier values
        // stay.
        if (DzhConstCustom.isSupportSHRateBondRebuild()) {
            str6842_from_22028 = Functions.nonNull(bean.getStr6842());
            str6843_from_22028 = Functions.nonNull(bean.getStr6843());
            updateQjView();
        }
        setAvailNumberQuantity();
        //展示份额确认说明。
        if (type == 0) {
            String regOrFundAuth = Functions.nonNull(bean.getStr6001());
            String bizFlag = Functions.nonNull(bean.getStr1123());
            // Recomputed only for type 0. For other types the previous value stays.
            showLOFDetails = "2".equals(regOrFundAuth) && "1".equals(bizFlag) ? true : false;
        }
    }

    @Override
    public void handleAvailNumberQuantityDataError(ErrorBean bean) {
        // The display still refreshes on error, using whatever 6203 value was kept from before.
        setAvailNumberQuantity();
    }

    @Override
    public void handleBuySellAvaCount(Bean12124 bean) {
        // Each count response also triggers the next availability request.
        sendAvailNumberQuantity();
        ava_num = String.valueOf(Util.getSafeInteger(bean.getStr1462()));
        if (ava_num != null) {
            // A three-trade bid or call auction takes precedence over mTradeType 1.
            if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
                mKeyboard.setThreeTradeBidComputingStrategy();
            } else if (mTradeType == 1) {
                mKeyboard.setNewBondComputingStrategy();
            } else {
                mKeyboard.setDefaultComputingStrategy();
            }
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
        boolean isSell = type == 1;
        mKeyboard.setIsSell(isSell);
    }


    @Override
    public void handleEntrust(EntrustBean bean) {
        // The pending action is cleared before any branch, including the flag-specific early
        // return.
        mCurrAction = -1;
        if (DzhConstCustom.getFlag() == 8677) {
            handEntrustSpecialZhongxinjiantou(bean);
            return;
        }
        String adv = bean.getStr1208();
        // A 1208 message needs confirming. Confirming resends the same extra data under the
        // function id that Functions.sub gives from the current one and "1".
        if (adv != null) {
            BaseDialog builder = new BaseDialog();
            builder.setTitle("提示信息");
            builder.setContent(adv);
            builder.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    String f = Functions.sub(bean.getDataHolder().getFunc(), "1").toString();
                    sendEntrust(bean.getExtraData(), f, null, null);
                }

            });
            builder.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                }
            });
            builder.setCancelable(false);
            builder.show(getActivity());
            return;
        }

        String sh = bean.getStr1042();

        BaseDialog builder = new BaseDialog();
        builder.setContent("委托请求提交成功。合同号为：" + sh);
        builder.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                // Holdings are emptied and the adapter shown empty before holdings are requested
                // again.
                clearAllData();
                GeneralEntrust.getDataColor(GeneralEntrust.this).removeAllElements();
                GeneralEntrust.getDataShow(GeneralEntrust.this).removeAllElements();
                GeneralEntrust.getData4(GeneralEntrust.this).removeAllElements();
                GeneralEntrust.getCapitalAdapter(GeneralEntrust.this)
                        .refreshData(GeneralEntrust.getDataShow(GeneralEntrust.this), GeneralEntrust.getDataColor(GeneralEntrust.this));
                GeneralEntrust.sendHoldingStockOf(GeneralEntrust.this, true, true);
            }
        });
        builder.setCancelable(false);
        builder.show(getActivity());
    }

    @Override
    public void handleEntrustError(ErrorBean bean) {
        mCurrAction = -1;
        // Only error type 3 carries a server result. Any other type is treated as a timeout, where
        // the order may still have been placed.
        if (bean.getErrorType() == 3) {
            if (DzhConstCustom.getFlag() == 8678) {
                // Under this flag the form is cleared but the code kept. Setting the code again
                // re-runs the lookup.
                clearDataWithoutCode();
                mTradeStockFuzzyQueryView.setStockCode(mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
            }
            TradeHelper.handleEntrust(bean.getDataHolder().getString("6274"), getActivity(), bean.getDataHolder());
        } else {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }

    }

    @Override
    public void handleHoldingNoData() {
        if (mDataShow.size() == 0) {
            mImgNothing.setVisibility(View.VISIBLE);
            // Setting a six-character code through the fuzzy view triggers its callback. Any other
            // code fetches quotes directly.
            if (sCode != null && sCode.length() == 6) {
                mTradeStockFuzzyQueryView.setStockCode(sCode);
            } else {
                sendHqFromHq(true);
            }
        }
    }

    @Override
    public void handleHoldingStock(Bean11146_12130 bean) {

        int rownum = bean.getDataHolder().getRowCount();
        int poss = 0;
        // All three vectors are emptied first, so a repeated response replaces rows instead of
        // appending them.
        mDataColor.removeAllElements();
        mDataShow.removeAllElements();
        mData.removeAllElements();
        for (int i = 0; i < rownum; i++) {
            String[] sa = new String[fields.length];
            String[] fa = new String[FIELDS.length];

            for (int j = 0; j < fields.length; j++) {
                // "1320" values get a "%" suffix. A null becomes "" with no suffix.
                if (fields[j].equals("1320")) {
                    sa[j] = bean.getDataHolder().getString(i, fields[j]) == null ? ""
                            : bean.getDataHolder().getString(i, fields[j]) + "%";
                } else {
                    sa[j] = bean.getDataHolder().getString(i, fields[j]) == null ? ""
                            : bean.getDataHolder().getString(i, fields[j]);
                }
            }
            for (int j = 0; j < FIELDS.length; j++) {
                fa[j] = bean.getDataHolder().getString(i, FIELDS[j]) == null ? "" : bean.getDataHolder().getString(i,
                        FIELDS[j]);
            }


            mData.add(fa);
            mDataShow.add(sa);
        }
        if (mDataShow.size() == 0) {
            mImgNothing.setVisibility(View.VISIBLE);
        } else {
            mImgNothing.setVisibility(View.INVISIBLE);
        }
        for (; poss < fields.length; poss++) {
            if ("1065".equals(fields[poss])) {
                break;
            }
        }
        // Index of "1065" in fields, which is 1 here. It falls back to 1 if the code is absent, so
        // the display sort key matches the one used for mData.
        poss = poss == fields.length ? 1 : poss;
        Collections.sort(mData, new Comparator<String[]>() {
            @Override
            public int compare(String[] pre, String[] back) {
                if (pre == null || pre.length < 2) {
                    return -1;
                }
                if (back == null || back.length < 2) {
                    return 1;
                }
                // Sorts descending by column 1 ("1065"). The difference is cut to an int, so
                // values less than 1 apart compare equal; 3.7 against 3.2 gives (int) -0.5 = 0,
                // and those rows keep their order.
                return (int) (Double.valueOf(back[1]) - Double.valueOf(pre[1]));
            }
        });
        final int sortPoss = poss;
        // Both vectors sort on the same "1065" string for each row, and Collections.sort is
        // stable, so row i of mData and row i of mDataShow still describe the same holding after
        // sorting.
        Collections.sort(mDataShow, new Comparator<String[]>() {
            @Override
            public int compare(String[] pre, String[] back) {
                if (pre == null || pre.length < 2) {
                    return -1;
                }
                if (back == null || back.length < 2) {
                    return 1;
                }
                return (int) (Double.valueOf(back[sortPoss]) - Double.valueOf(pre[sortPoss]));
            }
        });
        //设置涨跌色,后台只会传回判断涨跌的数据，而不会传绿色的颜色的意思，所以必须判断
        poss = 2;
        // Finds the "1064" column that drives the colour. The default of 2 is where it already
        // sits in fields.
        for (int i = 0; i < fields.length; i++) {
            if ("1064".equals(fields[i])) {
                poss = i;
                break;
            }
        }
        String vs = "0";
        // Colours are built after sorting, so mDataColor[i] matches mDataShow[i]. Empty, "--" and
        // zero give black, positive gives red, and negative gives market_down_color.
        for (int i = 0; i < mDataShow.size(); i++) {
            vs = mDataShow.get(i)[poss];
            if (TextUtils.isEmpty(vs) || vs.equals("--")) {
                vs = "0";
            }
            double vss = Util.getSafeDouble(vs);

            int color;
            if (vss == 0) {
                color = Color.BLACK;
            } else if (vss > 0) {
                color = Color.RED;
            } else {
                color = this.getResources().getColor(R.color.market_down_color);
            }

            mDataColor.add(new Integer(color));
        }
        capitalAdapter.refreshData(mDataShow, mDataColor);
        if (sCode != null && sCode.length() == 6) {
            //要用TradeFuzzyQueryStock引起onStockFuzzyQueryResult方法的回调，从而调用sendhqFromHq方法
            mTradeStockFuzzyQueryView.setStockCode(sCode);
        } else {
            sendHqFromHq(true);
        }
    }


    @Override
    public void handleHqFromWt(Bean11102 bean11102) {
        this.bean11102 = bean11102;
        String code = bean11102.getStr1036();
        // bean11102 is already stored before this check, even when the code is empty.
        if (code.equals("")) {
            return;
        }
        final String name = bean11102.getStr1037();
        if (name != null) {
            // Fills the name only when the field is empty, so an existing name stays.
            if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getStockName())) {
                mTradeStockFuzzyQueryView.setStockName(name);
            }
        }
        market = bean11102.getStr1021();
        if (isThreeTrade()) {
            llZrfsCj.setVisibility(View.VISIBLE);
        } else {
            llZrfsCj.setVisibility(View.GONE);
        }
        if (!isTechnology() && isFromTechnologyMenu) { //科创板委托界面，如果不是科创板股票，提示用户重输
            // The tip is shown once per fragment. Accounts and prices are skipped for every
            // non-technology code on this screen, not just the first.
            if (!isShowTecTip) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("提示信息");
                dialog.setContent("该界面仅支持委托科创板股票代码，请慎重！");
                dialog.setConfirm(getString(R.string.confirm), () -> onTechTipConfirmed());
                dialog.setCancelable(false);
                dialog.show(getActivity());
                isShowTecTip = true;
            }
            return;
        }

        // 选择股东账号
        account_type = bean11102.getStr1021();
        boolean isShownStock = false; //是否找到对应市场的股东账户
        {
            if (TradeHelper.STOCK_ACCOUNTS != null)
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {

                        String mark = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (mark != null && mark.equals("1")) {
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            isShownStock = true;
                            break;
                        }

                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        isShownStock = true;
                    }
                }
        }
        // An account passed in overrides the one found by market.
        if (sAccount != null) {
            account = sAccount;
        }
        ArrayList<String> list = mSpAccount.getDataList();
        for (int i = 0; i < list.size(); i++) {
            // Selects the first dropdown entry that contains both the account and its market's
            // type label.
            if (list.get(i).contains(account) && list.get(i).contains(TradeHelper.getAccountType(account_type))) {
                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                break;
            }
        }


        // A technology-board stock with no account for its own market falls back to an account of
        // market type "3".
        if (!isShownStock && isTechnology()) {
            if (TradeHelper.STOCK_ACCOUNTS != null)
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {

                        String mark = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (mark != null && mark.equals("1")) {
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            isShownStock = true;
                            break;
                        }

                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        isShownStock = true;
                    }
                }
            if (sAccount != null) {
                account = sAccount;
            }
            ArrayList<String> umbrella_code = mSpAccount.getDataList();
            for (int i = 0; i < umbrella_code.size(); i++) {
                if (umbrella_code.get(i).contains(account) && umbrella_code.get(i).contains(TradeHelper.getAccountType("3"))) {
                    mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                    break;
                }
            }
        }
        // This warning exists only under these two flags and appears at most once.
        if (!isShownStock
                && (8704 == DzhConstCustom.getFlag() || 8628 == DzhConstCustom.getFlag())
                && !isShowAccountTip) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            String mess = "";
            if (8704 == DzhConstCustom.getFlag()) {
                mess = "未开立相应市场股东账户";
            } else if (8628 == DzhConstCustom.getFlag()) {
                mess = "您尚未开通该股东账户！";
            }
            dialog.setContent(mess);
            dialog.setConfirm(getString(R.string.confirm), () -> onAccountTipConfirmed());
            dialog.setCancelListener(() -> onAccountTipCancelled());
            dialog.show(getActivity());
            isShowAccountTip = true;
        }

        // Price fields are left untouched when quotes come only from the market server.
        if (!isMarketOnlyMarketServer) {
            String priceType = bean11102.getDataHolder().getValue("3801");
            String cur = TradeHelper.trimPriceIfNeed(bean11102.getStr1178(), priceType);
            String bidp = TradeHelper.trimPriceIfNeed(bean11102.getStr1181(), priceType);
            String ztp = TradeHelper.trimPriceIfNeed(bean11102.getStr1172(), priceType);
            String dtp = TradeHelper.trimPriceIfNeed(bean11102.getStr1173(), priceType);
            String buyp = TradeHelper.trimPriceIfNeed(bean11102.getStr1156(), priceType);
            String sellp = TradeHelper.trimPriceIfNeed(bean11102.getStr1167(), priceType);
            // Prices are rounded to 3 decimals for type 3 stocks other than Shanghai new bonds,
            // and for Shenzhen repo. price_zs_for_delegate is set only on this path.
            if ((stockType == 3 && !StockHelper.isSHNewBond(stockType, market)) || StockHelper.isSZDebtRepoStock(stockType, market)) {
                if (TradeHelper.isSuooprtNewBondBusiness()) {
                    cur = Functions.keepDataDec(cur, 3);
                    price_zs_for_delegate = cur;
                    bidp = Functions.keepDataDec(bidp, 3);
                    ztp = Functions.keepDataDec(ztp, 3);
                    dtp = Functions.keepDataDec(dtp, 3);
                    buyp = Functions.keepDataDec(buyp, 3);
                    sellp = Functions.keepDataDec(sellp, 3);
                }
            }

            boolean isMarketMainboardTransformation = TradeHelper.isMarketMainboardTransformation();
            if (isMarketMainboardTransformation) {
                // These limit values, and empty ones, display as "--" instead of a number.
                if (("99999.99".equals(ztp)) || ("9999.999".equals(ztp)) || ("99999.990".equals(ztp)) || (TextUtils.isEmpty(ztp))) {
                    mTvZt.setText("--");
                } else {
                    mTvZt.setText(ztp);
                }
                if (("0.01".equals(dtp)) || ("0.001".equals(dtp)) || ("0.00".equals(dtp)) || ("0.000".equals(dtp)) || (TextUtils.isEmpty(dtp))) {
                    mTvDt.setText("--");
                } else {
                    mTvDt.setText(dtp);
                }
            } else {
                mTvZt.setText(ztp);
                mTvDt.setText(dtp);
            }

            // 有传入价格时，直接填入价格。
            if (sPrice != null) {
                if (mEtPrice.isEnabled()) {
                    if (mEtPrice.getText().toString().length() == 0) {
                        mEtPrice.setText(sPrice);
                    }
                }
                sPrice = null;
                isFirst = false;
            }

            // 价格项默认使用买卖字段，如果买卖无数据，使用现价。如果有价格就不用再填了。
            if (isFirst) {
                // Auto-fill also runs when the field is disabled or holds only ".".
                if (!mEtPrice.isEnabled() || mEtPrice.getText().toString().length() <= 0 || mEtPrice.getText().toString().equals(".")) {
                    // A sell (type 1) takes the 1156 price and a buy takes 1167. Type 3 skips
                    // these and uses 1181. If that is missing or zero, 1178 is used.
                    // isGetPriceZxFrom3360 suppresses the 1181 and 1178 fills.
                    if (type == 1) {
                        if ((stockType != 3 && buyp != null && !buyp.equals("") && Functions.parseFloat(buyp) != 0)
                                || (bidp != null && !bidp.equals("") && Functions.parseFloat(bidp) != 0)) {
                            if (stockType != 3 && buyp != null && !buyp.equals("") && Functions.parseFloat(buyp) != 0) {
                                mEtPrice.setText(buyp);
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                mEtPrice.setText(bidp != null ? bidp : "");
                            }
                        } else if (!isGetPriceZxFrom3360(stockType, market)) {
                            mEtPrice.setText(cur != null ? cur : "");
                        }
                    } else {
                        if ((stockType != 3 && sellp != null && !sellp.equals("") && Functions.parseFloat(sellp) != 0)
                                || (bidp != null && !bidp.equals("") && Functions.parseFloat(bidp) != 0)) {
                            if (stockType != 3 && sellp != null && !sellp.equals("") && Functions.parseFloat(sellp) != 0) {
                                mEtPrice.setText(sellp);
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                mEtPrice.setText(bidp != null ? bidp : "");
                            }
                        } else if (!isGetPriceZxFrom3360(stockType, market)) {
                            mEtPrice.setText(cur != null ? cur : "");
                        }
                    }
                }
            }

            // Once the field has any text, later quotes no longer overwrite it.
            if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
                isFirst = false;
            }
        }

        // 刷新行情
        sendHqFromHq(false);

        // Restarts the heartbeat countdown: the next quote refresh fires 10 ticks (about 5 s) from
        // now.
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
        // A market-price order on these boards, with the price row hidden, gets the market price
        // applied after each quote.
        if ((isShanghaiMainBoard()
                || isTechnology()
                || isThreeTrade())
                && "市".equals(btnTradeType.getText().toString())
                && rlPrice.getVisibility() == View.GONE) {
            setMarketPrice();
        }
    }

    /**
     * Polls every 500 ms until isStopPriceTaskOf reports stop. The counters only grow, so each
     * request fires once per reset: the count on tick 1 and the quote on tick 10.
     */
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!GeneralEntrust.isStopPriceTaskOf(GeneralEntrust.this)) {
                if (numgo && numcount == 1) {
                    sendCount();
                }
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; only the stop check does.
                    e.toString();

                }
                numcount++;
                hqCount++;
            }
        }
    }

    private boolean isShowTecTip;
    private boolean isShowAccountTip;


}
