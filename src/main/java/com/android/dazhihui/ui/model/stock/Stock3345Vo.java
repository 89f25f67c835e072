/*
 * Requests and decodes per-minute volume-ratio points for a stock, keyed by minute time, and
 * tracks the largest value for the chart's upper label. getWrap sends the code and the position
 * taken from the previous reply, so repeated request and parse rounds continue where the last one
 * stopped. decode adds points to one shared map and keeps max across rounds. getTitle and
 * getValueByIndex find a value by taking the time from the stock's minute data at that index.
 * Values are divided by 100 for display.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.StockHelper;

/**
 * 量比分时接口Vo
 */
public class Stock3345Vo {

    /**
     * 用于Log输出
     */
    public static final String TAG = "Stock3345Vo";
    /**
     * 每条数据的字节数
     */
    private int size;
    /**
     * 起始位置
     */
    private int position;

    /**
     * 根据该标识判断是否支持量比分时图
     */
    private SupportDecision decision;

    /**
     * 明细集合
     */
    private SparseIntArray data;
    /**
     * 数据数量
     */
    private int count;
    /**
     * K线图上准备显示的标签 位置0 是上限
     */
    private String[] label;
    /**
     * K线图左上角 准备显示的数据
     */
    private String[] title = {"量比", ""};

    /**
     * 用于显示的参数
     */
    private int max = -1;

    /**
     * The bytes read per record: a two-byte time plus a two-byte value. Any extra bytes in each
     * record are skipped.
     */
    private static final int ITEM_SIZE = 4;


    /**
     * 对应的股票数据
     */
    private StockVo vo;

    public Stock3345Vo(StockVo vo) {
        this.vo = vo;
    }

    /**
     * 生成请求
     */
    @Nullable
    public WrapRequest getWrap() {
        // Returns null when the stock is not supported.
        if (support()) {
            WrapRequest wrap = new WrapRequest(0x0D11);
            wrap.writeString(vo.getCode());
            wrap.writeShort(position);
            String sb = "generate request wrap,code=" +
                    vo.getCode() +
                    ",position=" +
                    position;
            return wrap;
        }
        return null;
    }

    private void decode(ParseResponse response) {
        // The reply's position replaces the field, so the next getWrap asks from that point.
        size = response.readShort();
        position = response.readShort();
        count = response.readShort();
        if (data == null) {
            // Created once and reused, so later replies add entries or overwrite them by time
            // instead of replacing the map.
            data = new SparseIntArray(241);
        }
        String sb = "decode: size=" +
                size +
                ",position=" +
                position +
                ",count=" +
                count;
        for (int i = 0; i < count; i++) {
            final int time = response.readShort();
            final int value = response.readShort();
            // max only grows. Its starting value of -1 means no point has been seen.
            max = Math.max(max, value);
            data.put(time, value);
            // Skips the rest of each record beyond the four bytes read; for example, a size of 6
            // skips 2 bytes.
            response.skipBytes(size - ITEM_SIZE);
            String sb1 = "time:" + time + ",value=" + value;
        }
    }


    /**
     * 解析数据
     */
    public boolean parse(@NonNull byte[] bytes) {
        String sb = "parse bytes,length is " +
                bytes.length;
        // A decode exception makes the result false, but points read before it remain and the
        // label is still updated.
        boolean res = true;
        ParseResponse response = new ParseResponse(bytes);
        try {
            decode(response);
        } catch (Exception ignored) {
            res = false;
        }
        response.close();
        if (null == label) {
            // Created on the first parse, and only index 0 is set here.
            label = new String[]{"", "", ""};
        }
        if (max >= 0) {
            label[0] = format(max);
        } else {
            label[0] = "";
        }
        return res;
    }

    private String format(final int value) {
        if (value < 0) {
            return "--";
        }
        // For example, 125 gives "1.25", and a negative value gives "--".
        return String.valueOf(1f * value / 100);
    }

    /**
     * 是否支持该功能
     */
    public static boolean support(final StockVo vo) {
        return vo != null && (StockHelper.isHsAStock(vo.getType(), vo.getMarketType()) || StockHelper.isHKStockWithOutIndex(vo.getType(), vo.getMarketType()));
    }

    /**
     * 数据数量
     */
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * 获取Label
     */
    @NonNull
    public String[] getLabels() {
        return label;
    }

    /**
     * 获取最大值
     */
    public int getMax() {
        return max;
    }

    /**
     * K线界面顶部标题
     */
    @NonNull
    public String[] getTitle(int selectIndex) {
        if (null == title) {
            title = new String[]{"量比", ""};
        }
        // The index must lie within both this map's count and the stock's minute data length;
        // otherwise the value slot is empty.
        if (selectIndex >= 0 && selectIndex < getCount() && vo.getMinData() != null && selectIndex < vo.getMinData().length) {
            title[1] = format(getValueByIndex(selectIndex));
        } else {
            title[1] = "";
        }
        return title;
    }

    public int getValueByIndex(int index) {
        // Column 0 of the minute data row supplies the time key. When no point exists for that
        // time the result is -1, which format shows as "--".
        int i = vo.getMinData()[index][0];
        return data.get(i, -1);
    }

    public boolean support() {
        // Supported when the stock type qualifies, or when vo is present and the decision accepts
        // the key 量比.
        return support(vo) || (vo != null && decision != null && decision.support("量比"));
    }

    /**
     * 用于量比分时 支持
     *
     * @param support 会根据字符串 进行判断
     */
    public Stock3345Vo setDecision(SupportDecision support) {
        this.decision = support;
        return this;
    }
}
