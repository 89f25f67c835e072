package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 个股预警设置的 JSON 结构。字段名与服务端一致：SC 代码、SN 名称、PG 价格上限、PS 价格下限、
 * Inc 日涨幅、Dec 日跌幅、Exc 日换手、HS 5 分钟涨幅、FS 5 分钟跌幅、Pre 小数位数、VA 有效期；
 * 未设置的阈值为 -1。
 */
public class JsonWarnVo {

	/** 新增一条预警设置的请求体。 */
	public static class AddWarnVo {
		public String SC;
		public int VA;
		public float PG;
		public float PS;
		public float Inc;
		public float Dec;
		public float Exc;
		public float HS;
		public float FS;
	}

	/** 服务器上当前的预警设置。 */
	public static class CurrentWarnVo {
		public String SC;
		public String SN;
		public int VA;
		public int Pre;
		public float PG;
		public float PS;
		public float Inc;
		public float Dec;
		public float Exc;
		public float HS;
		public float FS;
	}

	/** 查询预警设置的应答。 */
	public static class CurrentWarnResponse {
		public List<CurrentWarnVo> StkLists;
	}
}
