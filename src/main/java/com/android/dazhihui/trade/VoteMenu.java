/*
 * Picks one of two vote screens from a menu label by exact string match and starts it through the
 * given WindowsManager, passing the label (plus a mark id for the query screen) in a Bundle; every
 * window hook here is empty.
 */
package com.android.dazhihui.trade;

import android.os.Bundle;
import android.view.Menu;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.ResponseData;
import com.android.dazhihui.trade.f.VoteEntrust;
import com.android.dazhihui.trade.f.VoteQuirys;

public class VoteMenu extends WindowsManager {
    /**
     * markName must be non-null. The matched labels end in a space, so a label without it, or any
     * other label, opens nothing.
     */
    public static void openVoteScreen(WindowsManager wdm, String markName) {
        Bundle bundle;
        if (markName.equals("投票查询 ")) {
            bundle = new Bundle();
            bundle.putInt("mark_id", 12452);
            bundle.putString("mark_name", markName);
            wdm.startScreen(VoteQuirys.class, bundle);
        } else if (markName.equals("网上投票 ")) {
            bundle = new Bundle();
            bundle.putString("mark_name", markName);
            wdm.startScreen(VoteEntrust.class, bundle);
        }
    }

    /**
     * These overrides are final and empty, so subclasses cannot add behaviour.
     */
    @Override
    public final void onCreate() {
    }

    @Override
    public final void onMenuItemSelected(int index) {
    }

    @Override
    public final void onCreateMenu(Menu menu) {
    }

    @Override
    public final void onEvent(ResponseData response) {
    }

    @Override
    public final void onWindowResume() {
    }

    @Override
    public final void onWindowPause() {
    }

    @Override
    public final void onWindowDestroy() {
    }
}
