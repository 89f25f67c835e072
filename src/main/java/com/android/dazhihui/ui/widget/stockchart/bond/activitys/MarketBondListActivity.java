/*
 * Opens a bond list screen that hosts one of three fragments, chosen by the static fromType that
 * the most recent start method set. Each start method records its entry type, puts only the extras
 * its fragment needs into the intent, and launches the activity. init inflates the layout, then
 * adds the fragment matching fromType, giving the intent extras to the more-list and new-price
 * fragments and none to the filter fragment. If fromType matches none of the three constants, no
 * fragment is added.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondFilterListFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondMoreListFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondNewPriceListFragment;

public class MarketBondListActivity extends BaseActivity {

    private static final int FROM_BOND_MORE = 1;
    private static final int FROM_FILTER = 2;
    private static final int FROM_NEW_PRICE = 3;
    /**
     * Being static, this is shared by all instances and holds only the value from the latest start
     * call rather than one carried in the intent, so a start method must set it before calling
     * startActivity.
     */
    private static int fromType = FROM_BOND_MORE;

    public static void startScreen(Context context, int type, int subType, String title) {
        fromType = FROM_BOND_MORE;
        Intent intent = new Intent(context, MarketBondListActivity.class);
        intent.putExtra("BOND_TYPE_KEY", type);
        intent.putExtra("MARKET_TYPE_KEY", subType);
        intent.putExtra("TITLE_KEY", title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a Context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromNewPrice(Context context, String title) {
        fromType = FROM_NEW_PRICE;
        Intent intent = new Intent(context, MarketBondListActivity.class);
        intent.putExtra("TITLE_KEY", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromChooseFilter(Context context) {
        fromType = FROM_FILTER;
        Intent intent = new Intent(context, MarketBondListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.market_bond_list_content);
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so returning here prevents a second copy being stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }

        // This is null when the intent carries no extras, as with startFromChooseFilter; that
        // branch does not read it.
        Bundle extras = getIntent().getExtras();
        if (fromType == FROM_BOND_MORE) {
            MarketBondMoreListFragment moreFragment = MarketBondMoreListFragment.newInstance(extras);
            // commitAllowingStateLoss commits even after the activity state has been saved,
            // instead of throwing; the added fragment may then be lost if the state is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, moreFragment, "MarketBondMoreListFragment").commitAllowingStateLoss();
        } else if (fromType == FROM_FILTER) {
            MarketBondFilterListFragment filterFragment = MarketBondFilterListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, filterFragment, "MarketBondFilterListFragment").commitAllowingStateLoss();
        } else if (fromType == FROM_NEW_PRICE) {
            MarketBondNewPriceListFragment newPrice = MarketBondNewPriceListFragment.newInstance(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newPrice, "NewPriceListFragment").commitAllowingStateLoss();
        }
    }

}
