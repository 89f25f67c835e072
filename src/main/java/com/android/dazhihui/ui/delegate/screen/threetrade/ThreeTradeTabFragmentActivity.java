/*
 * Tabbed query screen whose sub-tab titles and table fragments depend on an incoming mark_type and
 * on overflowTabNames. getExtraData stores mark_type in type. initFragments picks the title array
 * by matching overflowTabNames against four menu strings. createFragment builds a
 * ThreeTradeTableFragment for the checked title, passing a category code, overflowTabNames as
 * name_Mark, and the current queryStyle value as showstyle. titles, overflowTabNames, resources,
 * checkedIndex and queryStyle are inherited, since none is declared here.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 子二级界面
 */
public class ThreeTradeTabFragmentActivity extends TradeBaseNewFragmentActivity {
    /**
     * 0x1005 and 0x1006 each select their own case in createFragment. Any other value, including 0
     * when the key is missing, falls to the default case.
     */
    private int type;


    @Override
    public void initFragments() {
        // Titles that are already set are kept. If overflowTabNames matches none of the four
        // strings, titles stays null and createFragment returns null.
        if (titles == null) {
            if (overflowTabNames.equals(resources.getString(R.string.ThreeTradeMenu_DRCX))) {
                this.titles = resources
                        .getStringArray(R.array.ThreeTradeMenu_DRCX_Menu);

            } else if (overflowTabNames.equals(resources.getString(R.string.ThreeTradeMenu_LSCX))) {
                titles = resources
                        .getStringArray(R.array.ThreeTradeMenu_LSCX_Menu);

            } else if (overflowTabNames.equals(resources.getString(R.string.ThreeTradeMenu_XJJG))) {
                titles = resources
                        .getStringArray(R.array.ThreeTradeMenu_XJJG_Menu);

            } else if (overflowTabNames.equals(resources.getString(R.string.ThreeTradeMenu_ZQCX))) {
                titles = resources
                        .getStringArray(R.array.ThreeTradeMenu_ZQCX_Menu);

            }
        }
    }

    @Override
    public void getExtraData(Bundle bundle) {
        super.getExtraData(bundle);
        if (bundle != null) {
            type = bundle.getInt("mark_type");
        }
    }

    @Override
    public BaseFragment createFragment(int index) {
        // The title is picked with checkedIndex, not the index argument. The result is null when
        // no title array exists or when the checked title matches no branch of the current case.
        if (titles == null || titles.length == 0) {
            return null;
        }
        ThreeTradeTableFragment tableFragment = null;
        switch (type) {
            case 0x1005:
                if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_DRXJCX))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle_query = new Bundle();
                    // The category depends on TradeHelper.entrust_mode: 0 gives 0x563E and any
                    // other value gives 0x566E. The history branch below follows the same rule
                    // with 0x563F and 0x566F.
                    bundle_query.putInt("category", TradeHelper.entrust_mode == 0 ? 0x563E : 0x566E);
                    bundle_query.putString("name_Mark", overflowTabNames);
                    bundle_query.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle_query);

                } else if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_LSXJCX))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle_query = new Bundle();
                    bundle_query.putInt("category", TradeHelper.entrust_mode == 0 ? 0x563F : 0x566F);
                    bundle_query.putString("name_Mark", overflowTabNames);
                    bundle_query.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle_query);
                }
                break;
            // Both categories in this case are fixed, with no entrust_mode check.
            case 0x1006:
                if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_DRZQCX))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle_query = new Bundle();
                    bundle_query.putInt("category", 0x5650);
                    bundle_query.putString("name_Mark", overflowTabNames);
                    bundle_query.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle_query);

                } else if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_LSZQCX))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle_query = new Bundle();
                    bundle_query.putInt("category", 0x5651);
                    bundle_query.putString("name_Mark", overflowTabNames);
                    bundle_query.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle_query);
                }
                break;
            // Example: with type 0 and the checked title equal to ThreeTradeMenu_LSWT, the
            // fragment gets category 0x564A together with the shared name_Mark and showstyle
            // values.
            default:
                if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_DRCJ))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", 0x314e);
                    bundle.putString("name_Mark", overflowTabNames);
                    bundle.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle);

                } else if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_DRWT))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", 0x3136);
                    bundle.putString("name_Mark", overflowTabNames);
                    bundle.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle);

                } else if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_LSWT))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundle_lswt = new Bundle();
                    bundle_lswt.putInt("category", 0x564A);
                    bundle_lswt.putString("name_Mark", overflowTabNames);
                    bundle_lswt.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundle_lswt);

                } else if (titles[checkedIndex].equals(resources.getString(R.string.ThreeTradeMenu_LSCJ))) {
                    tableFragment = new ThreeTradeTableFragment();
                    Bundle bundlecjcx = new Bundle();
                    bundlecjcx.putInt("category", 0x564C);
                    bundlecjcx.putString("name_Mark", overflowTabNames);
                    bundlecjcx.putInt("showstyle", queryStyle.getValue());
                    tableFragment.setArguments(bundlecjcx);
                }
                break;
        }

        return tableFragment;
    }

}
