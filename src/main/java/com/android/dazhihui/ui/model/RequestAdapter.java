package com.android.dazhihui.ui.model;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求助手：代页面或控件发送请求、登记自己为应答监听者，并按周期重发一个“自动请求”。
 * 应答经 handleResponseEx、handleTimeoutEx、netExceptionEx 交给使用者；destory 之后的应答被丢弃。
 */
public abstract class RequestAdapter implements IRequestListener, IRequestAdapterListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IRequest> requests = new ArrayList<IRequest>();
	private IRequest autoRequest;
	private long autoPeriod;
	private boolean autoRunning;
	private boolean destroyed;

	private final Runnable autoTask = new Runnable() {
		@Override
		public void run() {
			if (!autoRunning || destroyed) {
				return;
			}
			IRequest r = autoRequest;
			if (r instanceof NioRequest) {
				NioRequest n = (NioRequest) r;
				if (n.hasSend() && n.waitResponse() && System.currentTimeMillis() - n.getStamp() < n.getTimeout()) {
					r = null; // its last send is unanswered yet: sent again it would sit twice in the queues
				} else {
					n.reset(); // its answers are counted again
				}
			}
			if (r != null) {
				NetworkManager.getInstance().sendRequest(r);
			}
			if (autoPeriod > 0) {
				handler.postDelayed(this, autoPeriod);
			} else {
				autoRunning = false;
			}
		}
	};

	public abstract void handleResponseEx(IRequest request, IResponse response);

	public abstract void handleTimeoutEx(IRequest request);

	public abstract void netExceptionEx(IRequest request, Exception exception);

	@Override
	public final void handleResponse(IRequest request, IResponse response) {
		forgetAnswered(request);
		if (!destroyed) {
			handleResponseEx(request, response);
		}
	}

	@Override
	public final void handleTimeout(IRequest request) {
		forgetAnswered(request);
		if (!destroyed) {
			handleTimeoutEx(request);
		}
	}

	@Override
	public final void netException(IRequest request, Exception exception) {
		forgetAnswered(request);
		if (!destroyed) {
			netExceptionEx(request, exception);
		}
	}

	private void forgetAnswered(IRequest request) {
		if (request == null || request == autoRequest) {
			return; // the auto request is sent again and stays listed
		}
		synchronized (requests) {
			requests.remove(request);
		}
	}

	@Override
	public void sendRequest(IRequest request) {
		if (request == null) {
			return;
		}
		destroyed = false;
		registRequestListener(request);
		if (request instanceof NioRequest) {
			((NioRequest) request).setReusable(true); // kept whole: it may be set as the auto request once sent
		}
		NetworkManager.getInstance().sendRequest(request);
	}

	@Override
	public void registRequestListener(IRequest request) {
		if (request == null) {
			return;
		}
		request.setRequestListener(this);
		synchronized (requests) {
			if (!requests.contains(request)) {
				requests.add(request);
			}
		}
	}

	@Override
	public void removeRequest(IRequest request) {
		if (request == null) {
			return;
		}
		NetworkManager.getInstance().removeSendRequest(request);
		synchronized (requests) {
			requests.remove(request);
		}
		if (request == autoRequest) {
			autoRequest = null;
		}
	}

	/**
	 * Sets the request that is sent again every period once the auto requests are started (a
	 * NioRequest is made reusable: one not reusable drops its parts once sent).
	 */
	@Override
	public void setAutoRequest(IRequest request) {
		autoRequest = request;
		if (request instanceof NioRequest) {
			((NioRequest) request).setReusable(true);
		}
		registRequestListener(request);
		if (autoRunning) {
			startAutoRequestPeriod();
		}
	}

	@Override
	public void setAutoRequestPeriod(long period) {
		autoPeriod = period;
		if (autoRunning) {
			startAutoRequestPeriod();
		}
	}

	public void setAutoRequestPeriod(int period) {
		setAutoRequestPeriod((long) period);
	}

	/**
	 * Starts (or restarts) sending the auto request every period; the first send is one period
	 * away. Started before the request or a positive period is set, it sends once they are set
	 * (setAutoRequest and setAutoRequestPeriod restart it).
	 */
	public void startAutoRequestPeriod() {
		handler.removeCallbacks(autoTask);
		autoRunning = true;
		if (autoRequest != null && autoPeriod > 0) {
			destroyed = false;
			handler.postDelayed(autoTask, autoPeriod);
		}
	}

	public boolean isAutoSend() {
		return autoRunning;
	}

	/** 停止自动请求（请求本身保留，可再次启动）。 */
	public void stop() {
		autoRunning = false;
		handler.removeCallbacks(autoTask);
	}

	/**
	 * Takes back every request that is not sent yet and forgets them.
	 */
	public void clearRequest() {
		List<IRequest> copy;
		synchronized (requests) {
			copy = new ArrayList<IRequest>(requests);
			requests.clear();
		}
		for (IRequest r : copy) {
			NetworkManager.getInstance().removeSendRequest(r);
		}
	}

	/**
	 * Stops everything; later replies to earlier requests are dropped.
	 */
	public void destory() {
		stop();
		clearRequest();
		autoRequest = null;
		destroyed = true;
	}
}
