package com.android.dazhihui.ui.model.stock.adapter;

import android.widget.BaseAdapter;

public class ShortThreadListAdapter extends BaseAdapter {
}
