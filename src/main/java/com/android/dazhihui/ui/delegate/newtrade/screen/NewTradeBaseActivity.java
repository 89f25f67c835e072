/*
 * Keeps the current skin in lookFace for the new trade screens: it is read from the settings when
 * the screen is created and replaced whenever the skin changes, before the base class applies it.
 */
package com.android.dazhihui.ui.delegate.newtrade.screen;

import android.os.Bundle;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 新版交易功能（资金分析、账户诊断、组合、风控等）界面的基类：进入时取得当前皮肤 lookFace，
 * 子类在 init 中建界面、在 changeLookFace 中换肤。
 */
public class NewTradeBaseActivity extends DelegateBaseActivity {
    /** 当前皮肤 */
    public LookFace lookFace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs during the base creation can already read
        // the skin.
        lookFace = SettingManager.getInstance().getLookFace();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        super.changeLookFace(lookFace);
    }
}
