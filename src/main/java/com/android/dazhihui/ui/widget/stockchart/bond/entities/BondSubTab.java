/*
 * Holds one bond sub-tab: a title set at construction, plus a selection flag and three integer
 * settings (sort, market, list type) that callers set and read back. It satisfies ICommonTab by
 * returning its title and fixed defaults for the count id and extend fields.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.entities;

import com.android.dazhihui.common.indicator.ICommonTab;

public class BondSubTab implements ICommonTab{
    private String title;
    private boolean selected;
    private int sort;
    private int market;
    private int listType;


    /**
     * Only the title is set here; selected starts false and sort, market and listType start at 0
     * until their setters run.
     */
    public BondSubTab(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getSort() {
        return sort;
    }

    public int getMarket() {
        return market;
    }

    public int getListType() {
        return listType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Fixed values whatever the tab holds: 0 for count id and market type, null for the three
     * extend strings.
     */
    @Override
    public int getCountid() {
        return 0;
    }

    @Override
    public int getExtendMarketType() {
        return 0;
    }

    @Override
    public String getExtendStockCode() {
        return null;
    }

    @Override
    public String getExtendStockName() {
        return null;
    }

    @Override
    public String getExtendExplain() {
        return null;
    }
}
