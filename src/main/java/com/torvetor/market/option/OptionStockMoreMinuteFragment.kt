/*
 * Shows the user's self-selected stocks as a grid of chart widgets, with tabs for minute, daily,
 * weekly and monthly views and a toggle between one and two columns. onCreate reads the start
 * position and the column preference and registers a broadcast receiver, and onViewCreated builds
 * the adapter and layout manager from the self-stock vector. refreshList pushes the shared
 * mTabType and mSingleColumn state to every visible widget and starts it. It runs on resume once
 * the queue is idle, when scrolling settles, when a tab is reselected and after a column switch.
 * Widgets are stopped on pause by onStopList and on detach by MinuteWidgetAttachListener, and the
 * receiver swaps in fresh data when the self-stock list changes.
 */
package com.torvetor.market.option

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.screen.stock.OptionListNewActivity
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout.KLinePeriod
import com.android.dazhihui.util.LinkageJumpUtil
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.market.option.view.OptionStockMinuteWidget
import com.torvetor.market.wight.NewTabIndicatorLayout

import java.util.Vector

/**
 * Argument key for the start position written by newInstance and read in onCreate.
 */
private const val PARAMS = "PARAMS"

class OptionStockMoreMinuteFragment : BaseFragment<IPresenter<*>>(), View.OnClickListener {

    /**
     * Tab order must match the TAB_ constants 0 to 3, because the indicator's position is stored
     * directly as mTabType.
     */
    private val mTabTitle = arrayOf("分时", "日K", "周K", "月K")
    /**
     * Reassigned by the receiver; the same vector is handed to the adapter.
     */
    private var mSelfStockVec: Vector<SelfStock>? = null
    private val mTabIndicator by lazy {
        mRootView.findViewById<NewTabIndicatorLayout>(R.id.tab_indicator)
    }
    private val mIvSwitch by lazy {
        mRootView.findViewById<AppCompatImageView>(R.id.iv_switch)
    }
    private val mTvSwitch by lazy {
        mRootView.findViewById<TextView>(R.id.tv_switch)
    }
    private val mGroupSwitch by lazy {
        mRootView.findViewById<Group>(R.id.group_switch)
    }
    private val mRecyclerView by lazy {
        mRootView.findViewById<RecyclerView>(R.id.recyclerView)
    }
    /**
     * Position scrolled to once the view is created; it defaults to 0 when no arguments are set.
     */
    private var index: Int = 0
    /**
     * Created in onViewCreated; onStopList and refreshList read it, so they need the view to exist
     * first.
     */
    private lateinit var mGridLayoutManager: GridLayoutManager
    private val TAB_MIN: Int = 0
    private val TAB_KLINE_DAY: Int = 1
    private val TAB_KLINE_WEEK: Int = 2
    private val TAB_KLINE_MONTH: Int = 3

    private var mTabType: Int = TAB_MIN
    /**
     * Read from preferences under SINGLE_COLUMN; the elder typeface forces it to true without
     * saving that.
     */
    private var mSingleColumn: Boolean = false
    /**
     * Assigned in onViewCreated and used by the receiver and both visible-range loops.
     */
    private lateinit var mAdapter: MyAdapter

    companion object {

        const val SINGLE_COLUMN = "SINGLE_COLUMN"

        @JvmStatic
        fun newInstance(index: Int): OptionStockMoreMinuteFragment {
            val args = Bundle()
            args.putInt(PARAMS, index)
            val fragment = OptionStockMoreMinuteFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Only the visible positions are walked, and the null check skips positions with no row view
     * available.
     */
    private fun onStopList() {
        val firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition()
        for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
            val viewByPosition = mAdapter.getViewByPosition(mRecyclerView, index, R.id.minute_widget)
            if (viewByPosition != null) {
                (viewByPosition as OptionStockMinuteWidget).stop()
            }
        }
    }

    /**
     * Reconfigures each visible widget: the first argument is true only on the minute tab, and the
     * period comes from the tab. For example, mTabType 2 gives (false, PERIOD_WEEK.value,
     * mSingleColumn), while the minute tab still passes the day period.
     */
    private fun refreshList() {
        val firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition()
        for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
            val viewByPosition = mAdapter.getViewByPosition(mRecyclerView, index, R.id.minute_widget)
            if (viewByPosition != null) {
                (viewByPosition as OptionStockMinuteWidget).setCurrentMode(
                        mTabType == TAB_MIN,
                        when (mTabType) {
                            TAB_MIN -> KLinePeriod.PERIOD_DAY.value
                            TAB_KLINE_DAY -> KLinePeriod.PERIOD_DAY.value
                            TAB_KLINE_WEEK -> KLinePeriod.PERIOD_WEEK.value
                            TAB_KLINE_MONTH -> KLinePeriod.PERIOD_MONTH.value
                            else -> KLinePeriod.PERIOD_DAY.value
                        }, mSingleColumn)
                // Started only after the mode has been set, so it begins in the new mode.
                viewByPosition.show()
            }
        }
    }

    override fun getLayoutId() = R.layout.torvetor_fragment_option_stock_more_minute

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        index = arguments?.getInt(PARAMS, 0) ?: 0
        // An elder typeface overrides the saved choice for this instance only.
        mSingleColumn = SPStaticUtils.getBoolean(SINGLE_COLUMN, false)
        if (TypeFaceManager.isElderTypeFace()) {
            mSingleColumn = true
        }
        val filter = IntentFilter()
        filter.addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
        // Registered on the activity here and unregistered in onDestroy, so the receiver's
        // lifetime matches the fragment's create/destroy pair.
        requireActivity().registerReceiver(mSelfStockChangedReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(mSelfStockChangedReceiver)
    }

