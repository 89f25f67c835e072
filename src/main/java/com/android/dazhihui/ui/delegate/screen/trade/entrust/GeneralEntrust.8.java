package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import java.math.BigDecimal;
import java.util.Vector;

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, TradeEntrustContract.View, ThreeTradeEntrustContract.View {
    private int mTradeType;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private EditText mEtPrice;
    private Button btnTradeType;
    /**
     * Decimal places used to scale price_zs in formatPrice.
     */
    private int dw;// 小数点位数
    private int stockType;
    private String market;
    private int type;
    public String transactionStatus;// 可交易状态

    // 行情线程
    private PriceheartThread mPriceheartThread;

    /**
     * Polls every 500 ms until isStopPriceTaskOf says stop. The counters only fire when exactly
     * equal to 1 or 10, so they must be reset to 0 to fire again. hqCount at 10 means about 5
     * seconds after a reset.
     */
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!isStopPriceTaskOf(GeneralEntrust.this)) {
                if (numgo && numcount == 1) {
                    sendCount();
                }
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.numcount++;
                this.hqCount++;
            }
        }
    }

    /**
     * 交易行为
     */
    private int mCurrAction = -1;
    private TextView mTvToRmb;
    private String price_zs_for_delegate;
    private int price_zs;
    /**
     * Mark是否第一次更新
     */
    private boolean isFirst = true;
    private String matchPrice;

    // 限价 AND 跌涨停
    private RelativeLayout mRlZdt;
    private TextView mTvQj;

    //限价 AND 上下限价
    private RelativeLayout mRlUlp;

    private int transferType;
    // 应计利息
    private RelativeLayout mRlYjlx;
    private TextView mTvYjlxTitle;
    private TextView mTvYjlx;
    private String str6001;
    /**
     * 当前证券
     */
    private StockVo curStkVo;
    /**
     * 证券类别
     */
    private String stockExpansion;
    /**
     * 获取到的单张利息
     */
    private String interestPerHundred;
    private String occupiedDays;
    private TextView mTvOccupiedDays;

    // 是否只有行情服务器数据
    private boolean isMarketOnlyMarketServer = false;
    // 22028接口返回的6842字段（债券估值）
    private String str6842_from_22028;
    // 可用数量
    private String ava_num;

    @Override
    public void handleApproriatenessMarkForZhongxinjiantou(Bean22010 bean22010) {
        // Resends the order using the reply's function id minus one, together with its 6225 and
        // the original 1396.
        sendEntrust(((EntrustBean) bean22010.getExtraData()).getExtraData(), Functions.sub(bean22010.getDataHolder().getFunc(), "1").toString(), bean22010.getStr6225(), ((EntrustBean) bean22010.getExtraData()).getStr1396());
    }

    @Override
    public void handleApproriatenessMarkErrorForZhongxinjiantou(ErrorBean errorBean) {
        // Reset so another trade action can start. Error type 3 carries a server message in 6274.
        // Any other error may mean the order did reach the server, hence the prompt to check the
        // order query.
        mCurrAction = -1;
        if (errorBean.getErrorType() == 3) {
            TradeHelper.handleEntrust(errorBean.getDataHolder().getString("6274"), getActivity(), errorBean.getDataHolder());
        } else {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
    }

    @Override
    public void handleAvaBuyCount(Bean11110 bean) {

        sendAvailNumberQuantity();
        // String.valueOf never yields null, so this block always runs, and ava_num holds the
        // integer from getSafeInteger.
        if ((ava_num = String.valueOf(Util.getSafeInteger(bean.getStr1061()))) != null) {
            if (isTechnology()) {
                mKeyboard.setTechnologyComputingStrategy();
            } else {
                mKeyboard.setDefaultComputingStrategy();
            }
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
        mKeyboard.setIsSell(false);
    }

    @Override
    public void handleAvaSellCount(Bean11146_12130 bean) {
        sendAvailNumberQuantity();
        if ((ava_num = String.valueOf(Util.getSafeInteger(bean.getStr1061()))) != null) {
            if (isTechnology()) {
                mKeyboard.setTechnologyComputingStrategy();
            } else {
                mKeyboard.setDefaultComputingStrategy();
            }
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
        mKeyboard.setIsSell(true);
        // Only type 1 sells read 6001 and may switch a repo's price step to 3 decimals.
        if (type == 1) {
            str6001 = Functions.nonNull(bean.getStr6001());
            if (DzhConstCustom.supportNationDebt() && isDebtRepoStock()) {
                if (TradeHelper.isSuooprtNewBondBusiness()) {
                    resetPricePicByAppointDw(AppointDW.DW005, 3);
                } else {
                    if (market != null && market.equals("3")) {
                        resetPricePicByAppointDw(AppointDW.DW005, 3);
                    } else {
                        resetPricePicByAppointDw(AppointDW.DW001, 3);
                    }
                }
            }
            // occupiedDays is only reassigned when every check before it passes, because of
            // short-circuiting. Otherwise it keeps its earlier value and the days view is left as
            // it was.
            if (type == 1 && mTradeType != 1 && DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(stockType) && !TextUtils.isEmpty(occupiedDays = bean.getStr6208())) {
                mTvOccupiedDays.setVisibility(View.VISIBLE);
                mTvOccupiedDays.setText("实际占款天数：" + occupiedDays + "天");
            }
        }
    }

    @Override
    public void handleAvaCountDataError(ErrorBean errorBean) {
        // Cleared before sendAvailNumberQuantity so the failed query shows no stale quantity.
        ava_num = null;
        sendAvailNumberQuantity();

    }

    /**
     * Unit name from the server. "手" and "张" change getUnitCount, and empty counts as "张".
     */
    private String str6203 = "";

    /**
     * Three outcomes: a 6220 notice needing confirmation, a 1208 warning needing confirmation, or
     * a success dialog with contract number 1042. All three dialogs cannot be cancelled by back or
     * outside touch.
     */
    public void handEntrustSpecialZhongxinjiantou(final EntrustBean bean) {
        if (!TextUtils.isEmpty(bean.getStr6220())) {
            String str6224 = bean.getStr6224();
            final String str6220 = bean.getStr6220();
            ProtocolBaseDialog dialog = new ProtocolBaseDialog();
            dialog.setShowCheckLayout(false);
            // In 6224, "1" makes 6220 a URL to load, "2" makes it inline HTML, and any other value
            // shows it as plain text.
            if (str6224.equals("1") || str6224.equals("2")) {
                LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_webview, null);
                MyWebVeiw veiw = (MyWebVeiw) layout.findViewById(R.id.webview);
                if (str6224.equals("2")) {
                    veiw.loadDataWithBaseURL(null, str6220, "text/html", "utf-8", null);
                } else {
                    veiw.loadUrl(str6220);
                }
                dialog.setContentView(layout);
            } else {
                dialog.setContent(str6220);
            }
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.setConfirm("确定", new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    String flag = Functions.nonNull(bean.getStr6221());
                    // Flag 6221 values 1 to 5 each send their own appropriateness mark. Any other
                    // value sends the order straight away with no 6225.
                    if (flag.equals("1")) {
                        sendApproriatenessMark(GeneralEntrust.this, "3", bean);
                    } else if (flag.equals("2")) {
                        sendApproriatenessMark(GeneralEntrust.this, "4", bean);
                    } else if (flag.equals("3")) {
                        sendApproriatenessMark(GeneralEntrust.this, "5", bean);
                    } else if (flag.equals("4")) {
                        sendApproriatenessMark(GeneralEntrust.this, "7", bean);
                    } else if ("5".equals(flag)) {
                        sendApproriatenessMark(GeneralEntrust.this, "9", bean);
                    } else {
                        sendEntrust(bean.getExtraData(), Functions.sub(bean.getDataHolder().getFunc(), "1").toString(), null, bean.getStr1396());
                    }
                }
            });
            dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                }
            });
            dialog.setCancelable(false);
            dialog.show(getActivity());
        } else if (!TextUtils.isEmpty(bean.getStr1208())) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.setContent(bean.getStr1208());
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    sendEntrust(bean.getExtraData(), Functions.sub(bean.getDataHolder().getFunc(), "1").toString(), null, bean.getStr1396());
                }
            });
            dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                }
            });
            dialog.setCancelable(false);
            dialog.show(getActivity());
        } else {
            String str1042 = bean.getStr1042();
            BaseDialog dialog = new BaseDialog();
            dialog.setContent("委托请求提交成功。合同号为：" + str1042);
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Input and tables are emptied and the adapter redrawn before holdings are
                    // reloaded, so old rows never show next to new ones.
                    clearAllData();
                    mDataColor.removeAllElements();
                    mDataShow.removeAllElements();
                    mData.removeAllElements();
                    capitalAdapter.refreshData(mDataShow, mDataColor);
                    sendHoldingStock(true, true);
                }
            });
            dialog.setCancelable(false);
            dialog.show(getActivity());
        }
    }

    private Vector<String[]> mData;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mDataShow;
    private CapitalAdapter capitalAdapter;

    /**
     * Order size unit, 100 by default. The 科创板 and BJ checks return 1 at once. A three-trade stock
     * that is not in bid or call auction falls through to the bond checks below.
     */
    public int getUnitCount() {
        int unit = 100;
        if (isTechnology()) {// 科创板
            unit = 1;
            return unit;
        } else if (isBJStock()) {
            unit = 1;
            return unit;
        } else if (isThreeTrade() && ("3".equals(stockExpansion) || "1".equals(stockExpansion) || "2".equals(stockExpansion))) {//三板
            if (StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
                unit = 1;
                return unit;
            }
        }
        // With new-bond business, "张" and any other str6203 value give the same unit; only "手"
        // differs. For example, a repo takes 1 for "手" and 10 otherwise. Without it, type 1 uses
        // market "3" to pick 1000 over 10.
        if (DzhConstCustom.supportNationDebt() && isDebtRepoStock()) {
            if (TradeHelper.isSuooprtNewBondBusiness()) {
                if (TextUtils.equals("手", str6203)) {
                    unit = 1;
                } else if (TextUtils.equals("张", str6203)) {
                    unit = 10;
                } else {
                    unit = 10;
                }
            } else if (type == 1) {
                if (market != null && market.equals("3")) {
                    unit = 1000;
                } else {
                    unit = 10;
                }
            } else {
                unit = 100;
            }
        } else if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
            if (TextUtils.equals("手", str6203)) {
                unit = 100;
            } else if (TextUtils.equals("张", str6203)) {
                unit = 1000;
            } else {
                unit = 1000;
            }
        } else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
            if (TextUtils.equals("手", str6203)) {
                unit = 1;
            } else if (TextUtils.equals("张", str6203)) {
                unit = 10;
            } else {
                unit = 10;
            }
        }
        return unit;
    }

    private int colorUnSelected;
    private FrameLayout flBuySell;
    private FrameLayout flMinChart;
    private LinearLayout llSelfMain;
    private TextView tvSelf;
    private TextView tvCapital;
    private TextView tvBuySell;
    private TextView tvMinChart;
    private View vSelf;
    private View vCapital;
    private View vBuySell;
    private View vMinChart;
    private int colorSelected;
    private LinearLayout mLlTable;
    private boolean isLarge;

    /**
     * Fills the price only when the box is empty, so a typed price is never overwritten. A missing
     * or "--" match price falls back to the latest price, and "--" becomes an empty box. isFirst
     * is cleared only when a fill happens.
     */
    private void updatePrice() {
        if (isGetPriceZxFrom3360(stockType, market) && TextUtils.isEmpty(mEtPrice.getText().toString())) {
            if (TextUtils.isEmpty(matchPrice) || TextUtils.equals(matchPrice, "--")) {
                String value;
                if (isMarketOnlyMarketServer) {
                    value = formatPrice(price_zs, dw);
                } else {
                    value = price_zs_for_delegate != null ? price_zs_for_delegate : "";
                }
                mEtPrice.setText(value.equals("--") ? "" : value);

            } else {
                // The match price is kept to 3 decimals.
                mEtPrice.setText(Functions.keepDataDec(matchPrice, 3));
            }
            isFirst = false;
        }
    }

    /**
     * Static accessors give other classes read access to this fragment's private state.
     */
    public static BigDecimal calculateRmbOf(GeneralEntrust generalEntrust, String value, String other) {
        return generalEntrust.calculateRmb(value, other);
    }

    public static StockVo getCurStkVo(GeneralEntrust generalEntrust) {
        return generalEntrust.curStkVo;
    }

    public static TextView getTvToRmb(GeneralEntrust generalEntrust) {
        return generalEntrust.mTvToRmb;
    }

    public static boolean isFirstUpdate(GeneralEntrust generalEntrust) {
        return generalEntrust.isFirst;
    }

    public static KeyboardQuantityUtil getKeyboard(GeneralEntrust generalEntrust) {
        return generalEntrust.mKeyboard;
    }

    public static PriceheartThread getPriceheartThread(GeneralEntrust generalEntrust) {
        return generalEntrust.mPriceheartThread;
    }

    public static ImageView getIvSelfNothing(GeneralEntrust generalEntrust) {
        return generalEntrust.ivSelfNothing;
    }

    /**
     * Net-price bonds only. The period price is the net price plus the interest per hundred, to 4
     * decimals. For example, 100.5 plus 1.2345 gives 101.7345. An empty price box gives an empty
     * period price.
     */
    private void updateQjView() {
        if (!isNetPrice()) return;
        mRlZdt.setVisibility(View.GONE);
        mRlYjlx.setVisibility(View.VISIBLE);
        // 期间
        String qj = "";
        if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
            if (TextUtils.isEmpty(interestPerHundred) || TextUtils.equals(interestPerHundred, "--")) {
                qj = BaseFuction.getFormatString(mEtPrice.getText().toString(), "0.0000");
            } else {
                interestPerHundred = formatInterestPerHundred();
                qj = BaseFuction.getFormatString(Functions.add(mEtPrice.getText().toString(), interestPerHundred).toString(), "0.0000");
            }
        }
        mTvQj.setText(qj);
        // A 6842 valuation replaces accrued interest in the same row.
        if (!TextUtils.isEmpty(str6842_from_22028)) {
            mTvYjlxTitle.setText("债券估值");
            mTvYjlx.setText(str6842_from_22028);
        } else {
            mTvYjlxTitle.setText("应计利息");
            mTvYjlx.setText(interestPerHundred);
        }
    }

    // 可交易状态为T且为限价时显示上下限价，否则恢复跌涨停
    private void showUpperLowerPrice() {
        // The else branch only restores the limit-up/down row when the upper/lower row is showing.
        // This leaves rows hidden elsewhere, such as by updateQjView, untouched.
        if ("T".equals(transactionStatus) && TextUtils.equals("限", btnTradeType.getText())) {
            mRlZdt.setVisibility(View.GONE);
            mRlUlp.setVisibility(View.VISIBLE);
        } else if (mRlUlp.getVisibility() == View.VISIBLE) {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlUlp.setVisibility(View.GONE);
        }
    }

    private KeyboardQuantityUtil mKeyboard;
    private SelfStockGetter mSelfStockGetter;
    private ImageView ivSelfNothing;

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * new BigDecimal throws on null, empty or non-numeric text.
     */
    public BigDecimal add(String value, String other) {
        // 两数相加
        return new BigDecimal(value).add(new BigDecimal(other));
    }

    @Override
    public void approriatenessFailByError(String errorContent) {
        if (errorContent != null) promptTrade(errorContent);
        // Under flag 8678 the entered code is kept after an appropriateness result.
        if (DzhConstCustom.getFlag() != 8678) mTradeStockFuzzyQueryView.clearEtCode();
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessSuccess(String str1396) {
        sendEntrust(null, null, str1396, null);
        if (DzhConstCustom.getFlag() != 8678) mTradeStockFuzzyQueryView.clearEtCode();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().dismiss();
    }

    public void clearAllData() {
        mTradeStockFuzzyQueryView.clearEtCode();
        showDefaultTab();
    }

    private int curTab = 0;

    // 0 持仓, 1 自选, 2 买卖, 3 分时
    private void showTab(int curTab) {
        this.curTab = curTab;
        if (curTab == 0) {
            tvCapital.setTextColor(colorSelected);
            vCapital.setBackgroundColor(colorSelected);
            tvSelf.setTextColor(colorUnSelected);
            vSelf.setBackground(null);
            if (isLarge && mTradeType != 1) {
                tvBuySell.setTextColor(colorUnSelected);
                vBuySell.setBackground(null);
                tvMinChart.setTextColor(colorUnSelected);
                vMinChart.setBackground(null);
                flBuySell.setVisibility(View.GONE);
                flMinChart.setVisibility(View.GONE);
            }
            mLlTable.setVisibility(View.VISIBLE);
            llSelfMain.setVisibility(View.GONE);
            if (mSelfStockGetter != null) {
                mSelfStockGetter.stop();
            }
        } else if (curTab == 1) {
            tvCapital.setTextColor(colorUnSelected);
            vCapital.setBackground(null);
            tvSelf.setTextColor(colorSelected);
            vSelf.setBackgroundColor(colorSelected);
            if (isLarge && mTradeType != 1) {
                tvBuySell.setTextColor(colorUnSelected);
                vBuySell.setBackground(null);
                tvMinChart.setTextColor(colorUnSelected);
                vMinChart.setBackground(null);
                flBuySell.setVisibility(View.GONE);
                flMinChart.setVisibility(View.GONE);
            }
            mLlTable.setVisibility(View.GONE);
            llSelfMain.setVisibility(View.VISIBLE);
            showSelf();
        } else if (curTab == 2) {
            tvSelf.setTextColor(colorUnSelected);
            vSelf.setBackground(null);
            tvCapital.setTextColor(colorUnSelected);
            vCapital.setBackground(null);
            tvMinChart.setTextColor(colorUnSelected);
            vMinChart.setBackground(null);
            flMinChart.setVisibility(View.GONE);
            mLlTable.setVisibility(View.GONE);
            llSelfMain.setVisibility(View.GONE);
            tvBuySell.setTextColor(colorSelected);
            vBuySell.setBackgroundColor(colorSelected);
            flBuySell.setVisibility(View.VISIBLE);
            showBuySell();
        } else if (curTab == 3) {
            tvSelf.setTextColor(colorUnSelected);
            vSelf.setBackground(null);
            tvCapital.setTextColor(colorUnSelected);
            vCapital.setBackground(null);
            tvBuySell.setTextColor(colorUnSelected);
            vBuySell.setBackground(null);
            mLlTable.setVisibility(View.GONE);
            llSelfMain.setVisibility(View.GONE);
            flBuySell.setVisibility(View.GONE);
            flMinChart.setVisibility(View.VISIBLE);
            tvMinChart.setTextColor(colorSelected);
            vMinChart.setBackgroundColor(colorSelected);
            showMinChart();
        }
    }

    @Override
    public void doRefresh() {
        if (curTab == 0) {
            if (!canRefresh) {
                return;
            }
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            sendHoldingStock(true, false);
        } else if (curTab == 1) {
            mSelfStockGetter.start();
        }
    }

    /**
     * Turns a scaled integer price into text with priceDecimals digits after the point. For
     * example, 12345 with 2 gives "123.45", and 5 with 3 gives "0.005". Zero gives "--", and a
     * negative input loses its sign.
     */
    public String formatPrice(int priceZS, int priceDecimals) {
        if (priceZS == 0) {
            return "--";
        } else {
            String temp = String.valueOf(Math.abs(priceZS));
            // Pads with zeros until there is at least one digit before the point. For example, "5"
            // with 3 decimals becomes "0005".
            while (temp.length() <= priceDecimals) {
                temp = "0" + temp;
            }
            if (priceDecimals != 0) {
                temp = temp.substring(0, temp.length() - priceDecimals) + "." + temp.substring(temp.length() - priceDecimals, temp.length());
            }
            // Operator precedence groups this as ((stockType 3 and not an SH new bond) or an SZ
            // repo), and then also requires new-bond business. In that case the result is cut to 3
            // decimals whatever dw was.
            if ((stockType == 3 && !StockHelper.isSHNewBond(stockType, market) || StockHelper.isSZDebtRepoStock(stockType, market))
                    && TradeHelper.isSuooprtNewBondBusiness()) {
                temp = Functions.keepDataDec(temp, 3);
            }
            return temp;
        }
    }

    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }

}
