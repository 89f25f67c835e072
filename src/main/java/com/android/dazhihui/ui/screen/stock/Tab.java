package com.android.dazhihui.ui.screen.stock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tabs of the convertible-bond screens (MarketKeZhuanZhaiScreen and its new-style copy
 * com.torvetor.market.MarketNewKeZhuanZhaiScreen, which share this enum). The name (and sName)
 * field is the tab's display label and type is its numeric id. Both lookups scan every constant.
 */
public enum Tab {
    FenXi("综合分析", 1),
    HangQing("可转债", 2),
    BiaoDi("转债正股", 3),
    TiaoKuan("条款跟踪", 4);
    
    public String name;
    /** The display label again, under the name the Kotlin screens use. */
    public String sName;
    public int type;

    private Tab(@NonNull String tabName, int tabType) {
        this.name = tabName;
        this.sName = tabName;
        this.type = tabType;
    }

    @Nullable
    public static Tab getTab(int tabType) {
        for (Tab iTab : values()) {
            if (tabType == iTab.type) {
                return iTab;
            }
        }
        return null;
    }

    @Nullable
    public static Tab getTab(@NonNull String tabName) {
        for (Tab iTab : values()) {
            if (tabName.equals(iTab.name)) {
                return iTab;
            }
        }
        return null;
    }
}
