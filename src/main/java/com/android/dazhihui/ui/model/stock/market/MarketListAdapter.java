package com.android.dazhihui.ui.model.stock.market;

import android.widget.BaseAdapter;

public class MarketListAdapter extends BaseAdapter {
}
