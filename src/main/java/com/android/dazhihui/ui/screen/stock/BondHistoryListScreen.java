/*
 * Hosts two tabs of a bond's full history: quote messages at index 0 and deal messages at index 1.
 * The launch intent carries the bond code, deal type, close price, decimal length and the tab to
 * open. Each tab switch goes through changePosition. changePosition reuses the fragment registered
 * under the tab's tag or creates one, hands it those values in a bundle, and replaces the
 * container with it. Lifecycle and skin changes are forwarded to whichever fragment is current.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TitleIndicator;

import java.util.ArrayList;

/**
 * 债券全部历史
 */

public class BondHistoryListScreen extends BaseActivity implements TitleIndicator.OnTabReselectedListener,
        DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
    public static final String QUOTE = "申报信息";
    public static final String DEAL = "成交信息";
    public static StockVo stock;
    /**
     * Fragment last placed by changePosition; the target of the lifecycle and skin forwarding.
     */
    private BaseFragment currentFragment;

    private DzhHeader mDzhHeader;
    private TitleIndicator mTitleIndicator;
    /**
     * Tab index taken from the intent, default 0, used for both the indicator and the first
     * fragment.
     */
    private int select;

    private String code;
    private byte dealType;
    private int closePrice;
    private int decimalLength;

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added, so this can be called from a non-activity context;
     * select should be 0 or 1, e.g. from getSelection.
     */
    public static void start(@NonNull Context context, String code , int select , byte dealType , int closePrice , int decimalLength) {
        Intent intent = new Intent(context, BondHistoryListScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select" , select);
        intent.putExtra("code", code);
        intent.putExtra("dealType", dealType);
        intent.putExtra("decimalLength", decimalLength);
        intent.putExtra("closePrice", closePrice);
        context.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer or the cast fails; index 0 closes the screen and every click
        // is reported as handled.
        int index = (int) v.getTag();
        if (index == 0) {
            finish();
        }
        return true;
    }

    /**
     * Maps a tab title to its index: QUOTE gives 0, DEAL gives 1, any other title gives -1.
     */
    public static int getSelection(@NonNull String title) {
        int select = -1;
        switch (title) {
            case QUOTE:
                select = 0;
                break;
            case DEAL:
                select = 1;
                break;
            default:
                break;
        }
        return select;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);

        if(skin == null){
            return;
        }

        if(currentFragment != null) {
            currentFragment.changeLookFace(skin);
        }

        if(mTitleIndicator != null) {
            mTitleIndicator.changeLookFace();
        }

        if(mDzhHeader != null) {
            mDzhHeader.changeLookFace();
        }

        // The per-skin switch runs after the null checks above and only touches the BLACK and
        // WHITE cases.
        switch (skin) {
            case BLACK:
                mTitleIndicator.setBackgroundResource(R.color.black_style_black3);
                break;
            case WHITE:
                Drawable back = getResources().getDrawable(R.drawable.back_arrow).mutate();
                DrawableCompat.setTint(back, getResources().getColor(R.color.white_style_text_black));
                break;
            default:
                break;
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "全部历史";
        titleObjects.mListener = this;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mDzhHeader = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_bond_history);
        Intent arg = getIntent();
        // select defaults to 0 (the quote tab) when the intent has no value.
        select = arg.getIntExtra("select", 0);
        decimalLength = arg.getIntExtra("decimalLength", 0);
        closePrice = arg.getIntExtra("closePrice", 0);
        code = arg.getStringExtra("code");
        dealType = arg.getByteExtra("dealType", (byte) 0);

        mDzhHeader = (DzhHeader) findViewById(R.id.header);
        mDzhHeader.create(this, this);
        mTitleIndicator = (TitleIndicator) findViewById(R.id.title_indicator);
        mTitleIndicator.setTabDisplayNumber(5);
        mTitleIndicator.setChangeSelectedTextSize(true);
        mTitleIndicator.setVisibility(View.VISIBLE);
        ArrayList<String> list = new ArrayList<>();
        list.add(QUOTE);
        list.add(DEAL);
        // The indicator receives both titles in index order, so indices here match
        // createFragment's positions.
        mTitleIndicator.setChildList(list, select);
        mTitleIndicator.setOnTabReselectedListener(this);
        // Shows the initial tab right away; later switches arrive through onTabReselected.
        changePosition(select);
    }

    @Override
    public void onDestroy() {
        if(currentFragment != null) {
            currentFragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (currentFragment != null && currentFragment.isAdded()) {
            // Only fragments that are added are told they are being hidden, and onResume shows
            // them again under the same check.
            currentFragment.beforeHidden();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.show();
        }
    }

    @Override
    public void onTabReselected(int position) {
        changePosition(position);
    }

    private void changePosition(int position) {
        currentFragment = getFragment(position);
        // Keys match what BondDealListFragment.onCreate reads, so the fragment's arguments must be
        // set before the transaction attaches it.
        Bundle extra = new Bundle();
        extra.putString("code", code);
        extra.putByte("dealType", dealType);
        extra.putInt("closePrice", closePrice);
        extra.putInt("decimalLength", decimalLength);

        // A reused fragment gets a fresh bundle on every switch.
        currentFragment.setBundle(extra);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of that change not being kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container, currentFragment, makeFragmentName(position)).commitAllowingStateLoss();
    }

    @NonNull
    private BaseFragment getFragment(int position) {
        String tag = makeFragmentName(position);
        // A fragment still registered under the tab's tag is reused instead of building a new one.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(position);
        }
        return fragment;
    }

    @NonNull
    private BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        // Only position 0 yields the quote list; any other position, including out-of-range
        // values, yields the deal list.
        switch (position) {
            case 0:
                fragment = new BondQuoteListFragment();
                break;
            default:
                fragment = new BondDealListFragment();
                break;
        }
        return fragment;
    }

    @NonNull
    private String makeFragmentName(int position) {
        // Tag per tab index, e.g. position 1 gives "BondHistoryListScreen position:1".
        return "BondHistoryListScreen position:" + position;
    }
}
