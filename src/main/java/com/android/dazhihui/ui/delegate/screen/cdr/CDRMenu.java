/*
 * A menu screen with a title bar and two image buttons. Each button opens CDRFragmentActivity with
 * extras naming the chosen CDR permission. init sets the layout, then runs findViews, initData and
 * registerListener in that order, since the listeners need the views found first. Each click sends
 * a display name, a CDRHelper type code and mark_type 2.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class CDRMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {

    private DzhHeader mTitleView ;


    private ImageView ivDepositoryVoucher;
    private ImageView ivInnovateStock;


    private void findViews() {
        this.mTitleView = (DzhHeader) findViewById(R.id.addTitle);
        // Passes this activity as both the title creator and the child click listener.
        this.mTitleView.create(this, this);

        this.ivDepositoryVoucher = (ImageView) findViewById(R.id.iv_depository_voucher);
        this.ivInnovateStock = (ImageView) findViewById(R.id.iv_innovate_stock);
    }



    private void initData() {

    }

    private void registerListener() {
        ivDepositoryVoucher.setOnClickListener(this);
        ivInnovateStock.setOnClickListener(this);
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header children carry an Integer tag. Tag 0 closes the screen, other tags are ignored,
        // and the method returns false in every case.
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The header is refreshed after the base class applies the new look.
        this.mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.TitleObjects titleObjects) {
        String text = getResources().getString(R.string.TradeMenu_CDR);
        titleObjects.style = 40;
        titleObjects.mTitle = text;
        // Header child clicks come back to this activity through OnChildClick.
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.mTitleView = title;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_cdr_menu_layout);
        findViews();
        initData();
        registerListener();
    }



    @Override
    public void onClick(View v) {
        // Both buttons set mark_type 2 and differ only in the name and the type code. Any other id
        // starts the screen with an empty bundle.
        int i = v.getId();
        Bundle data = new Bundle();
        if (i == R.id.iv_depository_voucher) {
            data.putString("name_Mark", getString(R.string.CDRPermission_depository_voucher));
            data.putInt("type", CDRHelper.TYPE_CDR_DEPOSITORY_VOUCHER);
            data.putInt("mark_type", 2);
        } else if (i == R.id.iv_innovate_stock) {
            data.putString("name_Mark", getString(R.string.CDRPermission_innovate_stock));
            data.putInt("type", CDRHelper.TYPE_CDR_INNOVATE_STOCK);
            data.putInt("mark_type", 2);
        }
        startActivity(CDRFragmentActivity.class, data);
    }
}
