/*
 * Builds a tabbed fund-trading screen whose tabs come from the TradeExFundMenu string array.
 * addFragments maps each tab name to a fragment: three TianfuFundEntrust tabs told apart by
 * mark_id, a TradeQueryFragment for the HZ_CD tab, and a FundMoreFragment holding the overflow
 * names. init reads the requested tab name from the intent, and getFirstShowPosition later turns
 * that name into a starting index. On the HZ_CD tab, when list switching is supported, the header
 * shows a toggle; OnChildClick flips the saved query style and passes it to the query fragment.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.FundMoreFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

/**
 * 基金菜单;
 *
 */
public class TianfuFundMenu extends TradeTabBaseActivity {

    /**
     * Tab name passed in the "name" extra. It is null when the extra is absent, and then the first
     * tab is shown.
     */
    private String itemName;
    /**
     * Query style last read from SettingManager. It is set only in createTitleObj on the HZ_CD tab
     * and after a toggle in OnChildClick.
     */
    private QueryStyle queryStyle;
    /**
     * Tab names cached at the end of init and searched by getFirstShowPosition.
     */
    private String[] listName;

    @Override
    public void init(Bundle savedInstanceState) {
        setUnderLineType(1);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            //设置当前要显示的项目
            itemName = b.getString("name");
        }
        // itemName is read before the base init runs, so it is already in place if the base asks
        // for the first position during setup.
        super.init(savedInstanceState);
        // The array is filled only once; later init calls keep the cached names.
        if (listName == null) {
            listName = getTabNames();
        }
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.TradeMenu_MoneyFund);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
        super.createTitleObj(context, mTitleObj);
        // Looks up the current tab's name by position. The HZ_CD tab gets style 2088 and an icon
        // matching the saved query style, and every other tab gets style 40. With list switching
        // unsupported, the HZ_CD tab keeps whatever the base class set.
        if (getTabNames()[getmCurrentPosition()].equals(getString(R.string.HZ_CD))) {
            if (DzhConstCustom.isSupportListSwitch()) {
                mTitleObj.style = 2088;
                queryStyle = SettingManager.getInstance().getQueryStyle();
                // ORIGINAL shows the card icon and NEW shows the list icon; any other value leaves
                // the icon unset.
                if (queryStyle == QueryStyle.ORIGINAL) {
                    mTitleObj.mMoreDrawable = getResources().getDrawable(R.drawable.card);
                } else if (queryStyle == QueryStyle.NEW) {
                    mTitleObj.mMoreDrawable = getResources().getDrawable(R.drawable.list);
                }
            }
        } else {
            mTitleObj.style = 40;
        }
    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.TradeExFundMenu;
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Fragment cf;
        Resources rs = getResources();
        Bundle bd;
        String[] tabNames = getTabNames();
        // Fragments are added in tab order, one per recognised name. A name matching none of the
        // branches adds nothing, so the fragment list can end up shorter than tabNames.
        for (String name : tabNames) {
            bd = new Bundle();
            // The three entrust tabs share one fragment class; mark_id 2, 0 and 1, together with
            // mark_name, tell each instance which tab it is.
            if (name.equals(rs.getString(R.string.HZ_HBJJRG))) {
                cf = new TianfuFundEntrust();
                bd.putInt("mark_id", 2);
                bd.putString("mark_name", rs.getString(R.string.HZ_HBJJRG));
                cf.setArguments(bd);
                fragments.add(cf);
            } else if (name.equals(rs.getString(R.string.HZ_HBJJSG))) {
                cf = new TianfuFundEntrust();
                bd.putInt("mark_id", 0);
                bd.putString("mark_name", rs.getString(R.string.HZ_HBJJSG));
                cf.setArguments(bd);
                fragments.add(cf);
            } else if (name.equals(rs.getString(R.string.HZ_HBJJSH))) {
                cf = new TianfuFundEntrust();
                bd.putInt("mark_id", 1);
                bd.putString("mark_name", rs.getString(R.string.HZ_HBJJSH));
                cf.setArguments(bd);
                fragments.add(cf);
            } else if (name.equals(rs.getString(R.string.HZ_CD))) {
                cf = new TradeQueryFragment();
                // Category 12344 and the tab title reach TradeQueryFragment only through its
                // arguments bundle.
                bd.putInt("category", 12344);
                bd.putString("title", getResources().getString(R.string.HZ_CD));
                cf.setArguments(bd);
                fragments.add(cf);
            } else if (name.equals(getMoreTabName())) {
                cf = new FundMoreFragment();
                // overflowTabNames is inherited state holding the names shown on the More page.
                bd.putStringArrayList("moremenu", overflowTabNames);
                cf.setArguments(bd);
                fragments.add(cf);
            }
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        super.OnChildClick(v);
        int id = (Integer) v.getTag();
        // Tag 2 is the header's style toggle. Because 1 - value swaps 0 and 1, a stored 0 becomes
        // 1. The style is then read back from SettingManager rather than kept locally.
        if (id == 2) {//切换查询风格
            int value = queryStyle.getValue();
            SettingManager.getInstance().setQueryStyle(1 - value);

            queryStyle = SettingManager.getInstance().getQueryStyle();

            if (queryStyle == QueryStyle.ORIGINAL) {
                getDzhHeader().setMoreImage(
                        getResources().getDrawable(R.drawable.card));
            } else if (queryStyle == QueryStyle.NEW) {
                getDzhHeader().setMoreImage(
                        getResources().getDrawable(R.drawable.list));
            }
            // Only a TradeQueryFragment can redraw itself as a table or list; any other current
            // tab just gets the new icon.
            if (getCurrentFragment() instanceof TradeQueryFragment) {
                ((TradeQueryFragment) getCurrentFragment())
                        .showTableOrListView(queryStyle);
            }
        }
        return false;
    }

    @Override
    public int getFirstShowPosition() {
        if (itemName != null) {
            // Linear search where the first equal name wins; no match, or a null itemName, returns
            // 0.
            for (int i = 0; i < listName.length; i++) {
                if (itemName.equals(listName[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

}
