/*
 * Hosts a buy page and a sell page, each a DealReplyBusinessFragment child, and routes search and
 * sort input from its own views to whichever page is shown. The category key read in initCategory
 * picks the radio labels, the tip text, which input fields appear and whether the sort control can
 * change visibility. Switching the radio group calls gotoPage, then showPage, which finds or
 * creates the child by tag, runs a non-posting search on it, applies its sort order and swaps it
 * in. The fields mCurrentFragment and mCurrentPageIndex are shared by search, sorting and page
 * switching. Paging does nothing until onCreateView has set mFragManager.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.graphics.Color;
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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.SortUtils;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;

public class DealReplyFragment extends DelegateBaseFragment {

    /**
     * BUY and SELL serve as the page index, as the child's business_type argument and as the first
     * character of the child's fragment tag.
     */
    public static final int BUY = 0;

    public static final int SELL = 1;
    private View mRootView;

    private RadioGroup rgBusiness;

    /**
     * Set from arguments in initCategory and compared against fixed category values throughout. It
     * stays 0 when no arguments were supplied.
     */
    private int mCategoryKey;

    private RadioButton mRbBuy;
    private RadioButton mRbSell;

    private EditText mEtSearch;

    private EditText mEtNum;

    private TextView tvTips;

    private FragmentManager mFragManager;

    /**
     * The child now on screen. The search, sort-click and sort-update paths cast it to
     * DealReplyBusinessFragment.
     */
    private BaseFragment mCurrentFragment;

    private Button mBtnSearch;

    /**
     * Either BUY or SELL. It decides the default sort direction and which page onFragmentChanged
     * re-shows.
     */
    private int mCurrentPageIndex = 0;

    private TextView mTvSort;

    /**
     * Any businessType other than BUY or SELL leaves the bundle empty, so the child gets neither a
     * type nor a category.
     */
    private BaseFragment createFragment(int businessType) {
        BaseFragment fragment = new DealReplyBusinessFragment();
        Bundle bundle = new Bundle();
        switch (businessType) {
            case BUY:
                bundle.putInt("business_type", BUY);
                bundle.putInt("category", mCategoryKey);
                break;
            case SELL:
                bundle.putInt("business_type", SELL);
                bundle.putInt("category", mCategoryKey);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private BaseFragment getMainPage(FragmentManager fm, int businessType) {
        // The tag is the type followed by the category, so SELL with 22186 gives "122186". This is
        // the same tag showPage adds with, which lets an already added page be reused instead of
        // created again.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(businessType + String.valueOf(mCategoryKey));
        if (fragment == null) {
            fragment = createFragment(businessType);
        }
        return fragment;
    }

    private void initData() {
        // Categories not listed keep the labels from the layout. Only 22184 also gets 18dp
        // horizontal and 4dp vertical padding.
        if (mCategoryKey == 22184) {
            mRbBuy.setText("买入");
            mRbSell.setText("卖出");
            mRbBuy.setPadding(SizeUtils.dp2px(18), SizeUtils.dp2px(4), SizeUtils.dp2px(18), SizeUtils.dp2px(4));
            mRbSell.setPadding(SizeUtils.dp2px(18), SizeUtils.dp2px(4), SizeUtils.dp2px(18), SizeUtils.dp2px(4));
        } else if (mCategoryKey == 22186) {
            mRbBuy.setText("买入报价");
            mRbSell.setText("卖出报价");
        } else if (mCategoryKey == 22190) {
            mRbBuy.setText("买入报价");
            mRbSell.setText("卖出报价");
        }
    }

    private void hideSortView() {
        // Categories 22184 and 22188 never have the sort view's visibility changed here or in
        // showSortView.
        if (mCategoryKey == 22184 || mCategoryKey == 22188) {
            // ignore
        } else {
            mTvSort.setVisibility(View.GONE);
        }
    }

    private void showSortView() {
        if (mCategoryKey == 22184 || mCategoryKey == 22188) {
            // ignore
        } else {
            mTvSort.setVisibility(View.VISIBLE);
        }
    }

    private void setSortViewState(SortUtils.SortType sortType) {
        // The selected state marks descending order, so UP and NORMAL both show as unselected.
        mTvSort.setSelected(sortType == SortUtils.SortType.DOWN);
    }

    /**
     * When the sort view is GONE, the child is reset to NORMAL and the view's selected state is
     * left untouched. Otherwise the child's current order is kept, and only NORMAL is replaced by
     * the page default: DOWN on the buy page, UP on the sell page.
     */
    private void updateSortType(BaseFragment fragment, boolean sort) {
        if (mTvSort.getVisibility() == View.GONE) {
            ((DealReplyBusinessFragment) fragment).sort(SortUtils.SortType.NORMAL, sort);
            return;
        }
        DealReplyBusinessFragment dealReplyFragment = ((DealReplyBusinessFragment) fragment);
        SortUtils.SortType curSortType = dealReplyFragment.getSortType();
        SortUtils.SortType sortType = curSortType;
        if (curSortType == SortUtils.SortType.NORMAL) {
            if (mCurrentPageIndex == BUY) {
                sortType = SortUtils.SortType.DOWN;
            } else {
                sortType = SortUtils.SortType.UP;
            }
        }
        dealReplyFragment.sort(sortType, sort);
        setSortViewState(sortType);
    }

    /**
     * Toggles the order from a sort tap. From NORMAL it goes to the page default (buy gives DOWN,
     * sell gives UP). Otherwise it flips, so DOWN becomes UP and UP becomes DOWN.
     */
    private void switchSortType(BaseFragment fragment, boolean sort) {
        DealReplyBusinessFragment dealReplyFragment = ((DealReplyBusinessFragment) fragment);
        SortUtils.SortType curSortType = dealReplyFragment.getSortType();
        SortUtils.SortType sortType = null;
        if (mCurrentPageIndex == BUY) {
            if (curSortType == SortUtils.SortType.NORMAL) {
                sortType = SortUtils.SortType.DOWN;
            } else if (curSortType == SortUtils.SortType.UP) {
                sortType = SortUtils.SortType.DOWN;
            } else if (curSortType == SortUtils.SortType.DOWN) {
                sortType = SortUtils.SortType.UP;
            }
        } else {
            if (curSortType == SortUtils.SortType.NORMAL) {
                sortType = SortUtils.SortType.UP;
            } else if (curSortType == SortUtils.SortType.DOWN) {
                sortType = SortUtils.SortType.UP;
            } else if (curSortType == SortUtils.SortType.UP) {
                sortType = SortUtils.SortType.DOWN;
            }
        }
        dealReplyFragment.sort(sortType, sort);
        setSortViewState(sortType);
    }

    private void registerListener() {
        // Both editors return search's result, so a rejected partial code reports the IME search
        // action as not handled.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return search();
                }
                return false;
            }
        });
        mEtNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return search();
                }
                return false;
            }
        });
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        rgBusiness.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is mapped to a page index. Any other id is ignored.
                if (i == R.id.rb_buy) {
                    gotoPage(BUY);
                } else if (i == R.id.rb_sell) {
                    gotoPage(SELL);
                }
            }
        });
        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path passes sort=true to the child.
                switchSortType(mCurrentFragment, true);
            }
        });
    }


    /**
     * The code field must be empty or at least six characters long. For example, "60051" has
     * length 5, so a toast is shown, false is returned and no query is made. The check uses the
     * untrimmed text, while the query receives the trimmed text.
     */
    private boolean search() {
        boolean result = true;
        if (mEtSearch.getText().toString().length() > 0 && mEtSearch.getText().toString().length() < 6) {
            ToastUtils.showShort("请输入完整的六位代码");
            result = false;
            return result;
        }

        // The order matters here. Hiding first makes updateSortType take its GONE branch and reset
        // the order to NORMAL. In the other branch, showing the view before updating makes it
        // choose a direction instead, except for 22184 and 22188, whose visibility is never
        // changed here.
        if (mEtNum.getText().length() == 0 && mEtSearch.getText().length() == 0) {
            hideSortView();
            updateSortType(mCurrentFragment, false);
            ((DealReplyBusinessFragment) mCurrentFragment).search(mEtSearch.getText().toString().trim(), mEtNum.getText().toString(), true);
        } else {
            ((DealReplyBusinessFragment) mCurrentFragment).search(mEtSearch.getText().toString().trim(), mEtNum.getText().toString(), true);
            showSortView();
            updateSortType(mCurrentFragment, false);
        }
        return result;
    }

    @Override
    public void initCategory() {
        super.initCategory();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments lack the key, 22170 is used.
            mCategoryKey = bundle.getInt("category", 22170);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_deal_reply, container, false);
        // A child manager is used so the pages live inside this fragment's R.id.main_content
        // container.
        mFragManager = getChildFragmentManager();
        rgBusiness = ((RadioGroup) mRootView.findViewById(R.id.rg_business));
        mRbBuy = ((RadioButton) mRootView.findViewById(R.id.rb_buy));
        mRbSell = ((RadioButton) mRootView.findViewById(R.id.rb_sell));
        mEtSearch = ((EditText) mRootView.findViewById(R.id.et_search));

        mBtnSearch = ((Button) mRootView.findViewById(R.id.btn_search));
        mEtNum = ((EditText) mRootView.findViewById(R.id.et_num));
        // 卖出该页为对手方卖出报价信息，您可以进行买入成交回复
        tvTips = ((TextView) mRootView.findViewById(R.id.tv_tips));

        mTvSort = (TextView) mRootView.findViewById(R.id.tv_sort);
        // Only category 22184 shows the number field. For that category, flag 8661 also hides the
        // code field, leaving the number as the only visible input.
        if (mCategoryKey == 22184) {
            mEtNum.setVisibility(View.VISIBLE);
            if (DzhConstCustom.getFlag() == 8661) {
                mEtSearch.setVisibility(View.GONE);
            }
        } else {
            mEtNum.setVisibility(View.GONE);
        }
        registerListener();
        initData();
        return mRootView;
    }

    @Override
    public void onFragmentChanged(boolean isFragmentVisible) {
        // With the flag false, the current page is shown again. This repeats its non-posting
        // search, its sort update and its tip text.
        if (!isFragmentVisible) {
            gotoPage(mCurrentPageIndex);
        }
    }

    public void gotoPage(int index) {
        // After the page swap, the tip is rebuilt as spans. The first choice (the page's side) is
        // red and the second (the opposite action) is black, so the buy page offers a sell action
        // and the reverse. Categories not listed keep the previous tip text.
        showPage(index);
        if (mCategoryKey == 22184) {
            SpanUtils.with(tvTips)
                    .append("该页为对手方")
                    .append(index == BUY ? "买入报价" : "卖出报价").setForegroundColor(Color.RED)
                    .append("信息，您可以进行")
                    .append(index == BUY ? "卖出成交回复" : "买入成交回复").setForegroundColor(Color.BLACK)
                    .create();
        } else if (mCategoryKey == 22186) {
            SpanUtils.with(tvTips)
                    .append("该页为对手方")
                    .append(index == BUY ? "买入报价" : "卖出报价").setForegroundColor(Color.RED)
                    .append("信息，您可以进行")
                    .append(index == BUY ? "卖出成交回复" : "买入成交回复").setForegroundColor(Color.BLACK)
                    .create();
        } else if (mCategoryKey == 22188) {
            SpanUtils.with(tvTips)
                    .append("该页面为")
                    .append(index == BUY ? "买入询价" : "卖出询价").setForegroundColor(Color.RED)
                    .append("信息，您可以进行")
                    .append(index == BUY ? "卖出报价" : "买入报价").setForegroundColor(Color.BLACK)
                    .create();
        } else if (mCategoryKey == 22190) {
            SpanUtils.with(tvTips)
                    .append("该页为")
                    .append(index == BUY ? "买入报价" : "卖出报价").setForegroundColor(Color.RED)
                    .append("信息，您可以进行")
                    .append(index == BUY ? "卖出成交回复" : "买入成交回复").setForegroundColor(Color.BLACK)
                    .create();
        }
    }

    private void showPage(int index) {
        BaseFragment currentFragment = mCurrentFragment;
        // Returns before onCreateView has run, because mFragManager is still null then.
        if (mFragManager == null) {
            return;
        }
        BaseFragment nextFragment = getMainPage(mFragManager, index);
        // The index and current fragment are set before the search and the sort update, so
        // updateSortType reads the new page's index when it picks the default direction.
        mCurrentPageIndex = index;
        mCurrentFragment = nextFragment;
        ((DealReplyBusinessFragment) nextFragment).search(mEtSearch.getText().toString().trim(), mEtNum.getText().toString(), false);
        updateSortType(mCurrentFragment, false);

        FragmentManager fm = mFragManager;
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            currentFragment.beforeHidden();
            // The previous page is notified and hidden in the same transaction that adds or shows
            // the next one.
            ft.hide(currentFragment);
        }
        if (!nextFragment.isAdded()) {
            // First display adds the page under the same tag that getMainPage looks up. Later
            // displays only show it again.
            ft.add(R.id.main_content, nextFragment, index + String.valueOf(mCategoryKey));
        } else {
            ft.show(nextFragment);
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }
        // commitAllowingStateLoss lets a swap that happens after the host saved its state commit
        // without throwing.
        ft.commitAllowingStateLoss();
    }


    /**
     * The contract matches the search and sort calls made on the child. The post flag is true for
     * user searches and false for page switches, and the sort flag is true only for sort taps.
     */
    public interface SearchListener {
        void search(String key, String num, boolean post);

        void sort(SortUtils.SortType sortType, boolean sort);
    }
}
