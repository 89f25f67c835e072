/*
 * Hosts two edit tabs, page 0 with OptionStockEditFragment and page 1 with
 * BrowserStockEditFragment, under one bottom bar that switches between a normal mode and a
 * multi-select delete mode. showPage records the current tab and picks the bar mode. showType
 * shows or hides the bar views and tells the active tab's fragment, through the fragment result
 * API, whether to show checkboxes and whether to select all. Fragments answer under
 * ACTIVITY_CALLBACK with a select-all flag or a selected count, which updates the select-all box
 * and the delete button. currentPage must be set before any message is sent, because it chooses
 * the result key.
 */
package com.torvetor.market.option

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.market.wight.NewTabIndicatorLayout
import com.hjq.shape.view.ShapeButton

/**
 * 编辑自选界面
 */
class OptionStockEditActivity:CardUIBaseActivity<IPresenter<IView>>(), View.OnClickListener {

    private lateinit var mBottomView: View
    /**
     * Titles are handed to the tab layout in this order, so index 0 and 1 line up with the page
     * indexes used by createFragment and showPage.
     */
    private val mTabTitle = arrayOf("编辑自选","编辑浏览")
    private lateinit var  mNewTabIndicatorLayout:NewTabIndicatorLayout
    /**
     * Chooses the result key for every per-tab message: 0 sends to STOCK_EDIT_CALLBACK, any other
     * value to BROWSER_EDIT_CALLBACK.
     */
    private var currentPage = 0
    /**
     * Bottom bar modes: OPTION and BROWSER are the normal bars of page 0 and page 1, and CHOOSE is
     * the delete bar shared by both pages.
     */
    enum class Type(var type: Int) {
        OPTION(0),CHOOSE(1), BROWSER(2)
    }
    override fun createHomeFragment(): BaseFragment<*>? {
        return null
    }

