/*
 * Parses rise/fall count data into beans. The text is split into records, and each record is split
 * into fields that are assigned by position. Null or empty input leaves the list null instead of
 * empty.
 */
package com.drateto.core.parser.compound;

import android.text.TextUtils;

import com.drateto.core.bean.compound.CompoundUpDownBean;
import com.drateto.core.network.HttpData;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.response.compound.CompoundUpDownResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 涨跌家数解析器
 */
public class CompoundUpDownParser {

    public static CompoundUpDownResponse parseCompoundUpDown(HttpData data) {
        CompoundUpDownResponse response = new CompoundUpDownResponse();
        if (data != null && !TextUtils.isEmpty(data.data)) {
            String[] dataArray = data.data.split(ChartSeparators.RECORD_SEPARATOR);
            List<CompoundUpDownBean> beanList = new ArrayList<CompoundUpDownBean>();
            for (String arrItem : dataArray) {
                CompoundUpDownBean bean = new CompoundUpDownBean();
                fillCompoundUpDownBean(arrItem, bean);
                beanList.add(bean);
            }
            response.compoundUpDownList = beanList;
        } else {
            // Callers must tell apart a null list, meaning no data, from a list that has content.
            response.compoundUpDownList = null;
        }
        return response;
    }

    private static void fillCompoundUpDownBean(String item, CompoundUpDownBean bean) {
        // No limit is given, so trailing empty fields are dropped and their bean fields stay
        // unset. Fields past index 8 fall through the switch and are ignored.
        String[] items = item.split(ChartSeparators.FIELD_SEPARATOR);
        for (int j = 0; j < items.length; j++) {
            switch (j) {
                case 0:
                    bean.dateTime = items[j];
                    break;
                case 1:
                    bean.riseCount = items[j];
                    break;
                case 2:
                    bean.fallCount = items[j];
                    break;
                case 3:
                    bean.flatCount = items[j];
                    break;
                case 4:
                    bean.stopCount = items[j];
                    break;
                case 5:
                    bean.riseLimitCount = items[j];
                    break;
                case 6:
                    bean.fallLimitCount = items[j];
                    break;
                case 7:
                    // This field holds a comma-separated list. An empty field gives null, not an
                    // empty array.
                    bean.riseFallRange = TextUtils.isEmpty(items[j]) ? null : items[j].split(",");
                    break;
                case 8:
                    bean.oneRiseLimitCount = items[j];
                    // The derived count is the rise limit count minus the one rise limit count,
                    // for example "12" and "5" give "7". It relies on case 5 having run earlier,
                    // which holds because j goes up.
                    bean.natureRiseLimitCount = String.valueOf(FormatUtility.formatStringToInt(bean.riseLimitCount) - FormatUtility.formatStringToInt(bean.oneRiseLimitCount));
                    break;
            }
        }
    }
}
