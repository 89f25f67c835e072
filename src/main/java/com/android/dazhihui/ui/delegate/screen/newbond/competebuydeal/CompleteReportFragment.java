/*
 * Hosts a buy/sell pair of result pages inside a child fragment container and drives a code search
 * against whichever page is showing. The category read from the arguments decides the labels and
 * whether the search bar and tabs appear. The radio group, the search button and the keyboard
 * search action all route through gotoPage or search. showPage keeps mCurrentFragment and
 * mCurrentPageIndex in step so that a later search or a return to this fragment reaches the same
 * page. Each page is a CompleteReportBusinessFragment tagged by page index plus category, so an
 * existing instance is reused instead of being added twice.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 成交回报
 */
public class CompleteReportFragment extends DelegateBaseFragment {

    public static final int BUY = 0; // 买
    public static final int SELL = 1; // 卖
    private View mRootView;
    private EditText mEtSearch;
    private Button mBtnSearch;

    private RadioGroup rgBusiness; // 业务类型
    private RadioButton mRbBuy; // 买入
    private RadioButton mRbSell; // 卖出
    /**
     * Child fragment manager captured in onCreateView; showPage returns without doing anything
     * while it is still null.
     */
    private FragmentManager mFragManager;

    /**
     * Page currently shown; search casts it to CompleteReportBusinessFragment, so it must hold one
     * of the pages built by createFragment.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Stays 0 when the fragment has no arguments, since initCategory only assigns it inside the
     * null check.
     */
    private int mCategoryKey;

    /**
     * Remembered so onFragmentChanged can reopen the same page, BUY or SELL.
     */
    private int mCurrentPageIndex = 0;
    private ConstraintLayout mRlSearch;
    private RelativeLayout mLlTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_complete_report, container, false);
        mFragManager = getChildFragmentManager();

        rgBusiness = mRootView.findViewById(R.id.rg_business);
        mRbBuy = mRootView.findViewById(R.id.rb_buy);
        mRbSell = mRootView.findViewById(R.id.rb_sell);
        mEtSearch = mRootView.findViewById(R.id.et_search);
        mBtnSearch = mRootView.findViewById(R.id.btn_search);
        mRlSearch = mRootView.findViewById(R.id.rl_search);
        mLlTab = mRootView.findViewById(R.id.ll_tab);

        // Listeners are attached before initData changes labels or visibility, so nothing here
        // depends on the data being set first.
        registerListener();
        initData();
        return mRootView;
    }

    @Override
    public void initCategory() {
        super.initCategory();
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // A missing "category" key falls back to 22214, the value for which initData hides the
            // search bar and tabs.
            mCategoryKey = arguments.getInt("category", 22214);
        }

    }

    /**
     * Reads mCategoryKey, so it relies on initCategory having run first. With any value other than
     * 22214 or 22216, including 0, the default layout is kept unchanged.
     */
    private void initData() {
        if (mCategoryKey == 22214){
            mRlSearch.setVisibility(View.GONE);
            mLlTab.setVisibility(View.GONE);
        }else if (mCategoryKey == 22216){
            mRbBuy.setText("应价买入");
            mRbSell.setText("申报行情");
        }
    }

    @Override
    public void onFragmentChanged(boolean isFromCurrent) {
        String message = "onFragmentChanged: " + isFromCurrent;
        // Only a change coming from outside this fragment reloads the remembered page, which runs
        // its search again with the current text.
        if (!isFromCurrent) {
            gotoPage(mCurrentPageIndex);
        }
    }

    private void registerListener() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Returning the result of search tells the editor whether the action was
                        // consumed; a rejected short code returns false.
                        return triggerSearch(CompleteReportFragment.this);
                    default:
                        return false;
                }
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerSearch(CompleteReportFragment.this);
            }
        });

        rgBusiness.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_buy) {
                    gotoPage(BUY);
                } else if (id == R.id.rb_sell) {
                    gotoPage(SELL);
                }
            }
        });
    }

    public static boolean triggerSearch(CompleteReportFragment completeReportFragment) {
        return completeReportFragment.search();
    }

    private boolean search() {
        // Input of 1 to 5 characters is rejected, e.g. "60051" shows the toast. Empty input or 6
        // or more characters passes, so an empty field searches with an empty string. The length
        // is measured before trimming, but the trimmed text is what gets sent.
        if (mEtSearch.getText().toString().length() > 0 && mEtSearch.getText().toString().length() < 6) {
            ToastUtils.showShort("请输入完整的六位代码");
            return false;
        } else {
            ((CompleteReportBusinessFragment) mCurrentFragment).search(mEtSearch.getText().toString().trim(),
                    true);
            return true;
        }
    }

    private BaseFragment getMainPage(FragmentManager fragManager, int index) {
        // The tag joins the index and category as text, e.g. index 1 with category 22216 gives
        // "122216". This matches the tag used in showPage's add call.
        BaseFragment tempFragment = (BaseFragment) fragManager.findFragmentByTag(index + String.valueOf(mCategoryKey));
        if (tempFragment == null) {
            tempFragment = createFragment(index);
        }
        return (BaseFragment) tempFragment;
    }

    /**
     * Any index other than BUY or SELL gets an empty argument bundle.
     */
    private BaseFragment createFragment(int index) {
        BaseFragment page = new CompleteReportBusinessFragment();

        Bundle data = new Bundle();
        switch (index) {
            case BUY:
                data.putInt("business_type", BUY);
                data.putInt("category", mCategoryKey);
                break;
            case SELL:
                data.putInt("business_type", SELL);
                data.putInt("category", mCategoryKey);
                break;
            default:
                break;
        }
        page.setArguments(data);
        return page;
    }

    private void showPage(int index) {
        BaseFragment reveal = mCurrentFragment;

        FragmentManager fragManager = mFragManager;
        if (fragManager == null) {
            return;
        }

        // The page is fetched before state changes, so it may be a reused instance already
        // attached to fragManager.
        BaseFragment fragment = getMainPage(fragManager, index);

        // 保存当前页面索引
        mCurrentPageIndex = index;
        mCurrentFragment = fragment;
        ((CompleteReportBusinessFragment) mCurrentFragment).search(mEtSearch.getText().toString().trim(),
                false);

        FragmentTransaction transaction = fragManager.beginTransaction();
        if (reveal != null) {
            reveal.beforeHidden();
            // The previous page gets beforeHidden before being hidden in the same transaction that
            // reveals the new one.
            transaction.hide(reveal);
        }
        if (fragment.isAdded() == false) {
            // Adding happens only once per tag; later visits take the show branch, so the page
            // keeps its state between switches.
            transaction.add(R.id.main_content, fragment, index + String.valueOf(mCategoryKey));
        } else {
            transaction.show(fragment);
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }

        // commitAllowingStateLoss lets a switch go through even after the host state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    public void gotoPage(int index) {
        showPage(index);
    }

    /**
     * Callback shape matching the page search call: the text plus a flag that is true for a
     * user-triggered search and false for a page switch.
     */
    public interface SearchListener {
        void search(String text, boolean searchQuery);
    }

}
