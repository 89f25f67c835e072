/*
 * Wraps a market list. It reads a MarketVo and display options from its bundle, has MarketManager
 * create a MarketBaseFragment, and adds that as a child fragment. A title header is inflated from
 * a ViewStub unless disabled. A tab indicator is inflated only for a menu market with more than
 * one child and not opened from trade. Choosing a tab stores the index in the MarketVo and
 * switches the inner fragment. Header button clicks, look-face changes and resumes are forwarded
 * to the inner fragment.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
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
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TitleIndicator;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;

/**
 * 市场列表
 */
public class MarketListScreenMoreFragment extends BaseFragment implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    /**
     * Either inflated in init or handed in through getTitle.
     */
    private DzhHeader mDzhHeader;
    private ViewStub vbTableLayoutTitle;
    private ViewStub vbTitleIndicator;
    private TitleIndicator mTitleIndicator;
    private MarketBaseFragment mMarketBaseFragment;
    /**
     * Set from the bundle's "IsShowDzhHeader"; when false, init leaves the header stub uninflated
     * and never calls mMarketBaseFragment.getTitle.
     */
    private boolean isShowDzhHeader = true;

    /**
     * -1 means the bundle gave no index, and init then uses the MarketVo's current child.
     */
    private int childIndex = 0;
    private MarketVo mMarketVo;

    private String bkStockName;//板块名称
    private String bkStockCode;//板块代码


    /**
     * Static accessors used by the tab listener in init to reach this fragment's state.
     */
    public static MarketVo getMarketVo(MarketListScreenMoreFragment fragment) {
        return fragment.mMarketVo;
    }

    private boolean isFromTrade;//from 三板转让、三板竞价

    public static MarketBaseFragment getMarketBaseFragment(MarketListScreenMoreFragment fragment) {
        return fragment.mMarketBaseFragment;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The button index comes from the view tag, which must be an Integer. 0 finishes the host
        // activity, 2 refreshes the inner list, 3 opens stock search, and other values are
        // ignored; the click always counts as handled.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                getActivity().finish();
                break;
            case 1:
                break;
            case 2:
                mMarketBaseFragment.refresh();
                break;
            case 3:
                startActivity(new Intent(getActivity(), SearchStockActivity.class));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (mTitleIndicator != null) {
            mTitleIndicator.changeLookFace();
        }

        if (mDzhHeader != null) {
            mDzhHeader.changeLookFace(face);
        }

        if (mMarketBaseFragment != null) {
            mMarketBaseFragment.changeLookFace(face);
        }
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects title) {
        MarketManager manager = MarketManager.get();
        if (mMarketVo != null && mMarketVo.isMenu()
                && manager.getChildList(mMarketVo.getName()) != null
                && manager.getChildList(mMarketVo.getName()).size() > 1) {
            title.style = 10280;
            title.mMoreDrawable = mContext.getResources().getDrawable(R.drawable.icon_refresh);
            title.mTitle = mMarketVo.getName();

            if (!TextUtils.isEmpty(bkStockCode) && "成分股资金".equals(mMarketVo.getName())) {
                title.mTitle = bkStockName;
            }
            if (DzhConstCustom.isSupportBJStockExchange()) {//北京证券交易所，板块名称修改
                if (TextUtils.equals(title.mTitle, "沪深市场")) {
                    title.mTitle = "沪深京市场";
                }
            }

        } else {
            title.style = 10280;
            title.mMoreDrawable = mContext.getResources().getDrawable(R.drawable.icon_refresh);
            if (mMarketVo != null) {
                title.mTitle = mMarketVo.getName();
                if (mMarketVo.getId() == 20296) {//期权，上证 20296
                    title.mTitle = "上证期权";
                } else if (mMarketVo.getId() == 20314) {//期权，深证 20314
                    title.mTitle = "深证期权";
                } else if (mMarketVo.getId() == 18003 || mMarketVo.getId() == 20297) {//期权，股指 18003  20297
                    title.mTitle = "股指期权";
                }
            }
            // Covers a null MarketVo and a market whose name is empty.
            if (TextUtils.isEmpty(title.mTitle)) {
                title.mTitle = "市场列表";
            }
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        mDzhHeader = header;

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_tablelayout_container_fragment, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        // Bundle values are read only while mMarketVo is null, so a later init on the same
        // instance keeps the first values.
        Bundle bundle = getBundle();
        if (bundle != null) {
            if (mMarketVo == null) {
                mMarketVo = bundle.getParcelable("market_vo");
                childIndex = bundle.getInt("child_index", -1);
                bkStockCode = bundle.getString("bkStockCode", "");
                bkStockName = bundle.getString("bkStockName", "");
                isFromTrade = bundle.getBoolean("isThreeTrade");
                isShowDzhHeader = bundle.getBoolean("IsShowDzhHeader", true);
            }
        }
        // Without a MarketVo no inner fragment, header or tabs are built.
        if (mMarketVo == null) return;

        // For example, a bundle without "child_index" yields -1 here, and the MarketVo's current
        // child index is used instead.
        if (childIndex == -1) {
            childIndex = mMarketVo.getCurrentChild();
        }

        // The inner fragment is built from the same bundle, so any extra keys in it also reach
        // MarketManager.createFragment.
        mMarketBaseFragment = MarketManager.get().createFragment(bundle, mMarketVo);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mMarketBaseFragment, "MarketBaseFragment")
                .commitAllowingStateLoss();

        vbTableLayoutTitle = view.findViewById(R.id.vb_tablelayout_title);

        if (isShowDzhHeader) {
            mDzhHeader = (DzhHeader) vbTableLayoutTitle.inflate().findViewById(R.id.tablelayout_title);
            mDzhHeader.setOnHeaderButtonClickListener(MarketListScreenMoreFragment.this);
            mDzhHeader.create(getActivity(), this);
            // The inner fragment gets the same header so it can use it too.
            mMarketBaseFragment.getTitle(mDzhHeader);
        }
        vbTitleIndicator = (ViewStub) view.findViewById(R.id.vb_title_indicator);
        MarketManager manager = MarketManager.get();
        // Tabs appear only for a menu market with at least two child markets and not for trade
        // entry; a single child needs no tabs.
        if (mMarketVo != null && mMarketVo.isMenu()
                && manager.getChildList(mMarketVo.getName()) != null
                && manager.getChildList(mMarketVo.getName()).size() > 1
                && !isFromTrade) {//三板转让没有页签

            mTitleIndicator = (TitleIndicator) vbTitleIndicator.inflate().findViewById(R.id.title_indicator);
            // Five tabs are visible at once, or four for a "成分股资金" list opened with a plate code.
            mTitleIndicator.setTabDisplayNumber(5);
            if (!TextUtils.isEmpty(bkStockCode) && "成分股资金".equals(mMarketVo.getName())) {
                mTitleIndicator.setTabDisplayNumber(4);
            }

            ArrayList<String> titles = new ArrayList<>();
            for (MarketVo mm : manager.getChildList(mMarketVo.getName())) {
                titles.add(mm.getName());
            }
            // Clamps a stale index, for example childIndex 5 with 3 child markets gives 0.
            if (childIndex >= titles.size()) {
                childIndex = 0;
            }
            mTitleIndicator.setChildList(titles, childIndex);
            mTitleIndicator.setOnTabReselectedListener(new TitleIndicator.OnTabReselectedListener() {
                @Override
                public void onTabReselected(int position) {
                    // Writing the position into the MarketVo lets a later open without
                    // "child_index" start on this tab through getCurrentChild.
                    getMarketVo(MarketListScreenMoreFragment.this).setCurrentChild(position);
                    getMarketBaseFragment(MarketListScreenMoreFragment.this).changeSubMarketIndex(position);
                }
            });
        }

        // Applies the theme once all widgets and the inner fragment exist.
        changeLookFace(mLookFace);
    }


    @Override
    public void show() {
        // Re-applies the current setting's look face each time the fragment is shown.
        super.show();
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMarketBaseFragment != null) {
            mMarketBaseFragment.refresh();
        }
    }
}
