package com.android.dazhihui.ui.widget.wml;



public final class Tools {
}
