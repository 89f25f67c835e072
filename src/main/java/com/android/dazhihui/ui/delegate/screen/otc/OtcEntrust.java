/*
 * Drives a single order form through two trade requests. init reads "screenId", builds the header
 * and inflates the fund-order layout, hides its account and all-back controls, and relabels the
 * amount field for redemption or for purchase. Typing the sixth code character sends the product
 * query, whose reply fills in the name and status. The button checks the input, shows a
 * confirmation dialog and, on confirm, sends the order. handleResponse tells the two replies apart
 * by comparing the request against the two stored fields. Subclasses can change the functions and
 * the order kind through the protected getters.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.util.OtcUtils;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * OTC product order of OtcMenu: subscription, purchase or redemption ("screenId" 0x4001 to
 * 0x4003). A product code asks the product query (12692) for the product's name and status; the
 * order (12694) carries the code, the amount and the order kind (OtcUtils.getEntrustMark), and
 * its contract number is reported.
 */
public class OtcEntrust extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {

    /** A document to read or sign before an order: name, id, kind ("0" text, "1" web page, "5" pdf) and address. */
    public static class SignDocument {
        public String name;
        public String id;
        public String type;
        public String http;
    }

    /**
     * Only the low four bits choose the kind. 0x4003 & 0xF is 3, which means redemption; 2 means
     * purchase; any other value means subscription.
     */
    protected int mScreenId;
    private DzhHeader mHeader;
    private TextView mTvName;
    private TextView mTvStatus;
    private EditText mCodeEdit;
    private EditText mAmountEdit;
    private TradeNioRequest mQueryRequest;
    private TradeNioRequest mEntrustRequest;
    /**
     * Numbers each order sent from this screen into field 1396, starting at 1 and rising by one on
     * every send.
     */
    private int mSeqNo = 1;

    /** The product query function. */
    protected String getQueryFunction() {
        return "12692";
    }

    /** The order function. */
    protected String getEntrustFunction() {
        return "12694";
    }

    /** The order kind of field 1026 for the screen. */
    protected String getEntrustMark() {
        return OtcUtils.getEntrustMark(mScreenId);
    }

    protected boolean isRedeem() {
        return (mScreenId & 0xF) == 3;
    }

    protected String getScreenTitle() {
        switch (mScreenId & 0xF) {
            case 2:
                return "产品申购";
            case 3:
                return "产品赎回";
            default:
                return "产品认购";
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without a "screenId" extra, the screen runs as OtcManager.SCREEN_OTC_SUBSCRIPTION.
        mScreenId = extras == null ? OtcManager.SCREEN_OTC_SUBSCRIPTION : extras.getInt("screenId", OtcManager.SCREEN_OTC_SUBSCRIPTION);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new DzhHeader(this);
        root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is attached to root below the header, so the whole form sits under the title
        // bar.
        LayoutInflater.from(this).inflate(R.layout.trade_loffund_entrust, root, true);
        setContentView(root);
        mHeader.create(this, this);
        findViewById(R.id.sp_account).setVisibility(View.GONE);
        findViewById(R.id.btn_allBack).setVisibility(View.GONE);
        mTvName = (TextView) findViewById(R.id.tv_fundName);
        mTvStatus = (TextView) findViewById(R.id.tv_limit);
        ((TextView) findViewById(R.id.limitText)).setText("产品状态");
        mCodeEdit = (EditText) findViewById(R.id.if_tx2);
        mAmountEdit = (EditText) findViewById(R.id.if_tx3);
        ((TextView) findViewById(R.id.if_name3)).setText(isRedeem() ? "赎回份额" : "委托金额");
        mAmountEdit.setHint(isRedeem() ? "请输入赎回份额" : "请输入委托金额");
        Button confirm = (Button) findViewById(R.id.if_btn);
        confirm.setText(getScreenTitle());
        confirm.setBackgroundResource(isRedeem() ? R.drawable.btn_new_blue_selector : R.drawable.btn_new_red_selector);
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the name and status. The query goes out only when the code is
                // exactly six characters long, so a shorter or longer code leaves both fields
                // empty.
                mTvName.setText("");
                mTvStatus.setText("");
                if (s.length() == 6) {
                    sendQuery(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEntrust();
            }
        });
    }

    private void sendQuery(String code) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder(getQueryFunction()).setInt("1206", 0).setInt("1277", 1)
                .setString("6002", code).setString("2315", "2");
        // Each query replaces mQueryRequest, so a reply to an earlier code no longer matches it
        // and is dropped in handleResponse.
        mQueryRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        registRequestListener(mQueryRequest);
        sendRequest(mQueryRequest, true);
    }

    private void confirmEntrust() {
        final String code = mCodeEdit.getText().toString();
        final String amount = mAmountEdit.getText().toString();
        // Codes shorter than six characters are refused here; longer codes are not checked.
        if (code.length() < 6) {
            promptTrade("请输入完整的产品代码");
            return;
        }
        // The amount is checked only for being non-empty; it is sent as typed.
        if (amount.length() == 0) {
            promptTrade(isRedeem() ? "请输入赎回份额" : "请输入委托金额");
            return;
        }
        ArrayList<String[]> content = new ArrayList<String[]>();
        content.add(new String[]{"产品代码", code});
        // The name comes from the last query and is empty if that query has not answered or found
        // no product.
        content.add(new String[]{"产品名称", mTvName.getText().toString()});
        content.add(new String[]{isRedeem() ? "赎回份额" : "委托金额", amount});
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getScreenTitle() + "确认");
        dialog.setTableContent(content);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust(code, amount);
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void sendEntrust(String code, String amount) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // The amount goes into both 1040 and 1041, 1021 and 1019 are sent empty, and the sequence
        // number advances even if this order later fails.
        DataHolder holder = TradeHelper.getDataHolder(getEntrustFunction()).setString("6002", code)
                .setString("1040", amount).setString("1026", getEntrustMark()).setString("1021", "")
                .setString("1019", "").setString("1041", amount).setInt("1396", mSeqNo++)
                .setString("2315", "2");
        mEntrustRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        registRequestListener(mEntrustRequest);
        sendRequest(mEntrustRequest, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (!(response instanceof TradeNioResponse)) {
            return;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        // A reply matching neither stored request, such as one to an older query, falls through
        // both branches and is ignored.
        if (request == mQueryRequest) {
            if (!holder.isOK()) {
                promptTrade(holder.getMessage());
            } else if (holder.getRowCount() == 0) {
                // A successful query with no rows only shows a toast, and the name and status stay
                // empty.
                showShortToast("未查到该产品信息");
            } else {
                mTvName.setText(Functions.nonNull(holder.getString(0, "2363")).trim());
                mTvStatus.setText(Functions.nonNull(holder.getString(0, "1043")).trim());
            }
        } else if (request == mEntrustRequest) {
            if (holder.isOK()) {
                // On success only the amount is cleared. The code and product stay, ready for
                // another order of the same product.
                mAmountEdit.setText("");
                promptTrade("委托请求提交成功。合同号为：" + Functions.nonNull(holder.getString(0, "1042")));
            } else {
                promptTrade(holder.getMessage());
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = getScreenTitle();
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // Only a header child tagged 0 closes the screen; other tags do nothing here.
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mHeader != null) {
            mHeader.changeLookFace();
        }
    }
}
