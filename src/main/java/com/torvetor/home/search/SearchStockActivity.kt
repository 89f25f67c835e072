/*
 * Runs a stock search screen with two layouts, normal and elder, and picks one in initType from
 * TypeFaceManager; each layout has its own input box, list and adapter. A change in either box
 * runs editUpdateUI. That call clears the stored results, then shows a home list, a single
 * switch-function row, opens one of two screens for two fixed inputs, or asks SearchStockPresenter
 * to match codes. The presenter's results come back through the SearchStockView methods, which
 * fill the three lists kept here. Row taps go through ItemClickListener to a chart, plate, fund,
 * link or warning screen. Add-icon taps go through ImageClickListener to the presenter, and a
 * broadcast receiver then refreshes the tapped row's self-stock flag by its stored index.
 */
package com.torvetor.home.search

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.dazhihui.PreferencesManager
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivitySearchStockBinding
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.ui.controller.StockController
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.AddWarningActivity
import com.android.dazhihui.ui.screen.stock.FundStockChartScreen
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.screen.stock.ScrectScreen
import com.android.dazhihui.ui.screen.stock.ScrectScreen3
import com.android.dazhihui.ui.screen.stock.TipActivity
import com.android.dazhihui.ui.widget.KeyboardWizardUtil
import com.android.dazhihui.ui.widget.NormalSwitchElderDialog
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.LinkageJumpUtil
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.StatusBarUtil
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.event.TypeFaceEvent
import com.torvetor.home.search.adapter.SearchStockAdapter
import com.torvetor.home.search.adapter.SearchStockElderAdapter
import com.torvetor.home.search.bean.SearchStockBean
import com.torvetor.home.search.presenter.SearchStockPresenter
import com.torvetor.home.search.view.SearchStockView
import com.torvetor.home.set.ElderSwitchNormalDialog
import com.torvetor.home.set.TypeFaceManager
import com.gyf.immersionbar.ImmersionBar

import torvetor.util.CommonClickListener
import torvetor.util.CommonViewUtil

import java.util.Vector

/**
 * 股票搜索页
 */
class SearchStockActivity : DelegateBaseActivity<SearchStockPresenter>(), View.OnClickListener, SearchStockView {
    /**
     * Set in init before initView and initListener run; both read it, so it must be inflated
     * first.
     */
    private lateinit var binding: TorvetorActivitySearchStockBinding
    /**
     * Created in initView; calls made through ?. before then do nothing.
     */
    private var mAdapter: SearchStockAdapter? = null //正常版适配器
    /**
     * Created in initView next to mAdapter; only shown when the face is neither normal nor large.
     */
    private var mElderAdapter: SearchStockElderAdapter? = null //长辈版首页适配器
    /**
     * Built in initKeyBoard, first bound to editCode; initType then rebinds it to the box of the
     * current face.
     */
    private var keyboardUtil: KeyboardWizardUtil? = null
    /**
     * Holds "showCount", which needShowChineseTip reads and raises to show the Chinese keyboard
     * tip once.
     */
    private lateinit var sp: SharedPreferences
    private var elderSwitchDialog: NormalSwitchElderDialog? = null //正常版切换进入长辈版弹框
    private var normalSwitchDialog: ElderSwitchNormalDialog? = null //长辈版切换进入正常版弹框
    /**
     * Replaced as a whole by updateSelfData; shown on label tab 0 and as the empty-box list in
     * warning search.
     */
    private var selfDataList: List<SearchStockBean> = ArrayList() //自选股数据
    /**
     * Replaced by updateRecentData; also the fallback list that homeDataList returns in every case
     * but the normal self tab.
     */
    private var recentDataList: List<SearchStockBean> = ArrayList() //首页数据（最近访问）
    /**
     * ImageClickListener and the receiver index it by row position, so its order must match the
     * rows the adapter shows.
     */
    private val searchDataList = ArrayList<SearchStockBean>() //搜索结果数据
    /**
     * The box text must equal one entry exactly, untrimmed, to show the switch row; the last entry
     * is the marker itself.
     */
    private val elderFunctionList = mutableListOf("亲情版", "关怀版", "关爱版", "大字版", SEARCH_RESULT_ELDER_FUNCTION) //长辈版切换功能数据
    private lateinit var mSelfStockReceiver: BroadcastReceiver //自选股通知广播监听器
    /**
     * Row position of the last add-icon tap; while it is -1 the receiver returns at once.
     */
    private var mAddOrDeletePosition = -1 //添加自选功能选中的下标
    /**
     * Read from the intent in initBundle before initView hands it to both adapters.
     */
    private var searchType = TYPE_NORMAL_SEARCH
    /**
     * getPresenter returns this instance.
     */
    private val myPresenter = SearchStockPresenter()
    /**
     * Display height in pixels, set in initData and compared in the keyboard title bar's layout
     * listener.
     */
    private var screenHeight = 0
    /**
     * Built on the first showTipPop call and reused after that.
     */
    private var tipPopWin: PopupWindow? = null //温馨提示弹框

