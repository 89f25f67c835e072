/*
 * Wraps one StockBulletinDetailItem along with the inherited status and message.
 */
package com.drateto.core.response;

import com.drateto.core.StockBulletinDetailItem;

public class StockBulletinResponse extends Response {
    public StockBulletinDetailItem info;
}
