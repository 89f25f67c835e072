/*
 * Hosts a market list screen with an optional second-level tab bar. init reads a MarketVo and its
 * options from the fragment bundle. It then reuses or attaches a child MarketNewBaseFragment under
 * the tag "MarketBaseFragment". When the market has several child menus, it inflates a tab
 * indicator over them. Reselecting a tab stores the index on the MarketVo and forwards it to the
 * child fragment. Look-face changes, resume and refresh are passed on to the indicator, header and
 * child fragment, each only when it is non-null.
 */
package com.torvetor.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.wight.NewTitleIndicator;

import java.util.ArrayList;

/**
 * 行情 更多列表
 */
public class MarketNewListScreenMoreFragment extends BaseFragment {

    /**
     * Market descriptor from bundle key "market_vo"; while it is null, init returns early and no
     * child fragment or tab bar is created.
     */
    private MarketVo mMarketVo;

    private MarketNewBaseFragment mMarketBaseFragment;

    private NewTitleIndicator mTitleIndicator;

    private ViewStub vbTitleIndicator;

    private String bkStockCode;
    private String bkStockName;
    private boolean isFromTrade;
    /**
     * Selected second-level tab. The bundle default of -1 means "use the MarketVo's current
     * child", and an index past the child list is reset to 0.
     */
    private int childIndex = 0;
    private DzhHeader mDzhHeader;

    /**
     * 获取行情对象
     */
    public static MarketVo getMarketVo(MarketNewListScreenMoreFragment fragment) {
        return fragment.mMarketVo;
    }

    public static MarketNewBaseFragment getMarketBaseFragment(MarketNewListScreenMoreFragment fragment) {
        return fragment.mMarketBaseFragment;
    }

    /**
     * 第二层菜单有的时候不显示
     */
    private boolean needShowSecondMenu() {
        // In elder typeface mode the tab bar is kept only for names containing one of the listed
        // keywords, so "个股资金流向" keeps it; otherwise it is always allowed.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            String secondMenuName = mMarketVo.getName();
            return !TextUtils.isEmpty(secondMenuName) && (secondMenuName.contains("个股资金") || secondMenuName.contains("板块资金")||secondMenuName.contains("股指期货") || secondMenuName.contains("国债期货") || secondMenuName.contains("商品期指")||secondMenuName.contains("基础层")|| secondMenuName.contains("创新层"));
        } else {
            return true;
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mTitleIndicator != null) {
            mTitleIndicator.changeLookFace();
        }
        if (mDzhHeader != null) {
            mDzhHeader.changeLookFace(lookFace);
        }
        if (mMarketBaseFragment != null) {
            mMarketBaseFragment.changeLookFace(lookFace);
        }
    }

    /**
     * 初始化
     */
    public void init(View view) {
        Bundle region = getBundle();
        // The bundle is read only while mMarketVo is still null, so calling init again on the same
        // instance keeps the values read first.
        if (region != null && mMarketVo == null) {
            mMarketVo = region.getParcelable("market_vo");
            childIndex = region.getInt("child_index", -1);
            bkStockCode = region.getString("bkStockCode", "");
            bkStockName = region.getString("bkStockName", "");
            isFromTrade = region.getBoolean("isThreeTrade");
        }
        if (mMarketVo == null) {
            return;
        }
        if (childIndex == -1) {// 没有指定二级页面,取上次使用的二级页面
            childIndex = mMarketVo.getCurrentChild();
        }

        // Reuses a child fragment the child manager already holds under this tag, so no second
        // instance with the same tag is added.
        if (getChildFragmentManager().findFragmentByTag("MarketBaseFragment") instanceof MarketNewBaseFragment) {
            mMarketBaseFragment = (MarketNewBaseFragment) getChildFragmentManager().findFragmentByTag("MarketBaseFragment");
        } else {
            mMarketBaseFragment = MarketManager.get().createNewFragment(region, mMarketVo);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction possibly not being kept in saved state.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mMarketBaseFragment, "MarketBaseFragment").commitAllowingStateLoss();
        }
        vbTitleIndicator = view.findViewById(R.id.vb_title_indicator);

        MarketManager marketManager = MarketManager.get();
        // All five conditions must hold; otherwise the stub stays uninflated and mTitleIndicator
        // stays null, which the null checks in changeLookFace depend on.
        if (mMarketVo.isMenu() && marketManager.getChildList(mMarketVo.getName()) != null && marketManager.getChildList(mMarketVo.getName()).size() > 1 && needShowSecondMenu() && !isFromTrade) {

            mTitleIndicator = vbTitleIndicator.inflate().findViewById(R.id.title_indicator);

            if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                mTitleIndicator.setIsOnlyShowWhite(true);
            }

            mTitleIndicator.setChangeSelectedTextSize(true);
            //更新tab数量
            mTitleIndicator.setTabDisplayNumber(4);

            if (!TextUtils.isEmpty(bkStockCode) && "成分股资金".equals(mMarketVo.getName())) {
                mTitleIndicator.setTabDisplayNumber(4);
            }

            ArrayList<String> titles = new ArrayList<String>();
            for (MarketVo marketVo : marketManager.getChildList(mMarketVo.getName())) {
                titles.add(marketVo.getName());
            }
            // Example: a market with 3 children and a stored index of 5 opens on tab 0.
            if (childIndex >= titles.size()) {
                childIndex = 0;
            }
            mTitleIndicator.setChildList(titles, childIndex);
            mTitleIndicator.setOnTabReselectedListener(new NewTitleIndicator.OnTabReselectedListener() {
                @Override
                public void onTabReselected(int tabIndex) {
                    // Storing the tab on the MarketVo lets a later init with child_index -1 reopen
                    // on this tab.
                    getMarketVo(MarketNewListScreenMoreFragment.this).setCurrentChild(tabIndex);
                    getMarketBaseFragment(MarketNewListScreenMoreFragment.this).changeSubMarketIndex(tabIndex);
                }
            });
        }
        // Applies the current look face to the views built above.
        changeLookFace(mLookFace);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.market_new_tablelayout_container_fragment, container, false);
        init(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMarketBaseFragment != null) {
            mMarketBaseFragment.refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mMarketBaseFragment != null) {
            mMarketBaseFragment.refresh();
        }
    }

    @Override
    public void show() {
        super.show();
        // 显示时刷新lookFace
        changeLookFace(SettingManager.getInstance().getLookFace());
    }
}
