/*
 * Menu screen for tender offers with three image entries: declare, relieve and information. Each
 * tap builds a Bundle carrying a display name and a mark_type, plus a type code for declare and
 * relieve, and opens TenderOfferFragmentActivity with it. init sets the layout, finds the views,
 * then attaches listeners; that order matters because registerListener uses the views found first.
 * The header is built through the TitleCreator callbacks, and its back item closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class TenderOfferMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {

    private DzhHeader mTitleView;
    private ImageView ivOfferDeclare;
    private ImageView ivOfferRelieve;
    private ImageView ivOfferInfo;

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_tender_offer_layout);
        // create calls back into createTitleObj to build the header, so the title and listener are
        // set here too.
        findViews();
        initData();
        registerListener();
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        mTitleView = findViewById(R.id.addTitle);
        mTitleView.create(this, this);
        ivOfferDeclare = findViewById(R.id.iv_offer_declare);
        ivOfferRelieve = findViewById(R.id.iv_offer_relieve);
        ivOfferInfo = findViewById(R.id.iv_offer_info);
    }

    private void initData() {

    }

    /**
     * 注册监听
     */
    private void registerListener() {
        ivOfferDeclare.setOnClickListener(this);
        ivOfferRelieve.setOnClickListener(this);
        ivOfferInfo.setOnClickListener(this);

        // For this flag value the information entry is hidden and only declare and relieve stay
        // available.
        if (DzhConstCustom.getFlag() == 8661) {
            ivOfferInfo.setVisibility(View.GONE);
        }
    }

    //以下Header为自定义的Header

    //点击监听
    @Override
    public boolean OnChildClick(View v) {
        // The header item's tag is its index; only 0 is handled, and it closes the screen.
        int state = (Integer) v.getTag();
        switch (state) {
            case 0:
                finish();
        }
        return false;
    }

    //皮肤变换
    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mTitleView.changeLookFace();
    }

    //初始化Header
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        String text = getResources().getString(R.string.TradeMenu_TenderOffer);
        // Header style code 40 comes from the header widget's own style set.
        titleObjects.style = 40;
        titleObjects.mTitle = text;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader titleView) {
        // Keeps the header instance the widget hands back, so changeLookFace updates that same
        // object.
        mTitleView = titleView;
    }
    //以上Header为自定义的Header

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on any view not listed below still opens the activity with an empty bundle.
        Bundle bundle = new Bundle();
        if (id == R.id.iv_offer_declare) {//申报
            bundle.putString("name_Mark", "要约申报");
            bundle.putInt("type", TenderOfferHelper.TYPE_TENDER_OFFER_DECLARE);
            // Declare and relieve both use mark_type 2 and differ only in type, while the
            // information entry uses mark_type 1 and no type.
            bundle.putInt("mark_type", 2);
        } else if (id == R.id.iv_offer_relieve) {//解除
            bundle.putString("name_Mark", "要约解除");
            bundle.putInt("type", TenderOfferHelper.TYPE_TENDER_OFFER_RELIEVE);
            bundle.putInt("mark_type", 2);
        } else if (id == R.id.iv_offer_info) {
            bundle.putString("name_Mark", "要约收购信息");
            bundle.putInt("mark_type", 1);
        }
        // Goes to the shared fragment host for every entry; the bundle decides what it shows.
        startActivity(TenderOfferFragmentActivity.class, bundle);
    }
}
