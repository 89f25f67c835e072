/*
 * Runs one background worker thread that takes NioRequest objects off a request queue in order and
 * hands each to the subclass's sendRequest. Requests needing an ack, unless isSentWithoutAck says
 * otherwise, are also kept in a response queue. They stay there until removeResponse or
 * removeRequest drops them or their stamp plus timeout passes. While five are outstanding, sending
 * pauses. The constructor starts the thread, close stops it, and addRequest restarts it if it has
 * died.
 */
package com.android.dazhihui.network;

import android.os.Process;

import com.android.dazhihui.network.packet.NioRequest;

import java.util.Vector;

public abstract class RequestQueueHandler implements Runnable {
	/**
	 * MAX_SIZE is only the initial Vector capacity; the queues can grow beyond it.
	 */
	private static final int MAX_SIZE = 255;
	/**
	 * Caps outstanding unacknowledged requests: once five sit in mResponseQueue, the loop stops
	 * sending and only expires old entries.
	 */
	private static final int REQUEST_QUEUE_SIZE = 5;
	// 请求队列
	private Vector<NioRequest> mRequestQueue = new Vector(MAX_SIZE);
	private Vector<NioRequest> mResponseQueue = new Vector(MAX_SIZE);
	private volatile boolean mDoing = true;
	private volatile Thread mCurrentThd = null;

	public RequestQueueHandler() {
		mCurrentThd = new Thread(this);
		mCurrentThd.start();
	}

	private boolean isAlive() {
		return null != mCurrentThd && mCurrentThd.isAlive();
	}

	public boolean isResponseQueueNotFull() {
		return mResponseQueue.size() < REQUEST_QUEUE_SIZE;
	}

	public synchronized void addRequest(NioRequest request) {
		// A dead worker means queued work is stale: both queues are emptied, mDoing is reset after
		// any close, and a new thread is started before the request is queued.
		if (!isAlive()) {
			mRequestQueue.clear();
			mResponseQueue.clear();
			mDoing = true;
			notifyAll();
			mCurrentThd = new Thread(this);
			mCurrentThd.start();
		}

		if (null != request) {
			mRequestQueue.add(request);
			notifyAll();
		}
	}

	public synchronized void clear() {
		mRequestQueue.clear();
		mResponseQueue.clear();
	}

	public synchronized void clearResponseQueue() {
		mResponseQueue.clear();
	}

	public void close() {
		// Setting mDoing false first matters: the interrupt breaks the wait, and the loop then
		// sees the flag and exits.
		mDoing = false;
		if (null != mCurrentThd && mCurrentThd.isAlive()) {
			mCurrentThd.interrupt();
		}
	}

	public void notifyHandler() {
		synchronized (this) {
			this.notifyAll();
		}
	}

	public synchronized void removeRequest(NioRequest request) {
		if (mRequestQueue.contains(request)) {
			mRequestQueue.remove(request);
		}
		if (mResponseQueue.contains(request)) {
			mResponseQueue.remove(request);
		}
		notifyHandler();
	}

	public synchronized void removeResponse(NioRequest request) {
		if (mResponseQueue.contains(request)) {
			mResponseQueue.remove(request);
		}
		notifyHandler();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Thread.currentThread().setName("RequestHandler");
		// Recording the running thread lets isAlive and addRequest judge this worker.
		mCurrentThd = Thread.currentThread();
		waitForSend();
	}

	public void waitForSend() {
		while (mDoing) {
			NioRequest request = null;
			try {
				// Checked under the lock that addRequest notifies under, so an added request's notify
				// cannot come between the check and wait() and be lost.
				synchronized (this) {
					if (mRequestQueue.size() <= 0) {
						this.wait();
					}
				}
			} catch (InterruptedException e) {
			}
			// With five requests awaiting acks, or nothing to send, this branch is skipped in
			// favour of the expiry branch below.
			if (isResponseQueueNotFull() && mRequestQueue.size() > 0) {
				synchronized (this) {
					if (mRequestQueue.size() > 0) {
						request = mRequestQueue.remove(0);
						// The request is tracked before sending, so a reply that arrives during
						// sendRequest can already be matched and removed.
						if (request != null && request.needAck()
								&& !isSentWithoutAck(request)) {
							mResponseQueue.add(request);
						}
					}
				}
				if (request != null) {
					try {
						sendRequest(request);
					} catch (Exception e) {
						// A send failure drops the request from both queues and wakes the loop.
						removeRequest(request);
					}
				}
			} else {
				synchronized (this) {
					if (mResponseQueue.size() > 0) {
						// Only the oldest entry is checked per pass. With stamp 1000 and timeout
						// 3000 it is dropped once the clock passes 4000, freeing a slot for
						// sending.
						NioRequest req = mResponseQueue.get(0);
						if (req != null
								&& System.currentTimeMillis() > req.getStamp()
										+ req.getTimeout()) {
							mResponseQueue.remove(req);
						}
					}
				}
			}
		}
	}

	public abstract boolean isSentWithoutAck(NioRequest request);

	/**
	 * 复写此方法, 完成发送请求的工作
	 *
	 */
	public abstract void sendRequest(NioRequest request);
}
