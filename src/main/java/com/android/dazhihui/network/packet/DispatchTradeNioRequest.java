/*
 * Wraps an array of trade packets as one NIO request of the PROTOCOL_SPECIAL type. The constructor
 * expects one response per pack and takes its timeout from the network API's trade timeout.
 * getData stamps every pack with this request's tag, logs each decoded payload, then hands the
 * packs and this request to DispatchTradePack.encode for the wire bytes.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.DispatchTradePack;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

public class DispatchTradeNioRequest extends NioRequest {
	public DispatchTradePack[] requestTradeDatas = null;
	public int tradeTag;
	public DispatchTradeNioRequest(DispatchTradePack[] pack) {
		requestTradeDatas = pack;
		// The pack array must be non-null. pendingCount starts at the pack count, so the inherited
		// waitResponse stays true until that many responses are processed.
		pendingCount = requestTradeDatas.length;
		requestType = NioRequestType.PROTOCOL_SPECIAL;
		timeout = TorvetorNetworkApiImp.getInstance().getTradeTimeOutTime();
	}
	
	@Override
	public byte[] getData() {
		for(DispatchTradePack p : requestTradeDatas){
			// The response side reads getSynId back as each response's trade tag, which ties
			// replies to this request.
			p.setSynId(tag);
			String head = "request DispatchTradePack tag: " + tag + "   ";
			if (tag == 0) {
				String data = new String(DataBuffer.encodeString(""));
				String encodeData = new String(p.getData());
				data.equals(encodeData);
			} else if (p.getType() == 13) {
				LogUtil.logVSsl("");
			} else {
				String encodeData = DataBuffer.decodeString(p.getData());
				DataHolder hold = DataHolder.getFrom(encodeData);
				LogUtil.logVSsl("" + encodeData);
				if (hold != null) {
					String protocol = hold.getFunc();
					String protocolInfo = "request DispatchTradePack protocol: " + protocol
							+ "   ";
				}
			}
		}
		// The encoder receives this request as well as the packs.
		return DispatchTradePack.encode(requestTradeDatas, this);
	}
	public DispatchTradePack[] getRequestTradeDatas() {
		return requestTradeDatas;
	}
	public void setRequestTradeDatas(DispatchTradePack[] requestTradeDatas) {
		this.requestTradeDatas = requestTradeDatas;
	}
	public int getTradeTag() {
		return tradeTag;
	}
	public void setTradeTag(int tradeTag) {
		this.tradeTag = tradeTag;
	}
	
	
}
