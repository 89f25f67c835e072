/*
 * Hosts a four-tab screen whose header switches between child fragments placed in one container.
 * startActicity passes "type" and "subType" extras, and init reads them before setupHeader builds
 * the tab list and checks the tab that matches the type. onCheckedChanged looks up each tab's
 * fragment by a tag made from the tab. It shows or hides a fragment that already exists and
 * creates a missing one only when its tab is checked. currentFragment holds the last checked
 * fragment so that look-face changes reach it along with the header.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketZHFXListFragment;
import com.android.dazhihui.ui.widget.DzhMainHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarketKeZhuanZhaiScreen extends BaseActivity implements DzhMainHeader.OnCheckedChangeListener {

    /**
     * Last fragment whose tab was checked; changeLookFace forwards theme changes to it, and it
     * becomes null when getFragemnt returns null for a checked tab.
     */
    private Fragment currentFragment;


    private DzhMainHeader mDzhHeader;
    private List<String> tabName;

    /**
     * Overwritten in init by the "type" extra, whose default there is 0 rather than FenXi's type;
     * getPosition sends any type it cannot match to position 0.
     */
    private int mType = Tab.FenXi.type;

    /**
     * Comes from the "subType" extra and is used only for the TiaoKuan tab, where it becomes that
     * fragment's "child_index".
     */
    private int tiaoKuanSubIndex = 0;

    /**
     * Builds a new fragment on every call, so callers must cache it; onCheckedChanged does this
     * through the fragment manager tag. Three tabs get a MarketVo plus "refreshAfterCreate", and
     * TiaoKuan gets a MarketListScreenMoreFragment configured through setBundle.
     */
    private @Nullable
    BaseFragment getFragemnt(@Nullable Tab tab) {
        if (tab == null) return null;

        switch (tab) {
            case FenXi: {
                Bundle args = new Bundle();
                args.putParcelable("market_vo", new MarketVo("综合分析", false, false, 0));
                args.putBoolean("refreshAfterCreate", true);
                return MarketZHFXListFragment.newInstance(args);
            }
            case HangQing: {

                Bundle args = new Bundle();
                args.putParcelable("market_vo", new MarketVo("可转债", false, false, 70 + 7));
                args.putBoolean("refreshAfterCreate", true);
                return MarketListScreenFragment.newInstance(args);
            }
            case BiaoDi: {
                Bundle args = new Bundle();
                args.putParcelable("market_vo", new MarketVo("转债正股", false, false, 70 + 8));
                args.putBoolean("refreshAfterCreate", true);
                return MarketListScreenFragment.newInstance(args);
            }
            case TiaoKuan: {
                Bundle args = new Bundle();
                args.putParcelable("market_vo", new MarketVo("条款跟踪", true, false, 0));
                // With this false, MarketListScreenMoreFragment skips inflating its own title
                // header, leaving only this screen's header.
                args.putBoolean("IsShowDzhHeader", false);
                // MarketListScreenMoreFragment resets an index that is not below its child-tab
                // count to 0, so an out-of-range subType falls back to the first sub-tab.
                args.putInt("child_index", tiaoKuanSubIndex);
                BaseFragment fragment = new MarketListScreenMoreFragment();
                fragment.setBundle(args);
                return fragment;
            }
        }

        return null;
    }

    private @Nullable
    BaseFragment getFragment(int position) {
        return getFragemnt(getTab(position));
    }


    /**
     * Positions index into tabName, so this needs setupHeader to have filled the list first.
     */
    private @Nullable
    Tab getTab(int position) {
        return Tab.getTab(tabName.get(position));
    }

    /**
     * The tag is distinct for each tab, which lets onCheckedChanged find and reuse a fragment
     * added earlier instead of adding a duplicate.
     */
    private @NonNull
    String makeFragemntName(@NonNull Tab tab) {
        return String.format(Locale.CHINESE, "MarketKeZhuanZhaiScreen,type:%d,name:%s", tab.type, tab.name);
    }

    public static void startActicity(@NonNull Context context, int type, int subType) {
        Intent intent = new Intent(context, MarketKeZhuanZhaiScreen.class);
        intent.putExtra("type", type);
        intent.putExtra("subType", subType);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context starts it in the current task.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void init(Bundle savedStatus) {
        setContentView(R.layout.screen_kezhuanzhai);
        // The extras must be read before setupHeader, because setupHeader picks the initial tab
        // from mType.
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("type", 0);
            tiaoKuanSubIndex = intent.getIntExtra("subType", 0);
        }

        setupHeader();
        // Runs after setupHeader so that mDzhHeader exists and receives the theme.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);

        // The base class still gets a null face; only this screen's fragment and header are
        // skipped.
        if (face == null) return;

        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).changeLookFace(face);
        }

        if (mDzhHeader != null) {
            mDzhHeader.changeLookFace();
        }
    }


    public void setupHeader() {
        mDzhHeader = (DzhMainHeader) findViewById(R.id.header);
        mDzhHeader.setOnCheckedChangeListener(this);
        // List order fixes the tab positions (0 FenXi, 1 HangQing, 2 BiaoDi, 3 TiaoKuan) that
        // getTab and getPosition rely on.
        tabName = new ArrayList<>();
        tabName.add(Tab.FenXi.name);
        tabName.add(Tab.HangQing.name);
        tabName.add(Tab.BiaoDi.name);
        tabName.add(Tab.TiaoKuan.name);
        mDzhHeader.setType(MarketKeZhuanZhaiScreen.this, 9, tabName);
        mDzhHeader.check(getPosition(mType), -1);
    }

    /**
     * Maps a tab type to its header position by matching the tab's name in tabName, for example
     * BiaoDi's type gives index 2. An unknown type or an unlisted name gives 0.
     */
    private int getPosition(int type) {
        Tab tab = Tab.getTab(type);
        if (tab == null) return 0;

        String name = tab.name;


        int size = tabName.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(tabName.get(i))) {
                return i;
            }
        }
        return 0;
    }


    @Override
    public void onCheckedChanged(CompoundButton group, int position, boolean isChecked) {


        FragmentManager fragmentManager = getSupportFragmentManager();

        Tab tab = getTab(position);
        String name = makeFragemntName(tab);
        Fragment fragment = fragmentManager.findFragmentByTag(name);

        if (fragment != null) {
            if (isChecked) {
                // currentFragment changes only on check, so hiding a tab leaves it pointing at
                // whatever is checked next.
                this.currentFragment = fragment;
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).show();
                }
            } else {
                fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).beforeHidden();
                }
            }
        } else {
            if (isChecked) {
                BaseFragment createFragment = getFragment(position);
                this.currentFragment = createFragment;

                if (createFragment != null) {
                    // The tag added here is the one findFragmentByTag matches on later switches,
                    // so the fragment is created once per tab.
                    fragmentManager.beginTransaction().add(R.id.container, createFragment, name).commitAllowingStateLoss();
                }
            }
        }
    }


}
