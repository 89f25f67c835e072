/*
 * An activity that signs a trading protocol for one exchange. setup() reads the "Protocol" extra
 * to choose the title and protocol type. Tapping an exchange row sends request 12332, and
 * handleResponse passes the returned text, sign type and allowed markets to signSetup. Sign type
 * "0" goes straight to the content dialog; any other type first offers the matching holder
 * accounts in a multi-choice dialog. On "签署" the sign request 12334 is sent either directly or
 * after ApproriatenessManager reports success, with pendingSignValue carrying the sign type across
 * that asynchronous check.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SignProtocol extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener {
    /**
     * Market codes; mMarketMap and the exchange click handler use the same values 3, 5, 2 and 4 as
     * literals.
     */
    private static final int ACT_SH_A = 3;
    private static final int ACT_SH_B = 5;
    private static final int ACT_SZ_A = 2;
    private static final int ACT_SZ_B = 4;
    /**
     * Matches the "Protocol" extra value that setup() turns into the risk-warning title and
     * protocol type "1".
     */
    public static final int FXJS = 1;
    public static final String HZ_FXJS = "风险警示板开通";
    private static final String HZ_JYS_SH = "上海证券交易所";
    private static final String HZ_JYS_SZ = "深圳证券交易所";
    public static final String HZ_TSZL = "退市整理板开通";
    public static final String MARK = "Protocol";
    /**
     * Sign type that requires holder accounts to be chosen and sent with the sign request.
     */
    private static final String SIGNTYPE_NEED_HOLDERCODE = "1";
    /**
     * Sign type that needs no account; handleResponse also falls back to it when the response has
     * no sign type.
     */
    private static final String SIGNTYPE_NO_HOLDERCODE = "0";
    /**
     * Matches the "Protocol" extra value that setup() turns into the delisting-board title and
     * protocol type "0".
     */
    public static final int TSZL = 0;
    private DzhHeader mCustomTitle;
    /**
     * Accounts currently ticked: filled by signSetup, edited by the choice dialog and read by
     * sendSignProtocol.
     */
    private HashSet<String> mSignAccounts;
    /**
     * Maps account number to market code, for accounts whose market the server allows.
     */
    private HashMap<String, String> mSignActMap;
    private String mTitle;
    /**
     * Maps market code to its short label for the account choice dialog.
     */
    private HashMap<String, String> mMarketMap = new HashMap<>();
    private String[] mExchangeListNames = {"上海证券交易所", "深圳证券交易所"};
    private String[] mExchangeListNameShanghai = {"上海证券交易所"};
    /**
     * "0" or "1", set in setup() and sent with both requests.
     */
    private String mProtocolType;
    /**
     * Kept so handleResponse can tell the two responses apart by request identity.
     */
    private TradeNioRequest request_12332;
    private TradeNioRequest request_12334;
    /**
     * Sign type waiting to be sent once the appropriateness check succeeds.
     */
    public String pendingSignValue = null;

    /**
     * accounts holds account numbers (keys of mSignActMap) and checked their initial checked state.
     * Each row shows the market label and the account: an account mapped to "3" is shown as "沪A:
     * <account>".
     */
    private void promptChoiceAccount(String content, String signType, final String[] accounts, boolean[] checked) {
        int length = accounts.length;
        CharSequence[] labels = new CharSequence[length];
        for (int i = 0; i < length; i++) {
            labels[i] = this.mMarketMap.get(this.mSignActMap.get(accounts[i])) + ": " + accounts[i];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle("请选择股东账号");
        // Toggles edit mSignAccounts directly, so the caller must fill it to match checked before the
        // dialog opens.
        builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    SignProtocol.this.mSignAccounts.add(accounts[which]);
                } else {
                    SignProtocol.this.mSignAccounts.remove(accounts[which]);
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With nothing ticked the flow stops with a prompt, and the user must tap an
                // exchange again to restart it.
                if (SignProtocol.this.mSignAccounts.isEmpty()) {
                    SignProtocol.this.promptTrade("请选择账号");
                    return;
                }
                SignProtocol.this.promptProtocolContent(content, signType);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void promptProtocolContent(final String content, final String signType) {
        // Stored before the dialog shows because approriatenessSuccess fires later and sends this
        // value.
        this.pendingSignValue = signType;
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(this.mTitle);
        baseDialog.setContent(content);
        baseDialog.setConfirm("签署", new BaseDialog.DialogListener() {
            public void onListener() {
                // Clears state from any earlier check before a new one starts.
                ApproriatenessManager.getInstance2().clearData();
                if (DzhConstCustom.isSupportNewAppropriateness()) {
                    // The two protocol types pass a different code argument to the check; the
                    // other arguments are the same.
                    if (SignProtocol.this.mProtocolType.equals("0")) {
                        ApproriatenessManager.getInstance2().judgeApproriateness(SignProtocol.this, SignProtocol.this, null, null, null, "23", "12", "0");
                    } else {
                        ApproriatenessManager.getInstance2().judgeApproriateness(SignProtocol.this, SignProtocol.this, null, null, null, "23", "13", "0");
                    }
                } else {
                    // Without the newer appropriateness flow the request goes out at once with no
                    // result, so field "6225" is left out.
                    SignProtocol.this.sendSignProtocol(SignProtocol.this.pendingSignValue, null);
                }
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            public void onListener() {
            }
        });
        baseDialog.show(this);
    }

    private void promptProtocolContent(final String content, final String signType, final String[] accounts, boolean[] checked) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(this.mTitle);
        baseDialog.setContent(content);
        baseDialog.setConfirm("签署", new BaseDialog.DialogListener() {
            public void onListener() {
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            public void onListener() {
            }
        });
        baseDialog.show(this);
    }

    /**
     * Clears the previous selection and account map so accounts from an earlier exchange are
     * neither offered nor sent; a null market code sends nothing.
     */
    private void sendProtocolContent(String marketCode) {
        this.mSignAccounts.removeAll(this.mSignAccounts);
        this.mSignActMap.clear();
        if (marketCode != null) {
            // The query carries the protocol type and the exchange's market code; its response is
            // handled in handleResponse.
            DataHolder dataHolder = TradeHelper.getDataHolder("12332");
            dataHolder.setString("1820", this.mProtocolType);
            dataHolder.setString("1021", marketCode);
            TradePack[] packs = new TradePack[]{new TradePack(dataHolder.getData())};
            this.request_12332 = new TradeNioRequest(packs);
            registRequestListener(this.request_12332);
            sendRequest(this.request_12332, true);
        }
    }

    /**
     * For sign type "1", builds two parallel comma-terminated lists from one pass over
     * mSignAccounts, for example accounts A1→"3" and B2→"2" give "3,2," and "A1,B2," in set order.
     * For any other type both fields are sent as empty strings.
     */
    private void sendSignProtocol(String signType, String appropriatenessResult) {
        StringBuilder marketCodes = new StringBuilder("");
        StringBuilder accountList = new StringBuilder("");
        if (signType.equals("1")) {
            Iterator<String> it = this.mSignAccounts.iterator();
            while (it.hasNext()) {
                String account = it.next();
                marketCodes.append(this.mSignActMap.get(account));
                marketCodes.append(",");
                accountList.append(account);
                accountList.append(",");
            }
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12334");
        dataHolder.setString("1026", "0");
        dataHolder.setString("1021", marketCodes.toString());
        dataHolder.setString("1019", accountList.toString());
        dataHolder.setString("1820", this.mProtocolType);
        // Only the appropriateness path supplies a result.
        if (appropriatenessResult != null) {
            dataHolder.setString("6225", appropriatenessResult);
        }
        TradePack[] packs = new TradePack[]{new TradePack(dataHolder.getData())};
        this.request_12334 = new TradeNioRequest(packs);
        registRequestListener(this.request_12334);
        sendRequest(this.request_12334, true);
    }

    private void setup() {
        this.mMarketMap.put(String.valueOf(3), "沪A");
        this.mMarketMap.put(String.valueOf(2), "深A");
        this.mMarketMap.put(String.valueOf(5), "沪B");
        this.mMarketMap.put(String.valueOf(4), "深B");
        this.mSignAccounts = new HashSet<>();
        this.mSignActMap = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key is the same as MARK. Only 1 selects the risk-warning protocol; 0, the
            // default -1 and any other value select delisting-board type "0".
            int protocol = extras.getInt("Protocol", -1);
            if (protocol != 0) {
                switch (protocol) {
                    case 1:
                        this.mTitle = HZ_FXJS;
                        this.mProtocolType = String.valueOf(1);
                        return;
                    default:
                        this.mTitle = HZ_TSZL;
                        this.mProtocolType = String.valueOf(0);
                        return;
                }
            }
            this.mTitle = HZ_TSZL;
            this.mProtocolType = String.valueOf(0);
        }
    }

    /**
     * content is the protocol text, signType the sign type and allowedMarkets the market codes the server allows.
     * mSignActMap maps account (column 1) to market (column 0) for every STOCK_ACCOUNTS row whose
     * market is allowed. For example, {"3"} against rows {"3","A1"},{"2","B2"} gives {A1→"3"}.
     */
    private void signSetup(String content, String signType, String[] allowedMarkets) {
        // Type "0" skips account selection and shows the protocol text directly.
        if (signType.equals("0")) {
            promptProtocolContent(content, signType);
            return;
        }
        if (TradeHelper.STOCK_ACCOUNTS == null) {
            promptTrade("无股东账号");
            return;
        }
        if (allowedMarkets == null) {
            promptTrade("下发账号类型出错");
        }
        int marketCount = allowedMarkets.length;
        int accountCount = TradeHelper.STOCK_ACCOUNTS.length;
        for (int i = 0; i < marketCount; i++) {
            for (int k = 0; k < accountCount; k++) {
                if (allowedMarkets[i].equals(TradeHelper.STOCK_ACCOUNTS[k][0])) {
                    this.mSignActMap.put(TradeHelper.STOCK_ACCOUNTS[k][1], TradeHelper.STOCK_ACCOUNTS[k][0]);
                }
            }
        }
        // No holder account is in an allowed market, for example allowed {"5"} against accounts
        // only in "3".
        if (this.mSignActMap.isEmpty()) {
            promptTrade("没有匹配的股东账号");
            return;
        }
        // Every matched account starts selected, in both mSignAccounts and the checked array. The
        // array is built once, so the labels and the toggle index which refer to the same order.
        Set<String> accountSet = this.mSignActMap.keySet();
        String[] accountArray = accountSet.toArray(new String[0]);
        this.mSignAccounts.addAll(accountSet);
        int selectedCount = accountArray.length;
        boolean[] checked = new boolean[selectedCount];
        for (int n = 0; n < selectedCount; n++) {
            checked[n] = true;
        }
        promptChoiceAccount(content, signType, accountArray, checked);
    }

    /**
     * Tag 0 is the header's back control, which closes the screen.
     */
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * The callbacks below are driven by ApproriatenessManager during judgeApproriateness or
     * continueApproriateness.
     */
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    public void approriatenessFailByError(String message) {
        // A null message closes the flow silently.
        if (message != null) {
            promptTrade(message);
        }
    }

    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    /**
     * The result goes into field "6225" of the sign request.
     */
    public void approriatenessSuccess(String result) {
        sendSignProtocol(this.pendingSignValue, result);
    }

    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mCustomTitle.changeLookFace();
    }

    /**
     * Reads mTitle, so setup() must run before the header is created.
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = this.mTitle;
        titleObjects.mListener = this;
    }

    public void getTitle(DzhHeader header) {
        this.mCustomTitle = header;
    }

    /**
     * Responses come back from the request listeners registered in sendProtocolContent and
     * sendSignProtocol; a missing trade pack is ignored.
     */
    public void handleResponse(IRequest request, IResponse response) {
        String signTypeField;
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        if (tradePack == null) {
            return;
        }
        DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
        if (request == this.request_12332) {
            if (dataHolder.isOK()) {
                String content = dataHolder.getString(0, "1208");
                signTypeField = dataHolder.getString(0, "1819");
                String marketList = dataHolder.getString(0, "1021");
                // A missing sign type field is treated as "0", so no account choice is shown.
                String signType = SIGNTYPE_NO_HOLDERCODE;
                if (signTypeField != null) {
                    signType = signTypeField;
                }
                // For example "3,5" gives {"3","5"}; a missing list gives an empty array, so no
                // account can match.
                String[] allowedMarkets = marketList != null ? marketList.split(",") : new String[0];
                signSetup(content, signType, allowedMarkets);
                return;
            }
            promptTrade(dataHolder.getMessage());
        } else if (request == this.request_12334) {
            if (dataHolder.isOK()) {
                // On success the server's text is shown to the user.
                promptTrade(dataHolder.getString(0, "1208"));
            } else {
                promptTrade(dataHolder.getMessage());
            }
        }
    }

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // setup() runs first because createTitleObj, which create() triggers, reads mTitle.
        setup();
        setContentView(R.layout.trade_signprotocol);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        ListView listView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // With this flag value only the Shanghai exchange row is listed.
        if (DzhConstCustom.getFlag() == 8606) {
            listView.setAdapter(new TradeAdapter(this, this.mExchangeListNameShanghai));
        } else {
            listView.setAdapter(new TradeAdapter(this, this.mExchangeListNames));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String exchangeName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
                // The row is matched by its shown text: Shanghai gives "3", Shenzhen "2", and any
                // other text gives null, which sendProtocolContent ignores.
                String marketCode = exchangeName.equals("上海证券交易所") ? String.valueOf(3) : exchangeName.equals("深圳证券交易所") ? String.valueOf(2) : null;
                sendProtocolContent(marketCode);
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Resumes a pending appropriateness check only when this activity is the manager's current
        // listener and the manager reports that it must continue.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance2().judgetListenerRight(this) && ApproriatenessManager.getInstance2().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance2().continueApproriateness();
        }
    }
}
