/*
 * Hosts a fund trade query screen that swaps among eight fragment pages, paired as query form and
 * table: 16/17, 20/21, 22/23 and 24/25. createFragment builds the page for a number, fills the
 * shared bundle with its category and, for history pages, the tab index and date range, then
 * records the number in pagetype. changePage, changeTitleText and onCheckedChanged read pagetype
 * to decide where to go. Header tab 0 leads to non-history pages and tab 1 to history pages,
 * keeping form or table style, while the header button tagged 3 flips form and table within a
 * pair.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fund.FundTableFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Arrays;

public class FundNewFragmentActivity extends TradeBaseFragmentActivity implements DzhHeader.OnCheckedChangeListener {
    /**
     * Last fragment returned by createFragment; null until the first page is built.
     */
    private BaseFragment mCurrentFragment;
    private String[] mListNames;
    /**
     * Number of the page last built (1, 16, 17 or 20 to 25); 0 before any page is created.
     */
    private int pagetype;
    /**
     * Tab index and date range copied into the bundle only when page 20, 21, 24 or 25 is created,
     * so changes here reach the screen on the next showPage of one of those pages.
     */
    public int mTabIndex = 0;
    public String mStartDate = "";
    public String mEndDate = "";

    // Switches the current page between its query form and its table view and stores the chosen style
    private void changePage() {
        // In each pair the even number is the form and the odd number the table; moving to the
        // table stores style 0 and moving to the form stores 1. Example: pagetype 21 leads to
        // showPage(20) and style 1. Any other page number does nothing.
        if (this.pagetype == 16) {
            showPage(17);
            SettingManager.getInstance().setQueryStyle(0);
        } else if (this.pagetype == 17) {
            showPage(16);
            SettingManager.getInstance().setQueryStyle(1);
        } else if (this.pagetype == 20) {
            showPage(21);
            SettingManager.getInstance().setQueryStyle(0);
        } else if (this.pagetype == 21) {
            showPage(20);
            SettingManager.getInstance().setQueryStyle(1);
        } else if (this.pagetype == 22) {
            showPage(23);
            SettingManager.getInstance().setQueryStyle(0);
        } else if (this.pagetype == 23) {
            showPage(22);
            SettingManager.getInstance().setQueryStyle(1);
        } else if (this.pagetype == 24) {
            showPage(25);
            SettingManager.getInstance().setQueryStyle(0);
        } else if (this.pagetype == 25) {
            showPage(24);
            SettingManager.getInstance().setQueryStyle(1);
        }
    }

    private void changeTitleText() {
        // Form pages show the list icon and table pages the card icon, so the icon tracks which
        // kind of page is showing.
        if (this.pagetype == 16 || this.pagetype == 20 || this.pagetype == 22 || this.pagetype == 24) {
            this.header.setRightImage(getResources().getDrawable(R.drawable.list));
        } else {
            this.header.setRightImage(getResources().getDrawable(R.drawable.card));
        }
    }

    @Override
    public BaseFragment createFragment(int pageNo) {
        // Query forms get isHistoryQuery, and page 16 also isTodayQuery, while table pages get
        // only a category code. Only the listed page numbers assign a fragment, so pageNo must be
        // one of them.
        DelegateBaseFragment fragment = null;
        FundNormalQueryFragment queryFragment;
        switch (pageNo) {
            case 1:
                fragment = new FundTableFragment();
                this.bundle.putInt("category", this.mCategory);
                break;
            case 16:
                queryFragment = new FundNormalQueryFragment();
                this.bundle.putInt("category", 1);
                this.bundle.putBoolean("isHistoryQuery", false);
                this.bundle.putBoolean("isTodayQuery", true);
                fragment = queryFragment;
                break;
            case 17:
                fragment = new FundTableFragment();
                this.bundle.putInt("category", 3);
                break;
            case 20:
                queryFragment = new FundNormalQueryFragment();
                this.bundle.putInt("category", 11908);
                this.bundle.putBoolean("isHistoryQuery", true);
                this.bundle.putInt("fundtabposition", this.mTabIndex);
                this.bundle.putString("query_sdate", this.mStartDate);
                this.bundle.putString("query_edate", this.mEndDate);
                fragment = queryFragment;
                break;
            case 21:
                fragment = new FundTableFragment();
                this.bundle.putInt("category", 4);
                this.bundle.putInt("fundtabposition", this.mTabIndex);
                this.bundle.putString("query_sdate", this.mStartDate);
                this.bundle.putString("query_edate", this.mEndDate);
                break;
            case 22:
                queryFragment = new FundNormalQueryFragment();
                this.bundle.putInt("category", 5);
                this.bundle.putBoolean("isHistoryQuery", false);
                fragment = queryFragment;
                break;
            case 23:
                fragment = new FundTableFragment();
                this.bundle.putInt("category", 6);
                break;
            case 24:
                queryFragment = new FundNormalQueryFragment();
                this.bundle.putInt("category", 11912);
                this.bundle.putBoolean("isHistoryQuery", true);
                this.bundle.putInt("fundtabposition", this.mTabIndex);
                this.bundle.putString("query_sdate", this.mStartDate);
                this.bundle.putString("query_edate", this.mEndDate);
                fragment = queryFragment;
                break;
            case 25:
                fragment = new FundTableFragment();
                this.bundle.putInt("category", 7);
                this.bundle.putInt("fundtabposition", this.mTabIndex);
                this.bundle.putString("query_sdate", this.mStartDate);
                this.bundle.putString("query_edate", this.mEndDate);
                break;
        }
        // The shared bundle is attached after the switch, and pagetype and the right icon are
        // updated so later navigation starts from this page.
        fragment.setArguments(this.bundle);
        this.mCurrentFragment = fragment;
        this.pagetype = pageNo;
        changeTitleText();
        return fragment;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        int category = this.mCategory;
        // Only categories 1 and 5 get the custom header with the list icon and this activity as
        // listener; other categories use the base title.
        if (category == 1 || category == 5) {
            titleObjects.style = 8392;
            titleObjects.mTitle = this.title;
            titleObjects.mRightDrawable = getResources().getDrawable(R.drawable.list);
            titleObjects.mListener = this;
            return;
        }
        super.createTitleObj(context, titleObjects);
    }

    @Override
    public void findViews() {
        // Categories 1 and 5 build the header with a tab menu from different string arrays; these
        // tabs feed onCheckedChanged.
        if (this.mCategory == 1) {
            this.mListNames = getResources().getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
            this.header.create(this, this, Arrays.asList(this.mListNames));
        } else if (this.mCategory == 5) {
            this.mListNames = getResources().getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
            this.header.create(this, this, Arrays.asList(this.mListNames));
        } else {
            super.findViews();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public BaseFragment getmCurrentFragment() {
        return this.mCurrentFragment;
    }

    @Override
    public void initViews() {
        this.header.setOnCheckedChangeListener(this);
        // Selecting tab 0 routes through onCheckedChanged, which moves a history page to its
        // non-history pair and leaves other pages as they are.
        this.header.check(0, -1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton v, int checkedId, boolean isChecked) {
        // Tab 1 maps 16 to 20, 17 to 21, 22 to 24 and 23 to 25, and tab 0 does the reverse, so
        // form or table style is kept. Selecting the tab that already matches the page returns
        // early, and unchecked events are ignored. Example: on page 17, checking tab 1 shows page
        // 21.
        if (checkedId == 1 && isChecked) {
            if (this.pagetype == 20 || this.pagetype == 21 || this.pagetype == 24 || this.pagetype == 25) {
                return;
            }
            if (this.pagetype == 16) {
                showPage(20);
            } else if (this.pagetype == 17) {
                showPage(21);
            } else if (this.pagetype == 22) {
                showPage(24);
            } else if (this.pagetype == 23) {
                showPage(25);
            }
        } else if (checkedId == 0 && isChecked) {
            if (this.pagetype == 16 || this.pagetype == 17 || this.pagetype == 22 || this.pagetype == 23) {
                return;
            }
            if (this.pagetype == 20) {
                showPage(16);
            } else if (this.pagetype == 21) {
                showPage(17);
            } else if (this.pagetype == 24) {
                showPage(22);
            } else if (this.pagetype == 25) {
                showPage(23);
            }
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // The view tag must hold an Integer; 0 closes the activity and 3 flips form and table
        // through changePage. Other tags are ignored, and the method always returns false.
        int tag = ((Integer) v.getTag()).intValue();
        if (tag == 0) {
            finish();
        } else if (tag == 3) {
            changePage();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
