/*
 * Holds one fixed-investment order record, with its date, time, amount, status, order number and
 * error text, as six strings set through setters and passed between components as a Parcelable,
 * with writeToParcel and the Parcel constructor using the same field order.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基金定投--定单记录bean
 */
public class FundAutoRecordModel implements Parcelable {

	private String date;// 日期
	private String time;// 时间
	private String money;// 认购/申购金额
	private String state;// 购买状态
	private String orderNum;// 定单号
	private String errorMsg;// 错误信息

	/**
	 * Fields stay null until set, and nulls round-trip through the parcel unchanged.
	 */
	public FundAutoRecordModel() {
	}

	public String getDate() {
		return date;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This six-string order is the format the Parcel constructor depends on; swapping two
		// writes without swapping the reads would put, say, the amount into time.
		dest.writeString(date);
		dest.writeString(time);
		dest.writeString(money);
		dest.writeString(state);
		dest.writeString(orderNum);
		dest.writeString(errorMsg);
	}

	// 用来反序列化数据结果
	public static final Creator<FundAutoRecordModel> CREATOR = new Creator<FundAutoRecordModel>() {

		@Override
		public FundAutoRecordModel createFromParcel(Parcel source) {
			// Each call returns a new record built by the Parcel constructor.
			return new FundAutoRecordModel(source);
		}

		@Override
		public FundAutoRecordModel[] newArray(int size) {
			return new FundAutoRecordModel[size];
		}
	};

	// 反序列化读取数据，按照写入顺序读取
	public FundAutoRecordModel(Parcel source) {
		date = source.readString();
		time = source.readString();
		money = source.readString();
		state = source.readString();
		orderNum = source.readString();
		errorMsg = source.readString();
	}
}
