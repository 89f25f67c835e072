/*
 * Neither Data nor Docs has an initializer, so each stays null unless the reply fills it.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 网页搜索接口的应答（JSON）：{"Data":{"Found":n,"Docs":[{"Symbol","Code","Name","Category"}]}}。
 */
public class SearchHuiSouStockVo {
	public SearchStockData Data;

	public static class SearchStockData {
		public int Found;
		public List<StockData> Docs;

		public static class StockData {
			public String Symbol;
			public String Code;
			public String Name;
			public String Category;
		}
	}
}
