/*
 * A base activity for trade screens with several tabs. Subclasses fill titles and create their
 * fragments, and the header builds one tab per title. findViews must run before initViews: it
 * reads the intent data, lets the subclass set up its fragments, and creates the header tabs, and
 * initViews then wires the tab listener and applies the saved query style. The header's right
 * button switches between table and list style. The choice is stored in SettingManager, sent to
 * the current fragment if that is a table fragment, and shown by the header icon.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TradeBaseNewFragmentActivity extends TradeBaseFragmentActivity
        implements DzhHeader.OnCheckedChangeListener {

    /**
     * Filled by the subclass in initFragments, one entry per tab. Tabs are only created when it is
     * not empty.
     */
    public String[] titles;
    /**
     * Reset to 0 in initData, and updated to the selected button id on each tab change.
     */
    public int checkedIndex;
    public Resources mRes;


    public abstract void initFragments();

    @Override
    public abstract BaseFragment createFragment(int index);

    @Override
    public void findViews() {
        // initData runs first so that mNameMark and mRes are set before the subclass builds its
        // fragments.
        initData();
        initFragments();
        mHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        if (titles != null && titles.length > 0) {
            List<String> mTitles = new ArrayList<String>(titles.length);
            Collections.addAll(mTitles, titles);
            mHeader.create(this, this, mTitles);
        }
    }

    @Override
    public void initViews() {
        mHeader.setOnCheckedChangeListener(this);
        mHeader.check(0, -1);
        //切换表格、列表风格
        showStyleList();
    }


    /**
     * 处理Fragment中的布局如何显示
     */
    private void showStyleList() {
        if (mCurrentFragment instanceof TradeTableBaseFragment) {
            TradeTableBaseFragment fragment = (TradeTableBaseFragment) mCurrentFragment;
            fragment.showTableOrListView(queryStyle);
        }
        changeTitleText();
    }

    private void changeTitleText() {
        if (queryStyle == QueryStyle.ORIGINAL) {
            mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
        } else {
            mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        int tag = (Integer) v.getTag();

        switch (tag) {
            case 0:
                finish();
                break;
            case 3:
                // Tag 3 flips the stored style with 1 - value: a value of 0 stores 1, and 1 stores
                // 0. The field is then read back from settings so it matches what was saved.
                SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
                queryStyle = SettingManager.getInstance().getQueryStyle();
                showStyleList();
                break;
        }
        // This returns false for every tag.
        return false;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, int btnId, boolean isChecked) {
        // The selected index is saved before showPage is called.
        checkedIndex = btnId;
        showPage(-1);
    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.TitleObjects o) {
        super.createTitleObj(ctx, o);
        // The style value depends on whether list switching is supported and whether there is more
        // than one title. For example, with support and three titles it is 8392, and without
        // support and one title it is 40.
        if (DzhConstCustom.isSupportListSwitch()) {
            if (titles != null && titles.length > 1) {
                o.style = 8392;
            } else {
                o.style = 8232;
            }
        } else {
            if (titles != null && titles.length > 1) {
                o.style = 200;
            } else {
                o.style = 40;
            }
        }
        // With exactly one title, that title is shown. Otherwise the name from the intent is
        // shown.
        if (titles.length == 1) {
            o.mTitle = titles[0];
        } else {
            o.mTitle = mNameMark;
        }
        // ORIGINAL gets the card icon and every other style gets the list icon, the same rule
        // changeTitleText uses.
        if (queryStyle == QueryStyle.ORIGINAL) {
            o.mRightDrawable = getResources().getDrawable(R.drawable.card);
        } else {
            o.mRightDrawable = getResources().getDrawable(R.drawable.list);
        }
        o.mListener = this;
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An absent key gives "". With no extras at all, mNameMark keeps whatever value it
            // already had.
            mNameMark = bundle.getString("name_Mark", "");
        }
        mRes = getResources();
        checkedIndex = 0;
    }


}
