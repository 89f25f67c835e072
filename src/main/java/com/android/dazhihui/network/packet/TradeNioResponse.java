package com.android.dazhihui.network.packet;

import android.util.Log;

import com.android.dazhihui.ui.delegate.model.TradePack;

import java.util.ArrayList;
import java.util.List;

/**
 * One packet from the trade server. TradePack.decode does the framing and keeps the bytes of an
 * incomplete packet until the next read.
 */
public class TradeNioResponse extends NioResponse {
	private TradePack mTradePack;
	private int mTradeTag;

	public TradeNioResponse(TradePack pack, int tradeTag) {
		mTradePack = pack;
		mTradeTag = tradeTag;
	}

	public synchronized static List<NioResponse> analyzeData(byte[] bytes) {
		List<NioResponse> list = new ArrayList<NioResponse>();
		TradePack[] packs = null;
		try {
			packs = TradePack.decode(bytes);
		} catch (Exception e) {
			Log.e("TradeNioResponse", "decode trade packet failed", e);
		}
		if (packs != null) {
			for (TradePack p : packs) {
				list.add(new TradeNioResponse(p, p.getSynId()));
			}
		}
		return list;
	}

	/**
	 * 清空合包数据。
	 */
	public static synchronized void clearDataBytes() {
		TradePack.clearDataBytes();
	}

	public TradePack getTradePack() {
		return mTradePack;
	}

	public int getTradeTag() {
		return mTradeTag;
	}
}
