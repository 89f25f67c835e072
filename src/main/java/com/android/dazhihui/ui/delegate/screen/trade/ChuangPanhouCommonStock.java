/*
 * Hosts a four-tab trading screen (buy, sell, cancel and query), showing each tab as a fragment in
 * the trade_content frame under the title string TradeMenu_ChuangBoard. Tab clicks and gotoPage
 * both go through showPage. showPage restyles the tab labels, hides the previous fragment, and
 * adds or re-shows the selected one. Fragments stay in the fragment manager, tagged with their tab
 * index. The field type holds the selected tab and steers the header callbacks, which close the
 * screen, toggle the query style on the cancel tab, or refresh the current fragment. init must run
 * findViews, registerListener and initData in that order.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyEntrust;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class ChuangPanhouCommonStock extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private FragmentManager mFragManager;
    private FrameLayout mFrameContent;
    public DzhHeader mTitleView;
    /**
     * Index of the selected tab, 0 to 3 as in the screen constants; set by the click listener and
     * showPage, read by initTitle and OnChildClick.
     */
    private int type = 0;
    private String[] namePublic;
    /**
     * Tab labels indexed like myButton; initTitle reads one label per button, so this needs at
     * least as many entries as there are buttons.
     */
    private final String[] name = {"盘后买入", "盘后卖出", "撤单", "查询"};
    private TextView[] myButton;
    public static final int PANHOU_BUY_SCREEN = 0;
    public static final int PANHOU_SELL_SCREEN = 1;
    public static final int COMMON_CANCEL_SCREEN = 2;
    public static final int COMMON_QUERY_SCREEN = 3;
    /**
     * Tab index of the last page shown, kept only to pick the slide direction when showPage
     * animates.
     */
    private int currentTab;
    /**
     * Stays null until the cancel tab is clicked or the style is toggled, so createTitleObj sets
     * no more drawable before then.
     */
    private QueryStyle queryStyle;
    private BaseFragment mCurrentFragment;/*当前Fragment*/

    /**
     * Shared by all four tab labels; clicking the tab that is already selected returns at once, so
     * nothing is cleared or re-shown.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_buy) {
                if (type == 0) {
                    return;
                }
                type = 0;
            } else if (id == R.id.tv_sell) {
                if (type == 1) {
                    return;
                }
                type = 1;
            } else if (id == R.id.tv_cancel) {
                if (type == 2) {
                    return;
                }
                type = ChuangPanhouCommonStock.COMMON_CANCEL_SCREEN;
            } else if (id == R.id.tv_search) {
                if (type == 3) {
                    return;
                }
                type = ChuangPanhouCommonStock.COMMON_QUERY_SCREEN;
            }
            // Only the cancel tab shows the query-style icon, picked from the saved setting; every
            // other tab clears it.
            if (id == R.id.tv_cancel) {
                queryStyle = SettingManager.getInstance().getQueryStyle();
                if (queryStyle == QueryStyle.ORIGINAL) {
                    mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
                } else if (queryStyle == QueryStyle.NEW) {
                    mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
                }
            } else {
                mTitleView.setMoreImage(null);
            }
            // An entry fragment on screen has its data cleared before the switch hides it.
            if (mCurrentFragment instanceof TechnologyEntrust) {
                ((TechnologyEntrust) mCurrentFragment).clearAllData();
            }
            showPage(type, false);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The layout must be set before findViews looks up the header and tab views; initData then
        // needs the header and calls showPage, which restyles those buttons.
        setContentView(R.layout.trade_common_stock_layout);
        findViews();
        registerListener();
        initData();
    }

    /*实例化控件*/
    private void findViews() {
        this.mTitleView = (DzhHeader) findViewById(R.id.trade_header);
        this.myButton = new TextView[4];
        this.myButton[0] = (TextView) findViewById(R.id.tv_buy);
        this.myButton[1] = (TextView) findViewById(R.id.tv_sell);
        this.myButton[COMMON_CANCEL_SCREEN] = (TextView) findViewById(R.id.tv_cancel);
        this.myButton[COMMON_QUERY_SCREEN] = (TextView) findViewById(R.id.tv_search);
        // GONE removes that tab from the layout.
        findViewById(R.id.tv_cc).setVisibility(View.GONE);
    }

    /**
     * Builds a new fragment for a tab index: 0 and 1 share TechnologyEntrust and differ only by
     * the type argument, 3 gets TradeQueryMenu, and any other index yields null.
     */
    private BaseFragment createFragment(int position) {
        DelegateBaseFragment result;
        switch (position) {
            case 0:
                result = new TechnologyEntrust();
                Bundle b = new Bundle();
                b.putBoolean("category", true);
                b.putInt("type", 0);
                result.setArguments(b);
                break;
            case 1:
                result = new TechnologyEntrust();
                Bundle b1 = new Bundle();
                b1.putBoolean("category", true);
                b1.putInt("type", 1);
                result.setArguments(b1);
                break;
            case COMMON_CANCEL_SCREEN /*2*/:
                // The cancel tab depends on the list display mode: any non-zero mode uses
                // TradeCancel, while mode 0 uses TradeQueryFragment with category 2 and
                // special_flag 3.
                if (DzhConstCustom.getListShowMode() != 0) {
                    result = new TradeCancel();
                    break;
                } else {
                    result = new TradeQueryFragment();
                    Bundle b2 = new Bundle();
                    b2.putInt("category", 2);
                    b2.putInt("special_flag", 3);
                    result.setArguments(b2);
                    break;
                }
            case COMMON_QUERY_SCREEN /*3*/:
                result = new TradeQueryMenu();
                Bundle b3 = new Bundle();
                b3.putInt("type", COMMON_QUERY_SCREEN);
                result.setArguments(b3);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Looks for a fragment added under a tag equal to the index, e.g. "2" for cancel; because
     * showPage hides rather than removes fragments, a tab visited before is found again instead of
     * rebuilt.
     */
    private BaseFragment getMainPage(FragmentManager fm, int position) {
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag("" + position);
        if (fragment != null) {
            return fragment;
        }
        return createFragment(position);
    }

    private void initData() {
        this.mTitleView.create(this, this);
        // The manager must be set before showPage, which otherwise only restyles the tabs and
        // shows no fragment.
        this.mFragManager = getSupportFragmentManager();
        showPage(this.type, false);
    }

    private void registerListener() {
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        int i = 0;
        while (true) {
            TextView[] textViewArr = this.myButton;
            if (i < textViewArr.length) {
                textViewArr[i].setOnClickListener(myOnClickListener);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Switches tabs from outside; unlike a tab click it does not skip the current tab, clear entry
     * data or update the header icon.
     */
    public void gotoPage(int page) {
       this.showPage(page, false);
    }

    /*显示Fragment*/
    private void showPage(int entity, boolean isAnim) {
        getWindow().setSoftInputMode(3);
        this.type = entity;
        initTitle();
        // Kept before mCurrentFragment is replaced so it can be hidden in the same transaction.
        BaseFragment oldFragment = this.mCurrentFragment;
        if (this.mFragManager == null) {
        } else {
            this.mCurrentFragment = getMainPage(this.mFragManager, entity);
            FragmentTransaction ft = this.mFragManager.beginTransaction();
            if (isAnim) {
                // Moving to a lower index slides right, e.g. from query (3) to buy (0); an equal
                // or higher index slides left.
                if (currentTab > entity) {
                    ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
                }  else {
                    ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
                }
            }
            // The old fragment is hidden, not removed, so getMainPage can find it again by tag.
            if (oldFragment != null) {
                oldFragment.beforeHidden();
                ft.hide(oldFragment);
            }
            // A fragment found by the tag lookup is already added and only needs showing; a new
            // one is added with its index as tag.
            if (!this.mCurrentFragment.isAdded()) {
                ft.add(R.id.trade_content, this.mCurrentFragment, "" + entity);
            } else {
                ft.show(this.mCurrentFragment);
            }
            currentTab = entity;
            if (this.mCurrentFragment != null) {
                this.mCurrentFragment.show();
            }
            // Allowing state loss lets a switch run after the activity state is saved without an
            // exception, though such a transaction may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        this.mTitleView.changeLookFace();
    }

    /**
     * Resets each tab to black at size 15, then marks the one matching type in bule_color at size
     * 18.
     */
    public void initTitle() {
        this.namePublic = this.name;
        int i = 0;
        while (true) {
            TextView[] textViewArr = this.myButton;
            if (i >= textViewArr.length) {
                break;
            }
            textViewArr[i].setText(this.namePublic[i]);
            // The mask constant is used here as a colour value, opaque black.
            this.myButton[i].setTextColor(ViewCompat.MEASURED_STATE_MASK);
            this.myButton[i].setTextSize(15.0f);
            if (this.type == i) {
                this.myButton[i].setTextColor(getResources().getColor(R.color.bule_color));
                this.myButton[i].setTextSize(18.0f);
            }
            i++;
        }
        this.mTitleView.setTitle(getString(R.string.TradeMenu_ChuangBoard));
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header passes the clicked child's index as an Integer tag; index 0 closes the
        // screen.
        int index = ((Integer) v.getTag()).intValue();
        if (index == 0) {
            finish();
            return true;
        }else if (index == COMMON_CANCEL_SCREEN) {
            // The style toggle acts only while the cancel tab is shown: 1 minus the stored value
            // flips 0 to 1 and 1 to 0, then the icon and any TradeQueryFragment on screen follow
            // the new style.
            if (this.type == COMMON_CANCEL_SCREEN) {
                SettingManager.getInstance().setQueryStyle(1 - SettingManager.getInstance().getQueryStyle().getValue());
                this.queryStyle = SettingManager.getInstance().getQueryStyle();
                if (this.queryStyle == QueryStyle.ORIGINAL) {
                    this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
                } else if (this.queryStyle == QueryStyle.NEW) {
                    this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
                }
                if (this.mCurrentFragment instanceof TradeQueryFragment) {
                    ((TradeQueryFragment) this.mCurrentFragment).showTableOrListView(this.queryStyle);
                }
            }
        } else if (index == COMMON_QUERY_SCREEN) {
            // Refresh goes to whichever fragment the current tab holds; the buy and sell tabs hold
            // TechnologyEntrust as createFragment builds them, and the query tab has no refresh
            // branch.
            int i = this.type;
            if (i == 0 || i == 1) {
                ((TechnologyEntrust) this.mCurrentFragment).doRefresh();
            } else if (this.type == COMMON_CANCEL_SCREEN) {
                if (this.mCurrentFragment instanceof TradeCancel) {
                    ((TradeCancel) this.mCurrentFragment).doRefresh();
                } else if (this.mCurrentFragment instanceof TradeQueryFragment) {
                    ((TradeQueryFragment) this.mCurrentFragment).refreshTable();
                }
            }
        }
        // Every click counts as handled, including indexes with no branch.
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        // Describes the header: this activity receives child clicks, the right icon is refresh and
        // the more icon follows queryStyle.
        obj.style = 10280;
        obj.mListener = this;
        obj.mTitle = "撤单";
        obj.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        if (this.queryStyle == QueryStyle.ORIGINAL) {
            obj.mMoreDrawable = getResources().getDrawable(R.drawable.card);
        } else if (this.queryStyle == QueryStyle.NEW) {
            obj.mMoreDrawable = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public void getTitle(DzhHeader view) {
        // Replaces the header found in findViews with the instance the header hands back.
        this.mTitleView = view;
    }
}
