/*
 * Lets the user complete several sign-up items in one step: TA account opening, electronic
 * contract, electronic signature and a reserved-amount registration. A SignInfo from the launching
 * intent decides which check boxes start checked and disabled. The value of
 * DzhConstCustom.getFlag() picks the layout, the visible rows, the validation rules and how the
 * 6155 status string is built. The one-key button runs submitSignCheck, then checkValid, then a
 * risk tip, request 22010 or submitSign; submitSign leads to request 12962 directly or through an
 * appropriateness check. handleResponse routes each reply by comparing the request object with the
 * stored request fields, and a 12796 reply rebuilds SignInfo through refreshView.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.ui.widget.ProtocolContentBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活期宝一键签约页
 */
public class CashBaoOneKeySignActivity extends DelegateBaseActivity implements View.OnClickListener, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener {

    //签署类型：电子合同、电子签名
    public static final int SIGN_CONTRACT = 1;
    /**
     * Kept in mElecSignType by onClick and passed on as the "SignType" extra, so the next screen
     * knows which document set it received.
     */
    public static final int SIGN_ELEC = 2;
    //传入签约信息的Bundle键
    public static final String SIGNINFO_TAG= "SignInfo";
    /**
     * Static, so they are shared by every instance of this screen. The listener compares them with
     * READ_NONE and READ_HALF; the starting value 1 equals READ_NONE, so with it the matching box
     * cannot stay checked.
     */
    public static int elecState = 1;
    public static int contractState = 1;
    /**
     * Any reading state other than READ_NONE and READ_HALF, READ_ALL included, lets the listener
     * leave the box checked.
     */
    public static final int READ_ALL = 0;
    public static final int READ_NONE = 1;
    public static final int READ_HALF = 2;
    //产品详情URL
    private String HUAAN_PRODUCT_DETAIL_URL = "http://www.broker.example/main/include/articleId.shtml?id=13082&type=1&product=970173";
    //产品详情入口布局
    private LinearLayout taAContentLayout;
    //查看产品详情按钮
    private Button btnTAContentLayout;
    //必须阅读产品详情后才能勾选
    private CheckBox cbTAContent;
    //是否尚未同意基金公司返回的协议
    private boolean notAgreeProtocol;
    //是否已经阅读产品详情
    private boolean hasReadProductDetailHuaan = false;

    /**
     * Must be non-null before initView, because setViewEnable reads its flags at once. It is set
     * by config and replaced by refreshView after each 12796 reply.
     */
    private SignInfo mSignInfo;
    private CheckBox cbTA = null;//TA开户
    private CheckBox cbElecContract = null;//电子合同
    private CheckBox cbElecSign = null;//电子签名
    private CheckBox cbMoney = null;//活期宝额度
    private Button btnElecTaDetials = null;//查看基金用户协议按钮
    private Button btnElecContractDetials = null;//电子合同
    private Button btnElecSignDetials = null;//电子签名
    /**
     * Its text is sent as field 1737 in every 12962 request, whatever the state of cbMoney.
     */
    private EditText etMoney = null;//资金数额
    private Button btnOnKey = null;//一键签约按钮
    /**
     * These rows are hidden for flags 8659 and 8657, and their boxes then take no part in
     * checkValid for 8657.
     */
    private LinearLayout ll_elec_contract=null;
    private LinearLayout ll_elec_sign=null;
    /**
     * Sent as field 1396 and post-incremented on each 12962 send. It is reset to 1 before a fresh
     * submission, so the first request carries 1 and a resend from the checkInfo confirm carries
     * 2.
     */
    private int tag1396 = 1;
    /**
     * Each field holds the latest request of one kind so handleResponse can match replies by
     * identity. Sending again replaces the field, so a reply to an older request of that kind
     * matches nothing.
     */
    private TradeNioRequest request_12796;
    private TradeNioRequest request_12382;
    private TradeNioRequest request_12376;
    private TradeNioRequest request_12962;
    private TradeNioRequest request_22010;
    private DzhHeader mCustomTitle;
    /**
     * Stays 0 until a contract or signature detail button is pressed.
     */
    private int mElecSignType = 0;
    /**
     * Appropriateness result from approriatenessSuccess, kept so the confirm button of the 1947
     * dialog can resend 12962 with the same 6225 value.
     */
    private String str6225;

