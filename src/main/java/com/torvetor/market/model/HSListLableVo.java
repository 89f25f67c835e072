package com.torvetor.market.model;

/**
 * A header label of the 沪深 rank lists (MarketHSRankListAdapter.HSClickListener): the text
 * shown and the list it opens (rank type, sort column and direction).
 */
public class HSListLableVo {
    /** Text of the label, e.g. "涨幅榜". */
    public String name;
    /** List type requested when the label is clicked. */
    public int type;
    /** Sort column id. */
    public int sortId;
    /** 0 descending, 1 ascending. */
    public int sortType;

    public HSListLableVo() {
    }

    public HSListLableVo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public HSListLableVo(String name, int type, int sortId, int sortType) {
        this.name = name;
        this.type = type;
        this.sortId = sortId;
        this.sortType = sortType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSortId() {
        return sortId;
    }

    public int getSortType() {
        return sortType;
    }
}
