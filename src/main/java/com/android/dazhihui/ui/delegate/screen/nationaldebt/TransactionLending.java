/*
 * Activity screen for lending funds through a reverse repurchase order: the user gets a security
 * code, enters an annualized rate and a quantity, and confirms an order sent to the trade server.
 * With INLET_STOCK the security comes from the launching intent. With INLET_DIRECT a code field is
 * shown, and typing in it drives a suggestion list built from codeArr. A chosen code sends a trade
 * quote request; an accepted reply starts a five-second order book refresh and then a count
 * request that fills the dates, the available amount and unitMoney. Shared fields such as mCode,
 * type, unitMoney and account are set by these replies, and the fee, profit and step calculations
 * return early until unitMoney is positive.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.domain.NationalDebtStock;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 国债逆回购借出
 */
public class TransactionLending extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    //入口数据来源
    public final static int INLET_DIRECT = 0;
    /**
     * INLET_STOCK is the default read from the intent: the security arrives as a serialized
     * NationalDebtStock and the code field stays hidden. INLET_DIRECT lets the user type or pick a
     * code instead.
     */
    public final static int INLET_STOCK = 1;

    private LinearLayout mLlAccountList;
    private DropDownEditTextView mSpAccoountList;
    private NationalDebtStock nbStock;
    private LayoutInflater inflater;
    private CodeAdapter myAdapter;
    private ListView listView;
    private int type;
    private int inletType;
    private DzhHeader mTitle;
    private RelativeLayout rel_code;
    private TextView tv_fee;
    private TextView tv_get;
    private TextView tv_use;
    private TextView tv_can;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_current;
    private TextView tv_actual_day;
    private TextView tv_expectProfit;
    private ImageView btn_rate_add;
    private ImageView btn_rate_reduce;
    private ImageView btn_money_add;
    private ImageView btn_money_reduce;
    private EditText et_rate;
    private EditText et_num;
    private EditText et_code;
    private Button btn_operate;
    private String account_type;
    private String account = "";
    private String sDate;//当前日期
    /**
     * Parallel to unitFeeArr: calculateUnitFee matches the number parsed from the last three
     * characters of a name against this array and takes the fee at the same index, so 7 at index 4
     * gives 5.
     */
    private int[] stockType = new int[]{1, 2, 3, 4, 7, 14, 28, 91, 182};
    private int[] unitFeeArr = new int[]{1, 2, 3, 4, 5, 10, 20, 30, 30};
    /**
     * Parallel to codeNameArr, index for index. checkCode treats indexes 0 to 8 as type 3 and the
     * rest as type 2, so new entries must keep that split or checkCode must change.
     */
    private String[] codeArr = new String[]{"204001", "204002", "204003", "204004", "204007", "204014", "204028", "204091", "204182", "131800", "131801", "131802", "131803", "131805", "131806", "131809", "131810", "131811"};
    private String[] codeNameArr = new String[]{"GC001", "GC002", "GC003", "GC004", "GC007", "GC014", "GC028", "GC091", "GC182", "R-003", "R-007", "R-014", "R-028", "R-091", "R-182", "R-004", "R-001", "R-002"};
    /**
     * True only while the list item click writes the chosen code into et_code; chooseCode returns
     * at once whenever it finds this set.
     */
    private boolean isItemClick;
    /**
     * Replies are routed in handleResponse by comparing the request object with these fields, so
     * each send replaces the field and only the latest request of each kind is recognised.
     */
    private TradeNioRequest request_hq, request_count;
    private String mCode, ava_num;
    /**
     * price_zs and dw come from the 2939 reply: dw is the number of decimals used by formatPrice,
     * and price_zs is the reference value that order book prices are compared with for colouring.
     * unitMoney comes from the count reply and stays 0 until then, which blocks the money, fee and
     * profit calculations. unitFee starts at 30 and keeps its last value when no suffix matches.
     */
    private int price_zs, unitFee = 30, unitMoney, dw;
    /**
     * Minimum lending quantity for type 3 in the older mode; calculateUnitNum recomputes it as
     * 100000 / unitMoney, and getMinUnit(2) uses it as the step for the quantity buttons.
     */
    private int unitNumSH = 100;
    private String unitType;
    private TextView mTvSellPrice5, mTvSellNum5, mTvSellPrice4, mTvSellNum4, mTvSellPrice3, mTvSellNum3, mTvSellPrice2, mTvSellNum2, mTvSellPrice1, mTvSellNum1,
            mTvBuyPrice1, mTvBuyNum1, mTvBuyPrice2, mTvBuyNum2, mTvBuyPrice3, mTvBuyNum3, mTvBuyPrice4, mTvBuyNum4, mTvBuyPrice5, mTvBuyNum5;
    private LinearLayout mLlSell1, mLlSell2, mLlSell3, mLlSell4, mLlSell5, mLlBuy1, mLlBuy2, mLlBuy3, mLlBuy4, mLlBuy5;
    /**
     * Main-thread handler with three message kinds: 1 recalculates profit and fee, 2 refreshes the
     * order book on a timer, and 3 rebuilds the code suggestion list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    calculateExpectProfit();
                    calculateFee();
                    break;
                // Timer refresh: the request is sent with isFirst true, so the reply does not
                // overwrite et_rate. The old message is removed before a new one is posted five
                // seconds later, keeping exactly one pending refresh.
                case 2:
                    sendHqFromHq(false, true);
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(2, 5000);
                    break;
                // Posted 250 ms after a partial code is typed. Any pending calculation and refresh
                // are cancelled, and when the code is not six characters long the previous quote
                // is wiped first, so a half-typed code never shows stale data.
                case 3:
                    mHandler.removeMessages(1);
                    mHandler.removeMessages(2);
                    if (et_code.getText().toString().length() != 6) {
                        clearDataWithoutCode();
                    }
                    chooseCode();
                    break;
            }
        }
    };
    private TextWatcher watcherRate = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the pending recalculation, so profit and fee are only
            // recomputed 700 ms after the last change. An empty or zero rate shows "--元" and
            // schedules nothing.
            mHandler.removeMessages(1);
            if (s.length() == 0 || Functions.parseFloat(s.toString()) == 0) {
                tv_expectProfit.setText("--元");
            } else if (Functions.parseFloat(s.toString()) != 0) {
                mHandler.sendEmptyMessageDelayed(1, 700);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher watcherNum = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mHandler.removeMessages(1);
            // An empty or zero quantity resets profit, amount and fee. Otherwise the lent amount
            // is shown at once, and the fee and profit follow after the 700 ms debounce.
            if (s.length() == 0 || Functions.parseFloat(s.toString()) == 0) {
                tv_expectProfit.setText("--元");
                tv_money.setText("");
                tv_money.setVisibility(View.GONE);
                tv_fee.setText("--元");
            } else if (Functions.parseFloat(s.toString()) != 0) {
                // showCanMoney returns an empty string while unitMoney is still 0, so the amount
                // line stays hidden until the count reply arrives.
                String showCanMoney = showCanMoney(s.toString());
                if (TextUtils.isEmpty(showCanMoney)) {
                    tv_money.setVisibility(View.GONE);
                } else {
                    tv_money.setVisibility(View.VISIBLE);
                    tv_money.setText(showCanMoney);
                }
                mHandler.sendEmptyMessageDelayed(1, 700);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher watcherCode = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A full six-character code hides the suggestions and requests a quote, but only when
            // checkCode finds it in codeArr; an unknown code sets mCode and leaves the name and
            // quote unchanged.
            if (s.toString().length() == 6) {
                listView.setVisibility(View.GONE);
                mCode = s.toString();
                int codeIndex = checkCode();
                if (codeIndex != -1) {
                    tv_name.setText(codeNameArr[codeIndex]);
                    sendHqFromWt();
                }
            } else {
                // Clearing the field only hides the list. Any other partial length posts message
                // 3, which filters the suggestions after 250 ms.
                if (s.toString().length() == 0) {
                    listView.setVisibility(View.GONE);
                } else {
                    mHandler.sendEmptyMessageDelayed(3, 250);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Entry point of the screen. It reads the intent extras first, because findViews builds the
     * header, and createTitleObj reads inletType and nbStock. When extras are missing, type and
     * inletType keep their default value 0, which equals INLET_DIRECT.
     */
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.transaction_lending);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nbStock = (NationalDebtStock) extras.getSerializable("stock");
            type = extras.getInt("type", 3);
            inletType = extras.getInt("inletType", INLET_STOCK);
        }
        // Views must be found before listeners are registered, and both must be in place before
        // initData, which uses the list view and may send a request at once.
        findViews();
        registerListener();
        initData();
    }

    private void findViews() {
        mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mTitle.create(this, this);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_get = (TextView) findViewById(R.id.tv_get);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_can = (TextView) findViewById(R.id.tv_can);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_actual_day = (TextView) findViewById(R.id.tv_actual_day);
        tv_expectProfit = (TextView) findViewById(R.id.tv_expectProfit);
        rel_code = (RelativeLayout) findViewById(R.id.rel_code);
        btn_rate_add = (ImageView) findViewById(R.id.btn_rate_add);
        btn_rate_reduce = (ImageView) findViewById(R.id.btn_rate_reduce);
        btn_money_add = (ImageView) findViewById(R.id.btn_money_add);
        btn_money_reduce = (ImageView) findViewById(R.id.btn_money_reduce);
        mLlAccountList = (LinearLayout) findViewById(R.id.ll_account_list);
        mSpAccoountList = (DropDownEditTextView) findViewById(R.id.sp_account);
        listView = (ListView) findViewById(R.id.listView);
        et_rate = (EditText) findViewById(R.id.et_rate);
        et_num = (EditText) findViewById(R.id.et_num);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_operate = (Button) findViewById(R.id.operate_btn);
        mLlSell5 = (LinearLayout) findViewById(R.id.sall_5);
        mTvSellPrice5 = (TextView) findViewById(R.id.tv_sell5_price);
        mTvSellNum5 = (TextView) findViewById(R.id.tv_sell5_num);
        mLlSell4 = (LinearLayout) findViewById(R.id.sall_4);
        mTvSellPrice4 = (TextView) findViewById(R.id.tv_sell4_price);
        mTvSellNum4 = (TextView) findViewById(R.id.tv_sell4_num);
        mLlSell3 = (LinearLayout) findViewById(R.id.sall_3);
        mTvSellPrice3 = (TextView) findViewById(R.id.tv_sell3_price);
        mTvSellNum3 = (TextView) findViewById(R.id.tv_sell3_num);
        mLlSell2 = (LinearLayout) findViewById(R.id.sall_2);
        mTvSellPrice2 = (TextView) findViewById(R.id.tv_sell2_price);
        mTvSellNum2 = (TextView) findViewById(R.id.tv_sell2_num);
        mLlSell1 = (LinearLayout) findViewById(R.id.sall_1);
        mTvSellPrice1 = (TextView) findViewById(R.id.tv_sell1_price);
        mTvSellNum1 = (TextView) findViewById(R.id.tv_sell1_num);

        mLlBuy1 = (LinearLayout) findViewById(R.id.buy_1);
        mTvBuyPrice1 = (TextView) findViewById(R.id.tv_buy1_price);
        mTvBuyNum1 = (TextView) findViewById(R.id.tv_buy1_num);
        mLlBuy2 = (LinearLayout) findViewById(R.id.buy_2);
        mTvBuyPrice2 = (TextView) findViewById(R.id.tv_buy2_price);
        mTvBuyNum2 = (TextView) findViewById(R.id.tv_buy2_num);
        mLlBuy3 = (LinearLayout) findViewById(R.id.buy_3);
        mTvBuyPrice3 = (TextView) findViewById(R.id.tv_buy3_price);
        mTvBuyNum3 = (TextView) findViewById(R.id.tv_buy3_num);
        mLlBuy4 = (LinearLayout) findViewById(R.id.buy_4);
        mTvBuyPrice4 = (TextView) findViewById(R.id.tv_buy4_price);
        mTvBuyNum4 = (TextView) findViewById(R.id.tv_buy4_num);
        mLlBuy5 = (LinearLayout) findViewById(R.id.buy_5);
        mTvBuyPrice5 = (TextView) findViewById(R.id.tv_buy5_price);
        mTvBuyNum5 = (TextView) findViewById(R.id.tv_buy5_num);
    }

    private void registerListener() {
        btn_rate_add.setOnClickListener(this);
        btn_rate_reduce.setOnClickListener(this);
        btn_money_add.setOnClickListener(this);
        btn_money_reduce.setOnClickListener(this);
        btn_operate.setOnClickListener(this);


        mLlSell5.setOnClickListener(this);
        mLlSell4.setOnClickListener(this);
        mLlSell3.setOnClickListener(this);
        mLlSell2.setOnClickListener(this);
        mLlSell1.setOnClickListener(this);
        mLlBuy1.setOnClickListener(this);
        mLlBuy2.setOnClickListener(this);
        mLlBuy3.setOnClickListener(this);
        mLlBuy4.setOnClickListener(this);
        mLlBuy5.setOnClickListener(this);
        et_rate.addTextChangedListener(watcherRate);
        et_num.addTextChangedListener(watcherNum);
        et_code.addTextChangedListener(watcherCode);
        // Picking a suggestion sets the name first and then writes the six-character code, which
        // makes watcherCode hide the list and send the quote request.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setVisibility(View.GONE);
                isItemClick = true;
                tv_name.setText(targetCodeNames.get(position));
                et_code.setText(targetCodes.get(position));
                isItemClick = false;
            }
        });

        // The position indexes TradeHelper.STOCK_ACCOUNTS directly, which holds only because
        // initData builds the labels from that array in the same order. A null label leaves the
        // current account unchanged.
        mSpAccoountList.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String showstring, int posi) {
                if (showstring == null) {
                    return;
                }
                account_type = TradeHelper.STOCK_ACCOUNTS[posi][0];
                account = TradeHelper.STOCK_ACCOUNTS[posi][1];
            }
        });

    }

    /**
     * Sets up the screen for the current entry mode. It is called from init and again from
     * onActivityResult after a new variety is chosen, so it must cope with being run twice.
     */
    private void initData() {
        // Only under this custom flag is a selectable account drop-down shown, with one label per
        // STOCK_ACCOUNTS row built from its type name and its number. Position 0 is preselected.
        if (DzhConstCustom.getFlag() == 8661) {
            mLlAccountList.setVisibility(View.VISIBLE);
            mSpAccoountList.setEditable(false);
            ArrayList<String> lables = new ArrayList<String>();
            String[][] STOCK_ACCOUNTS = TradeHelper.STOCK_ACCOUNTS;
            if (STOCK_ACCOUNTS != null) {
                for (int i = 0; i < STOCK_ACCOUNTS.length; i++) {
                    String labelAcccount = TradeHelper.getAccountType(STOCK_ACCOUNTS[i][0]) + " " + STOCK_ACCOUNTS[i][1];
                    lables.add(labelAcccount);
                }
            }
            mSpAccoountList.setDropDownListData(lables, 0, true);
        }

        if (inletType == INLET_DIRECT) {
            rel_code.setVisibility(View.VISIBLE);
            inflater = LayoutInflater.from(this);
            // The suggestion lists must exist before the adapter is attached, because
            // CodeAdapter.getCount reads targetCodes.size().
            targetCodes = new ArrayList<String>();
            targetCodeNames = new ArrayList<String>();
            myAdapter = new CodeAdapter();
            listView.setAdapter(myAdapter);
        } else {
            // In stock mode nbStock must be non-null here, since its code and name are read
            // without a check. The unit fee is derived from the name suffix, and the quote request
            // is sent right away.
            rel_code.setVisibility(View.GONE);
            mCode = nbStock.getStockCode();
            calculateUnitFee(nbStock.getStockName());
            if (type == 3) {
                et_num.setHint("大于等于100");
            } else {
                et_num.setHint("大于等于10");
            }
            sendHqFromWt();
        }
        // The current date from TradeHelper is shown as year/month/day through reSetDate.
        sDate = TradeHelper.getDate(0);
        tv_current.setText(reSetDate(sDate));
    }

    /**
     * Validates account, rate and quantity in that order, showing a toast and stopping at the
     * first failure. It then shows a confirmation table, and only the confirm button sends the
     * order.
     */
    private void isComfirm() {
        if (TextUtils.isEmpty(account)) {
            showShortToast("没有匹配的股东账号，无法交易。");
            return;
        }
        if (TextUtils.isEmpty(et_rate.getText().toString())) {
            showShortToast("请输入年化收益率");
            return;
        }
        if (TextUtils.isEmpty(et_num.getText().toString())) {
            showShortToast("请输入借出数量");
            return;
        }

        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("股东账号:", account);
        // In the new bond mode showCanMoney appends "元面额", and removing "面额" leaves an amount that
        // ends in "元" for the dialog.
        if (TradeHelper.isSuooprtNewBondBusiness()) {
            dialogModel.add("出借资金:", tv_money.getText().toString().replaceAll("面额", ""));
        } else {
            dialogModel.add("出借资金:", tv_money.getText().toString());
        }

        // In direct mode nbStock is null, so the variety is rebuilt from the displayed name:
        // reSetStockName turns a suffix like 007 into "7天期", followed by the name and mCode.
        if (nbStock != null) {
            dialogModel.add("交易品种:", nbStock.getShowName() + "\t" + nbStock.getStockName() + "  " + nbStock.getStockCode());
        } else {
            dialogModel.add("交易品种:", reSetStockName(tv_name.getText().toString()) + "  " + tv_name.getText().toString() + "\t" + mCode);
        }
        dialogModel.add("年化收益率:", et_rate.getText().toString() + "%");
        dialogModel.add("实际占款天数:", tv_actual_day.getText().toString());
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("确认借出资金");
        baseDialog.setTableContent(dialogModel.getTableList());
        baseDialog.setConfirm("确认借出资金", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust(null);
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(this);
    }

    /**
     * Expected profit = quantity × unitMoney × rate × days / 36500, with the rate in percent.
     * Example: quantity 1000, unitMoney 100, rate 2.5 and 1 day give 100000 × 2.5 / 36500 =
     * 6.849…, shown as "6.85元".
     */
    private void calculateExpectProfit() {
        String rate = et_rate.getText().toString();
        String day = tv_actual_day.getText().toString();
        if (TextUtils.isEmpty(rate) || TextUtils.isEmpty(day) || TextUtils.isEmpty(et_num.getText().toString())) {
            return;
        } else if (Functions.parseFloat(rate) == 0 || Functions.parseFloat(day) == 0) {
            return;
        }
        // unitMoney is 0 until the count reply arrives, and the profit would then be 0, so the old
        // text is kept instead.
        if (unitMoney <= 0) {
            return;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        BigDecimal big_rate = new BigDecimal(rate);
        BigDecimal big_num = new BigDecimal(et_num.getText().toString()).multiply(new BigDecimal(unitMoney));//数量*数值=实际值
        BigDecimal big_day = new BigDecimal(day);
        BigDecimal big_saveNum = new BigDecimal(36500);
        // The division keeps 15 decimals with half-up rounding before DecimalFormat trims the
        // result to two places, so the quotient's rounding does not affect the shown cents.
        String expectProfit_num = df.format(big_num.multiply(big_rate).multiply(big_day).divide(big_saveNum, 15, BigDecimal.ROUND_HALF_UP));
        tv_expectProfit.setText(expectProfit_num + "元");
    }

    /**
     * Fee = quantity × unitMoney / 100000 × unitFee. Example: quantity 1000 and unitMoney 100 give
     * 100000, which is 1 unit of 100000; with unitFee 5 the fee is "5.00元".
     */
    private void calculateFee() {
        if (et_num.getText().toString().equals("")) {
            return;
        }
        if (unitMoney <= 0) {
            return;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        BigDecimal big_num = new BigDecimal(et_num.getText().toString()).multiply(new BigDecimal(unitMoney));//数量*数值=实际值
        BigDecimal big_saveNum = new BigDecimal(100000);
        BigDecimal big_unitFee = new BigDecimal(unitFee);
        String contractFee_total = df.format(big_num.divide(big_saveNum, 15, BigDecimal.ROUND_HALF_UP).multiply(big_unitFee));
        tv_fee.setText(contractFee_total + "元");
    }

    /**
     * Despite its parameter name, it receives a variety name. The last three characters are parsed
     * as a day count and looked up in stockType: "GC007" gives 7, index 4, so unitFee becomes 5,
     * and "R-003" gives 3. Names shorter than three characters, or suffixes with no match, leave
     * unitFee unchanged.
     */
    private void calculateUnitFee(String code) {
        if (code.length() < 3) {
            return;
        }
        String end = code.substring(code.length() - 3, code.length());
        for (int i = 0; i < stockType.length; i++) {
            if (Functions.parseInt(end) == stockType[i]) {
                unitFee = unitFeeArr[i];
            }
        }
    }

    /**
     * Returns without work only when num is not positive and type is 3. For a positive unitMoney
     * it sets unitNumSH to 100000 / num, truncated to an int, and then updates the quantity hint.
     */
    private void calculateUnitNum(int num) {
        if (!(num > 0 || type != 3)) {
            return;
        }
        if (num > 0) {
            // Example: unitMoney 1000 gives 100 and unitMoney 100 gives 1000; a unitMoney above
            // 100000 truncates to 0.
            unitNumSH = new BigDecimal(100000).divide(new BigDecimal(num), 5, BigDecimal.ROUND_HALF_UP).intValue();
        }
        // In the new bond mode the hint depends only on unitType ("手" means steps of 1, anything
        // else steps of 10). Otherwise type 3 shows unitNumSH as the minimum and other types show
        // 10.
        if (TradeHelper.isSuooprtNewBondBusiness()) {
            if (TextUtils.equals(unitType, "手")) {
                et_num.setHint("大于1及整数倍");
            } else {
                et_num.setHint("大于10及整数倍");
            }
        } else {
            if (type == 3) {
                et_num.setHint("大于等于" + unitNumSH);
            } else {
                et_num.setHint("大于等于10");
            }
        }
    }

    /**
     * Looks up mCode in codeArr and returns its index, or -1. As a side effect it sets type to 3
     * for indexes 0 to 8 and to 2 for the rest; on -1 type is left unchanged.
     */
    private int checkCode() {
        for (int i = 0; i < codeArr.length; i++) {
            if (codeArr[i].equals(mCode)) {
                if (i <= 8) {
                    type = 3;
                } else {
                    type = 2;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns quantity × unitMoney as text, for example "1000" with unitMoney 100 gives "100000元",
     * or "100000元面额" in the new bond mode. Before the count reply it returns an empty string.
     */
    private String showCanMoney(String num) {
        if (unitMoney <= 0) {
            return "";
        }
        BigDecimal big_canMoney = new BigDecimal(num).multiply(new BigDecimal(unitMoney));
        if (TradeHelper.isSuooprtNewBondBusiness()) {
            return big_canMoney.toString() + "元面额";
        } else {
            return big_canMoney.toString() + "元";
        }

    }

    /**
     * Only the quantity is cleared. Its watcher then resets the amount, fee and profit text.
     */
    private void clearData() {
        et_num.setText("");
    }

    /**
     * Resets every value taken from the quote and count replies, including unitMoney, so the
     * calculations stop until a new count reply. The order book returns to "--" in black.
     */
    private void clearDataWithoutCode() {
        ava_num = null;
        mCode = null;
        dw = 0;
        price_zs = 0;
        unitMoney = 0;
        tv_name.setText("");
        tv_get.setText("--");
        tv_use.setText("--");
        tv_can.setText("");
        tv_actual_day.setText("--");
        et_num.setText("");
        et_rate.setText("");

        mTvSellPrice5.setText("--");
        mTvSellPrice5.setTextColor(Color.BLACK);
        mTvSellNum5.setText("--");

        mTvSellPrice4.setText("--");
        mTvSellPrice4.setTextColor(Color.BLACK);
        mTvSellNum4.setText("--");

        mTvSellPrice3.setText("--");
        mTvSellPrice3.setTextColor(Color.BLACK);
        mTvSellNum3.setText("--");

        mTvSellPrice2.setText("--");
        mTvSellPrice2.setTextColor(Color.BLACK);
        mTvSellNum2.setText("--");

        mTvSellPrice1.setText("--");
        mTvSellPrice1.setTextColor(Color.BLACK);
        mTvSellNum1.setText("--");

        mTvBuyPrice1.setText("--");
        mTvBuyPrice1.setTextColor(Color.BLACK);
        mTvBuyNum1.setText("--");

        mTvBuyPrice2.setText("--");
        mTvBuyPrice2.setTextColor(Color.BLACK);
        mTvBuyNum2.setText("--");

        mTvBuyPrice3.setText("--");
        mTvBuyPrice3.setTextColor(Color.BLACK);
        mTvBuyNum3.setText("--");

        mTvBuyPrice4.setText("--");
        mTvBuyPrice4.setTextColor(Color.BLACK);
        mTvBuyNum4.setText("--");

        mTvBuyPrice5.setText("--");
        mTvBuyPrice5.setTextColor(Color.BLACK);
        mTvBuyNum5.setText("--");

    }

    /**
     * Step size for the plus and minus buttons: tag 1 is the rate, any other tag is the quantity.
     * In the new bond mode the rate step is always 0.005 (0.5 / 100) and the quantity step is 1
     * for "手", otherwise 10. In the older mode the rate step is 0.005 for type 3 and 0.001
     * otherwise, and the quantity step is unitNumSH for type 3, otherwise 10.
     */
    private double getMinUnit(int tag) {
        if (TradeHelper.isSuooprtNewBondBusiness() == true) {
            if (tag == 1) {
                if (type == 3) {
                    return 0.5 / 100;
                }
                return 0.005;
            } else {
                if (TextUtils.equals("手", unitType)) {
                    return 1;
                } else {
                    return 10;
                }
            }
        } else {
            if (tag == 1) {
                if (type == 3) {
                    return 0.005;
                }
                return 0.1 / 100;
            } else {
                if (type == 3) {
                    return unitNumSH;
                }
                return 10;
            }
        }
    }

    /**
     * Rebuilds the suggestions from every code that contains the typed text anywhere, not only as
     * a prefix, and keeps the names aligned by index.
     */
    private void chooseCode() {
        if (isItemClick) {
            return;
        }
        String input = et_code.getText().toString();
        targetCodes.clear();
        targetCodeNames.clear();
        for (int i = 0; i < codeArr.length; i++) {
            if (codeArr[i].contains(input)) {
                targetCodes.add(codeArr[i]);
                targetCodeNames.add(codeNameArr[i]);
            }
        }
        // The list is shown only for a non-empty partial code with matches. With more than four
        // matches the height is capped at 120 dp and the list scrolls: "2040" matches all nine
        // codes that start with it, while "20401" matches only "204014" and uses wrap content.
        if (targetCodes.size() > 0 && !input.equals("") && input.length() != 6) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (targetCodes.size() > 4) {
                params.height = Functions.dip2px(this, 120);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            listView.setLayoutParams(params);
            listView.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a variety name into a term label from its last three characters: "GC007" becomes
     * "7天期". A zero or unparsed suffix returns the name unchanged, and a name shorter than three
     * characters throws inside the try, which also returns it unchanged.
     */
    private String reSetStockName(String stockName) {
        try {
            int day = Functions.parseInt(stockName.substring(stockName.length() - 3, stockName.length()));
            if (day == 0) {
                return stockName;
            } else {
                stockName = day + "天期";
            }
        } catch (Exception e) {
        }
        return stockName;
    }

    /**
     * Formats a compact yyyyMMdd value as yyyy/MM/dd. When the fifth character is 0 or 1, the
     * month is read as two digits. Otherwise it is read as one digit, so yyyyMdd becomes
     * yyyy/M/dd. Strings shorter than six characters are returned as they are.
     */
    private String reSetDate(String date) {
        if (date.length() < 6) {
            return date;
        }
        String year = date.substring(0, 4);
        String temp = "" + date.charAt(4);
        String m;
        String d;
        if (temp.equals("0") || temp.equals("1")) {
            m = date.substring(4, 6);
            d = date.substring(6);
        } else {
            m = date.substring(4, 5);
            d = date.substring(5);
        }
        return year + "/" + m + "/" + d;
    }

    /**
     * Header clicks are told apart by the view tag: tag 0 closes the screen, and tag 3 opens the
     * variety list with request code 1, whose result onActivityResult handles.
     */
    public boolean OnChildClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0:
                finish();
                break;
            case 3:
                Intent intent = new Intent();
                intent.putExtra("lend", true);
                intent.setClass(this, NationalDebtTradingVariety.class);
                startActivityForResult(intent, 1);
                break;
        }
        return false;
    }

    public void changeLookFace(LookFace mFaceType) {
        super.changeLookFace(mFaceType);
        mTitle.changeLookFace();
    }

    /**
     * In stock mode the title shows the lending term and the code on two lines, for example "借出7天"
     * and the code for a name ending in "007". Names of three characters or fewer show an empty
     * day count. Direct mode shows a fixed title plus a right-hand button labelled "品种列表".
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
        String title;
        if (inletType == INLET_STOCK) {
            String name = nbStock.getStockName();
            String days = "";
            if (name.length() > 3) {
                days = name.substring(name.length() - 3, name.length());
                days = Functions.parseInt(days) + "";
            }
            title = "借出" + days + "天" + "\n" + nbStock.getStockCode();
            mTitleObj.style = 40;
        } else {
            if (DzhConstCustom.getFlag() == 8661) {
                title = "开始理财";
            } else {
                title = getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase);
            }
            mTitleObj.style = 16424;
            mTitleObj.mRightStr = "品种列表";
        }

        mTitleObj.mTitle = title;
        mTitleObj.mListener = this;
    }

    public void getTitle(DzhHeader dzhHeader) {
        this.mTitle = dzhHeader;
    }

    private TradeNioRequest request_entrust = null;

    /**
     * Only a null argument builds an order, from the selected account, mCode, the rate text and
     * the quantity text. The account type falls back to "0" when unset. The holder is kept as
     * extra data on the request.
     */
    public void sendEntrust(DataHolder dataHolder) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder entrustHolder = null;
        if (dataHolder == null) {
            entrustHolder = TradeHelper.getDataHolder("11116")
                    .setString("1026", "1")
                    .setString("1021", account_type)
                    .setString("1019", account)
                    .setString("1003", account_type != null ? account_type : "0")
                    .setString("1036", mCode)//证券代码
                    .setString("1041", et_rate.getText().toString())
                    .setString("1029", "1")
                    .setString("1040", et_num.getText().toString());
        }
        TradePack[] pack = {new TradePack(entrustHolder.getData())};
        request_entrust = new TradeNioRequest(pack);
        request_entrust.setExtraData(entrustHolder);
        registRequestListener(request_entrust);
        sendRequest(request_entrust, true);
    }

    /**
     * A result from the variety list resets every field and replaces nbStock, type and inletType.
     * It then repeats initData and rebuilds the header, because the title and its style depend on
     * inletType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                clearData();
                clearDataWithoutCode();
                nbStock = (NationalDebtStock) extras.getSerializable("stock");
                type = extras.getInt("type", 3);
                inletType = extras.getInt("inletType", INLET_STOCK);
                initData();
                mTitle.create(this, this);
            }
        }
    }

    /**
     * First step of loading a code: a trade quote request for mCode. It does nothing while no code
     * is set or the user is not logged in, and its reply triggers the order book refresh and then
     * sendCount.
     */
    private void sendHqFromWt() {
        String stock = mCode;
        if (stock == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", "0")
                .setString("1036", stock);//证券代码
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_hq = new TradeNioRequest(pack);
        registRequestListener(request_hq);
        sendRequest(request_hq, true);
    }

    /**
     * Requests the lending details for the selected account and code, without a progress
     * indicator. The reply sets the dates, the available amount, unitType and unitMoney. It is
     * skipped unless mCode has six characters and an account is present.
     */
    public void sendCount() {
        if (!TradeHelper.hasLogined() || mCode == null || mCode.length() != 6 || account == null) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11146")
                .setString("1019", account)
                .setString("1036", mCode)
                .setString("1206", "0")
                .setString("1277", "1");
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_count = new TradeNioRequest(pack);
        registRequestListener(request_count);
        sendRequest(request_count, false);
    }

    /**
     * Replies are dispatched by comparing the request object with request_hq, request_count and
     * request_entrust. Any other reply is treated as an order book packet from sendHqFromHq.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // mHandler is set to null in onDestroy, so replies arriving after the screen is destroyed
        // are ignored.
        if (response == null || mHandler == null) {
            return;
        }
        if (request == request_hq) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                // The first order book load is sent with isFirst false, so its reply may fill
                // et_rate with the best buy price. The five-second timer then keeps it fresh.
                sendHqFromHq(false, false);
                mHandler.sendEmptyMessageDelayed(2, 5000);
                if (inletType == INLET_DIRECT) {
                    calculateUnitFee(tv_name.getText().toString());
                }
                // A failed quote still requests the counts, using whatever account is already
                // selected.
                if (!dataHolder.isOK()) {
                    sendCount();
                    return;
                }
                String stock_code = dataHolder.getString(0, "1036");
                if (stock_code.equals("")) {
                    return;
                }
                // type is overwritten with the account type parsed from the reply, which
                // getMinUnit and calculateUnitNum use later.
                account_type = dataHolder.getString(0, "1021");
                type = Functions.parseInt(account_type);
                //根据type得到账户
                if (TradeHelper.STOCK_ACCOUNTS != null) {
                    // Walks the accounts from last to first, setting account on every row whose
                    // type matches. It stops at the first row, counted from the end, whose third
                    // column is "1"; without such a row, account ends as the matching row with the
                    // lowest index.
                    for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                        if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                            if ((TradeHelper.STOCK_ACCOUNTS[i][2] != null) && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
                                account = TradeHelper.STOCK_ACCOUNTS[i][1];
                                break;
                            } else {
                                account = TradeHelper.STOCK_ACCOUNTS[i][1];
                                continue;
                            }
                        }
                    }
                }
                // With the drop-down shown, the label that contains both the account number and
                // its type name is selected, so the visible choice agrees with the account just
                // chosen.
                if (mLlAccountList.getVisibility() == View.VISIBLE) {
                    ArrayList<String> accountlabels = mSpAccoountList.getDataList();
                    for (int i = 0; i < accountlabels.size(); i++) {
                        if ((accountlabels.get(i).contains(account)) && (accountlabels.get(i)).contains(TradeHelper.getAccountType(account_type))) {
                            mSpAccoountList.setDropDownListData(mSpAccoountList.getDataList(), i, true);
                            break;
                        }
                    }
                }
                sendCount();
            }
        } else if (request == request_count) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                if (!dataHolder.isOK()) {
                    return;
                }
                if (dataHolder.getRowCount() == 0) {
                    return;
                }
                String actual_day = Functions.nonNull(dataHolder.getString(0, "6208"));
                String get_day = Functions.nonNull(dataHolder.getString(0, "6209"));
                String use_day = Functions.nonNull(dataHolder.getString(0, "6210"));
                // unitMoney drives everything derived from the quantity. calculateUnitNum updates
                // unitNumSH and the hint from it before the texts below are filled.
                ava_num = dataHolder.getString(0, "1061");
                unitType = Functions.nonNull(dataHolder.getString(0, "6203"));
                unitMoney = dataHolder.getInt(0, "6211");
                calculateUnitNum(unitMoney);
                String suffix = "";
                // In the new bond mode the available amount is labelled by face value ("张" becomes
                // "百面额" and "手" becomes "千面额"). Otherwise the raw unit is shown, with "张" when the
                // reply has none.
                if (TradeHelper.isSuooprtNewBondBusiness()) {
                    if (TextUtils.equals("张", unitType)) {
                        suffix = "百面额";
                    } else if (TextUtils.equals("手", unitType)) {
                        suffix = "千面额";
                    }
                    tv_can.setText("可借" + ava_num + suffix);
                } else {
                    if (!TextUtils.isEmpty(unitType)) {
                        suffix = unitType;
                    } else {
                        suffix = "张";
                    }
                    tv_can.setText("可借" + ava_num + suffix);
                }
                tv_actual_day.setText(TextUtils.isEmpty(actual_day) ? "--" : actual_day);
                tv_get.setText(TextUtils.isEmpty(get_day) ? "--" : reSetDate(get_day));
                tv_use.setText(TextUtils.isEmpty(use_day) ? "--" : reSetDate(use_day));
                // Profit is recomputed here only when its text is empty and both inputs are
                // filled, covering input typed before unitMoney was known.
                if (TextUtils.isEmpty(tv_expectProfit.getText().toString()) && !TextUtils.isEmpty(et_rate.getText().toString()) && !TextUtils.isEmpty(et_num.getText().toString())) {
                    calculateExpectProfit();
                }
            }
        } else if (request == request_entrust) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                if (dataHolder.isOK()) {
                    // After a successful order, stock mode keeps its code, clears the quantity and
                    // reloads the quote. Direct mode clears the code and all quote data and stops
                    // the timer refresh, since no code is left to refresh.
                    if (inletType == INLET_STOCK) {
                        clearData();
                        sendHqFromWt();
                    } else {
                        et_code.setText("");
                        clearDataWithoutCode();
                        mHandler.removeMessages(2);
                    }
                    String contractId = dataHolder.getString(0, "1042");
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setContent("委托请求提交成功。合同号为：" + contractId);
                    baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {

                        }
                    });
                    baseDialog.setCancelable(false);
                    baseDialog.show(this);
                } else {
                    showMessage(dataHolder.getMessage());
                }
            }
        } else {
            if (response instanceof NioResponse) {
                NioResponse.ResponseData responseData = ((NioResponse) response).getData();
                int protocolType = responseData.protocolType;
                // The 2939 reply carries the decimal count and the reference value. The fields
                // before and between them are read only to advance the parser to the right offset.
                if (protocolType == 2939) {
                    final byte[] data = responseData.data;
                    if (data == null || data.length <= 0) {
                        return;
                    }
                    ParseResponse parse = new ParseResponse(data);
                    parse.readString();
                    parse.readString();
                    parse.readByte();
                    dw = parse.readByte();
                    parse.readShort();
                    price_zs = parse.readInt();
                    parse.close();
                } else if (protocolType == 2940) {
                    final byte[] data = responseData.data;
                    if (data == null || data.length <= 0) {
                        return;
                    }
                    ParseResponse parse = new ParseResponse(data);
                    int dataType = parse.readByte();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    parse.readInt();
                    if (dataType == 1) {
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                    }
                    parse.readShort();
                    // Each level is a price int followed by a quantity int. Prices are formatted
                    // with dw decimals and coloured red above price_zs, gray when equal and green
                    // below.
                    int pankouCount = parse.readShort();
                    String[] pankouPrice = new String[pankouCount];
                    String[] pankouNum = new String[pankouCount];
                    int[] pankouColor = new int[pankouCount];
                    for (int i = 0; i < pankouCount; i++) {
                        int pankou_price = parse.readInt();
                        int pankou_num = parse.readInt();
                        pankouPrice[i] = formatPrice(pankou_price, dw);
                        pankouNum[i] = pankou_num + "";
                        if (pankou_price > price_zs) {
                            pankouColor[i] = Color.RED;
                        } else if (pankou_price == price_zs) {
                            pankouColor[i] = Color.GRAY;
                        } else {
                            pankouColor[i] = getResources().getColor(R.color.dzh_green);
                        }
                    }
                    // The first half of the levels is the sell side, stored with the best level
                    // last; the second half is the buy side, best first. With 10 levels, sell 1 is
                    // index 4 and sell 5 is index 0, while buy 1 is index 5 and buy 5 is index 9.
                    // Only the first five pairs have rows.
                    for (int i = 0; i < pankouCount / 2; i++) {
                        switch (i) {
                            case 0:
                                mTvSellPrice1.setText(pankouPrice[pankouCount / 2 - 1 - i]);
                                mTvSellNum1.setText(pankouNum[pankouCount / 2 - 1 - i]);
                                mTvSellPrice1.setTextColor(pankouColor[pankouCount / 2 - 1 - i]);

                                mTvBuyPrice1.setText(pankouPrice[pankouCount / 2 + i]);
                                mTvBuyNum1.setText(pankouNum[pankouCount / 2 + i]);
                                mTvBuyPrice1.setTextColor(pankouColor[pankouCount / 2 + i]);

                                break;
                            case 1:
                                mTvSellPrice2.setText(pankouPrice[pankouCount / 2 - 1 - i]);
                                mTvSellNum2.setText(pankouNum[pankouCount / 2 - 1 - i]);
                                mTvSellPrice2.setTextColor(pankouColor[pankouCount / 2 - 1 - i]);

                                mTvBuyPrice2.setText(pankouPrice[pankouCount / 2 + i]);
                                mTvBuyNum2.setText(pankouNum[pankouCount / 2 + i]);
                                mTvBuyPrice2.setTextColor(pankouColor[pankouCount / 2 + i]);
                                break;
                            case 2:
                                mTvSellPrice3.setText(pankouPrice[pankouCount / 2 - 1 - i]);
                                mTvSellNum3.setText(pankouNum[pankouCount / 2 - 1 - i]);
                                mTvSellPrice3.setTextColor(pankouColor[pankouCount / 2 - 1 - i]);

                                mTvBuyPrice3.setText(pankouPrice[pankouCount / 2 + i]);
                                mTvBuyNum3.setText(pankouNum[pankouCount / 2 + i]);
                                mTvBuyPrice3.setTextColor(pankouColor[pankouCount / 2 + i]);
                                break;
                            case 3:
                                mTvSellPrice4.setText(pankouPrice[pankouCount / 2 - 1 - i]);
                                mTvSellNum4.setText(pankouNum[pankouCount / 2 - 1 - i]);
                                mTvSellPrice4.setTextColor(pankouColor[pankouCount / 2 - 1 - i]);

                                mTvBuyPrice4.setText(pankouPrice[pankouCount / 2 + i]);
                                mTvBuyNum4.setText(pankouNum[pankouCount / 2 + i]);
                                mTvBuyPrice4.setTextColor(pankouColor[pankouCount / 2 + i]);
                                break;
                            case 4:
                                mTvSellPrice5.setText(pankouPrice[pankouCount / 2 - 1 - i]);
                                mTvSellNum5.setText(pankouNum[pankouCount / 2 - 1 - i]);
                                mTvSellPrice5.setTextColor(pankouColor[pankouCount / 2 - 1 - i]);

                                mTvBuyPrice5.setText(pankouPrice[pankouCount / 2 + i]);
                                mTvBuyNum5.setText(pankouNum[pankouCount / 2 + i]);
                                mTvBuyPrice5.setTextColor(pankouColor[pankouCount / 2 + i]);
                                break;
                        }
                    }
                    // The flag set by sendHqFromHq: timer refreshes pass true, so only the reply
                    // to the request sent after a quote reply copies the best buy price into
                    // et_rate, and a rate being edited is not overwritten every five seconds.
                    boolean isFirst = (boolean) request.getExtraData();
                    // 非定时刷新时，用买一价填入收益率
                    if (!mTvBuyPrice1.getText().toString().equals("--") && !isFirst) {
                        String rate = mTvBuyPrice1.getText().toString();
                        et_rate.setText(rate.equals("--") ? "" : rate);
                    }
                    parse.close();
                }
            }
        }
    }

    /**
     * Routes clicks by view id: the operate button opens the confirmation, the plus and minus
     * buttons step the rate or the quantity, and a click on an order book row copies its price
     * into the rate.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.operate_btn) {
            isComfirm();
        } else if (id == R.id.btn_rate_add) {
            // Rate steps need a known security: either stock mode, or a code with a non-empty
            // name. Results are formatted to three decimals, for example 2.500 + 0.005 gives
            // "2.505".
            if ((mCode != null && !tv_name.getText().toString().equals("")) || inletType == INLET_STOCK) {
                double rate = BaseFuction.getTransStrToDouble(et_rate.getText().toString());
                double temp = getMinUnit(1);
                rate = rate + temp;
                et_rate.setText(BaseFuction.getFormatString(rate, "0.000"));
            }
        } else if (id == R.id.btn_rate_reduce) {
            if ((mCode != null && !tv_name.getText().toString().equals("")) || inletType == INLET_STOCK) {
                double rate = BaseFuction.getTransStrToDouble(et_rate.getText().toString());
                // Decreasing never goes below zero: a result that formats as negative, or a rate
                // already at zero, shows "0".
                if (rate > 0) {
                    String rateStr = BaseFuction.getFormatString(rate - getMinUnit(1), "0.000");
                    et_rate.setText(Functions.parseFloat(rateStr) < 0 ? "0" : rateStr);
                } else {
                    et_rate.setText("0");
                }
            }
        } else if (id == R.id.btn_money_add) {
            // The quantity step comes from getMinUnit(2), for example 100 + unitNumSH 100 gives
            // "200". No code check is made, and the watcher then refreshes the amount and
            // schedules the fee and profit.
            double num = BaseFuction.getTransStrToDouble(et_num.getText().toString());
            num = num + getMinUnit(2);
            et_num.setText(BaseFuction.getFormatString(num, "0"));
        } else if (id == R.id.btn_money_reduce) {
            double num = BaseFuction.getTransStrToDouble(et_num.getText().toString());
            if (num > 0) {
                // The step-down result is truncated to an int and clamped at 0, so with a step of
                // 1000, quantity 500 gives 0.
                int count = (int) Functions.parseFloat(BaseFuction.getFormatString(num - getMinUnit(2), "0"));
                et_num.setText(count < 0 ? "0" : "" + count);
            } else {
                et_num.setText("0");
            }
        } else if (id == R.id.sall_5) {
            // A row still showing "--" has no price, so its click does nothing; otherwise the
            // price text becomes the rate, exactly as displayed.
            if (!mTvSellPrice5.getText().toString().equals("--"))
                et_rate.setText(mTvSellPrice5.getText().toString());
        } else if (id == R.id.sall_4) {
            if (!mTvSellPrice4.getText().toString().equals("--"))
                et_rate.setText(mTvSellPrice4.getText().toString());
        } else if (id == R.id.sall_3) {
            if (!mTvSellPrice3.getText().toString().equals("--"))
                et_rate.setText(mTvSellPrice3.getText().toString());
        } else if (id == R.id.sall_2) {
            if (!mTvSellPrice2.getText().toString().equals("--"))
                et_rate.setText(mTvSellPrice2.getText().toString());
        } else if (id == R.id.sall_1) {
            if (!mTvSellPrice1.getText().toString().equals("--"))
                et_rate.setText(mTvSellPrice1.getText().toString());
        } else if (id == R.id.buy_1) {
            if (!mTvBuyPrice1.getText().toString().equals("--"))
                et_rate.setText(mTvBuyPrice1.getText().toString());
        } else if (id == R.id.buy_2) {
            if (!mTvBuyPrice2.getText().toString().equals("--"))
                et_rate.setText(mTvBuyPrice2.getText().toString());
        } else if (id == R.id.buy_3) {
            if (!mTvBuyPrice3.getText().toString().equals("--"))
                et_rate.setText(mTvBuyPrice3.getText().toString());
        } else if (id == R.id.buy_4) {
            if (!mTvBuyPrice4.getText().toString().equals("--"))
                et_rate.setText(mTvBuyPrice4.getText().toString());
        } else if (id == R.id.buy_5) {
            if (!mTvBuyPrice5.getText().toString().equals("--"))
                et_rate.setText(mTvBuyPrice5.getText().toString());
        }
    }

    /**
     * Current suggestion data, kept aligned by index. Both lists are created only in direct mode,
     * before the adapter is attached.
     */
    private List<String> targetCodes, targetCodeNames;

    /**
     * Adapter for the code suggestions, with one row per entry of targetCodes showing the code and
     * its name. Rows are reused through a ViewHolder kept in the view tag.
     */
    public class CodeAdapter extends BaseAdapter {
        public int getCount() {
            return targetCodes.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row is inflated only when no recycled view is passed in; otherwise the holder
         * stored in its tag is reused and only the texts change.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.debtcode_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                viewHolder.tv_codeName = (TextView) convertView.findViewById(R.id.tv_codeName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_code.setText(targetCodes.get(position));
            viewHolder.tv_codeName.setText(targetCodeNames.get(position));
            return convertView;
        }

        public class ViewHolder {
            private TextView tv_code;
            private TextView tv_codeName;
        }
    }

    /**
     * Removes all pending messages, including the five-second refresh, and then clears mHandler so
     * that late replies stop at the null check in handleResponse.
     */
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(2);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Hides the suggestion list before pausing, so a half-typed code does not leave it open when
     * the screen returns.
     */
    public void onPause() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * 当需要刷新不同的东西时，可以把标识位传入，收到响应后使用标识位区分，以此来选择需要刷新的页面
     */
    public void sendHqFromHq(boolean showProgress, boolean isFirst) {
        // Sends the 2939 and 2940 requests for mCode together in one packet, and their replies
        // come back through the final branch of handleResponse. isFirst travels as extra data, and
        // showProgress chooses whether a progress indicator is shown.
        if(!TradeHelper.hasLogined()) {
            return;
        }
        String stock = mCode;
        WrapRequest wrapRequest_sell = new WrapRequest(2939);
        wrapRequest_sell.writeString(stock);
        WrapRequest wrapRequest_1 = new WrapRequest(2940);
        wrapRequest_1.writeString(stock);
        NioRequest nioRequest = new NioRequest(new WrapRequest[]{wrapRequest_sell, wrapRequest_1});
        nioRequest.setExtraData(isFirst);
        registRequestListener(nioRequest);
        sendRequest(nioRequest, showProgress);
    }

    /**
     * Turns a scaled integer into text with digit decimal places, dropping the sign. Zero shows
     * "--". Example: 2345 with 3 decimals gives "2.345".
     */
    public String formatPrice(int priceInt, int digit) {
        if (priceInt == 0) {
            return "--";
        }

        String priceStr = String.valueOf(Math.abs(priceInt));
        // Left-pads with zeros until there is at least one digit before the point: 5 with 3
        // decimals becomes "0005" and then "0.005".
        while (priceStr.length() <= digit) {
            priceStr = "0" + priceStr;
        }
        if (digit == 0) {
            return priceStr;
        }
        return priceStr.substring(0, priceStr.length() - digit) + "." + priceStr
                .substring(priceStr.length() - digit);
    }
}
