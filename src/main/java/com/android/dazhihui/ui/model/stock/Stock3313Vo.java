/*
 * Stock3303Vo for a given stock, with tag set to "ChuangYe".
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

public class Stock3313Vo extends Stock3303Vo {

    public Stock3313Vo(@NonNull StockVo stock){
        super(stock);
        tag = "ChuangYe";
    }
}
