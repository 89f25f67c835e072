/*
 * Holds market breadth figures: counts of rising, flat and falling stocks plus price and value
 * totals. decodeAndUpdate fills an existing instance from a response buffer, and clear resets it
 * for reuse.
 */
package com.torvetor.market.model;

import com.android.dazhihui.network.packet.ParseResponse;

/**
 * 涨跌家数和平均股价请求返回数据结构体
 */

public class Api2206 {
    public int riseNum;//上涨家数
    public int equalNum;//平盘家数
    public int downNum;//下跌家数
    public int avgPrice;//平均股价
    public int weightAvgPrice;//加权平均股价
    public int sumCirculationValue;//流通总市值
    public int sumValue;//总市值
    public long cjeValue;
    public int pjzfValue;

    /**
     * Reads three shorts and then four ints in this fixed order, so the order must match the
     * buffer layout; cjeValue and pjzfValue are left untouched. The finally block closes the
     * parser even when a read throws.
     */
    public static void decodeAndUpdate(byte[] buff, Api2206 result) {
        ParseResponse response = new ParseResponse(buff);
        try {
            result.riseNum = response.readShort();
            result.equalNum = response.readShort();
            result.downNum = response.readShort();
            result.avgPrice = response.readInt();
            result.weightAvgPrice = response.readInt();
            result.sumCirculationValue = response.readInt();
            result.sumValue = response.readInt();
        } finally {
            response.close();
        }
    }

    public void clear() {
        riseNum = 0;
        equalNum = 0;
        downNum = 0;
        avgPrice = 0;
        weightAvgPrice = 0;
        sumCirculationValue = 0;
        sumValue = 0;
        cjeValue = 0;
        pjzfValue = 0;
    }
}
