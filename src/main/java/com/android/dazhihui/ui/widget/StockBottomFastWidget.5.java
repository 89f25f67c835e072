package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    private int actualDay;
    private String ava_num;
    private Button btn_cancel;
    private Button btn_entrust;
    private Dialog dialog;
    public boolean fastTradeEnabled;
    private FrameLayout fl;
    public Handler handler;
    public boolean isFirstLoad;
    public boolean isInputValid;
    private LinearLayout layoutConvertCtartDate;
    private LinearLayout ll_captial;
    private LinearLayout ll_maxDate;
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;
    private LinearLayout lay_nationalDebt;
    private PopupWindow mMorePopupWindow;
    public String stockCode;
    public String stockName;
    private int mTabType = 0;
    private String mAccount;
    private String mAccountType;
    private int mCategory;
    private EditText mEtCount;
    private EditText mEtPrice;
    private TextView mTvDtj;
    private TextView mTvNeedCaptial;
    private TextView mTvZtj;
    private Context mContext;
    public int decimalLen;
    public RequestAdapter requestAdapter;
    private String str6001_from_22028;
    private String str6203;
    private TextView tvConvertStartDate;
    private String convertStockStartDate;
    private String market;
    private Dialog riskDialog;
    private boolean showLOFDetails;
    private StockVo mStockVo;
    private TextView tv_account;
    private TextView tv_captial;
    private TextView tv_hint;
    private TextView tv_stockcode;
    private TextView tv_stockcount;
    private TextView tv_stockname;
    private TextView tv_stockprice;
    private TextView tv_actual_day;
    private TextView tv_title;
    private TextView tv_maxDate;
    private String maxDate;

    /**
     * This checks the account and inputs, then fills and shows the confirmation dialog. The
     * account, account type, count and price must all be present before anything is built.
     */
    private void isConfirm() {
        if (mAccount == null || mAccountType == null) {
            showShortToast("未匹配到股东账号，无法进行交易。");
        } else if (mEtCount.getText().toString().length() == 0 || mEtPrice.getText().toString().length() == 0) {
            showShortToast("委托价格跟数量必须全部填写。");
        } else {
            // The dialog and its child views are built only once and then reused. Because of that,
            // every row with conditional visibility below is set on both branches each time, so a
            // row shown for one order does not carry over to the next.
            if (dialog == null) {
                dialog = new Dialog(mContext);
                View view = LayoutInflater.from(mContext).inflate(R.layout.fest_trade_entrust_confirm_dialog, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setContentView(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_account = (TextView) view.findViewById(R.id.tv_account);
                tv_stockname = (TextView) view.findViewById(R.id.tv_stockname);
                tv_stockcode = (TextView) view.findViewById(R.id.tv_stockcode);
                tv_stockcount = (TextView) view.findViewById(R.id.tv_count);
                tv_stockprice = (TextView) view.findViewById(R.id.tv_price);
                tv_captial = (TextView) view.findViewById(R.id.tv_captial);
                ll_captial = (LinearLayout) view.findViewById(R.id.ll_captial);
                tv_actual_day = (TextView) view.findViewById(R.id.tv_actual_day);
                btn_entrust = (Button) view.findViewById(R.id.btn_entrust);
                btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                lay_nationalDebt = (LinearLayout) view.findViewById(R.id.lay_nationalDebt);

                layoutConvertCtartDate = (LinearLayout) view.findViewById(R.id.layout_convert_start_date);
                tvConvertStartDate = (TextView) view.findViewById(R.id.tv_convert_start_date);
                tv_hint = (TextView) view.findViewById(R.id.tv_hint);
                fl = (FrameLayout) view.findViewById(R.id.flInsideContent);
                ll_maxDate = (LinearLayout) view.findViewById(R.id.ll_maxDate);
                tv_maxDate = (TextView) view.findViewById(R.id.tv_maxDate);
                btn_entrust.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Entrust stays blocked until isFirstLoad is true. Until then, each tap
                        // only shows the prompt to read and tick the agreement.
                        if (!isFirstLoad) {
                            showInfoDialog("提示", "请阅读协议并打勾");
                            return;
                        } else {
                            // The LOF detail step runs only for category 1 when all three flags
                            // hold. In that case the mark is recorded and callEntrust gets "1"
                            // only after the details dialog reports back. Every other case calls
                            // callEntrust with null straight away.
                            if (isShowLOFDetails(StockBottomFastWidget.this) && DzhConstCustom.supportLOFFundDetails() && DzhConstCustom.supportGeneralEntrustLOFFundDetails() && getCategory(StockBottomFastWidget.this) == 1) {
                                if (getLofFundDetailsDialogUtil(StockBottomFastWidget.this) == null) {
                                    setLofFundDetailsDialogUtil(StockBottomFastWidget.this, new LOFFundDetailsDialogUtil((Activity) getStockContext(StockBottomFastWidget.this)));
                                }
                                getLofFundDetailsDialogUtil(StockBottomFastWidget.this).showDetailsDialog(getTvStockName(StockBottomFastWidget.this).getText().toString(),
                                        getTvStockCode(StockBottomFastWidget.this).getText().toString(), new BaseDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                                ApproriatenessManager.getInstance().setMark(getTvStockCode(StockBottomFastWidget.this).getText().toString(), getTvStockName(StockBottomFastWidget.this).getText().toString(),
                                                        "1", "1", getAccountType(StockBottomFastWidget.this), TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                                                callEntrust(StockBottomFastWidget.this, "1");
                                            }
                                        });
                            } else {
                                callEntrust(StockBottomFastWidget.this, null);
                            }
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getDialog(StockBottomFastWidget.this).dismiss();
                    }
                });
            }

            // The hint is rebuilt from empty on each call. Most parts end with a newline, but the
            // plain string tip is appended without one.
            String hint = "";
            if ((mCategory == 1 || mCategory == 5) && isTechnologyKzz()) {
                Object tipObject = TradeHelper.getTechnologyZzTip(PushManager.getInstance().getCurrentActivity());
                if (tipObject instanceof String) {
                    String tipString = (String) tipObject;
                    hint += tipString;
                } else if (tipObject instanceof String[]) {
                    // Only a four-element tip array is applied. It overwrites stockCode,
                    // stockName, fastTradeEnabled and isInputValid, where entries 2 and 3 count as
                    // true only when they equal "1". Arrays of any other length are ignored.
                    String[] tipStringArray = (String[]) tipObject;
                    if (tipStringArray.length == 4) {
                        stockCode = tipStringArray[0];
                        stockName = tipStringArray[1];
                        fastTradeEnabled = tipStringArray[2].equals("1");
                        isInputValid = tipStringArray[3].equals("1");

                        addSingleProtocolItem(fl);
                    }
                }
            } else {
                fl.setVisibility(View.GONE);
            }
            if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                convertStockStartDate=mStockVo.getApi3329Data().getData("转股起始日");
                layoutConvertCtartDate.setVisibility(View.VISIBLE);
                tvConvertStartDate.setText(convertStockStartDate);
                // The limit-up check is skipped when the limit text is empty, "--" or parses to
                // zero. This means a missing quote never produces a warning.
                if (!(mTvZtj.getText().toString().equals(""))
                        && !(mTvZtj.getText().toString().equals("--"))
                        && !(Util.isZero(Util.getSafeFloat(mTvZtj.getText().toString()))) && Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZtj.getText().toString())) {
                    // Categories 1, 5 and 7 are worded as buys. Every other category is worded as
                    // a sell.
                    hint += (mCategory == 1 || mCategory == 5 || mCategory == 7 ? "买入" : "卖出")
                            + "的价格高于涨停价,交易可能不会成功!\n";
                }

                if (!(mTvDtj.getText().toString().equals(""))
                        && !(mTvDtj.getText().toString().equals("--"))
                        && !(Util.isZero(Util.getSafeFloat(mTvDtj.getText().toString())))
                        && Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDtj.getText().toString())) {
                    hint += (mCategory == 1 || mCategory == 5 || mCategory == 7 ? "买入" : "卖出")
                            + "的价格低于跌停价,交易可能不会成功!\n";
                }
            } else {
                layoutConvertCtartDate.setVisibility(View.GONE);
            }

            // A convertible bond whose trimmed name starts with "Z" gets a last-trading-day
            // warning. This applies only to categories 1, 5, 7 and 8.
            if ((mCategory == 1
                    || mCategory == 5
                    || mCategory == 7
                    || mCategory == 8)
                    && DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)
                    && mStockVo.getName().trim().startsWith("Z")) {
                hint += String.format("%s为最后交易日，请注意风险。\n", mStockVo.getName().trim());
            }
            if (TradeHelper.isMarketMainboardTransformation()) {
                // Buy categories 1, 5 and 7 map to 0, and sell categories 2 and 6 map to 1. Any
                // other category is passed on as -1.
                int stockCategory = -1;
                switch (mCategory) {
                    case 1:
                    case 5:
                    case 7:
                        stockCategory = 0;
                        break;
                    case 2:
                    case 6:
                        stockCategory = 1;
                        break;
                }
                if (isTechnology()) {
                    String temp = TradeHelper.getTechnologyTip(mContext, stockCategory);
                    if (!TextUtils.isEmpty(temp)) {
                        hint += temp + "\n";
                    }
                }
                // This tests bit 19 of the extended status. For example, a status of 0x80000 gives
                // 1 here, and 0x7FFFF gives 0.
                if ( ((mStockVo.getStockExtendedStatus() >>> 19) & 1) == 1
                        || RegistrationSystemUtils.isShanghaiMainBoard(String.valueOf(mStockVo.getStockExtendRank()))
                        || RegistrationSystemUtils.isShenzhenMainBoard(String.valueOf(mStockVo.getStockExtendRank()))) {
                    String temp = TradeHelper.getSHSZGEM(mContext, stockCategory);
                    if (!TextUtils.isEmpty(temp)) {
                        hint += temp + "\n";
                    }
                }

            }
            if (!TextUtils.isEmpty(hint)) {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_warn));
                tv_hint.setText(hint);
            } else {
                tv_hint.setVisibility(View.GONE);
            }
            tv_account.setText(mAccount);
            tv_stockname.setText(mStockVo.getName());
            // This drops the first two characters of the code, so "XX123456" shows as "123456". A
            // code shorter than two characters would throw StringIndexOutOfBoundsException.
            tv_stockcode.setText(mStockVo.getCode().substring(2));
            tv_stockcount.setText(mEtCount.getText().toString());
            tv_stockprice.setText(mEtPrice.getText().toString());
            String tunit = "";
            // The unit suffix depends on str6203. "张" becomes "百面额" and "手" becomes "千面额". Any
            // other value leaves the count without a suffix.
            if (TradeFlagHelper.isGuorong8639()) {
                if (TextUtils.equals("张", str6203)) {
                    tunit = "百面额";
                } else if (TextUtils.equals("手", str6203)) {
                    tunit = "千面额";
                }
                // The amount-needed row is shown only for the bond cases that also add the unit
                // suffix. It stays hidden in every other case.
                if (((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))
                        && TradeHelper.isSuooprtNewBondBusiness()) {
                    tv_stockcount.setText(mEtCount.getText().toString() + tunit);
                    ll_captial.setVisibility(View.VISIBLE);
                    tv_captial.setText(mTvNeedCaptial.getText().toString());
                } else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)
                        && TradeHelper.isSuooprtConvertBondTransUnit()) {
                    tv_stockcount.setText(mEtCount.getText().toString() + tunit);
                    ll_captial.setVisibility(View.VISIBLE);
                    tv_captial.setText(mTvNeedCaptial.getText().toString());
                } else {
                    ll_captial.setVisibility(View.GONE);
                }

            } else {
                ll_captial.setVisibility(View.GONE);
            }
            // The repo day count is shown only for categories 2, 6, 8, 10 and 13. An actualDay of
            // 0 is shown as "--天".
            if (StockHelper.isDebtRepoStock(mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                if (mCategory == 2
                        || mCategory == 6 || mCategory == 8
                        || mCategory == 10 || mCategory == 13) {
                    lay_nationalDebt.setVisibility(View.VISIBLE);
                    tv_actual_day.setText((actualDay != 0 ? String.valueOf(actualDay) : "--") + "天");
                } else {
                    lay_nationalDebt.setVisibility(View.GONE);
                }
            } else {
                lay_nationalDebt.setVisibility(View.GONE);
            }
            // This row is reset to hidden on every call. It reappears only for category 8 under
            // flag 8627 or 8657 when maxDate is non-empty.
            ll_maxDate.setVisibility(View.GONE);
            String title = "";
            String btnText = "";
            // Categories not listed here leave both the title and the button text empty.
            if (mCategory == 1 || mCategory == 9 || mCategory == 12) {
                title = "委托买入确认";
                btnText = "确认买入";
            } else if (mCategory == 2 || mCategory == 10 || mCategory == 13) {
                title = "委托卖出确认";
                btnText = "确认卖出";
            } else if (mCategory == 5) {
                title = "担保品买入确认";
                btnText = "确认买入";

            } else if (mCategory == 6) {
                title = "担保品卖出确认";
                btnText = "确认卖出";

            } else if (mCategory == 7) {
                title = "融资买入确认";
                btnText = "确认买入";

            } else if (mCategory == 8) {
                if ((DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657) && !TextUtils.isEmpty(maxDate)) {
                    ll_maxDate.setVisibility(View.VISIBLE);
                    tv_maxDate.setText(maxDate);
                }
                title = "融券卖出确认";
                btnText = "确认卖出";

            }
            // Categories 1, 5, 7, 9 and 12 get buy styling. All others, including categories with
            // an empty title, get sell styling.
            if (mCategory == 1 || mCategory == 5 || mCategory == 7 || mCategory == 9 || mCategory == 12) {
                btn_entrust.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);

                btn_entrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
            } else {
                btn_entrust.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);

                btn_entrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            tv_title.setText(title);
            btn_entrust.setText(btnText);
            dialog.show();
        }
    }

    private boolean isGgt() {
        return StockHelper.isGgt(mStockVo.getMarketType());
    }

    private boolean isMargin() {
        return mCategory == 5 || mCategory == 6
                || mCategory == 7 || mCategory == 8;
    }

    private boolean isNormal() {
        return mCategory == 1 || mCategory == 2;
    }

    /**
     * This holds only when the new convertible-bond rule is on and the category is 1, 2, 5, 6, 7
     * or 8.
     */
    private boolean isSupportConvertBondNewRule() {
        if (DzhConstCustom.isSupportConvertibleBondNewRule() && (mCategory == 1 || mCategory == 2
                || mCategory == 5 || mCategory == 6
                || mCategory == 7 || mCategory == 8))
            return true;
        return false;
    }

    /**
     * market must equal "22" exactly. A null market yields false.
     */
    private boolean isTechnology() {
        return "22".equals(market);
    }

    private boolean isTechnologyKzz() {
        return DzhConstCustom.isSupportKcbkzzTip() && Functions.nonNull(str6001_from_22028).equals("3");
    }

    /**
     * This is true only when mTabType is 10. The default value of 0 yields false.
     */
    private boolean isThreeTrade() {
        return mTabType == 10;
    }

    private boolean isThreeTradeBidOrCallAuction() {
        return StockHelper.isThreeTradeBidOrCallAuction(mStockVo.getTransferWay());
    }

    /**
     * These static accessors let the anonymous listeners reach private members through a widget
     * reference.
     */
    public static void callGotoKlineSetting(StockBottomFastWidget widget) {
        widget.gotoKlineSetting();
    }

    public static PopupWindow getMorePopupWindow(StockBottomFastWidget widget) {
        return widget.mMorePopupWindow;
    }

    public static Dialog obtainChangingAccountDialog(StockBottomFastWidget widget) {
        return widget.getChangingAccountDialog();
    }

    public static boolean isShowLOFDetails(StockBottomFastWidget widget) {
        return widget.showLOFDetails;
    }

    /**
     * When margin BJ is supported, the buy or sell popup opens directly. Otherwise it opens only
     * after the user presses "继续" on the notice. An orderId that is neither buy nor sell opens
     * nothing.
     */
    private void marginRemind(final int orderId) {
        if (DzhConstCustom.isSupportMarginBJ()) {
            if (orderId == R.id.btn_buy) {
                showBuyPop();
            } else if (orderId == R.id.btn_sell) {
                showSellPop();
            }
        } else {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示信息");
            dialog.setContent("当前为信用账号，下单可能不成功。");
            dialog.setConfirm("继续", () -> {
                if (orderId == R.id.btn_buy) {
                    showBuyPop();
                } else if (orderId == R.id.btn_sell) {
                    showSellPop();
                }
            });
            dialog.setCancel("取消", null);
            dialog.show(PushManager.getInstance().getCurrentActivity());
        }
    }

    /**
     * This returns the value it stores so that callers can use it inline.
     */
    public static String setAvaNum(StockBottomFastWidget widget, String ava_num) {
        widget.ava_num = ava_num;
        return ava_num;
    }

    public static LOFFundDetailsDialogUtil getLofFundDetailsDialogUtil(StockBottomFastWidget widget) {
        return widget.lofFundDetailsDialogUtil;
    }

    /**
     * This returns the stored instance so that a caller can assign and use it in one expression.
     */
    public static LOFFundDetailsDialogUtil setLofFundDetailsDialogUtil(StockBottomFastWidget widget,
            LOFFundDetailsDialogUtil lofFundDetailsDialogUtil) {
        widget.lofFundDetailsDialogUtil = lofFundDetailsDialogUtil;
        return lofFundDetailsDialogUtil;
    }

    /**
     * The request's extra data must be the DataHolder that was originally sent, or the cast fails.
     * Fields 1396 and 1515 are set to "0" and "1" before the same holder is sent again.
     */
    private void onRiskConfirm(IRequest request, View view) {
        DataHolder dataHolder = (DataHolder) request.getExtraData();
        dataHolder.setString("1396", "0").setString("1515", "1");
        sendEntrust(dataHolder, null);
        // The dismiss is guarded so that a dialog already closed is left alone. riskDialog must be
        // non-null when this runs.
        if (riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
    }

    private void onRiskCancel(View view) {
        if (riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
    }

}
