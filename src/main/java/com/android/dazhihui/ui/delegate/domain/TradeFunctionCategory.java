/*
 * Describes a category that groups trade functions. The caller gives the ID, and construction
 * looks up the name and explanation tip from it through TradeHelper; the caller fills in the
 * function list, expand flag and ponit_tip. Changing the ID later through setFunctionCategoryID
 * does not redo the lookup, so the name and tip still describe the original ID.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.content.Context;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

import java.util.ArrayList;

public class TradeFunctionCategory
{
	// 字符串，保存分类的ID
	public String function_category_id;
	// 字符串,保存功能的名字
	public String function_category_name;
	// 布尔值，是否需要展开
	public boolean is_need_expand = false;
	// 功能集合
	public ArrayList<TradeFunction> functions_list;
	// 字符串，保存分类的说明
	public String explain_tip;
	// 字符串，保存分类的引导点说明
	public String ponit_tip;

	/**
	 * Leaves functions_list null, so getFunctions returns null until setFunctionsList is called.
	 */
	public TradeFunctionCategory(String aFunctionCategoridID)
	{
		function_category_id = aFunctionCategoridID;
		this.initFunctionCategoryNameAndExplain();
	}

	public TradeFunctionCategory(String aFunctionCategoridID, ArrayList<TradeFunction> aArrayList)
	{
		function_category_id = aFunctionCategoridID;
		// The list is stored by reference, so later changes the caller makes to it show up here.
		functions_list = aArrayList;
		this.initFunctionCategoryNameAndExplain();
	}

	/**
	 * Uses the same lookups as the function entries, so the ID must already be assigned.
	 */
	private void initFunctionCategoryNameAndExplain()
	{
		function_category_name = TradeHelper.getFunctionNameById(function_category_id);

		// 加载提示文件
		Context context = DzhApplication.getAppInstance().getApplicationContext();
		explain_tip = TradeHelper.getListExplainByFunctionId(context, function_category_id);
	}

	public String getExplainTip()
	{
		return explain_tip;
	}

	public String getFunctionCategoryId()
	{
		return function_category_id;
	}

	public String getFunctionCategoryName()
	{
		return function_category_name;
	}

	public ArrayList<TradeFunction> getFunctions()
	{
		return functions_list;
	}

	/**
	 * ponit_tip is never loaded here and stays null unless setPonitTip is called.
	 */
	public String getPonitTip()
	{
		return ponit_tip;
	};

	public boolean isNeedExpand()
	{
		return is_need_expand;
	}

	public void setFunctionCategoryID(String function_category_id)
	{
		this.function_category_id = function_category_id;
	}

	public void setFunctionsList(ArrayList<TradeFunction> functions_list)
	{
		this.functions_list = functions_list;
	}

	public void setIsNeedExpand(boolean is_need_expand)
	{
		this.is_need_expand = is_need_expand;
	}

	public void setPonitTip(String ponit_tip)
	{
		this.ponit_tip = ponit_tip;
	}

}
