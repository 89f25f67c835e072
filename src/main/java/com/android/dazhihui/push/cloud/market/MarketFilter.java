package com.android.dazhihui.push.cloud.market;

import androidx.annotation.NonNull;

import com.android.dazhihui.push.cloud.CloudRequest;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Narrows the generic request filter to stocks: it exposes a showing state, per-stock support and
 * limit checks, and validation for either a StockVo or an untyped model.
 */
public interface MarketFilter extends CloudRequest.CloudRequestFilter {

    boolean isShowing();

    boolean support(@NonNull StockVo stockVo);

    boolean haveLimit(@NonNull StockVo stockVo);

    boolean isValid(StockVo stockVo);

    /**
     * The parent interface is extended without a type argument, so its isValid takes Object and is
     * redeclared here next to the StockVo overload.
     */
    @Override
    boolean isValid(Object dataModel);

}
