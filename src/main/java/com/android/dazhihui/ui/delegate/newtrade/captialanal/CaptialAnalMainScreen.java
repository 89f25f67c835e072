/*
 * Activity whose whole content is one CaptialAnalFragment, placed in a container with the
 * trade_content id and given the launch extras as its arguments.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;

/**
 * 资金分析：整页放一个资金分析页面（CaptialAnalFragment），启动参数原样交给它
 */
public class CaptialAnalMainScreen extends NewTradeBaseActivity {
    private CaptialAnalFragment fragment;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.trade_content);
        setContentView(content);
        // After recreation the fragment manager has already restored the fragment into this
        // container, so it is reused rather than added twice; the container id must be set before
        // this lookup.
        fragment = (CaptialAnalFragment) getSupportFragmentManager().findFragmentById(R.id.trade_content);
        if (fragment == null) {
            fragment = new CaptialAnalFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.trade_content, fragment).commitAllowingStateLoss();
        }
    }
}
