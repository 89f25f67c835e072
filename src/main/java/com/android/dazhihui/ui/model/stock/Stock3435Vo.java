/*
 * Requests and decodes the 3435 reply for one stock. getRequest sends the wrapped StockVo's code,
 * and decode reads back a code and an integer date, keeping the code and a display tip built from
 * that date for getCode and getTips.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;

import java.text.SimpleDateFormat;

public class Stock3435Vo {

	private String code;

	private String tips;

	private StockVo stockVo;

	public Stock3435Vo(StockVo stockVo) {
		this.stockVo = stockVo;
	}

	public void clear() {
		tips = null;
		code = null;
	}

	/**
	 * Clears both fields before reading, so any failure leaves code and tips null and returns
	 * false. The date's digits are parsed as yyyyMMdd, and a string SimpleDateFormat cannot parse
	 * makes the method return false. The response is closed in both cases.
	 */
	public boolean decode(byte[] data) {
		ParseResponse pr = new ParseResponse(data);
		boolean ret;
		try {
			clear();
			String code = pr.readString();
			int date = pr.readInt();
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy年MM月dd日");
			// The tip is the parsed date in the Chinese year, month and day pattern, followed by a
			// fixed message.
			String tips = sdfTarget.format(sdfSource.parse(String.valueOf(date))) + "起，当前股票启用920开头代码，点击前往>";
			this.tips = tips;
			this.code = code;
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		pr.close();
		return ret;
	}

	public String getCode() {
		return code;
	}

	public NioRequest getRequest() {
		NioRequest nq = new NioRequest();
		WrapRequest wrapRequest = new WrapRequest(3435);
		wrapRequest.writeString(stockVo.getCode());
		nq.addWrapRequest(wrapRequest);
		return nq;
	}

	public String getTips() {
		return tips;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
