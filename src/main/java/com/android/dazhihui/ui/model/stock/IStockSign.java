/*
 * Lets each subclass answer whether a listed security is currently held.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 列表中的一只证券的标记：是否持仓（由子类回答）。
 */
public abstract class IStockSign {

	public abstract boolean isHoldStock();
}
