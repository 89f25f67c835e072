/*
 * Holds public mutable fields only, with no logic. ParamData is a nested static holder, so it
 * needs no outer instance, and Param stays null until assigned.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 云策略预警推送（JSON）：消息类型、子类型、文字和参数。
 */
public class WarnVo {
	public int MsgType;
	public int MsgSubType;
	public String msg;
	public ParamData Param;

	/**
	 * 预警参数：代码、名称、策略名、触发价、触发时间（秒）、详情地址和提示模板。
	 */
	public static class ParamData {
		public String Code;
		public String Name;
		public String Strategy;
		public float Price;
		public long Time;
		public String URL;
		public String Home;
		public String Center;
	}
}
