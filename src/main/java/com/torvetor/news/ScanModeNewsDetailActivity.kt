/*
 * Opens a fixed news-flash page in a WebView under a title bar. onCreate picks colors and a
 * themeStyleVs query value from the saved skin index, then runs initView, initData and
 * registListener in that order. The order matters because initData and registListener use the
 * views initView finds, and initData loads webUrl only after it has its suffix. The back key and
 * the back icon both walk the WebView history before closing the activity.
 */
package com.torvetor.news

import android.annotation.SuppressLint
import android.app.Activity
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.android.dazhihui.R
import com.blankj.utilcode.util.SPUtils
import com.torvetor.skin.TorvetorSkinManager

class ScanModeNewsDetailActivity : Activity(), View.OnClickListener {

    /**
     * Base address; onCreate appends the theme suffix before initData loads it.
     */
    private var webUrl: String = "https://mobile-news.example/wap/data/qs/mobileconfig/newsmore/index.html#/newsFlash"
    private val rl_title: RelativeLayout by lazy { findViewById(R.id.rl_title) }
    var img_back: ImageView? = null
    var webView: WebView? = null
    var tv_title: TextView? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun initData() {

        tv_title?.text = "快讯"
        webView?.let {
            it.webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Refuse pages whose certificate cannot be verified
                    handler?.cancel()
                }
            }
            // JavaScript is turned on only after the client is set, and both settings are in place
            // before loadUrl runs.
            it.settings.javaScriptEnabled = true
        }
        webView?.loadUrl(webUrl)
    }


    private fun initView() {
        webView = findViewById(R.id.webViewOriginal)
        img_back = findViewById(R.id.scan_img_back)
        tv_title = findViewById(R.id.scan_tv_title)
    }

    private fun registListener() {
        img_back?.setOnClickListener(this)

    }

    /**
     * Goes back in the page history first; the activity closes only when there is no history left.
     */
    override fun onBackPressed() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scan_img_back -> {
                if (webView!!.canGoBack()) {
                    webView!!.goBack()
                } else {
                    // Calls the Activity's own back handling directly, which closes the activity.
                    super.onBackPressed()
                }
            }
            else -> {
            }
        }
    }

    /**
     * statusBarColor needs API 21. Clearing translucent status and asking to draw system bar
     * backgrounds lets the color set below take effect.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.activity_scan_mode_news_detail)
        // Skin index 1 selects the theme_black header color and themeStyleVs=0. Any other value,
        // including the default from TorvetorSkinManager, selects the white color and
        // themeStyleVs=1.
        val skinIndex =
            SPUtils.getInstance("app_skin").getInt("app_skin_index", TorvetorSkinManager.getDefaultSkinIndex())

        if (skinIndex == 1) {
            webUrl = "$webUrl?themeStyleVs=0"
            window.statusBarColor = resources.getColor(R.color.theme_black_head_bg_color)
            rl_title.setBackgroundColor(resources.getColor(R.color.theme_black_head_bg_color))
        } else {
            webUrl = "$webUrl?themeStyleVs=1"
            window.statusBarColor = resources.getColor(R.color.theme_white_head_bg_color)
            rl_title.setBackgroundColor(resources.getColor(R.color.theme_white_head_bg_color))
        }
        initView()
        initData()
        registListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy releases the WebView.
        webView?.removeAllViews()
        webView?.destroy()
    }
}
