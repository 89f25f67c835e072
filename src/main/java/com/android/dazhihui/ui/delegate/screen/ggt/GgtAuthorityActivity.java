/*
 * Shows the user's stock account for one market (0 or 1, from the "type" extra) and whether its
 * permission is open, plus a checklist of four adequacy conditions, and drives opening or
 * cancelling that permission. init sends request 12876; its reply in handleResponse fills
 * accountList and mArrayList and builds both view lists. Confirm runs checkCondition, then either
 * queries 12376 directly or first runs an ApproriatenessManager check whose success callback sends
 * 12376. Cancel also sends 12376, and that reply leads to request 12380. The 12376 reply on the
 * other paths opens CashBaoElectronSign, and its result comes back to onActivityResult, which
 * refetches or re-runs the check.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as header title creator, header click listener, appropriateness listener and
 * button click listener, so every callback shares the fields below.
 */
public class GgtAuthorityActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener,
        ApproriatenessManager.ApproriatenessListener, View.OnClickListener{

    private DzhHeader mCustomTitle;
    private LinearLayout llContent, llAccount, llTips, llTipContent,llCondition;
    /**
     * Read once in dealBundle. Any value other than 0 is handled as market 1 in the title, account
     * type and test category, but sendQuery sends an empty type for it.
     */
    private int mType; //0 沪  1 深
    /**
     * Parallel view arrays sized to accountList and rebuilt on every addAccountViews call.
     */
    private TextView[] tvMarket, tvAccount;
    private ImageView[] ivOpen;
    private CheckBox[] cb;
    /**
     * Null until a successful 12876 reply arrives while TradeHelper.STOCK_ACCOUNTS is non-null;
     * after that it always holds exactly one holder, so every index 0 access depends on that
     * reply.
     */
    private ArrayList<AccountHolder> accountList;
    private String jsonstr;

    private Button btnConfirm, btnCancel;

    /**
     * str6202 is the raw adequacy string from the 12876 reply; str6225 is the protocol number
     * handed over by approriatenessSuccess and forwarded to the signing screen when non-empty.
     */
    private String str6202, str6225;
    /**
     * The four condition rows in the fixed order 13, 1, 3, 2, rebuilt on each 12876 reply;
     * checkCondition walks them in that order.
     */
    private ArrayList<AllowHolder> mArrayList;

    /**
     * Set back to true on each 12876 reply and cleared when the adequacy data has row "8" with
     * status "0"; onClick uses it to choose the reset query over the appropriateness check.
     */
    private boolean istested = true; //测评是否合适

    /**签约查询返回的数据**/
    private Hashtable<String, String> data = null;

    /**
     * Replies are matched to these fields by identity in handleResponse, so each send replaces the
     * field and a late reply to an older request matches no branch.
     */
    private TradeNioRequest request_12876,request_12376;
    private TradeNioRequest request_12380 = null;

    /**
     * The market goes into the extras under "type", the key dealBundle reads back.
     */
    public static void goToActivity(Context context, int type) {
        Intent intent = new Intent(context, GgtAuthorityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Expects the extras to be present; a Bundle with no "type" key yields 0, the first market.
     */
    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        mType = bundle.getInt("type");
    }

    private void findViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.header);
        mCustomTitle.create(this, this);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        llAccount = (LinearLayout) findViewById(R.id.llAccount);
        llTips = (LinearLayout) findViewById(R.id.llTips);
        llTipContent = (LinearLayout) findViewById(R.id.llTipContent);
        llCondition = (LinearLayout) findViewById(R.id.ll_Condition);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        // The account area stays hidden until addAccountViews has at least one account to show.
        llContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void init(Bundle bundle) {
        // findViews must run before initData and addAccountViews, which use the buttons and
        // layouts; refreshAccounts comes last so the reply finds every view in place.
        setContentView(R.layout.ggt_authority_activity);
        findViews();
        dealBundle();
        registerListener();
        initData();
        refreshAccounts(this);
    }

    /**
     * Creates the header a second time, now after dealBundle has set mType, which createTitleObj
     * reads for the title text.
     */
    private void initData() {
        mCustomTitle = (DzhHeader) findViewById(R.id.header);
        mCustomTitle.create(this, this);
        // 8650 不需要注销
        if (DzhConstCustom.getFlag() == 8650) {
            btnCancel.setVisibility(View.GONE);
        }
    }

    private void registerListener() {
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Static entry used by init, by the dialog after a 12380 reply and by onActivityResult to
     * reload account state.
     */
    public static void refreshAccounts(GgtAuthorityActivity activity) {
        activity.send12876();
    }

    /**
     * Static entry used by the cancel confirmation dialog, which passes false for both flags.
     */
    public static void querySign(GgtAuthorityActivity activity, boolean reset, boolean isElectric) {
        activity.sendQuery(reset, isElectric);
    }

    /**
     * Sends the market as field 6738 with fixed field 2315 set to "3"; the reply is handled in the
     * request_12876 branch of handleResponse.
     */
    private void send12876() {
        DataHolder field = TradeHelper.getDataHolder("12876").setInt("6738", mType).setString("2315", "3");
        TradePack[] tradePacks = new TradePack[]{new TradePack(field.getData())};
        request_12876 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12876);
        sendRequest(request_12876, true);
    }

    /**
     * Returns false when nothing has loaded yet or the account is already open. When
     * sAccountProperty is 0, the first row with status "0" stops the flow with its own message;
     * because rows run 13, 1, 3, 2, a user failing both 13 and 1 sees only the integrity message.
     */
    private boolean checkCondition() {
        if (accountList == null) {
            return false;
        }
        // opened is only ever "1" or "0" as set in handleResponse, so any value other than "0"
        // counts as already open.
        if (!accountList.get(0).opened.equals("0")) {
            promptTrade("您已开通此权限!");
            return false;
        }
        if(RiskEvaluationNew.sAccountProperty == 0){
            for (int i = 0; i < mArrayList.size(); i++) {
                if (mArrayList.get(i).flagId.equals("1") && mArrayList.get(i).status.equals("0")) {
                    promptTrade("您的资产不达标，无法开通!");
                    return false;
                }
                else if(mArrayList.get(i).flagId.equals("13") &&  mArrayList.get(i).status.equals("0")){
                    promptTrade("您存在不良诚信记录，无法开通此业务!");
                    return false;
                }
                else if(mArrayList.get(i).flagId.equals("3") && mArrayList.get(i).status.equals("0")){
                    promptTrade("您港股通测评分数不达标，请重新测评！");
                    return false;
                }
                else if(mArrayList.get(i).flagId.equals("2") && mArrayList.get(i).status.equals("0")){
                    promptTrade("您风险等级不达标，请重新测评！");
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Chooses field 1026: "0" for a reset query, otherwise "4" for market 0 and "9" for market 1.
     * Example: the cancel dialog calls this with (false, false) on market 0, so type "4" is sent
     * and the reply goes on to send12380.
     */
    private void sendQuery(final boolean reset, final boolean isElectric){
        final String stype;
        if(reset){
            stype = "0";
        } else if (mType == 0){
            stype = "4";
        }
        else if (mType == 1){
            stype = "9";
        }
        else{
            stype = "";
        }
        DataHolder field = TradeHelper.getDataHolder("12376").setString("1026", stype);
        TradePack[] tradePacks = new TradePack[]{new TradePack(field.getData())};
        request_12376 = new TradeNioRequest(tradePacks);
        // Both flags travel with the request object and are cast back to Boolean in handleResponse
        // to choose what the reply does.
        request_12376.setExtraData(reset);
        request_12376.setAttach(isElectric);
        registRequestListener(request_12376);
        sendRequest(request_12376, true);
    }

    /**
     * Stops with a prompt when field 1863 is "1" or field 1871 is "0"; otherwise copies the reply
     * fields into a bundle and opens CashBaoElectronSign with request code 0, whose result returns
     * to onActivityResult.
     */
    private void handlerSign(final Hashtable<String, String> data, boolean isElectric) {
        String signState = Functions.nonNull(data.get("1863"));
        if (signState.equals("1")) {
            promptTrade("\t\t已签署");
            return;
        }
        if (Functions.nonNull(data.get("1871")).equals("0")) {
            promptTrade("不允许签约");
            return;
        }
        String accountType = Functions.nonNull(data.get("1021"));
        String creditLevel = Functions.nonNull(data.get("1862"));
        String property = Functions.nonNull(data.get("1043"));
        String signtype = Functions.nonNull(data.get("1819"));
        String fundcode = Functions.nonNull(data.get("1090"));
        String fundcompany = Functions.nonNull(data.get("1115"));
        String protocol = Functions.nonNull(data.get("1864"));
        String prompttext = Functions.nonNull(data.get("1865"));
        String signTxt = Functions.nonNull(data.get("1866"));
        String docDetail = Functions.nonNull(data.get("1867"));
        String callarg = Functions.nonNull(data.get("1800"));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 12376);
        bundle.putString("id_fundcode", fundcode);
        bundle.putString("id_fundcompany", fundcompany);
        bundle.putString("id_document", docDetail);
        bundle.putString("id_callARG", callarg);
        bundle.putString("id_protocol", protocol);
        bundle.putString("id_prompttext", prompttext);
        bundle.putString("id_signtype", signtype);
        bundle.putString("id_accounttype", accountType);
        bundle.putInt("sh_sz_type", mType);
        // handleResponse passes true here on the reset path, which opens the electronic signature
        // agreement; the appropriateness path passes false, which opens the market protocol and
        // carries str6225 along.
        if (isElectric) {
            bundle.putString("name_Mark", "电子签名约定书");
            bundle.putBoolean("iselectric", true);
        } else {
            if (!TextUtils.isEmpty(str6225)) {
                bundle.putString("str6225", str6225);
            }
            if (mType == 1) {
                bundle.putString("name_Mark", "深港通协议签署");
            } else {
                bundle.putString("name_Mark", "沪港通协议签署");
            }
        }
        bundle.putBoolean("isnewggtopen", true);
        intent.setClass(this, CashBaoElectronSign.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        return;
    }

    /**
     * Sends field 1026 set to 1, the protocol and document numbers taken from the preceding 12376
     * reply, and the account type and number from accountList[0], which must already be loaded.
     */
    private void send12380(String protocolno, String docno){
        DataHolder field = TradeHelper.getDataHolder("12380").setInt("1026", 1)
                .setString("1864",protocolno).setString("1021", accountList.get(0).accountType)
                .setString("1019", accountList.get(0).accountNo).setString("1800", docno);
        TradePack[] tradePacks = new TradePack[]{new TradePack(field.getData())};
        request_12380 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12380);
        sendRequest(request_12380, true);
    }
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse nioResponse = (TradeNioResponse) response;
        TradePack tradePack = nioResponse.getTradePack();
        if(!TradePack.existDB(tradePack,this)){
            return;
        }
        DataHolder DB_Data = DataHolder.getFrom(tradePack.getData());

        if (DB_Data.isOK()) {
            if (request == request_12876) {

                // Only "1" counts as open; every other value, including a missing one, marks the
                // account as not open.
                String openStatus = Functions.nonNull(DB_Data.getString(0, "6069"));
                //权限状态
                if (TradeHelper.STOCK_ACCOUNTS != null) {
                    accountList = new ArrayList<AccountHolder>();
                    AccountHolder holder = new AccountHolder();
                    // Market 0 uses account type "3" and every other market uses "2".
                    if (mType == 0) {
                        holder.accountType = "3";
                        holder.accountNo = TradeHelper.getAccountByType("3");
                    } else {
                        holder.accountType = "2";
                        holder.accountNo = TradeHelper.getAccountByType("2");
                    }
                    if (openStatus.equals("1")) {
                        holder.opened = "1";
                    } else {
                        holder.opened = "0";
                    }
                    accountList.add(holder);

                    addAccountViews(accountList);
                }

                //适当性数据
                str6202 = Functions.nonNull(DB_Data.getString(0, "6202"));
                istested = true;
                // Each parsed row is used as id, status and an optional third detail column.
                String[][] ret = TradeHelper.parseData(str6202);
                try {
                    mArrayList = new ArrayList<AllowHolder>();
                    // The literal fixes the order and the text of the four conditions;
                    // single-quoted strings are accepted by the org.json parser.
                    JSONArray array = new JSONArray("[{'flag_id':'13', 'info':'无不良诚信记录'}," +
                            "{'flag_id':'1', 'info':'前20日日均资产不少于50万元'}," +
                            "{'flag_id':'3', 'info':'港股通测评得分达70'}," +
                            "{'flag_id':'2', 'info':'风险等级在C4积极型及以上'}]");
                    for (int i = 0; i < array.length(); i++) {
                        AllowHolder holder = new AllowHolder();
                        JSONObject item = array.getJSONObject(i);
                        holder.info = item.getString("info");
                        boolean indn = false;
                        // The four fixed conditions are each matched against every parsed row, so
                        // a later row with the same id overrides an earlier one. A row with id "8"
                        // and status "0" clears istested. It is set back to true before each
                        // parse.
                        for (int j = 0; j < ret.length; j++) {
                            if (ret[j][0].equals(item.getString("flag_id"))) {
                                holder.status = ret[j][1];
                                holder.flagId = ret[j][0];
                                indn = true;
                                if(ret[j].length >= 3)
                                {
                                    holder.detail = ret[j][2];
                                }
                                else {
                                    holder.detail = "";
                                }
                            }
                            if (ret[j][0].equals("8")) {
                                if (ret[j][1].equals("0")) {
                                    istested = false;
                                }
                            }
                        }
                        // An id missing from the parsed rows counts as failed. Example: if 6202
                        // holds only row "13" with status "1", conditions 1, 3 and 2 get status
                        // "0", and 3 and 2 become testable.
                        if (!indn) {
                            holder.status = "0";
                            holder.flagId = item.getString("flag_id");
                        }

                        // Only the test-score and risk-level conditions can be fixed by retaking a
                        // test, and only while they are failing.
                        if ((item.getString("flag_id").equals("3") || item.getString("flag_id").equals("2")) && holder.status.equals("0")) {
                            holder.testable = true;
                        } else {
                            holder.testable = false;
                        }
                        mArrayList.add(holder);
                    }
                    // The checklist is drawn only for property 0, the same case in which
                    // checkCondition enforces it.
                    if(RiskEvaluationNew.sAccountProperty == 0) {
                        addTipContentViews(mArrayList);
                    }
                } catch (JSONException e) {
                }
            }
            else if(request == request_12376){
                // An empty body does nothing, so no signing screen opens and no 12380 is sent.
                if(DB_Data.getRowCount() > 0){
                    Hashtable[] returnValues = DB_Data.getBody();
                    if (returnValues != null && returnValues.length == 1) {
                        data = returnValues[0];
                    }
                    // ret is the reset flag and isElectronic the isElectric flag set in sendQuery.
                    boolean ret = (Boolean)request.getExtraData();
                    boolean isElectronic = (Boolean) request.getAttach();
                    // Reset opens the electronic signature screen. Without reset, isElectric false
                    // (the cancel path) sends 12380 with the returned protocol and document
                    // numbers, while isElectric true (the appropriateness path) opens the market
                    // protocol screen.
                    if(ret){
                        handlerSign(data, true);
                    }
                    else{
                        if (isElectronic == false) {
                            String protocolNo = Functions.nonNull(DB_Data.getString(0, "1864"));
                            String docno = Functions.nonNull(DB_Data.getString(0, "1800"));

                            send12380(protocolNo, docno);
                        } else {
                            handlerSign(data, false);
                        }
                    }
                }
            }
            else if(request == request_12380){
                if (!DB_Data.isOK()) {
                    promptTrade(DB_Data.getMessage());
                    return;
                }
                promptTrade(Functions.nonNull(DB_Data.getString(0, "1208")), new BaseDialog.DialogListener() {

                    @Override
                    public void onListener() {
                        GgtAuthorityActivity.refreshAccounts(GgtAuthorityActivity.this);
                    }
                });
            }
        }
        else{
            showShortToast(DB_Data.getMessage());
        }
    }

    /**
     * Clears and rebuilds one row per account. An unopened account gets an enabled, checked box
     * and the unopened icon; an opened one gets a disabled, unchecked box. The first row hides its
     * divider and an empty list hides the whole content area.
     */
    private void addAccountViews(ArrayList<AccountHolder> list) {
        llAccount.removeAllViews();
        if (list.isEmpty()) {
            llContent.setVisibility(View.INVISIBLE);
            return;
        }
        cb = new CheckBox[list.size()];
        tvMarket = new TextView[list.size()];
        tvAccount = new TextView[list.size()];
        ivOpen = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.ggt_authority_account_item, null);
            cb[i] = (CheckBox) view.findViewById(R.id.cb);
            tvMarket[i] = (TextView) view.findViewById(R.id.tvMarket);
            tvMarket[i].setText(TradeHelper.getAccountType(list.get(i).accountType));
            tvAccount[i] = (TextView) view.findViewById(R.id.tvAccount);
            tvAccount[i].setText(list.get(i).accountNo);
            ivOpen[i] = (ImageView) view.findViewById(R.id.ivOpen);
            if ("0".equals(list.get(i).opened)) {
                cb[i].setEnabled(true);
                cb[i].setChecked(true);
                ivOpen[i].setImageResource(R.drawable.trade_cdr_unopen);
            } else {
                cb[i].setEnabled(false);
                cb[i].setChecked(false);
                ivOpen[i].setImageResource(R.drawable.trade_cdr_open);
            }
            if (i == 0) {
                view.findViewById(R.id.vLine).setVisibility(View.GONE);
            }
            llAccount.addView(view);
        }
        llContent.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one row per condition: a test button for testable rows, a detail icon for failed rows
     * other than id 2, and no bottom line on the last row; the three containers are made visible
     * afterwards.
     */
    private void addTipContentViews(ArrayList<AllowHolder> list) {
        llTipContent.removeAllViews();

        ImageView[] ivStatus = new ImageView[list.size()];
        ImageView[] ivDetail = new ImageView[list.size()];

        TextView[] tvInfo = new TextView[list.size()];

        Button[] btn_test = new Button[list.size()];

        for (int i = 0; i < list.size(); i++) {
            final AllowHolder item = list.get(i);
            View view = getLayoutInflater().inflate(R.layout.ggt_authority_tip_item, null);
            tvInfo[i] = (TextView) view.findViewById(R.id.tv_tips);
            tvInfo[i].setText(list.get(i).info);

            //测评
            btn_test[i] = (Button) view.findViewById(R.id.btn_test);
            if (item.testable == true) {
                btn_test[i].setVisibility(View.VISIBLE);
                btn_test[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //风险测评
                        if (item.flagId.equals("2")) {
                            GgtAuthorityActivity.this.startActivity(RiskAbilityQuery.class);
                            return;
                        }
                        else
                        {
                            // 港股通风测
                            Bundle bundle = new Bundle();
                            if (getType(GgtAuthorityActivity.this) == 0) {
                                bundle.putInt("category", 3);
                            } else {
                                bundle.putInt("category", 4);
                            }
                            bundle.putBoolean("isnewggtopen", true);
                            Intent intent = new Intent();
                            intent.setClass(GgtAuthorityActivity.this, ApproriatenessTest.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            return;
                        }
                    }
                });
            } else {
                btn_test[i].setVisibility(View.GONE);
            }
            ivStatus[i] = (ImageView) view.findViewById(R.id.img);
            ivDetail[i] = (ImageView) view.findViewById(R.id.img_detail);
            // Status "0" marks a failed condition; any other status shows the pass icon.
            if ("0".equals(list.get(i).status)) {
                ivStatus[i].setImageResource(R.drawable.disfit);
                if(!item.flagId.equals("2")) {
                    ivDetail[i].setVisibility(View.VISIBLE);
                    ivDetail[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the third column from the parsed row, which is an empty string
                            // when the row had only two columns.
                            promptTrade("系统提示", item.detail);
                        }
                    });
                }
                else{
                    ivDetail[i].setVisibility(View.GONE);
                }
            } else {
                ivStatus[i].setImageResource(R.drawable.fit);
                ivDetail[i].setVisibility(View.GONE);
            }

            if (list.size() - 1 == i) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            llTipContent.addView(view);
        }
        llCondition.setVisibility(View.VISIBLE);
        llTips.setVisibility(View.VISIBLE);
        llTipContent.setVisibility(View.VISIBLE);
     }
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        titleObj.style = 40;
        // mType must be set before the header is created for the title to match the market.
        titleObj.mTitle = mType == 0?"沪港通权限":"深港通权限";
        titleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header instance the DzhHeader hands back so changeLookFace can restyle it.
        this.mCustomTitle = header;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            if (DzhConstCustom.isSupportNewAppropriateness()) {
                ApproriatenessManager.getInstance2().clearData();
                if (mType == 0) {
                    ApproriatenessManager.getInstance2().judgeApproriateness(this, this,
                            null, accountList.get(0).accountType, accountList.get(0).accountNo,
                            "23", "14", "3");
                } else {
                    ApproriatenessManager.getInstance2().judgeApproriateness(this, this,
                            null, accountList.get(0).accountType, accountList.get(0).accountNo,
                            "23", "15", "0");
                }
            }
        } else {
            getLoadingDialog().show();
            refreshAccounts(this);
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only tag 0 closes the screen, and the method returns false for every tag.
        int index = (Integer) view.getTag();
        if (index == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessSuccess(final String protocolNo) {
        this.str6225 = protocolNo;

        sendQuery(false, true);
        return;
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessFailByError(String val) {
        // A null message shows no prompt.
        if (val != null) {
            promptTrade(val);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An interrupted appropriateness flow is continued only when the manager reports this
        // activity as its current listener and reports that continuation is needed.
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            if (ApproriatenessManager.getInstance2().judgetListenerRight(this)) {
                if (ApproriatenessManager.getInstance2().isNeedContinueApproriateness()) {
                    ApproriatenessManager.getInstance2().continueApproriateness();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm flow: checkCondition must pass first. A non-zero account property skips the
            // checklist and queries directly; otherwise istested chooses the reset query, or the
            // appropriateness check when the new flow is supported. When that flow is unsupported
            // and istested is true, no request is sent.
            case R.id.btn_confirm:
                if (!checkCondition()) {
                    return;
                }
                if(RiskEvaluationNew.sAccountProperty != 0) {
                    sendQuery(false, true);
                    return;
                }

                if (!istested) {
                    //未开通八项权限
                    sendQuery(true, false);
                } else {
                    //判断其他风测 适当性测试
                    if (DzhConstCustom.isSupportNewAppropriateness()) {
                        ApproriatenessManager.getInstance2().clearData();
                        if (mType == 0) {//沪港通
                            ApproriatenessManager.getInstance2().judgeApproriateness(this, this,
                                    null, accountList.get(0).accountType, accountList.get(0).accountNo,
                                    "23", "14", "3");
                        } else {
                            ApproriatenessManager.getInstance2().judgeApproriateness(this, this,
                                    null, accountList.get(0).accountType, accountList.get(0).accountNo,
                                    "23", "15", "3");
                        }
                    }
                }

                break;
            // Cancel is refused while the account is unopened; for an opened account, answering
            // yes sends the non-reset 12376 query, which leads on to 12380.
            case R.id.btn_cancel:
                if (accountList == null) {
                    return;
                }
                if (accountList.get(0).opened.equals("0")) {
                    promptTrade("您尚未开通此权限，请先开通！");
                } else {
                    String tipsmessage = mType == 0 ? "是否注销沪港通通权限" : "是否注销深港通通权限";
                    promptTrade("提示", tipsmessage, "是", "否",
                        new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                                GgtAuthorityActivity.querySign(GgtAuthorityActivity.this, false, false);
                            }

                        }, null, null);


                }
                break;
        }
    }

    /**
     * 获取当前市场类型
     */
    public static int getType(GgtAuthorityActivity activity) {
        // Used by the checklist test button to choose the test category for the market.
        return activity.mType;
    }

    /**
     * 开通帐户数据对象
     */
    public static class AccountHolder {
        public String accountType;
        public String accountNo;
        public String opened;
    }

    /**
     * One checklist condition: its fixed id and text, status "0" when failed or absent from the
     * data, testable when a retest applies, and detail text from the parsed third column.
     */
    public static class AllowHolder {
        public String flagId;
        public String info;
        public String status;
        public boolean testable;
        public String detail;
    }
}
