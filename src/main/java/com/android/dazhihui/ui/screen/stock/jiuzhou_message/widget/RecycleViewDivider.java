package com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
}