    override fun onPause() {
        // Stops the visible widgets before the base pause runs.
        onStopList()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Defers the refresh until the main message queue is idle, so it runs after the messages
        // already queued. Returning false removes the handler after one run.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                refreshList()
                return false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (TypeFaceManager.isElderTypeFace()) {
            // INVISIBLE keeps the switch's space in the layout while hiding a toggle that the
            // forced single column makes moot.
            mGroupSwitch.visibility = View.INVISIBLE
        }
        mTvSwitch.setOnClickListener(this)
        mIvSwitch.setOnClickListener(this)
        mTvSwitch.text = if (mSingleColumn) "双列" else "单列"
        mTabIndicator.setChangeSelectedTextSize(true)
        mTabIndicator.setTextSize(if (TypeFaceManager.isElderTypeFace()) 17f else 15f)
        mTabIndicator.setTextColorAttr(R.attr.skin_tab_menu_color)
        // Starts on tab 0, which agrees with the initial TAB_MIN.
        mTabIndicator.setChildList(mTabTitle.toList(), 0)
        mTabIndicator.setOnTabReselectedListener { index ->
            mTabType = index
            refreshList()
        }

        mSelfStockVec = SelfSelectedStockManager.getInstance().getSelfStockVector()
        mAdapter = MyAdapter(mSelfStockVec)
        // SH510050 opens the option list screen. Any other stock opens the chart screen with the
        // whole list, so the chart can move between stocks.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val selfStock = adapter.data[position] as SelfStock
            //期权合约详情
            if ("SH510050" == selfStock.getStockCode()) {
                val bundle = Bundle()
                bundle.putString("BUNDLE_OPTION_TITLE", "上证50ETF期权")
                bundle.putInt("option_type", 20296)
                bundle.putInt("option_bs_type", 2)
                bundle.putParcelable("stock_vo", StockVo(selfStock.getStockName(), selfStock.getStockCode(), 10, false))
                val intent = Intent(context, OptionListNewActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                val stockVoVec = Vector<StockVo>()
                // The list is built from all adapter rows in order, so `position` selects the same
                // stock in stockVoVec.
                for (index in adapter.data!!.indices) {
                    val selfStock = adapter.data[index] as SelfStock
                    val stockVo = StockVo(selfStock.getName(),
                            selfStock.getCode(), selfStock.getType(),
                            selfStock.isLoan, selfStock.getSelfLatestPrice(),
                            selfStock.getSelfGrowthRate(), selfStock.getSelfUpDown())
                    stockVoVec.add(stockVo)
                }
                val argument = Bundle()
                argument.putParcelable("stock_vo", stockVoVec[position])
                LinkageJumpUtil.gotoStockChart(context, stockVoVec, position, argument)
            }
        }
        // Span count is 1 or 2 from mSingleColumn; onClick changes it later in place.
        mGridLayoutManager = GridLayoutManager(getContext(), if (mSingleColumn) 1 else 2, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mGridLayoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        mRecyclerView.smoothScrollToPosition(index)

        // When a scroll settles, the newly visible widgets receive the current mode and start,
        // while rows that left the window were stopped by the attach listener.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshList()
                }
            }
        })
        mRecyclerView.addOnChildAttachStateChangeListener(MinuteWidgetAttachListener())
    }

    /**
     * Replaces the adapter data with the manager's current vector whenever the add-or-delete
     * action is broadcast.
     */
    private val mSelfStockChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mSelfStockVec = SelfSelectedStockManager.getInstance().getSelfStockVector()
            mAdapter.setNewData(mSelfStockVec)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both the label and the icon route here, and each click flips the column mode.
     */
    override fun onClick(v: View?) {
        mSingleColumn = !mSingleColumn
        if (mSingleColumn) {
            mGridLayoutManager.spanCount = 1
            // The label names the other mode, so single column shows the double-column option.
            mTvSwitch.text = "双列"
            SPStaticUtils.put(SINGLE_COLUMN, true)
        } else {
            mGridLayoutManager.spanCount = 2
            mTvSwitch.text = "单列"
            SPStaticUtils.put(SINGLE_COLUMN, false)
        }
        // Delaying 200 ms gives the grid time to lay out with the new span count before the
        // visible range is read.
        mRecyclerView.postDelayed({
            refreshList()
        }, 200)
    }

    class MyAdapter(data: List<SelfStock>?) : BaseQuickAdapter<SelfStock, BaseViewHolder>(R.layout.torvetor_option_stock_more_item, data) {
        public override fun convert(helper: BaseViewHolder, stock: SelfStock?) {
            val minuteWidget = helper.getView<OptionStockMinuteWidget>(R.id.minute_widget)
            // Binds code, name and type; the mode and start come later from refreshList.
            minuteWidget.setSotckInfo(stock!!.getCode(), stock.getName(), stock.type)
            val layoutParams = minuteWidget.layoutParams
            // Each widget is a third of the screen height minus 100dp. For example, a 1920 px
            // screen at 3x density gives (1920 - 300) / 3 = 540 px.
            layoutParams.height = (SettingManager.getInstance().getScreenHeight() - SizeUtils.dp2px(100f)) / 3
            // The current look face is applied on every bind, so recycled rows pick up the present
            // setting.
            minuteWidget.changeLookFace(SettingManager.getInstance().getLookFace())
        }
    }
}
