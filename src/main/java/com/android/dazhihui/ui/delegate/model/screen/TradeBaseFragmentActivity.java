/*
 * Builds a screen of a title bar over a content frame and a hidden login keyboard, reads the
 * launch extras into fields, and shows the first page as a fragment chosen by the subclass. init
 * drives the order: layout, extras, getExtraData, findViews, initViews, then showPage unless a
 * page is already current. Many public fields are aliases that hold the same title string, header
 * or argument bundle, so code reading any of them sees the same value. showPage replaces the
 * content frame's fragment each time and records it as the current page.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 交易的单页容器：标题栏 + 一个Fragment。
 * <p>
 * 启动参数：name_Mark 标题，id_Mark 功能号（mCategory），mark_type 页面类型（传给 {@link #createFragment(int)}），
 * outcode 转出代码。子类在 createFragment 中按页面类型建Fragment，参数可放入预先建好的 mArguments。
 * 各子类沿用的别名字段（标题、标题栏、参数包）在 init 中一并赋值。
 * </p>
 */
public abstract class TradeBaseFragmentActivity extends DelegateBaseActivity
        implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /** 标题栏（mHeader 与各别名指向同一个对象） */
    public DzhHeader mHeader;
    public DzhHeader header;
    public DzhHeader mDzhHeader;
    public DzhHeader headerBar;

    public BaseFragment mCurrentFragment;
    public QueryStyle queryStyle;
    public Resources resources;

    /** 启动参数 */
    public Bundle extras;
    public Bundle mExtras;
    /** 交给下一个Fragment的参数（每次 showPage 前新建） */
    public Bundle mArguments;
    public Bundle bundle;
    public Bundle mBundle;
    public Bundle fragmentArgs;

    /** 功能号 id_Mark */
    public int mCategory;
    public int idMark;
    /** 页面类型 mark_type */
    public int mMarkType;
    public int mScreenType;
    public int mQueryMode;
    public String mOutCode;

    /** 标题 name_Mark 及其别名 */
    public String mNameMark = "";
    public String nameMark = "";
    public String nameMarkText = "";
    public String name = "";
    public String menuName = "";
    public String menuTag = "";
    public String menuTitle = "";
    public String overflowTabNames = "";
    public String tabName = "";
    public String title = "";
    public String titleText = "";
    public String mTitle = "";
    public String mTitleStr = "";
    public String mTitleText = "";
    public String mTitleName = "";

    protected FrameLayout mContentLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The content view must be set before findViews, which looks the header up by its id.
        setContentView(buildContentView());
        resources = getResources();
        queryStyle = SettingManager.getInstance().getQueryStyle();
        Bundle ex = getIntent().getExtras();
        extras = ex == null ? new Bundle() : ex;
        mExtras = extras;
        // id_Mark wins; without it the category key is tried, then 0.
        mCategory = extras.getInt("id_Mark", extras.getInt("category", 0));
        idMark = mCategory;
        mMarkType = extras.getInt("mark_type", 0);
        mScreenType = mMarkType;
        mQueryMode = mMarkType;
        mOutCode = extras.getString("outcode");
        // The title must be stored before findViews, because creating the header calls
        // createTitleObj, which reads mNameMark.
        setNameMark(extras.getString("name_Mark", ""));
        getExtraData(extras);
        findViews();
        initViews();
        // initViews may already have shown a page, so the page for mark_type is shown only when
        // none is current.
        if (mCurrentFragment == null) {
            showPage(mMarkType);
        }
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        DzhHeader dzhHeader = new DzhHeader(this);
        dzhHeader.setId(R.id.mainmenu_upbar);
        root.addView(dzhHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout = new FrameLayout(this);
        // Not trade_content: the pages' own layouts (trade_newstock_layout...) hold a trade_content
        // that their sub-pages are added to through this activity's fragment manager.
        mContentLayout.setId(R.id.trade_page_content);
        root.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // KeyboardLoginUtil(activity, ...) of the pages (FundAtoneNew, NewStockEntrust ...) looks up
        // keyboard_view and keyboard_login_hide in the activity; the keyboard shows itself when asked.
        View keyboard = LayoutInflater.from(this).inflate(R.layout.keyboard_login_layout, root, false);
        // Only the key area is hidden. The keyboard layout itself stays in the tree, so pages can
        // find its views.
        keyboard.findViewById(R.id.keyboard_view).setVisibility(View.GONE);
        root.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void setNameMark(String text) {
        String s = text == null ? "" : text;
        mNameMark = s;
        nameMark = s;
        nameMarkText = s;
        name = s;
        menuName = s;
        menuTag = s;
        menuTitle = s;
        overflowTabNames = s;
        tabName = s;
        title = s;
        titleText = s;
        mTitle = s;
        mTitleStr = s;
        mTitleText = s;
        mTitleName = s;
    }

    private void setHeader(DzhHeader h) {
        mHeader = h;
        header = h;
        mDzhHeader = h;
        headerBar = h;
    }

    /**
     * 标题栏
     */
    public DzhHeader getTitleView() {
        return mHeader;
    }

    /**
     * 启动参数读入后调用，子类可取自己的参数
     */
    public void getExtraData(Bundle extraData) {
    }

    public void findViews() {
        // Rebinding every header alias here keeps them equal; getTitle does the same when the
        // header hands itself back.
        setHeader((DzhHeader) findViewById(R.id.mainmenu_upbar));
        if (mHeader != null) {
            mHeader.create(this, this);
        }
    }

    public void initViews() {
    }

    /**
     * 页面类型对应的Fragment；返回null时不切换
     */
    public abstract BaseFragment createFragment(int index);

    /**
     * 建出页面并放入内容区
     */
    public void showPage(int pageNo) {
        // A fresh bundle for each page, shared by all argument aliases, so createFragment can fill
        // it without leftovers from an earlier page.
        mArguments = new Bundle();
        bundle = mArguments;
        mBundle = mArguments;
        fragmentArgs = mArguments;
        BaseFragment fragment = createFragment(pageNo);
        if (fragment == null) {
            return;
        }
        // The bundle is attached only if the fragment has no arguments of its own and something
        // was put in the bundle.
        if (fragment.getArguments() == null && !mArguments.isEmpty()) {
            fragment.setArguments(mArguments);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing rather than adding keeps one page in the frame, tagged with its page number.
        ft.replace(R.id.trade_page_content, fragment, String.valueOf(pageNo));
        // Allows committing after state was saved, at the cost that the change may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = mNameMark;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        setHeader(dzhHeader);
    }

    /**
     * 标题栏按钮：0 返回
     */
    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // Only a header child tagged with Integer 0 is handled; it closes the activity and reports
        // the click as consumed.
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
            return true;
        }
        return false;
    }
}
