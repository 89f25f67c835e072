/*
 * Turns received bytes into one response per decoded trade pack, each carrying the pack and its
 * synId as the trade tag. analyzeData and clearDataBytes are both static synchronized, so they
 * share the class lock. Clearing the merged-packet buffer in DispatchTradePack therefore cannot
 * run in the middle of a decode. For packs other than type 13, the payload is decoded and logged,
 * and it goes through the challenge check when the security policy is on.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.DispatchTradePack;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DispatchTradeNioResponse extends NioResponse {
	private DispatchTradePack mTradePack;
	private int mTradeTag;
	public DispatchTradeNioResponse(DispatchTradePack pack,int tradeTag) {
		mTradePack = pack;
		mTradeTag = tradeTag;
	}

	/**
	 * A decode failure is only logged; the method then returns an empty list, never null.
	 */
	public synchronized static List<NioResponse> analyzeData(byte[] bytes) {
		List<NioResponse> list = new ArrayList<NioResponse>();
		DispatchTradePack[] packs = null;
		try {
			packs = DispatchTradePack.decode(bytes);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		if (packs != null) {
			for (DispatchTradePack p : packs) {
				// The response is added before the type check, so type 13 packs still yield a
				// response even though their payload is skipped.
				list.add(new DispatchTradeNioResponse(p,p.getSynId()));
				String head = "response DispatchTradePack tag: " + p.getSynId() + "   ";
				if (p.getType() == 13) {
					continue;// 类型13的响应不做任何处理
				}
				try {
					String encodeData = DataBuffer.decodeString(p.getData());
					LogUtil.logVSsl("" + encodeData);
					// The challenge check runs only when the network API reports support for the
					// security policy.
					if (TorvetorNetworkApiImp.getInstance()
							.isSupportSercrityPolicy()) {
						TorvetorNetworkApiImp.getInstance().judgeChallenge(
								encodeData);
					}
					DataHolder hold = DataHolder.getFrom(encodeData);
					if (hold != null) {
						String protocol = hold.getFunc();
						String protocolInfo = "response DispatchTradePack protocol: "
								+ protocol + "   ";
					}
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	/**
	 * 清空合包数据。
	 */
	public static synchronized void clearDataBytes() {
		DispatchTradePack.clearDataBytes();
	}
	public DispatchTradePack getTradePack() {
		return mTradePack;
	}
	public int getTradeTag() {
		return mTradeTag;
	}
	
}
