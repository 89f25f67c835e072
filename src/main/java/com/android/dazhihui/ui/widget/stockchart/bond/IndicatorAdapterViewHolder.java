/*
 * View holder for an indicator tab item that finds the view with id text once in its constructor,
 * so binding code can set the tab label directly.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.common.baseAdapters.BaseViewHolder;

public class IndicatorAdapterViewHolder extends BaseViewHolder {

    public TextView tabTv;

    public IndicatorAdapterViewHolder(View itemView) {
        super(itemView);
        tabTv = itemView.findViewById(R.id.text);
    }
}
