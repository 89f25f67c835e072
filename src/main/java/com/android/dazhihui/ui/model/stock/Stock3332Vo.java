/*
 * Holds an offer-list reply and builds its request. getWrap writes the offset, length, type,
 * major, minor and code in a fixed order. getData fills value and color arrays supplied by the
 * caller from the decoded data.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.WrapRequest;

/**
 * 三板要约列表VO
 */
public class Stock3332Vo extends SanBanYaoYue {

    public Stock3332Vo() {
        super(0x0D04);
    }

    public static WrapRequest getWrap(final int offset, final int length, final int major, final int minor, final long code, final int type) {
        WrapRequest wrap = new WrapRequest(0x0D04);
        wrap.writeShort(offset);
        wrap.writeShort(length);
        wrap.writeByte(type);
        wrap.writeByte(major);
        wrap.writeByte(minor);
        wrap.writeLong(code);
        return wrap;
    }

    public void getData(final String[] symbol, final String[] value, final int[] colors) {
        for (int i = 0; i < symbol.length; i++) {
            // Column 0 is always read by the fixed key 要约简称 instead of its symbol. The value and
            // colors arrays must be at least as long as symbol.
            value[i] = getData(i == 0 ? "要约简称" : getFullName(symbol[i]));
            colors[i] = getColor(symbol[i]);
        }
    }
}
