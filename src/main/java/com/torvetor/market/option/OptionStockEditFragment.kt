/*
 * Shows an editable list of self-selected stocks. Rows can be dragged to reorder, pinned to the
 * top, checked for bulk deletion, or deleted one at a time after a confirmation dialog. The host
 * talks to it through Bundles on the parent FragmentManager. It listens on "stock_edit_callback"
 * for choose-mode toggles, select-all, delete and search requests. It reports the number of
 * checked codes back on "activity_callback". Deletions and uploads go through the presenter, which
 * pushes new rows in through refreshData and clears the selection through resetSelect.
 */
package com.torvetor.market.option

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.widget.BaseDialog
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.market.adapter.OptionStockEditAdapter
import com.torvetor.market.presenter.OptionStockEditPresenter
import com.torvetor.market.view.OptionStockEditView
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.support.skinmanage.util.QMUIResHelper
import java.util.Vector

class OptionStockEditFragment : BaseFragment<OptionStockEditPresenter>(), OnItemDragListener, OptionStockEditView {

    private lateinit var mAdapter: OptionStockEditAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var itemTouchHelper: ItemTouchHelper

    private var mStartDragPos: Int = 0
    private var mSelectWhole = false
    /**
     * Codes of the rows checked for deletion. This same instance is handed to the adapter in
     * onViewCreated and is only ever changed in place, never reassigned.
     */
    private val deleteCodes = Vector<String>()

    override fun getPresenter(): OptionStockEditPresenter {
        return OptionStockEditPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_option_stock_edit
    }

    /**
     * Exposes the adapter's current rows through the view interface, cast back to the Vector that
     * refreshData installed with setNewData.
     */
    override val optionStocks: Vector<SelfStock>
        get() = mAdapter.data as Vector<SelfStock>

