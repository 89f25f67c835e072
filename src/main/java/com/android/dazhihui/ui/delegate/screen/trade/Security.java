/*
 * Shows the login security details of a trading account: a reserved message, the last login IP,
 * MAC or phone field, time, place, device and date. All values come from the public static fields,
 * which the activity reads in initData and onResume and which showSecurityDialog reads for a
 * pop-up. init loads the layout, then findViews binds the views and applies visibility rules, then
 * initData fills the text, so findViews must run first. A checkbox and the dialog share the
 * boolean preference "YLXX" (default true), which controls whether the reserved-message dialog
 * appears.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;

public class Security extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Nothing in this class assigns these shared fields, so they must be set before the activity
     * opens or the dialog is shown; a field that is still null shows as blank text in the views.
     */
    public static String sBeforeName;
    public static String sBeforeChannel;
    public static String sBeforeTime;
    public static String sBeforeLocal;
    public static String sBeforeIP;
    public static String sBeforeMac;
    public static String sBeforeDate;
    public static String sBeforeTimeOnly;
    public static String sEarmarkedText;
    /**
     * View fields are bound only in findViews and stay null until init has called setContentView
     * and findViews.
     */
    private TextView tv_ip, tv_mac, tv_time, tv_address, tv_machine, tv_infomation,tv_date;
    private RelativeLayout rel_change,relCheck;
    private CheckBox btnCheck;
    private DzhHeader mTitleView;
    private LinearLayout ll_date,ll_machine,ll_time,ll_address,ll_ip,ll_mac;

    private void findViews() {
        tv_ip = (TextView) findViewById(R.id.tv_ip);
        tv_mac = (TextView) findViewById(R.id.tv_mac);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_machine = (TextView) findViewById(R.id.tv_machine);
        tv_infomation = (TextView) findViewById(R.id.tv_infomation);
        rel_change = (RelativeLayout) findViewById(R.id.rel_change);
        relCheck = (RelativeLayout) findViewById(R.id.relCheck);
        btnCheck = (CheckBox) findViewById(R.id.btnCheck);

        ll_date  = (LinearLayout) findViewById(R.id.ll_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_machine = (LinearLayout) findViewById(R.id.ll_machine);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_ip = (LinearLayout) findViewById(R.id.ll_ip);
        ll_mac = (LinearLayout) findViewById(R.id.ll_mac);

        mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        // Passing this as both creator and listener makes the header call createTitleObj, whose
        // mListener routes header clicks back to OnChildClick.
        mTitleView.create(this, this);
        rel_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AccountVerify.class);
            }
        });
        // Under flag 8654 the reminder checkbox row is hidden, and showSecurityDialog ignores
        // "YLXX" for this flag.
        if (DzhConstCustom.getFlag() == 8654){
            relCheck.setVisibility(View.GONE);
        }

        // "YLXX" is the same key that showSecurityDialog reads and clears, so the checkbox shows
        // whether the dialog is still enabled.
        final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(Security.this);
        boolean checkType = prefs.getBoolean("YLXX", true);
        if(checkType) {
            btnCheck.setChecked(true);
        } else {
            btnCheck.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not write
        // back to the preference; only user toggles save.
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    prefs.saveBoolean("YLXX", isChecked);
            }
        });
        // This same three-way condition appears in initData; if one copy changes, the other must
        // change too, or the visible rows and the time format will disagree.
        if (DzhConstCustom.getFlag() == 8617
                || DzhConstCustom.getFlag() == 8650
                || DzhConstCustom.isSupportFundSaleSystemRebuild()){
            rel_change.setVisibility(View.VISIBLE);
            if(DzhConstCustom.getFlag() == 8617){
                relCheck.setVisibility(View.GONE);
            }
            // In this layout, date and time rows are both shown and the device and location rows
            // are hidden, which is why initData uses the time-only string here.
            ll_date.setVisibility(View.VISIBLE);
            ll_machine.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.GONE);
            ll_ip.setVisibility(View.VISIBLE);
            ll_mac.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        tv_infomation.setText(sEarmarkedText);
        tv_machine.setText(sBeforeName);
        // When the date row is visible the time field gets sBeforeTimeOnly; otherwise it gets
        // sBeforeTime.
        if (DzhConstCustom.getFlag() == 8617
                || DzhConstCustom.getFlag() == 8650
                || DzhConstCustom.isSupportFundSaleSystemRebuild()){
            tv_time.setText(sBeforeTimeOnly);
        }else{
            tv_time.setText(sBeforeTime);
        }
        tv_address.setText(sBeforeLocal);
        tv_ip.setText(sBeforeIP);
        tv_mac.setText(sBeforeMac);
        tv_date.setText(sBeforeDate);
    }
    /**
     * Static so a fragment can show the summary without opening this activity; it builds three
     * labelled lines from the reserved text, IP and MAC fields.
     */
    public static void showSecurityDialog(BaseFragment fragment){
        StringBuffer infoBuffer = new StringBuffer();
        infoBuffer.append("预留信息：" + Security.sEarmarkedText + "\n");
        infoBuffer.append("上次登录IP：" + Security.sBeforeIP + "\n");
        infoBuffer.append("上次登录手机号：" + Security.sBeforeMac + "\n");
        // Flag 8654 always shows the dialog with a single confirm button, even when the reserved
        // text is empty or "YLXX" is false.
        if (DzhConstCustom.getFlag() == 8654){
            fragment.promptTrade("安全信息", infoBuffer.toString(), "确定", null, null, null, null);
        }else{
            final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(fragment.getContext());
            boolean checkType = prefs.getBoolean("YLXX", true);
            // Other builds show it only while "YLXX" is true (default true) and the reserved text
            // is non-empty; if either fails, nothing is shown.
            if (checkType && !(TextUtils.isEmpty(Security.sEarmarkedText))) {
                fragment.promptTrade("安全信息", infoBuffer.toString(), "不再提醒", "确定",
                        new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // Saving false here suppresses later dialogs, and the checkbox on
                                // this screen will start unchecked the next time findViews runs.
                                prefs.saveBoolean("YLXX", false);
                            }
                        }, null, null);

            }
        }
    }
    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects titleObjects) {
        // Flag 8650 uses the last-login title and every other build uses the security-setting
        // title.
        if (DzhConstCustom.getFlag() == 8650) {
            titleObjects.mTitle = getString(R.string.TradeStockMoreMenu_LastLogin);
        }else{
            titleObjects.mTitle = getString(R.string.TradeStockMoreMenu_SecuritySetting);
        }
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View child) {
        // Tag 0 finishes the screen; other tags do nothing, and every case returns false.
        int id = (Integer) child.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.security);
        findViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the reserved message is refreshed on each resume; the other fields keep the values
        // set in init.
        tv_infomation.setText(sEarmarkedText);
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        mTitleView.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
    }
}
