/*
 * Plain public fields with no logic; any level stays null when the JSON lacks it.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 开盘提示（JSON）：Data.RepDataWinAtOpenTodayInfo 中每项为提示文字、结果和点击地址。
 */
public class OpeningVo {
	public DataBean Data;

	public static class DataBean {
		public List<OpeningInfo> RepDataWinAtOpenTodayInfo;
	}

	public static class OpeningInfo {
		public String Msg;
		public int Result;
		public String ClickURL;
	}
}
