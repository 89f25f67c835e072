package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Margin entrust screen. The field type picks the variant: 0, 2 and 4 are buy-side and show the
 * hint "买入价"; 1, 3 and 5 are sell-side. Most listeners reach private state through the static
 * accessors of the form getX(MarginCommonEntrust).
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        MarginCommonEntrustContract.View {

    private LayoutInflater mInflater;

    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private LinearLayout mLlSell5;
    private LinearLayout mLlSell4;
    private LinearLayout mLlSell3;
    private LinearLayout mLlSell2;
    private LinearLayout mLlSell1;
    private LinearLayout mLlBuy1;
    private LinearLayout mLlBuy2;
    private LinearLayout mLlBuy3;
    private LinearLayout mLlBuy4;
    private LinearLayout mLlBuy5;

    private EditText mEtCount;
    private EditText mEtPrice;
    private Button mBtnEntrust;
    private TextView mTvAvaNum;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private ListView mListView;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

    private String ava_num;
    private String mCode;
    private String mMarketCode;
    private boolean mFirstInitAlso;
    private int type;
    /**
     * 0 is the limit-price position of mSpWtfs.
     */
    private int mCurPosition = 0;
    /**
     * Unit text for the available quantity. Empty means the default "股".
     */
    private String str6203 = "";
    private boolean isStopPriceTask = true;
    private boolean special_flag;


    private TradeNioRequest request_special_holding = null;
    private TradeNioRequest request_holding = null;
    private TradeNioRequest request_qqcx = null;
    private void registerListener() {
        MyOnClickListener onClick = new MyOnClickListener();
        mBtnEntrust.setOnClickListener(onClick);
        mImgPriceUp.setOnClickListener(onClick);
        mImgPriceDown.setOnClickListener(onClick);
        mLlDt.setOnClickListener(onClick);
        mLlZt.setOnClickListener(onClick);
        mLlSell5.setOnClickListener(onClick);
        mLlSell4.setOnClickListener(onClick);
        mLlSell3.setOnClickListener(onClick);
        mLlSell2.setOnClickListener(onClick);
        mLlSell1.setOnClickListener(onClick);
        mLlBuy1.setOnClickListener(onClick);
        mLlBuy2.setOnClickListener(onClick);
        mLlBuy3.setOnClickListener(onClick);
        mLlBuy4.setOnClickListener(onClick);
        mLlBuy5.setOnClickListener(onClick);
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Column 4 of a stock-list row is the code, and only 6-character codes are
                // accepted. Column 9 holds the market code, read only for type 1.
                String code = ((String[]) getStockList(MarginCommonEntrust.this).get(position))[4];
                if (code != null && code.length() == 6) {
                    // Data tied to the old code is cleared first. Otherwise quotes and counts from
                    // the previous stock would stay on screen once the new code is set.
                    if(getCode(MarginCommonEntrust.this) != null){
                        clearDataWithoutCodeFor(MarginCommonEntrust.this);
                    }
                    if (getType(MarginCommonEntrust.this) == 1) {
                        setMarketCode(MarginCommonEntrust.this, ((String[]) getStockList(MarginCommonEntrust.this).get(position))[9]);
                    }
                    getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setStockCode(code);
                    getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setEtSelection(code.length());
                }
            }
        });
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                // A null value leaves the account code and account type unchanged.
                if (value == null) {
                    return;
                }
                // Row position of STOCK_ACCOUNTS gives the account code at [0] and the account
                // type at [1].
                setAccountCode(MarginCommonEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][0]);
                setAccountType(MarginCommonEntrust.this, TradeHelper.STOCK_ACCOUNTS[position][1]);
                if (!needsMarketPriceNames(MarginCommonEntrust.this)){
                    return;
                }
                String[] names = TradeHelper.getMarketPriceNamesForAccountType(getAccountType(MarginCommonEntrust.this));
                ArrayList<String> array = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    array.add(names[i]);
                }
                getSpAccount(MarginCommonEntrust.this).setDropDownListData(array, 0, true);
            }
        });
        mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

            @Override
            public void onItemChange(String value, int position) {
                // The position is recorded before the null check, so mCurPosition follows the
                // dropdown even when no value comes with the change.
                setCurPosition(MarginCommonEntrust.this, position);
                if (value == null) {
                    return;
                }
                // Position 0 is the limit-price mode, the only one where the price field, the step
                // arrows and the ten quote rows and limit rows can be used. Every other position
                // is a market-price mode and disables them.
                if (position == 0) {
                    getEtPrice(MarginCommonEntrust.this).setEnabled(true);
                    getEtPrice(MarginCommonEntrust.this).setHint(getType(MarginCommonEntrust.this) == 0 || getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 4 ? "买入价" : "卖出价");
                    getImgPriceUp(MarginCommonEntrust.this).setEnabled(true);
                    getImgPriceDown(MarginCommonEntrust.this).setEnabled(true);
                    getLlDt(MarginCommonEntrust.this).setEnabled(true);
                    getLlZt(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell5(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell4(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell3(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell2(MarginCommonEntrust.this).setEnabled(true);
                    getLlSell1(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy1(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy2(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy3(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy4(MarginCommonEntrust.this).setEnabled(true);
                    getLlBuy5(MarginCommonEntrust.this).setEnabled(true);
                    // A saved limit price is restored as it is, and no count request is sent. With
                    // no saved price the available count is requested. Under flag 8647 that
                    // request is skipped while isFirst is still true.
                    if (getLimitOrderPrice(MarginCommonEntrust.this) == null) {
                        if (DzhConstCustom.getFlag() != 8647) {
                            sendCount();
                        } else if (!isFirst(MarginCommonEntrust.this)) {
                            sendCount();
                        }
                    } else {
                        getEtPrice(MarginCommonEntrust.this).setText(getLimitOrderPrice(MarginCommonEntrust.this));
                    }
                } else {
                    // Save the typed limit price before the field is cleared, so switching back to
                    // position 0 can put it back. Empty text and the "--" placeholder are not
                    // saved, so an earlier saved price survives.
                    String limitOrderPrice = getEtPrice(MarginCommonEntrust.this).getText().toString();
                    if (limitOrderPrice != null && !limitOrderPrice.equals("") && !limitOrderPrice
                            .equals("--")) {
                        setLimitOrderPrice(MarginCommonEntrust.this, limitOrderPrice);
                    }
                    getEtPrice(MarginCommonEntrust.this).setEnabled(false);
                    getEtPrice(MarginCommonEntrust.this).setText("");
                    getEtPrice(MarginCommonEntrust.this).setHint("市价委托");
                    // Sell-side types keep their shown available quantity under market price.
                    // Buy-side types refresh it only when market-price counting is supported, and
                    // show "--" otherwise.
                    if (getType(MarginCommonEntrust.this) == 3 || getType(MarginCommonEntrust.this) == 5 || getType(MarginCommonEntrust.this) == 1) {
                        // 卖出类委托不更新可用数量
                    } else if ((getType(MarginCommonEntrust.this) == 0 || getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 4)
                            && DzhConstCustom.isSupportMarketPriceGetCount()) {
                        sendCount();
                    } else {
                        getTvAvaNum(MarginCommonEntrust.this).setText("--");
                    }
                    getImgPriceUp(MarginCommonEntrust.this).setEnabled(false);
                    getImgPriceDown(MarginCommonEntrust.this).setEnabled(false);
                    getLlDt(MarginCommonEntrust.this).setEnabled(false);
                    getLlZt(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell5(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell4(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell3(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell2(MarginCommonEntrust.this).setEnabled(false);
                    getLlSell1(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy1(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy2(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy3(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy4(MarginCommonEntrust.this).setEnabled(false);
                    getLlBuy5(MarginCommonEntrust.this).setEnabled(false);
                }
            }
        });
        setInputType(mTradeStockFuzzyQueryView.getmEtCode());
        mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCodeKeyboard(MarginCommonEntrust.this) != null) {
                    getCodeKeyboard(MarginCommonEntrust.this).showKeyboard();
                    getCodeKeyboard(MarginCommonEntrust.this).setEditText(getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getmEtCode());
                }
                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getmEtCode().requestFocus();
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
        mTradeStockFuzzyQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getCodeKeyboard(MarginCommonEntrust.this) != null) {
                        getCodeKeyboard(MarginCommonEntrust.this).showKeyboard();
                        getCodeKeyboard(MarginCommonEntrust.this).setEditText(getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getmEtCode());
                    }
                }
            }

        });
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener((view, motionEvent) -> onPriceTouch(view, motionEvent));
        mEtPrice.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChange(v, hasFocus));
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The amount is shown only when both price and count are present. A lone "." is
                // not a number yet and is skipped.
                if (s.length() != 0 && !s.toString().equals(".") && getEtCount(MarginCommonEntrust.this).length() != 0) {
                    String result = computeAmount(MarginCommonEntrust.this, s.toString(),
                            getEtCount(MarginCommonEntrust.this).getText().toString()).toString();
                    // 显示折合金额
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.VISIBLE);
                    getTvToRmb(MarginCommonEntrust.this).setText("¥" + result);
                } else {
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.INVISIBLE);
                }
                // Until the first count arrives, every price edit asks for it again. After that,
                // price edits for every type except 1 restart the price heartbeat by resetting its
                // counter and setting numgo.
                if (isFirst(MarginCommonEntrust.this)) {
                    sendCount();
                } else if (getType(MarginCommonEntrust.this) == 0 || getType(MarginCommonEntrust.this) == 2 || getType(MarginCommonEntrust.this) == 5 || getType(MarginCommonEntrust.this) == 4 || getType(MarginCommonEntrust.this) == 3) {
                    getPriceheartThread(MarginCommonEntrust.this).numcount = 0;
                    getPriceheartThread(MarginCommonEntrust.this).numgo = true;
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
                // Same rule as the price watcher: with count 100 and price 10.5, "¥" plus the
                // result of computeAmount is shown. Editing the count never sends a count request.
                if (s.length() != 0 && getEtPrice(MarginCommonEntrust.this).length() != 0 && !getEtPrice(MarginCommonEntrust.this).getText()
                        .toString().equals(".")) {
                    String result = computeAmount(MarginCommonEntrust.this,
                            getEtPrice(MarginCommonEntrust.this).getText().toString(),
                            s.toString()).toString();
                    // 显示折合金额
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.VISIBLE);
                    getTvToRmb(MarginCommonEntrust.this).setText("¥" + result);
                } else {
                    getTvToRmb(MarginCommonEntrust.this).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCount.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getKeyboard(MarginCommonEntrust.this) != null) {
                    getKeyboard(MarginCommonEntrust.this).showKeyboard();
                }
                getEtCount(MarginCommonEntrust.this).requestFocus();
                // Returning true consumes the touch, so focus has to be requested here by hand.
                return true;
            }
        });
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one custom keyboard is shown at a time. The code keyboard is hidden when
                // the count field gains focus, and the count keyboard is hidden when it loses
                // focus.
                if (hasFocus) {
                    if (getCodeKeyboard(MarginCommonEntrust.this) != null) {
                        getCodeKeyboard(MarginCommonEntrust.this).hideKeyboard();
                    }
                    if (getKeyboard(MarginCommonEntrust.this) != null) {
                        getKeyboard(MarginCommonEntrust.this).showKeyboard();
                    }
                } else {
                    if (getKeyboard(MarginCommonEntrust.this) != null) {
                        getKeyboard(MarginCommonEntrust.this).hideKeyboard();
                    }
                }
            }
        });
    }

    /**
     * Setter that returns the value it stored, so a caller can set and test in one expression.
     */
    public static boolean setFirstInitAlso(MarginCommonEntrust entrust, boolean mFirstInitAlso) {
        entrust.mFirstInitAlso = mFirstInitAlso;
        return mFirstInitAlso;
    }

    public static boolean isStopPriceTask(MarginCommonEntrust entrust) {
        return entrust.isStopPriceTask;
    }

    /**
     * Without a login nothing is sent. The request is keyed on the current code.
     */
    private void send12154() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1036", mCode);
        map.put("1206","0");
        map.put("1277", "1");
        presenter.send12154(map);
    }


    /**
     * 持仓查询
     */
    private void sendHoldingStock(boolean showDialog, boolean bool) {

        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Filter fields are sent blank. checkRefreshFrequency runs after the request goes out,
        // using the caller's flag.
        DataHolder holder = TradeHelper.getDataHolder("12130")
                .setString("1019", "")
                .setString("1036", "")
                .setString("1206", "")
                .setString("1277", "");
        TradePack pack = new TradePack(holder.getData());
        request_holding = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_holding);
        sendRequest(request_holding, showDialog);

        checkRefreshFrequency(bool);
    }

    /**
     * 特殊持仓查询
     */
    private void sendSpecialHoldingStock(boolean showDialog) {

        // Unlike the other senders this one has no login check, so it sends whenever it is called.
        DataHolder holder = TradeHelper.getDataHolder("22016")
                .setString("6207", "2")
                .setString("2315", "0")
                .setString("9006", "")
                .setString("1972", "")
                .setString("1206", "")
                .setString("1277", "");
        TradePack pack = new TradePack(holder.getData());
        request_special_holding = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_special_holding);
        sendRequest(request_special_holding, showDialog);
    }

    /**
     * 按当前代码请求行情
     */
    private void sendHqFromWt() {
        // With no code selected there is nothing to quote, and no request is sent. The market code
        // may be null and goes through Functions.nonNull.
        String code = mCode;
        if (code == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        presenter.sendHqFromWt(Functions.nonNull(mMarketCode), code);
    }

    private void sendQqcx(boolean showDialog) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder;
        // special_flag switches the query between 12370 with 6207 set to "2" and 12028 with blank
        // 1019 and 1036 and 1026 set to "0".
        if (special_flag) {
            holder = TradeHelper.getDataHolder("12370");
            holder.setString("6207", "2");
        } else {
            holder = TradeHelper.getDataHolder("12028");
            holder.setString("1019", "").setString("1036", "")
                    .setString("1026", "0");
        }
        TradePack pack = new TradePack(holder.getData());
        request_qqcx = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_qqcx);
        sendRequest(request_qqcx, showDialog);
    }

    /**
     * 显示可用数量
     */
    private void setAvailNumberQuantity() {
        // The view is made visible for every type, but only types 0, 1, 2 and 3 set its text. For
        // 4 and 5 the earlier text stays.
        mTvAvaNum.setVisibility(View.VISIBLE);
        if (type == 1 || type == 3) {
            if (ava_num != null) {
                // The unit comes from str6203 when it is non-empty, otherwise "股". A null ava_num
                // shows "_" in place of the number, for example "可卖_股".
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可卖" + ava_num + str6203);
                } else {
                    mTvAvaNum.setText("可卖" + ava_num + "股");
                }
            } else {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可卖_" + str6203);
                } else {
                    mTvAvaNum.setText("可卖_股");
                }
            }
        } else if (type == 0) {
            if (ava_num != null) {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可买" + ava_num + str6203);
                } else {
                    mTvAvaNum.setText("可买" + ava_num + "股");
                }
            } else {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可买_" + str6203);
                } else {
                    mTvAvaNum.setText("可买_股");
                }
            }
        } else if (type == 2) {
            if (ava_num != null) {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可融" + ava_num + str6203);
                } else {
                    mTvAvaNum.setText("可融" + ava_num + "股");
                }
            } else {
                if (!TextUtils.isEmpty(str6203)) {
                    mTvAvaNum.setText("可融_" + str6203);
                } else {
                    mTvAvaNum.setText("可融_股");
                }
            }
        }
    }

    private void setInputType(EditText et) {
        // The code keyboards here are drawn by the app, so the system soft keyboard must stay
        // hidden while the field still takes input. On SDK 10 and below TYPE_NULL is the only way.
        // On later versions the window hides soft input, and each setter name is looked up by
        // reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            et.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Method method = null;
            try {
                method = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
            } catch (Exception e) {
                try {
                    method = EditText.class.getMethod("setSoftInputShownOnFocus",
                            boolean.class);
                } catch (NoSuchMethodException e1) {
                }
            }

            if (method != null) {
                // Both looked-up setters are public, so leaving accessible false does not block
                // invoke.
                method.setAccessible(false);
                try {
                    method.invoke(et, false);
                } catch (Exception e) {
                    // If the call fails, fall back to TYPE_NULL so the system keyboard still
                    // cannot appear.
                    et.setInputType(InputType.TYPE_NULL);
                }
            } else {
                et.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    /**
     * Same set-and-return form as setFirstInitAlso.
     */
    public static int setCurPosition(MarginCommonEntrust entrust, int mCurPosition) {
        entrust.mCurPosition = mCurPosition;
        return mCurPosition;
    }

    public static LayoutInflater getInflater(MarginCommonEntrust entrust) {
        return entrust.mInflater;
    }

    public static EditText getEtPrice(MarginCommonEntrust entrust) {
        return entrust.mEtPrice;
    }
}
