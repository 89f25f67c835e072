/*
 * Base for trade results, adding a DataHolder slot. DHParser reads only fields declared on the
 * result class itself, so it leaves this inherited slot unchanged.
 */
package com.android.dazhihui.mvp.model.trade;

import com.android.dazhihui.mvp.model.ResultBasic;
import com.android.dazhihui.ui.delegate.model.DataHolder;

/**
 * 交易基类
 */
public class TradeResultBasic extends ResultBasic {
    private DataHolder dataHolder;

    public DataHolder getDataHolder() {
        return dataHolder;
    }

    public void setDataHolder(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }
}
