/*
 * Records one advert event, a show by default or a click. It stores the ad's numeric code and
 * count id, a local timestamp packed as yymmddHHmmss digits, and, when built from advert data, the
 * matched image URL and the item text. String ids are parsed leniently: a null or non-numeric
 * value leaves the field at 0.
 */
package com.android.dazhihui.ui.widget.adv;

import com.android.dazhihui.ui.model.stock.AdvertVo;

import java.util.Date;

public class AdAction {
	public long time;
	public int code;
	public int countId;// 广告记次代码
	/**
	 * The advert-data constructor does not set action, so it stays ACTION_SHOW; no constructor
	 * changes type from TYPE_DZH.
	 */
	public byte action = ACTION_SHOW;
	public byte type = TYPE_DZH;
	public String name;
	public String url;

	public static final byte ACTION_SHOW = 0;
	public static final byte ACTION_CLICK = 1;

	public static final byte TYPE_DZH = 0;
	public static final byte TYPE_DSP = 1;
	public static final byte TYPE_TSSP = 2;
	public static final byte TYPE_SSP = 3;

	public AdAction(String pcodeStr, String countidStr, byte action) {
		try {
			this.code = Integer.parseInt(pcodeStr);
		} catch (NumberFormatException e) {
		}
		try {
			this.countId = Integer.parseInt(countidStr);
		} catch (NumberFormatException e) {
		}
		this.action = action;
		this.time = getTime();
		toString();
	}

	public AdAction(int pcode, String countidStr, byte action) {
		this.code = pcode;
		try {
			this.countId = Integer.parseInt(countidStr);
		} catch (NumberFormatException e) {
		}
		this.action = action;
		this.time = getTime();
		toString();
	}

	public AdAction(AdvertVo.AdvertData ad, AdvertVo.AdvItem item) {
		if (ad != null) {
			try {
				this.code = Integer.parseInt(ad.pcode);
			} catch (Exception e) {
			}
		}
		this.time = getTime();
		if (item != null) {
			String[] match = item.getMatchImg();
			if (match != null)
				this.url = match[0];
			this.name = item.text;
			try {
				this.countId = Integer.parseInt(item.countid);
			} catch (Exception e) {
			}
		}
		toString();
	}

	/**
	 * Packs the time as years since 2000 × 10^10, month × 10^8, day × 10^6, hour × 10^4, minute ×
	 * 100 and second, so 9:05:07 ends in 090507. Only the year term is computed in long; the
	 * largest int term, 12 × 10^8, still fits.
	 */
	public static long getTime() {
		@SuppressWarnings("deprecation")
		Date date = new Date();
		long now = (date.getYear() - 100) * 10000L * 10000L * 100L 
				+ (date.getMonth() + 1) * 10000 * 10000 
				+ date.getDate() * 10000 * 100 
				+ date.getHours() * 10000 
				+ date.getMinutes() * 100 
				+ date.getSeconds();
		return now;
	}

	@Override
	public String toString() {
		return "AdAction{" +
				"time=" + time +
				", code=" + code +
				", countId=" + countId +
				", action=" + action +
				", type=" + type +
				", name='" + name + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
