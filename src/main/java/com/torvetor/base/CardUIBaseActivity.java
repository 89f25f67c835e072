/*
 * Builds a card-style screen with a top bar, a rounded content frame and a container for views
 * pinned to the bottom. init() inflates the layout, binds the views, gets the fragment manager and
 * lets subclasses fill content before the optional home fragment is added to the frame. When
 * supportElder() is true and the elder typeface is on, the frame gets a 20dp radius, an 8dp top
 * margin and no side margins, and the top bar switches to elder mode. showPage swaps child
 * fragments in the frame by index, and addBottomView can pad the frame by the height of the pinned
 * view.
 */
package com.torvetor.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base screen with a top bar, a rounded content frame (flContent) and child fragments switched by
 * index. Subclasses supply initContent() (or initTopBar()) and may supply createHomeFragment() and
 * getMainPage().
 */
public abstract class CardUIBaseActivity<P extends IPresenter> extends BaseActivity<P> {
    private FrameLayout mContent;
    public CommonTopBar topBar;
    private TopRadiusView mFlContent;
    private FragmentManager mFragManager;
    public BaseFragment homeFragment;
    public BaseFragment currentFragment;

    /**
     * Default has no pages. showPage calls isAdded() on this result, so any subclass that calls
     * showPage must return a non-null fragment for every index it passes.
     */
    public BaseFragment getMainPage(FragmentManager fragManager, int index) {
        return null;
    }

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void changeStatusBar(LookFace lookFace) {
        // The status bar is made transparent with light text whatever lookFace is passed.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.torvetor_base_activity_card_ui);
        mContent = findViewById(R.id.main_content);
        topBar = findViewById(R.id.topBar);
        mFlContent = findViewById(R.id.flContent);
        // The home fragment is created here but added only after initContent, so subclasses can
        // prepare views first.
        homeFragment = createHomeFragment();
        // Assigned before initContent runs, so overrides of initContent may already call showPage.
        mFragManager = getSupportFragmentManager();
        initContent();
        // Elder sizing is applied after initContent, so it overrides any layout params that
        // subclasses set on the frame there.
        if (supportElder() && TypeFaceManager.INSTANCE.isElderTypeFace()) {
            mFlContent.setRadius(SizeUtils.dp2px(20));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlContent.getLayoutParams();
            params.setMargins(0, SizeUtils.dp2px(8), 0, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            mFlContent.setLayoutParams(params);
            topBar.setElderMode();
        }
        if (homeFragment != null) {
            FragmentUtils.add(mFragManager, homeFragment, R.id.flContent);
        }
    }

    /**
     * Fills the screen after the views are bound. Screens that only set up their top bar override
     * initTopBar instead, which this calls.
     */
    public void initContent() {
        initTopBar();
    }

    public void initTopBar() {
    }

    public BaseFragment createHomeFragment() {
        return null;
    }

    /**
     * Adds the view at the bottom of mContent, full width and wrapped height. When view_padding is
     * true, the frame is padded by the view's height. The height is read only after the first
     * layout pass, because it is 0 before measuring.
     */
    public void addBottomView(final View view, boolean view_padding) {
        FrameLayout.LayoutParams config = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        config.gravity = Gravity.BOTTOM;
        mContent.addView(view, config);
        if (view_padding) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first, so the padding is set once and is not reapplied on
                    // every later layout.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    getFlContent(CardUIBaseActivity.this).setPadding(view.getHeight());
                }
            });
        }
    }

    /**
     * Hides the current fragment and then adds or shows the page for the index. A page that is
     * already added is found again by the tag it was given, so it is reused and not recreated.
     */
    public void showPage(int index) {
        BaseFragment current = currentFragment;
        // Before init() runs there is no fragment manager, so the call does nothing.
        if (mFragManager == null) return;
        BaseFragment next = getMainPage(mFragManager, index);
        currentFragment = next;
        FragmentTransaction transaction = mFragManager.beginTransaction();
        if (current != null) {
            current.beforeHidden();
            transaction.hide(current);
        }
        if (!next.isAdded()) {
            //tag取页面序号,保证tag的唯一性
            transaction.add(R.id.flContent, next, "" + index);
        } else {
            transaction.show(next);
            // Only a page that is shown again gets show(). A newly added page gets no show() call
            // here.
            currentFragment.show();
        }
        // Allows the commit after the activity state is saved, where commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Static accessor used by the layout listener in addBottomView to reach the private frame.
     */
    public static TopRadiusView getFlContent(CardUIBaseActivity activity) {
        return activity.mFlContent;
    }

}
