/*
 * Builds a settings screen with a header and three tappable rows, which open the agreement
 * signing, auto-balance setting and authority logoff activities. init sets the layout before
 * initViews binds the views, so mDzhHeader is set before changeLookFace uses it. The activity
 * registers itself with the header as both title creator and child-click listener. In
 * OnChildClick, the child tagged 0 closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class OfferRepurchaseSetting extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    private DzhHeader mDzhHeader;
    private RelativeLayout rlAgreementCancel;
    private RelativeLayout rlAgreementSign;
    private RelativeLayout rlAutoBalance;

    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = "设置";
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    public void getTitle(DzhHeader dzhHeader) {
        this.mDzhHeader = dzhHeader;
    }

    /**
     * The clicked child's tag must be an Integer, or the cast fails. Tag 0 finishes the activity,
     * and any other tag is ignored. The method returns false in both cases.
     */
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() != 0) {
            return false;
        }
        finish();
        return false;
    }

    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mDzhHeader.changeLookFace();
    }

    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.offerrepurchase_setting_layout);
        initViews();
    }

    private void initViews() {
        DzhHeader dzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mDzhHeader = dzhHeader;
        // Passing this twice makes the activity both the title creator and the click listener,
        // matching the mListener set in createTitleObj.
        dzhHeader.create(this, this);
        this.rlAgreementSign = (RelativeLayout) findViewById(R.id.rlAgreementSign);
        this.rlAutoBalance = (RelativeLayout) findViewById(R.id.rlAutoBalance);
        this.rlAgreementCancel = (RelativeLayout) findViewById(R.id.rlAgreementCancel);
        this.rlAgreementSign.setOnClickListener(this);
        this.rlAutoBalance.setOnClickListener(this);
        this.rlAgreementCancel.setOnClickListener(this);
    }

    /**
     * Dispatches on view id, and ids other than the three bound rows do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rlAgreementSign) {
            startActivity(OfferRepurchaseAgreementSign.class);
        } else if (view.getId() == R.id.rlAutoBalance) {
            startActivity(OfferRepurchaseAutoBalanceSetting.class);
        } else if (view.getId() == R.id.rlAgreementCancel) {
            startActivity(OfferRepurchaseAuthorityLogoff.class);
        }
    }
}