    companion object {

        /**
         * Key that the fragments use to report back; only this activity listens on it.
         */
        const val ACTIVITY_CALLBACK = "activity_callback"

        const val STOCK_EDIT_CALLBACK = "stock_edit_callback"
        const val PARAM_DELETE = "PARAM_DELETE"
        const val PARAM_SHOW_CHOOSE = "PARAM_SHOW_CHOOSE"
        const val PARAM_JUMP_SEARCH = "PARAM_JUMP_SEARCH"
        const val PARAM_SELECT_WHOLE = "PARAM_SELECT_WHOLE"
        const val PARAM_DELETE_COUNT = "PARAM_DELETE_COUNT"

        const val BROWSER_EDIT_CALLBACK = "browser_edit_callback"


        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context,OptionStockEditActivity::class.java))
        }
    }

    /**
     * These lookups run only on first access, so they must not be touched before init has added
     * the bottom layout; otherwise findViewById finds nothing.
     */
    private val mLlEditOption by lazy {findViewById<LinearLayout>(R.id.ll_edit_option)}
    private val mLlBatchDelete by lazy {findViewById<LinearLayout>(R.id.ll_batch_delete)}
    private val mBtnAddOption by lazy {findViewById<ShapeButton>(R.id.btn_add_option)}

    private val mFlChoose by lazy {findViewById<FrameLayout>(R.id.fl_choose)}
    private val mCbChooseWhole by lazy {findViewById<CheckBox>(R.id.cb_choose_whole)}
    private val mBtnDelete by lazy {findViewById<ShapeButton>(R.id.btn_delete)}
    private val mBtnCancel by lazy {findViewById<ShapeButton>(R.id.btn_cancel_del)}
    private val mLlEditBrowser by lazy {findViewById<LinearLayout>(R.id.ll_edit_browser)}
    private var mType = Type.OPTION

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    /**
     * Any index other than 0 or 1 yields null.
     */
    private fun createFragment(page_index: Int): BaseFragment<*>? {
        when(page_index){
            0 -> {
                return OptionStockEditFragment.newInstance()
            }
            1 -> {
                return BrowserStockEditFragment.newInstance()
            }
        }
        return null

    }

    override fun getMainPage(fm: FragmentManager, page_index: Int): BaseFragment<*>? {
        // Reuses a fragment already registered under its index as the tag, for example "1" for
        // page 1, so a restored fragment is kept instead of duplicated. Only when none is found is
        // a new one built.
        return (fm.findFragmentByTag("$page_index") as BaseFragment<*>?)?: createFragment(page_index)
    }

    /**
     * Leaving CHOOSE for either normal mode clears the checkboxes in the fragment and unchecks the
     * select-all box. Entering CHOOSE leaves the current selection as it is.
     */
    private fun showType(type: Type){

        when(type){
            Type.OPTION->{
                mFlChoose.visibility = View.GONE
                mLlEditBrowser.visibility = View.GONE
                mLlEditOption.visibility = View.VISIBLE
                showChoose(false)
                selectWhole(false)
                mCbChooseWhole.isChecked = false
            }
            Type.CHOOSE->{
                mFlChoose.visibility = View.VISIBLE
                mLlEditBrowser.visibility = View.GONE
                mLlEditOption.visibility = View.GONE
                showChoose(true)
            }
            Type.BROWSER->{
                mFlChoose.visibility = View.GONE
                mLlEditBrowser.visibility = View.VISIBLE
                mLlEditOption.visibility = View.GONE
                showChoose(false)
                selectWhole(false)
                mCbChooseWhole.isChecked = false
            }
        }
        mType = type
    }

    private fun showChoose(choose: Boolean){
        var bundle = Bundle()
        bundle.putBoolean(PARAM_SHOW_CHOOSE,choose)
        // Goes only to the fragment of the current tab, so switching tabs first and then calling
        // this targets the new page.
        supportFragmentManager.setFragmentResult((if (currentPage  == 0) STOCK_EDIT_CALLBACK else BROWSER_EDIT_CALLBACK),bundle)
    }

    private fun selectWhole(checked: Boolean){
        var bundle = Bundle()
        bundle.putBoolean(PARAM_SELECT_WHOLE,checked)
        supportFragmentManager.setFragmentResult((if (currentPage  == 0) STOCK_EDIT_CALLBACK else BROWSER_EDIT_CALLBACK),bundle)
    }

    override fun initContent() {
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        topBar.addRightThemeImageButton(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1).setOnClickListener{
            goSearch()
        }
    }

    fun goSearch(){
        var bundle = Bundle()
        bundle.putBoolean(PARAM_JUMP_SEARCH,true)
        // Sent to both tabs because the search can be started from either one.
        supportFragmentManager.setFragmentResult((STOCK_EDIT_CALLBACK),bundle)
        supportFragmentManager.setFragmentResult((BROWSER_EDIT_CALLBACK),bundle)
        // Clearing afterwards drops any result that was held for a fragment not yet listening, so
        // that fragment does not act on a stale search request when it starts listening later.
        supportFragmentManager.clearFragmentResult(STOCK_EDIT_CALLBACK)
        supportFragmentManager.clearFragmentResult(BROWSER_EDIT_CALLBACK)
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        mBottomView = layoutInflater.inflate(R.layout.torvetor_option_stock_bottom_layout,null)
        // Must come before the listeners below, since they reach the bottom bar views through the
        // lazy lookups.
        addBottomView(mBottomView,true)
        mLlBatchDelete.setOnClickListener(this)
        mLlEditBrowser.setOnClickListener(this)
        mBtnAddOption.setOnClickListener(this)
        mBtnDelete.setOnClickListener(this)
        mBtnCancel.setOnClickListener(this)

        mCbChooseWhole.setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.isPressed){
                selectWhole(isChecked)
            }
        }

        if(TypeFaceManager.isElderTypeFace()){
            // In the elder typeface the select-all box gets a 16 dp start margin; its layout
            // params are assumed to be LinearLayout params.
            val params = mCbChooseWhole.layoutParams as LinearLayout.LayoutParams
            params.marginStart = SizeUtils.dp2px(16f)
            mCbChooseWhole.layoutParams = params
        }

        mNewTabIndicatorLayout = NewTabIndicatorLayout(this)
        mNewTabIndicatorLayout.setChangeSelectedTextSize(true)
        mNewTabIndicatorLayout.setTextColorAttr(R.attr.skin_option_edit_tab_color)
        mNewTabIndicatorLayout.setChildList(mTabTitle.toList(),0)
        // The index from the tab layout is passed straight to showPage, so it must match the order
        // of mTabTitle.
        mNewTabIndicatorLayout.setOnTabReselectedListener {
            showPage(it)
        }
        topBar.setCenterView(mNewTabIndicatorLayout)

        supportFragmentManager.setFragmentResultListener(ACTIVITY_CALLBACK,this){ requestKey, result ->
            if(result.containsKey(PARAM_SELECT_WHOLE)){
                val select = result.getBoolean(PARAM_SELECT_WHOLE)
                mCbChooseWhole.isChecked = select
            }

            // The selected count drives the delete button. For example, 3 gives the label "删除 (3)"
            // and marks both buttons selected. 0 restores the plain label, deselects both buttons
            // and unchecks select-all.
            if(result.containsKey(PARAM_DELETE_COUNT)){
                val delCount = result.getInt(PARAM_DELETE_COUNT)
                if(delCount == 0){
                    mCbChooseWhole.isChecked = false
                    mBtnDelete.isSelected = false
                    mBtnCancel.isSelected = false
                    mBtnDelete.text = "删除"
                }else{
                    mBtnDelete.isSelected = true
                    mBtnCancel.isSelected = true
                    mBtnDelete.text = "删除 ($delCount)"
                }
            }
        }

        // Starts on page 0, which also sets the OPTION bar.
        showPage(0)
    }


    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ll_batch_delete -> {
                showType(Type.CHOOSE)
            }
            R.id.btn_add_option ->{
                goSearch()
            }
            R.id.btn_delete->{
                var bundle = Bundle()
                bundle.putBoolean(PARAM_DELETE,true)
                // Only the fragment of the current tab is asked to delete its checked items; the
                // count it sends back then updates the button.
                supportFragmentManager.setFragmentResult((if (currentPage  == 0) STOCK_EDIT_CALLBACK else BROWSER_EDIT_CALLBACK),bundle)
            }
            R.id.ll_edit_browser->{
                showType(Type.CHOOSE)
            }
            R.id.btn_cancel_del ->{
                // Cancel returns to the normal bar of the tab the user is on, and that step also
                // clears the selection.
                when (currentPage) {
                    0 -> {
                        showType(Type.OPTION)
                    }
                    1 -> {
                        showType(Type.BROWSER)
                    }
                }

            }
        }

    }

    override fun showPage(page_index: Int) {
        super.showPage(page_index)
        // Set after the base call and before showType, so the mode messages reach the fragment of
        // the page just shown.
        currentPage = page_index
        when(page_index){
            0->{//编辑自选
                showType(Type.OPTION)
            }
            1->{//编辑浏览
                showType(Type.BROWSER)
            }
        }
    }
}
