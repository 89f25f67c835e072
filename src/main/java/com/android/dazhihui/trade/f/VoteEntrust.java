package com.android.dazhihui.trade.f;

import android.content.Intent;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

/**
 * Online voting of the old trade menu: the app's vote screen (choice of the shareholder meeting)
 * does it.
 */
public class VoteEntrust extends WindowsManager {

    @Override
    public void initScreen() {
        startActivity(new Intent(this, VoteShareholderMeetingChioceScreen.class));
        finish();
    }
}
