/*
 * Shows one block's constituent stocks: a header over a container that holds a
 * MarketListScreenFragment. The fragment receives all the launch extras plus the block code under
 * "bkStockCode". The title is the market_vo name, else the code, else a fixed fallback.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The constituent stocks of a block (PlateRelateDialog): extras "code" the block code and
 * "market_vo" whose name is the block's name. The list is a {@link MarketListScreenFragment}
 * of the block's members.
 */
public class PlateListScreen extends BaseActivity {
    /**
     * The id is generated once per process and shared by every instance of the screen; it only
     * needs to be unique among this page's views.
     */
    private static final int CONTAINER_ID = View.generateViewId();

    private MarketListScreenFragment mFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        MarketVo vo = extras.getParcelable("market_vo");
        String code = extras.getString("code");
        DzhHeader header = ScreenKit.header(this, vo != null ? vo.getName() : (code != null ? code : "板块"));
        LinearLayout page = ScreenKit.page(this, header);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        ScreenKit.fill(page, container);
        setContentView(page);

        // A copy of the extras, so the fragment also receives market_vo and anything else the
        // caller passed.
        Bundle args = new Bundle(extras);
        args.putString("bkStockCode", code);
        mFragment = MarketListScreenFragment.newInstance(args);
        // commitAllowingStateLoss lets the commit run even after state has been saved, though the
        // transaction is then not kept if the activity is restored from that state.
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, mFragment)
                .commitAllowingStateLoss();
    }
}
