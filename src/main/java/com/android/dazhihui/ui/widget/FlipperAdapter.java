package com.android.dazhihui.ui.widget;



public class FlipperAdapter {
}
