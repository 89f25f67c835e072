/*
 * Declares an ARouter provider that returns a string for a given user name.
 */
package com.torvetor.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TorvetorNetwork8677Api extends IProvider{
    String getMarkInfoForZhongxinjiantou(String userName);
}
