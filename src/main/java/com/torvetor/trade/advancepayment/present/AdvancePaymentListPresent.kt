/*
 * Fetches advance-payment records and motion details through AdvancePaymentListModel and hands the
 * results to an AdvancePaymentListView. Each request shows a loading state and registers its call
 * with addRequest. Both callbacks hide the loading state before notifying the view. sendForList
 * splits the returned rows by their 1739 field into a mine list and an other list, then copies one
 * of them, headed by a title bean, into beanLists for the view. sendMotion turns one chosen row
 * into a Bean22234; isFractionalNumber picks that row under one flag value, and getStr1037 fills
 * field 1037.
 */
package com.torvetor.trade.advancepayment.present

import android.text.TextUtils
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.advancepayment.Bean22232
import com.torvetor.trade.advancepayment.Bean22232List
import com.torvetor.trade.advancepayment.Bean22234
import com.torvetor.trade.advancepayment.Bean22234List
import com.torvetor.trade.advancepayment.model.AdvancePaymentListModel
import com.torvetor.trade.advancepayment.view.AdvancePaymentListView

class AdvancePaymentListPresent : BasePresenter<AdvancePaymentListView>() {

    /**
     * This list is handed to the view. The same instance is cleared and refilled on every
     * successful list response, so the view always receives the same object.
     */
    var beanLists: MutableList<Bean22232>? = ArrayList()
    /**
     * Holds rows whose 1739 field is "1". Rows with "0" go to listPayOther, and rows with any
     * other value are kept in neither list.
     */
    var listPayMine: MutableList<Bean22232>? = ArrayList()
    var listPayOther: MutableList<Bean22232>? = ArrayList()

    fun sendForList(stockCode: String?) {
        showLoading()
        addRequest(AdvancePaymentListModel.sendForList(
            stockCode,
            object : CommonCallBack<Bean22232List, ErrorBean> {

                override fun callBackFail(errData: ErrorBean) {
                    super.callBackFail(errData)
                    hideLoading()
                    // Error type 5 gets a fixed parse-error message instead of the error's own
                    // detailMessage.
                    when (errData.errorType) {
                        5 -> {
                            view?.getListFailed("数据解析错误")
                        }
                        else -> {
                            view?.getListFailed(errData.detailMessage)
                        }
                    }

                }

                override fun callBackSuccess(data: Bean22232List) {
                    hideLoading()
                    val dhVarDatas = data.dataHolder
                    val rowCount = dhVarDatas?.rowCount
                    // All three lists are emptied before parsing so a response never mixes with
                    // rows from an earlier one. With zero rows the view gets an empty beanLists.
                    beanLists?.clear()
                    listPayMine?.clear()
                    listPayOther?.clear()
                    if (rowCount!! > 0) {
                        for (i in 0 until rowCount) {
                            dhVarDatas?.run {
                                // Each data row gets isTitle false so the view can tell data rows
                                // apart from the header beans added below.
                                val beanList = Bean22232().apply {
                                    str1004 = getString(i, "1004", "")
                                    str1019 = getString(i, "1019", "")
                                    str1022 = getString(i, "1022", "")
                                    str1023 = getString(i, "1023", "")
                                    str1036 = getString(i, "1036", "")
                                    str1037 = getString(i, "1037", "")
                                    str1739 = getString(i, "1739", "")
                                    str1946 = getString(i, "1946", "")
                                    str2527 = getString(i, "2527", "")
                                    str6075 = getString(i, "6075", "")
                                    str6813 = getString(i, "6813", "")
                                    isTitle = false
                                }
                                if (beanList.str1739 == "0") {
                                    listPayOther?.add(beanList)
                                } else if (beanList.str1739 == "1") {
                                    listPayMine?.add(beanList)
                                }
                            }
                        }
                        // 我的优先
                        listPayMine!!.apply {
                            // Only one section reaches beanLists. When any row is mine, those rows
                            // appear under a "我的赔付" title bean and the other rows are left out.
                            // The "其他赔付" section is built only when there are no mine rows. For
                            // example, 2 mine rows and 3 other rows give a beanLists of 3 items:
                            // the title plus 2 rows.
                            if (size > 0) {
                                val bean22232Add = Bean22232()
                                bean22232Add.isTitle = true
                                bean22232Add.strTitle = "我的赔付"
                                beanLists?.add(bean22232Add)
                                beanLists?.addAll(listPayMine!!)
                            }else {
                                listPayOther!!.apply {
                                    if (size>0){
                                        val bean22232Add = Bean22232()
                                        bean22232Add.isTitle = true
                                        bean22232Add.strTitle = "其他赔付"
                                        beanLists?.add(bean22232Add)
                                        beanLists?.addAll(listPayOther!!)
                                    }
                                }
                            }
                        }

                    }
                    // This is called even when no rows came back, so an empty response replaces
                    // whatever the view was showing.
                    view?.getListSuccess(beanLists)

                }

            },
            view
        ))
    }

