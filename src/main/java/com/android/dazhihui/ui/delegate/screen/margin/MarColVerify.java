/*
 * Gates the credit change screen behind a second login. When the static sIsBy flag is already set,
 * init forwards at once. Otherwise it builds a header, a tip and a button in code, and the button
 * starts the ordinary-account trade login. The inherited login-event handler then calls
 * onCollateralLogin, which sets the flag and forwards. goOn passes the intent's extras, or an
 * empty Bundle, to MarginCreditChangeMain and finishes this screen, so going back from the change
 * screen does not return here.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Collateral transfer check (margin menu entry "24"): the transfer needs the ordinary account
 * logged in as well. The screen asks for that login (the trade login of the ordinary account);
 * once it has succeeded (sIsBy) the credit change screen opens with the menu's extras.
 */
public class MarColVerify extends MarginColScreen implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    /** The collateral account needs no further login (set at the margin login, and after this one). */
    public static boolean sIsBy;

    private DzhHeader mHeader;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // With the flag already set, no view is built and mHeader stays null, which is why
        // changeLookFace checks it before use.
        if (sIsBy) {
            goOn();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new DzhHeader(this);
        mHeader.setId(R.id.mainmenu_upbar);
        root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tip = new TextView(this);
        // The tip says the collateral transfer needs the ordinary trade account logged in as well,
        // so log in to it first.
        tip.setText("担保品划转需要同时登录普通交易账户，请先登录普通账户。");
        tip.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels: at a density of 3.0 this gives 48 px of padding on every
        // side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        root.addView(tip);
        Button login = new Button(this);
        login.setText("登录普通账户");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeHelper.gotoTradeLogin2(0);
            }
        });
        root.addView(login, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        mHeader.create(this, this);
    }

    @Override
    public void onCollateralLogin() {
        // The flag is static, so every later opening of this screen in the same process skips the
        // login prompt and forwards directly.
        sIsBy = true;
        goOn();
    }

    private void goOn() {
        Bundle extras = getIntent().getExtras();
        startActivity(MarginCreditChangeMain.class, extras == null ? new Bundle() : extras);
        finish();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = "担保品划转";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The header built in init is replaced by the instance the header reports through this
        // callback.
        mHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // Only a header child tagged 0 closes the screen; any other tag does nothing here.
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mHeader != null) {
            mHeader.changeLookFace();
        }
    }
}
