/*
 * Describes a market's trading sessions for one bar interval and turns them into bar counts. parse
 * reads the interval and the hhmm start/end pairs from a ParseResponse. It records the first
 * session's start as firstOpen and the last session's end as latestClose, and it adds up each
 * session's getCount result into sum.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;

import java.util.Arrays;

/**
 * 交易时间段
 */
public class DealTime {
	/** 间隔时间（1 2 3分钟）表示K线周期 */
	public int interval;
	/** 时间范围段数 */
	public int timeNum;
	/** 具体开始时间和结束时间段数组 */
	public short[][] dealTimes;
	/** 第一根K线的开盘时间。默认为0 */
	public int firstOpen;
	/** 最后一根K线的收盘时间。默认为0 */
	public int latestClose;
	/** 总数量 */
	public int sum;

	public DealTime() {
	}

	/**
	 * 返回 hhmm :1520 hh : 15 mm : 20
	 * 
	 * @param time
	 * @return
	 */
	public static int getHour(int time) {
		return time / 100;
	}

	public static int getMin(int time) {
		return time % 100;
	}

	/**
	 * 计算两个时间点之间的个数区间 细分到每一分钟
	 * 
	 * @param timeStart
	 * @param timeEnd
	 * @return 13:15 -15:25 计算出来
	 */
	private static int getCount(int timeStart, int timeEnd, int interval) {
		// Times are hhmm integers. Example 1315 to 1525: 2 hours give 120, plus 25 - 15 = 10, so
		// 130 minutes. An end hour earlier than the start hour is taken as crossing midnight, so
		// 2100 to 0230 gives 150 + 180 = 330.
		int startHH = getHour(timeStart);
		int endHH = getHour(timeEnd);
		int startMM = getMin(timeStart);
		int endMM = getMin(timeEnd);

		// The final division by interval is integer division and drops any remainder, so 130
		// minutes at interval 4 gives 32 bars.
		int count = 0;
		if (startHH <= endHH) {
			// 当天的区间
			// hh的差距
			count += (60 * (endHH - startHH));
			// 分钟的差距
			count += endMM - startMM;
		} else {
			// 跨天的区间
			count = endHH * 60 + endMM + ((24 - startHH) * 60 + (0 - startMM));
		}
		// 同时要注意 按每一分钟算的 除以 2,4,5只为整除多少不好处理之后的数据
		count = count / interval;
		// 返回除以间隔的结果
		return count;
	}


	/**
	 * @param interval
	 * @param dealTimes
	 * @param firstOpen
	 * @param latestClose
	 */
	public DealTime(int interval, int timeNum, short[][] dealTimes, int firstOpen, int latestClose, int sum) {
		super();
		this.interval = interval;
		this.timeNum = timeNum;
		this.dealTimes = dealTimes;
		this.firstOpen = firstOpen;
		this.latestClose = latestClose;
		this.sum = sum;
	}

	/**
	 * 以每分钟的时间算，不管计算什么K线区间 都是一样(1,2,4,5,15,30，60)分钟的
	 * 
	 * @param timeStart
	 * @param timeEnd
	 * @return
	 */
	public int getCount(int timeStart, int timeEnd) {
		return getCount(timeStart, timeEnd, interval);
	}

	public static DealTime parse(ParseResponse response) {
		int interval = response.readByte();
		int timeNum = response.readShort();
		short[][] dealTimes = new short[timeNum][2];
		int firstOpen = 0, latestClose = 0;
		int sum = 0;
		// With timeNum 0 the loop never runs, leaving dealTimes empty and firstOpen, latestClose
		// and sum at 0. Each session's count is truncated on its own before it is added, so sum
		// can be lower than counting all minutes at once.
		for (int i = 0; i < timeNum; i++) {
			int b = response.readShort();
			int e = response.readShort();
			dealTimes[i][0] = (short) b;
			dealTimes[i][1] = (short) e;
			sum += getCount(b, e, interval);
			if (i == 0)
				firstOpen = b;
			if (i == (timeNum - 1))
				latestClose = e;
		}
		DealTime dt = new DealTime(interval, timeNum, dealTimes, firstOpen, latestClose, sum);
		return dt;
	}

	@Override public String toString() {
		return "DealTime{" +
				"interval=" + interval +
				", dealTimes=" + Arrays.deepToString(dealTimes) +
				", firstOpen=" + firstOpen +
				", latestClose=" + latestClose +
				", sum=" + sum +
				'}';
	}
}
