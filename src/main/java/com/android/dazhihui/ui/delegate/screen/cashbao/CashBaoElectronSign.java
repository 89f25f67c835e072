package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Electronic signing of agreement documents (cash management, HK Connect opening, new issues,
 * repurchase ...). The extras give the protocol ("id_protocol", 1864), the call argument
 * ("id_callARG", 1800), the prompt text and the documents ("id_document": name, id, kind and
 * address of each, separated by \u0002). Each document can be read (a text one is fetched with
 * 12378 and shown under its name, a web page or pdf opens); once the reader agrees, the agreement
 * is signed (12380; a product contract, isjhzcgljhdzht, by 12386) and the screen closes with
 * result 2, which the callers take as "signed".
 */
public class CashBaoElectronSign extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    public static final int RESULT_SIGNED = 2;

    /** A document to sign: name, id, kind ("0" text, "1" web page, "5" pdf) and address. */
    public static class SignDocument {
        public String name;
        public String id;
        public String type;
        public String http;
    }

    private DzhHeader mCustomTitle;
    private String mTitle;
    private String mProtocol;
    private String mCallArg;
    private String mStr6225;
    private String mAccountType;
    /** 集合资产管理计划电子合同 (isjhzcgljhdzht): a product contract, signed by its code 1090 and company 1115. */
    private boolean mContract;
    private String mFundCode;
    private String mFundCompany;
    private ArrayList<SignDocument> mDocuments = new ArrayList<SignDocument>();
    private CheckBox mAgree;
    private TradeNioRequest mSignRequest;
    private final ArrayList<TradeNioRequest> mTextRequests = new ArrayList<TradeNioRequest>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_cashbao_elec_sign_layout);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mTitle = extras.getString("name_Mark", getString(R.string.CashBao_HTXZ));
        mProtocol = Functions.nonNull(extras.getString("id_protocol"));
        mCallArg = Functions.nonNull(extras.getString("id_callARG"));
        mStr6225 = extras.getString("str6225");
        mAccountType = Functions.nonNull(extras.getString("id_accounttype"));
        mContract = extras.getBoolean("isjhzcgljhdzht");
        mFundCode = Functions.nonNull(extras.getString("id_fundcode"));
        mFundCompany = Functions.nonNull(extras.getString("id_fundcompany"));
        mDocuments = parseDocument(Functions.nonNull(extras.getString("id_document")));
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);

        LinearLayout main = findViewById(R.id.ll_main);
        String prompt = extras.getString("id_prompttext");
        if (!TextUtils.isEmpty(prompt)) {
            TextView tip = new TextView(this);
            tip.setText(prompt);
            main.addView(tip);
        }
        addLine(main, "额度", extras.getString("id_limits"));
        addLine(main, "资金", extras.getString("id_captial"));
        for (final SignDocument document : mDocuments) {
            final TextView tv = new TextView(this);
            tv.setTextSize(18);
            tv.setTextColor(Color.BLUE);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv.setText(document.name);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv.setTextColor(Color.LTGRAY);
                    open(document);
                }
            });
            main.addView(tv);
            if ("0".equals(document.type)) {
                TextView text = new TextView(this);
                main.addView(text);
                fetchText(document, text);
            }
        }
        mAgree = new CheckBox(this);
        mAgree.setText("本人已阅读并同意以上协议");
        main.addView(mAgree);
        Button sign = new Button(this);
        sign.setText("签署");
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAgree.isChecked()) {
                    promptTrade("请先阅读并同意协议");
                    return;
                }
                sign();
            }
        });
        main.addView(sign);
    }

    private void addLine(LinearLayout main, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            TextView line = new TextView(this);
            line.setText(label + "：" + value);
            main.addView(line);
        }
    }

    /** The documents of the \u0002-separated list: name, id, kind and address of each. */
    public static ArrayList<SignDocument> parseDocument(String text) {
        ArrayList<SignDocument> list = new ArrayList<SignDocument>();
        String[] items = text.split("\u0002", -1);
        for (int i = 0; i + 3 < items.length; i += 4) {
            SignDocument document = new SignDocument();
            document.name = items[i];
            document.id = items[i + 1];
            document.type = items[i + 2];
            document.http = items[i + 3];
            list.add(document);
        }
        return list;
    }

    private void open(SignDocument document) {
        if ("1".equals(document.type)) {
            TradeBrowser.open(this, document.http);
        } else if ("5".equals(document.type)) {
            TradeHelper.gotoPdfActivity(this, document.http);
        }
    }

    /** Fetches the text of the document (12378), which its reply shows in the view. */
    private void fetchText(SignDocument document, TextView text) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12378").setString("1864", mProtocol)
                .setString("1868", Functions.nonNull(document.id)).setString("1800", mCallArg);
        TradeNioRequest request = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        request.setExtraData(text);
        mTextRequests.add(request);
        registRequestListener(request);
        sendRequest(request, true);
    }

    /** Signs the agreement (12380: protocol, account type, call argument), a product contract by its code and company (12386). */
    private void sign() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = mContract ? TradeHelper.getDataHolder("12386").setString("1090", mFundCode).setString("1115", mFundCompany)
                : TradeHelper.getDataHolder("12380").setString("1864", mProtocol).setString("1021", mAccountType);
        holder.setString("1026", "0").setString("1800", mCallArg);
        if (!TextUtils.isEmpty(mStr6225)) {
            holder.setString("6225", mStr6225);
        }
        mSignRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        registRequestListener(mSignRequest);
        sendRequest(mSignRequest, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request != mSignRequest && !mTextRequests.contains(request) || !(response instanceof TradeNioResponse)) {
            return;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (!holder.isOK()) {
            promptTrade(holder.getMessage());
        } else if (request != mSignRequest) {
            ((TextView) request.getExtraData()).setText(Functions.nonNull(holder.getString(0, "1208")));
        } else {
            setResult(RESULT_SIGNED);
            String said = holder.getString(0, "1208");
            promptTrade(TextUtils.isEmpty(said) ? "签署成功" : said, true);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.mTitle = mTitle;
        objects.style = 40;
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        if (mCustomTitle != null) {
            mCustomTitle.changeLookFace();
        }
    }
}
