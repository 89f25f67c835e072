package com.android.dazhihui.ui.model.stock.market;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深港通资金（2989）的一条，每条 29 字节（小端）：type(byte) time(int, HHMM) buy(int) sell(int)
 * initVol(int) curVol(int) flowIn(long)，金额单位为万元。type：0 港股通（沪）、1 沪股通、2 深股通、
 * 3 港股通（深）。
 */
public class HHStkVo {
	public int type;
	public String time;
	public String buy;
	public String sell;
	public String initVol;
	public String curVol;
	public String flowInVol;
	public long flowInData;

	/**
	 * Reads count records; a short buffer ends the list early.
	 */
	public static List<HHStkVo> decode(ParseResponse p, int count) {
		List<HHStkVo> list = new ArrayList<HHStkVo>();
		try {
			for (int i = 0; i < count; i++) {
				HHStkVo vo = new HHStkVo();
				vo.type = p.readByte();
				int t = p.readInt();
				vo.time = String.format(java.util.Locale.US, "%02d:%02d", t / 100, t % 100);
				vo.buy = Functions.formatNumStringWan(p.readInt());
				vo.sell = Functions.formatNumStringWan(p.readInt());
				int init = p.readInt();
				vo.initVol = init == 0 ? "" : Functions.formatNumStringWan(init);
				vo.curVol = Functions.formatNumStringWan(p.readInt());
				vo.flowInData = p.readLong();
				vo.flowInVol = Functions.formatNumStringWan(vo.flowInData);
				list.add(vo);
			}
		} catch (RuntimeException e) {
			// keep what was read
		}
		return list;
	}
}
