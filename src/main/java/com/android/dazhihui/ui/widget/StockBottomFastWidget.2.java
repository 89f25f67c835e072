package com.android.dazhihui.ui.widget;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import java.math.BigDecimal;
import java.util.ArrayList;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {

    public RequestAdapter requestAdapter;

    private StockVo mStockVo;
    private ArrayList<TradeAccountVo> mTradeVo;
    private KeyboardFestTradeUtil mKeyboard;
    private Context mContext;
    private LookFace mLookFace;

    private String mAccount;
    private String mAccountType;

    private EditText mEtPrice, mEtCount;

    private int mCategory;

    private String ava_num;
    private TextView mTvAvaCount;

    public RelativeLayout rootLayout;
    private LinearLayout llUpperLower;
    private LinearLayout llZtDt;

    public String stockCode;
    public String stockName;

    /**
     * 价格区间表，每行依次为区间下限、区间上限和该区间的最小变动价位
     */
    private String[][] targetPriceList;
    /**
     * Same row layout as targetPriceList. It is used only for ETF prices.
     */
    private String[][] targetPriceListETF;
    public int decimalLen;

    private LinearLayout mLLAddPrice, mLLReducePrice;
    private LinearLayout mLlZtj, mLlDtj;
    private TextView mTvAddPrice, mTvReducePrice;
    private String realMinPrice, minPrice;
    private int unitInteger;
    private String str6203;
    private TextView mTvNeedCaptial;
    private TextView tv_hint;
    private final GGTBean mGgtBean;
    private String convertStockStartDate;
    private TextView mTvStockHandNum;
    private ImageView tradeHelp;
    public boolean isFirstLoad;
    public boolean isInputValid;
    public boolean fastTradeEnabled;
    private boolean isSendCountRightNow;
    private LinearLayout mLlTradeContent;
    private LinearLayout mLlFestMenu;
    public Dialog tradeDialog;
    private Dialog dialog;

    private StockType curStockType;
    private TradeViewShowState mTradeViewShowState;
    private PopupWindow mAccountPopupWindow;
    public interface TradeViewShowState {
        void onTradeViewShowState(boolean isShow);
    }
    private boolean sIsProtectAccount;
    /**
     * Each type carries two codes. value12778 holds the input type and value12678 the trade type.
     */
    public enum StockType {
        /**
         * 股票
         */
        TYPE_STOCK("0","2"),
        /**
         * ETF
         */
        TYPE_ETF("1","5");

        StockType(String intputtype, String tradetype) {
            this.value12778 = intputtype;
            this.value12678 = tradetype;
        }

        private String value12778;
        private String value12678;


    }

    private void addSingleProtocolItem(FrameLayout llContainer) {
        llContainer.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(PushManager.getInstance().getCurrentActivity())
                .inflate(R.layout.protocol_check_item, null);
        llContainer.removeAllViews();
        llContainer.addView(view);

        if (!TextUtils.isEmpty(stockCode)
                && !TextUtils.isEmpty(stockName)) {
            if (stockCode.contains("\u300a") && stockCode.contains("\u300b")) {
                // This rewrites the stockCode field itself, so each call prepends the prefix
                // again.
                stockCode = getResources().getString(R.string.kcbkzz_title_startpart) + stockCode;
                final String title = stockCode.substring(stockCode.indexOf("\u300a"),
                        stockCode.indexOf("\u300b"));
                SpannableString span = new SpannableString(stockCode);
                int start = span.toString().indexOf("\u300a");
                // The +1 includes the closing bracket in the clickable range, because the span end
                // is exclusive.
                int end = span.toString().indexOf("\u300b") + 1;
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // With fast trade enabled, stockName is sent as the page URL. Otherwise it
                        // is sent as plain content under the bracketed title. Flag 8635 adds GBK
                        // encoding in both cases.
                        if (fastTradeEnabled) {
                            Intent intent = new Intent(PushManager.getInstance().getCurrentActivity(), FullScreenDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            bundle.putString("nexturl", stockName);
                            if (8635 == DzhConstCustom.getFlag()) {
                                bundle.putString("encode_type", "GBK");
                            }
                            intent.putExtras(bundle);
                            PushManager.getInstance().getCurrentActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(PushManager.getInstance().getCurrentActivity(), FullScreenDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "0");
                            bundle.putString("title", title);
                            bundle.putString("content", stockName);
                            if (8635 == DzhConstCustom.getFlag()) {
                                bundle.putString("encode_type", "GBK");
                            }
                            intent.putExtras(bundle);
                            PushManager.getInstance().getCurrentActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.approriateness_blue));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                final TextView tvHint = view.findViewById(R.id.tv_hint);
                final ImageView checkView = view.findViewById(R.id.img_check);
                // The check box appears only for valid input. isFirstLoad doubles as its checked
                // state and starts unchecked (false).
                if (isInputValid) {
                    isFirstLoad = false;
                    checkView.setVisibility(VISIBLE);
                    checkView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFirstLoad) {
                                isFirstLoad = true;
                                checkView.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                            } else {
                                isFirstLoad = false;
                                checkView.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                            }
                        }
                    });
                }
                tvHint.setText(span);
                // Without LinkMovementMethod the ClickableSpan never receives taps.
                tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 将价格计算出最小跳动单位
     *
     * @param categoryFlag 为0或1时，取价格所在区间（含下限）的最小变动价位
     */
    private void calculateMinPrice(int categoryFlag) {
        // minPrice is reset first, so every early return leaves it "0". realMinPrice is left
        // untouched on those returns.
        minPrice = "0";
        String priceNum1 = "";
        String priceNum2 = "";
        String priceNum3 = "0";
        String price = mEtPrice.getText().toString();
        if (price.equals("")) {
            return;
        }
        String[][] priceList;
        // The ETF table is used only when GGT ETF support is on and the current type is ETF.
        // Otherwise the ordinary table is used.
        if (DzhConstCustom.isGGTSupportETF() && curStockType == StockType.TYPE_ETF) {
            priceList = targetPriceListETF;
        } else {
            priceList = targetPriceList;
        }

        if (priceList == null || priceList.length == 0) {
            return;
        }
        String curPrice = mEtPrice.getText().toString();

        // First pass: the price lies strictly inside a band, with both ends exclusive. The first
        // matching row wins.
        for (int k = 0; k < priceList.length; k++) {
            if (sub(curPrice, priceList[k][0]).doubleValue() > 0.0d) {
                if (sub(curPrice, priceList[k][1]).doubleValue() < 0.0d) {
                    priceNum3 = priceList[k][2];
                    break;
                }
            }
        }
        // "0" is the not-found marker for priceNum3, so a table row whose step is "0" is treated
        // as no match.
        if (!priceNum3.equals("0")) {
            this.minPrice = priceNum3;
            this.realMinPrice = priceNum3;
            return;
        }
        // Second pass: find the lowest lower bound (row m) and the highest upper bound (row n) in
        // the whole table. On ties the earliest row is kept.
        int m = 0;
        int n = 0;
        for (int k2 = 0; k2 < priceList.length; k2++) {
            if (k2 == 0) {
                priceNum1 = priceList[k2][0];
                priceNum2 = priceList[k2][1];
            }
            if (sub(priceNum1, priceList[k2][0]).doubleValue() > 0.0d) {
                priceNum1 = priceList[k2][0];
                m = k2;
            }
            if (sub(priceNum2, priceList[k2][1]).doubleValue() < 0.0d) {
                priceNum2 = priceList[k2][1];
                n = k2;
            }
        }
        // A price equal to the table's outermost lower or upper bound takes the step of that
        // outermost row.
        if (sub(curPrice, priceNum1).doubleValue() == 0.0d) {
            if (priceList.length > 0) {
                priceNum3 = priceList[m][2];
            }
        } else if (sub(curPrice, priceNum2).doubleValue() == 0.0d && priceList.length > 0) {
            priceNum3 = priceList[n][2];
        }
        if (!priceNum3.equals("0")) {
            this.minPrice = priceNum3;
            this.realMinPrice = priceNum3;
            return;
        }
        // Third pass, reached only when the price sits on a boundary shared by two bands. With
        // categoryFlag 0 or 1, both minPrice and realMinPrice take the step of the band the price
        // opens, meaning the band above. Otherwise minPrice takes the band above and realMinPrice
        // takes the band below. For example, with bands {0,0.25,0.001} and {0.25,0.5,0.005} and a
        // price of 0.25, flag 0 gives 0.005 for both values. Any other flag gives minPrice 0.005
        // and realMinPrice 0.001.
        boolean yesBuy = false;
        boolean yesSell = false;
        for (int j = 0; j < priceList.length; j++) {
            if (sub(curPrice, priceList[j][0]).doubleValue() >= 0.0d && sub(curPrice, priceList[j][1]).doubleValue() < 0.0d) {
                if (categoryFlag == 0 || categoryFlag == 1) {
                    priceNum3 = priceList[j][2];
                    this.minPrice = priceNum3;
                    break;
                }
                this.minPrice = priceList[j][2];
                // yesBuy and yesSell stop the loop once both the upper and the lower band have
                // been seen, in either order.
                if (yesBuy) {
                    break;
                }
                yesSell = true;
            }
            if (sub(curPrice, priceList[j][0]).doubleValue() > 0.0d && sub(curPrice, priceList[j][1]).doubleValue() <= 0.0d) {
                priceNum3 = priceList[j][2];
                if (yesSell) {
                    break;
                }
                yesBuy = true;
            }
        }
        // If no band matched at all, realMinPrice keeps the value it had before the call, while
        // minPrice stays "0".
        if (!priceNum3.equals("0")) {
            this.realMinPrice = priceNum3;
        }
    }

    private void calPositionNum(int quot) {
        // Nothing happens while the available quantity is null or empty, so mEtCount keeps its
        // text.
        if (this.ava_num != null && !this.ava_num.equals("")) {
            int positionNum = Util.getSafeInteger(this.ava_num);
            int realPositionNum;
            if (isTechnology()) {
                realPositionNum = compute(positionNum, quot);
                this.mEtCount.setText("" + realPositionNum);
            } else if ((isThreeTrade() || isBjsTrade()) && isThreeTradeBidOrCallAuction()) {
                realPositionNum = computeThreeTradeBid(positionNum, quot);
                this.mEtCount.setText("" + realPositionNum);
            } else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                realPositionNum = KeyboardQuantityUtil.calPositionNumForConvertBond(positionNum, quot, unitInteger);
                mEtCount.setText(String.valueOf(realPositionNum));
            } else if (isGgt()) {
                realPositionNum = computeGgt(positionNum, quot);
                this.mEtCount.setText("" + realPositionNum);
            } else {
                // The default path rounds down to whole 100-share lots. For example, ava_num 1250
                // with quot 2 gives 1250 / 200 * 100 = 600. quot must be non-zero.
                realPositionNum = positionNum / (quot * 100) * 100;
                this.mEtCount.setText("" + realPositionNum);
            }
        }
    }

    /**
     * GGT lots come from mGgtBean.type. For example, 3500 with quot 2 and ratio 500 gives 1750 /
     * 500 * 500 = 1500. Any result at or below one lot returns exactly one lot. Category 13 with
     * quot 1 returns the full quantity without rounding.
     */
    private int computeGgt(int positionNum, int quot) {
        if (mCategory == 13 && quot == 1) {
            return positionNum;
        }
        Integer ratio = Functions.getSafeInteger(mGgtBean.type);
        int result = (((positionNum / quot) / ratio) * ratio);
        if (result <= ratio) {
            return ratio;
        } else {
            return result;
        }
    }

    /**
     * Holdings of 200 or fewer are returned whole. Otherwise the divided amount is floored at 200,
     * so 300 with quot 2 gives 200 rather than 150.
     */
    private int compute(int positionNum, int quot) {
        if (positionNum <= 200) {
            return positionNum;
        }
        int result = positionNum / quot;
        if (result <= 200) {
            return 200;
        }
        return result;
    }

    /**
     * Same rule as compute with a floor of 100. For example, 150 with quot 2 gives 100.
     */
    private int computeThreeTradeBid(int positionNum, int quot) {
        if (positionNum <= 100) {
            return positionNum;
        }
        int result = positionNum / quot;
        if (result <= 100) {
            return 100;
        }
        return result;
    }

    /**
     * Price times count times the rate held in mGgtBean.name, rounded half-up to 2 places. For
     * example, 10.5 × 200 × 0.9 shows 1890.00. The amount is hidden when any input is empty or
     * zero. Text that is not a number makes parseFloat throw.
     */
    private void calculateHkToRmb() {
        if (this.mEtCount.getText().length() == 0 || mEtPrice.getText().length() == 0 || mGgtBean.name.length() == 0) {
            this.mTvNeedCaptial.setVisibility(View.INVISIBLE);
            this.mTvNeedCaptial.setText("");
        } else if (Float.parseFloat(mEtPrice.getText().toString()) == 0.0f || Float.parseFloat(this.mEtCount.getText().toString()) == 0.0f || Float.parseFloat(mGgtBean.name) == 0.0f) {
            this.mTvNeedCaptial.setVisibility(View.INVISIBLE);
            this.mTvNeedCaptial.setText("");
        } else {
            BigDecimal price = new BigDecimal(mEtPrice.getText().toString());
            BigDecimal count = new BigDecimal(this.mEtCount.getText().toString());
            BigDecimal rmb = price.multiply(count).multiply(new BigDecimal(mGgtBean.name)).setScale(2, 4);
            this.mTvNeedCaptial.setVisibility(View.VISIBLE);
            this.mTvNeedCaptial.setText("\u00a5" + rmb);
        }
    }

    /**
     * Scale is decimalLen for SH new bonds when that business is supported, and 2 otherwise.
     * Rounding mode 4 is half-up.
     */
    private BigDecimal calculateRmb(String price, String count) {
        int scale;
        if (StockHelper.isSHNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()) {
            scale = this.decimalLen;
        } else {
            scale = 2;
        }
        BigDecimal priceDecimal = new BigDecimal(price);
        BigDecimal countDecimal = new BigDecimal(count);
        // 以"手"为单位时，一手按10计
        if (this.str6203 != null && this.str6203.equals("\u624b")) {
            // For example, price 100.5 and count 3 give 100.5 × 3 × 10 = 3015.00 at scale 2.
            return priceDecimal.multiply(countDecimal).multiply(new BigDecimal("10")).setScale(scale, 4);
        }
        return priceDecimal.multiply(countDecimal).setScale(scale, 4);
    }

    /**
     * An empty account returns before anything changes. Otherwise the current account is logged
     * out first, even when the target is not found and the user is sent to the login screen.
     */
    private void changeAccount(String account, String tradeMode) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        TradeHelper.logoutCurrentAccount();
        ArrayList<TradeLoginDataVo> loginedList = DelegateLoginManager.getInstance().getLoginedList();
        if (loginedList != null && loginedList.size() > 0) {
            // A match needs both the account and the trade mode. The trade mode is compared as a
            // string.
            for (TradeLoginDataVo vo : loginedList) {
                if (vo.getAccount().equals(account) && vo.getAccount().equals(account) && ("" + vo.getTradeMode()).equals(tradeMode)) {
                    getChangingAccountDialog().show();
                    sendTradeLogin(this, vo);
                    return;
                }
            }
        }
        // 账户尚未登录，跳转到交易登录
        refreshLoginAccount();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putInt("entrust_mode", Functions.parseInt(tradeMode));
        DelegateController.getInstance().setLoginBundle(bundle);
        TradeHelper.gotoTrade(this.mContext, 0);
    }

    private void clearData() {
        this.mTvNeedCaptial.setText("");
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        String unitString;
        // A unit suffix is shown only for debt-repo and new-bond stocks when new-bond business is
        // supported.
        if (TextUtils.equals("\u5f20", this.str6203)) {
            unitString = "\u767e\u9762\u989d";
        } else if (TextUtils.equals("\u624b", this.str6203)) {
            unitString = "\u5343\u9762\u989d";
        } else {
            unitString = "";
        }
        // Categories 2, 6, 8, 10 and 13 show the sell label. All others show the buy label.
        if (this.mCategory == 2 || this.mCategory == 6
                || this.mCategory == 8 || this.mCategory == 10 || this.mCategory == 13) {
            if ((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(this.mStockVo.getType())
                    || StockHelper.isNewBond(this.mStockVo.getType())) && TradeHelper.isSuooprtNewBondBusiness()) {
                this.mTvAvaCount.setText(String.format("\u53ef\u5356-%s", unitString));
            } else {
                this.mTvAvaCount.setText("\u53ef\u5356-\u80a1");
            }
        } else {
            if ((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(this.mStockVo.getType())
                    || StockHelper.isNewBond(this.mStockVo.getType())) && TradeHelper.isSuooprtNewBondBusiness()) {
                this.mTvAvaCount.setText(String.format("\u53ef\u4e70-%s", unitString));
            } else {
                this.mTvAvaCount.setText("\u53ef\u4e70-\u80a1");
            }
        }
        this.ava_num = null;
        this.mTvNeedCaptial.setText("");
        this.mTvNeedCaptial.setVisibility(View.INVISIBLE);
        isSendCountRightNow = true;
        isFirstLoad = true;
        mLLAddPrice.setVisibility(View.GONE);
        mLLReducePrice.setVisibility(View.GONE);
        mTvStockHandNum.setVisibility(View.GONE);
        mLlZtj.setVisibility(View.VISIBLE);
        mLlDtj.setVisibility(View.VISIBLE);
        convertStockStartDate = "--";
        llUpperLower.setVisibility(View.GONE);
        llZtDt.setVisibility(View.VISIBLE);
        tradeHelp.setVisibility(View.GONE);
    }

    private void dismissFestTradeView() {
        if (this.mTradeViewShowState != null) {
            this.mTradeViewShowState.onTradeViewShowState(false);
        }
        // The trade views are bound lazily, so look them up before hiding them.
        if (this.mLlTradeContent == null) {
            findTradeContentViewsAndRegisterListener(this.rootLayout);
        }
        this.mLlTradeContent.setVisibility(View.GONE);
        this.mLlFestMenu.setVisibility(View.VISIBLE);
    }

    /**
     * With the new appropriateness check enabled, categories 1, 5, 7, 8, 9 and 12 go through
     * judgeApproriateness with this widget as listener instead of sending the order directly.
     * Every other case calls sendEntrust immediately.
     */
    private void entrust(String category) {
        String zdfType;

        if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 1) {
            ApproriatenessManager.getInstance().clearData();
            if(DzhConstCustom.getFlag() == 8646 && "1".equals(category)) {
                ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                        this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,"12","1","0");
            } else {
                zdfType = isTechnologyKzz()?"32":"1";
                ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                        this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,zdfType,"1","0");
            }
            // The 1010 mark is recorded only for category 1.
            ApproriatenessManager.getInstance().setMark1010(category);
        } else if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 5) {
            ApproriatenessManager.getInstance().clearData();
            zdfType = isTechnologyKzz()?"32":"22";
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,zdfType,
                    "1","0");
        } else if (DzhConstCustom.isSupportNewAppropriateness() && (this.mCategory == 7 || this.mCategory == 8)) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,"21",
                    this.mCategory==7?"10":"11",
                    "0");
        }  else if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 9) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,"11",  "21",
                    "0");
        }else if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 12) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,StockHelper.isSgt(this.mStockVo.getCode()) ? "14":"13",  "26",
                    "3");
        } else {
            sendEntrust(null, null);
        }
        // The dialog is dismissed on every branch, so it must exist before entrust is called.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
