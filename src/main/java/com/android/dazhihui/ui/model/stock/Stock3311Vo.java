/*
 * Stock3301Vo for a given stock, with tag set to "ChuangYe".
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.Nullable;

public class Stock3311Vo extends Stock3301Vo {

    public Stock3311Vo(@Nullable StockVo stock) {
        super(stock);
        tag = "ChuangYe";
    }
}
