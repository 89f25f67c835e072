/*
 * Turns the text body of an HttpData into an OfferQuoteResponse with one OfferQuoteBean per
 * record. parse splits the body into records on the record separator, and fillQuoteBean splits
 * each record on the field separator and assigns fields by position; neither keeps state between
 * calls.
 */
package com.drateto.core.parser.offer;

import android.text.TextUtils;

import com.drateto.core.bean.offer.OfferQuoteBean;
import com.drateto.core.network.HttpData;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.response.offer.OfferQuoteResponse;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.List;

public class OfferQuoteParser implements SseSerializable {

    public static OfferQuoteResponse parse(HttpData data) {
        OfferQuoteResponse response = new OfferQuoteResponse();
        // Stays null when data or its body is null or empty, so callers get a null list rather
        // than an empty one.
        List<OfferQuoteBean> offerQuoteList = null;
        if (data != null && !TextUtils.isEmpty(data.data)) {
            String[] quoteTmp = data.data.split(ChartSeparators.RECORD_SEPARATOR);
            offerQuoteList = new ArrayList<OfferQuoteBean>();
            for(String str : quoteTmp) {
                OfferQuoteBean quoteBean = new OfferQuoteBean();
                fillQuoteBean(quoteBean, str);
                offerQuoteList.add(quoteBean);
            }
        }

        response.offerQuoteList = offerQuoteList;
        return response;
    }

    private static void fillQuoteBean(OfferQuoteBean quoteBean, String content) {
        // Fields are matched by index only. A record with fewer than seven pieces leaves the later
        // bean fields untouched, and pieces past the seventh are ignored; for example, a
        // three-piece record sets only code, name and offerId.
        String[] contents = content.split(ChartSeparators.FIELD_SEPARATOR);
        for (int i = 0; i < contents.length; i++) {
            switch (i) {
                case 0:
                    quoteBean.code = contents[i];
                    break;
                case 1:
                    quoteBean.name = contents[i];
                    break;
                case 2:
                    quoteBean.offerId = contents[i];
                    break;
                case 3:
                    quoteBean.offerName = contents[i];
                    break;
                case 4:
                    quoteBean.price = contents[i];
                    break;
                case 5:
                    quoteBean.startDate = contents[i];
                    break;
                case 6:
                    quoteBean.endDate = contents[i];
                    break;
            }
        }
    }

}