    companion object {
        /**
         * Also the value that initBundle's getInt returns when the "searchType" extra is absent.
         */
        val TYPE_NORMAL_SEARCH = 0 //搜股票
        val TYPE_WARN_SEARCH = 1 //搜个股预警
        /**
         * Used both as a typed keyword (last entry of elderFunctionList) and as the function tag
         * that ItemClickListener checks.
         */
        val SEARCH_RESULT_ELDER_FUNCTION = "长辈版" //输入长辈版相关关键词时显示的切换功能
    }

    //搜索界面的View类型，刷新ViewType
    enum class SEARCH_VIEW_TYPE {
        TYPE_SELF, //自选股
        TYPE_RECENT, //最近访问
        TYPE_SEARCH, //搜索结果
        TYPE_FUNCTION //特殊功能
    }

    //首页ItemView的点击事件（跳转事件）
    inner class ItemClickListener : CommonClickListener<SearchStockBean> {
        /**
         * The tapped bean is held in data, so the watchers that clearing the boxes triggers
         * (editUpdateUI empties searchDataList) do not lose it. Checks run in order: function row,
         * warning search, "BI" code, link item, then gotoMinute.
         */
        override fun onClick(data: SearchStockBean) {
            keyboardUtil?.hideKeyboardAndSystem()//为了关闭软键盘
            binding.editCode.setText("")
            binding.editCodeElder.setText("")
            if (data.type == SEARCH_VIEW_TYPE.TYPE_FUNCTION && TextUtils.equals(data.function, SEARCH_RESULT_ELDER_FUNCTION)) {//跳转切换页面
                // Normal or large face offers the switch to elder; any other face offers the
                // switch back.
                if (TypeFaceManager.isNormalTypeFace() || TypeFaceManager.isLargeTypeFace()) {//正常版跳转到长辈版
                    showSwitchElderDialog()
                } else {
                    showSwitchNormalDialog()
                }
            } else if (searchType == TYPE_WARN_SEARCH) {//若搜索类型为搜索个股预警，则跳转添加个股预警
                // The map's name, code and screenId go to AddWarningActivity, and this screen
                // finishes.
                val map: HashMap<String, Any> = HashMap()
                map["name"] = data.name
                map["code"] = data.ucode
                if (Functions.isExistWarnCode(data.ucode) >= 0) {//如果已经存在个股预警合约，就跳转到修改个股预警
                    map["screenId"] = 8002
                } else {//如果不存在个股预警合约，就跳转到添加个股预警
                    map["screenId"] = 8001
                }
                CommonViewUtil.changeActivity(this@SearchStockActivity, AddWarningActivity::class.java, map)
                finish()
            } else {
                // The substring may sit anywhere in ucode and is tested before isHttpItem, so a
                // link item whose ucode holds "BI" opens the plate screen instead.
                if (data.ucode.contains("BI")) { //是否是热门推荐，热门指数等
                    val vo = MarketVo(data.name, false, false, -1)
                    Functions.goToPlateScreen(activity, vo, data.ucode)
                    finish()
                } else if (data.isHttpItem) { //是否是http://链接的item
                    //保存键盘搜索选择,key为keyboard_selfstock_name
                    if (data.ucode.isNotEmpty() && data.name.isNotEmpty()) {
                        // The choice is stored only when both ucode and name are non-empty.
                        PreferencesManager.getInstance().setString("keyboard_selfstock_name", data.ucode, data.name)
                    }
                    LinkageJumpUtil.gotoPageAdv(data.url, activity, null, null)
                    finish()
                } else {
                    // gotoMinute decides for itself whether this screen finishes.
                    gotoMinute(data)
                }
            }
        }
    }

    //跳转到分时首页
    private fun gotoMinute(searchStockBean: SearchStockBean) {
        // An empty code leaves the screen open and does nothing.
        if (searchStockBean.ucode.isEmpty()) {
            return
        }
        // "BI" is tested before "OF", so a code holding both opens the plate screen.
        if (searchStockBean.ucode.contains("BI")) { //若为板块
            val vo = MarketVo(searchStockBean.name, false, false, -1)
            Functions.goToPlateScreen(activity, vo, searchStockBean.ucode)
        } else if (searchStockBean.ucode.contains("OF")) { //若为基金
            val map: HashMap<String, Any> = HashMap()
            map["code"] = searchStockBean.ucode
            map["name"] = searchStockBean.name
            // is_currency is added only when the tag equals the MONEYFUND string; otherwise the
            // key is absent.
            if (TextUtils.equals(searchStockBean.tag, resources.getString(R.string.MONEYFUND))) map["is_currency"] = true
            CommonViewUtil.changeActivity(this, FundStockChartScreen::class.java, map)
        } else { //若为股票
            // The chart gets a one-item list with start index 0, plus the same StockVo under
            // "stock_vo".
            val stockList = Vector<StockVo>()
            val vo = StockVo(searchStockBean.name, searchStockBean.ucode, 1, searchStockBean.isLong)
            stockList.add(vo)
            val data = Bundle()
            data.putParcelable("stock_vo", vo)
            LinkageJumpUtil.gotoStockChart(context, stockList, 0, data)
        }
        // When the flag equals 8650 this screen stays open beneath the chart; otherwise it
        // finishes.
        if (DzhConstCustom.getFlag() == 8650) {
            return
        }
        finish()
    }

