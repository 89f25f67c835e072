package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;
import com.torvetor.home.set.TypeFaceManager;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 融资融券普通交易输入界面
 */
public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {

    public static String mAlsoAssiNeed;
    public static String mAlsoContractNum;
    public static String mAlsoSerialNum;
    private int mCurrAction;
    public static String sCode;
    private String mInputCode;//请求有效code
    private String mMarketCode;
    private boolean isFirst;
    private int stockType;
    public String mCode;
    private String account;
    private String account_type;
    private String max_xh_count_in_mqhk;
    private String str1990;

    private String mTotalRepayment;  //还款总额
    private String mPrincipalRepayment; //本金
    private String mInterestRepayment;  //利息

    private String mNeedRepay;
    private View mRootView;
    private Button mAlsoGoListBtn;//合约号
    private String mOrder_number;//委托编号

    private KeyboardUtil codeKeyboard;
    private KeyboardQuantityUtil mKeyboard;
    private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;

    private boolean isLarge;

    private boolean isMultipleChoice = false;

    @Override
    public void handleXhCount(Bean12124 bean) {
        // Holdings are refreshed first, so the list also reloads when the result is empty or
        // fails.
        sendHoldingStock(true, true);
        if (bean.getDataHolder().getRowCount() == 0) {
            return;
        }
        max_xh_count_in_mqhk = bean.getStr1568();
        // While a contract is being repaid, mTvXh keeps that contract's amount instead of the
        // maximum count.
        if (!isAlsoAssiState()) {
            mTvXh.setText(max_xh_count_in_mqhk == null ? "--" : max_xh_count_in_mqhk);
        }
    }

    @Override
    public void handleXhCountDataError(ErrorBean bean) {
        sendHoldingStock(true, true);
        promptTrade(bean.getDetailMessage());
    }

    @Override
    public void initCategory() {
        // Without arguments, type stays 0 and both flags stay false.
        Bundle args = getArguments();
        if(args != null){
            type = args.getInt("type", 0);
            mIsRefinancing = args.getBoolean("CHOICE_TYPE", false);
            special_flag = args.getBoolean("special_flag", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
        // Both large and elder type faces use the large layout.
        if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
            isLarge = true;
        } else {
            isLarge = false;
        }
        // Views must exist before listeners, data and keyboards are set up.
        findViews();
        registerListener();
        initData();
        initKeyboard();
        onViewsReady();

        // Type 4 starts with sendQqcx and type 5 with the count query. Type 3 with special_flag
        // loads refinancing or special holdings; every other case loads normal holdings.
        switch (type) {
            case 4:
                sendQqcx(true);
                break;
            case 5:
                sendXhCount();
                // Only flags 8626 and 8651 allow several contracts to be chosen.
                if (DzhConstCustom.getFlag() == 8626 || DzhConstCustom.getFlag() == 8651) {//可多选
                    isMultipleChoice = true;
                }
                break;
            default:
                if (type == 3 && special_flag) {
                    if (mIsRefinancing) {
                        sendRefincingHoldingStock(true);
                    } else {
                        sendSpecialHoldingStock(true);
                    }
                } else {
                    sendHoldingStock(true, true);
                }
                break;
        }
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The price thread stops by polling isStopPriceTask; the reference is dropped so it is not
        // reused.
        isStopPriceTask = true;
        mPriceheartThread = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (threeTradeEntrustPresenter != null) {
            threeTradeEntrustPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String backCode = "";
        // sCode is a static hand-off from another screen. Everything except the code is cleared,
        // except for type 5.
        if(sCode != null && !sCode.equals("")) {
            backCode = sCode;
            if(mCode != null && type != 5) {
                clearDataWithoutCode();
            }
        }
        if (mAlsoGoListBtn != null && !TextUtils.isEmpty(mAlsoContractNum)) {
            mAlsoGoListBtn.setText("合约号:" + mAlsoContractNum);
            // The repayment notice appears only for flag 8621 and only for types 5 and 4. The
            // wording differs between sell proceeds and buy quantity.
            if(DzhConstCustom.getFlag() == 8621) {
                if (type == 5) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您卖券所得款大于本笔合约的需还款额，偿还本笔合约后的剩余卖出款项将按系统默认顺序偿其他还未了结合约，请知晓！");
                } else if (type == 4) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您买入成交数量大于本笔合约的需还款额，偿还本笔合约后的剩余数量将按系统默认顺序偿其他还未了结合约，请知晓！");
                }
            }
        }
        // For type 4 the returned code is written back into the search view with the cursor at its
        // end. The price is cleared and isFirst is set.
        if(backCode!=null&&!backCode.equals("")&&type==4){
            mEtPrice.setText("");
            isFirst = true;
            mTradeStockFuzzyQueryView.setStockCode(backCode);
            mTradeStockFuzzyQueryView.setEtSelection(backCode.length());
        }
        if( !TextUtils.isEmpty(mAlsoAssiNeed)){
            mTvXh.setText(mAlsoAssiNeed);
        }
        // A pending appropriateness check resumes only when this fragment is the registered
        // listener.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            Bundle bs = data.getExtras();
            // Index 0 means contracts were picked from MarginDirectEntrust.chooseDataList. Index 1
            // means a single contract was returned through the extras.
            switch (bs.getInt("also_assi_back_index")) {
                case 0:
                    mTotalRepayment = "0";
                    mPrincipalRepayment = "0";
                    mInterestRepayment = "0";
                    String total = "0";
                    try {
                        // If the list is empty or any step below throws, the method returns before
                        // mNeedRepay and mTvXh are updated.
                        if (MarginDirectEntrust.chooseDataList == null || MarginDirectEntrust.chooseDataList.size() == 0) {
                            return;
                        }
                        mOrder_number = "";
                        str1990 = "";
                        mAlsoGoListBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        mAlsoGoListBtn.setSingleLine(true);
                        String strGoList = "合约号：";
                        List<Hashtable<String, String>> dataList = MarginDirectEntrust.chooseDataList;
                        for (int i = 0; i < dataList.size(); i++) {
                            String capital = Functions.nonNull(dataList.get(i).get("1830"));
                            String interest = Functions.nonNull(dataList.get(i).get("1921"));
                            capital = (capital.isEmpty()) ? "0" : capital;
                            interest = (interest.isEmpty()) ? "0" : interest;
                            // Sums are kept at two decimals, rounded half-up on each addition. For
                            // example, 10.005 plus 0 gives 10.01.
                            mPrincipalRepayment = Functions.add(mPrincipalRepayment, capital).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            mInterestRepayment = Functions.add(mInterestRepayment, interest).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            // Flag 8613 reads the amount due from field 1611; every other flag
                            // reads it from 1463.
                            String xh_key = DzhConstCustom.getFlag() == 8613 ? "1611" : "1463";
                            total = Functions.add(total, Functions.nonNull(dataList.get(i).get(xh_key))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            if(DzhConstCustom.getFlag()==8626){
                                strGoList += Functions.nonNull(dataList.get(i).get("1911"));//“1911”为委托编号
                                mOrder_number += Functions.nonNull(dataList.get(i).get("1911"));
                            }else {
                                strGoList += Functions.nonNull(dataList.get(i).get("1042"));//"1042"为合约号
                                mOrder_number += Functions.nonNull(dataList.get(i).get("1042"));
                            }
                            str1990 += Functions.nonNull(dataList.get(i).get("1990"));
                            // A comma goes between entries but not after the last, e.g. "合约号：A,B".
                            if (i != dataList.size() - 1) {
                                mOrder_number += ",";
                                str1990 += ",";
                                strGoList += ",";
                            }
                        }
                        mAlsoGoListBtn.setText(strGoList);
                    } catch (Exception e) {
                        return;
                    }
                    mTotalRepayment = total;
                    // A total of exactly "0" leaves the amount-due field blank instead of showing
                    // zero.
                    if (!mTotalRepayment.equals("0")) {
                        mNeedRepay = mTotalRepayment;
                    } else {
                        mNeedRepay = "";
                    }
                    repaymentMethodDropDown.setCurrentItem(0);
                    mTvXh.setText(mNeedRepay);
                    break;
                case 1:
                    // These are stored in static fields so onResume can read them after the picker
                    // activity closes.
                    mAlsoContractNum = bs.getString("principal_repayment");
                    mAlsoSerialNum = bs.getString("alsoserialnum_repayment");
                    mAlsoAssiNeed = bs.getString("aslsosssineed_repayment");
                    mCode = bs.getString("code_repayment");
                    if(isAlsoAssiState() && DzhConstCustom.getFlag()==8626){
                        setAlsoAssiNeedBack(repaymentMethodDropDown.getSelectedItemPosition());
                    }

                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open keyboard and closes the activity only when neither keyboard is
        // showing.
        if (mKeyboard != null && mKeyboard.isShow()) {
            mKeyboard.hideKeyboard();
        } else if (codeKeyboard != null && codeKeyboard.isShow()) {
            codeKeyboard.hideKeyboard();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the configuration change, data and keyboards are rebuilt. Whichever keyboard was
        // showing is shown again, and the available quantity is restored when a code is set.
        doRefresh();
        //重新设置数据
        initData();
        //重新设置键盘
        initKeyboard();
        //恢复键盘显示
        if (mKeyboard.isShow()) {
            mKeyboard.showKeyboard();
        } else if (codeKeyboard.isShow()) {
            codeKeyboard.showKeyboard();
        }
        if (!TextUtils.isEmpty(ava_num) && !TextUtils.isEmpty(mCode)) {
            mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;

    }

    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }

    /**
     * Upper-cases the typed code before sending it, and clears realcode so a stale value is never
     * used while the new request is pending.
     */
    public void send(String s) {//有效代码请求
        realcode = null;
        WrapRequest request = new WrapRequest(2939);
        mInputCode = s.toUpperCase();
        request.writeString(mInputCode);
        this.request = new NioRequest(request);
        this.request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.request);
        getLoadingDialog().show();
    }


    private String realcode;
    private EditText mEtPrice;
    private PriceheartThread mPriceheartThread;
    private boolean isStopPriceTask;
    private int type;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private DropDownEditTextView repaymentMethodDropDown;
    private TextView mTvXh;
    private boolean special_flag;
    private boolean mIsRefinancing;
    private String ava_num;

    private boolean isMarketOnlyMarketServer;

    @Override
    public void onContentChange(CharSequence content) {
        // Only non-empty content is reported to the security policy.
        if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(content.toString())) {
            //控件内容变化
            SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }

    private NioRequest request;

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo tradeStockInfo, boolean isFromTradeFuzzyQueryView) {
        if(isFromTradeFuzzyQueryView){
            clean();
        }
       // When the code is longer than two characters, the first two are kept as the market prefix.
       // mCode holds the code returned by getRealCode.
       mCode = Functions.getRealCode(tradeStockInfo.getCode());
       if(tradeStockInfo.getCode().length()>2){
          mMarketCode = tradeStockInfo.getCode().substring(0,2);
       }
        stockType = tradeStockInfo.getType();
        sendHqFromWt();
        // Clearing appropriateness data makes the check run again for the new stock.
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String stockCode) {
        mCode = stockCode;
        // When only the market server is in use, no quote is requested here.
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

    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        // The query is sent only when the user is logged in, the code is exactly six characters,
        // and both account and account type are known.
        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("1021", account_type);
        params.put("1036", mCode);
        params.put("1026", "1");
        params.put("9006", "");
        params.put("2315", "");

        presenter.sendAvailNumberQuantity(params);
    }

}
