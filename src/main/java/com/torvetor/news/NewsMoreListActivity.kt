/*
 * Hosts a news or bulletin list under a top bar and a header, in either a normal or an elder-font
 * layout. init reads the Intent extras, binds the views, shows the container that matches
 * TypeFaceManager.isElderTypeFace and adds one list fragment to it, and later steps rely on the
 * title and layouts set by earlier ones. A typeface change repeats the visibility and fragment
 * steps after the old fragments are removed. Refresh reaches only the NewsListFragmentNew held in
 * newsFragment, and resume and pause report the screen when the title matches the self-group news
 * name.
 */
package com.torvetor.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.BulletinListFragment
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.event.TypeFaceEvent
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.widget.CommonTopBar
import com.gyf.immersionbar.ImmersionBar

class NewsMoreListActivity : DelegateBaseActivity<IPresenter<IView>>() {
    private lateinit var topBar: CommonTopBar
    private lateinit var layoutNormal: ViewGroup
    private lateinit var layoutElder: ViewGroup
    private lateinit var header: DzhHeader
    private var titleName: String? = ""

    private var firstUrl: String? = ""
    private var type: Int = 1
    private  var screenType: Int? = 0
    /**
     * Set only when a NewsListFragmentNew is added, and null for bulletin lists, so refresh does
     * nothing on those screens.
     */
    private var newsFragment: NewsListFragmentNew?=null
    private var bulletinFragment: BulletinListFragment?=null
    private var allSelfNews: Boolean = false

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        setContentView(R.layout.torvetor_activity_news_more_activity)
        // initBundle must come first because initView puts titleName into the top bar and header,
        // and initTypeView needs the layouts that initView binds.
        initBundle()
        initView()
        initTypeView()
        initFragment()

