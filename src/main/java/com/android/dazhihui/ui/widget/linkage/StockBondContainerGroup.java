/*
 * Stacks two StockBondContainer panels vertically with equal height, the upper one in bond style
 * and the lower in stock style, and forwards each lifecycle call to both. setHolder wires the
 * holder into both panels and creates the StockBondPushManager that spans them. onStockChange then
 * feeds the holder's bond to the upper panel and its stock to the lower one before notifying the
 * push manager. setHolder has to come before onFragmentVisibleChange and onStockChange, which use
 * the push manager.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondPushManager;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;

public class StockBondContainerGroup<F extends Fragment & IStockBondFragment> extends LinearLayout {

    /**
     * Remembered only so getCurrentLookFace can report it; null until changeLookFace is first
     * called.
     */
    private LookFace lookFace;

    private StockBondPushManager<F> stockBondPushManager;

    private StockBondContainer<F> bondContainer;
    private StockBondContainer<F> stockContainer;
    @Nullable
    private F mHolder;

    public StockBondContainerGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public StockBondContainerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockBondContainerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        bondContainer = new StockBondContainer<>(getContext());
        // Zero height with weight 1 on both panels splits the group's height evenly between them.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        addView(bondContainer, params);
        bondContainer.setDisplayStyle(StockBondContainer.STYLE_BOND);
        stockContainer = new StockBondContainer<>(getContext());
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        addView(stockContainer, params1);
        stockContainer.setDisplayStyle(StockBondContainer.STYLE_STOCK);
    }

    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        bondContainer.changeLookFace(lookFace);
        stockContainer.changeLookFace(lookFace);
    }

    public void clear() {
        bondContainer.clear();
        stockContainer.clear();
    }

    public void clearTopData() {

    }

    public void clearView(boolean z) {

    }

    public void finishMarketDispatch() {
        bondContainer.finishMarketDispatch();
        stockContainer.finishMarketDispatch();
    }

    public LookFace getCurrentLookFace() {
        return lookFace;
    }

    public void loginStatusChange(ILoginListener.LoginStatus loginStatus) {
        bondContainer.loginStatusChange(loginStatus);
        stockContainer.loginStatusChange(loginStatus);
    }

    /**
     * Each panel's request manager is checked first because it stays null until that panel gets a
     * holder.
     */
    public void onFragmentVisibleChange(boolean visible) {
        stockBondPushManager.onFragmentVisibleChange(visible);
        if (bondContainer.getStockBondRequestManager() != null) {
            bondContainer.getStockBondRequestManager().onFragmentVisibleChange(visible);
        }
        if (stockContainer.getStockBondRequestManager() != null) {
            stockContainer.getStockBondRequestManager().onFragmentVisibleChange(visible);
        }
    }

    /**
     * Does nothing without a holder. The holder must also implement IStockChartFragment, since it
     * is cast to that type to get the stock.
     */
    public void onStockChange() {
        if (mHolder != null) {
            bondContainer.onStockChange(mHolder.getBond());
            stockContainer.onStockChange(((IStockChartFragment) mHolder).getStockVo());
            stockBondPushManager.onStockChange();
        }
    }

    public void requestLiangBi() {
        bondContainer.requestLiangBi();
        stockContainer.requestLiangBi();
    }

    public void resetChildViewState() {

    }

    public void resetView() {
        bondContainer.resetView();
        stockContainer.resetView();
    }

    public void setCurrentPageIndex(int index) {

    }

    /**
     * Every call builds a new push manager, while each panel keeps its existing request manager
     * when the holder is unchanged.
     */
    public void setHolder(@NonNull F holder) {
        mHolder = holder;
        bondContainer.setHolder(mHolder);
        stockContainer.setHolder(mHolder);
        stockBondPushManager = new StockBondPushManager<>(holder, bondContainer, stockContainer);
    }

    public void setStockType(StockChartFragment.StockType stockType, boolean z) {

    }
}
