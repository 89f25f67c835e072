package com.android.dazhihui.ui.model.stock;

/**
 * 分享上传的应答（JSON）：error 为 "1" 表示失败。
 */
public class ShareResultVo {
	public String error;
}
