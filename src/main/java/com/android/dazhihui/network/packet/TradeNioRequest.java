/*
 * Carries one or more TradePack items to the delegate server. getData stamps each pack with the
 * request tag as its sync id and encodes the array through TradePack.encode. handleEvent uses a
 * static counter in NetworkManager: failures or timeouts raise it while the network is up and the
 * user is logged in, and a received response resets it. For heartbeat (type 13) and types 12, 172
 * and 220, the reply text decides whether to re-login or show an exit dialog.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

public class TradeNioRequest extends NioRequest {
	public TradePack[] tradePacks = null;
	public int tradeTag;

	public TradeNioRequest(TradePack[] request) {
		tradePacks = request;
		// pendingCount is set to the array length. A null array throws a NullPointerException
		// here.
		pendingCount = request.length;
		requestType = NioRequestType.PROTOCOL_SPECIAL;
		serverAddressType = ServerAddressType.DELEGATE;
		// The timeout is read once, at construction, from the network API.
		timeoutTime = TorvetorNetworkApiImp.getInstance().getTradeTimeOutTime();
	}

	public TradeNioRequest(TradePack request) {
		// This single-pack form delegates to the array constructor with a one-element array.
		this(new TradePack[]{request});
	}

	@Override
	public byte[] getData() {
		for (TradePack pack : tradePacks) {
			// Every pack in the batch gets the same sync id, taken from this request's tag, before
			// encoding.
			pack.setSynId(tag);
			String str = (int) tag + "   ";
			if (tag == 0) {
				String text = new String(DataBuffer.encodeString(""));
				text.equals(new String(pack.getData()));
			} else if (pack.getType() == 13) {// 心跳包
				LogUtil.logVSsl("");
			} else {
				String text = DataBuffer.decodeString(pack.getData());
				DataHolder h = DataHolder.getFrom(text);
				LogUtil.logVSsl("" + text);
				if (h != null) {
					String pre = String.format("", h.getFunc(), getSocketConnectfd(), hashCode());
				}
			}
		}
		return TradePack.encode(tradePacks, this);
	}

	public TradePack[] getRequestTradeDatas() {
		return tradePacks;
	}

	public int getTradeTag() {
		return tradeTag;
	}

	public void setRequestTradeDatas(TradePack[] tradePacks) {
		this.tradePacks = tradePacks;
	}

	public void setTradeTag(int tradeTag) {
		this.tradeTag = tradeTag;
	}

	@Override
	public boolean handleEvent(int responseCode, Object obj) {
		// 是否发送了系统断开
		boolean isSystemLogout = false;
		if (responseCode == 0 || responseCode == 1) {// 请求失败或超时
			if (NetworkManager.getInstance().isNetworkAvailable() && TorvetorNetworkApiImp.getInstance().hasLogined()) {
				NetworkManager.mDelegateTimeoutTime++;
				LogUtil.logWSsl(String.format("", responseCode,
		                NetworkManager.mDelegateTimeoutTime, this.getProtocol(),this.hashCode()));
                // Worked example: a timeout moves the counter from 0 to 1 and a second moves it to
                // 2, which triggers re-login and resets it to 0. A response with code 2 in between
                // also resets it, so only failures with no successful response between them add
                // up.
                if (NetworkManager.mDelegateTimeoutTime >=2) {
                	LogUtil.logWSsl("");
                	TorvetorNetworkApiImp.getInstance().reLoginAndResetDelegateDispatch();
                	NetworkManager.mDelegateTimeoutTime = 0;
				}
			}
		} else if (responseCode == 2) {// 收到响应
			NetworkManager.mDelegateTimeoutTime = 0;
			final TradeNioResponse response = (TradeNioResponse) obj;
			TradePack responsePack = response.getTradePack();
			// Only the first pack's type chooses the branch, even when the batch holds several
			// packs.
			if (tradePacks[0].getType() == 13) {
				if (responsePack != null) {
					DataBuffer buffer = new DataBuffer(responsePack.getData());
					// The reply text is checked only when the reply's leading boolean is false.
					if (!buffer.getBoolean()) {
						String text = DataBuffer.decodeString(responsePack.getData());
						if (text != null && ((text.trim().indexOf("") > 0) || (text.trim().indexOf("") > 0)
								|| (text.trim().indexOf("") > 0))) {
							// 重新登陆
							TorvetorNetworkApiImp.getInstance().reLoginAndResetDelegateDispatch();
							isSystemLogout = true;
						}
					}
				}
			} else if (tradePacks[0].getType() == 12 || tradePacks[0].getType() == 172 || tradePacks[0].getType() == 220) {
				if (responsePack != null) {
					String text = DataBuffer.decodeString(responsePack.getData());
					DataHolder h = DataHolder.getFrom(text);
					if (h != null) {
						// This path runs only when getQsId() is 8650 or 8635. It shows the dialog
						// and returns true at once, skipping the re-login text check below.
						if ("".equals(h.getString("")) && 
								((TorvetorNetworkApiImp.getInstance().getQsId() == 8650) ||
										(TorvetorNetworkApiImp.getInstance().getQsId() == 8635))) {
							TorvetorNetworkApiImp.getInstance().showExitMobileDialog(h.getMessage());
							return true;
						}
					}
					if (text != null && ((text.trim().indexOf("") > 0) || (text.trim().indexOf("") > 0)
							|| (text.trim().indexOf("") > 0))) {
						// 重新登陆
						TorvetorNetworkApiImp.getInstance().reLoginAndResetDelegateDispatch();
						isSystemLogout = true;
					}
				}
			}
		}
		// The result is true only after a re-login started from a response, or from the dialog
		// path above. The failure-counting branch always leaves it false.
		return isSystemLogout;
	}

}
