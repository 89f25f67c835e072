/*
 * Plain data holder with two string fields and a list of nested HyxxBean records, each with four
 * string fields. There are only getters and setters with no checks, so any field may be null until
 * it is set.
 */
package com.android.dazhihui.ui.model;

import java.util.List;

public class DebtBean {

	private String num;
	private String tsnr;
	/**
	 * Stored and returned as the same reference, so changes made through either side affect this
	 * bean.
	 */
	private List<HyxxBean> hyxx;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTsnr() {
		return tsnr;
	}

	public void setTsnr(String tsnr) {
		this.tsnr = tsnr;
	}

	public List<HyxxBean> getHyxx() {
		return hyxx;
	}

	public void setHyxx(List<HyxxBean> hyxx) {
		this.hyxx = hyxx;
	}

	/**
	 * Static, so instances need no enclosing DebtBean.
	 */
	public static class HyxxBean {

		private String dqrq;
		private String lsh;
		private String zqdm;
		private String zqmc;

		public String getDqrq() {
			return dqrq;
		}

		public void setDqrq(String dqrq) {
			this.dqrq = dqrq;
		}

		public String getLsh() {
			return lsh;
		}

		public void setLsh(String lsh) {
			this.lsh = lsh;
		}

		public String getZqdm() {
			return zqdm;
		}

		public void setZqdm(String zqdm) {
			this.zqdm = zqdm;
		}

		public String getZqmc() {
			return zqmc;
		}

		public void setZqmc(String zqmc) {
			this.zqmc = zqmc;
		}
	}
}
