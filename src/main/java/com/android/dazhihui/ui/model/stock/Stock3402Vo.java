package com.android.dazhihui.ui.model.stock;

public class Stock3402Vo {
}
