package com.android.dazhihui.ui.widget.fundKeyBoard;



public class PayPassDialog {
}
