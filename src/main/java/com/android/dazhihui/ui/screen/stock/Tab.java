package com.android.dazhihui.ui.screen.stock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The name field is the tab's display label and type is its numeric id. Both lookups scan every
 * constant.
 */
public enum Tab {
    FenXi("综合分析", 1),
    HangQing("可转债", 2),
    BiaoDi("转债正股", 3),
    TiaoKuan("条款跟踪", 4);
    
    public String name;
    public int type;

    private Tab(@NonNull String tabName, int tabType) {
        this.name = tabName;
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
