package com.android.dazhihui.ui.widget.stockchart.bond;



public class BondQuoteMoveDetailViewSize {
}
