/*
 * Stock3302Vo with tag "ChuangYe" and cancel amounts formatted through CybVolManager.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.CybVolManager;

public class Stock3312Vo extends Stock3302Vo {

    public Stock3312Vo(StockVo stock) {
        super(stock);
        tag = "ChuangYe";
    }

    @Override
    public String getBuyCancelAmount(){
        // Zero shows as "--"; any other amount is passed as a decimal string with the flag true.
        return buyCancelAmount == 0? "--" : CybVolManager.formatVolume(String.valueOf(buyCancelAmount), true);
    }

    @Override
    public String getSellCancelAmount(){
        return sellCancelAmount == 0? "--" : CybVolManager.formatVolume(String.valueOf(sellCancelAmount), true);
    }
}
