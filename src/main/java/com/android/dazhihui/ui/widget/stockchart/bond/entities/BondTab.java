/*
 * Groups the tab definitions for the bond screens into one Serializable holder with five sections:
 * cash, list bottom, main titles, buy-back and convertible bonds. Each section is a small nested
 * class holding lists of BondItem, the one tab type they all share. The holder only stores and
 * returns whatever objects are set, so any section or list is null until its setter runs. BondItem
 * implements both CustomTabEntity and ICommonTab, so the same objects can feed either tab
 * interface.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.entities;

import com.android.dazhihui.common.indicator.ICommonTab;
import com.android.dazhihui.ui.widget.CustomTabEntity;

import java.io.Serializable;
import java.util.List;

public class BondTab implements Serializable{
    private BondCash bondCash;
    private BondListBottom bondListBottom;
    private BondMainTitles bondMainTitles;
    private BuyBack buyBack;
    private ConvertibleBond convertibleBond;

    public BondCash getBondCash() {
        return bondCash;
    }

    public BondListBottom getBondListBottom() {
        return bondListBottom;
    }

    public BondMainTitles getBondMainTitles() {
        return bondMainTitles;
    }

    public BuyBack getBuyBack() {
        return buyBack;
    }

    public ConvertibleBond getConvertibleBond() {
        return convertibleBond;
    }

    public void setBondCash(BondCash bondCash) {
        this.bondCash = bondCash;
    }

    public void setBondListBottom(BondListBottom bondListBottom) {
        this.bondListBottom = bondListBottom;
    }

    public void setBondMainTitles(BondMainTitles bondMainTitles) {
        this.bondMainTitles = bondMainTitles;
    }

    public void setBuyBack(BuyBack buyBack) {
        this.buyBack = buyBack;
    }

    public void setConvertibleBond(ConvertibleBond convertibleBond) {
        this.convertibleBond = convertibleBond;
    }

    /**
     * Convertible-bond section: a flat list of top tabs plus a list of lists for sub-titles, where
     * each inner list is its own group of items.
     */
    public static class ConvertibleBond {
        private List<BondItem> convertibleTitleTabs;
        private List<List<BondItem>> convertibleSubTitle;

        public List<BondItem> getConvertibleTitleTabs() {
            return convertibleTitleTabs;
        }

        public List<List<BondItem>> getConvertibleSubTitle() {
            return convertibleSubTitle;
        }

        public void setConvertibleTitleTabs(List<BondItem> convertibleTitleTabs) {
            this.convertibleTitleTabs = convertibleTitleTabs;
        }

        public void setConvertibleSubTitle(List<List<BondItem>> convertibleSubTitle) {
            this.convertibleSubTitle = convertibleSubTitle;
        }
    }

    /**
     * Buy-back section with two independent flat lists, one for tabs and one for sub-tabs.
     */
    public static class BuyBack {
        private List<BondItem> buyBackTabs;
        private List<BondItem> buyBackSubTabs;

        public List<BondItem> getBuyBackTabs() {
            return buyBackTabs;
        }

        public List<BondItem> getBuyBackSubTabs() {
            return buyBackSubTabs;
        }

        public void setBuyBackTabs(List<BondItem> buyBackTabs) {
            this.buyBackTabs = buyBackTabs;
        }

        public void setBuyBackSubTabs(List<BondItem> buyBackSubTabs) {
            this.buyBackSubTabs = buyBackSubTabs;
        }
    }

    /**
     * One tab entry with a title, sort value, id and selection flag; it implements CustomTabEntity
     * and ICommonTab at once, so one list can drive either kind of tab bar.
     */
    public static class BondItem implements CustomTabEntity, ICommonTab, Serializable {
        private String title;
        private int sort;
        private int id;
        private boolean selected;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the same title as getTitle, so both interfaces show the same label.
         */
        @Override
        public String getTabTitle() {
            return title;
        }

        /**
         * No icons: both icon getters return 0, so a tab bar reading them gets no drawable id.
         */
        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Count id, market type and the extend strings are fixed at 0 or null; id, sort and
         * selected are not reflected in them.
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

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Main list section, holding only the tab list for the bond list titles.
     */
    public static class BondMainTitles {
        private List<BondItem> bondListTabs;

        public List<BondItem> getBondListTabs() {
            return bondListTabs;
        }

        public void setBondListTabs(List<BondItem> bondListTabs) {
            this.bondListTabs = bondListTabs;
        }
    }

    /**
     * Bottom section of the bond list, a single tab list.
     */
    public static class BondListBottom {
        private List<BondItem> bondListBottomTabs;

        public List<BondItem> getBondListBottomTabs() {
            return bondListBottomTabs;
        }

        public void setBondListBottomTabs(List<BondItem> bondListBottomTabs) {
            this.bondListBottomTabs = bondListBottomTabs;
        }
    }

    /**
     * Cash section with a title list and a separate sub-title tab list.
     */
    public static class BondCash {
        private List<BondItem> bondCashTitles;
        private List<BondItem> bondCashSubTitleTabs;

        public List<BondItem> getBondCashTitles() {
            return bondCashTitles;
        }

        public List<BondItem> getBondCashSubTitleTabs() {
            return bondCashSubTitleTabs;
        }

        public void setBondCashTitles(List<BondItem> bondCashTitles) {
            this.bondCashTitles = bondCashTitles;
        }

        public void setBondCashSubTitleTabs(List<BondItem> bondCashSubTitleTabs) {
            this.bondCashSubTitleTabs = bondCashSubTitleTabs;
        }
    }

}
