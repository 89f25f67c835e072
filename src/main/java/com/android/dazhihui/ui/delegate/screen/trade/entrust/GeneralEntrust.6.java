package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import java.util.ArrayList;

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener
        , TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, TradeEntrustContract.View, ThreeTradeEntrustContract.View {

    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }

    private boolean isLarge;
    private EditText mEtPrice, mEtCount;
    private ImageView mImgPriceUp, mImgPriceDown, iv_trade_help;
    private Button mBtnEntrust, btnAll, btnHalf, btnThree, btnFour;
    private int type;
    private LinearLayout mLlUlpXX, mLlUlpSX, mLlZt, mLlDt;
    private int dw;
    private int priceDotNum = 3;

    private ImageView ivNumUp, ivNumDown;
    private Button btnClear, btnTradeType;

    private LinearLayout llMinChart, llBuySell, llCapital, llSelf;
    private BuySellFiveWidget buySellFiveWidget;

    private int mTradeType;

    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private DropDownEditTextView mSpAccount, mSpWtfs;

    public TradeNioRequest tradeNioRequest;

    private void registerListener() {
        MyOnClickListener clickListener = new MyOnClickListener();

        mBtnEntrust.setOnClickListener(clickListener);
        mImgPriceUp.setOnClickListener(clickListener);
        ivNumUp.setOnClickListener(clickListener);
        ivNumDown.setOnClickListener(clickListener);
        llCapital.setOnClickListener(clickListener);
        llSelf.setOnClickListener(clickListener);
        // The buy/sell, chart and clear views only get listeners on large layouts when mTradeType
        // is not 1. Otherwise, taps on them do nothing.
        if (isLarge && mTradeType != 1) {
            llBuySell.setOnClickListener(clickListener);
            llMinChart.setOnClickListener(clickListener);
            btnClear.setOnClickListener(clickListener);
        }

        mImgPriceDown.setOnClickListener(clickListener);
        mLlDt.setOnClickListener(clickListener);
        mLlZt.setOnClickListener(clickListener);
        mLlUlpXX.setOnClickListener(clickListener);
        mLlUlpSX.setOnClickListener(clickListener);
        iv_trade_help.setOnClickListener(clickListener);

        buySellFiveWidget.setClickListener(v -> onBuySellFiveClick(v));
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);

        btnTradeType.setOnClickListener(v -> tradeStockNature(v));
        btnAll.setOnClickListener(v -> tradeStockAll(v));
        btnHalf.setOnClickListener(v -> tradeStockHalf(v));
        btnThree.setOnClickListener(v -> tradeStockThree(v));
        btnFour.setOnClickListener(v -> tradeStockFour(v));
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String title, int newIndex) {
                // A null title means there is no real selection, so the account and queries stay
                // unchanged.
                if (title == null) {
                    return;
                }
                // Account type and account come from columns 0 and 1 of the same STOCK_ACCOUNTS
                // row. Both must be set before sendAvailNumberQuantity so that the query uses the
                // new account.
                setAccountType(GeneralEntrust.this, TradeHelper.STOCK_ACCOUNTS[newIndex][0]);
                setAccount(GeneralEntrust.this, TradeHelper.STOCK_ACCOUNTS[newIndex][1]);
                sendAvailNumberQuantity();
                if (isSupportMarketPriceTradeOf(GeneralEntrust.this)) {

                    // The market-price choices depend on the account type, so the list is rebuilt
                    // and reset to its first entry after every account change.
                    String[] tempFuncNames = TradeHelper.getMarketPriceNamesExceptXianForAccountType(getAccountTypeOf(GeneralEntrust.this), getMarket(GeneralEntrust.this));
                    ArrayList<String> listMarketPrice = new ArrayList<>();
                    for (int i = 0; i < tempFuncNames.length; i++) {
                        listMarketPrice.add(tempFuncNames[i]);
                    }
                    getSpWtfs(GeneralEntrust.this).setDropDownListData(listMarketPrice, 0, false);
                }
            }
        });
        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String title, int newIndex) {
                if (title == null) {
                    return;
                }
                // A change of order method only clears and re-requests the available quantity when
                // type is 0.
                if (getType(GeneralEntrust.this) == 0) {
                    priceChangeClearAvaNumOf(GeneralEntrust.this);
                    sendCount();
                }
            }
        });
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getMinChartController(GeneralEntrust.this) != null) {
                    getMinChartController(GeneralEntrust.this).smoothHide();
                }
                if (getCodeKeyboard(GeneralEntrust.this) != null) {
                    getCodeKeyboard(GeneralEntrust.this).showKeyboard();
                    // Binds the custom code keyboard to this field, so its keys type into the
                    // stock code.
                    getCodeKeyboard(GeneralEntrust.this).setEditText(getTradeStockFuzzyQueryView(GeneralEntrust.this).getmEtCode());
                }
                getTradeStockFuzzyQueryView(GeneralEntrust.this).getmEtCode().requestFocus();
                // Returning false lets the EditText still handle the touch itself, for example
                // cursor placement.
                return false;
            }
        });
        mTradeStockFuzzyQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboard(GeneralEntrust.this) != null) {
                        getCodeKeyboard(GeneralEntrust.this).setEditText(getTradeStockFuzzyQueryView(GeneralEntrust.this).getmEtCode());
                    }
                    if (getMinChartController(GeneralEntrust.this) != null) {
                        getMinChartController(GeneralEntrust.this).smoothHide();
                    }
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                } else {
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                }
            }
        });

        if (DzhConstCustom.getFlag() == 8678) {
            // Price input: at most five digits before the dot and the allowed number of decimals after it
            mEtPrice.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The filter only sees the text before the edit. dstart is the insertion
                    // index. Returning "" drops the typed characters, and returning null accepts
                    // them.
                    int dotPosition = dest.toString().indexOf(".");
                    if (dotPosition >= 0) {
                        // The dot already sits at index 5 or later, so the integer part is full.
                        // Any insertion in front of it is refused. For example, with "12345.6",
                        // typing at index 2 is dropped.
                        if (dstart < 5) {
                            if (dotPosition >= 5) {
                                return "";
                            }
                        } else {
                            if (dstart >= 5) {
                                // Counts the characters from the dot to the end, including the
                                // dot. With priceDotNum 3 and "12345.678", that is 9 - 5 = 4,
                                // which is at least 3 + 1, so a fourth decimal is refused.
                                // priceDotNum is set by resetPricePicByDw or
                                // resetPricePicByAppointDw.
                                if ((dest.length() - dotPosition) >= (getPriceDotNum(GeneralEntrust.this) + 1)) {
                                    return "";
                                }
                            }

                        }
                    } else {
                        // With no dot, the text is at most five characters long. At index 5, only
                        // a single "." is accepted.
                        if (dstart == 5) {
                            if (!source.equals(".")) {

                                return "";
                            }
                        }
                    }

                    return null;
                }
            }});
        }
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener((v, event) -> onPriceTouch(v, event));
        mEtPrice.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(v, hasFocus));
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit price is only tracked for non-market orders. Empty text and the "--"
                // placeholder both clear it to null.
                if (!isMarketOrderOf(GeneralEntrust.this)) {
                    String strPrice = getPriceEditText(GeneralEntrust.this).getText().toString();
                    if (TextUtils.isEmpty(strPrice) || strPrice.equals("--")) {
                        setLimitOrderPrice(GeneralEntrust.this, null);
                    } else {
                        setLimitOrderPrice(GeneralEntrust.this, strPrice);
                    }
                }
                invokeUpdateQjView(GeneralEntrust.this);
                // When the stock is a debt repo and the new bond business is on, the amount line
                // is left to the count watcher. That watcher shows it as a face value.
                if (!checkDebtRepoStock(GeneralEntrust.this) || !TradeHelper.isSuooprtNewBondBusiness()) {
                    // The amount is hidden until both price and count hold something other than a
                    // lone dot.
                    if (s.length() == 0 || s.toString().equals(".") || getEtCount(GeneralEntrust.this).length() == 0) {
                        getTvToRmb(GeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String str = null;
                        if (StockHelper.isNewBond(getStockType(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                            // For a new bond quoted as a net price, the amount uses the full price
                            // instead of the typed price.
                            if (checkNetPrice(GeneralEntrust.this)) {
                                str = Functions.keepDataDec(calcRmb(GeneralEntrust.this, fullPriceOf(GeneralEntrust.this), getEtCount(GeneralEntrust.this).getText().toString()).toString(), 0);
                            } else {
                                str = Functions.keepDataDec(calcRmb(GeneralEntrust.this, s.toString(), getEtCount(GeneralEntrust.this).getText().toString()).toString(), 0);
                            }
                        } else {
                            if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(getCurStkVo(GeneralEntrust.this))) {
                                str = calcRmb(GeneralEntrust.this, s.toString(), getEtCount(GeneralEntrust.this).getText().toString()).toString();
                            } else {
                                str = calcRmb(GeneralEntrust.this, s.toString(), getEtCount(GeneralEntrust.this).getText().toString()).toString();
                            }
                        }
                        getTvToRmb(GeneralEntrust.this).setVisibility(View.VISIBLE);
                        getTvToRmb(GeneralEntrust.this).setText("¥" + str);
                    }
                }
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    // The security policy is told about price edits only when real content is
                    // present, not when the field is empty or shows "--".
                    if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
                        SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
                    }
                }

                // The first update only requests the count. Later edits restart the
                // available-quantity polling when type is 0.
                if (isFirstUpdate(GeneralEntrust.this)) {
                    sendCount();
                } else {
                    if (getType(GeneralEntrust.this) == 0) {
                        priceChangeClearAvaNumOf(GeneralEntrust.this);
                        // A price that parses to zero shows zero available. It returns before the
                        // heartbeat is restarted, so no query runs for it.
                        if (Functions.parseDouble(s.toString()) == 0) {
                            getKeyboard(GeneralEntrust.this).setAvailableNumber(0);
                            return;
                        }
                        // Resetting numcount and setting numgo starts a fresh round of
                        // available-quantity requests for the new price.
                        getPriceheartThread(GeneralEntrust.this).numcount = 0;
                        getPriceheartThread(GeneralEntrust.this).numgo = true;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 || getPriceEditText(GeneralEntrust.this).length() == 0 || getPriceEditText(GeneralEntrust.this).getText().toString().equals(".")) {
                    getTvToRmb(GeneralEntrust.this).setVisibility(View.INVISIBLE);
                } else {
                    String str = null;
                    // Debt repo amounts come from the count alone. With the new bond business
                    // enabled, the result is labelled as face value ("元面额").
                    if(checkDebtRepoStock(GeneralEntrust.this)) {
                        if (TradeHelper.isSuooprtNewBondBusiness()) {
                            str = calcRmbOf(GeneralEntrust.this, s.toString()).toString() + "元面额";
                        } else {
                            str = calcRmbOf(GeneralEntrust.this, s.toString()).toString();
                        }
                    } else {
                        if (StockHelper.isNewBond(getStockType(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
                            if(checkNetPrice(GeneralEntrust.this)){
                                str = Functions.keepDataDec(calcRmb(GeneralEntrust.this,fullPriceOf(GeneralEntrust.this),getEtCount(GeneralEntrust.this).getText().toString()).toString(),0);
                            }else {
                                str = Functions.keepDataDec(calcRmb(GeneralEntrust.this,getPriceEditText(GeneralEntrust.this).getText().toString(),s.toString()).toString(), 0);
                            }
                        } else {
                            if(DzhConstCustom.isSupportConvertibleBondNewRule()&&StockHelper.isSHOrSZConvertibleBond(getCurStkVo(GeneralEntrust.this))){
                                str = calcRmb(GeneralEntrust.this,getPriceEditText(GeneralEntrust.this).getText().toString(),s.toString()).toString();
                            }else {
                                str = calcRmb(GeneralEntrust.this,getPriceEditText(GeneralEntrust.this).getText().toString(),s.toString()).toString();
                            }
                        }
                    }
                    getTvToRmb(GeneralEntrust.this).setVisibility(View.VISIBLE);
                    getTvToRmb(GeneralEntrust.this).setText("¥" + str);

                }
                // This check runs after the amount text is set, so market orders never show an
                // amount, whatever was computed above.
                if (isMarketOrderOf(GeneralEntrust.this)) {
                    getTvToRmb(GeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (DzhConstCustom.getFlag() == 8678) {
            setInputType(mEtCount);
            // With this flag, the touch is also passed on to the EditText, because the listener
            // returns false.
            mEtCount.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (getMinChartController(GeneralEntrust.this) != null) {
                        getMinChartController(GeneralEntrust.this).smoothHide();
                    }
                    getKeyboard(GeneralEntrust.this).showKeyboard();
                    getEtCount(GeneralEntrust.this).requestFocus();
                    return false;
                }
            });
        } else {
            // Returning true consumes the touch, so the EditText's own touch handling is skipped.
            // Focus is therefore requested explicitly here.
            mEtCount.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (getMinChartController(GeneralEntrust.this) != null) {
                        getMinChartController(GeneralEntrust.this).smoothHide();
                    }
                    getKeyboard(GeneralEntrust.this).showKeyboard();
                    getEtCount(GeneralEntrust.this).requestFocus();
                    return true;
                }
            });
        }
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one custom keyboard is shown at a time. Focus on the count hides the code
                // keyboard and shows the number keyboard, and losing focus hides the number
                // keyboard again.
                if (hasFocus) {
                    if (getCodeKeyboard(GeneralEntrust.this) != null) {
                        getCodeKeyboard(GeneralEntrust.this).hideKeyboard();
                    }
                    getKeyboard(GeneralEntrust.this).showKeyboard();
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusOn(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                } else {
                    getKeyboard(GeneralEntrust.this).hideKeyboard();
                    if (DzhConstCustom.isSupportSercrityPolicy()) {
                        SecurityPolicyManager.getInstance().editTextFocusDismissed(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }
        });
    }

    // Keeps the content no taller than 10/17 of its width
    private void resetContentHeight(ViewGroup viewGroup) {
        // Runs after layout so that getWidth() and getHeight() hold measured sizes. Width 0 means
        // the view is not laid out yet, and it is skipped to avoid dividing by zero.
        viewGroup.post(() -> {
            int width = viewGroup.getWidth();
            if (width > 0) {
                float percent = (float) viewGroup.getHeight() / viewGroup.getWidth();
                // The view is only ever shortened, never made taller. For example, a width of 340
                // gives a height cap of 340 / 17 * 10 = 200.
                if (percent > 10f / 17f) {
                    ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                    params.height = (int) (viewGroup.getWidth() / 17f * 10);
                    viewGroup.setLayoutParams(params);
                }
            }
        });
    }

    private void resetPricePicByAppointDw(AppointDW appointDW, int priceDotNum) {
        // The decimal count comes from the caller whatever appointDW is. The enum only chooses the
        // step icons.
        this.priceDotNum = priceDotNum;
        // Red icons are used when type is 0 and blue icons for any other type. A value outside
        // these cases leaves the icons as they were.
        if (type == 0) {
            switch (appointDW) {
                case DW005:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                    break;
                case DW01:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                    break;
                case DW001:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                    break;
                case DW0001:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                    break;

            }
        } else {
            switch (appointDW) {
                case DW005:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    break;
                case DW01:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                    break;
                case DW001:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    break;
                case DW0001:
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                    break;

            }
        }
    }

    private void resetPricePicByDw() {
        if (type == 0) {
            // dw 4 and 3 both allow three decimals in the price filter. Every other dw value falls
            // back to two.
            if(dw==4){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            }else if(dw==3){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
            }else {
                priceDotNum = 2;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            }
        } else {
            if(dw==4){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            }else if(dw==3){
                priceDotNum = 3;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
            }else {
                priceDotNum = 2;
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }
}
