/*
 * Shows a menu screen of trade function categories, each as a titled four-column grid of function
 * icons. init() sets the layout, finds the header and container, then calls initData. initData
 * reads the screen type and title from the intent, chooses a category list for types 0, 1 and 2,
 * resolves each category to its function ids and icons, and inflates one block per category into
 * mLlMain. The header's title comes from the "name" extra.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TradeCategoryMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader mDzhHeader;
    private LinearLayout mLlMain;
    /**
     * Defaults to 0, the common category list, when no intent is present.
     */
    private int mType = 0;
    private String mTitleName;
    private ArrayList<TradeFunctionCategory> mTradeFunctionCategoryList;
    /**
     * One adapter per category block, in the same order as mTradeFunctionCategoryList.
     */
    private ArrayList<CategoryFunctionsAdapter> mTradeCategoryFunctionAdapterList;
    private void findViews() {
        mDzhHeader = findViewById(R.id.addTitle);
        mLlMain = findViewById(R.id.ll_main);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A missing "screenType" returns 0, which selects the common category list.
            mType = bundle.getInt("screenType");
            mTitleName = bundle.getString("name");
        }
        // Created after mTitleName is read because createTitleObj uses it.
        mDzhHeader.create(this,this);
        mTradeFunctionCategoryList = new ArrayList<>();
        mTradeCategoryFunctionAdapterList = new ArrayList<>();
        String functionCategoryList[] = null;
        if (1 == mType) {
            functionCategoryList = getResources().getStringArray(R.array.TradeCategory_Menu_81200);
        }else if (mType == 0) {
            functionCategoryList = getResources().getStringArray(R.array.TradeMenuCommonCategoryList);
        }else if (2 == mType) {
            functionCategoryList = getResources().getStringArray(R.array.TradeCategory_Menu_81100);
            List<String> tempCategoryList = new ArrayList<>(Arrays.asList(functionCategoryList));
            // For type 2 the 81008 entry is appended at the end when this flag is on and the entry
            // is absent, and removed when the flag is off.
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                if (!tempCategoryList.contains(getResources().getString(R.string.trade_function_id_81008))) {
                    tempCategoryList.add(getResources().getString(R.string.trade_function_id_81008));
                    functionCategoryList = tempCategoryList.toArray(new String[tempCategoryList.size()]);
                }
            }
            if (!DzhConstCustom.isXiaoleiSMTrade()) {
                if (tempCategoryList.contains(getResources().getString(R.string.trade_function_id_81008))) {
                    tempCategoryList.remove(getResources().getString(R.string.trade_function_id_81008));
                    functionCategoryList = tempCategoryList.toArray(new String[tempCategoryList.size()]);
                }
            }
            // The 81009 entry is dropped unless mainboard transformation applies; removing an
            // entry that is not there changes nothing.
            if (!TradeHelper.isMarketMainboardTransformation()) {
                List<String> tempCategoryList2 = new ArrayList<>(Arrays.asList(functionCategoryList));
                tempCategoryList2.remove(getResources().getString(R.string.trade_function_id_81009));
                functionCategoryList = tempCategoryList2.toArray(new String[tempCategoryList2.size()]);
            }
        }

        for (int i = 0; i < functionCategoryList.length; i++) {
            String functionCategory = functionCategoryList[i];
            ArrayList<TradeFunction> mTradeFunctions = new ArrayList<>();
            String[] categoryFunctionList = null;
            // Two categories take their functions from fixed resource arrays; every other category
            // is resolved by id through TradeHelper.
            if (functionCategory.equals(getResources().getString(R.string.TradeMenuCommonCategory_Limitsset))) {
                categoryFunctionList = getResources().getStringArray(R.array.TradeMenuCommonCategory_Limitsset_Menu);
            } else if (functionCategory.equals(getResources().getString(R.string.TradeMenuCommonCategory_Revisepasswords))) {
                categoryFunctionList = getResources().getStringArray(R.array.TradeMenuCommonCategory_Revisepasswords_Menu);
            } else {
                categoryFunctionList = TradeHelper.getCategoryFunctionListByFunctionId(functionCategory);
            }
            for (int j = 0; j < categoryFunctionList.length; j++) {
                // Each function id is paired with its icon from TradeHelper.
                mTradeFunctions.add(new TradeFunction(categoryFunctionList[j], TradeHelper.getFunctionIconById(categoryFunctionList[j])));
            }
            mTradeFunctionCategoryList.add(new TradeFunctionCategory(functionCategory, mTradeFunctions));
        }

        int categoryCount = mTradeFunctionCategoryList.size();
        for (int i = 0; i < categoryCount; i++) {
            // Inflated with no parent, so layout params are given explicitly when the block is
            // added below.
            LinearLayout category_view = (LinearLayout) getLayoutInflater().inflate(R.layout.trademain_iconfunction_edit_item_layout, null);
            ((TextView) category_view.findViewById(R.id.tv_category_name)).setText(mTradeFunctionCategoryList.get(i).getFunctionCategoryName());
            RecyclerView recyclerView = (RecyclerView) category_view.findViewById(R.id.recycelview);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            CategoryFunctionsAdapter mCategoryFunctionsAdapter = new CategoryFunctionsAdapter(mTradeFunctionCategoryList.get(i).getFunctions());
            recyclerView.setAdapter(mCategoryFunctionsAdapter);
            // Fixed size and no nested scrolling; the grid does not scroll by itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            mLlMain.addView(category_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mTradeCategoryFunctionAdapterList.add(mCategoryFunctionsAdapter);
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        // Returns true for every tag, unlike SignProtocol's handler, which returns false.
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mListener = this;
        // The "name" extra is passed through Functions.nonNull before it becomes the title.
        titleObjects.mTitle = Functions.nonNull(mTitleName);
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Replaces the reference found in findViews with the header passed in here.
        mDzhHeader = dzhHeader;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The layout must be set before findViews, and findViews must run before initData, which
        // uses mDzhHeader and mLlMain.
        setContentView(R.layout.tradecategorymenu);
        findViews();
        initData();

    }
}
