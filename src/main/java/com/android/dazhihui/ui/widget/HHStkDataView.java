/*
 * Inflates a fixed row layout and fills its time, buy, sell, initial-volume and current-volume
 * text views from one HHStkVo.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;

public class HHStkDataView extends RelativeLayout {
    private TextView timeTv;
    private TextView buyTv;
    private TextView sellTv;
    private TextView initVolTv;
    private TextView curVolTv;

    public HHStkDataView(Context context) {
        this(context, null);
    }

    public HHStkDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the lookups run once per instance whichever one is
     * used.
     */
    public HHStkDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the row, so v is this view and the lookups search
        // its children.
        View v = LayoutInflater.from(context).inflate(R.layout.hh_stock_view, this);
        timeTv = (TextView) v.findViewById(R.id.time);
        buyTv = (TextView) v.findViewById(R.id.buy);
        sellTv = (TextView) v.findViewById(R.id.sell);
        initVolTv = (TextView) v.findViewById(R.id.initVol);
        curVolTv = (TextView) v.findViewById(R.id.curVol);
    }

    public void setData(HHStkVo data) {
        // data must be non-null; each field goes straight to setText with no formatting.
        timeTv.setText(data.time);
        buyTv.setText(data.buy);
        sellTv.setText(data.sell);
        initVolTv.setText(data.initVol);
        curVolTv.setText(data.curVol);
    }
}
