/*
 * Hosts the convertible-bond trading screens as child fragments behind a row of up to three text
 * tabs. initData picks the menu label array by TradeHelper.entrust_mode, maps its first label to a
 * screen type through setType, and calls showPage. Tab clicks follow the same path, mapping the
 * clicked tab's text to a type. showPage swaps the visible child in R.id.trade_content and tags
 * each child with its type number, so getMainPage can reuse it later; initTitle then recolors the
 * tabs to match. The fields type and currentTab hold the requested and the last shown screen, and
 * mFragManager must be set by initData before any page can be shown.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockZqcxNew;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.DzhConstCustom;

public class ConBondFragmentMain extends DelegateBaseFragment {
    /**
     * Screen type codes. They serve as switch keys and, as strings, as fragment tags, so changing
     * a value orphans fragments already tagged with the old one. Codes 0, 1 and 2 also index
     * myButton, and the values 0 and 1 are reused as a loop start, a loop step and a length check.
     */
    public static final int COMMON_OTHER_SCREEN = 7;
    public static final int COMMON_PHCX_SCREEN = 2;
    public static final int COMMON_PLSG_SCREEN = 5;
    public static final int COMMON_PSQYCX_SCREEN = 8;
    public static final int COMMON_RGXX_SCREEN = 4;
    public static final int COMMON_XGSG_SCREEN = 0;
    public static final int COMMON_YJSG_SCREEN = 3;
    public static final int COMMON_YXJ_SCREEN = 6;
    public static final int COMMON_ZQCX_SCREEN = 1;
    private Bundle bundle;
    /**
     * Type of the page last committed by showPage. It is copied back into type when the requested
     * page has no fragment, and it is compared with the new position to choose the slide
     * direction.
     */
    private int currentTab;
    private FragmentManager mFragManager;
    private FrameLayout mFrameContent;
    private TextView[] myButton;
    /**
     * Set at the end of onCreateView and cleared by the next onResume, so that first resume does
     * not call show() a second time on the child showPage has just displayed.
     */
    private boolean firstInit = false;
    private String[] namePublic;
    /**
     * Screen type currently requested. showPage sets it before the fragment lookup, and setType
     * changes it from a menu label.
     */
    private int type = 0;
    private View vTab;
    private BaseFragment mCurrentFragment;

    public ConBondFragmentMain() {
    }

    /**
     * Maps a screen type to its menu label. A code with no case here, such as COMMON_PLSG_SCREEN
     * (5), keeps the KZZSG label assigned before the switch.
     */
    private String getNameByType(int type) {
        String name = getResources().getString(R.string.ConvertibleBondMenu_KZZSG);
        switch (type) {
            case COMMON_XGSG_SCREEN /*0*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_KZZSG);
                break;
            case COMMON_ZQCX_SCREEN /*1*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_ZQCX);
                break;
            case COMMON_PHCX_SCREEN /*2*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_PHCX);
                break;
            case COMMON_YJSG_SCREEN /*3*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_onekey);
                break;
            case COMMON_RGXX_SCREEN /*4*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_RGXX);
                break;
            case COMMON_YXJ_SCREEN /*6*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_YXJ);
                break;
            case COMMON_OTHER_SCREEN /*7*/:
                name = getResources().getString(R.string.NewStockMenu_Other);
                break;
            case COMMON_PSQYCX_SCREEN /*8*/:
                name = getResources().getString(R.string.ConvertibleBondMenu_PSQYCX);
                break;
        }
        return name;
    }

    /**
     * Linear search that returns the first index of name in namePublic, or -1 when it is absent.
     * For example, if namePublic holds [A, B, C], B gives 1 and D gives -1.
     */
    private int getPositionByName(String name) {
        int position = -1;
        int i = 0;
        while (i < namePublic.length) {
            if (name.equals(namePublic[i])) {
                return i;
            } else {
                i++;
            }
        }
        return position;
    }

    /**
     * Reloads the tab labels for the current entrust mode, sets each of the three buttons' text in
     * order, hides any button past the end of the array, and highlights the one whose label
     * matches type. If type's label is not in the array, selectPosition is -1 and no button is
     * changed at all. For example, type 1 with its label at index 1 leaves buttons 0 and 2 black
     * and colors button 1.
     */
    public void initTitle() {
        if (TradeHelper.entrust_mode == 0) {
            namePublic = getResources().getStringArray(R.array.ConvertibleBondMenu);
        } else if (TradeHelper.entrust_mode == 1) {
            namePublic = getResources().getStringArray(R.array.MarginConvertibleBondMenu);
        }
        int selectPosition = getPositionByName(getNameByType(type));
        if (selectPosition != -1) {
            int i = 0;
            while (i < myButton.length) {
                if (i < namePublic.length) {
                    myButton[i].setText(namePublic[i]);
                    myButton[i].setTextColor(Color.BLACK);
                    if (selectPosition == i) {
                        // Highlight color for the selected tab. It is applied after the black
                        // reset, so only one tab stands out.
                        myButton[i].setTextColor(-13274383);
                    }
                } else {
                    myButton[i].setVisibility(View.GONE);
                }
                i++;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_newstock_layout, container, false);
        findViews(view);
        registerListener();
        initData();
        this.firstInit = true;
        return view;
    }

    private void findViews(View view) {
        this.vTab = view.findViewById(R.id.ll_festmenu);
        // Exactly three tab slots. A shorter menu array has its extra buttons hidden in initTitle,
        // and labels past the third are never shown.
        this.myButton = new TextView[3];
        this.myButton[COMMON_XGSG_SCREEN] = (TextView) view.findViewById(R.id.tv_xgsg);
        this.myButton[COMMON_ZQCX_SCREEN] = (TextView) view.findViewById(R.id.tv_zqcx);
        this.myButton[COMMON_PHCX_SCREEN] = (TextView) view.findViewById(R.id.tv_zqfq);
    }

    private void registerListener() {
        MyOnClickListener listener = new MyOnClickListener();
        int i = COMMON_XGSG_SCREEN;
        // Starting at 0 with a step of 1, the loop visits buttons 0, 1 and 2 and gives them one
        // shared listener, which tells them apart by view id.
        while (i < this.myButton.length) {//长度是3
            this.myButton[i].setOnClickListener(listener);
            i += COMMON_ZQCX_SCREEN;
        }
    }

    private void initData() {
        // The activity's fragment manager is used, so the tags "0" to "8" are looked up among all
        // fragments that manager holds.
        this.mFragManager = getActivity().getSupportFragmentManager();
        if (TradeHelper.entrust_mode == 0) {
            this.namePublic = getResources().getStringArray(R.array.ConvertibleBondMenu);
        } else if (TradeHelper.entrust_mode == 1) {
            this.namePublic = getResources().getStringArray(R.array.MarginConvertibleBondMenu);
        }
        // A menu with one entry needs no tab bar, so the row is hidden.
        if (this.namePublic.length == COMMON_ZQCX_SCREEN) {
            this.vTab.setVisibility(View.GONE);
        }
        // The first menu label picks the starting screen. If that label matches no known name,
        // setType leaves type at its initial 0.
        setType(this.namePublic[COMMON_XGSG_SCREEN]);
        showPage(this.type, false);
    }

    /**
     * Public entry point that switches by screen type code, with no animation.
     */
    public void gotoPage(int position) {
        showPage(position, false);
    }

    public BaseFragment getmCurrentFragment() {
        return this.mCurrentFragment;
    }

    /**
     * Switches the visible child to the fragment for position, which is a screen type code, not a
     * tab index. type is updated and the tabs are redrawn before the lookup, so the highlight
     * follows the request. When a code has no fragment (4, 5 and 6 all yield null), type goes back
     * to currentTab, the tabs are redrawn again, and the old page stays on screen.
     */
    private void showPage(int position, boolean isLeft) {
        type = position;
        this.initTitle();
        BaseFragment fromFragment = this.mCurrentFragment;
        // Before initData runs there is no manager. The title has already been redrawn, but
        // nothing is committed.
        if(mFragManager == null){
            return;
        }
        BaseFragment toFragment = this.getMainPage(this.mFragManager, position);
        if (toFragment == null) {
            type = currentTab;
            this.initTitle();
            return;
        }
        mCurrentFragment = toFragment;
        FragmentTransaction transaction = this.mFragManager.beginTransaction();
        // Animations apply only when isLeft is true. Moving to a lower code than currentTab slides
        // right; any other move slides left.
        if (isLeft) {
            if (currentTab > position) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        // A previous page gets beforeHidden and is then hidden. On the first show after
        // recreation, the manager may still hold fragments tagged "0" to "8", so every one except
        // the target is hidden to keep pages from overlapping.
        if (fromFragment != null) {
            fromFragment.beforeHidden();
            transaction.hide(fromFragment);
        } else {
            for (int i = 0; i <= COMMON_PSQYCX_SCREEN; i++) {
                BaseFragment restored = (BaseFragment) this.mFragManager.findFragmentByTag(i + "");
                if (restored != null && restored != toFragment) {
                    transaction.hide(restored);
                }
            }
        }
        // A new fragment is added with its type code as its tag, which is what getMainPage and the
        // restore loop look up later.
        if (!toFragment.isAdded()) {
            transaction.add(R.id.trade_content, toFragment, position + "");
        } else {
            transaction.show(toFragment);
        }
        currentTab = position;
        // The child's show() runs before the transaction is committed.
        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }
        // Only a ConBondEntrustOneKey page sets the R.drawable.zhanghu image in the title bar;
        // every other page clears it.
        if (mCurrentFragment instanceof ConBondEntrustOneKey) {
            ((TradeBaseFragmentActivity)getActivity()).getTitleView().setMoreImage(getResources().getDrawable(R.drawable.zhanghu));
        } else {
            ((TradeBaseFragmentActivity)getActivity()).getTitleView().setMoreImage(null);
        }
        // Allowing state loss means a switch made after onSaveInstanceState does not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the fragment tagged with index if the manager holds one, otherwise builds a new one.
     * A null result means that code has no page.
     */
    private BaseFragment getMainPage(FragmentManager fragmentManager, int index) {
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(index + "");
        if (fragment == null) {
            return createFragment(index);
        }
        return fragment;
    }

    /**
     * Builds the page for a screen type. Codes 0 and 3 share one factory. Query pages are
     * NewStockQueryFragment with type 8192 and a category chosen by entrust mode. Code 7 gives the
     * ConBondOtherMenu list, and codes 4, 6 and any unlisted code return null.
     */
    private BaseFragment createFragment(int index) {
        BaseFragment fragment = null;
        Bundle bundle;
        switch (index) {
            case COMMON_XGSG_SCREEN /*0*/:
            case COMMON_YJSG_SCREEN /*3*/:
                fragment =  NewShareHelper.conBondNewInstance();
                break;
            case COMMON_ZQCX_SCREEN /*1*/:
                // Code 1 uses the category-driven query fragment only when
                // DzhConstCustom.getFlag() equals 8635; any other flag gets NewStockZqcxNew.
                if (DzhConstCustom.getFlag() != 8635) {
                    fragment = new NewStockZqcxNew();
                    break;
                } else if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 8192);
                    bundle.putInt("category", 12024);
                    fragment.setArguments(bundle);
                    break;
                } else {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 8192);
                    bundle.putInt("category", 12522);
                    fragment.setArguments(bundle);
                    break;
                }
            case COMMON_PHCX_SCREEN /*2*/:
                if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 8192);
                    bundle.putInt("category", 11148);
                    fragment.setArguments(bundle);
                    break;
                } else {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 8192);
                    bundle.putInt("category", 12510);
                    fragment.setArguments(bundle);
                    break;
                }
            case COMMON_RGXX_SCREEN /*4*/:
                break;
            case COMMON_YXJ_SCREEN /*6*/:
                break;
            case COMMON_OTHER_SCREEN /*7*/:
                fragment = new ConBondOtherMenu();
                break;
            case COMMON_PSQYCX_SCREEN /*8*/:
                if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 8192);
                    bundle.putInt("category", 12556);
                    fragment.setArguments(bundle);
                    break;
                } else {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("type", 8192);
                    bundle.putInt("category", 12558);
                    fragment.setArguments(bundle);
                    break;
                }
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a later resume, refreshes the current child only if this fragment is visible and
        // trade login holds. The resume right after onCreateView is skipped because showPage has
        // already called show().
        if (!this.isHidden() && !this.firstInit && this.mCurrentFragment != null && TradeHelper.hasLogined()) {
            this.mCurrentFragment.show();
        }
        // Cleared on every resume, so only the very first one is skipped.
        this.firstInit = false;
    }

    @Override
    public void show() {
        super.show();
        if (this.mCurrentFragment != null && TradeHelper.hasLogined()) {
            this.mCurrentFragment.show();
        }
    }

    /**
     * Maps a menu label to its screen type code by comparing it with each label resource. A label
     * that matches nothing leaves type unchanged.
     */
    private void setType(String string) {
        if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
            if (this.type == 0) {
                return;
            }
            this.type = COMMON_XGSG_SCREEN;
        } else if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_ZQCX))) {
            if (this.type == COMMON_ZQCX_SCREEN) {
                return;
            }
            this.type = COMMON_ZQCX_SCREEN;
        } else if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_PHCX))) {
            if (this.type == COMMON_PHCX_SCREEN) {
                return;
            }
            this.type = COMMON_PHCX_SCREEN;
        } else if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_onekey))) {
            if (this.type == COMMON_YJSG_SCREEN) {
                return;
            }
            this.type = COMMON_YJSG_SCREEN;
        } else if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_RGXX))) {
            if (this.type == COMMON_RGXX_SCREEN) {
                return;
            }
            this.type = COMMON_RGXX_SCREEN;
        } else if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_YXJ))) {
            if (this.type == COMMON_YXJ_SCREEN) {
                return;
            }
            this.type = COMMON_YXJ_SCREEN;
        } else if (string.equals(getResources().getString(R.string.NewStockMenu_Other))) {
            if (this.type == COMMON_OTHER_SCREEN) {
                return;
            }
            this.type = 7;
        } else if (string.equals(getResources().getString(R.string.ConvertibleBondMenu_PSQYCX))) {
            if (this.type == COMMON_PSQYCX_SCREEN) {
                return;
            }
            this.type = COMMON_PSQYCX_SCREEN;
        }
    }

    /**
     * Shared by the three tabs. It reads the clicked tab's current text, so a tab opens whatever
     * screen its label names, then showPage runs with the resulting type. If the label matches
     * nothing, type stays as it was.
     */
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_xgsg) {
                setType(myButton[COMMON_XGSG_SCREEN].getText().toString());
            } else if (id == R.id.tv_zqcx) {
                setType(myButton[COMMON_ZQCX_SCREEN].getText().toString());
            } else if (id == R.id.tv_zqfq) {
                setType(myButton[COMMON_PHCX_SCREEN].getText().toString());
            }
            showPage(type, false);
        }
    }
}
