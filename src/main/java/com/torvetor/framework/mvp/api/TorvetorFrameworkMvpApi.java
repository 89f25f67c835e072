/*
 * ARouter provider contract that supplies a DataHolder for a raw type value, or an empty
 * DataHolder carrying mark info.
 */
package com.torvetor.framework.mvp.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.dazhihui.ui.delegate.model.DataHolder;

public interface TorvetorFrameworkMvpApi extends IProvider {

    DataHolder getDataHolder(String typeRawValue);

    DataHolder getEmptyDataHolderWithMarkInfo(String markInfo);
}
