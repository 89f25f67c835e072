package com.android.dazhihui.ui.screen.moneybox;

public class FundsJson {
}
