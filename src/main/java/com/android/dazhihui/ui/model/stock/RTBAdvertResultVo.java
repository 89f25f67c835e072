/*
 * Holds only the click tracking addresses, with no logic.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 实时竞价广告的应答：点击时需上报的监测地址。
 */
public class RTBAdvertResultVo {
	public List<String> clktracks;
}