    override fun callPhone(phone: String) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        startActivity(intent)
        // Clearing the elder box fires its watcher, which brings back the recent list.
        binding.editCodeElder.setText("")
    }

    override fun changeLookFace(lookface: LookFace?) {
        // The base class runs first; the header and label menu then take the new look.
        super.changeLookFace(lookface)
        binding.dzhMainHeader.changeLookFace()
        binding.labelMenu.changeLookFace(lookface)
    }

    override fun changeStatusBar(lookface: LookFace?) {
        // Normal and large faces use the base status bar and push layoutNormal down by the bar
        // height so it sits below it; other faces get a transparent bar via ImmersionBar.
        if (TypeFaceManager.isNormalTypeFace() || TypeFaceManager.isLargeTypeFace()) {
            super.changeStatusBar(lookface)
            //状态栏沉浸偏移
            val params: ConstraintLayout.LayoutParams = binding.layoutNormal.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = StatusBarUtil.getStatusBarHeight(context)
            binding.layoutNormal.layoutParams = params
        } else {
            ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar() //透明状态栏
                .init()
        }
    }

    //跳转到提示页
    override fun changeToTipActivity() {
        // Opens TipActivity with extra "type" set to 32.
        CommonViewUtil.changeActivity(this, TipActivity::class.java, "type", 32)
    }

    override fun getEditText(): String {
        // Reads the box that matches the current face; the other box is ignored.
        val editText = if (TypeFaceManager.isNormalTypeFace() || TypeFaceManager.isLargeTypeFace()) binding.editCode else binding.editCodeElder
        return editText.text.toString()
    }

    override fun getPresenter(): SearchStockPresenter = myPresenter

    override fun handleResponse(request: IRequest?, response: IResponse?) {
        // The base class handles the response first; then every response goes to the presenter
        // with this context.
        super.handleResponse(request, response)
        presenter.handleResponse(context, response)
    }

    override fun handleTimeout(request: IRequest?) {
        super.handleTimeout(request)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The transparent bar is set before setContentView so the content lays out under it.
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .transparentStatusBar() //透明状态栏
            .init()
        binding = TorvetorActivitySearchStockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initView, since initView hands searchType to the adapters and initType
        // reads it.
        initBundle() // 初始化Bundle数据
        initView() // 初始化界面
        initData() // 初始化请求数据
        initListener() // 初始化监听事件
    }

    //初始化不同类型的适配器
    fun initType() {
        // In the elder face the elder layout is shown; recentDataList is still empty on first
        // start, since initView runs before initData's request, so one placeholder TYPE_RECENT row
        // is shown. A face that is neither normal, large nor elder returns here with the layouts
        // untouched.
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {
            if (TypeFaceManager.isElderTypeFace()) {
                binding.layoutNormal.visibility = View.GONE
                binding.layoutElder.visibility = View.VISIBLE
                val list = if (recentDataList.size > 0) recentDataList else mutableListOf(SearchStockBean(type = SEARCH_VIEW_TYPE.TYPE_RECENT))
                mElderAdapter?.setData(list)
                keyboardUtil?.setEditText(binding.editCodeElder)
                binding.editCodeElder.requestFocus()
                binding.editCodeElder.findFocus()
                return
            }
            return
        }
        binding.layoutNormal.visibility = View.VISIBLE
        binding.layoutElder.visibility = View.GONE
        // In warning search this shows the recent list too; editUpdateUI shows selfDataList once
        // the box is emptied.
        mAdapter?.setData(recentDataList)
        if (searchType == TYPE_NORMAL_SEARCH) {
            binding.tvRecentStock.visibility = View.VISIBLE
            // Normal search shows the "recent" heading; warning search shows the label menu with
            // its self and recent tabs instead.
            binding.dzhMainHeader.setType(context, 6, arrayListOf("搜股票"))
        } else {
            binding.dzhMainHeader.setType(context, 6, arrayListOf("搜股"))
            binding.labelMenu.visibility = View.VISIBLE
        }
        binding.labelMenu.changeLookFace(mLookFace)
        // Rebinds the custom keyboard and moves focus to the normal box.
        keyboardUtil?.setEditText(binding.editCode)
        binding.editCode.requestFocus()
        binding.editCode.findFocus()
    }

    override fun netException(request: IRequest?, ex: Exception?) {
        super.netException(request, ex)
    }

    override fun onBackPressed() {
        // A back press with the custom keyboard up only hides it; the next press leaves the
        // screen.
        if (keyboardUtil != null && keyboardUtil!!.isShow) {
            keyboardUtil!!.hideKeyboardAndSystem()
        } else {
            super.onBackPressed()
        }
    }

    //处理点击事件
    override fun onClick(v: View?) {
        // Clearing a box fires its watcher, which restores the home list and hides the x.
        if (v === binding.imageCancel) {
            binding.editCode.setText("")
        } else if (v === binding.imageCancelElder) {
            binding.editCodeElder.setText("")
        } else if (v === binding.tvABC) {
            Functions.statisticsUserAction("", 20365)
            // Keyboard types match changeKeyboardView: 0 numbers, 1 letters, 2 Chinese.
            keyboardUtil?.showKeyboard(1)
        } else if (v === binding.tvNum) {
            Functions.statisticsUserAction("", 20364)
            keyboardUtil?.showKeyboard(0)
        } else if (v === binding.tvChinese) {
            Functions.statisticsUserAction("", 20366)
            keyboardUtil?.showKeyboard(2)
            // After 300 ms the window is set to resize for the system keyboard that the Chinese
            // mode uses.
            binding.layoutKeyboardTitle.postDelayed({
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }, 300)
        } else if (v === binding.imageClose) { //关闭按钮，收起键盘
            keyboardUtil?.hideKeyboardAndSystem()
        } else if (v === binding.tvSearch) {
            // Sends the trimmed elder text straight to the presenter, without editUpdateUI's
            // checks for the fixed texts and function words.
            presenter.queryCodeMatch(binding.editCodeElder.text.trim().toString())
        } else if (v === binding.imgTitleBack) {
            finish()
        }
    }

    override fun onDestroy() {
        // The receiver registered in initListener is removed before the base class tears down.
        keyboardUtil?.hideKeyboardAndSystem()
        activity.unregisterReceiver(mSelfStockReceiver) //取消注册广播
        super.onDestroy()
    }

    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        // Layouts are picked only once in initType, so a face change opens MainScreen on tab 0 and
        // closes this screen.
        CommonViewUtil.changeActivity(this, MainScreen::class.java, "TAB_ID", 0)
        finish()
    }

    override fun sendHQRequest(request: IRequest) {
        // This activity becomes the request's listener before it is sent.
        request.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request)
    }

    //更新正常版或长辈版的搜索数据
    override fun updateCodeMatchData(dataList: List<SearchStockBean>) {
        // Results replace the previous ones, as the adapter's setData does. They are stored
        // before the auto-jump check, so the list is filled even when the screen jumps away.
        searchDataList.clear()
        searchDataList.addAll(dataList)
        // Auto-jump needs normal search and exactly one result with non-empty ucode and name, and
        // a box holding exactly its ucode or code. Both boxes are checked whatever the face. The
        // query was sent trimmed but this compares untrimmed text, so a trailing space shows the
        // row instead of jumping.
        if (searchType == TYPE_NORMAL_SEARCH &&
            (dataList.size == 1 && dataList[0].ucode.isNotEmpty() && dataList[0].name.isNotEmpty())
        ) { //若自选只搜索输入框不自动跳转；搜索名称ucode和code为空时也不跳转
            if (TextUtils.equals(binding.editCode.text, dataList[0].ucode)) {
                processOnePieceData(dataList)
                return
            } else if (TextUtils.equals(binding.editCode.text, dataList[0].code)) {
                processOnePieceData(dataList)
                return
            } else if (TextUtils.equals(binding.editCodeElder.text, dataList[0].ucode)) {
                processOnePieceData(dataList)
                return
            } else if (TextUtils.equals(binding.editCodeElder.text, dataList[0].code)) {
                processOnePieceData(dataList)
                return
            }
        }
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {
            mElderAdapter?.setData(dataList)
        } else {
            mAdapter?.setData(dataList)
        }
    }

    override fun updateHuiData(dataList: List<SearchStockBean>) {
        // Appended without clearing, so these rows follow the ones already stored; editUpdateUI
        // clears the list on each text change.
        searchDataList.addAll(dataList)
        // Same auto-jump rule as updateCodeMatchData: one result whose ucode or code exactly
        // equals a box's text.
        if (searchType == TYPE_NORMAL_SEARCH &&
            (dataList.size == 1 && dataList[0].ucode.isNotEmpty() && dataList[0].name.isNotEmpty())
        ) { //若自选只搜索输入框不自动跳转；搜索名称ucode和code为空时也不跳转
            if (TextUtils.equals(binding.editCode.text, dataList[0].ucode)) {
                processOnePieceData(dataList)
                return
            } else if (TextUtils.equals(binding.editCode.text, dataList[0].code)) {
                processOnePieceData(dataList)
                return
            } else if (TextUtils.equals(binding.editCodeElder.text, dataList[0].ucode)) {
                processOnePieceData(dataList)
                return
            } else if (TextUtils.equals(binding.editCodeElder.text, dataList[0].code)) {
                processOnePieceData(dataList)
                return
            }
        }
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {
            // addData appends to what the adapter already shows instead of replacing it. These
            // rows are also appended to searchDataList, so their add icons index into it.
            mElderAdapter?.addData(dataList)
        } else {
            mAdapter?.addData(dataList)
        }
    }

    //更新首页数据
    override fun updateRecentData(dataList: List<SearchStockBean>) {
        // Replaces the reference and shows it at once in the adapter of the current face.
        recentDataList = dataList
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {
            mElderAdapter?.setData(recentDataList)
        } else {
            mAdapter?.setData(recentDataList)
        }
    }

    //更新自选数据
    override fun updateSelfData(dataList: List<SearchStockBean>) {
        // Only stored; it shows up when label tab 0 is chosen or the box is emptied in warning
        // search.
        selfDataList = dataList
    }

    //输入框为空时当前显示的首页列表（自选或最近访问）
    private fun homeDataList(): List<SearchStockBean> =
        if ((TypeFaceManager.isNormalTypeFace() || TypeFaceManager.isLargeTypeFace()) && mAdapter?.curDataType == SEARCH_VIEW_TYPE.TYPE_SELF) selfDataList else recentDataList

    override fun supportSkinChange(): Boolean {
        return true
    }

    /**
     * A "BI" code opens the plate screen and this screen stays open; any other code goes through
     * gotoMinute, which may finish it.
     */
    private fun processOnePieceData(dataList: List<SearchStockBean>) {
        if (dataList[0].ucode.contains("BI")) {//是否是热门推荐，热门指数等
            val vo = MarketVo(dataList[0].name, false, false, -1)
            Functions.goToPlateScreen(activity, vo, dataList[0].ucode)
        } else {
            gotoMinute(dataList[0])
        }
    }

    //显示正常版切换长辈版弹框
    private fun showSwitchElderDialog() {
        // Built once and reused; the visibility check keeps repeated taps from showing it twice.
        if (elderSwitchDialog == null) {
            elderSwitchDialog = NormalSwitchElderDialog()
        }
        if (!elderSwitchDialog!!.isVisible) {
            elderSwitchDialog!!.show(activity)
        }
    }

    //显示长辈版切换正常版弹框
    private fun showSwitchNormalDialog() {
        if (normalSwitchDialog == null) {
            normalSwitchDialog = ElderSwitchNormalDialog()
            // The lead layout is hidden once, at creation.
            normalSwitchDialog!!.setLeadLayoutVisibility(View.GONE)
        }
        if (!normalSwitchDialog!!.isVisible) {
            normalSwitchDialog!!.show(activity)
        }
    }

    //添加自选股的图标事件
    inner class ImageClickListener : CommonClickListener<Int> {
        override fun onClick(data: Int) {
            // Stored before the list lookup, so even a tap that matches no row moves the index the
            // receiver will use.
            mAddOrDeletePosition = data //为了addOrDelete刷新，保证添加自选后数据可以更新
            var searchStockBean: SearchStockBean? = null
            // The list is chosen by the shown adapter's curDataType; function rows or a null type
            // pick nothing and send no request.
            when (if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) mElderAdapter?.curDataType else mAdapter?.curDataType) {
                SEARCH_VIEW_TYPE.TYPE_SELF -> if (data < selfDataList.size) searchStockBean = selfDataList[data]
                SEARCH_VIEW_TYPE.TYPE_RECENT -> if (data < recentDataList.size) searchStockBean = recentDataList[data]
                SEARCH_VIEW_TYPE.TYPE_SEARCH -> if (data < searchDataList.size) searchStockBean = searchDataList[data]
                else -> {}
            }
            if (searchStockBean != null) {
                // The current flag picks the action: a stock already in the self list is deleted,
                // any other is added.
                if (searchStockBean.isMineStock) presenter.deleteStock(searchStockBean) else presenter.addStock(searchStockBean)
            }
        }
    }

    private fun initBundle() {
        val extras = this.intent?.extras
        if (extras != null) {
            // A missing key yields 0, which is TYPE_NORMAL_SEARCH; with no extras at all the field
            // keeps that default.
            searchType = extras.getInt("searchType")
        }
    }

    private fun initData() {
        Functions.statisticsUserAction("", 1178)
        screenHeight = (context.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.height
        // Self-stock data is needed only by the normal or large warning search, whose empty box
        // shows selfDataList.
        if ((TypeFaceManager.isNormalTypeFace() || TypeFaceManager.isLargeTypeFace()) && searchType == TYPE_WARN_SEARCH) {
            if (SelfSelectedStockManager.getInstance().selfStockVec.size <= 0) { //自选股为空时从本地加载
                SelfSelectedStockManager.getInstance().loadDataFromLocal()
            }
            presenter.sendSelfStockRequest() //更新自选股信息
        }
        // Requested in every face and search type.
        presenter.sendRecentStockRequest() //更新首页（最近访问）信息
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBoard() {
        // First bound to editCode; initType rebinds it to the elder box in the elder face.
        keyboardUtil = KeyboardWizardUtil(this, this, binding.editCode, binding.root)
        keyboardUtil!!.setOnKeyboardChangeListener(object : KeyboardWizardUtil.OnKeyboardChangeListener {
            override fun changeKeyboard(type: Int) {
                // Updates the title bar tabs first, then may schedule the first-use tip.
                changeKeyboardView(type)
                needShowChineseTip()
            }

            override fun gotoSearch() {
                editUpdateUI()
            }
        })
        // After 500 ms the keyboard opens in whatever type mType holds.
        binding.editCode.postDelayed({ keyboardUtil!!.showKeyboard(keyboardUtil!!.mType) }, 500)
        //点击输入框时获取焦点并弹出自定义键盘
        binding.editCode.setOnTouchListener { _: View?, _: MotionEvent? ->
            binding.editCode.isFocusableInTouchMode = true
            binding.editCode.requestFocus()
            binding.editCode.findFocus()
            keyboardUtil?.showKeyboard(keyboardUtil?.mType ?: 0)
            // Returning true consumes the touch, so only the custom keyboard opens, not the system
            // one.
            true
        }
        binding.editCodeElder.setOnTouchListener { _: View?, _: MotionEvent? ->
            binding.editCodeElder.isFocusableInTouchMode = true
            binding.editCodeElder.requestFocus()
            binding.editCodeElder.findFocus()
            keyboardUtil?.showKeyboard(keyboardUtil?.mType ?: 0)
            true
        }
        binding.layoutKeyboardTitle.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, bottom: Int, _: Int, _: Int, _: Int, _: Int -> //键盘标题栏底部接近屏幕底部时隐藏
            if (bottom + 400 > screenHeight) {
                binding.layoutKeyboardTitle.visibility = View.INVISIBLE
            } else {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
            }
        }
    }

    //监听事件
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        binding.imageCancel.setOnClickListener(this)
        binding.tvABC.setOnClickListener(this)
        binding.tvNum.setOnClickListener(this)
        binding.tvChinese.setOnClickListener(this)
        binding.imageClose.setOnClickListener(this)
        binding.tvSearch.setOnClickListener(this)
        binding.imageCancelElder.setOnClickListener(this)
        binding.imgTitleBack.setOnClickListener(this)
        // Tab 0 shows self stocks and tab 1 recent ones; any other position is ignored.
        binding.labelMenu.setOnChangeListener { pos ->
            when (pos) {
                0 -> mAdapter?.setData(selfDataList)
                1 -> mAdapter?.setData(recentDataList)
                else -> {}
            }
        }
        binding.editCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, including setText("") from item taps, the x buttons and
                // callPhone.
                editUpdateUI()
            }
        })
        binding.editCodeElder.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editUpdateUI()
            }
        })
        // Each adapter gets its own listener instance; both act the same way.
        mAdapter?.setImageClickListener(ImageClickListener())
        mElderAdapter?.setImageClickListener(ImageClickListener())
        binding.recycler.setOnTouchListener { _: View?, _: MotionEvent? ->
            keyboardUtil?.hideKeyboardAndSystem()
            // Returning false lets the list still scroll and take clicks after the keyboard hides.
            false
        }
        binding.recyclerElder.setOnTouchListener { _: View?, _: MotionEvent? ->
            keyboardUtil?.hideKeyboardAndSystem()
            false
        }
        mAdapter?.setItemClickListener(ItemClickListener()) //设置事件点击监听
        mElderAdapter?.setItemClickListener(ItemClickListener()) //设置事件点击监听
        mElderAdapter?.setPhoneClickListener(object : CommonClickListener<SearchStockBean> {
            override fun onClick(data: SearchStockBean) {
                val sp: SharedPreferencesUtil = SharedPreferencesUtil.getInstance(context)
                // A stored hotline is dialed at once; if none is stored, queryKFRX is sent
                // instead.
                val tel: String = sp.getString("SP_SAVE_KF_HOT_LINE")
                if (tel.isNotEmpty()) {
                    callPhone(tel)
                } else {
                    presenter.queryKFRX()
                }
            }
        })

        mSelfStockReceiver = object : BroadcastReceiver() { //自选股添加或删除的广播
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL" && activity != null) {
                    if (mAddOrDeletePosition < 0) return
                    if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {
                        if (mElderAdapter == null) return
                        // In the elder face the index is checked against searchDataList while the
                        // box has text, else against recentDataList.
                        if (binding.editCodeElder.text.toString().isNotEmpty()) {//搜索数据时
                            if (searchDataList.isEmpty() || mAddOrDeletePosition >= searchDataList.size) return
                        } else {//首页数据时
                            if (recentDataList.isEmpty() || mAddOrDeletePosition >= recentDataList.size) return
                        }
                    } else {
                        if (mAdapter == null) return
                        if (binding.editCode.text.toString().isNotEmpty()) {//搜索数据时
                            if (searchDataList.isEmpty() || mAddOrDeletePosition >= searchDataList.size) return
                        } else {//首页数据时
                            // In the normal face an empty box checks against the list homeDataList
                            // returns, self or recent.
                            val homeList = homeDataList()
                            if (homeList.isEmpty() || mAddOrDeletePosition >= homeList.size) return
                        }
                    }
                    // The list is picked a second time from both boxes: only when both the elder
                    // and the normal box are empty is the shown home list (self or recent)
                    // updated, otherwise searchDataList is. The range checks above must pass for
                    // the same list, or
                    // the index below can go past its end.
                    if (binding.editCodeElder.text.toString().isEmpty()) {//首页数据时
                        if (binding.editCode.text.toString().isEmpty()) {
                            val homeList = homeDataList()
                            val isMineStock = StockController.getInstance().selfStockManager.exitSelfStock(homeList[mAddOrDeletePosition].ucode)
                            homeList[mAddOrDeletePosition].isMineStock = isMineStock
                        } else {//搜索数据时（正常版）
                            val isMineStock = StockController.getInstance().selfStockManager.exitSelfStock(searchDataList[mAddOrDeletePosition].ucode)
                            searchDataList[mAddOrDeletePosition].isMineStock = isMineStock
                        }
                    } else {//搜索数据时（亲情版）
                        val isMineStock = StockController.getInstance().selfStockManager.exitSelfStock(searchDataList[mAddOrDeletePosition].ucode)
                        searchDataList[mAddOrDeletePosition].isMineStock = isMineStock
                    }
                    if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) { //更新数据
                        // Rows are redrawn from the beans whose isMineStock flag was just set.
                        mElderAdapter?.notifyDataSetChanged()
                    } else {
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        // Removed again in onDestroy.
        activity.registerReceiver(mSelfStockReceiver, IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"))
    }

    private fun initView() {
        // Holds the first-use tip count only.
        sp = getSharedPreferences("SearchStockScreenNewFragment_MB", MODE_PRIVATE) //温馨提示的显示次数
        // Runs before the adapters are built and before initType binds the keyboard to a box.
        initKeyBoard() //初始化键盘
        mAdapter = SearchStockAdapter(context) //初始化适配器
        // Each adapter gets searchType before initType fills it.
        mAdapter?.setSearchType(searchType)
        binding.recycler.adapter = mAdapter
        mElderAdapter = SearchStockElderAdapter(context)
        mElderAdapter?.setSearchType(searchType)
        binding.recyclerElder.adapter = mElderAdapter
        initType() //初始化不同类型首页
    }

    //温馨提示逻辑：首次使用时显示中文键盘提示
    private fun needShowChineseTip() {
        if (isFinishing) return
        // The tip is scheduled only while the stored count is 0.
        if (sp.getInt("showCount", 0) == 0) {
            binding.tvChinese.postDelayed({
                val editor = sp.edit()
                // commit writes synchronously, so later calls read 1 and skip the tip.
                editor.putInt("showCount", sp.getInt("showCount", 0) + 1).commit()
                showTipPop()
            }, 500)
        }
    }

    //监测输入框文字改变
    private fun editUpdateUI() {
        // Old results are cleared on every change, before any new query is sent.
        searchDataList.clear()
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {
            val searchText: CharSequence = binding.editCodeElder.text
            if (searchText.isEmpty()) {//如果输入框为空，则不显示x
                binding.imageCancelElder.visibility = View.GONE
                mElderAdapter?.setData(recentDataList)
            } else {//输入框内容非空，显示x
                binding.imageCancelElder.visibility = View.VISIBLE

                // Two fixed exact texts open ScrectScreen or ScrectScreen3 with no query; this
                // screen stays open.
                if (TextUtils.equals(searchText, "max911")) {
                    CommonViewUtil.changeActivity(this, ScrectScreen::class.java)
                } else if (TextUtils.equals(searchText, "shsj66")) {
                    CommonViewUtil.changeActivity(this, ScrectScreen3::class.java)
                } else if (elderFunctionList.contains(searchText.toString())) {
                    mElderAdapter?.setData(
                        mutableListOf(
                            SearchStockBean(
                                type = SEARCH_VIEW_TYPE.TYPE_FUNCTION,
                                function = SEARCH_RESULT_ELDER_FUNCTION
                            )
                        )
                    )
                } else {
                    // Results come back through updateCodeMatchData or updateHuiData.
                    presenter.queryCodeMatch(searchText.trim().toString())
                }
            }
        } else {
            val searchText: CharSequence = binding.editCode.text
            if (searchText.isEmpty()) { //如果输入框为空，则隐藏搜索结果标题和x
                binding.tvSearchResult.visibility = View.GONE
                binding.imageCancel.visibility = View.GONE
                // The empty-box list depends on searchType; the label menu's chosen tab is not
                // consulted.
                if (searchType == TYPE_NORMAL_SEARCH) { //若搜索类型为搜股票，则显示"最近访问"
                    binding.tvRecentStock.visibility = View.VISIBLE
                    mAdapter?.setData(recentDataList)
                } else { //若搜索类型为搜索个股预警，则显示"我的自选"
                    binding.labelMenu.visibility = View.VISIBLE
                    mAdapter?.setData(selfDataList)
                }
            } else { //输入框内容非空，隐藏标签，切换adapter
                // Any text hides both headings and shows the result heading and the x.
                binding.labelMenu.visibility = View.GONE
                binding.tvRecentStock.visibility = View.GONE
                binding.tvSearchResult.visibility = View.VISIBLE
                binding.imageCancel.visibility = View.VISIBLE

                if (TextUtils.equals(searchText, "max911")) {
                    CommonViewUtil.changeActivity(this, ScrectScreen::class.java)
                } else if (TextUtils.equals(searchText, "shsj66")) {
                    CommonViewUtil.changeActivity(this, ScrectScreen3::class.java)

                } else if (elderFunctionList.contains((searchText.toString()))) {
                    mAdapter?.setData(
                        mutableListOf(
                            SearchStockBean(
                                type = SEARCH_VIEW_TYPE.TYPE_FUNCTION,
                                function = SEARCH_RESULT_ELDER_FUNCTION
                            )
                        )
                    )
                } else {
                    // The query uses trimmed text; the fixed-text and function checks above use
                    // the untrimmed text.
                    presenter.queryCodeMatch(searchText.trim().toString())
                }
            }
        }
    }

    private fun changeKeyboardView(type: Int) {
        // Any type other than -1 shows the bar; types other than 0, 1 and 2 leave the tab
        // selection as it was.
        if (type == -1) {
            binding.layoutKeyboardTitle.visibility = View.GONE
        } else {
            binding.layoutKeyboardTitle.visibility = View.VISIBLE
        }
        when (type) {
            -1 -> binding.layoutKeyboardTitle.visibility = View.GONE
            0 -> {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
                binding.tvNum.isSelected = true
                binding.tvABC.isSelected = false
                binding.tvChinese.isSelected = false
            }
            1 -> {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
                binding.tvNum.isSelected = false
                binding.tvABC.isSelected = true
                binding.tvChinese.isSelected = false
            }
            2 -> {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
                binding.tvNum.isSelected = false
                binding.tvABC.isSelected = false
                binding.tvChinese.isSelected = true
            }
            else -> {}
        }
    }

    //温馨提示弹框UI
    private fun showTipPop() {
        // Returns early if the screen is closing, since the call runs 500 ms after it was
        // scheduled.
        if (isFinishing) return
        window.decorView
        if (tipPopWin == null) {
            tipPopWin = PopupWindow()
            tipPopWin!!.isFocusable = true
            // With focus and outside touch on, a tap outside the popup closes it.
            tipPopWin!!.isOutsideTouchable = true
            tipPopWin!!.contentView = LayoutInflater.from(context).inflate(R.layout.torvetor_pop_search_tip, null)
            tipPopWin!!.width = WindowManager.LayoutParams.WRAP_CONTENT
            tipPopWin!!.height = WindowManager.LayoutParams.WRAP_CONTENT


        }
        if (!tipPopWin!!.isShowing) {
            // Drops below tvChinese, moved left by half its width and up by 85 dp.
            tipPopWin!!.showAsDropDown(binding.tvChinese, -(binding.tvChinese.width / 2), -SizeUtils.dp2px(85f))
            tipPopWin!!.update()
        }
    }
}