        // header is lateinit and assigned in initView, so this call must come after it.
        changeLookFace(mLookFace)
    }

    private fun initBundle() {
        if (intent != null) {
            titleName = intent.getStringExtra("name")
            // A missing "type" extra falls back to the JSON news type, and a missing "screenType"
            // gives 0, which is the news list.
            type = intent.getIntExtra("type", NewsListPresenter.NewsType.TYPE_JSON_NEWS.type)
            screenType = intent.getIntExtra("screenType", 0)
            firstUrl = intent.getStringExtra("url")
            allSelfNews = intent.getBooleanExtra("self_news_all", false)
        }
    }

    private fun initFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Elder mode always puts the news list into myFragmentElder, whatever screenType is; only
        // the normal layout branches on screenType.
        if (TypeFaceManager.isElderTypeFace()) {
                var listFragment=
                    NewsListFragmentNew.newInstance(type, firstUrl, titleName, false,allSelfNews)
                newsFragment=listFragment
                fragmentTransaction.add(R.id.myFragmentElder,listFragment!!)
        } else {
            // Example: screenType 0 adds NewsListFragmentNew to myFragment and keeps it in
            // newsFragment; 1 or any other value adds a BulletinListFragment that is not kept.
            when (screenType) {
                0 -> {
                        var listFragment =
                            NewsListFragmentNew.newInstance(type, firstUrl, titleName, false,allSelfNews)
                        newsFragment=listFragment
                        fragmentTransaction.add(R.id.myFragment, listFragment!!)

                }
                1 ->{
                        var listFragment = BulletinListFragment()
                        fragmentTransaction.add(R.id.myFragment, listFragment)
                }
                else -> {
                        var listFragment = BulletinListFragment()
                        fragmentTransaction.add(R.id.myFragment, listFragment)
                }
            }
        }
        // commitAllowingStateLoss lets this also run from onTypeFaceChange after the activity
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Only swaps which container is visible. onTypeFaceChange calls it again and then moves the
     * list into the visible container.
     */
    private fun initTypeView(){
        var elderTypeFace=TypeFaceManager.isElderTypeFace()
        if (elderTypeFace){
            layoutNormal.visibility= View.GONE
            layoutElder.visibility= View.VISIBLE
        }else{
            layoutNormal.visibility= View.VISIBLE
            layoutElder.visibility= View.GONE
        }
    }

    private fun initView() {
        topBar = findViewById(R.id.topBar)
        layoutNormal = findViewById(R.id.layoutNormal)
        layoutElder = findViewById(R.id.layoutElder)
        header=findViewById(R.id.header)
        var title = topBar.setTitle(titleName)
        title.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A repeat limit of -1 makes the marquee scroll without end, and the title must hold focus
        // for the marquee to run, hence the focus calls that follow.
        title.marqueeRepeatLimit = -1
        title.isFocusable = true
        title.isFocusableInTouchMode = true
        title.requestFocus()
        topBar.addLeftBackImageButton()
            .setOnClickListener() { finish() }
        topBar.addRightImageButton(R.drawable.torvetor_ic_market_search, R.id.topbar_right_button_id1)
            .setOnClickListener { startActivity(Intent(activity, SearchStockActivity::class.java)) }
        topBar.addRightImageButton(
            R.drawable.ic_torvetor_market_refresh,
            false,
            R.id.topbar_right_button_id2,
            SizeUtils.dp2px(30f), SizeUtils.dp2px(30f)
        )
            .setOnClickListener { refresh() }
        if (TypeFaceManager.isElderTypeFace()){
            topBar.setElderMode()
        }

        header.create(this, object : DzhHeader.TitleCreator {
            override fun getTitle(title: DzhHeader?) {
            }

            override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
                if (obj != null) {
                    when (screenType) {
                        0 -> {
                            obj.style = 8744
                        }
                        1 -> {
                            obj.style = 8232
                        }
                    }
                    obj.mTitle = titleName
                    obj.mMoreDrawable = resources.getDrawable(R.drawable.icon_refresh)
                    obj.mListener = DzhHeader.OnViewClickListener { 
                        // The clicked view's tag picks the action: 0 finishes, 2 refreshes and 3
                        // opens stock search; any other tag does nothing, and the listener returns
                        // true in every case.
                        var type=it?.tag
                        when(type){
                            0 -> finish()
                            2 -> refresh()
                            3 -> startActivity(Intent(applicationContext, SearchStockActivity::class.java))
                        }
                        true
                    }
                }
            }

        })
    }

    private fun refresh() {
       newsFragment?.refresh()
    }
    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        header.changeLookFace(lookface)
    }

    override fun changeStatusBar(lookface: LookFace?) {
        super.changeStatusBar(lookface)
        if (TypeFaceManager.isElderTypeFace()){
            ImmersionBar.with(this)
                .transparentStatusBar()
                .init()
        }
    }

    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        // Visibility is swapped before the old fragments are removed and new ones added, so the
        // new list lands in the container that has just become visible.
        initTypeView()
        removeListFragments()
        initFragment()
    }

    /**
     * Clears both containers so that no list stays attached to the hidden layout, and drops
     * newsFragment so refresh cannot reach a removed fragment until initFragment sets it again.
     */
    private fun removeListFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentById(R.id.myFragment)?.let { transaction.remove(it) }
        supportFragmentManager.findFragmentById(R.id.myFragmentElder)?.let { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
        newsFragment = null
    }

    override fun onPause() {
        super.onPause()
        val selfNews = resources.getString(R.string.stock_self_news)
        // pageName is rebuilt on every call from the current self-group name plus a fixed suffix,
        // or from stock_self_news when self groups are unsupported; the event goes out only on an
        // exact title match, with 2 here and 1 in onResume.
        val pageName =
            if (DzhConstCustom.isSupportSelfGroup()) SelfGroupManager.getInstance().curName + "新闻" else selfNews
        if (!titleName.isNullOrEmpty() && TextUtils.equals(titleName, pageName)) {
            DzhApplication.getAppInstance().buryPointScreen(2001, 2)
        }
    }

    override fun onResume() {
        super.onResume()
        val selfNews = resources.getString(R.string.stock_self_news)
        val pageName =
            if (DzhConstCustom.isSupportSelfGroup()) SelfGroupManager.getInstance().curName + "新闻" else selfNews
        if (!titleName.isNullOrEmpty() && TextUtils.equals(titleName, pageName)) {
            DzhApplication.getAppInstance().buryPointScreen(2001, 1)
        }
    }
}
