/*
 * Fetches a news JSON from a given URL through the HttpR builder and parses it into
 * HomeElderNewsListBean. On success, processJsonNewsData copies the matching entries of the bean's
 * map into commonNewsList before the callback sees the bean. Failures reach the callback
 * unchanged.
 */
package com.torvetor.home.home.model

import android.text.TextUtils
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeElderNewsBean
import com.torvetor.home.home.bean.HomeElderNewsListBean

object HomeElderModel {

    /**
     * Mutates and returns the same bean. map must be non-null, or the !! throws a
     * NullPointerException.
     */
    private fun processJsonNewsData(jsonNewsBean: HomeElderNewsListBean): HomeElderNewsListBean {
        val tempList: MutableList<HomeElderNewsBean> = mutableListOf()
        for (entry in jsonNewsBean.map!!.entries) {
            // Under this flag only keys in 1000..2000 or whitelisted keys are considered
            if (DzhConstCustom.getFlag() == 8650) {
                val key: Int = Functions.parseInt(entry.key)
                // Under flag 8650, the "rdxw" entry also has to pass this range or whitelist test
                // before it can be collected below.
                if ((key in 1000..2000 || Functions.isHomeInWhiteList((entry.key))).not()) {
                    continue
                }
            }
            if (TextUtils.equals(entry.key, "rdxw")) {
                tempList.add(entry.value)
            }
        }
        // When nothing matches, commonNewsList becomes an empty list, not null.
        jsonNewsBean.commonNewsList = tempList
        return jsonNewsBean
    }

    /**
     * Returns the builder after commit() has been called on it.
     */
    fun sendHomeJsonNews(url: String, callback: CommonCallBack<HomeElderNewsListBean, ErrorBean>): HttpR.Builder<HomeElderNewsListBean> {
        return HttpR.Builder<HomeElderNewsListBean>()
                .url(url)
                .jsonClazz(HomeElderNewsListBean::class.java)
                .listener({ bean -> callback.callBackSuccess(processJsonNewsData(bean)) }, { bean -> callback.callBackFail(bean) })
                .commit()
    }

}