    private MessageVerifyController mMessageVerifyController;

    /**
     * Flag 8675 needs TA, contract and amount checked, and flag 8657 needs TA, product detail and
     * amount checked. These tests use isChecked only, so a box disabled by setViewEnable still
     * counts. Other flags need at least one box that is both checked and enabled. Example: on a
     * default flag with every item completed, all boxes are checked but disabled, so the method
     * prompts and returns false.
     */
    private boolean checkValid() {
        if (DzhConstCustom.getFlag() == 8675) {
            if (!cbTA.isChecked() || !cbElecContract.isChecked() || !cbMoney.isChecked()) {
                showShortToast("请勾选需要一键签约的选项");
                return false;
            } else if (cbMoney.isChecked() && cbMoney.isEnabled() && TextUtils.isEmpty(etMoney.getText())) {
                showShortToast("请设置保留制度金额");
                return false;
            }
        }else if (DzhConstCustom.getFlag() == 8657) {
            if (!cbTA.isChecked() || !cbTAContent.isChecked() || !cbMoney.isChecked()) {
                showShortToast("请勾选需要一键签约的选项");
                return false;
            }else if (cbMoney.isChecked() && cbMoney.isEnabled() && TextUtils.isEmpty(etMoney.getText())) {
                showShortToast("请"+getResources().getString(R.string.cashbao_set_cashbao_money));
                return false;
            }
        }else if ((cbTA.isChecked() && cbTA.isEnabled()) || (cbElecContract.isChecked() && cbElecContract.isEnabled())
                || (cbElecSign.isChecked() && cbElecSign.isEnabled()) || (cbMoney.isChecked() && cbMoney.isEnabled()) ) {
            if (cbMoney.isChecked() && cbMoney.isEnabled() && TextUtils.isEmpty(etMoney.getText())) {
                showShortToast("请"+getResources().getString(R.string.cashbao_set_cashbao_money));
                return false;
            }
        } else {
            showShortToast("请勾选需要一键签约的选项");
            return false;
        }
        return true;
    }

