/*
 * Drives a trading screen where the user sets up, changes or cancels automatic entrustment with a
 * reserved amount for a chosen account, and sees a list of products. Startup sends two independent
 * trade requests: one that lists products and, if any account exists, one that reads the current
 * setting for the selected account. The single response handler tells them apart by comparing the
 * request object with the stored query, confirm and product request fields. The read response
 * decides whether the "open" section or the "change/close" section is shown, and that visibility
 * later chooses which action code the confirm button submits. The read also stores a value that is
 * echoed back unchanged on submit.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;

public class OfferRepurchaseAutoBalanceSetting extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    private static final String PROTOCOL_URL = "https://news.example/wap/data/news/xmt/2019/11/321340.html";
    private Button btnCancel;
    private Button btnConfirm;
    private EditText etBalanceClose;
    private EditText etBalanceOpen;
    private LinearLayout llProduct;
    private DzhHeader mDzhHeader;
    private RadioButton rbChangeAuto;
    private RadioButton rbCloseAuto;
    private RadioButton rbOpenAuto;
    private TextView tvBalance;
    private TextView tvNotice;
    private View vBalance;
    private View vBalanceLine;
    private View vButton;
    private View vClose;
    private View vOpen;
    private DropDownEditTextView spAccount;
    private ArrayList<String[]> accountList;

    /**
     * The latest request of each kind is kept so that handleResponse can match a reply to its
     * request by identity; sending again replaces the reference.
     */
    private IRequest queryRequest;
    private IRequest confirmRequest;
    /**
     * Copied from field 1800 of the last read response and sent back unchanged with the confirm
     * request; reset to empty each time a new account is queried.
     */
    private String value1800 = "";

    @Override
    public void init(Bundle bundle) {
        // Setting the layout must come before initViews, because every findViewById there depends
        // on it.
        super.init(bundle);

        this.setContentView(R.layout.offerrepurchase_auto_balance_setting_layout);

        initViews();
        sendQueryProduct();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects object) {
        object.mTitle = "自动委托设置";
        object.style = 0x28;
        object.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mDzhHeader = dzhHeader;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only the header child tagged 0 closes the screen; false is returned for every tag.
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mDzhHeader.changeLookFace();
    }

    private void initViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mDzhHeader.create(this, this);
        spAccount = (DropDownEditTextView) findViewById(R.id.spAccount);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        llProduct = findViewById(R.id.llProduct);
        tvNotice = findViewById(R.id.tvNotice);

        tvBalance = findViewById(R.id.tvBalance);
        vOpen = findViewById(R.id.llOpenAuto);
        vClose = findViewById(R.id.llCloseAuto);
        vButton = findViewById(R.id.llButton);

        rbOpenAuto = findViewById(R.id.rbOpenAuto);
        rbCloseAuto = findViewById(R.id.rbCloseAuto);
        rbChangeAuto = findViewById(R.id.rbChangeAuto);

        etBalanceOpen = findViewById(R.id.etBalance);
        etBalanceClose = findViewById(R.id.etBalance1);
        vBalance = findViewById(R.id.llBalance);
        vBalanceLine = findViewById(R.id.vBalanceLine);

        spAccount.setEditable(false);
        spAccount.setSelectIcon(R.drawable.arrow_right_contract);

        // The two radio buttons are kept mutually exclusive by hand. When one is changed, the
        // other is set to the opposite state. Its listener then sets the first one to the state it
        // already has, and CompoundButton fires no event for that, so the loop stops after one
        // bounce.
        rbCloseAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbChangeAuto.setChecked(false);
                } else {
                    rbChangeAuto.setChecked(true);
                }
            }
        });

        rbChangeAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The reserved-amount row is shown only in "change" mode. Cancelling the setting
                // needs no amount.
                if (b) {
                    vBalance.setVisibility(View.VISIBLE);
                    vBalanceLine.setVisibility(View.VISIBLE);
                    rbCloseAuto.setChecked(false);
                } else {
                    vBalance.setVisibility(View.GONE);
                    vBalanceLine.setVisibility(View.GONE);
                    rbCloseAuto.setChecked(true);
                }
            }
        });

        // Each account entry is used as a pair: index 0 goes into field 1021 and index 1 into
        // field 1019 of every request.
        accountList = OfferRepurchaseManager.adaptDefaultAccount(spAccount);
        spAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String s, int i) {
                sendQuery(accountList.get(i));
            }
        });

        // When no account exists, no read is sent, so the open, close and button sections stay as
        // the layout defines them.
        if (accountList.size() > 0) {
            sendQuery(accountList.get(spAccount.getRealPosition()));
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String notice = tvNotice.getText().toString();
        ssb.append(notice);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(OfferRepurchaseAutoBalanceSetting.this, BrowserActivity.class);
                Bundle bd = new Bundle();
                bd.putString("names", "示例证券质押式报价回购业务客户协议");
                bd.putString("nexturl", PROTOCOL_URL);
                i.putExtras(bd);
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#ff266be4"));
            }
        };

        tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
        // The link covers the notice from its first 《 character through to the end of the text.
        // Only that part opens the agreement page.
        ssb.setSpan(clickableSpan, notice.indexOf("《"), notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNotice.setText(ssb);
    }

    private void sendQuery(String[] account) {
        // The three sections are hidden and value1800 is cleared before the read. This stops the
        // previous account's state from being shown or submitted while the new reply is pending.
        vOpen.setVisibility(View.GONE);
        vClose.setVisibility(View.GONE);
        vButton.setVisibility(View.GONE);
        value1800 = "";

        TradePack query = new TradePack(TradeHelper.getDataHolder("22072")
                .setString("1021", account[0])
                .setString("1019", account[1])
                .getData());

        queryRequest = new TradeNioRequest(new TradePack[]{query});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    /**
     * auto is the action code chosen in confirm(): 1 turns the setting on, 2 changes the amount, 3
     * cancels it. value is the amount entered, or empty when cancelling.
     */
    private void sendConfirm(int auto, String value) {
        // The account is read again from the current selection at submit time, not taken from the
        // account that was last queried.
        String[] account = accountList.get(spAccount.getRealPosition());
        TradePack query = new TradePack(TradeHelper.getDataHolder("22070")
                .setString("1021", account[0])
                .setString("1019", account[1])
                .setInt("1026", auto)
                .setString("1737", value)
                .setString("1800", value1800)
                .getData());

        TradePack[] list = {query};
        confirmRequest = new TradeNioRequest(list);
        registRequestListener(confirmRequest);
        sendRequest(confirmRequest, true);
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        TradeNioResponse dzhResponse = (TradeNioResponse) iResponse;
        TradePack pack = dzhResponse.getTradePack();
        // Responses that fail this check are ignored for all three request kinds.
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (iRequest == queryRequest) {
            // A failed read is dropped silently, and every section stays hidden from sendQuery, so
            // nothing can be confirmed.
            if (!holder.isOK()) {
                return;
            }

            vButton.setVisibility(View.VISIBLE);
            int rowCount = holder.getRowCount();
            // At least one row means a setting already exists. In that case the close section is
            // shown with row 0's amount (field 1737) and defaults to change mode. With no rows the
            // open section is shown with an empty amount field.
            if (rowCount > 0) {
                value1800 = Functions.nonNull(holder.getString(0, "1800"));
                vClose.setVisibility(View.VISIBLE);

                // The order matters. Unchecking close fires its listener, which checks change and
                // shows the amount row. The next call is then a no-op, or it starts the same
                // switch if close was already unchecked.
                rbCloseAuto.setChecked(false);
                rbChangeAuto.setChecked(true);
                tvBalance.setText(Functions.nonNull(holder.getString(0, "1737")));
            } else {
                vOpen.setVisibility(View.VISIBLE);
                rbOpenAuto.setChecked(true);
                etBalanceOpen.setText("");
            }

        } else if (iRequest == confirmRequest) {
            if (!holder.isOK()) {
                promptTrade(holder.getMessage());
                return;
            } else {
                // On success the message from field 1208 of row 0 is shown. On failure the
                // holder's own message is shown.
                promptTrade(Functions.nonNull(holder.getString(0, "1208")), true);
            }
        } else if (iRequest == request_query_product) {
            if (!holder.isOK()) {
                promptTrade(holder.getMessage());
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                // The product list is rebuilt from scratch on each reply. It is made visible only
                // when rows exist and is never hidden again here.
                llProduct.removeAllViews();
                int count = holder.getRowCount();
                if (count > 0) {
                    llProduct.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < count; i++) {
                    View view = inflater.inflate(R.layout.offerrepurchase_auto_balance_item_layout, null);
                    ((TextView) view.findViewById(R.id.tvProductName)).setText(Functions.nonNull(holder.getString(i, "1037")));
                    ((TextView) view.findViewById(R.id.tvIncome)).setText(Util.getNonStr(Util.getPercent(holder.getString(i, "1695"))));
                    llProduct.addView(view);
                    // A divider goes only between rows, never after the last one. For example, 3
                    // products give 3 item views and 2 dividers. The width of -1 means
                    // MATCH_PARENT and the height is half a dip.
                    if (i < count - 1) {
                        View divide = new View(this);
                        divide.setLayoutParams(new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.dipHalf)));
                        divide.setBackgroundResource(R.color.background_gray_light);
                        llProduct.addView(divide);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCancel) {
            finish();
        } else if (view.getId() == R.id.btnConfirm) {
            confirm();
        }
    }

    private void confirm() {
        // The mode is taken from which section the read response made visible. The open section
        // means no setting exists yet.
        if (vOpen.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(etBalanceOpen.getText())) {
                showShortToast("请输入预留金额");
                return;
            } else {
                sendConfirm(1, etBalanceOpen.getText().toString());
            }
        } else {
            // An amount is required only when turning the setting on or changing it. Cancelling
            // sends an empty value.
            if (rbChangeAuto.isChecked() && TextUtils.isEmpty(etBalanceClose.getText())) {
                showShortToast("请输入预留金额");
                return;
            }
            if (rbCloseAuto.isChecked()) {
                sendConfirm(3, "");
            } else {
                sendConfirm(2, etBalanceClose.getText().toString());
            }
        }
    }

    /**
     * Stays null if sendQueryProduct returned early, so no product reply can match it.
     */
    private TradeNioRequest request_query_product = null;

    public void sendQueryProduct() {
        // Without a login, no product request is sent and the product list keeps its layout state.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // 请求报文
        DataHolder dataHolder = TradeHelper.getDataHolder("22074");

        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] tradePackArr = new TradePack[]{tradePack};
        request_query_product = new TradeNioRequest(tradePackArr);
        registRequestListener(request_query_product);
        sendRequest(request_query_product, true);
    }
}
