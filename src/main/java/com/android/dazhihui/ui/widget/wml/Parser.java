package com.android.dazhihui.ui.widget.wml;



public class Parser {
}
