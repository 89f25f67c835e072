package com.android.dazhihui.ui.model.stock.market;

import android.widget.BaseAdapter;

public class MarketHSListAdapter extends BaseAdapter {
}
