/*
 * Opens a detail screen for one bond bidding entry. The static start method packs the bond code,
 * entry key, close price and decimal length into an Intent. init reads them back and shows them
 * through a BondBiddingDetailFragment placed in the layout's fragment container. The header takes
 * its title, style and click listener from createTitleObj, so clicks on its children come back to
 * OnChildClick.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class BondBiddingDetailScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
    private DzhHeader dzhHeader;
    private String title="竞买应价详情";

    /**
     * Callers such as the bidding list pass the key of the tapped row; the extra names used here
     * must match the ones init reads.
     */
    public static void start(Context context, String stockCode, int key, int closePrice,int decimalLength){
        Intent intent = new Intent(context,BondBiddingDetailScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("stockCode",stockCode);
        intent.putExtra("key",key);
        intent.putExtra("closePrice",closePrice);
        intent.putExtra("decimalLength",decimalLength);
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dzhheader);
        dzhHeader = (DzhHeader) findViewById(R.id.dzhheader);
        dzhHeader.create(this, this);
        Intent intent = getIntent();
        // Without an Intent there are no extras to build the fragment from, so the screen closes
        // at once; the header was already created above.
        if (intent == null){
            finish();
            return;
        }
        // Any missing int extra falls back to 0, and a missing stock code comes through as null.
        BondBiddingDetailFragment fragment = BondBiddingDetailFragment.newInstance(intent.getStringExtra("stockCode"),
                intent.getIntExtra("key",0),
                intent.getIntExtra("closePrice",0),
                intent.getIntExtra("decimalLength",0));
        // Replacing, rather than adding, keeps a single fragment under the tag even if init runs
        // again; commitAllowingStateLoss lets the commit go through after state was saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, "BondBiddingDetailFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public boolean OnChildClick(View view) {
        // Only a header child tagged 0 closes the screen; every click is reported as handled by
        // returning true.
        if ((Integer) view.getTag() == 0)
            finish();
        return true;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        // The header only exists once init has run, so a skin change that arrives earlier only
        // updates the base activity.
        if (dzhHeader != null)
            dzhHeader.changeLookFace(skin);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = title;
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }
}
