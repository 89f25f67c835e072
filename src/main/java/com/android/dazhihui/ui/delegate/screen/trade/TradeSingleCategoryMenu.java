/*
 * Shows one category of trade functions as a four-column icon grid under a header. init sets the
 * layout, then findViews looks up the header and main container. initData then reads screenType
 * and name from the intent extras and builds one TradeFunction per entry of the
 * TradeCategory_Menu_90100 string array, each with an icon from TradeHelper. It adds the grid to
 * the container. A header child click with tag 0 closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.CategoryFunctionsAdapter;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 单个个选项菜单界面
 */

public class TradeSingleCategoryMenu
        extends DelegateBaseActivity
        implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private DzhHeader mDzhHeader;
    private LinearLayout mLlMain;
    private int mType = 0;
    private String mTitleName;
    private TradeFunctionCategory mTradeFunctionCategory;
    private CategoryFunctionsAdapter mTradeCategoryFunctionAdapter;

    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.addTitle);
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
    }

    /**
     * Needs findViews to have run first, since it uses mDzhHeader and mLlMain. mTitleName is set
     * before mDzhHeader.create gets this activity as title creator and click listener, and
     * createTitleObj reads that name.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mType = bundle.getInt("screenType");
            mTitleName = bundle.getString("name");
        }
        mDzhHeader.create(this, this);
        ArrayList<TradeFunction> functions = new ArrayList<>();
        String[] menuResources = getResources().getStringArray(R.array.TradeCategory_Menu_90100);
        if(mType == 0 && TradeHelper.entrust_mode != 0){
            menuResources = getResources().getStringArray(R.array.TradeCategory_Menu_90100);
        }
        for (int i = 0; i < menuResources.length; i++) {
            functions.add(new TradeFunction(menuResources[i], TradeHelper.getFunctionIconById(menuResources[i])));
        }
        mTradeFunctionCategory = new TradeFunctionCategory(mTitleName, functions);
        // The inflated item layout has its category row hidden, leaving only the RecyclerView. It
        // is added to mLlMain at full width (-1, MATCH_PARENT) and wrapped height (-2,
        // WRAP_CONTENT).
        LinearLayout contentParent = (LinearLayout) getLayoutInflater().inflate(R.layout.trademain_iconfunction_edit_item_layout, null);
        LinearLayout llCategory = (LinearLayout) contentParent.findViewById(R.id.ll_category);
        llCategory.setVisibility(View.GONE);
        RecyclerView rv = (RecyclerView) contentParent.findViewById(R.id.recycelview);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        mTradeCategoryFunctionAdapter = new CategoryFunctionsAdapter(mTradeFunctionCategory.getFunctions());
        rv.setAdapter(mTradeCategoryFunctionAdapter);
        rv.setHasFixedSize(true);
        // With nested scrolling off, the grid does not take part in a parent's scrolling.
        rv.setNestedScrollingEnabled(false);
        mLlMain.addView(contentParent, new ViewGroup.LayoutParams(-1, -2));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.tradesinglecategorymenu);
        findViews();
        initData();
    }

    @Override
    public boolean OnChildClick(View view) {
        // The tag must be an Integer or the cast throws. Only the view tagged 0 acts, by closing
        // the activity, yet every click is reported as handled.
        int i = (Integer) view.getTag();
        if (i == 0) {
            finish();
        }
        return true;
    }


    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mListener = this;
        // nonNull keeps the title non-null when the intent gave no name.
        objects.mTitle = Functions.nonNull(mTitleName);
    }

    @Override
    public void getTitle(DzhHeader title) {
        // Stores the header passed in, replacing the one found in findViews.
        mDzhHeader = title;
    }
}
