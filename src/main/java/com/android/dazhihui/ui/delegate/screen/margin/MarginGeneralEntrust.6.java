package com.android.dazhihui.ui.delegate.screen.margin;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import java.util.ArrayList;

/**
 * 融资融券委托
 */
public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    /**
     * 交易品种选择
     */
    private Button btnTradeType;
    /**
     * 五档选择
     */
    private BuySellFiveWidget buySellFiveWidget;

    private LinearLayout mLlUlpXX;
    private LinearLayout mLlUlpSX;

    private Button btnAll;
    private Button btnThree;
    /**
     * 1/2按钮
     */
    private Button btnHalf;
    private Button btnFour;

    /**
     * 证券帐号输入框
     */
    private DropDownEditTextView mSpAccount;
    /**
     * 委托方式输入框
     */
    private DropDownEditTextView mSpWtfs;
    /**
     * 资产点击布局
     */
    private LinearLayout llCapital;
    private LinearLayout llSelf;

    /**
     * 代码 代码名称输入框
     */
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private LinearLayout llMinChart;
    /**
     * Decides whether the buy/sell area, the minute chart area and the clear button get click
     * listeners.
     */
    private boolean isLarge;

    /**
     * 价格加减
     */
    private ImageView mImgPriceUp;
    private ImageView mImgPriceDown;
    /**
     * 委托价格输入框
     */
    private EditText mEtPrice;
    /**
     * 数量加减按钮
     */
    private ImageView ivNumUp;
    private ImageView ivNumDown;
    /**
     * 委托数量输入框
     */
    private EditText mEtCount;
    private TextView tvQydq;

    private LinearLayout llBuySell;
    private Button btnClear;


    /**
     * 委托按钮
     */
    private Button mBtnEntrust;

    private LinearLayout mLlRqmcTips;
    private LinearLayout mLlDt;
    private LinearLayout mLlZt;

    private ImageView iv_trade_help;


    /**
     * 注册点击事件监听
     */
    private void registerListener() {
        // One listener instance is shared by all the plain click views below.
        MyOnClickListener listener = new MyOnClickListener();
        /******************************** 公共监听 **********************************/
        tvQydq.setOnClickListener(listener);
        mLlRqmcTips.setOnClickListener(listener);
        mBtnEntrust.setOnClickListener(listener);
        mImgPriceUp.setOnClickListener(listener);
        mImgPriceDown.setOnClickListener(listener);
        ivNumUp.setOnClickListener(listener);
        ivNumDown.setOnClickListener(listener);

        llCapital.setOnClickListener(listener);
        llSelf.setOnClickListener(listener);

        // These three views get listeners only when isLarge is true.
        if (isLarge) {
            llBuySell.setOnClickListener(listener);
            llMinChart.setOnClickListener(listener);
            btnClear.setOnClickListener(listener);
        }
        mLlDt.setOnClickListener(listener);
        mLlZt.setOnClickListener(listener);
        mLlUlpXX.setOnClickListener(listener);
        mLlUlpSX.setOnClickListener(listener);
        iv_trade_help.setOnClickListener(listener);

        // 五档选择监听
        buySellFiveWidget.setClickListener(view -> onBuySellFiveClick(view));
        // 代码输入事件监听
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        // 可交易品种选择监听
        btnTradeType.setOnClickListener(view -> onTradeTypeClick(view));
        // 全部点击
        btnAll.setOnClickListener(view -> onAllClick(view));
        // 50%点击
        btnHalf.setOnClickListener(view -> onHalfClick(view));
        btnThree.setOnClickListener(view -> onThreeClick(view));
        btnFour.setOnClickListener(view -> onFourClick(view));
        // 帐号部分选中改变
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                // A null value leaves the account and entrust method unchanged.
                if (value == null) {
                    return;
                }
                // Column 0 of the account row is the account type and column 1 is the account. The
                // type must be set before the market price names are read below, because that
                // lookup uses it.
                MarginGeneralEntrust.setAccountType(MarginGeneralEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][0]);
                MarginGeneralEntrust.setAccount(MarginGeneralEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][1]);
                // 市价委托方式跟帐户类型和市场有关
                if (!MarginGeneralEntrust.isSupportMarketPriceTrade(MarginGeneralEntrust.this)) {
                    return;
                }
                String[] msgs = TradeHelper.getMarketPriceNamesExceptXianForAccountType(
                        MarginGeneralEntrust.getAccountType(MarginGeneralEntrust.this),
                        MarginGeneralEntrust.getMarket(MarginGeneralEntrust.this));
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < msgs.length; i++) {
                    list.add(msgs[i]);
                }
                // The list is rebuilt with index 0 selected, and the current position is reset to
                // match. An index from the old list must not carry over to the new one.
                MarginGeneralEntrust.getSpWtfs(MarginGeneralEntrust.this).setDropDownListData(list, 0, false);
                // 重置当前委托方式
                MarginGeneralEntrust.setCurPosition(MarginGeneralEntrust.this, 0);
            }
        });
        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                // The position is stored before the null check, so the current position changes
                // even when the value is null.
                MarginGeneralEntrust.setCurPosition(MarginGeneralEntrust.this, position);
                if (value == null) {
                    return;
                }
                // 部分交易类型下切换委托方式后需要重新获取可委托数量
                if (MarginGeneralEntrust.getType(MarginGeneralEntrust.this) != 3 &&
                        MarginGeneralEntrust.getType(MarginGeneralEntrust.this) != 5 &&
                        MarginGeneralEntrust.getType(MarginGeneralEntrust.this) != 1 &&
                        (MarginGeneralEntrust.getType(MarginGeneralEntrust.this) == 0
                                || MarginGeneralEntrust.getType(MarginGeneralEntrust.this) == 2
                                || MarginGeneralEntrust.getType(MarginGeneralEntrust.this) == 4) &&
                        DzhConstCustom.isSupportMarketPriceGetCount()) {
                    // Clear the old available quantity before re-querying, so the stale count is
                    // not shown for the new entrust method.
                    MarginGeneralEntrust.callPriceChangeClearAvaNum(MarginGeneralEntrust.this);
                    sendCount();
                }
            }
        });
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the code field hides the minute chart. It then shows the code keyboard
                // and binds it to the code field before requesting focus.
                if (null != getMinChartController(MarginGeneralEntrust.this)) {
                    getMinChartController(MarginGeneralEntrust.this).smoothHide();
                }
                if (getCodeKeyboard(MarginGeneralEntrust.this) != null) {
                    getCodeKeyboard(MarginGeneralEntrust.this).showKeyboard();
                    getCodeKeyboard(MarginGeneralEntrust.this).setEditText(getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                }
                getStockQueryView(MarginGeneralEntrust.this).getmEtCode().requestFocus();
                // Returning false lets the EditText still handle the touch normally, for example
                // placing the cursor.
                return false;
            }
        });
        mTradeStockFuzzyQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The code keyboard is rebound here too, so that focus reached without a touch
                    // still types into the code field.
                    if (getCodeKeyboard(MarginGeneralEntrust.this) != null) {
                        getCodeKeyboard(MarginGeneralEntrust.this).setEditText(getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                    }
                    if (null != getMinChartController(MarginGeneralEntrust.this)) {
                        getMinChartController(MarginGeneralEntrust.this).smoothHide();
                    }
                    // 安全控件
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                } else {
                    // 安全控件
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                }
            }
        });
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener((v, event) -> onPriceTouch(v, event));
        mEtPrice.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(v, hasFocus));
        // 价格输入框编辑状态改变监听
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit price is tracked only for limit orders. Empty text or "--" is stored
                // as null, not as a string.
                if (!callIsMarketOrder(MarginGeneralEntrust.this)) {
                    String tempPrice = getEtPrice(MarginGeneralEntrust.this).getText().toString();
                    if (TextUtils.isEmpty(tempPrice) || tempPrice.equals("--")) {
                        setLimitOrderPrice(MarginGeneralEntrust.this, null);
                    } else {
                        setLimitOrderPrice(MarginGeneralEntrust.this, tempPrice);
                    }
                }
                // 如果支持3360新债逻辑
                if (MarginGeneralEntrust.callIsSupportNewBondRule(MarginGeneralEntrust.this)) {

                    // 更新起息日显示view
                    callUpdateQjView(MarginGeneralEntrust.this);

                    // 股票类型
                    int stockType = getStockType(MarginGeneralEntrust.this);
                    // For debt repo stocks under new bond business, a price change leaves the
                    // amount label as it is. The count watcher shows the face value from the count
                    // alone.
                    if (StockHelper.isDebtRepoStock(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                    } else {
                        // A lone "." or an empty count cannot give an amount, so the label is
                        // hidden instead.
                        if (s.length() == 0 || s.toString().equals(".")
                                || MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).length() == 0) {
                            MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                        } else {
                            String rmb;
                            // 新债
                            if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                                // When the interest start date comes from 3360, the stored limit
                                // price is used rather than the text just typed.
                                if (MarginGeneralEntrust.callIsGetQjFrom3360(MarginGeneralEntrust.this)) {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this,
                                            MarginGeneralEntrust.getLimitOrderPrice(MarginGeneralEntrust.this),
                                            MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).getText().toString()).toString(),0);
                                } else {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this, s.toString(),
                                            MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).getText().toString()).toString(),0);
                                }
                            } else {
                                rmb = MarginGeneralEntrust.callIsSupportConvertBondRule(MarginGeneralEntrust.this) &&
                                        StockHelper.isSHOrSZConvertibleBond(MarginGeneralEntrust.getCurStkVo(MarginGeneralEntrust.this)) ?
                                        //转换债的交易
                                        MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this, s.toString(),
                                                MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).getText().toString()).toString() :
                                        MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this, s.toString(),
                                                MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).getText().toString()).toString();
                            }
                            MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                            MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setText("¥" + rmb);
                        }
                    }
                } else {
                    if (s.length() == 0 || s.toString().equals(".")
                            || MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).length() == 0) {
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String rmb = MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this, s.toString(),
                                MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).getText().toString()).toString();
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setText("¥" + rmb);
                    }
                }

                // 市价交易隐藏约合人民币文字
                if (MarginGeneralEntrust.callIsMarketOrder(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }

                // 安全控件
                if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
                    SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
                }

                // 发送查询最大可买数量消息
                if (MarginGeneralEntrust.getIsFirst(MarginGeneralEntrust.this)) {
                    sendCount();
                } else {
                    // 部分交易类型下价格改变后重新获取可委托数量
                    if (getType(MarginGeneralEntrust.this) == 0 ||
                            getType(MarginGeneralEntrust.this) == 2 ||
                            getType(MarginGeneralEntrust.this) == 5 ||
                            getType(MarginGeneralEntrust.this) == 4 ||
                            getType(MarginGeneralEntrust.this) == 3) {
                        callPriceChangeClearAvaNum(MarginGeneralEntrust.this);
                        String mPrice = s.toString();
                        double pri = Functions.parseDouble(mPrice);

                        // A price that parses to 0 zeroes the keyboard's available number rather
                        // than querying. Otherwise the price heartbeat thread is re-armed with its
                        // counter reset to 0 and numgo set.
                        if (pri == 0) {
                            getKeyboard(MarginGeneralEntrust.this).setAvailableNumber(0);
                        } else {
                            MarginGeneralEntrust.getPriceheartThread(MarginGeneralEntrust.this).numcount = 0;
                            MarginGeneralEntrust.getPriceheartThread(MarginGeneralEntrust.this).numgo = true;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (MarginGeneralEntrust.callIsSupportNewBondRule(MarginGeneralEntrust.this)) {
                    // 根据输入数量，价格计算面额
                    if (s.length() == 0 || MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).length() == 0
                            || MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {

                        String rmb;
                        // 股票类型
                        int stockType = getStockType(MarginGeneralEntrust.this);
                        // For debt repo stocks the count is the face value, so the amount is
                        // worked out from the count alone. The text gets the "元面额" suffix after
                        // the "¥" prefix.
                        if (StockHelper.isDebtRepoStock(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                            // s 数量就是面额
                            rmb = MarginGeneralEntrust.callCalculateRmbSingle(MarginGeneralEntrust.this, s.toString()).toString() + "元面额";
                        } else {
                            if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) {
                                if (MarginGeneralEntrust.callIsGetQjFrom3360(MarginGeneralEntrust.this)) {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this,
                                            MarginGeneralEntrust.getLimitOrderPrice(MarginGeneralEntrust.this),
                                            MarginGeneralEntrust.getEtCount(MarginGeneralEntrust.this).getText().toString()).toString(),0);
                                } else {
                                    rmb = Functions.keepDataDec(MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this,
                                            MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).getText().toString(),
                                            s.toString()).toString(),0);
                                }
                            } else {
                                rmb = MarginGeneralEntrust.callIsSupportConvertBondRule(MarginGeneralEntrust.this) &&
                                        StockHelper.isSHOrSZConvertibleBond(MarginGeneralEntrust.getCurStkVo(MarginGeneralEntrust.this)) ?
                                        //转换债的交易
                                        MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this,
                                                MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).getText().toString(),
                                                s.toString()
                                        ).toString() :
                                        MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this,
                                                MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).getText().toString(),
                                                s.toString()
                                        ).toString();
                            }

                        }


                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setText("¥" + rmb);
                    }
                } else {
                    if (s.length() == 0 || MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).length() == 0
                            || MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String rmb = MarginGeneralEntrust.callCalculateRmbPair(MarginGeneralEntrust.this,
                                MarginGeneralEntrust.getEtPrice(MarginGeneralEntrust.this).getText().toString(),
                                s.toString()
                        ).toString();
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setText("¥" + rmb);
                    }
                }
                // 市价交易隐藏约合人民币文字
                if (MarginGeneralEntrust.callIsMarketOrder(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getTvToRmb(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                // 安全控件
                if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(s.toString())) {
                    SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtCount.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != getMinChartController(MarginGeneralEntrust.this)) {
                    getMinChartController(MarginGeneralEntrust.this).smoothHide();
                }
                if (getKeyboard(MarginGeneralEntrust.this) != null) {
                    // 显示软键盘,隐藏系统键盘
                    getKeyboard(MarginGeneralEntrust.this).showKeyboard();
                }
                getEtCount(MarginGeneralEntrust.this).requestFocus();
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run. Focus is requested by hand above instead.
                return true;
            }
        });
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The code keyboard is hidden before the number keyboard is shown, so only one
                    // custom keyboard is up at a time.
                    if (getCodeKeyboard(MarginGeneralEntrust.this) != null) {
                        getCodeKeyboard(MarginGeneralEntrust.this).hideKeyboard();
                    }
                    if (getKeyboard(MarginGeneralEntrust.this) != null) {
                        getKeyboard(MarginGeneralEntrust.this).showKeyboard();
                    }
                    // 安全控件
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                } else {
                    // 隐藏软键盘
                    if (getKeyboard(MarginGeneralEntrust.this) != null) {
                        getKeyboard(MarginGeneralEntrust.this).hideKeyboard();
                    }
                    // 安全控件，控件释放
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }
        });
    }

    // 高度超过宽度的 10/17 时，将高度限制为宽度的 10/17
    private void resetContentHeight(final ViewGroup layout) {
        layout.post(() -> {
            // Posted so it runs after layout, when the width and height are measured. The width >
            // 0 check skips an unmeasured view and avoids dividing by zero. 0.5882352941176471 is
            // 10/17. For example, width 680 and height 500 give a ratio of 0.735, so the height
            // becomes 680 / 17 * 10 = 400.
            if (layout.getWidth() > 0 && (float)layout.getHeight() / layout.getWidth() > 0.5882352941176471F) {
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // The int cast truncates. A width of 100 gives 58.82, which becomes 58, so the
                // result can sit just under 10/17.
                params.height = (int) (layout.getWidth() / 17F * 10F);
                layout.setLayoutParams(params);
            }
        });
    }
}
