/*
 * Requests and decodes offer details for a stock, then pairs resource labels chosen by offer
 * direction with the decoded values and one fixed color. The call order is getWrap, then decode on
 * the reply bytes, then getDetailArray for the keys, which are passed to getDetailResult and
 * getDetailColor. Both output arrays are cached and reused while the key count is unchanged.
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
 * 要约详情解析VO
 *
 * <pre>
 * 用于请求三板要约详细资料类
 * </pre>
 */
public class Stock3333Vo extends SanBanYaoYue {

    private StockVo stock;

    private String[] result;

    private int[] colors;

    public Stock3333Vo(@NonNull final StockVo stock) {
        super(0x0D05);
        this.stock = stock;
    }

    /**
     * Returns a copy without the first element. Null input and arrays of length 0 or 1 are
     * returned unchanged; for example, {"A","B"} gives {"B"}.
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
        // The content is parsed only when the header parse succeeds.
        return parseHeader(response) && parseContent(response);
    }

    public String[] getDetailArray(final Resources res) {
        if (!DzhConstCustom.isSupportThreeMarketStock20200107()) {
            return null;
        }
        // The result is null unless the feature check passes and the stock passes isSanBanYaoYue.
        // A yaoYueDirection other than 1 or 2 also gives null.
        if (isValid()) {
            // 1：收购，2：回购
            if (yaoYueDirection == 1) {
                return removeFirst(res.getStringArray(R.array.xinsanban_yaoyue_shougou));
            } else if (yaoYueDirection == 2) {
                return removeFirst(res.getStringArray(R.array.xinsanban_yaoyue_huigou));
            }
        }
        return null;
    }

    public int[] getDetailColor(@NonNull final String[] keys) {
        // Reallocated only when the key count changes, so callers share one array across calls.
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
        // The same color is returned for every key.
        return -8616044;
    }

    public String[] getDetailResult(@NonNull final String[] keys) {
        if (result == null || result.length != keys.length) {
            result = new String[keys.length];
        }
        for (int i = 0; i < keys.length; i++) {
            // Each key goes through getFullName before its value is looked up.
            result[i] = getData(getFullName(keys[i]));
        }
        return result;
    }

    @Nullable
    public WrapRequest getWrap() {
        // Returns null for stocks that fail isSanBanYaoYue.
        if (!isSanBanYaoYue(stock)) {
            return null;
        }
        WrapRequest wrap = new WrapRequest(0x0D05);
        wrap.writeString(stock.getCode());
        wrap.writeLong(511L);
        return wrap;
    }

    public boolean isValid() {
        return isSanBanYaoYue(stock);
    }
}
