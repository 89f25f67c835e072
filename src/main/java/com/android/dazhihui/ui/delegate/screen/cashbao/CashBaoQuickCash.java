/*
 * Provides a quick cash withdrawal screen: it shows the amount currently available and sends a
 * withdrawal for an amount the user types. On start it sends a 12124 query, and the reply fills
 * the available amount and sets whether the input and button are enabled. If the cached 1115/1090
 * values are still empty, that reply also starts a 12310 query to fill them. The button checks the
 * amount, asks for confirmation, then sends 12888 with the cached values. A successful 12888 reply
 * clears the form and repeats the 12124 query, and each reply is matched to its request by
 * reference in handleResponse.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

/**
 * 快速取现界面
 *
 */
public class CashBaoQuickCash extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private DzhHeader mCustomTitle;

    private TextView mShare;
    private EditText mQuickCash;
    private Button mBtn;
    private TextView mTextViewNoticeMessage;
    /**
     * handleResponse compares replies against these references, so each send overwrites the field
     * it matches on.
     */
    private TradeNioRequest request_12888, request_12124, request_12310;
    /**
     * Trimmed field 1462 from the last successful 12124 reply, or "" when that field was null.
     */
    private String str1462;
    /**
     * Starting as "" makes the first successful 12124 reply trigger a 12310 query; once both are
     * non-empty, no further 12310 query is sent.
     */
    private String str1115 = "", str1090 = "";

    /**
     * Static accessors used by the anonymous click and dialog listeners to reach the input field
     * and the send step.
     */
    public static EditText getQuickCash(CashBaoQuickCash activity) {
        return activity.mQuickCash;
    }

    public static void sendQuickCash(CashBaoQuickCash activity) {
        activity.sendTrade12888();
    }

    private void clearView() {
        mShare.setText("");
        mQuickCash.setText("");
    }

    private void initView() {
        mShare = (TextView)findViewById(R.id.tv_share);
        mQuickCash = (EditText)findViewById(R.id.et_quickcash);
        mBtn = (Button)findViewById(R.id.Button01);
        mTextViewNoticeMessage = (TextView) findViewById(R.id.notce_tip);
        // Under flag 8659 the notice text is set here, and the click handler also enforces the
        // 1000 minimum.
        if(DzhConstCustom.getFlag() == 8659) {
        	mTextViewNoticeMessage.setText("温馨提示：\n\n快速取现申报时间为：交易日9:15-11:30,13:00-15:15。快取金额必须大于或等于1000元且超过部分级差为1元。单日累计上限为50万元。\n\n快速取现成功后资金将转入主托管银行账户，仍需至银证转账页面进行操作。");
        }
        // The button stays disabled until a successful 12124 reply enables it.
        mBtn.setEnabled(false);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check uses the trimmed text, so input made only of spaces is treated as empty.
                String amountText = getQuickCash(CashBaoQuickCash.this).getText().toString().trim();
                if(amountText.equals("")) {
                    promptTrade("快取金额不能为空");
                    return;
                }
                double amountValue;
                try {
                    // Text that does not parse as a number stops here, before any confirmation is
                    // shown.
                    amountValue = Double.valueOf(amountText);
                } catch (NumberFormatException e) {
                    promptTrade("快取金额不能为空");
                    return;
                }

                // With flag 8659, an input of 999.5 is rejected; with any other flag there is no
                // minimum.
                if(amountValue < 1000
                        && (DzhConstCustom.getFlag() == 8659)) {
                    promptTrade("快取金额最少为1000元");
                    return;
                }

                // The dialog shows the untrimmed text, which is the same string that
                // sendTrade12888 sends.
                String content = "您确认吗？" + "快取金额为" + getQuickCash(CashBaoQuickCash.this).getText().toString() + "元"
                        + "，且快速取款请求提交后不可撤销。";

                promptTrade("交易确认", content,
                        "确定", "取消", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // The withdrawal is sent only after the user confirms; cancelling
                                // sends nothing.
                                sendQuickCash(CashBaoQuickCash.this);
                            }
                        }, null, null);
            }
        });
        clearView();
        // The form is cleared before the query so the old amount is not shown while the request is
        // pending.
        sendTrade12124();
    }

    /**
     * 12124-快速取现信息查询
     */
    private void sendTrade12124() {
        // Only field 1026 carries a value ("76"); the other listed fields are sent empty.
        DataHolder holder = TradeHelper.getDataHolder("12124").setString("1026", "76").setString("1021","")
                .setString("1019","").setString("1036","").setString("1041","");
        TradePack[] outPackArray = new TradePack[] { new TradePack(holder.getData()) };
        request_12124 = new TradeNioRequest(outPackArray);
        this.registRequestListener(request_12124);
        this.sendRequest(request_12124, true);
    }

    /**
     * 12310-查询快速取款请求所需的1115、1090字段
     */
    private void sendTrade12310() {
        DataHolder holder = TradeHelper.getDataHolder("12310");

        TradePack[] outPackArray = new TradePack[] { new TradePack(holder.getData()) };

        request_12310 = new TradeNioRequest(outPackArray);
        this.registRequestListener(request_12310);
        this.sendRequest(request_12310, true);
    }
    /**
     * 12888-快速取款请求
     */
    private void sendTrade12888() {
        String s_quickcash = Functions.nonNull(mQuickCash.getText().toString());
        // The 1115 and 1090 values come from the last 12310 reply; if that reply had no rows, they
        // are still "".
        DataHolder holder = TradeHelper.getDataHolder("12888").setString("1115", str1115).setString("1090", str1090)
                .setString("1040", s_quickcash).setString("1114","")
                .setString("1041","").setString("1026", "");

        TradePack[] outPackArray = new TradePack[] { new TradePack(holder.getData()) };
        request_12888 = new TradeNioRequest(outPackArray);
        this.registRequestListener(request_12888);
        this.sendRequest(request_12888, true);
    }

    /**
     * 若可取份额为0，或者null,则可取份额文本框不可编辑，填写提示“无可快取金额”
     */
    private void setStatus(String amount_12124) {
        // The caller enables both controls first, so this method only ever disables them.
        if(amount_12124 == null || amount_12124.equals("")) {
            mQuickCash.setEnabled(false);
            mQuickCash.setHint("无可快取金额");
            mBtn.setEnabled(false);
        } else {
            try {
                // For example, "0.00" parses to 0.0 and compares equal to zero, so the controls
                // are disabled. "1500.50" leaves them enabled, and text that does not parse goes
                // to the catch.
                double amount_result = Double.parseDouble(amount_12124);
                BigDecimal value_12124 = new BigDecimal(amount_result);
                BigDecimal value_12124_init = new BigDecimal(0.00);
                if(value_12124.compareTo(value_12124_init) == 0) {
                    mQuickCash.setEnabled(false);
                    mQuickCash.setHint("无可快取金额");
                    mBtn.setEnabled(false);
                }
            } catch (Exception exception) {
                mQuickCash.setEnabled(false);
                mQuickCash.setHint("无可快取金额");
                mBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_cashbao_quickcash);
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        initView();
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.mCustomTitle = title;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {
        titleObjs.mTitle = getResources().getString(R.string.CashBaoMenu_KSQX);
        titleObjs.style = 40;
        titleObjs.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header's view tag is expected to be an Integer; tag 0 closes the screen, and false
        // is returned in every case.
        int id = (Integer) v.getTag();
        if (id == 0)
            finish();
        return false;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the reply first; the work below runs only when existDB accepts
        // the pack.
        super.handleResponse(request, response);
        TradePack response_pack = ((TradeNioResponse) response).getTradePack();
        /**
         * 解包 判断存在则进行进一步操作
         */
        if(TradePack.existDB(response_pack, this)) {
            if (request == request_12888) {
                DataHolder holder = DataHolder.getFrom(response_pack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                } else {
                    // On success, the message from field 1208 of row 0 is shown. The form is then
                    // cleared and the available amount is queried again, so the display reflects
                    // the withdrawal.
                    promptTrade(holder.getString(0, "1208"));

                    clearView();
                    sendTrade12124();
                }
            } else if (request == request_12124) {
                DataHolder holder = DataHolder.getFrom(response_pack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                } else {
                    // getString is called twice so that a null field becomes "" instead of being
                    // trimmed.
                    str1462 = holder.getString(0, "1462") == null ? "" : holder.getString(0, "1462").trim();
                    mShare.setText(str1462);
                    // The controls are enabled before setStatus runs, and that order lets a zero,
                    // empty or unparsable amount turn them back off.
                    mBtn.setEnabled(true);
                    mQuickCash.setEnabled(true);

                    setStatus(str1462);

                    // The cached values are reused across refreshes; a new 12310 query is made
                    // only while either one is empty.
                    if(TextUtils.isEmpty(str1115) || TextUtils.isEmpty(str1090)) {
                        sendTrade12310();
                    }

                }
            } else if (request == request_12310) {
                DataHolder holder = DataHolder.getFrom(response_pack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                } else {
                    // An empty 12310 result keeps the cached values, so the next 12124 reply will
                    // query again.
                    if(holder.getRowCount() != 0) {
                        str1115 = (holder.getString(0, "1115") == null) ? "" : holder.getString(0, "1115").trim();
                        str1090 = (holder.getString(0, "1090") == null) ? "" : holder.getString(0, "1090").trim();
                    }
                }
            }
        }
    }
}
