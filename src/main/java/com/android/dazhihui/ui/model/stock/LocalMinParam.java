/*
 * Contract for a recomputable parameter source that exposes min, max, distance, optional titles,
 * three labels and paint data of type T, gated by support and needReset.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

public interface LocalMinParam<T> {

	void calc();


	int getMin();

	int getMax();

	int getDistance();

	@Nullable
	String[] getTitleTextArray();

	@NonNull @Size(3) String[] getLabelArray();

	/**
	 * 重新计算参数数据
	 */
	void doParam();

	/**
	 * 是否支持
	 */
	boolean support();

	void clean();

	/**
	 * 是否需要重新参数
	 */
	boolean needReset();

	/**
	 * 设置是否显示该负视窗的监听器
	 */
	void setDecision(SupportDecision supportDecision);


	@Nullable
	T getPaintData();

	/**
	 * 设置当前索引
	 */
	void setCurrentIndex(int histCurrentIndex);
}
