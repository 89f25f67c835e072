/*
 * Shows one price quote passed in through start and lets the user accept it as a deal. onCreate
 * reads the title and a field map from the intent, fills the views from the map in initData, then
 * sends request 11102 for the stock code. handleResponse routes that reply to handleHqFromWt,
 * which sets the stock name and selects a shareholder account in the spinner. The operate button
 * opens a confirm dialog, and confirming sends request 22180 from sendEntrust; a successful reply
 * shows the order number and closes the screen. The account and accountType fields are written
 * only by the spinner's listener and are read by the dialog and the request.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.pricedeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class PriceQuoteActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Intent extra key for the quote map; start writes it and onCreate reads the same key.
     */
    public static final String DATA = "data";
    private String account;
    private String accountType;
    /**
     * Quote fields keyed by numeric string codes. Every value shown on screen and sent in the
     * request is read from this map.
     */
    private HashMap<String, String> data;
    private AccountSelectView mAccountSpinner;
    private int mBusinessType;
    private Button mOperateBtn;
    private String mStockCode;
    private DzhHeader mTitleView;
    private TextView mTvBusiness;
    private TextView mTvSelfAmount;
    private TextView mTvSelfPrice;
    private TextView mTvSideAmount;
    private TextView mTvSidePrice;
    private TextView mTvStockCode;
    private TextView mTvStockName;
    /**
     * handleResponse tells the two replies apart by comparing against these fields. Each send
     * replaces the field, so a reply to an earlier request no longer matches.
     */
    private TradeNioRequest replyRequest;
    private TradeNioRequest request_11102 = null;
    private String title;

    private void findViews() {
        this.mTitleView = (DzhHeader) findViewById(R.id.addTitle);
        this.mTitleView.create(this, this);
        this.mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
        this.mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
        this.mAccountSpinner = (AccountSelectView) findViewById(R.id.account_spinner1);
        this.mTvBusiness = (TextView) findViewById(R.id.tv_business);
        this.mTvSelfAmount = (TextView) findViewById(R.id.tv_self_amount);
        this.mTvSelfPrice = (TextView) findViewById(R.id.tv_self_price);
        this.mTvSideAmount = (TextView) findViewById(R.id.tv_side_amount);
        this.mTvSidePrice = (TextView) findViewById(R.id.tv_side_price);
        this.mOperateBtn = (Button) findViewById(R.id.operate_btn);
    }

    /**
     * A failed reply clears the stock name. An OK reply with no rows or an empty 1036 value leaves
     * both the name and the spinner unchanged.
     */
    private void handleHqFromWt(DataHolder dh) {
        if (!dh.isOK()) {
            this.mTvStockName.setText("");
        } else if (dh.getRowCount() != 0 && !dh.getString(0, "1036").equals("")) {
            // accountType changes only through the spinner's callback, so it stays paired with
            // the selected account when no entry in STOCK_ACCOUNTS matches the returned type.
            String quoteType = dh.getString(0, "1021");
            int gdLen = TradeHelper.STOCK_ACCOUNTS.length;
            boolean isMatch = false;
            // First pass: each entry whose type equals quoteType is selected in turn, but only an
            // entry whose third column is "1" stops the loop and sets isMatch. Example: matches at
            // 1 (third column not "1") and 3 (third column "1") select 1, then 3, and end on 3.
            for (int i = 0; i < gdLen; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(quoteType)) {
                    String isCredit = TradeHelper.STOCK_ACCOUNTS[i][2];
                    if (isCredit == null || !isCredit.equals("1")) {
                        this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), i, true);
                    } else {
                        this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), i, true);
                        isMatch = true;
                        break;
                    }
                }
            }
            // With no such entry, the second pass reselects the first matching entry. Example:
            // matches at 1 and 4, neither marked "1", leave the spinner on 1 rather than 4.
            if (!isMatch) {
                for (int i2 = 0; i2 < gdLen; i2++) {
                    if (TradeHelper.STOCK_ACCOUNTS[i2][0].equals(quoteType)) {
                        this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), i2, true);
                        break;
                    }
                }
            }
            this.mTvStockName.setText(dh.getString(0, "1037"));
        }
    }

    private void initData() {
        // The code set here is what sendHqFromWt checks before sending.
        this.mStockCode = Functions.nonNull(this.data.get("1036"));
        this.mTvStockCode.setText(this.mStockCode);
        String tag = this.data.get("1026");
        // When 1026 is absent or empty, the type comes from 1027: "买入" gives 0 and any other value
        // gives 1. Otherwise 1026 is parsed, and a non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(tag)) {
            this.mBusinessType = TextUtils.equals(this.data.get("1027"), "买入") ? 0 : 1;
        } else {
            this.mBusinessType = Integer.parseInt(tag);
        }
        // The type is passed through NewBondUtils.businessReverse before isBuy and the dialog read
        // it, so which side counts as buy depends on that mapping.
        this.mBusinessType = NewBondUtils.businessReverse(this.mBusinessType);
        this.mTvSelfAmount.setText(Functions.nonNull(this.data.get("1040")));
        this.mTvSelfPrice.setText(Functions.nonNull(this.data.get("1041")));
        this.mTvSideAmount.setText(Functions.nonNull(this.data.get("6036")));
        this.mTvSidePrice.setText(Functions.nonNull(this.data.get("3123")));
        // Buy and sell differ in label, colour and button drawable; the button text is the same
        // for both.
        if (isBuy()) {
            this.mTvBusiness.setText("买入");
            this.mTvBusiness.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_e83030));
            this.mOperateBtn.setBackgroundResource(R.drawable.wt_button_buy);
            this.mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            this.mOperateBtn.setText("接受成交");
        } else {
            this.mTvBusiness.setText("卖出");
            this.mTvBusiness.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_ff266be4));
            this.mOperateBtn.setBackgroundResource(R.drawable.wt_button_sell);
            this.mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            this.mOperateBtn.setText("接受成交");
        }
        // One label per STOCK_ACCOUNTS row, in the same order, so a spinner position is also a row
        // index into STOCK_ACCOUNTS; the listener below relies on that.
        List<String> itemList = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                itemList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        this.mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180.0f));
        this.mAccountSpinner.setVisibility(View.VISIBLE);
        this.mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String data, int position) {
                // Only a non-null item updates the account fields, copying column 0 into
                // accountType and column 1 into account.
                if (data != null) {
                    PriceQuoteActivity.this.accountType = TradeHelper.STOCK_ACCOUNTS[position][0];
                    PriceQuoteActivity.this.account = TradeHelper.STOCK_ACCOUNTS[position][1];
                }
            }
        });
        // Starts on entry 0; handleHqFromWt may later move the selection to match the quote.
        this.mAccountSpinner.setDropDownListData(itemList, 0, true);
    }

    private boolean isBuy() {
        return this.mBusinessType == 0;
    }

    private void isConfirm() {
        DialogModel model = DialogModel.create();
        // The price and amount shown in the dialog come from 3123 and 6036, the same values shown
        // on screen as the other side's price and amount.
        model.add("股东帐号:", String.format("%s %s", TradeHelper.getAccountType(this.accountType), this.account));
        model.add("证券代码:", this.mTvStockCode.getText().toString());
        model.add("证券名称:", this.mTvStockName.getText().toString());
        model.add("委托方向:", NewBondUtils.getBusinessName(this.mBusinessType));
        model.add("委托价格:", Functions.nonNull(this.data.get("3123")));
        model.add("委托数量:", Functions.nonNull(this.data.get("6036")));
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("成交回复确认");
        dialog.setTableContent(model.getTableList());
        SpannableStringBuilder stringBuilder;
        if (isBuy()) {
            stringBuilder = new SpannableStringBuilder("您将买入债券，是否交易？");
            // The span covers characters 2 and 3, which are the two-character verb that follows
            // "您将".
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")), 2, 4, 34);
        } else {
            stringBuilder = new SpannableStringBuilder("您将卖出债券，是否交易？");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")), 2, 4, 34);
        }
        dialog.setContent(stringBuilder);
        // Only the confirm button leads to sendEntrust; the cancel listener adds no action.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.show(this);
    }

    private void registerListener() {
        this.mOperateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm();
            }
        });
    }

    private void sendEntrust() {
        // When not logged in, nothing is sent and no message is shown.
        if (TradeHelper.hasLogined()) {
            String ps1800 = this.data.get("1800");
            String amount = this.data.get("6036");
            // Both 1800 and 6036 must be non-empty; otherwise a short toast is shown and no
            // request is built.
            if (TextUtils.isEmpty(ps1800) || TextUtils.isEmpty(amount)) {
                ToastUtils.showShort("缺少关键参数");
                return;
            }
            // Sends the account fields set by the spinner listener, 6036 as 1040, 1800 unchanged,
            // and 2315 fixed at "0".
            DataHolder data = NewBondUtils.getDataHolder("22180").setString("1021", this.accountType).setString("1019", this.account).setString("1040", amount).setString("1800", ps1800).setString("2315", "0");
            TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
            this.replyRequest = new TradeNioRequest(pack);
            registRequestListener(this.replyRequest);
            sendRequest(this.replyRequest, true);
        }
    }

    private void sendHqFromWt() {
        // With a null or empty stock code nothing is sent, so the name stays blank and the spinner
        // keeps its initial entry.
        if (this.mStockCode != null && !this.mStockCode.equals("")) {
            DataHolder data = TradeHelper.getDataHolder("11102").setString("1003", "0").setString("1036", this.mStockCode);
            TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
            this.request_11102 = new TradeNioRequest(pack);
            registRequestListener(this.request_11102);
            sendRequest(this.request_11102, true);
        }
    }

    /**
     * The title travels as name_Mark and becomes the header title; the map travels as a
     * Serializable extra under "data".
     */
    public static void start(Context context, Hashtable data, String title) {
        Intent intent = new Intent(context, PriceQuoteActivity.class);
        intent.putExtra("name_Mark", title);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 is handled, and the method returns false for every tag.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects mTitleObjects) {
        // Uses the title that onCreate reads before findViews calls create with this activity as
        // the title creator.
        mTitleObjects.style = 40;
        mTitleObjects.mTitle = this.title;
        mTitleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.mTitleView = dzhHeader;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Replies that fail TradePack.existDB are dropped before either request is checked.
        if (!TradePack.existDB(pack, this.mContext)) {
            return;
        }
        DataHolder dh = DataHolder.getFrom(pack.getData());
        if (request == this.replyRequest) {
            if (dh.isOK()) {
                // The order number is read from field 1042 of the first row, and dismissing the
                // prompt finishes the activity.
                String prompt = "  委托请求提交成功，委托号为：" + dh.getString(0, "1042");
                promptTrade(prompt, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        PriceQuoteActivity.this.finish();
                    }
                });
                return;
            }
            // A failed submission shows the server's message and keeps the screen open so the user
            // can retry.
            promptTrade(dh.getMessage());
        } else if (request == this.request_11102) {
            handleHqFromWt(dh);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_quote);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            this.title = intent.getString("name_Mark");
            this.data = (HashMap) intent.getSerializable("data");
        }
        // findViews must run first because initData writes to the views. initData must run before
        // sendHqFromWt because it sets mStockCode and registers the spinner listener.
        findViews();
        initData();
        registerListener();
        sendHqFromWt();
    }
}
