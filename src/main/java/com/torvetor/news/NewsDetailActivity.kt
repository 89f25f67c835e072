/*
 * Shows one news article, with a normal and an elder typeface layout kept filled in parallel and
 * only one of them visible. init reads the launch extras, loads the saved font size for the
 * current mode, and asks the presenter for the article by url. The presenter then calls either
 * updateNewsData, which fills both headers and loads the processed HTML into both web views, or
 * loadFail, which offers a retry. A size picked in the font popup goes through changeFontSize,
 * which saves it under the current mode's key and reloads both web views from the stored newsData.
 */
package com.torvetor.news

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityNewsDetailBinding
import com.android.dazhihui.storage.database.MarketDataBase
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.ZoomImageScreen
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.MyWebView
import com.android.dazhihui.util.StatusBarUtil
import com.torvetor.event.TypeFaceEvent
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.news.bean.NewsDetailBean
import com.torvetor.news.presenter.NewsDetailPresenter
import com.torvetor.news.view.NewsDetailView
import com.gyf.immersionbar.ImmersionBar

import torvetor.util.CommonDateUtil
import torvetor.util.CommonViewUtil

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

/**
 * Serves as the presenter's NewsDetailView callback target and as the single click listener for
 * the font popup and the title bar buttons.
 */
class NewsDetailActivity : BaseActivity<NewsDetailPresenter>(),
    NewsDetailView, View.OnClickListener {
    private lateinit var binding: TorvetorActivityNewsDetailBinding

    /**
     * Stays null until updateNewsData runs, so resetWebFontSize does nothing before the article
     * arrives and a size change then only affects the header text and the saved value.
     */
    private var newsData: NewsDetailBean? = null

    /**
     * Base text size in sp; initData replaces this initial value with the stored one, and the same
     * number is passed to processContent for the article HTML.
     */
    private var defaultTextSize = FONT_SIZE.FONT_MIDDLE.size

    /**
     * The reading-time line appears only when contentLength is strictly greater than this, so an
     * article of exactly 1200 characters hides it.
     */
    private val CHAR_NUMBER = 1200

    /**
     * Filled by initBundle and used for both the first query and the retry in loadFail; it may be
     * null if the extra is absent.
     */
    private var url: String? = null
    private var title: String? = null
    private var source: String? = null

    private val myPresenter = NewsDetailPresenter()

    override fun getPresenter(): NewsDetailPresenter {
        return myPresenter
    }

    /**
     * resetFontBtn matches defaultTextSize against these five values, so a stored size outside
     * this set leaves no size button selected.
     */
    enum class FONT_SIZE(var size: Int){
        FONT_SMALL_SMALL(10),FONT_SMALL(12),FONT_MIDDLE(16),FONT_BIG(18),FONT_BIG_BIG(22)
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        binding.dzhMainHeader.changeLookFace()
    }

    /**
     * In normal mode the base bar handling runs and layoutNormal is pushed down by the status bar
     * height; elder mode keeps a transparent bar and does not touch that margin.
     */
    override fun changeStatusBar(lookface: LookFace?) {
        if(TypeFaceManager.isNormalTypeFace()){
            super.changeStatusBar(lookface)
            val layoutParams = binding.layoutNormal.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context)
            binding.layoutNormal.layoutParams = layoutParams
        } else {
            ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar()
                .init()
        }
    }

    /**
     * Order matters: the field is updated first so resetFontBtn and resetWebFontSize both use the
     * new size, and each mode saves under its own key so the two modes keep separate choices.
     */
    private fun changeFontSize(size: Int){
        defaultTextSize = size
        resetFontBtn()
        if(TypeFaceManager.isElderTypeFace()){
            MarketDataBase.getInstance().put("DB_KEY_NEWS_DETAIL_FONT_ELDER", defaultTextSize)
        } else {
            MarketDataBase.getInstance().put("DB_KEY_NEWS_DETAIL_FONT_NORMAL", defaultTextSize)
        }
        MarketDataBase.getInstance().close()
        resetWebFontSize()
    }

    /**
     * Only url, title and source are read from the extras; a null or whitespace-only title falls
     * back to a string resource.
     */
    private fun initBundle(){
        intent?.run {
            extras?.run {
                url = getString("url")
                title = getString("title")
                source = getString("source")
            }
        }
        if(title == null || title!!.trim().isEmpty()){
            title = resources.getString(R.string.xwzx)
        }
    }

    /**
     * The binding must be inflated before any other step touches it, initBundle must run before
     * initData because the query needs url, and initData must run before initView because
     * resetFontBtn reads the loaded size.
     */
    override fun init(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .transparentStatusBar()
            .init()
        binding = TorvetorActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBundle()
        initData()
        initView()
        initListener()
    }

    /**
     * When nothing has been saved, elder mode starts at 22 and normal mode at 16.
     */
    private fun initData(){
        defaultTextSize = if(TypeFaceManager.isElderTypeFace()){
            MarketDataBase.getInstance().getInt("DB_KEY_NEWS_DETAIL_FONT_ELDER", FONT_SIZE.FONT_BIG_BIG.size)
        } else {
            MarketDataBase.getInstance().getInt("DB_KEY_NEWS_DETAIL_FONT_NORMAL", FONT_SIZE.FONT_MIDDLE.size)
        }

        presenter.queryNewsData(url)
    }

    private fun initView(){
        binding.dzhMainHeader!!.create(context, object : DzhHeader.TitleCreator {
            override fun getTitle(title: DzhHeader?) {}
            override fun createTitleObj(context: Context, obj: DzhHeader.TitleObjects) {
                obj.style = 8232
                // title here is the activity's field, set by initBundle, because createTitleObj
                // has no parameter with that name.
                obj.mTitle = title
                obj.mRightDrawable = resources.getDrawable(R.drawable.news_detail_font)
                obj.mListener = DzhHeader.DzhHeaderClickListener { v ->
                    // tag 0 is the back button, tag 3 the font button
                    when (v.tag as Int) {
                        0 -> finish()
                        3 -> {
                            binding.layoutFontPop!!.root.visibility = View.VISIBLE
                            binding.layoutFontPop!!.fontPopupMenu.open()
                        }
                    }
                    // The listener returns true for every tag, including tags that match neither
                    // branch.
                    true
                }
            }
        })
        binding.headTitle!!.text = title
        // Tapping outside closes the popup, and the close listener then hides the popup's
        // container, so opening it needs both the visibility change and open().
        binding.layoutFontPop!!.fontPopupMenu.setClickOutClose(true)
        binding.layoutFontPop!!.fontPopupMenu.setOnCloseListener {
            binding.layoutFontPop!!.root.visibility = View.GONE
            true
        }
        resetFontBtn()

        initType()
    }

    /**
     * All five buttons are cleared before one is selected, so a single button is marked at a time.
     * The header sizes follow the base size: at 16 the titles get 18 and the times 14.
     */
    private fun resetFontBtn(){
        binding.layoutFontPop!!.ssFontSize.isSelected = false
        binding.layoutFontPop!!.sFontSize.isSelected = false
        binding.layoutFontPop!!.mFontSize.isSelected = false
        binding.layoutFontPop!!.lFontSize.isSelected = false
        binding.layoutFontPop!!.llFontSize.isSelected = false
        defaultTextSize.run {
            if(this == FONT_SIZE.FONT_SMALL_SMALL.size){
                binding.layoutFontPop!!.ssFontSize.isSelected = true
            } else if(this == FONT_SIZE.FONT_SMALL.size){
                binding.layoutFontPop!!.sFontSize.isSelected = true
            } else if(this == FONT_SIZE.FONT_MIDDLE.size){
                binding.layoutFontPop!!.mFontSize.isSelected = true
            } else if(this == FONT_SIZE.FONT_BIG.size){
                binding.layoutFontPop!!.lFontSize.isSelected = true
            } else if(this == FONT_SIZE.FONT_BIG_BIG.size){
                binding.layoutFontPop!!.llFontSize.isSelected = true
            }
        }
        binding.newsTitle.textSize = (defaultTextSize + 2).toFloat()
        binding.newsTime.textSize = (defaultTextSize - 2).toFloat()
        binding.newsElderTitle.textSize = (defaultTextSize + 2).toFloat()
        binding.newsElderTime.textSize = (defaultTextSize - 2).toFloat()
    }

    private fun initListener(){
        // links carrying an "@img=" marker open the image viewer instead of navigating
        binding.webView.addWebViewLoadListener(object : MyWebView.WebViewLoadListener() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // The target is everything after the five-character marker, e.g. "abc@img=pic.jpg"
                // gives "pic.jpg"; returning false lets the web view handle any other link itself.
                if(url != null && url.contains("@img=")){
                    val url = url.substring(url.indexOf("@img=") + 5)
                    ZoomImageScreen.start(context, url)
                    return true
                }
                return false
            }
        })

        // The elder view needs the same handler because both views are loaded with the article.
        binding.webViewElder.addWebViewLoadListener(object : MyWebView.WebViewLoadListener() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                if(url != null && url.contains("@img=")){
                    val url = url.substring(url.indexOf("@img=") + 5)
                    ZoomImageScreen.start(context, url)
                    return true
                }
                return false
            }
        })

        // All these views route to onClick, which tells them apart by identity.
        binding.layoutFontPop!!.fontSubmit.setOnClickListener(this)
        binding.layoutFontPop!!.ssFontSize.setOnClickListener(this)
        binding.layoutFontPop!!.sFontSize.setOnClickListener(this)
        binding.layoutFontPop!!.mFontSize.setOnClickListener(this)
        binding.layoutFontPop!!.lFontSize.setOnClickListener(this)
        binding.layoutFontPop!!.llFontSize.setOnClickListener(this)
        binding.imgTitleBack!!.setOnClickListener(this)
        binding.imgFont!!.setOnClickListener(this)
    }

    /**
     * Inside run, this is the NewsDetailBean. History, cache and view are cleared before the
     * reload so the re-rendered HTML replaces the old page. Both views are reloaded whatever the
     * visible mode, so switching modes shows the current size.
     */
    private fun resetWebFontSize(){
        newsData?.run {
            binding.webView.clearHistory()
            binding.webView.clearCache(true)
            binding.webView.clearView()
            binding.webView.loadDataWithBaseURL(
                "http://www.newsdesk.example/",
                presenter.processContent(this, defaultTextSize),
                "text/html",
                "utf-8",
                ""
            )

            binding.webViewElder.clearHistory()
            binding.webViewElder.clearCache(true)
            binding.webViewElder.clearView()
            binding.webViewElder.loadDataWithBaseURL(
                "http://www.newsdesk.example/",
                presenter.processContent(this, defaultTextSize),
                "text/html",
                "utf-8",
                ""
            )
        }
    }

    /**
     * If neither typeface check matches, the visibility of both layouts is left unchanged.
     */
    fun initType(){
        if(TypeFaceManager.isNormalTypeFace()){
            binding.layoutNormal.visibility = View.VISIBLE
            binding.layoutElder.visibility = View.GONE
        } else if(TypeFaceManager.isElderTypeFace()){
            binding.layoutNormal.visibility = View.GONE
            binding.layoutElder.visibility = View.VISIBLE
        }
    }

    override fun loadFail() {
        binding.pageReload.setPageReLoad(resources.getString(R.string.torvetor_news_detail_fail_tip)
        ) {
            // The retry repeats the query with the same url, and updateNewsData or loadFail runs
            // again when it returns.
            presenter.queryNewsData(url)
        }
    }

    override fun onClick(view: View?) {
        // The submit button only closes the popup, because each size tap has already applied and
        // saved its size.
        if(view == binding.layoutFontPop.fontSubmit){
            binding.layoutFontPop!!.fontPopupMenu.close()
        } else if(view == binding.layoutFontPop!!.ssFontSize){
            changeFontSize(FONT_SIZE.FONT_SMALL_SMALL.size)
        } else if(view == binding.layoutFontPop!!.sFontSize){
            changeFontSize(FONT_SIZE.FONT_SMALL.size)
        } else if(view == binding.layoutFontPop!!.mFontSize){
            changeFontSize(FONT_SIZE.FONT_MIDDLE.size)
        } else if(view == binding.layoutFontPop!!.lFontSize){
            changeFontSize(FONT_SIZE.FONT_BIG.size)
        } else if(view == binding.layoutFontPop!!.llFontSize){
            changeFontSize(FONT_SIZE.FONT_BIG_BIG.size)
        } else if(view == binding.imgTitleBack){
            finish()
        } else if(view == binding.imgFont){
            binding.layoutFontPop.root.visibility = View.VISIBLE
            binding.layoutFontPop!!.fontPopupMenu.open()
        }
    }

    /**
     * The layout and the status bar are reapplied here, but defaultTextSize is not reloaded from
     * the other mode's key.
     */
    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        initType()
        changeStatusBar(mLookFace)
    }

    override fun updateNewsData(data: NewsDetailBean) {
        // The bean is kept so that later font changes can re-render it through resetWebFontSize.
        newsData = data

        // An empty title leaves whatever text the title views already show.
        if (data.title.length > 0) {
            binding.newsTitle.setText(data.title)
            binding.newsElderTitle.setText(data.title)
        }

        if(data.contentLength > CHAR_NUMBER){
            // The reading time is the character count divided by 600 and rounded, e.g. 1500
            // characters give 2.5, which rounds to 3 minutes.
            val stringBuilder = StringBuilder("「本文共" + data.contentLength + "字,阅读完需" + ((data.contentLength / 600.0f).roundToInt()) + "分钟左右」")
            val builder = SpannableStringBuilder(stringBuilder)

            // The highlight color depends on the current typeface mode and is chosen once per
            // update.
            val color = Color.parseColor(if(TypeFaceManager.isNormalTypeFace()){
                "#2c8ce7"
            } else {
                "#01B3E2"
            })

            // These two spans color the text between the marker characters, which are the
            // character count and the minute count, e.g. "1500" and "3"; each index is the first
            // occurrence in the built string.
            builder.setSpan(ForegroundColorSpan(color),
                stringBuilder.indexOf("共") + 1,
                stringBuilder.indexOf("字"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(color),
                stringBuilder.indexOf("需") + 1,
                stringBuilder.indexOf("分"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.newsReadNum.visibility = View.VISIBLE
            binding.newsReadNum.text = builder

            binding.newsElderReadNum.visibility = View.VISIBLE
            binding.newsElderReadNum.text = builder
        } else {
            binding.newsReadNum.visibility = View.GONE
            binding.newsElderReadNum.visibility = View.GONE
        }

        // Today's items use FORMAT_STRING5 and older items FORMAT_STRING4, both parsed from otime
        // with FORMAT_STRING1.
        val timeStr = if (CommonDateUtil.isToday(data.otime)) {
            CommonDateUtil.formatDate(data.otime, CommonDateUtil.FORMAT_STRING1, CommonDateUtil.FORMAT_STRING5)
        } else {
            CommonDateUtil.formatDate(data.otime, CommonDateUtil.FORMAT_STRING1, CommonDateUtil.FORMAT_STRING4)
        }

        // With no source, only the time is shown; otherwise the time is prefixed with a source
        // label.
        if(data.source.isEmpty()){
            binding.newsTime.text = timeStr
            binding.newsElderTime.text = timeStr
        } else {
            binding.newsTime.text = String.format("来源:%s  %s", data.source, timeStr)
            binding.newsElderTime.text = String.format("来源:%s  %s", data.source, timeStr)
        }

        // Both web views get the article, so a typeface switch later needs no new query.
        binding.webView!!.setLayerType(View.LAYER_TYPE_NONE, null)
        binding.webView!!.loadDataWithBaseURL(
            "http://www.newsdesk.example/",
            presenter.processContent(data, defaultTextSize),
            "text/html",
            "utf-8",
            ""
        )

        binding.webViewElder!!.setLayerType(View.LAYER_TYPE_NONE, null)
        binding.webViewElder!!.loadDataWithBaseURL(
            "http://www.newsdesk.example/",
            presenter.processContent(data, defaultTextSize),
            "text/html",
            "utf-8",
            ""
        )
    }

    /**
     * Both overloads pack the arguments into an extras map and launch this activity. The header
     * title comes from titleName, not newsTitle, because initBundle reads the "title" key.
     */
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            url: String?,
            newsId: String?,
            newsTitle: String?,
            titleName: String?,
            source: String?,
            summary: String?,
            stock: String?
        ) {
            val map = hashMapOf(
                "url" to url,
                "title" to titleName,
                "source" to source,
                "news_title" to newsTitle,
                "summary" to summary,
                "stock" to stock,
                "newsId" to newsId
            )
            CommonViewUtil.changeActivity(context, NewsDetailActivity::class.java, map)
        }

        /**
         * The same as the first overload, with an extra advTypeShare entry that initBundle does
         * not read.
         */
        @JvmStatic
        fun start(
            context: Context,
            url: String?,
            newsId: String?,
            newsTitle: String?,
            titleName: String?,
            source: String?,
            summary: String?,
            stock: String?,
            advTypeShare: String?
        ) {
            val map = hashMapOf(
                "url" to url,
                "title" to titleName,
                "source" to source,
                "news_title" to newsTitle,
                "summary" to summary,
                "stock" to stock,
                "newsId" to newsId,
                "advTypeShare" to advTypeShare
            )
            CommonViewUtil.changeActivity(context, NewsDetailActivity::class.java, map)
        }
    }
}