    /**
     * getIntent()方法是从启动本Activity的Activity中获取数据
     */
    private void config() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mSignInfo = (SignInfo) bundle.getSerializable(SIGNINFO_TAG);
            }
        }
        // Reset on every config call. setViewEnable clears it again when TA opening is already
        // done, and only the protocol dialog clears it otherwise.
        notAgreeProtocol=true;
    }

    /**
     * 勾选前检查是否已阅读相关协议
     */
    private CheckBox.OnCheckedChangeListener changeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener also fires for programmatic setChecked calls, so setViewEnable's checks
            // pass through these same rules once the listener is attached.
            int id = buttonView.getId();
            if (id == R.id.cb_ta) {
                // The TA rule applies only to flag 8675, where the agreement comes from
                // showProtocolDialog.
                if (DzhConstCustom.getFlag()!=8675){
                    return;
                }
                if (notAgreeProtocol && isChecked){
                    // Unchecking from inside the listener calls it again with isChecked false. This
                    // branch tests isChecked, as the other branches do, so it stops there.
                    cbTA.setChecked(false);
                    promptTrade("请先阅读相关协议");
                }
            } else if (id == R.id.cb_elec_contract) {
                // The contract rule applies to every flag and depends only on the static
                // contractState.
                if (contractState == READ_NONE && isChecked) {
                    cbElecContract.setChecked(false);
                    promptTrade("请先阅读相关协议");
                } else if (contractState == READ_HALF && isChecked) {
                    cbElecContract.setChecked(false);
                    promptTrade("还有协议尚未阅读");
                }
            } else if (id == R.id.cb_elec_sign) {
                // Flag 8675 skips the signature reading rule entirely.
                if (DzhConstCustom.getFlag()==8675){
                    return;
                }
                if (elecState == READ_NONE && isChecked) {
                    cbElecSign.setChecked(false);
                    promptTrade("请先阅读相关协议");
                } else if (elecState == READ_HALF && isChecked) {
                    cbElecSign.setChecked(false);
                    promptTrade("还有协议尚未阅读");
                }
            } else if (id == R.id.cb_ta_content) {
                // True only after btn_ta_content has opened the product detail page once in this
                // activity.
                if (!isHasReadProductDetailHuaan() && isChecked) {
                    cbTAContent.setChecked(false);
                    promptTrade("请先阅读相关协议");
                }
            }
        }
    };

    /**
     * Runs after a successful 12962 reply. A non-empty 1947 asks for confirmation and resends
     * 12962 with str6225. Otherwise a non-empty 1208 leads to a 12796 refresh, at once for flag
     * 8657 and after the user confirms for other flags. If both are empty nothing happens.
     */
    private void checkInfo(DataHolder from) {
        String str1947 = from.getString(0, "1947");
        String str1208 = from.getString(0, "1208");

        if (!TextUtils.isEmpty(str1947)) {
            new AlertDialog.Builder(this).setTitle("提示信息").setMessage(str1947).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendTrade12962(str6225);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (!TextUtils.isEmpty(str1208)) {
            if (DzhConstCustom.getFlag()==8657){
                sendTrade12796();
            }else {
                new AlertDialog.Builder(this).setTitle(R.string.warn).setMessage(str1208).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendTrade12796(); // 重新请求12796接口刷新
                    }
                }).show();
            }
        }
    }

    /**
     * Reads only the first row and opens the signing screen; an empty reply opens nothing. The raw
     * 1867 string is passed along together with its parsed form.
     */
    private void getSignInfo(DataHolder from) {
        if (from.getRowCount() > 0) {
            String str1867 = Functions.nonNull(from.getString(0, "1867"));
            String str1090 = Functions.nonNull(from.getString(0, "1090"));
            String str1115 = Functions.nonNull(from.getString(0, "1115"));
            String str1864 = Functions.nonNull(from.getString(0, "1864"));
            String str1865 = Functions.nonNull(from.getString(0, "1865"));
            String str1800 = Functions.nonNull(from.getString(0, "1800"));
            String str1819 = Functions.nonNull(from.getString(0, "1819"));
            String str1021 = Functions.nonNull(from.getString(0, "1021"));
            ArrayList<SignDomin> signDominls = parseDocument(str1867);
            ElecSignInfo signInfo = new ElecSignInfo(str1090, str1115, str1800, str1864, str1819, str1021, str1865, str1867, signDominls);
            goToElecSignActivity(signInfo);
        }
    }

    private void goToElecSignActivity(ElecSignInfo signInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ElecSignInfo", signInfo);
        bundle.putInt("SignType", mElecSignType);
        startActivity(CashBaoElecSignActivity.class, bundle);
    }

    private void initView() {
        cbTA = (CheckBox) findViewById(R.id.cb_ta);
        cbTAContent = (CheckBox) findViewById(R.id.cb_ta_content);
        taAContentLayout = (LinearLayout) findViewById(R.id.ll_ta_content);
        btnTAContentLayout = (Button) findViewById(R.id.btn_ta_content);
        cbElecContract = (CheckBox) findViewById(R.id.cb_elec_contract);
        cbElecSign = (CheckBox) findViewById(R.id.cb_elec_sign);
        cbMoney = (CheckBox) findViewById(R.id.cb_cashbao_money);
        btnElecContractDetials = (Button) findViewById(R.id.btn_elec_contract);
        btnElecSignDetials = (Button) findViewById(R.id.btn_elec_sign);
        etMoney = (EditText) findViewById(R.id.et_cashbao_money);
        btnOnKey = (Button) findViewById(R.id.btn_one_key_sign);
        ll_elec_contract=(LinearLayout)findViewById(R.id.ll_elec_contract);
        ll_elec_sign=(LinearLayout)findViewById(R.id.ll_elec_sign);
        if(DzhConstCustom.getFlag()==8659){
            ll_elec_contract.setVisibility(View.GONE);
            ll_elec_sign.setVisibility(View.GONE);
        }


        setViewEnable();
        setCheckBoxChangeListener();
        if (DzhConstCustom.getFlag()==8657){
            cbTA.setText(getResources().getString(R.string.cashbao_open_hta));
        }else if (DzhConstCustom.getFlag()==8626){
            cbTA.setText(getResources().getString(R.string.cashbao_open_yfdta));
        }
        else if(DzhConstCustom.getFlag()==8675){
            btnElecTaDetials = (Button) findViewById(R.id.btn_ta_sign);
        }
    }

    private void onClickListener() {
        if (DzhConstCustom.getFlag()==8675){
            btnElecTaDetials.setOnClickListener(this);
        }
        btnElecContractDetials.setOnClickListener(this);
        btnElecSignDetials.setOnClickListener(this);
        btnOnKey.setOnClickListener(this);
        btnTAContentLayout.setOnClickListener(this);
    }

    /**
     * Splits on the character 0x02, which the backslash makes the regex take literally. The limit
     * -1 keeps trailing empty fields, so positions stay aligned. Every four fields form one
     * SignDomin, and a remainder under four is dropped. Example: 9 fields give size 2, fields 0 to
     * 7 are used and field 8 is ignored. An empty string splits to one field, which gives an empty
     * list.
     */
    private ArrayList<SignDomin> parseDocument(String doc) {
        ArrayList<SignDomin> docContentlist = new ArrayList<SignDomin>();
        String[] contentArr = doc.split("\\" + String.valueOf((char) 0x02), -1);
        int size = contentArr.length / 4;
        SignDomin d;
        for (int i = 0; i < size; i++) {
            d = new SignDomin(contentArr[i * 4 + 0], contentArr[i * 4 + 1], contentArr[i * 4 + 2], contentArr[i * 4 + 3]);
            docContentlist.add(d);
        }
        return docContentlist;
    }

    /**
     * Sent through NetworkManager with a directly set listener, not through this.sendRequest. Its
     * reply, timeout and network exception all continue with submitSign, so this check never stops
     * the submission.
     */
    private void processSignMark() {
        DataHolder dh = TradeHelper.getDataHolder("22010").setString("1026", "9").setString("9006", "").setString("2315", "0");
        dh.setString("1800", "2l");
        TradePack[] pack = {new TradePack(dh.getData())};
        request_22010 = new TradeNioRequest(pack);
        request_22010.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request_22010);
    }


    /**
     * Replaces the sign state and re-applies the enable rules. This can show the success dialog
     * and close the screen when every item is now complete.
     */
    private void refreshView(SignInfo info) {
        mSignInfo = info;
        setViewEnable();
    }


    /**
     * Any other value sends nothing.
     */
    private void sendElecSign(int signType) {
        switch (signType) {
            case SIGN_CONTRACT:
                sendTrade12382();
                break;
            case SIGN_ELEC:
                sendTrade12376();
                break;
            default:
                break;
        }
    }

    /**
     * Differs from 12382 only in field 1026 ("0" here, "1" there). Both replies go through
     * getSignInfo.
     */
    private void sendTrade12376() {
        DataHolder dh = TradeHelper.getDataHolder("12376").setString("1026", "0").setString("6002", mSignInfo.fundCode);
        TradePack[] pack = {new TradePack(dh.getData())};
        request_12376 = new TradeNioRequest(pack);
        this.registRequestListener(request_12376);
        this.sendRequest(request_12376, true);
    }

    private void sendTrade12382() {
        DataHolder dh = TradeHelper.getDataHolder("12382").setString("1026", "1").setString("6002", mSignInfo.fundCode);
        TradePack[] pack = {new TradePack(dh.getData())};
        request_12382 = new TradeNioRequest(pack);
        this.registRequestListener(request_12382);
        this.sendRequest(request_12382, true);
    }

    private void sendTrade12796() {
        // Without a trade login nothing is sent and the screen keeps its current SignInfo.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh = TradeHelper.getDataHolder("12796");
        TradePack[] pack = {new TradePack(dh.getData())};
        request_12796 = new TradeNioRequest(pack);
        this.registRequestListener(request_12796);
        this.sendRequest(request_12796, true);
    }

    /**
     * Field 6155 is a four-character string with one digit per item, in the order contract, TA,
     * signature, amount. Example for a default flag: contract checked and enabled, TA disabled,
     * signature and amount checked and enabled gives "1011". Flag 8659 derives the contract and
     * signature digits from mSignInfo, 0 when already done. Flag 8657 yields "0", the inverse of
     * isHTA, "0", then the amount digit, for example "0101".
     */
    private void sendTrade12962(String str6225) {
        DataHolder dh = null;
        String riskStatus = "1";
        if (DzhConstCustom.getFlag()==8659){
            riskStatus = "" + (mSignInfo.isElecContract ? "0" : "1") + "" + ((cbTA.isChecked() && cbTA.isEnabled()) ? "1" : "0") + "" +
                    (mSignInfo.isElecSign ? "0" : "1") + "" + ((cbMoney.isChecked() && cbMoney.isEnabled()) ? "1" : "0");
        }else if (DzhConstCustom.getFlag()==8675){
            riskStatus = "" + ((cbElecContract.isChecked() && cbElecContract.isEnabled()) ? "1" : "0") + "" + ((cbTA.isChecked() && cbTA.isEnabled()) ? "1" : "0") + "" +
                    (mSignInfo.isElecSign ? "0" : "1") + "" + ((cbMoney.isChecked()&& cbMoney.isEnabled()) ? "1" : "0");
        }else if (DzhConstCustom.getFlag() == 8657) {
            riskStatus = "" + "0" + "" + (mSignInfo.isHTA ? "0" : "1") + "" +"0"+ ((cbMoney.isChecked() && cbMoney.isEnabled() ? "1" : "0"));
        }else {
            riskStatus = "" + ((cbElecContract.isChecked() && cbElecContract.isEnabled()) ? "1" : "0") + "" + ((cbTA.isChecked() && cbTA.isEnabled()) ? "1" : "0") + "" +
                    ((cbElecSign.isChecked() && cbElecSign.isEnabled()) ? "1" : "0") + "" + ((cbMoney.isChecked()&& cbMoney.isEnabled()) ? "1" : "0");
        }
        // The post-increment sends the current tag1396 and leaves the next value for a resend.
        dh = TradeHelper.getDataHolder("12962").setString("1090", mSignInfo.fundCode).setString("1115", mSignInfo.fundCompany).setString("1026", "0").setString("1800", mSignInfo.callBack)
                .setString("6155", riskStatus).setInt("1396", tag1396++).setString("1737", etMoney.getText().toString());
        // 6225 is added only when an appropriateness result exists; the non-appropriateness paths
        // pass null.
        if (!TextUtils.isEmpty(str6225)) {
            dh.setString("6225", str6225);
        }
        TradePack[] pack = {new TradePack(dh.getData())};
        request_12962 = new TradeNioRequest(pack);
        this.registRequestListener(request_12962);
        this.sendRequest(request_12962, true);
    }

    private void setCheckBoxChangeListener() {
        cbTA.setOnCheckedChangeListener(changeListener);
        cbElecContract.setOnCheckedChangeListener(changeListener);
        cbElecSign.setOnCheckedChangeListener(changeListener);
        cbTAContent.setOnCheckedChangeListener(changeListener);
    }

    /**
     * First shows success and finishes the screen when the items the flag needs are all done: TA
     * and registration for 8657, all four for flags other than 8659. Then every completed item is
     * checked and disabled. Without a registration the amount defaults to 1000 for 8659 and 100
     * otherwise, with the cursor placed at the end.
     */
    private void setViewEnable() {
        if (DzhConstCustom.getFlag() == 8657 && mSignInfo.isHTA && mSignInfo.isCashBaoRegister) {
            promptTrade("一键签约成功！", new BaseDialog.DialogListener(){
                @Override
                public void onListener() {
                    finish();
                }
            });
        }else if (mSignInfo.isHTA && mSignInfo.isElecContract && mSignInfo.isElecSign && mSignInfo.isCashBaoRegister&&DzhConstCustom.getFlag()!=8659) {
            promptTrade("一键签约成功！", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    finish();
                }
            });
        }
        if (mSignInfo.isHTA) {
            // Must come before setChecked below: once the listener is attached, checking cbTA
            // under flag 8675 with notAgreeProtocol true would be undone.
            notAgreeProtocol=false;//已经开通/签约直明阅读过协议，不要再提示。
            cbTA.setEnabled(false);
            cbTA.setChecked(true);
        }
        // Under 8659 these rows are hidden, so their boxes are left untouched.
        if (mSignInfo.isElecContract&&DzhConstCustom.getFlag()!=8659) {
            cbElecContract.setEnabled(false);
            cbElecContract.setChecked(true);
        }
        if (mSignInfo.isElecSign&&DzhConstCustom.getFlag()!=8659) {
            cbElecSign.setEnabled(false);
            cbElecSign.setChecked(true);
        }
        if (mSignInfo.isCashBaoRegister) {
            cbMoney.setEnabled(false);
            etMoney.setEnabled(false);
            etMoney.setFocusable(false);
            cbMoney.setChecked(true);
        } else {
            if(DzhConstCustom.getFlag()==8659){
                etMoney.setText("1000");
            }else {
                etMoney.setText("100");
            }
            etMoney.requestFocus();
            etMoney.setSelection(etMoney.getText().length());
        }
        // Flag 8657 always treats TA as checked and fixed and shows the product detail row in
        // place of the contract and signature rows.
        if (DzhConstCustom.getFlag()==8657){
            cbTA.setEnabled(false);
            cbTA.setChecked(true);
            taAContentLayout.setVisibility(View.VISIBLE);
            ll_elec_contract.setVisibility(View.GONE);
            ll_elec_sign.setVisibility(View.GONE);
            //从本地提示配置中读取产品详情地址
            SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(this);
            try{
                // Reads TIP_JSON at element 0, then "data", then "yyhgy", element 0, "info". Any
                // exception is logged and the built-in URL stays in use, as it does for an empty
                // info.
                JSONArray object = new JSONArray(preferencesUtil.getString("TIP_JSON"));
                JSONArray arrays = object.getJSONObject(0).getJSONObject("data").optJSONArray("yyhgy");
                if(arrays != null&&arrays.length()>0){
                    JSONObject jsonObject = arrays.getJSONObject(0);
                    String info = jsonObject.optString("info","");
                    if (!TextUtils.isEmpty(info)) {
                        HUAAN_PRODUCT_DETAIL_URL = info;
                    }
                }
            }catch (Exception e){
                DzhLog.logError("月月红-概要展示 ERROR", e);
            }

        }
    }

    /**
     * Without a URL from parseFundUrl no dialog opens and the TA box stays blocked for flag 8675.
     * Agreeing clears notAgreeProtocol only if the dialog's own check box is ticked, and declining
     * never restores an earlier agreement.
     */
    private void showProtocolDialog() {
        //协议链接从本地提示配置中读取
        String str = parseFundUrl();
        if (str == null) {
            return;
        }
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
        MyWebVeiw webView = (MyWebVeiw) view.findViewById(R.id.webview);
        webView.loadUrl(str);
        final ProtocolContentBaseDialog dialog = new ProtocolContentBaseDialog();
        dialog.setContentView(view);
        dialog.setConfirm("同意签署", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (dialog.getChecked()){
                    notAgreeProtocol=false;
                }
            }
        });
        dialog.setCancel("不同意", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (!notAgreeProtocol){
                    return;
                }
                notAgreeProtocol=true;
            }
        });
        dialog.show(this);
    }

    /**
     * submitSignCheck guarantees at least two entries: title first, content second. Confirming
     * resets tag1396 and starts the same path as submitSign; cancelling does nothing.
     */
    private void showRiskTip(String[] strs) {
        BaseDialog dialog = new ProtocolBaseDialog();
        dialog.setTitle(strs[0]);
        dialog.setContent(strs[1]);
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                tag1396 = 1;
                if (DzhConstCustom.isSupportNewAppropriateness()) {
                    ApproriatenessManager.getInstance().clearData();
                    ApproriatenessManager.getInstance().judgeApproriateness(CashBaoOneKeySignActivity.this, CashBaoOneKeySignActivity.this, TextUtils.isEmpty(mSignInfo.fundCode) ? "" : mSignInfo.fundCode, null,null, "8", "3", "2");
                } else {
                    sendTrade12962(null);
                }
            }
        });
        dialog.setCancel("取消", null);
        dialog.show(this);
    }

    /**
     * On the new appropriateness path the manager's stale data is cleared, and the result arrives
     * in approriatenessSuccess, which sends 12962. An empty fundCode is passed as "".
     */
    private void submitSign() {
        tag1396 = 1;
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(this, this, TextUtils.isEmpty(mSignInfo.fundCode) ? "" : mSignInfo.fundCode, null,null, "8", "3", "2");
        } else {
            sendTrade12962(null);
        }
    }

    /**
     * Already-complete states exit early for flags 8657 and 8659. After checkValid passes, 8675
     * shows the risk tip first, 8657 sends check request 22010 first, and other flags submit at
     * once.
     */
    private void submitSignCheck() {
        if(DzhConstCustom.getFlag() == 8657){
            if (mSignInfo.isHTA && mSignInfo.isCashBaoRegister){
                promptTrade("您已签约成功！");
                return;
            }
        }
        if (DzhConstCustom.getFlag() == 8659){
            if (mSignInfo.isHTA&&mSignInfo.isElecContract&&mSignInfo.isElecSign&&mSignInfo.isCashBaoRegister) {
                promptTrade("您已签约成功！");
                return;
            }

        }
        if(!checkValid()){
            return;
        }
        if (DzhConstCustom.getFlag() == 8675){
            String[] strs = ApproriatenessManager.getInstance().parseRiskTipStr(this);
            // Fewer than two parts means nothing can fill the tip, so the submission stops without
            // a message.
            if (strs == null || strs.length < 2) {
                return;
            }
            showRiskTip(strs);
        } else if (DzhConstCustom.getFlag() == 8657 && !(mSignInfo.isHTA && mSignInfo.isCashBaoRegister)) {
            //先走签约校验接口
            processSignMark();
        } else {
            submitSign();
        }
    }



    @Override
    public boolean OnChildClick(View v) {
        // Requires the header child's tag to be an Integer; tag 0 closes the screen. Returning
        // false reports the click as not consumed.
        int type = (Integer) v.getTag();
        if (type == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessFailByError(String errorStr) {
        // A null error shows no message.
        if (errorStr != null) {
            promptTrade(errorStr);
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessSuccess(String result) {
        // Stored before sending so a later 1947 confirmation reuses the same value.
        str6225 = result;
        sendTrade12962(str6225);
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        obj.mTitle = getResources().getString(R.string.CashBaoMenu_YJQY);
        obj.style = 40;
        obj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Also assigned in init from the layout; changeLookFace uses whichever was set last.
        mCustomTitle = header;
    }

    /**
     * Runs after the base class handling, and only when the packet passes TradePack.existDB. A
     * 12962 failure shows the message and then re-queries 12796, so the boxes follow the server's
     * current state.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, this)) {
            return;
        }

        // Contract and signature detail replies share one path into getSignInfo.
        if (request == request_12376 || request == request_12382) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                promptTrade(dh.getMessage());
            } else {
                getSignInfo(dh);
            }
        } else if (request == request_12796) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                promptTrade(dh.getMessage());
            } else {
                if (dh.getRowCount() > 0) {
                    String str1090 = Functions.nonNull(dh.getString(0, "1090"));
                    String str1115 = Functions.nonNull(dh.getString(0, "1115"));
                    String str1800 = Functions.nonNull(dh.getString(0, "1800"));
                    // Each flag is true only for the exact string "1"; a missing or other value
                    // means not done.
                    boolean isHTA = "1".equals(dh.getString(0, "1863"));
                    boolean isElecContract = "1".equals(dh.getString(0, "6040"));
                    boolean isElecSign = "1".equals(dh.getString(0, "6041"));
                    boolean isCashBaoRegister = "1".equals(dh.getString(0, "6154"));
                    boolean isHGB = "1".equals(dh.getString(0, "6156"));
                    boolean isYYH = "1".equals(dh.getString(0, "1946"));
                    SignInfo info = new SignInfo(str1090, str1115, str1800, isHTA, isElecContract, isElecSign, isCashBaoRegister, isHGB, isYYH);
                    refreshView(info);
                }
            }
        } else if (request == request_12962) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                promptTrade(dh.getMessage());
                sendTrade12796();
            } else {
                checkInfo(dh);
            }
        } else if (request == request_22010) { // 签约校验
            submitSign();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // A timed-out check still continues the submission, matching the reply path.
        if (request == request_22010) {// 签约校验
            submitSign();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if(DzhConstCustom.getFlag()==8675){
            setContentView(R.layout.trade_cashbao_one_key_sign_layout_hengtai);
        }else{
            setContentView(R.layout.trade_cashbao_one_key_sign_layout);
        }
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        config();
        initView();
        onClickListener();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // A failed check request still lets the submission continue.
        if (request == request_22010) {// 签约校验
            submitSign();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ta_sign) {// 基金用户协议
            showProtocolDialog();
        } else if (id == R.id.btn_elec_contract) { // 电子合同
            mElecSignType = SIGN_CONTRACT;
            sendElecSign(SIGN_CONTRACT);
        } else if (id == R.id.btn_elec_sign) { // 电子签名
            mElecSignType = SIGN_ELEC;
            sendElecSign(SIGN_ELEC);
        } else if (id == R.id.btn_one_key_sign) { // 一键签约
            submitSignCheck();
        } else if (id == R.id.btn_ta_content) {
            // Marked as read before the browser opens, so returning at once still lets
            // cb_ta_content be checked.
            hasReadProductDetailHuaan = true;
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", HUAAN_PRODUCT_DETAIL_URL);
            startActivity(BrowserActivity.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes an interrupted appropriateness flow only when the manager confirms this activity
        // is its current listener and a continuation is pending.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this) && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    /**
     * 解析基金公司协议地址
     * 从TIP_JSON中属性“xjbyjqy” 去对应的获取 info的值
     */
    public String parseFundUrl() {
        // Returns info from TIP_JSON at element 0, "data", "xjbyjqy", element 0. Empty JSON, a
        // missing key or a parse error returns null, because the throwing getters here differ from
        // the opt getters in setViewEnable.
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(this);
        String json = preferencesUtil.getString("TIP_JSON");
        if(TextUtils.isEmpty(json)){
            return null;
        }

        try{
            JSONArray object = new JSONArray(json);
            JSONArray arrays = object.getJSONObject(0).getJSONObject("data").getJSONArray("xjbyjqy");
            JSONObject jsonObject = arrays.getJSONObject(0);
            String info = jsonObject.getString("info");
            return info;
        }catch (Exception e){
            return null;
        }
    }

    private boolean isHasReadProductDetailHuaan() {
        return hasReadProductDetailHuaan;
    }
}
