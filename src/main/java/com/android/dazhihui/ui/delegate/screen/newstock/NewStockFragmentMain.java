/*
 * Hosts the new-share trading section: a strip of up to three text tabs above a content area that
 * shows one child screen at a time. A tab click or a pending jump turns a menu label or number
 * into a screen type, and showPage builds or reuses the child fragment for that type, hides the
 * previous one and relabels the tabs. Child fragments are kept in the activity's fragment manager,
 * tagged with their type number, so returning to a tab shows the existing instance.
 * TradeHelper.entrust_mode picks the menu and the query categories, and a static jump target set
 * from outside is used up on the next show or resume.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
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
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchController;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchOnClickListener;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrustOneKey;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockPhcx;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockZqcx;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.util.DzhConstCustom;

public class NewStockFragmentMain extends DelegateBaseFragment implements ListSwitchOnClickListener {
    /**
     * These values key the switches in createFragment and getNameByType and become the fragment
     * tags; createFragment has no case for 4 or 6, so those types return no fragment.
     */
    public static final int COMMON_KZZSG_SCREEN = 9;
    public static final int COMMON_OTHER_SCREEN = 7;
    public static final int COMMON_PHCX_SCREEN = 2;
    public static final int COMMON_PLSG_SCREEN = 5;
    public static final int COMMON_PSQYCX_SCREEN = 8;
    public static final int COMMON_RGXX_SCREEN = 4;
    public static final int COMMON_XGSG_SCREEN = 0;
    public static final int COMMON_YXJ_SCREEN = 6;
    public static final int COMMON_ZQCX_SCREEN = 1;
    public static final int COMMON_ZQFQ_SCREEN = 3;
    /**
     * -1 means no jump is pending. Being static, it is shared by every instance; show and onResume
     * switch to it and reset it to -1 when it differs from the current type.
     */
    private static int gotoType = -1;
    private Bundle bd;
    /**
     * Type of the last page actually shown. showPage restores type from it when no fragment can be
     * built, and compares against it to pick the slide direction.
     */
    private int currentTab;
    /**
     * initTitle sets this to true once the menu holds the convertible-bond label and never sets it
     * back to false. It is passed to query screens as the "filter" argument.
     */
    private boolean isContainKZZ;
    private ListSwitchController listSwitchController;
    private BaseFragment mCurrentFragment;
    private FragmentManager mFragManager;
    private FrameLayout mFrameContent;
    /**
     * The three tab views. initTitle labels them by position from namePublic, not by their ids.
     */
    private TextView[] myButton;
    private String[] namePublic;
    private int type = 0;
    /**
     * True from onCreateView until the first onResume, so that resume does not refresh the page
     * initData has just shown.
     */
    private boolean firstInit = false;

    /**
     * The target comes from the button's text, not its id, because initTitle writes namePublic[i]
     * into button i. For example, if the second menu entry equals NewStockMenu_PHCX, tapping
     * tv_zqcx selects type 2.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_xgsg) {
                NewStockFragmentMain.this.setType(NewStockFragmentMain.this.myButton[0].getText().toString());
                // The first tab passes false to showHide and the other two pass true. The
                // controller is null when the host context does not implement
                // ListSwitchController.
                if (NewStockFragmentMain.this.listSwitchController != null) {
                    NewStockFragmentMain.this.listSwitchController.showHide(false);
                }
            } else if (id == R.id.tv_zqcx) {
                NewStockFragmentMain.this.setType(NewStockFragmentMain.this.myButton[1].getText().toString());
                if (NewStockFragmentMain.this.listSwitchController != null) {
                    NewStockFragmentMain.this.listSwitchController.showHide(true);
                }
            } else if (id == R.id.tv_zqfq) {
                NewStockFragmentMain.this.setType(NewStockFragmentMain.this.myButton[2].getText().toString());
                if (NewStockFragmentMain.this.listSwitchController != null) {
                    NewStockFragmentMain.this.listSwitchController.showHide(true);
                }
            }
            // This runs even when setType left type unchanged, so tapping the selected tab hides
            // the current child, shows it again and calls its show().
            NewStockFragmentMain.this.showPage(NewStockFragmentMain.this.type, false);
        }
    }

    /**
     * Builds a new child for a screen type. The class and the "category" argument depend on the
     * SUPPORT_NEW_NEWSTOCK resource, DzhConstCustom.getFlag() and entrust_mode. A type with no
     * case returns null, and showPage then stays on the current tab.
     */
    private BaseFragment createFragment(int page) {
        BaseFragment fragment = null;
        Bundle bundle;
        switch (page) {
            case 0:
                // Mode 0 gets category 12924 and any other mode gets 12938; case 3 uses the same
                // pair.
                if (TradeHelper.entrust_mode == 0) {
                    // The class is resolved through RedirectService under key 10001 instead of
                    // being constructed here.
                    fragment = (BaseFragment) RedirectService.getFragment(new RedirectServiceData(10001, NewStockEntrust.class, new Object[0]));
                    bundle = new Bundle();
                    bundle.putInt("category", 12924);
                    fragment.setArguments(bundle);
                    break;
                }
                fragment = (BaseFragment) RedirectService.getFragment(new RedirectServiceData(10001, NewStockEntrust.class, new Object[0]));
                bundle = new Bundle();
                bundle.putInt("category", 12938);
                fragment.setArguments(bundle);
                break;
            case 1:
                // The newer NewStockZqcx screen is used only when the resource flag is true and
                // the custom flag is not 8635. Otherwise NewStockQueryFragment is used with a
                // category that depends on the mode. showPage calls initTitle before this runs, so
                // isContainKZZ is already current.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK) && DzhConstCustom.getFlag() != 8635) {
                    fragment = new NewStockZqcx();
                    bundle = new Bundle();
                    bundle.putBoolean("filter", this.isContainKZZ);
                    fragment.setArguments(bundle);
                    break;
                } else if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("filter", this.isContainKZZ);
                    bundle.putInt("category", 12024);
                    fragment.setArguments(bundle);
                    break;
                } else {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("filter", this.isContainKZZ);
                    bundle.putInt("category", 12522);
                    fragment.setArguments(bundle);
                    break;
                }
            case 2:
                // Unlike case 1, this checks only the resource flag.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    fragment = new NewStockPhcx();
                    bundle = new Bundle();
                    bundle.putBoolean("filter", this.isContainKZZ);
                    fragment.setArguments(bundle);
                    break;
                } else if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("filter", this.isContainKZZ);
                    bundle.putInt("category", 11148);
                    fragment.setArguments(bundle);
                    break;
                } else {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("filter", this.isContainKZZ);
                    bundle.putInt("category", 12510);
                    fragment.setArguments(bundle);
                    break;
                }
            case 3:
                if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockGiveup();
                    bundle = new Bundle();
                    bundle.putInt("category", 12924);
                    fragment.setArguments(bundle);
                    break;
                }
                fragment = new NewStockGiveup();
                bundle = new Bundle();
                bundle.putInt("category", 12938);
                fragment.setArguments(bundle);
                break;
            // Cases 5, 7 and 9 set no arguments.
            case 5:
                fragment = new NewStockBatchEntrust();
                break;
            case 7:
                fragment = new NewStockOtherMenu();
                break;
            case 8:
                // Case 8 passes a category but no "filter" flag.
                if (TradeHelper.entrust_mode == 0) {
                    fragment = new NewStockQueryFragment();
                    bundle = new Bundle();
                    bundle.putInt("category", 12556);
                    fragment.setArguments(bundle);
                    break;
                }
                fragment = new NewStockQueryFragment();
                bundle = new Bundle();
                bundle.putInt("category", 12558);
                fragment.setArguments(bundle);
                break;
            case 9:
                fragment = NewShareHelper.conBondNewInstance();
                break;
        }
        return fragment;
    }

    private void findViews(View v) {
        this.myButton = new TextView[3];
        this.myButton[0] = (TextView) v.findViewById(R.id.tv_xgsg);
        this.myButton[1] = (TextView) v.findViewById(R.id.tv_zqcx);
        this.myButton[2] = (TextView) v.findViewById(R.id.tv_zqfq);
    }

    /**
     * The tag is the type as a decimal string, e.g. "3" for type 3, which matches the tag showPage
     * uses when adding. An existing fragment is returned with its state kept; createFragment runs
     * only when the tag is not found.
     */
    private BaseFragment getMainPage(FragmentManager fragManager, int page) {
        BaseFragment main = (BaseFragment) fragManager.findFragmentByTag(page + "");
        if (main == null) {
            return createFragment(page);
        }
        return main;
    }

    /**
     * A type outside 0 to 9 falls back to the XGSG label, so initTitle would highlight whichever
     * tab carries that label.
     */
    private String getNameByType(int type) {
        String name = getResources().getString(R.string.NewStockMenu_XGSG);
        switch (type) {
            case 0:
                name = getResources().getString(R.string.NewStockMenu_XGSG);
                break;
            case 1:
                name = getResources().getString(R.string.NewStockMenu_ZQCX);
                break;
            case 2:
                name = getResources().getString(R.string.NewStockMenu_PHCX);
                break;
            case 3:
                name = getResources().getString(R.string.NewStockMenu_ZQFQ);
                break;
            case 4:
                name = getResources().getString(R.string.NewStockMenu_RGXX);
                break;
            case 5:
                name = getResources().getString(R.string.NewStockMenu_PLSG);
                break;
            case 6:
                name = getResources().getString(R.string.NewStockMenu_YXJ);
                break;
            case 7:
                name = getResources().getString(R.string.NewStockMenu_Other);
                break;
            case 8:
                name = getResources().getString(R.string.NewStockMenu_PSQYCX);
                break;
            case 9:
                name = getResources().getString(R.string.ConvertibleBondMenu_KZZSG);
                break;
        }
        return name;
    }

    /**
     * Uses exact string equality and returns -1 when the label is not in the current menu.
     */
    private int getPositionByName(String name) {
        for (int i = 0; i < this.namePublic.length; i++) {
            if (name.equals(this.namePublic[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Must run after findViews, because showPage calls initTitle, which writes to myButton. The
     * first menu entry chooses the starting type. Since type starts at 0, a first entry equal to
     * XGSG or any unrecognised label leaves it at 0.
     */
    private void initData() {
        // The activity's manager is used, not this fragment's child manager, so the children are
        // registered at activity level.
        this.mFragManager = getActivity().getSupportFragmentManager();
        if (TradeHelper.entrust_mode == 0) {
            this.namePublic = getResources().getStringArray(R.array.TradeNewStockMenu);
        } else if (TradeHelper.entrust_mode == 1) {
            this.namePublic = getResources().getStringArray(R.array.MarginNewStockMenu);
        }
        setType(this.namePublic[0]);
        // This matches a click on the first tab, which also passes false.
        if (this.listSwitchController != null) {
            this.listSwitchController.showHide(false);
        }
        showPage(this.type, false);
    }

    private void registerListener() {
        MyOnClickListener listener = new MyOnClickListener();
        for (int i = 0; i < this.myButton.length; i++) {
            this.myButton[i].setOnClickListener(listener);
        }
    }

    public static void setGotoType(int type) {
        gotoType = type;
    }

    /**
     * Compares the label with each resource string in turn. A label that matches none leaves type
     * unchanged. The early returns only skip writing a value that is already set. Example: the
     * ZQFQ label while type is 1 sets type to 3.
     */
    private void setType(String s) {
        if (s.equals(getResources().getString(R.string.NewStockMenu_XGSG))) {
            if (this.type != 0) {
                this.type = 0;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_ZQCX))) {
            if (this.type != 1) {
                this.type = 1;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_PHCX))) {
            if (this.type != 2) {
                this.type = 2;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_ZQFQ))) {
            if (this.type != 3) {
                this.type = 3;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_RGXX))) {
            if (this.type != 4) {
                this.type = 4;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_PLSG))) {
            if (this.type != 5) {
                this.type = 5;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_YXJ))) {
            if (this.type != 6) {
                this.type = 6;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_Other))) {
            if (this.type != 7) {
                this.type = 7;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.NewStockMenu_PSQYCX))) {
            if (this.type != 8) {
                this.type = 8;
            } else {
                return;
            }
        } else if (s.equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG)) && this.type != 9) {
            this.type = 9;
        }
    }

    /**
     * Sets type and relabels the tabs before it knows a fragment exists, and undoes this on
     * failure. Example: with currentTab 0, type 4 gets no fragment from createFragment, so type
     * goes back to 0 and the tabs are redrawn. With no fragment manager, only type and the labels
     * change.
     */
    private void showPage(int type, boolean isAnimation) {
        this.type = type;
        initTitle();
        BaseFragment from = this.mCurrentFragment;
        if (this.mFragManager != null) {
            BaseFragment to = getMainPage(this.mFragManager, type);
            if (to == null) {
                this.type = this.currentTab;
                initTitle();
                return;
            }
            this.mCurrentFragment = to;
            FragmentTransaction transaction = this.mFragManager.beginTransaction();
            // Moving to a lower type than currentTab slides right, anything else slides left. For
            // example, going from 3 to 1 uses slide_right.
            if (isAnimation) {
                if (this.currentTab > type) {
                    transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
                } else {
                    transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
                }
            }
            if (from != null) {
                // beforeHidden is called on the outgoing child before its hide is queued.
                from.beforeHidden();
                transaction.hide(from);
            }
            // An added fragment is only shown again. A new one is added under its type tag so
            // getMainPage can find it later.
            if (to.isAdded()) {
                transaction.show(to);
            } else {
                transaction.add(R.id.trade_content, to, type + "");
            }
            // currentTab advances only after a fragment was obtained, so a failed switch leaves it
            // on the previous page.
            this.currentTab = type;
            if (this.mCurrentFragment != null) {
                // A page switch tells query children to reset; onResume passes false instead
                // before calling show.
                if (this.mCurrentFragment instanceof NewStockQueryFragment) {
                    ((NewStockQueryFragment) this.mCurrentFragment).setNeedReset(true);
                }
                this.mCurrentFragment.show();
            }
            // The title bar's "more" image shows the account drawable only for the
            // convertible-bond one-key screen and is cleared otherwise. This cast requires the
            // host activity to be a TradeBaseFragmentActivity.
            if (this.mCurrentFragment instanceof ConBondEntrustOneKey) {
                ((TradeBaseFragmentActivity) getActivity()).getTitleView().setMoreImage(getResources().getDrawable(R.drawable.zhanghu));
            } else {
                ((TradeBaseFragmentActivity) getActivity()).getTitleView().setMoreImage(null);
            }
            // This commit is allowed even after the activity has saved its state, in which case
            // the change can be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public BaseFragment getmCurrentFragment() {
        return this.mCurrentFragment;
    }

    /**
     * Public entry point. It switches with no animation and bypasses setType and the list-switch
     * controller.
     */
    public void gotoPage(int type) {
        showPage(type, false);
    }

    /**
     * Reloads the menu on every call, so a change of entrust_mode shows up here. If the current
     * type's label is not in the menu, the buttons keep their old text and colours. Example: with
     * a two-label menu and type 1, buttons 0 and 1 get the labels, button 1 is coloured -13274383
     * and button 0 black, and button 2 is set to GONE.
     */
    public void initTitle() {
        if (TradeHelper.entrust_mode == 0) {
            this.namePublic = getResources().getStringArray(R.array.TradeNewStockMenu);
        } else if (TradeHelper.entrust_mode == 1) {
            this.namePublic = getResources().getStringArray(R.array.MarginNewStockMenu);
        }
        for (String name : this.namePublic) {
            if (name.equals(getString(R.string.ConvertibleBondMenu_KZZSG))) {
                this.isContainKZZ = true;
            }
        }
        int index = getPositionByName(getNameByType(this.type));
        if (index != -1) {
            int i = 0;
            // Loops over the three buttons, so menu entries past the third never get a tab.
            while (i < this.myButton.length) {
                if (i < this.namePublic.length) {
                    this.myButton[i].setText(this.namePublic[i]);
                    this.myButton[i].setTextColor(Color.BLACK);
                    if (index == i) {
                        this.myButton[i].setTextColor(-13274383);
                    }
                } else {
                    // Buttons beyond the length of the menu array take no space.
                    this.myButton[i].setVisibility(View.GONE);
                }
                i++;
            }
        }
    }

    /**
     * Only a context that implements ListSwitchController is kept; otherwise the field stays null
     * and every showHide call is skipped.
     */
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof ListSwitchController) {
            this.listSwitchController = (ListSwitchController) activity;
        }
    }

    /**
     * The order matters: findViews fills myButton, which registerListener and initData use.
     * firstInit then records that a page is already showing.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.trade_newstock_layout, container, false);
        findViews(mainView);
        registerListener();
        initData();
        this.firstInit = true;
        return mainView;
    }

    /**
     * A hidden fragment skips the refresh but still clears firstInit. The refresh needs no
     * first-init pass, an existing child and a logged-in session. A pending gotoType different
     * from type switches pages and is cleared. Otherwise the child is shown again with needReset
     * set to false, so a query child does not reset.
     */
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            this.firstInit = false;
            return;
        }
        if (!(this.firstInit || this.mCurrentFragment == null || !TradeHelper.hasLogined())) {
            if (gotoType == -1 || gotoType == this.type) {
                if (this.mCurrentFragment instanceof NewStockQueryFragment) {
                    ((NewStockQueryFragment) this.mCurrentFragment).setNeedReset(false);
                }
                this.mCurrentFragment.show();
            } else {
                showPage(gotoType, false);
                gotoType = -1;
            }
        }
        this.firstInit = false;
    }

    /**
     * Same jump-or-reshow logic as onResume, but it ignores firstInit and does not touch
     * needReset. A query child therefore keeps whatever reset flag it last received.
     */
    public void show() {
        super.show();
        if (this.mCurrentFragment != null && TradeHelper.hasLogined()) {
            if (gotoType == -1 || gotoType == this.type) {
                this.mCurrentFragment.show();
            } else {
                showPage(gotoType, false);
                gotoType = -1;
            }
        }
    }

    /**
     * The call is forwarded only when the current child implements ListSwitchOnClickListener;
     * otherwise it is ignored.
     */
    public void showTableOrListView(QueryStyle query) {
        if (this.mCurrentFragment != null && (this.mCurrentFragment instanceof ListSwitchOnClickListener)) {
            ((ListSwitchOnClickListener) this.mCurrentFragment).showTableOrListView(query);
        }
    }
}
