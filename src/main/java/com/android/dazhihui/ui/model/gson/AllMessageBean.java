/*
 * Gson target: data.url is a list of entries, each with a flag_id and info. There are no setters,
 * so the fields are only filled by deserialization, and any missing level reads as null.
 */
package com.android.dazhihui.ui.model.gson;

import java.util.List;

/**
 * 港股通额度页的配置消息（JSON），data.url 中按 flag_id 给出跳转链接。
 */
public class AllMessageBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Url> url;

		public List<Url> getUrl() {
			return url;
		}
	}

	public static class Url {
		private String flag_id;
		private String info;

		public String getFlag_id() {
			return flag_id;
		}

		public String getInfo() {
			return info;
		}
	}
}
