/*
 * Builds the bond business tab screen, with tab names taken from the BondBusinessMenu array.
 * addFragments turns each name into a page by comparing it with string resources: entrust pages
 * for the ZQHG, ZYRK, ZYCK and ZYNHG tabs, a query page for the ZYKCX tab, and a more page holding
 * the overflow names. The type and category constants are also read by BondBusinessMoreFragment
 * when it launches BondBusinessFragmentActivity. The page shown first comes from the launching
 * intent's position extra.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class BondBusinessTabActivity extends TradeTabBaseActivity{
    /**
     * 质押入库
     */
    public static final int TYPE_ZYRK = 1;
    /**
     * 质押出库
     */
    public static final int TYPE_ZYCK = 2;
    /**
     * 质押逆回购
     */
    public static final int TYPE_ZYNHG = 3;
    /**
     * 质押可出库即可质押债券查询
     */
    public static final int CATEGORY_BOND_ZYKCX = 12458;//可质押债券查询
    /**
     * 质押库存查询
     */
    public static final int TYPE_ZYKCX = 4;

    public static final int TYPE_ZQHG = 0; //债券回购

    /**
     * Stays 0, the first tab, unless the launching intent carries a position extra.
     */
    private int firstShowPosition = 0;

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        // A name that matches none of the strings below adds no fragment, so the fragment list can
        // be shorter than the list of tab names.
        for (String name : getTabNames()) {
            Bundle args = new Bundle();
            args.putString("name_Mark", name);

            if (name.equals(res.getString(R.string.BondBusinessMenu_ZQHG))) {
                // The ZQHG page gets id_Mark instead of type, so its BondEntrust receives no type
                // key.
                args.putInt("id_Mark", TYPE_ZQHG);
                BondEntrust fragment = new BondEntrust();
                fragment.setArguments(args);
                fragments.add(fragment);
            }else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYRK))) {
                args.putInt("type", TYPE_ZYRK);
                BondEntrust fragment = new BondEntrust();
                fragment.setArguments(args);
                fragments.add(fragment);

            } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYCK))) {
                args.putInt("type", TYPE_ZYCK);
                BondEntrust fragment = new BondEntrust();
                fragment.setArguments(args);
                fragments.add(fragment);

            } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYNHG))) {
                args.putInt("type", TYPE_ZYNHG);
                BondEntrust fragment = new BondEntrust();
                fragment.setArguments(args);
                fragments.add(fragment);
            } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYKCX))) {
                //质押库存即可质押债券查询
                args.putInt("category", CATEGORY_BOND_ZYKCX);
                // This query page is told what to list only through category, not type.
                BondQueryFragment fragment = new BondQueryFragment();
                fragment.setArguments(args);
                fragments.add(fragment);
            } else if (name.equals(getMoreTabName())) {
                BondBusinessMoreFragment fragment = new BondBusinessMoreFragment();
                //全部菜单，将作为二级菜单，传下去
                args.putStringArrayList("moremenu", overflowTabNames);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public int getFirstShowPosition() {
        return firstShowPosition;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.TradeMenu_BondBusiness);
    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.BondBusinessMenu; //数组名称
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setUnderLineType(1);
        //设置进来时默认显示的页面
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getInt returns 0 when the key is absent, so an intent without position still selects
            // the first tab.
            firstShowPosition = mBundle.getInt("position");
        }
    }
}
