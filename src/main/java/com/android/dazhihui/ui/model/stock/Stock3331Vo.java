/*
 * Requests and decodes the issuance details of a stock, then pairs labels defined in resources
 * with the decoded values and one fixed color. Callers build the request with getWrap, pass the
 * reply bytes to decode, call getDetailArray to get the keys, and pass those keys to
 * getDetailResult and getDetailColor. The two output arrays are cached in fields and reused while
 * the key count stays the same.
 */
package com.android.dazhihui.ui.model.stock;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 三板发行详情VO
 *
 * <pre>
 * 当个股为三板发行时 请求并解析该发行的相关信息
 * </pre>
 */
public class Stock3331Vo extends SanBanFaXing {

    private StockVo stock;

    private String[] result;

    private int[] colors;

    public Stock3331Vo(@NonNull final StockVo stock) {
        super(0x0D03);
        this.stock = stock;
    }

    /**
     * Drops the first element of a resource array. Null input and arrays of length 0 or 1 come
     * back unchanged, so a one-element array keeps its only entry. For example, {"A","B","C"}
     * gives {"B","C"}.
     */
    private String[] removeFirst(String[] source) {
        if (source == null || source.length <= 1) {
            return source;
        }
        final String[] ary = new String[source.length - 1];
        System.arraycopy(source, 1, ary, 0, ary.length);
        return ary;
    }

    public boolean decode(final byte[] data) {
        ParseResponse response = new ParseResponse(data);
        // Because && short-circuits, the content is parsed only when the header parse returns
        // true.
        return parseHeader(response) && parseContent(response);
    }

    public String[] getDetailArray(final Resources res) {
        // Returns null when the feature check is off, and also for any faXingState other than 73
        // or 70.
        if (!DzhConstCustom.isSupportThreeMarketStock20200107()) {
            return null;
        }
        // 73：询价阶段，70：申购阶段
        if (faXingState == 73) {
            return removeFirst(res.getStringArray(R.array.xinsanban_faxing_xunjia));
        } else if (faXingState == 70) {
            return removeFirst(res.getStringArray(R.array.xinsanban_faxing_shengou));
        }
        return null;
    }

    public int[] getDetailColor(@NonNull final String[] keys) {
        // The array is reallocated only when the key count changes, so an array returned by an
        // earlier call is overwritten by the next call.
        if (colors == null || colors.length != keys.length) {
            colors = new int[keys.length];
        }
        for (int i = 0; i < keys.length; i++) {
            colors[i] = getColor(keys[i]);
        }
        return colors;
    }

    @Override
    public int getColor(final String s) {
        // Every key gets the same color, whatever s is.
        return -8616044;
    }

    public String[] getDetailResult(@NonNull final String[] keys) {
        if (result == null || result.length != keys.length) {
            result = new String[keys.length];
        }
        for (int i = 0; i < keys.length; i++) {
            // Each key is mapped through getFullName before its decoded value is looked up.
            result[i] = getData(getFullName(keys[i]));
        }
        return result;
    }

    @Nullable
    public WrapRequest getWrap() {
        // Returns null for stocks that fail isSanBanFaXing, so callers must check the result
        // before sending it.
        if (!isSanBanFaXing(stock)) {
            return null;
        }
        WrapRequest wrap = new WrapRequest(0x0D03);
        wrap.writeString(stock.getCode());
        wrap.writeLong(1023L);
        return wrap;
    }

    public boolean isValid() {
        return isSanBanFaXing(stock);
    }
}
