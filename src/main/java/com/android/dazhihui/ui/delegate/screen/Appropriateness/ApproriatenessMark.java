/*
 * Sends request 22010 for a given YWLX code and passes the outcome to whoever subscribes to the
 * returned observer. sendMark checks the login state first. If the user is not logged in, no
 * request goes out, but the same observer is still returned. Replies, timeouts and network
 * exceptions reach the subscriber only when they belong to the latest 22010 request. Because the
 * reply arrives asynchronously, the subscriber should be set on the returned observer right after
 * sendMark returns.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.observe.RequestObserver;

/**
 * 发送适当性标志请求，并把结果转给订阅者
 */
public class ApproriatenessMark implements IRequestListener {

	/**
	 * This instance creates one observer and reuses it for every sendMark call.
	 */
	private RequestObserver<DataHolder> requestObserver;

	/**
	 * Callbacks are matched by identity against this field, so a reply to an earlier request is
	 * dropped.
	 */
	private TradeNioRequest request_22010;

	public ApproriatenessMark() {
		this.requestObserver = new RequestObserver<DataHolder>();
	}

	private void send22010(String ywlx, boolean isEnterDiaolog) {
		// Field 1026 takes the ywlx argument, 2315 is set to "0", and 9006 and 1800 are sent
		// empty.
		DataHolder holder = TradeHelper.getDataHolder("22010")
		.setString("1026", ywlx).setString("9006", "")
		.setString("2315", "0");
		holder.setString("1800", "");
		TradePack[] tradePacks = { new TradePack(holder.getData()) };
		request_22010 = new TradeNioRequest(tradePacks);
		request_22010.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request_22010);
	}

	@Override
	public void handleResponse(IRequest requestInfo, IResponse response) {
		TradeNioResponse nioResponse = (TradeNioResponse) response;
		TradePack tp = nioResponse.getTradePack();
		// The activity check uses PushManager's current activity, because this class holds no
		// activity of its own.
		if (TradePack.existDB(tp, PushManager.getInstance().getCurrentActivity())) {
			DataHolder holder = DataHolder.getFrom(tp.getData());
			// With no subscriber set, a matching reply is parsed and then dropped.
			if (requestInfo == request_22010
					&& requestObserver.getRequestSubscribe() != null) {
				// The subscriber gets the parsed holder first and then the raw request and
				// response pair.
				requestObserver.getRequestSubscribe().handleResponse(holder);
				requestObserver.getRequestSubscribe().handleResponse(
						requestInfo, response);
			}
		} 
	}

	@Override
	public void handleTimeout(IRequest requestInfo) {
		if (requestInfo == request_22010
				&& requestObserver.getRequestSubscribe() != null) {
			requestObserver.getRequestSubscribe().handleTimeout(requestInfo);
		}
	}

	@Override
	public void netException(IRequest requestInfo, Exception e) {
		if (requestInfo == request_22010
				&& requestObserver.getRequestSubscribe() != null) {
			requestObserver.getRequestSubscribe()
					.netException(requestInfo, e);
		}
	}

	/*
	 * 发起22010请求
	 */

	public RequestObserver<DataHolder> sendMark(String ywlx) {
		// Without a login, the observer is returned unchanged and no request is sent.
		if(!TradeHelper.hasLogined()){
			return requestObserver;
		}
		send22010(ywlx, true);
		return requestObserver;
	}
}
