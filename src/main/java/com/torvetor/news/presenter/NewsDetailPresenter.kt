/*
 * Fetches a news detail record over HTTP for the attached view and wraps its HTML body in a styled
 * page for display. queryNewsData builds a callback and sends the request through HttpR, whose
 * listeners forward to that callback: success sets the text length and calls updateNewsData, while
 * failure or a blank URL calls loadFail. processContent works on its own and can be called with
 * any loaded bean. View calls use ?. so a result that arrives while no view is attached is
 * dropped.
 */
package com.torvetor.news.presenter

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.OnDataErrorListener
import com.android.dazhihui.mvp.pack.OnResultListener
import com.android.dazhihui.mvp.pack.http.HttpR
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.util.StringUtils
import com.torvetor.news.bean.NewsDetailBean
import com.torvetor.news.view.NewsDetailView

/**
 * 新闻详情presenter
 */
class NewsDetailPresenter : BasePresenter<NewsDetailView>() {

    /**
     * web1 stops right after the CSS property name font-size:, and web2 opens with px;, so the
     * number placed between them completes that rule.
     */
    private val web1 = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"><html><head><meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0, maximum-scale=1.0\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><meta http-equiv=\"Content-Style-Type\" content=\"text/css\"><title></title><meta name=\"Generator\" content=\"Cocoa HTML Writer\"><meta name=\"CocoaVersion\" content=\"1138.47\"><style type=\"text/css\"> body {text-align: justify;font-size:"
    private val web2 = "px;color:#323232;line-height:150%;padding-bottom:10px;padding-top:10px;}</style></head><body>"
    /**
     * On page load, the script scales each image wider than 95% of the screen width down to that
     * width and scales its height by the same ratio.
     */
    private val webEnd = "</body><script type=\"text/javascript\">\n" +
            "function ResizeImages() { \n" +
            "\tvar myimg,oldwidth;\n" +
            "\tvar maxwidth=window.screen.width * 0.95; //缩放系数\n" +
            "\tfor(i=0;i <document.images.length;i++){\n" +
            "\t\tmyimg = document.images[i];\n" +
            "\t\tif(myimg.width > maxwidth){\n" +
            "\t\t\toldwidth = myimg.width;\n" +
            "\t\t\tmyimg.height = myimg.height * (maxwidth/oldwidth);\n" +
            "\t\t\tmyimg.width = maxwidth;\n" +
            "\t\t}\n" +
            "\t}\n" +
            "};\n" +
            "window.onload=ResizeImages;" +
            "</script></html>"


    /**
     * For a textSize of 16 the style rule reads font-size:16px, and the news content then sits
     * inside the body, before the script.
     */
    fun processContent(data: NewsDetailBean, textSize: Int): String {
        return "$web1$textSize$web2${data.content}$webEnd"
    }

    fun queryNewsData(url: String?) {
        if (url != null && url.isNotEmpty()) {
            val callBack = object : CommonCallBack<NewsDetailBean, ErrorBean> {
                override fun callBackSuccess(data: NewsDetailBean) {
                    super.callBackSuccess(data)
                    // Empty content gives 0 without calling lengthWithoutHtml.
                    data.contentLength = if (data.content.isNotEmpty()) {
                        StringUtils.lengthWithoutHtml(data.content)
                    } else 0
                    view?.updateNewsData(data)
                }

                override fun callBackFail(errData: ErrorBean) {
                    super.callBackFail(errData)
                    view?.loadFail()
                }
            }
            // Each listener only forwards to the callback, so the super calls in callBackSuccess
            // and callBackFail run for every result.
            HttpR.Builder<NewsDetailBean>().url(url).jsonClazz(NewsDetailBean::class.java)
                    .listener(OnResultListener { data -> callBack.callBackSuccess(data) }, OnDataErrorListener { errData -> callBack.callBackFail(errData) }).commit()
        } else {
            // A null or empty URL reports failure at once and sends no request.
            view?.loadFail()
        }
    }

}
