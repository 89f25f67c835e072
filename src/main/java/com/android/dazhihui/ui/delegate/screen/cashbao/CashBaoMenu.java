/*
 * Shows the cash-product trade menu as a numbered list and turns each tapped entry into either a
 * direct screen launch or a server round trip. init fills the list from a string array, and
 * onItemClick strips the number prefix and passes the bare label to select. select compares the
 * label with string resources and starts a target activity with a Bundle of request ids. Two
 * entries instead send a 12796 compliance query; handleResponse turns its first row into a
 * SignInfo, and checkSignInfo, guided by the label saved in mSelectText and by
 * DzhConstCustom.getFlag(), prompts, opens a signing screen or sends a 12376 request. The 12376
 * reply is routed by the isSupportBankQuery flag either to gotoQuickCash or, through
 * parseDocument, to checkElecSignInfo, which opens an electronic-sign screen.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Activity that owns the menu header and reacts to its clicks. Replies are matched in
 * handleResponse by comparing the request object with the stored requestCompliance and
 * request12376 references, so each new send replaces the reference its reply is matched against.
 */
public class CashBaoMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader mCustomTitle;
    private String[] mListNames;
    /**
     * Label of the last entry that needs a compliance query. It starts empty, so checkSignInfo
     * matches neither of its branches until select has stored a label.
     */
    private String mSelectText = "";
    /**
     * Most recent 12376 request; only a response to this exact object reaches the 12376 branch of
     * handleResponse.
     */
    private TradeNioRequest request12376;
    /**
     * Set together with isSupportBankQuery after a 12376 request is sent from the 8659 quick-cash
     * path. When the flag is true, the next 12376 reply is used only for its status and then
     * handed to gotoQuickCash with this SignInfo, instead of being parsed as signing documents.
     */
    private SignInfo mSignInfo;
    private boolean isSupportBankQuery = false;

    /**
     * Copies every field of the parsed electronic-sign reply into a Bundle under fixed keys, with
     * id_Mark fixed at 12376 and str1738 at "23", and opens a sign screen. Flag 8659 gets its own
     * sign activity; every other flag gets CashBaoElectronSign.
     */
    private void checkElecSignInfo(final ElecSignInfo signInfo){
        Bundle b = new Bundle();
        b.putInt("id_Mark", 12376);
        b.putString("id_fundcode", signInfo.fundCode);
        b.putString("id_fundcompany", signInfo.fundCompanyCode);
        b.putString("id_document", signInfo.signListString);
        b.putString("id_callARG", signInfo.callArg);
        b.putString("id_protocol", signInfo.protocolId);
        b.putString("id_prompttext", signInfo.promptString);
        b.putString("id_signtype", signInfo.signType);
        b.putString("id_accounttype", signInfo.accountTypeString);
        b.putString("str1738", "23");
        if(DzhConstCustom.getFlag() == 8659) {
            startActivity(CashBaoElectronSignForGuohai.class, b);
        }else {
            startActivity(CashBaoElectronSign.class, b);
        }
    }
    /**
     * Decides what to do with a compliance result, based on which menu label started the query.
     * Example: with flag 8657 and label CashBaoMenu_YJQY, isHTA and isCashBaoRegister both true
     * only show a success prompt, while either one false opens CashBaoOneKeySignActivity with the
     * SignInfo attached. Labels other than the two checked here do nothing.
     */
    private void checkSignInfo(final SignInfo signInfo){
        if(mSelectText.equals(getString(R.string.CashBaoMenu_YJQY))){
            // For flag 8659 the one-key sign screen opens regardless of the current sign state.
            if(DzhConstCustom.getFlag() == 8659){
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("SignInfo", signInfo);
                startActivity(CashBaoOneKeySignActivity.class, bundle3);
            }else if(DzhConstCustom.getFlag() == 8657){
                if(signInfo.isHTA && signInfo.isCashBaoRegister){
                    promptTrade("您已签约成功！");
                }else {
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("SignInfo", signInfo);
                    startActivity(CashBaoOneKeySignActivity.class, bundle3);
                }
            }else {
                // Flags other than 8659 and 8657 count as signed only when all four of these
                // booleans are true.
                if(signInfo.isHTA && signInfo.isElecContract && signInfo.isElecSign && signInfo.isCashBaoRegister){
                    promptTrade("您已完成签约");
                }else {
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("SignInfo", signInfo);
                    startActivity(CashBaoOneKeySignActivity.class, bundle3);
                }
            }
        }else if(mSelectText.equals(getString(R.string.CashBaoMenu_KSQX))){
            if(DzhConstCustom.getFlag() == 8659){
                // Only a fully signed account goes on. A 12376 request is sent, and the flag and
                // SignInfo are stored so that its reply is routed to gotoQuickCash.
                if(signInfo.isElecContract && signInfo.isHTA && signInfo.isElecSign && signInfo.isCashBaoRegister){
                    send12376();
                    isSupportBankQuery = true;
                    mSignInfo = signInfo;
                }else {
                    // Confirming the dialog opens the one-key sign screen with this SignInfo; the
                    // cancel button is given no listener.
                    promptTrade("信息提示", "您尚未开通稳德利保证金理财功能，请点先开通。", "去开通","取消", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            Bundle b = new Bundle();
                            b.putSerializable("SignInfo", signInfo);
                            startActivity(CashBaoOneKeySignActivity.class, b);
                        }
                    }, null, null);
                }
            }else {
                // An account signed for quick cash goes straight to CashBaoQuickCash1 with the
                // label. Otherwise the dialog's confirm sends a 12376 request, whose reply takes
                // the electronic-sign path, because only the 8659 branch sets isSupportBankQuery.
                if(signInfo.isQuickCash) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("name_Mark", mSelectText);
                    startActivity(CashBaoQuickCash1.class, bundle2);
                } else {
                    // The product word in this message depends on whether the flag is 8657.
                    promptTrade("提示信息", "您未签约"
                            + (DzhConstCustom.getFlag() == 8657  ? "月月红" : "现金宝")
                            + "快取业务，请先进行协议签约，谢谢！", "签约", "取消", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            send12376();
                        }
                    }, null, null);
                }
            }
        }
    }

    @Override
    public void createTitleObj(Context context1, DzhHeader.TitleObjects titleobjects) {
        // Sets the header title from the resources and registers this activity to receive header
        // clicks through OnChildClick.
        titleobjects.mTitle = getResources().getString(R.string.TradeMenu_CashBao);
        titleobjects.style = 40;
        titleobjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader textview) {
        // Keeps the header handed over by DzhHeader so changeLookFace can restyle it.
        mCustomTitle = textview;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header buttons carry an Integer tag. Tag 0 closes the menu, any other tag is ignored,
        // and false is returned in every case.
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        // Applies the theme to the base activity first, then to the header; mCustomTitle must
        // already be set by init or getTitle.
        super.changeLookFace(face);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The layout supplies both the header and the list view looked up below.
        setContentView(R.layout.trade_fundmenu);
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        ListView ZiJinYeWu = findViewById(R.id.FundMenu_ListView);

        // Prefixes each label with its 1-based position, so the third label becomes "3.label". The
        // prefix is written into the cached mListNames array itself, and onItemClick removes it
        // again.
        String[] ZiJinYeWuMenu = getMenuListNames();
        for (int i = 0; i < ZiJinYeWuMenu.length; i++) {
            ZiJinYeWuMenu[i] = (i + 1) + "." + ZiJinYeWuMenu[i];
        }
        ZiJinYeWu.setAdapter(new TradeAdapter(this, ZiJinYeWuMenu));
        ZiJinYeWu.setOnItemClickListener(new m_onItemClickListener());
    }

    /**
     * Loads the CashBaoMenu string array on the first call and returns the same cached array
     * afterwards.
     */
    private String[] getMenuListNames() {
        if (mListNames == null) {
            mListNames = getResources().getStringArray(R.array.CashBaoMenu);
        }
        return mListNames;
    }

    /**
     * Reads the label from the tapped row's child_tv rather than using the position, so select
     * gets the text as shown.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapt, final View view, int position, long row) {
            TextView tv = view.findViewById(R.id.child_tv);
            String name = tv.getText().toString();

            // strip the "N." prefix added in init
            name = name.substring(name.indexOf(".") + 1);
            // Example: in "12.label" the first dot is at index 2, so substring(3) passes "label".
            // A label containing dots keeps them, since only the first dot is used.
            select(name);
        }
    }

    /**
     * Matches the bare label against each menu string resource in turn and starts the screen for
     * the first match; a label matching none does nothing. Most screens receive the request id
     * they work with as id_Mark and the label as name_Mark.
     */
    public void select(String name) {
        Bundle bundle;
        Resources r = getResources();
        bundle = new Bundle();
        // This entry and CashBaoMenu_KSQX store the label in mSelectText before calling
        // queryCompliance, so checkSignInfo can tell them apart when the reply arrives.
        if (name.equals(r.getString(R.string.CashBaoMenu_YJQY))) {
            mSelectText = name;
            queryCompliance();
        }else if (name.equals(r.getString(R.string.CashBaoMenu_DZQMHDS))) {
            // The two document entries share request 12376 and the CashBaoQuirys screen. They
            // differ only in protocoltype: 0 here and 1 for CashBaoMenu_XYQS.
            bundle.putInt("id_Mark", 12376);
            bundle.putString("name_Mark", name);
            bundle.putInt("protocoltype", 0);
            startActivity(CashBaoQuirys.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XYQS))) {
            bundle.putInt("id_Mark", 12376);
            bundle.putInt("protocoltype", 1);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoQuirys.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_JJKH))) {
            // Uses its own Bundle; TipActivity gets type 6 and the xjb flag instead of a request
            // id.
            Bundle b = new Bundle();
            b.putInt("type", 6);
            b.putBoolean("xjb", true);
            startActivity(TipActivity.class, b);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_JHZCGLJHDZHT))) {
            bundle.putInt("id_Mark", 12382);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoQuirys.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBJY))) {
            // The listed flags open the query screen for request 12300 with mark_type 1; every
            // other flag opens the handler screen for request 12306.
            if (DzhConstCustom.getFlag() == 8647 ||
                    DzhConstCustom.getFlag() == 8654 ||
                    DzhConstCustom.getFlag() == 8624 ||
                    DzhConstCustom.getFlag() == 8675 ||
                    DzhConstCustom.getFlag() == 8626 ||
                    DzhConstCustom.getFlag() == 8661) {
                bundle.putInt("id_Mark", 12300);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 1);
                startActivity(CashBaoQuirys.class, bundle);
            } else {
                bundle.putInt("id_Mark", 12306);
                bundle.putString("name_Mark", name);
                startActivity(CashBaoHandler.class, bundle);
            }
        } else if (name.equals(r.getString(R.string.CashBaoMenu_ZJBLGDSZ))) {
            bundle.putInt("id_Mark", 12308);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoEntrust.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBZTWH))) {
            // Request 12304 is used in both cases. The flag only picks CashBaoHandler for the
            // listed flags and CashBaoEntrust for the rest.
            if (DzhConstCustom.getFlag() == 8601 ||
                    DzhConstCustom.getFlag() == 8659 ||
                    DzhConstCustom.getFlag() == 8660 ||
                    DzhConstCustom.getFlag() == 8657 ||
                    DzhConstCustom.getFlag() == 8606 ||
                    DzhConstCustom.getFlag() == 8675 ||
                    DzhConstCustom.getFlag() == 8626) {
                bundle.putInt("id_Mark", 12304);
                bundle.putString("name_Mark", name);
                startActivity(CashBaoHandler.class, bundle);
            } else {
                bundle.putInt("id_Mark", 12304);
                bundle.putString("name_Mark", name);
                startActivity(CashBaoEntrust.class, bundle);
            }
        } else if (name.equals(r.getString(R.string.CashBaoMenu_YYQKCX))) {
            // This entry and the _WithTrade entry below both query 12314; they differ only in
            // mark_type, 0 here and 1 there.
            bundle.putInt("id_Mark", 12314);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 0);
            startActivity(CashBaoQuirys.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_YYQKCX_WithTrade))) {
            bundle.putInt("id_Mark", 12314);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 1);
            startActivity(CashBaoQuirys.class, bundle);
        }else if (name.equals(r.getString(R.string.CashBaoMenu_YYQK))) {
            // Splits four ways by flag. 8601 and 8662 pair request 12312 with query 12318, and the
            // next five flags pair it with query 12300. 8624 uses 12312 and 12318 on a reservation
            // handler, and any other flag opens CashBaoAppointment with no Bundle.
            if (DzhConstCustom.getFlag() == 8601 ||
                    DzhConstCustom.getFlag() == 8662) {
                bundle.putInt("id_Mark", 12312);
                bundle.putInt("query_Mark", 12318);
                bundle.putString("name_Mark", name);
                startActivity(CashBaoHandler.class, bundle);
            } else if (DzhConstCustom.getFlag() == 8659 ||
                    DzhConstCustom.getFlag() == 8660 ||
                    DzhConstCustom.getFlag() == 8665 ||
                    DzhConstCustom.getFlag() == 8675 ||
                    DzhConstCustom.getFlag() == 8626) {
                bundle.putInt("id_Mark", 12312);
                bundle.putInt("query_Mark", 12300);
                bundle.putString("name_Mark", name);
                startActivity(CashBaoHandler.class, bundle);
            } else if (DzhConstCustom.getFlag() == 8624) {
                bundle.putInt("id_Mark", 12312);
                bundle.putInt("query_Mark", 12318);
                bundle.putString("name_Mark", name);
                startActivity(CashBaoHandlerReservation.class, bundle);    
            } else {
                startActivity(CashBaoAppointment.class);
            }
        } else if (name.equals(r.getString(R.string.CashBaoMenu_ZZJHCX))) {
            bundle.putInt("id_Mark", 12300);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBQY))) {
            bundle.putInt("id_Mark", 12296);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoHandler.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_YYQKCD))) {
            // Passes 12314 as id_Mark and 12316 as trade_trade to the fragment screen.
            bundle.putInt("id_Mark", 12314);
            bundle.putInt("trade_trade", 12316);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBWTCX))) {
            // The three 12454 entries share a request id: this one uses the tabbed activity, the
            // next one the plain activity, and the third adds History_Mark true.
            bundle.putInt("id_Mark", 12454);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoTabFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBDRWTCX))) {
            bundle.putInt("id_Mark", 12454);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBLSWTCX))) {
            bundle.putInt("id_Mark", 12454);
            bundle.putString("name_Mark", name);
            bundle.putBoolean("History_Mark", true);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_KSQKCX))) {
            bundle.putInt("id_Mark", 12976);
            bundle.putString("name_Mark", name);
            bundle.putBoolean("History_Mark", true);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_KSQX))) {
            mSelectText = name;
            // The label is stored for every flag. Flags 8665, 8662 and 8626 then skip the
            // compliance query and open CashBaoQuickCash1 directly; the rest go through
            // queryCompliance and checkSignInfo.
            if(DzhConstCustom.getFlag() != 8665 &&
                    DzhConstCustom.getFlag() != 8662 &&
                    DzhConstCustom.getFlag() != 8626) {
                queryCompliance();
            }else {
                bundle.putString("name_Mark", name);
                startActivity(CashBaoQuickCash1.class, bundle);
            }
        } else if (name.equals(r.getString(R.string.CashBaoMenu_LSCJCX))) {
            bundle.putInt("id_Mark", 12456);
            bundle.putString("name_Mark", name);
            bundle.putBoolean("History_Mark", true);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_CPXXCX))) {
            bundle.putInt("id_Mark", 12294);
            bundle.putString("name_Mark", name);
            bundle.putBoolean("History_Mark", false);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.TradeStockMoreMenu_Transfer))) {
            // Opens the transfer menu without a Bundle.
            startActivity(TransferMenuNew.class);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_YQDZHTCX))) {
            bundle.putInt("id_Mark", 12302);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoQuirys.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBSG))) {
            // Passes 22030 as id_Mark and 12294 as query_Mark to the handler.
            bundle.putInt("id_Mark", 22030);
            bundle.putInt("query_Mark", 12294);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoHandler.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBSH))) {
            bundle.putInt("id_Mark", 12492);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoHandler.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBSHCD))) {
            bundle.putInt("id_Mark", 12520);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBFECX))){
            bundle.putInt("id_Mark", 12310);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoFragmentActivity.class, bundle);
        } else if (name.equals(r.getString(R.string.CashBaoMenu_XJBDJCX))){
            bundle.putInt("id_Mark", 12298);
            bundle.putString("name_Mark", name);
            startActivity(CashBaoFragmentActivity.class, bundle);
        }
    }

    /**
     * Reference of the last compliance request, compared by identity in handleResponse.
     */
    private TradeNioRequest requestCompliance = null;
    private void queryCompliance() {
        // Without a trade login nothing is sent, and the tapped entry has no visible effect.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Builds request 12796 from the holder returned by TradeHelper and registers the listener
        // before sending.
        DataHolder holder = TradeHelper.getDataHolder("12796");
        TradePack pack = new TradePack(holder.getData());
        TradePack[] packs = {pack};
        requestCompliance = new TradeNioRequest(packs);
        registRequestListener(requestCompliance);
        sendRequest(requestCompliance, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse)response).getTradePack();
        // Nothing below runs unless TradePack.existDB accepts the pack.
        if (TradePack.existDB(pack, this)) {
            if (request == requestCompliance) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                    return;
                }
                // Only row 0 is read, and an empty result is ignored without a prompt. Each
                // boolean is true only when its column holds exactly "1", so null or any other
                // value counts as false.
                if (holder.getRowCount() > 0) {
                    SignInfo signInfo = new SignInfo(Functions.nonNull(holder.getString(0, "1090")),
                            Functions.nonNull(holder.getString(0, "1115")),
                            Functions.nonNull(holder.getString(0, "1800")),
                            "1".equals(holder.getString(0, "1863")),
                            "1".equals(holder.getString(0, "6040")),
                            "1".equals(holder.getString(0, "6041")),
                            "1".equals(holder.getString(0, "6154")),
                            "1".equals(holder.getString(0, "6156")),
                            "1".equals(holder.getString(0, "1946")));
                    checkSignInfo(signInfo);
                }
            } else if(request == request12376){
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (!holder.isOK()) {
                    promptTrade(holder.getMessage());
                    return;
                }
                // On the quick-cash path the reply's rows are ignored. The flag is cleared first,
                // so later 12376 replies are parsed as documents, and then the stored SignInfo
                // decides the next screen.
                if(isSupportBankQuery == true){
                    isSupportBankQuery = false;
                    gotoQuickCash(mSignInfo);
                }else {
                    if (holder.getRowCount() > 0) {
                        // Row 0 holds the document list in column 1867, plus the fund and protocol
                        // fields that are copied into ElecSignInfo; parseDocument expands the list
                        // into SignDomin entries.
                        String signListString = Functions.nonNull(holder.getString(0, "1867"));
                        String fundCode = Functions.nonNull(holder.getString(0, "1090"));
                        String fundCompanyCode = Functions.nonNull(holder.getString(0, "1115"));
                        String protocolId = Functions.nonNull(holder.getString(0, "1864"));
                        String accountTypeString = Functions.nonNull(holder.getString(0, "1865"));
                        String callArg = Functions.nonNull(holder.getString(0, "1800"));
                        String promptText = Functions.nonNull(holder.getString(0, "1819"));
                        String signType = Functions.nonNull(holder.getString(0, "1021"));

                        ArrayList<SignDomin> list = parseDocument(signListString);

                        ElecSignInfo signInfo = new ElecSignInfo(fundCode,
                                fundCompanyCode, callArg, protocolId, promptText,
                                signType, accountTypeString, signListString, list);
                        checkElecSignInfo(signInfo);
                    }
                }
            }
        }
    }

    /**
     * Reached only from the 12376 reply on the 8659 path. A signed account opens CashBaoQuickCash.
     * Otherwise confirming the dialog sends another 12376 request, and since isSupportBankQuery is
     * now false, that reply opens the electronic-sign screen.
     */
    private void gotoQuickCash(final SignInfo signInfo){
        if(signInfo.isQuickCash){
            startActivity(CashBaoQuickCash.class);
        }else{
            promptTrade("信息提示", "您未签约稳德利快取业务，请先进行协议签约，谢谢！", "签约", "取消", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    send12376();
                }
            }, null, null);
        }
    }

    /**
     * Builds a 12376 request with column 1026 set to "7" and column 6002 emptied. It replaces
     * request12376, so only the reply to this newest request is matched.
     */
    public void send12376() {
        final DataHolder holder = TradeHelper.getDataHolder("12376");
        holder.setString("1026", "7");
        holder.setString("6002", "");
        TradePack pack = new TradePack(holder.getData());
        TradePack[] packs = {pack};
        request12376 = new TradeNioRequest(packs);
        registRequestListener(request12376);
        sendRequest(request12376, true);
    }

    // fields are separated by char 2, four fields per entry
    private ArrayList<SignDomin> parseDocument(String document){
        ArrayList<SignDomin> list = new ArrayList<SignDomin>();
        // The char is escaped so split treats it literally. Limit -1 keeps trailing empty fields,
        // so a last entry with empty values still fills its four slots.
        String[] arr = document.split("\\" + String.valueOf((char)2), -1);
        // Leftover fields beyond a multiple of four are dropped, so 9 fields give 2 entries. An
        // empty document splits into one empty string, which makes len 0 and the list empty.
        int len = arr.length / 4;
        for(int i = 0; i < len; ++i){
            SignDomin domin = new SignDomin(arr[i * 4 + 0], arr[i * 4 + 1], arr[i * 4 + 2], arr[i * 4 + 3]);
            list.add(domin);
        }
        return list;
    }
}
