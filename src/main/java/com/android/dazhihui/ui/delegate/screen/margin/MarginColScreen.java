package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.torvetor.event.LoginStatusChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the margin collateral screens, which need the ordinary (collateral) account logged in
 * as well: they hear the trade login events and go on once a login has succeeded.
 */
public class MarginColScreen extends DelegateBaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginStatusChangeEvent event) {
        if (event != null && event.getHasLogin() && !isFinishing()) {
            onCollateralLogin();
        }
    }

    /** A trade login succeeded while the screen was open. */
    public void onCollateralLogin() {
    }
}
