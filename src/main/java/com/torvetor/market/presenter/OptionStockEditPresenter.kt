/*
 * A presenter for the self-selected stock edit screen. It reads the stock manager in onCreate and
 * pushes a shallow copy of the stocks to the view on every resume. delete trims the view's own
 * list and may sync it. uploadToServer compares that list with the manager's and picks a path: no
 * change, group mode (local save or current-group update), or local save plus an upload that is
 * either immediate or confirmed by a dialog. Each path ends in jump, finish or a bare return,
 * depending on the flags.
 */
package com.torvetor.market.presenter

import androidx.lifecycle.LifecycleOwner

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.controller.StockController
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.util.DzhConstCustom
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.market.view.OptionStockEditView

import java.util.Vector

class OptionStockEditPresenter : BasePresenter<OptionStockEditView>() {

    private lateinit var mSSSMgr: SelfSelectedStockManager

    override fun onCreate(owner: LifecycleOwner) {
        // Must run before the other methods, because mSSSMgr is lateinit.
        mSSSMgr = StockController.getInstance().selfStockManager
    }

    override fun onResume(owner: LifecycleOwner) {
        // The view gets a shallow copy, so edits to the list itself do not reach the manager until
        // it is saved.
        view.refreshData(mSSSMgr.selfStockVectorByShallowCopy)
    }

    /**
     * 删除自选
     */
    fun delete(deleteCodes: Vector<String>) {
        // Removes the stocks in place from the view's list, and every entry whose code is in
        // deleteCodes is removed, duplicates included.
        val iterator = view.optionStocks.iterator()
        while (iterator.hasNext()) {
            val stock = iterator.next()
            if (deleteCodes.contains(stock.stockCode)) {
                iterator.remove()
            }
        }
        view.resetSelect()

        if (DzhConstCustom.isSupportSelfGroup()) {
            // Both flags are false, so this sync never closes the screen or opens search.
            uploadToServer(isFinishAfterSave = false, isGotoSearchStockScreen = false)
        }

        ToastUtils.showShort("清除成功")
        // Passes the same list that was just trimmed, so the view shows the result of the removal.
        view.refreshData(view.optionStocks)
    }

    /**
     * 完成或者跳转搜索页面
     * @param isFinishAfterSave 是否退出
     * @param isGotoSearchStockScreen 是否跳转搜索页面
     */
    fun jump(isFinishAfterSave: Boolean, isGotoSearchStockScreen: Boolean) {
        // Finishing takes precedence over search; if both flags are false, nothing happens.
        if (isFinishAfterSave) {
            finish()
            return
        }
        if (isGotoSearchStockScreen) {
            view.goSearch()
        }
    }

    /**
     * 提交到服务器
     * @param isFinishAfterSave 是否退出
     * @param isGotoSearchStockScreen 是否跳转搜索页面
     */
    fun uploadToServer(
        isFinishAfterSave: Boolean,
        isGotoSearchStockScreen: Boolean,
    ) {
        val selfStockVector: Vector<SelfStock> = mSSSMgr.selfStockVector
        // The comparison is by position, so a reorder counts as a change: manager [A,B] against
        // view [B,A] fails at index 0, and the edit is saved.
        var noChg = if (selfStockVector.size == view.optionStocks.size) true else false
        if (noChg) {
            noChg =
                (0 until selfStockVector.size).all { view.optionStocks[it].code == selfStockVector[it].code }
        }
        if (noChg) {
            jump(isFinishAfterSave, isGotoSearchStockScreen)
            return
        }

        if (DzhConstCustom.isSupportSelfGroup()) {
            val groupList = SelfGroupManager.getInstance().groupList
            // With no groups, the edited list is only stored locally.
            if (groupList == null || groupList.isEmpty()
            ) {
                SelfSelectedStockManager.getInstance()
                    .setLocalSelfStockVector(view.optionStocks)
                jump(isFinishAfterSave, isGotoSearchStockScreen)
                return
            }
            // If there is no current group, nothing is saved, but the screen still jumps.
            val curGroup = SelfGroupManager.getInstance().curGroup
            curGroup?.let {
                // delCodes holds all of the group's old codes and addCodes all of the view's
                // codes, and the group's codes are replaced before manageSelfStock is called.
                val delCodes = arrayListOf<String>()
                val codes = it.codes
                delCodes.addAll(codes)
                val addCodes = arrayListOf<String>()
                view.optionStocks.forEach {
                    addCodes.add(it.code)
                }
                it.codes = addCodes
                SelfGroupManager.getInstance().manageSelfStock(null, delCodes, it)
            }
            jump(isFinishAfterSave, isGotoSearchStockScreen)
            return
        }

        mSSSMgr.setLocalSelfStockVector(view.optionStocks)
        val ss: Array<String>? = DelegateDataBase.MOBILE_ACCOUNT
        // Requires at least two entries, a first entry of 11 or more characters and a non-empty
        // second entry; otherwise the method only jumps.
        if (ss != null && ss.size >= 2 && ss[0].length >= 11 && DelegateDataBase.MOBILE_ACCOUNT[1] != "") {
            if (!context.resources.getBoolean(R.bool.isSupportSyncSelectedStks)
                && !DzhConstCustom.isXiangcaiSelfStockMode()
            ) {
                // With MINESTOCKUNIONFLAG at 0, this branch finishes or jumps as asked and returns
                // without uploading.
                if (DelegateDataBase.MINESTOCKUNIONFLAG == 0) {
                    jump(isFinishAfterSave, isGotoSearchStockScreen)
                    return
                }
                val ss1 = Vector<String>()
                // Reads the manager after setLocalSelfStockVector has been called with the view's
                // list.
                for (sss in mSSSMgr.selfStockVectorByShallowCopy) {
                    ss1.add(sss.code)
                }
                SelfSelectedStockManager.mSelfActionFlag = 1
                ToastUtils.showShort("正在进行自选股上传")
                mSSSMgr.syncSelectedStks_3003_Upload(2, ss1)
                // When isFinishAfterSave is false, this path ends at the return below without
                // calling jump, so search is not opened.
                if (isFinishAfterSave) {
                    finish()
                    return
                }
            } else {
                // Here a zero flag skips the upload, and search is never opened, only finishing.
                if (DelegateDataBase.MINESTOCKUNIONFLAG == 0) {
                    if (isFinishAfterSave) {
                        finish()
                    }
                    return
                }
                // The dialog cannot be dismissed, so one of its two buttons must decide. Both call
                // jump, and only confirm uploads first.
                val dialog = BaseDialog()
                dialog.setTitle(context.resources.getString(R.string.warn))
                dialog.setContent(context.resources.getString(R.string.edit_stock_upload_tip))
                dialog.setConfirm(context.resources.getString(R.string.confirm)) {
                    val ss1 = Vector<String>()
                    for (sss in mSSSMgr.selfStockVectorByShallowCopy) {
                        ss1.add(sss.code)
                    }
                    SelfSelectedStockManager.mSelfActionFlag = 1
                    ToastUtils.showShort("正在进行自选股上传")
                    mSSSMgr.syncSelectedStks_3003_Upload(2, ss1)
                    jump(isFinishAfterSave, isGotoSearchStockScreen)
                }
                dialog.setCancel(context.resources.getString(R.string.cancel)) {
                    jump(isFinishAfterSave, isGotoSearchStockScreen)
                }
                dialog.setCancelable(false)
                dialog.show(activity)
            }
            return
        }
        // Reached when the mobile account check fails.
        jump(isFinishAfterSave, isGotoSearchStockScreen)
    }
}
