/*
 * Shows a screen for casting a vote on a shareholder proposal for one security. The security code,
 * name, announcement number, proposal number and market type come from the launching intent, and
 * the shareholder-account dropdown is filled from the matching account list. On startup a security
 * query is sent. Its reply may fill the name and picks the account row whose market value matches.
 * When the custom flag is 8626, that reply also triggers a request for the votable quantity.
 * Submitting checks the inputs, shows a confirmation table, and only on confirm sends the vote
 * request, whose reply shows a message and then closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 港股通网络投票
 */
public class VoteDeclareNew extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {

    /**
     * Set both by the getTitle callback and in findViews; changeLookFace needs it to be non-null.
     */
    private DzhHeader mCustomTitle;
    private DropDownEditTextView mSpAccount;
    private EditText prosNumEt, conNumEt, abstentNumEt;
    private EditText mEtProposalNo;
    private Button okBt;
    /**
     * Taken from extra "sh_sz_type", defaulting to 0. The value 1 makes the query requests use
     * market code "21", and any other value uses "17".
     */
    private int type;
    /**
     * The three request fields let handleResponse tell replies apart by identity. Each send
     * replaces the stored request, so a late reply to an older request matches no branch and is
     * dropped.
     */
    private TradeNioRequest request_12670;
    private TradeNioRequest request_12990;
    private TradeNioRequest request_12674;
    private String mCode;
    private String mName;
    private String mAnnounceCode;
    private String mProposalCode;
    /**
     * Each row is read as column 0, a market value compared with reply field "1021" and sent as
     * "1021" in the vote. Column 1 is the account number, and column 2 is "1" for a main account.
     * Row order equals dropdown order, so the selected position indexes this array.
     */
    private String[][] targetAccounts;
    private TextView mTvCode;
    private TextView mTvName;
    private TextView mTvBulletinNo;
    private LinearLayout llContent;
    private TextView tvContentName;
    private TextView tvContent;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        String tit = getResources().getString(R.string.SH_AND_HK_VOTE_DECLARE);
        obj.style = 40;
        obj.mTitle = tit;
        obj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.mCustomTitle = dzhHeader;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer. Tag 0 closes the screen, and every tag returns false.
        int id = (Integer) v.getTag();
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace aLookFace) {
        super.changeLookFace(aLookFace);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be found before initData writes to them, and listeners are attached last.
        setContentView(R.layout.hgt_votedeclare_layout_new);

        findViews();

        initData();

        registerListeners();
    }

    private void findViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.vote_mainmenu_upbar);
        mCustomTitle.create(this, this);

        mSpAccount = (DropDownEditTextView) findViewById(R.id.vote_sp_account);
        prosNumEt = (EditText) findViewById(R.id.agree_num);
        conNumEt = (EditText) findViewById(R.id.disagree_num);
        abstentNumEt = (EditText) findViewById(R.id.giveup_num);
        mEtProposalNo = (EditText) findViewById(R.id.et_proposal);
        okBt = (Button) findViewById(R.id.btn_submit);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvBulletinNo = (TextView) findViewById(R.id.bulletin_no);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        tvContentName = (TextView) findViewById(R.id.tvContentName);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // Only under flag 8626 is the votable-quantity row shown.
        if (DzhConstCustom.getFlag() == 8626) {
            llContent.setVisibility(View.VISIBLE);
            tvContentName.setText("可投票数：");
        }
    }

    private void initData() {
        // The account field accepts no typing; the user can only pick from the list.
        mSpAccount.setEditable(false);
        Bundle b = getIntent().getExtras();
        // Without extras, code and name stay null and type stays 0, so sendHq returns early and
        // submitting does nothing.
        if (b != null) {
            mCode = b.getString("code");
            mName = b.getString("name");
            mProposalCode = b.getString("proposalCode");
            mAnnounceCode = b.getString("announceCode");
            type = b.getInt("sh_sz_type");
        }

        mTvCode.setText(mCode);
        mTvName.setText(mName);
        mTvBulletinNo.setText(mAnnounceCode);
        // A proposal number supplied by the caller is shown and locked by making the field
        // unfocusable. Otherwise the user must type it.
        if (!TextUtils.isEmpty(mProposalCode)) {
            mEtProposalNo.setText(mProposalCode);
            mEtProposalNo.setFocusable(false);
        }

        // If the first lookup gives null, GgtTradeMenu.dealShAandHkAccount is called and the
        // lookup is tried once more. If it is still null, the dropdown gets an empty list.
        targetAccounts = typeWithArr(type);
        if (targetAccounts == null) {
            GgtTradeMenu.dealShAandHkAccount();
            targetAccounts = typeWithArr(type);
        }
        if (targetAccounts != null) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < targetAccounts.length; i++) {
                // Each entry is the account-type text built from column 0, a space, then the
                // account number from column 1.
                list.add(TradeHelper.getAccountType(targetAccounts[i][0]) + " " + targetAccounts[i][1]);
            }
            mSpAccount.setDropDownListData(list, 0, true);
        } else {
            ArrayList<String> list = new ArrayList<String>();
            mSpAccount.setDropDownListData(list, 0, true);
        }

        sendHq(false);
        // This first votable-quantity request uses the initially selected account. The security
        // reply sends it again after choosing the matching account.
        if (DzhConstCustom.getFlag() == 8626) {
            send12990();
        }
    }

    private void registerListeners() {
        okBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmEntrust();
            }
        });
    }

    /**
     * Clears only the three quantity fields and leaves the code, proposal number and account
     * selection as they are.
     */
    private void clearDataWithoutCode() {
        prosNumEt.setText("");
        conNumEt.setText("");
        abstentNumEt.setText("");
    }

    /**
     * 委托
     */
    private void confirmEntrust() {
        // With no security code, pressing submit does nothing and shows no message.
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        // All four fields must be non-empty. Their contents are not checked to be numbers here.
        if (prosNumEt.getText().toString().equals("") || conNumEt.getText().toString().equals("")
                || abstentNumEt.getText().toString().equals("")
                || mEtProposalNo.getText().toString().equals("")) {
            showShortToast("请输入议案编号、赞成数量、反对数量、弃权数量。");
            return;
        }

        if (targetAccounts == null || targetAccounts.length == 0) {
            showShortToast("没有股东账号，无法完成委托。");
            return;
        }
        DialogModel model = DialogModel.create();
        if (targetAccounts != null) {
            // The confirmation shows the account number (column 1) of the currently selected row.
            model.add("股东账号:", targetAccounts[mSpAccount.getSelectedItemPosition()][1]);
        }
        model.add("证券代码:", mCode);
        model.add("证券名称:", mName);
        model.add("公告编号:", mAnnounceCode);
        model.add("议案编号:", mEtProposalNo.getText().toString());
        model.add("赞成数量:", prosNumEt.getText().toString());
        model.add("反对数量:", conNumEt.getText().toString());
        model.add("弃权数量:", abstentNumEt.getText().toString());
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("委托确认");
        dialog.setTableContent(model.getTableList());
        dialog.setContent("是否确认投票？");
        // The vote is sent only from the confirm button. Cancel has no listener and just closes
        // the dialog.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                sendVote();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void sendHq(Boolean bool) {
        if (mCode == null) {
            return;
        }
        // The market code depends only on type: 1 gives "21", and anything else gives "17".
        String market = "17";
        if (type == 1) {
            market = "21";
        }
        DataHolder d = TradeHelper.getDataHolder("12670").setString("1036",
                mCode).setString("1021", market).setString("2315",
                "3");
        checkSgtData(type, d);
        TradePack[] tps = {new TradePack(d.getData())};
        request_12670 = new TradeNioRequest(tps);
        registRequestListener(request_12670);
        sendRequest(request_12670);
    }

    private void send12990() {
        // Also needs at least one account, because the selected row's number is sent. The proposal
        // number is read from the field as it is now and may be empty.
        if (mCode == null || targetAccounts == null || targetAccounts.length == 0) {
            return;
        }
        String announceCode = mAnnounceCode;
        String proposalNo = mEtProposalNo.getText().toString();
        String shsz_code = "17";
        if (type == 1) {
            shsz_code = "21";
        }
        // Reads the selected dropdown position, so the result depends on which account is selected
        // when this is sent.
        DataHolder d = TradeHelper.getDataHolder("12990").setString("1036", mCode).setString("1021", shsz_code).setString("2315", "3").setString("1019", targetAccounts[mSpAccount.getSelectedItemPosition()][1]).setString("6021", announceCode).setString("6076", proposalNo);
        TradePack[] tps = {new TradePack(d.getData())};
        request_12990 = new TradeNioRequest(tps);
        registRequestListener(request_12990);
        sendRequest(request_12990);
    }

    private void sendVote() {
        if (targetAccounts == null || targetAccounts.length == 0) {
            showShortToast("没有股东账号，无法完成委托。");
            return;
        }
        String code = mCode;
        String announceCode = mAnnounceCode;
        String proposalNo = mEtProposalNo.getText().toString();
        String proNum = prosNumEt.getText().toString();
        String conNum = conNumEt.getText().toString();
        String abstentNum = abstentNumEt.getText().toString();
        // Here field "1021" carries column 0 of the selected account, not the fixed "17"/"21" code
        // used by the two query requests.
        DataHolder d = TradeHelper.getDataHolder("12674").setString("1021",
                targetAccounts[mSpAccount.getSelectedItemPosition()][0]).setString("1019",
                targetAccounts[mSpAccount.getSelectedItemPosition()][1])
                .setString("1036", code).setString("6021",
                        announceCode).setString("6020", proposalNo)
                .setString("6017", proNum).setString("6018", conNum)
                .setString("6019", abstentNum).setString("2315", "3");
        checkSgtData(type, d);
        TradePack[] tps = {new TradePack(d.getData())};
        request_12674 = new TradeNioRequest(tps);
        registRequestListener(request_12674);
        sendRequest(request_12674);
    }


    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        final TradePack pack = ((TradeNioResponse) iResponse).getTradePack();
        // If TradePack.existDB returns false for the reply, it is not processed any further.
        if (!TradePack.existDB(pack, this)) {
            return;
        }

        if (iRequest == request_12670) {// 获取名称
            final DataHolder d = DataHolder.getFrom(pack.getData());
            if (!d.isOK()) {
                promptTrade(d.getMessage());
                return;
            }
            if (d.getRowCount() == 0) {
                return;
            }
            // The name from the reply (field "1037") is used only when the caller gave no name.
            if (TextUtils.isEmpty(mName)) {
                mName = d.getString(0, "1037");
                mTvName.setText(mName);
            }
            // Works out which account to select. For example, with rows A (matching, not main) and
            // B (matching, column 2 "1"), the first loop selects A, then B, sets flag to 1 and
            // stops, so B stays selected. Without any matching main row, the first loop leaves the
            // last match selected and the second loop reselects the first match. If no row
            // matches, the selection is unchanged.
            String str = d.getString(0, "1021");
            if (str != null && targetAccounts != null && targetAccounts.length != 0) {
                int flag = 0;
                for (int i = 0, l = targetAccounts.length; i < l; i++) {
                    if (targetAccounts[i][0].equals(str)) {
                        String mianFalg = targetAccounts[i][2];
                        if (mianFalg != null && mianFalg.equals("1")) {
                            //如果有主账号，选默认
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            flag = 1;
                            break;
                        } else {
                            flag = 0;//如果没主账号,不return，遍历完数据，拿不到主账号就使用默认的投票账号。
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                        }
                    }
                }
                // A second pass is needed because the first pass, when no main account is found,
                // ends on the last matching row rather than the first.
                if (flag == 0) {
                    for (int i = 0, l = targetAccounts.length; i < l; i++) {
                        //当拿不到主账号，使用默认投票账号
                        if (targetAccounts[i][0].equals(str)) {
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            break;
                        }
                    }
                }
                // The votable quantity is requested again so it reflects the account just
                // selected. This only happens when the reply had a market value and accounts
                // exist.
                if (DzhConstCustom.getFlag() == 8626) {
                    send12990();
                }
            }
        } else if (iRequest == request_12674) {//提交委托
            DataHolder d = DataHolder.getFrom(pack.getData());
            if (!d.isOK()) {
                promptTrade(d.getMessage());
                return;
            }
            // A message in field "1208" takes precedence over an entrust number in "1042". Either
            // dialog closes the screen when dismissed. If both are null, nothing is shown and the
            // screen stays open.
            String code = d.getString(0, "1208");
            String entrust = d.getString(0, "1042");
            if (code != null) {
                promptTrade("" + code, new BaseDialog.DialogListener() {

                    @Override
                    public void onListener() {
                        finish();
                    }
                });
            } else if (entrust != null) {
                promptTrade("委托成功，委托编号：" + entrust + "。", new BaseDialog.DialogListener() {

                    @Override
                    public void onListener() {
                        finish();
                    }
                });
            }
        } else if (iRequest == request_12990) {//获取可投票数
            // Unlike the other branches, this one does not check isOK before reading row 0. The
            // value from field "1462" is passed through Functions.nonNull before being displayed.
            DataHolder d = DataHolder.getFrom(pack.getData());
            String canVoteNum = Functions.nonNull(d.getString(0, "1462"));
            tvContent.setText(canVoteNum);
        }
    }
}
