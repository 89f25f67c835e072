/*
 * An EventBus event that carries the clicked header position; position is 0 until set.
 */
package com.android.dazhihui.ui.model;

/**
 * EventBus 事件：列表头部勾选状态改变，position 为被点击的位置。
 */
public class CheckChangedModel {
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
