/*
 * Shows a fixed screen from its layout under a header titled with the TradeMenu_WEIXIN_PALM_HALL
 * string, and always applies the black look when it is created.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class WechatPalmHallActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader dzhHeader;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        titleObj.style = 40;
        titleObj.mTitle = getResources().getString(R.string.TradeMenu_WEIXIN_PALM_HALL);
        titleObj.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen; the click is never reported as consumed.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_palm_hall);
        this.dzhHeader = (DzhHeader) findViewById(R.id.header);
        this.dzhHeader.create(this, this);
        // Runs after dzhHeader is bound, because changeLookFace below repaints it.
        changeLookFace(LookFace.BLACK);
    }

    @Override
    public void getTitle(DzhHeader dzh) {
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        this.dzhHeader.changeLookFace();
    }
}
