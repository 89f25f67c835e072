/*
 * Presenter that loads the data for an elder-style home screen (hot news, notices, news for the
 * user's self-selected stocks, and a config-driven web address) and pushes each result to the
 * attached HomeElderView. Every query reads process-wide settings from DzhConstCustom, builds an
 * HttpR request with a target JSON class, and routes both the success and error listeners into a
 * CommonCallBack. Failures, empty results and unsupported configurations hand null to the view, so
 * the view must treat null as "nothing to show". Two flows chain requests: queryNewsData feeds
 * parseHomeData, which may call queryJsonNews, and queryHomeConfig may call queryNewsConfigData.
 * Every view update goes through view?, so results that arrive after the view is detached are
 * dropped.
 */
package com.torvetor.home.home.presenter

import android.text.TextUtils
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.OnDataErrorListener
import com.android.dazhihui.mvp.pack.OnResultListener
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.http.HttpHeaders
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.model.stock.NewsStockManger
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.home.home.bean.HomeConfigBean
import com.torvetor.home.home.bean.HomeConfigNewsBean
import com.torvetor.home.home.bean.HomeElderDataBean
import com.torvetor.home.home.bean.HomeElderNewsListBean
import com.torvetor.home.home.bean.HomeElderNoticeListBean
import com.torvetor.home.home.model.HomeElderModel
import com.torvetor.home.home.view.HomeElderView
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.OptionHomeNewsRequestBean
import com.torvetor.news.bean.SelfStockNewsList
import com.google.gson.GsonBuilder

class HomeElderPresenter :BasePresenter<HomeElderView>(){

    //不支持Banner接口信息展示列表
    private val bannerDataNotSupportList = listOf(8602, 8636, 8605, 8680, 8618, 8706)


    /**
     * Only a gridNewsMap of type 1 leads to a second request, to its url. return@let exits just
     * the let block, which skips the null update. Any other type, for example 2, clears the hot
     * news at once with updateHotNewsData(null).
     */
    private fun parseHomeData(bean: HomeElderDataBean){
        bean.data.let {

            if (it.gridNewsMap.type == 1){
                queryJsonNews(it.gridNewsMap.url)
                return@let
            }

            view?.updateHotNewsData(null)
        }
    }

    /**
     * The network call goes through HomeElderModel rather than HttpR. On failure the view gets
     * null, the same signal as an unsupported grid type.
     */
    private fun queryJsonNews(url: String){
        HomeElderModel.sendHomeJsonNews(url,object :CommonCallBack<HomeElderNewsListBean,ErrorBean>{

            override fun callBackSuccess(data: HomeElderNewsListBean) {
                super.callBackSuccess(data)
                view?.updateHotNewsData(data)
            }

            override fun callBackFail(errData: ErrorBean) {
                view?.updateHotNewsData(null)
            }
        })
    }


    /**
     * The notice list goes to updateNoticeData. On an error the view gets null, so it can hide the
     * notice area.
     */
    private fun sendNoticeData(url: String){
        val callBack = object : CommonCallBack<HomeElderNoticeListBean,ErrorBean>{
            override fun callBackSuccess(data: HomeElderNoticeListBean) {
                super.callBackSuccess(data)
                view?.updateNoticeData(data)
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                view?.updateNoticeData(null)
            }
        }

        HttpR.Builder<HomeElderNoticeListBean>()
                .url(url)
                .jsonClazz(HomeElderNoticeListBean::class.java)
                .listener(OnResultListener{ t ->
                    callBack.callBackSuccess(t)
                },OnDataErrorListener{ data ->
                    callBack.callBackFail(data!!)
                }).commit()
    }


    /**
     * Ignores a null request and any request whose extraData is 3005; every other request and its
     * response is handed to NewsStockManger.
     */
    fun handleQHResponse(request: IRequest?, response: IResponse?){
        if (request == null){
            return
        }

        if (request.extraData != null && request.extraData == 3005){
            return
        }

        NewsStockManger.getInstance().handleResponse(request,response)
    }

    fun queryHomeConfig(){
        // The config flow runs only for flag 8650; for every other flag this method does nothing.
        if (DzhConstCustom.getFlag() != 8650){
            return
        }



        val url = DzhConstCustom.getHOME_PAGE_URL()
        val callBack = object :CommonCallBack<HomeConfigBean,ErrorBean>{
            override fun callBackSuccess(data: HomeConfigBean) {
                super.callBackSuccess(data)
                // The second request starts only when newsMap exists and its url is non-empty. If
                // this fetch fails, the view is not told.
                if (data.data.newsMap != null && !TextUtils.isEmpty(data.data.newsMap.url)){
                    queryNewsConfigData(data.data.newsMap.url)
                }
            }

            override fun callBackFail(bean: ErrorBean) {
                super.callBackFail(bean)
            }
        }

        HttpR.Builder<HomeConfigBean>()
                .url(url)
                .jsonClazz(HomeConfigBean::class.java)
                .listener(OnResultListener{ t ->
                    callBack.callBackSuccess(t)
                },OnDataErrorListener{ data ->
                    callBack.callBackFail(data!!)
                }).commit()
    }


