/*
 * Shows a message screen with a header and three text tabs, of which exactly one is marked as
 * selected. init binds the tabs and registers this activity as their click listener. onClick then
 * moves the underline drawable to the tapped tab, gives the other two the plain colour, and
 * records the choice in tabIndex. The header's child click with tag 0 closes the screen, and
 * look-face changes are passed on to the header.
 */
package com.android.dazhihui.ui.delegate.newtrade.mymessage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MyMessageScreen extends NewTradeBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, View.OnClickListener {
    public DzhHeader header;
    public TextView posRemindTab = null;
    public TextView accountRemindTab = null;
    public TextView profitAndLossTab = null;
    // Selected tab: 0 profit and loss, 1 account remind, 2 position remind
    public int tabIndex;

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 finishes the activity; any other tag is still reported as
        // handled because true is returned.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // The layout must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.mymessage_screen);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.profitAndLossTab = (TextView) findViewById(R.id.tv_profitandloss);
        this.accountRemindTab = (TextView) findViewById(R.id.tv_accountRemind);
        this.posRemindTab = (TextView) findViewById(R.id.tv_posRemind);
        // All three tabs share this activity's onClick, which tells them apart by view id.
        this.profitAndLossTab.setOnClickListener(this);
        this.accountRemindTab.setOnClickListener(this);
        this.posRemindTab.setOnClickListener(this);
        this.header.setup(this, this);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            // Only ordinals 0 and 1 push the face to the header, and only when the header has been
            // bound; other faces are ignored.
            switch (lookFace.ordinal()) {
                case 0:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        return;
                    }
                    return;
                case 1:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        config.style = 16424;
        config.title = "我的消息";
        // Registers this screen as the header's listener so header child taps reach OnChildClick.
        config.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when the tapped tab is not already selected, so tapping the
        // current tab leaves the backgrounds alone; e.g. with tabIndex 0, tapping tv_posRemind
        // gives the first two tabs the plain colour, underlines the third and sets tabIndex to 2.
        int id = v.getId();
        if (id == R.id.tv_profitandloss) {
            if (this.tabIndex != 0) {
                this.profitAndLossTab.setBackgroundResource(R.drawable.change_pos_bottom_line_shape);
                this.accountRemindTab.setBackgroundResource(R.color.change_pos_button_bg);
                this.posRemindTab.setBackgroundResource(R.color.change_pos_button_bg);
                this.tabIndex = 0;
            }
        } else if (id == R.id.tv_accountRemind) {
            if (this.tabIndex != 1) {
                this.profitAndLossTab.setBackgroundResource(R.color.change_pos_button_bg);
                this.accountRemindTab.setBackgroundResource(R.drawable.change_pos_bottom_line_shape);
                this.posRemindTab.setBackgroundResource(R.color.change_pos_button_bg);
                this.tabIndex = 1;
            }
        } else if (id == R.id.tv_posRemind && this.tabIndex != 2) {
            this.profitAndLossTab.setBackgroundResource(R.color.change_pos_button_bg);
            this.accountRemindTab.setBackgroundResource(R.color.change_pos_button_bg);
            this.posRemindTab.setBackgroundResource(R.drawable.change_pos_bottom_line_shape);
            this.tabIndex = 2;
        }
    }
}
