/*
 * Lets the user repay interest on a chosen margin contract in cash. On start it shows the form and
 * sends a 12124 query without a contract number, which fills the available amount. Picking a
 * contract goes through MarginQueryActivity. Its result stores the contract number and sends a
 * second 12124 query that also fills the amount due. Submitting checks the form, shows a confirm
 * dialog, then sends a 12026 request. handleResponse tells the three requests apart by comparing
 * against the stored request objects, and after a 12026 reply it queries the available amount
 * again.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//信用现金还息：选择合约还利息
public class MarginAlsoInterest extends DelegateBaseActivity implements
        DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener,
        View.OnClickListener {
    private DzhHeader mTitleView;

    /**
     * Each request field holds the latest request of its kind, and handleResponse matches replies
     * by identity against these fields. A reply to a request that has since been replaced matches
     * none of them and is ignored.
     */
    private TradeNioRequest request_12026;
    private TradeNioRequest request_12124;
    private TradeNioRequest request_12124_available;
    private EditText mEtAvaCaptial, mEtNeedBack, mEtHkje;
    private Button mBtnConfirm, mAlsoGoListBtn;
    /**
     * Contract number picked in MarginQueryActivity. Empty means none is chosen, which checkValid
     * rejects; sendDealCount and sendEntrust send whatever value it holds.
     */
    private String mAlse_serialnum = "";
    private DropDownEditTextView currencyTypeDropDown;
    /**
     * Currency choices for the drop-down. Its selected index is what sendEntrust sends in field
     * 1028, which is 0 for the single entry.
     */
    public static String[] BZ = {"人民币"};

    /**
     * Checks the contract first, then the amount, and shows a centred long toast for the first one
     * missing. Only emptiness is tested, so any non-empty text passes as the amount.
     */
    private boolean checkValid() {
        if (TextUtils.isEmpty(mAlse_serialnum)) {
            Toast toast = Toast.makeText(MarginAlsoInterest.this, "请选择合约编号",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }

        if (TextUtils.isEmpty(mEtHkje.getText().toString())) {
            Toast toast = Toast.makeText(MarginAlsoInterest.this, "请输入还款金额",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * Resets the contract selection and the due and repay amounts. The available amount is left
     * alone, because only a query reply updates it.
     */
    private void initControlData() {
        mAlsoGoListBtn.setText("选择合约编号");
        mEtNeedBack.setText("");
        mEtHkje.setText("");
        mAlse_serialnum = "";
    }

    /**
     * Adapts the shared margin_entrust2_fragment layout: it shows the contract picker and repay
     * section and hides spinner1 and btn_all.
     */
    private void initViews() {
        findViewById(R.id.AlsoType).setVisibility(View.VISIBLE);
        findViewById(R.id.spinner1).setVisibility(View.GONE);
        TextView view = findViewById(R.id.tv_title);
        view.setVisibility(View.VISIBLE);
        view.setText("选择合约还利息");
        mTitleView = (DzhHeader) findViewById(R.id.trade_header);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.create(this, this);
        findViewById(R.id.ll_zjhk).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_all).setVisibility(View.GONE);
        mAlsoGoListBtn = (Button) findViewById(R.id.button1);
        mAlsoGoListBtn.setVisibility(View.VISIBLE);
        mAlsoGoListBtn.setOnClickListener(this);

        currencyTypeDropDown = (DropDownEditTextView) findViewById(R.id.sp_bz);
        List<String> clist = new ArrayList<String>();
        clist.addAll(Arrays.asList(BZ));
        currencyTypeDropDown.setEditable(false);
        currencyTypeDropDown.setDropDownListData(clist, 0, true);

        mEtAvaCaptial = (EditText) findViewById(R.id.et_ava_captial);
        mEtNeedBack = (EditText) findViewById(R.id.et_need_back);
        // The amount due comes only from the contract query reply, so this field is read-only.
        mEtNeedBack.setEnabled(false);
        mEtNeedBack.setFocusable(false);
        mEtHkje = (EditText) findViewById(R.id.et_hkje);
        mBtnConfirm = (Button) findViewById(R.id.btn_zjhk);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * Builds a summary table from the current field texts. Confirming sends the entrust and then
     * clears the form; cancelling does nothing.
     */
    private void isConfirm() {
        DialogModel builder = DialogModel.create();
        builder.add("币        种:", currencyTypeDropDown.getCurrentItem());
        builder.add("可用金额:", mEtAvaCaptial.getText().toString());
        builder.add("需还款额:", mEtNeedBack.getText().toString());
        builder.add("还款金额:", mEtHkje.getText().toString());
        final BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("您确认委托么？");
        baseDialog.setTableContent(builder.getTableList());
        baseDialog.setConfirm(getString(R.string.confirm),
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // The order matters here. sendEntrust reads the amount and the contract
                        // number, so clearing the form first would send them empty.
                        sendEntrust();
                        initControlData();
                    }
                });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(this);
    }

    /**
     * Queries 12124 with no contract number, and its reply fills only the available amount.
     */
    private void sendDealAvailable() {
        DataHolder holder = TradeHelper
                .getDataHolder("12124")
                .setString("1019", "")
                .setString("1021", "")
                .setString("1036", "").setString("1041", "0")
                .setString("1026", "5")
                .setString("1558", "2");
        TradePack mPack = new TradePack(holder.getData());
        TradePack[] pack = new TradePack[]{mPack};
        request_12124_available=new TradeNioRequest(pack);
        registRequestListener(request_12124_available);
        sendRequest(request_12124_available, true);
    }

    /**
     * Same 12124 query as sendDealAvailable, plus the chosen contract in field 1221. Its reply
     * fills both the available amount and the amount due.
     */
    private void sendDealCount() {
        DataHolder holder = TradeHelper
                .getDataHolder("12124")
                .setString("1019", "")
                .setString("1021", "")
                .setString("1036", "").setString("1041", "0")
                .setString("1026", "5")
                .setString("1558", "2")
                .setString("1221", mAlse_serialnum);
        TradePack mPack = new TradePack(holder.getData());
        TradePack[] pack = new TradePack[]{mPack};
        request_12124=new TradeNioRequest(pack);
        registRequestListener(request_12124);
        sendRequest(request_12124, true);
    }

    /**
     * Sends the repay field text in 1041, the currency index in 1028 and the contract in 1221.
     */
    private void sendEntrust() {
        DataHolder holder = TradeHelper
                .getDataHolder("12026")
                .setString("1019", "").setString("1021", "")
                .setString("1003", "").setString("1036", "")
                .setString("1041", mEtHkje.getText().toString())
                .setString("1040", "")
                .setInt("1028", currencyTypeDropDown.getSelectedItemPosition())
                .setString("1221", mAlse_serialnum)
                .setInt("1026", 5)
                .setString("1558", "2");
        TradePack mPack = new TradePack(holder.getData());
        TradePack[] pack = new TradePack[]{mPack};
        request_12026=new TradeNioRequest(pack);
        registRequestListener(request_12026);
        sendRequest(request_12026, true);
    }

    /**
     * The layout must be set before initViews looks up views. The available-amount query runs on
     * every init.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.margin_entrust2_fragment);
        initViews();
        initControlData();
        sendDealAvailable();
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header tag 0 closes the screen and other tags are ignored; false is always returned.
        int tag = (Integer) v.getTag();
        if (tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        obj.style = 40;
        obj.mListener = this;
        obj.mTitle = getResources().getString(R.string.MarginMenuMain_ZJHLXFY);
    }

    @Override
    public void getTitle(DzhHeader mTitleBar) {
        mTitleView = mTitleBar;
    }

    /**
     * A null response is dropped, and replies are handled only when TradePack.existDB accepts the
     * pack.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeNioResponse resp = (TradeNioResponse) response;
        TradePack pack = resp.getTradePack();
        if (TradePack.existDB(pack, this)) {
            if (request == request_12026) {
                DataHolder respData = DataHolder.getFrom(pack.getData());
                String message = null;
                if (respData.isOK()) {
                    message = "委托请求提交成功。合同号为：" + respData.getString(0, "1042");
                    promptTrade(message);
                } else {
                    promptTrade(respData.getMessage());
                }
                // The available amount is re-queried whether the entrust succeeded or failed.
                sendDealAvailable();
            } else if (request == request_12124) {
                DataHolder respData = DataHolder.getFrom(pack.getData());
                if (respData.isOK()) {
                    // From the first row, field 1462 fills the available amount and field 1568
                    // fills the amount due. Each passes through Functions.nonNull before display.
                    String cashu = Functions.nonNull(respData.getString(0,
                            "1462"));
                    String hji = Functions.nonNull(respData.getString(0,
                            "1568"));
                    mEtAvaCaptial.setText(cashu);
                    mEtNeedBack.setText(hji);
                } else {
                    promptTrade(respData.getMessage());
                    return;
                }
            } else if (request == request_12124_available) {
                DataHolder respData = DataHolder.getFrom(pack.getData());
                if (respData.isOK()) {
                    String cashu = Functions.nonNull(respData.getString(0,
                            "1462"));
                    mEtAvaCaptial.setText(cashu);
                } else {
                    promptTrade(respData.getMessage());
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 with an alse_serialnum extra is handled. Any other result leaves the
        // already cleared form as it is.
        switch (resultCode) {
            case 1:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                mAlse_serialnum = data.getExtras().getString("alse_serialnum");
                // An empty or missing number sends no contract query, and checkValid will still
                // block submission.
                if (!TextUtils.isEmpty(mAlse_serialnum)) {
                    mAlsoGoListBtn.setText("合约号:" + mAlse_serialnum);
                    sendDealCount();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_zjhk) {
            if (checkValid()) {
                isConfirm();
            }
        } else if (v.getId() == R.id.button1) {
            // Opens the 12416 liability query in repay mode and clears the form right away. The
            // picked contract therefore arrives only through onActivityResult.
            Bundle mBundle = new Bundle();
            mBundle.putInt("id_Mark", 12416);
            mBundle.putInt("mark_type", 1);
            mBundle.putString("name_Mark", "信用负债查询");
            mBundle.putInt("hk_type", 2);
            Intent intent = new Intent(this, MarginQueryActivity.class);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 0);
            initControlData();
        }
    }
}
