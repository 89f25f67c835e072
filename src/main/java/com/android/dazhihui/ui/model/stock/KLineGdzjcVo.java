/*
 * Only a container for the nested GdzjcItem type, whose fields are all strings.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * K 线上的股东增减持数据。
 */
public class KLineGdzjcVo {

	/** 一条增减持：股东名称、类型、变动方向、数量、价格和占总股本比例。 */
	public static class GdzjcItem {
		public String gdmc;
		public String gdlx;
		public String bdfx;
		public String bdsl;
		public String bdjz;
		public String zzgb;
	}
}
