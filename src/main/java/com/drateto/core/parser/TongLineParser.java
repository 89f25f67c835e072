/*
 * Parses sectioned text into one HKTItem per point. Section 1 gives two initial quotas, and
 * section 0 gives rows of a date and two remaining amounts. Every value is passed through
 * Base93.getDecodeNumber. Each point copies both initial quotas and derives its inflows from them
 * and its own remaining amounts. Empty input returns a response with hktItems unassigned.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.HKTItem;
import com.drateto.core.response.chart.TongLineResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深通资金流向
 */
public class TongLineParser {

    public static TongLineResponse parseTongLine(String result) {
        TongLineResponse response = new TongLineResponse();
        if (TextUtils.isEmpty(result)) {
            return response;
        }
        // Nothing here catches exceptions, so input without a second section throws to the caller.
        String[] rows = result.split(ChartSeparators.SECTION_SEPARATOR);

        String shInitialQuota = null; // 沪股通初始额度
        String szInitialQuota = null; // 深股通初始额度

        // With fewer than two quota fields, both quotas stay null and are copied as null into
        // every point.
        String[] initialQuotas = rows[1].split(ChartSeparators.FIELD_SEPARATOR);
        if (initialQuotas.length > 1) {
            shInitialQuota = Base93.getDecodeNumber(initialQuotas[0]);
            szInitialQuota = Base93.getDecodeNumber(initialQuotas[1]);
        }

        List<HKTItem> hktItems = new ArrayList<>();

        if (!TextUtils.isEmpty(rows[0])) {
            // Each row needs at least three fields; a shorter row throws to the caller. An empty
            // first section yields an empty list rather than an unassigned one.
            String[] dots = rows[0].split(ChartSeparators.ROW_SEPARATOR);
            for (String dot : dots) {
                HKTItem hktItem = new HKTItem();

                String[] split = dot.split(ChartSeparators.FIELD_SEPARATOR);

                // 日期
                hktItem.datetime = Base93.getDecodeNumber(split[0]);

                // 沪股通：初始额度、剩余额度、流入
                hktItem.shInitAmount = shInitialQuota;
                hktItem.shRemainingAmount = Base93.getDecodeNumber(split[1]);
                // The inflow is not read from the payload. It is derived here from the shared
                // initial quota and this point's remaining amount.
                hktItem.shInflowAmount = FormatUtility.subtract(hktItem.shInitAmount, hktItem.shRemainingAmount);

                // 深股通：初始额度、剩余额度、流入
                hktItem.szInitAmount = szInitialQuota;
                hktItem.szRemainingAmount = Base93.getDecodeNumber(split[2]);
                hktItem.szInflowAmount = FormatUtility.subtract(hktItem.szInitAmount, hktItem.szRemainingAmount);

                // 沪深流入总(流入)=沪股通流入总+深股通流入
                hktItem.shSzInflowAmount = FormatUtility.add(hktItem.shInflowAmount, hktItem.szInflowAmount);
                hktItems.add(hktItem);
            }
        }
        response.hktItems = hktItems;
        return response;
    }

}
