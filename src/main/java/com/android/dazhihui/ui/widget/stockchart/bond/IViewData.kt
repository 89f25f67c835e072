package com.android.dazhihui.ui.widget.stockchart.bond

/**
 * view数据来源定义接口
 */
interface IViewData<DataModel> {

    /**
     * 当数据跟新时调用此函数
     *
     * @param vo 跟新的数据
     */
    fun update(vo: DataModel)

    /**
     * 清除当前视图的数据，并且不响应更新数据操作
     */
    fun clear()
}
