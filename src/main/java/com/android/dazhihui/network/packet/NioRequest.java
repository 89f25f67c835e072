/*
 * Groups WrapRequest protocol entries into one tagged binary packet and tracks how many responses
 * remain. totalCount and pendingCount are reset to the entry count whenever the list is replaced
 * or added to. processOnce and decreaseCount lower pendingCount, and waitResponse is true while it
 * is positive. sendMessage decrements the count and stamps each response with its index before
 * forwarding it to the handler. getData builds the entry array and toByteArray serializes it,
 * closing and clearing the entries unless the request is reusable.
 */
package com.android.dazhihui.network.packet;

import android.os.Handler;
import android.os.Message;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NioRequest extends AbstractRequest {

	public static enum NioRequestType{
		BEFRORE_LOGIN,//登录前
		NO_SCREEN,//非直接与屏幕交互的
		SCREEN,//直接与屏幕交互的
		PROTOCOL_SPECIAL;//特殊协议
	}
	/**
	 * The tag is written as the first byte of the packet and again before each further entry.
	 * setTag forces it to 0 when there is no listener.
	 */
	public byte tag = 123;//请求nio的标识
	public NioRequestType requestType = NioRequestType.SCREEN;
	/**
	 * Iterators see a snapshot, so close and the logging loop can walk the list while entries are
	 * being added.
	 */
	private final CopyOnWriteArrayList<WrapRequest> mRequestDataList = new CopyOnWriteArrayList<WrapRequest>();
	public int pendingCount = 0;
	public int totalCount = 0;
	private boolean mNeedAck = true;//默认需要响应
	private boolean mReusable = false;// 是否可重用
	private String mWhatThis = "";
	private String mSocketConnectfd = "";// socket连接标识
	
	
	public NioRequest(){
		
	}
	private void initWrapRequests(WrapRequest[] requests) {
		if (requests != null) {
			for (WrapRequest r : requests) {
				mRequestDataList.add(r);
			}
		}
		totalCount = pendingCount = mRequestDataList.size();
	}
	/**
	 * Layout per entry: protocol id as two little-endian bytes, a flag byte, a zero byte, a
	 * two-byte little-endian payload length, then the payload. Example: tag 123 and one entry with
	 * protocol 0x0b93 and a 3-byte payload give 123, 0x93, 0x0B, 0, 0, 3, 0, then the payload. One
	 * entry can carry at most 65535 bytes.
	 */
	private byte[] toByteArray(WrapRequest[] requests) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			bout.write(tag);
			// An empty array is reported to crash reporting, but encoding continues and yields
			// only the tag byte.
			if(requests.length==0) {
				CrashReport.postCatchedException(new RuntimeException("mRequestDataList.size()="+mRequestDataList.size()));
			}
			for (int i = 0; i < requests.length; i++) {
				bout.write(requests[i].getProtocol() & 0xFF);
				bout.write((requests[i].getProtocol() >>> 8) & 0xFF);
				if (requests[i].getProtocol() == 0xB7E||requests[i].getProtocol() == 0xD1E 
						|| requests[i].getProtocol() == 0xb80
						|| requests[i].getProtocol() == 0xb75
						|| requests[i].getProtocol() == 0xb87
						|| requests[i].getProtocol() == 0xba9){
					// These listed protocol ids get flag 2, 0xBC3 gets 0x10, and all others get 0.
					bout.write(2);
				}
				else if(requests[i].getProtocol() == 0xBC3){
					bout.write(0x10);
				}
				else {
					bout.write(0);
				}
				bout.write(0);
				bout.write(requests[i].getByteArray().length & 0xFF);
				bout.write((requests[i].getByteArray().length >>> 8) & 0xFF);
				bout.write(requests[i].getByteArray());
				if (i < requests.length - 1) {
					bout.write(tag);
				}
			}
			return bout.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				bout.close();
			} catch (IOException e) {
			}
			// After encoding, a non-reusable request closes and drops its entries, so a second
			// getData call has no entries left to send.
			if (!mReusable) {
				close();
			}
		}
	}
	public boolean isResuable() {
		return mReusable;
	}
	public void setReusable(boolean reusable) {
		this.mReusable = reusable;
	}
	public void addWrapRequest(WrapRequest wrapReq) {
		mRequestDataList.add(wrapReq);
		totalCount = pendingCount = mRequestDataList.size();
	}
	/**
	 * Closes and removes every entry but leaves both counters unchanged.
	 */
	public synchronized void close() {
		for (WrapRequest req : mRequestDataList) {
			if (req != null) {
				req.close();
			}
		}
		mRequestDataList.clear();
	}
	
	/**
	 * 减少待处理的响应数
	 */
	public void decreaseCount(int responseCount){
		// There is no lower bound; a negative count simply makes waitResponse false.
		pendingCount -= responseCount;
	}
	
	@Override
	public boolean waitResponse() {
		return pendingCount > 0;
	}
	
	/**
	 * 不需要响应时撤销已发送的请求
	 */
	@Override
	public void undoIfNoAck(){
		if(!mNeedAck){
			// undoSendRequest is inherited; it runs only when the request was marked as not
			// needing a reply.
			undoSendRequest();
		}
	}
	
	
	@Override
	public void processOnce() {
		pendingCount-=1;
	}
	
	
	/**
	 * Restores both counters from the current entry count, for example before a reusable request
	 * is sent again.
	 */
	public void reset(){
		totalCount = pendingCount = mRequestDataList.size();
	}
	
	@Override
	public void sendMessage(Message msg) {
		processOnce();
		Object o = msg.obj;
		if(o!=null && (o instanceof NioResponse)){
			// The count is already lowered, so this is the zero-based index of the response. With
			// totalCount 3, the first response sees pendingCount 2 and gets 0; the second gets 1.
			int extra = totalCount-pendingCount-1;
			((NioResponse)o).setExtraObject(extra);
		}
		handler.sendMessage(msg);
	}
	
	
	public byte[] getData() {
		WrapRequest[] requests = null;
		//登录前或者特殊协议不在包尾追加请求
		if(requestType==NioRequestType.BEFRORE_LOGIN||requestType==NioRequestType.PROTOCOL_SPECIAL){
			requests = new WrapRequest[mRequestDataList.size()];
			
			for (int i = 0; i < mRequestDataList.size(); i++) {
				requests[i] = mRequestDataList.get(i);
			}
		}else{
			requests = new WrapRequest[mRequestDataList.size()+1];
			int idx=0;
			for (int i = 0; i < mRequestDataList.size(); i++) {
				requests[idx++] = mRequestDataList.get(i);
			}
			requests[idx++] = new WrapRequest(0x0b93);//往包尾部自动添加2963协议请求
		}
		return toByteArray(requests);
	}
	

	public boolean needAck() {
		return mNeedAck;
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void getLogPropol() {
		int s = mRequestDataList.size();

		for (WrapRequest rq : mRequestDataList) {

			String logm = rq.getProtocol() + " " + rq.getWhatThis();
		}
	}

	/**
	 * 返回以逗号分隔的所有协议号
	 */
	public String getProtocol() {

		// An empty list gives "". Otherwise every id is followed by a comma, including the last
		// one: entries 0x0b93 and 0x0b80 give "2963,2944,".
		if (mRequestDataList.size() == 0)
		{
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (WrapRequest rq : mRequestDataList) {
			sb.append(rq.getProtocol()).append(",");
		}
		return sb.toString();
	}

	public NioRequestType getRequestType() {
		return requestType;
	}

	public String getSocketConnectfd() {
		return mSocketConnectfd;
	}

	public byte getTag() {
		return tag;
	}

	public String getWhatThis() {
		return mWhatThis;
	}

	/**
	 * 返回该Nio请求中包含的所有WrapRequest
	 * @return
	 */
	public List<WrapRequest> getWrapRequestList() {
		// This is the live list, so changes made through it affect what gets encoded.
		return this.mRequestDataList;
	}

	/**
	 * 设置是否需要响应
	 * @param needAck
	 */
	public void setNeedAck(boolean needAck) {
		this.mNeedAck = needAck;
	}

	public void setRequestType(NioRequestType requestType) {
		this.requestType = requestType;
	}

	/**
	 * 没有监听者时不需要设置真实的Tag
	 */
	public void setTag(byte tag) {
		// The listener must be set before this call, or the given tag is replaced by 0.
		if(listener!=null) {
			this.tag = tag;
		}else{
			this.tag = 0;
		}
	}

	public void setWhatThis(String whatThis) {

		this.mWhatThis = whatThis;
	}

	public void setWrapRequest(WrapRequest[] requests){
		// Closes and drops the old entries before the new ones replace them.
		close();
		initWrapRequests(requests);
	}

	/**
	 * 
	 * @param requests
	 *            客户端请求参数
	 * @param nioRequestType
	 *            请求类型
	 */
	public NioRequest(WrapRequest requests, NioRequestType nioRequestType) {
		mRequestDataList.add(requests);
		this.requestType = nioRequestType;
		totalCount = pendingCount = mRequestDataList.size();
	}

	public NioRequest(WrapRequest[] requests) {
		initWrapRequests(requests);
	}
	public NioRequest(WrapRequest requests) {
		mRequestDataList.add(requests);
		totalCount = pendingCount = mRequestDataList.size();
	}
	public void setWrapRequest(WrapRequest request) {
		close();
		mRequestDataList.add(request);
		totalCount = pendingCount = mRequestDataList.size();
	}
	public void setWrapRequest(List<WrapRequest> requests) {
		close();
		if (requests != null) {
			for (WrapRequest r : requests) {
				mRequestDataList.add(r);
			}
		}
		totalCount = pendingCount = mRequestDataList.size();
	}

	public void setSocketConnectfd(String socketConnectfd) {
		this.mSocketConnectfd = socketConnectfd;
	}
	
}
