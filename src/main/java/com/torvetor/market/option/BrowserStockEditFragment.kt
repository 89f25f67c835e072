/*
 * Lets the user reorder, check and delete the stocks in the browse list, and writes the result
 * back to SelfSelectedStockManager. onResume loads the manager's vector into
 * BrowserStockEditAdapter. Commands from the parent arrive as "browser_edit_callback" results and
 * switch choose mode, select all, delete or save. Each change to the selection is reported back as
 * "activity_callback" with the current count. deleteCodes is the same Vector the adapter holds, so
 * both see one selection. A confirmed delete and a back press both push the adapter's list back to
 * the manager.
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
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.controller.StockController
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.screen.BaseFragment
import com.android.dazhihui.ui.widget.BaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.market.adapter.BrowserStockEditAdapter
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.support.skinmanage.util.QMUIResHelper
import java.util.Vector

class BrowserStockEditFragment : BaseFragment<IPresenter<IView>>(), OnItemDragListener {

    companion object {
        @JvmStatic
        fun newInstance() = BrowserStockEditFragment()
    }

    private lateinit var mAdapter: BrowserStockEditAdapter
    /**
     * Set by select-all and cleared when any single checkbox is unchecked.
     */
    private var mSelectWhole: Boolean = false //是否全选
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSSSMgr: SelfSelectedStockManager
    /**
     * Row position recorded at drag start, compared with the end position in onItemDragEnd.
     */
    private var mStartDragPos: Int = 0
    /**
     * Passed to the adapter at construction, so the adapter reads the same selection this fragment
     * edits.
     */
    private val deleteCodes: Vector<String> = Vector()//选中要删除的股票代码

    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_browser_stock_edit
    }

    /**
     * Needs itemTouchHelper and mAdapter, so it can only run after onViewCreated has built them.
     */
    private fun enableDrag(enable: Boolean) {
        if (enable) {
            // Dragging is tied to the iv_group_drag view in each row.
            mAdapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false)
        } else {
            mAdapter.disableDragItem()
        }
    }

    fun goSearch() {
        startActivity(Intent(context, SearchStockActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as owner, so back press saves the current order and
        // finishes only while the fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        saveData(true, false);
                    }
                })
        // Keys are checked one after another, so a single result bundle may switch mode, select,
        // delete and save in that order.
        parentFragmentManager.setFragmentResultListener(
                "browser_edit_callback", this
        ) { requestKey, result ->
            //请求标示
            if (result.containsKey("PARAM_SHOW_CHOOSE")) {
                val showChoose = result.getBoolean("PARAM_SHOW_CHOOSE")
                // In choose mode, swipe and drag are turned off and checkboxes shown; leaving it
                // restores both, and every row is rebound to match.
                if (showChoose) {
                    mAdapter.isForbidSwipe = true;
                    mAdapter.isShowChoose = true;
                    enableDrag(false);
                } else {
                    mAdapter.isForbidSwipe = false;
                    mAdapter.isShowChoose = false;
                    enableDrag(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            if (result.containsKey("PARAM_SELECT_WHOLE")) {
                selectWhole(result.getBoolean("PARAM_SELECT_WHOLE"))
            }


            if (result.containsKey("PARAM_DELETE")) {
                // No argument, so the whole current selection is deleted.
                showDeleteDialog();
            }
            if (result.containsKey("PARAM_JUMP_SEARCH")) {
                saveData(false, true);
            }
        }

        // Set here, before onResume reads it.
        mSSSMgr = StockController.getInstance().selfStockManager
    }

    private fun saveData(
        isFinishAfterSave: Boolean,
        isGotoSearchStockScreen: Boolean
    ) {
        // The cast holds because the adapter's list is the Vector handed in through refreshData.
        mSSSMgr.setBrowseStockVector(mAdapter.data as Vector<SelfStock>)
        if (isFinishAfterSave) {
            finish()
        }
    }

    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder,
        from: Int,
        target: RecyclerView.ViewHolder,
        to: Int
    ) {
    }

    /**
     * Tints the dragged row's content with the skin's drag colour.
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        //设置拖动时的背景色
        (viewHolder as BaseViewHolder).setBackgroundColor(
            R.id.content, QMUIResHelper.getAttrColor(
                QMUISkinManager.defaultInstance(context).currentTheme,
                R.attr.skin_option_group_drag_color
            )
        )
        mStartDragPos = pos
    }

    /**
     * Restores the row's normal skin background when the drag ends.
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        (viewHolder as BaseViewHolder).setBackgroundColor(
            R.id.content, QMUIResHelper.getAttrColor(
                QMUISkinManager.defaultInstance(context).currentTheme,
                R.attr.skin_market_3x_bg
            )
        );
        if (mStartDragPos == pos) {
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // Becomes the adapter's list; moves and removals edit it, and saveData hands it back to
        // the manager.
        val vector: Vector<SelfStock> = mSSSMgr.browserStockVectorByShallowCopy;
        refreshData(vector);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = mRootView.findViewById(R.id.recyclerView)

        // init
        mAdapter =
            BrowserStockEditAdapter(null, deleteCodes)
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        // The callback moves items inside the adapter's list when the touch helper reports a drag.
        val callback = ItemDragAndSwipeCallback(mAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
        // enable drag
        enableDrag(true)

        mAdapter.setOnItemDragListener(this)

        mRecyclerView.adapter = mAdapter;

        // The click handler covers the swipe button, the delete icon and the row checkbox.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val stock = adapter.data[position] as SelfStock
            // The swipe button or the delete icon asks to delete this one code, leaving the
            // selection as it is.
            if (view.id == R.id.right || view.id == R.id.iv_delete) {
                showDeleteDialog(Vector(listOf(stock.stockCode)))
            } else if (view.id == R.id.cb_choose) {
                val result = Bundle()
                // Checking adds the code and unchecking removes it; only unchecking also clears
                // select-all and reports it. Example: with 3 checked, unchecking one sends count 2
                // and PARAM_SELECT_WHOLE false.
                if ((view as CheckBox).isChecked) {
                    // 添加选入的code,不存在数组中相加，存在相减
                    deleteCodes.add(stock.stockCode)
                } else {
                    deleteCodes.remove(stock.stockCode)
                    mSelectWhole = false;
                    result.putBoolean("PARAM_SELECT_WHOLE", mSelectWhole)
                }
                result.putInt("PARAM_DELETE_COUNT", deleteCodes.size)
                //请求标示
                parentFragmentManager.setFragmentResult("activity_callback", result)
            }
        }
    }

    /**
     * 刷新数据
     *
     * @param selfStockVector
     */
    fun refreshData(selfStockVector: Vector<SelfStock>) {
        // Replaces the adapter's whole list with the given vector.
        mAdapter.setNewData(selfStockVector)
    }

    fun resetSelect() {
        deleteCodes.clear()
        // Also tells the parent the count is now 0.
        selectWhole(false)
    }

    /**
     * 全选
     *
     * @param selectWhole
     */
    private fun selectWhole(selectWhole: Boolean) {
        // Select-all copies every code in the current list, so 5 rows give a count of 5; deselect
        // empties it.
        if (selectWhole) {
            mSelectWhole = true; //标记是否全选 否则有选中了删除
            deleteCodes.clear();
            for (stockInfo in mAdapter.data) {
                deleteCodes.add(stockInfo.stockCode);
            }
        } else {
            mSelectWhole = false; //标记是否全选 否则有选中了删除
            deleteCodes.clear();
        }
        mAdapter.notifyDataSetChanged();
        val result = Bundle()
        result.putInt("PARAM_DELETE_COUNT", deleteCodes.size)
        //请求标示
        parentFragmentManager.setFragmentResult("activity_callback", result)
    }

    /**
     * 弹出删除股票对话框
     */
    private fun showDeleteDialog(codes: Vector<String> = deleteCodes) {
        val dialog = BaseDialog()
        dialog.setTitle(resources.getString(R.string.warn))
        dialog.setContent(
            if (codes.size > 0) getString(R.string.delete_browsestockselect) else getString(
                R.string.hasnonestockselect
            )
        )
        dialog.setConfirm(resources.getString(R.string.confirm)) f@{
            // With nothing selected the dialog only warns: confirm does nothing and no cancel
            // button is added.
            if (codes.size == 0) {
                return@f;
            }
            // Removes in place from the adapter's list, matching by stockCode, so every row with a
            // listed code goes.
            val iterator = mAdapter.data.iterator();
            while (iterator.hasNext()) {
                val next = iterator.next();
                if (codes.contains(next.stockCode)) {
                    iterator.remove();
                }
            }
            //删除成功后选中记录需要重置
            resetSelect();
            // Writes the shortened list to the manager without leaving the screen.
            saveData(false, false);
            ToastUtils.showShort("清除成功");
            mAdapter.notifyDataSetChanged()
        }
        if (codes.size > 0) {
            dialog.setCancel(resources.getString(R.string.cancel), null)
        }
        dialog.show(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
