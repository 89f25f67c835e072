/*
 * Decodes a 3358 bond minute-line packet into per-point rows of time, latest price, average price
 * and optional rate. Cumulative volume is kept in a parallel long array. update merges a later
 * packet by matching its first timestamp. checkValid patches zero prices and falling volumes, then
 * derives per-point traded volume. data, totalVolume and tradeVolume must stay index-aligned.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.util.StockChartParserUtil;

import java.util.Arrays;

public class Bond3358 {
	/**
	 * Point count that getTotalCount reports when the packet carried no DealTime.
	 */
	public static final int TOTAL = 241;
	public byte tag;
	public byte message;
	public byte star;
	public short position;
	public int count;
	public DealTime dealTime;
	/**
	 * Index of the last point received, position + count - 1; update keeps the largest value seen.
	 */
	private int endPosition;
	// 报文
	private int[][] data;
	public long[] totalVolume;
	// 本地缓存
	public long[] tradeVolume;
	/*
	 * data 数组下标取数据，格式为： int[][] 行： 表示点的个数 列： 每列对应的数据为 [时间，现价，均价，利率]
	 */
	public static final int INDEX_TIME = 0;
	public static final int INDEX_LATEST_PRICE = 1;
	public static final int INDEX_AVERAGE_PRICE = 2;
	public static final int INDEX_RATE = 3;

	/**
	 * 解析协议3358
	 */
	@Nullable
	public static Bond3358 parse3358(@NonNull NioResponse data) {
		ParseResponse rp = StockChartParserUtil.checkResponse(data, 3358);
		if (rp == null) return null;
		Bond3358 min = new Bond3358();
		min.tag = rp.readByte();
		min.message = rp.readByte();
		min.star = rp.readByte();
		min.position = rp.readShort();
		min.count = rp.readShort();
		// DealTime appears in the stream only for zipped responses and sits before the points, so
		// it must be read first.
		if (data.isZip()){
			min.dealTime = DealTime.parse(rp);
		}
		if (min.count > 0) {
			final boolean hasRate = min.tag == 1;
			final int dataLength = hasRate ? 4 : 3;
			int[][] numlist = new int[min.count][dataLength];
			long[] totalVolume = new long[min.count];
			// Per point the stream order is time, latest price, cumulative volume, average price,
			// then rate when tag is 1. Volume goes to the parallel array.
			for (int i = 0; i < min.count; i++) {
				numlist[i][INDEX_TIME] = rp.readInt();
				numlist[i][INDEX_LATEST_PRICE] = rp.readInt();
				totalVolume[i] = rp.readMWORD();
				numlist[i][INDEX_AVERAGE_PRICE] = rp.readInt();
				if (hasRate) {
					numlist[i][INDEX_RATE] = rp.readInt();
				}
			}
			min.data = numlist;
			min.totalVolume = totalVolume;
			String message = Arrays.deepToString(min.data);
			// For example, position 100 with 5 points gives 104.
			min.endPosition = min.position + min.count - 1;
		}
		String msg = "parse3358:" + min;
		return min;
	}

	/**
	 * Cleans the held points in three passes. The first fills zero prices forward and keeps
	 * cumulative volume non-decreasing. The second fills remaining zero prices backward from the
	 * next point. The third sets any still-zero price to lastClose and writes tradeVolume. An
	 * exception ends a pass early but keeps the changes already made.
	 */
	public void checkValid(int lastClose) {
		if (data == null || totalVolume == null) {
			return;
		}
		try {
			if (data[0][INDEX_LATEST_PRICE] == 0) {
				data[0][INDEX_LATEST_PRICE] = lastClose;
			}
			if (data[0][INDEX_AVERAGE_PRICE] == 0) {
				data[0][INDEX_AVERAGE_PRICE] = lastClose;
			}
			// For example, totalVolume 100, 0, 250 becomes 100, 100, 250 here, and the final pass
			// then gives tradeVolume 0, 0, 150.
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] == null) {
					continue;
				}
				if (data[i][INDEX_LATEST_PRICE] == 0) {
					data[i][INDEX_LATEST_PRICE] = data[i - 1][INDEX_LATEST_PRICE];
				}
				if (data[i][INDEX_AVERAGE_PRICE] == 0) {
					data[i][INDEX_AVERAGE_PRICE] = data[i - 1][INDEX_AVERAGE_PRICE];
				}
				if (totalVolume[i] == 0) {
					totalVolume[i] = totalVolume[i - 1];
				}
				if (totalVolume[i] < totalVolume[i - 1]) {
					totalVolume[i] = totalVolume[i - 1];
				}
			}
		} catch (Exception e) {
		}
		// 从后向前，用后一个点补齐为0的价格
		try {
			for (int i = data.length - 2; i >= 0; i--) {
				if (data[i] == null) {
					continue;
				}
				if (data[i][INDEX_LATEST_PRICE] == 0) {
					data[i][INDEX_LATEST_PRICE] = data[i + 1][INDEX_LATEST_PRICE];
				}
				if (data[i][INDEX_AVERAGE_PRICE] == 0) {
					data[i][INDEX_AVERAGE_PRICE] = data[i + 1][INDEX_AVERAGE_PRICE];
				}
			}
		} catch (Exception e) {
		}
		// Reallocated whenever its length no longer matches data, as after update grows the
		// arrays. The loop below never writes index 0.
		if (tradeVolume == null || tradeVolume.length != data.length) {
			tradeVolume = new long[data.length];
		}
		for (int i = data.length - 1; i > 0; i--) {
			try {
				if (data[i][INDEX_LATEST_PRICE] == 0) {
					data[i][INDEX_LATEST_PRICE] = lastClose;
				}
				if (data[i][INDEX_AVERAGE_PRICE] == 0) {
					data[i][INDEX_AVERAGE_PRICE] = lastClose;
				}
				tradeVolume[i] = totalVolume[i] - totalVolume[i - 1];
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获得一天的所有点的个数
	 */
	public int getTotalCount() {
		return dealTime != null ? dealTime.sum : TOTAL;
	}

	public boolean haveRate() {
		return tag == 1;
	}

	/**
	 * 获取报文中的数据数组
	 */
	public int[][] getData() {
		return data;
	}

	public long[] getTradeVolume() {
		return tradeVolume;
	}

	/**
	 * 获取相应下标 INDEX_RATE 列的数据
	 */
	public int price(int index) {
		// Requires haveRate(); rows without a rate have only three columns.
		return data[index][INDEX_RATE];
	}

	public int getEndPosition() {
		return endPosition;
	}

	@Override
	public String toString() {
		return "Bond3358{" +
				"tag=" + tag +
				", message=" + message +
				", star=" + star +
				", position=" + position +
				", count=" + count +
				", dealTime=" + dealTime +
				", data=" + Arrays.deepToString(data) +
				", totalVolume=" + Arrays.toString(totalVolume) +
				", tradeVolume=" + Arrays.toString(tradeVolume) +
				'}';
	}

	private <T> T[] copyArray(T[] oSource, T[] nSource, T[] copy, int originCount) {
		System.arraycopy(oSource, 0, copy, 0, originCount);
		System.arraycopy(nSource, 0, copy, originCount, nSource.length);
		return copy;
	}

	private long[] copyLongArray(long[] oSource, long[] nSource, long[] copy, int originCount) {
		System.arraycopy(oSource, 0, copy, 0, originCount);
		System.arraycopy(nSource, 0, copy, originCount, nSource.length);
		return copy;
	}

	/**
	 * Searches from the end for the row whose time equals the new packet's first time. New rows
	 * overwrite from that row, or append when no time matches. For example, with 10 held rows and
	 * a match at 7, 5 new rows grow the arrays to 12 and count becomes 12. With 2 new rows, rows 7
	 * and 8 are overwritten in place, row 9 stays, and count becomes 9. tradeVolume is left
	 * untouched here.
	 */
	public void update(Bond3358 other) {
		this.tag=other.tag;
		this.message=other.message;
		this.star=other.star;
		if (other.data!=null){
			if (data!=null && data.length!=0){
				int position=other.data[0][INDEX_TIME];
				int lastIndex=data.length;
				for (int index=data.length-1;index>=0;index--){
					if (position==data[index][INDEX_TIME]){
						lastIndex=index;
						break;
					}
				}
				int newLength=Math.max(data.length,other.data.length+lastIndex);
				if (newLength>data.length){
					int[][] copy=new int[newLength][other.data[0].length];
					this.data=copyArray(data,other.data,copy,lastIndex);
					this.totalVolume=copyLongArray(totalVolume,other.totalVolume,new long[newLength],lastIndex);
				}else{
					system(data,other.data,lastIndex);
					system(totalVolume,other.totalVolume,lastIndex);
				}
				this.count=Math.min(data.length,lastIndex+other.data.length);
			}else{
				//只在第一次初始情况下
				this.data=other.data;
				this.count=other.count;
				this.totalVolume=other.totalVolume;
				this.tradeVolume=other.tradeVolume;
			}
			this.endPosition=Math.max(this.endPosition,other.endPosition);
		}
	}

	/**
	 * Copies all of tar into src from startIndex. The caller only takes this path when the rows
	 * fit within src's length.
	 */
	private void system(Object[] src,Object[] tar,int startIndex){
		System.arraycopy(tar,0,src,startIndex,tar.length);
	}

	private void system(long[] src,long[] tar,int startIndex){
		System.arraycopy(tar,0,src,startIndex,tar.length);
	}
}
