package com.android.dazhihui.mvp.model.trade;

import com.android.dazhihui.mvp.model.IModel;
import com.android.dazhihui.ui.delegate.model.DataHolder;

/**
 * 交易模块数据解析基类
 *
 */

public abstract class TradeModel<R extends TradeResultBasic> implements IModel<DataHolder, R> {
}
