/*
 * Opens a screen whose header is titled "股债联动" and whose container holds a market list fragment.
 * The fragment receives a market descriptor and two flags: refresh after creation, and go to the
 * stock-bond linkage screen on click. The header's child clicks come back to OnChildClick, and a
 * tag of 0 closes the screen.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.market.MarketZHFXListFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

public class ZHFXScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    public static void startScreen(Activity activity) {
        Intent mIntent = new Intent(activity, ZHFXScreen.class);
        activity.startActivity(mIntent);
    }

    @Override
    public boolean OnChildClick(View child) {
        // Only the child tagged 0 finishes the activity, but every click is reported as handled.
        if ((Integer) child.getTag() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mainTitleObject) {
        // Passing this as mListener routes header child clicks to OnChildClick.
        mainTitleObject.style = 40;
        mainTitleObject.mTitle = "股债联动";
        mainTitleObject.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The fragment is added on every init call, and the header must be created before the
        // transaction commits.
        setContentView(R.layout.screen_header_container);
        DzhHeader header = (DzhHeader) findViewById(R.id.header);
        header.create(this, this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("market_vo",
                new MarketVo("综合分析", false, false, 0));
        bundle.putBoolean("refreshAfterCreate", true);
        bundle.putBoolean("clickGoStockBondLinkageScreen", true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                MarketZHFXListFragment.newInstance(bundle)).commit();
    }
}
