package com.android.dazhihui.network.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dazhihui.network.NetworkManager;

/**
 * Base of every request. Results come back as messages on the main thread: what 0 is a timeout,
 * 1 a network error (obj is the Exception) and 2 a response (obj is the IResponse); each is handed
 * to the request listener.
 */
public abstract class AbstractRequest implements IRequest {

	/**
	 * The server a NioRequest goes to.
	 */
	public enum ServerAddressType {
		MARKET, SZMARKET, DELEGATE
	}

	/**
	 * Told when a request is done (answered, timed out or failed), with the message type.
	 */
	public interface RequestFinishHandler {
		void handleFinished(int type);
	}

	public static final int MSG_TIMEOUT = 0;
	public static final int MSG_EXCEPTION = 1;
	public static final int MSG_RESPONSE = 2;

	private static long sDefaultTimeout = 15000;

	protected IRequestListener listener;
	protected RequestNextHandler nextHandler;
	protected RequestFinishHandler finishHandler;
	protected ServerAddressType serverAddressType = ServerAddressType.MARKET;
	/** Timeout in milliseconds set by the caller. */
	protected long timeout = sDefaultTimeout;
	/** Timeout in milliseconds that a subclass sets for its kind of server; wins when set. */
	protected long timeoutTime = 0;
	private Object mExtraData;
	private Object mAttach;
	private volatile boolean mHasSend = false;
	private volatile boolean mIsResponse = false;
	private boolean mTimeoutFlag = false;
	private long mStamp = System.currentTimeMillis();

	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dispatch(msg);
		}
	};

	/**
	 * Reads the default timeout again; called once by NetworkManager.
	 */
	public static void initTimeout() {
		sDefaultTimeout = 15000;
	}

	private void dispatch(Message msg) {
		if (msg.what == MSG_TIMEOUT) {
			if (mIsResponse) {
				return;
			}
			mTimeoutFlag = false;
			NetworkManager.getInstance().processRequestTimeout(this);
		} else {
			handler.removeMessages(MSG_TIMEOUT);
			if (msg.what == MSG_RESPONSE) {
				mIsResponse = true;
			}
		}
		if (!handleEvent(msg.what, msg.obj) && listener != null) {
			switch (msg.what) {
				case MSG_TIMEOUT:
					listener.handleTimeout(this);
					break;
				case MSG_EXCEPTION:
					listener.netException(this, msg.obj instanceof Exception ? (Exception) msg.obj : new Exception());
					break;
				case MSG_RESPONSE:
					listener.handleResponse(this, (IResponse) msg.obj);
					break;
				default:
					break;
			}
		}
		if (finishHandler != null && (msg.what != MSG_RESPONSE || !waitResponse())) {
			finishHandler.handleFinished(msg.what);
		}
	}

	/**
	 * Lets a subclass look at a result first; true means the listener is not told.
	 */
	public boolean handleEvent(int responseCode, Object obj) {
		return false;
	}

	@Override
	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public void sendTimeoutMessageDelayed(Message msg, long delay) {
		mStamp = System.currentTimeMillis();
		handler.sendMessageDelayed(msg, delay);
	}

	public void removeMessage(int what) {
		handler.removeMessages(what);
	}

	/**
	 * Withdraws a request that was sent: its pending timeout is dropped and NetworkManager
	 * forgets it.
	 */
	public void undoSendRequest() {
		handler.removeMessages(MSG_TIMEOUT);
		NetworkManager.getInstance().removeSendRequest(this);
	}

	public void undoIfNoAck() {
	}

	/**
	 * Drops the listeners and pending messages, so a late answer reaches nobody.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		nextHandler = null;
		finishHandler = null;
	}

	@Override
	public Object getExtraData() {
		return mExtraData;
	}

	@Override
	public void setExtraData(Object extraData) {
		mExtraData = extraData;
	}

	@Override
	public Object getAttach() {
		return mAttach;
	}

	@Override
	public void setAttach(Object attach) {
		mAttach = attach;
	}

	@Override
	public IRequestListener getRequestListener() {
		return listener;
	}

	@Override
	public void setRequestListener(IRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public RequestNextHandler getNextHandlerListener() {
		return nextHandler;
	}

	@Override
	public void setNextHandleListener(RequestNextHandler nextHandler) {
		this.nextHandler = nextHandler;
	}

	@Override
	public void requestNextTask(Object obj) {
		if (nextHandler != null) {
			nextHandler.invokeNextHandle(obj);
		}
	}

	public void setRequestFinishHandler(RequestFinishHandler finishHandler) {
		this.finishHandler = finishHandler;
	}

	@Override
	public long getTimeout() {
		return timeoutTime > 0 ? timeoutTime : timeout;
	}

	@Override
	public void setTimeout(long timeout) {
		this.timeout = timeout;
		this.timeoutTime = 0;
	}

	@Override
	public boolean hasSend() {
		return mHasSend;
	}

	@Override
	public void setSendStatus(boolean send) {
		mHasSend = send;
		if (send) {
			mStamp = System.currentTimeMillis();
		}
	}

	@Override
	public boolean isResponse() {
		return mIsResponse;
	}

	@Override
	public void setResponse(boolean response) {
		mIsResponse = response;
	}

	public void setTimeoutFlag(boolean timeoutFlag) {
		mTimeoutFlag = timeoutFlag;
	}

	/**
	 * Time of the last send (or of arming the timeout), in milliseconds.
	 */
	public long getStamp() {
		return mStamp;
	}

	public ServerAddressType getServerAddressType() {
		return serverAddressType;
	}

	public void setServeAddressType(ServerAddressType type) {
		serverAddressType = type;
	}

	@Override
	public boolean waitResponse() {
		return false;
	}

	@Override
	public void processOnce() {
	}
}
