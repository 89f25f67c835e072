/*
 * The public field names match the JSON keys so Gson maps them directly; absent keys stay null.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 云端行情推送（JSON）的一项：Obj 为证券代码，ShuJu 为按时间排列的数据行。
 */
public class DataContent {
	public String Obj;
	public List<ShuJuData> ShuJu;

	public static class ShuJuData {
		public String ShiJian;
		public String ZhiBiao;
		public String ShuZhi;
	}
}
