/*
 * Registers an ARouter service that answers DataHolder requests by forwarding each one to the
 * matching static TradeHelper method.
 */
package com.torvetor.arouter.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.torvetor.framework.mvp.api.TorvetorFrameworkMvpApi;

@Route(path = "/torvetor_framework_mvp/TorvetorFrameworkMvpApi")
public class TorvetorFrameworkMvpApiImpl implements TorvetorFrameworkMvpApi {
    /**
     * Nothing is kept from the Context, because both lookups below use only static TradeHelper
     * calls.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public DataHolder getDataHolder(String tag) {
        return TradeHelper.getDataHolder(tag);
    }

    @Override
    public DataHolder getEmptyDataHolderWithMarkInfo(String markInfo) {
        return TradeHelper.getEmptyDataHolderWithMarkInfo(markInfo);
    }
}
