package com.android.dazhihui.ui.delegate.screen.margin;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View {
    private String mCode;
    private String ava_num;
    private KeyboardQuantityUtil mKeyboard;
    private TextView mTvZt;
    private TextView mTvDt;
    private LinearLayout mLlZt;
    private LinearLayout mLlDt;
    private LinearLayout mLlSell5;
    private TextView mTvXh;
    private TextView mTvAvaNum;
    private ImageView mImgPriceUp;
    private ImageView mImgPriceDown;
    private DropDownEditTextView mSpAccount;
    private EditText mEtPrice;
    public static String sDate;
    public static boolean hasSend12154 = false;
    private String account;
    private String account_type;
    private String str6203 = "";
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private Vector<String[]> mData;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mDataShow;
    private TableLayoutGroup mOldTable;
    private MyAdapter myAdapter;
    private String sPrice;
    private int type;
    private int mCurrAction = -1;

    private String market;
    private boolean isMarketOnlyMarketServer = false;
    private String sAccount;

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // A contract picked on this screen is dropped when it is hidden.
        if(isAlsoAssiState()){
            clearZdhyData();
        }
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessSuccess(String productCode) {
        // A null DataHolder here, versus the stored one on resend, separates a first submission
        // from a retry.
        sendEntrust(null, productCode);
        mTradeStockFuzzyQueryView.clearEtCode();
        if(isAlsoAssiState()){
            clearZdhyData();
        }
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessFailByError(String error) {
        if (error != null) {
            promptTrade(error);
        }
        mTradeStockFuzzyQueryView.clearEtCode();
        if(isAlsoAssiState()){
            clearZdhyData();
        }
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessFailByNetwork() {
        // Unlike the error failure, this keeps the entered code and contract selection.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    /**
     * 适当性检查回调
     */
    @Override
    public void approriatenessShowRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        ((BaseActivity) getActivity()).getLoadingDialog().dismiss();
    }

    /**
     * Exact decimal sum. Throws on null or non-numeric text.
     */
    public BigDecimal add(String str1, String str2) {
        BigDecimal aa = new BigDecimal(str1);
        BigDecimal bb = new BigDecimal(str2);
        return aa.add(bb);
    }

    public static String mAlsoContractNum;//合同编号ContracID
    public static String mAlsoSerialNum;//合同序号
    public static String mAlsoAssiNeed;
    private Button mAlsoGoListBtn;

    /**
     * Static accessors let anonymous listeners and other classes reach these private views.
     */
    public static TableLayoutGroup getOldTable(MarginCommonEntrust mct){
        return mct.mOldTable;
    }
    public static ImageView getImgPriceUp(MarginCommonEntrust mct){
        return mct.mImgPriceUp;
    }
    public static String getCode(MarginCommonEntrust mct){
        return mct.mCode;
    }
    public static ImageView getImgPriceDown(MarginCommonEntrust mct){
        return mct.mImgPriceDown;
    }
    public static void clearDataWithoutCodeFor(MarginCommonEntrust instance){
        instance.clearDataWithoutCode();
    }
    public static LinearLayout getLlDt(MarginCommonEntrust mct){
        return mct.mLlDt;
    }
    public static LinearLayout getLlZt(MarginCommonEntrust mct){
        return mct.mLlZt;
    }
    public static LinearLayout getLlSell5(MarginCommonEntrust mct){
        return mct.mLlSell5;
    }

    /**
     * Returns the serial only once a contract has been picked, meaning the button no longer shows
     * its placeholder. Otherwise it returns "".
     */
    public String getAlsoSerialNum() {
        String serialno = "";
        if( (mAlsoGoListBtn !=null) && (!mAlsoGoListBtn.getText().toString().equals("选择合约编号"))){
            serialno = mAlsoSerialNum;
        }
        return serialno;
    }
    public void clearAllData() {
        mTradeStockFuzzyQueryView.clearEtCode();
    }

    /**
     * These contract fields are static, so clearing them affects every instance.
     */
    public void clearZdhyData() {
        if(mAlsoGoListBtn != null && isAlsoAssiState()){
            mAlsoGoListBtn.setText("选择合约编号");
        }
        mTvXh.setText("--");
        mAlsoContractNum = "";
        mAlsoSerialNum = "";
        mAlsoAssiNeed = "";
    }

    private PriceheartThread mPriceheartThread;

    @Override
    public void handleNetError() {
        getLoadingDialog().dismiss();
        // The timeout warning appears only while an entrust request (action 1) is pending. The
        // action is reset either way.
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }

    /**
     * 定时刷新可用数量和行情的线程
     */
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;
        /**
         * Both counters advance once per 500 ms pass and fire only on an exact match, so each
         * fires once per reset: numcount at 4 is about 2 s, hqCount at 10 is about 5 s. To fire
         * again, a caller must set the counter back to 0.
         */
        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!isStopPriceTask(MarginCommonEntrust.this)) {
                if (numgo) {
                    if (numcount == 4) {
                        sendCount();
                    }
                }
                if (hqgo) {
                    if (hqCount == 10) { //请求行情的时间
                        sendHqFromHq(false);
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; only isStopPriceTask ends it.
                    e.toString();
                }
                numcount++;
                hqCount++;
            }
        }
    }

    private boolean isFirst = true;
    @Override
    public void handleHqFromWt(Bean11102 bean) {
        // An empty 1036 returns before the account, the prices or the quote countdown are touched.
        if (TextUtils.isEmpty(bean.getStr1036())) {//股票代码在后台不存在
            return;
        }
        String codename = bean.getStr1037();
        if (codename!=null) {
            mTradeStockFuzzyQueryView.setStockName(codename);
        }

        market = bean.getStr1021();
        account_type = bean.getStr1021();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            // Scans from the end and stops at the first same-market entry tagged "1". With no such
            // entry, account ends as the lowest-index same-market entry. sAccount, when set,
            // overrides either result.
            for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {//同一市场
                    String tag = TradeHelper.STOCK_ACCOUNTS[i][2];//获得Tag标识符
                    if (tag != null && tag.equals("1")) {//判断标识符为1：普通账户
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                        break;
                    } else {
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];//记录账号
                    }
                }
            }
        }
        if (sAccount != null) {
            account = sAccount;
        }
        //获得账号下拉框
        ArrayList<String> accountList = mSpAccount.getDataList();
        for (int i = 0; i < accountList.size(); i++) {
            // Selects the first drop-down entry whose text contains the account, not an exact
            // match.
            if (accountList.get(i).contains(account)) {//设置默认账号
                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                break;
            }
        }

        // When this is true the price block is skipped and isFirst stays true, so a later quote
        // can still fill the default price.
        if (!isMarketOnlyMarketServer) {

            DataHolder dataHolder = bean.getDataHolder();
            String precision = dataHolder.getValue("3801");//保留位数

            String dy = TradeHelper.trimPriceIfNeed(bean.getStr1178(), precision);
            String zg = TradeHelper.trimPriceIfNeed(bean.getStr1181(), precision);
            String zt = TradeHelper.trimPriceIfNeed(bean.getStr1172(), precision);//涨停
            String dt = TradeHelper.trimPriceIfNeed(bean.getStr1173(), precision);//跌停
            String jk = TradeHelper.trimPriceIfNeed(bean.getStr1156(), precision);
            String zx = TradeHelper.trimPriceIfNeed(bean.getStr1167(), precision);
            mTvZt.setText(zt);
            mTvDt.setText(dt);

            // A preset price fills the box only if it is enabled and empty. It is used once, and
            // clearing isFirst stops the quote-based default below from overwriting it.
            if (sPrice != null) {
                //如果有预设价格，则采用该价格
                if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() == 0) {
                    mEtPrice.setText(sPrice);
                }
                sPrice = null;
                isFirst = false;
            }

            // The default price is applied only on the first quote, and only if the box is
            // disabled, empty or holds a lone ".".
            if (isFirst && (!mEtPrice.isEnabled() || mEtPrice.getText().toString().length() <= 0 || mEtPrice.getText().toString().equals("."))) {
                // For types 1 and 5 the order is 1156, then 1181, then 1178. Other types use 1167,
                // then 1181, then 1178. Null, empty and zero all count as missing.
                if (type == 1 || type == 5) {
                    if ((jk == null || jk.equals("") || Functions.parseFloat(jk) == 0)
                            && (zg == null || zg.equals("") || Functions.parseFloat(zg) == 0)) {
                        mEtPrice.setText(dy == null ? "" : dy);
                    } else if (jk != null && !jk.equals("") && Functions.parseFloat(jk) != 0) {
                        mEtPrice.setText(jk);
                    } else {
                        mEtPrice.setText(zg == null ? "":zg);
                    }
                } else {
                    if ((zx == null || zx.equals("") || Functions.parseFloat(zx) == 0)
                            && (zg == null || zg.equals("") || Functions.parseFloat(zg) == 0)) {
                        mEtPrice.setText(dy == null ? "":dy);
                    } else if (zx != null && !zx.equals("") && Functions.parseFloat(zx) != 0) {
                        mEtPrice.setText(zx);
                    } else {
                        mEtPrice.setText(zg == null ? "":zg);
                    }
                }
            }
            isFirst = false;
        }
        sendHqFromHq(false);
        // Restarts the quote countdown, so the next timed sendHqFromHq comes about 5 s (10 passes)
        // after this reply.
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
    }

    @Override
    public void doRefresh() {
        // Type 4 refreshes even when canRefresh is false.
        if (canRefresh || type == 4) {
            if (DzhConstCustom.getListShowMode() == 0) {//旧样式刷新
                mOldTable.clearDataModel();
            } else {
                // The three vectors are cleared together so colour, display and raw rows stay
                // index-aligned.
                mDataColor.removeAllElements();
                mDataShow.removeAllElements();
                mData.removeAllElements();
                myAdapter.notifyDataSetChanged();
            }
            if (type == 4) {
                sendQqcx(true);
            } else {
                sendHoldingStock(true, true);
            }
        }
    }

    @Override
    public void handleEntrust(EntrustBean bean) {
        mCurrAction = -1;
        String messageInfo = bean.getStr1208();
        if (messageInfo != null) {//出错信息
            BaseDialog confirmDialog = new BaseDialog();
            confirmDialog.setTitle("提示信息");
            confirmDialog.setContent(messageInfo);
            confirmDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Confirming resends the DataHolder kept on the pending request, with a null
                    // product code. Cancel leaves everything as it is.
                    sendEntrust((DataHolder) getRequest(MarginCommonEntrust.this).getExtraData(), null);
                }
            });
            confirmDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {

                }
            });
            confirmDialog.setCancelable(false);
            confirmDialog.show(getActivity());
        } else {
            String contractCode = bean.getStr1042();
            BaseDialog promptDialog = new BaseDialog();
            promptDialog.setContent("委托请求提交成功。合同号为：" + contractCode);
            promptDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    // After success the code and list are cleared. Type 4 reloads 4's query, type
                    // 5 only refreshes a count, and every other type reloads holdings.
                    clearAllData();
                    if (DzhConstCustom.getListShowMode() == 0) {//旧样式刷新
                        getOldTable(MarginCommonEntrust.this).clearDataModel();
                    } else {
                        getDataColor(MarginCommonEntrust.this).removeAllElements();
                        getDataShow(MarginCommonEntrust.this).removeAllElements();
                        getData(MarginCommonEntrust.this).removeAllElements();
                        getMyAdapter(MarginCommonEntrust.this).notifyDataSetChanged();
                    }
                    if (getType(MarginCommonEntrust.this) == 4) {
                        sendQqcxFor(MarginCommonEntrust.this,true);
                    } else if(getType(MarginCommonEntrust.this) == 5){
                        sendXhCount();
                    } else {
                        sendHoldingStockFor(MarginCommonEntrust.this,true, true);
                    }
                }
            });
            promptDialog.setCancelable(false);
            promptDialog.show(getActivity());
        }
    }


    @Override
    public void handleEntrustDataError(ErrorBean bean) {
        mCurrAction = -1;
        showMessage(bean.getDetailMessage());

    }

    @Override
    public void handle12154(Bean12154 bean) {
        // hasSend12154 is set on every outcome, including no rows and error, so send12154 runs at
        // most once per process. sDate changes only when a row is returned.
        if (bean.getDataHolder().getRowCount() == 0) {
            hasSend12154 = true;
            return;
        }
        sDate = bean.getStr6187();//取业务日期
        hasSend12154 = true;
    }

    @Override
    public void handle12154Error(ErrorBean error) {
        hasSend12154 = true;
    }

    @Override
    public void handleCount(Bean12124 bean) {
        // Types 0 to 3 also request the 22028 available quantity after each count reply.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            sendAvailNumberQuantity();
        }
        // Types 0 and 1 read the count from 1061; types 2 to 5 read it from 1462. Any other type
        // keeps the previous ava_num.
        if ((type == 0) || (type == 1)) {
            ava_num = bean.getStr1061();
        } else if ((type == 2) || (type == 3) || type == 5 || (type == 4)) {
            ava_num = bean.getStr1462();
        }
        if (ava_num != null && !(TextUtils.isEmpty(mCode))) {
            mTvAvaNum.setVisibility(View.VISIBLE);
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
            // Types 1, 4 and 5 set the keyboard to sell mode, but only types 4 and 5 update the
            // text label.
            if((type == 1) || (type == 5) || (type == 4)){
                mKeyboard.setIsSell(true);
            } else {
                mKeyboard.setIsSell(false);
            }
            if(type == 5){
                mTvAvaNum.setText("可卖"+ava_num+"股" );
            } else if (type == 4){
                mTvAvaNum.setText("可买"+ava_num+"股" );
            }

        }
        if (type == 4) {
            // While a contract is being chosen, the 1463 value must not overwrite the serial shown
            // for it.
            if(!isAlsoAssiState()){
                String str = bean.getStr1463();
                if (str == null) {
                    str = "--";
                }
                mTvXh.setText(str);
            }
        }
        // The 12154 request is made only when sDate is still empty and no earlier request has
        // completed.
        if ((DzhConstCustom.getFlag() == 8628) && ( type == 3)
                && (TextUtils.isEmpty(MarginCommonEntrust.sDate)) && !hasSend12154) {
            send12154();
        }
    }

    @Override
    public void handleCountDataError(ErrorBean bean) {
        // Error type 3 still triggers the same follow-up requests as a successful count reply.
        if (bean.getErrorType() == 3) {
            if (type == 0 || type == 1 || type == 2 || type == 3) {
                sendAvailNumberQuantity();
            }
            if ((DzhConstCustom.getFlag() == 8628) && (type == 3)
                    && (TextUtils.isEmpty(MarginCommonEntrust.sDate)) && !hasSend12154) {
                send12154();
            }
        }
    }

    @Override
    public void handleAvailNumberQuantity(Bean22028 bean) {
        // str6203 is never null after this. On error the previous value is kept.
        str6203 = Functions.nonNull(bean.getStr6203());
        setAvailNumberQuantity();
    }

    @Override
    public void handleAvailNumberQuantityDataError(ErrorBean bean) {
        setAvailNumberQuantity();
    }

    /**
     * A null 1026 gives black, "0" gives red, and any other value gives blue.
     */
    public int handleColors(DataHolder holder, int row) {
        int color = 0;
        String bsFlag = holder.getString(row, "1026");
        if (bsFlag == null) {
            color = Color.BLACK;
        } else if (bsFlag.equals("0")) {
            color = Color.RED;
        } else {
            color = getResources().getColor(R.color.bule_color);
        }
        return color;
    }

    /**
     * Digits are left-padded so at least one sits before the point. For example, (1234, 2) gives
     * "12.34" and (5, 2) pads to "005", giving "0.05". The sign is dropped, and 0 gives "--".
     */
    public String formatPrice(int price, int scale) {
        if (price == 0) {
            return "--";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(Math.abs(price)));
        while (sb.length() <= scale) {
            sb.insert(0, "0");
        }
        if (scale == 0) {
            return sb.toString();
        } else {
            return sb.substring(0, sb.length() - scale) + "."
                    + sb.substring(sb.length() - scale);
        }
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