    /**
     * Sends the fetched bblc.moreurl to updateJzSYPZWeb only when it is non-empty. An empty value
     * or a failed request leaves the view unchanged, so it keeps whatever web address it already
     * had.
     */
    fun queryNewsConfigData(url: String){
        val callBack = object : CommonCallBack<HomeConfigNewsBean,ErrorBean>{
            override fun callBackSuccess(data: HomeConfigNewsBean) {
                super.callBackSuccess(data)
                if (data.data.bblc.moreurl.isNotEmpty()){
                    view?.updateJzSYPZWeb(data.data.bblc.moreurl)

                }
            }
            override fun callBackFail(bean: ErrorBean) {
                super.callBackFail(bean)
            }
        }

        HttpR.Builder<HomeConfigNewsBean>()
                .url(url)
                .jsonClazz(HomeConfigNewsBean::class.java)
                .listener(OnResultListener{ t ->
                    callBack.callBackSuccess(t)
                },OnDataErrorListener{ data ->
                    callBack.callBackFail(data!!)
                }).commit()

    }

    fun queryNewsData(){
        // Both conditions must hold to skip the request. Flag 8602 on a static home page gives
        // null at once; flag 8602 on a non-static page, or flag 8650 on a static one, still
        // fetches the home page data.
        if (bannerDataNotSupportList.contains(DzhConstCustom.getFlag()) && DzhConstCustom.isStaticHomePage()){
            view?.updateHotNewsData(null)
        }else{

            val homePageUrl = DzhConstCustom.getHOME_PAGE_URL()
            val callBack = object : CommonCallBack<HomeElderDataBean,ErrorBean>{
                override fun callBackSuccess(data: HomeElderDataBean) {
                    super.callBackSuccess(data)
                    parseHomeData(data)
                }

                override fun callBackFail(errData: ErrorBean) {
                    super.callBackFail(errData)
                    view?.updateHotNewsData(null)
                }
            }

            HttpR.Builder<HomeElderDataBean>()
                    .url(homePageUrl)
                    .jsonClazz(HomeElderDataBean::class.java)
                    .listener(OnResultListener{ t ->
                        callBack.callBackSuccess(t)
                    },OnDataErrorListener{ data ->
                        callBack.callBackFail(data!!)
                    }).commit()

        }
    }

    fun queryNoticeData(){

        if (bannerDataNotSupportList.contains(DzhConstCustom.getFlag()) && DzhConstCustom.isStaticHomePage()){
            view?.updateNoticeData(null)
        }else{
            // A missing or empty bulletin address falls through to updateNoticeData(null), the
            // same outcome as the unsupported-flag branch.
            if (DzhConstCustom.getBULLETIN_URL() != null && DzhConstCustom.getBULLETIN_URL().isNotEmpty()){
                sendNoticeData(DzhConstCustom.getBULLETIN_URL())
                return
            }
            view?.updateNoticeData(null)
        }
    }




    fun querySelfNewsData(){
        val selfStockVec = SelfSelectedStockManager.getInstance().selfStockVec
        // With no self-selected stocks there is nothing to query, so the view is cleared and no
        // request is sent.
        if (selfStockVec.size == 0){
            view?.updateSelfNewsData(null)
            return
        }

        val stringBuilder = StringBuilder()
        // Sends at most the first 50 stock codes, each followed by a comma. Stocks beyond position
        // 50 get no news.
        for (i in 0 until Math.min(selfStockVec.size,50)){
            stringBuilder.append(selfStockVec[i].code)
            stringBuilder.append(",")
        }
        // Removes the trailing comma. The size check above guarantees at least one code and so one
        // comma; for codes A and B, "A,B," becomes "A,B".
        stringBuilder.deleteCharAt(stringBuilder.length-1)

        // The request body has an empty first field and the joined code list, serialized to JSON
        // by Gson. The current flag is formatted into the URL template.
        val bean = OptionHomeNewsRequestBean("",stringBuilder.toString())
        val requestBody = GsonBuilder().enableComplexMapKeySerialization().create().toJson(bean)
        val url = String.format(NewsConstant.OPTION_HOME_NEWS_URL,DzhConstCustom.getFlag())

        val callBack = object : CommonCallBack<SelfStockNewsList,ErrorBean>{
            override fun callBackSuccess(data: SelfStockNewsList) {
                super.callBackSuccess(data)
                // An empty news list is reported as null, the same as a failure, so the view needs
                // only one "no data" path.
                if (data.data.isEmpty()){
                    view?.updateSelfNewsData(null)
                    return
                }
                view?.updateSelfNewsData(data.data)
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                view?.updateSelfNewsData(null)
            }
        }

        // Sends a POST request whose body is the JSON encoded as UTF-8 bytes (Kotlin's default for
        // toByteArray), with a Content-Type header that tells the server it is JSON.
        HttpR.Builder<SelfStockNewsList>()
                .url(url)
                .httpHeaders(HttpHeaders().apply {
                    put("Content-Type","application/json")
                })
                .httpMethod(HttpMethod.POST)
                .attach(requestBody.toByteArray())
                .jsonClazz(SelfStockNewsList::class.java)
                .listener(OnResultListener{ t ->
                    callBack.callBackSuccess(t)
                },OnDataErrorListener{ data ->
                    callBack.callBackFail(data!!)
                }).commit()




    }
}
