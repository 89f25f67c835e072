/*
 * Activity screen for cancelling accounts from the delisting-consolidation board or the
 * risk-warning board; the "type" extra picks which one. The init sequence reads the extras, builds
 * the header and list container, then sends query 12332. Its response fills accountHolders and the
 * parallel checkbox/label arrays row by row. The confirm button collects checked rows and shows
 * the protocol text from that query. Accepting the dialog sends request 12334, and a successful
 * reply re-runs the query to refresh each account's open state.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 退市整理板/风险警示板注销
 */
public class DelistOrRiskClose extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {

    public static final String HZ_TSZL = "退市整理板注销";
    public static final String DELISTCLOSE = "delistclose";
    public static final String HZ_FXJS = "风险警示板注销";
    public static final String RISKCLOSE = "riskclose";

    private static final String SIGNTYPE_NEED_HOLDERCODE = "1";
    private static final String SIGNTYPE_NO_HOLDERCODE = "0";

    public static final int TSZL = 0;
    public static final int FXJS = 1;

    private DzhHeader mCustomTitle;
    /**
     * Kept so handleResponse can tell the query reply from the sign reply by reference identity.
     */
    private TradeNioRequest request_12332;
    private LinearLayout llContent;
    /**
     * tvMarket, tvAccount, ivOpen and cb are parallel arrays, rebuilt on every query reply, with
     * index i matching accountHolders.get(i).
     */
    private TextView[] tvMarket;
    private TextView[] tvAccount;
    private ImageView[] ivOpen;
    private CheckBox[] cb;
    private Button btnConfirm;
    private String type;
    private TradeNioRequest request_12334;
    private ArrayList<AccountHolder> accountHolders;

    /**
     * "0" for delist and "1" otherwise; sent as field 1820 of request 12334.
     */
    private String mProtocolType;

    private String mTitle;

    /**
     * Sign type from field 1819 of the query reply; only "1" makes sendSignProtocol include
     * account types and codes.
     */
    private String mSignType;

    private String mContent;

