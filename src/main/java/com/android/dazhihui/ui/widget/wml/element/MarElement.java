package com.android.dazhihui.ui.widget.wml.element;



public class MarElement {
}
