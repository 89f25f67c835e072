/*
 * Single process-wide holder, created eagerly, for the bond module's display settings. It records
 * which mode the detail view and the mode switch show, both starting as deal mode, and which
 * deal-type filter is active, starting at ALL. getLabel builds a fresh list of the six deal-type
 * labels on each call.
 */
package com.android.dazhihui.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 债券模块模式配置：包括成交和报价模式切换、明细模式、成交类型等。
 */

public class BondConfigManager {

    /**
     * Created during class initialisation, so getInstance always returns this same object.
     */
    private static final BondConfigManager instance = new BondConfigManager();

    @NonNull
    private BondConst.BondMode detailMode = BondConst.BondMode.DEAL;

    @NonNull
    private BondConst.BondMode switchMode = BondConst.BondMode.DEAL;

    private BondConst.BondDeal dealType = BondConst.BondDeal.ALL;

    private BondConfigManager() {
    }

    public static BondConfigManager getInstance() {
        return instance;
    }

    @NonNull
    public BondConst.BondDeal getDealType() {
        return dealType;
    }

    public void setDealType(BondConst.BondDeal dealType) {
        this.dealType = dealType;
    }

    @NonNull
    public BondConst.BondMode getDetailMode() {
        return detailMode;
    }

    public void setDetailMode(@NonNull BondConst.BondMode mode) {
        this.detailMode = mode;
    }

    @NonNull
    public BondConst.BondMode getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(@NonNull BondConst.BondMode quoteMode) {
        this.switchMode = quoteMode;
    }

    /**
     * @return 成交类型标签列表
     */
    @NonNull
    public List<Item> getLabel() {
        Random random = new Random();
        List<Item> list = new ArrayList<>();
        // Each label's type is the enum's byte code widened to int, so in list order the codes are
        // 0, 1, 3, 4, 2 and 5; INTENTION gets no label.
        list.add(new Item("全部", BondConst.BondDeal.ALL.dealType));
        list.add(new Item("匹配", BondConst.BondDeal.MATCH.dealType));
        list.add(new Item("点击", BondConst.BondDeal.CLICK.dealType));
        list.add(new Item("询价", BondConst.BondDeal.ASK.dealType));
        list.add(new Item("协商", BondConst.BondDeal.CONSULT.dealType));
        list.add(new Item("竞买", BondConst.BondDeal.BIDDING.dealType));
        return new ArrayList<>(list);
    }

    /**
     * An inner, non-static class, so every Item holds a reference to the manager that created it.
     */
    public class Item {
        public String name;
        public int type;

        public Item() {
        }

        public Item(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }
}