    public static class AccountHolder {
        public String accountType;
        public String accountCode;
        public String openState;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.delist_risk_close_activity);
        // dealBundle must run first: createTitleObj reads mTitle and sendQuery reads type, and
        // both would otherwise be null.
        dealBundle();
        initViews();
        sendQuery();
    }

    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, an empty bundle makes type default to DELISTCLOSE.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle != null) {
            type = bundle.getString("type", DELISTCLOSE);
            // Any type other than DELISTCLOSE, not just RISKCLOSE, gets protocol type "1" and the
            // risk-warning title.
            mProtocolType = type.equals(DELISTCLOSE) ? SIGNTYPE_NO_HOLDERCODE
                    : "1";
            mTitle = type.equals(DELISTCLOSE) ? "退市整理板注销"
                    : "风险警示板注销";
        }
    }

    private void initViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.header);
        mCustomTitle.create(this, this);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a query reply has filled accountHolders, or when no account matched, the
                // button does nothing.
                if (accountHolders != null && !accountHolders.isEmpty()) {
                    ArrayList<AccountHolder> list = new ArrayList<AccountHolder>();
                    for (int i = 0; i < cb.length; i++) {
                        // Indexes line up because cb and accountHolders are built from the same
                        // list. Unopened rows are disabled and unchecked, so they are never
                        // collected.
                        if (cb[i].isChecked()) {
                            AccountHolder accountHolder = accountHolders.get(i);
                            list.add(accountHolder);
                        }
                    }
                    if (!list.isEmpty()) {
                        promptProtocolContent(mContent, list);
                    } else {
                        showMessage("请勾选需要注销的账号！");
                    }
                }
            }
        });
    }

    /**
     * Shows the protocol text from the last query reply. Only the confirm button goes on to send
     * the sign request; cancel just closes, and the dialog cannot be dismissed otherwise.
     */
    private void promptProtocolContent(final String content,
                                       final ArrayList<AccountHolder> list) {
        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
        dialog.setTitle(mTitle);
        dialog.setContent(content);
        dialog.setCancelable(false);
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendSignProtocol(mSignType, list);
            }
        });
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.show(this);
    }

    private void addAccountViews(ArrayList<AccountHolder> list) {
        // Clears rows from any earlier query so a refresh after signing does not duplicate them.
        llContent.removeAllViews();
        cb = new CheckBox[list.size()];
        tvMarket = new TextView[list.size()];
        tvAccount = new TextView[list.size()];
        ivOpen = new ImageView[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            View v = getLayoutInflater().inflate(R.layout.delist_risk_main_open_item, null);
            cb[i] = (CheckBox) v.findViewById(R.id.cb);
            tvMarket[i] = (TextView) v.findViewById(R.id.tvMarket);
            tvMarket[i]
                    .setText(TradeHelper.getAccountType(list.get(i).accountType));
            tvAccount[i] = (TextView) v.findViewById(R.id.tvAccount);
            tvAccount[i].setText(list.get(i).accountCode);
            ivOpen[i] = (ImageView) v.findViewById(R.id.ivOpen);
            // Only openState "0" counts as unopened: the row is locked and unchecked. Every other
            // value makes the row selectable and checked by default.
            if ("0".equals(list.get(i).openState)) {
                cb[i].setEnabled(false);
                cb[i].setChecked(false);
                ivOpen[i].setImageResource(R.drawable.trade_cdr_unopen);
            } else {
                cb[i].setEnabled(true);
                cb[i].setChecked(true);
                ivOpen[i].setImageResource(R.drawable.trade_cdr_open);
            }
            // The first row hides its divider line so the list starts without a separator.
            if (i == 0) {
                View vLine = v.findViewById(R.id.vLine);
                vLine.setVisibility(View.GONE);
            }
            llContent.addView(v);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObject) {
        titleObject.style = 40;
        titleObject.mTitle = mTitle;
        titleObject.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header child tag 0 closes the screen; other tags are ignored, and false is returned in
        // every case.
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader title) {
        mCustomTitle = title;
    }

    private void sendQuery() {
        DataHolder dataHolder = TradeHelper.getDataHolder("12332");
        // Field 1820 asks for the delist ("0") or risk-warning ("1") board, matching the type
        // chosen in dealBundle.
        dataHolder.setString("1820", type.equals(DELISTCLOSE) ? "0" : "1");
        dataHolder.setString("1021", "");
        TradePack[] listPacks = new TradePack[1];
        listPacks[0] = new TradePack(dataHolder.getData());
        request_12332 = new TradeNioRequest(listPacks);
        // The listener is registered before sending so the reply reaches handleResponse.
        registRequestListener(request_12332);
        sendRequest(request_12332, true);
    }

    private void sendSignProtocol(String signType,
                                  ArrayList<AccountHolder> list) {
        StringBuilder accountTypes = new StringBuilder("");
        StringBuilder accountCodes = new StringBuilder("");

        // Account lists are built only for sign type "1". For example, holders (2,A123) and
        // (3,B456) give "2,3," and "A123,B456," with trailing commas. Any other sign type sends
        // both fields as empty strings.
        if (signType.equals("1")) {
            for (AccountHolder data : list) {
                String code = data.accountCode;

                accountTypes.append(data.accountType);
                accountTypes.append(",");
                accountCodes.append(code);
                accountCodes.append(",");
            }

        }
        // Field 1026 is always "1", and 1820 carries the protocol type derived from the screen
        // type, not mSignType.
        DataHolder dataHolder = TradeHelper.getDataHolder("12334")
                .setString("1026", "1")
                .setString("1021", accountTypes.toString())
                .setString("1019", accountCodes.toString())
                .setString("1820", mProtocolType);
        TradePack[] listPacks = new TradePack[1];
        listPacks[0] = new TradePack(dataHolder.getData());
        request_12334 = new TradeNioRequest(listPacks);
        registRequestListener(request_12334);
        sendRequest(request_12334, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse iResponse) {
        super.handleResponse(request, iResponse);
        TradeNioResponse response = (TradeNioResponse) iResponse;
        TradePack pack = response.getTradePack();
        // Replies that fail TradePack.existDB are ignored entirely.
        if (TradePack.existDB(pack, this)) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (request == request_12332) {
                if (!dataHolder.isOK()) {
                    showMessage(dataHolder.getMessage());
                    return;
                }
                // An empty result keeps the rows and accountHolders from any earlier reply
                // unchanged.
                if (dataHolder.getRowCount() <= 0) {
                    return;
                }
                // Field 1326 holds records separated by "|", each a comma-separated list of
                // fields. Fields 1208 and 1819 hold the protocol text and sign type for this
                // board.
                String data = Functions.nonNull(dataHolder.getString(0, "1326"));
                Functions.nonNull(dataHolder.getString(0, "1947"));
                String content = Functions.nonNull(dataHolder.getString(0, "1208"));
                mContent = content;
                mSignType = dataHolder.getString(0, "1819");
                // With no sign type in the reply, it falls back to "0", so signing sends no
                // account lists.
                if (mSignType == null) {
                    mSignType = SIGNTYPE_NO_HOLDERCODE;
                }
                String[] dataSplit = data.split("\\|");
                ArrayList<AccountHolder> list = new ArrayList<AccountHolder>();
                for (String split : dataSplit) {
                    AccountHolder holder = new AccountHolder();
                    // Only records whose first field is "2" or "3" become rows. For delistclose
                    // the open state is the third field, and for riskclose it is the fourth. For
                    // example, "2,A123,1,0" is checked under delistclose but locked under
                    // riskclose.
                    String holderSplit[] = split.split(",");
                    if (type.equals(DELISTCLOSE)) {
                        if (holderSplit[0].equals("2")
                                || holderSplit[0].equals("3")) {
                            holder.accountType = holderSplit[0];
                            holder.accountCode = holderSplit[1];
                            holder.openState = holderSplit[2];
                            list.add(holder);
                        }
                    } else if (type.equals(RISKCLOSE)) {
                        if (holderSplit[0].equals("2")
                                || holderSplit[0].equals("3")) {
                            holder.accountType = holderSplit[0];
                            holder.accountCode = holderSplit[1];
                            holder.openState = holderSplit[3];
                            list.add(holder);
                        }
                    }

                }
                // accountHolders and the row arrays are replaced together to keep their indexes
                // aligned.
                accountHolders = list;
                addAccountViews(list);
            } else if (request == request_12334) {
                if (!dataHolder.isOK()) {
                    // A failed sign request shows the server message and leaves the rows as they
                    // were.
                    promptTrade(dataHolder.getMessage());
                    return;
                } else {
                    String notice = dataHolder.getString(0, "1208");
                    promptTrade(notice, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // After the success notice is acknowledged, the account list is
                            // queried again so the open states shown match the server.
                            sendQuery();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts get only the base class handling; no screen state is changed.
        super.handleTimeout(request);
    }
}
