/*
 * Hosts the reverse-repo screens, the home page, the cancel page and the query page, in one
 * container. showPage hides the current fragment and shows or adds the target, tagging each
 * fragment with its index so later visits reuse it. The home fragment asks for a page through
 * click(). The back key and header button 0 return to home, or close the activity when home is
 * already showing. On the cancel page, header button 3 switches the saved query style between its
 * two values and tells the cancel fragment to redraw.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryMenu;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class NationalDebtMain extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener, NationalDebt.NationalDebtClickListener {
    public static final int NATIONAL_DEBT = 0;//逆回购
    public static final int CANCEL_SCREEN = 1;//撤单
    public static final int QUERY_SCREEN = 2;//查询
    /**
     * Index of the page now showing. It decides the title, the back behaviour and whether the
     * header toggle applies.
     */
    private int type = NATIONAL_DEBT;
    /**
     * Last shown index. showPage compares it with the target to choose the slide direction.
     */
    private int currentTab = 0;

    private BaseFragment mCurrentFragment;
    private FragmentManager mFragManager;
    private QueryStyle queryStyle;
    private Bundle bd;
    public DzhHeader mTitleView;

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the funds amount on resume, but only while the home page is showing.
        if (mCurrentFragment instanceof NationalDebt) {
            ((NationalDebt) mCurrentFragment).sendCaptial();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_nationaldebt_main);
        bd = getIntent().getExtras();
        findViews();
        initData();
    }

    private void findViews() {
        mTitleView = findViewById(R.id.trade_header);
    }

    private void initData() {
        queryStyle = SettingManager.getInstance().getQueryStyle();
        mTitleView.create(this, this);
        mFragManager = getSupportFragmentManager();
        // Opens the home page without animation.
        showPage(type, false);
    }


    private BaseFragment getMainPage(FragmentManager mainFragmentManager, int index) {
        // The tag is the index as a string, for example "1" for the cancel page. A fragment
        // already held by the manager is reused instead of created again.
        BaseFragment page = (BaseFragment) mainFragmentManager.findFragmentByTag("" + index);
        if (page == null) {
            page = createFragment(index);
        }
        return page;
    }

    /**
     * Returns null for any index other than the three screen constants.
     */
    private BaseFragment createFragment(int index) {
        DelegateBaseFragment fragment = null;
        Bundle bundle;
        switch (index) {
            case NATIONAL_DEBT:
                fragment = new NationalDebt();
                break;
            case QUERY_SCREEN:
                fragment = new TradeQueryMenu();
                bundle = new Bundle();
                bundle.putInt("type", 1);
                fragment.setArguments(bundle);
                break;
            case CANCEL_SCREEN:
                fragment = new TradeQueryFragment();
                bundle = new Bundle();
                // Under these two flags the cancel list uses category 1; otherwise it uses 11132.
                if (DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8639) {
                    bundle.putInt("category", 1);
                } else {
                    bundle.putInt("category", 11132);
                }
                fragment.setArguments(bundle);
                break;
            default:
                break;
        }
        return fragment;
    }


    private void showPage(int index, boolean stack) {
        // type and the title are updated before the manager check, so they change even when no
        // switch happens.
        type = index;
        initTitle();
        BaseFragment from = mCurrentFragment;
        BaseFragment to;

        FragmentManager manager = mFragManager;
        if (manager == null) {
            return;
        }

        to = getMainPage(manager, index);
        mCurrentFragment = to;
        FragmentTransaction transaction = manager.beginTransaction();
        // stack only turns on the slide animation, and every call in this class passes false.
        if (stack) { // Add animation
            // Going to a lower index slides right, for example from query (2) back to home (0).
            // Otherwise it slides left.
            if (currentTab > index) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        if (from != null) {
            // The outgoing page is told before it is hidden.
            from.beforeHidden();
            transaction.hide(from);
        }
        // On the first visit the page is added under its index tag. After that it is only shown.
        if (!to.isAdded()) {
            transaction.add(R.id.trade_content, to, "" + index);
        } else {
            transaction.show(to);
        }
        currentTab = index;

        if (mCurrentFragment != null) {
            // show() runs before the transaction commits.
            mCurrentFragment.show();
        }
        // On the first visit this request and the one in onCreateView both run, so two funds
        // queries go out.
        if (mCurrentFragment instanceof NationalDebt) {
            ((NationalDebt) mCurrentFragment).sendCaptial();
        }
        // Lets the switch commit even after the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    public void initTitle() {

        switch (type) {
            case NATIONAL_DEBT:
                mTitleView.setTitle(getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase));
                mTitleView.setRightImage(null);
                break;
            case CANCEL_SCREEN:
                mTitleView.setTitle("撤单");
                // Re-reads the saved style each time so the icon matches the current setting: card
                // for ORIGINAL, list for NEW.
                queryStyle = SettingManager.getInstance().getQueryStyle();
                if (queryStyle == QueryStyle.ORIGINAL)
                    mTitleView.setRightImage(getResources().getDrawable(R.drawable.card));
                else if (queryStyle == QueryStyle.NEW) {
                    mTitleView.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                break;
            case QUERY_SCREEN:
                mTitleView.setTitle("查询");
                mTitleView.setRightImage(null);
                break;

            default:
                break;
        }

    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mTitleView.changeLookFace();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // From a sub-page, back returns to home instead of closing. The method returns false in
        // every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == NATIONAL_DEBT) {
                finish();
            } else {
                showPage(NATIONAL_DEBT, false);
            }
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader mTitleView) {
        this.mTitleView = mTitleView;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        if (DzhConstCustom.isSupportListSwitch()) {
            objects.style = 8232;
        } else {
            objects.style = 40;
        }
        objects.mListener = this;
        // The header starts with the home title. The right icon follows the style read in
        // initData.
        objects.mTitle = getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase);
        if (queryStyle == QueryStyle.ORIGINAL)
            objects.mRightDrawable = getResources().getDrawable(R.drawable.card);
        else if (queryStyle == QueryStyle.NEW) {
            objects.mRightDrawable = getResources().getDrawable(R.drawable.list);
        }
    }


    /**
     * DzhHeader处理点击事件
     */
    @Override
    public boolean OnChildClick(View view) {
        // Every header child must carry an Integer tag. A null tag throws when it is unboxed for
        // the comparison.
        Integer tag = (Integer) view.getTag();
        if (tag == 0) {
            if (type == NATIONAL_DEBT) {
                finish();
            } else {
                showPage(NATIONAL_DEBT, false);
            }
        } else if (tag == 3) {
            if (type == CANCEL_SCREEN) {
                // Flips the stored value between 0 and 1. A current value of 1 gives 0, which maps
                // to ORIGINAL. A value outside 0 and 1 leaves queryStyle unchanged but still saves
                // it.
                int value = 1 - SettingManager.getInstance().getQueryStyle()
                        .getValue();
                if (value == 0) {
                    queryStyle = QueryStyle.ORIGINAL;
                } else if (value == 1) {
                    queryStyle = QueryStyle.NEW;
                }
                SettingManager.getInstance().setQueryStyle(queryStyle);
                if (queryStyle == QueryStyle.ORIGINAL) {
                    mTitleView.setRightImage(getResources().getDrawable(R.drawable.card));

                } else if (queryStyle == QueryStyle.NEW) {
                    mTitleView.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                ((TradeQueryFragment) mCurrentFragment).showTableOrListView(queryStyle);

            }
        }
        return true;
    }

    /**
     * Lets other code switch pages by screen constant, without animation.
     */
    public void gotoPage(int index) {
        showPage(index, false);
    }


    @Override
    public void click(int index) {
        showPage(index, false);
    }
}