    /**
     * When enabled, a drag can start only from the iv_group_drag handle, because the third
     * argument turns long-press dragging off.
     */
    private fun enableDrag(isEnable: Boolean) {
        if (isEnable) {
            mAdapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false)
        } else {
            mAdapter.disableDragItem()
        }
    }

    /**
     * Either rebuilds deleteCodes from every current row or empties it, then redraws the list and
     * reports the new count to the host. For example, with 5 rows, selecting all sends
     * PARAM_DELETE_COUNT 5, and deselecting sends 0.
     */
    private fun selectWhole(isSelect: Boolean) {
        if (isSelect) {
            // 全选
            mSelectWhole = true
            // Clearing first keeps repeated select-all calls from adding duplicate codes, which
            // Vector would otherwise accept.
            deleteCodes.clear()
            for (selfStock in mAdapter.data) {
                deleteCodes.add(selfStock.stockCode)
            }
        } else {
            //取消全选
            mSelectWhole = false
            deleteCodes.clear()
        }
        mAdapter.notifyDataSetChanged()
        val bundle = Bundle()
        bundle.putInt("PARAM_DELETE_COUNT", deleteCodes.size)
        parentFragmentManager.setFragmentResult("activity_callback", bundle)
    }

    override fun goSearch() {
        val searchIntent = Intent(context, SearchStockActivity::class.java)
        startActivity(searchIntent)
    }

    private fun showDeleteDialog() {
        val iosAlertDialog = BaseDialog()
        iosAlertDialog.setTitle(resources.getString(R.string.warn))
        // The same dialog either asks to confirm the deletion or, when nothing is checked, only
        // tells the user that no stock is selected.
        iosAlertDialog.setContent(
            if (deleteCodes.size > 0) getString(R.string.delete_minestockselect) else getString(
                R.string.hasnonestockselect
            )
        )
        // With an empty selection, confirming only closes the dialog. No cancel button is added in
        // that case (see below).
        iosAlertDialog.setConfirm(resources.getString(R.string.confirm)) {
            if (deleteCodes.size > 0) {
                presenter.delete(deleteCodes)
            }
        }
        if (deleteCodes.size > 0) {
            iosAlertDialog.setCancel(resources.getString(R.string.cancel), null)
        }
        iosAlertDialog.show(activity)
    }

    companion object {

        fun newInstance(): OptionStockEditFragment {
            return OptionStockEditFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are consumed here and routed to uploadToServer(true, false). Because the
        // callback is bound to this fragment's lifecycle, it stops intercepting once the fragment
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
                OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.uploadToServer(true, false)
            }
        })
        // Each key is checked on its own, so one result Bundle can carry several commands. They
        // run in this order: choose mode, select-all, delete, then search.
        parentFragmentManager.setFragmentResultListener(
            "stock_edit_callback",
            this
        ) { requestKey, result ->
            if (result.containsKey("PARAM_SHOW_CHOOSE")) {
                val showChoose = result.getBoolean("PARAM_SHOW_CHOOSE")
                // Choose mode turns off swiping and dragging while checkboxes are shown. Leaving
                // choose mode turns both back on.
                if (showChoose) {
                    //展示选择框
                    mAdapter.setForbidSwipe(true)
                    mAdapter.setShowChoose(true)
                    enableDrag(false)
                } else {
                    //隐藏选择框
                    mAdapter.setForbidSwipe(false)
                    mAdapter.setShowChoose(false)
                    enableDrag(true)
                }
                mAdapter.notifyDataSetChanged()
            }
            if (result.containsKey("PARAM_SELECT_WHOLE")) {
                val selectWhole = result.getBoolean("PARAM_SELECT_WHOLE")
                selectWhole(selectWhole)
            }
            // Only the presence of the key matters here; its value is never read.
            if (result.containsKey("PARAM_DELETE")) {
                showDeleteDialog()
            }
            if (result.containsKey("PARAM_JUMP_SEARCH")) {
                // Search requests go through the presenter's upload with (false, true) instead of
                // opening the search screen directly.
                presenter.uploadToServer(false, true)
            }
        }
    }

    /**
     * Tints the dragged row with the current skin's drag colour for the duration of the drag.
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        viewHolder as BaseViewHolder
        viewHolder.setBackgroundColor(
                R.id.swipeContent,
                QMUIResHelper.getAttrColor(
                        QMUISkinManager.defaultInstance(context).currentTheme,
                        R.attr.skin_option_group_drag_color
                )
        )
        mStartDragPos = pos
    }

    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder,
        from: Int,
        target: RecyclerView.ViewHolder,
        to: Int
    ) {
    }

    /**
     * Keeps pinned rows together at the top by having the dropped row adopt its neighbours' pin
     * state. In [P,P,U,U], dragging row 3 to index 1 places it above a pinned row, so it becomes
     * pinned. Dragging row 0 to index 3 places it below an unpinned row, so it becomes unpinned.
     * The previous-row check runs second, so it wins if both checks apply.
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        viewHolder as BaseViewHolder
        val changeItem = mAdapter.data[pos] as SelfStock
        if (pos < mAdapter.data.size - 1) {
            val nextItem = mAdapter.data[pos + 1] as SelfStock
            if (nextItem.pingTop) {
                if (!changeItem.pingTop) {
                    changeItem.pingTop = true
                }
            }
        }
        if (pos > 0) {
            val lastItem = mAdapter.data[pos - 1] as SelfStock
            if (!lastItem.pingTop) {
                if (changeItem.pingTop) {
                    changeItem.pingTop = false
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = mRootView.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The adapter starts with no rows; data arrives later through refreshData.
        mAdapter = OptionStockEditAdapter(null, deleteCodes)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        val callback = ItemDragAndSwipeCallback(mAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
        enableDrag(true)
        mAdapter.setOnItemDragListener(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SelfStock
            when (view.id) {
                R.id.right, R.id.iv_delete -> {
                    // Single-row deletion uses its own one-code Vector, so the checked selection
                    // in deleteCodes is left untouched.
                    val swipeCodes = Vector<String>()
                    swipeCodes.add(item.stockCode)
                    val swipeDialog = BaseDialog()
                    swipeDialog.setTitle(resources.getString(R.string.warn))
                    swipeDialog.setContent(getString(R.string.delete_minestockselect))
                    swipeDialog.setConfirm(resources.getString(R.string.confirm)) {
                        presenter.delete(swipeCodes)
                    }
                    swipeDialog.setCancel(resources.getString(R.string.cancel), null)
                    swipeDialog.show(activity)
                }
                R.id.iv_group_top, R.id.tv_cancel_top -> if (adapter is OptionStockEditAdapter) {
                    // Toggling a pin first removes the row, then reinserts it right after the
                    // leading run of pinned rows, with its flag flipped. In [P,P,U,X], tapping X
                    // gives [P,P,X,U]. Unpinning the first row of [P,P,U] gives [P,X,U], which
                    // places X at the head of the unpinned section.
                    adapter.data.removeAt(position)
                    // insert after the last pinned item
                    var listPos = 0
                    for (i in adapter.data.indices) {
                        val selfStock = adapter.data[i] as SelfStock
                        if (selfStock.pingTop) {
                            listPos = i + 1
                        } else {
                            break
                        }
                    }
                    if (item.pingTop) {
                        item.setPingTop(false)
                    } else {
                        item.setPingTop(true)
                    }
                    adapter.data.add(listPos, item)
                    adapter.notifyDataSetChanged()
                }
                R.id.cb_choose -> {
                    val bundle = Bundle()
                    // Unchecking a row also clears the select-all state and sends
                    // PARAM_SELECT_WHOLE false to the host. Checking never sets it back to true,
                    // even after every row is checked.
                    if ((view as CheckBox).isChecked) {
                        deleteCodes.add(item.stockCode)
                    } else {
                        deleteCodes.remove(item.stockCode)
                        mSelectWhole = false
                        bundle.putBoolean("PARAM_SELECT_WHOLE", mSelectWhole)
                    }
                    bundle.putInt("PARAM_DELETE_COUNT", deleteCodes.size)
                    parentFragmentManager.setFragmentResult(
                        "activity_callback",
                        bundle
                    )
                }
            }
        }
    }

    override fun refreshData(selfStockVector: Vector<SelfStock>) {
        mAdapter.setNewData(selfStockVector)
    }

    /**
     * selectWhole(false) also redraws the list and reports a count of zero to the host.
     */
    override fun resetSelect() {
        deleteCodes.clear()
        selectWhole(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