    /**
     * Returns true only for a non-empty string that parses as a float with a nonzero fractional
     * part. "1.5" gives true. "2.0" and "2" give false, because truncating to Int and back yields
     * the same value. Null, "" and unparsable text also give false.
     */
    private fun isFractionalNumber(s: String?): Boolean {
        var b = true
        if (s != null && s != "") {
            try {
                val v = java.lang.Float.parseFloat(s)
                return !(v.toInt().toFloat() == v)
            } catch (e: Exception) {
                e.toString()
                b = false
            }
        } else {
            b = false
        }

        return b
    }

    /**
     * Reads field 1037 of the given row and returns the response's extraData when that field is
     * empty. In that case extraData must be a String, or the cast throws.
     */
    fun getStr1037(data: Bean22234List, row: Int): String {
        val dhVarDatas = data.dataHolder
        val str1037 = dhVarDatas.getString(row, "1037", "")
        return if (TextUtils.isEmpty(str1037)) {
            data.extraData as String
        } else {
            str1037
        }
    }

    fun sendMotion(stockholderMeetingCode: String?, stockName: String?) {
        showLoading()
        addRequest(AdvancePaymentListModel.sendMotion(
            stockholderMeetingCode,
            stockName,
            object : CommonCallBack<Bean22234List, ErrorBean> {

                override fun callBackFail(errData: ErrorBean) {
                    super.callBackFail(errData)
                    hideLoading()

                    // Same error mapping as the list request, reported through the motion failure
                    // callback.
                    when (errData.errorType) {
                        5 -> {
                            view?.getMotionFailed("数据解析错误")
                        }
                        else -> {
                            view?.getMotionFailed(errData.detailMessage)
                        }
                    }

                }

                override fun callBackSuccess(data: Bean22234List) {
                    hideLoading()
                    val dhVarDatas = data.dataHolder
                    val rowCount = dhVarDatas?.rowCount
                    // Only one record is reported even if several rows arrive. An empty response
                    // goes to getMotionSuccessButEmpty instead.
                    if (rowCount!! > 0) {
                        run {
                            // Row 0 is used unless the flag check below finds another row. If no
                            // row's 6076 is fractional, i stays 0.
                            var i = 0
                            // Under flag 8635 the first row whose 6076 is fractional wins. For
                            // example, 6076 values "3", "2.5" and "1.5" select row 1.
                            if (DzhConstCustom.getFlag() == 8635) {
                                for (j in 0 until rowCount) {
                                    val str6076 = dhVarDatas.getString(j, "6076", "")
                                    // 取第一条6076为小数的记录
                                    if (isFractionalNumber(str6076)) {
                                        i = j
                                        break
                                    }
                                }
                            }
                            val bean22234 = Bean22234().apply {
                                str1021 = dhVarDatas.getString(i, "1021", "")
                                str1036 = dhVarDatas.getString(i, "1036", "")
                                // Field 1037 goes through getStr1037 so an empty value falls back
                                // to the response's extraData.
                                str1037 = getStr1037(data, i)
                                str1739 = dhVarDatas.getString(i, "1739", "")
                                str1800 = dhVarDatas.getString(i, "1800", "")
                                str1946 = dhVarDatas.getString(i, "1946", "")
                                str2529 = dhVarDatas.getString(i, "2529", "")
                                str6075 = dhVarDatas.getString(i, "6075", "")
                                str6076 = dhVarDatas.getString(i, "6076", "")
                                str6813 = dhVarDatas.getString(i, "6813", "")
                            }
                            view?.getMotionSuccess(bean22234)
                        }
                    } else {
                        view?.getMotionSuccessButEmpty()
                    }

                }

            },
            view
        ))
    }
}
