package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.widget.CompoundButton;

/**
 * Choice of configuration 2 on ClinicContentScreen: the send button is usable while at least
 * one configuration is chosen.
 */
public class CheckItem2ChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ClinicContentScreen screen;

    public CheckItem2ChangeListener(ClinicContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SendClickListener.updateSendButton(screen);
    }
}
