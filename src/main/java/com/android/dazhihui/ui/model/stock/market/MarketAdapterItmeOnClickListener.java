package com.android.dazhihui.ui.model.stock.market;

public interface MarketAdapterItmeOnClickListener {
}
