package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfferRepurchaseAgreementSign extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    private DzhHeader mDzhHeader;

    private LinearLayout llProtocol;
    private ImageView ivCheck;
    private Button btnSign;

    private DropDownEditTextView spAccount;
    private ArrayList<AccountHolder> accountHolders;
    private List<TextView> tvs = new ArrayList<>();

    private Map<Integer, Boolean> map = new HashMap<>();

    public boolean allRead;
    private TradeNioRequest request_12380 = null, request_12376 = null;

    private View.OnClickListener tvClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = v.getId();
            SignDocument document = (SignDocument) v.getTag();
            if (TextUtils.isEmpty(document.url)) {
                return;
            }
            Intent intent = new Intent(OfferRepurchaseAgreementSign.this, OfferRepurchaseAgreementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("names", document.title);
            bundle.putString("nexturl", document.url);
            bundle.putInt("page_key", index);
            bundle.putBoolean("ISSHOWTITLE", false);
            if (8635 == DzhConstCustom.getFlag()) {
                bundle.putString("encode_type", "GBK");
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    };

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.offerrepurchase_agreement_sign_layout);
        initViews();
        send12376();
    }

    private void initViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mDzhHeader.create(this, this);

        llProtocol = (LinearLayout) findViewById(R.id.llProtocol);
        ivCheck = (ImageView) findViewById(R.id.imgCheck);

        btnSign = (Button) findViewById(R.id.btnSign);
        btnSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean allRead = OfferRepurchaseAgreementSign.this.allRead;
                if (allRead) {
                    ArrayList accountHolders = OfferRepurchaseAgreementSign.this.accountHolders;
                    if (accountHolders != null && !accountHolders.isEmpty()) {
                        AccountHolder holder = (OfferRepurchaseAgreementSign.AccountHolder) OfferRepurchaseAgreementSign.this.accountHolders.get(OfferRepurchaseAgreementSign.this.spAccount.getRealPosition());
                        OfferRepurchaseAgreementSign.this.sendSign(holder.signId, holder.accountType, holder.accountNumber);
                    }
                } else {
                    OfferRepurchaseAgreementSign.this.showMessageDialog("提示", "阅读完以上协议,请打钩");
                }

            }
        });

        ivCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean isRead = true;
                Iterator iterator = OfferRepurchaseAgreementSign.this.map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!((Boolean) entry.getValue()).booleanValue()) {
                        isRead = false;
                        break;
                    }
                }

                if (isRead) {
                    OfferRepurchaseAgreementSign.this.allRead = true;
                    OfferRepurchaseAgreementSign.this.ivCheck.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                } else {
                    OfferRepurchaseAgreementSign.this.showMessageDialog("提示", "经检测您还未阅读完以上协议,请按顺序依次阅读");
                }
            }
        });

        spAccount = (DropDownEditTextView) findViewById(R.id.spAccount);
        spAccount.setEditable(false);
        spAccount.setSelectIcon(R.drawable.arrow_right_contract);
        spAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int index) {
                if (accountHolders != null && !accountHolders.isEmpty()) {
                    OfferRepurchaseAgreementSign.this.addSignDocument(index);
                }
            }
        });
    }

    private void addSignDocument(int position) {
        allRead = false;
        ivCheck.setBackgroundResource(R.drawable.news_comment_cbox_normal);
        llProtocol.removeAllViews();
        tvs.clear();
        map.clear();
        for (int i = 0; i < accountHolders.get(position).documents.size(); i++) {
            SignDocument document = accountHolders.get(position).documents.get(i);
            TextView textView = new TextView(OfferRepurchaseAgreementSign.this);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setId(i);
            textView.setTag(document);
            textView.setOnClickListener(tvClick);
            textView.setTextSize(20);
            textView.setTextColor(getResources().getColor(R.color.contract_color));
            textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dip20),
                    getResources().getDimensionPixelOffset(R.dimen.dip10),
                    getResources().getDimensionPixelOffset(R.dimen.dip20),
                    getResources().getDimensionPixelOffset(R.dimen.dip10));
            textView.getPaint().setAntiAlias(true);
            textView.setClickable(true);
            textView.setText(document.title);

            View view = new View(OfferRepurchaseAgreementSign.this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelOffset(R.dimen.dipHalf)));
            view.setBackgroundResource(R.color.background_gray_light);

            this.tvs.add(textView);
            llProtocol.addView(textView);
            llProtocol.addView(view);
            map.put(i, false);
        }
        if ("1".equals(accountHolders.get(position).openStatus)) {
            btnSign.setEnabled(false);
        } else {
            btnSign.setEnabled(true);
        }
    }


    private void adaptAccount() {
        ArrayList<String> accounts = new ArrayList<>();
        for (AccountHolder holder : accountHolders) {
            String openStatusStr = "1".equals(holder.openStatus) ? " （已开通）" : " （未开通）";
            accounts.add(TradeHelper.getAccountType(holder.accountType) + " " + holder.accountNumber + openStatusStr);
        }
        spAccount.setDropDownListData(accounts, 0, true);
    }

    public void send12376() {
        String menuId = "3";
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder req = TradeHelper.getDataHolder("12376").setString("1026", menuId);
        TradePack[] packs = {new TradePack(req.getData())};
        request_12376 = new TradeNioRequest(packs);
        registRequestListener(request_12376);
        sendRequest(request_12376, true);
    }


    // Documents come as one string, fields separated by \u0002, four fields per document
    private ArrayList<SignDocument> parseDocument(String docStr) {
        ArrayList<SignDocument> arrayList = new ArrayList<SignDocument>();
        int subCount = 4;
        String[] list = docStr.split("\\" + (char) 2, -1);
        int totalCount = list.length / subCount;
        for (int i = 0; i < totalCount; i++) {
            SignDocument document = new SignDocument();
            document.title = list[i * subCount + 0];
            document.docCode = list[i * subCount + 1];
            document.docType = list[i * subCount + 2];
            document.url = list[i * subCount + 3];
            arrayList.add(i, document);
        }
        return arrayList;
    }

    private void sendSign(String signId, String accountType, String accountNumber) {
        DataHolder req = TradeHelper.getDataHolder("12380").setInt("1026", 0)
                .setString("1864", signId)
                .setString("1021", accountType)
                .setString("1019", accountNumber);
        TradePack[] packs = {new TradePack(req.getData())};
        request_12380 = new TradeNioRequest(packs);
        registRequestListener(request_12380);
        sendRequest(request_12380, true);
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        String title = getResources().getString(R.string.TradeMenu_OfferRepurchase) + "权限开通";
        objects.mTitle = title;
        objects.style = 40;
        objects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mDzhHeader = header;
    }

    public static class SignDocument {
        public String title;
        public String docCode;
        public String docType;
        public String url;
    }

    public static class AccountHolder {
        public String accountType;
        public String accountNumber;
        public String openStatus;
        public String signId;
        public ArrayList<SignDocument> documents;
        public String branchCode;
    }

    public void showMessageDialog(String title, String Content) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(title);
        baseDialog.setContent(Content);
        baseDialog.setConfirm("确认", null);
        baseDialog.show(this);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder data = DataHolder.getFrom(pack.getData());
        if (request == request_12376) {
            if (!data.isOK()) {
                promptTrade(data.getMessage(), true);
                return;
            }
            if (data.getRowCount() > 0) {
                String accounts = Functions.nonNull(data.getString(0, "1326"));
                String signId = Functions.nonNull(data.getString(0, "1864"));
                String documentStr = Functions.nonNull(data.getString(0, "1867"));
                String branchCode = Functions.nonNull(data.getString(0, "1800"));

                String[] items = accounts.split("\\|");
                ArrayList<AccountHolder> list = new ArrayList<>();
                for (String item : items) {
                    AccountHolder holder = new AccountHolder();
                    String[] subItems = item.split(",");
                    if (subItems.length < 3) {
                        continue;
                    }
                    holder.accountType = subItems[0];
                    holder.accountNumber = subItems[1];
                    holder.openStatus = subItems[2];

                    holder.signId = signId;
                    holder.documents = parseDocument(documentStr);
                    holder.branchCode = branchCode;

                    list.add(holder);
                }
                Collections.sort(list, accountHolderComparator);
                accountHolders = list;
                adaptAccount();
            } else {
                promptTrade("您暂无可开通权限的账户！", true);
            }
        } else if (request == request_12380) {
            if (!data.isOK()) {
                promptTrade(data.getMessage());
            } else {
                String msg = Functions.nonNull(data.getString(0, "1208"));

                promptTrade(msg, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        OfferRepurchaseAgreementSign.this.startActivity(OfferRepurchaseAutoBalance.class);
                        OfferRepurchaseAgreementSign.this.finish();
                    }
                });
            }
        }
    }

    // Sorts accounts by the value kept for them in TradeHelper.STOCK_ACCOUNTS, highest first
    private final Comparator<AccountHolder> accountHolderComparator = new Comparator<AccountHolder>() {
        public int compare(AccountHolder o1, AccountHolder o2) {
            int k1 = 0;
            int k2 = 0;
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(o1.accountType) && TradeHelper.STOCK_ACCOUNTS[i][1].equals(o1.accountNumber)) {
                    k1 = Util.getSafeInteger(TradeHelper.STOCK_ACCOUNTS[i][2]);
                }
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(o2.accountType) && TradeHelper.STOCK_ACCOUNTS[i][1].equals(o2.accountNumber)) {
                    k2 = Util.getSafeInteger(TradeHelper.STOCK_ACCOUNTS[i][2]);
                }
            }
            return k2 - k1;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            int key = data.getExtras().getInt("page_key");
            tvs.get(key).setTextColor(getResources().getColor(R.color.text_gray));
            map.put(key, true);
        }
    }
}
