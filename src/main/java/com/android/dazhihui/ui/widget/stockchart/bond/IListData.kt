package com.android.dazhihui.ui.widget.stockchart.bond

/**
 * 针对ListView的ItemData数据源
 */
interface IListData<ItemData> {

    /**
     * 获取Item的数量
     */
    val itemCount: Int

    /**
     * 根据位置返回某个数据
     */
    fun getItemData(index: Int): ItemData?
}
