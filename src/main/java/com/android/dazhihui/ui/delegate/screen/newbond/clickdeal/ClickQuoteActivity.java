/*
 * Shows a bond quote or inquiry message passed in through the Intent, and lets the user reply to
 * it with a trade order. onCreate reads the extras, findViews sets up the input widgets for the
 * mode, and initData fills the labels and the account list from the field map. sendHqFromWt then
 * requests quote data for the stock code, and the reply picks a shareholder account and fills in
 * the stock name. The action button opens a confirmation dialog, and its confirm action calls
 * sendEntrust. handleResponse tells the two replies apart by comparing the request against the
 * stored request_11102 and replyRequest fields.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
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
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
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

/**
 * 描述：点击成交、报价、申报回复
 */
public class ClickQuoteActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * Key of the Intent extra that carries the message's field map, which is read back in
     * onCreate.
     */
    public static final String DATA = "data";

    /**
     * Kept so handleResponse can recognise the quote reply by identity rather than by content.
     */
    private TradeNioRequest request_11102 = null;// 行情请求
    /**
     * Holds the last order request; handleResponse compares against it to route the order result.
     */
    private TradeNioRequest replyRequest;

    private DzhHeader mTitleView;
    private String title;

    private TextView mTvBusiness, mTvStockName, mTvStockCode, mTvAmount, mTvPrice, mTvNumber, mTvAmountName, mTvPriceName;
    private AmountAdjustView mAdjustAmountView, mAdjustPriceView;// 委托数量、委托价格输入
    private AccountSelectView mAccountSpinner;
    /**
     * Set only by the spinner's item-change listener; both values go into the order and into the
     * confirmation dialog.
     */
    private String account, accountType;
    private Button mOperateBtn;
    private Group mGroupPrice;
    private HashMap<String, String> data;
    /**
     * Holds the value after NewBondUtils.businessReverse; isBuy treats 0 as buy and any other
     * value as sell.
     */
    private int mBusinessType;
    /**
     * mPriceNum is the message number shown on screen and in the dialog; it falls back to "--"
     * when the map has none.
     */
    private String mStockCode, mAmount, mPrice, mPriceNum;
    /**
     * Read from the "new_bond_type" extra, so it is 0 if the extra is missing; any value other
     * than 3 then takes the mode-4 paths.
     */
    private int mType;// 3: 点击成交，4: 报价

    private void findViews() {
        mTitleView = findViewById(R.id.addTitle);
        mTitleView.create(this, this);
        mTvStockCode = findViewById(R.id.tv_stock_code);
        mTvStockName = findViewById(R.id.tv_stock_name);
        mAccountSpinner = findViewById(R.id.account_spinner1);
        mTvBusiness = findViewById(R.id.tv_business);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvPrice = findViewById(R.id.tv_price);
        mTvNumber = findViewById(R.id.tv_number);
        mAdjustAmountView = findViewById(R.id.adjust_amount_view);
        mOperateBtn = findViewById(R.id.operate_btn);
        mGroupPrice = findViewById(R.id.group_price);
        mAdjustPriceView = findViewById(R.id.adjust_price_view);
        mTvAmountName = findViewById(R.id.tv_amount_name);
        mTvPriceName = findViewById(R.id.tv_price_name);
        // Relies on onCreate having set mType first. Mode 3 steps the amount by 1000; otherwise it
        // steps by 10 and starts at 1000.
        if (mType == 3) {
            mAdjustAmountView.setStepRange(1000);
        } else {
            mAdjustAmountView.setStepRange(10);
            mAdjustAmountView.setStartNum(1000);
        }
        mAdjustAmountView.setExactMode(false);
        mAdjustAmountView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustAmountView.getEdAmount().setHint("请输入委托数量");
        mAdjustAmountView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustAmountView.setEtFrame(R.drawable.shape_empty);
        // Lets the price input hold up to four decimal places.
        mAdjustPriceView.setDecimalNum(4);
        mAdjustPriceView.setExactMode(false);
        mAdjustPriceView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustPriceView.getEdAmount().setHint("请输入委托价格");
        mAdjustPriceView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustPriceView.setEtFrame(R.drawable.shape_empty);
    }

    /**
     * Opens the screen in mode 3, which accepts a deal at the message's price. The mark becomes
     * the header title.
     */
    public static void startClick(Context context, Hashtable data, String mark) {
        Intent intent = new Intent(context, ClickQuoteActivity.class);
        intent.putExtra("name_Mark", mark);
        intent.putExtra(ClickQuoteActivity.DATA, data);
        intent.putExtra("new_bond_type", 3);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in mode 4, where the price is editable and the order is sent as function
     * 22178.
     */
    public static void startPrice(Context context, Hashtable data, String mark) {
        Intent intent = new Intent(context, ClickQuoteActivity.class);
        intent.putExtra("name_Mark", mark);
        intent.putExtra(ClickQuoteActivity.DATA, data);
        intent.putExtra("new_bond_type", 4);
        context.startActivity(intent);
    }

    /**
     * Handles the 11102 quote reply. A failed reply clears the stock name; an empty reply or an
     * empty code leaves the screen unchanged.
     */
    private void handleHqFromWt(DataHolder dataHolder) {
        if (!dataHolder.isOK()) {
            mTvStockName.setText("");
            return;
        }
        if (dataHolder.getRowCount() == 0) {
            return;
        }
        String code = dataHolder.getString(0, "1036");
        String quoteType;
        if (code.equals("")) {
            return;
        } else {
            quoteType = dataHolder.getString(0, "1021");
        }
        // Picks the account whose type (index 0) matches field 1021, preferring one flagged "1" at
        // index 2. The first loop selects each matching row and stops at a flagged one. If none is
        // flagged, the second loop reselects the first match. Example: rows typed A with flags
        // "0","0" leave index 1 selected after loop one, and loop two resets it to 0; flags
        // "0","1" stop at index 1.
        boolean is_match = false;
        for (int i = 0, len = TradeHelper.STOCK_ACCOUNTS.length; i < len; i++) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(quoteType)) {
                String isSx = TradeHelper.STOCK_ACCOUNTS[i][2];
                if (isSx != null && isSx.equals("1")) {
                    is_match = true;
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                } else {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                }
            }
        }
        if (!is_match) {
            for (int i = 0, len = TradeHelper.STOCK_ACCOUNTS.length; i < len; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(quoteType)) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                }
            }
        }
        String name = dataHolder.getString(0, "1037");
        mTvStockName.setText(name);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The direction comes from 1026 as an integer; if 1026 is empty, it comes from 1027, where
        // "买入" gives 0 and anything else gives 1. A non-numeric 1026 makes parseInt throw. The
        // value is then passed through businessReverse before being stored.
        mStockCode = Functions.nonNull(data.get("1036"));
        mTvStockCode.setText(mStockCode);
        String businessStr = data.get("1026");
        if(TextUtils.isEmpty(businessStr)){
            mBusinessType = TextUtils.equals(data.get("1027"),"买入") ? 0 : 1;
        }else{
            mBusinessType = Integer.parseInt(businessStr);
        }
        mBusinessType = NewBondUtils.businessReverse(mBusinessType);
        // Each shown value prefers one field and falls back to another: amount 6036 then 1040,
        // price 3123 then 1041, and message number 2447 then 1042.
        mAmount = Functions.nonNull(data.get("6036"));
        if (TextUtils.isEmpty(mAmount)) {
            mAmount = Functions.nonNull(data.get("1040"));
        }
        mTvAmount.setText(mAmount);
        mPrice = Functions.nonNull(data.get("3123"));
        if (TextUtils.isEmpty(mPrice)) {
            mPrice = Functions.nonNull(data.get("1041"));
        }
        mTvPrice.setText(mPrice);
        mPriceNum = TextUtils.isEmpty(data.get("2447")) ? Functions.nonNull(data.get("1042")) : data.get("2447");
        mPriceNum = TextUtils.isEmpty(mPriceNum) ? "--" : mPriceNum;
        mTvNumber.setText(mPriceNum);
        // The amount input starts at the message's amount, so the user only edits it when replying
        // with a different quantity.
        mAdjustAmountView.setText(mAmount);
        // Mode 3 hides the price inputs, so the dialog falls back to the message price. Mode 4
        // shows them, prefilled with that price.
        if (mType == 3) {
            mGroupPrice.setVisibility(View.GONE);
            mTvAmountName.setText("申报数量");
            mTvPriceName.setText("申报价格");
        } else {
            mGroupPrice.setVisibility(View.VISIBLE);
            mAdjustPriceView.setText(mPrice);
            mTvAmountName.setText("询价数量");
            mTvPriceName.setText("询价价格");
        }
        if (isBuy()) {
            mTvBusiness.setText("买入");
            mTvBusiness.setTextColor(ContextCompat.getColor(mContext, R.color.color_e83030));
            mOperateBtn.setBackgroundResource(R.drawable.wt_button_buy);
            mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            mOperateBtn.setText(mType == 4 ? "买入报价" : "接受成交");
        } else {
            mTvBusiness.setText("卖出");
            mTvBusiness.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff266be4));
            mOperateBtn.setBackgroundResource(R.drawable.wt_button_sell);
            mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            mOperateBtn.setText(mType == 4 ? "卖出申报" : "接受成交");
        }

        // Builds one label per STOCK_ACCOUNTS row in the same order, so a spinner position indexes
        // straight back into that array.
        ArrayList<String> temps = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                temps.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
                        + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180));
        mAccountSpinner.setVisibility(View.VISIBLE);
        // Maps the chosen position back to its STOCK_ACCOUNTS row; a null content leaves the
        // previous account in place.
        mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String content, int position) {
                if (content == null) {
                    return;
                }
                accountType = TradeHelper.STOCK_ACCOUNTS[position][0];
                account = TradeHelper.STOCK_ACCOUNTS[position][1];
            }
        });
        // Starts on the first account; the quote reply may later move the selection to an account
        // of the matching type.
        mAccountSpinner.setDropDownListData(temps, 0, true);
    }

    private boolean isBuy() {
        return (mBusinessType == 0);
    }

    /**
     * Builds the confirmation table from the current inputs, so edits made after initData are what
     * the user confirms.
     */
    private void isConfirm() {
        DialogModel dialogModel = DialogModel.create();
        String priceName = mType == 3 ? "报价消息编号:" : "询价消息编号:";
        dialogModel.add("股东帐号:", String.format("%s %s", TradeHelper.getAccountType(accountType), account));
        dialogModel.add(priceName, mPriceNum);
        dialogModel.add("证券代码:", mTvStockCode.getText().toString());
        dialogModel.add("证券名称:", mTvStockName.getText().toString());
        dialogModel.add("委托方向:", NewBondUtils.getBusinessName(mBusinessType));
        // A hidden price group means mode 3, so the message price is shown instead of the input.
        dialogModel.add("申报价格:", mGroupPrice.getVisibility() == View.GONE ? mPrice : mAdjustPriceView.getText());
        dialogModel.add("申报数量:", mAdjustAmountView.getText());
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTableContent(dialogModel.getTableList());
        if (mType == 3) {
            baseDialog.setTitle("报价回复确认");
            SpannableStringBuilder builder;
            if (isBuy()) {
                builder = new SpannableStringBuilder("您将买入债券，是否交易？");
                // Offsets 2 to 4 cover the two characters "买入" (or "卖出" below), colouring only the
                // direction word.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                builder = new SpannableStringBuilder("您将卖出债券，是否交易？");
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            baseDialog.setContent(builder);
        } else {
            baseDialog.setTitle("申报回复确认");
        }
        // Only the confirm action sends the order; the cancel listener is empty.
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        baseDialog.show(this);
    }

    private void registerListener() {
        mOperateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isConfirm();
            }
        });
    }

    /**
     * 委托请求
     */
    private void sendEntrust() {
        // Silently does nothing when not logged in. It also refuses to send without field 1800
        // from the message, which is copied into the order unchanged.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder;
        String key = data.get("1800");
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("缺少关键参数");
            return;
        }
        // Mode 3 sends 22174 with no price field. Any other mode sends 22178 and adds the edited
        // price as 1041.
        if (mType == 3) {
            dataHolder = NewBondUtils.getDataHolder("22174");
        } else {
            dataHolder = NewBondUtils.getDataHolder("22178");
            dataHolder.setString("1041", mAdjustPriceView.getText());
        }
        dataHolder
                .setString("1021", accountType)
                .setString("1019", account)
                .setString("1040", mAdjustAmountView.getText())
                .setString("1800", key)
                .setString("2315", "0");
        TradePack[] tradePacks = new TradePack[]{
                new TradePack(dataHolder.getData())
        };
        // Stored before sending so the reply can be matched in handleResponse.
        replyRequest = new TradeNioRequest(tradePacks);
        registRequestListener(replyRequest);
        sendRequest(replyRequest, true);
    }


    /**
     * The order matters here: extras must be read before findViews (which uses mType), and
     * initData must run before sendHqFromWt (which needs mStockCode).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_quote);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("name_Mark");
            data = (HashMap<String, String>) extras.getSerializable(DATA);
            mType = extras.getInt("new_bond_type");
        }
        findViews();
        initData();
        registerListener();
        sendHqFromWt();
    }

    /**
     * 请求行情
     */
    private void sendHqFromWt() {
        // No quote request is sent without a stock code, so the name stays blank and the account
        // stays on the first row.
        if (mStockCode == null) {
            return;
        }
        if (mStockCode.equals("")) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102");
        DataHolder packet = dataHolder.setString("1003", "0")
                .setString("1036", mStockCode);

        TradePack[] tradePacks = new TradePack[]{
                new TradePack(packet.getData())
        };
        request_11102 = new TradeNioRequest(tradePacks);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }

    /**
     * Replies that fail TradePack.existDB are dropped. For the order, success shows the order
     * number from field 1042 and closes the screen once the prompt is dismissed. A failure shows
     * the server message and keeps the screen open so the user can retry.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, mContext)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (request == replyRequest) {
            if (holder.isOK()) {
                promptTrade("  委托请求提交成功，委托号为：" + holder.getString(0, "1042"), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        finish();
                    }
                });
            } else {
                promptTrade(holder.getMessage());
            }
        } else if (request == request_11102) {
            handleHqFromWt(holder);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mTitleView.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Keeps the header instance passed in by the header itself, replacing the one found in
        // findViews.
        mTitleView = dzhHeader;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTO) {
        mTO.style = 40;
        // The title comes from the "name_Mark" extra given to startClick or startPrice.
        mTO.mTitle = title;
        mTO.mListener = this;

    }

    @Override
    public boolean OnChildClick(View v) {
        // A tag of 0 closes the screen; other tags are ignored, and the method returns false in
        // every case.
        int i = (int) v.getTag();
        switch (i) {
            case 0:
                finish();
                break;
        }
        return false;
    }
}
