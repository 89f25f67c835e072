package com.android.dazhihui.ui.widget.stockchart;

import android.view.View;

import com.android.dazhihui.annotation.Visibility;
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;

/**
 * 所有图表控件需要继承的接口
 */
public interface IStockChartChildView extends ILookFaceView {

	/**
	 * 设置数据模型
	 */
	void onSetDataModel();

	/**
	 * 设置绘制时所需要的数据，如有异步调用的请求，请在这里调用
	 */
	void initViewData();

	/**
	 * 重置界面
	 */
	void resetView();

	/**
	 * 如何处理大盘图指标控件
	 * @param tabType
	 */
	void onTabSelected(StockChartContainer.SwitchType tabType);

	/**
	 * Fragment切换显示
	 */
	void onFragmentResume();

	/**
	 * 在当前界面时，屏幕旋转后的事件
	 * @param orientation
	 */
	void onConfigurationChanged(int orientation);

	/**
	 * 设置移动线VISIBILITY
	 */
	void setMoveViewVisibility(@Visibility int visibility);

	/**
	 * 移动线显示
	 */
	boolean isMoveLineShow();

	/**
	 * 获取指标区域的控件View
	 * @return
	 */
	View getScrollView();
}
