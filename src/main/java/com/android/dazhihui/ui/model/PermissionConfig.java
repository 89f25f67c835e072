/*
 * Data holder tree: a header with two strings, and a data part whose androidList maps string keys
 * to Detail entries. Each Detail has two strings and an open flag. There are only getters and
 * setters with no checks, and the nested types are static, so each can be created on its own.
 */
package com.android.dazhihui.ui.model;

import java.util.Map;

public class PermissionConfig {

	private HeaderBean header;
	private DataBean data;

	public HeaderBean getHeader() {
		return header;
	}

	public void setHeader(HeaderBean header) {
		this.header = header;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class HeaderBean {

		private String error;
		private String vs;

		public String getError() {
			return error;
		}

		public void setError(String error) {
			this.error = error;
		}

		public String getVs() {
			return vs;
		}

		public void setVs(String vs) {
			this.vs = vs;
		}
	}

	public static class DataBean {

		/**
		 * The map is stored and returned as given, not copied.
		 */
		private Map<String, Detail> androidList;

		public Map<String, Detail> getAndroidList() {
			return androidList;
		}

		public void setAndroidList(Map<String, Detail> androidList) {
			this.androidList = androidList;
		}

		public static class Detail {

			private String title;
			private String des;
			/**
			 * Defaults to false when never set.
			 */
			private boolean isOpen;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getDes() {
				return des;
			}

			public void setDes(String des) {
				this.des = des;
			}

			/**
			 * With the isOpen/setOpen pair, JavaBeans-style tools see a property named open, not
			 * isOpen.
			 */
			public boolean isOpen() {
				return isOpen;
			}

			public void setOpen(boolean open) {
				isOpen = open;
			}
		}

	}
}
