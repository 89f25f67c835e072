/*
 * Holds HkPriceInfoItem lists grouped under string keys in a HashMap, along with status and
 * message.
 */
package com.drateto.core.response.quote;

import com.drateto.core.bean.quote.HkPriceInfoItem;
import com.drateto.core.response.Response;

import java.util.HashMap;
import java.util.List;

public class HkPriceInfoResponse extends Response {
    public HashMap<String, List<HkPriceInfoItem>> hkPriceInfo;
}
