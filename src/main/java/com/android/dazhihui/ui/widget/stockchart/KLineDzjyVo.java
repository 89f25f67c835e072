package com.android.dazhihui.ui.widget.stockchart;



public class KLineDzjyVo {
}
