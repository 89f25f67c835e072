/*
 * Describes one trade function entry. The caller supplies the ID, an optional icon resource and a
 * selected flag, and the display name and tip text are looked up through TradeHelper from the ID.
 * Every constructor runs that lookup, so the application instance must already exist and the ID
 * must be set first. Later setters change only the stored fields and never repeat the lookup.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.content.Context;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

public class TradeFunction
{
	// 字符串，保存功能ID
	public String function_id;
	// 整型数，保存功能的图标ID
	public int function_icon_res = -1;
	// 字符串，保存功能的名字
	public String function_name;
	// 字符串，保存功能的提示内容
	public String function_tip;
	// 布尔值，是否需要勾中
	public boolean is_selected = false;

	public TradeFunction(String aFunctionID, int aResIcon, boolean isSelected)
	{

		function_id = aFunctionID;
		function_icon_res = aResIcon;
		is_selected = isSelected;

		this.initFunctionNameAndExplain();
	}

	/**
	 * Leaves is_selected at its default of false.
	 */
	public TradeFunction(String aFunctionID, int aResIcon)
	{
		function_id = aFunctionID;
		function_icon_res = aResIcon;

		this.initFunctionNameAndExplain();
	}

	/**
	 * Leaves function_icon_res at its initial -1.
	 */
	public TradeFunction(String aFunctionID, boolean isSlected)
	{
		function_id = aFunctionID;
		is_selected = isSlected;

		this.initFunctionNameAndExplain();
	}

	/**
	 * Must run after function_id is assigned, because both the name and the tip are derived from
	 * it; the tip lookup goes through the application context.
	 */
	private void initFunctionNameAndExplain()
	{
		function_name = TradeHelper.getFunctionNameById(function_id);
		// 加载提示文件
		Context context = DzhApplication.getAppInstance().getApplicationContext();
		function_tip = TradeHelper.getListExplainByFunctionId(context, function_id);
	}

	public int getFunctionIconRes()
	{
		return function_icon_res;
	}

	public String getFunctionId()
	{
		return function_id;
	}

	public String getFunctionName()
	{
		return function_name;
	}

	public String getFunctionTip()
	{
		return function_tip;
	}

	public boolean isIsSelected()
	{
		return is_selected;
	}

	public void setFunctionIconRes(int function_icon_res)
	{
		this.function_icon_res = function_icon_res;
	}

	/**
	 * Overrides the looked-up name, and nothing refreshes it afterwards.
	 */
	public void setFunctionName(String function_name)
	{
		this.function_name = function_name;
	}

	public void setIsSelected(boolean is_selected)
	{
		this.is_selected = is_selected;
	}

}
