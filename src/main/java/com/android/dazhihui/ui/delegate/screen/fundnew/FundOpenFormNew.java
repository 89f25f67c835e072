/*
 * Builds a one-screen form in code that shows the fund company name and code from the launching
 * intent, and sends an account opening trade request when the 开户 button is pressed. The request is
 * kept in mOpenRequest so that handleResponse reacts only to its own answer. On success the screen
 * sets RESULT_OK and shows the server text of field 1208 of the first row, or a default text; on
 * failure it shows the holder's message. The header is created after the content view, and its
 * child tagged 0 finishes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * Opening an account at a fund company ("cid" company code, "cname" its name, "ctype" kind; the
 * appropriateness record "str6225" when one was made). Confirming sends the account opening
 * (11922, beside the company account query 11924) and, once it succeeded, the screen closes with
 * RESULT_OK so the company list is queried again.
 */
public class FundOpenFormNew extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    /**
     * Function number of the account opening request; it is also the key that
     * TradeHelper.getDataHolder builds the request from.
     */
    private static final String FUNC_OPEN = "11922";

    private DzhHeader mHeader;
    private String mCompanyCode;
    private String mCompanyName;
    private String mType;
    private String mStr6225;
    /**
     * The last opening request sent; handleResponse compares by identity, so answers to any other
     * request that reaches this screen are ignored.
     */
    private TradeNioRequest mOpenRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // getExtras returns null when the screen was started without extras; an empty bundle lets
        // the reads below fall back to their defaults.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mCompanyCode = Functions.nonNull(extras.getString("cid"));
        mCompanyName = Functions.nonNull(extras.getString("cname"));
        // A missing "ctype" becomes "0", which is sent as field 1011.
        mType = extras.getString("ctype", "0");
        // Stays null when no appropriateness record was handed over, and then field 6225 is left
        // out of the request.
        mStr6225 = extras.getString("str6225");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new DzhHeader(this);
        root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp turned into pixels for this screen, e.g. 32 px at density 2; the code line gets
        // half of it above.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView name = new TextView(this);
        name.setPadding(pad, pad, pad, 0);
        name.setText("基金公司：" + mCompanyName);
        root.addView(name);
        TextView code = new TextView(this);
        code.setPadding(pad, pad / 2, pad, pad);
        code.setText("公司代码：" + mCompanyCode);
        root.addView(code);
        Button open = new Button(this);
        open.setText("开户");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOpen();
            }
        });
        root.addView(open, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The header is created after setContentView; createTitleObj gives it the title and this
        // screen as listener, and getTitle stores the header again.
        mHeader.create(this, this);
    }

    private void sendOpen() {
        // Without a login the click does nothing and shows no prompt.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // An empty company code is refused before any request is built.
        if (TextUtils.isEmpty(mCompanyCode)) {
            promptTrade("未获取到基金公司代码！");
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder(FUNC_OPEN).setString("1115", mCompanyCode)
                .setString("1011", mType);
        if (!TextUtils.isEmpty(mStr6225)) {
            holder.setString("6225", mStr6225);
        }
        mOpenRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        // Registered before sending so the answer is delivered to handleResponse.
        registRequestListener(mOpenRequest);
        sendRequest(mOpenRequest, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request != mOpenRequest || !(response instanceof TradeNioResponse)) {
            return;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (holder.isOK()) {
            // Set before the prompt, so whatever closes the screen afterwards reports RESULT_OK to
            // the caller.
            setResult(RESULT_OK);
            // Field 1208 is read only when the answer has rows; null and missing both end as "",
            // which selects the default text.
            String message = holder.getRowCount() > 0 ? Functions.nonNull(holder.getString(0, "1208")) : "";
            promptTrade(TextUtils.isEmpty(message) ? "开户申请已提交" : message, true);
        } else {
            promptTrade(holder.getMessage());
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = "基金开户";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // Only a child tagged with the Integer 0 closes the screen; every click returns false.
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The header may still be null when the look changes before init has built it.
        if (mHeader != null) {
            mHeader.changeLookFace();
        }
    }
}
