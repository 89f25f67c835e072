/*
 * Request header fields for a numbered service, with fixed client and API values and a dealer flag
 * read when the object is built.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 请求头
 *
 */
public class HeaderField extends FieldBase {

	private String service = "";
	private String channelNum = "";
	private String client = "2";
	private String clientVersion = "";
	private String apiVersion = "1.0";
	private String dealer = String.valueOf(DzhConstCustom.getFlag());

	/**
	 * Leaves channelNum and clientVersion empty; only the two-argument constructor reads the
	 * version from settings.
	 */
	public HeaderField(int number) {
		service = String.valueOf(number);
	}

	public HeaderField(int number, String channelNum) {
		service = String.valueOf(number);
		this.channelNum = channelNum;
		clientVersion = SettingManager.getInstance().getVersion();
	}

}
