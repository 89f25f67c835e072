package com.android.dazhihui.ui.widget;



public class WebViewJsAndAndroid {
}
