/*
 * Screen with three text fields and three image views for profit, position and loss reminders,
 * each field getting its own focus listener built from this screen. init inflates the layout,
 * looks up the views and then sets up the header, so changeLookFace does nothing until init has
 * run. Header clicks and look-face changes come back through OnChildClick and changeLookFace.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MsgRemindScreen
        extends NewTradeBaseActivity
        implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener {
    public EditText profitEditText, posEditText, lossEditText;
    public DzhHeader header;
    public CustomImgview profitImgView, posImgView, lossImgView;

    public MsgRemindScreen() {
    }

    public boolean OnChildClick(View view) {
        // The tag is cast to Integer, so every header child must carry an Integer tag; tag 0
        // closes the screen, other tags are ignored, and true is returned in every case.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    public void changeLookFace(LookFace face) {
        // Ordinals 0 and 1 are handled identically; any other face, a null face or a missing
        // header leaves the header unchanged.
        if ((face != null) && (face.ordinal() == 0) && (this.header != null)) {
            this.header.lookFace = face;
            this.header.refreshLookFace();
        } else if ((face != null) && (face.ordinal() == 1) && (this.header != null)) {
            this.header.lookFace = face;
            this.header.refreshLookFace();
        }
    }

    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        // Fills the header config with fixed flags, empty texts and this screen as click listener.
        config.flags = 16424;
        config.title = "";
        config.subTitle = "";
        config.listener = this;
    }

    public void getTitle(DzhHeader header) {
    }

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.msgremind_screen);
        this.header = ((DzhHeader) findViewById(R.id.main_header));
        this.lossEditText = ((EditText) findViewById(R.id.et_loss));
        this.profitEditText = ((EditText) findViewById(R.id.et_profit));
        this.posEditText = ((EditText) findViewById(R.id.et_pos));
        this.lossImgView = ((CustomImgview) findViewById(R.id.img_Loss));
        this.profitImgView = ((CustomImgview) findViewById(R.id.img_profit));
        this.posImgView = ((CustomImgview) findViewById(R.id.img_Pos));
        // The focus listeners are attached only after all six views have been looked up.
        this.profitEditText.setOnFocusChangeListener(new ProfitFocusListener(this));
        this.posEditText.setOnFocusChangeListener(new PosFocusListener(this));
        this.lossEditText.setOnFocusChangeListener(new LossFocusListener(this));
        // The header is set up last, with this screen as both of its callbacks.
        this.header.setup(this, this);
    }

}
