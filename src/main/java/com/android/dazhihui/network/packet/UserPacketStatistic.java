/*
 * Plain holder for one traffic-statistics record: user phone id, protocol and sub-protocol as
 * strings, a time, and a type. subProtocol starts as "0", and the two-argument constructor
 * overwrites it with its argument.
 */
package com.android.dazhihui.network.packet;

/**
 * 用户流量统计
 */
public class UserPacketStatistic {

	private String telid;//用户手机
	private String protocol;//协议号
	private String subProtocol = "0";//子协议号
	private String time;//时间
	private String type;//区分端口走向
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTelid() {
		return telid;
	}

	public void setTelid(String telid) {
		this.telid = telid;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getSubProtocol() {
		return subProtocol;
	}

	public void setSubProtocol(String subProtocol) {
		this.subProtocol = subProtocol;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public UserPacketStatistic(String protocol, String subProtocol) {
		this.protocol = protocol;
		this.subProtocol = subProtocol;
	}

	public UserPacketStatistic() {
		super();

	}

	/**
	 * Copies only telid, protocol and subProtocol. The copy's time and type stay null until set.
	 */
	public UserPacketStatistic copy() {
		UserPacketStatistic tmp = new UserPacketStatistic();
		tmp.telid = this.telid;
		tmp.protocol = this.protocol;
		tmp.subProtocol = this.subProtocol;
		return tmp;
	}
}
