/*
 * A plain holder whose three public fields are set together by the constructor and can still be
 * changed directly afterwards.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 自选股上传/下载同步的一项：账号、时间和同步方式。
 */
public class XCUpDownItem {
	public String account;
	public String time;
	public int mode;

	public XCUpDownItem(String account, String time, int mode) {
		this.account = account;
		this.time = time;
		this.mode = mode;
	}
}
