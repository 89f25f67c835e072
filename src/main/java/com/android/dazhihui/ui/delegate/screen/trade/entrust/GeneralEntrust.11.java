package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import java.math.BigDecimal;
import java.util.Vector;

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, TradeEntrustContract.View, ThreeTradeEntrustContract.View {
    private String account;
    private String account_type;
    private String ava_num;
    private BuySellFiveWidget buySellFiveWidget;
    private KeyboardUtil codeKeyboard;
    private StockVo curStkVo;
    private int dw;
    private int stockType;
    private TextView mTvAvaNum;
    private EditText mEtCount;
    private EditText mEtPrice;
    private LinearLayout mLlDt, mLlZt;
    private DropDownEditTextView mSpAccount, mSpWtfs;
    private RelativeLayout rlPrice;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private KeyboardQuantityUtil mKeyboard;
    private String market;
    private PriceheartThread mPriceheartThread;
    private NioRequest request;
    private String mInputCode;
    public String mCode;
    private Vector<String[]> mDataShow;
    private Vector<String[]> mData;
    private Vector<Integer> mDataColor;
    private CapitalAdapter capitalAdapter;
    private String sPrice, sAccount, sCode;
    private String amount;
    private int type;
    private String mMarketCode;
    private long stockExtendedStatus;
    private String realcode;
    private String price_zx;
    private TradeNioRequest request_count;
    private TradeMinChartController minChartController;
    private boolean mIsSupportMarketPriceTrade = true;
    private int mCurrAction = -1;
    private String str6203 = "";
    private boolean showLOFDetails = false;
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;
    private boolean isGetStaticData = false;
    private boolean isMarketOnlyMarketServer = false;

    private int mTradeType;

    @Override
    public void onResume() {
        super.onResume();
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            // A pending appropriateness flow resumes only when this fragment is the registered
            // listener.
            if (ApproriatenessManager.getInstance().judgetListenerRight(this)) {
                if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                    ApproriatenessManager.getInstance().continueApproriateness();
                }
            }
        }
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info, boolean transmitValuesOnly) {
        if (transmitValuesOnly) {
            clean();
        }
        mCode = Functions.getRealCode(info.getCode());
        // Codes of two characters or fewer leave mMarketCode unchanged from the previous
        // selection.
        if (info.getCode().length() > 2) {
            mMarketCode = info.getCode().substring(0, 2);
        }
        stockType = info.getType();
        sendHqFromWt();
        // Any appropriateness data belongs to the previous stock and is dropped.
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String stockCode) {
        mCode = stockCode;
        // In market-only-server mode no quote request is sent for typed codes.
        if (!isMarketOnlyMarketServer) {
            sendHqFromWt();
        }
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearDataWithoutCode();
        ApproriatenessManager.getInstance().clearData();
    }

    public void confirmEntrust() {
        // The security policy check runs first; when it fails nothing else happens, including the
        // LOF dialog.
        if (DzhConstCustom.isSupportSercrityPolicy()) {
            if (!SecurityPolicyManager.getInstance().judgeEntrustSecurity()) {
                return;
            }
        }
        if (DzhConstCustom.supportLOFFundDetails() && DzhConstCustom.supportGeneralEntrustLOFFundDetails() && showLOFDetails) {
            if (lofFundDetailsDialogUtil == null) {
                lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(getActivity());
            }
            // The mark is set and the order sent with "1" only when the user confirms the dialog.
            // Without the dialog the mark is null.
            lofFundDetailsDialogUtil.showDetailsDialog(mTradeStockFuzzyQueryView.getStockName(), mCode, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    ApproriatenessManager.getInstance().setMark(mCode, mTradeStockFuzzyQueryView.getStockName(), "1", "1", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0], TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                    entrust("1");
                }
            });
        } else {
            entrust(null);
        }
    }

    public void send(String inputCode) {
        // realcode is cleared before the new lookup. Input is uppercased before sending; a null
        // inputCode throws.
        realcode = null;
        WrapRequest reqData = new WrapRequest(2939);
        mInputCode = inputCode.toUpperCase();
        reqData.writeString(mInputCode);
        request = new NioRequest(reqData);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
        getLoadingDialog().show();
    }


    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Requires a complete 6-character code plus both account and account type.
        if (mCode != null && mCode.length() == 6 && account != null && account_type != null) {
            presenter.sendAvailNumberQuantity(account_type, mCode);
        }
    }

    public void sendCount() {

        if (!TradeHelper.hasLogined()) {
            return;
        }

        // When market orders cannot query a quantity, nothing is sent; the available-number
        // display is handled by setMarketPrice.
        if (mIsSupportMarketPriceTrade && !DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
            return;
        }

        // Clearing numgo first keeps the heartbeat from calling this again before the next reset,
        // even when validation below fails.
        mPriceheartThread.numgo = false;
        if (mCode != null && mCode.length() == 6 && account != null) {
            if (mTradeType == 1) {
                mPriceheartThread.numgo = false;
                // Field 1026 is 1 for a buy (type 0) and 2 for anything else.
                DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22202)).setInt("1026", type == 0 ? 1 : 2).setString("1021", account_type).setString("1019", account).setString("1036", mCode).setString("1041", mEtPrice.getText().toString());
                TradePack[] packets = {new TradePack(dataHolder.getData())};
                request_count = new TradeNioRequest(packets);
                registRequestListener(request_count);
                sendRequest(request_count, false);
            } else {
                if (type == 0) {
                    String priceId = null;
                    String price = mEtPrice.getText().toString();
                    if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                        priceId = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getRealPosition()];
                        // Only a non-empty market price id outside the Shanghai main board,
                        // technology board and three-trade clears the price. Those three keep the
                        // typed price as the protection price.
                        if (!priceId.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                            price = "";
                        }
                    }
                    if (isThreeTrade()) {
                        getThreeTradeEntrustPresenter().sendAvaCount("44", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getRealPosition()][0], account, mCode, price, priceId);
                    } else {
                        presenter.sendAvaBuyCount(TradeHelper.STOCK_ACCOUNTS[mSpAccount.getRealPosition()][0], account, Functions.nonNull(market), mCode, price, priceId);
                    }
                } else {
                    if (isThreeTrade()) {
                        getThreeTradeEntrustPresenter().sendAvaCount("45", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getRealPosition()][0], account, mCode, mEtPrice.getText().toString(), null);
                    } else {
                        presenter.sendAvaSellCount(account, mCode);
                    }
                }
            }
        }
    }

    public void sendEntrust(Object preparedData, String requestId, String mark, String remark) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Without prepared data, both a code and an account are required. With prepared data, the
        // presenter gets only the request id, remark and that data.
        if (preparedData == null && (mCode == null || account == null)) {
            return;
        }
        // Marks the current action as an entrust; must be set before the request goes out.
        mCurrAction = 1;
        if (mTradeType == 1) {
            if (preparedData != null) {
                presenter.sendEntrust(22166, null, null, null, null, null, null, null, null, null, remark, preparedData);
            } else {
                // When account_type is empty, the account type falls back to column 0 of the
                // selected STOCK_ACCOUNTS row.
                presenter.sendEntrust(22166, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), null, mark, remark, preparedData);
            }
            return;
        }
        if (preparedData != null) {
            presenter.sendEntrust(Functions.parseInt(requestId), null, null, null, null, null, null, null, null, null, remark, preparedData);
            return;
        }
        if (mIsSupportMarketPriceTrade && isMarketOrder()) {
            String priceId = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getSelectedItemPosition()];
            if (isThreeTrade()) {
                getThreeTradeEntrustPresenter().sendEntrust(22080, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), priceId, mark);
            } else if (preparedData != null) {
                presenter.sendEntrust(12014, null, null, null, null, null, null, null, null, null, remark, preparedData);
            } else {
                // only Shanghai main board and technology board market orders carry the protection price
                presenter.sendEntrust(12014, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), !isShanghaiMainBoard() && !isTechnology() ? null : mEtPrice.getText().toString(), priceId, mark, remark, preparedData);
            }
        } else if (isThreeTrade()) {
            getThreeTradeEntrustPresenter().sendEntrust(12526, type == 0 ? "81" : "82", TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), null, mark);
        } else if (preparedData != null) {
            presenter.sendEntrust(11116, null, null, null, null, null, null, null, null, null, remark, preparedData);
        } else {
            presenter.sendEntrust(11116, String.valueOf(type), TextUtils.isEmpty(account_type) ? TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][0] : account_type, account, Functions.nonNull(market), mCode, mEtCount.getText().toString(), mEtPrice.getText().toString(), null, mark, remark, preparedData);
        }
    }

    public void sendHqFromHq(boolean showDialog) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        String codeWithMarketCode;
        // A market prefix taken from the fuzzy-query selection wins; otherwise it is derived from
        // the code and account type.
        if (TextUtils.isEmpty(mMarketCode)) {
            codeWithMarketCode = Functions.getCodeWithMarketCode(mCode, account_type);
        } else {
            codeWithMarketCode = mMarketCode + mCode;
        }
        WrapRequest[] requests;
        // Static data (2939) is requested together with 2940 until isGetStaticData is set; after
        // that only 2940 is sent.
        if (!isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(codeWithMarketCode);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(codeWithMarketCode);
        } else {
            requests = new WrapRequest[]{new WrapRequest(2940)};
            requests[0].writeString(codeWithMarketCode);
        }
        NioRequest hqRequest = new NioRequest(requests);
        registRequestListener(hqRequest);
        sendRequest(hqRequest, showDialog);
        // Restarts the heartbeat countdown so the next automatic refresh comes a full interval
        // after this request.
        mPriceheartThread.hqCount = 0;
    }

    public void setMarketPrice() {
        mSpWtfs.setVisibility(View.VISIBLE);
        mEtPrice.setEnabled(true);
        mEtPrice.setHint("保护限价");
        mEtPrice.setText("");
        if (!isThreeTrade() && TradeHelper.isMarketMainboardTransformation()) {
            try {
                // smallest price step for the current number of decimals
                String priceTick = "0.01";
                // For example, dw 4 gives a tick of 0.0001 and dw 3 gives 0.001; any other dw
                // keeps 0.01.
                if (dw == 4) {
                    priceTick = "0.0001";
                } else if (dw == 3) {
                    priceTick = "0.001";
                }
                if (curStkVo != null) {
                    // Bit 16 of stockExtendedStatus is passed as a flag; >>> binds tighter than &,
                    // so this reads (status >>> 16) & 1. Limit-up and limit-down prices are
                    // formatted to dw decimals, the same scale as priceTick.
                    String protectionPriceLimit = TransactionPriceFormulaUtils.getProtectionPriceLimit(curStkVo, type, (stockExtendedStatus >>> 16 & 1L) == 1L, price_zx, priceTick, formatPrice(curStkVo.getZtTradeValue(), dw), formatPrice(curStkVo.getDtTradeValue(), dw));
                    mEtPrice.setText(protectionPriceLimit);
                }
            } catch (Exception e) {
            }
        }
        rlPrice.setVisibility(View.VISIBLE);
        mLlDt.setEnabled(true);
        mLlZt.setEnabled(true);
        buySellFiveWidget.setEnable(true);
        if (type == 1) {
            mTvAvaNum.setVisibility(View.VISIBLE);
        } else {
            // Buy side: the available quantity from a previous limit-price query no longer
            // applies, so it is reset before an optional market-order quantity query.
            ava_num = null;
            mKeyboard.setAvailableNumber(0);
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                setAvailNumberQuantity();
            } else {
                mTvAvaNum.setVisibility(View.INVISIBLE);
            }
        }
        mEtPrice.setFocusable(true);
        mEtPrice.setFocusableInTouchMode(true);
        mEtPrice.requestFocus();
        if (codeKeyboard != null) {
            codeKeyboard.setEditText(mEtPrice);
        }
    }

    public void setMinChartController(TradeMinChartController minChartController) {
        this.minChartController = minChartController;
    }

    @Override
    public void show() {
        if (mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);

            sendHoldingStock(true, true);

        }

        // The activity must be a TradeCommonStock. Values handed over through it are copied and
        // then nulled, so each handoff is applied once.
        if (mTradeStockFuzzyQueryView != null && ((TradeCommonStock) getActivity()).scode != null) {
            sCode = ((TradeCommonStock) getActivity()).scode;
            sAccount = ((TradeCommonStock) getActivity()).saccount;
            sPrice = ((TradeCommonStock) getActivity()).sprice;
            amount = ((TradeCommonStock) getActivity()).amount;
            ((TradeCommonStock) getActivity()).scode = null;
            ((TradeCommonStock) getActivity()).saccount = null;
            ((TradeCommonStock) getActivity()).sprice = null;
            ((TradeCommonStock) getActivity()).amount = null;
        }

        // The amount is one-shot too: cleared after filling the count field.
        if (amount != null) {
            mEtCount.setText(amount);
            amount = null;
        }

        if (codeKeyboard != null) {
            codeKeyboard.hideKeyboard();
        }
    }

    public void showToast1(int i) {
        Toast toast;
        // Codes 0 to 6 have specific messages; any other value shows the "submitting" message.
        if (i == 0) {
            toast = Toast.makeText(getActivity(),
                    "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 1) {
            toast = Toast.makeText(getActivity(),
                    "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 2) {
            toast = Toast.makeText(getActivity(),
                    "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 3) {
            toast = Toast.makeText(getActivity(),
                    "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 4) {
            toast = Toast.makeText(getActivity(),
                    "　　请输入委托数量", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 5) {
            toast = Toast.makeText(getActivity(),
                    "请先填写保护限价， 价格区间大于0小于1万",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 6) {
            toast = Toast.makeText(getActivity(),
                    "请先填写保护限价",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast = Toast.makeText(getActivity(),
                    "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Both arguments must be numeric strings. A null or malformed value throws instead of
     * returning.
     */
    public BigDecimal sub(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2);
    }

    /**
     * Rounds half up to a whole number. "手" scales by 1000 and every other unit by 100. For
     * example, "1.2345" gives 1235 with "手" and 123 otherwise. A non-numeric price throws
     * NumberFormatException.
     */
    private BigDecimal calculateRmb(String price) {
        BigDecimal num = new BigDecimal(price);
        if (str6203.equals("手")) {
            return num.multiply(new BigDecimal(1000)).setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (str6203.equals("张")) {
            return num.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
        } else {
            return num.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
        }
    }

    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;

        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Ticks every 500 ms until the fragment stops the price task. Each counter is acted on
            // only when it hits an exact value, so a counter that has passed it does nothing until
            // something resets it to 0.
            while (!isStopPriceTaskOf(GeneralEntrust.this)) {
                // Fires one tick after numcount is reset to 0. sendCount clears numgo, so each
                // reset triggers at most one quantity request.
                if (numgo && numcount == 1) {
                    sendCount();
                }
                // sendHqFromHq sets hqCount back to 0 and the increment below makes it 1, so
                // quotes repeat every 10 ticks (about 5 seconds) while hqgo stays true.
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                numcount++;
                hqCount++;
            }
        }
    }
}
