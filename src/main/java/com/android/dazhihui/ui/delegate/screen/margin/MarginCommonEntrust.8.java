package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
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
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 担保品竞价委托
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        MarginCommonEntrustContract.View {

    /*委托类型*/
    private int type;
    public static String sCode;
    private String mCode;
    private String mInputCode;
    private String mMarketCode;
    private String realcode;
    private String market;
    private String account;
    private String account_type;
    //现金偿还交易  卖出 ：（根据之前的合约号、内部序列号、指定还款标识传入）
    public static String mAlsoContractNum;
    public static String mAlsoSerialNum;
    public static String mAlsoAssiNeed;
    private boolean special_flag;
    private boolean mIsSupportMarketPriceTrade = true;
    private int mCurrAction = -1;
    private boolean isMultipleChoice;
    //数量管家
    private TextView mTvXh;
    private int mAlsoState = -1;
    //标准卖出列表
    private Button mAlsoGoListBtn;
    //委托方式
    private DropDownEditTextView mSpWtfs;
    //股数
    private EditText mEtCount;
    //价格
    private EditText mEtPrice;
    private View mRootView;
    //需还款数
    private String mNeedRepay = "";
    private boolean isMarketOnlyMarketServer = false;
    private String mOrder_number = "";
    private String str1990 = "";
    private NioRequest request;
    private String max_xh_count_in_mqhk;
    private boolean isStopPriceTask = true;
    private PriceheartThread mPriceheartThread;
    private KeyboardUtil codeKeyboard;
    private KeyboardQuantityUtil mKeyboard;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private int mCurPosition = 0;

    /**
     * Builds the count request fields for the current type and returns early when login, code or
     * account prerequisites are missing.
     */
    public void sendCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // When a market-price mode is selected (any position but 0) and the count cannot be
        // computed for market price, no count request is sent.
        if (mIsSupportMarketPriceTrade && !DzhConstCustom.isSupportMarketPriceGetCount() && mCurPosition != 0) {
            return;
        }
        mPriceheartThread.numgo = false;
        String market;
        // A count is requested only for a six-character code with both account fields known.
        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // 市价委托时委托价格留空
        String entrustPrice = "";
        if (type == 0) {// 担保品买入
            String price = mEtPrice.getText().toString();
            String delegatePriceMode;
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                // The id list is indexed by the selected mode. An empty id means a limit order, so
                // only then is the typed price sent; otherwise 1041 stays empty.
                delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mCurPosition];
                if (delegatePriceMode.equals(""))
                    entrustPrice = price;
            } else {
                entrustPrice = price;
                delegatePriceMode = null;
            }

            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            market = this.market;
            map.put("1003", market == null ? "0" : market);
            map.put("1036", mCode);
            //委托价格
            map.put("1041", entrustPrice);
            map.put("1078", "0");
            map.put("1247", "0");
            //查询委托方式
            if (delegatePriceMode != null) {
                map.put("1213", delegatePriceMode);
            }

        } else if (type == 1) {// 担保品卖出
            map.put("1552", "1");
            map.put("1019", account);
            map.put("1036", mCode);
            // The sell-side count request carries no account type, market or price.
            map.put("1206", "0");
            map.put("1277", "1");
            map.put("1026", "2");
        } else if (type == 2 || type == 3) {
            String price = mEtPrice.getText().toString();
            String marginBussiness = null;
            String delegatePriceMode;
            if (special_flag) marginBussiness = "2";
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {// 市价申报
                delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mCurPosition];
                if (delegatePriceMode.equals(""))
                    entrustPrice = price;
            } else {
                entrustPrice = price;
                delegatePriceMode = null;
            }

            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            //委托价格
            map.put("1041", entrustPrice);
            if (type == 2) {
                // 买入
                map.put("1026", "1");
            } else if (type == 3) {
                // 卖出
                map.put("1026", "2");
            }
            if (marginBussiness != null) {
                map.put("6207", marginBussiness);
            }
            //查询委托方式
            if (delegatePriceMode != null) {
                map.put("1213", delegatePriceMode);
            }
        } else if (type == 5 || type == 4) {
            String delegatePriceMode;
            String price = mEtPrice.getText().toString();
            String marginBussiness = null;
            if (special_flag) marginBussiness = "2";
            // Types 4 and 5 use this flag check instead of isSupportMarketPriceGetCount to decide
            // whether a mode id is sent.
            if (DzhConstCustom.getFlag() == 8647) {
                delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mCurPosition];
                if (delegatePriceMode.equals(""))
                    entrustPrice = price;
            } else {
                entrustPrice = price;
                delegatePriceMode = null;
            }

            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            //委托价格
            map.put("1041", entrustPrice);
            //操作码
            if (type == 5) {
                map.put("1026", "3");
            } else if (type == 4) {
                map.put("1026", "4");
            }
            if (marginBussiness != null) {
                map.put("6207", marginBussiness);
            }
            //查询委托方式
            if (delegatePriceMode != null) {
                map.put("1213", delegatePriceMode);
            }
        } else {
            return;
        }
        ((MarginCommonEntrustContract.Presenter) presenter).sendCount(type, map);
    }

    @Override
    public void handleXhCount(Bean12124 bean) {
        //重新拿股份
        sendHoldingStock(true, true);

        // Holdings are re-queried on every count reply before this check, even a reply with no
        // rows.
        DataHolder holder = bean.getDataHolder();
        if (0 == holder.getRowCount()) {
            return;
        }

        max_xh_count_in_mqhk = bean.getStr1568();
        // While a specified contract is in effect, the displayed amount belongs to that contract
        // and is not replaced.
        if (!isAlsoAssiState()) {
            mTvXh.setText(max_xh_count_in_mqhk == null ? "--" : max_xh_count_in_mqhk);
        }
    }

    @Override
    public void handleXhCountDataError(ErrorBean bean) {
        // Holdings are refreshed on failure too, before the error is shown.
        sendHoldingStock(true, true);

        promptTrade(bean.getDetailMessage());
    }

    /**
     * 担保品可卖数量查询
     */
    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null || mCode.length() != 6 || account == null || account_type == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("1021", account_type);
        map.put("1036", mCode);
        map.put("1026", "1");
        // 9006 and 2315 are sent as empty values.
        map.put("9006", "");
        map.put("2315", "");

        ((MarginCommonEntrustContract.Presenter) presenter).sendAvailNumberQuantity(map);
    }

    @Override
    public void initCategory() {
        // Without arguments, type stays 0 and special_flag stays false.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", 0);
            special_flag = args.getBoolean("special_flag", false);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        getLoadingDialog().dismiss();
        // Only a failed order submission gets this warning, since the order may already have
        // reached the server. The action is reset either way, so a later failure does not repeat
        // it.
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 means contracts were picked. State 0 carries a list in
        // MarginDirectEntrust.chooseDataList; state 1 carries a single contract in the extras.
        if (resultCode == 1 && data != null && data.getExtras() != null) {// 已选中合约
            Bundle reData = data.getExtras();
            int state = reData.getInt("also_assi_back_index");
            if (state == 0) {
                try {
                    List<Hashtable<String, String>> chooseDataList = MarginDirectEntrust.chooseDataList;
                    if (chooseDataList == null || chooseDataList.size() == 0)
                        return;
                    mOrder_number = "";
                    str1990 = "";
                    mAlsoGoListBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    mAlsoGoListBtn.setSingleLine(true);
                    String str = "合约号：";
                    //需还款合计
                    String str2 = "0";
                    int i = 0;
                    for (; ; ) {
                        if (i < chooseDataList.size()) {
                            String flag = DzhConstCustom.getFlag() == 8613 ? "1611" : "1463";
                            // The running total is rounded half-up to two places after each
                            // addition, so "100.005" plus "50" gives "150.01". Flag 8613 reads the
                            // amount from 1611, and every other flag reads it from 1463.
                            str2 = Functions.add(str2, Functions.nonNull(chooseDataList.get(i).get(flag))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            if (DzhConstCustom.getFlag() == 8626) {
                                str += Functions.nonNull(chooseDataList.get(i).get("1911"));
                                mOrder_number = mOrder_number + Functions.nonNull(chooseDataList.get(i).get("1911"));
                            } else {
                                str += Functions.nonNull(chooseDataList.get(i).get("1042"));
                                mOrder_number = mOrder_number + Functions.nonNull(chooseDataList.get(i).get("1042"));
                            }
                            str1990 = str1990 + Functions.nonNull(chooseDataList.get(i).get("1990"));
                            // Separators go only between entries. Rows with 1042 "A1","A2" and
                            // 1990 "s1","s2" give "合约号：A1,A2", mOrder_number "A1,A2" and str1990
                            // "s1,s2".
                            if (i != chooseDataList.size() - 1) {
                                mOrder_number = mOrder_number + ",";
                                str1990 = str1990 + ",";
                                str = str + ",";
                            }
                        } else break;
                        i++;
                    }
                    mAlsoGoListBtn.setText(str);
                    if (!str2.equals("0")) {
                        mNeedRepay = str2;
                    } else {
                        mNeedRepay = "";
                    }


                } catch (Exception e) {
                    // If building the summary fails, the amount display is left unchanged.
                    return;
                }
                mTvXh.setText(mNeedRepay);
            } else if (state == 1) {
                // These fields are static, so they outlive this fragment; onResume and
                // getAlsoSerialNum callers read them.
                mAlsoContractNum = reData.getString("alsocontractnum_repayment");
                mAlsoSerialNum = reData.getString("alsoserialnum_repayment");
                mAlsoAssiNeed = reData.getString("aslsosssineed_repayment");
                mCode = reData.getString("code_repayment");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //寻找view
        mRootView = inflater.inflate(R.layout.trade_entrust, container, false);
        // Views are found first, then listeners, data, keyboards and view state are set up. The
        // first query is sent only after all of that.
        findViews();
        registerListener();
        initData();
        initKeyboard();
        initViewsState();
        // qqcx
        if (type == 4) {
            sendQqcx(true);
            //数量管家
        } else if (type == 5) {
            sendXhCount();
            // Only these two flags allow choosing several contracts for type 5.
            if (DzhConstCustom.getFlag() == 8626 || DzhConstCustom.getFlag() == 8651) {
                isMultipleChoice = true;
            }
        } else {
            // A special-flag sell queries the special holdings instead of the normal ones.
            if (type == 3 && special_flag) {
                sendSpecialHoldingStock(true);
            } else {
                sendHoldingStock(true, true);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the stop flag and drops the thread reference; nothing else is done to the thread
        // here.
        isStopPriceTask = true;
        mPriceheartThread = null;
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取合约号
        if (mAlsoGoListBtn != null && !TextUtils.isEmpty(mAlsoContractNum)) {
            mAlsoGoListBtn.setText("合约号:" + mAlsoContractNum);
            if (DzhConstCustom.getFlag() == 8621) {
                if (type == 5) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您卖券所得款大于本笔合约的需还款额，偿还本笔合约后的剩余卖出款项将按系统默认顺序偿其他还未了结合约，请知晓！");
                } else if (type == 4) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您买入成交数量大于本笔合约的需还款额，偿还本笔合约后的剩余数量将按系统默认顺序偿其他还未了结合约，请知晓！");
                }
            }
        }
        // A preset static code fills the search box only for type 4, with the cursor placed at its
        // end.
        if (sCode != null && !sCode.equals("") && type == 4) {
            mTradeStockFuzzyQueryView.setStockCode(sCode);
            mTradeStockFuzzyQueryView.setEtSelection(sCode.length());
        }

        if (!TextUtils.isEmpty(mAlsoAssiNeed)) {
            mTvXh.setText(mAlsoAssiNeed);
        }
        //投资者适当性
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
            if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open keyboard, checking the quantity keyboard before the code
        // keyboard. The activity is finished only when neither is shown.
        if (mKeyboard != null && mKeyboard.isShow()) {
            mKeyboard.hideKeyboard();
            return;
        } else if (codeKeyboard != null && codeKeyboard.isShow()) {
            codeKeyboard.hideKeyboard();
            return;
        }
        getActivity().finish();
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info, boolean consistent) {
        // When the selected item matches the current one, the form is cleared before reloading.
        if (consistent)
            clean();
        mCode = Functions.getRealCode(info.getCode());
        // The market prefix is taken only when the code is longer than two characters; otherwise
        // the previous mMarketCode stays.
        if (info.getCode().length() > 2) {
            mMarketCode = info.getCode().substring(0, 2);
        }
        sendHqFromWt();

        //投资者适当性
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String code) {
        mCode = code;
        // No quote is fetched here when the market comes only from the market server.
        if (!isMarketOnlyMarketServer)
            sendHqFromWt();

        //投资者适当性
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        //清空
        clearDataWithoutCode();

        //投资者适当性
        ApproriatenessManager.getInstance().clearData();
    }

    public void send(String code) {
        // Resets the resolved code before the new lookup, and upper-cases the input before it is
        // sent.
        realcode = null;
        WrapRequest request = new WrapRequest(2939);
        mInputCode = code.toUpperCase();
        request.writeString(mInputCode);
        this.request = new NioRequest(request);
        this.request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.request);
        getLoadingDialog().show();
    }

    /**
     * 发送委托；holder 不为空时按其表头字段重新提交
     */
    public void sendEntrust(DataHolder holder, String field6225) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // A fresh order needs the code and both account fields, while a resubmission takes every
        // field from holder.
        if (holder == null && (mCode == null || account == null || account_type == null)) {
            return;
        }
        // Marks this as an order submission, so netException warns the user to check the order
        // query. A failure of any other request gets no such prompt.
        mCurrAction = 1;
        HashMap<String, String> map = new HashMap<>();
        if (holder == null) {
            String market;
            if (type == 0 || type == 1) {
                String operation = "";
                if (type == 0) {
                    operation = "0";
                } else if (type == 1) {
                    operation = "1";
                }
                // Position 0 is limit price. Other positions send the mode id in 1213 and no
                // price.
                if (mIsSupportMarketPriceTrade && mSpWtfs.getSelectedItemPosition() != 0) {
                    //市价委托方式
                    String delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mSpWtfs.getSelectedItemPosition()];
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1029", "1");
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1213", delegatePriceMode);
                } else {
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1029", "1");
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1041", mEtPrice.getText().toString());
                }
                if (field6225 != null) {
                    map.put("6225", field6225);
                }
            } else if (type == 2 || type == 3 || type == 5 || type == 4) {
                String operation;
                if (type == 2) {
                    operation = "1";
                } else if (type == 3) {
                    operation = "2";
                } else if (type == 5) {
                    operation = "3";
                } else if (type == 4) {
                    operation = "4";
                } else {
                    operation = "";
                }
                String serialNum = Functions.nonNull(getAlsoSerialNum());
                // Type 3 always sends a price, whatever mode is selected.
                if (mIsSupportMarketPriceTrade && mSpWtfs.getSelectedItemPosition() != 0 && type != 3) {
                    //市价委托方式
                    String delegatePriceMode = TradeHelper.getMarketPriceIdsForAccountType(account_type)[mSpWtfs.getSelectedItemPosition()];
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1213", delegatePriceMode);
                    map.put("1221", serialNum);
                } else {
                    map.put("1026", operation);
                    map.put("1021", account_type);
                    map.put("1019", account);
                    market = this.market;
                    map.put("1003", market == null ? "0" : market);
                    map.put("1036", mCode);
                    map.put("1040", mEtCount.getText().toString());
                    map.put("1041", mEtPrice.getText().toString());
                    map.put("1221", serialNum);
                    //多选合约
                    if (isMultipleChoice && mAlsoState == -2) {
                        List<Hashtable<String, String>> chooseDataList = MarginDirectEntrust.chooseDataList;
                        if (chooseDataList != null) {
                            if (chooseDataList.size() == 1) {
                                map.put("1221", str1990);
                            } else if (MarginDirectEntrust.chooseDataList.size() > 1) {
                                // With several contracts chosen, the joined serial numbers go in
                                // 1990 with an extra trailing comma and 1221 is sent empty, so
                                // "s1,s2" is sent as "s1,s2,". A single contract puts its serial
                                // number in 1221 instead.
                                map.put("1990", str1990 + ",");
                                map.put("1221", "");
                            }
                        }
                    }
                }
                // 6225 is attached only for types 0 to 3.
                if (field6225 != null) {
                    if (type == 2 || type == 3) {
                        map.put("6225", field6225);
                    }
                }
            }
            if (special_flag) {
                map.put("6207", "2");
            }
            // A new order sends 1396 "1" and 1515 "0", and a resubmission sends the reverse of
            // both.
            map.put("1396", "1");
            map.put("1515", "0");
        } else {
            Hashtable head = holder.getHead();
            Enumeration keys = head.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // Under flag 8627, 1016 is skipped in this loop and added back below only when it
                // is non-empty, so an empty 1016 is never sent.
                if (key.equals("1016") && DzhConstCustom.getFlag() == 8627) {
                    continue;
                }
                map.put(key, (String) head.get(key));
            }
            if (DzhConstCustom.getFlag() == 8627 && !TextUtils.isEmpty((String) head.get("1016"))) {
                map.put("1016", (String) head.get("1016"));
            }
            map.put("1396", "0");
            map.put("1515", "1");
        }
        ((MarginCommonEntrustContract.Presenter) presenter).sendEntrust(type, map);
    }
}
