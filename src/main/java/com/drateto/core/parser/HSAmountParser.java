/*
 * Splits a quota text on the field separator. The first four fields are passed through
 * Base93.getDecodeNumber and stored as the sh and sz initial and remaining quotas of one
 * HSAmountItem.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.HSAmountItem;
import com.drateto.core.response.HSAmountResponse;
import com.drateto.util.Base93;

/**
 * 沪深通额度
 */
public class HSAmountParser {

    /**
     * Position decides the field: 0 and 1 fill shInitialQuota and shRemainQuota, and 2 and 3 fill
     * szInitialQuota and szRemainQuota. Positions 4 and up are ignored. An empty value is stored
     * as it is, without decoding.
     */
    private void setQuota(HSAmountItem item, int postId, String value) {
        String s = value;
        if (!TextUtils.isEmpty(s)) {
            s = Base93.getDecodeNumber(value);
        }
        switch (postId) {
            case 0:
                item.shInitialQuota = s;
                break;
            case 1:
                item.shRemainQuota = s;
                break;
            case 2:
                item.szInitialQuota = s;
                break;
            case 3:
                item.szRemainQuota = s;
                break;
            default:
                break;
        }
    }

    public HSAmountResponse parseHsAmount(String result) {
        HSAmountResponse response = new HSAmountResponse();
        // Empty input leaves mHSAmountItem unassigned. Fewer than four fields leave the later
        // quota fields unset.
        if (!TextUtils.isEmpty(result)) {
            String[] quotas = result.split(ChartSeparators.FIELD_SEPARATOR);
            HSAmountItem hsAmountItem = new HSAmountItem();
            for (int i = 0; i < quotas.length; i++) {
                setQuota(hsAmountItem, i, quotas[i]);
            }
            response.mHSAmountItem = hsAmountItem;
        }
        return response;
    }

}
