package com.android.dazhihui.ui.widget.stockchart.bond.right;



public class BondDetailSwitchViewSize {
}
