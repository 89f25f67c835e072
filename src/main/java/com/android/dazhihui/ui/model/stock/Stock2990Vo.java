package com.android.dazhihui.ui.model.stock;

public class Stock2990Vo {
}
