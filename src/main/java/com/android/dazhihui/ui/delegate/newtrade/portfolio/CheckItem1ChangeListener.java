package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.widget.CompoundButton;

/**
 * Choice of configuration 1 on ClinicContentScreen: the send button is usable while at least
 * one configuration is chosen.
 */
public class CheckItem1ChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ClinicContentScreen screen;

    public CheckItem1ChangeListener(ClinicContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SendClickListener.updateSendButton(screen);
    }
}
